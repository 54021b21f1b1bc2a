/*
 * Holds shared IntSource instances, a reader for 24 seed bytes, a SecureRandom factory and a
 * comparison of two character sequences that ignores accents and case. compareIgnoreAccents walks
 * both sequences together, spreading the ligatures Æ, æ, ß, Œ and œ over two positions, stripping
 * accents through LongKeyComparator.stripAccent and comparing without regard to case. Only when no
 * difference survives does it fall back to raw, length and case tie-breaks. The check and token
 * arguments feed IllegalStateException guards, while mode passes to the folding helpers.
 */
package unnamed;

import java.io.IOException;
import java.security.SecureRandom;

public class SecureUtils implements IntSource {

	/**
	 * ZERO's getters return 0, since its stored value is 0 times a constant.
	 */
	static final SecureUtils ZERO = new SecureUtils(0);
	static final SecureUtils ONE = new SecureUtils(1);
	static final SecureUtils TWO = new SecureUtils(2);
	static final SecureUtils THREE = new SecureUtils(3);
	static final int SIZE = 23;
	static CacheEntry2[] entries;
	static String label;
	static short[] shorts;
	public static final int FLAG = 1;
	final int value;

	SecureUtils(int type) {
		try {
			// The value is stored multiplied by one constant, and l, f and g read it back
			// multiplied by another; code that sets value must use this multiplier to stay
			// consistent with them.
			this.value = type * 1608237053;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cj.<init>(" + ')');
		}
	}

	/**
	 * Returns the 24 bytes at the start of random.dat (EntropySource.source). Any token other than
	 * 12521922 throws IllegalStateException.
	 */
	public static byte[] randomBytes(int token) {
		try {
			byte[] bytes = new byte[24];
			try {
				EntropySource.source.setOffset((long) 0);
				EntropySource.source.readIntoAt(bytes, 617965847);
				int index;
				// an all-zero result counts as a failure
				for (index = 0; index < 24; index++) {
					if (token != 12521922) {
						throw new IllegalStateException();
					}
					if (0 != bytes[index]) {
						break;
					}
				}
				if (index >= 24) {
					if (token != 12521922) {
						throw new IllegalStateException();
					}
					throw new IOException();
				}
			} catch (Exception e) {
				for (int index = 0; index < 24; index++) {
					if (token != 12521922) {
						throw new IllegalStateException();
					}
					bytes[index] = -1;
				}
			}
			return bytes;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cj.o(" + ')');
		}
	}

	/**
	 * Returns a negative, zero or positive value like a comparator: a difference of
	 * CharFolder.charHash values or of lengths, or -1 or 1 when one sequence ends first.
	 */
	public static int compareIgnoreAccents(CharSequence first, CharSequence second, int mode, int check) {
		try {
			int lenA = first.length();
			int lenB = second.length();
			int indexA = 0;
			int indexB = 0;

			// second letter still owed by an expanded ligature (Æ, æ, ß, Œ, œ), 0 if none
			int ca = 0;
			// Plays the same role for second as ca does for first.
			int extraB = 0;

			while (true) {
				// indexA never exceeds lenA and a pending letter code is at least 69, so this test
				// holds only when no letter is pending and all of first has been read; the same
				// holds for the test on second.
				if (indexA - ca >= lenA) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					if (indexB - extraB >= lenB) {
						if (check != -189314181) {
							throw new IllegalStateException();
						}
						// Both sides matched after folding, so tie-breaks follow on raw positions,
						// not shifted by ligatures. First comes a difference beyond case at the
						// same index, then the length difference, then any raw difference.
						// Example: abc against ABC passes the first loop and the length test, and
						// the second loop returns charHash('a') - charHash('A').
						int min = Math.min(lenA, lenB);

						for (int k = 0; k < min; ++k) {
							char charA = first.charAt(k);
							char charB = second.charAt(k);
							if (charB != charA) {
								if (check != -189314181) {
									throw new IllegalStateException();
								}
								if (Character.toUpperCase(charA) != Character.toUpperCase(charB)) {
									if (check != -189314181) {
										throw new IllegalStateException();
									}
									char lowerA = Character.toLowerCase(charA);
									char lowerB = Character.toLowerCase(charB);
									if (lowerA != lowerB) {
										if (check != -189314181) {
											throw new IllegalStateException();
										}
										int foldedA = CharFolder.charHash(lowerA, mode, 616878226);
										int foldedB = CharFolder.charHash(lowerB, mode, 616878226);
										return foldedA - foldedB;
									}
								}
							}
						}

						int diff = lenA - lenB;
						if (0 != diff) {
							return diff;
						}

						for (int k = 0; k < min; ++k) {
							if (check != -189314181) {
								throw new IllegalStateException();
							}
							char charA = first.charAt(k);
							char charB = second.charAt(k);
							if (charA != charB) {
								int foldedA = CharFolder.charHash(charA, mode, 616878226);
								int foldedB = CharFolder.charHash(charB, mode, 616878226);
								return foldedA - foldedB;
							}
						}

						return 0;
					}
				}

				// Reached only when first is used up and second is not, so a sequence matching the
				// start of the other after folding sorts first.
				if (indexA - ca >= lenA) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					return -1;
				}

				if (indexB - extraB >= lenB) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					return 1;
				}

				char ca2;
				if (ca != 0) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					ca2 = (char) ca;
					ca = 0;
				} else {
					ca2 = first.charAt(indexA++);
				}

				char cb2;
				if (extraB != 0) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					cb2 = (char) extraB;
					extraB = 0;
				} else {
					cb2 = second.charAt(indexB++);
				}

