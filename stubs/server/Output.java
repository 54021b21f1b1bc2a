// Part of the stand-in for the game's server (see GameServer): a growing byte array that the
// server's answers are written into, big-endian and with the string and smart forms the client's
// byte buffer reads.
package server;

import java.util.Arrays;

final class Output {

	/** Characters 0x80-0x9F of cp1252, as the client's byte buffer decodes them (0: unused). */
	static final char[] CP1252_HIGH = {
		'\u20ac', 0, '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
		'\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017d', 0,
		0, '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014',
		'\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', 0, '\u017e', '\u0178'
	};

	private byte[] data = new byte[64];
	private int length;

	private void ensure(int more) {
		if (length + more > data.length) {
			data = Arrays.copyOf(data, Math.max(data.length * 2, length + more));
		}
	}

	Output writeByte(int value) {
		ensure(1);
		data[length++] = (byte) value;
		return this;
	}

	Output writeShort(int value) {
		return writeByte(value >> 8).writeByte(value);
	}

	Output writeMedium(int value) {
		return writeByte(value >> 16).writeByte(value >> 8).writeByte(value);
	}

	Output writeInt(int value) {
		return writeByte(value >> 24).writeByte(value >> 16).writeByte(value >> 8).writeByte(value);
	}

	Output writeBytes(byte[] bytes) {
		ensure(bytes.length);
		System.arraycopy(bytes, 0, data, length, bytes.length);
		length += bytes.length;
		return this;
	}

	/** 0..127 as one byte, 128..32767 as two bytes with the top bit set (the client's readSmart). */
	Output writeSmart(int value) {
		if (value < 0 || value > 32767) {
			throw new IllegalArgumentException("smart out of range: " + value);
		}
		return value < 128 ? writeByte(value) : writeShort(value + 32768);
	}

	/** cp1252 bytes ended by a zero byte (the client's readString). */
	Output writeString(String text) {
		for (int i = 0; i < text.length(); ++i) {
			writeByte(toCp1252(text.charAt(i)));
		}
		return writeByte(0);
	}

	int length() {
		return length;
	}

	byte[] toByteArray() {
		return Arrays.copyOf(data, length);
	}

	/**
	 * The cp1252 byte of a character, '?' for one cp1252 has not (and for 0, which would end a
	 * string). The client hashes names through the same mapping.
	 */
	static byte toCp1252(char c) {
		if (c > 0 && c < 128 || c >= 160 && c <= 255) {
			return (byte) c;
		}
		for (int i = 0; i < CP1252_HIGH.length; ++i) {
			if (CP1252_HIGH[i] != 0 && CP1252_HIGH[i] == c) {
				return (byte) (128 + i);
			}
		}
		return '?';
	}
}
