/*
 * Keeps released byte arrays in size-matched free lists. releaseBuffer tries the ByteBufferPool
 * lists for 100, 5000 and 30000 byte arrays first, then the EntityBase.pools list whose
 * ByteBufferPool.bufferSizes entry equals the array length; an array that no list has room for is
 * not stored. The method is synchronized on the class, so two releases through it cannot
 * interleave their count updates.
 */
package unnamed;

public class BufferPool {
   static final int SIZE_CLASS_COUNT = 4;
   int slotA;
   int slotC;
   int slotD;
   static boolean isPoolReady;
   static int bufferIndex;
   int slotB;

   /**
    * Copies the four slots; a null other raises a NullPointerException, which is rewrapped by
    * ExceptionWrapper.
    */
   BufferPool(BufferPool other) {
      try {
         this.slotA = other.slotA * 1;
         this.slotB = 1 * other.slotB;
         this.slotC = other.slotC * 1;
         this.slotD = other.slotD * 1;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dq.<init>(" + ')');
      }
   }

   BufferPool() {
      try {
         ;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dq.<init>(" + ')');
      }
   }

   // Returns a buffer to the pool matching its length, if that pool still has room.
   static synchronized void releaseBuffer(byte[] buffer, byte guard) {
      try {
         // A full 100-byte list does not end the call: the array falls through and can still go
         // into EntityBase.pools if bufferSizes lists 100.
         if(buffer.length == 100) {
            // A guard of 1 or more throws IllegalStateException at the first branch reached.
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            if(ByteBufferPool.count100 * -791125441 < 1000) {
               ByteBufferPool.buffers100[(ByteBufferPool.count100 += 521047487) * -791125441 - 1] = buffer;
               return;
            }
         }

         if(buffer.length == 5000 && ByteBufferPool.count5000 * 2121641763 < 250) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            ByteBufferPool.buffers5000[(ByteBufferPool.count5000 += 1490090123) * 2121641763 - 1] = buffer;
            return;
         }

         if(buffer.length == 30000) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            if(-971800905 * ByteBufferPool.count30000 < 50) {
               ByteBufferPool.buffers30000[(ByteBufferPool.count30000 += 410763015) * -971800905 - 1] = buffer;
               return;
            }
         }

         if(null != EntityBase.pools) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            for(int sizeIndex = 0; sizeIndex < ByteBufferPool.bufferSizes.length; ++sizeIndex) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               if(ByteBufferPool.bufferSizes[sizeIndex] == buffer.length) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  // CollisionMap.lookup[sizeIndex] acts as that pool's fill count: a count of 3
                  // stores at index 3 and becomes 4. A full pool lets the loop try later entries.
                  if(CollisionMap.lookup[sizeIndex] < EntityBase.pools[sizeIndex].length) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     EntityBase.pools[sizeIndex][CollisionMap.lookup[sizeIndex]++] = buffer;
                     return;
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dq.w(" + ')');
      }
   }
}
