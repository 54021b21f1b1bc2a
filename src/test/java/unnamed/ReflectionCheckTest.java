/*
 * Checks that a reflection check request, decoded by either of two readers, is run against Probe
 * and answered with the expected bytes. Each test builds the request with Rec and decodes it into
 * ModelLoader.lookupCache, then ScriptEntry.writeReflectedFields runs it and writes the reply.
 * expectedReply lists one status per check, each followed by any value, then a CRC32 of all of it.
 * drain empties the cache after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A reflection check request decoded by either reader, run, and its reply written. */
class ReflectionCheckTest {
	/**
	 * Public static members the request reads, writes, invokes and asks the modifiers of; level
	 * starts at 5, so reading it answers 5.
	 */
	public static class Probe {
		public static int level = 5;
		public static int target;

		public static int twice(int value) {
			return value * 2;
		}

		public static int size(java.util.List<?> list) {
			return list.size();
		}
	}

	private static final String PROBE = Probe.class.getName();

	@AfterEach
	void drain() {
		while (ModelLoader.lookupCache.first() != null) {
			ModelLoader.lookupCache.first().unlink();
		}
	}

	/** Id 0x01020304, then: read level, write 99 to target, modifiers of level, twice(21), modifiers of twice, a missing class. */
	private static ByteBuffer request() throws Exception {
		// The 6 is the number of checks after the 4-byte id; each check starts with its kind, 0 to
		// 4.
		Rec r = new Rec().b(6).i(0x01020304);
		r.b(0).str(PROBE).str("level");
		r.b(1).str(PROBE).str("target").i(99);
		r.b(2).str(PROBE).str("level");
		argument(r.b(3).str(PROBE).str("twice").b(1).str("I").str("I"), 21);
		r.b(4).str(PROBE).str("twice").b(1).str("I").str("I");
		r.b(0).str("unnamed.NoSuchClass").str("x");
		return new ByteBuffer(r.bytes());
	}

	/** A method argument as the request carries it: its serialized length, then the bytes. */
	private static void argument(Rec r, Object value) throws Exception {
		ByteArrayOutputStream arg = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(arg)) {
			out.writeObject(value);
		}
		byte[] serialized = arg.toByteArray();
		r.i(serialized.length);
		for (byte v : serialized) {
			r.b(v);
		}
	}

	private static byte[] expectedReply() {
		ByteBuffer b = new ByteBuffer(64);
		b.writeInt(0x01020304, 0);
		b.writeByte(0, 0);
		// Each check answers a status byte, 0 on success, then any value: reading level gives 5,
		// and writing target gives nothing more.
		b.writeInt(5, 0);
		b.writeByte(0, 0);
		b.writeByte(0, 0);
		b.writeInt(Modifier.PUBLIC | Modifier.STATIC, 0);
		b.writeByte(1, 0);
		// The call twice(21) answers status 1 and its int result as a long, 42; the missing class
		// answers -1 alone.
		b.writeLong(42L);
		b.writeByte(0, 0);
		b.writeInt(Modifier.PUBLIC | Modifier.STATIC, 0);
		b.writeByte(-1, 0);
		// The CRC32 covers the id and every answer, and its 4 bytes are appended after them.
		int length = b.offset * -271438207;
		CRC32 crc = new CRC32();
		crc.update(b.array, 0, length);
		b.writeInt((int) crc.getValue(), 0);
		return Arrays.copyOf(b.array, length + 4);
	}

	private void check(Consumer<ByteBuffer> decoder) throws Exception {
		// Reset first, so that target being 99 afterwards shows this run wrote it.
		Probe.target = 0;
		decoder.accept(request());
		ByteBuffer reply = new ByteBuffer(128);
		ScriptEntry.writeReflectedFields(reply, 0);
		assertArrayEquals(expectedReply(), Arrays.copyOf(reply.array, reply.offset * -271438207));
		assertEquals(99, Probe.target);
		// Writing the reply takes the decoded request out of the cache, so the cache is empty
		// again.
		assertNull(ModelLoader.lookupCache.first());
	}

	@Test
	void unsignedReaderRequestIsAnswered() throws Exception {
		check(buffer -> ModelLoader.loadMemberDefinitions(buffer, 0));
	}

	@Test
	void signedReaderRequestIsAnswered() throws Exception {
		check(buffer -> EntryComparator2.loadMemberTable(buffer, 0, -88211227));
	}

	@Test
	void argumentOfAClassOutsideJavaLangIsRefused() throws Exception {
		Rec r = new Rec().b(1).i(7);
		argument(r.b(3).str(PROBE).str("size").b(1).str("java.util.List").str("I"), new java.util.ArrayList<>(java.util.List.of(1, 2)));
		ModelLoader.loadMemberDefinitions(new ByteBuffer(r.bytes()), 0);
		ByteBuffer reply = new ByteBuffer(32);
		ScriptEntry.writeReflectedFields(reply, 0);
		// Byte 4 is the first status after the 4-byte id; a java.util.List argument gets -11 and
		// the method is not answered with a result.
		assertEquals(-11, reply.array[4]);
	}
}
