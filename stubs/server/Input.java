// Part of the stand-in for the game's server (see GameServer): a small panel for the components'
// key input (a line that shows the last key typed, a button whose option a key sends) and their
// drag (a box dragged within an area, a target it is dropped on), opened after the login, and
// the log of the drops the client sends.
package server;

import java.io.IOException;

/**
 * The panel, interface group GROUP, is opened in a root component of its own (PARENT, between
 * the designer and the clan panel). Its load script (SCRIPT_LOAD) binds option 1 of the button
 * to the key F2 (script opcode 2350: option, the client's key code 2, no modifier flags, the
 * component); the button takes key input (component opcode 45) and the client sends the option
 * (logged by Interfaces) when F2 is typed. The key line's key script (68, with the key code and
 * character as its arguments) writes them into the line (SCRIPT_KEY: the code, and the
 * character unless the key types none).
 *
 * Under it a box (BOX) can be dragged within its area (AREA, the box's flags give it a drag
 * parent one level up, 1 << 17) and dropped on the target (TARGET, flag 1 << 20, which takes
 * drops); its drag-end script (component opcode 74, SCRIPT_DRAG_END, with the mouse position in
 * the area) writes that position into the last line. The client's drop packet, DROP (8):
 * [component id: int] [target component id: int], is logged.
 */
final class Input {

	static final int GROUP = 38;
	static final int PARENT_INDEX = 38;
	static final int PARENT = Interfaces.ROOT << 16 | PARENT_INDEX;
	static final int KEY_LINE = GROUP << 16 | 4;
	static final int BUTTON = GROUP << 16 | 5;
	static final int SCRIPT_LOAD = 140;
	static final int SCRIPT_KEY = 141;
	static final int SCRIPT_DRAG_END = 142;
	static final int AREA = GROUP << 16 | 7;
	static final int BOX = GROUP << 16 | 9;
	static final int TARGET = GROUP << 16 | 10;
	static final int DRAG_LINE = GROUP << 16 | 12;
	static final int DROP = 64;
	/** Script arguments the client fills in: the mouse position of the event. */
	static final int ARG_MOUSE_X = Integer.MIN_VALUE + 1;
	static final int ARG_MOUSE_Y = Integer.MIN_VALUE + 2;
	/** The client's code of the key F2 (KeyboardState). */
	static final int KEY_F2 = 2;
	/** Script arguments the client fills in: the key code and the character of a key event. */
	static final int ARG_KEY_CODE = Integer.MIN_VALUE + 7;
	static final int ARG_KEY_CHAR = Integer.MIN_VALUE + 8;

	private Input() {
	}

