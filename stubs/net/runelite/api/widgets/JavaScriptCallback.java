// Stand-in for the host API interface of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api.widgets;

public interface JavaScriptCallback {
	// The script event is the project's own class, so it is taken as Object.
	void run(Object event);
}
