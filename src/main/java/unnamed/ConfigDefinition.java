package unnamed;

import net.runelite.rs.api.RSNPCDefinition;

/**
 * NPC definition, read from group 9 of the config archive by SceneTile.loadConfigDefinition and
 * cached by id. The size, rotation and sequence fields hold their value multiplied by a constant;
 * each is written with the inverse of the constant its readers use (noted beside the field).
 *
 * Opcode layout (0 ends the record): 1 size (unsigned byte), 2 rotation, 3 idle, 4 walk, 5 walk
 * back, 6 walk left, 7 walk right, 8 turn left, 9 turn right (unsigned shorts; 65535 is none),
 * 10 name (string), 11-15 actions 0-4 (strings; "hidden" is none), 16 combat level (unsigned
 * short), 17 not on the minimap, 18 not interactable, 19 no run steps (no data), 20 transforms
 * (varbit, varp: unsigned shorts, 65535 is none; a count byte n, then n + 1 ids as unsigned
 * shorts, 65535 is none), 21 models (a count byte, then the model ids as unsigned shorts), 249
 * params.
 */
public class ConfigDefinition extends Definition implements RSNPCDefinition {

	static Archive archive;
	static Archive modelArchive;
	/**
	 * Loaded definitions are kept here by id, up to 64 at a time.
	 */
	static NodeCache cache = new NodeCache(64);

	int id;
	public int size; // x-1541308911
	public int rotation; // x-506638747
	public int idleSequence; // x275200787
	public int walkSequence; // x-284110917
	public int walkBackSequence; // x1952230339
	public int walkLeftSequence; // x-1213774321
	public int walkRightSequence; // x-96930503
	public int turnLeftSequence; // x819690597
	public int turnRightSequence; // x1311553413
	NodeTable params;
	String name = "null";
	/** Menu actions 0-4; null slots offer nothing. */
	String[] actions = new String[5];
	/** Combat level shown in the menu; 0 shows none. */
	int combatLevel;
	/** Whether it gets a dot on the minimap, and whether it is offered in the menu at all. */
	public boolean shownOnMinimap = true;
	public boolean interactable = true;
	/** Whether it walks by the players' step rules (slower while turning, faster when behind). */
	public boolean runAllowed = true;
	/**
	 * The NPCs this one stands for by state: the value of transformVarbit (or else of varp
	 * transformVarp) picks an id; the last id is the one used for values out of range. -1 is none.
	 */
	public int[] transforms;
	int transformVarbit = -1;
	int transformVarp = -1;
	/** The model's parts; null for none. */
	int[] modelIds;
	/** The parts merged and lit, once all are loaded. */
	EntityModel model;

	ConfigDefinition() {
		// 256455409 is what decode writes for a size byte of 1, so the default size is one tile.
		this.size = 256455409;
		// 32 in the rotation encoding.
		this.rotation = 32 * -605965459;
		// -1 in each sequence field's encoding.
		this.idleSequence = 1104427237;
		this.walkSequence = -584555891;
		this.walkBackSequence = -838278379;
		this.walkLeftSequence = 282531601;
		this.walkRightSequence = -1975740681;
		this.turnLeftSequence = -85775725;
		this.turnRightSequence = 1079072435;
	}

