package unnamed;

/**
 * Item definition, read from group 10 of the config archive by XpTable.loadType and cached in
 * types by id. Int fields hold their value multiplied by a constant; each field is written with
 * the inverse of the constant its readers use.
 *
 * Opcode layout (0 ends the record): 1 model (unsigned short), 2 name (string), 3 scale, 4
 * rotation, 5 color (unsigned shorts), 6 offsetX, 7 offsetY (signed shorts), 8 stackable, 9 count
 * (int), 10 members only, 11 public, 12-16 ground option 0-4 (string), 17-21 inventory option 0-4
 * (string), 22/23 primary parent slot/id, 24/25 secondary parent slot/id, 26/27 tertiary parent
 * slot/id (unsigned shorts), 28 quantity variants (a count byte, then that many pairs of unsigned
 * shorts: type id and least quantity), 29 state code, 30 queue size (unsigned bytes), 249 params.
 */
public class ClientStore extends Definition {

	static Archive archive;
	static Archive modelArchive;
	static NodeCache types = new NodeCache(64);
	/**
	 * Lit models keyed by type id, filled by getModel.
	 */
	static NodeCache models = new NodeCache(50);

	/**
	 * Stored encoded; getModel reads it back as entryId * -590103687.
	 */
	int entryId;
	public String name;
	/** Ground options, slots 0 to 4. */
	public String[] options;
	/** Inventory options, slots 0 to 4. */
	public String[] altStrings;
	public int count;
	public int stackable;
	public boolean membersOnly;
	public boolean isPublic;
	int primaryParentId;
	int primaryParentSlot;
	int secondaryParentId;
	int secondaryParentSlot;
	int tertiaryParentId;
	int tertiaryParentSlot;
	public int model;
	public int color;
	public int rotation;
	public int offsetX;
	public int offsetY;
	public int scale;
	int stateCode;
	int queueSize;
	int[] countIds;
	int[] countThresholds;
	NodeTable children;

	ClientStore() {
		this.name = "null";
		this.options = new String[] { null, null, "Take", null, null };
		this.altStrings = new String[] { null, null, null, null, "Drop" };
		// 1 in the count encoding, the value opcode 9 overrides.
		this.count = 44347439;
		this.stackable = 0;
		this.membersOnly = false;
		this.isPublic = false;
		// -1 in each field's encoding.
		this.primaryParentId = -489702329;
		this.primaryParentSlot = 1202477915;
		this.secondaryParentId = 403708273;
		this.secondaryParentSlot = -827732941;
		this.tertiaryParentId = -709508985;
		this.tertiaryParentSlot = 1900076731;
		// -1 in the model encoding, so getModel returns null until opcode 1 gives a model.
		this.model = 1601868695;
		this.color = 0;
		this.rotation = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		// 2000 in the scale encoding.
		this.scale = 2000 * 423343787;
		// -1 in the state code encoding, the same value finish falls back to.
		this.stateCode = 2002558113;
		this.queueSize = 0;
	}

