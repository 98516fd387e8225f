/*
 * Static helpers for puzzles written as 81-character strings, one digit per cell with '0' for an
 * empty cell, or as 81-int arrays indexed row * 9 + column. The helpers validate strings, count
 * clues and convert strings to a 9x9 array. They also build every puzzle that lacks one clue,
 * compute each cell's candidate digits, and list the cell indexes of a row, column or block.
 * getRandomSolution seeds empty cells at random and asks DLX for a solution.
 */
package sudoku;

import java.util.BitSet;
import java.util.Random;

import sudoku.dlx.DLX;

/**
 * 数独の操作を行うクラス
 */
public class SudokuMethods {
	/**
	 * 問題のヒント数を取得する。
	 * @param problem 問題文字列
	 * @return ヒント数
	 */
	public static int getClueNumber(final String problem) {
		int clue = 0;
		char[] prob = new char[81];
		// getChars throws StringIndexOutOfBoundsException when the string is shorter than 81, and
		// characters past 81 are ignored.
		problem.getChars(0, 81, prob, 0);
		for (int i = 0; i < 81; i++) {
			if (prob[i] != '0') clue++;
		}
		return clue;
	}

	/**
	 * 問題文字列チェック
	 * @param problem 問題文字列
	 * @return 問題文字列検査
	 */
	public static boolean checkProblem(final String problem) {
		// null チェック
		if (problem == null) return false;
		// 文字列長チェック
		if (problem.length() != 81) return false;
		for (int i = 0; i < 81; i++) {
			// getNumericValue returns -1 for a character with no numeric value and 10 or more for
			// letters such as 'a', so only 0 to 9 pass.
			if (Character.getNumericValue(problem.charAt(i)) < 0 ||
				9 < Character.getNumericValue(problem.charAt(i))) 
				return false;
		}
		return true;
	}

	/**
	 * 問題文字列を整数配列に変換する。
	 * @param problem 問題文字列
	 * @return 整数配列形式の問題。不正な文字列の場合null
	 */
	public static int[][] getIntegerProblem(final String problem) {
		// 問題文字列チェック
		if (!checkProblem(problem)) return null;
		
		int[][] prob = new int[9][9];
		for (int i = 0; i < 81; i++) {
			// The first index is the column and the second the row: i=12 gives prob[3][1].
			prob[i % 9][i / 9] =
				Character.getNumericValue(problem.charAt(i));
		}
		return prob;
	}

	/**
	 * maker用文字列チェック
	 * 
	 * @param problem
	 *            問題文字列
	 * @return 問題文字列検査
	 */
	public static boolean checkProblemForMaker(final String problem) {
		// nullチェック
		if (problem == null) return false;
		// 文字列長チェック
		if (problem.length() != 81) return false;
		for (int i = 0; i < 81; i++) {
			// '*' is accepted in addition to the digits 0 to 9.
			if (problem.charAt(i) != '*'
					&& (Character.getNumericValue(problem.charAt(i)) < 0 || 9 < Character
							.getNumericValue(problem.charAt(i)))) return false;
		}
		return true;
	}

	/**
	 * 解文字列チェック
	 * @param solution 解文字列
	 * @return 解文字列検査
	 */
	public static boolean checkSolution(final String solution) {
		// null チェック
		if (solution == null) return false;
		// 文字列長チェック
		if (solution.length() != 81) return false;
		for (int i = 0; i < 81; i++) {
			// Zero is rejected here, so every cell of a solution must be filled.
			if (Character.getNumericValue(solution.charAt(i)) < 1
					|| 9 < Character.getNumericValue(solution.charAt(i))) 
				return false;
		}
		return true;
	}

