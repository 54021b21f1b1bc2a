// Part of the stand-in for the game's server (see GameServer): a small interface and its
// scripts in the cache, the packets that open it after the login, and the log of the options
// the client sends back for its components.
package server;

import java.io.IOException;
import java.util.Set;

/**
 * The cache holds, in the forms the client's decoders read:
 *
 * <pre>
 * archive 3 (interfaces), one file per component, a run of opcodes ended by 0:
 *   group 1, the root: 0 a layer over the whole canvas; 1 a 220 by 120 layer 8 in from the
 *     right and the top, which group 2 is opened in
 *   group 2, the panel: 0 a layer over its parent with the load script (1); 1 the background;
 *     2 its border; 3 the title; 4 a button with the option "Press" (flag bit 1 << 1, so
 *     the client sends it) and the option script (2); 5 the button's text; 6 and 7 the counts
 *   component opcodes: 1 if3, 2 type (0 layer, 3 rectangle, 4 text), 4 x, y (shorts),
 *     5 width, height (ushorts), 6 x, y, width, height modes (bytes), 7 parent (ushort),
 *     11 colour (int), 15 filled, 28 font (ushort), 29 text, 31 text alignment x, y, line
 *     height (bytes), 32 shadowed, 35 options (count byte, strings), 37 option target,
 *     40 flags (int), 50 load script and 73 option script ([argument count: byte], per
 *     argument [0: byte] [int], the first the script id)
 * archive 12 (scripts), group = script id, file 0: [name: string, empty], the instructions
 *   ([opcode: short] then a string for 3, a byte for 21 and opcodes from 100, else an int),
 *   [instruction count: int] [int and string arguments, int and string locals: shorts]
 *   [switch tables: byte 0] [length of the tables: short 1]
 *   1 the load script: varcs 10 and 11 (kept between sessions) start at 0, varc 10 counts
 *     the openings, then script 3
 *   2 the option script: varc 11 counts the presses, then script 3
 *   3 writes both counts into components 6 and 7
 *   4 (string argument) writes the title
 * archive 2 (config), group 19 (varc types): varcs 10 and 11 kept between sessions (opcode 2)
 * </pre>
 *
 * After the login, the server sends: OPEN_TOP group 1, OPEN_SUB group 2 in component 1 of
 * group 1, a varp, the items of Inventory, and RUN_SCRIPT 4 with the title. The client's
 * component options 1 to 10 (OPTION_PACKETS, each [component id: int] [child: short] [item:
 * short]) are logged.
 */
final class Interfaces {

	static final int INTERFACES = 3;
	static final int SCRIPTS = 12;
	static final int CONFIG = 2;
	static final int VARC_TYPES = 19;

	static final int ROOT = 1;
	static final int PANEL = 2;
	static final int CONTAINER = ROOT << 16 | 1;
	static final int TITLE = PANEL << 16 | 3;
	static final int BUTTON = PANEL << 16 | 4;
	static final int OPENED = PANEL << 16 | 6;
	static final int PRESSED = PANEL << 16 | 7;
	static final int VARC_OPENED = 10;
	static final int VARC_PRESSED = 11;
	static final int SCRIPT_LOAD = 1;
	static final int SCRIPT_OPTION = 2;
	static final int SCRIPT_COUNTS = 3;
	static final int SCRIPT_TITLE = 4;

	/** Server packets: opcode and size as the client's packet table has them. */
	static final int OPEN_TOP = 72; // 2
	static final int OPEN_SUB = 77; // 7
	static final int VARP_LARGE = 83; // 6
	static final int ITEMS = 81; // -2
	static final int RUN_SCRIPT = 79; // -2
	/** The client's packets for component options 1 to 10. */
	static final int[] OPTION_PACKETS = {0, 7, 14, 19, 21, 26, 32, 40, 46, 48};

