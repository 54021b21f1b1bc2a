package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Components decoded from the interface archive and laid out under their parents. */
class WidgetLayoutTest {
	/** A component file: opcodes and their values. */
	private static final class File {
		/**
		 * end() returns everything written through out, so every builder call must go through the
		 * data stream.
		 */
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		/**
		 * Only the low 8 bits of each value are kept. Callers use this to pass an opcode alone, as
		 * in bytes(15), or an opcode followed by its one-byte values.
		 */
		File bytes(int... values) throws IOException {
			for (int value : values) {
				out.writeByte(value);
			}
			return this;
		}

		/**
		 * Each value goes out as a big-endian 16-bit field. Negative offsets such as -4096 or -6
		 * go out in two's complement.
		 */
		File shorts(int opcode, int... values) throws IOException {
			out.writeByte(opcode);
			for (int value : values) {
				out.writeShort(value);
			}
			return this;
		}

		File ints(int opcode, int value) throws IOException {
			out.writeByte(opcode);
			out.writeInt(value);
			return this;
		}

		/**
		 * The text is written as ISO-8859-1 bytes and ends with a zero byte, so it must not
		 * contain a zero character itself.
		 */
		File text(int opcode, String text) throws IOException {
			out.writeByte(opcode);
			out.write(text.getBytes("ISO-8859-1"));
			out.writeByte(0);
			return this;
		}

		/**
		 * The final zero opcode ends the component. A file without it would run on into whatever
		 * follows.
		 */
		byte[] end() throws IOException {
			out.writeByte(0);
			return bytes.toByteArray();
		}
	}

	private Archive savedArchive;
	private Definition2[][] savedGroups;
	private boolean[] savedLoaded;
	private NodeTable savedParents;
	private Archive savedScripts;

	/**
	 * The decoder's static archive, groups, loaded flags, parent table and script archive are all
	 * replaced below. They are saved first so restoreState can put them back, and the queues are
	 * emptied so each test sees only its own events.
	 */
	@BeforeEach
	void keepState() {
		savedArchive = Definition2.archive;
		savedGroups = Definition2.groups;
		savedLoaded = Definition2.loaded;
		savedParents = client.interfaceParents;
		savedScripts = ScriptState2.fontSet;
		Definition2.groups = new Definition2[0][];
		Definition2.loaded = new boolean[0];
		client.interfaceParents = new NodeTable(8);
		client.scriptQueue.clear();
		ScriptState.scriptCache.clear();
	}

	@AfterEach
	void restoreState() {
		Definition2.archive = savedArchive;
		Definition2.groups = savedGroups;
		Definition2.loaded = savedLoaded;
		client.interfaceParents = savedParents;
		ScriptState2.fontSet = savedScripts;
		client.scriptQueue.clear();
		ScriptState.scriptCache.clear();
	}

	/** x, y, width and height as laid out. */
	private static int[] bounds(Definition2 widget) {
		// Each field is held multiplied by a constant. Multiplying by its paired constant gives
		// back the plain value.
		return new int[] {widget.x * 1271321381, widget.y * 1492291497, widget.width * 1716081883, widget.height * 1656646737};
	}

