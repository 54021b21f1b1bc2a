// Stand-in for the browser's page bridge, netscape.javascript.JSObject, whose getWindow(Applet)
// the JDK no longer has: the applet host here holds no page, so getWindow answers as a host
// without one does, with a JSException. Only the members this project calls.
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

	public static JSObject getWindow(Applet applet) throws JSException {
		throw new JSException("no page holds this applet");
	}

	public abstract Object call(String name, Object[] args) throws JSException;

	public abstract Object eval(String script) throws JSException;
}
