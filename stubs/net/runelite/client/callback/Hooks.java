// Stand-in for the host API class of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.client.callback;

public final class Hooks {
	private Hooks() {
	}

	// The stand-in cannot reach the project's frame buffer, so it clears nothing.
	public static void clearColorBuffer(int x, int y, int width, int height, int color) {
	}
}
