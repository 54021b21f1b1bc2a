/*
 * Converts between Java chars and single bytes in the Windows-1252 layout: bytes 0x80..0x9F go
 * through the shared cp1252Table, and other nonzero bytes map to the char with the same code.
 * Every encoder uses one rule. Chars in 1..127 and 160..255 are cast directly, a fixed chain of 27
 * special chars covers the rest, and anything else becomes '?' (63). The string decoders drop zero
 * bytes while toChar rejects them. All members are static, and the decoders and toChar share only
 * the table reference.
 */
package unnamed;

// Conversions between chars and single bytes in the Windows-1252 layout.
public class Cp1252Codec {

	static final int LIMIT = 1006;

	/**
	 * Indexed by unsigned byte value minus 128 and read only for bytes 128..159; a zero entry
	 * marks a byte with no char and becomes '?'. The reference is the same array as
	 * ByteBuffer.CP1252_HIGH, so a write through either name changes what every decoder here
	 * returns.
	 */
	public static final char[] cp1252Table = ByteBuffer.CP1252_HIGH;

	/**
	 * Masks the byte to 0..255 first so negative Java bytes index correctly; for example
	 * (byte)-128 becomes 128 and reads cp1252Table[0]. Values 1..127 and 160..255 come back
	 * unchanged as the char with the same code.
	 */
	public static char toChar(byte b) {
		int charValue = b & 0xff;
		if (0 == charValue) {
			// A zero byte is rejected here, whereas the string decoders below silently skip it.
			throw new IllegalArgumentException("");
		} else {
			// Only 0x80..0x9F differ from Latin-1, so only that window consults the table;
			// subtracting 128 maps it to indices 0..31.
			if (charValue >= 128 && charValue < 160) {
				int replacement = cp1252Table[charValue - 128];
				if (0 == replacement) {
					// Unassigned positions come back as '?' rather than as the zero stored in the
					// table.
					replacement = '?';
				}

				charValue = replacement;
			}

			return (char) charValue;
		}
	}

	/**
	 * Returns one byte per char; the result is signed, so chars above 127 appear as negative
	 * values, e.g. 'é' (0xE9, 233) is returned as -23.
	 */
	public static byte toByte(char ch) {
		int result;
		// True for chars outside 1..127 and 160..255, that is NUL, the 0x80..0x9F controls and
		// everything above 0xFF; those take the lookup chain below. A '\0' lands here too and,
		// matching no entry, becomes 63, so a NUL never encodes as a zero byte.
		if ((ch <= '\0' || ch >= '\u0080') && (ch < '\u00a0' || ch > '\u00ff')) {
			// Each constant is the signed form of a byte in 0x80..0x9F, e.g. -128 is 0x80 and -97
			// is 0x9F; no char yields -127, -115, -113, -112 or -99, so those bytes are never
			// produced.
			if (ch == '\u20ac') {
				result = -128;
			} else if ('\u201a' == ch) {
				result = -126;
			} else if ('\u0192' == ch) {
				result = -125;
			} else if ('\u201e' == ch) {
				result = -124;
			} else if (ch == '\u2026') {
				result = -123;
			} else if ('\u2020' == ch) {
				result = -122;
			} else if ('\u2021' == ch) {
				result = -121;
			} else if ('\u02c6' == ch) {
				result = -120;
			} else if ('\u2030' == ch) {
				result = -119;
			} else if ('\u0160' == ch) {
				result = -118;
			} else if ('\u2039' == ch) {
				result = -117;
			} else if ('\u0152' == ch) {
				result = -116;
			} else if ('\u017d' == ch) {
				result = -114;
			} else if ('\u2018' == ch) {
				result = -111;
			} else if ('\u2019' == ch) {
				result = -110;
			} else if (ch == '\u201c') {
				result = -109;
			} else if (ch == '\u201d') {
				result = -108;
			} else if ('\u2022' == ch) {
				result = -107;
			} else if (ch == '\u2013') {
				result = -106;
			} else if (ch == '\u2014') {
				result = -105;
			} else if ('\u02dc' == ch) {
				result = -104;
			} else if (ch == '\u2122') {
				result = -103;
			} else if ('\u0161' == ch) {
				result = -102;
			} else if (ch == '\u203a') {
				result = -101;
			} else if ('\u0153' == ch) {
				result = -100;
			} else if ('\u017e' == ch) {
				result = -98;
			} else if (ch == '\u0178') {
				result = -97;
			} else {
				// 63 is '?', the fallback for any char without a Windows-1252 byte, including each
				// half of a surrogate pair.
				result = 63;
			}
		} else {
			// Narrowing keeps the low 8 bits, so 160..255 become -96..-1 and 1..127 stay positive.
			result = (byte) ch;
		}

		return (byte) result;
	}

