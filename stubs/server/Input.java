// Part of the stand-in for the game's server (see GameServer): a small panel for the components'
// key input (a line that shows the last key typed, a button whose option a key sends), opened
// after the login.
package server;

import java.io.IOException;

/**
 * The panel, interface group GROUP, is opened in a root component of its own (PARENT, between
 * the designer and the clan panel). Its load script (SCRIPT_LOAD) binds option 1 of the button
 * to the key F2 (script opcode 2350: option, the client's key code 2, no modifier flags, the
 * component); the button takes key input (component opcode 45) and the client sends the option
 * (logged by Interfaces) when F2 is typed. The key line's key script (68, with the key code and
 * character as its arguments) writes them into the line (SCRIPT_KEY).
 */
final class Input {

	static final int GROUP = 38;
	static final int PARENT_INDEX = 38;
	static final int PARENT = Interfaces.ROOT << 16 | PARENT_INDEX;
	static final int KEY_LINE = GROUP << 16 | 4;
	static final int BUTTON = GROUP << 16 | 5;
	static final int SCRIPT_LOAD = 140;
	static final int SCRIPT_KEY = 141;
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
		Interfaces.Component key = Interfaces.text(plain, 0xffffff, "Key -").shorts(4, 0, 20).shorts(5, 0, 14).bytes(6, 0, 0, 1, 0).bytes(68, 3);
		for (int argument : new int[] {SCRIPT_KEY, ARG_KEY_CODE, ARG_KEY_CHAR}) {
			key.out.writeByte(0).writeInt(argument);
		}
		component(cache, 4, key);
		component(cache, 5, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(4, 4, 38).shorts(5, 60, 20).bytes(6, 0, 0, 0, 0)
				.shorts(7, 0).ints(11, 0x5a4630).bytes(15).bytes(35, 1).text("Ping").bytes(37).text("<col=ff9040>F2").ints(40, 1 << 1)
				.bytes(45));
		component(cache, 6, Interfaces.text(bold, 0xffffff, "F2: Ping").shorts(4, 4, 38).shorts(5, 60, 20).bytes(6, 0, 0, 0, 0));
		cache.addFile(Interfaces.SCRIPTS, SCRIPT_LOAD, 0, null, new Interfaces.Script().op(0, 1).op(0, KEY_F2).op(0, 0).op(0, BUTTON)
				.op(2350).op(21).end(0, 0));
		cache.addFile(Interfaces.SCRIPTS, SCRIPT_KEY, 0, null, new Interfaces.Script().string("Key ").op(33, 0).op(4100).string(" ")
				.op(33, 1).op(4112).op(37, 2).op(0, KEY_LINE).op(2112).op(21).end(2, 0));
	}

	/** After the login: the panel opened. */
	static void open(LoginService.Session session) throws IOException {
		session.send(Interfaces.OPEN_SUB, 7, new Output().writeInt(PARENT).writeShort(GROUP).writeByte(1).toByteArray());
	}

	static void component(Cache cache, int index, Interfaces.Component component) {
		Interfaces.component(cache, GROUP, index, component);
	}
}
