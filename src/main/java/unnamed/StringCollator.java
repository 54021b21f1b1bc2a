/*
 * Orders two character sequences for sorting. Letters are compared case-insensitively after accent
 * stripping, and each of Æ, æ, Œ, œ and ß is followed by a queued second letter. Ties are then
 * broken on the raw characters. The four compare methods run the same two-phase loop and return an
 * int whose sign gives the order. charWeight turns a character into its lowercase code times 16,
 * plus 1 for upper or title case, so a lowercase letter sorts just before its capital. foldAccent
 * and stripAccent give one Latin-1 to base-letter mapping, and the constructor always ends in an
 * Error.
 */
package unnamed;

public class StringCollator {
   static final int ASCII_LIMIT = 127;
   public static final int TABLE_SIZE = 256;
   static CacheEntry2[] charTables;

   /**
    * Phase one walks both sequences in step, taking one letter from each per pass. It returns at
    * the first pair that still differs after LongKeyComparator.stripAccent and case folding, as
    * the charWeight difference of the lowercase letters. If only a runs out it returns -1, and if
    * only b runs out it returns 1. When both run out together, phase two decides.
    */
   public static int compareWithLigatures(CharSequence a, CharSequence b, int rule) {
      int a_len = a.length();
      int b_len = b.length();
      int index_a = 0;
      int index_b = 0;

      // second letter of a ligature (AE, OE, sharp s), compared on the next step
      int lig_a = 0;
      int lig_b = 0;

      while(true) {
         // A pending ligature letter pushes index minus lig far below the length, so a side is not
         // treated as finished while its second letter is queued. For a = "Æ", after one pass
         // index_a is 1 and lig_a is 69, giving -68. The next pass compares the queued 'E', and
         // then 1 minus 0 reaches the length 1.
         if(index_a - lig_a >= a_len && index_b - lig_b >= b_len) {
            int min = Math.min(a_len, b_len);

            // First tie-break: the raw sequences, with no ligature expansion or accent stripping,
            // compared case-insensitively position by position.
            for(int i = 0; i < min; ++i) {
               char a_char = a.charAt(i);
               char b_char = b.charAt(i);
               if(b_char != a_char && Character.toUpperCase(a_char) != Character.toUpperCase(b_char)) {
                  char a_lower = Character.toLowerCase(a_char);
                  char b_lower = Character.toLowerCase(b_char);
                  if(a_lower != b_lower)
                     return charWeight(a_lower, rule) - charWeight(b_lower, rule);
               }
            }

            // Second tie-break: the shorter sequence sorts first, and the return value is the
            // length difference itself, not just its sign.
            int len_diff = a_len - b_len;
            if(0 != len_diff)
               return len_diff;

            // Third tie-break: exact characters, where charWeight puts lowercase first. For
            // example, "ab" against "Ab" reaches here and returns 1552 - 1553 = -1.
            for(int i = 0; i < min; ++i) {
               char a_char = a.charAt(i);
               char b_char = b.charAt(i);
               if(a_char != b_char)
                  return charWeight(a_char, rule) - charWeight(b_char, rule);
            }

            return 0;
         }

         // Reached only when exactly one side is finished, since both finished returned above. So
         // "ab" against "abc" returns -1 here without computing any weight.
         if(index_a - lig_a >= a_len)
            return -1;

         if(index_b - lig_b >= b_len)
            return 1;

         char a_char;
         // The queued second letter is used before a new character is read, and index_a does not
         // move.
         if (0 != lig_a) {
            a_char = (char) lig_a;
            lig_a = 0;
         } else
            a_char = a.charAt(index_a++);

         char b_char;
         if (0 != lig_b) {
            b_char = (char) lig_b;
            lig_b = 0;
         } else
            b_char = b.charAt(index_b++);

         // Only the letter taken this pass is checked. The queued letters E, e and s (69, 101,
         // 115) match none of these values, so they never queue another.
         if(a_char == 198) {
            lig_a = 69;
         } else if(230 == a_char) {
            lig_a = 101;
         } else if(223 == a_char) {
            lig_a = 115;
         } else if(338 == a_char) {
            lig_a = 69;
         } else if(a_char == 339) {
            lig_a = 101;
         }

         if(198 == b_char) {
            lig_b = 69;
         } else if(b_char == 230) {
            lig_b = 101;
         } else if(b_char == 223) {
            lig_b = 115;
         } else if(338 == b_char) {
            lig_b = 69;
         } else if(339 == b_char) {
            lig_b = 101;
         }

         // The ligature character itself is still compared on this pass; its queued letter follows
         // on the next one.
         a_char = LongKeyComparator.stripAccent(a_char, rule, 1228335036);
         b_char = LongKeyComparator.stripAccent(b_char, rule, -1880823);
         // Letters equal in either case keep the loop going. The lowercase check also catches
         // pairs whose uppercase forms differ but whose lowercase forms agree.
         if(a_char != b_char && Character.toUpperCase(a_char) != Character.toUpperCase(b_char)) {
            a_char = Character.toLowerCase(a_char);
            b_char = Character.toLowerCase(b_char);
            if(b_char != a_char) {
               return charWeight(a_char, rule) - charWeight(b_char, rule);
            }
         }
      }
   }

