/*
 * Runs the constructor as a desktop window: a 750 by 700 frame holding a ConstructorPanel of the
 * same size, which ends the program when closed.
 */
package sudoku.constructor.gui;

import javax.swing.JFrame;

/**
 * コンストラクターのアプリケーション版。
 */
public class Constructor {
	/**
	 * メインメソッド。
	 * コンストラクターのウィンドウを立ち上げる。
	 * @param args
	 */
	public static void main(final String[] args) {
		JFrame f = new JFrame();
		f.setTitle("Sudoku Constructor");
		f.add(new ConstructorPanel(750,700));
		f.setSize(750, 700);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