	static void addTo(Cache cache) {
		int bold = Math.max(0, cache.groupId(TitleArt.SPRITES, "b12_full"));
		int plain = Math.max(0, cache.groupId(TitleArt.SPRITES, "p12_full"));
		// the root
		component(cache, ROOT, 0, layer().shorts(4, 0, 0).shorts(5, 0, 0).bytes(6, 0, 0, 1, 1));
		component(cache, ROOT, 1, layer().shorts(4, 8, 8).shorts(5, 220, 120).bytes(6, 2, 0, 0, 0).shorts(7, 0));
		// the panel
		component(cache, PANEL, 0, layer().shorts(4, 0, 0).shorts(5, 0, 0).bytes(6, 0, 0, 1, 1).script(50, SCRIPT_LOAD));
		component(cache, PANEL, 1, fill(0x2e2820).bytes(15));
		component(cache, PANEL, 2, fill(0x8c7a5a));
		component(cache, PANEL, 3, text(bold, 0xffb83f, "Interface").shorts(4, 0, 6).shorts(5, 0, 16).bytes(6, 0, 0, 1, 0));
		component(cache, PANEL, 4, new Component().bytes(1).bytes(2, 3).shorts(4, 0, 32).shorts(5, 120, 28).bytes(6, 1, 0, 0, 0)
				.shorts(7, 0).ints(11, 0x5a4630).bytes(15).bytes(35, 1).text("Press").bytes(37).text("<col=ff9040>Button")
				.ints(40, 1 << 1).script(73, SCRIPT_OPTION));
		component(cache, PANEL, 5, text(bold, 0xffffff, "Press me").shorts(4, 0, 32).shorts(5, 120, 28).bytes(6, 1, 0, 0, 0));
		component(cache, PANEL, 6, text(plain, 0xc0c0c0, "").shorts(4, 0, 70).shorts(5, 0, 16).bytes(6, 0, 0, 1, 0));
		component(cache, PANEL, 7, text(plain, 0xc0c0c0, "").shorts(4, 0, 88).shorts(5, 0, 16).bytes(6, 0, 0, 1, 0));

		Script load = new Script();
		startAtZero(load, VARC_OPENED);
		startAtZero(load, VARC_PRESSED);
		count(load, VARC_OPENED).op(40, SCRIPT_COUNTS).op(21);
		cache.addFile(SCRIPTS, SCRIPT_LOAD, 0, null, load.end(0, 0));
		cache.addFile(SCRIPTS, SCRIPT_OPTION, 0, null, count(new Script(), VARC_PRESSED).op(40, SCRIPT_COUNTS).op(21).end(0, 0));
		Script counts = new Script();
		show(counts, "Opened ", VARC_OPENED, OPENED);
		show(counts, "Pressed ", VARC_PRESSED, PRESSED);
		cache.addFile(SCRIPTS, SCRIPT_COUNTS, 0, null, counts.op(21).end(0, 0));
		cache.addFile(SCRIPTS, SCRIPT_TITLE, 0, null, new Script().op(35, 0).op(0, TITLE).op(2112).op(21).end(0, 1));

		for (int varc : new int[] {VARC_OPENED, VARC_PRESSED}) {
			cache.addFile(CONFIG, VARC_TYPES, varc, null, new byte[] {2, 0});
		}
	}

	/** After the login: the interfaces opened, a varp and the items set, the title written. */
	static void open(LoginService.Session session) throws IOException {
		session.send(OPEN_TOP, 2, new Output().writeShort(ROOT).toByteArray());
		session.send(OPEN_SUB, 7, new Output().writeInt(CONTAINER).writeShort(PANEL).writeByte(1).toByteArray());
		session.send(VARP_LARGE, 6, new Output().writeShort(50).writeInt(1234).toByteArray());
		Inventory.open(session);
		session.send(RUN_SCRIPT, -2, new Output().writeString("s").writeInt(SCRIPT_TITLE).writeString("Stand-in interface").toByteArray());
		System.out.println(session.peer + ": interface " + ROOT + " opened, " + PANEL + " in it");
	}

	/**
	 * A press of a button's first option: true (and the session added to sessions, or taken out
	 * when it was in it) when the packet is option 1 of that component, else null.
	 */
	static Boolean toggle(Set<LoginService.Session> sessions, LoginService.Session session, int opcode, byte[] payload, int button) {
		if (opcode != OPTION_PACKETS[0] || payload.length != 8
				|| ((payload[0] & 255) << 24 | (payload[1] & 255) << 16 | (payload[2] & 255) << 8 | payload[3] & 255) != button) {
			return null;
		}
		synchronized (sessions) {
			return sessions.remove(session) ? false : sessions.add(session);
		}
	}

