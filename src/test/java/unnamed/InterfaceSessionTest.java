package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * An interface opened by the server's packets, its load script, the menu entry of its button
 * under the mouse, and the option chosen with a left click and from the opened menu: the option
 * script runs and the option's packet is sent.
 */
class InterfaceSessionTest {
	/**
	 * Both ciphers start from this seed, each with its own copy of the array. decipher then yields
	 * the same sequence as the connection's cipher.
	 */
	private static final int[] SEED = {3, 1, 4, 1};
	private static final int BUTTON = 1;
	private static final int INVENTORY = 2;

	private Archive savedArchive;
	private Definition2[][] savedGroups;
	private boolean[] savedLoaded;
	private Archive savedScripts;
	private int savedRoot;
	private int savedWidth;
	private int savedHeight;
	private FontRenderer savedFont;
	private PacketBuffer savedConnection;
	private NodeTable savedContainers;
	private NodeTable savedParents;
	private int[] savedVarps;
	private int[] savedVarpBuffer;
	private int savedMenuCount;
	private Archive savedItems;
	private client savedClient;
	/** Deciphers the queued packets' opcodes, in step with the connection's cipher. */
	private IsaacRandom decipher;

	@BeforeEach
	void keepState() throws Exception {
		savedArchive = Definition2.archive;
		savedGroups = Definition2.groups;
		savedLoaded = Definition2.loaded;
		savedScripts = ScriptState2.fontSet;
		savedRoot = client.rootInterface;
		savedWidth = Viewport.canvasWidth;
		savedHeight = Viewport.canvasHeight;
		savedFont = SceneUtils.sceneSource;
		savedConnection = client.connection;
		savedContainers = ByteTable.nodeTable;
		// Varps are copied rather than referenced, because the tests write into these arrays. They
		// are copied back into the same arrays afterwards.
		savedVarps = BitTables.pageMask.clone();
		savedVarpBuffer = BitTables.pageBuffer.clone();
		savedMenuCount = client.menuOptionsCount;
		// Empty group tables force groups to load again from the test archive set in cache().
		Definition2.groups = new Definition2[0][];
		Definition2.loaded = new boolean[0];
		ScriptState.scriptCache.clear();
		// A 765 by 503 canvas matches the area cycle() draws.
		Viewport.canvasWidth = 765 * WireWriter.inv(1784515731);
		Viewport.canvasHeight = 503 * WireWriter.inv(-842662451);
		SceneUtils.sceneSource = TitleDrawTest.font();
		client.connection = new PacketBuffer();
		client.connection.cipher = new IsaacRandom(SEED.clone());
		decipher = new IsaacRandom(SEED.clone());
		ByteTable.nodeTable = new NodeTable(32);
		savedParents = client.interfaceParents;
		client.interfaceParents = new NodeTable(8);
		client.menuOpen = false;
		savedItems = ClientStore.archive;
		savedClient = TextureLoader.client;
	}

	@AfterEach
	void restoreState() {
		Definition2.archive = savedArchive;
		Definition2.groups = savedGroups;
		Definition2.loaded = savedLoaded;
		ScriptState2.fontSet = savedScripts;
		ScriptState.scriptCache.clear();
		client.rootInterface = savedRoot;
		Viewport.canvasWidth = savedWidth;
		Viewport.canvasHeight = savedHeight;
		SceneUtils.sceneSource = savedFont;
		client.connection = savedConnection;
		ByteTable.nodeTable = savedContainers;
		client.interfaceParents = savedParents;
		System.arraycopy(savedVarps, 0, BitTables.pageMask, 0, savedVarps.length);
		System.arraycopy(savedVarpBuffer, 0, BitTables.pageBuffer, 0, savedVarpBuffer.length);
		client.menuOptionsCount = savedMenuCount;
		client.menuOpen = false;
		client.inputLocked = false;
		mouse(0, 0, 0);
		ClientStore.archive = savedItems;
		ClientStore.types.clear();
		TextureLoader.client = savedClient;
		// Key 81 is the shift key the item test holds down. It is released here even if that test
		// fails midway.
		KeyboardState.keys[81] = false;
		WidgetRenderer.focusedWidget = null;
	}

	/** Bytes written big-endian. */
	private static final class Bytes {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		Bytes b(int... values) throws IOException {
			for (int value : values) {
				out.writeByte(value);
			}
			return this;
		}

		Bytes s(int... values) throws IOException {
			for (int value : values) {
				out.writeShort(value);
			}
			return this;
		}

		Bytes i(int value) throws IOException {
			out.writeInt(value);
			return this;
		}

		Bytes text(String text) throws IOException {
			out.write(text.getBytes("ISO-8859-1"));
			out.writeByte(0);
			return this;
		}

		byte[] array() {
			return bytes.toByteArray();
		}
	}

