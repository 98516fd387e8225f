/*
 * Solves a 9x9 sudoku as an exact-cover problem with dancing links. Each of 729 candidate rows
 * (one per cell and digit) links four nodes into 324 constraint columns, built once by
 * createLinks. getSolution hides the rival candidates of each clue, runs the recursive search,
 * then relinks them so the shared matrix is intact for the next call. getEssentialCandidate and
 * getDependency call getSolution repeatedly on a temporarily edited grid. Grids are 81-entry
 * row-major arrays with 0 for an empty cell.
 */
package sudoku.dlx;

import java.util.BitSet;

public class DLX
{
	private Head root;				// 制約のリストのルート
	private Head[] head;			// 制約のリスト
	private Node[][] node;			// 各候補に対応する 4 つのノード
	private int[] bot,up;			// 手がかりのあるマスの候補ノードの範囲
	private int[] t;				// 手がかりの数字に対応するノード

	public DLX()
	{
		createLinks();
	}

	public int[] getSolution(int[] probl)
	{
		bot = new int[81];
		up = new int[81];
		t = new int[81];

		for(int i = 0;i < 81;i++)
		{
			if(probl[i] != 0)
			{
				// Candidate rows for cell i are i*9 to i*9+8; for cell 2 holding 5, bot is 18, up
				// is 27 and the kept row t is 22.
				bot[i] = i * 9;
				up[i] = bot[i] + 9;
				t[i] = bot[i] + probl[i] - 1;

				for(int k = bot[i]; k < up[i]; k++)
				{
					if(k != t[i])
					{
						// Unlinks the candidate's four nodes vertically only; their horizontal
						// ring stays, so the relinking loop below can put them back.
						for(int j = 0; j < 4; j++)
						{
							node[k][j].up.down = node[k][j].down;
							node[k][j].down.up = node[k][j].up;
							node[k][j].head.size--;
						}
					}
				}
			}
		}

		// search writes digits into the array it gets, so it works on a copy and the caller's grid
		// stays as given.
		int[] newProb = new int[81];
		System.arraycopy(probl, 0, newProb, 0, 81);
		int[] result = search(newProb);

		// Relinks in the exact reverse of the removal order, as each node must go back before the
		// ones removed earlier.
		for(int i = 80;i >= 0;i--)
		{
			if(probl[i] != 0)
			{
				for(int k = up[i] - 1; k >= bot[i]; k--)
				{
					if(k != t[i])
					{
						for(int j = 0; j < 4; j++)
						{
							node[k][j].up.down = node[k][j];
							node[k][j].down.up = node[k][j];
							node[k][j].head.size++;
						}
					}
				}
			}
		}
		return(result);
	}

	/**
	 * Returns the array passed in, filled, for the first exact cover found, or null when none
	 * exists; every return path leaves the links as it found them.
	 */
	private int[] search(int[] probl)
	{
		if(root.right == root)
		{
			return (probl);
		}

		Head h = root.right;
		// Picks the column with the fewest remaining rows, and returns null at once on a column
		// with none. If every size is 9, the first column stays chosen.
		int min = 9;
		Head head = root.right;
		while(head != root)
		{
			if(head.size == 0)
			{
				return(null);
			}

			if(head.size < min)
			{
				min = head.size;
				h = head;
			}
			head = head.right;
		}

		h.right.left = h.left;
		h.left.right = h.right;
		Node column = h.down;

		while(column != h)
		{
			Node row = column.right;
			while(row != column)
			{
				row.down.up = row.up;
				row.up.down = row.down;
				row.head.size--;
				row = row.right;
			}
			column = column.down;
		}

		int[] result = null;
		Node row = h.down;
		while(row != h)
		{
			// Row number k encodes cell k/9 and digit k%9+1, so row 22 gives cell 2, digit 5.
			int a = row.row/9;
			int b = row.row%9+1;
			probl[a] = b;

			Node r = row.right;
			while(r != row)
			{
				head = r.head;
				head.right.left = head.left;
				head.left.right = head.right;
				Node col = head.down;
				while(col != head)
				{
					Node rr = col.right;
					while(rr != col)
					{
						rr.down.up = rr.up;
						rr.up.down = rr.down;
						rr.head.size--;
						rr = rr.right;
					}
					col = col.down;
				}
				r = r.right;
			}

			result = search(probl);

			// Uncovers the row's columns leftwards, the reverse of the covering order.
			r = row.left;
			while(r != row)
			{
				head = r.head;
				Node col = head.up;
				while(col != head)
				{
					Node rr = col.left;

					while(rr != col)
					{
						rr.head.size++;
						rr.down.up = rr;
						rr.up.down = rr;
						rr = rr.left;
					}
					col = col.up;

				}
				head.right.left = head;
				head.left.right = head;
				r = r.left;
			}
			if(result != null)
			{
				break;
			}
			// Only a failed choice is cleared; on success the digit stays in the result.
			probl[a] = 0;
			row = row.down;
		}

		column = h.up;
		while(column != h)
		{
			Node rr = column.left;
			while(rr != column)
			{
				rr.head.size++;
				rr.down.up = rr;
				rr.up.down = rr;
				rr = rr.left;
			}
			column = column.up;
		}
		h.right.left = h;
		h.left.right = h;

		return(result);
	}

