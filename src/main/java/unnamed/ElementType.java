/*
 * Defines four fixed ElementType constants, each holding a multiplied code and a byte variant, and
 * every IntSource getter returns the variant, so searches such as ScriptOps.findById match these
 * constants by variant. Alongside sit several static helpers. One formats a time in GMT through a
 * shared calendar. One handles script opcodes 1500 to 1505 by pushing a field of a chosen
 * Definition2 onto Interpreter.intStack. A guarded call sorts ByteTable.worlds, and another
 * reports the local player's position through ConfigHolder.settings.
 */
package unnamed;

import java.util.Date;

public class ElementType implements IntSource {
   static final ElementType NORMAL = new ElementType(1, (byte)0);
   static final ElementType ALTERNATE = new ElementType(0, (byte)1);
   static final int MAX_CODE = 18;
   /**
    * Assigned in the static block at the end of the class, which runs after the initializers of
    * NORMAL, ALTERNATE and FIXED.
    */
   static final ElementType LEGACY;
   final int code;
   final byte variant;
   static int[] scratchSlots;
   static CacheEntry2[] scratchRecords;
   static CacheEntry2 pendingRecord;
   static final int DEFAULT_LEVEL = 1;
   static final ElementType FIXED = new ElementType(3, (byte)2);
   static final int ZERO_FLAG = 0;

   /**
    * Sorts ByteTable.worlds over its whole index range by a primary and a secondary key. It
    * does nothing when worlds is null. Otherwise check must exceed 1773313304.
    */
   static void processRange(int sortKey, boolean ascending, int secondaryKey, boolean secondaryAscending, int check) {
      try {
         if(ByteTable.worlds != null) {
            if(check <= 1773313304) {
               throw new IllegalStateException();
            }

            VarType.quickSort(0, ByteTable.worlds.length - 1, sortKey, ascending, secondaryKey, secondaryAscending, 653716649);
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "h.w(" + ')');
      }
   }

   /**
    * code is stored multiplied by -647368923; none of the getters below reads it.
    */
   ElementType(int code, byte variant) {
      try {
         this.code = code * -647368923;
         this.variant = variant;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "h.<init>(" + ')');
      }
   }

   /**
    * getCode, getIndex and getValue all return variant, so NORMAL yields 0, ALTERNATE 1, FIXED 2
    * and LEGACY 3; getValue ignores its byte argument.
    */
   @Override
   public int getCode() {
      return this.variant;
   }

   @Override
   public int getIndex() {
      return this.variant;
   }

   @Override
   public int getValue(byte check) {
      try {
         return this.variant;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "h.f(" + ')');
      }
   }

   /**
    * Produces "Day, DD-Mon-YEAR HH:MM:SS GMT", with the day and month names taken from
    * BitUtil.DAY_NAMES and BitUtil.MONTH_NAMES[0].
    */
   public static String formatHttpDate(long millis) {
      try {
         // Setting the time on the shared static calendar overwrites its state on every call.
         // Fields 7, 5, 2, 1, 11, 12 and 13 are Calendar's DAY_OF_WEEK, DAY_OF_MONTH, MONTH, YEAR,
         // HOUR_OF_DAY, MINUTE and SECOND.
         BitUtil.GMT_CALENDAR.setTime(new Date(millis));
         int dayOfWeek = BitUtil.GMT_CALENDAR.get(7);
         int day = BitUtil.GMT_CALENDAR.get(5);
         int month = BitUtil.GMT_CALENDAR.get(2);
         int year = BitUtil.GMT_CALENDAR.get(1);
         int hour = BitUtil.GMT_CALENDAR.get(11);
         int minute = BitUtil.GMT_CALENDAR.get(12);
         int second = BitUtil.GMT_CALENDAR.get(13);
         // DAY_OF_WEEK runs from 1 to 7, hence the minus one, while MONTH is already zero-based.
         // Each two-digit field is written as tens then units, so day 5 becomes "05" and hour 9,
         // minute 3, second 7 become "09:03:07". The year is not padded.
         return BitUtil.DAY_NAMES[dayOfWeek - 1] + ", " + day / 10 + day % 10 + "-" + BitUtil.MONTH_NAMES[0][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10 + ":" + second / 10 + second % 10 + " GMT";
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "h.m(" + ')');
      }
   }

   /**
    * Returns 1 after pushing exactly one int for opcodes 1500 to 1505, and 2 for any other opcode
    * without touching the stack.
    */
   static int runRecordOp(int opcode, ScriptState state, boolean alternate, int check) {
      try {
         Definition2 selected;
         // When alternate is set, the record comes from SlotEntity.lastHandler and check must
         // equal -1520594673; otherwise it comes from LongKeyComparator.cache.
         if(alternate) {
            if(check != -1520594673) {
               throw new IllegalStateException();
            }

            selected = SlotEntity.lastHandler;
         } else {
            selected = LongKeyComparator.cache;
         }

         Definition2 definition = selected;
         // A null definition raises NullPointerException only inside a handled opcode, where the
         // catch below wraps it.
         if(1500 == opcode) {
            if(check != -1520594673) {
               throw new IllegalStateException();
            }

            // Each push first adds 179561693 to EntityBase.tileFlags, then writes to the index
            // formed by the updated counter times -1237576843, minus one. The record field is
            // multiplied by its own constant before it is stored.
            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1271321381 * definition.x;
            return 1;
         } else if(1501 == opcode) {
            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1492291497 * definition.y;
            return 1;
         } else if(opcode == 1502) {
            if(check != -1520594673) {
               throw new IllegalStateException();
            } else {
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1716081883 * definition.width;
               return 1;
            }
         } else if(1503 == opcode) {
            if(check != -1520594673) {
               throw new IllegalStateException();
            } else {
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1656646737 * definition.height;
               return 1;
            }
         } else if(1504 == opcode) {
            if(check != -1520594673) {
               throw new IllegalStateException();
            } else {
               int[] stack = Interpreter.intStack;
               int slot = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
               int hiddenFlag;
               // The boolean hidden is pushed as 1 or 0.
               if(definition.hidden) {
                  if(check != -1520594673) {
                     throw new IllegalStateException();
                  }

                  hiddenFlag = 1;
               } else {
                  hiddenFlag = 0;
               }

               stack[slot] = hiddenFlag;
               return 1;
            }
         } else if(1505 == opcode) {
            if(check != -1520594673) {
               throw new IllegalStateException();
            } else {
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -617209253 * definition.parentId;
               return 1;
            }
         } else {
            return 2;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "h.z(" + ')');
      }
   }

   /**
    * Does nothing while ConfigHolder.settings is null; otherwise check must not equal -660406252.
    */
   static void sendUpdate(int check) {
      try {
         if(ConfigHolder.settings != null) {
            if(check == -660406252) {
               throw new IllegalStateException();
            }

            // Sends the plane and each player coordinate, multiplied and shifted right by 7 (floor
            // division by 128), plus the offset from TileRegistry.pendingCount or
            // MapOffsetY.baseY. For example, a multiplied x of 6400 contributes 50. flush is
            // called right after send.
            ConfigHolder.settings.send(MixerTask.plane * -631434243, (GameState.localPlayer.x * -1573449469 >> 7) + -790717597 * TileRegistry.pendingCount, (GameState.localPlayer.y * 676600595 >> 7) + -438288575 * MapOffsetY.baseY, false, 469045892);
            ConfigHolder.settings.flush((byte)-50);
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "h.gp(" + ')');
      }
   }

   static {
      LEGACY = new ElementType(2, (byte)3);
   }
}
