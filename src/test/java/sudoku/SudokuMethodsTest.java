/*
 * Checks the static helpers of SudokuMethods against the fixed grids of Puzzles, using DLX and
 * LogicalSolver as cross-checks. It covers derivatives, random solutions, the problem checks,
 * integer conversion, candidate sets, the row, column and block index tables, and the order of
 * Combination's k-subsets.
 */
package sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.BitSet;

import org.junit.Test;

import sudoku.dlx.DLX;
import sudoku.gui.SudokuCanvas;
import sudoku.gui.SudokuPanel;
import sudoku.logic.Combination;
import sudoku.logic.LogicalSolver;

public class SudokuMethodsTest {

	@Test
	public void callersCalls() {
		// One string is expected per clue of PROBLEM's 30. Entry 1 lacks the second clue, the 8 at
		// index 7, and entry 29 holds 29 clues.
		String[] derivatives = SudokuMethods.getDerivatives(Puzzles.PROBLEM);
		assertEquals(30, derivatives.length);
		assertEquals("0000100003" + Puzzles.PROBLEM.substring(10), derivatives[1]); // the 1 at index 4 stays, the 8 at 7 goes
		assertEquals(29, SudokuMethods.getClueNumber(derivatives[29]));

		// A problem with one solution must give back exactly that solution. An all-zero grid may
		// give any full grid, which is checked by DLX accepting it and by no 0 in its printed
		// form; a 0 can only come from an empty cell, since digits run 1 to 9.
		assertArrayEquals(Puzzles.toInts(Puzzles.SOLUTION), SudokuMethods.getRandomSolution(Puzzles.toInts(Puzzles.PROBLEM)));
		int[] random = SudokuMethods.getRandomSolution(new int[81]);
		assertNotNull(new DLX().getSolution(random)); // a full grid without a clash
		assertFalse(Arrays.toString(random).contains("0"));

		assertTrue(SudokuMethods.checkSolution(Puzzles.SOLUTION));
		// RECTANGLE still has empty cells, so it is not a full solution.
		assertFalse(SudokuMethods.checkSolution(Puzzles.RECTANGLE));
		// A '*' in cell 0 passes the maker's check but not checkProblem.
		String starred = "*" + Puzzles.PROBLEM.substring(1);
		assertTrue(SudokuMethods.checkProblemForMaker(starred));
		SudokuCanvas canvas = new SudokuCanvas(new SudokuPanel());
		canvas.draw();
		canvas.setProblem(starred, false);
		assertEquals(starred, canvas.getProblem()); // the wildcard stays one '*'
		assertFalse(SudokuMethods.checkProblem(starred));
		assertFalse(SudokuMethods.checkProblem(null));

		assertNull(SudokuMethods.getIntegerProblem("x"));
		// PROBLEM index 4 is '1' at row 0, column 4, so grid[4][0] is 1; index 9 is '3' at row 1,
		// column 0, so grid[0][1] is 3.
		int[][] grid = SudokuMethods.getIntegerProblem(Puzzles.PROBLEM);
		assertEquals(1, grid[4][0]); // [column][row]
		assertEquals(3, grid[0][1]);

		// Bits are digit minus one, so 2 and 4 stand for 3 and 5. Every empty cell keeps just
		// those two, and every clue cell ends with an empty set.
		BitSet[] left = LogicalSolver.getEssentialCandidate(SudokuMethods.getCandidate(Puzzles.toInts(Puzzles.TWO_SOLUTIONS)));
		BitSet threeAndFive = new BitSet(9);
		threeAndFive.set(2);
		threeAndFive.set(4);
		for (int i = 0; i < 81; i++) {
			assertEquals("cell " + i, Puzzles.TWO_SOLUTIONS.charAt(i) == '0' ? threeAndFive : new BitSet(9), left[i]);
		}
	}

	@Test
	public void areas() {
		assertArrayEquals(new int[] { 18, 19, 20, 21, 22, 23, 24, 25, 26 }, SudokuMethods.getRowArea(2));
		assertArrayEquals(new int[] { 2, 11, 20, 29, 38, 47, 56, 65, 74 }, SudokuMethods.getColumnArea(2));
		// Block 5 covers rows 3 to 5 and columns 6 to 8, so it starts at 3*9+6=33.
		assertArrayEquals(new int[] { 33, 34, 35, 42, 43, 44, 51, 52, 53 }, SudokuMethods.getBlockArea(5));
	}

	@Test
	public void combinationsInOrder() {
		// The 2-subsets of 0..3 come in lexicographic order, C(4,2)=6 of them. A size above n
		// gives an empty list.
		assertEquals("[[0, 1], [0, 2], [0, 3], [1, 2], [1, 3], [2, 3]]", Combination.getCombination(4, 2).toString());
		assertTrue(Combination.getCombination(2, 3).isEmpty());
	}
}
