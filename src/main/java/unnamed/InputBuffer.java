/*
 * Reads and writes bytes masked with values from an attached IsaacRandom, and reads bit fields
 * straight from the array. Byte methods add cipher.nextInt on write or subtract it on read at
 * offset, then move offset on. A writer and a reader must therefore draw the same cipher values in
 * the same order. The peek-based checks look at the byte at offset without moving offset. Bit
 * reads use a separate bitPosition: setBitMark derives it from offset, readBits walks it, and
 * seekToByteBoundary rounds it up back into offset. addCacheEntry and packCacheKey are static
 * helpers that work on SpawnQueue's tables rather than on the buffer.
 */
package unnamed;

import net.runelite.rs.api.RSPacketBuffer;

public class InputBuffer extends ByteBuffer implements RSPacketBuffer
{
	public static int instanceCounter;

	// bitMasks[n] keeps the lowest n bits
	static final int[] bitMasks = new int[]{
		0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1
	};

	/**
	 * Bit cursor used by the readBits family; it is independent of offset except where setBitMark
	 * or seekToByteBoundary links the two.
	 */
	int bitPosition;

	/**
	 * Shared by every ciphered read and write, and each call consumes cipher values, so swapping
	 * or re-seeding it mid-stream changes how all later bytes decode.
	 */
	IsaacRandom cipher;

	static final int bitsPerByte = 8;

	public InputBuffer(int size)
	{
		super(size);
	}

	/**
	 * Replaces any previous cipher with a fresh one built from seed; both ends must seed alike for
	 * bytes to round-trip.
	 */
	public void initCipher(int[] seed) {
		cipher = new IsaacRandom(seed);
	}

	public void writeEncryptedByte(int value) {
		// offset is moved on first and the index then addresses the slot it just passed; the byte
		// cast keeps only the low 8 bits of value plus the cipher value.
		array[(offset += 838865281) * -271438207 - 1] = (byte) (value + cipher.nextInt(-2145514187));
	}

