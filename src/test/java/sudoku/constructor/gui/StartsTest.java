/*
 * Starts the constructor in a real window in two ways, through Constructor.main and through
 * AppletCore hosted as the example host does, then checks the panel shown. Window creation, input
 * and disposal run on the event dispatch thread through edt, while the reads of labels and fields
 * run on the test thread.
 */
package sudoku.constructor.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import sudoku.Puzzles;

/** The two starts, in a window: they need a display (Xvfb in .ci/run). */
public class StartsTest {

	@Test
	public void constructorMainOpensTheWindow() throws Exception {
		JFrame frame = edt(() -> {
			Constructor.main(new String[0]);
			// The window is found as the visible frame with the constructor's title.
			for (Frame f : Frame.getFrames()) {
				if (f.isVisible() && "Sudoku Constructor".equals(f.getTitle())) return (JFrame) f;
			}
			return null;
		});
		ConstructorPanel panel = (ConstructorPanel) frame.getContentPane().getComponent(0);
		assertEquals("0-clue, Difficulty: ?", ConstructorPanelTest.label(panel, "-clue").getText());
		assertEquals("Status:   This is Sudoku Constructor.", ConstructorPanelTest.label(panel, "Status:").getText());
		edt(() -> {
			frame.dispose();
			return null;
		});
	}

	@Test
	public void appletCoreHostedAsTheExampleDoes() throws Exception {
		ConstructorPanel panel = edt(() -> {
			AppletCore applet = new AppletCore();
			applet.setSize(750, 700);
			JFrame frame = new JFrame();
			frame.add(applet);
			applet.init();
			applet.start();
			frame.pack();
			frame.setVisible(true);
			// The panel is the first child of the applet's content pane.
			return (ConstructorPanel) applet.getContentPane().getComponent(0);
		});
		edt(() -> {
			ConstructorPanelTest.input(panel, Puzzles.PROBLEM);
			return null;
		});
		assertEquals("30-clue, Difficulty: 35", ConstructorPanelTest.label(panel, "-clue").getText());
		assertEquals(Puzzles.SOLUTION, ((JTextField) ConstructorPanelTest.find(panel, JTextField.class, 1)).getText());
		edt(() -> {
			SwingUtilities.getWindowAncestor(panel).dispose();
			return null;
		});
	}

	/**
	 * invokeAndWait runs the task on the event dispatch thread and blocks, and get returns its
	 * result or throws its exception wrapped in an ExecutionException.
	 */
	private static <T> T edt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}
}