	/** A script: [name] [opcode, operand]... [count] [arguments and locals] [no switches]. */
	private static byte[] script(int intArgs, int... code) throws IOException {
		Bytes script = new Bytes().b(0);
		for (int i = 0; i < code.length; i += 2) {
			script.s(code[i]);
			// Opcodes 100 and above, and opcode 21, take a one-byte operand; all others take four
			// bytes. The reader depends on this split to stay aligned.
			if (code[i] >= 100 || code[i] == 21) {
				script.b(code[i + 1]);
			} else {
				script.i(code[i + 1]);
			}
		}
		// The int argument count is written twice in the header; the string counts are 0.
		return script.i(code.length / 2).s(intArgs, 0, intArgs, 0).b(0).s(1).array();
	}

	/**
	 * Group 0: a layer over the canvas whose load script (1) sets varp 8 to 7, and a button at
	 * (100, 50), 80 by 20, with the option "Press" (flag bit 1 << 1) whose script (2) adds 1 to
	 * varp 9, an inventory of two slots at (300, 200) and "Wave" at (200, 50), 60 by 20, with a
	 * target mask (NPCs and players) and no options; group 1: a layer. Script 3 stores its
	 * int argument in varp 10, script 4 runs 3103. Item 0 is bread: "Eat", and "Drop" on shift-click.
	 */
	private static void cache() throws Exception {
		byte[] layer = new Bytes().b(1, 2, 0).b(5).s(0, 0).b(6, 0, 0, 1, 1).b(50, 1, 0).i(1).b(0).array();
		byte[] button = new Bytes().b(1, 2, 3).b(4).s(100, 50).b(5).s(80, 20).b(7).s(0).b(35, 1).text("Press").b(37).text("Button")
				.b(40).i(1 << 1).b(73, 1, 0).i(2).b(0).array();
		byte[] inventory = new Bytes().b(2, 2, 4).s(300, 200).b(5).s(2, 1).b(7).s(0).b(33, 4, 0, 34, 2).s(0, 0).i(-1).s(0, 0).i(-1).b(0)
				.array();
		byte[] modal = new Bytes().b(1, 2, 0).b(5).s(0, 0).b(6, 0, 0, 1, 1).b(0).array();
		// The target mask (2 | 8) << 11 reads back as 2 | 8 in the target test.
		byte[] wave = new Bytes().b(1, 2, 3).b(4).s(200, 50).b(5).s(60, 20).b(7).s(0).b(38).text("Wave").b(40).i((2 | 8) << 11).b(0).array();
		Definition2.archive = MemoryArchive.of(67, new byte[][] {layer, button, inventory, wave}, new byte[][] {modal});
		byte[][][] config = new byte[11][][];
		config[10] = new byte[][] {new Bytes().b(2).text("Bread").b(17).text("Eat").b(29, 4, 0).array()};
		ClientStore.archive = MemoryArchive.of(2, config);
		ClientStore.types.clear();
		java.lang.reflect.Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// the host's item events read the cycle from the applet, which a headless run cannot make
		TextureLoader.client = (client) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(client.class);
		byte[][][] scripts = new byte[5][][];
		scripts[1] = new byte[][] {script(0, 0, 7, 2, 8, 21, 0)};
		scripts[2] = new byte[][] {script(0, 1, 9, 0, 1, 4000, 0, 2, 9, 21, 0)};
		scripts[3] = new byte[][] {script(1, 33, 0, 2, 10, 21, 0)};
		scripts[4] = new byte[][] {script(0, 3103, 0, 21, 0)};
		ScriptState2.fontSet = MemoryArchive.of(68, scripts);
	}

	private static void packet(Node2 type, byte[] payload) {
		// The buffer has spare room. The offset check shows handle read exactly payload.length
		// bytes.
		InputBuffer in = new InputBuffer(payload.length + 16);
		System.arraycopy(payload, 0, in.array, 0, payload.length);
		assertTrue(InterfaceSession.handle(type, in, payload.length));
		assertEquals(payload.length, in.offset * -271438207);
	}

	/** The mouse at (x, y), and a press of the button there (0 none, 1 left, 2 right). */
	private static void mouse(int x, int y, int button) {
		// Each value is stored through the field's multiplier inverse, so the reading code sees x,
		// y and the button.
		MouseHandler.pressCount = x * WireWriter.inv(-649043937);
		MouseHandler.releaseState = y * WireWriter.inv(1291011547);
		MouseHandler.focusState = x * WireWriter.inv(-1853704165);
		MouseHandler.focusFlag = y * WireWriter.inv(1876967757);
		MouseHandler.pressState = button * WireWriter.inv(2126310249);
	}

	/** The cycle's interface steps without the game state check: entries, then the press. */
	private static void cycle() {
		ItemDrag.cycle();
		WidgetDrag.reset();
		// While a menu is open, input stays locked and the client state is not reset, so the open
		// menu's entries survive the cycle.
		client.inputLocked = client.menuOpen;
		if (!client.menuOpen) {
			ClientVersion.resetClientState((byte) 0);
		}
		Actor.drawGroup(0, 0, 765, 503, 0, 0, 0, 0, 0);
		WidgetDrag.cycle();
		InterfaceSession.runScriptEvents();
		WidgetMenu.input();
	}

