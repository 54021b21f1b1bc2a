/*
 * Static character tests, integer parsing, hashing and case helpers for text. Three methods carry
 * their own copy of one radix parser. The other parse and digit-string methods hand their input to
 * IgnoreList.parseRadixInt or MenuSize.parseDigitsStrict, always passing true as the third
 * argument. Every hash method uses the multiply-by-31 scheme, some after mapping each char through
 * HealthBar.toCp1252Byte. No instance can be made, since the constructor always throws.
 */
package unnamed;

public final class TextUtil2 {
  static final int FLAGS_MASK = 37748736;
  static CacheEntry2 cachedLookup;
  static final int ALIGN_DEFAULT = 4;
  static final int LINE_LIMIT = 69;
  static int[] digitBuffer;

  public static boolean isIntegral(CharSequence cs) {
    return MenuSize.parseDigitsStrict(cs, 10, true, 217482611);
  }

  public static boolean isNumericText(CharSequence cs) {
    return MenuSize.parseDigitsStrict(cs, 10, true, -723845591);
  }

  /**
   * Delegates with radix 10; the byte argument is all that sets it apart from parseDecimalStrict.
   */
  public static int parseDecimal(CharSequence str) {
    return IgnoreList.parseRadixInt(str, 10, true, (byte) -83);
  }

  public static boolean isAsciiDigit(char ch) {
    return ch >= '0' && ch <= '9';
  }

  public static int parseDecimalStrict(CharSequence str) {
    return IgnoreList.parseRadixInt(str, 10, true, (byte) 70);
  }

  /**
   * Same range test as isAsciiDigit, written with the code points 48 and 57.
   */
  public static boolean isDecimalChar(char ch) {
    return ch >= 48 && ch <= 57;
  }

  /**
   * parseWithRadix, parseRadixLenient, parseRadixChecked, parseRadixSafe and parseRadixLoose
   * differ only in the byte passed to IgnoreList.parseRadixInt.
   */
  public static int parseWithRadix(CharSequence str, int radix) {
    return IgnoreList.parseRadixInt(str, radix, true, (byte) -46);
  }

  public static int parseRadixLenient(CharSequence str, int radix) {
    return IgnoreList.parseRadixInt(str, radix, true, (byte) 0);
  }

  public static int parseRadixChecked(CharSequence str, int radix) {
    return IgnoreList.parseRadixInt(str, radix, true, (byte) 101);
  }

  public static boolean isAsciiLetter(char ch) {
    return ch >= 65 && ch <= 90 || ch >= 97 && ch <= 122;
  }

  public static int parseRadixSafe(CharSequence str, int radix) {
    return IgnoreList.parseRadixInt(str, radix, true, (byte) 18);
  }

  /**
   * Takes an optional leading '-', or a leading '+' when skipPlus is set, then digits and letters
   * of either case worth 10 to 35. A digit not below radix, a sign past the first char, an empty
   * string or a lone sign throws NumberFormatException. A radix outside 2..36 throws
   * IllegalArgumentException.
   */
  static int parseRadixWithPlus(
    CharSequence s, int radix, boolean skipPlus) {
    if (radix >= 2 && radix <= 36) {
      int negative = 0;
      boolean hasDigits = false;
      int result = 0;
      int len = s.length();

      for (int pos = 0; pos < len; ++pos) {
        int c = s.charAt(pos);
        if (pos == 0) {
          if (45 == c) {
            negative = 1;
            continue;
          }

          if (c == 43 && skipPlus) {
            continue;
          }
        }

        if (c >= 48 && c <= 57) {
          c -= 48;
        } else if (c >= 65 && c <= 90) {
          // 'A' is 65, so subtracting 55 maps A..Z to 10..35; subtracting 87 below does the same
          // for a..z.
          c -= 55;
        } else {
          if (c < 97 || c > 122) {
            throw new NumberFormatException();
          }

          c -= 87;
        }

        if (c >= radix) {
          throw new NumberFormatException();
        }

        // Negative input is built as a negative total, which lets -2147483648 parse even though
        // its magnitude does not fit in an int.
        if (negative != 0) {
          c = -c;
        }

        int digitVal = result * radix + c;
        // Catches overflow because a wrapped product does not divide back to result: for
        // 2147483648 in radix 10, 214748364 * 10 + 8 wraps to -2147483648, whose tenth is
        // -214748364, so it throws.
        if (result != digitVal / radix) {
          throw new NumberFormatException();
        }

        result = digitVal;
        hasDigits = true;
      }

      if (hasDigits == false) {
        throw new NumberFormatException();
      } else {
        return result;
      }
    } else {
      throw new IllegalArgumentException("");
    }
  }

