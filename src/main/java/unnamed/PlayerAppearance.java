package unnamed;

/**
 * A player's look: twelve equipment slots (0 for empty, 256 + a body kit id, 512 + an item id),
 * five body colour indices and the gender, or the id of the NPC the player is shown as. The model
 * is built from the body kits (LocDefinition) of the slots; items have no worn models here and
 * add nothing. Built models are cached by a hash of the look.
 */
public class PlayerAppearance {

	/** Slot of each of the seven body parts (head, jaw, torso, arms, hands, legs, feet): slots 0 to
	 * 6; slots 7 to 11 hold worn items only. */
	static final int[] PART_SLOTS = {0, 1, 2, 3, 4, 5, 6};
	/**
	 * Shared by all players. Looks with equal hashes share one built model.
	 */
	static NodeCache modelCache = new NodeCache(260);

	int[] equipment;
	int[] bodyColors;
	/** Female: the second form of gendered sprites and texts. */
	boolean alternate;
	int npcTransformId;
	long hash;

	PlayerAppearance() {
		this.equipment = new int[12];
		this.bodyColors = new int[5];
		this.npcTransformId = -1;
	}

	/**
	 * Sets the whole look. A null equipment array takes the first selectable kit of each body
	 * part of the gender.
	 */
	public void update(int[] equipment, int[] bodyColors, boolean female, int npcTransformId, int guard) {
		if (equipment == null) {
			// This is a fresh array, so slots 7-11 stay empty. A part with no selectable kit keeps
			// 0 in its slot.
			equipment = new int[12];
			for (int part = 0; part < 7; ++part) {
				int kit = nextKit(part, female, -1, true);
				if (kit != -1) {
					equipment[PART_SLOTS[part]] = kit + 256;
				}
			}
		}
		this.equipment = equipment;
		this.bodyColors = bodyColors;
		this.alternate = female;
		this.npcTransformId = npcTransformId;
		this.updateHash();
	}

	/** Steps the kit of one body part (0-6) to the next or previous selectable kit. */
	public void setFlag(int part, boolean next, int guard) {
		if (part < 0 || part >= 7) {
			return;
		}
		int slot = PART_SLOTS[part];
		// Only a body kit value (256-511) counts as current. For an empty slot or an item the
		// search starts from -1, so "next" finds the first kit and "previous" finds the last.
		int current = this.equipment[slot] >= 256 && this.equipment[slot] < 512 ? this.equipment[slot] - 256 : -1;
		int kit = nextKit(part, this.alternate, current, next);
		if (kit != -1) {
			this.equipment[slot] = kit + 256;
			this.updateHash();
		}
	}

	/** Steps one colour (a byte value) to the next or previous one, wrapping round. */
	public void setToggle(int index, boolean next, int guard) {
		if (index < 0 || index >= 5) {
			return;
		}
		// Adding 255 and masking is a step of -1 modulo 256: 0 goes back to 255, and 255 goes on
		// to 0.
		this.bodyColors[index] = this.bodyColors[index] + (next ? 1 : 255) & 255;
		this.updateHash();
	}

	/** Changes the gender, with the default kits of that gender. */
	public void setEnabled(boolean female, byte guard) {
		if (this.alternate != female) {
			// Passing null takes that gender's default kits; -1 drops any NPC form.
			this.update(null, this.bodyColors, female, -1, 0);
		}
	}

	/** Writes the look for the appearance-design packet: gender, seven kits, five colours. */
	public void applyBuffer(ByteBuffer buffer, int guard) {
		buffer.writeByte(this.alternate ? 1 : 0, (byte) 0);
		for (int part = 0; part < 7; ++part) {
			int value = this.equipment[PART_SLOTS[part]];
			// Items and empty slots are written as -1.
			buffer.writeByte(value >= 256 && value < 512 ? value - 256 : -1, (byte) 0);
		}
		for (int index = 0; index < 5; ++index) {
			buffer.writeByte(this.bodyColors[index], (byte) 0);
		}
	}

	/** An id standing for this look (the NPC's id when shown as one), for models on interfaces. */
	public int getValue(byte guard) {
		if (this.npcTransformId != -1) {
			return this.npcTransformId;
		}
		// Folds the 64-bit hash to a non-negative int: the high and low halves are XORed and the
		// sign bit is cleared.
		return (int) (this.hash ^ this.hash >>> 32) & Integer.MAX_VALUE;
	}

	/**
	 * The model of this look, posed by the action sequence at its frame, else by the pose
	 * sequence at its frame. Null while a body kit's models are still loading.
	 */
	public EntityModel getModel(SeqDefinition action, int actionFrame, SeqDefinition pose, int poseFrame, int guard) {
		if (this.npcTransformId != -1) {
			return null;
		}
		EntityModel model = (EntityModel) modelCache.get2(this.hash);
		if (model == null) {
			CompositeModel[] parts = new CompositeModel[12];
			int count = 0;
			for (int slot = 0; slot < 12; ++slot) {
				int value = this.equipment[slot];
				if (value >= 256 && value < 512) {
					LocDefinition kit = LocDefinition.getById(value - 256);
					// One kit that is still loading aborts the whole model. Nothing is cached, so
					// a later call builds it once the kit is ready.
					if (!kit.areModelsReady(0)) {
						return null;
					}
					CompositeModel part = kit.buildModel();
					if (part != null) {
						parts[count++] = part;
					}
				}
			}
			CompositeModel composite = new CompositeModel(parts, count);
			// Lit once before caching. Callers only get a posed copy or a plain copy, so the
			// cached model itself is never changed.
			model = composite.light(64, 850, -30, -50, -30);
			modelCache.put(model, this.hash);
		}
		if (action != null) {
			return action.animateModel(model, actionFrame, 0);
		}
		if (pose != null) {
			return pose.animateModel(model, poseFrame, 0);
		}
		return model.copy(true);
	}

	void updateHash() {
		// The hash seeds with the gender, then folds in twelve slots and five colours by 31. Each
		// setter calls this after a change, and any new setter must do the same.
		long hash = this.alternate ? 1L : 0L;
		for (int slot = 0; slot < 12; ++slot) {
			hash = hash * 31L + this.equipment[slot];
		}
		for (int index = 0; index < 5; ++index) {
			hash = hash * 31L + this.bodyColors[index];
		}
		this.hash = hash;
	}

	/**
	 * The selectable kit of the body part and gender that comes after (or before) the current one,
	 * wrapping round; -1 if there is none. Kits of a male part have that part number, female kits
	 * the part number plus 7.
	 */
	static int nextKit(int part, boolean female, int current, boolean next) {
		int kitCount = LocDefinition.configArchive.getFileCount(3, 0);
		if (kitCount <= 0) {
			return -1;
		}
		int wanted = part + (female ? 7 : 0);
		int kit = current;
		// At most one lap over all kits. With current -1 and next, the first kit tried is 0.
		for (int tries = 0; tries < kitCount; ++tries) {
			kit = next ? kit + 1 : kit - 1;
			if (kit >= kitCount) {
				kit = 0;
			} else if (kit < 0) {
				kit = kitCount - 1;
			}
			LocDefinition definition = LocDefinition.getById(kit);
			// Solid kits are never offered. The decoded sizeX must equal the wanted part; for
			// example, female arms (part 3) want 10.
			if (!definition.solid && definition.sizeX * 1619779051 == wanted) {
				return kit;
			}
		}
		return -1;
	}
}
