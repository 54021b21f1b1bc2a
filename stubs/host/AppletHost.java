// Stand-in for the applet host (a browser's applet viewer or a launcher), which is not part of
// this project: a window holding the client applet, an AppletStub whose parameters come from a
// settings file (client.properties, or the file named by -Dclient.settings) and from key=value
// arguments on the command line, then init() and start().
package host;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import unnamed.client;

public final class AppletHost implements AppletStub {

	final Properties parameters = new Properties();

	AppletHost(String[] args) throws IOException {
		String file = System.getProperty("client.settings", "client.properties");
		try (InputStream in = new FileInputStream(file)) {
			parameters.load(in);
		} catch (java.io.FileNotFoundException e) {
			// no settings file: only the command line's parameters
		}
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq > 0) {
				parameters.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
			}
		}
	}

	public static void main(String[] args) throws IOException {
		AppletHost stub = new AppletHost(args);
		client applet = new client();
		applet.setStub(stub);
		Frame frame = new Frame("client");
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		applet.setPreferredSize(new Dimension(765, 503));
		frame.pack();
		frame.setResizable(false);
		frame.setVisible(true);
		applet.init();
		applet.start();
	}

	/**
	 * Always true; a browser's viewer reports active only from start() until stop().
	 */
	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public URL getDocumentBase() {
		return getCodeBase();
	}

	@Override
	public URL getCodeBase() {
		try {
			return new URL(parameters.getProperty("codebase", "http://127.0.0.1/"));
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String getParameter(String name) {
		return parameters.getProperty(name);
	}

	/**
	 * Null here; a browser supplies a context.
	 */
	@Override
	public AppletContext getAppletContext() {
		return null;
	}

	@Override
	public void appletResize(int width, int height) {
	}
}