   /**
    * Same two-phase comparison as compareWithLigatures. b's current letter is held as an int and
    * cast back to char before stripping, which loses nothing because it comes from charAt or a
    * queued letter.
    */
   public static int compareWithLigaturesNumeric(CharSequence a, CharSequence b, int rule) {
      int a_len = a.length();
      int b_len = b.length();
      int index_a = 0;
      int index_b = 0;
      int lig_a = 0;
      int lig_b = 0;

      while(true) {
         if(index_a - lig_a >= a_len && index_b - lig_b >= b_len) {
            int min = Math.min(a_len, b_len);

            for(int i = 0; i < min; ++i) {
               char a_char = a.charAt(i);
               char b_char = b.charAt(i);
               if(b_char != a_char && Character.toUpperCase(a_char) != Character.toUpperCase(b_char)) {
                  char a_lower = Character.toLowerCase(a_char);
                  char b_lower = Character.toLowerCase(b_char);
                  if(a_lower != b_lower) {
                     return charWeight(a_lower, rule) - charWeight(b_lower, rule);
                  }
               }
            }

            int len_diff = a_len - b_len;
            if(0 != len_diff) {
               return len_diff;
            }

            for(int i = 0; i < min; ++i) {
               char a_char = a.charAt(i);
               char b_char = b.charAt(i);
               if(a_char != b_char) {
                  return charWeight(a_char, rule) - charWeight(b_char, rule);
               }
            }

            return 0;
         }

         if(index_a - lig_a >= a_len) {
            return -1;
         }

         if(index_b - lig_b >= b_len) {
            return 1;
         }

         char a_char;
         if(0 != lig_a) {
            a_char = (char)lig_a;
            lig_a = 0;
         } else {
            a_char = a.charAt(index_a++);
         }

         int b_char;
         if(0 != lig_b) {
            b_char = lig_b;
            lig_b = 0;
         } else {
            b_char = b.charAt(index_b++);
         }

         if(a_char == 198) {
            lig_a = 69;
         } else if(230 == a_char) {
            lig_a = 101;
         } else if(223 == a_char) {
            lig_a = 115;
         } else if(a_char == 338) {
            lig_a = 69;
         } else if(339 == a_char) {
            lig_a = 101;
         }

         if(b_char == 198) {
            lig_b = 69;
         } else if(b_char == 230) {
            lig_b = 101;
         } else if(223 == b_char) {
            lig_b = 115;
         } else if(338 == b_char) {
            lig_b = 69;
         } else if(339 == b_char) {
            lig_b = 101;
         }

         a_char = LongKeyComparator.stripAccent(a_char, rule, 981930593);
         char b_folded = LongKeyComparator.stripAccent((char)b_char, rule, 901063509);
         if(a_char != b_folded && Character.toUpperCase(a_char) != Character.toUpperCase(b_folded)) {
            a_char = Character.toLowerCase(a_char);
            b_folded = Character.toLowerCase(b_folded);
            if(b_folded != a_char) {
               return charWeight(a_char, rule) - charWeight(b_folded, rule);
            }
         }
      }
   }

