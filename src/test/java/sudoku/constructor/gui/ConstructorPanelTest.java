/*
 * Drives a ConstructorPanel without a window. Helpers find direct children by type, text or name,
 * enter a problem by typing into the first text field and clicking Input, send synthetic
 * MouseEvents at computed pixels to the big canvas and the mini grid, and paint either canvas into
 * an image to read colours back. JUnit 4 builds a new instance, and so a fresh panel, for each
 * test.
 */
package sudoku.constructor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.datatransfer.Clipboard;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

import org.junit.Test;

import sudoku.Puzzles;

public class ConstructorPanelTest {
	/**
	 * The 750 by 700 size matches the example host, and the pixel helpers below rely on the layout
	 * that results.
	 */
	private final ConstructorPanel panel = new ConstructorPanel(750, 700);

	@Test
	public void inputShowsCluesDifficultyAndSolution() {
		// Dots count as empty cells, so the problem field shows zeros.
		input(Puzzles.PROBLEM.replace('0', '.'));
		assertEquals(Puzzles.PROBLEM, field(0).getText());
		assertEquals("30-clue, Difficulty: 35", label("-clue").getText());
		assertEquals(Puzzles.SOLUTION, field(1).getText());

		// The logic gets stuck here, so the difficulty is "?" and the solution field echoes the
		// problem.
		input(Puzzles.TWO_SOLUTIONS);
		assertEquals("77-clue, Difficulty: ?", label("-clue").getText());
		assertEquals(Puzzles.TWO_SOLUTIONS, field(1).getText());

		// Empty, short and non-digit input each set the invalid status and leave the earlier clue
		// label and solution untouched.
		for (String bad : new String[] { "", "123", Puzzles.TWO_SOLUTIONS.replace('0', 'x') }) {
			input(bad);
			assertEquals("Status:   Invalid Problem.", label("Status:").getText());
			assertEquals("77-clue, Difficulty: ?", label("-clue").getText());
			assertEquals(Puzzles.TWO_SOLUTIONS, field(1).getText());
		}
	}

	@Test
	public void leftClickPlacesAnEssentialCandidateAndRemovesAClue() {
		input(Puzzles.RECTANGLE); // (0,3) holds 3 and 5, and only 5 belongs to a solution
		// 3 is not essential at (0,3), so the click changes nothing.
		mouse(0, 3, 3, InputEvent.BUTTON1_DOWN_MASK);
		assertEquals(Puzzles.RECTANGLE, field(0).getText());

		// Placing the essential 5 fills index 3, raising 78 clues to 79 and making the solution
		// unique.
		mouse(0, 3, 5, InputEvent.BUTTON1_DOWN_MASK);
		assertEquals(Puzzles.RECTANGLE.substring(0, 3) + "5" + Puzzles.RECTANGLE.substring(4), field(0).getText());
		assertEquals("79-clue, Difficulty: 1", label("-clue").getText());
		assertEquals(Puzzles.SOLUTION, field(1).getText());

		// Clicking the placed digit again removes that clue, back to 78.
		mouse(0, 3, 5, InputEvent.BUTTON1_DOWN_MASK);
		assertEquals(Puzzles.RECTANGLE, field(0).getText());
		assertEquals("78-clue, Difficulty: 2", label("-clue").getText());
	}

	@Test
	public void hoverPreviewsWhatPlacingWouldChange() {
		input(Puzzles.TWO_SOLUTIONS);
		mouse(0, 3, 5, 0); // 5 at (0,3) would settle the rectangle
		assertEquals(0xffff80, candidateColour(0, 3, 5));
		assertEquals(0xffc0c0, candidateColour(2, 3, 5)); // the candidate goes
		assertEquals(0xff8080, candidateColour(2, 8, 3)); // stays, but no longer in a solution
		assertEquals(0xffff80, miniColour(2, 8)); // would be solved

		// Leaving the canvas drops the preview, so the colours return to white.
		canvas().dispatchEvent(new MouseEvent(canvas(), MouseEvent.MOUSE_EXITED, 0, 0, 0, 0, 0, false));
		assertEquals(0xffffff, candidateColour(2, 8, 3));
		assertEquals(0xffffff, miniColour(2, 8));
	}

	@Test
	public void marksToggleInBothGrids() {
		// The right button marks digit 1 at (4,4). The exit event clears the hover preview so that
		// the green mark colour can be read and the counter shows 1.
		mouse(4, 4, 1, InputEvent.BUTTON3_DOWN_MASK);
		canvas().dispatchEvent(new MouseEvent(canvas(), MouseEvent.MOUSE_EXITED, 0, 0, 0, 0, 0, false));
		assertEquals("1", counter().getText());
		assertEquals(0xc0ffc0, candidateColour(4, 4, 1));
		assertEquals(0xc0ffc0, miniColour(4, 4));

		// A left press on the same mini cell clears the mark in both grids.
		miniMouse(MouseEvent.MOUSE_PRESSED, 4, 4, InputEvent.BUTTON1_DOWN_MASK);
		assertEquals("0", counter().getText());
		assertEquals(0xffffff, candidateColour(4, 4, 1));
		assertEquals(0xffffff, miniColour(4, 4));
	}

