/*
 * Checks SocialSession's handling of ignore, friend, private, game and clan-channel packets, and
 * the public-chat packet it sends. setUp installs a fresh string compressor, name table and social
 * manager into the statics the handler reads, and clears the channel registry; tearDown puts back
 * the saved objects. receive() copies the bytes a ByteBuffer wrote into an InputBuffer and checks
 * that the handler accepts the packet and consumes exactly its length. newest() reads back the
 * latest stored message of one type.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SocialSessionTest {
	private StringCompressor savedCipher;
	private MapManager savedManager;
	private NameTable savedNames;
	private int savedPlayers;
	private MapManager social;

	@BeforeEach
	void setUp() {
		savedCipher = Compression.cipher;
		savedManager = WorldMapArea.sharedManager;
		savedNames = Language.current;
		savedPlayers = ExceptionWrapper.playerCount;
		// Every byte gets a 9-bit code length and the listed common characters a 5-bit one, enough
		// for the compressed message text to round-trip.
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 9);
		for (char c : " etaoinsrhldu.".toCharArray()) {
			lengths[c] = 5;
		}
		Compression.cipher = new StringCompressor(lengths);
		Language.current = new NameTable(0);
		social = new MapManager(Language.current);
		WorldMapArea.sharedManager = social;
		ExceptionWrapper.playerCount = 0;
		// Clearing the registry keeps messages stored by other tests from showing up as the newest
		// one.
		ChannelRegistry.clearAll();
	}

	@AfterEach
	void tearDown() {
		Compression.cipher = savedCipher;
		WorldMapArea.sharedManager = savedManager;
		Language.current = savedNames;
		ExceptionWrapper.playerCount = savedPlayers;
		ChannelRegistry.clearAll();
	}

	/** Hands the bytes written to the buffer to SocialSession.handle as the packet's payload. */
	private static void receive(Node2 packet, ByteBuffer out) {
		// The write position of the outgoing buffer is the payload length.
		int length = out.offset * -271438207;
		InputBuffer in = new InputBuffer(length + 8);
		System.arraycopy(out.array, 0, in.array, 0, length);
		assertTrue(SocialSession.handle(packet, in, length));
		assertEquals(length, in.offset * -271438207);
	}

	private static Listener newest(int type) {
		MovementBridge channel = (MovementBridge) ChannelRegistry.groups.get(type);
		// Returns null when no message of that type has arrived, which is how the dropped private
		// message is detected.
		return channel == null ? null : channel.lookup(0, 0);
	}

	@Test
	void listsLoadAndIgnoredPrivateMessagesAreDropped() {
		ByteBuffer ignores = new ByteBuffer(64);
		// Ignore list with one entry: a leading byte, the name and two empty strings.
		ignores.writeByte(0, 0);
		ignores.writeString("Troll", (byte) 0);
		ignores.writeString("", (byte) 0);
		ignores.writeString("", (byte) 0);
		receive(SocialSession.PACKET_IGNORES, ignores);
		// Ignores alone move the load state to 1 but do not count as loaded; the friends packet
		// below completes it.
		assertEquals(1, social.loadState * 1477282369);
		assertFalse(social.isLoaded((byte) 0));

		ByteBuffer friends = new ByteBuffer(64);
		friends.writeByte(0, 0);
		friends.writeString("Alice", (byte) 0);
		friends.writeString("", (byte) 0);
		// The rest of the single friend entry is written as zeros.
		friends.writeShort(1, 0);
		friends.writeByte(0, 0);
		friends.writeByte(0, 0);
		friends.writeInt(0, 0);
		friends.writeByte(0, 0);
		friends.writeInt(0, 0);
		friends.writeInt(0, 0);
		receive(SocialSession.PACKET_FRIENDS, friends);
		assertTrue(social.isLoaded((byte) 0));
		// The lookup uses the lower-case hashed name, so the match does not depend on the case the
		// server sent.
		assertTrue(social.isFriend(new HashedName("alice", Language.current), true, 0));

		ByteBuffer message = new ByteBuffer(64);
		message.writeString("Troll", (byte) 0);
		TextureLoader.writeCompressedString(message, "buy my stuff", (byte) 0);
		receive(SocialSession.PACKET_PRIVATE_MESSAGE, message);
		// The sender is on the ignore list, so nothing is stored for this message.
		assertNull(newest(SocialSession.TYPE_PRIVATE));

		message = new ByteBuffer(64);
		message.writeString("Alice", (byte) 0);
		TextureLoader.writeCompressedString(message, "see you at the stall", (byte) 0);
		receive(SocialSession.PACKET_PRIVATE_MESSAGE, message);
		Listener stored = newest(SocialSession.TYPE_PRIVATE);
		assertEquals("Alice", stored.getName());
		// The stored text has its first letter capitalised, and line() adds the colour tag and the
		// sender prefix.
		assertEquals("See you at the stall", stored.getValue());
		assertEquals("<col=00ffff>From Alice: See you at the stall", SocialSession.line(stored));

		ByteBuffer game = new ByteBuffer(64);
		game.writeString("Welcome", (byte) 0);
		receive(SocialSession.PACKET_GAME_MESSAGE, game);
		assertEquals("Welcome", SocialSession.line(newest(SocialSession.TYPE_GAME)));
	}

	@Test
	void clanChannelIsReadSortedAndClearedByTheEmptyPacket() {
		ByteBuffer channel = new ByteBuffer(128);
		channel.writeString("Dave", (byte) 0);
		channel.writeString("Stand-in", (byte) 0);
		channel.writeByte(3, 0);
		channel.writeByte(4, 0);
		// Each row is name, world and rank. The expected order below differs from the write order:
		// the world-19, rank-7 entry comes first and the two rank-0 entries follow by name.
		Object[][] members = {{"Zed", 18, 0}, {"Bob", 18, 4}, {"Wanderer", 18, 0}, {"Dave", 19, 7}};
		for (Object[] member : members) {
			channel.writeString((String) member[0], (byte) 0);
			channel.writeShort((Integer) member[1], 0);
			channel.writeByte((Integer) member[2], 0);
		}
		// The handler replaces PacketBuffer.pool, so the previous pool is restored in finally.
		Pool saved = PacketBuffer.pool;
		try {
			receive(SocialSession.PACKET_CLAN_CHANNEL, channel);
			Pool pool = PacketBuffer.pool;
			assertEquals("Stand-in", pool.name);
			assertEquals("Dave", pool.ownerName);
			assertEquals(3, pool.minRank);
			assertEquals(4, pool.count * -1534670751);
			String[] order = {"Dave 19 7", "Bob 18 4", "Wanderer 18 0", "Zed 18 0"};
			assertEquals(order.length, pool.size(0));
			for (int i = 0; i < order.length; ++i) {
				ClanMemberBase member = (ClanMemberBase) pool.get(i, -1676228472);
				assertEquals(order[i], member.getDisplayName((byte) 0) + " " + member.getWorldId((byte) 0) + " " + member.getRSRank());
			}
			// An empty payload clears the channel, leaving the pool null.
			receive(SocialSession.PACKET_CLAN_CHANNEL, new ByteBuffer(0));
			assertNull(PacketBuffer.pool);
		} finally {
			PacketBuffer.pool = saved;
		}
	}

	@Test
	void publicChatIsSentSizedAndCoded() {
		// The real connection is swapped for a fresh buffer and put back in finally.
		PacketBuffer connection = client.connection;
		client.connection = new PacketBuffer();
		client.connection.cipher = new IsaacRandom(new int[4]);
		try {
			SocialSession.sendPublicChat("hello there");
			OutgoingPacket packet = (OutgoingPacket) client.connection.queue.removeFirst();
			assertEquals(SocialSession.PACKET_PUBLIC_CHAT, packet.owner);
			byte[] bytes = packet.buffer.array;
			// [opcode] [size] [colour] [effect] [text]
			ByteBuffer text = new ByteBuffer(Arrays.copyOfRange(bytes, 4, 2 + (bytes[1] & 255)));
			// Colour and effect are both 0 for plain chat.
			assertEquals(0, bytes[2]);
			assertEquals(0, bytes[3]);
			assertEquals("hello there", LocDefinition.readString(text, 0));
			// The text slice starts after opcode, size, colour and effect, and ends at 2 plus the
			// size byte, since that byte counts what follows it; the decoded string must fill the
			// slice exactly.
			assertEquals(text.array.length, text.offset * -271438207);
		} finally {
			client.connection = connection;
		}
	}
}
