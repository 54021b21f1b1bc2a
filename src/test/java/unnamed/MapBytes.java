package unnamed;

import java.io.ByteArrayOutputStream;

/** Big-endian bytes for the world map tests' records. */
final class MapBytes extends ByteArrayOutputStream {
	MapBytes b(int... values) {
		for (int v : values) {
			write(v);
		}
		return this;
	}

	MapBytes b(byte[] bytes) {
		writeBytes(bytes);
		return this;
	}

	/**
	 * Each value goes out as two bytes, high first; write keeps only the low eight bits of each,
	 * so v >> 8 and v need no masking.
	 */
	MapBytes s(int... values) {
		for (int v : values) {
			b(v >> 8, v);
		}
		return this;
	}

	MapBytes i(int v) {
		// Four bytes big-endian: the high short comes from v >>> 16, and s drops everything above
		// each short's low 16 bits.
		return s(v >>> 16, v);
	}

	MapBytes str(String text) {
		writeBytes(text.getBytes());
		// Strings end with a zero byte and use the platform charset.
		return b(0);
	}

	/** An uncompressed container with two spare bytes for the version. */
	byte[] container() {
		byte[] data = toByteArray();
		// Layout: compression byte 0, a 4-byte data length, the data, then two zero version bytes.
		return new MapBytes().b(0).i(data.length).b(data).b(0, 0).toByteArray();
	}
}
