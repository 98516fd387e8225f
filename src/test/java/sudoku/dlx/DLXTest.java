/*
 * Tests DLX on the shared grids: clashing clues give null without spoiling the instance, and the
 * essential candidates of a two-solution problem are computed.
 */
package sudoku.dlx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.BitSet;

import org.junit.Test;

import sudoku.Puzzles;
import sudoku.SudokuMethods;

public class DLXTest {
	private final DLX dlx = new DLX();

	@Test
	public void solvesAndReturnsNullForClashingClues() {
		int[] clash = Puzzles.toInts(Puzzles.PROBLEM);
		// Row 0 already has a 1 at index 4.
		clash[0] = 1; // row 0 holds a 1 already
		assertNull(dlx.getSolution(clash));
		// the links are restored: the same instance still solves
		assertArrayEquals(Puzzles.toInts(Puzzles.SOLUTION), dlx.getSolution(Puzzles.toInts(Puzzles.PROBLEM)));
	}

	@Test
	public void essentialCandidatesOfTwoSolutions() {
		int[] problem = Puzzles.toInts(Puzzles.TWO_SOLUTIONS);
		BitSet[] ess = dlx.getEssentialCandidate(problem, SudokuMethods.getCandidate(problem));
		for (int i = 0; i < 81; i++) {
			BitSet expected = new BitSet(9);
			// Clue cells keep only their own digit, and empty cells get both the 3 and the 5 of
			// the rectangle.
			expected.set(Puzzles.SOLUTION.charAt(i) - '1');
			if (problem[i] == 0) {
				expected.set(2); // the rectangle's 3 and 5
				expected.set(4);
			}
			assertEquals("cell " + i, expected, ess[i]);
		}
	}
}
