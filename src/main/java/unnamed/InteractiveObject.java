package unnamed;

/**
 * A game object or a moving entity standing on one or more scene tiles: it covers the tiles
 * startX..endX by startY..endY of its plane and is drawn at the fine position x, y (128 units a
 * tile) and height z, turned by orientation (2048 units a turn).
 */
public final class InteractiveObject {

	int plane;
	int z;
	int x;
	int y;
	public EntityNode renderable;
	int orientation;
	int startX;
	int endX;
	int startY;
	int endY;
	/** The object tag, stored times 6106034332221860699 and read times -114546124748632877. */
	public long tag;
	int flags;

	InteractiveObject() {
	}

	/** The tag as packed by GameCaches.packKey. */
	long getTag() {
		// Use this rather than the raw field, which holds the tag multiplied by the store
		// constant.
		return this.tag * -114546124748632877L;
	}
}
