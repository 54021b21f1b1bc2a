package unnamed;

/**
 * A player: an actor with a name, an appearance and the per-player state of the player update
 * (pending move, plane), kept in client.players by its server index.
 */
public class PlayerEntry extends Actor {

	/** The blinking markers drawn over a hint arrow's target tile. */
	static ChunkCache2[] clickMarkers;

	/** Server index (x1486240677). */
	int index;
	HashedName username;
	PlayerAppearance appearance;
	/** Texts shown before the name, between name and level, and after the level. */
	String[] nameParts = {"", "", ""};
	String[] actions = new String[3];
	/** Combat level (x984869133), skill level (x-1136542281; 0 outside skill areas) and team
	 * (x91041167; 0 for none). */
	int combatLevel;
	int rank;
	int team;
	boolean hidden;
	/** Whether the last public chat was hidden by the chat filter. */
	boolean filtered;
	/** Plane (x1332604413). */
	int plane;

	/** A step read while the update block is still to come, applied after it (x-539678769,
	 * y 702193221). */
	boolean pendingMove;
	int pendingX;
	int pendingY;

	/** An object model carried by the player between two cycles, with its bounds. */
	EntityModel objectModel;
	int objectStartCycle; // x-351876137
	int objectEndCycle; // x-359981047
	int objectX; // x-609795829
	int objectY; // x-496363041
	int objectHeight; // x-1624108131
	int objectMinX; // x1610462047
	int objectMaxX; // x305969541
	int objectMinY; // x224552403
	int objectMaxY; // x892671055

	/** Cached friend and clan status: 0 unknown, 1 yes, 2 no. */
	int friendState;
	int clanState;

	PlayerEntry() {
	}

	/**
	 * Reads the appearance block from its start: gender, twelve equipment slots (a zero byte for
	 * empty, else two bytes), five colours, the eight pose sequences (65535 for none), the name,
	 * the combat level, the skill level and the hidden flag.
	 */
	final void readAppearance(ByteBuffer buffer, int guard) {
		// Always read from offset 0, so the buffer must start with this block.
		buffer.offset = 0;
		boolean female = buffer.readUnsignedByte((byte) 0) == 1;
		int[] equipment = new int[12];
		for (int slot = 0; slot < 12; ++slot) {
			int high = buffer.readUnsignedByte((byte) 0);
			// A zero byte is an empty slot and takes one byte. Otherwise two bytes form the value:
			// 0x01 0x05 gives 261 (body kit 5), and 0x02 0x0A gives 522 (item 10).
			if (high != 0) {
				equipment[slot] = (high << 8) + buffer.readUnsignedByte((byte) 0);
			}
		}
		int[] colors = new int[5];
		for (int index = 0; index < 5; ++index) {
			colors[index] = buffer.readUnsignedByte((byte) 0);
		}
		// Each id is stored times its field's constant. The -1 for none is stored encoded too.
		this.idleSequence = readSequence(buffer) * -1518725875;
		this.turnLeftSequence = readSequence(buffer) * 1307251379;
		this.turnRightSequence = readSequence(buffer) * -1333074911;
		this.walkSequence = readSequence(buffer) * 1543396181;
		this.walkBackSequence = readSequence(buffer) * 2021264521;
		this.walkLeftSequence = readSequence(buffer) * -507716617;
		this.walkRightSequence = readSequence(buffer) * 240794083;
		this.runSequence = readSequence(buffer) * 266386093;
		this.username = new HashedName(buffer.readString(0), Language.current);
		// A new name may be a different person, so the cached friend and clan states are reset and
		// looked up again on next use.
		this.friendState = 0;
		this.clanState = 0;
		this.combatLevel = buffer.readUnsignedByte((byte) 0) * 1436028357;
		this.rank = buffer.readUnsignedShort(0) * -1234522105;
		this.hidden = buffer.readUnsignedByte((byte) 0) == 1;
		if (this.appearance == null) {
			this.appearance = new PlayerAppearance();
		}
		// The existing appearance object is kept and only refilled; -1 clears any NPC form.
		this.appearance.update(equipment, colors, female, -1, 0);
	}

	static int readSequence(ByteBuffer buffer) {
		int id = buffer.readUnsignedShort(0);
		return id == 65535 ? -1 : id;
	}

	/** Puts the player on the tile at once. */
	final void teleport(int tileX, int tileY, int guard) {
		this.stopBlockingAnimation();
		this.placeOnTile(tileX, tileY);
	}

	/**
	 * Queues a step to the tile, walked (type 1) or run (type 2). A run is routed: the corners of
	 * the way there round what blocks it (MobRecord.walkRoute) are queued before the tile.
	 */
	final void move(int tileX, int tileY, byte type, int guard) {
		this.stopBlockingAnimation();
		if (type == 2) {
			// The route corners are queued first, and the target tile is queued last, after them.
			MobRecord.walkRoute(this, tileX, tileY, type, (byte) 1);
		}
		this.addStep(tileX, tileY, type, 0);
	}

	final int getSize(int guard) {
		return this.size * -1357622739;
	}

	@Override
	final boolean isVisible(byte guard) {
		return this.appearance != null;
	}

	final boolean isFriend(byte guard) {
		if (this.friendState == 0) {
			// A null name counts as "no". State 2 caches the "no", so the lookup runs only once
			// until process resets it.
			this.friendState = this.username != null && WorldMapArea.sharedManager.isFriend(this.username, true, 0) ? 1 : 2;
		}
		return this.friendState == 1;
	}

	final boolean isClanMember(byte guard) {
		if (this.clanState == 0) {
			// Without a clan channel the answer is "no", cached until refresh.
			this.clanState = this.username != null && PacketBuffer.pool != null && PacketBuffer.pool.isMember(this.username) ? 1 : 2;
		}
		return this.clanState == 1;
	}

	/** The clan channel changed: the clan status is looked up again. */
	final void refresh(int guard) {
		this.clanState = 0;
	}

	/** The friend list changed: the friend status is looked up again. */
	final void process(int guard) {
		this.friendState = 0;
	}

	/** The appearance model posed by the action sequence (once its delay is over) or the pose. */
	@Override
	protected EntityModel getChildModel(int flag) {
		if (this.appearance == null) {
			return null;
		}
		SeqDefinition action = null;
		// While the action's delay is still counting, only the pose sequence is applied.
		if (this.animationId * 323216015 != -1 && this.animationDelay * -134491649 == 0) {
			action = DataCache.getDefinition(this.animationId * 323216015, 1432369110);
		}
		SeqDefinition pose = null;
		if (this.currentSequence * 1614854211 != -1) {
			pose = DataCache.getDefinition(this.currentSequence * 1614854211, 1432369110);
		}
		// animationFrame is decoded, while currentSequenceFrame is stored plain.
		return this.appearance.getModel(action, this.animationFrame * 1425662251, pose, this.currentSequenceFrame, 0);
	}
}
