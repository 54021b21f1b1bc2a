package unnamed;

/**
 * The right-click menu and the components' entries in it. Entries are listed bottom up: the
 * last one is the top entry, which a left click chooses; a right click opens the menu at the
 * press, and a left click in the open menu chooses the entry under it. The menu's place and
 * size are kept where MenuEntry.closeInterface and BitmapData.openSubInterface fit it again:
 * Layout.frameCounter (x), MenuPosition.menuY, MenuSize.counter (width) and
 * MenuTimer.menuHeight, a title row of 22 pixels and 15 per entry.
 */
final class WidgetMenu {

	/** Menu opcodes of a component option: options 1 to 5, and the lower options 6 to 10. */
	static final int OPTION = 57;
	/**
	 * Opcode for options 6 to 10; a left click opens the menu instead of choosing it.
	 */
	static final int LOWER_OPTION = 1007;
	/** Menu opcode of the button of an older component with a content type (our choice). */
	static final int BUTTON = 24;
	/** Menu opcodes of an inventory item's options 1 to 5 (BlockStore.sendMessage): 33 to 37. */
	static final int ITEM_OPTION = 33;
	/** A chosen item option: [option 1 to 5: byte] [component id: int] [slot: ushort] [item: ushort]. */
	static final SpriteType ITEM_OPTION_PACKET = SpriteType.INDEX_86;
	/** Passes BlockStore.sendMessage's check (below -232502391). */
	static final int ITEM_ENTRY_CHECK = -232502392;
	static final int TITLE_HEIGHT = 22;
	static final int ROW_HEIGHT = 15;
	/** How far the mouse may leave the open menu before it closes. */
	static final int MARGIN = 10;
	static final int BACKGROUND = 0x5d5447;
	static final int TEXT = 0xffffff;
	static final int HOVERED = 0xffff00;

	/**
	 * The entries of an if3 component under the mouse (x and y within it): its options 10 to 6,
	 * then 5 to 1, so option 1 ends on top. An option is listed when its flag bit (1 << option)
	 * is set or the component has an option script, and it has a text. Nothing is listed while
	 * a spell is selected. A component with a target mask lists its target entry (under its
	 * options). An older component with a content type lists its tooltip.
	 */
	static void addEntries(Definition2 widget, int x, int y) {
		// Entries are listed bottom up, so this one, added first, sits under every other entry of
		// the component.
		if (!widget.isIf3 && widget.contentType * -581762425 > 0) {
			LandscapeLoader.addMenuOption(widget.tooltip, "", BUTTON, 0, -1, widget.id * -941148335, 0);
		}
		if (widget.type * 1521310729 == 2 && widget.itemIds != null && !client.chatOpen) {
			addItemEntries(widget, x, y);
		}
		// Older components, and any component while the chat is open, get no target or option
		// entries.
		if (!widget.isIf3 || client.chatOpen) {
			return;
		}
		int flags = KeyLookup.getWidgetValue(widget, 0);
		int child = widget.childIndex * -648033351;
		int id = widget.id * -941148335;
		String targetText = StringSorter.getNonBlankName(widget, 0);
		if (targetText != null) {
			// This is added before the options, so it sits under them.
			LandscapeLoader.addMenuOption(targetText, StreamBuffer.colorTag(65280, -792629541) + widget.label, NpcEntity.TARGET, 0, child, id, 0);
		}
		// Counting down adds option 1 last, which puts it on top, where a left click chooses it.
		for (int option = 10; option >= 1; --option) {
			String text = optionText(widget, flags, option);
			if (text != null) {
				LandscapeLoader.addMenuOption(text, widget.label, option > 5 ? LOWER_OPTION : OPTION, option, child, id, 0);
			}
		}
	}

	static String optionText(Definition2 widget, int flags, int option) {
		// Option n tests bit n, so option 3 tests flags & 8. An option script lists every option
		// that has a text.
		if ((flags >> option & 1) == 0 && widget.onOp == null) {
			return null;
		}
		// option is 1-based, so an actions array of length 3 covers options 1 to 3 only.
		if (widget.actions == null || option > widget.actions.length) {
			return null;
		}
		String text = widget.actions[option - 1];
		// A blank text counts as no option.
		return text == null || text.trim().isEmpty() ? null : text;
	}

