// Stand-in for the host API class of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api.events;

public final class VarClientStrChanged {
	private final int index;

	public VarClientStrChanged(int index) {
		this.index = index;
	}
}
