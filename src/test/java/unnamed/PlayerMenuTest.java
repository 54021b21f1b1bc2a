/*
 * Builds the right-click menu for another player from the server's player options, then acts on
 * chosen entries and checks the packets queued on a fresh connection. setUp puts two players in
 * view through static client fields, and tearDown puts them back. sent() replays the cipher from
 * the same seed, so it must see the packets in the order they were queued.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The right-click menu of another player: built from the player options, then one chosen. */
class PlayerMenuTest {
	/**
	 * Shared by the connection's cipher and the replay in sent(); each cipher gets its own copy.
	 */
	private static final int[] SEED = {9, 8, 7, 6};
	private static final int BOB = 5;
	private static final int ME = 1;

	private PacketBuffer savedConnection;
	private PlayerEntry savedLocal;
	private int savedCount;
	private int[] savedIndices;
	private int savedMenuCount;

	@BeforeEach
	void setUp() {
		savedConnection = client.connection;
		savedLocal = GameState.localPlayer;
		savedCount = ExceptionWrapper.playerCount;
		savedIndices = ExceptionWrapper.playerIndices;
		savedMenuCount = client.menuOptionsCount;

		client.connection = new PacketBuffer();
		client.connection.cipher = new IsaacRandom(SEED.clone());
		PlayerEntry me = player("Me", 70);
		PlayerEntry bob = player("Bob", 90);
		GameState.localPlayer = me;
		client.players[ME] = me;
		client.players[BOB] = bob;
		ExceptionWrapper.playerIndices = new int[2048];
		ExceptionWrapper.playerIndices[0] = ME;
		ExceptionWrapper.playerIndices[1] = BOB;
		// Two players in view. Setting the field to the bare constant later gives a count of one,
		// which leaves only the local player.
		ExceptionWrapper.playerCount = 2 * -1732879919;
		// the options the server gave (their menu opcodes are the slots' own, 44 to 51)
		client.playerMenuActions[0] = "Attack";
		client.playerMenuActions[3] = "Trade with";
		client.playerMenuActions[5] = "Follow";
		// Cleared so that the Cancel entry at slot 0 reads all zeros.
		client.menuIdentifiers[0] = client.menuArguments1[0] = client.menuArguments2[0] = 0; // left by earlier menus
		client.attackOption = SecureUtils.ZERO;
		client.itemSelectionState = 0;
		client.chatOpen = false;
	}

	@AfterEach
	void tearDown() {
		client.connection = savedConnection;
		GameState.localPlayer = savedLocal;
		ExceptionWrapper.playerCount = savedCount;
		ExceptionWrapper.playerIndices = savedIndices;
		client.players[ME] = null;
		client.players[BOB] = null;
		Arrays.fill(client.playerMenuActions, null);
		client.menuOptionsCount = savedMenuCount;
	}

	private static PlayerEntry player(String name, int level) {
		PlayerEntry player = new PlayerEntry();
		player.username = new HashedName(name, Language.current);
		player.combatLevel = level * 1436028357;
		return player;
	}

	/** The menu as "action|target|opcode|identifier|argument1|argument2" lines, bottom up. */
	private static String[] menu() {
		// The stored count times its constant gives the number of entries.
		String[] lines = new String[client.menuOptionsCount * -1749538901];
		for (int i = 0; i < lines.length; ++i) {
			lines[i] = client.menuActions[i] + "|" + client.menuTargets[i] + "|" + client.menuOpcodes[i] + "|" + client.menuIdentifiers[i] + "|"
					+ client.menuArguments1[i] + "|" + client.menuArguments2[i];
		}
		return lines;
	}

	/** Acts on menu entry i as the menu holds it. */
	private static void choose(int i) {
		Actor.place(client.menuOpcodes[i], client.menuArguments1[i], client.menuIdentifiers[i], client.menuArguments2[i], client.menuActions[i],
				client.menuTargets[i], 0, 0, 0);
	}

	/** The packets queued so far (deciphered opcode, then the payload), removing them. */
	private static int[][] sent() {
		IsaacRandom cipher = new IsaacRandom(SEED.clone());
		int[][] packets = new int[0][];
		for (OutgoingPacket packet; (packet = (OutgoingPacket) client.connection.queue.removeFirst()) != null;) {
			int[] bytes = new int[4];
			// Subtracting the replayed cipher value and masking to a byte restores the opcode;
			// only the first four bytes are kept.
			bytes[0] = packet.buffer.array[0] - cipher.nextInt(0) & 255;
			for (int i = 1; i < 4; ++i) {
				bytes[i] = packet.buffer.array[i] & 255;
			}
			packets = Arrays.copyOf(packets, packets.length + 1);
			packets[packets.length - 1] = bytes;
		}
		return packets;
	}

	@Test
	void optionsOfAnotherPlayerGoInTheMenuAndSendTheirPackets() {
		// Starts the menu over; afterwards it holds just Cancel.
		ClientVersion.resetClientState((byte) 0);
		WeightComparator.addChatLine(client.players[BOB], BOB, 12, 34, 0);
		// Bob's name, then his level 90, which is above the local player's 70.
		String target = "<col=ffffff>Bob<col=ff0000>  (level-90)";
		assertArrayEquals(new String[] {
				"Cancel||1006|0|0|0",
				"Follow|" + target + "|49|5|12|34",
				"Trade with|" + target + "|47|5|12|34",
				// a stronger player's Attack is marked (2000 added) to go below the other options
				"Attack|" + target + "|2044|5|12|34"}, menu());

		// Entries run bottom up, so 2 is Trade with, 3 is Attack and 1 is Follow; each sends its
		// own opcode, with Bob's index 5 placed differently in the payload.
		choose(2);
		choose(3);
		choose(1);
		assertArrayEquals(new int[][] {{15, BOB, 0, 0}, {1, 0, BOB, 0}, {27, 0, BOB + 128, 128}}, sent());
	}

	@Test
	void theLocalPlayerAndPlayersOutOfViewGetNothing() {
		ClientVersion.resetClientState((byte) 0);
		// Options for the local player add nothing, so only Cancel remains.
		WeightComparator.addChatLine(GameState.localPlayer, ME, 0, 0, 0);
		assertEquals(1, client.menuOptionsCount * -1749538901);

		// Bob has left the area before his option is chosen
		WeightComparator.addChatLine(client.players[BOB], BOB, 12, 34, 0);
		ExceptionWrapper.playerCount = -1732879919;
		// Entry 2 is still Trade with for Bob, but Bob is now outside the counted players, so no
		// packet is queued.
		choose(2);
		assertArrayEquals(new int[0][], sent());
	}
}
