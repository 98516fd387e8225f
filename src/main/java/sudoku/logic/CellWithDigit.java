/*
 * Cell position paired with a digit index, as found by strategies.
 */
package sudoku.logic;

public class CellWithDigit extends Cell {
	private int digit;

	public CellWithDigit(int row, int column, int digit) {
		super(row, column);
		this.digit = digit;
	}
	public int getDigit() { return digit; }
}
