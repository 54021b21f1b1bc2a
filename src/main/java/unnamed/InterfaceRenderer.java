package unnamed;

/** Draws an interface opened inside a component. */
public class InterfaceRenderer {

	/**
	 * Draws the group inside the clip, offset to the parent component; while the group is not
	 * loaded the root is marked to be drawn again.
	 */
	static void drawSubInterface(int group, int left, int top, int right, int bottom, int x, int y, int rootSlot, byte guard) {
		// The tree is drawn only once the group is loaded.
		if (MenuRegistry.loadInterface(group, guard)) {
			WidgetRenderer.drawWidgetTree(Definition2.groups[group], -1, left, top, right, bottom, x, y, rootSlot, 724361502);
		} else if (rootSlot >= 0) {
			// With root slot -1 there is nothing to mark, so an unloaded group is simply not
			// drawn.
			client.rootNeedsRedraw[rootSlot] = true;
		}
	}
}