  /**
   * Same parser as parseRadixWithPlus, with identical sign handling and results.
   */
  static int parseRadixWithMinus(
    CharSequence s, int radix, boolean skipPlus) {
    if (radix >= 2 && radix <= 36) {
      int negative = 0;
      boolean hasDigits = false;
      int result = 0;
      int len = s.length();

      for (int pos = 0; pos < len; ++pos) {
        int c = s.charAt(pos);
        if (pos == 0) {
          if (45 == c) {
            negative = 1;
            continue;
          }

          if (c == 43 && skipPlus) {
            continue;
          }
        }

        if (c >= 48 && c <= 57) {
          c -= 48;
        } else if (c >= 65 && c <= 90) {
          c -= 55;
        } else {
          if (c < 97 || c > 122) {
            throw new NumberFormatException();
          }

          c -= 87;
        }

        if (c >= radix) {
          throw new NumberFormatException();
        }

        if (negative != 0) {
          c = -c;
        }

        int digitVal = result * radix + c;
        if (result != digitVal / radix) {
          throw new NumberFormatException();
        }

        result = digitVal;
        hasDigits = true;
      }

      if (hasDigits == false) {
        throw new NumberFormatException();
      } else {
        return result;
      }
    } else {
      throw new IllegalArgumentException("");
    }
  }

  /**
   * Returns 1, -1 or 0 by the sign of val; signum is identical.
   */
  public static int signOf(int val) {
    if (val > 0) {
      return 1;
    } else {
      return val < 0 ? -1 : 0;
    }
  }

  /**
   * For non-negative n with positive set, writes '+' and the decimal digits by hand; otherwise
   * Integer.toString is used, so negatives keep '-' and get no '+'.
   */
  public static String toSignedString(int n, boolean positive) {
    if (positive && n >= 0) {
      int temp = n;
      String result;
      if (positive && temp >= 0) {
        // Size starts at 2, for the sign and one digit, and grows once per extra digit: for 405, v
        // goes 40, 4, 0, giving size 4 and "+405", while 0 gives "+0".
        int size = 2;
        int v = temp / 10;
        if (v != 0) {
          do {
            v /= 10;
            ++size;
          } while (v != 0);
        }

        char[] digits = new char[size];
        digits[0] = '+';

        // Fills digits right to left and stops before index 0, which holds the sign.
        for (int idx = size - 1; idx > 0; --idx) {
          int prev = temp;
          temp /= 10;
          // The remainder prev - temp * 10 is the lowest decimal digit.
          int digit = prev - temp * 10;
          if (digit >= 10) {
            digits[idx] = (char) (87 + digit);
          } else {
            digits[idx] = (char) (48 + digit);
          }
        }

        result = new String(digits);
      } else {
        result = Integer.toString(temp, 10);
      }

      return result;
    } else {
      return Integer.toString(n);
    }
  }

  /**
   * Accumulates h * 31 + c, written as (h << 5) - h, over the value toCp1252Byte returns for each
   * char rather than the char itself; overflow wraps silently.
   */
  public static int hashCodeFolded(CharSequence cs) {
    int h = 0;
    int len = cs.length();

    for (int i = 0; i < len; ++i) {
      h = (h << 5) - h + HealthBar.toCp1252Byte(cs.charAt(i), -1611345659);
    }

    return h;
  }

