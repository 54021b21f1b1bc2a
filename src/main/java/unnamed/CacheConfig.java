/*
 * Holds static settings and a shared store slot; the constructor only rethrows a runtime failure
 * through ExceptionWrapper with a tag.
 */
package unnamed;

public class CacheConfig {

	static final int defaultBlockSize = 4;

	public static CacheEntry3 store = null;

	static long totalBytes = 0;

	public static final String mode = "rw";

	static final int maxEntries = 7;

	CacheConfig() {
		try {
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ed.<init>(").append(')').toString());
		}
	}

}
