package sudoku;

/**
 * Puzzles made for the tests (from one grid, checked with DLX and LogicalSolver).
 */
public class Puzzles {
	/** A full grid. Its cells (0,3)=5, (0,8)=3, (2,3)=3, (2,8)=5 form a rectangle whose 3 and 5 can swap. */
	public static final String SOLUTION =
		"429516783385724169716398245194672538853149672672853914267485391541937826938261457";
	/** 30 clues, unique, solved by the logic in steps scoring 35 in all. */
	public static final String PROBLEM =
		"000010080300720000006308200190602530053040600000000004007085090040907000900000450";
	/** SOLUTION less three corners of the rectangle: (2,8)=5 alone keeps it unique. */
	public static final String RECTANGLE =
		"429016780385724169716098245194672538853149672672853914267485391541937826938261457";
	/** SOLUTION less all four corners: two solutions, where the logic gets stuck. */
	public static final String TWO_SOLUTIONS =
		"429016780385724169716098240194672538853149672672853914267485391541937826938261457";

	/**
	 * Each character becomes its distance from '0', so '0' gives an empty cell and '.' gives -2. A
	 * string shorter than 81 characters throws StringIndexOutOfBoundsException.
	 */
	public static int[] toInts(String problem) {
		int[] p = new int[81];
		for (int i = 0; i < 81; i++) {
			p[i] = problem.charAt(i) - '0';
		}
		return p;
	}
}
