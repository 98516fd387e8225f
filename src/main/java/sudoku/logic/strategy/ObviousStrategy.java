/*
 * Contract for simple solving strategies: apply turns per-cell candidate sets into found
 * cell-digit pairs, with a score and a display name.
 */
package sudoku.logic.strategy;

import java.util.BitSet;
import java.util.Vector;

import sudoku.logic.CellWithDigit;

/**
 * 明らかなマスや数字を調べるクラス
 */
public abstract class ObviousStrategy
{
	abstract public int getScore();
	abstract public String getName();
	
	/**
	 * マスと数字を求める処理を行う
	 * @param candidate 対象とする盤面
	 * @return 単純でかつ1つだけだと明らかなマスと数字をできる限りすべて見つけ列挙
	 */
	abstract public Vector<CellWithDigit> apply(BitSet[] candidate);
}
