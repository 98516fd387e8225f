/*
 * Contract for a candidate-elimination technique with a score, a display name and its result.
 */
package sudoku.logic.strategy;

import java.util.BitSet;

import sudoku.logic.ClusterCell;

public abstract class EliminationStrategy {
	public abstract int getScore();
	public abstract String getName();
	public abstract ClusterCell apply(BitSet[] candidate);
}