   /**
    * Same comparison again with both current letters held as ints. The values stay within char
    * range, so the casts before stripAccent keep them intact.
    */
   public static int compareWithLigaturesMixed(CharSequence a, CharSequence b, int rule) {
      int a_len = a.length();
      int b_len = b.length();
      int index_a = 0;
      int index_b = 0;
      int lig_a = 0;
      int lig_b = 0;

      while(true) {
         if(index_a - lig_a >= a_len && index_b - lig_b >= b_len) {
            int min = Math.min(a_len, b_len);

            for(int i = 0; i < min; ++i) {
               char a_char = a.charAt(i);
               char b_char = b.charAt(i);
               if(b_char != a_char && Character.toUpperCase(a_char) != Character.toUpperCase(b_char)) {
                  char a_lower = Character.toLowerCase(a_char);
                  char b_lower = Character.toLowerCase(b_char);
                  if(a_lower != b_lower) {
                     return charWeight(a_lower, rule) - charWeight(b_lower, rule);
                  }
               }
            }

            int len_diff = a_len - b_len;
            if(0 != len_diff) {
               return len_diff;
            }

            for(int i = 0; i < min; ++i) {
               char a_char = a.charAt(i);
               char b_char = b.charAt(i);
               if(a_char != b_char) {
                  return charWeight(a_char, rule) - charWeight(b_char, rule);
               }
            }

            return 0;
         }

         // With a shorter prefix on a's side, this returns -1 before any tie-break runs.
         if(index_a - lig_a >= a_len) {
            return -1;
         }

         if(index_b - lig_b >= b_len) {
            return 1;
         }

         int a_char;
         if(0 != lig_a) {
            a_char = lig_a;
            lig_a = 0;
         } else {
            a_char = a.charAt(index_a++);
         }

         int b_char;
         if(0 != lig_b) {
            b_char = lig_b;
            lig_b = 0;
         } else {
            b_char = b.charAt(index_b++);
         }

         if(a_char == 198) {
            lig_a = 69;
         } else if(230 == a_char) {
            lig_a = 101;
         } else if(223 == a_char) {
            lig_a = 115;
         } else if(338 == a_char) {
            lig_a = 69;
         } else if(a_char == 339) {
            lig_a = 101;
         }

         if(198 == b_char) {
            lig_b = 69;
         } else if(230 == b_char) {
            lig_b = 101;
         } else if(b_char == 223) {
            lig_b = 115;
         } else if(338 == b_char) {
            lig_b = 69;
         } else if(b_char == 339) {
            lig_b = 101;
         }

         char a_folded = LongKeyComparator.stripAccent((char)a_char, rule, -309114784);
         char b_folded = LongKeyComparator.stripAccent((char)b_char, rule, -547410988);
         if(a_folded != b_folded && Character.toUpperCase(a_folded) != Character.toUpperCase(b_folded)) {
            a_folded = Character.toLowerCase(a_folded);
            b_folded = Character.toLowerCase(b_folded);
            if(b_folded != a_folded) {
               return charWeight(a_folded, rule) - charWeight(b_folded, rule);
            }
         }
      }
   }

