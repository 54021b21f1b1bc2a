/*
 * Runs JavaScript in the browser window that hosts an applet, through JSObject.getWindow. The eval
 * methods run a script for its side effects. callWindow and callScript call a window function
 * named by script with no arguments and return its result. evalScript and callScript wrap a
 * RuntimeException with ExceptionWrapper and a fixed tag before rethrowing it; the other methods
 * let it pass unchanged.
 */
package unnamed;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class BrowserScript {
	static Object callWindow(Applet applet, String script) throws Throwable {
		return JSObject.getWindow(applet).call(script, null);
	}

    public static void evalScript(Applet applet, String script, byte guard)
            throws Throwable {
        try {
            JSObject.getWindow(applet).eval(script);
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("au.m(" + ')'));
        }

    }

    static Object callScript(Applet applet, String script, byte guard)
            throws Throwable {
        try {
            return JSObject.getWindow(applet).call(script, null);
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("au.f(" + ')'));
        }

    }
    public static void evalOne(Applet applet, String script) throws Throwable {
        JSObject.getWindow(applet).eval(script);
    }

    public static void evalTwo(Applet applet, String script) throws Throwable {
        JSObject.getWindow(applet).eval(script);
    }

    public static void evalThree(Applet applet, String script) throws Throwable {
        JSObject.getWindow(applet).eval(script);
    }
    /**
     * Construction always fails: an Error is not a RuntimeException, so the catch never matches
     * and the Error leaves the constructor unwrapped.
     */
    BrowserScript() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("au.<init>(" + ')'));
        }

    }
}
