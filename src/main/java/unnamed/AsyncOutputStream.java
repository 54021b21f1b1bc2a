/*
 * Lets a caller hand bytes to an OutputStream without waiting on it, using a fixed ring buffer
 * that a daemon thread drains. Producers call queueBytes or write, which copy data in under the
 * object lock and call notifyAll. The thread started in the constructor runs run: it waits while
 * the buffer is empty, flushes the stream whenever it is idle, and writes each pending span
 * outside the lock before moving the read position on. The first stream failure is kept in error,
 * and so is the marker left by a close; after that, producers get an IOException and every drain
 * loop returns. Closing sets closed, wakes the thread and joins it, and the thread itself closes
 * the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class AsyncOutputStream implements Runnable {

   /**
    * Destination stream; the drain loops write and flush it, and the close handlers close it.
    */
   OutputStream out;
   /**
    * Set under the lock by the shutdown methods; drain loops act on it only through
    * finishIfClosed, checkClosed or handleClose.
    */
   boolean closed;
   Thread thread;
   /**
    * First failure, or the marker left by a close; once non-null, drain loops return and producers
    * throw.
    */
   IOException error;
   /**
    * Ring storage whose length is the capacity product; one slot always stays empty, so equal read
    * and write positions mean empty rather than full.
    */
   byte[] buffer;
   /**
    * Where draining resumes; only drain loops advance it, always under the lock.
    */
   int readPos;
   int capacity;
   /**
    * Where the next queued byte goes; only producers advance it, under the lock.
    */
   int writePos;


   /**
    * Runs the drain steps of run on the calling thread, returning when error is set or a close has
    * been handled.
    */
   public void pumpBuffer() {
      do {
         int pending;
         synchronized(this) {
            while(true) {
               if(this.error != null) {
                  return;
               }

               // Counts the pending bytes: a straight span when read is at or before write,
               // otherwise a span that wraps past the end. With length 8, read 6 and write 2, that
               // is 8 - 6 + 2 = 4.
               if(this.readPos * 315461309 <= this.writePos * 1028856279) {
                  pending = this.writePos * 1028856279 - 315461309 * this.readPos;
               } else {
                  pending = 1805563727 * this.capacity - this.readPos * 315461309 + 1028856279 * this.writePos;
               }

               if(pending > 0) {
                  break;
               }

               // Nothing is pending, so flush before idling; close is checked only at this point,
               // so queued bytes are written before the stream is closed.
               try {
                  this.out.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.finishIfClosed(982936534)) {
                  return;
               }

               // Sleeps until a producer or a close request calls notifyAll; an interrupt just
               // repeats the checks.
               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         // Writes outside the lock so producers can keep queueing; they only fill the free region
         // and never touch this span. A wrapped span takes two writes: with length 8, read 6 and 4
         // pending, bytes 6..7 go first, then bytes 0..1.
         try {
            if(pending + this.readPos * 315461309 <= this.capacity * 1805563727) {
               this.out.write(this.buffer, this.readPos * 315461309, pending);
            } else {
               int tail = 1805563727 * this.capacity - 315461309 * this.readPos;
               this.out.write(this.buffer, 315461309 * this.readPos, tail);
               this.out.write(this.buffer, 0, pending - tail);
            }
         } catch (IOException e) {
            // The failure is recorded under the lock so the next producer call sees it and throws.
            synchronized(this) {
               this.error = e;
            }
            return;
         }

         synchronized(this) {
            // Moves read past the written bytes modulo the buffer length: (6 + 4) % 8 = 2, which
            // equals write, so the buffer now reads as empty.
            this.readPos = 609246357 * ((pending + this.readPos * 315461309) % (this.capacity * 1805563727));
         }
      } while(!this.finishIfClosed(409265568));
   }

   /**
    * Requests a close and waits for the drain thread to write what is left, close the stream and
    * exit. If the caller is interrupted, join ends early and this returns before the thread has
    * finished.
    */
   void stopThread(int guard) {
      try {
         synchronized(this) {
            this.closed = true;
            this.notifyAll();
         }

         try {
            this.thread.join();
         } catch (InterruptedException e) {
            ;
         }

      } catch (RuntimeException e) {
         // Runtime failures are rethrown through ExceptionWrapper.wrapException with a fixed tag.
         throw ExceptionWrapper.wrapException(e, "fr.q(" + ')');
      }
   }

   /**
    * Copy-in path that works like queueBytes; with valid bounds, a nonzero guard raises
    * IllegalStateException before the buffer changes.
    */
   void write(byte[] data, int offset, int length, byte guard) throws IOException {
      try {
         if(length >= 0) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            if(offset >= 0) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               // Bounds that fail this check fall through to the plain IOException at the end.
               if(offset + length <= data.length) {
                  synchronized(this) {
                     if(this.error != null) {
                        if(guard != 0) {
                           throw new IllegalStateException();
                        }

                        // An earlier stream failure, or a close, is reported again as a new
                        // IOException that carries the stored error's text.
                        throw new IOException(this.error.toString());
                     }

                     // Free space leaves one slot empty. With length 8, read 2 and write 5 it is 8
                     // - 5 + 2 - 1 = 4; wrapped, with read 6 and write 2, it is 6 - 2 - 1 = 3.
                     boolean fits;
                     if(this.readPos * 315461309 <= this.writePos * 1028856279) {
                        if(guard != 0) {
                           throw new IllegalStateException();
                        }

                        fits = 1805563727 * this.capacity - this.writePos * 1028856279 + this.readPos * 315461309 - 1 >= length;
                     } else {
                        fits = this.readPos * 315461309 - this.writePos * 1028856279 - 1 >= length;
                     }

                     // Data that does not fit is refused whole rather than waited on or cut short.
                     if(!fits) {
                        if(guard != 0) {
                           throw new IllegalStateException();
                        }

                        throw new IOException("");
                     }

                     // Copies in one piece, or in two when the data runs past the end of the
                     // array.
                     if(this.writePos * 1028856279 + length <= 1805563727 * this.capacity) {
                        if(guard != 0) {
                           throw new IllegalStateException();
                        }

                        System.arraycopy(data, offset, this.buffer, this.writePos * 1028856279, length);
                     } else {
                        int firstPart = 1805563727 * this.capacity - this.writePos * 1028856279;
                        System.arraycopy(data, offset, this.buffer, this.writePos * 1028856279, firstPart);
                        System.arraycopy(data, offset + firstPart, this.buffer, 0, length - firstPart);
                     }

                     // Advances write modulo the buffer length, then wakes a drain loop that may
                     // be sleeping on an empty buffer.
                     this.writePos = (this.writePos * 1028856279 + length) % (this.capacity * 1805563727) * 1520036327;
                     this.notifyAll();
                  }

                  return;
               }

               if(guard != 0) {
                  throw new IllegalStateException();
               }
            }
         }

         throw new IOException();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fr.f(" + ')');
      }
   }

   // Background thread drains the ring buffer into the output stream.
   @Override
   public void run() {
      try {
         while(true) {
            int pending;
            synchronized(this) {
               while(true) {
                  // A stored failure or a handled close ends the thread.
                  if(this.error != null) {
                     return;
                  }

                  if(this.readPos * 315461309 <= this.writePos * 1028856279) {
                     pending = this.writePos * 1028856279 - this.readPos * 315461309;
                  } else {
                     pending = this.writePos * 1028856279 + this.capacity * 1805563727 - this.readPos * 315461309;
                  }

                  if(pending > 0) {
                     break;
                  }

                  try {
                     this.out.flush();
                  } catch (IOException e) {
                     this.error = e;
                     return;
                  }

                  // finishIfClosed runs here while the lock is held, so closing the stream cannot
                  // overlap a producer's copy.
                  boolean closedNow = this.finishIfClosed(187563456);
                  if(closedNow) {
                     return;
                  }

                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
               }
            }

            try {
               // Same one-piece or two-piece write as in the caller-thread loops, done while the
               // lock is free.
               if(this.readPos * 315461309 + pending <= this.capacity * 1805563727) {
                  this.out.write(this.buffer, this.readPos * 315461309, pending);
               } else {
                  int tail = this.capacity * 1805563727 - this.readPos * 315461309;
                  this.out.write(this.buffer, this.readPos * 315461309, tail);
                  this.out.write(this.buffer, 0, pending - tail);
               }
            } catch (IOException e) {
               // The thread records the failure and exits; producers find it on their next call.
               synchronized(this) {
                  this.error = e;
                  return;
               }
            }

            synchronized(this) {
               this.readPos = ((pending + this.readPos * 315461309) % (this.capacity * 1805563727)) * 609246357;
            }

            // A close seen after a batch ends the thread at once; by then finishIfClosed has
            // closed the stream and set error.
            if(this.finishIfClosed(-1720378212)) {
               break;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fr.run(" + ')');
      }
   }

   /**
    * If closed is set, closes the stream and stores an IOException in error unless one is already
    * there, so producers fail and drain loops stop. A failure from close is wrapped and kept.
    * Returns whether a close was handled. A guard of 1692208750 raises IllegalStateException
    * instead.
    */
   boolean finishIfClosed(int guard) {
      try {
         if(this.closed) {
            if(guard == 1692208750) {
               throw new IllegalStateException();
            } else {
               try {
                  this.out.close();
                  if(null == this.error) {
                     if(guard == 1692208750) {
                        throw new IllegalStateException();
                     }

                     this.error = new IOException("");
                  }
               } catch (IOException e) {
                  if(null == this.error) {
                     if(guard == 1692208750) {
                        throw new IllegalStateException();
                     }

                     this.error = new IOException(e);
                  }
               }

               // Returns true even when closing the stream failed; the failure is already stored
               // in error.
               return true;
            }
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fr.m(" + ')');
      }
   }

   /**
    * Another caller-thread copy of the drain loop; it ends on a stored error or a handled close.
    */
   public void flushLoop() {
      do {
         int pending;
         synchronized(this) {
            while(true) {
               if(this.error != null) {
                  return;
               }

               if(this.readPos * 315461309 <= this.writePos * 1028856279) {
                  pending = this.writePos * 1028856279 - 315461309 * this.readPos;
               } else {
                  pending = 1805563727 * this.capacity - this.readPos * 315461309 + 1028856279 * this.writePos;
               }

               if(pending > 0) {
                  break;
               }

               try {
                  this.out.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.finishIfClosed(1068345072)) {
                  return;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            if(pending + this.readPos * 315461309 <= this.capacity * 1805563727) {
               this.out.write(this.buffer, this.readPos * 315461309, pending);
            } else {
               int tail = 1805563727 * this.capacity - 315461309 * this.readPos;
               this.out.write(this.buffer, 315461309 * this.readPos, tail);
               this.out.write(this.buffer, 0, pending - tail);
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
            }
            return;
         }

         synchronized(this) {
            this.readPos = 609246357 * ((pending + this.readPos * 315461309) % (this.capacity * 1805563727));
         }
      } while(!this.finishIfClosed(1223325100));
   }

   /**
    * Same drain loop again, run on the calling thread until error is set or a close has been
    * handled.
    */
   public void drainPending() {
      do {
         int pending;
         synchronized(this) {
            while(true) {
               if(this.error != null) {
                  return;
               }

               if(this.readPos * 315461309 <= this.writePos * 1028856279) {
                  pending = this.writePos * 1028856279 - 315461309 * this.readPos;
               } else {
                  pending = 1805563727 * this.capacity - this.readPos * 315461309 + 1028856279 * this.writePos;
               }

               if(pending > 0) {
                  break;
               }

               try {
                  this.out.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.finishIfClosed(1545638172)) {
                  return;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            if(pending + this.readPos * 315461309 <= this.capacity * 1805563727) {
               this.out.write(this.buffer, this.readPos * 315461309, pending);
            } else {
               int tail = 1805563727 * this.capacity - 315461309 * this.readPos;
               this.out.write(this.buffer, 315461309 * this.readPos, tail);
               this.out.write(this.buffer, 0, pending - tail);
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
            }
            return;
         }

         synchronized(this) {
            this.readPos = 609246357 * ((pending + this.readPos * 315461309) % (this.capacity * 1805563727));
         }
      } while(!this.finishIfClosed(330441616));
   }

   /**
    * Stores primary and secondary in one of 11 op slots of widget, creating the four slot arrays
    * on the first non-null store. A null primary stored into a widget with no arrays does nothing.
    * slot must be 0..10, or the array access throws. The guard must be -1337774818 whenever
    * allocation or the scan below runs.
    */
   static final void setBuffers(Definition2 widget, int slot, byte[] primary, byte[] secondary, int guard) {
      try {
         if(widget.opLists == null) {
            if(guard != -1337774818) {
               throw new IllegalStateException();
            }

            if(primary == null) {
               return;
            }

            if(guard != -1337774818) {
               throw new IllegalStateException();
            }

            widget.opLists = new byte[11][];
            widget.opFlags = new byte[11][];
            widget.opDelays = new int[11];
            widget.timerBase = new int[11];
         }

         widget.opLists[slot] = primary;
         // hasBuffers tracks whether any slot holds a primary array: a non-null store sets it at
         // once, and a null store rescans all slots.
         if(null != primary) {
            widget.hasBuffers = true;
         } else {
            widget.hasBuffers = false;

            for(int index = 0; index < widget.opLists.length; ++index) {
               if(guard != -1337774818) {
                  throw new IllegalStateException();
               }

               if(null != widget.opLists[index]) {
                  widget.hasBuffers = true;
                  break;
               }
            }
         }

         widget.opFlags[slot] = secondary;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fr.e(" + ')');
      }
   }

   /**
    * Caller-thread drain loop with the same steps as run; it returns on a stored error or once a
    * close has been handled.
    */
   public void writeLoop() {
      do {
         int pending;
         synchronized(this) {
            while(true) {
               if(this.error != null) {
                  return;
               }

               if(this.readPos * 315461309 <= this.writePos * 1028856279) {
                  pending = this.writePos * 1028856279 - 315461309 * this.readPos;
               } else {
                  pending = 1805563727 * this.capacity - this.readPos * 315461309 + 1028856279 * this.writePos;
               }

               if(pending > 0) {
                  break;
               }

               try {
                  this.out.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.finishIfClosed(-2077418740)) {
                  return;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            if(pending + this.readPos * 315461309 <= this.capacity * 1805563727) {
               this.out.write(this.buffer, this.readPos * 315461309, pending);
            } else {
               int tail = 1805563727 * this.capacity - 315461309 * this.readPos;
               this.out.write(this.buffer, 315461309 * this.readPos, tail);
               this.out.write(this.buffer, 0, pending - tail);
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
            }
            return;
         }

         synchronized(this) {
            this.readPos = 609246357 * ((pending + this.readPos * 315461309) % (this.capacity * 1805563727));
         }
      } while(!this.finishIfClosed(-145057961));
   }

   /**
    * Guard-free form of finishIfClosed: on close, closes the stream and makes sure error is set so
    * later producer calls fail.
    */
   boolean checkClosed() {
      if(this.closed) {
         try {
            this.out.close();
            if(null == this.error) {
               this.error = new IOException("");
            }
         } catch (IOException e) {
            if(null == this.error) {
               this.error = new IOException(e);
            }
         }

         return true;
      }
      return false;
   }

   /**
    * Same close handling as checkClosed; returns false and changes nothing while closed is unset.
    */
   boolean handleClose() {
      if(this.closed) {
         try {
            this.out.close();
            if(null == this.error) {
               this.error = new IOException("");
            }
         } catch (IOException e) {
            if(null == this.error) {
               this.error = new IOException(e);
            }
         }

         return true;
      }
      return false;
   }

   /**
    * Copies length bytes into the ring, all or nothing, and wakes the drain thread; it never
    * blocks. Throws IOException on bad bounds, after a stored failure or close, or when there is
    * too little free space.
    */
   void queueBytes(byte[] data, int offset, int length) throws IOException {
      if(length >= 0 && offset >= 0 && offset + length <= data.length) {
         synchronized(this) {
            if(this.error != null) {
               throw new IOException(this.error.toString());
            }

            int free;
            if(this.readPos * 315461309 <= this.writePos * 1028856279) {
               free = this.capacity * 1805563727 - 1028856279 * this.writePos + 315461309 * this.readPos - 1;
            } else {
               free = 315461309 * this.readPos - this.writePos * 1028856279 - 1;
            }

            // With length 8, read 2 and write 5, free is 4, so a 5-byte call fails here and leaves
            // the buffer unchanged.
            if(free < length) {
               throw new IOException("");
            }

            // A wrapped copy with length 8, write 6 and 4 bytes puts 2 bytes at 6..7 and 2 at
            // 0..1; write then becomes (6 + 4) % 8 = 2.
            if(length + this.writePos * 1028856279 <= 1805563727 * this.capacity) {
               System.arraycopy(data, offset, this.buffer, 1028856279 * this.writePos, length);
            } else {
               int firstPart = this.capacity * 1805563727 - 1028856279 * this.writePos;
               System.arraycopy(data, offset, this.buffer, this.writePos * 1028856279, firstPart);
               System.arraycopy(data, firstPart + offset, this.buffer, 0, length - firstPart);
            }

            this.writePos = (this.writePos * 1028856279 + length) % (this.capacity * 1805563727) * 1520036327;
            this.notifyAll();
         }
         return;
      }
      throw new IOException();
   }

   /**
    * Sets static array fields in several classes to null so they can be collected; code that reads
    * them afterwards sees null until they are set again.
    */
   static void clearCaches(int guard) {
      try {
         LandscapeLoader.tileOverlays = (byte[][][])null;
         CacheStore.byteTable = (byte[][][])null;
         SceneHelper.levelBytes = (byte[][][])null;
         ModelCache.shapeData = (byte[][][])null;
         LandscapeLoader.tileAttributes = (int[][][])null;
         LandscapeLoader.tileBlocked = (byte[][][])null;
         MenuRegistry.gridValues = (int[][])null;
         ScriptUtil.slotIndices = null;
         ScriptState2.indexes = null;
         MenuSize.stateValues = null;
         ElementType.scratchSlots = null;
         Listener.entries = null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fr.m(" + ')');
      }
   }

   /**
    * Capacity is derived from size + 1, which, with one slot kept empty, leaves size bytes usable.
    * The drain thread starts before this returns and is a daemon, so it does not keep the JVM
    * running.
    */
   AsyncOutputStream(OutputStream out, int size) {
      try {
         this.readPos = 0;
         this.writePos = 0;
         this.out = out;
         this.capacity = -783810641 * (size + 1);
         this.buffer = new byte[this.capacity * 1805563727];
         this.thread = new Thread(this);
         this.thread.setDaemon(true);
         this.thread.start();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fr.<init>(" + ')');
      }
   }

   /**
    * Sets closed, wakes the drain thread and joins it; an interrupt ends the wait early.
    */
   void shutdown() {
      synchronized(this) {
         this.closed = true;
         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }
   }

   /**
    * Same close-and-join sequence as shutdown: pending bytes are drained before the thread closes
    * the stream.
    */
   void closeAndJoin() {
      synchronized(this) {
         this.closed = true;
         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }
   }

   /**
    * Close request plus join; calling it from the drain thread itself would make join wait
    * forever.
    */
   void stop() {
      synchronized(this) {
         this.closed = true;
         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }
   }

   public static final int SIZE_A = 82;
   public static final int SIZE_B = 34;
}
