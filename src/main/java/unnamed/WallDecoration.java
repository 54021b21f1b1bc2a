package unnamed;

/**
 * A decoration hung on a wall of one scene tile (ChunkCache.addWallDecoration), drawn offset by
 * xOffset and yOffset from the tile centre. orientation holds the wall edge mask, or 256 for a
 * decoration placed across the tile diagonally; orientation2 is then its rotation (0 to 3).
 */
public final class WallDecoration {

	int z;
	int x;
	int y;
	/**
	 * 256 marks the diagonal placement; otherwise this holds wall edge bits.
	 */
	int orientation;
	int orientation2;
	int xOffset;
	int yOffset;
	public EntityNode renderable;
	public EntityNode extraRenderable;
	/** The object tag, stored times -5225305139908979001 and read times 3167575053900974839. */
	public long tag;
	int flags;

	WallDecoration() {
	}
}
