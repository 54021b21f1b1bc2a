/*
 * Formats millisecond timestamps as GMT date strings and runs the string opcodes of a script
 * interpreter. The four format methods share the one static GMT_CALENDAR: each sets its time and
 * then reads the fields back, so two calls must not overlap. executeStringCommand works on
 * Interpreter.stringStack and Interpreter.intStack. It pops its operands by moving the scaled
 * counters Interpreter.stringStackSize and EntityBase.tileFlags, then pushes one result onto one
 * of the two stacks. It returns 1 when it handles the opcode and 2 when it does not.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BitUtil {
   public static final int CHUNK_SIZE = 32;
   static ActorUtils engine;
   /**
    * Sunday comes first so that Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
    * Saturday, indexes this array after subtracting 1.
    */
   static final String[] DAY_NAMES;
   /**
    * A single shared instance, so its fields are only valid between a setTime call and the reads
    * that follow it.
    */
   static Calendar GMT_CALENDAR;
   /**
    * Row 0 holds English month abbreviations and row 1 German ones, each indexed by the zero-based
    * Calendar.MONTH value; every lookup in this document uses row 0.
    */
   static final String[][] MONTH_NAMES = new String[][]{{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}, {"Jan", "Feb", "M\u00e4r", "Apr", "Mai", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dez"}};
   static final int MAX_OPERAND = 19;

   static {
      DAY_NAMES = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
      Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
      GMT_CALENDAR = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
   }

   /**
    * Builds "Day, DD-Mon-YYYY HH:MM:SS GMT"; for time 0 the result is "Thu, 01-Jan-1970 00:00:00
    * GMT".
    */
   public static String formatHttpDate(long time) {
      GMT_CALENDAR.setTime(new Date(time));
      // The numeric arguments are Calendar field constants: 7 is DAY_OF_WEEK, 5 is DAY_OF_MONTH, 2
      // is MONTH (zero-based), 1 is YEAR, 11 is HOUR_OF_DAY, 12 is MINUTE and 13 is SECOND.
      int dayOfWeek = GMT_CALENDAR.get(7);
      int day = GMT_CALENDAR.get(5);
      int month = GMT_CALENDAR.get(2);
      int year = GMT_CALENDAR.get(1);
      int hour = GMT_CALENDAR.get(11);
      int minute = GMT_CALENDAR.get(12);
      int second = GMT_CALENDAR.get(13);
      // Each x / 10 and x % 10 pair is joined as text, not added, because the expression is
      // already a String; day 5 therefore becomes "0" then "5", giving a two-digit field. The year
      // is not padded.
      return DAY_NAMES[dayOfWeek - 1] + ", " + day / 10 + day % 10 + "-" + MONTH_NAMES[0][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10 + ":" + second / 10 + second % 10 + " GMT";
   }

   // Runs a string script opcode; returns 1 when the opcode was handled, 2 otherwise.
   static int executeStringCommand(int opcode, ScriptState state, boolean flag, int guard) {
      // Any RuntimeException raised by an operand lookup, a substring range or a font load reaches
      // the handler at the end, but the stack counters may already have moved by then.
      try {
         if(4100 == opcode) {
            // Every guarded branch throws IllegalStateException unless guard is below -539501779.
            if(guard < -539501779) {
               // Pops the top string, then the top int on the next line; the script pushes these
               // onto separate stacks, so their relative order does not matter.
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               int number = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
               // Pushing reuses the slot just popped: the counter moves back one step and the
               // write goes to the index one below it. Text "a" with number 7 pushes "a7".
               Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = text + number;
               return 1;
            }

            throw new IllegalStateException();
         } else if(opcode == 4101) {
            if(guard < -539501779) {
               // Pops two strings at once; the deeper one lands at the base index and is used as
               // the left operand, so pushing "ab" then "cd" yields "abcd".
               Interpreter.stringStackSize -= 343405818;
               String first = Interpreter.stringStack[Interpreter.stringStackSize * -114766123];
               String second = Interpreter.stringStack[Interpreter.stringStackSize * -114766123 + 1];
               Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = first + second;
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4102 == opcode) {
            if(guard < -539501779) {
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               int number = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
               // Same as 4100, except the number is formatted by ByteBufferPool.toSignedString
               // rather than plain decimal concatenation.
               Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = text + ByteBufferPool.toSignedString(number, true, -399583759);
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode == 4103) {
            if(guard < -539501779) {
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               // toLowerCase() uses the JVM default locale.
               Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = text.toLowerCase();
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4104 == opcode) {
            if(guard < -539501779) {
               // Day number counted from an offset of 11745 days after the epoch.
               long days = (long)Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] + 11745L;
               // The sum is in days, and 86400000 is the number of milliseconds in a day. A popped
               // 1 gives 11746 * 86400000 = 1014854400000 ms.
               long millis = days * 86400000L;
               PacketBuilder.calendar.setTime(new Date(millis));
               int day = PacketBuilder.calendar.get(5);
               int month = PacketBuilder.calendar.get(2);
               int year = PacketBuilder.calendar.get(1);
               // The day of month is not zero-padded here, so the result looks like "3-Mar-2002",
               // unlike the two-digit day in formatHttpDate.
               Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = day + "-" + BitUtil.MONTH_NAMES[0][month] + "-" + year;
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4105 == opcode) {
            // This branch pops both strings before any guard check. It pushes the second string
            // only when the local player has an appearance and its alternate flag is set;
            // otherwise it pushes the first.
            Interpreter.stringStackSize -= 343405818;
            String first = Interpreter.stringStack[Interpreter.stringStackSize * -114766123];
            String second = Interpreter.stringStack[Interpreter.stringStackSize * -114766123 + 1];
            if(GameState.localPlayer.appearance != null) {
               if(guard >= -539501779) {
                  throw new IllegalStateException();
               }

               if(GameState.localPlayer.appearance.alternate) {
                  if(guard >= -539501779) {
                     throw new IllegalStateException();
                  }

                  Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = second;
                  return 1;
               }
            }

            Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = first;
            return 1;
         } else if(opcode == 4106) {
            if(guard < -539501779) {
               int number = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
               Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = Integer.toString(number);
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4107 == opcode) {
            Interpreter.stringStackSize -= 343405818;
            // Pops two strings and pushes one int: the accent-insensitive comparison for the
            // current client.languageId, passed through CompareUtil.normalize.
            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = CompareUtil.normalize(SecureUtils.compareIgnoreAccents(Interpreter.stringStack[Interpreter.stringStackSize * -114766123], Interpreter.stringStack[Interpreter.stringStackSize * -114766123 + 1], client.languageId * 2068355509, -189314181), -881894911);
            return 1;
         } else if(4108 == opcode) {
            if(guard < -539501779) {
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               // Pops two ints. The deeper one is the wrap width and the upper one is the font
               // file id, so scripts push the width first.
               EntityBase.tileFlags -= 359123386;
               int width = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
               int fontId = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1];
               // Loads the font file from the cache and builds a new FontRenderer on every call;
               // nothing is cached between calls.
               byte[] fontData = ByteBufferPool.cache.getFile(fontId, 0, 1971330198);
               FontMetrics metrics = new FontRenderer(fontData);
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = metrics.lineCount(text, width);
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4109 == opcode) {
            if(guard < -539501779) {
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               EntityBase.tileFlags -= 359123386;
               int width = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
               int fontId = Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843];
               byte[] fontData = ByteBufferPool.cache.getFile(fontId, 0, 2085460032);
               FontMetrics metrics = new FontRenderer(fontData);
               // Same operand layout as 4108, but pushes FontMetrics.lineWidth instead of
               // lineCount.
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = metrics.lineWidth(text, width);
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4110 == opcode) {
            if(guard < -539501779) {
               Interpreter.stringStackSize -= 343405818;
               String first = Interpreter.stringStack[Interpreter.stringStackSize * -114766123];
               String second = Interpreter.stringStack[1 + Interpreter.stringStackSize * -114766123];
               // Pops the int after both strings; exactly 1 selects the first (deeper) string, and
               // any other value selects the second.
               if(Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                  if(guard < -539501779) {
                     Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = first;
                     return 1;
                  } else {
                     throw new IllegalStateException();
                  }
               } else {
                  Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = second;
                  return 1;
               }
            } else {
               throw new IllegalStateException();
            }
         } else if(4111 == opcode) {
            String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
            Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = StringDecoder.escape(text);
            return 1;
         } else if(4112 == opcode) {
            if(guard < -539501779) {
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               int character = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
               // The int is narrowed to a 16-bit char before it is appended, so 65 appends "A" and
               // 65601 (65536 + 65) also appends "A".
               Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = text + (char)character;
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4113 == opcode) {
            if(guard < -539501779) {
               int character = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
               int[] stack = Interpreter.intStack;
               // The push index is computed before the predicate runs, so the result overwrites
               // the slot of the popped character code.
               int index = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
               int result;
               if(MovementBridge.isAlphaNumeric((char)character, -1857344803)) {
                  if(guard < -539501779) {
                     result = 1;
                  } else {
                     throw new IllegalStateException();
                  }
               } else {
                  result = 0;
               }

               stack[index] = result;
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode == 4114) {
            if(guard < -539501779) {
               int character = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
               int[] stack = Interpreter.intStack;
               int index = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
               int result;
               if(ClassLookup.isPrintable((char)character, -1811948231)) {
                  if(guard < -539501779) {
                     result = 1;
                  } else {
                     throw new IllegalStateException();
                  }
               } else {
                  result = 0;
               }

               stack[index] = result;
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4115 == opcode) {
            if(guard < -539501779) {
               int character = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
               int[] stack = Interpreter.intStack;
               int index = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
               int result;
               if(ResourceFetcher.isLetter((char)character, -476632347)) {
                  if(guard < -539501779) {
                     result = 1;
                  } else {
                     throw new IllegalStateException();
                  }
               } else {
                  result = 0;
               }

               stack[index] = result;
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4116 == opcode) {
            if(guard < -539501779) {
               int character = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
               int[] stack = Interpreter.intStack;
               int index = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
               int result;
               if(Priority.isDigit((char)character, 1007550785)) {
                  if(guard < -539501779) {
                     result = 1;
                  } else {
                     throw new IllegalStateException();
                  }
               } else {
                  result = 0;
               }

               stack[index] = result;
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode == 4117) {
            if(guard < -539501779) {
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               // A null string pushes length 0 instead of failing.
               if(null != text) {
                  if(guard < -539501779) {
                     Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = text.length();
                  } else {
                     throw new IllegalStateException();
                  }
               } else {
                  Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
               }

               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4118 == opcode) {
            if(guard < -539501779) {
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               EntityBase.tileFlags -= 359123386;
               int start = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
               int end = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1];
               // The deeper int is the start and the upper one the exclusive end; an out-of-range
               // pair throws StringIndexOutOfBoundsException, which the handler wraps.
               Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = text.substring(start, end);
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4119 == opcode) {
            if(guard < -539501779) {
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               StringBuilder builder = new StringBuilder(text.length());
               // Strips everything between '<' and '>'.
               boolean insideTag = false;

               // 60 is '<' and 62 is '>'. "a<b>c" becomes "ac"; an unclosed '<' drops the rest of
               // the text, and a stray '>' is itself dropped.
               for(int index = 0; index < text.length(); ++index) {
                  char character = text.charAt(index);
                  if(character == 60) {
                     if(guard < -539501779) {
                        insideTag = true;
                     } else {
                        throw new IllegalStateException();
                     }
                  } else if(62 == character) {
                     insideTag = false;
                  } else if(!insideTag) {
                     if(guard < -539501779) {
                        builder.append(character);
                     } else {
                        throw new IllegalStateException();
                     }
                  }
               }

               Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = builder.toString();
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(4120 == opcode) {
            if(guard < -539501779) {
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               int character = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
               // Pushes -1 when the character does not occur in the text.
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = text.indexOf(character);
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode == 4121) {
            if(guard < -539501779) {
               Interpreter.stringStackSize -= 343405818;
               String text = Interpreter.stringStack[Interpreter.stringStackSize * -114766123];
               String search = Interpreter.stringStack[Interpreter.stringStackSize * -114766123 + 1];
               int fromIndex = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
               // The int is the start index for the search; the result is -1 when the search
               // string is not found.
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = text.indexOf(search, fromIndex);
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode == 4122) {
            if(guard < -539501779) {
               String text = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
               Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = text.toUpperCase();
               return 1;
            } else {
               throw new IllegalStateException();
            }
         } else {
            // Unknown opcodes leave both stacks untouched so the caller can try another handler.
            return 2;
         }
      } catch (RuntimeException e) {
         // Rethrows through ExceptionWrapper.wrapException with a fixed label string.
         throw ExceptionWrapper.wrapException(e, "hg.ay(" + ')');
      }
   }

   /**
    * Produces the same string as formatHttpDate for the same time and shares GMT_CALENDAR with it.
    */
   public static String formatHttpDateAlt(long time) {
      GMT_CALENDAR.setTime(new Date(time));
      int dayOfWeek = GMT_CALENDAR.get(7);
      int day = GMT_CALENDAR.get(5);
      int month = GMT_CALENDAR.get(2);
      int year = GMT_CALENDAR.get(1);
      int hour = GMT_CALENDAR.get(11);
      int minute = GMT_CALENDAR.get(12);
      int second = GMT_CALENDAR.get(13);
      return DAY_NAMES[dayOfWeek - 1] + ", " + day / 10 + day % 10 + "-" + MONTH_NAMES[0][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10 + ":" + second / 10 + second % 10 + " GMT";
   }

   /**
    * Identical to formatHttpDate, including its use of the shared calendar.
    */
   public static String formatHttpDateCopy(long time) {
      GMT_CALENDAR.setTime(new Date(time));
      int dayOfWeek = GMT_CALENDAR.get(7);
      int day = GMT_CALENDAR.get(5);
      int month = GMT_CALENDAR.get(2);
      int year = GMT_CALENDAR.get(1);
      int hour = GMT_CALENDAR.get(11);
      int minute = GMT_CALENDAR.get(12);
      int second = GMT_CALENDAR.get(13);
      return DAY_NAMES[dayOfWeek - 1] + ", " + day / 10 + day % 10 + "-" + MONTH_NAMES[0][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10 + ":" + second / 10 + second % 10 + " GMT";
   }

   /**
    * Identical to formatHttpDate; a concurrent call to any of the four format methods can change
    * the calendar between setTime and the field reads.
    */
   public static String formatHttpDateAlt2(long time) {
      GMT_CALENDAR.setTime(new Date(time));
      int dayOfWeek = GMT_CALENDAR.get(7);
      int day = GMT_CALENDAR.get(5);
      int month = GMT_CALENDAR.get(2);
      int year = GMT_CALENDAR.get(1);
      int hour = GMT_CALENDAR.get(11);
      int minute = GMT_CALENDAR.get(12);
      int second = GMT_CALENDAR.get(13);
      return DAY_NAMES[dayOfWeek - 1] + ", " + day / 10 + day % 10 + "-" + MONTH_NAMES[0][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10 + ":" + second / 10 + second % 10 + " GMT";
   }

   public static int unpackSixBits(int value, int guard) {
      try {
         // Shift binds tighter than &, so this extracts bits 11 to 16; for example, 5 << 11
         // (10240) gives 5, and 0x1F800 gives 63.
         return value >> 11 & 63;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hg.m(" + ')');
      }
   }

   BitUtil() throws Throwable {
      try {
         // Error is not a RuntimeException, so it escapes the handler; no instance can be created,
         // and the class works only through its static members.
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hg.<init>(" + ')');
      }
   }
}