	@Test
	public void middleButtonShowsTheCluesACellDependsOn() {
		input(Puzzles.RECTANGLE);
		// The middle press lights the cell yellow and the one clue it depends on pink, while other
		// clues stay white until the release.
		miniMouse(MouseEvent.MOUSE_PRESSED, 0, 3, InputEvent.BUTTON2_DOWN_MASK);
		assertEquals(0xffff80, miniColour(0, 3));
		assertEquals(0xffc0c0, miniColour(2, 8)); // the one clue that keeps the rectangle shut
		assertEquals(0xffffff, miniColour(0, 0));

		miniMouse(MouseEvent.MOUSE_RELEASED, 0, 3, 0);
		assertEquals(0xffffff, miniColour(2, 8));
	}

	@Test
	public void showSolutionHidesTheSolvedDigits() {
		input(Puzzles.PROBLEM);
		// Solved digits show in red in the mini grid until the first check box is clicked.
		assertTrue(redInMini(0, 0));
		((JCheckBox) find(panel, JCheckBox.class, 0)).doClick();
		assertFalse(redInMini(0, 0));
	}

	@Test
	public void clearEmptiesGridAndMarks() {
		input(Puzzles.PROBLEM);
		miniMouse(MouseEvent.MOUSE_PRESSED, 0, 0, InputEvent.BUTTON1_DOWN_MASK);
		// Clear resets the problem to 81 zeros, the clue label, the mark counter and the mini
		// colours.
		button("Clear").doClick();
		assertEquals("0".repeat(81), field(0).getText());
		assertEquals("0-clue, Difficulty: ?", label("-clue").getText());
		assertEquals("0", counter().getText());
		assertEquals(0xffffff, miniColour(0, 0));
	}

	@Test
	public void rotateTurnsTheGridClockwise() {
		String empty = "0".repeat(81);
		input("12" + empty.substring(2)); // (0,0)=1, (0,1)=2
		button("Rotate").doClick();
		// A clockwise turn moves (r,c) to (c,8-r): (0,0) goes to index 8, and (0,1) goes to (1,8),
		// index 17.
		char[] rotated = empty.toCharArray(); // (0,8)=1, (1,8)=2
		rotated[8] = '1';
		rotated[17] = '2';
		assertEquals(String.valueOf(rotated), field(0).getText());
	}

	@Test
	public void undoAndRedoStepThroughTheProblems() {
		JButton undo = button("Undo");
		JButton redo = button("Redo");
		// Undo starts disabled and is enabled by the first input.
		assertFalse(undo.isEnabled());
		input(Puzzles.RECTANGLE);
		assertTrue(undo.isEnabled());
		input(Puzzles.PROBLEM);

		undo.doClick();
		assertEquals(Puzzles.RECTANGLE, field(0).getText());
		assertEquals("78-clue, Difficulty: 2", label("-clue").getText());
		assertTrue(undo.isEnabled() && redo.isEnabled());
		// Two undos reach the state before any input, so undo disables.
		undo.doClick();
		assertFalse(undo.isEnabled());

		redo.doClick();
		// Two redos return to PROBLEM, and its solution is shown again.
		redo.doClick();
		assertEquals(Puzzles.PROBLEM, field(0).getText());
		assertEquals(Puzzles.SOLUTION, field(1).getText());
		assertFalse(redo.isEnabled());

		undo.doClick();
		// New input after an undo drops the redo history.
		input(Puzzles.TWO_SOLUTIONS);
		assertFalse(redo.isEnabled());
	}

	@Test
	public void droppingOneReplaceLabelOnAnotherSwapsTheDigits() {
		input(Puzzles.PROBLEM);
		JLabel three = replaceLabel("3");
		JLabel eight = replaceLabel("8");
		Clipboard drag = new Clipboard("drag");
		// The drag is simulated by exporting label 3 to a private clipboard and importing its
		// contents on label 8.
		three.getTransferHandler().exportToClipboard(three, drag, TransferHandler.COPY);
		assertTrue(eight.getTransferHandler().importData(new TransferHandler.TransferSupport(eight, drag.getContents(null))));
		// The 'x' placeholder lets every 3 and 8 swap; PROBLEM holds no x.
		String swapped = Puzzles.PROBLEM.replace('3', 'x').replace('8', '3').replace('x', '8');
		assertEquals(swapped, field(0).getText());
	}

