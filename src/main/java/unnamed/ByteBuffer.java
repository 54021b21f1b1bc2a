package unnamed;

import java.util.zip.CRC32;
import net.runelite.rs.api.RSBuffer;

/**
 * A byte array with a read/write position. Multi-byte values are big-endian unless the name says
 * otherwise. The "Add", "Neg" and "Sub" forms store one byte as value + 128, -value or
 * 128 - value; "LE" is little-endian and "ME" middle-endian. The last argument of most methods is
 * a guard that is not used.
 */
public class ByteBuffer implements RSBuffer {
	/**
	 * Bytes 0x80 to 0x9F of cp1252; 0 where cp1252 has no character.
	 */
	static final char[] CP1252_HIGH = {
		'\u20ac', 0, '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
		'\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017d', 0,
		0, '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014',
		'\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', 0, '\u017e', '\u0178'
	};

	/**
	 * Fixed size: nothing here grows it, so a write past its end throws
	 * ArrayIndexOutOfBoundsException and the bytes already written stay.
	 */
	public byte[] array;

	/**
	 * Position of the next byte, stored as position * 838865281: read it as offset * -271438207
	 * and move it with offset += n * 838865281.
	 */
	public int offset;

	public ByteBuffer(int size) {
		this.array = new byte[size];
		this.offset = 0;
	}

	public ByteBuffer(byte[] array) {
		this.array = array;
		this.offset = 0;
	}

	/**
	 * Buffers keep no shared cache; this is the buffer's part of the cache sweep.
	 */
	public static void clearCache(byte guard) {
	}

	/**
	 * Drops the array of a buffer that will not be used again.
	 */
	public void releaseArray(short guard) {
		// After this, every read or write on the buffer throws NullPointerException.
		this.array = null;
	}

	public void writeByte(int value, int guard) {
		// The offset moves first, so the byte goes at the old position, which is the new position
		// minus one.
		this.array[(this.offset += 838865281) * -271438207 - 1] = (byte) value;
	}

	public void writeByteAdd(int value, byte guard) {
		this.array[(this.offset += 838865281) * -271438207 - 1] = (byte) (value + 128);
	}

	public void writeBoolean(boolean value, byte guard) {
		this.writeByte(value ? 1 : 0, 0);
	}

	public void writeShort(int value, int guard) {
		int pos = this.offset * -271438207;
		this.array[pos] = (byte) (value >> 8);
		this.array[pos + 1] = (byte) value;
		this.offset += 2 * 838865281;
	}

	public void writeShortAdd(int value, int guard) {
		int pos = this.offset * -271438207;
		this.array[pos] = (byte) (value >> 8);
		this.array[pos + 1] = (byte) (value + 128);
		this.offset += 2 * 838865281;
	}

	public void writeShortLE(int value, byte guard) {
		int pos = this.offset * -271438207;
		this.array[pos] = (byte) value;
		this.array[pos + 1] = (byte) (value >> 8);
		this.offset += 2 * 838865281;
	}

	public void writeShortAddLE(int value, byte guard) {
		int pos = this.offset * -271438207;
		this.array[pos] = (byte) (value + 128);
		this.array[pos + 1] = (byte) (value >> 8);
		this.offset += 2 * 838865281;
	}

	public void writeMedium(int value, byte guard) {
		int pos = this.offset * -271438207;
		this.array[pos] = (byte) (value >> 16);
		this.array[pos + 1] = (byte) (value >> 8);
		this.array[pos + 2] = (byte) value;
		this.offset += 3 * 838865281;
	}

	public void writeInt(int value, int guard) {
		int pos = this.offset * -271438207;
		this.array[pos] = (byte) (value >> 24);
		this.array[pos + 1] = (byte) (value >> 16);
		this.array[pos + 2] = (byte) (value >> 8);
		this.array[pos + 3] = (byte) value;
		this.offset += 4 * 838865281;
	}

	/**
	 * Byte order: bits 8-15, 0-7, 24-31, 16-23.
	 */
	public void writeIntME(int value, byte guard) {
		int pos = this.offset * -271438207;
		this.array[pos] = (byte) (value >> 8);
		this.array[pos + 1] = (byte) value;
		this.array[pos + 2] = (byte) (value >> 24);
		this.array[pos + 3] = (byte) (value >> 16);
		this.offset += 4 * 838865281;
	}

	public void writeLong(long value) {
		int pos = this.offset * -271438207;
		for (int i = 0; i < 8; ++i) {
			this.array[pos + i] = (byte) (value >> 56 - 8 * i);
		}
		this.offset += 8 * 838865281;
	}

