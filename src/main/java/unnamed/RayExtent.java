package unnamed;

/**
 * Half the signed y length of the mouse ray. Stored times 1363681441 and read times -2077113503
 * (see SampleResampler.isOverlappingBox).
 */
public final class RayExtent {

	/**
	 * Holds the encoded value; multiply by -2077113503 to get the plain value.
	 */
	static int halfY;

	private RayExtent() {
	}
}
