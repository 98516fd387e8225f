/*
 * Draws an interactive Sudoku-building board: each of the 81 cells is split into a 3x3 grid of
 * 16-pixel boxes, one box per digit, and the mouse hovers, places, removes or marks these digits.
 * Whenever the clues change, draw(true) recomputes every cell's candidates, asks DLX which of them
 * are essential, and sends the derived solution, difficulty and problem to the panel and the mini
 * canvas. While a digit is hovered, draw previews the board that placing or removing it would
 * give, and colours every candidate whose status would change. Edits update clue, report the new
 * problem string to the panel and redraw with recomputation.
 */
package sudoku.constructor.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.BitSet;

import sudoku.SudokuMethods;
import sudoku.dlx.DLX;
import sudoku.gui.SudokuCanvas;
import sudoku.logic.LogicalSolver;

/**
 * ConstructorPanelに組み込まれるキャンバスのクラス。
 * 数独を解くだけでは必要ない候補を示すことが可能。
 */
public class ConstructorCanvas extends SudokuCanvas {
	private static final Color SELECTED_COLOR = new Color(0xffff80);
	private static final Color ELIMINATED_COLOR = new Color(0xffc0c0);
	private static final Color ESS_ELIMINATED_COLOR = new Color(0xff8080);
	private static final Color VANISH_COLOR = Color.gray;
	private static final Color UNIQUE_COLOR = new Color(0xffffc0);
	private static final Color CLUE_COLOR = new Color(0xffff80);
	private static final Color MARK_COLOR = new Color(0xc0ffc0);

	/**
	 * Marks "nothing hovered"; its num of -1 makes draw skip the selection preview and makes
	 * clicks do nothing.
	 */
	private static final Candidate NULL_CANDIDATE = new Candidate(-1, -1, -1);

	/**
	 * One BitSet per cell in row-major order (index row * 9 + column); bit k means digit k + 1 is
	 * still possible.
	 */
	private BitSet[] candidate; // getCandidateで取得される候補
	/**
	 * Per cell, the subset of candidate bits that DLX reports as essential; a cell left with
	 * exactly one essential bit counts as solved.
	 */
	private BitSet[] essCand; // 本質的な候補。この中にあるものだけ解を変える。
	private BitSet mark; // 盤面に置くと考えやすいもの。
						// 根本的には解に不必要だが、人間的に考えやすいもの。
	private Candidate cursor; // maker上でのカーソル(ポインタではない)

	private MiniCanvas mini;

	/**
	 * コンストラクタ。
	 * @param main ConstructorPanel。その場の状態を把握するため利用している
	 */
	public ConstructorCanvas(final ConstructorPanel main) {
		super(main);
		useCursor = false;
		this.main = main;
		candidate = new BitSet[81];
		essCand = new BitSet[81];
		mark = new BitSet(81);
		// All nine bits start set, so the board shows every digit as possible until the first
		// draw(true) recomputes them.
		for (int i = 0; i < 81; i++) {
			candidate[i] = new BitSet(9);
			candidate[i].set(0, 9);
			essCand[i] = new BitSet(9);
			essCand[i].set(0, 9);
		}
		cursor = NULL_CANDIDATE;
	}

	/**
	 * ミニキャンバスを設定する。
	 * @param mini ミニキャンバス
	 */
	public void setMini(final MiniCanvas mini) {
		this.mini = mini;
	}

