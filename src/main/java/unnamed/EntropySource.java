package unnamed;

/**
 * Files of the disk cache that CacheDirectory.open opens.
 */
public class EntropySource {
	/** The data file shared by the stores of every archive. */
	public static StreamBuffer dataStore;
	/** random.dat: 24 random bytes made once per cache directory. */
	static StreamBuffer source;
	/** Width of the login screen's radio button sprite. */
	static int radioWidth;
}
