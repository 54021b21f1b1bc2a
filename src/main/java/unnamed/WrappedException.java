package unnamed;

/**
 * The exception that ExceptionWrapper.wrapException builds: the original cause plus a trail of
 * method labels, one appended by each frame the exception passes through.
 */
public class WrappedException extends RuntimeException {
	/**
	 * Not final: each frame the exception passes through appends its label here.
	 */
	String context;

	WrappedException(Throwable cause, String context) {
		super(cause);
		this.context = context;
	}
}
