package sudoku.constructor.gui;

/**
 * 候補を示すクラス。
 */
public class Candidate {
	private int column;
	private int row;
	private int num;

	/**
	 * コンストラクタ。
	 * @param row 対象となる行
	 * @param column 対象となる列
	 * @param num 候補となる数字
	 */
	public Candidate(final int row, final int column, final int num) {
		this.column = column;
		this.row = row;
		this.num = num;
	}

	/**
	 * 等しいか判定する。
	 * @param arg 比較対象
	 * @return 等しい場合true
	 */
	public boolean equals(final Candidate arg) {
		if (column == arg.getColumn() && 
				row == arg.getRow() && 
				num == arg.getNum()) 
			return true;
		return false;
	}

	/**
	 * 列を返す。
	 * @return 列
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * 行を返す。
	 * @return 行
	 */
	public int getRow() {
		return row;
	}

	/**
	 * 数字を返す。
	 * @return 数字
	 */
	public int getNum() {
		return num;
	}
}
