package sudoku.constructor.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.BitSet;

import javax.swing.JPanel;

import sudoku.dlx.DLX;

/**
 * The canvas which displays the results of methods for help, used in SuGen Constructor.
 * <br><br>
 * It is able to show these:
 * <br><br><ul>
 * <li>All or even empty grid</li>
 * <li>Clues and solution</li>
 * <li>Dependency (which cells with the same number prevent me from doing something)</li>
 * <li>Eliminated cells</li>
 * </ul>
 */
public class MiniCanvas extends JPanel implements MouseListener {

	private static final int MARGIN = 10;
	private static final int LINE_WIDTH = 1;
	private static final int BOLD_LINE_WIDTH = 2;
	private static final int GRID_SIZE = 16;
	private static final int CANVAS_SIZE =
		BOLD_LINE_WIDTH * 4 + LINE_WIDTH * 6  + GRID_SIZE * 9 + MARGIN * 2;

	private static final Color BACKGROUND = Color.white;
	private static final Color LINE_COLOR = Color.black;
	private static final Color CLUE_COLOR = Color.black;
	private static final Color SOLUTION_COLOR = Color.red;

	private static final Color ELIMINATED_COLOR = new Color(255, 255, 128);
	private static final Color DEPENDENCY_COLOR = new Color(255, 192, 192);
	private static final Color MARK_COLOR = new Color(192, 255, 192);

	private static final Font CLUE_FONT = new Font("Serif", Font.ITALIC, 10);

	private BitSet mark;

	/**
	 * The list of clues.
	 */
	private int[] clue;

	/**
	 * The list of solutions.
	 */
	private int[] solution;

	private boolean showSol;

	private ConstructorCanvas canvas;

	/**
	 * The image to display.
	 */
	private BufferedImage image;

	/**
	 * Constructs a mini canvas.
	 */
	public MiniCanvas(ConstructorCanvas canvas) {
		clue = new int[81];
		solution = new int[81];
		mark = new BitSet(81);
		showSol = true;
		this.canvas = canvas;
		setSize(CANVAS_SIZE, CANVAS_SIZE);
		setFocusable(true);
		addMouseListener(this);
	}

	/**
	 * Repaint this canvas.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			draw(); // invoke draw() at first
		}

		Graphics2D g2d = (Graphics2D) g;
		g2d.drawImage(image, null, 0, 0);
	}

	/**
	 * Draw a grid.
	 */
	private void drawGrid() {
		image = new BufferedImage(
				CANVAS_SIZE,
				CANVAS_SIZE,
				BufferedImage.TYPE_3BYTE_BGR
		);

		Graphics2D g = image.createGraphics();

		g.setBackground(BACKGROUND);
		g.clearRect(0, 0, CANVAS_SIZE, CANVAS_SIZE);
		g.setColor(LINE_COLOR);

		// row lines
		g.fillRect(MARGIN, MARGIN, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH, BOLD_LINE_WIDTH);
		g.fillRect(MARGIN, getCoordinate(0) + GRID_SIZE, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH, LINE_WIDTH);
		g.fillRect(MARGIN, getCoordinate(1) + GRID_SIZE, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH, LINE_WIDTH);
		g.fillRect(MARGIN, getCoordinate(2) + GRID_SIZE, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH, BOLD_LINE_WIDTH);
		g.fillRect(MARGIN, getCoordinate(3) + GRID_SIZE, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH, LINE_WIDTH);
		g.fillRect(MARGIN, getCoordinate(4) + GRID_SIZE, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH, LINE_WIDTH);
		g.fillRect(MARGIN, getCoordinate(5) + GRID_SIZE, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH, BOLD_LINE_WIDTH);
		g.fillRect(MARGIN, getCoordinate(6) + GRID_SIZE, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH, LINE_WIDTH);
		g.fillRect(MARGIN, getCoordinate(7) + GRID_SIZE, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH, LINE_WIDTH);
		g.fillRect(MARGIN, getCoordinate(8) + GRID_SIZE, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH, BOLD_LINE_WIDTH);

		// column lines
		g.fillRect(MARGIN, MARGIN, BOLD_LINE_WIDTH, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH);
		g.fillRect(getCoordinate(0) + GRID_SIZE, MARGIN, LINE_WIDTH, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH);
		g.fillRect(getCoordinate(1) + GRID_SIZE, MARGIN, LINE_WIDTH, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH);
		g.fillRect(getCoordinate(2) + GRID_SIZE, MARGIN, BOLD_LINE_WIDTH, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH);
		g.fillRect(getCoordinate(3) + GRID_SIZE, MARGIN, LINE_WIDTH, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH);
		g.fillRect(getCoordinate(4) + GRID_SIZE, MARGIN, LINE_WIDTH, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH);
		g.fillRect(getCoordinate(5) + GRID_SIZE, MARGIN, BOLD_LINE_WIDTH, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH);
		g.fillRect(getCoordinate(6) + GRID_SIZE, MARGIN, LINE_WIDTH, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH);
		g.fillRect(getCoordinate(7) + GRID_SIZE, MARGIN, LINE_WIDTH, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH);
		g.fillRect(getCoordinate(8) + GRID_SIZE, MARGIN, BOLD_LINE_WIDTH, 9 * GRID_SIZE + 4 * BOLD_LINE_WIDTH + 6 * LINE_WIDTH);
	}

