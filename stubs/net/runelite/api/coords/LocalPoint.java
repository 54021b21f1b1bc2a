// Stand-in for the host API class of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api.coords;

public final class LocalPoint {
	private final int x;
	private final int y;

	public LocalPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
