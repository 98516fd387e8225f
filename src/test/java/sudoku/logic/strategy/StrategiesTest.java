package sudoku.logic.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;
import java.util.Vector;

import org.junit.Test;

import sudoku.logic.CellWithDigit;
import sudoku.logic.LogicalSolver;

public class StrategiesTest {

	@Test
	public void singles() {
		// (0,0) holds 1 and 2, (0,1) holds only 2, and every other cell is empty.
		BitSet[] grid = grid("00:12", "01:2");
		assertEquals("01:2", cells(new NakedSingles().apply(grid)));
		// In block 0 the 1 appears only at (0,0), while the 2 appears twice.
		assertEquals("00:1", cells(new HiddenSinglesBlock().apply(grid)));
		// Finds are not merged. The 1 at (0,0) is alone both in row 0 and in column 0, so it is
		// reported twice, row finds before column finds.
		assertEquals("00:1 00:1 00:2 01:2", cells(new HiddenSinglesRowColumn().apply(grid)));
	}

	@Test
	public void nothingFoundWhereEveryCandidateIsOpen() {
		BitSet[] open = grid();
		for (BitSet cell : open) {
			// set(0, 9) sets bits 0 to 8, which are all nine digits.
			cell.set(0, 9);
		}
		// Obvious strategies report nothing with an empty list, and elimination strategies report
		// nothing with null.
		for (ObviousStrategy s : LogicalSolver.getObviousStrategies()) {
			assertTrue(s.getName(), s.apply(open).isEmpty());
		}
		for (EliminationStrategy s : LogicalSolver.getEliminationStrategies()) {
			assertNull(s.getName(), s.apply(open));
		}
	}

	@Test
	public void lockedCandidates() {
		// a row's 7s all in one block: the block's other 7 goes; the same for a column
		assertEquals("42:7", eliminated(new LockedCandidates(), "30:7", "31:7", "42:7"));
		assertEquals("24:7", eliminated(new LockedCandidates(), "03:7", "13:7", "24:7"));
		// a block's 5s all in one row: the row's other 5 goes; the same for a column
		assertEquals("05:5", eliminated(new LockedCandidates(), "00:5", "01:5", "05:5"));
		assertEquals("50:5", eliminated(new LockedCandidates(), "00:5", "10:5", "50:5"));
	}

	@Test
	public void nakedAndHiddenPairs() {
		// (0,0) and (0,1) hold only 1 and 2, so (0,2) loses both digits.
		assertEquals("02:1 02:2", eliminated(new NakedTuple(2), "00:12", "01:12", "02:123"));
		// The 1 and 2 appear only in (0,0) and (0,1), so those cells lose their other digits.
		assertEquals("00:3 01:4", eliminated(new HiddenTuple(2), "00:123", "01:124", "02:34"));
	}

	@Test
	public void xWing() {
		// the 4s of columns 0 and 4 only in rows 1 and 5: row 1 loses its other 4
		assertEquals("17:4", eliminated(new FishyArrangement(2), "10:4", "50:4", "14:4", "54:4", "17:4"));
		// the 4s of rows 1 and 5 only in columns 0 and 4: column 0 loses its other 4
		assertEquals("30:4", eliminated(new FishyArrangement(2), "10:4", "50:4", "14:4", "54:4", "30:4", "38:4"));
	}

	/** A grid where only the given cells hold candidates, each as "row column:digits", e.g. "03:125". */
	private static BitSet[] grid(String... cells) {
		// Every cell gets an empty set, so cells not listed hold no candidates rather than null.
		BitSet[] grid = new BitSet[81];
		for (int i = 0; i < 81; i++) {
			grid[i] = new BitSet(9);
		}
		for (String cell : cells) {
			// substring(3) skips the row digit, the column digit and the colon.
			for (char digit : cell.substring(3).toCharArray()) {
				grid[(cell.charAt(0) - '0') * 9 + cell.charAt(1) - '0'].set(digit - '1');
			}
		}
		return grid;
	}

	private static String eliminated(EliminationStrategy strategy, String... cells) {
		return cells(strategy.apply(grid(cells)).getEliminatedCandidate());
	}

	private static String cells(Vector<CellWithDigit> found) {
		StringBuilder text = new StringBuilder();
		for (CellWithDigit cell : found) {
			// getDigit is 0-based, so +1 prints the digit as it is written in grid.
			text.append(' ').append(cell.getRow()).append(cell.getColumn()).append(':').append(cell.getDigit() + 1);
		}
		// trim drops the leading space, and an empty list gives an empty string.
		return text.toString().trim();
	}
}
