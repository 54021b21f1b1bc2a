/*
 * Holds one exchange offer slot: a packed state byte plus item, price, quantity and spent fields,
 * which the byte-buffer constructor fills in a fixed order and whose getters return each stored
 * field multiplied by a fixed constant. The low three bits of the state byte hold a state code and
 * the value-8 bit holds a separate flag. Each setter rewrites one of these parts and keeps the
 * other, and getState combines both with the sold and total quantities to choose a
 * GrandExchangeOfferState. Static helpers in the class read an optional int from a byte buffer,
 * read a variable-width quantity from a bit buffer, compute a progress ratio, and run a per-cycle
 * pass over players, listeners and a packet pool.
 */
package unnamed;

import net.runelite.api.GrandExchangeOfferState;
import net.runelite.rs.api.RSGrandExchangeOffer;

public class ExchangeOffer implements RSGrandExchangeOffer {
   public int spent;
   /**
    * Bits 0-2 hold the state code, which every getState-style getter masks with 7. The value-8 bit
    * is the flag that getState reads as selling.
    */
   byte rsState;
   public int quantitySold;
   public static int nextOfferId;
   public int totalQuantity;
   static int counter;
   public int itemId;
   static final int FLAG_MAX = 8;
   public int price;
   static final int SLOT_COUNT = 20;

   /**
    * With a non-null list whose index lies inside it, sums the hit counts of entries 0 through the
    * index inclusive and scales the sum by 10000 over the total. A null list, or an index at or
    * past the list's size, gives 10000. A zero total raises ArithmeticException, which is wrapped
    * like any other runtime exception.
    */
   static int computeAveragePrice(byte guard) {
      try {
         if(null != client.progressEntries) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            if(client.progressIndex * -1546210597 < client.progressEntries.size()) {
               int total = 0;

               for(int index = 0; index <= client.progressIndex * -1546210597; ++index) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  total += client.progressEntries.get(index).hitCount * 782003089;
               }

               // For example, a sum of 3 over a total of 4 gives 10000 * 3 / 4 = 7500.
               return 10000 * total / (client.progressTotal * 206275573);
            }

            if(guard <= 0) {
               throw new IllegalStateException();
            }
         }

