package unnamed;

/**
 * World x of the middle of the mouse ray, relative to the camera. Stored times -1878942585 and
 * read times -1762891465 (see SampleResampler.isOverlappingBox).
 */
public final class RayCenter {

	/**
	 * Holds the encoded value; multiply by -1762891465 to get the plain x.
	 */
	static int x;

	private RayCenter() {
	}
}
