// Part of the stand-in for the game's server (see GameServer): the chat text's code table in the
// cache, the friend and ignore lists of a session with a small panel that shows them, private,
// game and public messages, and the echo of the public chat the client sends.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The cache holds the chat text's code table (archive 10, group TABLE named "huffman", file 0:
 * one code length in bits per byte value, 0 for a value that never occurs; the codes are
 * canonical, shorter first and equal lengths in byte order, packed from the high bit down) and
 * the friends panel (archive 3 group PANEL, scripts 70 to 74 in archive 12): the friend rows
 * ("name - World n" or "name - Offline", script opcodes 3600 to 3602), the ignore rows (3621,
 * 3622) and four buttons whose option scripts add (3605) or remove (3606) the friend "Bob" and
 * ignore (3607) or unignore (3608) "Wanderer", the visiting player (see Visitors).
 *
 * <p>After the login: IGNORES ("Troll"), FRIENDS ("Alice" on world 1, "Carol" and MORE_FRIENDS
 * offline: more than the friend rows' scrolling layer shows at once), the panel opened in
 * component 0 of the root interface, a game message, and private messages from
 * Alice and from Troll (which the client drops). While the visitor is there it says something
 * in public chat now and then. The client's name packets (add or remove a friend or an ignored
 * name: [size: byte] [name: string]) are logged; an added friend comes back as a friend update
 * (Bob on world 2) and the panel is drawn again (RUN_SCRIPT of its script). Public chat
 * ([size: byte] [colour: byte] [effect: byte] [text: smart length, then the codes]) is logged
 * and comes back in the local player's update (mask 16: [colour: byte] [effect + 128: byte]
 * [rights: byte] [automatic: 128 - value] [size: byte] [text]).
 */
final class Social {

	static final int BINARY = 10;
	static final int TABLE = 1;
	static final int PANEL = 7;
	static final int ROOT_LAYER = Interfaces.ROOT << 16 | 0;
	static final int SCRIPT_REFRESH = 70;
	static final int[] BUTTON_SCRIPTS = {71, 72, 73, 74};
	/** The friend rows' scrolling layer, and the rows it holds. */
	static final int LIST = 19;
	static final int FRIEND_ROWS = 8;
	/** More friends, offline, so that the list is longer than the layer. */
	static final String[] MORE_FRIENDS = {"Dave", "Erin", "Frank", "Gina", "Hank"};

	/** Server packets: opcode and size as the client's packet table has them. */
	static final int FRIENDS = 43; // -2
	static final int IGNORES = 44; // -2
	static final int PRIVATE_MESSAGE = 54; // -1
	static final int GAME_MESSAGE = 66; // -1
	/** The client's packets. */
	static final int ADD_FRIEND = 4;
	static final int REMOVE_FRIEND = 13;
	static final int ADD_IGNORE = 28;
	static final int REMOVE_IGNORE = 34;
	static final int PUBLIC_CHAT = 96;

	static final String FRIEND_ONLINE = "Alice";
	static final String FRIEND_OFFLINE = "Carol";
	static final String IGNORED = "Troll";
	static final String NEW_FRIEND = "Bob";
	static final String[] VISITOR_SAYS = {"Hello there!", "Nice day for a walk.", "Anyone seen a cake?"};
	static final long[] VISITOR_SAYS_AT = {8000, 20000, 32000};

	/** Code lengths: the commonest characters 5 bits, every other byte value 9 bits. */
	static final byte[] LENGTHS = new byte[256];
	static final int[] CODES = new int[256];

	static {
		java.util.Arrays.fill(LENGTHS, (byte) 9);
		for (char c : " etaoinsrhldu.".toCharArray()) {
			LENGTHS[c] = 5;
		}
		int[] counts = new int[33];
		for (byte length : LENGTHS) {
			++counts[length];
		}
		int[] next = new int[33];
		int code = 0;
		for (int length = 1; length <= 32; ++length) {
			code = code + (length == 1 ? 0 : counts[length - 1]) << 1;
			next[length] = code;
		}
		for (int symbol = 0; symbol < 256; ++symbol) {
			CODES[symbol] = next[LENGTHS[symbol]]++;
		}
	}

