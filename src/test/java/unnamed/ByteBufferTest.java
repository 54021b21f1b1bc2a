/*
 * Round-trips values through ByteBuffer. Each test writes a sequence of values into a fixed-size
 * buffer, copies the written prefix into a fresh buffer and reads the same sequence back with the
 * matching read methods, so the write order and read order must stay aligned step for step. Some
 * tests also pin the raw bytes: the byte order, the 128 added by the Add forms, and the cp1252
 * encoding. The two helpers share no state, and each test builds its own buffers.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.zip.CRC32;
import org.junit.jupiter.api.Test;

class ByteBufferTest {
	/** The bytes written so far. */
	private static byte[] written(ByteBuffer buffer) {
		// The byte count is offset times the same constant used wherever these tests read offset,
		// and it sizes the copy. Bytes the writer never reached are therefore dropped.
		return Arrays.copyOf(buffer.array, buffer.offset * -271438207);
	}

	private static ByteBuffer reader(ByteBuffer writer) {
		// Wraps only the written prefix, so a reader that is out of step with the writer runs off
		// the end instead of reading trailing zero bytes.
		return new ByteBuffer(written(writer));
	}

	@Test
	void bytesPlainAndTransformed() {
		ByteBuffer out = new ByteBuffer(16);
		// 200 does not fit a signed byte, so only its low eight bits are kept. It reads back as
		// 200 unsigned, while the -5 after it is read signed.
		out.writeByte(200, 0);
		out.writeByte(-5, 0);
		out.writeByteAdd(7, (byte) 0);
		out.writeByteAdd(-3, (byte) 0);
		// No neg or sub writer is called here, so those forms are written by hand: the neg readers
		// expect the negated value, and the sub readers expect 128 minus the value.
		out.writeByte(-9, 0); // negated 9
		out.writeByte(4, 0); // negated -4
		// 128 - 10 = 118 is stored, and readUnsignedByteSub gives 128 - 118 = 10.
		out.writeByte(128 - 10, 0);
		out.writeByte(128 + 2, 0); // 128 - (-2)
		out.writeBoolean(true, (byte) 0);
		out.writeBoolean(false, (byte) 0);
		// Third byte: 7 + 128 = 135, which is 135 - 256 = -121 as a signed byte, so writeByteAdd
		// stores the value plus 128.
		assertEquals(7 + 128 - 256, written(out)[2]);

		ByteBuffer in = reader(out);
		assertEquals(200, in.readUnsignedByte((byte) 0));
		assertEquals(-5, in.readByte(0));
		assertEquals(7, in.readUnsignedByteAdd(0));
		assertEquals(-3, in.readByteAdd(0));
		assertEquals(9, in.readUnsignedByteNeg(0));
		assertEquals(-4, in.readByteNeg(0));
		assertEquals(10, in.readUnsignedByteSub(0));
		assertEquals(-2, in.readByteSub(0));
		assertTrue(in.readBoolean(0));
		assertFalse(in.readBoolean(0));
	}

	@Test
	void shortsInEveryByteOrder() {
		ByteBuffer out = new ByteBuffer(16);
		out.writeShort(0xBEEF, 0);
		out.writeShort(-2, 0);
		out.writeShortAdd(0x1234, 0);
		out.writeShortLE(0x1234, (byte) 0);
		out.writeShortAddLE(0x1234, (byte) 0);
		// The plain shorts are big-endian. writeShortAdd is big-endian with 128 added to the low
		// byte (0x34 + 128 = 0xB4). The LE forms put the low byte first, and the Add LE form puts
		// the added low byte first.
		assertArrayEquals(new byte[] {(byte) 0xBE, (byte) 0xEF, -1, -2, 0x12, 0x34 + 128 - 256, 0x34, 0x12, 0x34 + 128 - 256, 0x12}, written(out));

		ByteBuffer in = reader(out);
		assertEquals(0xBEEF, in.readUnsignedShort(0));
		assertEquals(-2, in.readShort(0));
		assertEquals(0x1234, in.readUnsignedShortAdd(0));
		assertEquals(0x1234, in.readUnsignedShortLE((byte) 0));
		assertEquals(0x1234, in.readUnsignedShortAddLE(0));
	}

	@Test
	void mediumsIntsAndLongs() {
		ByteBuffer out = new ByteBuffer(32);
		// writeMedium takes three bytes, so writeInt starts at index 3 and writeIntME at index 7.
		out.writeMedium(0xABCDEF, (byte) 0);
		out.writeInt(-123456789, 0);
		out.writeIntME(0x11223344, (byte) 0);
		out.writeLong(-1234567890123456789L);
		// The middle-endian int sits at indices 7 to 10: 0x11223344 comes out as 33 44 11 22, with
		// the low half first and each half big-endian.
		assertArrayEquals(new byte[] {0x33, 0x44, 0x11, 0x22}, Arrays.copyOfRange(written(out), 7, 11));

		ByteBuffer in = reader(out);
		assertEquals(0xABCDEF, in.readMedium(0));
		assertEquals(-123456789, in.readInt(0));
		assertEquals(0x11223344, in.readIntME(0));
		assertEquals(-1234567890123456789L, in.readLong(0));
	}

	@Test
	void smartsAndVarInts() {
		ByteBuffer out = new ByteBuffer(32);
		out.writeSmart(5, 0);
		out.writeSmart(300, 0);
		out.writeSmart(32767, 0); // extended smart 32767 + 5
		out.writeSmart(5, 0);
		out.writeShort(1000, 0); // large smart, short form
		out.writeInt(0x80000000 | 70000, 0); // large smart, int form
		out.writeByte(0x81, 0); // var int 128
		out.writeByte(0, 0);
		// Sizes in write order: 1 for smart 5, 2 for 300, 2 for 32767, 1 for the second 5, 2 for
		// the short large smart, 4 for the int one and 2 for the var int.
		assertEquals(1 + 2 + 2 + 1 + 2 + 4 + 2, written(out).length);
		// 32767 was accepted above, and 32768 is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> out.writeSmart(32768, 0));

		ByteBuffer in = reader(out);
		assertEquals(5, in.readSmart(0));
		assertEquals(300, in.readSmart(0));
		// readExtendedSmart takes the 32767 and the 5 after it as one value: 32767 + 5 = 32772.
		assertEquals(32772, in.readExtendedSmart(0));
		assertEquals(1000, in.readLargeSmart(0));
		// The int form carries the top bit and still reads as 70000, so the flag bit is not part
		// of the value.
		assertEquals(70000, in.readLargeSmart(0));
		// 0x81 holds the flag bit and a group of 1, and the 0 ends it: 1 * 128 + 0 = 128.
		assertEquals(128, in.readVarInt(0));
	}

	@Test
	void cp1252Strings() {
		ByteBuffer out = new ByteBuffer(32);
		out.writeString("caf\u00e9 \u20ac5", (byte) 0);
		out.writeString("\u4e2d", (byte) 0);
		out.writeByte(0, 0); // null string
		out.writeString("x", (byte) 0);
		// Each character takes one byte plus a terminator: 7 + 1 for the first string, 1 + 1 for
		// the second, the lone 0, then 1 + 1 for "x".
		assertEquals(8 + 2 + 1 + 2, written(out).length);
		// Index 5 is the euro sign, which cp1252 places at 0x80.
		assertEquals((byte) 0x80, written(out)[5]);

		ByteBuffer in = reader(out);
		assertEquals("caf\u00e9 \u20ac5", in.readString(0));
		// The CJK character has no cp1252 byte, so the round trip yields "?".
		assertEquals("?", in.readString(0));
		// The lone 0 byte reads as null, and a normal string reads as usual.
		assertNull(in.readNullableString(0));
		assertEquals("x", in.readNullableString(0));
	}

	@Test
	void byteRunsAndCrc() {
		ByteBuffer out = new ByteBuffer(16);
		// Copies 3 bytes starting at index 1 of the source, which are 1, 2 and 3.
		out.writeBytes(new byte[] {9, 1, 2, 3, 9}, 1, 3, 0);
		// writeCrc appends a CRC over the written bytes {1, 2, 3}, and the java.util.zip CRC32
		// below computes the same value.
		out.writeCrc(0, 0);
		CRC32 crc = new CRC32();
		crc.update(new byte[] {1, 2, 3});

		ByteBuffer in = reader(out);
		byte[] forward = new byte[4];
		// Reads 2 bytes into indices 1 and 2 of forward, leaving indices 0 and 3 zero.
		in.readBytes(forward, 1, 2, (byte) 0);
		// Rewinds to the start so the three bytes can be read again, this time reversed.
		in.offset = 0;
		byte[] reversed = new byte[3];
		in.readBytesReversed(reversed, 0, 3, 0);
		assertArrayEquals(new byte[] {0, 1, 2, 0}, forward);
		assertArrayEquals(new byte[] {3, 2, 1}, reversed);
		// After the three reversed bytes the offset sits at the CRC, compared with the low 32 bits
		// of CRC32.
		assertEquals((int) crc.getValue(), in.readInt(0));
	}
}
