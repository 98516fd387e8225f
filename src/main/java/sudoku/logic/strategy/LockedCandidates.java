/*
 * Searches an 81-entry candidate grid, indexed row*9+column with one bit per digit, for a
 * locked-candidates pattern and reports the first one found as a ClusterCell. The ClusterCell
 * holds the cells of the pattern, the candidates it lets be removed and the digit bit. Rows are
 * scanned first, then columns, then blocks. In each, a digit whose candidates all fall where the
 * unit meets one other unit lets that digit be removed from the rest of the other unit. Returns
 * null when no pattern removes anything.
 */
package sudoku.logic.strategy;

import java.util.BitSet;
import java.util.Vector;

import sudoku.logic.Cell;
import sudoku.logic.CellWithDigit;
import sudoku.logic.ClusterCell;

public class LockedCandidates extends EliminationStrategy {
	@Override
	public ClusterCell apply(BitSet[] candidate) {
		/* row */
		for (int row = 0; row < 9; row++)
		{
			// Top row of the band holding this row; together with k it picks the block that a
			// three-cell segment of the row lies in.
			int startRow = (row / 3) * 3;
			for (int j = 0; j < 9; j++)
			{
				// m counts the cells of the row still holding bit j. Only 2 or 3 qualify: one cell
				// would be a single, and more than three cannot fit in one three-cell segment.
				int m = 0;
				for (int i = 0; i < 9; i++)
				{
					if (candidate[row * 9 + i].get(j))
						m++;
				}
				if (2 <= m && m <= 3)
				{
					for (int k = 0; k < 9; k += 3)
					{
						int n = 0;
						Vector<Cell> selected = new Vector<Cell>();
						for (int i = k; i < k + 3; i++)
						{
							if (candidate[row * 9 + i].get(j))
							{
								n++;
								selected.add(new Cell(row, i));
							}
						}
						// n equal to m means every candidate of bit j in the row sits in segment
						// k. For example, row 4 with bit 6 only at columns 3 and 5 gives m = n = 2
						// for k = 3.
						if (n == m)
						{
							boolean flag = false;
							Vector<CellWithDigit> eliminatedCandidate = new Vector<CellWithDigit>();
							BitSet targetNumber = new BitSet(9);
							targetNumber.set(j);
							for (int i = startRow; i < startRow + 3; i++)
							{
								for (int l = k; l < k + 3; l++)
								{
									// Skips the row's own three cells. In the example above, only
									// rows 3 and 5 of columns 3 to 5 are checked for removals.
									if (i == row && k <= l && l < k + 3)
										continue;
									if (candidate[i * 9 + l].get(j))
									{
										flag = true;
										eliminatedCandidate.add(new CellWithDigit(i, l, j));
									}
								}
							}
							// A pattern that removes nothing is passed over, so the search goes on
							// to the next segment, digit or unit.
							if (flag)
							{
								return new ClusterCell(selected,
										eliminatedCandidate, targetNumber);
							}
						}
					}
				}
			}
		}
		/* column */
		for (int column = 0; column < 9; column++)
		{
			int startCol = (column / 3) * 3;
			for (int j = 0; j < 9; j++)
			{
				int m = 0;
				for (int i = 0; i < 9; i++)
				{
					if (candidate[i * 9 + column].get(j))
						m++;
				}
				if (2 <= m && m <= 3)
				{
					for (int k = 0; k < 9; k += 3)
					{
						int n = 0;
						Vector<Cell> selected = new Vector<Cell>();
						for (int i = k; i < k + 3; i++)
						{
							if (candidate[i * 9 + column].get(j))
							{
								n++;
								selected.add(new Cell(i, column));
							}
						}
						if (n == m)
						{
							boolean flag = false;
							Vector<CellWithDigit> eliminatedCandidate = new Vector<CellWithDigit>();
							BitSet targetNumber = new BitSet(9);
							targetNumber.set(j);
							for (int i = k; i < k + 3; i++)
							{
								for (int l = startCol; l < startCol + 3; l++)
								{
									// Skips the column's own cells in this segment, leaving the
									// other two columns of the block as removal targets.
									if (l == column && k <= i && i < k + 3)
										continue;
									if (candidate[i * 9 + l].get(j))
									{
										flag = true;
										eliminatedCandidate.add(new CellWithDigit(i, l, j));
									}
								}
							}
							if (flag)
							{
								return new ClusterCell(selected,
										eliminatedCandidate, targetNumber);
							}
						}
					}
				}
			}
		}
		/* block */
		for (int blk = 0; blk < 9; blk++)
		{

			int row_start = blk / 3 * 3;
			int row_end = row_start + 3;
			int col_start = blk % 3 * 3;
			int col_end = col_start + 3;
			for (int j = 0; j < 9; j++)
			{
				int m = 0;
				for (int i = row_start; i < row_end; i++)
				{
					for (int l = col_start; l < col_end; l++)
					{
						if (candidate[i * 9 + l].get(j))
							m++;
					}
				}
				// Counts bit j across all nine block cells. The two loops below test whether those
				// cells share a single row, then a single column, of the block.
				if (2 <= m && m <= 3)
				{
					for (int i = row_start; i < row_end; i++)
					{
						int n = 0;
						Vector<Cell> selected = new Vector<Cell>();
						for (int l = col_start; l < col_end; l++)
						{
							if (candidate[i * 9 + l].get(j))
							{
								n++;
								selected.add(new Cell(i, l));
							}
						}
						if (n == m)
						{
							boolean flag = false;
							Vector<CellWithDigit> eliminatedCandidate = new Vector<CellWithDigit>();
							BitSet targetNumber = new BitSet(9);
							targetNumber.set(j);
							// Removal targets are the six cells of row i that lie outside this
							// block.
							for (int l = 0; l < 9; l++)
							{
								if (col_start <= l && l < col_end)
									continue;
								if (candidate[i * 9 + l].get(j))
								{
									flag = true;
									eliminatedCandidate.add(new CellWithDigit(i, l, j));
								}
							}
							if (flag)
							{
								return new ClusterCell(selected,
										eliminatedCandidate, targetNumber);
							}
						}
					}
					for (int l = col_start; l < col_end; l++)
					{
						int n = 0;
						Vector<Cell> selected = new Vector<Cell>();
						for (int i = row_start; i < row_end; i++)
						{
							if (candidate[i * 9 + l].get(j))
							{
								n++;
								selected.add(new Cell(i, l));
							}
						}
						if (n == m)
						{
							boolean flag = false;
							Vector<CellWithDigit> eliminatedCandidate = new Vector<CellWithDigit>();
							BitSet targetNumber = new BitSet(9);
							targetNumber.set(j);
							// Removal targets are the six cells of column l that lie outside this
							// block.
							for (int i = 0; i < 9; i++)
							{
								if (row_start <= i && i < row_end)
									continue;
								if (candidate[i * 9 + l].get(j))
								{
									flag = true;
									eliminatedCandidate.add(new CellWithDigit(i, l, j));
								}
							}
							if (flag)
							{
								return new ClusterCell(selected,
										eliminatedCandidate, targetNumber);
							}
						}
					}
				}
			}
		}
		// No row, column or block gave a removable candidate.
		return null;
	}

	@Override
	public int getScore() {
		return 50;
	}

	@Override
	public String getName() {
		return "Locked Candidates";
	}
}
