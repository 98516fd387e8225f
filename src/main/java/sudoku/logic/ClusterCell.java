/*
 * Immutable holder for one strategy result: the chosen cells, the candidates to remove, and a bit
 * set of target digits.
 */
package sudoku.logic;

import java.util.BitSet;
import java.util.Vector;

public class ClusterCell {
	Vector<Cell> selected;
	Vector<CellWithDigit> eliminatedCandidate;
	BitSet targetNumber;
	
	public ClusterCell(Vector<Cell> selected, Vector<CellWithDigit> eliminatedCandidate, BitSet targetNumber) {
		this.selected = selected;
		this.eliminatedCandidate = eliminatedCandidate;
		this.targetNumber = targetNumber;
	}

	/**
	 * Returns the stored vector itself, so changes made by a caller show up here.
	 */
	public Vector<Cell> getSelected() {
		return selected;
	}
	public Vector<CellWithDigit> getEliminatedCandidate() {
		return eliminatedCandidate;
	}
	public BitSet getTargetNumber() {
		return targetNumber;
	}
}
