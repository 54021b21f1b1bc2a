package unnamed;

import java.awt.event.KeyEvent;

/**
 * The social lists and the chat of a session. The server's packets fill the friend list
 * (FriendList.readUpdate) and the ignore list (IgnoreList.readLinkedEntries) of
 * WorldMapArea.sharedManager, whose load state is 1 once the ignore list is in and 2 once the
 * friend list is; private, clan (with the channel's name) and game messages are stored by type
 * (ChannelRegistry.insertEntry), a private or clan message from an ignored name is dropped. The clan channel packet sets
 * PacketBuffer.pool (Pool.read; empty: no channel) and the players in view look up their clan
 * status again (GameCaches.refreshEntries). Public chat comes inside the player update
 * (RegionBase.applyUpdates). The chat text codec (Compression.cipher) is made from the code
 * table in the cache: archive 10, the group named TABLE_NAME, one bit length per byte value.
 * The chat box under the view shows the latest stored messages and the line being typed; Enter
 * sends it as public chat.
 */
final class SocialSession {

	/**
	 * To the end: friend records as FriendList.readUpdate reads them ([renamed: byte] [name:
	 * string] [previous name: string] [world: ushort] [rank: byte] [flags: byte], for world &gt; 0
	 * [int] [byte] [int], then [int]).
	 */
	static final Node2 PACKET_FRIENDS = Node2.LAYER_43;
	/** To the end: ignore records ([flags: byte] [name: string] [previous name: string] [string]). */
	static final Node2 PACKET_IGNORES = Node2.LAYER_44;
	/** [sender: string] [text: smart length, then the coded bytes]. */
	static final Node2 PACKET_PRIVATE_MESSAGE = Node2.LAYER_54;
	/** [channel: string] [sender: string] [text: smart length, then the coded bytes]. */
	static final Node2 PACKET_CLAN_MESSAGE = Node2.LAYER_47;
	/** Empty when the channel is left (or the player kicked), else a channel as Pool.read reads it. */
	static final Node2 PACKET_CLAN_CHANNEL = Node2.LAYER_62;
	/** [text: string]: a game message. */
	static final Node2 PACKET_GAME_MESSAGE = Node2.LAYER_66;
	/** [size: byte] [colour: byte] [effect: byte] [text: smart length, then the coded bytes]. */
	static final SpriteType PACKET_PUBLIC_CHAT = SpriteType.INDEX_96;

	static final int TABLE_ARCHIVE = 10;
	static final String TABLE_NAME = "huffman";
	/** The stored message types this box shows. */
	static final int TYPE_GAME = 0;
	static final int TYPE_PRIVATE = 3;
	static final int TYPE_CLAN = 9;
	static final int MAX_LENGTH = 80;
	static final int LINE_HEIGHT = 14;

	/** The line being typed. */
	static String input = "";

	/** At the start of a session: the chat text codec, once the cache has its table. */
	static void start() {
		input = "";
		// The codec is made only once. While the table is missing, every start tries again.
		if (Compression.cipher == null) {
			Archive binary = ClientScriptUtil.sceneStream;
			byte[] table = binary == null ? null : binary.getFileData(TABLE_NAME, "", (short) 0);
			if (table != null) {
				Compression.cipher = new StringCompressor(table);
			} else {
				System.out.println("chat: no code table in archive " + TABLE_ARCHIVE);
			}
		}
	}

	/** Handles the social and message packets; false for any other packet. */
	static boolean handle(Node2 packet, InputBuffer in, int length) {
		MapManager social = WorldMapArea.sharedManager;
		if (packet == PACKET_FRIENDS) {
			social.friendList.readUpdate(in, length, (byte) -1);
			// State 2 is set whether or not the ignore list has arrived.
			social.loadState = 2 * -1590196799;
			// players, messages and clan members look up their friend status again
			ExchangeOffer.processPendingUpdates(0);
		} else if (packet == PACKET_IGNORES) {
			social.ignoreList.readLinkedEntries(in, length, (byte) 32);
			// Only state 0 is raised to 1, so ignores arriving after the friends never lower the
			// state from 2.
			if (social.loadState * 1477282369 == 0) {
				social.loadState = -1590196799;
			}
			// stored messages and clan members look up their ignore status again
			OrderComparator.markDirty((byte) 0);
		} else if (packet == PACKET_PRIVATE_MESSAGE || packet == PACKET_CLAN_MESSAGE) {
			// The channel name comes before the sender, so it must be read first.
			String channel = packet == PACKET_CLAN_MESSAGE ? in.readString(0) : null;
			String sender = in.readString(0);
			// The text is escaped before it is stored, because the shown line adds its own col
			// tags around it.
			String text = StringDecoder.escape(TextUtil.toSentenceCase(LocDefinition.readString(in, 0), 0));
			// A message from an ignored name is not stored at all, so it cannot be shown later
			// either.
			if (!social.isIgnored(new HashedName(sender, Language.current), 0)) {
				ChannelRegistry.insertEntry(channel == null ? TYPE_PRIVATE : TYPE_CLAN, sender, text, channel);
			}
		} else if (packet == PACKET_CLAN_CHANNEL) {
			// An empty packet means no channel.
			PacketBuffer.pool = length == 0 ? null : Pool.read(in, length);
			client.clanMemberManagerChanged(-1);
			GameCaches.refreshEntries((byte) 0);
		} else if (packet == PACKET_GAME_MESSAGE) {
			SlotEntity.sendMessage(TYPE_GAME, "", in.readString(0), 0);
		} else {
			return false;
		}
		return true;
	}

