// Part of the stand-in for the game's server (see GameServer): one map square of ground and
// scenery in the maps archive (5), the floor and scenery definitions it uses in the config
// archive (2), and the walk packets of the session (LoginService) with the local player's move
// that answers them.
package server;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The map square (50, 50), tiles 3200..3263 on both axes, holds the default spawn (3222, 3222).
 * The client asks for a map square's two groups of archive 5 by name (file 0 of each):
 *
 * <pre>
 * mX_Y  ground: for plane 0..3, x 0..63, y 0..63 one tile, a run of codes ended by 0 (height
 *       from noise, or 240 below the plane beneath) or by 1 and a height byte (height * 8):
 *         2..49   overlay: id + 1 (byte); shape (code - 2) / 4, turn (code - 2) &amp; 3
 *         50..81  settings code - 49 (bit 1: blocked, bit 2: bridge below)
 *         82..    underlay id + 1 = code - 81
 * lX_Y  scenery: runs per id, the first id as id + 1, later ones as the step from the last
 *       (smart, 0 ends the list); per id the tiles as steps from the last packed tile + 1
 *       (smart, 0 ends the id; packed = plane &lt;&lt; 12 | x &lt;&lt; 6 | y), each followed by
 *       [type &lt;&lt; 2 | orientation: byte]
 * </pre>
 *
 * Here (absolute tiles): grass everywhere; a road along y 3220..3221 and x 3230..3231; a pond at
 * x 3208..3213, y 3226..3231 (blocked); a fence (walls on the north edge) along y 3226 from x 3214
 * to 3229; a 2x2 boulder at (3222, 3224); trees at (3218, 3218), (3226, 3217) and (3236, 3224).
 * North of the fence is only reached round its east end.
 *
 * <p>Definitions (config archive, opcode runs ended by 0): underlays (group 1) 10 grass;
 * overlays (group 4) 10 road, 11 water ([1: colour medium] [7: minimap colour medium]); scenery
 * (group 6) 100 fence, 101 boulder (2x2, [30: first action] "Search"), 102 tree: [2: name]
 * [14/15: size] and [1: models by type: count, per model id and type], the placeholder model
 * (Definitions.BOX) for walls (type 0) and objects (type 10).
 *
 * <p>Walk packets (client packet 52, byte-sized): [tile y: short] [tile x: short] (absolute)
 * [modifier: byte] and, when the press was on the minimap (18 bytes; 5 from the scene's "Walk
 * here"), [dx, dy from the minimap's centre: bytes] [camera yaw: short] [57, 0, 0, 89] [the
 * player's fine x, y: shorts] [63]. Each is logged and answered with two player updates: the
 * local player's movement type (update mask 2048) set to 2, run, which the client walks along
 * its own route over its collision map, and the move to the tile ([1: active] [0: no update
 * block] [3: move] [1: far] [30 bits: plane change, x and y change, 14 bits each]). A walk to
 * a tile this square blocks (pond, boulder, trees) or far off is only logged.
 */
final class MapSquare {

	static final int MAPS = 5;
	static final int CONFIG = 2;
	static final int SQUARE_X = 50;
	static final int SQUARE_Y = 50;
	static final int BASE_X = SQUARE_X * 64;
	static final int BASE_Y = SQUARE_Y * 64;

	static final int GRASS = 10;
	static final int ROAD = 10;
	static final int WATER = 11;
	static final int FENCE = 100;
	static final int BOULDER = 101;
	static final int TREE = 102;

	/** Client packet 52: a walk. */
	static final int WALK = 52;
	static final int FROM_MINIMAP = 18;

	static void addTo(Cache cache) {
		cache.addFile(MAPS, 0, 0, "m" + SQUARE_X + "_" + SQUARE_Y, ground());
		cache.addFile(MAPS, 1, 0, "l" + SQUARE_X + "_" + SQUARE_Y, scenery());
		cache.addFile(CONFIG, 1, GRASS, null, new Output().writeByte(1).writeMedium(0x4a7a2a).writeByte(0).toByteArray());
		cache.addFile(CONFIG, 4, ROAD, null,
				new Output().writeByte(1).writeMedium(0x807868).writeByte(7).writeMedium(0x807868).writeByte(0).toByteArray());
		cache.addFile(CONFIG, 4, WATER, null,
				new Output().writeByte(1).writeMedium(0x2850b0).writeByte(7).writeMedium(0x2850b0).writeByte(0).toByteArray());
		cache.addFile(CONFIG, 6, FENCE, null, scenery("Fence", 1, 1, null));
		cache.addFile(CONFIG, 6, BOULDER, null, scenery("Boulder", 2, 2, "Search"));
		cache.addFile(CONFIG, 6, TREE, null, scenery("Tree", 1, 1, null));
	}

	static byte[] scenery(String name, int sizeX, int sizeY, String action) {
		Output out = new Output().writeByte(2).writeString(name).writeByte(14).writeByte(sizeX).writeByte(15).writeByte(sizeY)
				.writeByte(1).writeByte(2).writeShort(Definitions.BOX).writeByte(0).writeShort(Definitions.BOX).writeByte(10);
		if (action != null) {
			out.writeByte(30).writeString(action);
		}
		return out.writeByte(0).toByteArray();
	}

	static boolean inside(int x, int y, int x0, int y0, int x1, int y1) {
		return x >= x0 && x <= x1 && y >= y0 && y <= y1;
	}

	static byte[] ground() {
		Output out = new Output();
		for (int plane = 0; plane < 4; ++plane) {
			for (int lx = 0; lx < 64; ++lx) {
				for (int ly = 0; ly < 64; ++ly) {
					if (plane > 0) {
						out.writeByte(0);
						continue;
					}
					int x = BASE_X + lx;
					int y = BASE_Y + ly;
					if (inside(x, y, 3208, 3226, 3213, 3231)) {
						out.writeByte(2).writeByte(WATER + 1).writeByte(50);
					} else if (inside(x, y, 3200, 3220, 3263, 3221) || inside(x, y, 3230, 3200, 3231, 3263)) {
						out.writeByte(2).writeByte(ROAD + 1);
					}
					out.writeByte(81 + GRASS + 1).writeByte(1).writeByte(0);
				}
			}
		}
		return out.toByteArray();
	}

	static byte[] scenery() {
		Output out = new Output();
		int last = -1;
		last = scenery(out, last, FENCE, 0, 1, fence());
		last = scenery(out, last, BOULDER, 10, 0, new int[][] {{3222, 3224}});
		scenery(out, last, TREE, 10, 0, new int[][] {{3218, 3218}, {3226, 3217}, {3236, 3224}});
		return out.writeSmart(0).toByteArray();
	}

	static int[][] fence() {
		int[][] tiles = new int[16][];
		for (int i = 0; i < tiles.length; ++i) {
			tiles[i] = new int[] {3214 + i, 3226};
		}
		return tiles;
	}

	/** One id's run: tiles in rising packed order (plane 0). */
	static int scenery(Output out, int last, int id, int type, int orientation, int[][] tiles) {
		out.writeSmart(id - last);
		int position = 0;
		for (int[] tile : tiles) {
			int packed = (tile[0] - BASE_X) << 6 | (tile[1] - BASE_Y);
			out.writeSmart(packed - position + 1).writeByte(type << 2 | orientation);
			position = packed;
		}
		out.writeSmart(0);
		return id;
	}

	/** The local player's tile as this server last placed it, per session. */
	static final Map<LoginService.Session, int[]> positions = new WeakHashMap<>();

	/**
	 * A client packet of the session (whose player started on spawnX, spawnY): a walk is logged
	 * and answered; true when it was one.
	 */
	static boolean handle(LoginService.Session session, int opcode, byte[] payload, int spawnX, int spawnY) throws IOException {
		if (opcode != WALK || payload.length < 5) {
			return false;
		}
		int y = (payload[0] & 255) << 8 | payload[1] & 255;
		int x = (payload[2] & 255) << 8 | payload[3] & 255;
		int modifier = payload[4] & 255;
		boolean minimap = payload.length >= FROM_MINIMAP;
		StringBuilder line = new StringBuilder(session.peer + ": walk from the " + (minimap ? "minimap" : "scene") + " to (" + x + ", "
				+ y + ")");
		if (modifier != 0) {
			line.append(" modifier ").append(modifier);
		}
		if (minimap) {
			line.append(", pressed ").append(payload[5]).append(", ").append(payload[6]).append(" from its centre, camera yaw ")
					.append((payload[7] & 255) << 8 | payload[8] & 255);
		}
		System.out.println(line.append(" (").append(payload.length).append(" bytes)"));
		if (blocked(x, y)) {
			System.out.println(session.peer + ": (" + x + ", " + y + ") is blocked, no move");
			return true;
		}
		int[] at;
		synchronized (positions) {
			at = positions.computeIfAbsent(session, s -> new int[] {spawnX, spawnY});
		}
		int dx = x - at[0];
		int dy = y - at[1];
		if (Math.abs(dx) > 40 || Math.abs(dy) > 40) {
			System.out.println(session.peer + ": walk out of reach, no move");
			return true;
		}
		synchronized (session.out) {
			session.send(LoginService.PLAYER_INFO, -2, localUpdate(session, new int[] {1, 1, 1, 1, 2, 0},
					new byte[] {8, 8, (byte) (128 - 2)}));
			session.send(LoginService.PLAYER_INFO, -2, localUpdate(session,
					new int[] {1, 1, 1, 0, 2, 3, 1, 1, 30, (dx & 0x3fff) << 14 | dy & 0x3fff}, new byte[0]));
		}
		at[0] = x;
		at[1] = y;
		return true;
	}

	/**
	 * Player info (see Visitors.playerInfo) in which the local player is active with the given
	 * bits (width, value pairs) and the update block (mask bytes and fields) after the bit
	 * passes.
	 */
	static byte[] localUpdate(LoginService.Session session, int[] local, byte[] block) {
		return Visitors.playerInfo(session, local, block);
	}

	/** Whether the square's ground or scenery blocks the tile (the fence only blocks an edge). */
	static boolean blocked(int x, int y) {
		return inside(x, y, 3208, 3226, 3213, 3231) || inside(x, y, 3222, 3224, 3223, 3225) || x == 3218 && y == 3218
				|| x == 3226 && y == 3217 || x == 3236 && y == 3224;
	}
}
