// Part of the stand-in for the game's server (see GameServer): a clan channel the client can join,
// kick a member from and leave, with a small panel that shows it.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The cache holds the clan panel (archive 3 group GROUP, opened in component PARENT_INDEX of the
 * root interface, a layer over the canvas; scripts 180 to 183 in archive 12): the channel row
 * ("name - kick rank k, your rank r" or "Not in a channel", script opcodes 3611, 3612, 3616,
 * 3618), four member rows ("name - World w, rank r", 3612 to 3615) and the buttons Join (3619
 * "Stand-in"), Kick (3617 "Wanderer", the visiting player of Visitors) and Leave (3620).
 *
 * <p>The client's join ([size: byte] [name: string]) is answered with CHANNEL: [owner: string]
 * [name: string] [kick rank: byte] [own rank: byte], then per member [name: string] [world:
 * ushort] [rank: byte] (Dave, the owner, on the next world; the player; Wanderer), and one
 * MESSAGE from the owner ([channel: string] [sender: string] [text: smart length, then the
 * codes]); a kick ([size: byte] [name: string]) with the channel without that member; a leave
 * ([byte]) with an empty CHANNEL. After each channel the panel is drawn again (RUN_SCRIPT of its
 * script). Each packet is logged.
 */
final class Clan {

	static final int GROUP = 18;
	static final int PARENT_INDEX = 10;
	static final int SCRIPT_REFRESH = 180;
	static final int[] BUTTON_SCRIPTS = {181, 182, 183};

	/** Server packets: opcode and size as the client's packet table has them. */
	static final int CHANNEL = 62; // -2
	static final int MESSAGE = 47; // -1
	/** The client's packets. */
	static final int JOIN = 78;
	static final int KICK = 38;
	static final int LEAVE = 73;

	static final String CHANNEL_NAME = "Stand-in";
	static final String OWNER = "Dave";
	static final int KICK_RANK = 3;
	static final int OWN_RANK = 4;

	/** The world id (the server's world setting); the owner is on the next one. */
	static int world = 1;
	/** Per session, the channel joined: its name, then the members ({name, world, rank}). */
	static final Map<LoginService.Session, List<Object[]>> channels = new WeakHashMap<>();

	static void addTo(Cache cache) {
		int bold = Math.max(0, cache.groupId(TitleArt.SPRITES, "b12_full"));
		int plain = Math.max(0, cache.groupId(TitleArt.SPRITES, "p12_full"));
		Interfaces.component(cache, Interfaces.ROOT, PARENT_INDEX, Interfaces.layer().shorts(4, 0, 0).shorts(5, 0, 0).bytes(6, 0, 0, 1, 1));
		// the panel, 208 by 160, in the upper right of the view
		Interfaces.component(cache, GROUP, 0, Interfaces.layer().shorts(4, 300, 8).shorts(5, 208, 160).bytes(6, 0, 0, 0, 0)
				.script(50, SCRIPT_REFRESH));
		Interfaces.component(cache, GROUP, 1, Interfaces.fill(0x2e2820).bytes(15));
		Interfaces.component(cache, GROUP, 2, Interfaces.fill(0x8c7a5a));
		Interfaces.component(cache, GROUP, 3, Interfaces.text(bold, 0xffb83f, "Clan channel").shorts(4, 0, 4).shorts(5, 0, 16)
				.bytes(6, 0, 0, 1, 0));
		for (int row = 0; row < 5; ++row) {
			Interfaces.component(cache, GROUP, 4 + row, Social.row(plain, row == 0 ? 0xffb83f : 0xffffff, 22 + row * 16));
		}
		String[][] buttons = {{"Join", CHANNEL_NAME}, {"Kick", Visitors.NAME}, {"Leave", CHANNEL_NAME}};
		int[] opcodes = {3619, 3617, 3620};
		Interfaces.Script refresh = new Interfaces.Script();
		channelRow(refresh, GROUP << 16 | 4);
		for (int row = 0; row < 4; ++row) {
			memberRow(refresh, row, GROUP << 16 | 5 + row);
		}
		cache.addFile(Interfaces.SCRIPTS, SCRIPT_REFRESH, 0, null, refresh.op(21).end(0, 0));
		for (int i = 0; i < buttons.length; ++i) {
			int x = 6 + i * 68;
			Interfaces.component(cache, GROUP, 9 + 2 * i, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(4, x, 130).shorts(5, 60, 22)
					.bytes(6, 0, 0, 0, 0).shorts(7, 0).ints(11, 0x5a4630).bytes(15).bytes(35, 1).text(buttons[i][0]).bytes(37)
					.text("<col=ff9040>" + buttons[i][1]).script(73, BUTTON_SCRIPTS[i]));
			Interfaces.component(cache, GROUP, 10 + 2 * i, Interfaces.text(plain, 0xffffff, buttons[i][0]).shorts(4, x, 130)
					.shorts(5, 60, 22).bytes(6, 0, 0, 0, 0));
			Interfaces.Script button = i == 2 ? new Interfaces.Script() : new Interfaces.Script().string(buttons[i][1]);
			cache.addFile(Interfaces.SCRIPTS, BUTTON_SCRIPTS[i], 0, null, button.op(opcodes[i]).op(21).end(0, 0));
		}
	}