	/**
	 * The entries of the item in the inventory slot under the mouse (slots of 32 by 32 with the
	 * component's padding and slot offsets, as WidgetRenderer draws them): its options 5 to 1,
	 * so option 1 ends on top, with "Use" under option 3. With shift held
	 * (ActionBinder.checkAccess) the item's shift-click option is left out there and goes on top
	 * instead.
	 */
	static void addItemEntries(Definition2 widget, int x, int y) {
		int slot = 0;
		// Slots run row by row: slot = row * width + column.
		for (int row = 0; row < widget.rawHeight * 1202342839; ++row) {
			for (int column = 0; column < widget.rawWidth * -2001402777; ++column, ++slot) {
				// itemIds hold the item id plus 1, so 0 or less is an empty slot and the real id
				// is itemIds[slot] - 1.
				if (!inSlot(widget, slot, column, row, x, y) || widget.itemIds[slot] <= 0) {
					continue;
				}
				ClientStore item = XpTable.loadType(widget.itemIds[slot] - 1, -1604168346);
				// Without shift this is -1, which no option index matches, so all five options are
				// listed in place.
				int shiftOption = ActionBinder.checkAccess((byte) 1) ? item.stateCode * 881309855 : -1;
				// Indices 0 to 4 are options 1 to 5. "Use" is added just before index 2, so it
				// sits under option 3.
				for (int option = 4; option >= 0; --option) {
					if (option == 2) {
						LandscapeLoader.addMenuOption(MenuStrings.USE_LABEL, StreamBuffer.colorTag(16748608, -792629541) + item.name, NpcEntity.USE,
								widget.itemIds[slot] - 1, slot, widget.id * -941148335, 0);
					}
					if (option != shiftOption) {
						BlockStore.sendMessage(widget, item, slot, option, false, ITEM_ENTRY_CHECK);
					}
				}
				// The shift option is added last, so it becomes the top entry.
				if (shiftOption != -1) {
					BlockStore.sendMessage(widget, item, slot, shiftOption, true, ITEM_ENTRY_CHECK);
				}
			}
		}
	}

	/** Whether (x, y) within the inventory component lies in the slot, at that column and row. */
	static boolean inSlot(Definition2 widget, int slot, int column, int row, int x, int y) {
		int slotX = column * (widget.paddingX * -23173063 + 32);
		int slotY = row * (widget.paddingY * 720760323 + 32);
		// Only the first 20 slots take offsets; later slots sit on the plain grid.
		if (slot < 20) {
			slotX += widget.slotOffsetsX[slot];
			slotY += widget.slotOffsetsY[slot];
		}
		// The bounds are half-open: a slot covers 32 pixels from slotX and slotY.
		return x >= slotX && y >= slotY && x < slotX + 32 && y < slotY + 32;
	}

	/** The slot of the inventory component at (x, y) within it, or -1. */
	static int slotAt(Definition2 widget, int x, int y) {
		int slot = 0;
		for (int row = 0; row < widget.rawHeight * 1202342839; ++row) {
			for (int column = 0; column < widget.rawWidth * -2001402777; ++column, ++slot) {
				if (inSlot(widget, slot, column, row, x, y)) {
					return slot;
				}
			}
		}
		return -1;
	}

