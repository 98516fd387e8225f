/*
 * Finds a hidden pair, triple or quad, with the size given to the constructor, checking rows, then
 * columns, then blocks. It returns the first one that lets candidates be removed. Such a tuple is
 * number digits that, within one unit, fit only the same number cells, so every other candidate in
 * those cells is removed.
 */
package sudoku.logic.strategy;

import java.util.BitSet;
import java.util.Vector;

import sudoku.SudokuMethods;
import sudoku.logic.Cell;
import sudoku.logic.CellWithDigit;
import sudoku.logic.ClusterCell;
import sudoku.logic.Combination;

public class HiddenTuple extends EliminationStrategy {
	private int number;

	public HiddenTuple(int number) {
		this.number = number;
	}

	@Override
	public ClusterCell apply(BitSet[] candidate) {
		ClusterCell ret;
		// The first success is returned at once, so later units are not examined on that call.
		for (int row = 0; row < 9; row++) {
			int[] area = SudokuMethods.getRowArea(row);
			ret = findHiddenTupleInternal(candidate, area);
			if (ret != null) {
				return ret;
			}
		}
		for (int column = 0; column < 9; column++) {
			int[] area = SudokuMethods.getColumnArea(column);
			ret = findHiddenTupleInternal(candidate, area);
			if (ret != null) {
				return ret;
			}
		}
		for (int block = 0; block < 9; block++) {
			int[] area = SudokuMethods.getBlockArea(block);
			ret = findHiddenTupleInternal(candidate, area);
			if (ret != null) {
				return ret;
			}
		}

		return null;
	}
	
	private ClusterCell findHiddenTupleInternal(BitSet[] candidate, int[] area){
		Vector<Integer> digits = new Vector<Integer>();
		for(int digit=0; digit<9; digit++){
			int sum = 0;
			for(int i=0; i<9; i++){
				if(candidate[area[i]].get(digit)){
					sum++;
				}
			}
			// A digit with no occurrence is already placed in this unit, and one that fits more
			// than number cells cannot be part of a tuple of this size.
			if(sum>0 && sum<=number){
				digits.add(digit);
			}
		}
		Vector<Vector<Integer>> comb = Combination.getCombination(digits.size(), number);
		
		for(int i=0;i<comb.size();i++){
			Vector<Integer> index = comb.get(i);
			Vector<Integer> select = new Vector<Integer>();
			for(int j=0;j<number;j++){
				select.add(digits.get(index.get(j)));
			}
			BitSet targetNumber = new BitSet(9);
			for(int j=0;j<number;j++){
				targetNumber.set(select.get(j));
			}
			// Gathers the unit's cells that hold at least one chosen digit; for digits 3 and 8
			// seen only in the unit's second and sixth cells this gives two positions.
			Vector<Integer> target = new Vector<Integer>();
			for(int j=0;j<9;j++){
				BitSet tmp = new BitSet(9); 
				for(int k=0;k<number;k++){
					tmp.set(select.get(k));
				}
				tmp.and(candidate[ area[j]]);
				if(!tmp.isEmpty()){
					target.add(j);
				}
			}
			if(target.size()==number){
				boolean flag = false;
				Vector<Cell> selected = new Vector<Cell>();
				Vector<CellWithDigit> eliminatedCandidate = new Vector<CellWithDigit>();
				for(int j=0;j<target.size();j++){
					selected.add(new Cell(area[target.get(j)]/9, area[target.get(j)]%9));
					BitSet tmp = new BitSet(9); 
					for(int k=0;k<number;k++){
						tmp.set(select.get(k));
					}
					// XOR alone would also add chosen digits the cell lacks, so clearing the
					// chosen digits afterwards leaves exactly the cell's other candidates.
					tmp.xor(candidate[area[target.get(j)]]);
					for(int k=0;k<number;k++){
						tmp.clear(select.get(k));
					}
					for(int k=0;k<9;k++){
						if(tmp.get(k)){
							flag = true;
							eliminatedCandidate.add(new CellWithDigit(area[target.get(j)]/9, area[target.get(j)]%9, k));
						}
					}
				}
				// A tuple whose cells hold nothing else changes nothing, so it is skipped and the
				// next combination is tried.
				if (flag) {
					return new ClusterCell(selected, eliminatedCandidate, targetNumber);
				}
				
				
			}
		}
		return null;
	}
	
	@Override
	public int getScore() {
		// Each use adds this score to the difficulty; a size other than 2 to 4 scores 0.
		switch (number) {
		case 2:
			return 500;
		case 3:
			return 5000;
		case 4:
			return 50000;
		default:
			return 0;
		}
	}

	@Override
	public String getName() {
		switch (number) {
		case 2:
			return "Hidden Pair";
		case 3:
			return "Hidden Triple";
		case 4:
			return "Hidden Quad";
		default:
			return "";
		}
	}
}
