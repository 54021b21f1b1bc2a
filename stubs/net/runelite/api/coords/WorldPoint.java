// Stand-in for the host API class of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api.coords;

public final class WorldPoint {
	private WorldPoint() {
	}

	// The stand-in has no scene base to add to local coordinates, so it converts nothing.
	// The project names no host client type, so the client is taken as Object.
	public static WorldPoint fromLocal(Object client, int x, int y, int plane) {
		return null;
	}
}