   /**
    * Maps Latin-1 letters from 00C0 to 00FF to their base letter and keeps their case: Æ and æ
    * become A and a, and ß becomes s. Œ, œ and Ÿ are mapped outside that block. Block letters no
    * range covers, such as 00D1, 00D8, 00F1 and 00F8, come back unchanged, as does every other
    * character.
    */
   static char foldAccent(char c, int rule) {
      if(c >= '\u00c0' && c <= '\u00ff') {
         if(c >= '\u00c0' && c <= '\u00c6') {
            return 'A';
         }
         if(c == '\u00c7') {
            return 'C';
         }
         if(c >= '\u00c8' && c <= '\u00cb') {
            return 'E';
         }
         if(c >= '\u00cc' && c <= '\u00cf') {
            return 'I';
         }
         if(c >= '\u00d2' && c <= '\u00d6') {
            return 'O';
         }
         if(c >= '\u00d9' && c <= '\u00dc') {
            return 'U';
         }
         if(c == '\u00dd') {
            return 'Y';
         }
         if(c == '\u00df') {
            return 's';
         }
         if(c >= '\u00e0' && c <= '\u00e6') {
            return 'a';
         }
         if('\u00e7' == c) {
            return 'c';
         }
         if(c >= '\u00e8' && c <= '\u00eb') {
            return 'e';
         }
         if(c >= '\u00ec' && c <= '\u00ef') {
            return 'i';
         }
         if(c >= '\u00f2' && c <= '\u00f6') {
            return 'o';
         }
         if(c >= '\u00f9' && c <= '\u00fc') {
            return 'u';
         }
         // ÿ at 00FF maps here; its capital Ÿ at 0178 lies outside the block and is checked below.
         if('\u00fd' == c || c == '\u00ff') {
            return 'y';
         }
      }

      if(c == '\u0152') {
         return 'O';
      }
      if('\u0153' == c) {
         return 'o';
      }
      if('\u0178' == c) {
         return 'Y';
      }

      return c;
   }

   /**
    * Shifting by 4 leaves the low bits free for a case mark: 'a' gives 97 * 16 = 1552 and 'A'
    * gives 1553. The largest char gives 65535 * 16 = 1048560, so a difference of two weights never
    * overflows an int.
    */
   static int charWeight(char c, int rule) {
      int weight = c << 4;
      if(Character.isUpperCase(c) || Character.isTitleCase(c)) {
         weight = (Character.toLowerCase(c) << 4) + 1;
      }

      return weight;
   }

