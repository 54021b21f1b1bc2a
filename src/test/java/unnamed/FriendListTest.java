/*
 * Feeds FriendList.readUpdate hand-built update batches, then checks entry order, merges on
 * rename, the queue of world-change notices, the friends script opcodes 3600 to 3603, and the sort
 * orders built from comparator opcodes and from comparator classes. A fresh MapManager is placed
 * in WorldMapArea.sharedManager so the opcodes read the list under test, and it is restored in a
 * finally block. Records are written by record, trimmed and applied by apply, which also checks
 * that every byte was consumed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class FriendListTest {
	/**
	 * A single NameTable is shared by the lookup names and by every MapManager the tests create.
	 */
	private static final NameTable NAMES = new NameTable(0);

	/** One record as FriendList.readUpdate reads it. */
	private static void record(ByteBuffer out, boolean renamed, String name, String previous, int world, int rank, int flags) {
		out.writeByte(renamed ? 1 : 0, 0);
		out.writeString(name, (byte) 0);
		out.writeString(previous, (byte) 0);
		out.writeShort(world, 0);
		out.writeByte(rank, 0);
		out.writeByte(flags, 0);
		// Only a record with a world above 0 carries these three extra fields. Writing them for
		// world 0 would shift the next record, and apply's length check would fail.
		if (world > 0) {
			out.writeInt(0, 0);
			out.writeByte(0, 0);
			out.writeInt(0, 0);
		}
		out.writeInt(0, 0);
	}

	private static void apply(FriendList list, ByteBuffer out) {
		// readUpdate is given the exact length, and the assertion after it fails on any mismatch
		// between this layout and the reader.
		int end = out.offset * -271438207;
		ByteBuffer in = new ByteBuffer(java.util.Arrays.copyOf(out.array, end));
		list.readUpdate(in, end, (byte) -1);
		assertEquals(end, in.offset * -271438207);
	}

	private static HashedName name(String text) {
		return new HashedName(text, NAMES);
	}

	private static ExecutorHolder entry(FriendList list, String text) {
		// The tests look up "bob" for "Bob" and "ZED" for "Zed", so key matching ignores letter
		// case.
		return (ExecutorHolder) list.findByKey(name(text), -291023874);
	}

	/** Names in list order. */
	private static List<String> order(AbstractUserList list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.size(0); ++i) {
			// Reads entries in their current stored order, which each sort rearranges.
			names.add(list.get(i, -1676228472).getDisplayName((byte) 0));
		}
		return names;
	}

	private static List<String> notices(FriendList list) {
		List<String> result = new ArrayList<>();
		// Walks the notice queue from head to tail, giving each notice as name@world.
		for (ConnectionHolder n = (ConnectionHolder) list.queue.first(); n != null; n = (ConnectionHolder) list.queue.next()) {
			result.add(n.user.getName() + "@" + n.slot);
		}
		return result;
	}

	/** Runs one social script opcode, first pushing the flag when there is one. */
	private static void op(int opcode, int... flag) {
		for (int value : flag) {
			// The flag, when given, is pushed before the opcode runs; opcodes such as 3600 take
			// none.
			Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = value;
		}
		// executeOpcode returns 1 for each social opcode used here.
		assertEquals(1, GameCaches.executeOpcode(opcode, null, false, -1336396061));
	}

	private static int popInt() {
		return Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
	}

	private static String popString() {
		return Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
	}

	@Test
	void updateKeepsEntriesAndMergesRename() {
		MapManager saved = WorldMapArea.sharedManager;
		MapManager social = new MapManager(NAMES);
		// The opcodes read the list through this shared field, and the finally block puts the old
		// manager back even when an assertion fails.
		WorldMapArea.sharedManager = social;
		try {
			keepsEntriesAndMergesRename(social);
		} finally {
			WorldMapArea.sharedManager = saved;
		}
	}

	private static void keepsEntriesAndMergesRename(MapManager social) {
		FriendList list = social.friendList;
		op(3600);
		assertEquals(-2, popInt()); // not loaded yet
		// Stores loadState as 2 in the field's form, after which 3600 returns the count instead of
		// -2.
		social.loadState = 2 * -1590196799;
		ByteBuffer out = new ByteBuffer(256);
		// The records arrive as Carol, Alice, Bob, so the alphabetical result comes from the sort.
		record(out, false, "Carol", "", 302, 0, 0);
		record(out, false, "Alice", "", 0, 1, 0);
		record(out, false, "Bob", "", 301, 2, 3);
		apply(list, out);

		assertEquals(List.of("Alice", "Bob", "Carol"), order(list)); // sorted once per batch, by name
		ExecutorHolder bob = entry(list, "bob");
		assertEquals(301, bob.getWorldId((byte) 0));
		assertEquals(2, bob.rank * -304954565);
		// Flags 3 set both bits.
		assertTrue(bob.bitOne && bob.bitTwo);
		assertEquals(0, entry(list, "Alice").getWorldId((byte) 0));
		// New names raise no world-change notice.
		assertTrue(notices(list).isEmpty());

		ExecutorHolder alice = entry(list, "Alice");
		out = new ByteBuffer(256);
		// Alice is now Zed, on world 305; Carol's old entry merges into the existing Bob entry.
		record(out, true, "Zed", "Alice", 305, 1, 0);
		record(out, true, "Bob", "Carol", 0, 2, 1);
		apply(list, out);

		assertEquals(List.of("Bob", "Zed"), order(list));
		ExecutorHolder zed = entry(list, "zed");
		assertSame(alice, zed);
		assertEquals("Alice", zed.getPreviousDisplayName(0));
		assertSame(zed, entry(list, "alice")); // found by the previous name too
		assertEquals(305, zed.getWorldId((byte) 0));
		assertSame(bob, entry(list, "Bob"));
		// Flags 1 in the merging record leave bitTwo cleared.
		assertFalse(bob.bitTwo);
		// Zed moved to world 305 and Bob went from 301 to 0; each change queues one notice, in
		// record order.
		assertEquals(List.of("Zed@305", "Bob@0"), notices(list));

		// What the friends list interface is shown (3600-3603).
		op(3600);
		assertEquals(2, popInt());
		// In the order Bob, Zed, index 1 is Zed. 3601 pushes the name and then the previous name,
		// so the previous name is popped first.
		op(3601, 1);
		assertEquals("Alice", popString());
		assertEquals("Zed", popString());
		op(3602, 1);
		assertEquals(305, popInt());
		op(3603, 0);
		// Index 0 is Bob, whose rank is 2.
		assertEquals(2, popInt());
		op(3602, 2);
		assertEquals(0, popInt()); // past the end

		// Bob comes back before his offline notice was shown: the notice is dropped.
		out = new ByteBuffer(64);
		record(out, false, "Bob", "", 301, 2, 0);
		apply(list, out);
		assertEquals(List.of("Zed@305"), notices(list));

		// Removing by the current name also ends the lookup by the previous name.
		assertTrue(list.removeByKey(name("ZED")));
		assertNull(entry(list, "Zed"));
		assertNull(entry(list, "Alice"));
		assertEquals(List.of("Bob"), order(list));
	}

	@Test
	void sortOrdersOfTheScriptComparators() {
		MapManager saved = WorldMapArea.sharedManager;
		WorldMapArea.sharedManager = new MapManager(NAMES);
		FriendList list = WorldMapArea.sharedManager.friendList;
		ByteBuffer out = new ByteBuffer(256);
		// Arrival order sets the index: Dan -1 (offline from the start), Bea 2, Cat 3, Al 4.
		record(out, false, "Dan", "", 0, 0, 0);
		record(out, false, "Bea", "", 302, 3, 0);
		record(out, false, "Cat", "", 301, 1, 0);
		record(out, false, "Al", "", 301, 3, 0);
		apply(list, out);
		assertEquals(List.of("Al", "Bea", "Cat", "Dan"), order(list));
		assertEquals(-1, entry(list, "Dan").index * 120689297);
		assertEquals(4, entry(list, "Al").index * 120689297);

		// The comparator opcodes use the int stack, so its pointer is saved here and restored in
		// the finally block.
		int sp = EntityBase.tileFlags;
		try {
			// Online first, then world ascending, then name.
			op(3628);
			op(3633, 1);
			op(3631, 1);
			op(3629, 1);
			op(3639);
			assertEquals(sp, EntityBase.tileFlags);
			assertEquals(List.of("Al", "Cat", "Bea", "Dan"), order(list));

			// Rank descending, then name descending.
			op(3628);
			op(3632, 0);
			op(3630, 0);
			op(3639);
			// Bea and Al both have rank 3, and name descending puts Bea first. Cat has rank 1 and
			// Dan rank 0.
			assertEquals(List.of("Bea", "Al", "Cat", "Dan"), order(list));
		} finally {
			EntityBase.tileFlags = sp;
			WorldMapArea.sharedManager = saved;
		}

		// Own world first, then by index; own world 302.
		int world = client.currentWorld;
		// The value is stored in the field's form, and the assertion below reads it back as 302.
		client.currentWorld = 302 * -265259103;
		try {
			assertEquals(302, client.currentWorld * 1412639841);
			list.clearComparators(0);
			list.addComparator(new OrderComparator(true), (byte) -14);
			list.addComparator(new FlagComparator(true), (byte) -74);
			// Bea is on world 302 and comes first; the rest follow by arrival index: Dan -1, Cat
			// 3, Al 4.
			list.sort(0);
			assertEquals(List.of("Bea", "Dan", "Cat", "Al"), order(list));

			// Online first; on the own world 301 by name descending (3637), else by index
			// descending (3635).
			client.currentWorld = 301 * -265259103;
			list.clearComparators(0);
			list.addComparator(new SortKeyComparator(true), (byte) -36);
			list.addComparator(new DirectionComparator(false), (byte) -87);
			list.addComparator(new EntryComparator2(false), (byte) -42);
			list.sort(0);
			// Cat and Al are on world 301 and are ordered by name descending. Bea, online
			// elsewhere, comes before the offline Dan.
			assertEquals(List.of("Cat", "Al", "Bea", "Dan"), order(list));

			// Offline first, online ones by name descending (3634).
			list.clearComparators(0);
			list.addComparator(new SortKeyComparator(false), (byte) -36);
			list.addComparator(new KeyComparator2(false), (byte) -90);
			list.sort(0);
			// Dan is the only offline entry, so he comes first, followed by Cat, Bea and Al by
			// name descending.
			assertEquals(List.of("Dan", "Cat", "Bea", "Al"), order(list));
		} finally {
			// The world is restored even when a sort assertion fails.
			client.currentWorld = world;
		}
	}
}
