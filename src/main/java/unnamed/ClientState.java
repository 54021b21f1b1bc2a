/*
 * Records client timings and counters and writes them out as a fixed run of shorts. The numeric
 * fields are stored through one constant multiplier and read through a different one, so any new
 * read or write of a field must use the same pair as the existing code. One timing starts when a
 * stamp method records the clock in pendingStart, and finishPending turns the time since then into
 * timestampA. Another starts when a reset method records the clock in pendingEnd together with an
 * index, and commit turns it into timestampB and sets ready. encode and its two copies then write
 * the three clamped timings, followed by index, mode, counter and flags.
 */
package unnamed;

public class ClientState {

   /**
    * Set by commit and commitNoArg; cleared by clearFlags, clearReady and clearReadyAlt, each of
    * which also zeroes mode.
    */
   public boolean ready;
   long timestampB;
   /**
    * timestampA holds the delta measured by finishPending and timestampB the delta measured by
    * commit; encode writes A first, then B, then C.
    */
   long timestampA;
   long timestampC;
   /**
    * Written by the reset methods as index * 867471525 and read by encode through -500639955.
    */
   int index;
   int mode;
   /**
    * Moved by a fixed step of 203389389, in its stored form, on every commit.
    */
   int counter;
   int flags;
   /**
    * finishPending restores this initializer value after each measurement.
    */
   long pendingStart = 181853338656162247L;
   /**
    * commit restores this initializer value after each measurement.
    */
   long pendingEnd = -7586761193491792055L;

   /**
    * Moves the client to another game state (10 is the login screen, 11 the authenticator
    * prompt); client.gameState is stored as state * 398287561.
    */
   static void setState(int state, byte guard) {
      client.gameState = state * 398287561;
      if (state == 11) {
         // the login box's code screen (the loaded title screen's state 4)
         ChatPanel.loadTitleScreen(client.present(10), client.present(8), false, 4, client.TITLE_GUARD);
      }
   }

   /**
    * Records the clock in pendingEnd for the next commit and stores the index. The five other
    * reset methods do exactly the same.
    */
   public void resetPending(int index) {
      this.pendingEnd = Clock.readClock(861537164) * 7586761193491792055L;
      this.index = index * 867471525;
   }

