package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Builds server packets for the tests: bit fields (most significant bit first, as
 * InputBuffer.readBits takes them) and, after the bit part, plain bytes.
 */
final class WireWriter {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private int bitBuffer;
	private int bitCount;

	/** The multiplicative inverse of an odd constant mod 2^32: stores value * inv(K) for fields read as f * K. */
	static int inv(int k) {
		int x = k;
		// Newton's step doubles the number of correct low bits. For odd k, k * k is 1 mod 8, so x
		// = k starts with 3 correct bits; five steps reach 96, enough for 32.
		for (int i = 0; i < 5; ++i) {
			x *= 2 - k * x;
		}
		return x;
	}

	WireWriter bits(int count, int value) {
		for (int i = count - 1; i >= 0; --i) {
			// Bits are taken from bit count - 1 down to 0, so the most significant bit goes first.
			bitBuffer = bitBuffer << 1 | (value >>> i & 1);
			if (++bitCount == 8) {
				bytes.write(bitBuffer);
				bitBuffer = 0;
				bitCount = 0;
			}
		}
		return this;
	}

	/** Pads the bit part to a whole byte with zero bits. */
	WireWriter align() {
		if (bitCount > 0) {
			// A partial byte is padded with zero bits and flushed by bits() itself.
			bits(8 - bitCount, 0);
		}
		return this;
	}

	WireWriter bytes(int... values) {
		// Byte fields always start on a byte boundary, even straight after bit fields.
		align();
		for (int value : values) {
			bytes.write(value);
		}
		return this;
	}

	WireWriter shortBE(int value) {
		return bytes(value >> 8, value);
	}

	WireWriter shortLE(int value) {
		return bytes(value, value >> 8);
	}

	/** A value below 128 in one byte, else two bytes with the top bit set (readSmart). */
	WireWriter smart(int value) {
		// For example, 200 becomes 200 + 32768 = 0x80C8, written as 0x80, 0xC8. Values above 32767
		// do not fit.
		return value < 128 ? bytes(value) : shortBE(value + 32768);
	}

	WireWriter string(String text) {
		for (char c : text.toCharArray()) {
			// Each char is written as its low 8 bits only.
			bytes(c);
		}
		return bytes(0);
	}

	byte[] toArray() {
		align();
		return bytes.toByteArray();
	}

	/** A buffer holding the packet at offset 0, with room to spare. */
	InputBuffer toBuffer() {
		byte[] data = toArray();
		InputBuffer buffer = new InputBuffer(data.length + 16);
		System.arraycopy(data, 0, buffer.array, 0, data.length);
		return buffer;
	}
}
