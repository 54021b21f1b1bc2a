package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Scripts assembled from opcodes, loaded from the script archive and run by the interpreter. */
class ScriptInterpreterTest {
	/** A script being written in the archive's form: name, instructions, then the trailer. */
	private static final class Code {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		/**
		 * Instructions written so far; the trailer stores this count, so every instruction writer
		 * must bump it.
		 */
		int count;

		Code() throws IOException {
			out.writeByte(0); // no name
		}

		/**
		 * Opcodes from 100 up, and 21, 38 and 39, take a one-byte operand; the rest take a
		 * four-byte int. Instructions carry no length, so these widths must match what the loader
		 * reads. Branch operands count from the next instruction: op(31, 9) at index 6 lands on
		 * 16, and op(6, -12) at 15 lands back on 4.
		 */
		Code op(int opcode, int operand) throws IOException {
			out.writeShort(opcode);
			if (opcode >= 100 || opcode == 21 || opcode == 38 || opcode == 39) {
				out.writeByte(operand);
			} else {
				out.writeInt(operand);
			}
			++count;
			return this;
		}

		Code op(int opcode) throws IOException {
			return op(opcode, 0);
		}

		/**
		 * Opcode 3 carries its text inline, ended by a zero byte, so the text must not contain a
		 * zero character. The charset writes characters above 0xFF as '?'.
		 */
		Code string(String text) throws IOException {
			out.writeShort(3);
			out.write(text.getBytes("ISO-8859-1"));
			out.writeByte(0);
			++count;
			return this;
		}

		/** The trailer: counts, then the switch tables given as {key, offset, key, offset...}. */
		byte[] end(int intArgs, int intLocals, int stringLocals, int[]... switches) throws IOException {
			out.writeInt(count);
			out.writeShort(intArgs);
			out.writeShort(0);
			out.writeShort(intLocals);
			out.writeShort(stringLocals);
			// The switch section is measured from here so that its length can be written after it.
			int start = out.size();
			out.writeByte(switches.length);
			for (int[] table : switches) {
				out.writeShort(table.length / 2);
				for (int value : table) {
					out.writeInt(value);
				}
			}
			// Written last so a reader can find the switch section from the file's end. One table
			// of two cases takes 1 + 2 + 2 * 8 = 19 bytes.
			out.writeShort(out.size() - start);
			return bytes.toByteArray();
		}
	}

	private Archive savedScripts;
	private int[] savedVarps;

	/**
	 * The script archive and the varps are static and the tests overwrite them, so both are saved
	 * here and put back afterwards. The varps are cloned because the live array is written in
	 * place.
	 */
	@BeforeEach
	void keepState() {
		savedScripts = ScriptState2.fontSet;
		savedVarps = BitTables.pageMask.clone();
		// Several tests use the same script ids, such as 0, so without this a cached script could
		// run in place of the test's own.
		ScriptState.scriptCache.clear();
	}

	@AfterEach
	void restoreState() {
		ScriptState2.fontSet = savedScripts;
		// Copied back into the same array rather than reassigned, so every reference to that array
		// sees the restored values.
		System.arraycopy(savedVarps, 0, BitTables.pageMask, 0, savedVarps.length);
		ScriptState.scriptCache.clear();
	}

	/**
	 * The handler is the script id followed by its arguments, ints and strings in the order given.
	 */
	private static void run(Object... handler) {
		CameraTarget event = new CameraTarget();
		event.script = handler;
		Interpreter.runScript(event, 10000, 10000);
	}

	/**
	 * Only the used part of the stack, so a test sees exactly what was left pushed.
	 */
	private static int[] ints() {
		return Arrays.copyOf(Interpreter.intStack, EntityBase.tileFlags * -1237576843);
	}

	private static String[] strings() {
		return Arrays.copyOf(Interpreter.stringStack, Interpreter.stringStackSize * -114766123);
	}