	void decode(ByteBuffer buffer, int guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 104);
			if (opcode == 0) {
				return;
			}
			this.decodeOpcode(buffer, opcode);
		}
	}

	void decodeOpcode(ByteBuffer buffer, int opcode) {
		if (opcode == 1) {
			this.model = buffer.readUnsignedShort((byte) -85) * -1601868695;
		} else if (opcode == 2) {
			this.name = buffer.readString(-1467072687);
		} else if (opcode == 3) {
			this.scale = buffer.readUnsignedShort((byte) -85) * 423343787;
		} else if (opcode == 4) {
			this.rotation = buffer.readUnsignedShort((byte) -85) * 898675521;
		} else if (opcode == 5) {
			this.color = buffer.readUnsignedShort((byte) -85) * -570469131;
		} else if (opcode == 6) {
			// The cast makes the offset signed: 65535 becomes -1 before encoding.
			this.offsetX = (short) buffer.readUnsignedShort((byte) -85) * 712169519;
		} else if (opcode == 7) {
			this.offsetY = (short) buffer.readUnsignedShort((byte) -85) * 600191949;
		} else if (opcode == 8) {
			// The same encoded value linkPrimary stores.
			this.stackable = -2113556729;
		} else if (opcode == 9) {
			this.count = buffer.readInt(-1338012999) * 44347439;
		} else if (opcode == 10) {
			this.membersOnly = true;
		} else if (opcode == 11) {
			this.isPublic = true;
		} else if (opcode >= 12 && opcode < 17) {
			// Opcode 12 fills slot 0 and 16 fills slot 4; opcode 14 replaces the default "Take" in
			// slot 2.
			this.options[opcode - 12] = buffer.readString(-1467072687);
		} else if (opcode >= 17 && opcode < 22) {
			this.altStrings[opcode - 17] = buffer.readString(-1467072687);
		} else if (opcode == 22) {
			this.primaryParentSlot = buffer.readUnsignedShort((byte) -85) * -1202477915;
		} else if (opcode == 23) {
			this.primaryParentId = buffer.readUnsignedShort((byte) -85) * 489702329;
		} else if (opcode == 24) {
			this.secondaryParentSlot = buffer.readUnsignedShort((byte) -85) * 827732941;
		} else if (opcode == 25) {
			this.secondaryParentId = buffer.readUnsignedShort((byte) -85) * -403708273;
		} else if (opcode == 26) {
			this.tertiaryParentSlot = buffer.readUnsignedShort((byte) -85) * -1900076731;
		} else if (opcode == 27) {
			this.tertiaryParentId = buffer.readUnsignedShort((byte) -85) * 709508985;
		} else if (opcode == 28) {
			// Up to 255 variants. A later opcode 28 replaces the earlier lists. Ids and quantities
			// are stored plain, not encoded.
			int variants = buffer.readUnsignedByte((byte) 104);
			this.countIds = new int[variants];
			this.countThresholds = new int[variants];
			for (int i = 0; i < variants; ++i) {
				this.countIds[i] = buffer.readUnsignedShort((byte) -85);
				this.countThresholds[i] = buffer.readUnsignedShort((byte) -85);
			}
		} else if (opcode == 29) {
			this.stateCode = buffer.readUnsignedByte((byte) 104) * -2002558113;
		} else if (opcode == 30) {
			this.queueSize = buffer.readUnsignedByte((byte) 104);
		} else if (opcode == 249) {
			// The current table is handed in and the result replaces it.
			this.children = Archive.readParams(buffer, this.children, 15597880);
		}
	}

	/**
	 * The state code names an inventory option slot; one that is out of range or names an empty
	 * slot becomes -1.
	 */
	void finish(int guard) {
		// Decoded with the readers' constant; the default decodes to -1 and stays -1.
		int code = this.stateCode * 881309855;
		// With the default options only slot 4 ("Drop") is filled, so codes 0 to 3 hold only if
		// opcodes 17 to 20 fill their slot.
		if (code < 0 || code > 4 || this.altStrings == null || this.altStrings[code] == null) {
			this.stateCode = 2002558113;
		}
	}

	/**
	 * Takes the template's look and the linked type's name, count and membership; the result
	 * always stacks.
	 */
	void linkPrimary(ClientStore template, ClientStore linked, int guard) {
		this.copyLook(template);
		this.name = linked.name;
		this.count = linked.count;
		this.membersOnly = linked.membersOnly;
		// Stacks whatever the linked type does.
		this.stackable = -2113556729;
	}

	/**
	 * A full copy of the linked type (name, options, params, count, stacking and flags) drawn
	 * with the template's look.
	 */
	void linkSecondary(ClientStore template, ClientStore linked, int guard) {
		this.copyLook(template);
		this.name = linked.name;
		this.count = linked.count;
		this.stackable = linked.stackable;
		this.membersOnly = linked.membersOnly;
		this.isPublic = linked.isPublic;
		// The option arrays and the param table are shared with linked, not copied, so a change to
		// one shows in both.
		this.options = linked.options;
		this.altStrings = linked.altStrings;
		this.children = linked.children;
		this.queueSize = linked.queueSize;
	}

	/**
	 * A stand-in for the linked type: its name and membership with the template's look, worth
	 * nothing and not public.
	 */
	void linkTertiary(ClientStore template, ClientStore linked, int guard) {
		this.copyLook(template);
		this.name = linked.name;
		this.membersOnly = linked.membersOnly;
		this.count = 0;
		this.isPublic = false;
	}

	void copyLook(ClientStore template) {
		this.model = template.model;
		this.scale = template.scale;
		this.rotation = template.rotation;
		this.color = template.color;
		this.offsetX = template.offsetX;
		this.offsetY = template.offsetY;
	}

	/**
	 * Returns the variant for a stack of this size: the last variant whose least quantity the
	 * stack reaches, or this type when none applies.
	 */
	public final ClientStore forQuantity(int quantity, byte guard) {
		// A single item, or a type without variants, never switches.
		if (this.countIds != null && quantity > 1) {
			int chosen = -1;
			for (int i = 0; i < this.countIds.length; ++i) {
				// Later entries win even with a lower threshold: thresholds 5 then 2 with quantity
				// 7 pick the second id. A threshold of 0 is never chosen.
				if (this.countThresholds[i] != 0 && quantity >= this.countThresholds[i]) {
					chosen = this.countIds[i];
				}
			}
			if (chosen != -1) {
				return XpTable.loadType(chosen, -1895669012);
			}
		}
		return this;
	}

	/**
	 * The lit model for a stack of the given size, cached by type. Null when the type has no
	 * model or the model cannot be loaded yet.
	 */
	public final EntityModel getModel(int quantity, int guard) {
		ClientStore variant = this.forQuantity(quantity, (byte) 0);
		if (variant != this) {
			// Quantity 1 makes the variant return itself from forQuantity, so variants never
			// chain.
			return variant.getModel(1, guard);
		}
		int id = this.entryId * -590103687;
		// One entry per type, shared by every stack size that doesn't switch variant.
		EntityModel lit = (EntityModel) models.get2(id);
		if (lit != null) {
			return lit;
		}
		int modelId = this.model * 14083033;
		if (modelId < 0) {
			return null;
		}
		CompositeModel composite = CompositeModel.load(modelArchive, modelId, 0);
		// Nothing is cached on failure, so the next call tries the archive again.
		if (composite == null) {
			return null;
		}
		// Ambient 64, contrast 850, light from (-30, -50, -30).
		lit = composite.light(64, 850, -30, -50, -30);
		models.put(lit, id);
		return lit;
	}

	public String getStringValue(int key, String defaultValue, int guard) {
		return AnimationSet.lookupString(this.children, key, defaultValue, 1579374426);
	}

	public int getIntValue(int key, int defaultValue, short guard) {
		// Without params every key gives the default. A node of another type under the key fails
		// the cast.
		if (this.children == null) {
			return defaultValue;
		}
		IntegerNode node = (IntegerNode) this.children.getByKey(key);
		return node == null ? defaultValue : node.value;
	}
}
