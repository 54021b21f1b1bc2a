// Part of the stand-in for the game's server (see GameServer): the options the client offers for
// what is in its scene. The player options it is told at login, and the log of each option the
// client sends for a player, a scenery object, an NPC or a ground item, with a game message for
// an Examine and the cake taken off the ground on its Take.
package server;

import java.io.IOException;

/**
 * Server packet PLAYER_OPTION (37, byte-sized), at login for "Trade with" (slot 4) and "Follow"
 * (slot 6): [slot 1 to 8: byte] [goes under the others: byte, 1 yes] [text]. The client sends a
 * player option of slot 1, 4, 6 or 7 with the player's index (PLAYER_PACKETS; the index as a short: 1 big-endian, 15
 * little-endian, 27 big-endian with 128 added to its low byte, 31 after a byte, little-endian
 * with 128 added to its low byte).
 *
 * <p>Client packets SCENERY (3, 7 bytes) [option: byte] [object id] [tile x] [tile y], NPC (33, 3
 * bytes) [option: byte] [NPC index] and ITEM (5, 7 bytes) [option: byte] [item id] [tile x]
 * [tile y] (ushorts, tiles absolute); option 1 to 5 is the definition's option, 6 is Examine.
 * Each is logged; an Examine is answered with a game message naming what was examined, and the
 * ground item's option 3 (Take) on the visitors' cake takes it off the ground.
 */
final class SceneOptions {

	static final int PLAYER_OPTION = 37;
	static final String[] OPTIONS = {null, null, null, "Trade with", null, "Follow", null, null};
	static final int SCENERY = 3;
	static final int NPC = 33;
	static final int ITEM = 5;
	static final int EXAMINE = 6;
	static final int TAKE = 3;
	/** Client packets of player options 1, 4, 6 and 7. */
	static final int[] PLAYER_PACKETS = {1, 15, 27, 31};
	static final int[] PLAYER_SLOTS = {1, 4, 6, 7};

	private SceneOptions() {
	}

	static void open(LoginService.Session session) throws IOException {
		for (int slot = 0; slot < OPTIONS.length; ++slot) {
			if (OPTIONS[slot] != null) {
				session.send(PLAYER_OPTION, -1, new Output().writeByte(slot + 1).writeByte(0).writeString(OPTIONS[slot]).toByteArray());
			}
		}
	}

	/** Logs (and answers) the option; true for the packets above. */
	static boolean handle(LoginService.Session session, int opcode, byte[] payload) throws IOException {
		for (int i = 0; i < PLAYER_PACKETS.length; ++i) {
			if (opcode == PLAYER_PACKETS[i]) {
				int at = opcode == 31 ? 1 : 0;
				int first = payload[at] & 255;
				int second = payload[at + 1] & 255;
				int index = opcode == 1 ? first << 8 | second
						: opcode == 15 ? second << 8 | first : opcode == 27 ? first << 8 | second - 128 & 255 : second << 8 | first - 128 & 255;
				String option = OPTIONS[PLAYER_SLOTS[i] - 1];
				System.out.println(session.peer + ": player option " + PLAYER_SLOTS[i] + " (" + option + ") on player " + index);
				return true;
			}
		}
		if (opcode != SCENERY && opcode != NPC && opcode != ITEM) {
			return false;
		}
		int option = payload[0];
		int id = (payload[1] & 255) << 8 | payload[2] & 255;
		String name;
		String where = "";
		if (opcode == NPC) {
			name = id == Visitors.NPC ? "Guard" : "NPC " + id;
		} else {
			int x = (payload[3] & 255) << 8 | payload[4] & 255;
			int y = (payload[5] & 255) << 8 | payload[6] & 255;
			where = " on (" + x + ", " + y + ")";
			name = opcode == ITEM ? id == Visitors.CAKE ? "Cake" : "item " + id
					: id == MapSquare.FENCE ? "Fence" : id == MapSquare.BOULDER ? "Boulder" : id == MapSquare.TREE ? "Tree" : "object " + id;
		}
		String kind = opcode == SCENERY ? "scenery" : opcode == NPC ? "NPC" : "ground item";
		System.out.println(session.peer + ": " + kind + " " + (option == EXAMINE ? "Examine" : "option " + option) + " on " + name + " (" + id
				+ ")" + where);
		if (option == EXAMINE) {
			session.send(Social.GAME_MESSAGE, -1, new Output().writeString("You examine the " + kind + ": " + name + ".").toByteArray());
		} else if (opcode == ITEM && option == TAKE && id == Visitors.CAKE) {
			Visitors.takeCake(session);
		}
		return true;
	}
}
