/*
 * Holds a span of 94,608,000 seconds, a buffer size and a counter; its constructor always throws
 * an Error.
 */
package unnamed;

public class AudioConfig {

	public static final long SPAN_SECONDS = 3L * 60L * 60L * 24L * 365L; // three years
	static final int BUFFER_SIZE = 512;
	public static int counter;

	AudioConfig() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "kl.<init>(" + ')');
		}
	}
}
