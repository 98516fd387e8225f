/*
 * Holds one grid position's row and column, fixed at construction and never range-checked.
 */
package sudoku.logic;

public class Cell {
	private int row;
	private int column;

	public Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}
	public int getRow() { return row; }
	public int getColumn() { return column; }
}