	/**
	 * Get the coordinate(position) of the given number 0-8.
	 *
	 * @param index the index of the cell [0..8]
	 * @return coordinate the coordinate of the given cell
	 */
	private int getCoordinate(int index) {
		switch (index) {
			case 0:
				return MARGIN + BOLD_LINE_WIDTH;
			case 1:
				return MARGIN + BOLD_LINE_WIDTH + GRID_SIZE + LINE_WIDTH;
			case 2:
				return MARGIN + BOLD_LINE_WIDTH + GRID_SIZE * 2 + LINE_WIDTH * 2;
			case 3:
				return MARGIN + BOLD_LINE_WIDTH * 2 + GRID_SIZE * 3 + LINE_WIDTH * 2;
			case 4:
				return MARGIN + BOLD_LINE_WIDTH * 2 + GRID_SIZE * 4 + LINE_WIDTH * 3;
			case 5:
				return MARGIN + BOLD_LINE_WIDTH * 2 + GRID_SIZE * 5 + LINE_WIDTH * 4;
			case 6:
				return MARGIN + BOLD_LINE_WIDTH * 3 + GRID_SIZE * 6 + LINE_WIDTH * 4;
			case 7:
				return MARGIN + BOLD_LINE_WIDTH * 3 + GRID_SIZE * 7 + LINE_WIDTH * 5;
			case 8:
				return MARGIN + BOLD_LINE_WIDTH * 3 + GRID_SIZE * 8 + LINE_WIDTH * 6;
		}
		return -1;
	}

	/**
	 * Set the clue list.
	 *
	 * @param clue the clues
	 */
	public void setProblem(int[] clue) {
		this.clue = clue;
	}

	/**
	 * Set the solution list.
	 *
	 * @param solution the solutions
	 */
	public void setSolution(int[] solution) {
		this.solution = solution;
	}

	/**
	 * Draw the grid with clues, solution and marks.
	 */
	public void draw() {
		draw(new BitSet(81), -1, -1);
	}

	/**
	 * Draw the dependencies.
	 *
	 * @param row the row
	 * @param column the column
	 */
	public void draw(int row, int column) {
		draw(new BitSet(81), row, column);
	}

	/**
	 * Draw the eliminations.
	 *
	 * @param changed the changed cells
	 */
	public void draw(BitSet changed) {
		draw(changed, -1, -1);
	}

