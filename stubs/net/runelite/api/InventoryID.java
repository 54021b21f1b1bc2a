// Stand-in for the host API enum of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api;

public enum InventoryID {
	// No constants: the project names none.
	;

	private final int id;

	InventoryID(int id) {
		this.id = id;
	}

	/** The item container id of the inventory. */
	public int getId() {
		return id;
	}

	// This stand-in knows no container ids, so every id maps to none.
	public static InventoryID getValue(int id) {
		return null;
	}
}
