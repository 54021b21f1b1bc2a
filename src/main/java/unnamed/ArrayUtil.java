package unnamed;

/**
 * Array helpers.
 */
public class ArrayUtil {

	/** Sets length entries from start to 0. */
	static void clear(int[] array, int start, int length) {
		// A range past the end of the array throws, and so does a negative length.
		java.util.Arrays.fill(array, start, start + length, 0);
	}

	static void copy(byte[] source, int sourceStart, byte[] target, int targetStart, int length) {
		// Overlapping ranges within one array copy as if through a temporary buffer.
		System.arraycopy(source, sourceStart, target, targetStart, length);
	}
}
