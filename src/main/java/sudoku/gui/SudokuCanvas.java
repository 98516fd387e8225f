/*
 * Draws an editable 9x9 sudoku grid into an off-screen image and copies it to the panel on each
 * paint. Keys and left mouse presses move a cursor and enter clues, each change redrawing only
 * that cell in the image and reporting the clue count and problem string to the parent
 * SudokuPanel. Clues live in clue, and solution holds digits drawn in red when editing is locked.
 * The image is created on the first paint, so the drawing methods need that paint or draw() to
 * have run before them.
 */
package sudoku.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import sudoku.SudokuMethods;

public class SudokuCanvas extends JPanel implements KeyListener,MouseListener,MouseMotionListener
{

	public static final int MARGIN            = 10;
	public static final int LINE_WIDTH        = 1;
	public static final int BOLD_LINE_WIDTH   = 3;
	public static final int GRID_SIZE         = 48;
	/**
	 * Nine 48-pixel cells, four bold 3-pixel lines, six thin 1-pixel lines and two 10-pixel
	 * margins give 470 pixels.
	 */
	public static final int CANVAS_SIZE       = GRID_SIZE*9 + BOLD_LINE_WIDTH*4 + LINE_WIDTH*6 + MARGIN*2;

	public static final Color BACKGROUND      = Color.white;
	public static final Color LINE_COLOR      = Color.black;
	public static final Color CLUE_COLOR      = Color.black;
	public static final Color SOLUTION_COLOR  = Color.red  ;
	public static final Color CANDIDATE_COLOR = Color.blue ;
	public static final Color CURSOR_COLOR    = Color.blue ;

	public static final Font  NUMBER_FONT     = new Font("Serif",Font.ITALIC,24);
    public static final Font  CANDIDATE_FONT  = new Font("Serif",Font.ITALIC,10);

	/**
	 * Read only on the first paint, to decide whether the cursor is drawn with the fresh grid.
	 */
	public static boolean useCursor = true;

	/**
	 * Row-major, indexed row*9+column; 0 is empty, 1-9 a digit, and -1 is drawn and serialized as
	 * "*".
	 */
	protected int []clue;
	protected int []solution;
	protected SudokuPanel main; // 親コンポーネント

	/**
	 * Off-screen buffer that all drawing goes to; paintComponent only copies it to the screen.
	 */
	protected BufferedImage image;
	protected int row;    // 現在カーソルが位置している行番号
	protected int column; // 同、列番号

	private int cursorPosition;
	/**
	 * When false, clue input, cursor moves and mouse selection are ignored.
	 */
	private boolean editable;

	public SudokuCanvas(SudokuPanel main )
	{
		this.setSize( CANVAS_SIZE, CANVAS_SIZE );
		this.setFocusable( true ); // キーイベントの検出のため
		this.addKeyListener( this );
		this.addMouseListener( this );
		this.addMouseMotionListener( this );

		this.clue     = new int[81];
		this.solution = new int[81];
		this.column   = 0;
		this.row      = 0;
		this.editable = true;

        this.main = main;
	}

	public void draw()
	{
		drawGrid();
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Built lazily on the first paint; later paints reuse the image, so grid, digits and
		// cursor persist between repaints.
		if (image == null)
		{
			this.draw();
			if(useCursor)
			{
				this.setCursor();
			}
		}
		Graphics2D g2d = (Graphics2D)g;
		g2d.drawImage(image,null,0,0);
	}