	@Test
	void loopOverAVarpCallsAndJoinsAString() throws IOException {
		// sum = 0; for (i = varp 5; i > 1; i--) sum += i; push "sum=" + sum;
		// varp 6 = script 21(sum) + 3; push varp 6
		byte[] main = new Code()
				.op(0, 0).op(34, 0) // 0-1 sum = 0
				.op(1, 5).op(34, 1) // 2-3 i = varp 5
				.op(33, 1).op(0, 1).op(31, 9) // 4-6 if i <= 1 goto 16
				.op(33, 0).op(33, 1).op(4000).op(34, 0) // 7-10 sum += i
				.op(33, 1).op(0, 1).op(4001).op(34, 1) // 11-14 i -= 1
				.op(6, -12) // 15 goto 4
				.string("sum=").op(33, 0).op(4100) // 16-18
				.op(33, 0).op(40, 21) // 19-20 call script 21 with sum
				.op(0, 3).op(4000).op(2, 6) // 21-23 varp 6 = that + 3
				.op(1, 6).op(21) // 24-25
				.end(0, 2, 0);
		// doubles its argument; the branch is never taken
		byte[] twice = new Code().op(33, 0).op(0, 2).op(4002).op(0, 1).op(0, 2).op(8, 1).op(21).op(0, 999).op(21).end(1, 1, 0);
		// Script ids index the archive's groups, so this array must reach 21; the other groups
		// stay null. With varp 5 = 4 the loop adds 4 + 3 + 2 = 9. Script 21 doubles that to 18,
		// and 18 + 3 = 21 goes to varp 6 and onto the stack.
		byte[][][] groups = new byte[22][][];
		groups[20] = new byte[][] {main};
		groups[21] = new byte[][] {twice};
		ScriptState2.fontSet = MemoryArchive.of(60, groups);
		BitTables.pageMask[5] = 4;

		run(20);

		assertArrayEquals(new int[] {21}, ints());
		assertArrayEquals(new String[] {"sum=9"}, strings());
		assertEquals(21, BitTables.pageMask[6]);
	}

	@Test
	void varbitsAreBitsOfAVarp() throws IOException {
		// varbit 3 is bits 4 to 6 of varp 7: set it to 2, read it back, then store 9 (too big)
		byte[][][] config = new byte[15][][];
		config[14] = new byte[][] {null, null, null, {1, 0, 7, 4, 6, 0}};
		Archive savedConfig = VarbitDefinition.archive;
		VarbitDefinition.archive = MemoryArchive.of(62, config);
		// Cleared so varbit 3 is read from this archive, and cleared again afterwards so no other
		// test sees this definition.
		VarbitDefinition.cache.clear();
		try {
			byte[] script = new Code().op(0, 2).op(27, 3).op(25, 3).op(1, 7).op(0, 9).op(27, 3).op(25, 3).op(1, 7).op(21).end(0, 0, 0);
			ScriptState2.fontSet = MemoryArchive.of(63, new byte[][][] {{script}});
			BitTables.pageMask[7] = 0xFF;

			run(0);

			// 0xFF with bits 4 to 6 set to 2 is 0x8F | 0x20 = 0xAF. Storing 9, which needs four
			// bits, leaves the field 0 rather than 9 & 7 = 1, so the varp reads 0x8F.
			assertArrayEquals(new int[] {2, 0xAF, 0, 0x8F}, ints());
		} finally {
			VarbitDefinition.archive = savedConfig;
			VarbitDefinition.cache.clear();
		}
	}

	@Test
	void inventoryOpcodesReadAFilledContainer() throws IOException {
		// container 93 (size 28 in its inventory type): item 7 x30 in slot 1 and x12 in slot 2;
		// the item in slot 1, its quantity, item 7's total, the size
		NodeTable savedContainers = ByteTable.nodeTable;
		Archive savedConfig = ScriptOpcodeHandler.sharedHandler;
		// A fresh table, so containers left by other code can't add to the counts.
		ByteTable.nodeTable = new NodeTable(32);
		byte[][][] config = new byte[6][][];
		config[5] = new byte[94][];
		config[5][93] = new byte[] {2, 0, 28, 0};
		ScriptOpcodeHandler.sharedHandler = MemoryArchive.of(2, config);
		// Cleared so container 93's size comes from this config.
		SettingDefinition.cache.clear();
		try {
			// Slot 0 holds a different item, 5, which must not count towards item 7's total.
			ByteTable.setItem(93, 0, 5, 1);
			ByteTable.setItem(93, 1, 7, 30);
			ByteTable.setItem(93, 2, 7, 12);
			byte[] script = new Code().op(0, 93).op(0, 1).op(3301).op(0, 93).op(0, 1).op(3302).op(0, 93).op(0, 7).op(3303).op(0, 93)
					.op(3304).op(21).end(0, 0, 0);
			ScriptState2.fontSet = MemoryArchive.of(63, new byte[][][] {{script}});

			run(0);

			// Slots 1 and 2 give 30 + 12 = 42. The size is the type's 28, not the three filled
			// slots.
			assertArrayEquals(new int[] {7, 30, 42, 28}, ints());
		} finally {
			ByteTable.nodeTable = savedContainers;
			ScriptOpcodeHandler.sharedHandler = savedConfig;
			SettingDefinition.cache.clear();
		}
	}

