package unnamed;

import java.util.Arrays;

/**
 * The interfaces of a session (game state 30). The server's packets open the root interface
 * and interfaces inside its components, close them, set varps and item containers and run
 * scripts. Each cycle an item dragged in an inventory is counted or, released, moved
 * (ItemDrag), the menu, unless it is open, is started again with its Cancel entry, the
 * root interface takes the mouse (EntityRules.processEntityRange, which adds the components'
 * menu entries and queues their scripts), a dragged component is moved on (WidgetDrag), its
 * model components' frames advance and the queued scripts run; once the other entries are in
 * too, the menu takes the mouse's press (menuCycle, WidgetMenu). Each frame the root interface is
 * drawn, with a dragged component over it, then the open menu or the top entry's text. The varcs that scripts write are kept on disk: once a minute while changed, and at the
 * end of the session.
 */
final class InterfaceSession {

	/** [group: ushort]: the root interface. */
	static final Node2 PACKET_OPEN_TOP = Node2.LAYER_72;
	/** [parent component id: int] [group: ushort] [type: byte, 0 modal, 1 overlay]. */
	static final Node2 PACKET_OPEN_SUB = Node2.LAYER_77;
	/** [parent component id: int]: closes the interface opened in that component. */
	static final Node2 PACKET_CLOSE_SUB = Node2.LAYER_49;
	/** [varp: ushort] [value: byte]. */
	static final Node2 PACKET_VARP_SMALL = Node2.LAYER_63;
	/** [varp: ushort] [value: int]. */
	static final Node2 PACKET_VARP_LARGE = Node2.LAYER_83;
	/**
	 * [inventory component id: int, -1 for none] [container: ushort], then to the end per slot:
	 * [slot: ushort] [item id + 1: ushort] and, unless the slot is emptied (0), [quantity: byte,
	 * 255 for an int that follows]. Each slot goes to the container (and the host's event) through
	 * WorldMapController.postItemContainerChanged, and to the component's slot.
	 */
	static final Node2 PACKET_ITEMS = Node2.LAYER_81;
	/** [inventory component id: int, -1 for none] [container: ushort]: every slot emptied. */
	static final Node2 PACKET_CLEAR_ITEMS = Node2.LAYER_76;
	/** Passes ByteTable.copy$itemContainerSetItem's check (above 16711680). */
	static final int SET_ITEM_CHECK = 16777215;
	/**
	 * [argument kinds: string, 's' a string, any other an int] [script id: int] [the arguments
	 * in that order].
	 */
	static final Node2 PACKET_RUN_SCRIPT = Node2.LAYER_79;

	/** The region WidgetRenderer draws the dragged component (client.activeWidget) alone in. */
	static final int DRAGGED = -1412584499;

	/** Instruction limits of a script run from a packet or an event (ClientScriptDef.runScript). */
	static final int MAX_OPS = 500000;
	/**
	 * The warning comes 25000 instructions before the script is stopped at 500000.
	 */
	static final int WARN_OPS = 475000;

