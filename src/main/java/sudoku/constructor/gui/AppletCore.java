/*
 * An applet that fills itself with a ConstructorPanel sized to the applet's current width and
 * height.
 */
package sudoku.constructor.gui;

import javax.swing.JApplet;

/**
 * Appletのコア部分。
 * ConstructorPanelを表示する。
 */
public class AppletCore extends JApplet {
	private ConstructorPanel main; 
	
	/**
	 * 初期化する。
	 */
	public void init() {
		main = new ConstructorPanel(this.getWidth(), this.getHeight());
		add(main);
	}
}