	/**
	 * Interface 3: a layer, a rectangle, a text and a layer holding interface 4 (opened in it),
	 * and the interface archive that holds them.
	 */
	private static void openInterfaces() throws IOException {
		byte[][][] groups = new byte[5][][];
		groups[3] = new byte[][] {
				// a 300 by 200 layer at (10, 20) whose content is 400 high
				new File().bytes(1, 2, 0).shorts(4, 10, 20).shorts(5, 300, 200).bytes(6, 0, 0, 0, 0).shorts(9, 0, 400).end(),
				// a rectangle: centred + 5, 10 up from the bottom, 100 narrower, half as high
				new File().bytes(1, 2, 3).shorts(4, 5, 10).shorts(5, 100, 8192).bytes(6, 1, 2, 1, 2).shorts(7, 0).bytes(15)
						.ints(11, 0xFF0000).end(),
				// text: a quarter across, centred less a quarter; 50 wide, half as high as wide;
				// its resize handler runs script 9 with the component id
				new File().bytes(1, 2, 4).shorts(4, 4096, -4096).shorts(5, 50, 0).bytes(6, 3, 4, 0, 4).shorts(44, 2, 1).shorts(7, 0)
						.text(29, "Hello").bytes(70, 2, 0, 0, 0, 0, 9, 0, 0x80, 0, 0, 3).end(),
				// a layer 20 narrower and 40 lower, 4 in from the right, centred - 6, with group 4 in it
				new File().bytes(1, 2, 0).shorts(4, 4, -6).shorts(5, 20, 40).bytes(6, 2, 1, 1, 1).shorts(7, 0).end()};
		// half as wide as its parent, centred - 10; half as high, a quarter up from the bottom
		groups[4] = new byte[][] {new File().bytes(1, 2, 3).shorts(4, -10, 4096).shorts(5, 8192, 8192).bytes(6, 1, 5, 2, 2).end()};
		// Groups 0 to 2 stay null; only interfaces 3 and 4 have files.
		Definition2.archive = MemoryArchive.of(64, groups);
		Destination opened = new Destination();
		// The group is stored in the field's multiplied form, not as a plain 4.
		opened.group = 4 * -1510282541;
		// The key is a component id: interface 3 in the top 16 bits plus child index 3 (the last
		// layer), so 196611. This opens group 4 inside that layer.
		client.interfaceParents.insertNode(opened, (3 << 16) + 3);
	}

	@Test
	void groupsDecodeAndLayOutUnderTheirParents() throws IOException {
		openInterfaces();
		assertTrue(MenuRegistry.loadInterface(3, (byte) 0));
		Definition2[] root = Definition2.groups[3];
		assertEquals(4, root.length);
		assertSame(root[1], MenuRegistry.getWidget((3 << 16) + 1, (byte) 0));
		assertEquals("Hello", root[2].text);
		assertEquals(0xFF0000, root[1].color * -2022638615);
		assertTrue(root[1].filled);
		// 3 << 16 plus child index 2 gives 196610.
		assertEquals((3 << 16) + 2, root[2].id * -941148335);
		assertEquals(3 << 16, root[2].parentId * -617209253);
		// Loading interface 3 does not load the interface opened in it. Group 4 first appears
		// after the layout below.
		assertNull(Definition2.groups[4]);

		ObjectRenderer.updateWidgets(root, -1, 765, 503, true, (short) 3640);

		assertArrayEquals(new int[] {10, 20, 300, 200}, bounds(root[0]));
		// The layer's content height of 400 is used, not its 200. So x = (300 - 200) / 2 + 5 = 55,
		// height = 400 * 8192 / 16384 = 200, and y = 400 - 200 - 10 = 190.
		assertArrayEquals(new int[] {55, 190, 200, 200}, bounds(root[1]));
		// x = 300 * 4096 / 16384 = 75, height = 50 / 2 = 25, and y = (400 - 25) / 2 - 400 / 4 =
		// 187 - 100 = 87.
		assertArrayEquals(new int[] {75, 87, 50, 25}, bounds(root[2]));
		// The size is 300 - 20 = 280 by 400 - 40 = 360. x = 300 - 280 - 4 = 16 and y = (400 - 360)
		// / 2 - 6 = 14.
		assertArrayEquals(new int[] {16, 14, 280, 360}, bounds(root[3]));
		// Laid out inside the 280 by 360 layer: 140 by 180, x = (280 - 140) / 2 - 10 = 60, y = 360
		// - 180 - 360 / 4 = 90.
		assertArrayEquals(new int[] {60, 90, 140, 180}, bounds(Definition2.groups[4][0]));

		// the text changed size, so its resize handler was queued; it runs with the component
		CameraTarget event = (CameraTarget) client.scriptQueue.removeFirst();
		assertSame(root[2], event.widget);
		assertNull(client.scriptQueue.removeFirst());
		// Script 9 is group 9 of the script archive, so groups 0 to 8 are left null.
		ScriptState2.fontSet = MemoryArchive.of(65, new byte[][][] {null, null, null, null, null, null, null, null, null, {script()}});
		Interpreter.runScript(event, 100, 100);
		// The stack sizes are also held multiplied. The int stack holds the component id 196610
		// and then the width 50.
		assertArrayEquals(new int[] {(3 << 16) + 2, 50}, Arrays.copyOf(Interpreter.intStack, EntityBase.tileFlags * -1237576843));
		assertArrayEquals(new String[] {"Hello"}, Arrays.copyOf(Interpreter.stringStack, Interpreter.stringStackSize * -114766123));

		// laid out again at the same size, nothing is queued
		ObjectRenderer.updateWidgets(root, -1, 765, 503, true, (short) 3640);
		assertNull(client.scriptQueue.removeFirst());
	}