	/** The packets queued so far (deciphered opcode, then the payload), removing them. */
	private int[][] sent() {
		return sent(9);
	}

	/** The same, the opcode and the payload's first size - 1 bytes of each. */
	private int[][] sent(int size) {
		int[][] packets = new int[0][];
		// removeFirst drains the queue, so each call sees only packets queued since the last one.
		for (OutgoingPacket packet; (packet = (OutgoingPacket) client.connection.queue.removeFirst()) != null;) {
			int[] bytes = new int[size];
			// The opcode byte went out enciphered. Subtracting the next decipher value recovers
			// it, so packets must be read one by one in queue order to stay in step.
			bytes[0] = packet.buffer.array[0] - decipher.nextInt(0) & 255;
			for (int i = 1; i < size; ++i) {
				bytes[i] = packet.buffer.array[i] & 255;
			}
			packets = Arrays.copyOf(packets, packets.length + 1);
			packets[packets.length - 1] = bytes;
		}
		return packets;
	}

	@Test
	void packetsOpenTheRootSetVarpsAndItemsAndRunScripts() throws Exception {
		cache();
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		assertEquals(0, client.rootInterface * -783816509);
		assertEquals(7, BitTables.pageMask[8]);
		Definition2 button = Definition2.groups[0][BUTTON];
		assertArrayEquals(new int[] {100, 50, 80, 20}, new int[] {button.x * 1271321381, button.y * 1492291497, button.width * 1716081883,
				button.height * 1656646737});

		int changed = client.tickA * 760022015;
		// Each varp change bumps tickA and records the varp id in a 32-slot ring.
		packet(InterfaceSession.PACKET_VARP_LARGE, new Bytes().s(12).i(99999).array());
		packet(InterfaceSession.PACKET_VARP_SMALL, new Bytes().s(13).b(-2).array());
		assertEquals(99999, BitTables.pageMask[12]);
		assertEquals(-2, BitTables.pageMask[13]);
		assertEquals(changed + 2, client.tickA * 760022015);
		// The second change lands at slot changed + 1, masked by & 31 so the index wraps past 31.
		assertEquals(13, client.keyBufferA[changed + 1 & 31]);

		// Each item is the slot, the id plus one, and a count byte; a count byte of 255 is
		// followed by the full int count. Slot 2 holds id 5 and slot 0 holds id 7 with a count of
		// 300.
		packet(InterfaceSession.PACKET_ITEMS, new Bytes().i(-1).s(93).s(2, 6).b(1).s(0, 8).b(255).i(300).array());
		assertEquals(5, ByteTable.getItemAt(93, 2));
		assertEquals(-1, ByteTable.getItemAt(93, 1));
		assertEquals(300, ByteTable.countItem(93, 7));

		// The argument signature "i" makes the packet carry one int, 41, after the script id 3.
		packet(InterfaceSession.PACKET_RUN_SCRIPT, new Bytes().text("i").i(3).i(41).array());
		assertEquals(41, BitTables.pageMask[10]);
	}

	@Test
	void theButtonsOptionIsChosenByAClickAndFromTheMenu() throws Exception {
		cache();
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		int id = BUTTON;

		// the mouse over the button: its option is the top entry
		mouse(110, 55, 0);
		cycle();
		// Two entries: Cancel at index 0 and the button's option.
		assertEquals(2, client.menuOptionsCount * -1749538901);
		assertEquals("Press|Button|57|1|-1|" + id, client.menuActions[1] + "|" + client.menuTargets[1] + "|" + client.menuOpcodes[1] + "|"
				+ client.menuIdentifiers[1] + "|" + client.menuArguments1[1] + "|" + client.menuArguments2[1]);
		assertEquals(0, BitTables.pageMask[9]);

		// a left click chooses it: the option script runs and option 1 is sent
		mouse(110, 55, 1);
		cycle();
		assertEquals(1, BitTables.pageMask[9]);
		// The packet holds opcode 0, the component id as an int, then -1 as four 255 bytes.
		assertArrayEquals(new int[][] {{0, 0, 0, 0, id, 255, 255, 255, 255}}, sent());

		// a right click opens the menu at the press: Cancel under the option
		mouse(110, 55, 2);
		cycle();
		assertTrue(client.menuOpen);
		int top = MenuPosition.menuY * 1875936371;
		int left = Layout.frameCounter * -12041645;
		assertEquals(55, top);
		// The menu is 22 pixels plus 15 per entry. Entry 1 sits at top + 28 and Cancel at top +
		// 43, and top + 10 falls in the header.
		assertEquals(22 + 2 * 15, MenuTimer.menuHeight * -1734004743);
		assertEquals(1, WidgetMenu.entryAt(left + 2, top + 28));
		assertEquals(0, WidgetMenu.entryAt(left + 2, top + 43));
		assertEquals(-1, WidgetMenu.entryAt(left + 2, top + 10));

		// the mouse moves on the menu: nothing is chosen, the entries stay
		mouse(left + 2, top + 43, 0);
		cycle();
		assertTrue(client.menuOpen);
		assertEquals(2, client.menuOptionsCount * -1749538901);

		// Cancel chosen: the menu closes, nothing is sent
		mouse(left + 2, top + 43, 1);
		cycle();
		assertFalse(client.menuOpen);
		assertEquals(1, BitTables.pageMask[9]);
		assertArrayEquals(new int[0][], sent());

		// opened again and the option chosen
		mouse(110, 55, 2);
		cycle();
		mouse(left + 2, top + 28, 1);
		cycle();
		assertFalse(client.menuOpen);
		assertEquals(2, BitTables.pageMask[9]);
		assertArrayEquals(new int[][] {{0, 0, 0, 0, id, 255, 255, 255, 255}}, sent());
	}

