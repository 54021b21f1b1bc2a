// Part of the stand-in for the game's server (see GameServer): the account's side of a session.
// A reflection check, a skill, an exchange offer and a trade history sent after the login, a
// panel (interface and scripts in the cache) that shows them with the client's preferences, and
// the log of what the client reports back: the reflection reply, its mouse moves and its timing.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/**
 * Server packets (opcode and size as the client's packet table has them):
 *
 * <pre>
 * REFLECTION_CHECK (-2): [count: byte] [id: int], per entry [kind: byte] and: kinds 0 (read an
 *   int field), 1 (write one: then [value: int]) and 2 (its modifiers) [class] [field]; kinds 3
 *   (call a static method) and 4 (its modifiers) [class] [method] [parameter count: byte]
 *   [parameter types] [return type] and, for 3, per parameter [length: int] [serialized object]
 * SKILL (6): [skill: byte] [experience: int] [current level: byte]
 * EXCHANGE_OFFER (20): [slot: byte] [state: byte] [item: ushort] [price, total, done, spent: ints]
 * TRADE_HISTORY (-2): [count: byte], per trade [selling: byte] [item: ushort] [name] [other name]
 *   [world: ushort] [time: long, ms since 1970] [price: int] [quantity: int]
 * RUN_ENERGY (1): [percent: byte]; WEIGHT (2): [kg: short]
 * </pre>
 *
 * Client packets: REFLECTION_REPLY (-2): [id: int], per entry a status byte (negative: the
 * lookup or the call failed) and its value (kind 0 and 2 and 4 an int after status 0; kind 3 the
 * result's type, 0 null, 1 a number as a long, 2 a string, 4 another object), then the CRC-32 of
 * all that as an int; MOUSE_MOVES (-1): [count: byte], per move [ms since the previous: ushort]
 * [x: short] [y: short]; TIMING (14): login and region loading time in hundredths of a second,
 * a third timing, the region loads so far, a mode, the reports made, flags (ushorts).
 *
 * The panel, interface group GROUP, is opened over the lower part of the view (the chat is
 * under it) in a component of its own that this adds to the root interface (PARENT, a layer
 * over the canvas): its lines are written by scripts (archive 12): PREFERENCES reads the
 * preferences (opcodes 3111, 3142, 3144, 3147), OFFER slot 2 of the exchange (3903-3913),
 * HISTORY the trade history (3919-3926, sorted by time with 3914); SHOW runs the three, and
 * asks the client to open a link in its page (3113: the host holds none). The skill line is a
 * component of the older kind whose text takes values from its own value scripts (current and
 * real level, experience, the experience of the next level from the client's table), and so is
 * the line with the run energy and the weight. The button
 * toggles "hide username" (3142, 3141, which saves the preferences) and shows the line again.
 * CHAT writes the last line from the chat history (4300, 4301: the count of game messages and
 * the latest) when the panel opens and, by the chat trigger (62), whenever a message comes; the
 * step five seconds later sends a game message.
 *
 * A modal (NOTICE, opened as type 0 in a root component of its own, a box over the view: the
 * interfaces under the box take no mouse input) has a Close button whose option script (CLOSE)
 * runs 3103: the client closes its modals and sends CLOSE_MODAL (0), which is logged.
 */
final class Account {

	static final int REFLECTION_CHECK = 27;
	static final int SKILL = 22;
	static final int EXCHANGE_OFFER = 55;
	static final int TRADE_HISTORY = 32;
	static final int RUN_ENERGY = 16;
	static final int WEIGHT = 46;
	/** The settings string the client keeps as its link label and page cookie. */
	static final int SETTINGS = 3;
	static final String SETTINGS_LABEL = "stand-in";
	static final int REFLECTION_REPLY = 25;
	static final int MOUSE_MOVES = 54;
	static final int TIMING = 2;
	static final int CLOSE_MODAL = 20;

	static final int GROUP = 20;
	/** A third component of the root interface, a layer over the canvas like its component 0. */
	static final int PARENT_INDEX = 2;
	static final int PARENT = Interfaces.ROOT << 16 | PARENT_INDEX;
	static final int LINE_PREFERENCES = GROUP << 16 | 4;
	static final int LINE_SKILL = GROUP << 16 | 5;
	static final int LINE_OFFER = GROUP << 16 | 6;
	static final int LINE_HISTORY = GROUP << 16 | 7;
	static final int LINE_TRADE = GROUP << 16 | 8;
	static final int LINE_CHAT = GROUP << 16 | 12;
	static final int SCRIPT_PREFERENCES = 20;
	static final int SCRIPT_OFFER = 21;
	static final int SCRIPT_HISTORY = 22;
	static final int SCRIPT_SHOW = 23;
	static final int SCRIPT_TOGGLE = 24;
	static final int SCRIPT_CHAT = 25;
	static final int NOTICE = 21;
	static final int NOTICE_PARENT = Interfaces.ROOT << 16 | 13;
	static final int SCRIPT_CLOSE = 26;

	/** The skill shown, and its experience at the start and a few seconds later. */
	static final int SHOWN_SKILL = 3;
	static final int[] EXPERIENCE = {1000, 1200};
	static final int OFFER_SLOT = 2;

	/** The reflection check: its id and, per entry, the kind (for reading the reply). */
	static final int CHECK_ID = 0x5eed;
	static final int[] CHECK_KINDS = {0, 1, 2, 3, 4, 3, 0};

	private Account() {
	}

	static void addTo(Cache cache) {
		int bold = Math.max(0, cache.groupId(TitleArt.SPRITES, "b12_full"));
		int plain = Math.max(0, cache.groupId(TitleArt.SPRITES, "p11_full"));
		Interfaces.component(cache, Interfaces.ROOT, PARENT_INDEX, Interfaces.layer().shorts(4, 0, 0).shorts(5, 0, 0).bytes(6, 0, 0, 1, 1));
		component(cache, 0, Interfaces.layer().shorts(4, 8, 182).shorts(5, 504, 150).bytes(6, 0, 0, 0, 0));
		component(cache, 1, Interfaces.fill(0x201a14).bytes(15));
		component(cache, 2, Interfaces.fill(0x8c7a5a));
		component(cache, 3, line(bold, 0xffb83f, "Account (stand-in)", 4));
		component(cache, 4, line(plain, 0xffffff, "Preferences: -", 22));
		// the skill line: current and real level, experience, the experience of the next level
		Interfaces.Component skill = older(plain, 0x80ff80, "Skill " + SHOWN_SKILL + ": level %1/%2, %3 xp, next level at %4 xp", 38,
				new int[][] {{1, SHOWN_SKILL, 0}, {2, SHOWN_SKILL, 0}, {3, SHOWN_SKILL, 0}, {6, SHOWN_SKILL, 0}});
		component(cache, 5, skill);
		component(cache, 11, older(plain, 0xffff80, "Run energy %1%, weight %2 kg", 102, new int[][] {{11, 0}, {12, 0}}));
		component(cache, 6, line(plain, 0xc0c0ff, "Exchange: -", 54));
		component(cache, 7, line(plain, 0xffc0c0, "History: -", 70));
		component(cache, 8, line(plain, 0xffc0c0, "", 86));
		// the chat line, written when it opens and by the chat trigger (62) when a message comes
		component(cache, 12, line(plain, 0xc0ffff, "", 118).script(50, SCRIPT_CHAT).script(62, SCRIPT_CHAT));
		component(cache, 9, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(4, 372, 100).shorts(5, 124, 26)
				.bytes(6, 0, 0, 0, 0).shorts(7, 0).ints(11, 0x5a4630).bytes(15).bytes(35, 1).text("Toggle").bytes(37)
				.text("<col=ff9040>Hide username").ints(40, 1 << 1).script(73, SCRIPT_TOGGLE));
		component(cache, 10, new Interfaces.Component().bytes(1).bytes(2, 4).shorts(4, 372, 100).shorts(5, 124, 26)
				.bytes(6, 0, 0, 0, 0).shorts(7, 0).shorts(28, bold).bytes(29).text("Hide username").bytes(31, 1, 1, 0).bytes(32)
				.ints(11, 0xffffff));

		Interfaces.component(cache, Interfaces.ROOT, NOTICE_PARENT & 65535, Interfaces.layer().shorts(4, 300, 60).shorts(5, 208, 64).bytes(6, 0, 0, 0, 0));
		Interfaces.component(cache, NOTICE, 0, Interfaces.layer().shorts(4, 0, 0).shorts(5, 0, 0).bytes(6, 0, 0, 1, 1));
		Interfaces.component(cache, NOTICE, 1, Interfaces.fill(0x201a14).bytes(15));
		Interfaces.component(cache, NOTICE, 2, Interfaces.fill(0x8c7a5a));
		Interfaces.component(cache, NOTICE, 3, line(bold, 0xffb83f, "Notice (stand-in modal)", 6));
		Interfaces.component(cache, NOTICE, 4, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(4, 70, 32).shorts(5, 80, 24)
				.bytes(6, 0, 0, 0, 0).shorts(7, 0).ints(11, 0x5a4630).bytes(15).bytes(35, 1).text("Close").bytes(37).text("")
				.ints(40, 0).script(73, SCRIPT_CLOSE));
		Interfaces.component(cache, NOTICE, 5, Interfaces.text(bold, 0xffffff, "Close").shorts(4, 70, 32).shorts(5, 80, 24).bytes(6, 0, 0, 0, 0));
		script(cache, SCRIPT_CLOSE, new Interfaces.Script().op(3103).op(21));
		Interfaces.Script preferences = new Interfaces.Script().string("Preferences: hide username ").op(3142).op(4100)
				.string(", remember username ").op(3144).op(4100).string(", title music ").op(3147).op(4100)
				.string(", flag one ").op(3111).op(4100).op(37, 4);
		script(cache, SCRIPT_PREFERENCES, preferences.op(0, LINE_PREFERENCES).op(2112).op(21));
		Interfaces.Script offer = new Interfaces.Script().string("Exchange slot " + OFFER_SLOT + ": selling ");
		offer.op(0, OFFER_SLOT).op(3903).op(4100).string(", item ").op(0, OFFER_SLOT).op(3904).op(4100);
		offer.string(", ").op(0, OFFER_SLOT).op(3907).op(4100).string(" of ").op(0, OFFER_SLOT).op(3906).op(4100);
		offer.string(" at ").op(0, OFFER_SLOT).op(3905).op(4100).string(", spent ").op(0, OFFER_SLOT).op(3908).op(4100);
		offer.string(", in progress ").op(0, OFFER_SLOT).op(3911).op(4100).op(37, 7);
		script(cache, SCRIPT_OFFER, offer.op(0, LINE_OFFER).op(2112).op(21));
		Interfaces.Script history = new Interfaces.Script().op(0, 0).op(3914);
		history.string("History: ").op(3919).op(4100).string(" trades; earliest: ").op(0, 0).op(3921).string(" from ");
		history.op(0, 0).op(3922).string(", world ").op(0, 0).op(3920).op(4100).op(37, 6).op(0, LINE_HISTORY).op(2112);
		history.string("  item ").op(0, 0).op(3926).op(4100).string(" x").op(0, 0).op(3924).op(4100);
		history.string(" at ").op(0, 0).op(3925).op(4100).string(", ").op(0, 0).op(3923).string(" ago").op(37, 6);
		script(cache, SCRIPT_HISTORY, history.op(0, LINE_TRADE).op(2112).op(21));
		Interfaces.Script show = new Interfaces.Script().op(40, SCRIPT_PREFERENCES).op(40, SCRIPT_OFFER);
		show.string("http://127.0.0.1/").op(0, 0).op(3113);
		script(cache, SCRIPT_SHOW, show.op(40, SCRIPT_HISTORY).op(21));
		Interfaces.Script toggle = new Interfaces.Script().op(0, 1).op(3142).op(4001).op(3141).op(40, SCRIPT_PREFERENCES);
		script(cache, SCRIPT_TOGGLE, toggle.op(21));
		// the count of game messages (type 0) and the text of the newest (4300 pushes id, type, name, sender, text)
		Interfaces.Script chat = new Interfaces.Script().string("Game messages: ").op(0, 0).op(4301).op(4100).string(", the latest: ");
		chat.op(0, 0).op(0, 0).op(4300).op(38).op(38).op(36, 0).op(39).op(39).op(35, 0).op(37, 3);
		cache.addFile(Interfaces.SCRIPTS, SCRIPT_CHAT, 0, null, chat.op(0, LINE_CHAT).op(2112).op(21).end(0, 1));
	}

	/** A line of the older kind (no opcode 1) whose %1 to %5 are the values of its value scripts (41). */
	static Interfaces.Component older(int font, int colour, String text, int y, int[][] scripts) {
		Interfaces.Component line = new Interfaces.Component().bytes(2, 4).shorts(4, 6, y).shorts(5, 360, 16).shorts(7, 0)
				.shorts(28, font).bytes(29).text(text).bytes(31, 0, 1, 0).bytes(32).ints(11, colour);
		line.bytes(41, scripts.length);
		for (int[] script : scripts) {
			line.out.writeShort(script.length);
			for (int word : script) {
				line.out.writeInt(word);
			}
		}
		return line;
	}

	static Interfaces.Component line(int font, int colour, String text, int y) {
		return new Interfaces.Component().bytes(1).bytes(2, 4).shorts(4, 6, y).shorts(5, 500, 16).bytes(6, 0, 0, 0, 0).shorts(7, 0)
				.shorts(28, font).bytes(29).text(text).bytes(31, 0, 1, 0).bytes(32).ints(11, colour);
	}

	static void component(Cache cache, int index, Interfaces.Component component) {
		Interfaces.component(cache, GROUP, index, component);
	}

	static void script(Cache cache, int id, Interfaces.Script script) {
		cache.addFile(Interfaces.SCRIPTS, id, 0, null, script.end(0, 0));
	}

	/**
	 * A second after the login the packets above and the panel; five seconds later more
	 * experience and less run energy.
	 */
	static void schedule(ScheduledExecutorService ticker, LoginService.Session session) {
		ticker.schedule(() -> send(session, () -> start(session)), 1000, TimeUnit.MILLISECONDS);
		ticker.schedule(() -> send(session, () -> {
			skill(session, EXPERIENCE[1]);
			session.send(RUN_ENERGY, 1, new byte[] {87});
			session.send(Social.GAME_MESSAGE, -1, new Output().writeString("Skill " + SHOWN_SKILL + " is at " + EXPERIENCE[1] + " xp now.").toByteArray());
		}), 6000, TimeUnit.MILLISECONDS);
	}

	interface Step {
		void run() throws IOException;
	}

	static void send(LoginService.Session session, Step step) {
		try {
			step.run();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void start(LoginService.Session session) throws IOException {
		session.send(REFLECTION_CHECK, -2, reflectionCheck());
		System.out.println(session.peer + ": reflection check " + Integer.toHexString(CHECK_ID) + " sent (" + CHECK_KINDS.length
				+ " lookups in unnamed.client, unnamed.ElementType and a missing class)");
		skill(session, EXPERIENCE[0]);
		session.send(RUN_ENERGY, 1, new byte[] {100});
		session.send(WEIGHT, 2, new Output().writeShort(-3).toByteArray());
		session.send(SETTINGS, -1, new Output().writeString(SETTINGS_LABEL).toByteArray());
		session.send(EXCHANGE_OFFER, 20, new Output().writeByte(OFFER_SLOT).writeByte(8 | 2).writeShort(0).writeInt(1500)
				.writeInt(3).writeInt(2).writeInt(3000).toByteArray());
		long now = System.currentTimeMillis();
		Output history = new Output().writeByte(2);
		trade(history, 0, 0, "Trader", "you", 302, now - 90_000L, 25, 4);
		trade(history, 1, 0, "Seller", "you", 301, now - 3_725_000L, 20, 6);
		session.send(TRADE_HISTORY, -2, history.toByteArray());
		System.out.println(session.peer + ": skill " + SHOWN_SKILL + ", run energy 100, weight -3, exchange slot " + OFFER_SLOT
				+ " and 2 trades sent");
		session.send(Interfaces.OPEN_SUB, 7, new Output().writeInt(PARENT).writeShort(GROUP).writeByte(1).toByteArray());
		session.send(Interfaces.RUN_SCRIPT, -2, new Output().writeString("").writeInt(SCRIPT_SHOW).toByteArray());
		session.send(Interfaces.OPEN_SUB, 7, new Output().writeInt(NOTICE_PARENT).writeShort(NOTICE).writeByte(0).toByteArray());
	}

	static void skill(LoginService.Session session, int experience) throws IOException {
		session.send(SKILL, 6, new Output().writeByte(SHOWN_SKILL).writeInt(experience).writeByte(7).toByteArray());
		System.out.println(session.peer + ": skill " + SHOWN_SKILL + " at " + experience + " xp");
	}

	static void trade(Output out, int selling, int item, String name, String other, int world, long time, int price, int quantity) {
		out.writeByte(selling).writeShort(item).writeString(name).writeString(other).writeShort(world);
		out.writeInt((int) (time >> 32)).writeInt((int) time).writeInt(price).writeInt(quantity);
	}

	/** Reads loadingStep, writes readIdleCycles, asks for modifiers and calls two methods. */
	static byte[] reflectionCheck() throws IOException {
		ByteArrayOutputStream serialized = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(serialized)) {
			out.writeObject(0L);
		}
		byte[] argument = serialized.toByteArray();
		Output out = new Output().writeByte(CHECK_KINDS.length).writeInt(CHECK_ID);
		out.writeByte(0).writeString("unnamed.client").writeString("loadingStep");
		out.writeByte(1).writeString("unnamed.client").writeString("readIdleCycles").writeInt(0);
		out.writeByte(2).writeString("unnamed.client").writeString("WIDTH");
		out.writeByte(3).writeString("unnamed.client").writeString("mouseX").writeByte(0).writeString("I");
		out.writeByte(4).writeString("unnamed.client").writeString("mouseX").writeByte(0).writeString("I");
		out.writeByte(3).writeString("unnamed.ElementType").writeString("formatHttpDate").writeByte(1).writeString("J")
				.writeString("java.lang.String").writeInt(argument.length).writeBytes(argument);
		out.writeByte(0).writeString("unnamed.NoSuchClass").writeString("x");
		return out.toByteArray();
	}

	/** Logs the client's reports; true for those packets. */
	static boolean handle(String peer, int opcode, byte[] payload) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
		if (opcode == REFLECTION_REPLY) {
			StringBuilder text = new StringBuilder("reflection reply to " + Integer.toHexString(in.readInt()) + ":");
			for (int kind : CHECK_KINDS) {
				int status = in.readByte();
				text.append(' ');
				if (status < 0) {
					text.append("error ").append(status);
				} else if (kind == 0 || kind == 2 || kind == 4) {
					text.append(kind == 0 ? "value " : "modifiers ").append(in.readInt());
				} else if (kind == 1) {
					text.append("written");
				} else if (status == 1) {
					text.append("returned ").append(in.readLong());
				} else if (status == 2) {
					text.append("returned \"").append(LoginService.readString(in)).append('"');
				} else {
					text.append("returned ").append(status == 0 ? "null" : "an object");
				}
				text.append(';');
			}
			CRC32 crc = new CRC32();
			crc.update(payload, 0, payload.length - 4);
			text.append(in.readInt() == (int) crc.getValue() ? " checksum right" : " checksum WRONG");
			System.out.println(peer + ": " + text);
		} else if (opcode == MOUSE_MOVES) {
			int count = in.readUnsignedByte();
			int millis = 0;
			int x = 0;
			int y = 0;
			for (int i = 0; i < count; ++i) {
				millis += in.readUnsignedShort();
				x = in.readShort();
				y = in.readShort();
			}
			System.out.println(peer + ": mouse moves: " + count + " over " + millis + " ms, the last to (" + x + ", " + y + ")");
		} else if (opcode == CLOSE_MODAL) {
			// the client closed its modals, the world map's too
			WorldMap.open.removeIf(session -> session.peer.equals(peer));
			System.out.println(peer + ": close modal: the client closed its modal interfaces");
		} else if (opcode == TIMING) {
			int[] values = new int[7];
			for (int i = 0; i < values.length; ++i) {
				values[i] = in.readUnsignedShort();
			}
			System.out.println(peer + ": timing report: login " + values[0] * 10 + " ms, region loading " + values[1] * 10
					+ " ms, third timing " + values[2] * 10 + " ms, region loads " + values[3] + ", mode " + values[4] + ", reports "
					+ values[5] + ", flags " + values[6]);
		} else {
			return false;
		}
		return true;
	}
}
