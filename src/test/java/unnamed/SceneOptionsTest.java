package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The scene's own menu entries: what the last frame picked under the mouse (a scenery object, an
 * NPC, a ground item) made into options by ActionBinder.processSelection, and each one chosen
 * sent with its entity and tile.
 */
class SceneOptionsTest {
	/**
	 * Both the connection's cipher and the one in sent() start from SEED, so their key streams
	 * line up and sent() can undo the opcode keys in queue order.
	 */
	private static final int[] SEED = {4, 3, 2, 1};
	private static final int BOULDER = 700;
	private static final int CAKE = 701;
	private static final int GUARD = 7;
	/**
	 * Serves as the map base on both axes: scene tile 40 becomes 3240 and tile 44 becomes 3244 in
	 * the packets.
	 */
	private static final int BASE = 3200;

	private PacketBuffer savedConnection;
	private PlayerEntry savedLocal;
	private ChunkCache savedScene;
	private Archive savedObjects;
	private Archive savedItems;
	private int savedBaseX;
	private int savedBaseY;

	@BeforeEach
	void setUp() {
		savedConnection = client.connection;
		savedLocal = GameState.localPlayer;
		savedScene = MovementHandler.cache;
		savedObjects = SceneTile.configArchive;
		savedItems = ClientStore.archive;
		savedBaseX = TileRegistry.pendingCount;
		savedBaseY = MapOffsetY.baseY;

		client.connection = new PacketBuffer();
		client.connection.cipher = new IsaacRandom(SEED.clone());
		GameState.localPlayer = new PlayerEntry();
		GameState.localPlayer.combatLevel = 30 * 1436028357;
		// Base coordinates and the combat level are stored in encoded form, as the constant they
		// are multiplied by.
		TileRegistry.pendingCount = BASE * 893894219;
		MapOffsetY.baseY = BASE * -13872959;
		client.itemSelectionState = 0;
		client.chatOpen = false;

		// Index 6 holds the boulder's record and index 10 the cake's; the same archive serves as
		// both the object and the item config.
		byte[][][] config = new byte[11][][];
		config[6] = new byte[BOULDER + 1][];
		config[6][BOULDER] = bytes(2, "Boulder", 30, "Search", 0);
		config[10] = new byte[CAKE + 1][];
		config[10][CAKE] = bytes(2, "Cake", 12, "Eat", 0);
		Archive archive = MemoryArchive.of(2, config);
		SceneTile.configArchive = archive;
		ClientStore.archive = archive;

		// the frame's scene: the boulder on (40, 42), the Guard, the cake on (40, 44)
		MovementHandler.cache = new ChunkCache(4, 104, 104, new int[4][105][105]);
		// The third argument of packKey sets the kind of pick: 2 for this scenery, 1 for the NPC
		// and 3 for the ground pile in the keys below.
		long boulder = GameCaches.packKey(40, 42, 2, false, BOULDER, 0);
		MovementHandler.cache.addGameObject(0, 40, 42, 0, 2, 2, new EntityModel(), 0, boulder, 0);
		PlayerActor guard = new PlayerActor();
		guard.definition = new ConfigDefinition();
		guard.definition.name = "Guard";
		guard.definition.actions[0] = "Talk-to";
		guard.definition.combatLevel = 21;
		client.npcs[GUARD] = guard;
		LinkedNode cake = new LinkedNode();
		// The ground pile is found through this node's key, not through the pick, whose id field
		// is 0; the menu still shows 701.
		cake.key = CAKE * 789158563;
		client.tileObjects[0][40][44] = new NodeQueue();
		client.tileObjects[0][40][44].add(cake);

		// The pick list is written from index 0, so processSelection sees exactly these three
		// picks in this order, and the menu groups follow the same order.
		ScriptOpcodes.writeIndex = 0;
		ScriptOpcodes.appendEntryAlt(boulder);
		// For an NPC pick the id field is the slot in client.npcs, so GUARD (7) becomes the menu
		// identifier.
		ScriptOpcodes.appendEntryAlt(GameCaches.packKey(41, 43, 1, false, GUARD, 0));
		ScriptOpcodes.appendEntryAlt(GameCaches.packKey(40, 44, 3, false, 0, 0));
	}

	@AfterEach
	void tearDown() {
		client.connection = savedConnection;
		GameState.localPlayer = savedLocal;
		MovementHandler.cache = savedScene;
		SceneTile.configArchive = savedObjects;
		ClientStore.archive = savedItems;
		TileRegistry.pendingCount = savedBaseX;
		MapOffsetY.baseY = savedBaseY;
		client.npcs[GUARD] = null;
		client.tileObjects[0][40][44] = null;
		ScriptOpcodes.writeIndex = 0;
		// Definitions decoded from the test archive are dropped so they can't serve later tests.
		SceneTile.objectCache.clear();
		ClientStore.types.clear();
	}