	@Test
	void argumentsSwitchAndStringLocals() throws IOException {
		// switch (arg 0) { case 2: push "two"; case 9: push "nine"; default: push "other" },
		// then joined with the string argument
		byte[] script = new Code()
				.op(33, 0).op(60, 0) // 0-1 switch on int arg
				.string("other").op(6, 3) // 2-3 default, goto 7
				.string("two").op(6, 1) // 4-5, goto 7
				.string("nine") // 6
				.op(35, 0).op(37, 2) // 7-8 join with the string arg
				.op(36, 1).op(35, 1).op(35, 1).op(4101) // 9-12 local 1 = it; push it twice and join
				.op(21)
				.end(1, 1, 2, new int[] {2, 2, 9, 4});
		// Script 3 is group 3. The table sends cases 2 and 9 to offsets 2 and 4 past the switch at
		// index 1, so to 4 and 6; any other value falls through to 2. Each argument takes local 0
		// of its kind, and string local 1 holds the joined text.
		ScriptState2.fontSet = MemoryArchive.of(61, new byte[][][] {null, null, null, {script}});

		run(3, 2, "<");
		assertArrayEquals(new String[] {"two<two<"}, strings());
		run(3, 9, "-");
		assertArrayEquals(new String[] {"nine-nine-"}, strings());
		run(3, 5, "");
		assertArrayEquals(new String[] {"otherother"}, strings());
		// The switch pops the argument pushed for it, so no int is left.
		assertEquals(0, ints().length);
	}

	@Test
	void chatHistoryByTypeLineAndId() throws IOException {
		// Emptied first, so the counts, lines and ids see only the three messages below.
		ChannelRegistry.clearAll();
		SlotEntity.sendMessage(0, "", "first", 0); // id 0
		SlotEntity.sendMessage(2, "Ann", "hi", 0); // id 1
		SlotEntity.sendMessage(0, "", "second", 0); // id 2
		try {
			byte[] script = new Code().op(0, 0).op(4301).op(0, 2).op(4301).op(0, 7).op(4301) // counts of types 0, 2, 7
					.op(0, 0).op(0, 1).op(4300).op(0, 0).op(0, 2).op(4300).op(0, 7).op(0, 0).op(4300) // type 0 lines 1, 2; type 7
					.op(0, 1).op(4302) // id 1
					.op(0, 0).op(4303).op(0, 2).op(4303).op(0, 9).op(4303).op(0, 2).op(4304).op(0, 0).op(4304) // next, previous
					.op(21).end(0, 0, 0);
			ScriptState2.fontSet = MemoryArchive.of(64, new byte[][][] {{script}});

			run(0);

			assertArrayEquals(new int[] {2, 1, 0, 0, 0, -1, -1, -1, -1, 1, 2, 1, -1, -1, 1, -1}, ints());
			assertArrayEquals(new String[] {"", "", "first", "", "", "", "", "", "", "Ann", "", "hi"}, strings());
		} finally {
			ChannelRegistry.clearAll();
		}
	}

	@Test
	void oldStringSlotsAreWrittenAndReadBack(@TempDir Path dir) throws IOException {
		// FileStore.initialized is boxed in this array and unboxed on restore.
		Object[] saved = {AnimatedModel.itemDefs, ScriptOps.handler, FileStore.initialized, FileStore.fileCache, MenuUtils.spriteCache};
		try {
			// config group 15 holds two files, so two slots; the varcs' file is a new, empty one
			byte[][][] config = new byte[16][][];
			config[15] = new byte[][] {{0}, {0}};
			AnimatedModel.itemDefs = MemoryArchive.of(2, config);
			MenuUtils.spriteCache = SubIndexType.SECOND;
			FileStore.initialized = true;
			FileStore.fileCache = new Hashtable();
			// The varcs file name maps to a file in the temporary directory that does not exist
			// yet, so the stored slots start empty.
			FileStore.fileCache.put("preferences2_" + SubIndexType.SECOND.path + ".dat", dir.resolve("varcs.dat").toFile());
			// Cleared so no varc store made earlier is used.
			ScriptOps.handler = null;
			ScriptState2.fontSet = MemoryArchive.of(65, new byte[][][] {{new Code().string("kept").op(50, 1).op(49, 1).op(49, 0).op(21).end(0, 0, 0)}});

			run(0);

			// Slot 1 returns the string stored in it. Slot 0 was never written and reads as null,
			// not an empty string.
			assertArrayEquals(new String[] {"kept", null}, strings());
		} finally {
			AnimatedModel.itemDefs = (Archive) saved[0];
			ScriptOps.handler = (VarcCache) saved[1];
			FileStore.initialized = (Boolean) saved[2];
			FileStore.fileCache = (Hashtable) saved[3];
			MenuUtils.spriteCache = (SubIndexType) saved[4];
		}
	}
}
