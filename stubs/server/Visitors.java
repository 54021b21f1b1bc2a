// Part of the stand-in for the game's server (see GameServer): the player list of a session as
// the client keeps it (every player info packet of the session is built here), and the visitors
// that come a few seconds after the login: a second player and an NPC that walk back and forth,
// and a ground item; a while later they go again.
package server;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Player info ([bits] then the update blocks): the client reads the slots in four passes, each
 * ended on a byte boundary: the listed players (the local one and those added) whose flag is 0,
 * the listed ones whose flag is 1, the other slots whose flag is 1, then those whose flag is 0,
 * each in rising slot order. Per slot [1: active], or [0] and a skip run (2-bit width code, then
 * 0, 5, 8 or 11 bits: the entries skipped after this one). An active listed player: [1: update
 * block follows] [2: 0 none, 1 walk (3-bit direction), 2 run, 3 far move; 0 without a block
 * removes the player, then [1: 0]]. An active other slot: [2: 0 add] [1: 0] [13: x] [13: y]
 * (absolute, its saved region being 0) [1: update block follows]. A flag becomes 1 when its slot
 * was skipped or added, else 0. The update blocks follow in the order their slots were read.
 *
 * <p>The visitors (tiles absolute), from VISIT_MILLIS after the login: player slot 2 (3 when
 * the local player has 2), "Wanderer", walks along the road (y 3221) from x 3216 to 3222 and
 * back, a step a tick; the NPC 1 (definition 0, the 2x2 "Guard" of Definitions) walks from
 * (3226, 3223) to (3232, 3223) and back (NPC info, opcode 10: [8: NPCs kept] per kept NPC [1: 1]
 * [2: 1 walk] [3: direction] [1: 0 no block] or [2: 3] to remove it; then added ones [15: index]
 * [5: dx] [1: 0] [3: facing] [1: 0 no block] [5: dy] [14: definition] from the local player's
 * tile, up to index 32767 or to fewer than 27 bits left; opcode 17 reads 8-bit deltas); a cake
 * (item 0) lies on (3220, 3224) (ZONE, then the zone update 21: [quantity: ushort, low byte +
 * 128] [item: short] [tile in the zone: byte, negated]; 14 takes it off: [tile: byte, negated]
 * [item: short]). LEAVE_MILLIS after they came they are removed. What is sent is logged.
 *
 * <p>Every HIT_EVERY steps the NPC takes a hit (its step's [1: 1], then [15: 32767], no NPC
 * added, and the update block, mask 16: [hits + 128: byte],
 * per hit [type, value, delay: smarts], [health bars: byte, negated], per bar [definition,
 * cycles of the change, delay: smarts] [health before: byte] [health after + 128: byte]) of
 * hitsplat type 1 and the health bar of definition 0 (BAR_WIDTH pixels of health, the damage
 * taken off and the bar full again when it would run out), which
 * switches on varbit 0 (opcode 17: [varbit: ushort] [varp: ushort, 65535 none] [last index:
 * byte] [types: ushorts]) between type 2, white "%1" on red with an icon, and type 3, "Block %1"
 * on blue; addTo puts them in the config archive (group 32) and their sprites in the sprites
 * archive (8): [1: font: smart] [2: colour: int] [3, 4, 5, 6: icon, left, middle, right sprite:
 * smarts] [8: text] [9: display cycles: ushort].
 *
 * <p>WALL_MILLIS after the login a fence (MapSquare.FENCE, walls on the tiles' west edge) goes
 * up across the road, at x 3226 from y 3219 to 3222 (ZONE, then per tile the zone update 6:
 * [tile in the zone: byte, negated] [type &lt;&lt; 2 | orientation: 128 - byte] [id: ushort, low
 * byte + 128]); WALL_STAYS later it comes down again (23: [type &lt;&lt; 2 | orientation: 128 -
 * byte] [tile: 128 - byte]).
 *
 * <p>While the NPC is there the hint arrow (50: [type: byte] [NPC index or tile x: ushort]
 * [tile y: ushort] [offset x, offset y: ushorts, 128 a tile] [height: byte]) points at it (type
 * 1); when it goes, at the boulder's tile (type 2, offsets in the middle of the 2x2 boulder).
 * addTo puts the sprites the client draws it with in the sprites archive (named groups): the
 * minimap's markers (the destination's flag, the hint's), the arrow at the minimap's edge and the
 * marker over the view.
 */
final class Visitors {

	static final int NPC_INFO = 10; // -2
	static final int NPC_INFO_LARGE = 17; // -2
	static final int ZONE = 13; // 2 bytes
	static final int ITEM_ADD = 21; // 5 bytes
	static final int ITEM_REMOVE = 14; // 3 bytes
	static final int LOC_ADD = 6; // 4 bytes
	static final int LOC_REMOVE = 23; // 2 bytes
	static final int HINT_ARROW = 50; // 10 bytes

	static final long VISIT_MILLIS = 5000;
	static final long LEAVE_MILLIS = 40000;
	static final int HIT_EVERY = 5;
	static final int HIT_SPLAT = 1;
	/** Sprite groups of the hitsplats: red, blue, the icon. */
	static final int[] HIT_SPRITES = {910, 911, 912};
	static final long WALL_MILLIS = 3000;
	static final long WALL_STAYS = 25000;
	static final int WALL_X = 3226;
	static final int[] WALL_Y = {3219, 3222};
	static final String NAME = "Wanderer";
	static final int[] PLAYER_FROM = {3216, 3221};
	static final int[] NPC_FROM = {3226, 3223};
	static final int STEPS = 6;
	static final int NPC = 1;
	static final int GUARD = 0;
	static final int CAKE = 0;
	static final int[] CAKE_AT = {3220, 3224};
	static final int[] BOULDER_AT = {3222, 3224};
	static final int BOULDER_OFFSET = 128;
	static final int HINT_HEIGHT = 60;
	static final int BAR_WIDTH = 60;
	static final int BAR_CYCLES = 20;
	static final Map<LoginService.Session, Visit> visits = new WeakHashMap<>();
	/** Step directions as the client reads them: east and west. */
	static final int EAST = 4;
	static final int WEST = 3;

	/** The client's player list of one session. */
	static final class Players {
		final byte[] flags = new byte[LoginService.SLOTS];
		final boolean[] listed = new boolean[LoginService.SLOTS];
		/** What the next packet says of the visiting player's slot: bits and its block, or none. */
		int visitor;
		int[] visitorBits;
		byte[] visitorBlock = new byte[0];
	}

	static final Map<LoginService.Session, Players> lists = new WeakHashMap<>();

	static Players players(LoginService.Session session) {
		synchronized (lists) {
			return lists.computeIfAbsent(session, s -> {
				Players made = new Players();
				made.listed[s.playerIndex()] = true;
				return made;
			});
		}
	}

	/**
	 * A player info packet of the session (call it holding session.out): the local player
	 * active with the given bits (width, value pairs, from its [1: active]) and update block, or
	 * skipped (local null); the visitor as set by the visit, every other slot skipped.
	 */
	static byte[] playerInfo(LoginService.Session session, int[] local, byte[] localBlock) {
		Players list = players(session);
		int self = session.playerIndex();
		LoginService.Bits bits = new LoginService.Bits();
		Output blocks = new Output();
		byte[] flags = list.flags.clone();
		boolean[] listed = list.listed.clone();
		for (int pass = 0; pass < 4; ++pass) {
			boolean inList = pass < 2;
			int flag = pass == 0 || pass == 3 ? 0 : 1;
			int skipped = 0;
			for (int slot = 1; slot < LoginService.SLOTS; ++slot) {
				if (list.listed[slot] != inList || list.flags[slot] != flag) {
					continue;
				}
				int[] entry = slot == self ? local : slot == list.visitor ? list.visitorBits : null;
				if (entry == null) {
					++skipped;
					flags[slot] = 1;
					continue;
				}
				skip(bits, skipped);
				skipped = 0;
				for (int i = 0; i < entry.length; i += 2) {
					bits.write(entry[i], entry[i + 1]);
				}
				blocks.writeBytes(slot == self ? localBlock : list.visitorBlock);
				if (inList) {
					// a removal: [1: active] [1: 0] [2: 0]
					boolean removed = entry.length >= 6 && entry[3] == 0 && entry[5] == 0;
					flags[slot] = 0;
					listed[slot] = !removed;
				} else {
					// an add ([2: 0]) counts as skipped
					boolean added = entry[3] == 0;
					flags[slot] = (byte) (added ? 1 : 0);
					listed[slot] = added;
				}
			}
			skip(bits, skipped);
			bits.align();
		}
		System.arraycopy(flags, 0, list.flags, 0, flags.length);
		System.arraycopy(listed, 0, list.listed, 0, listed.length);
		list.visitorBits = null;
		list.visitorBlock = new byte[0];
		return new Output().writeBytes(bits.toByteArray()).writeBytes(blocks.toByteArray()).toByteArray();
	}

	/** A skip of count entries: [0] [count - 1 in a width code]. */
	static void skip(LoginService.Bits bits, int count) {
		if (count == 0) {
			return;
		}
		int more = count - 1;
		bits.write(1, 0);
		if (more == 0) {
			bits.write(2, 0);
		} else if (more < 32) {
			bits.write(2, 1).write(5, more);
		} else if (more < 256) {
			bits.write(2, 2).write(8, more);
		} else {
			bits.write(2, 3).write(11, more);
		}
	}

	/**
	 * The appearance update block (mask 1): [size + 128] and the block reversed: [gender] [12
	 * worn slots, 0 empty, else 256 + body kit as a short: here body kit 0 in slot 4] [5 colours] [8 animations, 65535 none] [name] [combat level] [skill
	 * total: short] [hidden].
	 */
	static byte[] appearance(String name) {
		Output look = new Output().writeByte(0).writeBytes(new byte[4]).writeShort(256).writeBytes(new byte[7]).writeBytes(new byte[5]);
		for (int i = 0; i < 8; ++i) {
			look.writeShort(65535);
		}
		byte[] block = look.writeString(name).writeByte(3).writeShort(0).writeByte(0).toByteArray();
		Output packet = new Output().writeByte(1).writeByte(block.length + 128);
		for (int i = block.length - 1; i >= 0; --i) {
			packet.writeByte(block[i]);
		}
		return packet.toByteArray();
	}

	/** The hitsplat types and their sprites. */
	static void addTo(Cache cache) {
		int font = Math.max(0, cache.groupId(TitleArt.SPRITES, "b12_full"));
		cache.addFile(Definitions.CONFIG, 32, HIT_SPLAT, null, new Output().writeByte(17).writeShort(0).writeShort(65535).writeByte(1)
				.writeShort(2).writeShort(3).writeByte(0).toByteArray());
		for (int type = 2; type <= 3; ++type) {
			int sprite = HIT_SPRITES[type - 2] + 32768;
			Output record = new Output().writeByte(1).writeShort(font + 32768).writeByte(2).writeInt(0xffffff);
			if (type == 2) {
				record.writeByte(3).writeShort(HIT_SPRITES[2] + 32768);
			}
			record.writeByte(4).writeShort(sprite).writeByte(5).writeShort(sprite).writeByte(6).writeShort(sprite).writeByte(8)
					.writeString(type == 2 ? "%1" : "Block %1").writeByte(9).writeShort(100).writeByte(0);
			cache.addFile(Definitions.CONFIG, 32, type, null, record.toByteArray());
		}
		cache.addFile(TitleArt.SPRITES, HIT_SPRITES[0], 0, null, TitleArt.blocks(new int[] {0xb00000}, 4, 15));
		cache.addFile(TitleArt.SPRITES, HIT_SPRITES[1], 0, null, TitleArt.blocks(new int[] {0x2040c0}, 4, 15));
		cache.addFile(TitleArt.SPRITES, HIT_SPRITES[2], 0, null, WorldMap.icon(0xffd040));
		TitleArt.add(cache, 2700, "minimap_markers", TitleArt.blocks(new int[] {0xff0000, 0xff8000}, 5, 5));
		TitleArt.add(cache, 2701, "hint_arrow", TitleArt.blocks(new int[] {0xff8000}, 30, 30));
		TitleArt.add(cache, 2702, "hint_markers", TitleArt.blocks(new int[] {0xff8000}, 24, 28));
	}

	/** The cake taken off the ground (its Take, see SceneOptions). */
	static void takeCake(LoginService.Session session) {
		Visit visit;
		synchronized (visits) {
			visit = visits.get(session);
		}
		if (visit != null) {
			visit.run(visit::removeCake);
		}
	}

	/** Schedules the visit on the session's ticker; the local player stood on spawnX, spawnY. */
	static void schedule(ScheduledExecutorService ticker, LoginService.Session session, int spawnX, int spawnY) {
		Visit visit = new Visit(session, spawnX, spawnY);
		synchronized (visits) {
			visits.put(session, visit);
		}
		ticker.schedule(() -> visit.run(visit::arrive), VISIT_MILLIS, TimeUnit.MILLISECONDS);
		for (long at = VISIT_MILLIS + LoginService.TICK_MILLIS; at < VISIT_MILLIS + LEAVE_MILLIS; at += LoginService.TICK_MILLIS) {
			ticker.schedule(() -> visit.run(visit::step), at, TimeUnit.MILLISECONDS);
		}
		ticker.schedule(() -> visit.run(visit::leave), VISIT_MILLIS + LEAVE_MILLIS, TimeUnit.MILLISECONDS);
		ticker.schedule(() -> visit.run(() -> visit.wall(true)), WALL_MILLIS, TimeUnit.MILLISECONDS);
		ticker.schedule(() -> visit.run(() -> visit.wall(false)), WALL_MILLIS + WALL_STAYS, TimeUnit.MILLISECONDS);
	}

	/** One session's visit. */
	static final class Visit {
		final LoginService.Session session;
		final int spawnX;
		final int spawnY;
		final int slot;
		int ticks;
		int playerX = PLAYER_FROM[0];
		int npcX = NPC_FROM[0];
		int health = BAR_WIDTH;
		boolean cake;

		Visit(LoginService.Session session, int spawnX, int spawnY) {
			this.session = session;
			this.spawnX = spawnX;
			this.spawnY = spawnY;
			this.slot = session.playerIndex() == 2 ? 3 : 2;
		}

		interface Part {
			void run() throws IOException;
		}

		void run(Part part) {
			try {
				synchronized (session.out) {
					part.run();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		/** The scene's corner: 6 chunks west and south of the spawn's chunk (see REGION). */
		int sceneX(int x) {
			return x - ((spawnX >> 3) - 6 << 3);
		}

		int sceneY(int y) {
			return y - ((spawnY >> 3) - 6 << 3);
		}

		void arrive() throws IOException {
			Players list = players(session);
			list.visitor = slot;
			list.visitorBits = new int[] {1, 1, 2, 0, 1, 0, 13, PLAYER_FROM[0], 13, PLAYER_FROM[1], 1, 1};
			list.visitorBlock = appearance(NAME);
			session.send(LoginService.PLAYER_INFO, -2, playerInfo(session, null, new byte[0]));
			log("player " + slot + " \"" + NAME + "\" added at (" + PLAYER_FROM[0] + ", " + PLAYER_FROM[1] + ")");

			int[] local = local();
			int dx = NPC_FROM[0] - local[0];
			int dy = NPC_FROM[1] - local[1];
			boolean large = dx < -16 || dx > 15 || dy < -16 || dy > 15;
			int width = large ? 8 : 5;
			LoginService.Bits bits = new LoginService.Bits().write(8, 0);
			bits.write(15, NPC).write(width, dx & (1 << width) - 1).write(1, 0).write(3, EAST).write(1, 0)
					.write(width, dy & (1 << width) - 1).write(14, GUARD);
			session.send(large ? NPC_INFO_LARGE : NPC_INFO, -2, bits.toByteArray());
			log("NPC " + NPC + " (definition " + GUARD + ") added at (" + NPC_FROM[0] + ", " + NPC_FROM[1] + "), " + dx + ", " + dy
					+ " from the local player");

			zone(CAKE_AT);
			session.send(ITEM_ADD, 0, new Output().writeByte(1 >> 8).writeByte(1 + 128).writeShort(CAKE).writeByte(-position(CAKE_AT)).toByteArray());
			cake = true;
			log("item " + CAKE + " added on (" + CAKE_AT[0] + ", " + CAKE_AT[1] + ")");
			hint(1, NPC, 0, 0, 0);
		}

		/** The cake goes from the ground, if it lies there. */
		void removeCake() throws IOException {
			if (!cake) {
				return;
			}
			cake = false;
			zone(CAKE_AT);
			session.send(ITEM_REMOVE, 0, new Output().writeByte(-position(CAKE_AT)).writeShort(CAKE).toByteArray());
			log("item " + CAKE + " removed from (" + CAKE_AT[0] + ", " + CAKE_AT[1] + ")");
		}

		void step() throws IOException {
			// STEPS east, STEPS west, and again
			int direction = ticks++ / STEPS % 2 == 0 ? EAST : WEST;
			int dx = direction == EAST ? 1 : -1;
			Players list = players(session);
			list.visitor = slot;
			list.visitorBits = new int[] {1, 1, 1, 0, 2, 1, 3, direction};
			session.send(LoginService.PLAYER_INFO, -2, playerInfo(session, null, new byte[0]));
			playerX += dx;
			boolean hit = ticks % HIT_EVERY == 0;
			LoginService.Bits bits = new LoginService.Bits().write(8, 1).write(1, 1).write(2, 1).write(3, direction).write(1, hit ? 1 : 0);
			int damage = ticks % 13;
			int before = health;
			if (hit) {
				health = health > damage ? health - damage : BAR_WIDTH;
			}
			session.send(NPC_INFO, -2, hit ? new Output().writeBytes(bits.write(15, 32767).toByteArray()).writeByte(16).writeByte(1 + 128)
					.writeByte(HIT_SPLAT).writeByte(damage).writeByte(0).writeByte(-1).writeByte(0).writeSmart(BAR_CYCLES).writeByte(0)
					.writeByte(before).writeByte(health + 128).toByteArray() : bits.toByteArray());
			npcX += dx;
			if (hit) {
				log("NPC " + NPC + " hit for " + damage + " (hitsplat type " + HIT_SPLAT + "), health bar " + before + " to " + health);
			}
			log("player " + slot + " to (" + playerX + ", " + PLAYER_FROM[1] + "), NPC " + NPC + " to (" + npcX + ", " + NPC_FROM[1] + ")");
		}

		void leave() throws IOException {
			Players list = players(session);
			list.visitor = slot;
			list.visitorBits = new int[] {1, 1, 1, 0, 2, 0, 1, 0};
			session.send(LoginService.PLAYER_INFO, -2, playerInfo(session, null, new byte[0]));
			log("player " + slot + " removed");
			session.send(NPC_INFO, -2, new LoginService.Bits().write(8, 1).write(1, 1).write(2, 3).toByteArray());
			log("NPC " + NPC + " removed");
			removeCake();
			hint(2, BOULDER_AT[0], BOULDER_AT[1], BOULDER_OFFSET, HINT_HEIGHT);
		}

		/** The hint arrow: of the type, on the NPC or player index, or on the tile (x, y) at the offset and height. */
		void hint(int type, int x, int y, int offset, int height) throws IOException {
			session.send(HINT_ARROW, 0, new Output().writeByte(type).writeShort(x).writeShort(y).writeShort(offset).writeShort(offset)
					.writeByte(height).toByteArray());
			log("hint arrow " + type + (type == 2 ? " on (" + x + ", " + y + ")" : type == 1 ? " on NPC " + x : " on player " + x));
		}

		/** The fence across the road goes up, or comes down. */
		void wall(boolean up) throws IOException {
			zone(new int[] {WALL_X, WALL_Y[0]});
			for (int y = WALL_Y[0]; y <= WALL_Y[1]; ++y) {
				int at = position(new int[] {WALL_X, y});
				if (up) {
					session.send(LOC_ADD, 0, new Output().writeByte(-at).writeByte(128).writeByte(MapSquare.FENCE >> 8)
							.writeByte(MapSquare.FENCE + 128).toByteArray());
				} else {
					session.send(LOC_REMOVE, 0, new Output().writeByte(128).writeByte(128 - at).toByteArray());
				}
			}
			log("fence " + (up ? "put up" : "taken down") + " at x " + WALL_X + ", y " + WALL_Y[0] + ".." + WALL_Y[1]);
		}

		/** The local player's tile as the client has it. */
		int[] local() {
			synchronized (MapSquare.positions) {
				int[] at = MapSquare.positions.get(session);
				return at == null ? new int[] {spawnX, spawnY} : at.clone();
			}
		}

		/** ZONE: the zone of the tile, in the scene. */
		void zone(int[] tile) throws IOException {
			session.send(ZONE, 0, new Output().writeByte(sceneX(tile[0]) & ~7).writeByte(sceneY(tile[1]) & ~7).toByteArray());
		}

		int position(int[] tile) {
			return (sceneX(tile[0]) & 7) << 4 | sceneY(tile[1]) & 7;
		}

		void log(String what) {
			System.out.println(session.peer + ": " + what);
		}
	}
}
