package unnamed;

/**
 * Set when the per-session client state is reset (WorldMapIcon.resetClientState).
 */
public final class GroundItem {

	/**
	 * A static flag, so it starts false until the reset sets it.
	 */
	static boolean initialized;

	private GroundItem() {
	}
}
