package unnamed;

/**
 * Orders user-list entries by index (the number set together with the world), the smaller one
 * first when ascending; equal indices go to the chained comparator.
 */
public class FlagComparator extends NodeBase {

	final boolean ascending;

	public FlagComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		ClanMemberBase left = (ClanMemberBase) first;
		ClanMemberBase right = (ClanMemberBase) second;
		int leftIndex = left.index * 120689297;
		int rightIndex = right.index * 120689297;
		if (leftIndex != rightIndex) {
			// Descending only swaps the operands, so ties are detected the same way in both
			// directions.
			return this.ascending ? leftIndex - rightIndex : rightIndex - leftIndex;
		}
		// Ties fall through to the chained comparator, which decides the rest of the order.
		return this.compareNext(left, right, -962181316);
	}
}
