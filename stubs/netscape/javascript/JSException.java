// Stand-in for the browser's page bridge exception, part of the JSObject stand-in.
package netscape.javascript;

public class JSException extends RuntimeException {

	public JSException(String message) {
		super(message);
	}
}
