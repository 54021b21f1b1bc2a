package unnamed;

/**
 * A wall on the edges of one scene tile (ChunkCache.addBoundary). orientationA and orientationB
 * are edge masks: 1 west, 2 north, 4 east, 8 south; 16 to 128 are the corners. A wall made of two
 * pieces keeps the second one in extraRenderable.
 */
public final class WallObject {

	int z;
	int x;
	int y;
	/**
	 * Masks combine edge bits, for example 1 | 2 = 3 for a wall on both the west and north edges.
	 */
	int orientationA;
	int orientationB;
	public EntityNode renderable;
	public EntityNode extraRenderable;
	/** The object tag, stored times -8113528385286809549 and read times -4401157754236673285. */
	public long tag;
	/** Type in bits 0-5, rotation in bits 6-7, 256 when the object faces the other way. */
	int flags;

	WallObject() {
	}
}
