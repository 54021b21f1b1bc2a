package unnamed;

import java.util.Arrays;

/** Writes a definition record with ByteBuffer's writers; buf() hands it back for decoding. */
final class Rec {
	private final ByteBuffer out = new ByteBuffer(512);

	Rec b(int... values) {
		for (int v : values) {
			out.writeByte(v, 0);
		}
		return this;
	}

	Rec s(int... values) {
		for (int v : values) {
			out.writeShort(v, 0);
		}
		return this;
	}

	Rec m(int v) {
		out.writeMedium(v, (byte) 0);
		return this;
	}

	Rec i(int v) {
		out.writeInt(v, 0);
		return this;
	}

	Rec smart(int v) {
		out.writeSmart(v, 0);
		return this;
	}

	Rec str(String v) {
		out.writeString(v, (byte) 0);
		return this;
	}

	/** Opcode 249: int key intKey = intValue, string key strKey = strValue. */
	Rec params(int intKey, int intValue, int strKey, String strValue) {
		// After 249 comes the entry count 2, then for each entry a type byte (0 int, 1 string), a
		// three-byte key and the value.
		return b(249, 2, 0).m(intKey).i(intValue).b(1).m(strKey).str(strValue);
	}

	byte[] bytes() {
		// Only the part of the backing array written so far.
		return Arrays.copyOf(out.array, out.offset * -271438207);
	}

	/** The record so far plus the terminating opcode 0. */
	ByteBuffer buf() {
		// The 0 is appended to this record, so calling buf twice ends it with two zeros.
		return new ByteBuffer(b(0).bytes());
	}
}