	/**
	 * 0..127 takes one byte; 128..32767 takes two, with the top bit of the first byte set.
	 */
	public void writeSmart(int value, int guard) {
		if (value >= 0 && value < 128) {
			this.writeByte(value, 0);
		} else if (value >= 0 && value < 32768) {
			// Adding 32768 sets the top bit of the first byte, which readSmart tests. Example: 300
			// is written as 0x81 0x2C.
			this.writeShort(value + 32768, 0);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * cp1252 bytes followed by a 0 byte. Characters cp1252 lacks, and the 0 character, are
	 * written as '?'.
	 */
	public void writeString(String text, byte guard) {
		// The position is decoded once, advanced locally, and stored back once after the
		// terminator.
		int pos = this.offset * -271438207;
		for (int i = 0; i < text.length(); ++i) {
			// Each character becomes exactly one byte, so the string takes text.length() + 1
			// bytes.
			this.array[pos++] = toCp1252(text.charAt(i));
		}
		this.array[pos++] = 0;
		this.offset = pos * 838865281;
	}

	public void writeBytes(byte[] source, int start, int length, int guard) {
		System.arraycopy(source, start, this.array, this.offset * -271438207, length);
		this.offset += length * 838865281;
	}

	/**
	 * Writes the CRC-32 of the bytes from start up to the current position, as an int.
	 */
	public void writeCrc(int start, int guard) {
		CRC32 crc = new CRC32();
		// Covers start up to the current position; start must not lie past the position.
		crc.update(this.array, start, this.offset * -271438207 - start);
		// The CRC fits in 32 bits, so the cast keeps every bit of it.
		this.writeInt((int) crc.getValue(), 0);
	}

	public int readUnsignedByte(byte guard) {
		return this.array[(this.offset += 838865281) * -271438207 - 1] & 255;
	}

	public int readUnsignedByteAdd(int guard) {
		// The subtraction runs on the signed byte and & 255 brings it back into 0..255. Example:
		// stored 0x85 (-123) gives -251 & 255 = 5.
		return this.array[(this.offset += 838865281) * -271438207 - 1] - 128 & 255;
	}

	public int readUnsignedByteNeg(int guard) {
		// Example: stored 0xFB (-5) reads as 5.
		return -this.array[(this.offset += 838865281) * -271438207 - 1] & 255;
	}

	public int readUnsignedByteSub(int guard) {
		return 128 - this.array[(this.offset += 838865281) * -271438207 - 1] & 255;
	}

	public byte readByte(int guard) {
		return this.array[(this.offset += 838865281) * -271438207 - 1];
	}

	public byte readByteAdd(int guard) {
		return (byte) (this.array[(this.offset += 838865281) * -271438207 - 1] - 128);
	}

	public byte readByteNeg(int guard) {
		return (byte) -this.array[(this.offset += 838865281) * -271438207 - 1];
	}

	public byte readByteSub(int guard) {
		return (byte) (128 - this.array[(this.offset += 838865281) * -271438207 - 1]);
	}

	public boolean readBoolean(int guard) {
		// Only a byte of exactly 1 is true; 2 or 255 read as false.
		return this.readUnsignedByte((byte) 0) == 1;
	}

	public int readUnsignedShort(int guard) {
		// The offset moves past both bytes first; pos - 2 and pos - 1 are the two bytes just
		// passed.
		int pos = (this.offset += 2 * 838865281) * -271438207;
		return ((this.array[pos - 2] & 255) << 8) + (this.array[pos - 1] & 255);
	}

	public int readUnsignedShortAdd(int guard) {
		int pos = (this.offset += 2 * 838865281) * -271438207;
		return ((this.array[pos - 2] & 255) << 8) + (this.array[pos - 1] - 128 & 255);
	}

	public int readUnsignedShortLE(byte guard) {
		int pos = (this.offset += 2 * 838865281) * -271438207;
		return (this.array[pos - 2] & 255) + ((this.array[pos - 1] & 255) << 8);
	}

	public int readUnsignedShortAddLE(int guard) {
		int pos = (this.offset += 2 * 838865281) * -271438207;
		return (this.array[pos - 2] - 128 & 255) + ((this.array[pos - 1] & 255) << 8);
	}

	public int readShort(int guard) {
		int value = this.readUnsignedShort(0);
		// Sign-extends the 16 bits. Example: 0xFFFF gives -1.
		return value > 32767 ? value - 65536 : value;
	}

	public int readMedium(int guard) {
		int pos = (this.offset += 3 * 838865281) * -271438207;
		return ((this.array[pos - 3] & 255) << 16) + ((this.array[pos - 2] & 255) << 8) + (this.array[pos - 1] & 255);
	}

	public int readInt(int guard) {
		int pos = (this.offset += 4 * 838865281) * -271438207;
		// The top byte shifted by 24 can set the sign bit, so values above 0x7FFFFFFF come out
		// negative.
		return ((this.array[pos - 4] & 255) << 24) + ((this.array[pos - 3] & 255) << 16) + ((this.array[pos - 2] & 255) << 8) + (this.array[pos - 1] & 255);
	}

	/**
	 * Byte order: bits 8-15, 0-7, 24-31, 16-23.
	 */
	public int readIntME(int guard) {
		int pos = (this.offset += 4 * 838865281) * -271438207;
		return ((this.array[pos - 4] & 255) << 8) + (this.array[pos - 3] & 255) + ((this.array[pos - 2] & 255) << 24) + ((this.array[pos - 1] & 255) << 16);
	}

	public long readLong(int guard) {
		// The mask stops sign extension; without it a negative low half would be subtracted from
		// the high half.
		long high = this.readInt(0) & 0xffffffffL;
		long low = this.readInt(0) & 0xffffffffL;
		return (high << 32) + low;
	}

	/**
	 * The inverse of writeSmart: one byte below 128, else two bytes minus 32768.
	 */
	public int readSmart(int guard) {
		// Peeks at the next byte without moving the offset, so the chosen read starts at the same
		// byte.
		if ((this.array[this.offset * -271438207] & 255) < 128) {
			return this.readUnsignedByte((byte) 0);
		}
		return this.readUnsignedShort(0) - 32768;
	}

	/**
	 * A sum of smarts: each 32767 adds 32767 and another smart follows, so values above 32767
	 * fit. For example 0xFF 0xFF 0x05 gives 32772.
	 */
	public int readExtendedSmart(int guard) {
		int total = 0;
		int part;
		// Only a part of exactly 32767 (0xFF 0xFF) continues. A long run of them overflows the int
		// total.
		while ((part = this.readSmart(0)) == 32767) {
			total += 32767;
		}
		return total + part;
	}

	/**
	 * Two bytes (0..32767) when the first byte's top bit is clear, else four bytes with that bit
	 * removed.
	 */
	public int readLargeSmart(int guard) {
		// A negative byte is one with its top bit set.
		if (this.array[this.offset * -271438207] < 0) {
			// The mask clears the flag bit, leaving a 31-bit value.
			return this.readInt(0) & Integer.MAX_VALUE;
		}
		return this.readUnsignedShort(0);
	}

	/**
	 * Seven bits a byte, most significant group first; a set top bit means another byte follows.
	 * Values 0..127 take one byte.
	 */
	public int readVarInt(int guard) {
		byte b = this.readByte(0);
		int value = 0;
		while (b < 0) {
			// b & 127 binds before |, and the shift follows each continuation byte, so the last
			// byte fills the low 7 bits. Example: 0x81 0x00 gives 128. Bits past 32 are lost.
			value = (value | b & 127) << 7;
			b = this.readByte(0);
		}
		// The last byte is non-negative, so | adds its 7 bits unchanged.
		return value | b;
	}

	/**
	 * Reads cp1252 bytes up to a 0 byte, which is consumed.
	 */
	public String readString(int guard) {
		int start = this.offset * -271438207;
		int end = start;
		// Without a 0 byte the scan runs off the array and throws.
		while (this.array[end] != 0) {
			++end;
		}
		// The offset is moved past the terminator before decoding, so the 0 byte is never part of
		// the string.
		this.offset = (end + 1) * 838865281;
		char[] chars = new char[end - start];
		for (int i = 0; i < chars.length; ++i) {
			chars[i] = fromCp1252(this.array[start + i]);
		}
		return new String(chars);
	}

	/**
	 * A lone 0 byte stands for null; anything else is a string as readString reads it.
	 */
	public String readNullableString(int guard) {
		// Peeks; only a null takes the single-byte path.
		if (this.array[this.offset * -271438207] == 0) {
			this.offset += 838865281;
			return null;
		}
		return this.readString(0);
	}

	public void readBytes(byte[] target, int start, int length, byte guard) {
		System.arraycopy(this.array, this.offset * -271438207, target, start, length);
		this.offset += length * 838865281;
	}

	/**
	 * Fills target[start + length - 1] down to target[start], in that order.
	 */
	public void readBytesReversed(byte[] target, int start, int length, int guard) {
		for (int i = start + length - 1; i >= start; --i) {
			// Each read advances the offset by one byte, so the first byte read lands at the
			// highest index.
			target[i] = this.array[(this.offset += 838865281) * -271438207 - 1];
		}
	}

	static byte toCp1252(char c) {
		// 1..127 and 160..255 match in cp1252 and Unicode. 0 is excluded so it cannot end a
		// written string early.
		if (c > 0 && c < 128 || c >= 160 && c <= 255) {
			return (byte) c;
		}
		for (int i = 0; i < CP1252_HIGH.length; ++i) {
			// c != 0 keeps the table's zero gaps from matching the 0 character.
			if (CP1252_HIGH[i] == c && c != 0) {
				return (byte) (128 + i);
			}
		}
		return '?';
	}

	static char fromCp1252(byte b) {
		int value = b & 255;
		if (value >= 128 && value < 160) {
			char c = CP1252_HIGH[value - 128];
			// The gaps in cp1252 decode to '?', as writeString writes unmapped characters.
			return c == 0 ? '?' : c;
		}
		return (char) value;
	}
}