   /**
    * Starts the timing that finishPending measures. stampPendingStart, stampTimeA, stampTimeB and
    * stampTimeC write the same field in the same way, whatever their names say.
    */
   public void beginPending(int guard) {
      try {
         this.pendingStart = Clock.readClock(-749374856) * -181853338656162247L;
      } catch (RuntimeException e) {
         // Runtime failures are rethrown through ExceptionWrapper with a short method label, so
         // the wrapped exception shows which method failed.
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("jo.m(").append(')').toString());
      }
   }

   // Timings are written in tenths, clamped to 0..65535.
   public void encode(ByteBuffer buffer, int guard) {
      try {
         // Example: a read value of 12345 becomes 1234 after the division. Anything above 655359
         // is written as 65535, and anything below -9 is clamped to 0.
         long value = this.timestampA * -5820022560321695785L / 10L;
         if(value < 0L) {
            // Passing -1096942046 as guard makes an out-of-range timing abort the encode instead
            // of being clamped.
            if(guard == -1096942046) {
               throw new IllegalStateException();
            }

            value = 0L;
         } else if(value > 65535L) {
            if(guard == -1096942046) {
               throw new IllegalStateException();
            }

            value = 65535L;
         }

         buffer.writeShort((int)value, (byte)0);
         value = this.timestampB * -6206176920376957899L / 10L;
         if(value < 0L) {
            if(guard == -1096942046) {
               throw new IllegalStateException();
            }

            value = 0L;
         } else if(value > 65535L) {
            if(guard == -1096942046) {
               throw new IllegalStateException();
            }

            value = 65535L;
         }

         buffer.writeShort((int)value, (byte)0);
         value = this.timestampC * -7044840680232740733L / 10L;
         if(value < 0L) {
            if(guard == -1096942046) {
               throw new IllegalStateException();
            }

            value = 0L;
         } else if(value > 65535L) {
            if(guard == -1096942046) {
               return;
            }

            value = 65535L;
         }

         buffer.writeShort((int)value, (byte)0);
         // After the three timings come index, mode, counter and flags, each read through its own
         // multiplier. Seven shorts are written in all, and a reader must take them in this order.
         buffer.writeShort(this.index * -500639955, (byte)0);
         buffer.writeShort(2043109577 * this.mode, (byte)0);
         buffer.writeShort(978183419 * this.counter, (byte)0);
         buffer.writeShort(1684916659 * this.flags, (byte)0);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("jo.g(").append(')').toString());
      }
   }

   public void resetIndexed(int index, int guard) {
      try {
         this.pendingEnd = Clock.readClock(-1019687629) * 7586761193491792055L;
         this.index = index * 867471525;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("jo.q(").append(')').toString());
      }
   }

   public void resetToIndex(int index) {
      this.pendingEnd = Clock.readClock(1270387349) * 7586761193491792055L;
      this.index = index * 867471525;
   }

   /**
    * clearReady and clearReadyAlt do the same without the exception wrapping.
    */
   public void clearFlags(short guard) {
      try {
         this.ready = false;
         this.mode = 0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("jo.o(").append(')').toString());
      }
   }

   /**
    * The guard passed here is below commit's threshold, so commit's guard check cannot throw.
    * commitDefault, commitSlotV and commitSlotAg behave the same way with their own values.
    */
   public void commitAndMark(int guard) {
      try {
         this.commit(-1839417881);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("jo.u(").append(')').toString());
      }
   }

   /**
    * pendingStart and pendingEnd keep their initializer values, which are the same values that
    * finishPending and commit restore.
    */
   public ClientState() {
      this.ready = false;
      this.timestampB = 0L;
      this.timestampA = 0L;
      this.timestampC = 0L;
      this.index = 0;
      this.mode = 0;
      this.counter = 0;
      this.flags = 0;
   }

   public void stampPendingStart() {
      this.pendingStart = Clock.readClock(545194234) * -181853338656162247L;
   }

   public void finishPending(byte guard) {
      try {
         // Measures only when pendingStart, read through its multiplier, differs from -1.
         if(-1L != 6181704275746246665L * this.pendingStart) {
            // While a start is pending, any guard other than 3 throws IllegalStateException before
            // anything changes.
            if(guard != 3) {
               throw new IllegalStateException();
            }

            // Stores the clock delta since the stamp. For example, a stamp at 1000 and a read at
            // 1250 give a delta of 250, kept through timestampA's multiplier.
            this.timestampA = (Clock.readClock(979401929) - 6181704275746246665L * this.pendingStart) * -664448754161200153L;
            this.pendingStart = 181853338656162247L;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("jo.f(").append(')').toString());
      }
   }

   public void stampTimeB() {
      this.pendingStart = Clock.readClock(228269652) * -181853338656162247L;
   }

   public void stampTimeC() {
      this.pendingStart = Clock.readClock(228176076) * -181853338656162247L;
   }

   /**
    * Same measurement as finishPending, without the guard check.
    */
   public void finishPendingNoArg() {
      if(-1L != 6181704275746246665L * this.pendingStart) {
         this.timestampA = (Clock.readClock(652058300) - 6181704275746246665L * this.pendingStart) * -664448754161200153L;
         this.pendingStart = 181853338656162247L;
      }

   }

   public void resetToSlot(int index) {
      this.pendingEnd = Clock.readClock(-640334922) * 7586761193491792055L;
      this.index = index * 867471525;
   }

   public void resetToSlotAlt(int index) {
      this.pendingEnd = Clock.readClock(1871927631) * 7586761193491792055L;
      this.index = index * 867471525;
   }

   public void clearReady() {
      this.ready = false;
      this.mode = 0;
   }

   public void commit(int guard) {
      try {
         // Measures only when pendingEnd, read through its multiplier, is not -1. counter and
         // ready change whether or not it measures.
         if(-8166664055136527097L * this.pendingEnd != -1L) {
            // Throws for any guard of -1832292789 or more while a timing is pending; every caller
            // in this class passes a smaller value.
            if(guard >= -1832292789) {
               throw new IllegalStateException();
            }

            // timestampB gets the clock delta since the last reset method ran.
            this.timestampB = (Clock.readClock(-946946395) - this.pendingEnd * -8166664055136527097L) * -5718492588600127971L;
            this.pendingEnd = -7586761193491792055L;
         }

         this.counter -= 203389389;
         this.ready = true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("jo.w(").append(')').toString());
      }
   }

   /**
    * Like the other reset methods, index is stored with the same multiplier.
    */
   public void resetToSlotB(int index) {
      this.pendingEnd = Clock.readClock(1596740429) * 7586761193491792055L;
      this.index = index * 867471525;
   }

   /**
    * Same as commit, without the guard check.
    */
   public void commitNoArg() {
      if(-8166664055136527097L * this.pendingEnd != -1L) {
         this.timestampB = (Clock.readClock(2052711508) - this.pendingEnd * -8166664055136527097L) * -5718492588600127971L;
         this.pendingEnd = -7586761193491792055L;
      }

      this.counter -= 203389389;
      this.ready = true;
   }

   public void stampTimeA() {
      this.pendingStart = Clock.readClock(-543510177) * -181853338656162247L;
   }

   public void clearReadyAlt() {
      this.ready = false;
      this.mode = 0;
   }

   public void commitDefault() {
      this.commit(-2033723638);
   }

   public void commitSlotV() {
      this.commit(-2084152333);
   }

   public void commitSlotAg() {
      this.commit(-1932299689);
   }

   /**
    * Same layout as encode but with no guard, so every timing is clamped and all seven shorts are
    * always written.
    */
   public void encodeFull(ByteBuffer buffer) {
      long value = this.timestampA * -5820022560321695785L / 10L;
      if(value < 0L) {
         value = 0L;
      } else if(value > 65535L) {
         value = 65535L;
      }

      buffer.writeShort((int)value, (byte)0);
      value = this.timestampB * -6206176920376957899L / 10L;
      if(value < 0L) {
         value = 0L;
      } else if(value > 65535L) {
         value = 65535L;
      }

      buffer.writeShort((int)value, (byte)0);
      value = this.timestampC * -7044840680232740733L / 10L;
      if(value < 0L) {
         value = 0L;
      } else if(value > 65535L) {
         value = 65535L;
      }

      buffer.writeShort((int)value, (byte)0);
      buffer.writeShort(this.index * -500639955, (byte)0);
      buffer.writeShort(2043109577 * this.mode, (byte)0);
      buffer.writeShort(978183419 * this.counter, (byte)0);
      buffer.writeShort(1684916659 * this.flags, (byte)0);
   }

   /**
    * Matches encodeFull, so the same state writes the same values.
    */
   public void encodeAlt(ByteBuffer buffer) {
      long value = this.timestampA * -5820022560321695785L / 10L;
      if(value < 0L) {
         value = 0L;
      } else if(value > 65535L) {
         value = 65535L;
      }

      buffer.writeShort((int)value, (byte)0);
      value = this.timestampB * -6206176920376957899L / 10L;
      if(value < 0L) {
         value = 0L;
      } else if(value > 65535L) {
         value = 65535L;
      }

      buffer.writeShort((int)value, (byte)0);
      value = this.timestampC * -7044840680232740733L / 10L;
      if(value < 0L) {
         value = 0L;
      } else if(value > 65535L) {
         value = 65535L;
      }

      buffer.writeShort((int)value, (byte)0);
      buffer.writeShort(this.index * -500639955, (byte)0);
      buffer.writeShort(2043109577 * this.mode, (byte)0);
      buffer.writeShort(978183419 * this.counter, (byte)0);
      buffer.writeShort(1684916659 * this.flags, (byte)0);
   }
}
