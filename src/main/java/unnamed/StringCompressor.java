package unnamed;

/**
 * The prefix-code codec of chat text. The table (one bit length per byte value, 0 for a value
 * that never occurs) comes from the cache. Codes are canonical: shorter codes first, equal
 * lengths in byte order. Bits are packed from the high bit of each byte down.
 */
public class StringCompressor {

	/** Code and length of each byte value. */
	final int[] codes;
	final byte[] lengths;
	/**
	 * The decoding tree: entry 2n is the next node after a 0 bit from node n, 2n+1 after a 1
	 * bit; a negative entry ends at byte value ~entry.
	 */
	int[] tree;

	StringCompressor(byte[] lengths) {
		this.lengths = lengths;
		this.codes = new int[lengths.length];
		// Code lengths must be 32 or less, since each code is held in an int.
		int[] nextCode = new int[33];
		int[] counts = new int[33];
		for (int symbol = 0; symbol < lengths.length; ++symbol) {
			++counts[lengths[symbol] & 255];
		}
		// Unused byte values have length 0; clearing their count keeps them from shifting the
		// first codes.
		counts[0] = 0;
		int code = 0;
		for (int length = 1; length <= 32; ++length) {
			// Adds first, then shifts. Lengths 1, 2, 2 give counts 1 and 2, so codes start at 0
			// for length 1 and at 2 for length 2: 0, 10, 11.
			code = code + counts[length - 1] << 1;
			nextCode[length] = code;
		}
		this.tree = new int[8];
		int nodes = 1;
		for (int symbol = 0; symbol < lengths.length; ++symbol) {
			int length = lengths[symbol] & 255;
			if (length == 0) {
				continue;
			}
			int symbolCode = nextCode[length]++;
			this.codes[symbol] = symbolCode;
			int node = 0;
			for (int bit = length - 1; bit >= 0; --bit) {
				// The tree grows on demand; nodes are numbered in the order they are first needed.
				int slot = 2 * node + (symbolCode >>> bit & 1);
				if (slot >= this.tree.length) {
					this.tree = java.util.Arrays.copyOf(this.tree, Math.max(this.tree.length * 2, slot + 2));
				}
				if (bit == 0) {
					// A leaf is stored as ~symbol, negative even for symbol 0 (~0 is -1), so it
					// can never be taken for a node.
					this.tree[slot] = ~symbol;
				} else {
					// 0 marks an empty slot, since node 0 is the root and no edge leads back to
					// it.
					if (this.tree[slot] <= 0) {
						this.tree[slot] = nodes++;
					}
					node = this.tree[slot];
				}
			}
		}
	}

	/**
	 * Writes the codes of length bytes of src from start into dest at destOffset; returns the
	 * number of bytes written, the last one padded with zero bits.
	 */
	int encode(byte[] src, int start, int length, byte[] dest, int destOffset, byte guard) {
		int bitPosition = destOffset << 3;
		for (int index = start; index < start + length; ++index) {
			int symbol = src[index] & 255;
			int codeLength = this.lengths[symbol] & 255;
			if (codeLength == 0) {
				// A byte value without a code cannot be encoded; the exception carries the value.
				throw new RuntimeException("" + symbol);
			}
			int code = this.codes[symbol];
			for (int bit = codeLength - 1; bit >= 0; --bit) {
				int at = bitPosition >> 3;
				if ((bitPosition & 7) == 0) {
					// Each byte is cleared when its first bit is written, so old content of dest
					// never mixes in and bytes before destOffset are kept.
					dest[at] = 0;
				}
				if ((code >>> bit & 1) != 0) {
					dest[at] |= (byte) (128 >>> (bitPosition & 7));
				}
				++bitPosition;
			}
		}
		// Counts the partly filled last byte; 10 bits from offset 0 make 2 bytes.
		return (bitPosition + 7 >> 3) - destOffset;
	}

	/**
	 * Decodes length bytes from the codes in src at srcOffset into dest at destOffset; returns
	 * the number of source bytes read.
	 */
	int decompress(byte[] src, int srcOffset, byte[] dest, int destOffset, int length, int guard) {
		if (length == 0) {
			return 0;
		}
		int bitPosition = srcOffset << 3;
		int node = 0;
		int written = 0;
		while (written < length) {
			// Bits are read only until length bytes are out, so the padding bits of the last byte
			// are never decoded.
			int bit = src[bitPosition >> 3] >>> (7 - (bitPosition & 7)) & 1;
			++bitPosition;
			int next = this.tree[2 * node + bit];
			if (next < 0) {
				dest[destOffset + written++] = (byte) ~next;
				node = 0;
			} else {
				node = next;
			}
		}
		return (bitPosition + 7 >> 3) - srcOffset;
	}
}
