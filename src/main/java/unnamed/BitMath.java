/*
 * Static integer helpers built from shifts and masks: low-bit reversal, integer powers by repeated
 * squaring, rounding up to a power of two, and bit length. The methods keep no state, and several
 * appear as identical copies under other names.
 */
package unnamed;

public class BitMath {
	public static final int SHIFT_BITS = 4;

	/**
	 * Shifts the low bits of value out and into i in reverse order: value 3 with bits 4 gives i =
	 * 1, 3, 6, 12, so 0011 becomes 1100.
	 */
	public static int reverseBits(int value, int bits) {
		int i = 0;
		while (bits > 0) {
			i = i << 1 | value & 0x1;
			value >>>= 1;
			bits--;
		}
		return i;
	}

	/**
	 * Squares base while halving exponent, multiplying k whenever a 1 bit drops out: 3^5 gives
	 * k=3, i=81, then k=243. Exponents of 0 or below return 1.
	 */
	public static int pow(int base, int exponent) {
		int k = 1;
		int i = base;
		int j = exponent;
		while (j > 1) {
			if (0 != (j & 0x1)) {
				k *= i;
			}
			i *= i;
			j >>= 1;
		}
		if (1 == j) {
			k *= i;
		}
		return k;
	}

	public static int intPow(int base, int exponent) {
		int k = 1;
		int i = base;
		int j = exponent;
		while (j > 1) {
			if (0 != (j & 0x1)) {
				k *= i;
			}
			i *= i;
			j >>= 1;
		}
		if (1 == j) {
			k *= i;
		}
		return k;
	}

	static boolean isFeatureEnabled(int dummy) {
		try {
			return client.featureEnabled;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("gj.jq(").append(')').toString());
		}
	}

	/**
	 * Copies the top set bit of v-1 into every lower bit, then adds one: 5 becomes 4, 7, then 8,
	 * while 8 stays 8 and 0 returns 0.
	 */
	public static int nextPowerOfTwo(int v) {
		v--;
		v |= v >>> 1;
		v |= v >>> 2;
		v |= v >>> 4;
		v |= v >>> 8;
		v |= v >>> 16;
		return v + 1;
	}

	public static int roundUpPow2(int value) {
		value--;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}

	public static int ceilPow2(int value) {
		value--;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}

	public static int intPower(int base, int exponent) {
		int k = 1;
		int i = base;
		int j = exponent;
		while (j > 1) {
			if (0 != (j & 0x1)) {
				k *= i;
			}
			i *= i;
			j >>= 1;
		}
		if (1 == j) {
			k *= i;
		}
		return k;
	}

	/**
	 * Returns the bit length of value, one more than the index of its highest set bit, by halving
	 * the search width: 8 gives 4, 1 gives 1, 0 gives 0.
	 */
	public static int floorLog2(int value) {
		int i = 0;
		if (value < 0 || value >= 65536) {
			value >>>= 16;
			i += 16;
		}
		if (value >= 256) {
			value >>>= 8;
			i += 8;
		}
		if (value >= 16) {
			value >>>= 4;
			i += 4;
		}
		if (value >= 4) {
			value >>>= 2;
			i += 2;
		}
		if (value >= 1) {
			value >>>= 1;
			i++;
		}
		return i + value;
	}

	public static int floorLog2Small(int value) {
		int i = 0;
		if (value < 0 || value >= 65536) {
			value >>>= 16;
			i += 16;
		}
		if (value >= 256) {
			value >>>= 8;
			i += 8;
		}
		if (value >= 16) {
			value >>>= 4;
			i += 4;
		}
		if (value >= 4) {
			value >>>= 2;
			i += 2;
		}
		if (value >= 1) {
			value >>>= 1;
			i++;
		}
		return i + value;
	}

	public static int nextPow2(int value) {
		value--;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}

	public static int reverseBitsN(int value, int bits) {
		int i = 0;
		while (bits > 0) {
			i = i << 1 | value & 0x1;
			value >>>= 1;
			bits--;
		}
		return i;
	}

	BitMath() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("gj.<init>(").append(')').toString());
		}
	}

}