         return 10000;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "x.ez(" + ')');
      }
   }

   @Override
   public int getItemId() {
      return this.itemId * 1136727241;
   }

   // Reads an optional int; each peeked byte is unread again by stepping the offset back
   static Integer readOptionalInt(ByteBuffer buffer) {
      int value = 0;
      boolean found = false;

      int marker;
      // An outer marker of 0 opens a group and 255 ends the read. Each group holds entries of a
      // zero short followed by an int, and the group is closed by its own 255. The byte FF alone
      // yields null, and the bytes 00 00 00, then an int, then FF FF yield that int.
      while(true) {
         marker = buffer.readUnsignedByte((byte)106);
         if(marker == 255) {
            return found?Integer.valueOf(value):null;
         }

         if(0 != marker) {
            throw new IllegalStateException("");
         }

         // The peeked byte only looks ahead for the group's 255. After stepping back, the same
         // byte is read again as the first byte of the short.
         while((marker = buffer.readUnsignedByte((byte)83)) != 255) {
            buffer.offset -= 838865281;
            marker = buffer.readUnsignedShort((byte)-94);
            if(0 != marker) {
               throw new IllegalStateException("");
            }

            // A second int anywhere in the stream throws, including one in a later group.
            if(found) {
               throw new IllegalStateException("");
            }

            value = buffer.readInt(-1338012999);
            found = true;
         }
      }
   }

   public int getStatus(int guard) {
      try {
         // A byte of 12 reads as 4 because the mask drops the flag bit.
         return this.rsState & 7;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "x.q(" + ')');
      }
   }

   void setSpentOptional(Integer value, int guard) {
      try {
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "x.f(" + ')');
      }
   }

   /**
    * Reads a 2-bit width code and then that many value bits. Code 0 yields 0 and reads nothing
    * more, 1 reads 5 bits, 2 reads 8 bits and 3 reads 11 bits. For example, code 2 followed by
    * 11001000 gives 200. Codes 1 and 2 throw when guard is 1397751177 or higher.
    */
   static int readQuantity(InputBuffer buffer, int guard) {
      try {
         int size;
         if((size = buffer.readBits(2, 929633892)) == 0) {
            return 0;
         } else if(size == 1) {
            if(guard >= 1397751177) {
               throw new IllegalStateException();
            } else {
               return buffer.readBits(5, 1002433237);
            }
         } else if(2 == size) {
            if(guard >= 1397751177) {
               throw new IllegalStateException();
            } else {
               return buffer.readBits(8, 1917589068);
            }
         } else {
            return buffer.readBits(11, 1260447550);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "x.q(" + ')');
      }
   }

   public int getBaseState() {
      return this.rsState & 7;
   }

   /**
    * Only the low three bits change, so the flag bit survives; setStateBits and setStateValue do
    * the same. Passing 9 stores 1.
    */
   void setState(int state, int guard) {
      try {
         this.rsState = (byte)(this.rsState & -8);
         this.rsState = (byte)(this.rsState | state & 7);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "x.o(" + ')');
      }
   }

   /**
    * Any flag other than exactly 1 leaves the bit clear. With flag 1, a guard other than 743094900
    * throws after the bit has already been cleared.
    */
   void setCancelledFlag(int flag, int guard) {
      try {
         this.rsState = (byte)(this.rsState & -9);
         if(1 == flag) {
            if(guard != 743094900) {
               throw new IllegalStateException();
            }

            this.rsState = (byte)(this.rsState | 8);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "x.u(" + ')');
      }
   }

   public int getRawStateCode() {
      return this.rsState & 7;
   }

   @Override
   public int getPrice() {
      return this.price * -1627453165;
   }

   static Integer readOptionalIntB(ByteBuffer buffer) {
      int value = 0;
      boolean found = false;

      int marker;
      while(true) {
         marker = buffer.readUnsignedByte((byte)87);
         if(marker == 255) {
            return found?Integer.valueOf(value):null;
         }

         if(0 != marker) {
            throw new IllegalStateException("");
         }

         while((marker = buffer.readUnsignedByte((byte)30)) != 255) {
            buffer.offset -= 838865281;
            marker = buffer.readUnsignedShort((byte)-40);
            if(0 != marker) {
               throw new IllegalStateException("");
            }

            if(found) {
               throw new IllegalStateException("");
            }

            value = buffer.readInt(-1338012999);
            found = true;
         }
      }
   }

   @Override
   public int getQuantitySold() {
      return this.quantitySold * 1413132419;
   }

   public ExchangeOffer() {
   }

   void setStateBits(int state) {
      this.rsState = (byte)(this.rsState & -8);
      this.rsState = (byte)(this.rsState | state & 7);
   }

   @Override
   public int getTotalQuantity() {
      return this.totalQuantity * 562564821;
   }

   static Integer readOptionalIntC(ByteBuffer buffer) {
      int value = 0;
      boolean found = false;

      int marker;
      while(true) {
         marker = buffer.readUnsignedByte((byte)72);
         if(marker == 255) {
            return found?Integer.valueOf(value):null;
         }

         if(0 != marker) {
            throw new IllegalStateException("");
         }

         while((marker = buffer.readUnsignedByte((byte)34)) != 255) {
            buffer.offset -= 838865281;
            marker = buffer.readUnsignedShort((byte)-89);
            if(0 != marker) {
               throw new IllegalStateException("");
            }

            if(found) {
               throw new IllegalStateException("");
            }

            value = buffer.readInt(-1338012999);
            found = true;
         }
      }
   }

   @Override
   public int getSpent() {
      return this.spent * 396420073;
   }

   void setPriceOptional(Integer value) {
   }

   void setQuantityOptional(Integer value) {
   }

   public int getLowState() {
      return this.rsState & 7;
   }

   void setStateValue(int state) {
      this.rsState &= -8;
      this.rsState |= state & 7;
   }

   /**
    * Reports the value-8 bit as 1 or 0, which is the same test getSellFlag makes.
    */
   public int isSellingFlag(int guard) {
      try {
         return (this.rsState & 8) == 8?1:0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "x.w(" + ')');
      }
   }

   void setSellFlag(int flag) {
      this.rsState = (byte)(this.rsState & -9);
      if(1 == flag) {
         this.rsState = (byte)(this.rsState | 8);
      }

   }

   /**
    * Calls process on each player listed in playerIndices, then resetFriendStatus on each
    * registered listener, then flushes the pool if one exists. A guard of -1378196635 or lower
    * throws on the first player, or skips the flush when there are no players.
    */
   static final void processPendingUpdates(int guard) {
      try {
         for(int index = 0; index < -766468303 * ExceptionWrapper.playerCount; ++index) {
            if(guard <= -1378196635) {
               throw new IllegalStateException();
            }

            client.players[ExceptionWrapper.playerIndices[index]].process(437113062);
         }


         for(Listener listener: (Iterable<Listener>)ChannelRegistry.entries) {
            listener.resetFriendStatus(1329978160);
         }

         if(null != PacketBuffer.pool) {
            if(guard <= -1378196635) {
               return;
            }

            PacketBuffer.pool.flush(1739085267);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "x.kf(" + ')');
      }
   }

   void setItemOptional(Integer value) {
   }

   void clearSellFlag(int flag) {
      this.rsState = (byte)(this.rsState & -9);
      if(1 == flag) {
         this.rsState = (byte)(this.rsState | 8);
      }

   }

   /**
    * Fields are read in wire order: a signed state byte, an unsigned-short item id, then four ints
    * for price, total quantity, quantity sold and spent. Each value is stored multiplied by its
    * own constant.
    */
   public ExchangeOffer(ByteBuffer buffer, boolean extended) {
      try {
         this.rsState = buffer.readByte(-1932105471);
         this.itemId = 1988838777 * buffer.readUnsignedShort((byte)-33);
         this.price = -41801445 * buffer.readInt(-1338012999);
         this.totalQuantity = 1470282365 * buffer.readInt(-1338012999);
         this.quantitySold = -1666769365 * buffer.readInt(-1338012999);
         this.spent = -765189031 * buffer.readInt(-1338012999);
         // The extended record carries one more optional int after the fixed fields, and reading
         // it moves the buffer offset past that int.
         if(extended) {
            this.setSpentOptional(KeyComparator.readOptionalInt(buffer, (byte)8), -1535481993);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "x.<init>(" + ')');
      }
   }

   @Override
   public GrandExchangeOfferState getState() {
      // A zero byte maps to EMPTY. If the value-4 bit is set and fewer were sold than the total,
      // the flag bit picks CANCELLED_SELL or CANCELLED_BUY. Otherwise the flag bit picks sell or
      // buy, and the value-4 bit picks the finished or the ongoing form. For example, 12 with 3 of
      // 10 sold is CANCELLED_SELL, and 12 with 10 of 10 sold is SOLD.
      byte state = this.getRSState();
      boolean selling = (state & 8) == 8;
      boolean completed = (state & 4) == 4;
      return state == 0?GrandExchangeOfferState.EMPTY:(completed && this.getQuantitySold() < this.getTotalQuantity()?(selling?GrandExchangeOfferState.CANCELLED_SELL:GrandExchangeOfferState.CANCELLED_BUY):(selling?(completed?GrandExchangeOfferState.SOLD:GrandExchangeOfferState.SELLING):(completed?GrandExchangeOfferState.BOUGHT:GrandExchangeOfferState.BUYING)));
   }

   @Override
   public byte getRSState() {
      return this.rsState;
   }

   public int getSellFlag() {
      return (this.rsState & 8) == 8?1:0;
   }


}