   /**
    * new Error() is not a RuntimeException, so the catch never runs and every construction attempt
    * throws that Error.
    */
   StringCollator() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("gq.<init>(").append(')').toString());
      }
   }

   /**
    * Same mapping as foldAccent, with the last three code points written in decimal: 338, 339 and
    * 376 are 0152, 0153 and 0178.
    */
   static char stripAccent(char c, int rule) {
      if(c >= '\u00c0' && c <= '\u00ff') {
         if(c >= '\u00c0' && c <= '\u00c6') {
            return 'A';
         }
         if(c == '\u00c7') {
            return 'C';
         }
         if(c >= '\u00c8' && c <= '\u00cb') {
            return 'E';
         }
         if(c >= '\u00cc' && c <= '\u00cf') {
            return 'I';
         }
         if(c >= '\u00d2' && c <= '\u00d6') {
            return 'O';
         }
         if(c >= '\u00d9' && c <= '\u00dc') {
            return 'U';
         }
         if(c == '\u00dd') {
            return 'Y';
         }
         if(c == '\u00df') {
            return 's';
         }
         if(c >= '\u00e0' && c <= '\u00e6') {
            return 'a';
         }
         if('\u00e7' == c) {
            return 'c';
         }
         if(c >= '\u00e8' && c <= '\u00eb') {
            return 'e';
         }
         if(c >= '\u00ec' && c <= '\u00ef') {
            return 'i';
         }
         if(c >= '\u00f2' && c <= '\u00f6') {
            return 'o';
         }
         if(c >= '\u00f9' && c <= '\u00fc') {
            return 'u';
         }
         if('\u00fd' == c || c == '\u00ff') {
            return 'y';
         }
      }

      if(c == 338) {
         return 'O';
      }
      if(339 == c) {
         return 'o';
      }
      if(376 == c) {
         return 'Y';
      }

      return c;
   }

   /**
    * Gives the same weight as charWeight for every char.
    */
   static int charWeightCopy(char c, int rule) {
      int weight = c << 4;
      if(Character.isUpperCase(c) || Character.isTitleCase(c)) {
         weight = (Character.toLowerCase(c) << 4) + 1;
      }

      return weight;
   }

   /**
    * Gives the same result as compareWithLigatures, with the loop test inverted. The if branch
    * runs while either side has letters left, and the else branch holds the tie-breaks.
    */
   public static int compareWithLigaturesStrict(CharSequence a, CharSequence b, int rule) {
      int a_len = a.length();
      int b_len = b.length();

      int a_lig = 0;
      int b_lig = 0;
      int i_a = 0;
      int i_b = 0;

      while (true) {
         // Uses index minus pending letter, as the other compare methods do, so a queued second
         // letter keeps its side open.
         if (i_a - a_lig < a_len || i_b - b_lig < b_len) {
            char char_a;
            if (i_a - a_lig >= a_len)
               return -1;
            else if (i_b - b_lig >= b_len)
               return 1;
            else {
               if (0 != a_lig) {
                  char_a = (char)a_lig;
                  a_lig = 0;
               } else
                  char_a = a.charAt(i_a++);

               char char_b;
               if (0 != b_lig) {
                  char_b = (char)b_lig;
                  b_lig = 0;
               } else
                  char_b = b.charAt(i_b++);

               if (char_a == 198)
                  a_lig = 69;
               else if (230 == char_a)
                  a_lig = 101;
               else if (223 == char_a)
                  a_lig = 115;
               else if (338 == char_a)
                  a_lig = 69;
               else if (char_a == 339)
                  a_lig = 101;

               if (198 == char_b)
                  b_lig = 69;
               else if (230 == char_b)
                  b_lig = 101;
               else if (char_b == 223)
                  b_lig = 115;
               else if (338 == char_b)
                  b_lig = 69;
               else if (char_b == 339)
                  b_lig = 101;

               char_a = LongKeyComparator.stripAccent(char_a, rule, 1732833311);
               char_b = LongKeyComparator.stripAccent(char_b, rule, -577633332);
               if (char_a != char_b && Character.toUpperCase(char_a) != Character.toUpperCase(char_b)) {
                  char_a = Character.toLowerCase(char_a);
                  char_b = Character.toLowerCase(char_b);
                  if (char_b != char_a)
                      return charWeight(char_a, rule) - charWeight(char_b, rule);
              }
            }
         } else {
            // Both sides finished with every letter pair equal after folding, so the raw-character
            // tie-breaks follow.
            int min = Math.min(a_len, b_len);

            for (int i = 0; i < min; i++) {
               char char_a = a.charAt(i);
               char char_b = b.charAt(i);
               if (char_b != char_a && Character.toUpperCase(char_a) != Character.toUpperCase(char_b)) {
                  char_a = Character.toLowerCase(char_a);
                  char_b = Character.toLowerCase(char_b);
                  if (char_a != char_b)
                      return charWeight(char_a, rule) - charWeight(char_b, rule);
              }
            }

            // Reached only when the shorter sequence's raw letters match the start of the other,
            // ignoring case.
            int len_diff = a_len - b_len;
            if (0 != len_diff)
               return len_diff;
            // A zero result after this loop means the two sequences are equal character for
            // character.
            for (int i = 0; i < min; i++) {
               char char_a = a.charAt(i);
               char char_b = b.charAt(i);
               if (char_a != char_b)
                  return charWeight(char_a, rule) - charWeight(char_b, rule);
            }

            return 0;
         }
      }
   }
}