	/**
	 * Draw the grid with data.
	 * <br><br>
	 * The cell which is colored in light yellow means that it can be eliminated or solved, and cells which are colored in pink cause this.
	 *
	 * @param changed the changed cells
	 * @param row the row
	 * @param column the column
	 */
	public void draw(BitSet changed, int row, int column) {
		drawGrid(); // draw grid

		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		BitSet dependency = new BitSet(81);
		if (row >= 0 && column >= 0 && clue[row * 9 + column] == 0 && solution[row * 9 + column] != 0) {
			int xc = getCoordinate(column);
			int yc = getCoordinate(row);
			g.setColor(ELIMINATED_COLOR);
			g.fillRect(xc, yc, GRID_SIZE, GRID_SIZE);

			DLX dlx = new DLX();
			dependency = dlx.getDependency(clue, row * 9 + column);
			for (int i=0; i<9; i++) {
				for (int j=0; j<9; j++) {
					if (dependency.get(i * 9 + j)) {
						xc = getCoordinate(j);
						yc = getCoordinate(i);
						g.setColor(DEPENDENCY_COLOR);
						g.fillRect(xc, yc, GRID_SIZE, GRID_SIZE);
					}
				}
			}
		}

		g.setFont(CLUE_FONT);
		FontMetrics metrics = g.getFontMetrics();

		for (int i=0; i<9; i++) {
			for (int j=0; j<9; j++) {
				int target = i * 9 + j;

				if (!dependency.get(target)) {
					if (changed.get(target)) {
						int xc = getCoordinate(j);
						int yc = getCoordinate(i);
						g.setColor(ELIMINATED_COLOR);
						g.fillRect(xc, yc, GRID_SIZE, GRID_SIZE);
					} else if (mark.get(target)) {
						int xc = getCoordinate(j);
						int yc = getCoordinate(i);
						g.setColor(MARK_COLOR);
						g.fillRect(xc, yc, GRID_SIZE, GRID_SIZE);
					}
				}

				if (clue[target] != 0) {
					int xc = getCoordinate(j) + (GRID_SIZE - metrics.stringWidth(Integer.toString(clue[target]))) / 2;
					int yc = getCoordinate(i) + (GRID_SIZE + metrics.getAscent()) / 2;
					g.setColor(CLUE_COLOR);
					g.drawString(Integer.toString(clue[target]), xc, yc);
				} else if (showSol && clue[target] == 0 && solution[target] != 0) {
					int xc = getCoordinate(j) + (GRID_SIZE - metrics.stringWidth(Integer.toString(solution[target]))) / 2;
					int yc = getCoordinate(i) + (GRID_SIZE + metrics.getAscent()) / 2;
					g.setColor(SOLUTION_COLOR);
					g.drawString(Integer.toString(solution[target]), xc, yc);
				}
			}
		}
		repaint();
	}

	public void changeShowSol() {
		showSol = !showSol;
		draw();
	}
	
	public int[] getSolution() {
		return solution;
	}
	
	public void switchMark(int target) {
		if (mark.get(target)) {
			mark.clear(target);
		} else {
			mark.set(target);
		}
		draw();
	}
	
	public void clear() {
		mark.clear();
		draw();
	}

	// unused method
	public void mouseClicked(MouseEvent e) {}

	// unused method
	public void mouseEntered(MouseEvent e) {}

	// unused method
	public void mouseExited(MouseEvent e) {}

	/**
	 * Launched when the mouse button is pressed.
	 *
	 * @param e the mouse event
	 */
	public void mousePressed(MouseEvent e) {
		final int x = e.getX();
		final int y = e.getY();

		int row = 0, column = 0;
		boolean flag = true;

		// judge the clicked column
		for (int i = 0; i < 9; i++) {
			if (getCoordinate(i) <= x && x < getCoordinate(i) + GRID_SIZE) {
				column = i;
				flag = false;
			}
		}
		if (flag) {
			return;
		}
		// judge the clicked row
		flag = true;
		for (int i = 0; i < 9; i++) {
			if (getCoordinate(i) <= y && y < getCoordinate(i) + GRID_SIZE) {
				row = i;
				flag = false;
			}
		}
		if (flag) {
			return;
		}

		// draw dependency
		if (e.getModifiersEx() == InputEvent.BUTTON2_DOWN_MASK) {
			draw(row, column);
		} else if (e.getModifiersEx() == InputEvent.BUTTON1_DOWN_MASK) {
			switchMark(row * 9 + column);
			canvas.switchMark(row * 9 + column);
		}
	}

	/**
	 * Launched when the mouse button is released.
	 *
	 * @param e the mouse event
	 */
	public void mouseReleased(MouseEvent e) {
		draw(); // erase dependency lighting
	}

}