	@Test
	void aDesignerButtonChangesTheLookThatAcceptSends() throws Exception {
		// older components (no opcode 1) at (0, 0) and (60, 0): content types 315 and 326
		byte[] colour = new Bytes().b(2, 3).b(5).s(50, 20).b(3).s(315).b(36).text("Colour").b(0).array();
		byte[] accept = new Bytes().b(2, 3).b(4).s(60, 0).b(5).s(50, 20).b(3).s(326).b(36).text("Accept").b(0).array();
		Definition2.archive = MemoryArchive.of(67, new byte[][] {colour, accept});
		PlayerAppearance saved = client.playerAppearance;
		client.playerAppearance = new PlayerAppearance();
		try {
			packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
			mouse(10, 5, 0);
			cycle();
			assertEquals("Colour|24", client.menuActions[1] + "|" + client.menuOpcodes[1]);
			// the colour steps on and the click, not finished there, goes out as option 1
			mouse(10, 5, 1);
			cycle();
			// The designer click sends the same option packet as an ordinary button, with
			// component 0.
			assertArrayEquals(new int[][] {{0, 0, 0, 0, 0, 255, 255, 255, 255}}, sent());
			mouse(70, 5, 1);
			cycle();
			OutgoingPacket packet = (OutgoingPacket) client.connection.queue.removeFirst();
			// Accept sends opcode 12, followed by the 13 payload bytes checked next.
			assertEquals(12, packet.buffer.array[0] - decipher.nextInt(0) & 255);
			assertArrayEquals(new byte[] {0, -1, -1, -1, -1, -1, -1, -1, 1, 0, 0, 0, 0}, Arrays.copyOfRange(packet.buffer.array, 1, 14));
			assertArrayEquals(new int[0][], sent());
		} finally {
			client.playerAppearance = saved;
		}
	}

	@Test
	void aChatMessageRunsTheChatTriggerOnce() throws Exception {
		cache();
		// a layer whose chat trigger (62) runs script 2, which adds 1 to varp 9
		Definition2.archive = MemoryArchive.of(69, new byte[][] {new Bytes().b(1, 2, 0).b(5).s(0, 0).b(6, 0, 0, 1, 1).b(62, 1, 0).i(2).b(0).array()});
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		int savedState = client.gameState;
		// Game state 30 is set for the cycles and put back in finally.
		client.gameState = 30 * WireWriter.inv(244995961);
		try {
			InterfaceSession.cycle(); // a message of an earlier test may still be newer than the new layer
			BitTables.pageMask[9] = 0;
			InterfaceSession.cycle();
			assertEquals(0, BitTables.pageMask[9]);
			SlotEntity.sendMessage(0, "", "hello", 0);
			InterfaceSession.cycle();
			// Two cycles pass after the message. The count of 1 shows the trigger ran once, not
			// once per cycle.
			InterfaceSession.cycle();
			assertEquals(1, BitTables.pageMask[9]);
		} finally {
			client.gameState = savedState;
			ChannelRegistry.clearAll();
		}
	}

	@Test
	void overTheViewTheButtonsOptionStaysOverWalkHere() throws Exception {
		cache();
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		int state = client.gameState;
		client.gameState = 30 * WireWriter.inv(244995961);
		client.viewportWidth = 512 * WireWriter.inv(2035623995);
		client.viewportHeight = 334 * WireWriter.inv(-629885193);
		try {
			mouse(110, 55, 0);
			cycle();
			GameView.cycle();
			// Bottom up: Cancel (1006), then "Walk here", with the button's option on top.
			assertArrayEquals(new int[] {1006, GameView.MENU_WALK, WidgetMenu.OPTION}, Arrays.copyOf(client.menuOpcodes, 3));
			assertEquals(3, client.menuOptionsCount * -1749538901);
			// a left click takes the option, and sends no walk
			mouse(110, 55, 1);
			WidgetMenu.input();
			assertEquals(1, BitTables.pageMask[9]);
			assertArrayEquals(new int[][] {{0, 0, 0, 0, BUTTON, 255, 255, 255, 255}}, sent());
			// beside the button "Walk here" is the top entry
			mouse(20, 20, 0);
			cycle();
			GameView.cycle();
			assertEquals(2, client.menuOptionsCount * -1749538901);
			assertEquals(GameView.MENU_WALK, client.menuOpcodes[1]);
			// a lower option on top: a left click opens the menu
			client.menuOpcodes[1] = WidgetMenu.LOWER_OPTION;
			mouse(20, 20, 1);
			WidgetMenu.input();
			assertTrue(client.menuOpen);
		} finally {
			client.gameState = state;
			client.viewportWidth = 0;
			client.viewportHeight = 0;
		}
	}

