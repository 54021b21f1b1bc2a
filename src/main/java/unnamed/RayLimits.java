package unnamed;

/**
 * Half the absolute z length of the mouse ray. Stored times -1470151343 and read times 662119345
 * (see SampleResampler.isOverlappingBox).
 */
public final class RayLimits {

	/**
	 * Holds the encoded value; multiply by 662119345 to get the plain value.
	 */
	static int absHalfZ;

	private RayLimits() {
	}
}
