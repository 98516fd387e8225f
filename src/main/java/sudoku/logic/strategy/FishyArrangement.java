/*
 * Finds fish patterns of the size given to the constructor, one digit at a time. For each digit it
 * builds a transposed nine-entry view in which the entry for a column holds the rows where that
 * digit is still a candidate. It then runs a naked-tuple search and, failing that, a hidden-tuple
 * search over that view. A hit is mapped back to real cells: the found columns and rows become the
 * selected grid cells, and each transposed elimination becomes removal of the digit from one grid
 * cell. The first digit with a hit is returned.
 */
package sudoku.logic.strategy;

import java.util.BitSet;
import java.util.Vector;

import sudoku.SudokuMethods;
import sudoku.logic.Cell;
import sudoku.logic.CellWithDigit;
import sudoku.logic.ClusterCell;
import sudoku.logic.Combination;

public class FishyArrangement extends EliminationStrategy {
	private int number;

	public FishyArrangement(int number) {
		this.number = number;
	}
	
	@Override
	public ClusterCell apply(BitSet[] candidate) {
		// The same index list is passed to both searches to address the nine entries of the
		// transposed view.
		int area[] = SudokuMethods.getRowArea(0);
		for(int digit=0; digit<9; digit++){
			
			// transposed view: per column, the rows that still hold this digit
			BitSet[] tCand = new BitSet[9];
			for(int i=0;i<9;i++){
				tCand[i] = new BitSet(9);
			}
			// Example: if the digit is still possible at (1,4) and (7,4), tCand[4] becomes {1,7}.
			for(int row=0; row<9; row++){
				for(int column=0; column<9; column++){
					if(candidate[row * 9 + column].get(digit)){
						tCand[column ].set(row );
					}
				}
			}
			
			// A naked tuple here is number columns whose rows for the digit all lie within number
			// rows, so the digit goes from those rows in the other columns. The hidden search
			// finds the same pattern with rows as the base and columns as the cover.
			ClusterCell cluster = findNakedTupleInternal(tCand, area);
			if(cluster==null){
				cluster = findHiddenTupleInternal(tCand, area);
			}
			
			if(cluster!=null){
				Vector<Cell> tSelected = cluster.getSelected();
				Vector<CellWithDigit> tEliminatedCandidate = cluster.getEliminatedCandidate();
				BitSet tTargetNumber = cluster.getTargetNumber();
				Vector<Cell> selected = new Vector<Cell>();
				Vector<CellWithDigit> eliminatedCandidate = new Vector<CellWithDigit>();
				BitSet targetNumber = new BitSet(9);
				// The returned target set holds only this digit, not the rows that the transposed
				// search reported.
				targetNumber.set(digit);
				// Each selected transposed cell gives a grid column, and tTargetNumber gives the
				// rows. Only crossings where the digit is still a candidate are kept, so a column
				// holding just one of two X-Wing rows adds one cell.
				for(int i=0;i<tSelected.size();i++){
					Cell select = tSelected.get(i); 
					for(int j=0;j<9;j++){
						if(tTargetNumber.get(j)){
							if(candidate[j * 9 + select.getColumn()].get(digit)){
								selected.add(new Cell( j,select.getColumn()));
							}
						}
					}
				}
				// In a transposed elimination the digit field is the grid row, so it is swapped
				// back and the real digit attached: transposed column 4 with digit 7 becomes digit
				// removed at row 7, column 4.
				for(int i=0;i<tEliminatedCandidate.size();i++){
					CellWithDigit select = tEliminatedCandidate.get(i);
					eliminatedCandidate.add(new CellWithDigit(select.getDigit(), select.getColumn(), digit));
				}
				return new ClusterCell(selected, eliminatedCandidate, targetNumber);
			}
		}
		return null;
	}
	

	/**
	 * Looks for number entries of area whose non-empty sets have at most number bits and whose
	 * union has exactly number bits. Those bits are then removed from every other entry of area.
	 * Empty entries are skipped, so a column with no place for the digit never joins a tuple.
	 * Returns the first combination that removes something, else null.
	 */
	private ClusterCell findNakedTupleInternal(BitSet[] candidate, int[] area) {
		
		Vector<Integer> target = new Vector<Integer>();
		for(int i=0; i<9; i++){
			if(candidate[ area[i]].cardinality()>0 && candidate[ area[i]].cardinality()<=number){
				target.add(i);
			}
		}
		
		Vector<Vector<Integer>> comb = Combination.getCombination(target.size(), number);
		
		for(int i=0;i<comb.size();i++){
			Vector<Integer> index = comb.get(i);
			Vector<Integer> select = new Vector<Integer>();
			for(int j=0;j<number;j++){
				select.add(target.get(index.get(j)));
			}
			
			BitSet tmp = new BitSet(9); 
			tmp.clear();
			
			tmp.or(candidate[ area[select.get(0)]]);
			for(int j=1;j<number;j++){
				tmp.or(candidate[ area[select.get(j)]]);
			}
			// Example with number 2: {1,7} and {1} unite to two bits and lock bits 1 and 7, while
			// adding {1,3} would give three bits and be rejected.
			if(tmp.cardinality()!=number){
				continue;
			}
			boolean flag = false;

			BitSet targetNumber = new BitSet(9);
			Vector<Cell> selected = new Vector<Cell>();
			for(int j=0; j<number; j++){
				selected.add(new Cell( area[select.get(j)]/9, area[select.get(j)]%9));
			}
			Vector<CellWithDigit> eliminatedCandidate = new Vector<CellWithDigit>();
			for(int k=0; k<9; k++){
				if(tmp.get(k)){
					targetNumber.set(k);
				}
			}

			
			// Positions in select form the tuple itself; only the other positions lose its bits.
			for(int k=0;k<9;k++){
				boolean f = true;
				for(int t=0;t<number;t++){
					if(k==select.get(t)){
						f = false;
						break;
					}
				}
				if(f){
					for(int l=0; l<9; l++){
						if(tmp.get(l) && candidate[ area[k]].get(l)){
							flag = true;
							eliminatedCandidate.add(new CellWithDigit( area[k]/9, area[k]%9, l));
						}
					}
				}
			}
			if(flag){
				return new ClusterCell(selected, eliminatedCandidate, targetNumber);
			}
		}
		return null;
	}
	
	/**
	 * Digits found in 1..number entries are combined number at a time. A combination whose digits
	 * together touch exactly number entries confines them there, so all other bits in those
	 * entries are removed.
	 */
	private ClusterCell findHiddenTupleInternal(BitSet[] candidate, int[] area){
		Vector<Integer> digits = new Vector<Integer>();
		for(int digit=0; digit<9; digit++){
			int sum = 0;
			for(int i=0; i<9; i++){
				if(candidate[area[i]].get(digit)){
					sum++;
				}
			}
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
					// XOR followed by clearing the chosen bits leaves only the entry's other bits:
					// with chosen {2,5} and entry {2,7}, XOR gives {5,7}, and clearing leaves {7}.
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
				if (flag) {
					return new ClusterCell(selected, eliminatedCandidate, targetNumber);
				}
				
				
			}
		}
		return null;
	}

	@Override
	public String getName() {
		switch (number) {
		case 2:
			return "X-Wing";
		case 3:
			return "Swordfish";
		case 4:
			return "Jerry Fish";
		default:
			return "";
		}

	}

	@Override
	public int getScore() {
		// Each use adds this score to the difficulty; a size other than 2 to 4 scores 0.
		switch (number) {
		case 2:
			return 10000;
		case 3:
			return 50000;
		case 4:
			return 100000;
		default:
			return 0;
		}
	}
}