	private void drawGrid()
	{
		// Replaces the buffer with a blank grid, discarding any digits drawn before.
		this.image = new BufferedImage(CANVAS_SIZE,CANVAS_SIZE,
									   BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = image.createGraphics();

		g.setBackground(BACKGROUND);
		g.clearRect(0,0,CANVAS_SIZE,CANVAS_SIZE);

		g.setColor(LINE_COLOR);

		// A bold top edge, then one line under each row, bold after rows 2, 5 and 8 to mark the
		// boxes; the vertical lines below follow the same pattern.
		g.fillRect(MARGIN,MARGIN,
				   CANVAS_SIZE - MARGIN*2,BOLD_LINE_WIDTH);
		g.fillRect(MARGIN,getCoordinate(0) + GRID_SIZE,
				   CANVAS_SIZE - MARGIN*2,LINE_WIDTH);
		g.fillRect(MARGIN,getCoordinate(1) + GRID_SIZE,
				   CANVAS_SIZE - MARGIN*2,LINE_WIDTH);
		g.fillRect(MARGIN,getCoordinate(2) + GRID_SIZE,
				   CANVAS_SIZE - MARGIN*2,BOLD_LINE_WIDTH);
		g.fillRect(MARGIN,getCoordinate(3) + GRID_SIZE,
				   CANVAS_SIZE - MARGIN*2,LINE_WIDTH);
		g.fillRect(MARGIN,getCoordinate(4) + GRID_SIZE,
				   CANVAS_SIZE - MARGIN*2,LINE_WIDTH);
		g.fillRect(MARGIN,getCoordinate(5) + GRID_SIZE,
				   CANVAS_SIZE - MARGIN*2,BOLD_LINE_WIDTH);
		g.fillRect(MARGIN,getCoordinate(6) + GRID_SIZE,
				   CANVAS_SIZE - MARGIN*2,LINE_WIDTH);
		g.fillRect(MARGIN,getCoordinate(7) + GRID_SIZE,
				   CANVAS_SIZE - MARGIN*2,LINE_WIDTH);
		g.fillRect(MARGIN,getCoordinate(8) + GRID_SIZE,
				   CANVAS_SIZE - MARGIN*2,BOLD_LINE_WIDTH);

		g.fillRect(MARGIN,MARGIN,
				   BOLD_LINE_WIDTH,CANVAS_SIZE - MARGIN*2);
		g.fillRect(getCoordinate(0) + GRID_SIZE,MARGIN,
				   LINE_WIDTH,CANVAS_SIZE - MARGIN*2);
		g.fillRect(getCoordinate(1) + GRID_SIZE,MARGIN,
				   LINE_WIDTH,CANVAS_SIZE - MARGIN*2);
		g.fillRect(getCoordinate(2) + GRID_SIZE,MARGIN,
				   BOLD_LINE_WIDTH,CANVAS_SIZE - MARGIN*2);
		g.fillRect(getCoordinate(3) + GRID_SIZE,MARGIN,
				   LINE_WIDTH,CANVAS_SIZE - MARGIN*2);
		g.fillRect(getCoordinate(4) + GRID_SIZE,MARGIN,
				   LINE_WIDTH,CANVAS_SIZE - MARGIN*2);
		g.fillRect(getCoordinate(5) + GRID_SIZE,MARGIN,
				   BOLD_LINE_WIDTH,CANVAS_SIZE - MARGIN*2);
		g.fillRect(getCoordinate(6) + GRID_SIZE,MARGIN,
				   LINE_WIDTH,CANVAS_SIZE - MARGIN*2);
		g.fillRect(getCoordinate(7) + GRID_SIZE,MARGIN,
				   LINE_WIDTH,CANVAS_SIZE - MARGIN*2);
		g.fillRect(getCoordinate(8) + GRID_SIZE,MARGIN,
				   BOLD_LINE_WIDTH,CANVAS_SIZE - MARGIN*2);
		return;
	}

	private void setCursor()
	{
		Graphics2D g = this.image.createGraphics();
		g.setColor(CURSOR_COLOR);
		drawCursor( g );
		return;
	}

	/**
	 * Erases by repainting the same brackets in the background colour, so it must run before row
	 * or column change.
	 */
	private void deleteCursor()
	{
		Graphics2D g = this.image.createGraphics();
		g.setColor(BACKGROUND);
		drawCursor( g );
		return;
	}

	/**
	 * Draws an L-shaped bracket of two 12-by-3 bars in each of the cell's four corners, inset by
	 * cursorPosition.
	 */
	private void drawCursor(Graphics2D g)
	{
		int length = 12;
		int width = 3;

		g.fillRect(getCoordinate(column) + cursorPosition,
				   getCoordinate(row   ) + cursorPosition, length, width);
		g.fillRect(getCoordinate(column) + cursorPosition,
				   getCoordinate(row   ) + cursorPosition, width, length);
		g.fillRect(getCoordinate(column) - cursorPosition + GRID_SIZE - length,
				   getCoordinate(row   ) + cursorPosition, length, width);
		g.fillRect(getCoordinate(column) - cursorPosition + GRID_SIZE - width,
				   getCoordinate(row   ) + cursorPosition, width, length);
		g.fillRect(getCoordinate(column) + cursorPosition,
				   getCoordinate(row   ) - cursorPosition + GRID_SIZE - width, length, width);
		g.fillRect(getCoordinate(column) + cursorPosition,
				   getCoordinate(row   ) - cursorPosition + GRID_SIZE - length, width, length);
		g.fillRect(getCoordinate(column) - cursorPosition + GRID_SIZE - length,
				   getCoordinate(row   ) - cursorPosition + GRID_SIZE - width, length, width);
		g.fillRect(getCoordinate(column) - cursorPosition + GRID_SIZE - width,
				   getCoordinate(row   ) - cursorPosition + GRID_SIZE - length, width, length);

		return;
	}

	private void drawSolution()
	{
		Graphics2D g = this.image.createGraphics();
		g.setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		for (int i = 0; i < 9; i++ )
		{
			for (int j = 0; j < 9; j++ )
			{
				int target = i*9 + j;
				// Only cells whose clue is exactly 0 get the solution digit; clue and "*" cells
				// are left as drawn.
				if(clue[target] == 0)
				{
					g.setColor(BACKGROUND);
					g.fillRect( getCoordinate(j), getCoordinate(i),
								GRID_SIZE, GRID_SIZE );

					g.setColor(SOLUTION_COLOR);
					g.setFont(NUMBER_FONT);
					FontMetrics metrics = g.getFontMetrics();
					// Centres the text: a 12-pixel-wide string starts (48-12)/2 = 18 pixels into
					// the cell, and the baseline sits at (48 + ascent)/2.
					int xc = getCoordinate(j) + (GRID_SIZE - metrics.stringWidth(Integer.toString(solution[target])))/2;
					int yc = getCoordinate(i) + (GRID_SIZE + metrics.getAscent())/2;
					g.drawString(Integer.toString( solution[target] ), xc, yc);
				}
			}
		}
		this.repaint();
	}

	public void setIneditable(boolean drawSolution)
	{
		this.editable = false;
		this.deleteCursor();
        if(drawSolution)
            this.drawSolution();
        this.repaint();
	}

	public void setEditable()
	{
		this.editable = true;
		this.setCursor();
	}

    public int getCoordinate(int arg)
    {
		// Top-left pixel inside cell row or column arg, counting the margin and every line before
		// it; 3 gives 10+6+2+144 = 162, and values outside 0-8 give -1.
		switch(arg)
		{
			case 0: return MARGIN + BOLD_LINE_WIDTH;
			case 1: return MARGIN + BOLD_LINE_WIDTH + LINE_WIDTH + GRID_SIZE;
			case 2: return MARGIN + BOLD_LINE_WIDTH + 2*LINE_WIDTH + 2*GRID_SIZE;
			case 3: return MARGIN + 2*BOLD_LINE_WIDTH + 2*LINE_WIDTH + 3*GRID_SIZE;
			case 4: return MARGIN + 2*BOLD_LINE_WIDTH + 3*LINE_WIDTH + 4*GRID_SIZE;
			case 5: return MARGIN + 2*BOLD_LINE_WIDTH + 4*LINE_WIDTH + 5*GRID_SIZE;
			case 6: return MARGIN + 3*BOLD_LINE_WIDTH + 4*LINE_WIDTH + 6*GRID_SIZE;
			case 7: return MARGIN + 3*BOLD_LINE_WIDTH + 5*LINE_WIDTH + 7*GRID_SIZE;
			case 8:	return MARGIN + 3*BOLD_LINE_WIDTH + 6*LINE_WIDTH + 8*GRID_SIZE;
			default:return -1;
		}
    }

	protected void setClue(int number)
	{
		if(this.editable)
		{
			int target = row*9 + column;
			this.clue[target] = number;
			Graphics2D g = image.createGraphics();
			g.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			g.setColor(BACKGROUND);
			g.fillRect( getCoordinate(column), getCoordinate(row),
						GRID_SIZE, GRID_SIZE );

			if(this.clue[target] != 0)
			{
				String draw = this.clue[target] != -1 ? Integer.toString( this.clue[target] ) : "*";
				g.setColor(CLUE_COLOR);
				g.setFont(NUMBER_FONT);
				FontMetrics metrics = g.getFontMetrics();
				int xc = getCoordinate(column) + (GRID_SIZE - metrics.stringWidth(draw))/2;
				int yc = getCoordinate(row) + (GRID_SIZE + metrics.getAscent())/2;
				g.drawString(draw, xc, yc);
			}
			// The cell fill wiped the cursor brackets, so they are drawn again.
			this.setCursor();
            // Reports after every single change, so setProblem triggers 81 reports.
            main.setClue(SudokuMethods.getClueNumber(this.getProblem()));
            main.setProblem(this.getProblem());
		}
	}

	private void setRowColumn( int row, int column )
	{
		this.setRowColumn( row, column, true );
		return;
	}

	/**
	 * Erases the cursor at the old cell before moving; repaint false lets batch callers paint once
	 * at the end.
	 */
	private void setRowColumn( int row, int column, boolean repaint )
	{
		if(this.editable)
		{
			this.deleteCursor();
			this.column = column;
			this.row    = row   ;
			this.setCursor();
			if(repaint)
				this.repaint();
		}
		return;
	}

    /**
     * One character per cell as long as every clue is 0-9 or -1.
     */
    public String getProblem()
    {
        StringBuffer str = new StringBuffer();
        for(int i = 0; i < 9*9; i++)
            str.append( this.clue[i] != -1 ? Integer.toString( this.clue[i] ) : "*" );
        return str.toString();
    }

    public void setProblem( String problem, boolean showStatus )
    {
        // SudokuMethods.checkProblemForMaker must accept the string before any cell changes.
        if( !SudokuMethods.checkProblemForMaker( problem ) )
        {
            this.main.setStatus( "Invalid problem." );
            return;
        }
        // Saves the cursor, since filling walks it over every cell, and puts it back afterwards.
        int column = this.column;
        int row    = this.row   ;
        for( int i = 0; i < 9; i++ )
            for( int j = 0; j < 9; j++ )
            {
                // When not editable, setRowColumn and setClue do nothing, so the grid stays
                // unchanged.
                this.setRowColumn( i, j, false );
				if( problem.charAt( i*9 + j ) == '*' )
                    this.setClue( -1 );
				else
                    this.setClue( Character.getNumericValue( problem.charAt( i*9 + j ) ) );
            }
        if( showStatus )
            this.main.setStatus( "Set input data." );
        this.setRowColumn( row, column );
        return;
    }

	public String getSolution()
	{
		StringBuffer str = new StringBuffer();
		for(int i=0;i<9*9;i++)
			str.append(Integer.toString(this.solution[i]));
		return str.toString();
	}

	/**
	 * Each character must give 0-9; getNumericValue gives -1 for a non-digit and 10 for 'a', both
	 * rejected, but entries before a bad character are already overwritten.
	 */
	public void setSolution(String solution)
	{
		if(solution.length()!=81)
		{
			this.main.setStatus("Invalid solution.");
			return;
		}
		for(int i=0;i<81;i++)
		{
			if(Character.getNumericValue(solution.charAt(i)) < 0 || 9 < Character.getNumericValue(solution.charAt(i)))
			{
				this.main.setStatus("Invalid solution.");
				return;
			}
			this.solution[i]=Character.getNumericValue(solution.charAt(i));
		}
	}

    /**
     * Copies the first 81 values, so sol needs at least 81 entries.
     */
    public void setSolution(int[] sol)
    {
        for(int i=0;i<81;i++)
            this.solution[i]=sol[i];
    }

	public void keyPressed(KeyEvent arg)
	{
		// Taken only when Ctrl is the sole modifier: Ctrl+B/F/N/P move and Ctrl+D/H clear the
		// cell.
		if( arg.getModifiers() == KeyEvent.CTRL_MASK )
		{
			switch (arg.getKeyCode())
			{
				case KeyEvent.VK_B:     moveLeft ();	break;
				case KeyEvent.VK_D:     setClue(0); repaint();	break;
				case KeyEvent.VK_F:     moveRight();	break;
				case KeyEvent.VK_H:     setClue(0); repaint();	break;
				case KeyEvent.VK_N:     moveDown();		break;
				case KeyEvent.VK_P:     moveUp();		break;
				default:
					break;
			}
		}
		else
		{
			// Any other modifier state: arrows, keypad arrows and h/j/k/l move, while Backspace,
			// Delete and x clear.
			switch (arg.getKeyCode())
			{
				case KeyEvent.VK_UP:    moveUp   ();	break;
				case KeyEvent.VK_DOWN:  moveDown ();	break;
				case KeyEvent.VK_LEFT:  moveLeft ();	break;
				case KeyEvent.VK_RIGHT: moveRight();	break;
				case KeyEvent.VK_H:     moveLeft ();	break;
				case KeyEvent.VK_J:     moveDown ();	break;
				case KeyEvent.VK_K:     moveUp   ();	break;
				case KeyEvent.VK_L:     moveRight();	break;
				case KeyEvent.VK_KP_UP:    moveUp   ();	break;
				case KeyEvent.VK_KP_DOWN:  moveDown ();	break;
				case KeyEvent.VK_KP_LEFT:  moveLeft ();	break;
				case KeyEvent.VK_KP_RIGHT: moveRight();	break;
				case KeyEvent.VK_BACK_SPACE:
				case KeyEvent.VK_DELETE:
				case KeyEvent.VK_X:
					setClue(0); repaint();	break;
				default:
					break;
			}
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent arg)
	{
		// Digit characters 1-9 set the clue at the cursor and '0' clears it; ignored when Ctrl is
		// the sole modifier.
		if (arg.getModifiers() != KeyEvent.CTRL_MASK)
		{
			switch (arg.getKeyChar())
			{
				case '0':
					setClue(0); repaint();	break;
				case '1':
					setClue(1); repaint();	break;
				case '2':
					setClue(2); repaint();	break;
				case '3':
					setClue(3); repaint();	break;
				case '4':
					setClue(4); repaint();	break;
				case '5':
					setClue(5); repaint();	break;
				case '6':
					setClue(6); repaint();	break;
				case '7':
					setClue(7); repaint();	break;
				case '8':
					setClue(8); repaint();	break;
				case '9':
					setClue(9); repaint();	break;
				default:
					break;
			}
		}
	}

	private void moveLeft()
	{
		// Wraps in reading order: column 0 goes to column 8 of the row above, and (0,0) to (8,8).
		if( this.column == 0 )
		{
			if( this.row == 0 )
				this.setRowColumn(8, 8);
			else
				this.setRowColumn(row -1, 8);
		}
		else
			this.setRowColumn(row, column -1);
	}

	private void moveRight()
	{
		// Column 8 goes to column 0 of the next row, and (8,8) to (0,0).
		if( this.column == 8 )
		{
			if( this.row == 8 )
				this.setRowColumn(0, 0);
			else
				this.setRowColumn(row + 1, 0);
		}
		else
			this.setRowColumn(row, column + 1);
	}

	private void moveUp   ()
	{
		// Wraps by columns: row 0 goes to row 8 of the column to the left, and (0,0) to (8,8).
		if( this.row == 0 )
		{
			if( this.column == 0 )
				this.setRowColumn(8, 8);
			else
				this.setRowColumn(8, column - 1);
		}
		else
			this.setRowColumn(row -1, column);
	}

	private void moveDown ()
	{
		// Row 8 goes to row 0 of the next column, and (8,8) to (0,0).
		if( this.row == 8 )
		{
			if( this.column == 8 )
				this.setRowColumn(0, 0);
			else
				this.setRowColumn(0, column + 1);
		}
		else
			this.setRowColumn(row + 1, column);
	}

	public void mouseClicked(MouseEvent arg)
	{
		// Clicking gives the canvas keyboard focus so key events reach it.
		this.requestFocus();
	}

	public void mousePressed(MouseEvent arg)
	{
		// Only the left button alone, with no modifier keys held, selects a cell; dragging does
		// the same.
		if( this.editable && ( arg.getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK ) )
			this.mouseMove(arg);
	}
	public void mouseDragged(MouseEvent arg)
	{
		if( this.editable && ( arg.getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK ) )
			this.mouseMove(arg);
	}

	/**
	 * Maps a pixel to the cell containing it; points on lines or margins match no cell and are
	 * ignored, so y=61 lies between row 0 (13-60) and row 1 (62-109).
	 */
	private void mouseMove(MouseEvent arg)
	{
		int row    = -1;
		int column = -1;
		for( int i = 0; i < 9; i++ )
		{
			if( this.getCoordinate(i) <= arg.getY() && arg.getY() < this.getCoordinate(i) + GRID_SIZE )
				row    = i;
			if( this.getCoordinate(i) <= arg.getX() && arg.getX() < this.getCoordinate(i) + GRID_SIZE )
				column = i;
		}
		if( row == -1 || column == -1 )
			return;
		this.setRowColumn( row, column );
	}

	public void mouseEntered(MouseEvent arg)
	{
	}

	public void mouseExited(MouseEvent arg)
	{
	}

	public void mouseMoved(MouseEvent arg)
	{
	}

	public void mouseReleased(MouseEvent arg)
	{
	}

    public void clear()
    {
        // Runs regardless of editable; draw() then builds a blank grid and zero clues are
        // reported.
        for( int i = 0; i < 9*9; i++ )
            this.clue[i] = 0;
        this.draw();
        this.setCursor();
        this.repaint();
        this.main.setClue(0);
        this.main.setStatus( "Clear all." );
        this.main.setProblem( this.getProblem() );
        return;
    }
}
