package unnamed;

/**
 * An interface opened inside a component: a node of client.interfaceParents keyed by the id of
 * the parent component, holding the opened group and how it was opened (type 0 modal, 1
 * overlay, 3 modal that does not block the game view; see Tier.sendPendingUpdates).
 *
 * The class also holds two statics of the scene: the x end of the last path search and the
 * minimap image.
 */
public class Destination extends Node3 {

	/** Tile x of the end point of the last path search (its y is ClickTarget.threadCount). */
	static int pathX;

	/** The minimap of the current scene, 512 by 512 pixels, redrawn when the plane changes. */
	static ChunkCache2 minimapSprite = new ChunkCache2(512, 512);

	int group;
	/**
	 * 0, 1 or 3, as listed in the class comment.
	 */
	int type;
}
