package unnamed;

/**
 * Dragging an item between the slots of an inventory component (the fields WidgetRenderer draws
 * it from). A left press on an item starts the drag: the component is WidgetRenderer.focusedWidget,
 * the slot client.draggedItemSlot, the press client.itemDragStartX and itemDragStartY. Each cycle
 * while the button is held counts client.itemDragCycles, and the slot under the mouse of the
 * inventory it is over is noted (ItemHover.widget, client.hoveredItemSlot). The release over
 * another slot of the same component, once the item has followed the mouse (5 cycles), swaps the
 * two slots and tells the server; any other release is a plain click at the press.
 */
final class ItemDrag {

	/** An item moved: [component id: int] [from slot: ushort] [to slot: ushort]. */
	static final SpriteType PACKET_MOVE = SpriteType.INDEX_58;
	/** Cycles before a dragged item follows the mouse (WidgetRenderer), and before a release moves it. */
	static final int FOLLOW_CYCLES = 5;

	private ItemDrag() {
	}

	/**
	 * The mouse over a component (MovementBridge.shiftWidget), at (x, y) within it: over an
	 * inventory, a left press on an item starts its drag, and during a drag the slot under the
	 * mouse is noted.
	 */
	static void mouseOver(Definition2 widget, int x, int y) {
		// Only inventory components (type 2) with item arrays take part; any other component
		// leaves the drag state untouched.
		if (widget.type * 1521310729 != 2 || widget.itemIds == null) {
			return;
		}
		int slot = WidgetMenu.slotAt(widget, x, y);
		if (slot == -1) {
			return;
		}
		// During a drag the slot is noted even if it is empty, so an empty slot can take the
		// dropped item.
		if (WidgetRenderer.focusedWidget != null) {
			ItemHover.widget = widget;
			client.hoveredItemSlot = slot * -617677419;
		} else if (MouseHandler.pressState * 2126310249 == 1 && widget.itemIds[slot] > 0) {
			// Only a left press (pressState 1) on a slot holding an item (id above 0) starts a
			// drag.
			WidgetRenderer.focusedWidget = widget;
			client.draggedItemSlot = slot * -807385101;
			// The press point is kept so that a short release can replay it as a click.
			client.itemDragStartX = MouseHandler.focusState * -1853704165 * 1864640909;
			client.itemDragStartY = MouseHandler.focusFlag * 1876967757 * -1605754783;
			client.itemDragCycles = 0;
		}
	}

	/**
	 * The cycle's drag step, before the components' walk (InterfaceSession.cycle), while the
	 * last cycle's menu entries are still there: held, the drag is counted; released, the item is
	 * moved or the press is a click. The slot under the mouse is noted again by the walk.
	 */
	static void cycle() {
		Definition2 widget = WidgetRenderer.focusedWidget;
		if (widget != null) {
			int cycles = client.itemDragCycles * 1486366835;
			// A nonzero clickState means the button is still held.
			if (MouseHandler.clickState * -2044247305 != 0) {
				client.itemDragCycles = (cycles + 1) * -1933394757;
			} else {
				// Cleared before the move or the click, so any release ends the drag.
				WidgetRenderer.focusedWidget = null;
				int from = client.draggedItemSlot * 485534011;
				int to = client.hoveredItemSlot * -1267243587;
				// A release before 5 cycles, over another component, or on the starting slot falls
				// through to a click.
				if (cycles >= FOLLOW_CYCLES && ItemHover.widget == widget && to != from) {
					move(widget, from, to);
				} else if (client.menuOptionsCount * -1749538901 > 0) {
					// The click uses the menu entries built last cycle; with none, the release
					// does nothing.
					WidgetMenu.leftClick(client.itemDragStartX * 813973829, client.itemDragStartY * 1959822241);
				}
			}
		}
		// Cleared every cycle, so only a slot noted by this cycle's walk counts at the next
		// release.
		ItemHover.widget = null;
	}

	/** Swaps the two slots of the inventory component and tells the server. */
	static void move(Definition2 widget, int from, int to) {
		// The id and quantity are swapped together so that each slot keeps its own pair.
		int id = widget.itemIds[from];
		int quantity = widget.itemQuantities[from];
		widget.itemIds[from] = widget.itemIds[to];
		widget.itemQuantities[from] = widget.itemQuantities[to];
		widget.itemIds[to] = id;
		widget.itemQuantities[to] = quantity;
		// The slots are swapped locally before the packet is queued, so the move shows at once.
		MenuUtils.setDirtyFlag(widget, 0);
		OutgoingPacket packet = OutgoingPacket.obtain(PACKET_MOVE, client.connection.cipher);
		// The payload is 8 bytes: the component id as an int, then from and to as shorts.
		packet.buffer.writeInt(widget.id * -941148335, 0);
		packet.buffer.writeShort(from, 0);
		packet.buffer.writeShort(to, 0);
		client.connection.enqueue(packet, 0);
	}
}
