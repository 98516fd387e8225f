package sudoku.logic.strategy;

import java.util.BitSet;
import java.util.Vector;

import sudoku.logic.CellWithDigit;

/**
 * Finds hidden singles along lines: a digit that is a candidate in exactly one cell of a row, then
 * of a column. The candidate array is indexed row*9+column, and bits 0 to 8 are the digits. The
 * same cell and digit is added twice when it is the only place for that digit in both its row and
 * its column.
 */
public class HiddenSinglesRowColumn extends ObviousStrategy {

	@Override
	public Vector<CellWithDigit> apply(BitSet[] candidate) {
		Vector<CellWithDigit> hiddens = new Vector<CellWithDigit>();

		
		for(int row=0; row<9; row++){
			for(int digit=0; digit<9;digit++){
				int sum = 0;
				CellWithDigit hidden = null;
				for(int column=0; column<9; column++){
					if(candidate[row * 9 + column].get(digit)){
						// Replaced on each match; it only counts when exactly one cell matched.
						hidden = new CellWithDigit(row, column, digit);
						sum++;
					}
				}
				if(sum==1){
					hiddens.add(hidden);
				}
			}
		}
		// Column pass: the same count as the row pass with the loops swapped, appending after all
		// row results.
		for(int column=0; column<9; column++){
			for(int digit=0; digit<9;digit++){
				int sum = 0;
				CellWithDigit hidden = null;
				for(int row=0; row<9; row++){
					if(candidate[row * 9 + column].get(digit)){
						hidden = new CellWithDigit(row, column, digit);
						sum++;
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
		return 5;
	}

	@Override
	public String getName() {
		return "Hidden Singles (row, column)";
	}
}