	void decode(ByteBuffer buffer, int guard) {
		while (true) {
			// Opcodes not listed below read no data and are passed over.
			int opcode = buffer.readUnsignedByte((byte) 104);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				this.size = buffer.readUnsignedByte((byte) 104) * 256455409;
			} else if (opcode == 2) {
				this.rotation = buffer.readUnsignedShort((byte) -85) * -605965459;
			} else if (opcode == 3) {
				this.idleSequence = readSequence(buffer) * -1104427237;
			} else if (opcode == 4) {
				this.walkSequence = readSequence(buffer) * 584555891;
			} else if (opcode == 5) {
				this.walkBackSequence = readSequence(buffer) * 838278379;
			} else if (opcode == 6) {
				this.walkLeftSequence = readSequence(buffer) * -282531601;
			} else if (opcode == 7) {
				this.walkRightSequence = readSequence(buffer) * 1975740681;
			} else if (opcode == 8) {
				this.turnLeftSequence = readSequence(buffer) * 85775725;
			} else if (opcode == 9) {
				this.turnRightSequence = readSequence(buffer) * -1079072435;
			} else if (opcode == 10) {
				this.name = buffer.readString(0);
			} else if (opcode >= 11 && opcode <= 15) {
				String action = buffer.readString(0);
				// "hidden" in any letter case empties the slot. A later opcode for the same slot
				// overwrites it.
				this.actions[opcode - 11] = action.equalsIgnoreCase("hidden") ? null : action;
			} else if (opcode == 16) {
				this.combatLevel = buffer.readUnsignedShort((byte) -85);
			} else if (opcode == 17) {
				this.shownOnMinimap = false;
			} else if (opcode == 18) {
				this.interactable = false;
			} else if (opcode == 19) {
				this.runAllowed = false;
			} else if (opcode == 20) {
				// The varbit and varp ids use the same 65535-to-minus-1 mapping as the sequences.
				this.transformVarbit = readSequence(buffer);
				this.transformVarp = readSequence(buffer);
				int count = buffer.readUnsignedByte((byte) 104);
				// count + 1 entries are read. The extra last id is the fallback transform uses, so
				// count 2 gives three ids.
				this.transforms = new int[count + 1];
				for (int i = 0; i <= count; ++i) {
					this.transforms[i] = readSequence(buffer);
				}
			} else if (opcode == 21) {
				// A count of 0 gives an empty array rather than null.
				this.modelIds = new int[buffer.readUnsignedByte((byte) 104)];
				for (int i = 0; i < this.modelIds.length; ++i) {
					this.modelIds[i] = buffer.readUnsignedShort((byte) -85);
				}
			} else if (opcode == 249) {
				this.params = Archive.readParams(buffer, this.params, 15597880);
			}
		}
	}

	static int readSequence(ByteBuffer buffer) {
		int id = buffer.readUnsignedShort((byte) -85);
		return id == 65535 ? -1 : id;
	}

	/**
	 * An NPC takes at least one tile, so a size below 1 becomes 1.
	 */
	void init(int guard) {
		// Decoded with the readers' constant; for example, a size byte of 0 from opcode 1 ends up
		// as 1.
		if (this.size * -1541308911 < 1) {
			this.size = 256455409;
		}
	}

	/**
	 * The definition this NPC currently stands for, picked from transforms by the value of its
	 * varbit or varp; null when that is none (-1). Only for definitions with transforms.
	 */
	final ConfigDefinition transform(byte guard) {
		int value = -1;
		if (this.transformVarbit != -1) {
			// When both are set, the varbit wins over the varp. With neither, value stays -1 and
			// picks the last id.
			value = CollisionMap.getFlags(this.transformVarbit, 0);
		} else if (this.transformVarp != -1) {
			value = BitTables.pageMask[this.transformVarp];
		}
		// Only values 0 to length - 2 index directly. With transforms {10, 11, -1}, a value of 1
		// gives 11 and a value of 5 gives -1, so null.
		int id = value >= 0 && value < this.transforms.length - 1 ? this.transforms[value] : this.transforms[this.transforms.length - 1];
		return id == -1 ? null : SceneTile.loadConfigDefinition(id, 0);
	}

	/** The lit model of the parts; null when there are none or one is not loaded yet. */
	final EntityModel getModel() {
		// The lit model is kept after the first success. Until then each call tries to load the
		// parts again.
		if (this.model == null && this.modelIds != null) {
			CompositeModel[] parts = new CompositeModel[this.modelIds.length];
			for (int i = 0; i < parts.length; ++i) {
				parts[i] = CompositeModel.load(modelArchive, this.modelIds[i], 0);
				if (parts[i] == null) {
					// One missing part drops the whole attempt, so a partly built model is never
					// stored.
					return null;
				}
			}
			this.model = new CompositeModel(parts, parts.length).light(64, 850, -30, -50, -30);
		}
		return this.model;
	}

	public String getStringValue(int key, String defaultValue, int guard) {
		return AnimationSet.lookupString(this.params, key, defaultValue, 1579374426);
	}

	public int getIntValue(int key, int defaultValue, int guard) {
		// With no params, or no entry for the key, the caller's default comes back.
		if (this.params == null) {
			return defaultValue;
		}
		IntegerNode node = (IntegerNode) this.params.getByKey(key);
		return node == null ? defaultValue : node.value;
	}
}