	@Test
	void aScriptThatRuns3103ClosesTheModalsWhenItIsDone() throws Exception {
		cache();
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		// group 1 opened as a modal in component 0 (the packet's work, without the host's event)
		Destination modal = new Destination();
		// The modal's group 1 is stored through the field's multiplier inverse.
		modal.group = WireWriter.inv(-707461797);
		client.interfaceParents.insertNode(modal, 0);
		packet(InterfaceSession.PACKET_RUN_SCRIPT, new Bytes().text("").i(4).array());
		// After script 4 runs 3103, the modal node is gone. Exactly one packet, opcode 20, tells
		// the server.
		assertEquals(null, client.interfaceParents.getByKey(0));
		assertFalse(PacketBuilder.pendingFlag);
		int[][] sent = sent();
		assertEquals(1, sent.length);
		assertEquals(20, sent[0][0]);
	}

	@Test
	void anItemInTheInventoryHasItsOptionsShiftPutsItsDropOnTopAndAClearEmptiesIt() throws Exception {
		cache();
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		packet(InterfaceSession.PACKET_ITEMS, new Bytes().i(INVENTORY).s(93).s(1, 1).b(1).array());
		String eat = "Eat|<col=ff9040>Bread|33|0|1|" + INVENTORY;
		String drop = "Drop|<col=ff9040>Bread|37|0|1|" + INVENTORY;
		String use = "Use|<col=ff9040>Bread|38|0|1|" + INVENTORY;

		// the mouse over slot 1: drop, use, then eat on top; nothing over the empty slot 0
		mouse(340, 210, 0);
		cycle();
		// Entries are listed bottom up, so "Eat", the last, is the top entry a left click would
		// take.
		assertArrayEquals(new String[] {drop, use, eat}, entries());
		mouse(310, 210, 0);
		cycle();
		assertArrayEquals(new String[0], entries());

		// shift held: the item's shift-click option, drop, goes on top, and a click sends it
		KeyboardState.keys[81] = true;
		mouse(340, 210, 0);
		cycle();
		assertArrayEquals(new String[] {use, eat, drop}, entries());
		mouse(340, 210, 1);
		cycle();
		// The press alone sends nothing, because it may start a drag.
		assertArrayEquals(new int[0][], sent());
		// the press starts a drag, and its release at once is the click
		mouse(340, 210, 0);
		cycle();
		// The drop goes out as opcode 86 with the item, the component and the slot.
		assertArrayEquals(new int[][] {{86, 5, 0, 0, 0, INVENTORY, 0, 1, 0}}, sent());

		// the server's answer clears the container and the component's slots
		packet(InterfaceSession.PACKET_CLEAR_ITEMS, new Bytes().i(INVENTORY).s(93).array());
		assertEquals(-1, ByteTable.getItemAt(93, 1));
		mouse(340, 210, 0);
		cycle();
		assertArrayEquals(new String[0], entries());
	}

	@Test
	void typedKeysRunTheKeyScriptAndAKeyBoundToAnOptionSendsIt() throws Exception {
		cache();
		// a layer whose load script (3 here) binds option 1 of component 1 to F2 (2350), the button
		// taking key input (45) and sending its options (flag bit 1 << 1), and a line whose key script (68: script 5 with the key's code and
		// character) stores them in varps 11 and 12
		byte[] layer = new Bytes().b(1, 2, 0).b(5).s(0, 0).b(6, 0, 0, 1, 1).b(50, 1, 0).i(3).b(0).array();
		byte[] button = new Bytes().b(1, 2, 3).b(4).s(100, 50).b(5).s(80, 20).b(7).s(0).b(35, 1).text("Press").b(40).i(1 << 1).b(45).b(0).array();
		byte[] line = new Bytes().b(1, 2, 4).b(5).s(50, 14).b(7).s(0).b(68, 3, 0).i(5).b(0).i(Interpreter.ARG_KEY_CODE).b(0).i(Interpreter.ARG_KEY_CHAR).b(0)
				.array();
		Definition2.archive = MemoryArchive.of(70, new byte[][] {layer, button, line});
		byte[][][] scripts = new byte[6][][];
		scripts[3] = new byte[][] {script(0, 0, 1, 0, 2, 0, 0, 0, 1, 2350, 0, 21, 0)};
		scripts[5] = new byte[][] {script(2, 33, 0, 2, 11, 33, 1, 2, 12, 21, 0)};
		ScriptState2.fontSet = MemoryArchive.of(68, scripts);
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());

