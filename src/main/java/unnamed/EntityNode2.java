package unnamed;

/**
 * The four XTEA key words of every map region sent with the last region change, in the order of
 * the region list.
 */
public final class EntityNode2 {

	/**
	 * One int[4] per region, at the same index as that region in the region list.
	 */
	static int[][] regionKeys;

	private EntityNode2() {
	}
}
