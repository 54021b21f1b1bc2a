package unnamed;

/**
 * Dragging a component. A left press on a component with a drag area (its flags' drag-parent
 * depth, or the parent a script set) makes it client.activeWidget (ExceptionWrapper
 * .trySetDraggedWidget, from the components' walk, which keeps the top menu entry of the press in
 * LocComparator.sorter). Each cycle the walk notes the component's place (client.pendingFlag,
 * pendingX, pendingY), its area's (client.focusActive, dragAreaX, dragAreaY) and the component
 * under the mouse that takes drops (client.pendingTarget); then this counts the drag's cycles
 * (client.dragCycles) and, once the mouse has left the press point and the component's dead time
 * (dragDeadTime) is over, sets client.isDraggingWidget, so that WidgetRenderer draws it following
 * the mouse inside its area. On release a drag runs the component's drag-end script and tells the
 * server of a drop on the target; a press that was not dragged is a click of its entry. Either way
 * the component is let go.
 */
final class WidgetDrag {

	/** A component dropped on another: [component id: int] [target component id: int]. */
	static final SpriteType PACKET_DROP = SpriteType.INDEX_64;

	private WidgetDrag() {
	}

	/** Before the components' walk: what it notes is noted afresh. */
	static void reset() {
		// If the walk does not note them again this cycle, the drag has no place and no drop
		// target.
		client.pendingTarget = null;
		client.pendingFlag = false;
		client.focusActive = false;
	}

	/** After the components' walk: the held drag counted and started, or the release handled. */
	static void cycle() {
		Definition2 widget = client.activeWidget;
		if (widget == null) {
			return;
		}
		// Counted on every cycle the component is held, the release cycle included.
		++client.dragCycles;
		int mouseX = MouseHandler.pressCount * -649043937;
		int mouseY = MouseHandler.releaseState * 1291011547;
		if (MouseHandler.clickState * -2044247305 != 0) {
			// A drag starts only when its place was noted this cycle and the dead time has passed.
			// For example, dragDeadTime 5 needs dragCycles of 6. The mouse must also have left the
			// press point, which is the component's place plus the press offset.
			if (!client.isDraggingWidget && client.pendingFlag && client.dragCycles > widget.dragDeadTime * -1021798347
					&& (mouseX != client.pendingX * 1019025247 + client.dragOffsetX * -1972775883
							|| mouseY != client.pendingY * 1881890525 + client.dragOffsetY * 1052276727)) {
				client.isDraggingWidget = true;
				client.draggingWidgetChanged(-1);
			}
			// While the button is down, nothing else happens.
			return;
		}
		if (client.isDraggingWidget) {
			if (widget.onDragEnd != null) {
				CameraTarget event = new CameraTarget();
				event.widget = widget;
				// The drag-end script gets the mouse relative to the drag area, written in the
				// event's stored form.
				event.dx = (mouseX - client.dragAreaX * -843739713) * 793282393;
				event.offsetY = (mouseY - client.dragAreaY * 1939745821) * 516187191;
				event.script = widget.onDragEnd;
				client.scriptQueue.add(event);
			}
			Definition2 target = client.pendingTarget;
			if (target != null) {
				// The server hears of a drop only when a component that takes drops was under the
				// mouse.
				OutgoingPacket packet = OutgoingPacket.obtain(PACKET_DROP, client.connection.cipher);
				packet.buffer.writeInt(widget.id * -941148335, 0);
				packet.buffer.writeInt(target.id * -941148335, 0);
				client.connection.enqueue(packet, 0);
			}
		} else if (LocComparator.sorter != null) {
			MenuEntry entry = LocComparator.sorter;
			Actor.place(entry.type * 305977315, entry.subType * 1764645917, entry.identifier * -1483856253, entry.widgetId * -2057883817,
					entry.text, "", mouseX, mouseY, 0);
		}
		// Every release path clears the drag state, so the next press starts fresh.
		LocComparator.sorter = null;
		client.activeWidget = null;
		client.dragArea = null;
		client.isDraggingWidget = false;
		client.dragCycles = 0;
		client.draggingWidgetChanged(-1);
	}
}