	static void addTo(Cache cache) {
		cache.addFile(BINARY, TABLE, 0, "huffman", LENGTHS);

		int bold = Math.max(0, cache.groupId(TitleArt.SPRITES, "b12_full"));
		int plain = Math.max(0, cache.groupId(TitleArt.SPRITES, "p12_full"));
		// the panel, 220 by 186, 8 in from the right, below the minimap
		Interfaces.component(cache, PANEL, 0, Interfaces.layer().shorts(4, 8, 310).shorts(5, 220, 186).bytes(6, 2, 0, 0, 0)
				.script(50, SCRIPT_REFRESH));
		Interfaces.component(cache, PANEL, 1, Interfaces.fill(0x2e2820).bytes(15));
		Interfaces.component(cache, PANEL, 2, Interfaces.fill(0x8c7a5a));
		Interfaces.component(cache, PANEL, 3, Interfaces.text(bold, 0xffb83f, "Friends").shorts(4, 0, 4).shorts(5, 0, 16).bytes(6, 0, 0, 1, 0));
		// the friend rows in a layer (of the older kind, 9: its scroll size) four rows high, which
		// scrolls: the client draws its scroll bar to its right, and its arrows, track and the wheel move it
		Interfaces.component(cache, PANEL, LIST, new Interfaces.Component().bytes(2, 0).shorts(4, 10, 22).shorts(5, 184, 56).shorts(7, 0)
				.shorts(9, 0, FRIEND_ROWS * 14));
		for (int row = 0; row < FRIEND_ROWS; ++row) {
			Interfaces.component(cache, PANEL, friendRow(row), row(plain, 0xffffff, 0).shorts(4, 0, row * 14).shorts(7, LIST));
		}
		Interfaces.component(cache, PANEL, 8, Interfaces.text(bold, 0xffb83f, "Ignored").shorts(4, 0, 80).shorts(5, 0, 16).bytes(6, 0, 0, 1, 0));
		for (int row = 0; row < 2; ++row) {
			Interfaces.component(cache, PANEL, 9 + row, row(plain, 0xc0c0c0, 98 + row * 14));
		}
		String[][] buttons = {{"Add", NEW_FRIEND, "Add Bob"}, {"Remove", NEW_FRIEND, "Remove Bob"}, {"Ignore", "Wanderer", "Ignore Wanderer"},
				{"Unignore", "Wanderer", "Unignore"}};
		for (int i = 0; i < buttons.length; ++i) {
			int x = 8 + i % 2 * 106;
			int y = 130 + i / 2 * 26;
			Interfaces.component(cache, PANEL, 11 + 2 * i, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(4, x, y).shorts(5, 98, 22)
					.bytes(6, 0, 0, 0, 0).shorts(7, 0).ints(11, 0x5a4630).bytes(15).bytes(35, 1).text(buttons[i][0]).bytes(37)
					.text("<col=ff9040>" + buttons[i][1]).script(73, BUTTON_SCRIPTS[i]));
			Interfaces.component(cache, PANEL, 12 + 2 * i, Interfaces.text(plain, 0xffffff, buttons[i][2]).shorts(4, x, y).shorts(5, 98, 22)
					.bytes(6, 0, 0, 0, 0));
		}

		Interfaces.Script refresh = new Interfaces.Script();
		for (int row = 0; row < FRIEND_ROWS; ++row) {
			friendRow(refresh, row, PANEL << 16 | friendRow(row));
		}
		for (int row = 0; row < 2; ++row) {
			ignoreRow(refresh, row, PANEL << 16 | 9 + row);
		}
		cache.addFile(Interfaces.SCRIPTS, SCRIPT_REFRESH, 0, null, refresh.op(21).end(0, 0));
		int[] opcodes = {3605, 3606, 3607, 3608};
		for (int i = 0; i < opcodes.length; ++i) {
			Interfaces.Script button = new Interfaces.Script().string(buttons[i][1]).op(opcodes[i]);
			if (i > 0) {
				// the client changes its list at once; an added friend waits for the server
				button.op(40, SCRIPT_REFRESH);
			}
			cache.addFile(Interfaces.SCRIPTS, BUTTON_SCRIPTS[i], 0, null, button.op(21).end(0, 0));
		}
	}

	/** The component of a friend row: 4 to 7, then from LIST + 1 on. */
	static int friendRow(int row) {
		return row < 4 ? 4 + row : LIST + row - 3;
	}

