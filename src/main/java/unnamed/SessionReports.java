package unnamed;

/**
 * The account's side of a session, beside the scene and the interfaces. From the server: the
 * reflection check (a batch of member lookups, ModelLoader.loadMemberDefinitions, answered with
 * ScriptEntry.writeReflectedFields), a skill's level and experience (the real level from the
 * experience table, XpTable.levelXp), an exchange offer slot (ExchangeOffer) and the trade
 * history (MenuHelper with ClientScriptDef events), which scripts read with opcodes 3300-3399
 * and 3903-3926, and the run energy and weight (client.lastMoveX and lastMoveY, which value
 * scripts read). To the server: the mouse moves the recorder (GameState.tracker, a MouseRecorder
 * on its own thread) sampled, and the timing report (ClientState: how long the login and the
 * region loading took). Also the preferences file (ClientSettings) written when the login
 * screen changes a preference.
 */
final class SessionReports {

	/**
	 * [member count: 1 byte] [request id: int], then per member [kind: 1 byte] and: kinds 0 (read
	 * an int field), 1 (write one) and 2 (its modifiers) [class: string] [field: string] and, for
	 * 1, [value: int]; kinds 3 (call a static method) and 4 (its modifiers) [class: string]
	 * [method: string] [parameter count: 1 byte] [parameter types: strings] [return type: string]
	 * and, for 3, per parameter [length: int] [the argument, serialized].
	 */
	static final Node2 PACKET_REFLECTION_CHECK = Node2.LAYER_27;
	/** [skill: 1 byte] [experience: int] [current level: 1 byte]. */
	static final Node2 PACKET_SKILL = Node2.LAYER_22;
	/**
	 * [slot: 1 byte] [state: 1 byte, 0 empty, bit 3 selling, bit 2 finished] [item: ushort]
	 * [price, total quantity, quantity done, coins spent: int each].
	 */
	static final Node2 PACKET_EXCHANGE_OFFER = Node2.LAYER_55;
	/**
	 * [event count: 1 byte], per event [selling: 1 byte] [item: ushort] [name: string] [other
	 * name: string] [world: ushort] [time: long, ms] [price: int] [quantity: int].
	 */
	static final Node2 PACKET_TRADE_HISTORY = Node2.LAYER_32;
	/** [run energy, in percent: 1 byte]. */
	static final Node2 PACKET_RUN_ENERGY = Node2.LAYER_16;
	/** [weight carried, in kg: short]. */
	static final Node2 PACKET_WEIGHT = Node2.LAYER_46;
	/** [settings: string]: kept as the link label and written to the page as its cookie. */
	static final Node2 PACKET_SETTINGS = Node2.LAYER_3;
	/** Passes the guard of WebUtils.setCookie for an empty value (the cookie's deletion). */
	static final int COOKIE_GUARD = -1555959688;

	/** The reply to a reflection check: [size: ushort] then what writeReflectedFields writes. */
	static final SpriteType PACKET_REFLECTION_REPLY = SpriteType.INDEX_25;
	/**
	 * [size: 1 byte] [move count: 1 byte], per move [ms since the previous one: ushort, at most
	 * 65535] [x: short] [y: short].
	 */
	static final SpriteType PACKET_MOUSE_MOVES = SpriteType.INDEX_54;
	/** ClientState.encode's 14 bytes. */
	static final SpriteType PACKET_TIMING = SpriteType.INDEX_2;

	/** Cycles between two reports of the mouse moves, and the moves one report holds at most. */
	static final int MOUSE_REPORT_CYCLES = 50;
	static final int MOUSE_REPORT_MOVES = 40;
	/** The pass value of ClientState.finishPending's guard. */
	static final byte TIMING_GUARD = 3;
	/** Passes the guard of WorldMapOverlay.saveToFile (any value below -1797686308). */
	static final int SAVE_GUARD = -1833103739;

	/**
	 * One timing record serves the whole run: the login and every region load report through it.
	 */
	static final ClientState timing = new ClientState();
	/**
	 * This holds the game state of the previous call, so the login timing starts or ends only on a
	 * change of state.
	 */
	static int lastState;
	/**
	 * This is incremented before each resetPending, so the first region load passes 1.
	 */
	static int regionLoads;
	/**
	 * The recorder thread is restarted when GameState.tracker is replaced or when this thread has
	 * ended.
	 */
	static Thread recorderThread;
	static MouseRecorder recorded;
	static int mouseCycles;
	/**
	 * These start at -1, so the first sample at any non-negative position counts as a move.
	 */
	static int lastMouseX = -1;
	static int lastMouseY = -1;
	/**
	 * Zero means no move has been sent yet, and the first move then goes out with a delay of 0.
	 */
	static long lastMouseMillis;

