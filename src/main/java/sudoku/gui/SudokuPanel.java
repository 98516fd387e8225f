/*
 * Builds a white, absolutely positioned Swing panel holding Input, Clear and Rotate buttons, an
 * editable problem field, a read-only solution field, and clue and status labels. With a null
 * layout nothing sizes the components, so each one is sized to its preferred size once its text
 * and font are set, and the setters re-size the labels whenever their text changes. setDisabled
 * and setEnabled switch the buttons and problem editing off and on together.
 */
package sudoku.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SudokuPanel extends JPanel
{
	public static final int MARGIN = 10;
	public static final Color BACKGROUND = Color.white;
	/**
	 * Small monospaced font for the two grid text fields.
	 */
	public static final Font FIELD_FONT = new Font("Monospaced", Font.PLAIN, 9);
	public static final Font STATUS_FONT = new Font("Serif", Font.PLAIN, 16);
	public static final Font REPLACE_FONT = new Font("Monospaced", Font.PLAIN, 16);
	public static final Color REPLACE_BACK = new Color(128, 128, 255);

	protected JButton input;
	protected JButton clear;
	protected JButton rotate;
	
	protected JLabel status;
	protected JLabel clue;
	protected JTextField problem;
	protected JTextField solution;

	public SudokuPanel()
	{
		// No layout manager, so every component needs an explicit setSize, or it stays zero-sized
		// and invisible.
		this.setLayout(null);
		this.setBackground(SudokuPanel.BACKGROUND);

		clue = new JLabel("0-clue");
		clue.setFont(SudokuPanel.STATUS_FONT);
		clue.setSize(clue.getPreferredSize());
		
		problem = new JTextField();
		// The text and font must be set before getPreferredSize, so the field is wide enough to
		// show this 81-character string.
		problem.setText("000000000000000000000000000000000000000000000000000000000000000000000000000000000");
		problem.setFont(SudokuPanel.FIELD_FONT);
		problem.setSize(problem.getPreferredSize());
		problem.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				// Selecting all on focus lets one keystroke or paste replace the whole grid
				// string.
				problem.selectAll();
			}
			public void focusLost(FocusEvent e) {
			}
		});
		
		input = new JButton("Input");
		input.setSize(input.getPreferredSize());
		clear = new JButton("Clear");
		clear.setSize(clear.getPreferredSize());
		rotate = new JButton("Rotate");
		rotate.setSize(rotate.getPreferredSize());
		
		solution = new JTextField();
		solution.setFont(SudokuPanel.FIELD_FONT);
		// The solution field starts empty, so its own preferred size would be narrow; it borrows
		// the problem field's width instead.
		solution.setSize(problem.getSize());
		solution.setEditable(false);
		solution.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				solution.selectAll();
			}
			public void focusLost(FocusEvent e) {
			}
		});

		status = new JLabel("Status:");
		status.setFont(SudokuPanel.STATUS_FONT);
		status.setSize(status.getPreferredSize());
	}
	
	public void setClue(int clue) {
		this.clue.setText(clue + "-clue");
		// Re-sizes after the text change, since with no layout manager a longer text such as
		// "17-clue" would otherwise be clipped.
		this.clue.setSize(this.clue.getPreferredSize());
	}
	public void setStatus(String msg) {
		status.setText("Status:   " + msg);
		status.setSize(status.getPreferredSize());
	}
	public void setProblem(String text) {
		problem.setText(text);
	}
	public String getProblem() {
		return problem.getText();
	}
	public void setSolution(String text) {
		solution.setText(text);
	}
	/**
	 * Locks user input; the solution field stays read-only in both states.
	 */
	public void setDisabled() {
		input.setEnabled(false);
		clear.setEnabled(false);
		rotate.setEnabled(false);
		problem.setEditable(false);
	}
	/**
	 * Overloads the inherited setEnabled(boolean) but only touches the buttons and the problem
	 * field, not the panel itself.
	 */
	public void setEnabled() {
		input.setEnabled(true);
		clear.setEnabled(true);
		rotate.setEnabled(true);
		problem.setEditable(true);
	}
}
