/*
 * Finds hidden singles in blocks: a digit that is a candidate in exactly one cell of a 3x3 block.
 * The candidate array is indexed row*9+column, and bits 0 to 8 are the digit indexes. Each block
 * and digit pair yields at most one result.
 */
package sudoku.logic.strategy;

import java.util.BitSet;
import java.util.Vector;

import sudoku.logic.CellWithDigit;

public class HiddenSinglesBlock extends ObviousStrategy {

	@Override
	public Vector<CellWithDigit> apply(BitSet[] candidate) {
		Vector<CellWithDigit> hiddens = new Vector<CellWithDigit>();

		
		for(int block=0; block<9; block++){
			// Block 4 gives rows 3 to 5 and columns 3 to 5.
			int startRow = (block/3) * 3, endRow = startRow + 3;
			int startColumn = (block % 3) * 3, endColumn = startColumn + 3;
			for(int digit=0; digit<9;digit++){
				int sum = 0;
				CellWithDigit hidden = null;
				for(int row=startRow;row<endRow;row++){
					for(int column=startColumn; column<endColumn;column++){
						if(candidate[row * 9 + column].get(digit)){
							// Overwritten on every hit, so when sum ends at 1 it holds the single
							// matching cell.
							hidden = new CellWithDigit(row, column, digit);
							sum++;
						}
					}
				}
				if(sum==1){
					hiddens.add(hidden);
				}
			}
		}
		

		return hiddens;
	}
	
	@Override
	public int getScore() {
		return 1;
	}

	@Override
	public String getName() {
		return "Hidden Singles (block)";
	}
}