	/** Handles the interface packets; false for any other packet. */
	static boolean handle(Node2 packet, InputBuffer in, int length) {
		if (packet == PACKET_OPEN_TOP) {
			openTop(in.readUnsignedShort(0));
		} else if (packet == PACKET_OPEN_SUB) {
			int parent = in.readInt(0);
			int group = in.readUnsignedShort(0);
			int type = in.readUnsignedByte((byte) 0);
			Destination open = (Destination) client.interfaceParents.getByKey(parent);
			if (open != null) {
				// Whatever is open in the component closes first. The flag is true only for a
				// different group, so reopening the same group passes false.
				MenuEntry.closeInterface(open, open.group * -707461797 != group, 0);
			}
			BitmapData.openSubInterface(parent, group, type, 0);
		} else if (packet == PACKET_CLOSE_SUB) {
			Destination open = (Destination) client.interfaceParents.getByKey(in.readInt(0));
			if (open != null) {
				MenuEntry.closeInterface(open, true, 0);
			}
		} else if (packet == PACKET_VARP_SMALL) {
			int varp = in.readUnsignedShort(0);
			setVarp(varp, in.readByte(0));
		} else if (packet == PACKET_VARP_LARGE) {
			int varp = in.readUnsignedShort(0);
			setVarp(varp, in.readInt(0));
		} else if (packet == PACKET_ITEMS) {
			Definition2 inventory = inventory(in.readInt(0));
			int container = in.readUnsignedShort(0);
			// Entries repeat until the read position reaches the packet length.
			while (in.offset * -271438207 < length) {
				int slot = in.readUnsignedShort(0);
				// Ids travel plus one so that 0 means empty; 0 reads back as -1 with quantity 0.
				int item = in.readUnsignedShort(0) - 1;
				int quantity = 0;
				if (item != -1) {
					quantity = in.readUnsignedByte((byte) 0);
					// 255 is an escape: larger quantities follow as a full int.
					if (quantity == 255) {
						quantity = in.readInt(0);
					}
				}
				WorldMapController.postItemContainerChanged(container, slot, item, quantity, SET_ITEM_CHECK);
				// Slots past the component's grid still reach the container, but not the
				// component.
				if (inventory != null && slot < inventory.itemIds.length) {
					// The component keeps the id plus one, as on the wire, so 0 stays empty.
					inventory.itemIds[slot] = item + 1;
					inventory.itemQuantities[slot] = quantity;
				}
			}
			// Recorded once per packet, not once per slot.
			containerChanged(container);
		} else if (packet == PACKET_CLEAR_ITEMS) {
			Definition2 inventory = inventory(in.readInt(0));
			int container = in.readUnsignedShort(0);
			ByteTable.fillEmptySlots(container);
			if (inventory != null) {
				Arrays.fill(inventory.itemIds, 0);
				Arrays.fill(inventory.itemQuantities, 0);
			}
			containerChanged(container);
		} else if (packet == PACKET_RUN_SCRIPT) {
			String kinds = in.readString(0);
			// Element 0 is the script id and the arguments follow in the kinds' order. Kinds "si"
			// give [id, string, int].
			Object[] script = new Object[kinds.length() + 1];
			script[0] = in.readInt(0);
			for (int i = 0; i < kinds.length(); ++i) {
				script[i + 1] = kinds.charAt(i) == 's' ? in.readString(0) : (Object) in.readInt(0);
			}
			CameraTarget event = new CameraTarget();
			event.script = script;
			ClientScriptDef.runScript(event, MAX_OPS, WARN_OPS);
		} else {
			return false;
		}
		return true;
	}

	/** The inventory component (one with item slots) of that id, or null. */
	static Definition2 inventory(int id) {
		Definition2 widget = id == -1 ? null : MenuRegistry.getWidget(id, (byte) 0);
		// Only a component with item slots counts; any other id gives null, so callers skip the
		// component writes.
		return widget != null && widget.itemIds != null ? widget : null;
	}

	/** A container changed, for the components' inventory triggers. */
	static void containerChanged(int container) {
		int changed = client.tickB * 743073293;
		// A 32-entry ring. The counter keeps growing and & 31 picks the slot, so entry 33
		// overwrites entry 1.
		client.keyBufferB[changed & 31] = container;
		client.tickB = (changed + 1) * 1050106053;
	}

	/** Makes group the root interface: laid out over the canvas, then its load handlers run. */
	static void openTop(int group) {
		client.rootInterface = group * -1411381269;
		if (MenuRegistry.loadInterface(group, (byte) 0)) {
			ObjectRenderer.updateWidgets(Definition2.groups[group], -1, Viewport.canvasWidth * 1784515731,
					Viewport.canvasHeight * -842662451, false, (short) 3640);
		}
		// The load handlers run even when the group did not load.
		client.copy$runWidgetOnLoadListener(group, (byte) 0);
		// The whole tree changed, so every root slot is redrawn.
		Arrays.fill(client.rootNeedsRedraw, true);
	}

	/** A varp from the server: its value, and the change for the components' varp triggers. */
	static void setVarp(int varp, int value) {
		BitTables.pageBuffer[varp] = value;
		// pageBuffer always takes the server value; pageMask and the settings change only on a
		// real difference.
		if (BitTables.pageMask[varp] != value) {
			BitTables.pageMask[varp] = value;
			client.settingsChanged(varp);
		}
		// The trigger entry is added even when the value did not change.
		int changed = client.tickA * 760022015;
		client.keyBufferA[changed & 31] = varp;
		client.tickA = (changed + 1) * 715324415;
	}

