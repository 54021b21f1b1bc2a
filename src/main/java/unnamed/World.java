package unnamed;

/**
 * One entry of the world list that WorldType.tryLoadTable downloads into ByteTable.worlds. The
 * int fields are stored encoded: read id as id * -144265493, count (the type bits) as
 * count * 956991319, population as population * 1863464125 (-1 means offline), level (the
 * location, an index into the flag sprites) as level * 1942858323 and index (the position in the
 * downloaded list) as index * 1147427427.
 *
 * Type bits in count: 1 members, 2 pvp, 4 restricted, 8 special.
 */
public class World {

	/**
	 * Number of entries in ByteTable.worlds, read as worldCount * 233222155.
	 */
	static int worldCount;

	/**
	 * Next entry CacheStore.pollBuffer returns, read as readIndex * 1143875805.
	 */
	static int readIndex;

	/**
	 * The world-select screen's sort: sortColumns holds the key of each of the four sort levels
	 * (0 id, 1 population, 2 list position, 3 members) and sortOrders their directions (1 ascending,
	 * 0 descending). SortUtil2.sortEntries reads both; slot 0 is the highlighted column.
	 */
	static int[] sortColumns = {0, 1, 2, 3};
	/**
	 * Ascending on every level by default.
	 */
	static int[] sortOrders = {1, 1, 1, 1};

	int id;
	int count;
	int population;
	int level;
	int index;
	String name;
	String text;

	boolean isMembers(int guard) {
		// For example, a count that reads 5 is members and restricted. guard is not used.
		return (this.count * 956991319 & 1) != 0;
	}

	boolean isPvp(byte guard) {
		return (this.count * 956991319 & 2) != 0;
	}

	boolean isRestricted(int guard) {
		return (this.count * 956991319 & 4) != 0;
	}

	boolean isSpecial(int guard) {
		return (this.count * 956991319 & 8) != 0;
	}

	/**
	 * The host's hook for a new population. The host API here has no world event, so there is
	 * nothing to post.
	 */
	public void playerCountChanged(int index) {
	}
}
