package sudoku.constructor.gui;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

import sudoku.SudokuMethods;
import sudoku.gui.SudokuPanel;

public class ConstructorPanel extends SudokuPanel {

    private static final int MARGIN = 10;

    private ConstructorCanvas canvas;
    private MiniCanvas mini;
    private JLabel marked;
    private JLabel[] replace;
    private JCheckBox showSol;
    
    private JButton undo;
    private JButton redo;
    private Stack<String> undoStack;
    private Stack<String> redoStack;
    
    public ConstructorPanel(int width, int height) {
        
        undoStack = new Stack<String>();
        redoStack = new Stack<String>();
        
        int tmpWidth = 0;
        int tmpHeight = 0;
        
        canvas = new ConstructorCanvas(this);
        canvas.setLocation(tmpWidth, tmpHeight);
        add(canvas);
        
        mini = new MiniCanvas(canvas);
        tmpWidth = tmpWidth + MARGIN + canvas.getWidth();
        tmpHeight = (canvas.getHeight() - mini.getHeight()) / 2;
        mini.setLocation(tmpWidth, tmpHeight);
        add(mini);
        canvas.setMini(mini);
        
        marked = new JLabel("88");
        marked.setSize(marked.getPreferredSize());
        tmpHeight = tmpHeight + MARGIN + mini.getHeight();
        marked.setLocation(tmpWidth, tmpHeight);
        add(marked);
        marked.setText("0");
        
        showSol = new JCheckBox("Show Solution", true);
        showSol.setBackground(BACKGROUND);
        showSol.setSize(showSol.getPreferredSize());
        tmpHeight = tmpHeight + MARGIN + marked.getHeight();
        showSol.setLocation(tmpWidth, tmpHeight);
        showSol.addActionListener(new ShowSolutionChanged());
        add(showSol);
        
        // clue count label
        clue.setText("0-clue, Difficulty: ?");
        clue.setSize(clue.getPreferredSize());
        tmpWidth = MARGIN;
        tmpHeight = MARGIN + canvas.getHeight();
        clue.setLocation(tmpWidth, tmpHeight);
        add(clue);
        
        // "Problem:" label
        JLabel problemLabel = new JLabel("Problem:");
        problemLabel.setSize(problemLabel.getPreferredSize());
        tmpWidth = MARGIN;
        tmpHeight = tmpHeight + MARGIN + clue.getHeight();
        problemLabel.setLocation(tmpWidth, tmpHeight);
        add(problemLabel);
        
        // problem input field
        tmpWidth = tmpWidth + MARGIN + problemLabel.getWidth();
        problem.setLocation(tmpWidth, tmpHeight);
        add(problem);
        setProblem(canvas.getProblem());
        
        // "Input" button
        tmpWidth = tmpWidth + MARGIN + problem.getWidth();
        input.setLocation(tmpWidth, tmpHeight);
        input.addActionListener(new InputAction());
        add(input);
        
        // adjust the height of the problem input field
        problem.setSize(problem.getPreferredSize().width, input.getHeight());
        problemLabel.setLocation(problemLabel.getX(), problemLabel.getY() + (input.getHeight() - problemLabel.getHeight())/ 2);
        
        // "Clear" button
        clear.addActionListener(new ClearAction());
        tmpWidth = tmpWidth + MARGIN + input.getWidth();
        clear.setLocation(tmpWidth, tmpHeight);
        add(clear);
        
        // "Rotate" button
        rotate.addActionListener(new RotateAction());
        tmpWidth = tmpWidth + MARGIN + clear.getWidth();
        rotate.setLocation(tmpWidth, tmpHeight);
        add(rotate);
        
        JLabel solutionLabel = new JLabel("Solution:");
        solutionLabel.setSize(solutionLabel.getPreferredSize());
        tmpWidth = MARGIN;
        tmpHeight = tmpHeight + MARGIN + problem.getHeight();
        solutionLabel.setLocation(tmpWidth, tmpHeight);
        add(solutionLabel);
        
        // solution field
        tmpWidth = tmpWidth + MARGIN + solutionLabel.getWidth();
        solution.setLocation(tmpWidth, tmpHeight);
        solution.setText(canvas.getSolution());
        add(solution);
        
        //"Undo" button
        undo = new JButton("Undo");
        undo.setEnabled(false);
        tmpWidth = tmpWidth + MARGIN + solution.getWidth();
        undo.addActionListener(new UndoAction());
        undo.setLocation(tmpWidth, tmpHeight);
        undo.setSize(undo.getPreferredSize());
        add(undo);
        
        // adjust the height of the solution field
        solution.setSize(solution.getWidth(), undo.getHeight());
        solutionLabel.setLocation(solutionLabel.getX(), solutionLabel.getY() + (undo.getHeight() - solutionLabel.getHeight())/ 2);
        
        // "Redo" button
        redo = new JButton("Redo");
        redo.setEnabled(false);
        tmpWidth = tmpWidth + MARGIN + undo.getWidth();
        redo.addActionListener(new RedoAction());
        redo.setLocation(tmpWidth, tmpHeight);
        redo.setSize(redo.getPreferredSize());
        add(redo);
        
        JLabel replaceLabel = new JLabel("Replace: ");
        replaceLabel.setSize(replaceLabel.getPreferredSize());
        tmpWidth = MARGIN;
        tmpHeight = tmpHeight + MARGIN + solution.getHeight();
        replaceLabel.setLocation(tmpWidth, tmpHeight);
        add(replaceLabel);
        
        replace = new JLabel[9];
        for (int i = 0; i < 9; i++) {
            replace[i] = new JLabel(" " + (i + 1) + " ");
            replace[i].setFont(REPLACE_FONT);
            replace[i].setBackground(REPLACE_BACK);
            replace[i].setForeground(Color.white);
            replace[i].setTransferHandler(new ReplaceTransferHandler(i + 1));
            replace[i].addMouseListener(new DragAction());
            replace[i].setName(Integer.toString(i + 1));
            replace[i].setOpaque(true);
            replace[i].setSize(replace[i].getPreferredSize());
            if (i == 0) {
                tmpWidth = tmpWidth + replaceLabel.getWidth() + MARGIN;
            } else {
                tmpWidth = tmpWidth + replace[i-1].getWidth() + MARGIN;
            }
            replace[i].setLocation(tmpWidth, tmpHeight);
            add(replace[i]);
        }
        
        tmpWidth = MARGIN;
        tmpHeight = tmpHeight + MARGIN + replaceLabel.getHeight();
        status.setLocation(tmpWidth, tmpHeight);
        add(status);
        setStatus("This is Sudoku Constructor.");
    }
    
