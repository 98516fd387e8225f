/*
 * Lists every r-element subset of the indices 0 to n-1 in ascending lexicographic order. Each call
 * builds a fresh result vector. For n=4 and r=2 the result is [0,1],[0,2],[0,3],[1,2],[1,3],[2,3].
 */
package sudoku.logic;

import java.util.Vector;

public class Combination {
	private static Vector<Vector<Integer>> comb;
	
	public static Vector<Vector<Integer>> getCombination(int n, int r){
		comb = new Vector<Vector<Integer>>();
		// No indices, or too few to pick r of them, gives an empty result.
		if(n<=0 || n<r){
			return comb;
		}
	
		// The first index stops at n-r, leaving room for the r-1 larger indices still to pick.
		for(int i=0; i<n-r+1; i++){
			Vector<Integer> vct = new Vector<Integer>();
			vct.add(i);
			
			recursive(vct, n, r-1, i);
		}
		return comb;
	}
	
	private static void recursive(Vector<Integer> now, int n, int r, int prev){
		if(r==0){
			comb.add(now);
			return;
		}
	
		for(int i=prev+1; i<n-r+1; i++){
			// Copies the prefix, so sibling branches don't append to the same vector.
			Vector<Integer> vct = new Vector<Integer>(now);
			vct.add(i);
			
			recursive(vct, n, r-1, i);
		}
		return;
	}
}