	private void createLinks()
	{
		int i, j, k;
		root = new Head();
		head = new Head[324];
		node = new Node[729][4];

		for(i = 0; i < 324; i++)
			head[i] = new Head();

		for(i = 0; i < 729; i++)
			for(j = 0; j < 4; j++)
				node[i][j] = new Node();

		root.left = head[323];
		root.right = head[0];

		head[0].left = root;
		head[0].right = head[1];
		head[0].size = 9;

		for(i = 1; i < 323; i++)
		{
			head[i].left = head[i - 1];
			head[i].right = head[i + 1];
			head[i].size = 9;
		}

		head[323].left = head[322];
		head[323].right = root;
		head[323].size = 9;

		for(i = 0; i < 729; i++)
		{
			node[i][0].left = node[i][3];
			node[i][0].right = node[i][1];
			node[i][0].row = i;

			for(j = 1; j < 3; j++)
			{
				node[i][j].left = node[i][j - 1];
				node[i][j].right = node[i][j + 1];
				node[i][j].row = i;
			}

			node[i][3].left = node[i][2];
			node[i][3].right = node[i][0];
			node[i][3].row = i;
		}

		Head head0 = head[0];

		// Columns 0-80, one per cell, hold that cell's nine candidate rows through node slot 0;
		// every column starts with size 9.
		for(i = 0; i < 81; i++)
		{
			Node column = head0;
			int bot0 = i*9;
			int up0 = bot0 + 9;

			for(j = bot0; j < up0; j++)
			{
				node[j][0].up = column;
				column.down = node[j][0];
				node[j][0].head = head0;
				column = node[j][0];
			}
			column.down = head0;
			head0.up = column;
			head0 = head0.right;
		}

		// Columns 81-161 pair row i with digit j+1, holding rows i*81+j+9c for c from 0 to 8
		// through slot 1.
		for(i = 0; i < 9; i++)
		{
			for(j = 0; j < 9; j++)
			{
				Node column = head0;
				int bot0 = i*81+j;
				int up0 = bot0 + 81;
				for(k = bot0; k < up0; k += 9)
				{
					column.down = node[k][1];
					column.down.up = column;
					column = column.down;
					column.head = head0;
				}
				column.down = head0;
				head0.up = column;
				head0 = head0.right;
			}
		}


		// Columns 162-242 pair grid column i/9 with digit i%9+1, holding rows i+81r through slot
		// 2.
		for(i = 0; i < 81; i++)
		{
			Node column = head0;
			for(k = i; k < 729; k += 81)
			{
				column.down = node[k][2];
				column.down.up = column;
				column = column.down;
				column.head = head0;
			}
			column.down = head0;
			head0.up = column;
			head0 = head0.right;
		}

		for(i = 0; i < 9; i++)
		{
			for(j = 0; j < 9; j++)
			{
				Node column = head0;
				// Columns 243-323 pair box i with digit j+1; box 4, digit 1 gives bot0 = 243+27 =
				// 270, the row for cell 30, and the loops walk three rows of three cells.
				int bot0 = (i / 3) * 3*81+ (i % 3) * 27+ j;
				int up0 = bot0 + 3*81;

				for(int l = bot0; l < up0; l += 81)
				{
					for(k = l; k < (l + 27); k += 9)
					{
						column.down = node[k][3];
						column.down.up = column;
						column = column.down;
						column.head = head0;
					}
				}
				column.down = head0;
				head0.up = column;
				head0 = head0.right;
			}
		}
	}

	/**
	 * Fixes each allowed digit of each empty cell in turn and solves; every digit of a found
	 * solution is marked at bit digit-1, so ess holds only digits seen in some solution, and an
	 * already marked candidate is skipped to save solver calls.
	 */
	public BitSet[] getEssentialCandidate(int[] problem, BitSet[] candidate)
	{
		BitSet[] ess = new BitSet[81];

		for(int i = 0; i < 81; i++)
			ess[i] = new BitSet(9);

		int[] sol;

		for(int i = 0; i < 81; i++)
		{
			if(problem[i] == 0)
			{
				for(int k = 0; k < 9; k++)
				{
					if(candidate[i].get(k) && !ess[i].get(k))
					{
						problem[i] = k + 1;
						sol = getSolution(problem);

						if(sol != null)
							for(int x = 0; x < 81; x++)
								ess[x].set(sol[x] - 1);

						problem[i] = 0;
					}
				}
			}
		}

		return ess;
	}

	/**
	 * Marks each filled cell whose removal lets at least two digits at target lead to a solution,
	 * stopping the count at two; a filled target gives an empty set.
	 */
	public BitSet getDependency(int[] problem,int target)
	{
		BitSet dependency=new BitSet(81);
		int []sol;
		int sum,tmp,j;

		if(problem[target]!=0)
			return dependency;

		for(int i=0;i<81;i++)
		{
			if(problem[i]!=0)
			{
				tmp=problem[i];
				problem[i]=0;
				sum=0;

				for(j=1;j<=9;j++)
				{
					problem[target]=j;
					sol=getSolution(problem);
					if(sol!=null && ++sum>=2)
						break;
				}

				if(sum>=2)
					dependency.set(i);
				problem[i]=tmp;
			}
		}
		problem[target]=0;

		return dependency;
	}

}