    public void setDifficulty(int difficulty) {
        String cl = clue.getText().split(",")[0];
        if (difficulty == Integer.MAX_VALUE) {
            clue.setText(cl + ", Difficulty: ?");  
        } else {
            clue.setText(cl + ", Difficulty: " + difficulty);
        }
        clue.setSize(clue.getPreferredSize());
    }

    public void setClue(int number) {
        clue.setText(number + "-clue");
        clue.setSize(clue.getPreferredSize());
    }

    public void setDisabled() {
        input.setEnabled(false);
        clear.setEnabled(false);
        problem.setEditable(false);
    }
    
    public void setEnabled() {
        input.setEnabled(true);
        clear.setEnabled(true);
        problem.setEditable(true);
    }
    
    public void incrementMark() {
        marked.setText(Integer.toString(Integer.parseInt(marked.getText()) + 1));
    }
    
    public void decrementMark() {
        marked.setText(Integer.toString(Integer.parseInt(marked.getText()) - 1));
    }

    private class ClearAction implements ActionListener {
        
        public void actionPerformed(ActionEvent event) {
            canvas.clear();
            mini.clear();
            marked.setText("0");
        }
        
    }

    private class InputAction implements ActionListener{
        
        public void actionPerformed(ActionEvent event) {
            problem.setText(problem.getText().replace('.', '0'));
            if (SudokuMethods.checkProblem(problem.getText())) {
                setProblem(problem.getText());
                int sum = 0;
                for (int i = 0; i < 81; i++) {
                    if (problem.getText().charAt(i) != '0') {
                        sum++;
                    }
                }
                setClue(sum);
                canvas.setProblem(problem.getText());
            } else {
                setStatus("Invalid Problem.");
            }
        }
        
    }
    
    @Override
    public void setProblem(String problem) {
        if (undoStack.empty() || !undoStack.peek().equals(problem)) {
            undoStack.push(problem);
            if (redo != null) {
                redo.setEnabled(false);
                redoStack = new Stack<String>();
            }
        }
        if (undoStack.size() > 1) {
            undo.setEnabled(true);
        }
        this.problem.setText(problem);
    }
    
    private class DragAction implements MouseListener{

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            ((JLabel) e.getComponent()).getTransferHandler().exportAsDrag((JLabel) e.getComponent(), e, TransferHandler.COPY);
        }

        public void mouseReleased(MouseEvent e) {
        }
        
    }
    
    public class ReplaceTransferHandler extends TransferHandler {

        private int to;
        
        /**
         * Constructs a drag handler that replaces a dropped number with the given one.
         * 
         * @param to the number that replaces the dropped one
         */
        public ReplaceTransferHandler(int to) {
            super("name");
            this.to = to;
        }

        protected Transferable createTransferable(JComponent c) {
            return new StringSelection(Integer.toString(to));
        }

        public boolean canImport(JComponent c, DataFlavor[] flavors) {
            for (DataFlavor flavor : flavors) {
                if (DataFlavor.stringFlavor.equals(flavor)) {
                    return true;
                }
            }
            return false;
        }

        public boolean importData(JComponent c, Transferable t) {
            if (canImport(c, t.getTransferDataFlavors())) {
                try {
                    int from = Integer.parseInt((String)t.getTransferData(DataFlavor.stringFlavor));
                    canvas.replace(from, to);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        
    }
    
    private class ShowSolutionChanged implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            mini.changeShowSol();
        }
        
    }
    
    private class RotateAction implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            canvas.rotate();
        }
        
    }
    
    private class UndoAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            redoStack.push(undoStack.pop());
            problem.setText(undoStack.peek());
            int sum = 0;
            for (int i = 0; i < 81; i++) {
                if (problem.getText().charAt(i) != '0') {
                    sum++;
                }
            }
            setClue(sum);
            canvas.setProblem(problem.getText());
            redo.setEnabled(true);
            if (undoStack.size() == 1) {
                undo.setEnabled(false);
            }
        }
        
    }

    private class RedoAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            String r = redoStack.pop();
            undoStack.push(r);
            problem.setText(r);
            int sum = 0;
            for (int i = 0; i < 81; i++) {
                if (problem.getText().charAt(i) != '0') {
                    sum++;
                }
            }
            setClue(sum);
            canvas.setProblem(r);
            undo.setEnabled(true);
            if (redoStack.empty()) {
                redo.setEnabled(false);
            }
        }
        
    }

}
