/*
 * Covers chat from end to end: the bit-length code table that packs text, the compressed string
 * helpers, the ignore list, and the player-update chat block that stores a message unless its
 * sender is ignored. setUp saves the static codec and social manager, and tearDown restores them
 * and clears the channel registry. The tests replace these shared statics and store messages, and
 * without the restore both would leak into later tests. The last test also saves and restores the
 * global update index list and clears the player slots it fills, so the order of tests does not
 * matter.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatMessageTest {
	/**
	 * Static state the tests overwrite, kept here until tearDown.
	 */
	private StringCompressor savedCipher;
	private MapManager savedManager;

	@BeforeEach
	void setUp() {
		savedCipher = Compression.cipher;
		savedManager = WorldMapArea.sharedManager;
	}

	@AfterEach
	void tearDown() {
		Compression.cipher = savedCipher;
		WorldMapArea.sharedManager = savedManager;
		// Drops stored messages so channel counts in a later test start from what that test
		// stores.
		ChannelRegistry.clearAll();
	}

	/** A code table: frequent letters and space 4 bits, every other byte value 10 bits. */
	private static StringCompressor table() {
		byte[] lengths = new byte[256];
		// Every byte value gets a 10-bit code, so any byte can be encoded. The loop then shortens
		// four of them.
		Arrays.fill(lengths, (byte) 10);
		for (char c : " eta".toCharArray()) {
			lengths[c] = 4;
		}
		return new StringCompressor(lengths);
	}

	private static byte[] written(ByteBuffer buffer) {
		return Arrays.copyOf(buffer.array, buffer.offset * -271438207);
	}

	@Test
	void canonicalCodesAreAssignedShortestFirst() {
		// Lengths left at 0 mean no code, which the final assertion relies on.
		byte[] lengths = new byte[256];
		lengths['a'] = 1;
		lengths['c'] = 2;
		// Assignment order is irrelevant: codes of equal length go by byte value, so b gets the
		// smaller code.
		lengths['b'] = 2;
		StringCompressor codec = new StringCompressor(lengths);
		// a = 0, b = 10, c = 11: "abca" packs as 0 10 11 0 and is padded with zeros.
		byte[] packed = new byte[4];
		// encode returns the packed size: 1 + 2 + 2 + 1 = 6 bits fit in one byte, written at index
		// 1.
		assertEquals(1, codec.encode(new byte[] {'a', 'b', 'c', 'a'}, 0, 4, packed, 1, (byte) 0));
		assertEquals(0b01011000, packed[1]);
		byte[] plain = new byte[4];
		// The output length of 4 bounds the decode, since the two padding zero bits are also the
		// code for 'a'. The 1 returned is the packed bytes consumed.
		assertEquals(1, codec.decompress(packed, 1, plain, 0, 4, 0));
		assertEquals("abca", new String(plain));
		// 'd' has length 0 and so no code, and encode throws.
		assertThrows(RuntimeException.class, () -> codec.encode(new byte[] {'d'}, 0, 1, packed, 0, (byte) 0));
	}

	@Test
	void chatTextRoundTrip() {
		Compression.cipher = table();
		String text = "Meet at the tea stall, 5 \u20ac each!";
		ByteBuffer out = new ByteBuffer(100);
		// The returned size matches how far the writer's offset advanced.
		int size = TextureLoader.writeCompressedString(out, text, (byte) 0);
		assertEquals(out.offset * -271438207, size);
		// The 4-bit codes for space, e, t and a make the packed form shorter than the text, even
		// with the euro sign in it.
		assertTrue(size < text.length(), "compressed " + size);

		ByteBuffer in = new ByteBuffer(written(out));
		// readString must consume exactly the written bytes, as the offset check after it
		// confirms.
		assertEquals(text, LocDefinition.readString(in, 0));
		assertEquals(size, in.offset * -271438207);

		// Bytes the table cannot decode give the fallback text, not an exception.
		assertEquals("Cabbage", LocDefinition.readString(new ByteBuffer(new byte[] {20, -1}), 0));
	}

	/** One chat block of the player update (mask 16) from the given rights id. */
	private static void chatBlock(ByteBuffer out, int rights, String text) {
		// The text is compressed into its own buffer first, because the block states the payload
		// length before the payload.
		ByteBuffer chat = new ByteBuffer(100);
		TextureLoader.writeCompressedString(chat, text, (byte) 0);
		byte[] payload = written(chat);
		// Block layout in order: mask 16, the colour/effect short in add form, rights, the
		// automatic flag, payload length, then the payload.
		out.writeByte(16, 0);
		out.writeShortAdd(0x0102, 0); // colour 1, effect 2
		out.writeByte(rights, 0);
		out.writeByte(128 - 0, 0); // not automatic (byte-sub form)
		out.writeByte(payload.length, 0);
		out.writeBytes(payload, 0, payload.length, 0);
	}

	private static PlayerEntry player(int index, String name) {
		PlayerEntry player = new PlayerEntry();
		player.username = new HashedName(name, null);
		player.appearance = new PlayerAppearance();
		// Stored in the global player array so the update can find each sender by index. The
		// finally block clears these slots.
		client.players[index] = player;
		return player;
	}

	@Test
	void ignoredSendersAreDroppedOthersStoredByType() {
		Compression.cipher = table();
		NameTable names = new NameTable(0);
		MapManager social = new MapManager(names);
		// Installed as the shared manager so the update path, driven only through statics, sees
		// this ignore list.
		WorldMapArea.sharedManager = social;

		// Ignore list as the server sends it: "Troll" (no previous name).
		ByteBuffer list = new ByteBuffer(64);
		list.writeByte(0, 0);
		list.writeString("Troll", (byte) 0);
		list.writeString("", (byte) 0);
		list.writeString("", (byte) 0);
		// Marks where the list data ends; readLinkedEntries reads entries up to this point.
		int end = list.offset * -271438207;
		social.ignoreList.readLinkedEntries(new ByteBuffer(written(list)), end, (byte) 32);
		// The lower-case "troll" still matches, so the lookup uses a cleaned name, not the case as
		// sent.
		assertTrue(social.isIgnored(new HashedName("troll", names), 0));

		PlayerEntry troll = player(1, "Troll");
		PlayerEntry pal = player(2, "Pal");
		PlayerEntry mod = player(3, "troll_"); // same cleaned name as Troll
		// The update index list and its count are global, so they are saved here and put back in
		// finally.
		int[] saved = Arrays.copyOf(ExceptionWrapper.updateIndices, 3);
		int savedCount = ExceptionWrapper.updateCount;
		try {
			// Senders 1, 2 and 3 are handled in this order, and the three blocks below follow the
			// same order.
			ExceptionWrapper.updateIndices[0] = 1;
			ExceptionWrapper.updateIndices[1] = 2;
			ExceptionWrapper.updateIndices[2] = 3;
			ExceptionWrapper.updateCount = 3 * -1971050245;
			ByteBuffer out = new ByteBuffer(200);
			// Troll's block: it has rights 0 and the sender is ignored, so the message is dropped.
			chatBlock(out, 0, "you all smell");
			chatBlock(out, 0, "hello there");
			chatBlock(out, 2, "please stop"); // rights 2 are not subject to ignore
			InputBuffer in = new InputBuffer(200);
			byte[] bytes = written(out);
			// The InputBuffer is sized on its own, so the bytes are copied into its array rather
			// than wrapped.
			System.arraycopy(bytes, 0, in.array, 0, bytes.length);
			RegionBase.applyUpdates(in, (byte) 0);
			// All three blocks are consumed, the dropped one included, so the offset ends exactly
			// at the end of the data.
			assertEquals(bytes.length, in.offset * -271438207);
		} finally {
			System.arraycopy(saved, 0, ExceptionWrapper.updateIndices, 0, 3);
			ExceptionWrapper.updateCount = savedCount;
			Arrays.fill(client.players, 1, 4, null);
		}

		assertNull(troll.overheadText);
		// Stored text gets a capital first letter: "hello there" becomes "Hello there".
		assertEquals("Hello there", pal.overheadText);
		assertEquals("Please stop", mod.overheadText);

		// Rights 0 go to group 2 and rights 2 to group 1. Group 2 holds only Pal's message, so
		// Troll's was not stored there.
		MovementBridge publicChat = (MovementBridge) ChannelRegistry.groups.get(2);
		assertEquals(1, publicChat.size(0));
		Listener message = publicChat.lookup(0, 0);
		assertEquals("Pal", message.name);
		assertEquals("Hello there", message.value);
		assertFalse(message.isIgnored());
		assertFalse(message.isFromFriend());

		MovementBridge staffChat = (MovementBridge) ChannelRegistry.groups.get(1);
		assertEquals(1, staffChat.size(0));
		Listener staff = staffChat.lookup(0, 0);
		// The rights 2 sender's name gets the <img=1> prefix and keeps its name as sent.
		assertEquals("<img=1>troll_", staff.name);
		assertTrue(staff.isIgnored()); // the record knows, the display decides

		// Pal is ignored from now on: the stored message is looked up again once the change is
		// handled.
		PacketBuffer connection = client.connection;
		// addIgnore queues an outgoing packet, which needs a connection with a cipher. A fresh
		// connection is used here, and the real one is put back in finally.
		client.connection = new PacketBuffer();
		client.connection.cipher = new IsaacRandom(new int[4]);
		try {
			social.addIgnore("Pal", (byte) 0);
			assertFalse(client.connection.queue.isEmpty());
		} finally {
			client.connection = connection;
		}
		// The stored message's flag changes only once the pending change is handled here.
		FlagKind.clearPending(0);
		assertTrue(message.isIgnored());
	}
}
