package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One batch of class-member lookups asked for by the server: for each entry its kind (0-2 a
 * field, 3-4 a method), the member found, the int value of kind 1, the argument values of a
 * method call and an error code (0, or negative for a failed lookup). Also holds the client's
 * preferences and the browser opener.
 */
public class MemberLookup extends Node3 {

	/** The stored preferences of this client. */
	static ClientSettings current;

	/** Entry count (x-1091722075) and the id the server gave the batch (x-1955146989). */
	int count;
	int version;
	int[] kinds;
	int[] errors;
	Field[] fields;
	int[] flags;
	Method[] methods;
	byte[][][] signatures;

	MemberLookup() {
	}

	/**
	 * Opens the url outside the client: mode 0 through the Windows shell, mode 2 through the
	 * desktop's opener command, mode 3 in the page that holds the applet. False when that failed.
	 */
	static boolean openInBrowser(String url, int mode, int guard) {
		try {
			if (mode == 0) {
				// The quoted "j" is taken by start as the window title, so the url is not read as
				// one.
				Runtime.getRuntime().exec(new String[] {"cmd", "/c", "start", "\"j\"", url});
				return true;
			}
			if (mode == 2) {
				Runtime.getRuntime().exec(new String[] {"xdg-open", url});
				return true;
			}
			if (mode == 3) {
				// Mode 3 needs the applet context; with none, and for any other mode such as 1,
				// the result is false.
				java.applet.AppletContext context = TextureLoader.client.getAppletContext();
				if (context != null) {
					context.showDocument(new java.net.URL(url), "_top");
					return true;
				}
			}
		} catch (Throwable e) {
		}
		// Any failure to start the opener, a bad url among them, also ends here.
		return false;
	}
}
