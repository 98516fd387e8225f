// Stands in for the applet host (a browser's applet plug-in or appletviewer), which no Java 17 runs:
// it creates AppletCore, gives it the size an <applet width="750" height="700"> tag would, puts it
// into a window, calls init() and then start() as a host does, and shows the window.
// After the build: java -cp target/classes examples/AppletHost.java
import java.awt.Dimension;

import javax.swing.JFrame;

import sudoku.constructor.gui.AppletCore;

public class AppletHost {
	public static void main(String[] args) {
		AppletCore applet = new AppletCore();
		applet.setSize(750, 700);
		applet.setPreferredSize(new Dimension(750, 700));
		JFrame frame = new JFrame("AppletCore");
		frame.add(applet);
		applet.init();
		applet.start();
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
