package unnamed;

/**
 * The arrow drawn at the edge of the minimap towards a hint target that is off the map.
 */
public class HintSprites {

	/**
	 * Static, so one drawer is shared by the whole client; it is null until assigned.
	 */
	static ChunkCache2 spriteDrawer;
}