	/** A definition record: opcodes as ints, their strings as strings. */
	private static byte[] bytes(Object... parts) {
		// Strings are written as ISO-8859-1 with a 0 terminator; OutputStream.write keeps only the
		// low 8 bits of each int.
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (Object part : parts) {
			if (part instanceof String) {
				out.writeBytes(((String) part).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
				out.write(0);
			} else {
				out.write((Integer) part);
			}
		}
		return out.toByteArray();
	}

	/** The menu as "action|opcode|identifier|argument1|argument2" lines, bottom up. */
	private static String[] menu() {
		// The menu arrays are read from index 0 up to the decoded count, so the first line is the
		// bottom entry.
		String[] lines = new String[client.menuOptionsCount * -1749538901];
		for (int i = 0; i < lines.length; ++i) {
			lines[i] = client.menuActions[i] + "|" + client.menuOpcodes[i] + "|" + client.menuIdentifiers[i] + "|" + client.menuArguments1[i] + "|"
					+ client.menuArguments2[i];
		}
		return lines;
	}

	/** The packets queued so far (deciphered opcode, then the payload), removing them. */
	private static int[][] sent() {
		// The first byte of each packet is the opcode plus the next cipher key, so taking the key
		// away with & 255 recovers it. This works only if this method reads the packets in the
		// order they were enciphered. The payload length comes from the decoded length field.
		IsaacRandom cipher = new IsaacRandom(SEED.clone());
		int[][] packets = new int[0][];
		for (OutgoingPacket packet; (packet = (OutgoingPacket) client.connection.queue.removeFirst()) != null;) {
			int[] bytes = new int[packet.length * -2051819203];
			bytes[0] = packet.buffer.array[0] - cipher.nextInt(0) & 255;
			for (int i = 1; i < bytes.length; ++i) {
				bytes[i] = packet.buffer.array[i] & 255;
			}
			packets = Arrays.copyOf(packets, packets.length + 1);
			packets[packets.length - 1] = bytes;
		}
		return packets;
	}

	@Test
	void pickedEntitiesOfferTheirOptionsAndSendTheChosenOne() {
		// The selection below builds its menu from the state this reset leaves.
		ClientVersion.resetClientState((byte) 0);
		// The Walk here entry carries the two mouse coordinates given here, 100 and 50, as its
		// arguments.
		ActionBinder.processSelection(100, 50, 0, 0, (byte) 2);
		assertArrayEquals(new String[] {
				"Cancel|1006|0|0|0",
				"Walk here|23|0|100|50",
				"Search|3|700|40|42",
				"Examine|1002|700|40|42",
				"Talk-to|9|7|41|43",
				"Examine|1003|7|41|43",
				// an empty third ground option is Take
				"Take|20|701|40|44",
				"Eat|18|701|40|44",
				"Examine|1004|701|40|44"}, menu());

		// Indexes 0 and 1 are Cancel and Walk here, so acting on entries 2 to 8 picks the seven
		// scene options in menu order; each one queues one packet.
		for (int entry = 2; entry < 9; ++entry) {
			WidgetMenu.act(entry, 0, 0);
		}
		// [option] then scenery and ground items [id] [tile x] [tile y], NPCs [index]
		int[] boulder = {700 >> 8, 700 & 255, 3240 >> 8, 3240 & 255, 3242 >> 8, 3242 & 255};
		int[] cake = {701 >> 8, 701 & 255, 3240 >> 8, 3240 & 255, 3244 >> 8, 3244 & 255};
		assertArrayEquals(new int[][] {
				packet(3, 1, boulder),
				packet(3, 6, boulder),
				packet(33, 1, new int[] {0, GUARD}),
				packet(33, 6, new int[] {0, GUARD}),
				packet(5, 3, cake),
				packet(5, 1, cake),
				packet(5, 6, cake)}, sent());
	}

	/**
	 * For example, packet(3, 1, boulder) gives {3, 1, 2, 188, 12, 168, 12, 170}, which compares
	 * directly with the decoded rows from sent().
	 */
	private static int[] packet(int opcode, int option, int[] rest) {
		int[] bytes = new int[2 + rest.length];
		bytes[0] = opcode;
		bytes[1] = option;
		System.arraycopy(rest, 0, bytes, 2, rest.length);
		return bytes;
	}
}