  /**
   * Accepts 32..126, 160..255 and the five further code points listed below; isCp1252Printable
   * performs the same test.
   */
  public static boolean isWin1252Printable(char ch) {
    if (ch >= ' ' && ch <= 126) {
      return true;
    } else if (ch >= 160 && ch <= 255) {
      return true;
    } else {
      return ch == 8364 || 338 == ch || 8212 == ch ||
        ch == 339 || ch == 376;
    }
  }

  /**
   * Same as hashCodeFolded; only the constant passed to toCp1252Byte differs, as in
   * hashCodeIgnoreCase.
   */
  public static int hashCodeLower(CharSequence cs) {
    int h = 0;
    int len = cs.length();

    for (int i = 0; i < len; ++i) {
      h = (h << 5) - h + HealthBar.toCp1252Byte(cs.charAt(i), 543890569);
    }

    return h;
  }

  /**
   * Uses the raw chars, so for a String it yields the same value as String.hashCode: "ab" gives
   * 97, then 97 * 31 + 98 = 3105.
   */
  public static int hashCodeJava(CharSequence cs) {
    int h = 0;
    int len = cs.length();

    for (int i = 0; i < len; ++i) {
      h = (h << 5) - h + cs.charAt(i);
    }

    return h;
  }

  /**
   * Same computation as hashCodeJava and hashCodePlain.
   */
  public static int hashCodeRaw(CharSequence cs) {
    int h = 0;
    int len = cs.length();

    for (int i = 0; i < len; ++i) {
      h = (h << 5) - h + cs.charAt(i);
    }

    return h;
  }

  public static boolean isCp1252Printable(char ch) {
    if (ch >= 32 && ch <= 126) {
      return true;
    } else if (ch >= 160 && ch <= 255) {
      return true;
    } else {
      return ch == 8364 || 338 == ch || 8212 == ch ||
        ch == 339 || ch == 376;
    }
  }

  public static boolean isAsciiAlphaA(char ch) {
    return ch >= 65 && ch <= 90 || ch >= 97 && ch <= 122;
  }

  public static boolean isAsciiAlphaB(char ch) {
    return ch >= 65 && ch <= 90 || ch >= 97 && ch <= 122;
  }

  /**
   * Only ASCII letters pass, exactly as in isAsciiLetter, isAsciiAlphaA and isAsciiAlphaB.
   */
  public static boolean isInExtendedRange(char ch) {
    return ch >= 65 && ch <= 90 ||
      ch >= 97 && ch <= 122;
  }

  public static int hashCodeIgnoreCase(CharSequence cs) {
    int h = 0;
    int len = cs.length();

    for (int i = 0; i < len; ++i) {
      h = (h << 5) - h + HealthBar.toCp1252Byte(cs.charAt(i), -911660694);
    }

    return h;
  }

  public static boolean isDigitCharB(char ch) {
    return ch >= 48 && ch <= 57;
  }

  public static int hashCodePlain(CharSequence cs) {
    int h = 0;
    int len = cs.length();

    for (int i = 0; i < len; ++i) {
      h = (h << 5) - h + cs.charAt(i);
    }

    return h;
  }

  /**
   * ASCII digits plus ASCII letters; isAlphanumericB is identical.
   */
  public static boolean isAlphanumericA(char ch) {
    return ch >= 48 && ch <= 57 || ch >= 65 && ch <= 90 ||
      ch >= 97 && ch <= 122;
  }

