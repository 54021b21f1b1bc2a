// Stand-in for the host API class of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api.events;

import net.runelite.rs.api.RSHealthBarDefinition;

public final class PostHealthBar {
	private RSHealthBarDefinition healthBar;

	public void setHealthBar(RSHealthBarDefinition healthBar) {
		this.healthBar = healthBar;
	}
}