	/**
	 * ヒントを一個消した派生を取得します。
	 * @param problem 文字列形式問題
	 * @return 文字列形式派生
	 */
	public static String[] getDerivatives(final String problem) {
		int clueNum = getClueNumber(problem);
		// One slot per clue, filled in cell order.
		String[] derivatives = new String[clueNum];

		int count = 0;
		char[] prob = new char[81];
		problem.getChars(0, 81, prob, 0);
		for (int i = 0; i < 81; i++) {
			if (prob[i] != '0') {
				char tmp = prob[i];
				// The clue is blanked, copied out, then restored, so each derivative differs from
				// the input in exactly one cell: 25 clues give 25 strings of 24 clues.
				prob[i] = '0';
				derivatives[count] = String.valueOf(prob);
				count++;
				prob[i] = tmp;
			}
		}
		return derivatives;
	}

	/**
	 * 候補を取得します。
	 * @param problem 問題
	 * @return 各セルの候補
	 */
	public static BitSet[] getCandidate(final int[] problem) {
		// index = y * 9 + x 
		BitSet[] candidate = new BitSet[81];
		for (int i = 0; i < 81; i++) {
			// Bit d-1 stands for digit d, and every cell starts with all nine.
			candidate[i] = new BitSet(9);
			candidate[i].set(0, 9);
		}
		for (int i = 0; i < 81; i++) {
			if (problem[i] != 0) {
				// A filled cell keeps no candidates.
				candidate[i].clear();

				// 行消去
				int bot = i / 9 * 9;
				int up = bot + 9;
				for (int j = bot; j < up; j++) {
					candidate[j].clear(problem[i] - 1);
				}

				// 列消去
				for (int j = i % 9; j < 81; j += 9) {
					candidate[j].clear(problem[i] - 1);
				}

				// pick x,pick y
				int startx = (i % 9 / 3) * 3;
				int starty = (i / 9 / 3) * 3;
				// 小区画消去
				for (int j = starty; j < starty + 3; j++) {
					for (int k = startx; k < startx + 3; k++) {
						candidate[j * 9 + k].clear(problem[i] - 1);
					}
				}

			}
		}
		return candidate;
	}

	/**
	 * 行のインデックスを取得します。
	 * @param row 行
	 * @return セルインデックス配列
	 */
	public static int[] getRowArea(final int row) {
		int[] area = new int[9];
		for (int column = 0; column < 9; column++) {
			// Row r covers r*9 through r*9+8.
			area[column] = row * 9 + column;
		}
		return area;
	}

	/**
	 * 列のインデックスを取得します。
	 * @param column 列
	 * @return セルインデックス配列
	 */
	public static int[] getColumnArea(final int column) {
		int[] area = new int[9];
		for (int row = 0; row < 9; row++) {
			area[row] = row * 9 + column;
		}
		return area;
	}

	/**
	 * ブロックのインデックスを取得します。
	 * @param block ブロック
	 * @return セルインデックス配列
	 */
	public static int[] getBlockArea(final int block) {
		// Blocks are numbered row by row: block 5 has startRow 3 and startColumn 6, giving 33, 34,
		// 35, 42 and onward.
		int startRow = block / 3 * 3;
		int endRow = startRow + 3;
		int startColumn = block % 3 * 3;
		int endColumn = startColumn + 3;
		int[] area = new int[9];

		int count = 0;
		for (int row = startRow; row < endRow; row++)
			for (int column = startColumn; column < endColumn; column++)
				area[count++] = row * 9 + column;
		return area;
	}

	/**
	 * 与えられた問題に対してランダムな解を返します。
	 * 
	 * @param init
	 *            問題
	 * @return 解
	 */
	public static int[] getRandomSolution(final int[] init) {
		DLX dlx = new DLX();
		// Seeded from the clock, so two calls within the same millisecond produce the same random
		// sequence.
		Random rand = new Random(System.currentTimeMillis());
		int[] ret = null;
		int[] problem = null;
		while (ret == null) {
			// A fresh copy on each attempt keeps rejected random digits from carrying over.
			problem = new int[81];
			for (int i = 0; i < 81; i++) {
				problem[i] = init[i];
			}

			// 空きセルにランダムな数字を置く
			for (int i = 0; i < 10; i++) {
				int random = rand.nextInt(81);
				if (problem[random] == 0) {
					problem[random] = rand.nextInt(9) + 1;
				}
			}
			ret = dlx.getSolution(problem);
		}
		return ret;
	}
}