	/**
	 * A component option chosen (Actor.place): the component's option script runs, then the
	 * option goes to the server when its flag bit is set. A button runs its content type
	 * (ScriptOpcodes.runCoreOpcode); unless that has finished the click, it goes to the server
	 * as option 1. An item's option goes to the server. False for other menu opcodes.
	 */
	static boolean choose(int opcode, int option, int child, int componentId, String target) {
		if (opcode >= ITEM_OPTION && opcode < ITEM_OPTION + 5) {
			// an item's option: option is the item, child its slot
			OutgoingPacket packet = OutgoingPacket.obtain(ITEM_OPTION_PACKET, client.connection.cipher);
			// The option is sent 1-based: opcode 35 sends 3.
			packet.buffer.writeByte(opcode - ITEM_OPTION + 1, 0);
			packet.buffer.writeInt(componentId, 0);
			packet.buffer.writeShort(child, 0);
			packet.buffer.writeShort(option, 0);
			client.connection.enqueue(packet, 0);
			return true;
		}
		if (opcode != OPTION && opcode != LOWER_OPTION && opcode != BUTTON) {
			return false;
		}
		Definition2 widget = SceneUtils.getSubEntry(componentId, child, -1975300504);
		// A component that is gone still counts as handled, so no other handler takes the entry.
		if (widget == null) {
			return true;
		}
		if (opcode == BUTTON) {
			// True means the content type finished the click itself.
			if (!ScriptOpcodes.runCoreOpcode(widget, 0)) {
				LocOffsetMath.showMenuEntry(1, componentId, child, widget.itemId * 1248629915, target, 0);
			}
			return true;
		}
		if (widget.onOp != null) {
			CameraTarget event = new CameraTarget();
			event.widget = widget;
			event.script = widget.onOp;
			// The option script runs before the server is told.
			ClientScriptDef.runScript(event, InterfaceSession.MAX_OPS, InterfaceSession.WARN_OPS);
		}
		// An option listed only because of its script is not sent.
		if ((KeyLookup.getWidgetValue(widget, 0) >> option & 1) != 0) {
			LocOffsetMath.showMenuEntry(option, componentId, child, widget.itemId * 1248629915, target, 0);
		}
		return true;
	}

	/** The entry's text as the menu shows it. */
	static String label(int entry) {
		String target = client.menuTargets[entry];
		// An entry with no target shows its action alone.
		return target.length() > 0 ? client.menuActions[entry] + MenuStrings.separator + target : client.menuActions[entry];
	}

	/**
	 * The cycle's mouse press on the menu: choose, open or close it. A left click opens the menu
	 * instead when the top entry is a lower option (EntryComparator2.isSpecialWidget).
	 */
	static void input() {
		int button = MouseHandler.pressState * 2126310249;
		int pressX = MouseHandler.focusState * -1853704165;
		int pressY = MouseHandler.focusFlag * 1876967757;
		int count = client.menuOptionsCount * -1749538901;
		if (client.menuOpen) {
			int x = Layout.frameCounter * -12041645;
			int y = MenuPosition.menuY * 1875936371;
			int width = MenuSize.counter * 2079315667;
			int height = MenuTimer.menuHeight * -1734004743;
			if (button == 1) {
				int chosen = entryAt(pressX, pressY);
				// The menu is closed before the entry runs, so the entry's action sees it closed.
				// A click off every entry only closes it.
				client.menuOpen = false;
				if (chosen != -1) {
					act(chosen, pressX, pressY);
				}
				return;
			}
			int mouseX = MouseHandler.pressCount * -649043937;
			int mouseY = MouseHandler.releaseState * 1291011547;
			// For example, a menu 100 wide at x = 200 closes once the mouse passes x = 310 or goes
			// left of 190.
			if (mouseX < x - MARGIN || mouseX > x + width + MARGIN || mouseY < y - MARGIN || mouseY > y + height + MARGIN) {
				client.menuOpen = false;
			}
		} else if (button == 1 && count > 0) {
			// a press on an item or a draggable component starts its drag, whose release moves
			// it or clicks (ItemDrag, WidgetDrag)
			if (WidgetRenderer.focusedWidget == null && client.activeWidget == null) {
				leftClick(pressX, pressY);
			}
		} else if (button == 2 && count > 0) {
			open(pressX, pressY);
		}
	}

