package unnamed;

/**
 * Target selection on interfaces.
 */
public class NpcEntity {

	/** Menu opcodes (our choice) of an inventory item's "Use" and of a component's target entry. */
	static final int USE = 38;
	static final int TARGET = 25;
	static final int CANCEL = 1006;
	/**
	 * A Use entry chosen (menu opcodes 1 scenery, 7 NPC, 14 player, 16 ground item): [menu opcode:
	 * byte] [entity: ushort] [tile x, y: ushorts] [component id: int] [slot: ushort] [item: ushort].
	 */
	static final SpriteType USE_PACKET = SpriteType.INDEX_18;
	/**
	 * A target entry chosen (menu opcodes 2 scenery, 8 NPC, 15 player, 17 ground item): [menu
	 * opcode: byte] [entity: ushort] [tile x, y: ushorts] [component id: int] [child: ushort]
	 * [item: ushort].
	 */
	static final SpriteType TARGET_PACKET = SpriteType.INDEX_44;

	/** Leaves item-use mode before a spell is chosen as the next action. */
	static final void clearTargets(byte guard) {
		// Only the item-selected state is cleared. The NPC menu checks it before the spell flag,
		// so an item left selected would still hide the spell's entry.
		if (client.itemSelectionState * 1630772923 == 1) {
			client.itemSelectionState = 0;
		}
	}

	/**
	 * A chosen entry of the selections (Actor.place), identifier being the entity (the item for
	 * USE) and argument1, argument2 its scene tile (the slot and component for USE): an item's
	 * "Use" selects the item, named by the entry's target; a component's target entry selects
	 * the component as its op 10 does; a Use or target entry on the scene goes to the server and
	 * ends the selection, as Cancel does. False for other menu opcodes.
	 */
	static boolean choose(int opcode, int argument1, int identifier, int argument2, String target) {
		if (opcode == USE) {
			// An item and a spell are never selected together: this drops a chosen spell, whose
			// flag the NPC menu checks next.
			client.chatOpen = false;
			client.itemSelectionState = 1364784755;
			// The item's name plus a white tag, shown before the arrow on every Use entry while
			// the item stays selected.
			client.playerName = target + StreamBuffer.colorTag(16777215, -792629541);
			ItemSelection.slot = argument1 * 1904650473;
			ItemSelectionWidget.widgetId = argument2 * -141281499;
			client.selectedItemId = identifier;
			return true;
		}
		if (opcode == TARGET) {
			// If the component no longer resolves, the entry is still taken (true) but nothing is
			// selected.
			Definition2 widget = SceneUtils.getSubEntry(argument2, argument1, -1975300504);
			if (widget != null) {
				clearTargets((byte) 13);
				Layout.loadScene(argument2, argument1, BitUtil.unpackSixBits(KeyLookup.getWidgetValue(widget, -679405558), 2034023208),
						widget.itemId * 1248629915, 162108213);
				client.menuText = StringSorter.getNonBlankName(widget, 1713547686);
				client.reportPrefix = widget.label + StreamBuffer.colorTag(16777215, -792629541);
			}
			return true;
		}
		// Use opcodes; each target opcode is the next number up (1/2, 7/8, 14/15, 16/17).
		boolean use = opcode == 1 || opcode == 7 || opcode == 14 || opcode == 16;
		if (use || opcode == 2 || opcode == 8 || opcode == 15 || opcode == 17) {
			OutgoingPacket packet = OutgoingPacket.obtain(use ? USE_PACKET : TARGET_PACKET, client.connection.cipher);
			packet.buffer.writeByte(opcode, 0);
			packet.buffer.writeShort(identifier, 0);
			// argument1 and argument2 are scene tiles and go out with these offsets added.
			packet.buffer.writeShort(argument1 + TileRegistry.pendingCount * -790717597, 0);
			packet.buffer.writeShort(argument2 + MapOffsetY.baseY * -438288575, 0);
			// The last three fields hold the selected item's component, slot and id for Use, and
			// the stored values below for a target.
			packet.buffer.writeInt(use ? ItemSelectionWidget.widgetId * -1645409107 : Urls.baseIndex * -365366303, 0);
			packet.buffer.writeShort(use ? ItemSelection.slot * 1912123225 : client.sceneBaseY * 196309625, 0);
			packet.buffer.writeShort(use ? client.selectedItemId : client.sceneBaseX * 535219347, 0);
			client.connection.enqueue(packet, 0);
		} else if (opcode != CANCEL) {
			return false;
		}
		// A sent entry and Cancel both end the selection. Unknown opcodes returned above and leave
		// it as it was.
		client.itemSelectionState = 0;
		client.chatOpen = false;
		return true;
	}
}
