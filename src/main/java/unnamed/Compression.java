/*
 * Writes and reads length-prefixed strings through the shared StringCompressor cipher. Writers
 * encode the text as CP1252 bytes, write the byte count as a smart, then append the compressed
 * bytes and move the buffer offset past them. Readers undo these steps. Writers fail with an
 * exception if cipher is unset, while readers catch any failure. The A and B variants differ only
 * in the guard values they pass on.
 */
package unnamed;

public class Compression {

	public static StringCompressor cipher;

	public static final int MAX_LENGTH = 33;

	static final int SIZE_LIMIT = 3;

	/**
	 * Always throws an Error, which the RuntimeException handler lets through.
	 */
	Compression() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ki.<init>(" + ')');
		}
	}

	public static int writeStringA(ByteBuffer buffer, String text) {
		// The returned count covers both the smart prefix and the compressed body, measured from
		// the starting offset.
		int start = buffer.offset * -271438207;
		byte[] bytes = StringEncoder.encodeCp1252(text, 1365659479);
		buffer.writeSmart(bytes.length, 1048549546);
		// encode returns how many compressed bytes it wrote; that count, scaled, moves the stored
		// offset past them.
		buffer.offset += cipher.encode(bytes, 0, bytes.length, buffer.array, buffer.offset * -271438207, (byte) 35) * 838865281;
		return -271438207 * buffer.offset - start;
	}

	public static int writeStringB(ByteBuffer buffer, String text) {
		int start = buffer.offset * -271438207;
		byte[] bytes = StringEncoder.encodeCp1252(text, 1359226841);
		buffer.writeSmart(bytes.length, 432095847);
		buffer.offset += cipher.encode(bytes, 0, bytes.length, buffer.array, buffer.offset * -271438207, (byte) 10) * 838865281;
		return -271438207 * buffer.offset - start;
	}

	// Falls back to a fixed placeholder text when reading or decoding fails.
	public static String readStringA(ByteBuffer buffer) {
		String result;
		try {
			int length = buffer.readSmart(1485748473);
			// The cap limits the allocation to 32767 bytes, whatever count the stream claims.
			if (length > 32767) {
				length = 32767;
			}

			byte[] bytes = new byte[length];
			buffer.offset += cipher.decompress(buffer.array, -271438207 * buffer.offset, bytes, 0, length, -2003887232) * 838865281;
			result = Cp1252Codec.decodeLatin1(bytes, 0, length);
		} catch (Exception e) {
			// Any exception, including an unset cipher or a truncated buffer, yields this fixed
			// text instead of propagating.
			result = "Cabbage";
		}

		return result;
	}

	public static String readStringB(ByteBuffer buffer) {
		String result;
		try {
			int length = buffer.readSmart(1103659368);
			// Same cap as readStringA, bounding the array allocated next.
			if (length > 32767) {
				length = 32767;
			}

			byte[] bytes = new byte[length];
			buffer.offset += cipher.decompress(buffer.array, -271438207 * buffer.offset, bytes, 0, length, -1991429414) * 838865281;
			result = Cp1252Codec.decodeLatin1(bytes, 0, length);
		} catch (Exception e) {
			result = "Cabbage";
		}

		return result;
	}
}
