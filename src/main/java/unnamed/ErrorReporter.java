package unnamed;

/**
 * The client's error report. No reporting server is there, so the report goes to System.err.
 */
public class ErrorReporter {
	/**
	 * Prints the context, when there is one, and the throwable with its causes and stack trace.
	 */
	public static void report(String context, Throwable error, int guard) {
		// Either argument may be null and is then skipped, so two nulls print nothing.
		if (context != null) {
			System.err.println("error: " + context);
		}
		if (error != null) {
			error.printStackTrace(System.err);
		}
	}
}
