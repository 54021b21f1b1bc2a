/*
 * Static text helpers: a sentence-casing pass over a string, and functions that pack two ints into
 * one by shifting the first left eight bits, some after adding a constant to it. The class holds
 * only constants and static methods, and its constructor always throws.
 */
package unnamed;

public class TextUtil {
   static final int MIN_WIDTH = 8;
   static final int MAX_PORT = 40000;
   static final int DEFAULT_DEPTH = 20;
   public static final int BIT_SHIFT = 16;

   /**
    * The Error is not a RuntimeException, so the catch never handles it and construction always
    * fails.
    */
   TextUtil() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hk.<init>(" + ')');
      }
   }

   /**
    * Runs a three-state scan. State 2 (at the start, or after '.', '?' or '!') title-cases the
    * next char, state 0 (after a letter) lowercases, and state 1 (after other chars) title-cases
    * only uppercase ones; spaces keep state 2 and otherwise set state 1. Code points 181 and 402
    * are never title-cased. "hello. WORLD" becomes "Hello. World", and an empty string returns
    * empty.
    */
   public static String toSentenceCase(String text, int code) {
      try {
         int length = text.length();
         char[] chars = new char[length];
         byte state = 2;

         for (int i = 0; length > i; i++) {
            if (code == -1806991504) {
               throw new IllegalStateException();
            }

            char c = text.charAt(i);
            if (state == 0) {
               if (code == -1806991504) {
                  throw new IllegalStateException();
               }

               c = Character.toLowerCase(c);
            } else if (state == 2) {
               c = 181 == c ? c : (402 == c ? c : Character.toTitleCase(c));
            } else {
               if (code == -1806991504) {
                  throw new IllegalStateException();
               }

               if (Character.isUpperCase(c)) {
                  if (code == -1806991504) {
                     throw new IllegalStateException();
                  }

                  c = 181 == c ? c : (402 == c ? c : Character.toTitleCase(c));
               }
            }

            if (Character.isLetter(c)) {
               if (code == -1806991504) {
                  throw new IllegalStateException();
               }

               state = 0;
            } else if (c != 46) {
               if (code == -1806991504) {
                  throw new IllegalStateException();
               }

               if (c != 63 && 33 != c) {
                  if (Character.isSpaceChar(c)) {
                     if (code == -1806991504) {
                        throw new IllegalStateException();
                     }

                     if (2 != state) {
                        if (code == -1806991504) {
                           throw new IllegalStateException();
                        }

                        state = 1;
                     }
                  } else {
                     state = 1;
                  }
               } else {
                  state = 2;
               }
            } else {
               state = 2;
            }

            chars[i] = c;
         }

         return new String(chars);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hk.z(" + ')');
      }
   }

    // packs two values into one integer, the first shifted left by 8 bits
   public static int packIndex(int high, int low) {
      return (high << 8) + low;
   }

   /**
    * low is not masked, so values above 255 spill into the high part; packKey(3, 5) = 768 + 5 =
    * 773.
    */
   public static int packKey(int high, int low) {
      return (high << 8) + low;
   }

   public static int packTag(int high, int low) {
      // Adds the constant to high before shifting; int overflow wraps silently.
      return (high + -557745448 << 8) + low;
   }

   /**
    * Adds 40000 to high first: packSlot(1, 2) = 40001 * 256 + 2 = 10240258.
    */
   public static int packSlot(int high, int low) {
      return (high + 40000 << 8) + low;
   }

   public static int packMode(int high, int low) {
      return (high + -1873442170 << 8) + low;
   }

   public static int packPair(int high, int low) {
      return (high << 8) + low;
   }
}