	/** Logs a component option; true for those packets. */
	static boolean handle(String peer, int opcode, byte[] payload) {
		for (int option = 1; option <= OPTION_PACKETS.length; ++option) {
			if (opcode == OPTION_PACKETS[option - 1] && payload.length == 8) {
				int component = (payload[0] & 255) << 24 | (payload[1] & 255) << 16 | (payload[2] & 255) << 8 | payload[3] & 255;
				short child = (short) ((payload[4] & 255) << 8 | payload[5] & 255);
				short item = (short) ((payload[6] & 255) << 8 | payload[7] & 255);
				System.out.println(peer + ": option " + option + " of component " + (component >> 16) + ":" + (component & 65535)
						+ " (child " + child + ", item " + item + ")");
				return true;
			}
		}
		return false;
	}

	static void component(Cache cache, int group, int index, Component component) {
		cache.addFile(INTERFACES, group, index, null, component.end());
	}

	static Component layer() {
		return new Component().bytes(1).bytes(2, 0);
	}

	/** A rectangle over the whole panel. */
	static Component fill(int colour) {
		return new Component().bytes(1).bytes(2, 3).shorts(4, 0, 0).shorts(5, 0, 0).bytes(6, 0, 0, 1, 1).shorts(7, 0).ints(11, colour);
	}

	/** Text in a panel component, centred, with a shadow. */
	static Component text(int font, int colour, String text) {
		return new Component().bytes(1).bytes(2, 4).shorts(7, 0).shorts(28, font).bytes(29).text(text).bytes(31, 1, 1, 0).bytes(32)
				.ints(11, colour);
	}

	/** The varc's value, or 0 for a varc never set (-1). */
	static void startAtZero(Script script, int varc) {
		script.op(42, varc).op(0, 0).op(32, 2).op(0, 0).op(43, varc);
	}

	/** Adds 1 to the varc. */
	static Script count(Script script, int varc) {
		return script.op(42, varc).op(0, 1).op(4000).op(43, varc);
	}

	/** Writes "prefix" + the varc + " times" into the component. */
	static void show(Script script, String prefix, int varc, int component) {
		script.string(prefix).op(42, varc).op(4100).string(" times").op(37, 2).op(0, component).op(2112);
	}

	/** A component file being written. */
	static final class Component {
		final Output out = new Output();

		Component bytes(int... values) {
			for (int value : values) {
				out.writeByte(value);
			}
			return this;
		}

		Component shorts(int opcode, int... values) {
			out.writeByte(opcode);
			for (int value : values) {
				out.writeShort(value);
			}
			return this;
		}

		Component ints(int opcode, int value) {
			out.writeByte(opcode).writeInt(value);
			return this;
		}

		Component text(String text) {
			out.writeString(text);
			return this;
		}

		/** A script handler: the script id as its one (int) argument. */
		Component script(int opcode, int id) {
			out.writeByte(opcode).writeByte(1).writeByte(0).writeInt(id);
			return this;
		}

		byte[] end() {
			return out.writeByte(0).toByteArray();
		}
	}

	/** A script being written. */
	static final class Script {
		final Output out = new Output().writeString("");
		int count;

		Script op(int opcode, int operand) {
			out.writeShort(opcode);
			if (opcode >= 100 || opcode == 21 || opcode == 38 || opcode == 39) {
				out.writeByte(operand);
			} else {
				out.writeInt(operand);
			}
			++count;
			return this;
		}

		Script op(int opcode) {
			return op(opcode, 0);
		}

		Script string(String text) {
			out.writeShort(3).writeString(text);
			++count;
			return this;
		}

		byte[] end(int intArguments, int stringArguments) {
			out.writeInt(count).writeShort(intArguments).writeShort(stringArguments).writeShort(intArguments)
					.writeShort(stringArguments);
			return out.writeByte(0).writeShort(1).toByteArray();
		}
	}
}