	/** A left-aligned line of text in the panel. */
	static Interfaces.Component row(int font, int colour, int y) {
		return new Interfaces.Component().bytes(1).bytes(2, 4).shorts(7, 0).shorts(28, font).bytes(29).text("").bytes(31, 0, 1, 0)
				.bytes(32).ints(11, colour).shorts(4, 10, y).shorts(5, 200, 14).bytes(6, 0, 0, 0, 0);
	}

	/**
	 * Friend number row into the component: "name - World n", "name - Offline", or nothing
	 * past the end of the list (or while it is not loaded). Branch operands count from the
	 * instruction after the branch.
	 */
	static void friendRow(Interfaces.Script script, int row, int component) {
		script.op(0, row).op(3600).op(9, 2); // row < count: to the name
		script.string("").op(6, 14); // else empty, to the text
		script.op(0, row).op(3601).op(39); // the name (the previous name dropped)
		script.op(0, row).op(3602).op(0, 0).op(8, 5); // world 0: to offline
		script.string(" - World ").op(0, row).op(3602).op(4100).op(6, 1);
		script.string(" - Offline");
		script.op(37, 2);
		script.op(0, component).op(2112);
	}

	/** Ignore number row into the component: the name, or nothing past the end of the list. */
	static void ignoreRow(Interfaces.Script script, int row, int component) {
		script.op(0, row).op(3621).op(9, 2);
		script.string("").op(6, 3);
		script.op(0, row).op(3622).op(39);
		script.op(0, component).op(2112);
	}

	/** After the login (and the root interface): the lists, the panel and the first messages. */
	static void open(LoginService.Session session) throws IOException {
		session.send(IGNORES, -2, new Output().writeByte(0).writeString(IGNORED).writeString("").writeString("").toByteArray());
		Output friends = new Output();
		friend(friends, FRIEND_ONLINE, 1);
		friend(friends, FRIEND_OFFLINE, 0);
		for (String name : MORE_FRIENDS) {
			friend(friends, name, 0);
		}
		session.send(FRIENDS, -2, friends.toByteArray());
		session.send(Interfaces.OPEN_SUB, 7, new Output().writeInt(ROOT_LAYER).writeShort(PANEL).writeByte(1).toByteArray());
		session.send(GAME_MESSAGE, -1, new Output().writeString("Welcome to the stand-in. Type to chat, Enter sends.").toByteArray());
		session.send(PRIVATE_MESSAGE, -1, privateMessage(FRIEND_ONLINE, "hi! the panel on the right lists your friends."));
		session.send(PRIVATE_MESSAGE, -1, privateMessage(IGNORED, "you should not see this"));
		log(session, "ignore list " + IGNORED + ", friends " + FRIEND_ONLINE + " (world 1), " + FRIEND_OFFLINE + " and "
				+ String.join(", ", MORE_FRIENDS) + " (offline), panel " + PANEL + " opened, a game message and private messages from " + FRIEND_ONLINE + " and "
				+ IGNORED + " (ignored) sent");
	}

	/** One friend record, as the client's friend list reads it. */
	static void friend(Output out, String name, int world) {
		out.writeByte(0).writeString(name).writeString("").writeShort(world).writeByte(0).writeByte(0);
		if (world > 0) {
			out.writeInt(0).writeByte(0).writeInt(0);
		}
		out.writeInt(0);
	}

	static byte[] privateMessage(String sender, String text) {
		return new Output().writeString(sender).writeBytes(encode(text)).toByteArray();
	}

	/** The visitor's public chat, at times while it is there. */
	static void schedule(ScheduledExecutorService ticker, LoginService.Session session) {
		for (int i = 0; i < VISITOR_SAYS.length; ++i) {
			String text = VISITOR_SAYS[i];
			ticker.schedule(() -> visitorSays(session, text), VISITOR_SAYS_AT[i], TimeUnit.MILLISECONDS);
		}
	}