	/** "name - kick rank k, your rank r", or "Not in a channel" while there is none. */
	static void channelRow(Interfaces.Script script, int component) {
		script.op(0, 0).op(3612).op(9, 2); // 0 < member count: to the channel
		script.string("Not in a channel").op(6, 8);
		script.op(3611).string(" - kick rank ").op(3616).op(4100).string(", your rank ").op(3618).op(4100).op(37, 3);
		script.op(0, component).op(2112);
	}

	/** Member number row: "name - World w, rank r", or nothing past the end of the channel. */
	static void memberRow(Interfaces.Script script, int row, int component) {
		script.op(0, row).op(3612).op(9, 2);
		script.string("").op(6, 11);
		script.op(0, row).op(3613).string(" - World ").op(0, row).op(3614).op(4100);
		script.string(", rank ").op(0, row).op(3615).op(4100).op(37, 3);
		script.op(0, component).op(2112);
	}

	/** After the login: the panel opened. */
	static void open(LoginService.Session session) throws IOException {
		session.send(Interfaces.OPEN_SUB, 7,
				new Output().writeInt(Interfaces.ROOT << 16 | PARENT_INDEX).writeShort(GROUP).writeByte(1).toByteArray());
	}

	/** Handles the client's join, kick and leave; true for those. */
	static boolean handle(LoginService.Session session, int opcode, byte[] payload) throws IOException {
		List<Object[]> channel = channels.get(session);
		if (opcode == JOIN) {
			channel = new ArrayList<>();
			channel.add(new Object[] {Social.string(payload)});
			channel.add(new Object[] {OWNER, world + 1, 7});
			channel.add(new Object[] {session.username, world, OWN_RANK});
			channel.add(new Object[] {Visitors.NAME, world, 0});
			channels.put(session, channel);
			Social.log(session, "join " + Social.string(payload) + ": channel of " + OWNER + ", " + session.username + " and "
					+ Visitors.NAME + " sent, and a message from " + OWNER);
		} else if (opcode == KICK) {
			String name = Social.string(payload);
			boolean kicked = channel != null && channel.removeIf(member -> name.equalsIgnoreCase((String) member[0]));
			Social.log(session, "kick " + name + (kicked ? ": channel without " + name + " sent" : ": not in the channel"));
		} else if (opcode == LEAVE) {
			channels.remove(session);
			channel = null;
			Social.log(session, "leave: empty channel sent");
		} else {
			return false;
		}
		Output out = new Output();
		if (channel != null) {
			out.writeString(OWNER).writeString((String) channel.get(0)[0]).writeByte(KICK_RANK).writeByte(OWN_RANK);
			for (Object[] member : channel.subList(1, channel.size())) {
				out.writeString((String) member[0]).writeShort((Integer) member[1]).writeByte((Integer) member[2]);
			}
		}
		session.send(CHANNEL, -2, out.toByteArray());
		if (opcode == JOIN) {
			session.send(MESSAGE, -1, new Output().writeString((String) channel.get(0)[0]).writeBytes(Social.privateMessage(OWNER,
					"welcome to the channel!")).toByteArray());
		}
		session.send(Interfaces.RUN_SCRIPT, -2, new Output().writeString("").writeInt(SCRIPT_REFRESH).toByteArray());
		return true;
	}
}
