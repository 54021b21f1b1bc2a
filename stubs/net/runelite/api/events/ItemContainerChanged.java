// Stand-in for the host API class of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api.events;

import net.runelite.rs.api.RSItemContainer;

public final class ItemContainerChanged {
	private final int containerId;
	private final RSItemContainer itemContainer;

	public ItemContainerChanged(int containerId, RSItemContainer itemContainer) {
		this.containerId = containerId;
		this.itemContainer = itemContainer;
	}
}