	/** The session cycle's typing (game state 30): the cycle's keys go to the input line, Enter sends it. */
	static void cycle() {
		if (client.gameState * 244995961 != 30) {
			return;
		}
		for (int key = 0; key < client.pendingCount * -460406997; ++key) {
			if (client.pendingIds[key] == KeyboardState.keyCode(KeyEvent.VK_ENTER)) {
				// Enter always clears the line, and only text that is not blank after trimming is
				// sent.
				if (!input.trim().isEmpty()) {
					sendPublicChat(input.trim());
				}
				input = "";
			} else {
				input = client.typed(input, MAX_LENGTH, client.pendingIds[key], (char) client.pendingArgs[key]);
			}
		}
	}

	/** Queues the text as public chat, in plain colour and effect. */
	static void sendPublicChat(String text) {
		if (Compression.cipher == null) {
			System.out.println("chat: no code table, not sent");
			return;
		}
		OutgoingPacket packet = OutgoingPacket.obtain(PACKET_PUBLIC_CHAT, client.connection.cipher);
		ByteBuffer buffer = packet.buffer;
		int start = buffer.offset * -271438207;
		// This byte is the size placeholder, and the two zeros after it are the plain colour and
		// effect.
		buffer.writeByte(0, 0);
		buffer.writeByte(0, 0);
		buffer.writeByte(0, 0);
		TextureLoader.writeCompressedString(buffer, text, (byte) 0);
		// The size counts the bytes after it: 10 bytes of coded text give 12.
		buffer.array[start] = (byte) (buffer.offset * -271438207 - start - 1);
		client.connection.enqueue(packet, 0);
	}

	/**
	 * Draws the chat box in the area (x, y, width, height): the newest stored messages above the
	 * input line, those from ignored names left out.
	 */
	static void draw(int x, int y, int width, int height) {
		FontRenderer font = client.regularFont;
		if (client.gameState * 244995961 != 30 || font == null) {
			return;
		}
		Drawing.fillRect(x, y, width, height, 0x2e2820);
		Drawing.drawRect(x - 1, y - 1, width + 2, height + 2, 0x5a5245);
		Drawing.setClip(x, y, x + width, y + height);
		int baseline = y + height - 6;
		PlayerEntry local = GameState.localPlayer;
		String self = local != null && local.username != null ? local.username.getName() : "";
		font.drawLeft(self + ": <col=9090ff>" + StringDecoder.escape(input) + "*", x + 4, baseline, 0xffffff, 0);
		Drawing.fillRect(x, baseline - LINE_HEIGHT + 1, width, 1, 0x5a5245);
		baseline -= LINE_HEIGHT + 2;
		Definition head = ChannelRegistry.byIndex.head;
		// The walk goes from the newest message back and stops at the top of the box.
		for (Definition node = head.prev; node != head && node != null && baseline > y; node = node.prev) {
			Listener message = (Listener) node;
			String line = line(message);
			if (line != null) {
				font.drawLeft(line, x + 4, baseline, 0xffffff, 0);
				baseline -= LINE_HEIGHT;
			}
		}
		// The clip is reset to the whole screen rather than to the one in force before.
		Drawing.setClip(0, 0, client.WIDTH, client.HEIGHT);
	}

	/** The text a stored message is shown with, or null for one not shown. */
	static String line(Listener message) {
		String name = message.getName();
		// Only messages that carry a name can be hidden. Game messages with an empty name are
		// always shown.
		if (name != null && !name.isEmpty() && message.isIgnored()) {
			return null;
		}
		String text = message.getValue();
		switch (message.getRSType()) {
			case TYPE_GAME:
				return text;
			case TYPE_PRIVATE:
				return "<col=00ffff>From " + name + ": " + text;
			case TYPE_CLAN:
				return "[" + message.getSender() + "] " + name + ": <col=ff6060>" + text;
			default:
				return name == null || name.isEmpty() ? text : name + ": <col=9090ff>" + text;
		}
	}
}