	// 外枠は見ない方針
	private Candidate getTarget(final int x, final int y) {
		// For the cell under the pointer, each axis is split into three 16-pixel bands to find the
		// digit box. For example, x at offset 20 gives m = 1 and y at offset 35 gives n = 2, so
		// num = 7, which is digit 8. A point past the third band leaves that index at 0.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (getCoordinate(j) <= x && x < getCoordinate(j) + GRID_SIZE && 
						getCoordinate(i) <= y && y < getCoordinate(i) + GRID_SIZE) {
					int m = 0;
					int n = 0;
					for (int l = 0; l < 3; l++)
						if (getCoordinate(j) + 16 * l <= x &&
								x < getCoordinate(j) + 16 * (l + 1)) {
							m = l;
							break;
						}
					for (int l = 0; l < 3; l++)
						if (getCoordinate(i) + 16 * l <= y &&
								y < getCoordinate(i) + 16 * (l + 1)) {
							n = l;
							break;
						}
					return new Candidate(i, j, n * 3 + m);
				}
			}
		}
		return NULL_CANDIDATE;
	}

	/**
	 * 外部から問題を設定できるようにする。
	 * @param problem 長さ81の問題文字列
	 */
	public void setProblem(final String problem) {
		// An invalid string leaves clue untouched and only sets the status text.
		if (!SudokuMethods.checkProblem(problem)) {
			main.setStatus("Invalid problem.");
			return;
		}
		for (int i = 0; i < 81; i++) {
			clue[i] = Integer.parseInt(Character.toString(problem.charAt(i)));
		}
		draw(true);
	}

	/**
	 * 自身のキャンバスを描画する。
	 */
	public void draw() {
		draw(false);
	}

	/**
	 * 自身のキャンバスを描画する。
	 * 盤面の情報に変更があった場合はrefleshedをtrueとすること。
	 * @param refleshed 盤面に変更があったかどうか
	 */
	public void draw(final boolean refleshed) {
		super.draw();

		// x,yの逆転には注意。
		// 後ほど使う変数をここで用意しておく。
		int column = cursor.getColumn();
		int row = cursor.getRow();
		int num = cursor.getNum();
		int target = row * 9 + column;

		// refleshedではない場合でもDLXは利用する。
		DLX dlx = new DLX();
		// Only clue changes need the costly recomputation; hover-only redraws reuse the stored
		// candidate and essCand arrays.
		if (refleshed) {
			candidate = SudokuMethods.getCandidate(clue);
			int canSum = 0;
			for (int i = 0; i < 81; i++)
				canSum += candidate[i].cardinality();

			essCand = dlx.getEssentialCandidate(clue, candidate);

			int essSum = 0;
			for (int i = 0; i < 81; i++) {
				essSum += essCand[i].cardinality();
				if (clue[i] != 0)
					essSum--;
			}

			mini.setProblem(clue);
			int[] sol = new int[81];
			// Cells with a single essential digit get that digit as their solution value, and all
			// other cells stay 0; the mini canvas keeps this array to compare against later
			// previews.
			for (int i = 0; i < 81; i++) {
				if (essCand[i].cardinality() == 1) {
					sol[i] = essCand[i].nextSetBit(0) + 1;
				}
			}
			mini.setSolution(sol);

			StringBuffer solution = new StringBuffer();
			// The solution string holds the clue digit, else the one essential digit, else 0,
			// giving one character per cell.
			for (int i = 0; i < 81; i++) {
				if (clue[i] == 0) {
					if (essCand[i].cardinality() == 1) {
						for (int j = 0; j < 9; j++)
							if (essCand[i].get(j)) {
								solution.append(j + 1);
								break;
							}
					} else
						solution.append(0);
				} else
					solution.append(clue[i]);
			}

			((ConstructorPanel) main).setDifficulty(LogicalSolver.getDifficulty(candidate));
			main.setSolution(solution.toString());
		}
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		/* セルの背景色 */
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				int tar = i * 9 + j;
				int xc = getCoordinate(j);
				int yc = getCoordinate(i);
				if (clue[tar] != 0) {
					g.setColor(CLUE_COLOR);
					g.fillRect(xc, yc, GRID_SIZE, GRID_SIZE);
				} else if (clue[tar] == 0 && essCand[tar].cardinality() == 1) {
					g.setColor(UNIQUE_COLOR);
					g.fillRect(xc, yc, GRID_SIZE, GRID_SIZE);
				} else if (mark.get(tar)) {
					g.setColor(MARK_COLOR);
					g.fillRect(xc, yc, GRID_SIZE, GRID_SIZE);
				}
			}
		}

		/* 選択されたところの処理 */
		BitSet changed = new BitSet(81);
		// The num check must come first: with NULL_CANDIDATE the target index is -10 and would
		// fail as an array index. A hovered digit is only previewed if it could be placed
		// (essential) or is the cell's own clue, which would be removed.
		if (num != -1
				&&
				// まずは置ける場所、もしくは消せる場所か
				(essCand[target].get(num) || clue[target] - 1 == num)) {
			g.setColor(SELECTED_COLOR);
			int xc = getCoordinate(column) + 16 * (num % 3);
			int yc = getCoordinate(row) + 16 * (num / 3);
			g.fillRect(xc, yc, 16, 16);

			// 選択された候補を置いた(または消した)場合の盤面
			int[] cclue = new int[81];
			System.arraycopy(clue, 0, cclue, 0, 81);
			// The preview toggles the hovered digit on a copy: it removes the digit if it is
			// already the clue, and places it otherwise.
			if (cclue[target] - 1 == num)
				cclue[target] = 0;
			else
				cclue[target] = num + 1;
			BitSet[] comp = SudokuMethods.getCandidate(cclue);
			BitSet[] essComp = dlx.getEssentialCandidate(cclue, comp);

			int[] sol = mini.getSolution();
			// A cell is flagged for the mini canvas when its solved or unsolved status under the
			// preview differs from the stored solution.
			for (int i = 0; i < 81; i++) {
				int card = essComp[i].cardinality();
				if (card == 1 && sol[i] == 0 || card != 1 && sol[i] != 0)
					changed.set(i);
			}

			// 色付け
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 9; j++) {
					int tar = i * 9 + j;
					for (int k = 0; k < 9; k++) {
						// Light red marks a candidate whose plain possibility would change; strong
						// red marks one whose plain status stays the same but whose essential
						// status would flip.
						if (!(i == row && j == column && k == num)) { // 選択されたものは除く
							if (essCand[tar].get(k) ^ essComp[tar].get(k) ||
								candidate[tar].get(k) ^ comp[tar].get(k)) {
								if (candidate[tar].get(k) ^ comp[tar].get(k))
									g.setColor(ELIMINATED_COLOR);
								else
									g.setColor(ESS_ELIMINATED_COLOR);
								xc = getCoordinate(j) + 16 * (k % 3);
								yc = getCoordinate(i) + 16 * (k / 3);
								g.fillRect(xc, yc, 16, 16);
							}
						}
					}
				}
			}
		}

		/* 候補の書き込み */
		g.setFont(CANDIDATE_FONT);
		FontMetrics metrics = g.getFontMetrics();

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				int tar = i * 9 + j;
				if (clue[tar] == 0) {
					for (int k = 0; k < 9; k++) {
						if (candidate[tar].get(k)) {
							if (essCand[tar].get(k))
								g.setColor(CANDIDATE_COLOR);
							else
								g.setColor(VANISH_COLOR);
							// Centres the digit inside its 16-pixel box: the horizontal offset is
							// half the leftover width, and the baseline sits at (16 + ascent) / 2.
							int xc = getCoordinate(j) + 16 * (k % 3)
									+ (16 - metrics
											.stringWidth(Integer.toString(k + 1))) / 2;
							int yc = getCoordinate(i) + 16 * (k / 3)
									+ (16 + metrics
											.getAscent()) / 2;
							g.drawString(Integer.toString(k + 1), xc, yc);
						}
					}
				} else {
					// A clue is drawn in the same sub-box its digit would use as a candidate; for
					// example, clue 5 appears in the centre box.
					int xc = getCoordinate(j) + 16 * ((clue[tar] - 1) % 3)
							+ (16 - metrics
									.stringWidth(Integer.toString(clue[tar]))) / 2;
					int yc = getCoordinate(i) + 16 * ((clue[tar] - 1) / 3)
							+ (16 + metrics.getAscent()) / 2;
					g.setColor(SOLUTION_COLOR);
					g.drawString(Integer.toString(clue[tar]), xc, yc);
				}
			}
		}
		repaint();
		mini.draw(changed);
	}

	/**
	 * 数字を入れ替える。
	 * @param from 元の数字
	 * @param to 変えられる数字
	 */
	public void replace(final int from, final int to) {
		StringBuffer sb = new StringBuffer();
		// Swaps the two digits everywhere in the board. For example, from = 1 and to = 2 turns
		// every 1 into 2 and every 2 into 1, so the board keeps the same shape with relabelled
		// digits. If from equals to, nothing changes.
		for (int i = 0; i < 81; i++) {
			if (clue[i] == from) {
				clue[i] = to;
			}
			else if (clue[i] == to) {
				clue[i] = from;
			}
			sb.append(Integer.toString(clue[i]));
		}
		main.setProblem(sb.toString());
		draw(true);
	}

	/**
	 * 一通り消す。
	 */
	public void clear() {
		main.setClue(0);
		Arrays.fill(clue, 0);
		mark.clear();
		draw(true);
		main.setProblem(getProblem());
	}

	/**
	 * 盤面を90度回転する。
	 */
	public void rotate() {
		int[] newClue = new int[81];
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				// New cell (i, j) takes old cell (8 - j, i); old bottom-left (8, 0) goes to
				// top-left and old top-left goes to top-right, which is a clockwise turn.
				newClue[i * 9 + j] = clue[(8 - j) * 9 + i];
			}
		}
		clue = newClue;
		main.setProblem(getProblem());
		draw(true);
	}


	
	/**
	 * マークのオンオフ操作をする。
	 * @param target マークのオンオフを切り替えるセル
	 */
	public void switchMark(final int target) {
		// Marks do not affect candidates, so a plain redraw without recomputation is enough. The
		// panel's mark count is kept in step with each toggle.
		if (mark.get(target)) {
			mark.clear(target);
			((ConstructorPanel) main).decrementMark();
		} else {
			mark.set(target);
			((ConstructorPanel) main).incrementMark();
		}
		draw();
	}



	/* implements MouseListener,MouseMotionListener */
	// 左クリック:ヒント設定,設定されている場合は解除
	// 右クリック:マーカー
	/**
	 * ヒントの設定と除去と、マークの処理を行う。
	 */
	public void mousePressed(final MouseEvent arg) {
		// The exact comparison with getModifiersEx means only that mouse button is held and no
		// modifier keys. A left click removes the hovered digit if it is the clue. Otherwise it
		// places the digit only when it is essential, so non-essential candidates ignore clicks.
		if (arg.getModifiersEx() == InputEvent.BUTTON1_DOWN_MASK
				&& cursor.getNum() != -1) {
			mouseMoved(arg);
			int target = (cursor.getRow()) * 9 + cursor.getColumn();
			int number = cursor.getNum();
			if (clue[target] - 1 == number) {
				clue[target] = 0;
				main.setProblem(getProblem());
				main.setClue(SudokuMethods.getClueNumber(getProblem()));
				draw(true);
			} else if (essCand[target].get(number)) {
				clue[target] = number + 1;
				main.setProblem(getProblem());
				main.setClue(SudokuMethods.getClueNumber(getProblem()));
				draw(true);
			}
		} else if (arg.getModifiersEx() == InputEvent.BUTTON3_DOWN_MASK
				&& cursor.getNum() != -1) {
			// The mark is toggled on both this canvas and the mini canvas, so the two stay in
			// step.
			mouseMoved(arg);
			int target = cursor.getRow() * 9 + cursor.getColumn();
			switchMark(target);
			mini.switchMark(target);
		}
	}

	/**
	 * カーソルの位置をサーチする。
	 */
	public void mouseMoved(final MouseEvent arg) {
		// Candidate.equals compares row, column and digit, so the board redraws only when the
		// hovered digit box actually changes.
		Candidate target = getTarget(arg.getX(), arg.getY());
		if (!target.equals(cursor)) {
			cursor = target;
			draw();
		}
	}

	/**
	 * カーソルがコンポーネント領域から外に出たらカーソルを解除する。
	 */
	public void mouseExited(final MouseEvent arg) {
		cursor = NULL_CANDIDATE;
		draw();
	}

	/**
	 * ドラッグ時にもカーソルの位置を追い続ける。
	 */
	public void mouseDragged(final MouseEvent arg) {
		mouseMoved(arg);
	}

	/**
	 * 何もしない。
	 */
	public void keyPressed(final KeyEvent arg) {
	}
	public void keyTyped(final KeyEvent arg) { }

}
