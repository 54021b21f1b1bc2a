package unnamed;

import java.applet.AppletContext;
import java.net.URL;

/**
 * Calls into the page that holds the applet, and keeps the music fade delay.
 */
public class JsBridge2 {

	/**
	 * Delay before the track that MenuSize starts begins playing, stored as delay * 465871121.
	 */
	static int pendingDelay;

	/**
	 * Asks the page to run function on url. A host without a page to script can only show the
	 * document, so the url is handed to the applet context in a new window; without a context
	 * (or if the context refuses it) nothing happens and false comes back.
	 */
	static boolean invokeScript(String url, int mode, String function, int guard) {
		try {
			AppletContext context = TextureLoader.client.getAppletContext();
			if (context == null) {
				return false;
			}
			// "_blank" asks for a new window, so the applet's own page stays in place.
			context.showDocument(new URL(url), "_blank");
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
