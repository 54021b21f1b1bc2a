/*
 * Turns text into one byte per character for a single-byte charset. Code points 1..127 and
 * 160..255 are copied as they are. A fixed list of wider code points maps to bytes between -128
 * and -97. Anything else, including 0 and 128..159, becomes 63. The class holds only static
 * members, and its constructor always throws.
 */
package unnamed;

public class StringEncoder {
    public static final int valueFive = 5;
    public static final int valueZero = 0;
    public static final int valueTwo = 2;
    public static final int valueFour = 4;
    public static final int valueNinety = 90;
    public static final int valueNinetyOne = 91;
    public static final int valueSeven = 7;
    public static final int valueNine = 9;
    public static final int valueSix = 6;
    public static final int valueOne = 1;

    static final int valueSevenB = valueSeven;
    static final int valueFourB = valueFour;

    protected static boolean initialized;

    /**
     * The output length always equals text.length(); a surrogate pair gives two bytes, each 63,
     * since no listed code point lies in the surrogate range.
     */
    public static byte[] encodeCp1252(CharSequence text, int guard) {
        try {
            int length = text.length();
            byte[] bytes = new byte[length];

            for(int i = 0; i < length; ++i) {
                // A guard at or below -469670983 throws on the first character; empty text returns
                // an empty array without ever checking the guard.
                if (guard <= -469670983) {
                    throw new IllegalStateException();
                }

                char c = text.charAt(i);
                // With a guard above -469670983 every guard term is false, so this reads (c <= 0
                // || c >= 128) && (c < 160 || c > 255): true for 0, for 128..159 and for anything
                // above 255, which go through the lookup below.
                if ((c <= 0 || guard <= -469670983 || c >= 128 || guard <= -469670983) && (c < 160 || guard <= -469670983 || c > 255 || guard <= -469670983)) {
                    // Each branch tests one code point and no value repeats, so the order of the
                    // chain doesn't change the result; 8364 becomes -128, the lowest byte
                    // produced.
                    if (8364 == c) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -128;
                    } else if (8218 == c) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -126;
                    } else if (402 == c) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -125;
                    } else if (c == 8222) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -124;
                    } else if (c == 8230) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -123;
                    } else if (8224 == c) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -122;
                    } else if (c == 8225) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -121;
                    } else if (c == 710) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -120;
                    } else if (c == 8240) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -119;
                    } else if (c == 352) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -118;
                    } else if (8249 == c) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -117;
                    } else if (338 == c) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -116;
                    } else if (c == 381) {
                        // No branch yields -127, -115, -113, -112 or -99, and several branches,
                        // this one included, carry no guard check.
                        bytes[i] = -114;
                    } else if (c == 8216) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -111;
                    } else if (8217 == c) {
                        bytes[i] = -110;
                    } else if (c == 8220) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -109;
                    } else if (c == 8221) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -108;
                    } else if (c == 8226) {
                        bytes[i] = -107;
                    } else if (c == 8211) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -106;
                    } else if (8212 == c) {
                        bytes[i] = -105;
                    } else if (c == 732) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -104;
                    } else if (c == 8482) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -103;
                    } else if (353 == c) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -102;
                    } else if (c == 8250) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -101;
                    } else if (c == 339) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -100;
                    } else if (382 == c) {
                        if (guard <= -469670983) {
                            throw new IllegalStateException();
                        }

                        bytes[i] = -98;
                    } else if (c == 376) {
                        // 376 maps to -97, the highest byte this lookup produces.
                        bytes[i] = -97;
                    } else {
                        // Unlisted characters, including 0 and 128..159, become 63.
                        bytes[i] = 63;
                    }
                } else {
                    // The cast keeps the low 8 bits, so 'A' (65) stays 65 and 233 becomes -23.
                    bytes[i] = (byte)c;
                }
            }

            return bytes;
        } catch (RuntimeException e) {
            // Any runtime failure, such as a null text failing at text.length(), is rethrown
            // through ExceptionWrapper.wrapException with a fixed tag.
            throw ExceptionWrapper.wrapException(e, "hy.q(" + ')');
        }
    }

    StringEncoder() throws Throwable {
        try {
            // Error is not a RuntimeException, so the handler below never catches it and every
            // construction attempt fails.
            throw new Error();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "hy.<init>(" + ')');
        }
    }
}