	/**
	 * Produces exactly text.length() bytes by applying the toByte rule inline; for example "€a"
	 * becomes {-128, 97}.
	 */
	public static byte[] encodeWindows1252(CharSequence text) {
		int length = text.length();
		byte[] bytes = new byte[length];

		for (int index = 0; index < length; ++index) {
			char ch = text.charAt(index);
			// Operator precedence groups this as ch <= 0 || (128 <= ch < 0xA0) || ch > 0xFF, which
			// selects the same chars as the test in toByte.
			if (ch <= 0 || ch >= 128 && ch < '\u00a0' || ch > '\u00ff') {
				if (ch == '\u20ac') {
					bytes[index] = -128;
				} else if ('\u201a' == ch) {
					bytes[index] = -126;
				} else if ('\u0192' == ch) {
					bytes[index] = -125;
				} else if ('\u201e' == ch) {
					bytes[index] = -124;
				} else if (ch == '\u2026') {
					bytes[index] = -123;
				} else if ('\u2020' == ch) {
					bytes[index] = -122;
				} else if (ch == '\u2021') {
					bytes[index] = -121;
				} else if (ch == '\u02c6') {
					bytes[index] = -120;
				} else if (ch == '\u2030') {
					bytes[index] = -119;
				} else if (ch == '\u0160') {
					bytes[index] = -118;
				} else if ('\u2039' == ch) {
					bytes[index] = -117;
				} else if ('\u0152' == ch) {
					bytes[index] = -116;
				} else if (ch == '\u017d') {
					bytes[index] = -114;
				} else if (ch == '\u2018') {
					bytes[index] = -111;
				} else if ('\u2019' == ch) {
					bytes[index] = -110;
				} else if (ch == '\u201c') {
					bytes[index] = -109;
				} else if (ch == '\u201d') {
					bytes[index] = -108;
				} else if (ch == '\u2022') {
					bytes[index] = -107;
				} else if (ch == '\u2013') {
					bytes[index] = -106;
				} else if ('\u2014' == ch) {
					bytes[index] = -105;
				} else if (ch == '\u02dc') {
					bytes[index] = -104;
				} else if (ch == '\u2122') {
					bytes[index] = -103;
				} else if ('\u0161' == ch) {
					bytes[index] = -102;
				} else if (ch == '\u203a') {
					bytes[index] = -101;
				} else if (ch == '\u0153') {
					bytes[index] = -100;
				} else if ('\u017e' == ch) {
					bytes[index] = -98;
				} else if (ch == '\u0178') {
					bytes[index] = -97;
				} else {
					// Unmappable chars, NUL included, become '?', so the output length still
					// equals the input length, but decoding cannot restore those chars.
					bytes[index] = 63;
				}
			} else {
				bytes[index] = (byte) ch;
			}
		}

		return bytes;
	}