	private ConstructorCanvas canvas() {
		return (ConstructorCanvas) find(panel, ConstructorCanvas.class, 0);
	}

	private MiniCanvas mini() {
		return (MiniCanvas) find(panel, MiniCanvas.class, 0);
	}

	/** Moves the mouse onto a candidate digit of the big grid, then presses the buttons of mask, if any. */
	private void mouse(int row, int column, int digit, int mask) {
		// The test takes each candidate as a 16-pixel square in a 3 by 3 block inside its cell,
		// plus 8 to reach the centre: digit 5 gives column 4%3=1 and row 4/3=1, so 24 pixels in
		// each way.
		int x = canvas().getCoordinate(column) + 16 * ((digit - 1) % 3) + 8;
		int y = canvas().getCoordinate(row) + 16 * ((digit - 1) / 3) + 8;
		// The move comes first so the hover state is set before any press.
		canvas().dispatchEvent(new MouseEvent(canvas(), MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		if (mask != 0) {
			canvas().dispatchEvent(new MouseEvent(canvas(), MouseEvent.MOUSE_PRESSED, 0, mask, x, y, 1, false));
		}
	}

	private void miniMouse(int id, int row, int column, int mask) {
		mini().dispatchEvent(new MouseEvent(mini(), id, 0, mask, miniCoordinate(column) + 8, miniCoordinate(row) + 8, 1, false));
	}

	/** The colour in the top left corner of a candidate's square in the big grid. */
	private int candidateColour(int row, int column, int digit) {
		// One pixel in from the corner is sampled, and the mask drops the alpha byte.
		return paint(canvas()).getRGB(canvas().getCoordinate(column) + 16 * ((digit - 1) % 3) + 1,
				canvas().getCoordinate(row) + 16 * ((digit - 1) / 3) + 1) & 0xffffff;
	}

	/** The colour in the top left corner of a cell of the mini grid. */
	private int miniColour(int row, int column) {
		return paint(mini()).getRGB(miniCoordinate(column) + 1, miniCoordinate(row) + 1) & 0xffffff;
	}

	private boolean redInMini(int row, int column) {
		BufferedImage image = paint(mini());
		for (int x = miniCoordinate(column); x < miniCoordinate(column) + 16; x++) {
			for (int y = miniCoordinate(row); y < miniCoordinate(row) + 16; y++) {
				int rgb = image.getRGB(x, y);
				// A pixel counts as red when its red channel exceeds its green by more than 100,
				// which white, grey and yellow do not.
				if ((rgb >> 16 & 0xff) - (rgb >> 8 & 0xff) > 100) return true;
			}
		}
		return false;
	}

	private static int miniCoordinate(int index) {
		// A 12-pixel margin and 17 pixels per cell, plus one more per block passed: index 4 gives
		// 12+68+1=81.
		return 12 + 17 * index + index / 3;
	}

	private static BufferedImage paint(JComponent component) {
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		component.paint(g);
		g.dispose();
		return image;
	}

	private JLabel counter() {
		for (Component c : panel.getComponents()) {
			// The mark counter is the first label whose whole text is digits.
			if (c instanceof JLabel && ((JLabel) c).getText().matches("\\d+")) return (JLabel) c;
		}
		throw new AssertionError("no mark counter");
	}

	private JLabel replaceLabel(String digit) {
		for (Component c : panel.getComponents()) {
			// Replace labels are found by their component name, which equals the digit.
			if (digit.equals(c.getName())) return (JLabel) c;
		}
		throw new AssertionError("no Replace label " + digit);
	}

	private JButton button(String text) {
		return button(panel, text);
	}

	/**
	 * Static so StartsTest can reuse it.
	 */
	static void input(ConstructorPanel panel, String problem) {
		((JTextField) find(panel, JTextField.class, 0)).setText(problem);
		button(panel, "Input").doClick();
	}

	private void input(String problem) {
		input(panel, problem);
	}

	/** The i-th text field: 0 Problem, 1 Solution. */
	private JTextField field(int i) {
		return (JTextField) find(panel, JTextField.class, i);
	}

	private JLabel label(String part) {
		return label(panel, part);
	}

	static JLabel label(ConstructorPanel panel, String part) {
		for (Component c : panel.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText().contains(part)) return (JLabel) c;
		}
		throw new AssertionError("no label with " + part);
	}

	static JButton button(ConstructorPanel panel, String text) {
		for (Component c : panel.getComponents()) {
			if (c instanceof JButton && ((JButton) c).getText().equals(text)) return (JButton) c;
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * The index counts down over matching direct children in component order, so index 1 of
	 * JTextField is the solution field.
	 */
	static Component find(ConstructorPanel panel, Class<?> type, int index) {
		for (Component c : panel.getComponents()) {
			if (type.isInstance(c) && index-- == 0) return c;
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