	/** The session cycle's interface step (game state 30 only). */
	static void cycle() {
		if (client.gameState * 244995961 != 30) {
			return;
		}
		ItemDrag.cycle();
		WidgetDrag.reset();
		// the components take no mouse input while the menu is open
		client.inputLocked = client.menuOpen;
		if (!client.menuOpen) {
			// The menu restarts with Cancel before the root adds this cycle's component entries.
			ClientVersion.resetClientState((byte) 0);
		}
		int root = client.rootInterface * -783816509;
		if (root != -1) {
			Actor.drawGroup(0, 0, Viewport.canvasWidth * 1784515731, Viewport.canvasHeight * -842662451, 0, 0,
					MouseHandler.pressCount * -649043937, MouseHandler.releaseState * 1291011547, 0);
			ClientSettings.showWidgetIfVisible(root, (byte) 0);
		}
		WidgetDrag.cycle();
		// after the components' triggers, so a message of this cycle is newer than their lastKeyTick
		client.tickJ = (client.tickJ * -1379876433 + 1) * -1627048625;
		// Scripts run after every trigger of this cycle has queued its events.
		runScriptEvents();
		VarcCache varcs = ScriptOps.handler;
		if (varcs != null) {
			varcs.checkAutoSave(0);
		}
	}

	/**
	 * The close that a script asked for with opcode 3103 (PacketBuilder.pendingFlag), once that
	 * script is done (ClientScriptDef.runScript): the close packet and the modal interfaces
	 * closed (Tier.sendPendingUpdates), with PacketBuilder.activeFlag set meanwhile.
	 */
	static void closePending() {
		if (PacketBuilder.pendingFlag) {
			// The flag is cleared before the updates are sent, so a request made while they run
			// waits for the next call.
			PacketBuilder.pendingFlag = false;
			// activeFlag is true only while sendPendingUpdates runs.
			PacketBuilder.activeFlag = true;
			Tier.sendPendingUpdates(0);
			PacketBuilder.activeFlag = false;
		}
	}

	/**
	 * The menu's step of the session cycle (game state 30), once every entry of the cycle is in
	 * (the components' above, the scene's after them): the mouse's press on the menu.
	 */
	static void menuCycle() {
		if (client.gameState * 244995961 == 30) {
			WidgetMenu.input();
		}
	}

	/**
	 * Runs the events the components queued: leave and release events first, then the timers,
	 * then the rest. An event of a created component that its parent no longer holds is dropped.
	 */
	static void runScriptEvents() {
		// The array order is the run order. Events a script adds to the queue being drained run in
		// the same pass.
		for (NodeQueue queue : new NodeQueue[] {client.scriptQueue2, client.scriptQueue3, client.scriptQueue}) {
			for (CameraTarget event; (event = (CameraTarget) queue.removeFirst()) != null;) {
				Definition2 widget = event.widget;
				// A childIndex of -1 marks a component of the group itself; only created children
				// are checked.
				int child = widget == null ? -1 : widget.childIndex * -648033351;
				if (child >= 0) {
					Definition2 parent = MenuRegistry.getWidget(widget.id * -941148335, (byte) 0);
					// The parent is looked up by the event component's own id, then must still
					// hold this exact object at its slot.
					if (parent == null || parent.children == null || child >= parent.children.length || parent.children[child] != widget) {
						continue;
					}
				}
				ClientScriptDef.runScript(event, MAX_OPS, WARN_OPS);
			}
		}
	}

	/**
	 * Draws the root interface over the frame, then the open menu or, while it is closed, the
	 * top entry's text at the view's corner (x, y).
	 */
	static void draw(int x, int y) {
		if (client.gameState * 244995961 != 30) {
			return;
		}
		int root = client.rootInterface * -783816509;
		int width = Viewport.canvasWidth * 1784515731;
		int height = Viewport.canvasHeight * -842662451;
		if (root != -1) {
			// the frame is drawn afresh each time, so every component is drawn
			client.rootCount = 0;
			client.redrawAll = true;
			InterfaceRenderer.drawSubInterface(root, 0, 0, width, height, 0, 0, -1, (byte) 0);
			// a dragged component that is not dragged in place, over the rest
			Definition2[] dragged = DragLayer.widgets;
			if (dragged != null) {
				// Cleared before drawing, so the drag layer draws once and must be set again for
				// the next frame.
				DragLayer.widgets = null;
				WidgetRenderer.drawWidgetTree(dragged, DRAGGED, 0, 0, width, height, DraggedParentX.offset * -1247107945,
						DraggedParentY.offset * 1006519291, -1, 0);
			}
			// The clip returns to the full canvas before the menu or entry text is drawn.
			Drawing.setClip(0, 0, width, height);
		}
		if (client.menuOpen) {
			WidgetMenu.draw();
		} else {
			TilePosition.drawChatOverlay(x, y, (byte) 1);
		}
	}

	/** At the end of a session: the varcs changed since the last save go to disk. */
	static void saveVarcs() {
		VarcCache varcs = ScriptOps.handler;
		// A store with no changes is not written.
		if (varcs != null && varcs.isDirty(0)) {
			varcs.persistVarcs(0);
		}
	}
}