	static void addTo(Cache cache) {
		int bold = Math.max(0, cache.groupId(TitleArt.SPRITES, "b12_full"));
		int plain = Math.max(0, cache.groupId(TitleArt.SPRITES, "p11_full"));
		Interfaces.component(cache, Interfaces.ROOT, PARENT_INDEX, Interfaces.layer().shorts(4, 228, 8).shorts(5, 68, 170).bytes(6, 0, 0, 0, 0));
		component(cache, 0, Interfaces.layer().shorts(4, 0, 0).shorts(5, 0, 0).bytes(6, 0, 0, 1, 1).script(50, SCRIPT_LOAD));
		component(cache, 1, Interfaces.fill(0x201a14).bytes(15));
		component(cache, 2, Interfaces.fill(0x8c7a5a));
		component(cache, 3, Interfaces.text(bold, 0xffb83f, "Input").shorts(4, 0, 4).shorts(5, 0, 14).bytes(6, 0, 0, 1, 0));
		component(cache, 4, handler(Interfaces.text(plain, 0xffffff, "Key -").shorts(4, 0, 20).shorts(5, 0, 14).bytes(6, 0, 0, 1, 0), 68,
				SCRIPT_KEY, ARG_KEY_CODE, ARG_KEY_CHAR));
		component(cache, 5, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(4, 4, 38).shorts(5, 60, 20).bytes(6, 0, 0, 0, 0)
				.shorts(7, 0).ints(11, 0x5a4630).bytes(15).bytes(35, 1).text("Ping").bytes(37).text("<col=ff9040>F2").ints(40, 1 << 1)
				.bytes(45));
		component(cache, 6, Interfaces.text(bold, 0xffffff, "F2: Ping").shorts(4, 4, 38).shorts(5, 60, 20).bytes(6, 0, 0, 0, 0));
		component(cache, AREA & 65535, Interfaces.layer().shorts(4, 4, 62).shorts(5, 60, 56).bytes(6, 0, 0, 0, 0).shorts(7, 0));
		component(cache, 8, Interfaces.fill(0x8c7a5a).shorts(7, AREA & 65535));
		component(cache, BOX & 65535, handler(new Interfaces.Component().bytes(1).bytes(2, 3).shorts(4, 2, 2).shorts(5, 20, 20)
				.bytes(6, 0, 0, 0, 0).shorts(7, AREA & 65535).ints(11, 0xc09040).bytes(15).ints(40, 1 << 17), 74, SCRIPT_DRAG_END,
				ARG_MOUSE_X, ARG_MOUSE_Y));
		component(cache, TARGET & 65535, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(4, 4, 124).shorts(5, 60, 24)
				.bytes(6, 0, 0, 0, 0).shorts(7, 0).ints(11, 0x5a4630).bytes(15).ints(40, 1 << 20));
		component(cache, 11, Interfaces.text(bold, 0xffffff, "Target").shorts(4, 4, 124).shorts(5, 60, 24).bytes(6, 0, 0, 0, 0));
		component(cache, DRAG_LINE & 65535, Interfaces.text(plain, 0xffffff, "Drag the box").shorts(4, 0, 152).shorts(5, 0, 14)
				.bytes(6, 0, 0, 1, 0));
		cache.addFile(Interfaces.SCRIPTS, SCRIPT_DRAG_END, 0, null, new Interfaces.Script().string("End ").op(33, 0).op(4100).string(",")
				.op(33, 1).op(4100).op(37, 2).op(0, DRAG_LINE).op(2112).op(21).end(2, 0));
		cache.addFile(Interfaces.SCRIPTS, SCRIPT_LOAD, 0, null, new Interfaces.Script().op(0, 1).op(0, KEY_F2).op(0, 0).op(0, BUTTON)
				.op(2350).op(21).end(0, 0));
		// "Key code", and " character" unless the key types none (0); a branch counts from the next instruction
		cache.addFile(Interfaces.SCRIPTS, SCRIPT_KEY, 0, null, new Interfaces.Script().string("Key ").op(33, 0).op(4100).op(33, 1).op(0, 0)
				.op(8, 4).string(" ").op(33, 1).op(4112).op(37, 2).op(0, KEY_LINE).op(2112).op(21).end(2, 0));
	}

	/** After the login: the panel opened. */
	static void open(LoginService.Session session) throws IOException {
		session.send(Interfaces.OPEN_SUB, 7, new Output().writeInt(PARENT).writeShort(GROUP).writeByte(1).toByteArray());
	}

	/** A drop logged; true for that packet. */
	static boolean handle(String peer, int opcode, byte[] payload) {
		if (opcode != DROP || payload.length != 8) {
			return false;
		}
		int component = (payload[0] & 255) << 24 | (payload[1] & 255) << 16 | (payload[2] & 255) << 8 | payload[3] & 255;
		int target = (payload[4] & 255) << 24 | (payload[5] & 255) << 16 | (payload[6] & 255) << 8 | payload[7] & 255;
		System.out.println(peer + ": component " + (component >> 16) + ":" + (component & 65535) + " dropped on " + (target >> 16) + ":"
				+ (target & 65535));
		return true;
	}

	/** A script handler with int arguments: the script id, then the rest. */
	static Interfaces.Component handler(Interfaces.Component component, int opcode, int... arguments) {
		component.out.writeByte(opcode).writeByte(arguments.length);
		for (int argument : arguments) {
			component.out.writeByte(0).writeInt(argument);
		}
		return component;
	}

	static void component(Cache cache, int index, Interfaces.Component component) {
		Interfaces.component(cache, GROUP, index, component);
	}
}
