package unnamed;

public class ErrorWrapperHelper {
	/**
	 * The smallest power of two at or above value, for value from 1 to 2^30. For example, 600
	 * gives 1024 and 512 gives 512.
	 */
	public static int toPowerOfTwo(int value, int guard) {
		--value;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}
}