	/**
	 * Maps every char the same way as encodeWindows1252; only the written order of some
	 * comparisons differs.
	 */
	public static byte[] encodeWindows1252Alt(CharSequence text) {
		int length = text.length();
		byte[] bytes = new byte[length];

		for (int index = 0; index < length; ++index) {
			char ch = text.charAt(index);
			if (ch <= 0 || ch >= 128 && ch < '\u00a0' || ch > '\u00ff') {
				if (ch == '\u20ac') {
					bytes[index] = -128;
				} else if (ch == '\u201a') {
					bytes[index] = -126;
				} else if (ch == '\u0192') {
					bytes[index] = -125;
				} else if (ch == '\u201e') {
					bytes[index] = -124;
				} else if (ch == '\u2026') {
					bytes[index] = -123;
				} else if (ch == '\u2020') {
					bytes[index] = -122;
				} else if (ch == '\u2021') {
					bytes[index] = -121;
				} else if (ch == '\u02c6') {
					bytes[index] = -120;
				} else if (ch == '\u2030') {
					bytes[index] = -119;
				} else if (ch == '\u0160') {
					bytes[index] = -118;
				} else if (ch == '\u2039') {
					bytes[index] = -117;
				} else if (ch == '\u0152') {
					bytes[index] = -116;
				} else if (ch == '\u017d') {
					bytes[index] = -114;
				} else if (ch == '\u2018') {
					bytes[index] = -111;
				} else if ('\u2019' == ch) {
					bytes[index] = -110;
				} else if (ch == '\u201c') {
					bytes[index] = -109;
				} else if (ch == '\u201d') {
					bytes[index] = -108;
				} else if (ch == '\u2022') {
					bytes[index] = -107;
				} else if (ch == '\u2013') {
					bytes[index] = -106;
				} else if (ch == '\u2014') {
					bytes[index] = -105;
				} else if (ch == '\u02dc') {
					bytes[index] = -104;
				} else if (ch == '\u2122') {
					bytes[index] = -103;
				} else if ('\u0161' == ch) {
					bytes[index] = -102;
				} else if (ch == '\u203a') {
					bytes[index] = -101;
				} else if (ch == '\u0153') {
					bytes[index] = -100;
				} else if (ch == '\u017e') {
					bytes[index] = -98;
				} else if (ch == '\u0178') {
					bytes[index] = -97;
				} else {
					bytes[index] = 63;
				}
			} else {
				bytes[index] = (byte) ch;
			}
		}

		return bytes;
	}

	/**
	 * Same mapping as encodeWindows1252, with the range test written as a conjunction of two
	 * exclusions.
	 */
	public static byte[] encodeWindows1252Wide(CharSequence text) {
		int length = text.length();
		byte[] bytes = new byte[length];

		for (int index = 0; index < length; ++index) {
			char ch = text.charAt(index);
			// The first clause excludes 1..127 and the second excludes 160..255, so this selects
			// the same chars as the precedence-grouped test in the other encoders.
			if ((ch <= 0 || ch >= 128) && (ch < '\u00a0' || ch > '\u00ff')) {
				if (ch == '\u20ac') {
					bytes[index] = -128;
				} else if (ch == '\u201a') {
					bytes[index] = -126;
				} else if (ch == '\u0192') {
					bytes[index] = -125;
				} else if (ch == '\u201e') {
					bytes[index] = -124;
				} else if (ch == '\u2026') {
					bytes[index] = -123;
				} else if (ch == '\u2020') {
					bytes[index] = -122;
				} else if (ch == '\u2021') {
					bytes[index] = -121;
				} else if (ch == '\u02c6') {
					bytes[index] = -120;
				} else if (ch == '\u2030') {
					bytes[index] = -119;
				} else if (ch == '\u0160') {
					bytes[index] = -118;
				} else if (ch == '\u2039') {
					bytes[index] = -117;
				} else if ('\u0152' == ch) {
					bytes[index] = -116;
				} else if (ch == '\u017d') {
					bytes[index] = -114;
				} else if (ch == '\u2018') {
					bytes[index] = -111;
				} else if ('\u2019' == ch) {
					bytes[index] = -110;
				} else if (ch == '\u201c') {
					bytes[index] = -109;
				} else if (ch == '\u201d') {
					bytes[index] = -108;
				} else if (ch == '\u2022') {
					bytes[index] = -107;
				} else if (ch == '\u2013') {
					bytes[index] = -106;
				} else if (ch == '\u2014') {
					bytes[index] = -105;
				} else if (ch == '\u02dc') {
					bytes[index] = -104;
				} else if ('\u2122' == ch) {
					bytes[index] = -103;
				} else if (ch == '\u0161') {
					bytes[index] = -102;
				} else if (ch == '\u203a') {
					bytes[index] = -101;
				} else if (ch == '\u0153') {
					bytes[index] = -100;
				} else if (ch == '\u017e') {
					bytes[index] = -98;
				} else if (ch == '\u0178') {
					bytes[index] = -97;
				} else {
					bytes[index] = 63;
				}
			} else {
				bytes[index] = (byte) ch;
			}
		}

		return bytes;
	}

