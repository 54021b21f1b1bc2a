// Stand-in for the host API interface of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.rs.api;

import net.runelite.api.Model;
import net.runelite.api.Renderable;

public interface RSEntity extends Renderable {
	void draw(int angle, int sinA, int cosA, int sinB, int cosB, int x, int y, int z, long tag);

	RSModel getModel_2();

	// Renderable.getModel() answered with the entity's own model accessor.
	@Override
	default Model getModel() {
		return getModel_2();
	}
}
