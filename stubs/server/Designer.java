// Part of the stand-in for the game's server (see GameServer): a Logout button on the stand-in's
// panel, a small character designer panel over the view, the body kits and sprites they use,
// and the log of the appearance the client sends.
package server;

import java.io.IOException;

/**
 * Buttons of the older kind (no opcode 1) with a content type (opcode 3) and a tooltip (36),
 * which the client runs itself: 205 logs out, 300 to 313 step a body part's kit (even back,
 * odd on; part = (type - 300) / 2), 314 to 323 a colour, 324 and 325 set the gender (graphics
 * with an off sprite, opcode 20, and an on sprite, 21, the client swaps) and 326 sends the
 * appearance. Logout sits at the right of the panel of Interfaces (its component 17); the
 * designer, group GROUP, opens over the top of the view in component 17 of the root interface
 * (a layer over the canvas). The config archive gets four body kits (group 3, files 1 to 4:
 * two heads of each gender, opcode 1 the body part, 7 added for female), each the placeholder
 * model (opcode 2, Definitions.BOX).
 *
 * Client packet APPEARANCE (13): [female: byte] [kit of each of the 7 body parts: byte, -1
 * for none] [5 colours: bytes], logged.
 */
final class Designer {

	static final int GROUP = 17;
	static final int PARENT_INDEX = 17;
	static final int PARENT = Interfaces.ROOT << 16 | PARENT_INDEX;
	static final int LOGOUT_INDEX = 17;
	static final int SPRITE_OFF = 1700;
	static final int SPRITE_ON = 1701;
	static final int APPEARANCE = 12;

	private Designer() {
	}

	static void addTo(Cache cache) {
		int bold = Math.max(0, cache.groupId(TitleArt.SPRITES, "b12_full"));
		int plain = Math.max(0, cache.groupId(TitleArt.SPRITES, "p11_full"));
		cache.addFile(TitleArt.SPRITES, SPRITE_OFF, 0, null, TitleArt.blocks(new int[] {0x5a4630}, 96, 20));
		cache.addFile(TitleArt.SPRITES, SPRITE_ON, 0, null, TitleArt.blocks(new int[] {0x3c7a3c}, 96, 20));
		for (int kit = 1; kit <= 4; ++kit) {
			cache.addFile(Definitions.CONFIG, 3, kit, null, new byte[] {1, (byte) (kit <= 2 ? 0 : 7), 2, 1, 0, Definitions.BOX, 0});
		}
		Interfaces.component(cache, Interfaces.PANEL, LOGOUT_INDEX, button(176, 36, 40, 205, "Logout"));
		Interfaces.component(cache, Interfaces.PANEL, LOGOUT_INDEX + 1, label(plain, 176, 36, 40, "Logout"));

		Interfaces.component(cache, Interfaces.ROOT, PARENT_INDEX, Interfaces.layer().shorts(4, 0, 0).shorts(5, 0, 0).bytes(6, 0, 0, 1, 1));
		component(cache, 0, Interfaces.layer().shorts(4, 8, 24).shorts(5, 216, 132).bytes(6, 0, 0, 0, 0));
		component(cache, 1, Interfaces.fill(0x201a14).bytes(15));
		component(cache, 2, Interfaces.fill(0x8c7a5a));
		component(cache, 3, Interfaces.text(bold, 0xffb83f, "Designer (stand-in)").shorts(4, 0, 4).shorts(5, 0, 16).bytes(6, 0, 0, 1, 0));
		String[] names = {"Head <", "Head >", "Colour <", "Colour >", "Male", "Female", "Accept"};
		int[] types = {300, 301, 314, 315, 324, 325, 326};
		for (int i = 0; i < names.length; ++i) {
			int x = 8 + i % 2 * 104;
			int y = 24 + i / 2 * 26;
			Interfaces.Component button = types[i] == 324 || types[i] == 325
					? new Interfaces.Component().bytes(2, 5).shorts(4, x, y).shorts(5, 96, 20).shorts(7, 0).ints(20, SPRITE_OFF)
							.ints(21, SPRITE_ON).shorts(3, types[i]).bytes(36).text(names[i])
					: button(x, y, 96, types[i], names[i]);
			component(cache, 4 + 2 * i, button);
			component(cache, 5 + 2 * i, label(bold, x, y, 96, names[i]));
		}
	}

	/** A filled button of the older kind that the client runs by its content type. */
	static Interfaces.Component button(int x, int y, int width, int contentType, String tooltip) {
		return new Interfaces.Component().bytes(2, 3).shorts(4, x, y).shorts(5, width, 20).shorts(7, 0).ints(11, 0x5a4630).bytes(15)
				.shorts(3, contentType).bytes(36).text(tooltip);
	}

	/** A button's text, centred on it, of the older kind. */
	static Interfaces.Component label(int font, int x, int y, int width, String text) {
		return new Interfaces.Component().bytes(2, 4).shorts(4, x, y).shorts(5, width, 20).shorts(7, 0).shorts(28, font).bytes(29)
				.text(text).bytes(31, 1, 1, 0).bytes(32).ints(11, 0xffffff);
	}

	static void component(Cache cache, int index, Interfaces.Component component) {
		Interfaces.component(cache, GROUP, index, component);
	}

	/** After the login: the designer opened. */
	static void open(LoginService.Session session) throws IOException {
		session.send(Interfaces.OPEN_SUB, 7, new Output().writeInt(PARENT).writeShort(GROUP).writeByte(1).toByteArray());
	}

	/** Logs the appearance; true for that packet. */
	static boolean handle(String peer, int opcode, byte[] payload) {
		if (opcode != APPEARANCE) {
			return false;
		}
		StringBuilder looks = new StringBuilder();
		for (int part = 1; part <= 7; ++part) {
			looks.append(part > 1 ? " " : "").append(payload[part]);
		}
		StringBuilder colours = new StringBuilder();
		for (int index = 8; index < 13; ++index) {
			colours.append(index > 8 ? " " : "").append(payload[index] & 255);
		}
		System.out.println(peer + ": appearance: " + (payload[0] == 1 ? "female" : "male") + ", looks " + looks + ", colours " + colours);
		return true;
	}
}