  /**
   * The Error thrown here is not a RuntimeException, so the catch does not take it and
   * construction always fails.
   */
  TextUtil2() throws Throwable {
    try {
      throw new Error();
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e,
        "kw.<init>(" + ')');
    }
  }

  public static boolean isAlphanumericB(char ch) {
    return ch >= 48 && ch <= 57 || ch >= 65 && ch <= 90 ||
      ch >= 97 && ch <= 122;
  }

  /**
   * State is 2 at the start and after '.', '?' or '!', 0 after a letter, and 1 after anything
   * else. Letters after a letter are lowercased. A sentence's first char, and any uppercase char
   * after a non-letter, is title-cased, except two exempt code points. Spaces keep state 2, so
   * "hELLO. wORLD" becomes "Hello. World", while "3rd" stays as is because '3' moves to state 1
   * and 'r' is not uppercase.
   */
  public static String toSentenceCase(String input) {
    int n = input.length();
    char[] out = new char[n];
    int state = 2;

    for (int i = 0; i < n; ++i) {
      char ch = input.charAt(i);
      if (state == 0) {
        ch = Character.toLowerCase(ch);
      } else if (state == 2 || Character.isUpperCase(ch)) {
        if (ch != 181 && 402 != ch) {
          ch = Character.toTitleCase(ch);
        }
      }

      if (Character.isLetter(ch)) {
        state = 0;
      } else if (ch == 46 || ch == 63 || 33 == ch) {
        state = 2;
      } else if (Character.isSpaceChar(ch)) {
        if (2 != state) {
          state = 1;
        }
      } else {
        state = 1;
      }

      out[i] = ch;
    }

    return new String(out);
  }

  /**
   * Third copy of the parser in parseRadixWithPlus, with identical rules and results.
   */
  static int parseRadixPlain(
    CharSequence s, int radix, boolean skipPlus) {
    if (radix >= 2 && radix <= 36) {
      int negative = 0;
      boolean hasDigits = false;
      int result = 0;
      int len = s.length();

      for (int pos = 0; pos < len; ++pos) {
        int c = s.charAt(pos);
        if (pos == 0) {
          if (45 == c) {
            negative = 1;
            continue;
          }

          if (c == 43 && skipPlus) {
            continue;
          }
        }

        if (c >= 48 && c <= 57) {
          c -= 48;
        } else if (c >= 65 && c <= 90) {
          c -= 55;
        } else {
          if (c < 97 || c > 122) {
            throw new NumberFormatException();
          }

          c -= 87;
        }

        if (c >= radix) {
          throw new NumberFormatException();
        }

        if (negative != 0) {
          c = -c;
        }

        int digitVal = result * radix + c;
        if (result != digitVal / radix) {
          throw new NumberFormatException();
        }

        result = digitVal;
        hasDigits = true;
      }

      if (hasDigits == false) {
        throw new NumberFormatException();
      } else {
        return result;
      }
    } else {
      throw new IllegalArgumentException("");
    }
  }

  /**
   * A times of 0 gives an empty string; a negative count makes the array allocation throw
   * NegativeArraySizeException.
   */
  public static String repeatChar(char ch, int times) {
    char[] arr = new char[times];

    for (int j = 0; j < times; ++j) {
      arr[j] = ch;
    }

    return new String(arr);
  }

  public static int parseRadixLoose(CharSequence str, int radix) {
    return IgnoreList.parseRadixInt(str, radix, true, (byte) -80);
  }

  public static boolean isDecimalDigits(CharSequence cs) {
    return MenuSize.parseDigitsStrict(cs, 10, true, 537905657);
  }

  public static int signum(int val) {
    if (val > 0) {
      return 1;
    } else {
      return val < 0 ? -1 : 0;
    }
  }

  /**
   * Same three-state machine as toSentenceCase, with the same exempt and sentence-ending chars.
   */
  public static String toTitleSentence(String input) {
    int n = input.length();
    char[] out = new char[n];
    int state = 2;

    for (int i = 0; i < n; ++i) {
      char ch = input.charAt(i);
      if (state == 0) {
        ch = Character.toLowerCase(ch);
      } else if (state == 2 || Character.isUpperCase(ch)) {
        if (ch != 181 && 402 != ch) {
          ch = Character.toTitleCase(ch);
        }
      }

      if (Character.isLetter(ch)) {
        state = 0;
      } else if (ch == 46 || ch == 63 ||
        33 == ch) {
        state = 2;
      } else if (Character.isSpaceChar(ch)) {
        if (2 != state) {
          state = 1;
        }
      } else {
        state = 1;
      }

      out[i] = ch;
    }

    return new String(out);
  }
}
