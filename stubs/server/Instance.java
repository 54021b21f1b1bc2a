// Part of the stand-in for the game's server (see GameServer): a button in the stand-in's panel
// (see Interfaces) that moves the player into an instance built from MapSquare's map square,
// and out again.
package server;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The instance lies OFFSET tiles north-east of the world's map square (50, 50): its 13 by 13
 * chunks around the spawn's chunk there show the square's chunks (400..407, 400..407) at the same
 * place, unturned except two: the chunk (402, 403) with the fence's middle, a quarter turn, and
 * the chunk (403, 402) with the crossroads, a half turn. The rest of the instance is empty.
 *
 * <pre>
 * INSTANCE (56, short-sized): [centre chunk y: ushort, low byte + 128] [centre chunk x: ushort,
 *   little-endian] [0: byte, the loading message shows] [map squares used: ushort], then bits:
 *   per plane 0..3, chunk x 0..12, chunk y 0..12 [1: filled] and, when filled, [26: plane
 *   &lt;&lt; 24 | chunk x &lt;&lt; 14 | chunk y &lt;&lt; 3 | quarter turns &lt;&lt; 1]; then per
 *   map square four ints (0)
 * REGION (18) as at the login, without the player list, takes the player back
 * </pre>
 *
 * Then the local player moves there (MapSquare.localUpdate, the far move): into the instance to
 * the spawn's tile there, and back to the spawn. The panel's components 10 (the button, option
 * "Go", sent) and 11 (its text).
 */
final class Instance {

	static final int INSTANCE = 56; // -2
	static final int OFFSET = 3232;
	static final int BUTTON = Interfaces.PANEL << 16 | 10;
	/** Source chunk x, y and its quarter turns. */
	static final int[][] TURNED = {{402, 403, 1}, {403, 402, 2}};

	static void addInterface(Cache cache) {
		int bold = Math.max(0, cache.groupId(TitleArt.SPRITES, "b12_full"));
		Interfaces.component(cache, Interfaces.PANEL, 10, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(7, 0).ints(11, 0x5a4630)
				.bytes(15).shorts(4, 6, 6).shorts(5, 56, 16).bytes(6, 2, 2, 0, 0).bytes(35, 1).text("Go").bytes(37)
				.text("<col=ff9040>Instance").ints(40, 1 << 1));
		Interfaces.component(cache, Interfaces.PANEL, 11,
				Interfaces.text(bold, 0xffffff, "Instance").shorts(4, 6, 6).shorts(5, 56, 16).bytes(6, 2, 2, 0, 0));
	}

	/** Sessions in the instance. */
	static final Set<LoginService.Session> inside = Collections.newSetFromMap(new WeakHashMap<>());

	/** The panel's button moves the player in, or out when inside; true for its packets. */
	static boolean handle(LoginService.Session session, int opcode, byte[] payload, int spawnX, int spawnY) throws IOException {
		Boolean in = Interfaces.toggle(inside, session, opcode, payload, BUTTON);
		if (in == null) {
			return false;
		}
		int x = spawnX + (in ? OFFSET : 0);
		int y = spawnY + (in ? OFFSET : 0);
		int[] at;
		synchronized (MapSquare.positions) {
			at = MapSquare.positions.computeIfAbsent(session, s -> new int[] {spawnX, spawnY});
		}
		synchronized (session.out) {
			session.send(in ? INSTANCE : LoginService.REGION, -2, in ? chunks(x >> 3, y >> 3) : session.region(false));
			int dx = x - at[0];
			int dy = y - at[1];
			session.send(LoginService.PLAYER_INFO, -2, MapSquare.localUpdate(session,
					new int[] {1, 1, 1, 0, 2, 3, 1, 1, 30, (dx & 0x3fff) << 14 | dy & 0x3fff}, new byte[0]));
		}
		at[0] = x;
		at[1] = y;
		System.out.println(session.peer + ": " + (in ? "into the instance" : "out of the instance") + ", at (" + x + ", " + y + ")");
		return true;
	}

	/** The instance around the centre chunk; each slot holds its world chunk OFFSET tiles south-west. */
	static byte[] chunks(int centreX, int centreY) {
		Output packet = new Output().writeByte(centreY >> 8).writeByte(centreY + 128).writeByte(centreX).writeByte(centreX >> 8)
				.writeByte(0).writeShort(1);
		LoginService.Bits bits = new LoginService.Bits();
		int firstX = centreX - 6 - (OFFSET >> 3);
		int firstY = centreY - 6 - (OFFSET >> 3);
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = firstX; x < firstX + 13; ++x) {
				for (int y = firstY; y < firstY + 13; ++y) {
					boolean filled = x >= MapSquare.BASE_X >> 3 && x < MapSquare.BASE_X + 64 >> 3 && y >= MapSquare.BASE_Y >> 3
							&& y < MapSquare.BASE_Y + 64 >> 3;
					int turns = 0;
					for (int[] turned : TURNED) {
						if (turned[0] == x && turned[1] == y) {
							turns = turned[2];
						}
					}
					bits.write(1, filled ? 1 : 0);
					if (filled) {
						bits.write(26, plane << 24 | x << 14 | y << 3 | turns << 1);
					}
				}
			}
		}
		return packet.writeBytes(bits.align().toByteArray()).writeInt(0).writeInt(0).writeInt(0).writeInt(0).toByteArray();
	}
}