	/**
	 * Always throws Error; the handler catches only RuntimeException, so the Error propagates and
	 * no instance is ever completed.
	 */
	Cp1252Codec() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kr.<init>(" + ')');
		}
	}

	/**
	 * Another copy of the encodeWindows1252 rule with identical output; it allocates a fresh array
	 * sized to the whole sequence.
	 */
	public static byte[] encodeWindows1252Low(CharSequence text) {
		int length = text.length();
		byte[] bytes = new byte[length];

		for (int index = 0; index < length; ++index) {
			char ch = text.charAt(index);
			if (ch <= 0 || ch >= 128 && ch < '\u00a0' || ch > '\u00ff') {
				if (ch == '\u20ac') {
					bytes[index] = -128;
				} else if (ch == '\u201a') {
					bytes[index] = -126;
				} else if (ch == '\u0192') {
					bytes[index] = -125;
				} else if (ch == '\u201e') {
					bytes[index] = -124;
				} else if (ch == '\u2026') {
					bytes[index] = -123;
				} else if (ch == '\u2020') {
					bytes[index] = -122;
				} else if (ch == '\u2021') {
					bytes[index] = -121;
				} else if (ch == '\u02c6') {
					bytes[index] = -120;
				} else if (ch == '\u2030') {
					bytes[index] = -119;
				} else if ('\u0160' == ch) {
					bytes[index] = -118;
				} else if (ch == '\u2039') {
					bytes[index] = -117;
				} else if (ch == '\u0152') {
					bytes[index] = -116;
				} else if (ch == '\u017d') {
					bytes[index] = -114;
				} else if ('\u2018' == ch) {
					bytes[index] = -111;
				} else if ('\u2019' == ch) {
					bytes[index] = -110;
				} else if (ch == '\u201c') {
					bytes[index] = -109;
				} else if (ch == '\u201d') {
					bytes[index] = -108;
				} else if (ch == '\u2022') {
					bytes[index] = -107;
				} else if ('\u2013' == ch) {
					bytes[index] = -106;
				} else if ('\u2014' == ch) {
					bytes[index] = -105;
				} else if (ch == '\u02dc') {
					bytes[index] = -104;
				} else if (ch == '\u2122') {
					bytes[index] = -103;
				} else if ('\u0161' == ch) {
					bytes[index] = -102;
				} else if (ch == '\u203a') {
					bytes[index] = -101;
				} else if ('\u0153' == ch) {
					bytes[index] = -100;
				} else if ('\u017e' == ch) {
					bytes[index] = -98;
				} else if (ch == '\u0178') {
					bytes[index] = -97;
				} else {
					bytes[index] = 63;
				}
			} else {
				bytes[index] = (byte) ch;
			}
		}

		return bytes;
	}

	/**
	 * Decodes length bytes starting at offset. The char buffer is sized for the worst case and
	 * trimmed to count because zero bytes are dropped. Example: {0x48, 0x00, 0xE9} gives "Hé", two
	 * chars from three bytes.
	 */
	public static String decodeWindows1252(byte[] bytes, int offset, int length) {
		char[] chars = new char[length];
		int count = 0;

		for (int index = 0; index < length; ++index) {
			// Reads bytes[offset + index]; the caller must keep offset + length within the array
			// or an ArrayIndexOutOfBoundsException escapes.
			int value = bytes[index + offset] & 0xff;
			// Zero bytes are skipped rather than rejected, so embedded or trailing NUL padding
			// simply shortens the result.
			if (0 != value) {
				if (value >= 128 && value < 160) {
					int replacement = cp1252Table[value - 128];
					if (replacement == 0) {
						replacement = '?';
					}

					value = replacement;
				}

				chars[count++] = (char) value;
			}
		}

		// Only the first count chars are used, so an all-zero input yields an empty string.
		return new String(chars, 0, count);
	}

	/**
	 * Same decoding as decodeWindows1252, including dropping zero bytes and using '?' for empty
	 * table slots.
	 */
	public static String decodeWindows1252Alt(byte[] bytes, int offset, int length) {
		char[] chars = new char[length];
		int count = 0;

		for (int index = 0; index < length; ++index) {
			int value = bytes[index + offset] & 0xff;
			if (0 != value) {
				if (value >= 128 && value < 160) {
					int replacement = cp1252Table[value - 128];
					if (replacement == 0) {
						replacement = '?';
					}

					value = replacement;
				}

				chars[count++] = (char) value;
			}
		}

		return new String(chars, 0, count);
	}

	/**
	 * Writes end - start bytes into dest beginning at destOffset and returns that count, taking
	 * chars from text positions start..end-1. If end is less than start the loop does not run and
	 * the negative difference is returned. dest must have room for count bytes past destOffset.
	 */
	public static int encodeIntoBuffer(CharSequence text, int start, int end, byte[] dest, int destOffset) {
		int count = end - start;

		for (int index = 0; index < count; ++index) {
			char ch = text.charAt(index + start);
			// Same char classification as the allocating encoders: everything on this branch is
			// looked up, and the rest is a direct cast.
			if (ch <= 0 || ch >= 128 && ch < '\u00a0' || ch > '\u00ff') {
				if (ch == '\u20ac') {
					dest[index + destOffset] = -128;
				} else if ('\u201a' == ch) {
					dest[index + destOffset] = -126;
				} else if ('\u0192' == ch) {
					dest[index + destOffset] = -125;
				} else if ('\u201e' == ch) {
					dest[index + destOffset] = -124;
				} else if (ch == '\u2026') {
					dest[index + destOffset] = -123;
				} else if ('\u2020' == ch) {
					dest[index + destOffset] = -122;
				} else if (ch == '\u2021') {
					dest[index + destOffset] = -121;
				} else if (ch == '\u02c6') {
					dest[index + destOffset] = -120;
				} else if (ch == '\u2030') {
					dest[index + destOffset] = -119;
				} else if ('\u0160' == ch) {
					dest[index + destOffset] = -118;
				} else if ('\u2039' == ch) {
					dest[index + destOffset] = -117;
				} else if ('\u0152' == ch) {
					dest[index + destOffset] = -116;
				} else if (ch == '\u017d') {
					dest[index + destOffset] = -114;
				} else if (ch == '\u2018') {
					dest[index + destOffset] = -111;
				} else if ('\u2019' == ch) {
					dest[index + destOffset] = -110;
				} else if (ch == '\u201c') {
					dest[index + destOffset] = -109;
				} else if (ch == '\u201d') {
					dest[index + destOffset] = -108;
				} else if (ch == '\u2022') {
					dest[index + destOffset] = -107;
				} else if (ch == '\u2013') {
					dest[index + destOffset] = -106;
				} else if ('\u2014' == ch) {
					dest[index + destOffset] = -105;
				} else if ('\u02dc' == ch) {
					dest[index + destOffset] = -104;
				} else if (ch == '\u2122') {
					dest[index + destOffset] = -103;
				} else if (ch == '\u0161') {
					dest[index + destOffset] = -102;
				} else if ('\u203a' == ch) {
					dest[index + destOffset] = -101;
				} else if (ch == '\u0153') {
					dest[index + destOffset] = -100;
				} else if (ch == '\u017e') {
					dest[index + destOffset] = -98;
				} else if (ch == '\u0178') {
					dest[index + destOffset] = -97;
				} else {
					// Falls back to '?' so exactly one byte is written per char and the returned
					// count stays equal to end - start.
					dest[index + destOffset] = 63;
				}
			} else {
				// Keeps the low byte, which for 1..127 and 160..255 is the Windows-1252 code, e.g.
				// 'ÿ' (0xFF) is stored as -1.
				dest[index + destOffset] = (byte) ch;
			}
		}

		return count;
	}

	/**
	 * Decodes like decodeWindows1252: 0x80..0x9F go through cp1252Table rather than mapping to the
	 * C1 control codes, and zero bytes are dropped.
	 */
	public static String decodeLatin1(byte[] bytes, int offset, int length) {
		char[] chars = new char[length];
		int count = 0;

		for (int index = 0; index < length; ++index) {
			int value = bytes[index + offset] & 0xff;
			if (0 != value) {
				if (value >= 128 && value < 160) {
					// The table entry is held as a char here; assigning it back to the int gives
					// the same value as in the int-typed variants.
					char replacement = cp1252Table[value - 128];
					if (replacement == 0) {
						replacement = '?';
					}

					value = replacement;
				}

				chars[count++] = (char) value;
			}
		}

		return new String(chars, 0, count);
	}

	/**
	 * Another copy of decodeLatin1 with identical output for any range.
	 */
	public static String decodeLatin1Alt(byte[] bytes, int offset, int length) {
		char[] chars = new char[length];
		int count = 0;

		for (int index = 0; index < length; ++index) {
			int value = bytes[index + offset] & 0xff;
			if (0 != value) {
				if (value >= 128 && value < 160) {
					char replacement = cp1252Table[value - 128];
					if (replacement == 0) {
						replacement = '?';
					}

					value = replacement;
				}

				chars[count++] = (char) value;
			}
		}

		return new String(chars, 0, count);
	}

	/**
	 * Same contract as encodeIntoBuffer: fills dest from destOffset for end - start bytes and
	 * returns end - start, with no bounds checks beyond the array accesses themselves.
	 */
	public static int encodeIntoBufferAlt(CharSequence text, int start, int end, byte[] dest, int destOffset) {
		int count = end - start;

		for (int index = 0; index < count; ++index) {
			char ch = text.charAt(index + start);
			if (ch <= 0 || ch >= 128 && ch < '\u00a0' || ch > '\u00ff') {
				if (ch == '\u20ac') {
					dest[index + destOffset] = -128;
				} else if ('\u201a' == ch) {
					dest[index + destOffset] = -126;
				} else if ('\u0192' == ch) {
					dest[index + destOffset] = -125;
				} else if ('\u201e' == ch) {
					dest[index + destOffset] = -124;
				} else if (ch == '\u2026') {
					dest[index + destOffset] = -123;
				} else if ('\u2020' == ch) {
					dest[index + destOffset] = -122;
				} else if (ch == '\u2021') {
					dest[index + destOffset] = -121;
				} else if (ch == '\u02c6') {
					dest[index + destOffset] = -120;
				} else if (ch == '\u2030') {
					dest[index + destOffset] = -119;
				} else if ('\u0160' == ch) {
					dest[index + destOffset] = -118;
				} else if ('\u2039' == ch) {
					dest[index + destOffset] = -117;
				} else if ('\u0152' == ch) {
					dest[index + destOffset] = -116;
				} else if (ch == '\u017d') {
					dest[index + destOffset] = -114;
				} else if (ch == '\u2018') {
					dest[index + destOffset] = -111;
				} else if ('\u2019' == ch) {
					dest[index + destOffset] = -110;
				} else if (ch == '\u201c') {
					dest[index + destOffset] = -109;
				} else if (ch == '\u201d') {
					dest[index + destOffset] = -108;
				} else if (ch == '\u2022') {
					dest[index + destOffset] = -107;
				} else if (ch == '\u2013') {
					dest[index + destOffset] = -106;
				} else if ('\u2014' == ch) {
					dest[index + destOffset] = -105;
				} else if ('\u02dc' == ch) {
					dest[index + destOffset] = -104;
				} else if (ch == '\u2122') {
					dest[index + destOffset] = -103;
				} else if (ch == '\u0161') {
					dest[index + destOffset] = -102;
				} else if ('\u203a' == ch) {
					dest[index + destOffset] = -101;
				} else if (ch == '\u0153') {
					dest[index + destOffset] = -100;
				} else if (ch == '\u017e') {
					dest[index + destOffset] = -98;
				} else if (ch == '\u0178') {
					dest[index + destOffset] = -97;
				} else {
					// The '?' fallback keeps writes one-to-one with input chars.
					dest[index + destOffset] = 63;
				}
			} else {
				dest[index + destOffset] = (byte) ch;
			}
		}

		return count;
	}
}
