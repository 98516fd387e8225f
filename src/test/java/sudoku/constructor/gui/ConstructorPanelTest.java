package sudoku.constructor.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import sudoku.Puzzles;

public class ConstructorPanelTest {
	private final ConstructorPanel panel = new ConstructorPanel(750, 700);

	@Test
	public void inputShowsCluesDifficultyAndSolution() {
		input(Puzzles.PROBLEM.replace('0', '.'));
		assertEquals(Puzzles.PROBLEM, field(0).getText());
		assertEquals("30-clue, Difficulty: 35", label("-clue").getText());
		assertEquals(Puzzles.SOLUTION, field(1).getText());

		input(Puzzles.TWO_SOLUTIONS);
		assertEquals("77-clue, Difficulty: ?", label("-clue").getText());
		assertEquals(Puzzles.TWO_SOLUTIONS, field(1).getText());

		for (String bad : new String[] { "", "123", Puzzles.TWO_SOLUTIONS.replace('0', 'x') }) {
			input(bad);
			assertEquals("Status:   Invalid Problem.", label("Status:").getText());
			assertEquals("77-clue, Difficulty: ?", label("-clue").getText());
			assertEquals(Puzzles.TWO_SOLUTIONS, field(1).getText());
		}
	}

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

	static Component find(ConstructorPanel panel, Class<?> type, int index) {
		for (Component c : panel.getComponents()) {
			if (type.isInstance(c) && index-- == 0) return c;
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