		java.awt.Canvas canvas = new java.awt.Canvas();
		// Event id 401 is AWT's KEY_PRESSED.
		KeyboardState.instance.keyPressed(new java.awt.event.KeyEvent(canvas, 401, 0, 0, java.awt.event.KeyEvent.VK_A, 'a'));
		KeyboardState.takeTyped();
		cycle();
		assertArrayEquals(new int[] {48, 'a'}, new int[] {BitTables.pageMask[11], BitTables.pageMask[12]});
		assertArrayEquals(new int[0][], sent());
		KeyboardState.instance.keyPressed(new java.awt.event.KeyEvent(canvas, 401, 0, 0, java.awt.event.KeyEvent.VK_F2,
				java.awt.event.KeyEvent.CHAR_UNDEFINED));
		KeyboardState.takeTyped();
		cycle();
		// F2 carries no character, so varp 12 becomes 0. The key bound to option 1 also sends that
		// option's packet.
		assertArrayEquals(new int[] {2, 0}, new int[] {BitTables.pageMask[11], BitTables.pageMask[12]});
		assertArrayEquals(new int[][] {{0, 0, 0, 0, 1, 255, 255, 255, 255}}, sent());
		// no key this cycle: nothing more is sent
		KeyboardState.takeTyped();
		cycle();
		assertArrayEquals(new int[0][], sent());
		Arrays.fill(KeyboardState.keys, false);
	}

	@Test
	void theWheelAndTheArrowsScrollALayerTallerThanItIs() throws Exception {
		cache();
		// a layer of the older kind at (100, 100), 100 by 50, its content 200 high (9), so that its
		// scroll bar stands at x 200 to 216
		byte[] list = new Bytes().b(2, 0).b(4).s(100, 100).b(5).s(100, 50).b(7).s(0).b(9).s(0, 200).b(0).array();
		byte[] layer = new Bytes().b(1, 2, 0).b(5).s(0, 0).b(6, 0, 0, 1, 1).b(0).array();
		Definition2.archive = MemoryArchive.of(71, new byte[][] {layer, list});
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		Definition2 scrolled = Definition2.groups[0][1];
		try {
			mouse(150, 120, 0);
			WorldMapView.wheel.set(1);
			WorldMapView.takeWheel();
			cycle();
			// One wheel notch scrolls the layer from 0 to 45. The most it can scroll is 200 - 50 =
			// 150.
			assertEquals(45, scrolled.scrollY * -537618643);
			// the wheel was taken: the next cycle leaves it
			WorldMapView.takeWheel();
			cycle();
			assertEquals(45, scrolled.scrollY * -537618643);
			// the bottom arrow held down, then the top one
			MouseHandler.clickState = WireWriter.inv(-2044247305);
			mouse(205, 145, 0);
			cycle();
			// The held bottom arrow moves the scroll 4 per cycle (45 to 49), and the top arrow
			// moves it back.
			assertEquals(49, scrolled.scrollY * -537618643);
			mouse(205, 105, 0);
			cycle();
			assertEquals(45, scrolled.scrollY * -537618643);
		} finally {
			MouseHandler.clickState = 0;
		}
	}

	@Test
	void anItemDraggedOntoAnotherSlotMovesThereAndTheServerIsTold() throws Exception {
		cache();
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		packet(InterfaceSession.PACKET_ITEMS, new Bytes().i(INVENTORY).s(93).s(0, 1).b(1).array());
		Definition2 inventory = Definition2.groups[0][INVENTORY];
		try {
			// pressed on the bread in slot 0, held, and moved over slot 1: nothing moves before the release
			mouse(310, 210, 1);
			cycle();
			MouseHandler.clickState = WireWriter.inv(-2044247305);
			// The mouse stays over slot 1 for the full follow period before the release.
			for (int i = 0; i < ItemDrag.FOLLOW_CYCLES; ++i) {
				mouse(345, 212, 0);
				cycle();
			}
			assertEquals(5, client.itemDragCycles * 1486366835);
			assertEquals(1, client.hoveredItemSlot * -1267243587);
			assertArrayEquals(new int[0][], sent());
			// released there: the slots swap and the move is sent
			MouseHandler.clickState = 0;
			cycle();
			// Slot 0 is now empty (0) and slot 1 holds the bread, whose stored id is 1 (item 0
			// plus one).
			assertArrayEquals(new int[] {0, 1}, inventory.itemIds);
			// The move goes out as opcode 58 with the component, the from slot 0 and the to slot
			// 1.
			assertArrayEquals(new int[][] {{58, 0, 0, 0, INVENTORY, 0, 0, 0, 1}}, sent());
			assertEquals(null, WidgetRenderer.focusedWidget);
		} finally {
			MouseHandler.clickState = 0;
		}
	}

	@Test
	void aComponentDraggedInItsAreaAndDroppedOnATargetRunsItsDragEndAndTellsTheServer() throws Exception {
		cache();
		// an area (1) at (100, 100), 60 by 60, holding a box (2) of 20 by 20 whose drag parent is
		// one level up (flags 1 << 17) and whose drag-end script (74: script 5 with the mouse x)
		// stores it in varp 11; a target (3) at (200, 100) that takes drops (1 << 20)
		byte[] layer = new Bytes().b(1, 2, 0).b(5).s(0, 0).b(6, 0, 0, 1, 1).b(0).array();
		byte[] area = new Bytes().b(1, 2, 0).b(4).s(100, 100).b(5).s(60, 60).b(7).s(0).b(0).array();
		byte[] box = new Bytes().b(1, 2, 3).b(5).s(20, 20).b(7).s(1).b(40).i(1 << 17).b(74, 2, 0).i(5).b(0).i(Interpreter.ARG_MOUSE_X).b(0)
				.array();
		byte[] target = new Bytes().b(1, 2, 3).b(4).s(200, 100).b(5).s(40, 20).b(7).s(0).b(40).i(1 << 20).b(0).array();
		Definition2.archive = MemoryArchive.of(72, new byte[][] {layer, area, box, target});
		byte[][][] scripts = new byte[6][][];
		scripts[5] = new byte[][] {script(1, 33, 0, 2, 11, 21, 0)};
		ScriptState2.fontSet = MemoryArchive.of(68, scripts);
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		BitTables.pageMask[11] = 0;
		try {
			// pressed and held: not dragged until the mouse moves
			MouseHandler.clickState = WireWriter.inv(-2044247305);
			mouse(105, 105, 1);
			cycle();
			mouse(105, 105, 0);
			cycle();
			assertEquals(Definition2.groups[0][2], client.activeWidget);
			// Pressing and holding still sets the active widget. The drag starts only once the
			// mouse has moved.
			assertFalse(client.isDraggingWidget);
			mouse(130, 130, 0);
			cycle();
			assertTrue(client.isDraggingWidget);
			assertEquals(Definition2.groups[0][1], client.dragArea);
			// over the target, released: the drag-end script runs and the drop is sent
			mouse(210, 105, 0);
			cycle();
			assertEquals(Definition2.groups[0][3], client.pendingTarget);
			MouseHandler.clickState = 0;
			cycle();
			assertEquals(110, BitTables.pageMask[11]);
			// The drop goes out as opcode 64 with the dragged component 2 and the target 3.
			assertArrayEquals(new int[][] {{64, 0, 0, 0, 2, 0, 0, 0, 3}}, sent());
			assertEquals(null, client.activeWidget);
			assertFalse(client.isDraggingWidget);
		} finally {
			MouseHandler.clickState = 0;
			client.activeWidget = null;
		}
	}

	/**
	 * A scene whose base is (3200, 3168) with a boulder (scenery 101) on tile (20, 30), the Guard
	 * (NPC 7) beside it, and a local player; the mouse over both (the packed entries the renderer
	 * adds), the view's menu entries are made (ActionBinder.processSelection). Runs the check.
	 */
	private static void inScene(Runnable check) {
		ChunkCache scene = MovementHandler.cache;
		PlayerEntry local = GameState.localPlayer;
		int baseX = TileRegistry.pendingCount;
		int baseY = MapOffsetY.baseY;
		// A 104 by 104 scene on 4 planes. The height arrays have one extra row and column, 105 by
		// 105.
		MovementHandler.cache = new ChunkCache(4, 104, 104, new int[4][105][105]);
		MixerTask.plane = 0;
		GameState.localPlayer = new PlayerEntry();
		TileRegistry.pendingCount = 3200 * WireWriter.inv(-790717597);
		MapOffsetY.baseY = 3168 * WireWriter.inv(-438288575);
		SceneTile boulder = new SceneTile();
		boulder.readAll(new Rec().b(2).str("Boulder").b(0).buf(), 0);
		SceneTile.objectCache.put(boulder, 101);
		// The tag packs x | y << 7 | kind << 14 | id << 17. The boulder has kind 2, and
		// overScene's NPC entry has kind 1.
		long boulderTag = 20 | 30 << 7 | 2L << 14 | 101L << 17;
		MovementHandler.cache.addGameObject(0, 20, 30, 0, 1, 1, new EntityModel(), 0, boulderTag, 10);
		PlayerActor guard = new PlayerActor();
		guard.definition = new ConfigDefinition();
		guard.definition.name = "Guard";
		guard.definition.actions[0] = "Talk-to";
		client.npcs[7] = guard;
		try {
			check.run();
		} finally {
			MovementHandler.cache = scene;
			GameState.localPlayer = local;
			TileRegistry.pendingCount = baseX;
			MapOffsetY.baseY = baseY;
			SceneTile.objectCache.remove(101);
			client.npcs[7] = null;
			ScriptOpcodes.writeIndex = 0;
		}
	}

	/** The view's entries under the mouse over the boulder and the Guard, after the components'. */
	private static void overScene() {
		ScriptOpcodes.writeIndex = 0;
		ScriptOpcodes.appendEntryAlt(20 | 30 << 7 | 2L << 14 | 101L << 17);
		ScriptOpcodes.appendEntryAlt(21 | 30 << 7 | 1L << 14 | 7L << 17);
		ActionBinder.processSelection(400, 300, 0, 0, (byte) 2);
	}

	@Test
	void anItemsUseSelectsItAndItsUseOnTheBoulderGoesToTheServer() throws Exception {
		cache();
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		packet(InterfaceSession.PACKET_ITEMS, new Bytes().i(INVENTORY).s(93).s(1, 1).b(1).array());
		inScene(() -> {
			// "Use" on the bread in slot 1 selects it, and its line is the one over the view
			mouse(340, 210, 0);
			cycle();
			WidgetMenu.act(2, 340, 210);
			assertEquals(1, client.itemSelectionState * 1630772923);
			assertEquals(1, ItemSelection.slot * 1912123225);
			assertEquals(INVENTORY, ItemSelectionWidget.widgetId * -1645409107);
			assertEquals(0, client.selectedItemId);

			// over the scene: no "Walk here", a Use entry on each
			ClientVersion.resetClientState((byte) 0);
			overScene();
			String bread = "Use|<col=ff9040>Bread<col=ffffff> -> ";
			// The boulder entry carries kind 1 and id 101, while the Guard entry carries 7 twice;
			// both carry the tile x and y.
			assertArrayEquals(new String[] {bread + "<col=ffff>Boulder|1|101|20|30", bread + "<col=ffff00>Guard|7|7|21|30"}, entries());

			// Use on the boulder: the boulder, its tile, the item, its slot and component go out; the selection ends
			WidgetMenu.act(1, 400, 300);
			// World coordinates are the base plus the tile: 3200 + 20 = 3220 and 3168 + 30 = 3198,
			// each sent high byte first.
			assertArrayEquals(new int[][] {{18, 1, 0, 101, 3220 >> 8, 3220 & 255, 3198 >> 8, 3198 & 255, 0, 0, 0, INVENTORY, 0, 1, 0, 0}},
					sent(16));
			assertEquals(0, client.itemSelectionState * 1630772923);
			ClientVersion.resetClientState((byte) 0);
			overScene();
			assertEquals(GameView.MENU_WALK, client.menuOpcodes[1]);
		});
	}

	@Test
	void theTargetOfAComponentSelectsItAndItsEntryOnTheGuardGoesToTheServer() throws Exception {
		cache();
		packet(InterfaceSession.PACKET_OPEN_TOP, new Bytes().s(0).array());
		inScene(() -> {
			// the component's only entry is its target, which a left click chooses
			mouse(210, 55, 0);
			cycle();
			assertArrayEquals(new String[] {"Wave|<col=ff00>|25|0|-1|3"}, entries());
			mouse(210, 55, 1);
			cycle();
			assertTrue(client.chatOpen);
			assertEquals(2 | 8, FloorDecoration.sharedCounter * -1344682613);
			assertEquals("Wave", client.menuText);
			// no component entries while it is selected
			mouse(210, 55, 0);
			cycle();
			assertArrayEquals(new String[0], entries());

			// over the scene: no "Walk here", nothing on the boulder (not in the mask), the Guard's target entry
			overScene();
			assertArrayEquals(new String[] {"Wave|<col=ffffff> -> <col=ffff00>Guard|8|7|21|30"}, entries());

			// chosen: the Guard, its tile, the component, child and item go out; the selection ends
			WidgetMenu.act(1, 400, 300);
			// The Guard stands on tile 21, so its x is 3200 + 21 = 3221.
			assertArrayEquals(new int[][] {{44, 8, 0, 7, 3221 >> 8, 3221 & 255, 3198 >> 8, 3198 & 255, 0, 0, 0, 3, 255, 255, 255, 255}},
					sent(16));
			assertFalse(client.chatOpen);
			ClientVersion.resetClientState((byte) 0);
			overScene();
			assertEquals(GameView.MENU_WALK, client.menuOpcodes[1]);
		});
	}

	/** The menu's entries above Cancel, bottom up, as "action|target|opcode|identifier|argument1|argument2". */
	private static String[] entries() {
		// Index 0 is Cancel, so it is skipped and the count is one less.
		String[] lines = new String[client.menuOptionsCount * -1749538901 - 1];
		for (int i = 0; i < lines.length; ++i) {
			lines[i] = client.menuActions[i + 1] + "|" + client.menuTargets[i + 1] + "|" + client.menuOpcodes[i + 1] + "|"
					+ client.menuIdentifiers[i + 1] + "|" + client.menuArguments1[i + 1] + "|" + client.menuArguments2[i + 1];
		}
		return lines;
	}
}