	private SessionReports() {
	}

	/** Writes the preferences file (MemberLookup.current), as the script opcodes that set one do. */
	static void savePreferences() {
		WorldMapOverlay.saveToFile(SAVE_GUARD);
	}

	/** Handles the packets above; false for any other packet. */
	static boolean handle(Node2 packet, InputBuffer in, int length) {
		if (packet == PACKET_REFLECTION_CHECK) {
			// The check is only read here. Its reply is sent from cycle, one check per cycle, once
			// the session has a stream.
			ModelLoader.loadMemberDefinitions(in, 0);
		} else if (packet == PACKET_SKILL) {
			int skill = in.readUnsignedByte((byte) 0);
			int experience = in.readInt(0);
			int current = in.readUnsignedByte((byte) 0);
			setSkill(skill, experience, current);
		} else if (packet == PACKET_EXCHANGE_OFFER) {
			int slot = in.readUnsignedByte((byte) 0);
			// The slot is not compared with the array's length, so a slot past its end throws.
			client.grandExchangeOffers[slot] = new ExchangeOffer(in, false);
			client.onGrandExchangeOffersChanged(slot);
		} else if (packet == PACKET_TRADE_HISTORY) {
			MenuHelper history = new MenuHelper();
			// A count of 0 still replaces the old history with an empty one.
			for (int count = in.readUnsignedByte((byte) 0); count > 0; --count) {
				// Only these two fields are read here. ClientScriptDef reads the rest of the
				// event, so this order must follow the packet.
				byte selling = in.readByte(0);
				int item = in.readUnsignedShort(0);
				history.entries.add(new ClientScriptDef(in, selling, item));
			}
			FloorDecoration.tradeHistory = history;
		} else if (packet == PACKET_RUN_ENERGY) {
			client.lastMoveX = in.readUnsignedByte((byte) 0) * -1989501301;
		} else if (packet == PACKET_WEIGHT) {
			client.lastMoveY = in.readShort(0) * 213190767;
		} else if (packet == PACKET_SETTINGS) {
			WebUtils.setCookie(in.readString(0), COOKIE_GUARD);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * A skill's experience and current level; its real level is the highest whose start
	 * (XpTable.levelXp, level 2 at index 0) the experience has reached. The change goes to the
	 * components' stat triggers (client.tickC, keyBufferC).
	 */
	static void setSkill(int skill, int experience, int current) {
		int level = 1;
		// Experience equal to levelXp[0] gives level 2, and anything below it gives level 1. The
		// loop stops at levelXp.length, so the real level is at most that.
		while (level < XpTable.levelXp.length && experience >= XpTable.levelXp[level - 1]) {
			++level;
		}
		client.clientSettings[skill] = experience;
		client.varps[skill] = current;
		client.skillLevels[skill] = level;
		int changed = client.tickC * 1132932607;
		// keyBufferC is a ring of 32 indexed by the change count, so after 32 more changes an
		// entry is overwritten.
		client.keyBufferC[changed & 31] = skill;
		client.tickC = (changed + 1) * -130756097;
	}

	/** A region packet came: the timing of its loading starts. */
	static void regionChanged() {
		timing.resetPending(++regionLoads);
	}

	/** The region is built: its loading time is taken, and the timing report is ready. */
	static void regionLoaded() {
		timing.commitDefault();
	}

	/**
	 * Each client cycle: the timing of the login (game state 20 or 40 up to the session); in the
	 * session the replies to reflection checks, the timing report once a region has loaded, and
	 * the mouse moves now and then.
	 */
	static void cycle() {
		int state = client.gameState * 244995961;
		if (state != lastState) {
			boolean login = state == 20 || state == 40;
			boolean loggingIn = lastState == 20 || lastState == 40;
			// Moving between 20 and 40 does not restart the timing. Only entering one of them from
			// another state does.
			if (login && !loggingIn) {
				timing.beginPending(0);
			} else if (loggingIn && (state == 25 || state == 30)) {
				timing.finishPending(TIMING_GUARD);
			}
			lastState = state;
		}
		// Everything below enqueues on the connection and uses its cipher.
		if (state != 30 || client.connection == null || client.connection.getStream() == null) {
			return;
		}
		try {
			// Only the oldest check is answered in a cycle. Later ones wait for the cycles after.
			if (ModelLoader.lookupCache.first() != null) {
				replyToCheck();
			}
			if (timing.ready) {
				OutgoingPacket packet = OutgoingPacket.obtain(PACKET_TIMING, client.connection.cipher);
				timing.encode(packet.buffer, 0);
				client.connection.enqueue(packet, 0);
				// The flags are cleared only after the enqueue, so the report goes out once.
				timing.clearFlags((short) 0);
			}
			recordMouse();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** The reply to the oldest reflection check; a check whose reply fails is dropped. */
	static void replyToCheck() {
		Node3 check = ModelLoader.lookupCache.first();
		OutgoingPacket packet = OutgoingPacket.obtain(PACKET_REFLECTION_REPLY, client.connection.cipher);
		ByteBuffer buffer = packet.buffer;
		// These two placeholder bytes take the size once the body is written.
		buffer.writeShort(0, 0);
		int start = buffer.offset * -271438207;
		try {
			ScriptEntry.writeReflectedFields(buffer, 0);
		} finally {
			// The check is unlinked even when writing throws, so a failing check cannot come back
			// every cycle. It is left alone if it is no longer at the head.
			if (ModelLoader.lookupCache.first() == check) {
				check.unlink();
			}
		}
		int size = buffer.offset * -271438207 - start;
		// The size is written big-endian: 300 bytes give 0x01 then 0x2C.
		buffer.array[start - 2] = (byte) (size >> 8);
		buffer.array[start - 1] = (byte) size;
		client.connection.enqueue(packet, 0);
	}

	/**
	 * Keeps the recorder's thread going, and every MOUSE_REPORT_CYCLES sends the samples that
	 * moved from the one before (at most MOUSE_REPORT_MOVES, the latest), then empties the
	 * recorder.
	 */
	static void recordMouse() {
		MouseRecorder tracker = GameState.tracker;
		if (tracker == null) {
			return;
		}
		if (recorded != tracker || recorderThread == null || !recorderThread.isAlive()) {
			recorded = tracker;
			tracker.running = true;
			recorderThread = new Thread(tracker, "mouse recorder");
			// As a daemon, the recorder thread does not keep the JVM running at exit.
			recorderThread.setDaemon(true);
			recorderThread.start();
		}
		if (++mouseCycles < MOUSE_REPORT_CYCLES) {
			return;
		}
		mouseCycles = 0;
		int[] xs = new int[MOUSE_REPORT_MOVES];
		int[] ys = new int[MOUSE_REPORT_MOVES];
		long[] times = new long[MOUSE_REPORT_MOVES];
		int moves = 0;
		// The recorder thread writes under the same lock. Resetting index inside it means no
		// sample added between the read and the reset is lost.
		synchronized (tracker.lock) {
			int count = tracker.index * 973045825;
			for (int i = 0; i < count; ++i) {
				int x = tracker.xs[i];
				int y = tracker.ys[i];
				// The comparison is with the last kept sample, and that carries over between
				// reports. A mouse at rest therefore sends nothing.
				if (x == lastMouseX && y == lastMouseY) {
					continue;
				}
				// When full, the oldest move is shifted out. Of 45 moves, the first 5 are dropped.
				if (moves == MOUSE_REPORT_MOVES) {
					System.arraycopy(xs, 1, xs, 0, moves - 1);
					System.arraycopy(ys, 1, ys, 0, moves - 1);
					System.arraycopy(times, 1, times, 0, moves - 1);
					--moves;
				}
				xs[moves] = x;
				ys[moves] = y;
				times[moves++] = tracker.millis[i];
				lastMouseX = x;
				lastMouseY = y;
			}
			// Samples that did not move are discarded along with the rest.
			tracker.index = 0;
		}
		if (moves == 0) {
			return;
		}
		OutgoingPacket packet = OutgoingPacket.obtain(PACKET_MOUSE_MOVES, client.connection.cipher);
		ByteBuffer buffer = packet.buffer;
		// The size counts the count byte plus 6 bytes per move: 40 moves give 241.
		buffer.writeByte(1 + moves * 6, 0);
		buffer.writeByte(moves, 0);
		for (int i = 0; i < moves; ++i) {
			// The delay is measured from the last move of the previous report too. A clock going
			// back gives 0, and a gap over 65535 ms is capped.
			long since = lastMouseMillis == 0L ? 0L : times[i] - lastMouseMillis;
			buffer.writeShort((int) Math.max(0L, Math.min(65535L, since)), 0);
			buffer.writeShort(xs[i], 0);
			buffer.writeShort(ys[i], 0);
			lastMouseMillis = times[i];
		}
		client.connection.enqueue(packet, 0);
	}
}
