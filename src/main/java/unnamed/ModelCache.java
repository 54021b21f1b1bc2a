package unnamed;

/**
 * Overlay rotation (0 to 3) of every tile of the region being loaded, by plane, x and y. The
 * terrain decoder fills it next to the overlay ids and shapes; it is dropped with the other
 * per-load arrays once the scene is built.
 */
public final class ModelCache {

	/**
	 * Indexed [plane][x][y]; null between region loads.
	 */
	static byte[][][] shapeData;

	private ModelCache() {
	}
}
