/*
 * Rates a puzzle by solving a copy of its candidate grid with human-style strategies and adding up
 * the score of each step used. Each pass applies the first obvious strategy that places digits or,
 * if none does, the first elimination strategy that removes candidates, then restarts from the top
 * of the lists. Solving ends when every cell's set is empty, and the result is Integer.MAX_VALUE
 * when no strategy helps before that. getEssentialCandidate hands back the grid as that run left
 * it.
 */
package sudoku.logic;

import java.util.BitSet;
import java.util.Vector;

import sudoku.logic.strategy.EliminationStrategy;
import sudoku.logic.strategy.FishyArrangement;
import sudoku.logic.strategy.HiddenSinglesBlock;
import sudoku.logic.strategy.HiddenSinglesRowColumn;
import sudoku.logic.strategy.HiddenTuple;
import sudoku.logic.strategy.LockedCandidates;
import sudoku.logic.strategy.NakedSingles;
import sudoku.logic.strategy.NakedTuple;
import sudoku.logic.strategy.ObviousStrategy;

public class LogicalSolver {

	/**
	 * Working grid indexed row * 9 + column, where each set bit is a digit 0..8 still possible; it
	 * is replaced on every getDifficulty call.
	 */
	private static BitSet[] candidate;

	/**
	 * The getter's null check builds the list here because a static field is still null while its
	 * own initializer runs.
	 */
	private static Vector<ObviousStrategy> obvious = getObviousStrategies();

	private static Vector<EliminationStrategy> elimination = getEliminationStrategies();
	
	public static int getDifficulty(BitSet[] cand) {
		int difficulty = 0;
		boolean flag = false;
		// Fresh BitSets OR'ed from cand let strategies edit a copy, so the caller's sets stay
		// unchanged; cand needs at least 81 entries.
		candidate = new BitSet[9*9];
		for (int i = 0; i < 9 * 9; i++) {
			candidate[i] = new BitSet(9);
			candidate[i].or(cand[i]);
		}
		
		lp : while (true) {
			// fillCells clears a placed cell's whole set, so all 81 sets being empty means the
			// puzzle is finished.
			flag = true;
			for (int i = 0; i < 9 * 9; i++) {
				if (!candidate[i].isEmpty()){
					flag = false;
					break;
				}
			}
			if (flag) {
				break;
			}
			
			// Every obvious strategy is tried before any elimination strategy, and each success
			// restarts the outer loop so the cheapest step is preferred again.
			for (int i = 0; i < obvious.size(); i++) {
				Vector<CellWithDigit> targets = obvious.get(i).apply(candidate);
				if (targets.size() == 0) {
					continue;
				}

				difficulty += obvious.get(i).getScore();

				fillCells(targets, candidate);
				continue lp;
			}

			for (int i = 0; i < elimination.size(); i++) {
				ClusterCell cluster = elimination.get(i).apply(candidate);
				if (cluster == null) {
					continue;
				}

				difficulty += elimination.get(i).getScore();

				eliminateCandidates(cluster, candidate);
				continue lp;
			}

			difficulty = Integer.MAX_VALUE;
			break;
		}
		return difficulty;
	}

	public static BitSet[] getEssentialCandidate(BitSet[] cand) {
		// The score is dropped and only the side effect on candidate is used: all sets are empty
		// if solving finished, otherwise the grid is the one where it got stuck.
		getDifficulty(cand);
		return candidate;
	}
	
	private static void fillCells(Vector<CellWithDigit> targets, BitSet[] candidate) {
		for (int i = 0; i < targets.size(); i++) {
			int row = targets.get(i).getRow();
			int column = targets.get(i).getColumn();
			int digit = targets.get(i).getDigit();
			// Clearing the whole set marks the cell as filled, and then the digit is removed from
			// the cell's column, row and 3x3 block; the block start rounds down to a multiple of
			// 3, so row 5 scans rows 3 to 5.
			candidate[row * 9 + column].clear();

			for (int j = 0; j < 9; j++) {
				if (candidate[j * 9 + column].get(digit)) {
					candidate[j * 9 + column].clear(digit);
				}
			}
			for (int j = 0; j < 9; j++) {
				if (candidate[row * 9 + j].get(digit)) {
					candidate[row * 9 + j].clear(digit);
				}
			}
			for (int m = (row / 3) * 3; m < ((row / 3) * 3 + 3); m++) {
				for (int n = (column / 3) * 3; n < ((column / 3) * 3 + 3); n++) {
					if (candidate[m * 9 + n].get(digit)) {
						candidate[m * 9 + n].clear(digit);
					}
				}
			}
		}
	}

	private static void eliminateCandidates(ClusterCell cluster, BitSet[] candidate) {
		Vector<CellWithDigit> elim = cluster.getEliminatedCandidate();
		for (int i = 0; i < elim.size(); i++) {
			candidate[elim.get(i).getRow() * 9 + elim.get(i).getColumn()].clear(elim.get(i).getDigit());
		}
	}

	public static Vector<ObviousStrategy> getObviousStrategies() {
		if (obvious == null) {
			obvious = new Vector<ObviousStrategy>();
			obvious.add(new HiddenSinglesBlock());
			obvious.add(new HiddenSinglesRowColumn());
			obvious.add(new NakedSingles());
		}
		return obvious;
	}

	public static Vector<EliminationStrategy> getEliminationStrategies() {
		if (elimination == null) {
			elimination = new Vector<EliminationStrategy>();
			// List order sets preference: locked candidates, then naked and hidden tuples of sizes
			// 2, 3 and 4 interleaved, then fish of sizes 2 to 4.
			elimination.add(new LockedCandidates());
			for (int i = 2; i <= 4; i++) {
				elimination.add(new NakedTuple(i));
				elimination.add(new HiddenTuple(i));
			}
			for (int i = 2; i <= 4; i++) {
				elimination.add(new FishyArrangement(i));
			}
			
		}
		return elimination;
	}
}
