/*
 * A node with four neighbour links, a Head reference and a package-private row number.
 */
package sudoku.dlx;

public class Node
{
	public Node up,down,left,right;
	public Head head;
    int row;
}