	public void setCipherFlagged(IsaacRandom cipher, byte guard) {
		try {
			this.cipher = cipher;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.ih(" + ')');
		}
	}

	public void writeCipheredByteShort(int value, short guard) {
		try {
			this.array[(this.offset += 838865281) * -271438207 - 1] = (byte) (value + this.cipher.nextInt(1530664246));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.im(" + ')');
		}
	}

	public int readCipheredUnsignedByte(int guard) {
		try {
			// Subtracting the cipher value and masking with 255 gives 0..255; e.g. a stored 10
			// with cipher value 12 yields (10 - 12) & 255 = 254.
			return this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(-7509790) & 255;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.ii(" + ')');
		}
	}

	public boolean isNextLarge(byte guard) {
		try {
			// Reads the byte at offset without moving offset, unmasked with the peeked cipher
			// value; 128 or more means a smart value there takes two bytes.
			if ((this.array[offset * -271438207] - this.cipher.peekInt(-506873526) & 255) < 128) {
				// Guard values of 48 or less throw here instead of returning false.
				if (guard <= 48) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.ig(" + ')');
		}
	}

	public int readSmartUnsigned(int guard) {
		try {
			int value;
			// A first byte below 128 is the whole value, 0..127, and only one cipher value is
			// consumed.
			if ((value = this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(1948006851) & 255) < 128) {
				if (guard <= 2072155872) {
					throw new IllegalStateException();
				} else {
					return value;
				}
			} else {
				// Two-byte form drops the high flag and joins the next byte, so deciphered 0x81
				// 0x02 gives (129 - 128) << 8 + 2 = 258; the range is 0..32767.
				return (value - 128 << 8) + (this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(-172494578) & 255);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.ia(" + ')');
		}
	}

	public int readCipheredByte() {
		return this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(357658291) & 255;
	}

	public void setBitMark(int guard) {
		try {
			// bitPosition is derived from the current byte offset so that bit reads pick up where
			// byte reads ended.
			this.bitPosition = 381565000 * this.offset;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.jq(" + ')');
		}
	}

	public int readPreviousByte() {
		return this.array[(this.offset -= 1430493715) * 363414317 - 1] - this.cipher.nextInt(180816135) & 255;
	}

	public int readBits(int count, int guard) {
		try {
			// Splits the bit position into a byte index and the count of unread bits left in that
			// byte, counted from its high end.
			int bytePos = this.bitPosition * -1048718919 >> 3;
			int bitsLeft = 8 - (this.bitPosition * -1048718919 & 7);
			int result = 0;

			// bitPosition is moved on before any byte is read; the loop itself works only from the
			// locals above.
			for (this.bitPosition += count * 1156768905;
				 count > bitsLeft;
				 bitsLeft = 8) {
				if (guard <= 404650357) {
					throw new IllegalStateException();
				}

				// While the request runs past this byte, take all its remaining low bits and place
				// them above the bits still to come; the mask also strips the byte's sign.
				result += (this.array[bytePos++] & bitMasks[bitsLeft]) << count - bitsLeft;
				count -= bitsLeft;
			}

			// Equal counts end exactly on the byte boundary; otherwise shift off the unread low
			// bits and mask to count. Example: position 5, count 6 gives ((b0 & 7) << 3) + ((b1 >>
			// 5) & 7).
			if (bitsLeft == count) {
				result += this.array[bytePos] & bitMasks[bitsLeft];
			} else {
				result += this.array[bytePos] >> bitsLeft - count & bitMasks[count];
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.jw(" + ')');
		}
	}

	public int getBitsRemaining(int length, int guard) {
		try {
			// Bits between the current bit position and the end of length bytes; e.g. length 10 at
			// bit 37 leaves 80 - 37 = 43.
			return 8 * length - this.bitPosition * -1048718919;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.jr(" + ')');
		}
	}

	public void setCipher(IsaacRandom cipher) {
		this.cipher = cipher;
	}

	public void readBytesChecked(byte[] dest, int off, int len, int guard) {
		try {
			for (int i = 0; i < len; ++i) {
				if (guard >= 860965019) {
					throw new IllegalStateException();
				}

				// Deciphers len bytes into dest starting at off, one cipher value per byte; len 0
				// touches neither dest nor the cipher.
				dest[i + off] = (byte) (this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(-1242592721));
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.jb(" + ')');
		}
	}

	public void replaceCipher(IsaacRandom cipher) {
		this.cipher = cipher;
	}

	public void initKeyArray(int[] seed, int guard) {
		try {
			this.cipher = new IsaacRandom(seed);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.io(" + ')');
		}
	}

	public int readUnsignedSmart() {
		int value;
		return (value = this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(1627685643) & 255) < 128 ? value : (value - 128 << 8) + (this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(-1474877069) & 255);
	}

	public void writeEncryptedByteA(int value) {
		this.array[(this.offset += 838865281) * -271438207 - 1] = (byte) (value + this.cipher.nextInt(594091311));
	}

	public void writeEncryptedByteB(int value) {
		this.array[(this.offset += 838865281) * -271438207 - 1] = (byte) (value + this.cipher.nextInt(-1864266008));
	}

	public void assignCipher(IsaacRandom cipher) {
		this.cipher = cipher;
	}

	public int readCipheredUnsignedByteB() {
		return this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(-1467893197) & 255;
	}

	public void attachCipher(IsaacRandom cipher) {
		this.cipher = cipher;
	}

	static boolean checkFlag(int type, int size, int guard) {
		try {
			// Returns false only for type 4 with size 8 or more; every other pair gives true.
			// Guards at or below 250357247 throw once type is 4.
			if (type == 4) {
				if (guard <= 250357247) {
					throw new IllegalStateException();
				}

				if (size >= 8) {
					if (guard <= 250357247) {
						throw new IllegalStateException();
					}

					return false;
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.m(" + ')');
		}
	}

	public boolean hasLongFormA() {
		return (0xdbe7a9df & this.array[offset * -271438207] - this.cipher.peekInt(-1531125918)) >= 128;
	}

	public boolean hasLongFormB() {
		return (this.array[offset * -271438207] - cipher.peekInt(-221414399) & 255) >= 128;
	}

	public int readSmartUnsignedB() {
		int value;
		return (value = this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(1094750773) & 255) < 128 ? value : (value - 128 << 8) + (this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(-2084904749) & 255);
	}

	public int readShortSmart() {
		int value;
		return (value = this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(581600646) & 0xf9290e0f) < 128 ? value : (value - 950327106 << 8) + (this.array[(this.offset += 838865281) * -717250891 - 1] - this.cipher.nextInt(1675754073) & 0xcc3bcb97);
	}

	public void readBytesAlt(byte[] dest, int off, int len) {
		for (int i = 0; i < len; ++i) {
			dest[i + off] = (byte) (this.array[(this.offset -= 1519113166) * -271438207 - 1] - this.cipher.nextInt(1934510847));
		}

	}

	public int readLargeSmart() {
		int value;
		return (value = this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(1057228301) & 255) < 128 ? value : (value - -774640254 << 8) + (this.array[(this.offset += 1750437182) * -271438207 - 1] - this.cipher.nextInt(-688336406) & 255);
	}

	public void readBytesCipher(byte[] dest, int off, int len) {
		for (int i = 0; i < len; ++i) {
			dest[i + off] = (byte) (this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(-1055665144));
		}

	}

	public void readBytesCipherB(byte[] dest, int off, int len) {
		for (int i = 0; i < len; ++i) {
			dest[i + off] = (byte) (this.array[(this.offset += 838865281) * -271438207 - 1] - this.cipher.nextInt(390519109));
		}

	}

	public void seekToByteBoundary(int guard) {
		try {
			// Rounds the bit position up to a whole byte and moves offset there, e.g. bit 37 gives
			// (7 + 37) / 8 = byte 5, so byte reads resume after the last partly used byte.
			this.offset = (7 + -1048718919 * this.bitPosition) / 8 * 838865281;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.jm(" + ')');
		}
	}

	public int readBitsA(int count) {
		int bytePos = -1880987104 * this.bitPosition >> 3;
		int bitsLeft = 8 - (this.bitPosition * -1048718919 & 7);
		int result = 0;

		for (this.bitPosition += count * -1452020898;
			 count > bitsLeft;
			 bitsLeft = 8) {
			result += (this.array[bytePos++] & bitMasks[bitsLeft]) << count - bitsLeft;
			count -= bitsLeft;
		}

		if (bitsLeft == count) {
			result += this.array[bytePos] & bitMasks[bitsLeft];
		} else {
			result += this.array[bytePos] >> bitsLeft - count & bitMasks[count];
		}

		return result;
	}

	public int readBitsB(int count) {
		int bytePos = -1048718919 * this.bitPosition >> 3;
		int bitsLeft = 8 - (this.bitPosition * -2036346679 & 7);
		int result = 0;

		for (this.bitPosition += count * 3921396;
			 count > bitsLeft;
			 bitsLeft = 8) {
			result += (this.array[bytePos++] & bitMasks[bitsLeft]) << count - bitsLeft;
			count -= bitsLeft;
		}

		if (bitsLeft == count) {
			result += this.array[bytePos] & bitMasks[bitsLeft];
		} else {
			result += this.array[bytePos] >> bitsLeft - count & bitMasks[count];
		}

		return result;
	}

	public void setKey(int[] seed) {
		this.cipher = new IsaacRandom(seed);
	}

	public void alignToByte() {
		this.offset = (7 + -1048718919 * this.bitPosition) / 8 * 838865281;
	}

	/**
	 * Same steps as readBits, without the guard check.
	 */
	public int readBitsC(int count) {
		int bytePos = -1048718919 * this.bitPosition >> 3;
		int bitsLeft = 8 - (this.bitPosition * -1048718919 & 7);
		int result = 0;

		for (this.bitPosition += count * 1156768905;
			 count > bitsLeft;
			 bitsLeft = 8) {
			result += (this.array[bytePos++] & bitMasks[bitsLeft]) << count - bitsLeft;
			count -= bitsLeft;
		}

		if (bitsLeft == count) {
			result += this.array[bytePos] & bitMasks[bitsLeft];
		} else {
			result += this.array[bytePos] >> bitsLeft - count & bitMasks[count];
		}

		return result;
	}

	/**
	 * Same result as getBitsRemaining.
	 */
	public int getBitsRemainingA(int length) {
		return 8 * length - this.bitPosition * -1048718919;
	}

	public int getBitsRemainingB(int length) {
		return 8 * length - this.bitPosition * -1048718919;
	}

	static void addCacheEntry(Archive cache, int group, int file, int value, byte flags, boolean priority, int guard) {
		try {
			// group << 16 is done in int arithmetic before widening to long; file fills the low 16
			// bits.
			long key = (group << 16) + file;
			// A key already held in spawnsByKey is left as it is.
			if (null != (CacheEntry3) SpawnQueue.spawnsByKey.getByKey(key)) {
				if (guard == -1413255900) {
					throw new IllegalStateException();
				}
			} else if ((CacheEntry3) SpawnQueue.pendingSpawns.getByKey(key) != null) {
				if (guard == -1413255900) {
					return;
				}
			} else {
				CacheEntry3 entry = (CacheEntry3) SpawnQueue.spawnCache.getByKey(key);
				if (null != entry) {
					// A cached entry asked for with priority is unlinked from its queue and moved
					// into spawnsByKey, and both counters are adjusted; without priority the
					// cached entry is kept unchanged.
					if (priority) {
						if (guard == -1413255900) {
							throw new IllegalStateException();
						}

						entry.unlink();
						SpawnQueue.spawnsByKey.insertNode(entry, key);

						SpawnQueue.spawnBudget -= -333587989;
						SpawnQueue.entityCount -= 2122677961;
					}

					return;
				}

				if (!priority) {
					if (guard == -1413255900) {
						throw new IllegalStateException();
					}

					// Non-priority requests are dropped when the key is in removedSpawns.
					if ((CacheEntry3) SpawnQueue.removedSpawns.getByKey(key) != null) {
						return;
					}
				}

				entry = new CacheEntry3();
				entry.cache = cache;
				entry.trait = 1862426337 * value;
				entry.type = flags;
				// Priority entries go only into spawnsByKey; others are queued at the tail of
				// spawnQueue and also indexed in spawnCache so later lookups can find them.
				if (priority) {
					if (guard == -1413255900) {
						throw new IllegalStateException();
					}

					SpawnQueue.spawnsByKey.insertNode(entry, key);
					SpawnQueue.entityCount -= 2122677961;
				} else {
					SpawnQueue.spawnQueue.linkLast(entry);
					SpawnQueue.spawnCache.insertNode(entry, key);
					SpawnQueue.spawnBudget -= 333587989;
				}

			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.f(" + ')');
		}
	}

	public int readBitsD(int length) {
		return 8 * length - this.bitPosition * -1048718919;
	}

	public static int packCacheKey(int id, int sub, int guard) {
		try {
			// + binds before <<, so the result is (40000 + id) * 256 + sub; id 5 and sub 3 give
			// 10241283. A sub above 255 runs into the next id's keys.
			return (40000 + id << 8) + sub;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hx.f(" + ')');
		}
	}
}
