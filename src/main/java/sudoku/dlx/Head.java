/*
 * A Node subtype that adds a size count and declares its own Head-typed left and right fields,
 * which hide Node's fields.
 */
package sudoku.dlx;

public class Head extends Node
{
	public Head left,right;
	public int size;
}
