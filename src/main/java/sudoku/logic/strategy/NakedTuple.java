/*
 * Finds a naked tuple of a fixed size in a row, column or block of an 81-entry candidate grid and
 * reports it with the candidates it removes. apply walks the 27 units in that order and hands each
 * unit's nine cell indices to findNakedTupleInternal. It returns the first non-null result, and
 * the grid is not changed. The tuple size given to the constructor also picks the score and the
 * name.
 */
package sudoku.logic.strategy;

import java.util.BitSet;
import java.util.Vector;

import sudoku.SudokuMethods;
import sudoku.logic.Cell;
import sudoku.logic.CellWithDigit;
import sudoku.logic.ClusterCell;
import sudoku.logic.Combination;

public class NakedTuple extends EliminationStrategy {
	/**
	 * 対象にするタプルの大きさ
	 */
	private int number;
	public NakedTuple(int number) {
		this.number = number;
	}

	/**
	 * NakedTupleを探す
	 * 見つかった場合、削除候補と一緒に表現し返す
	 * @param candidate 対象とする盤面 検索されても変化しない
	 * @return 見つかったTupleを削除できるマスと一緒に表現する 見つからなかった場合、nullを返す
	 */
	@Override
	public ClusterCell apply(BitSet[] candidate) {
		/* 行について */
		for (int row = 0; row < 9; row++) {
			int[] area = SudokuMethods.getRowArea(row);
			ClusterCell ret = findNakedTupleInternal(candidate, area);
			if (ret != null)
				return ret;
		}

		/* 列について */
		for (int col = 0; col < 9; col++) {
			int[] area = SudokuMethods.getColumnArea(col);
			ClusterCell ret = findNakedTupleInternal(candidate, area);
			if (ret != null)
				return ret;
		}

		/* 3*3ブロックについて */
		for (int block = 0; block < 9; block++) {
			int[] area = SudokuMethods.getBlockArea(block);
			ClusterCell ret = findNakedTupleInternal(candidate, area);
			if (ret != null)
				return ret;
		}
		return null;
	}

	/**
	 * Works on positions 0 to 8 within area. Only cells with between one and number candidates can
	 * belong to a tuple, so cells with no candidates are left out.
	 */
	private ClusterCell findNakedTupleInternal(BitSet[] candidate, int []area) {
		/* 候補の数が1個以上number個以下のマスを対象にする */
		Vector<Integer> target = new Vector<Integer>();
		for (int i = 0; i < 9; i++) {
			if (candidate[area[i]].cardinality() > 0
					&& candidate[area[i]].cardinality() <= number)
				target.add(i);
		}
		// Each combination is read as number positions into target, so tuples are built from
		// eligible cells only.
		Vector<Vector<Integer>> comb = Combination.getCombination(
				target.size(), number);
		for (int i = 0; i < comb.size(); i++) {
			Vector<Integer> index = comb.get(i);
			Vector<Integer> select = new Vector<Integer>();
			/* 選択 */
			for (int j = 0; j < number; j++) {
				select.add(target.get(index.get(j)));
			}
			/* 選択された複数のcandidateを結合 */
			BitSet tmp = new BitSet(9);
			tmp.clear();
			tmp.or(candidate[area[select.get(0)]]);
			for (int j = 1; j < number; j++) {
				tmp.or(candidate[area[select.get(j)]]);
			}
			/*
			 * 結合したものは結合した数の組み合わせの数まで減っているか
			 */
			if (tmp.cardinality() == number) {
				/* 確認 */
				boolean flag = false;
				BitSet targetNumber = new BitSet(9);
				Vector<Cell> selected = new Vector<Cell>();
				for (int j = 0; j < number; j++)
					selected.add(new Cell(area[select.get(j)] / 9, area[select
							.get(j)] % 9));
				Vector<CellWithDigit> eliminatedCandidate = new Vector<CellWithDigit>();
				/* 対象となった数字のみを表示するように */
				for (int k = 0; k < 9; k++) {
					if (tmp.get(k))
						targetNumber.set(k);
				}
				// Handles each area position that is not one of the selected positions, collecting
				// its candidates that lie in the union.
				for (int k = 0; k < 9; k++) {
					boolean f = true;
					for (int t = 0; t < number; t++) {
						if (k == select.get(t)) {
							f = false;
							break;
						}
					}
					if (f) {
						for (int l = 0; l < 9; l++) {
							if (tmp.get(l) && candidate[area[k]].get(l)) {
								flag = true;
								eliminatedCandidate.add(new CellWithDigit(
										area[k] / 9, area[k] % 9, l));
							}
						}
					}
				}
				// A tuple with nothing to remove is skipped, and the next combination is tried.
				if (flag) {
					return new ClusterCell(selected,
							eliminatedCandidate, targetNumber);
				} else {
					continue;
				}
			} else {
				continue;
			}
		}
		return null;
	}

	@Override
	public int getScore() {
		// Sizes other than 2, 3 and 4 get a score of 0 here and an empty name below.
		switch (number) {
		case 2:
			return 100;
		case 3:
			return 1000;
		case 4:
			return 10000;
		default:
			return 0;
		}
	}

	@Override
	public String getName() {
		switch (number) {
		case 2:
			return "Naked Pair";
		case 3:
			return "Naked Triple";
		case 4:
			return "Naked Quad";
		default:
			return "";
		}
	}
}
