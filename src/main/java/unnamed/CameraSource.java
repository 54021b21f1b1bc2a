package unnamed;

/**
 * Builds the cache key of a script attached to a group: the group id above the low 8 bits and
 * the key in them. Example: group 3, key 5 gives 773.
 */
public final class CameraSource {

	private CameraSource() {
	}

	static int pack(int group, int key, int guard) {
		// key must be below 256, or it spills into the group bits.
		return (group << 8) + key;
	}
}
