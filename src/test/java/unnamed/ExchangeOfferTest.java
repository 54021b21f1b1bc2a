/*
 * Decodes a Grand Exchange offer and trade-history records, then reads them through script opcodes
 * run on the interpreter's int and string stacks. Each test saves the stack pointers, offer slot
 * 2, the history and the last tick time, and restores them afterwards. The push, pop, run and text
 * helpers work the stacks the way the opcodes do, so a test can check that each opcode leaves the
 * stacks balanced.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import net.runelite.api.GrandExchangeOfferState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Exchange offers read from the wire and the history, as scripts see them (opcodes 3903-3926). */
class ExchangeOfferTest {
	private int sp;
	private int ssp;
	private ExchangeOffer slot;
	private MenuHelper history;
	private long lastTick;

	/**
	 * The opcodes move the shared stacks, and the tests replace slot 2 and the history, so every
	 * global a test touches is saved here and put back after it.
	 */
	@BeforeEach
	void keep() {
		sp = EntityBase.tileFlags;
		ssp = Interpreter.stringStackSize;
		slot = client.grandExchangeOffers[2];
		history = FloorDecoration.tradeHistory;
		lastTick = MapRegion.lastTickTime;
	}

	@AfterEach
	void restore() {
		EntityBase.tileFlags = sp;
		Interpreter.stringStackSize = ssp;
		client.grandExchangeOffers[2] = slot;
		FloorDecoration.tradeHistory = history;
		MapRegion.lastTickTime = lastTick;
	}

	private static void push(int value) {
		// push moves the pointer up first and stores one below the new top, and pop moves it down
		// and reads that same slot. A push followed by a pop therefore returns the value and
		// leaves the pointer where it was.
		Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = value;
	}

	private static int pop() {
		return Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
	}

	private static void op(int opcode) {
		// runScriptOp returns 1 for each opcode used here, so an opcode that is not handled fails
		// the test at this point.
		assertEquals(1, Session2.runScriptOp(opcode, null, false, 2033111880));
	}

	/** Runs an opcode that pops one int and pushes one int. */
	private static int run(int opcode, int argument) {
		push(argument);
		op(opcode);
		return pop();
	}

	/** Runs an opcode that pops one int and pushes one string. */
	private static String text(int opcode, int argument) {
		push(argument);
		op(opcode);
		// The string is popped the same way pop takes an int, by lowering the string stack pointer
		// and reading the slot it now points at.
		return Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
	}

	@Test
	void offerSlotReadsBackThroughScripts() {
		ByteBuffer wire = new ByteBuffer(40);
		// The status byte 13 (8 | 5) is expected to decode as CANCELLED_SELL.
		wire.writeByte(8 | 5, 0);
		wire.writeShort(4151, 0);
		wire.writeInt(1_500_000, 0);
		wire.writeInt(3, 0);
		wire.writeInt(2, 0);
		wire.writeInt(3_000_000, 0);
		wire.writeBytes(new byte[] {0, 0, 0, 0, 0, 0, 9, (byte) 255, (byte) 255}, 0, 9, 0);
		// The product is the number of bytes written, and the copy is cut to it so the reader sees
		// only this record. The assertion after construction checks that the constructor used
		// every one of those bytes.
		int length = wire.offset * -271438207;
		ByteBuffer in = new ByteBuffer(Arrays.copyOf(wire.array, length));
		ExchangeOffer offer = new ExchangeOffer(in, true);
		assertEquals(length, in.offset * -271438207);
		assertEquals(GrandExchangeOfferState.CANCELLED_SELL, offer.getState());

		client.grandExchangeOffers[2] = offer;
		// Every opcode is given slot 2; opcodes 3904 to 3908 return the five numbers written to
		// the wire, in the order they were written.
		int[] expected = {1, 4151, 1_500_000, 3, 2, 3_000_000, 0, 0, 1, 0};
		int[] opcodes = {3903, 3904, 3905, 3906, 3907, 3908, 3910, 3911, 3912, 3913};
		for (int i = 0; i < opcodes.length; ++i) {
			assertEquals(expected[i], run(opcodes[i], 2), "opcode " + opcodes[i]);
		}
		// Each run pops one int and pushes one int, so the pointer ends where it started.
		assertEquals(sp, EntityBase.tileFlags);
	}

	/**
	 * Writes a history record as the name, "seller", a short world, a long time, an int price and
	 * an int quantity, then wraps the trimmed bytes with the item id.
	 */
	private static ClientScriptDef event(String name, int world, long time, int price, int quantity, int item) {
		ByteBuffer b = new ByteBuffer(64);
		b.writeString(name, (byte) 0);
		b.writeString("seller", (byte) 0);
		b.writeShort(world, 0);
		b.writeLong(time);
		b.writeInt(price, 0);
		b.writeInt(quantity, 0);
		return new ClientScriptDef(new ByteBuffer(Arrays.copyOf(b.array, b.offset * -271438207)), (byte) 1, item);
	}

	@Test
	void historyIsCountedSortedAndRead() {
		// With no history at all, 3919 reports a count of 0 rather than failing.
		FloorDecoration.tradeHistory = null;
		op(3919);
		assertEquals(0, pop());
		FloorDecoration.tradeHistory = new MenuHelper();
		// "later" is added before "earlier", so the sort has to reorder the entries for the first
		// entry to be "earlier".
		FloorDecoration.tradeHistory.entries.add(event("later", 302, 2000, 10, 5, 995));
		FloorDecoration.tradeHistory.entries.add(event("earlier", 301, 1000, 20, 6, 4151));
		op(3919);
		assertEquals(2, pop());

		push(0); // by time, earliest first
		op(3914);
		// 3914 pops its order argument and pushes nothing.
		assertEquals(sp, EntityBase.tileFlags);
		assertEquals("earlier", text(3921, 0));
		assertEquals("seller", text(3922, 0));
		assertEquals(301, run(3920, 0));
		assertEquals(20, run(3925, 0));
		assertEquals(6, run(3924, 0));
		assertEquals(4151, run(3926, 0));
		ClientScriptDef first = (ClientScriptDef) FloorDecoration.tradeHistory.entries.get(0);
		assertEquals(1, first.settings.isSellingFlag(0));
		assertEquals(2, first.settings.getStatus(0));

		long now = Clock.readClock(0);
		// The clock base lies 3,725,500 ms plus the entry's time of 1000 before now, so the
		// entry's age is 3,725,500 ms. 3600 s make one hour, the remaining 125 s make 2:05, and
		// the 500 ms are dropped, which gives 1:02:05.
		MapRegion.lastTickTime = (now - 3_725_500L - 1000L) * MouseAndTimingTest.inv(3423502126894795079L);
		assertEquals("1:02:05", text(3923, 0));
		// 3923 pops one int and pushes one string, and text pops that string, so both stacks end
		// balanced.
		assertEquals(sp, EntityBase.tileFlags);
		assertEquals(ssp, Interpreter.stringStackSize);

		push(1); // by time, latest first
		op(3914);
		// With the reversed order, the entry with time 2000 comes first.
		assertEquals("later", text(3921, 0));
	}
}
