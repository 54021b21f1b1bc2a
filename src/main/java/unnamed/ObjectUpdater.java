package unnamed;

/**
 * Puts the menu entries of an NPC under the mouse into the menu (ActionBinder.processSelection).
 */
final class ObjectUpdater {

	private ObjectUpdater() {
	}

	/**
	 * Adds the entries for the NPC in slot npcIndex of client.npcs, seen on scene tile (tileX,
	 * tileY), under the definition it currently stands for; nothing for one that is not
	 * interactable, or once the menu holds 400 entries. With an item selected the only entry is
	 * "Use" (opcode 7); with a spell selected it is the spell (opcode 8), offered only when bit 2
	 * of FloorDecoration.sharedCounter allows NPC targets. Otherwise its actions 4 down to 0 go in
	 * (opcodes 9 to 13; Attack on an NPC of a higher level than the local player's is moved down
	 * the menu, 2000 added), then "Examine" (opcode 1003). The guard is not used.
	 */
	static final void dispatchUpdate(ConfigDefinition definition, int npcIndex, int tileX, int tileY, byte guard) {
		// A transforming NPC is listed under its current form. A null form gets no entries.
		if (definition.transforms != null) {
			definition = definition.transform((byte) 0);
		}
		if (definition == null || !definition.interactable) {
			return;
		}
		// The cap is tested once, before this method adds up to six entries.
		if (client.menuOptionsCount * -1749538901 >= 400) {
			return;
		}
		String label = definition.name;
		int level = definition.combatLevel;
		int ownLevel = GameState.localPlayer.combatLevel * 984869133;
		// Level 0 shows no level. With own level 30 and a level of 21, the gap is 9, a green
		// shade.
		if (level != 0) {
			label = label + levelColour(ownLevel - level) + ScriptState2.OPEN_PAREN + MenuStrings.combatLevelPrefix + level
					+ ScriptState2.CLOSE_PAREN;
		}
		String target = StreamBuffer.colorTag(16776960, -792629541) + label;
		// Item selection is tested before spell selection, so with both set only Use is offered.
		if (client.itemSelectionState * 1630772923 == 1) {
			LandscapeLoader.addMenuOption(MenuStrings.USE_LABEL, client.playerName + " " + ScriptState2.ARROW + " " + target, 7, npcIndex, tileX, tileY, -1525245246);
			return;
		}
		if (client.chatOpen) {
			if ((FloorDecoration.sharedCounter * -1344682613 & 2) == 2) {
				LandscapeLoader.addMenuOption(client.menuText, client.reportPrefix + " " + ScriptState2.ARROW + " " + target, 8, npcIndex, tileX, tileY, -1525245246);
			}
			return;
		}
		for (int slot = 4; slot >= 0; --slot) {
			String action = definition.actions[slot];
			if (action == null) {
				continue;
			}
			// The slot maps to opcodes 9 to 13: slot 0 gives 9, slot 4 gives 13.
			int opcode = 9 + slot;
			if (action.equalsIgnoreCase(MenuStrings.attackAction) && level > ownLevel) {
				// Attack in slot 1 on a stronger NPC becomes 2010.
				opcode += 2000;
			}
			LandscapeLoader.addMenuOption(action, target, opcode, npcIndex, tileX, tileY, -1525245246);
		}
		LandscapeLoader.addMenuOption(MenuStrings.DEFAULT_LABEL, target, 1003, npcIndex, tileX, tileY, -1525245246);
	}

	/**
	 * The colour tag of a combat level seen from the local player, by the gap (own level less the
	 * other's): red shades for stronger, green shades for weaker, yellow for equal.
	 */
	static String levelColour(int gap) {
		int colour;
		// Bands of three by gap: 10 or more either way, 7 to 9, 4 to 6, 1 to 3, and 0 yellow. For
		// example, a gap of -5 gives the third red shade.
		if (gap < -9) {
			colour = 16711680;
		} else if (gap < -6) {
			colour = 16723968;
		} else if (gap < -3) {
			colour = 16740352;
		} else if (gap < 0) {
			colour = 16756736;
		} else if (gap > 9) {
			colour = 65280;
		} else if (gap > 6) {
			colour = 4259584;
		} else if (gap > 3) {
			colour = 8453888;
		} else if (gap > 0) {
			colour = 12648192;
		} else {
			colour = 16776960;
		}
		return StreamBuffer.colorTag(colour, -792629541);
	}
}