				// The second letter of a ligature is held in ca and compared on the next pass. So
				// ß spans two positions, its stripped form now and s (115) next, lining it up with
				// a two-letter spelling on the other side.
				int expandA;
				if (ca2 == 198) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					expandA = 69;
				} else if (230 == ca2) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					expandA = 101;
				} else if (223 == ca2) {
					expandA = 115;
				} else if (338 == ca2) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					expandA = 69;
				} else if (ca2 == 339) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					expandA = 101;
				} else {
					expandA = 0;
				}
				ca = expandA;
				int expandB;
				if (198 == cb2) {
					expandB = 69;
				} else if (230 == cb2) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					expandB = 101;
				} else if (cb2 == 223) {
					expandB = 115;
				} else if (338 == cb2) {
					expandB = 69;
				} else if (cb2 == 339) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					expandB = 101;
				} else {
					expandB = 0;
				}
				extraB = expandB;
				char strippedA = LongKeyComparator.stripAccent(ca2, mode, 1632289577);
				char strippedB = LongKeyComparator.stripAccent(cb2, mode, 1773153084);
				// Letters equal as stripped, after upper-casing or after lower-casing continue the
				// loop; only a difference surviving all three returns.
				if (strippedA != strippedB && Character.toUpperCase(strippedA) != Character.toUpperCase(strippedB)) {
					if (check != -189314181) {
						throw new IllegalStateException();
					}
					char lowerA = Character.toLowerCase(strippedA);
					char lowerB = Character.toLowerCase(strippedB);
					if (lowerB != lowerA) {
						if (check != -189314181) {
							throw new IllegalStateException();
						}
						int foldedA = CharFolder.charHash(lowerA, mode, 616878226);
						int foldedB = CharFolder.charHash(lowerB, mode, 616878226);
						return foldedA - foldedB;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cj.m(" + ')');
		}
	}

	static SecureRandom newSecureRandom(int token) {
		try {
			SecureRandom random = new SecureRandom();
			// Drawing one value makes the generator seed itself here rather than on the caller's
			// first use.
			random.nextInt();
			return random;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cj.m(" + ')');
		}
	}

	@Override
	public int l() {
		return this.value * -1461217963;
	}

	@Override
	public int f(byte flag) {
		try {
			return this.value * -1461217963;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cj.f(" + ')');
		}
	}

	@Override
	public int g() {
		return this.value * -1461217963;
	}
}
