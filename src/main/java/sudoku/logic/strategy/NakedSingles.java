/*
 * Collects cells whose candidate set holds exactly one digit, reporting each as its row, its
 * column and that digit.
 */
package sudoku.logic.strategy;

import java.util.BitSet;
import java.util.Vector;

import sudoku.logic.CellWithDigit;

public class NakedSingles extends ObviousStrategy
{
	public NakedSingles()
	{
	}

	@Override
	public Vector<CellWithDigit> apply(BitSet[] candidate)
	{
		Vector<CellWithDigit> nakeds = new Vector<CellWithDigit>();
		for (int i = 0; i < 81; i++)
		{
			if (candidate[i].cardinality() == 1)
			{
				for (int j = 0; j < 9; j++)
				{
					if (candidate[i].get(j)) {
						// Index i splits as row i / 9 and column i % 9, so index 40 gives row 4,
						// column 4.
						nakeds.add(new CellWithDigit(i / 9, i % 9, j));
						break;
					}
				}
			}
		}
		return nakeds;
	}
	
	@Override
	public int getScore()
	{
		return 10;
	}
	@Override
	public String getName()
	{
		return "Naked Singles";
	}
}
