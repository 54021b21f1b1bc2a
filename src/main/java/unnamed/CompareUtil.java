package unnamed;

/**
 * Turns a comparison result into -1, 0 or 1.
 */
public class CompareUtil {

	static int normalize(int result, int guard) {
		// Only the sign of result counts, so any magnitude is accepted.
		if (result < 0) {
			return -1;
		}
		return result > 0 ? 1 : 0;
	}
}
