package unnamed;

/**
 * Orders user-list entries by rank, the lower rank first when ascending; equal ranks go to the
 * chained comparator.
 */
public class SortComparator extends NodeBase {

	final boolean ascending;

	public SortComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		ClanMemberBase left = (ClanMemberBase) first;
		ClanMemberBase right = (ClanMemberBase) second;
		int leftRank = left.rank * -304954565;
		int rightRank = right.rank * -304954565;
		if (leftRank != rightRank) {
			// Descending swaps the operands, and equal ranks still go to compareNext either way.
			return this.ascending ? leftRank - rightRank : rightRank - leftRank;
		}
		return this.compareNext(left, right, -962181316);
	}
}
