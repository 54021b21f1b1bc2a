// Stand-in for the host API class of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api.events;

public final class WidgetLoaded {
	private int groupId;

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
}