	@Test
	void scriptsMoveAndResizeComponents() throws Exception {
		openInterfaces();
		assertTrue(MenuRegistry.loadInterface(3, (byte) 0));
		Definition2[] root = Definition2.groups[3];
		ObjectRenderer.updateWidgets(root, -1, 765, 503, false, (short) 3640);
		java.lang.reflect.Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		client saved = TextureLoader.client;
		// the applet cannot be made in a headless run; updateLayout uses none of its fields
		TextureLoader.client = (client) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(client.class);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(0);
			// rectangle: 7 in from the right, half way down; then 50 by 60
			// layer: 100 by 100
			int[][] code = {{0, 7}, {0, 8192}, {0, 2}, {0, 3}, {0, (3 << 16) + 1}, {2000}, {0, 50}, {0, 60}, {0, 0}, {0, 0},
					{0, (3 << 16) + 1}, {2001}, {0, 100}, {0, 100}, {0, 0}, {0, 0}, {0, (3 << 16) + 3}, {2001}, {21}};
			for (int[] op : code) {
				out.writeShort(op[0]);
				if (op[0] == 0) {
					out.writeInt(op[1]);
				} else {
					out.writeByte(0);
				}
			}
			// The instruction count, which must match the entries written above.
			out.writeInt(code.length);
			out.write(new byte[9]);
			out.writeShort(1);
			ScriptState2.fontSet = MemoryArchive.of(66, new byte[][][] {null, {bytes.toByteArray()}});
			CameraTarget event = new CameraTarget();
			// The event names script 1, the group holding the code above.
			event.script = new Object[] {1};
			Interpreter.runScript(event, 100, 100);
		} finally {
			TextureLoader.client = saved;
		}
		// Opcodes 2000 and 2001 each take all five of their pushed values, so the int stack ends
		// empty.
		assertEquals(0, EntityBase.tileFlags * -1237576843);
		// Here the parent height used is 200: x = 300 - 50 - 7 = 243 and y = 200 * 8192 / 16384 =
		// 100.
		assertArrayEquals(new int[] {243, 100, 50, 60}, bounds(root[1]));
		// x = 300 - 100 - 4 = 196 and y = (200 - 100) / 2 - 6 = 44.
		assertArrayEquals(new int[] {196, 44, 100, 100}, bounds(root[3]));
		// Laid out again inside the 100 by 100 layer: 50 by 50, x = (100 - 50) / 2 - 10 = 15, y =
		// 100 - 50 - 100 / 4 = 25.
		assertArrayEquals(new int[] {15, 25, 50, 50}, bounds(Definition2.groups[4][0]));
	}

	/** Pushes its int argument, the component's text (1602) and its width (1502). */
	private static byte[] script() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		// Opcode 33 with operand 0 pushes the first int argument.
		out.writeShort(33);
		out.writeInt(0);
		for (int opcode : new int[] {1602, 1502, 21}) {
			out.writeShort(opcode);
			out.writeByte(0);
		}
		// Four instructions: 33, 1602, 1502 and the return, 21.
		out.writeInt(4);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(0);
		out.writeByte(0);
		out.writeShort(1);
		return bytes.toByteArray();
	}
}