	static void visitorSays(LoginService.Session session, String text) {
		try {
			synchronized (session.out) {
				Visitors.Players list = Visitors.players(session);
				int slot = list.visitor;
				if (slot == 0 || !list.listed[slot]) {
					return;
				}
				list.visitorBits = new int[] {1, 1, 1, 1, 2, 0};
				list.visitorBlock = chatBlock(text);
				session.send(LoginService.PLAYER_INFO, -2, Visitors.playerInfo(session, null, new byte[0]));
				log(session, "player " + slot + " \"" + Visitors.NAME + "\" says \"" + text + "\"");
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Handles the client's social and chat packets; true for those. */
	static boolean handle(LoginService.Session session, int opcode, byte[] payload) throws IOException {
		switch (opcode) {
			case ADD_FRIEND:
				String name = string(payload);
				log(session, "add friend " + name);
				Output update = new Output();
				friend(update, name, 2);
				session.send(FRIENDS, -2, update.toByteArray());
				refresh(session);
				return true;
			case REMOVE_FRIEND:
				log(session, "remove friend " + string(payload));
				refresh(session);
				return true;
			case ADD_IGNORE:
				log(session, "add ignore " + string(payload));
				return true;
			case REMOVE_IGNORE:
				log(session, "remove ignore " + string(payload));
				return true;
			case PUBLIC_CHAT:
				String text = decode(payload, 2);
				log(session, "public chat \"" + text + "\" (colour " + payload[0] + ", effect " + payload[1] + "), echoed");
				synchronized (session.out) {
					session.send(LoginService.PLAYER_INFO, -2, Visitors.playerInfo(session, new int[] {1, 1, 1, 1, 2, 0}, chatBlock(text)));
				}
				return true;
			default:
				return false;
		}
	}

	static void refresh(LoginService.Session session) throws IOException {
		session.send(Interfaces.RUN_SCRIPT, -2, new Output().writeString("").writeInt(SCRIPT_REFRESH).toByteArray());
	}

	/** Update mask 16: public chat in plain colour and effect, rights 0, not automatic. */
	static byte[] chatBlock(String text) {
		byte[] coded = encode(text);
		return new Output().writeByte(16).writeByte(0).writeByte(128).writeByte(0).writeByte(128).writeByte(coded.length)
				.writeBytes(coded).toByteArray();
	}

	/** The text as the client's chat codec reads it: [length: smart] [the codes]. */
	static byte[] encode(String text) {
		byte[] plain = new byte[text.length()];
		for (int i = 0; i < plain.length; ++i) {
			plain[i] = Output.toCp1252(text.charAt(i));
		}
		ByteArrayOutputStream codes = new ByteArrayOutputStream();
		int pending = 0;
		int count = 0;
		for (byte b : plain) {
			int symbol = b & 255;
			for (int bit = LENGTHS[symbol] - 1; bit >= 0; --bit) {
				pending = pending << 1 | CODES[symbol] >>> bit & 1;
				if (++count == 8) {
					codes.write(pending);
					pending = 0;
					count = 0;
				}
			}
		}
		if (count > 0) {
			codes.write(pending << 8 - count);
		}
		return new Output().writeSmart(plain.length).writeBytes(codes.toByteArray()).toByteArray();
	}

	/** Reads [length: smart] [the codes] from the offset. */
	static String decode(byte[] data, int offset) {
		int length = data[offset] & 255;
		if (length >= 128) {
			length = ((length << 8) | data[offset + 1] & 255) - 32768;
			offset += 2;
		} else {
			offset += 1;
		}
		StringBuilder text = new StringBuilder();
		int bits = offset << 3;
		int code = 0;
		int size = 0;
		while (text.length() < length && bits < data.length << 3) {
			code = code << 1 | data[bits >> 3] >> 7 - (bits & 7) & 1;
			++bits;
			++size;
			for (int symbol = 0; symbol < 256; ++symbol) {
				if (LENGTHS[symbol] == size && CODES[symbol] == code) {
					text.append(symbol >= 128 && symbol < 160 && Output.CP1252_HIGH[symbol - 128] != 0 ? Output.CP1252_HIGH[symbol - 128]
							: (char) symbol);
					code = 0;
					size = 0;
					break;
				}
			}
		}
		return text.toString();
	}

	/** The name of a name packet: the string after the size byte. */
	static String string(byte[] payload) {
		int end = 0;
		while (end < payload.length && payload[end] != 0) {
			++end;
		}
		return new String(payload, 0, end, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	static void log(LoginService.Session session, String what) {
		System.out.println(session.peer + ": " + what);
	}
}