	/** A left click at (x, y): the top entry carried out, or the menu opened when it is a lower option. */
	static void leftClick(int x, int y) {
		// The last entry is the top one.
		int top = client.menuOptionsCount * -1749538901 - 1;
		if (EntryComparator2.isSpecialWidget(top, 0)) {
			open(x, y);
		} else {
			act(top, x, y);
		}
	}

	/** Carries out an entry as the menu holds it. */
	static void act(int entry, int x, int y) {
		Actor.place(client.menuOpcodes[entry], client.menuArguments1[entry], client.menuIdentifiers[entry], client.menuArguments2[entry],
				client.menuActions[entry], client.menuTargets[entry], x, y, 0);
	}

	/** The entry of the open menu at (x, y), or -1. */
	static int entryAt(int x, int y) {
		int left = Layout.frameCounter * -12041645;
		int top = MenuPosition.menuY * 1875936371;
		int width = MenuSize.counter * 2079315667;
		int count = client.menuOptionsCount * -1749538901;
		for (int entry = 0; entry < count; ++entry) {
			// The last entry's baseline is 31 below the menu top. The band from row - 12 to row +
			// 2 is 15 pixels, one ROW_HEIGHT.
			int row = top + TITLE_HEIGHT + 9 + (count - 1 - entry) * ROW_HEIGHT;
			if (x > left && x < left + width && y > row - 13 && y < row + 3) {
				return entry;
			}
		}
		return -1;
	}

	/**
	 * Opens the menu centred on x, its top at y, as wide as the title or the widest entry and
	 * 8 more, kept on the canvas.
	 */
	static void open(int x, int y) {
		FontMetrics font = SceneUtils.sceneSource;
		int count = client.menuOptionsCount * -1749538901;
		int width = font.stringWidth(MenuStrings.menuTitle);
		for (int entry = 0; entry < count; ++entry) {
			width = Math.max(width, font.stringWidth(label(entry)));
		}
		width += 8;
		int height = TITLE_HEIGHT + count * ROW_HEIGHT;
		// The menu is clamped to the right edge first, then to 0, so a menu wider than the canvas
		// starts at 0. For example, canvas 765, width 120 and x 740 give left 645.
		int left = Math.max(0, Math.min(x - width / 2, Viewport.canvasWidth * 1784515731 - width));
		int top = Math.max(0, Math.min(y, Viewport.canvasHeight * -842662451 - height));
		// These write factors must stay paired with the read factors in input, entryAt and draw.
		Layout.frameCounter = left * -1902030373;
		MenuPosition.menuY = top * -1778138949;
		MenuSize.counter = width * -935923365;
		MenuTimer.menuHeight = height * 1388864073;
		client.menuOpen = true;
		// While the menu is open, the game view takes no mouse input.
		client.inputLocked = true;
	}

	/** The open menu: its title, and the entries with the one under the mouse in yellow. */
	static void draw() {
		FontMetrics font = SceneUtils.sceneSource;
		int x = Layout.frameCounter * -12041645;
		int y = MenuPosition.menuY * 1875936371;
		int width = MenuSize.counter * 2079315667;
		int height = MenuTimer.menuHeight * -1734004743;
		Drawing.fillRect(x, y, width, height, BACKGROUND);
		// A black title bar 16 high, then an outlined entry area from y + 18.
		Drawing.fillRect(x + 1, y + 1, width - 2, 16, 0);
		Drawing.drawRect(x + 1, y + 18, width - 2, height - 19, 0);
		font.drawLeft(MenuStrings.menuTitle, x + 3, y + 14, BACKGROUND, -1);
		int hovered = entryAt(MouseHandler.pressCount * -649043937, MouseHandler.releaseState * 1291011547);
		int count = client.menuOptionsCount * -1749538901;
		for (int entry = 0; entry < count; ++entry) {
			// This uses the same row formula as entryAt, so the yellow entry is the one a click
			// would choose.
			int row = y + TITLE_HEIGHT + 9 + (count - 1 - entry) * ROW_HEIGHT;
			font.drawLeft(label(entry), x + 3, row, entry == hovered ? HOVERED : TEXT, 0);
		}
	}
}
