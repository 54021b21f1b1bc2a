/*
 * Caches a BlockStore behind a read window and a single pending write block, with one shared
 * cursor used by both reads and writes. Reads first try the pending block, then the window, then
 * either read straight from the store or reload the window at the cursor, and last lay pending
 * block bytes over the result so unwritten data wins over older store data. Writes gather
 * contiguous bytes in the block and write it back when a write is non-contiguous or overflows it;
 * writes larger than the block go straight to the store. Every write-back and direct write patches
 * the overlapping part of the window, and checkpoint follows the store's own offset so a seek is
 * issued only when it differs from the target.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * Buffered random-access stream over a {@link BlockStore}. Reads are served from a read window,
 * writes are collected in a block buffer that is written back when needed. The numeric fields hold
 * encoded values that are multiplied by fixed constants on every access.
 */
public class StreamBuffer {
   static final int HEADER_SIZE = 2;

   /**
    * Read cache filled from the store starting at windowStart; only its first windowFill (decoded)
    * bytes hold data, and the window hit tests never look past them.
    */
   byte[] window;
   /**
    * Store offset of window[0], kept encoded; it is decoded through its multiplier every time it
    * is compared with the cursor.
    */
   long windowStart;
   /**
    * Store offset of block[0], kept encoded; a decoded value of -1 is tested before each use of
    * block, and reads, writes and write-backs all skip the block when they see it.
    */
   long blockStart;
   /**
    * Pending write bytes, filled contiguously from blockStart by writeFrom and writeChecked; a
    * write-back sends only its first validLength bytes to the store.
    */
   byte[] block;
   /**
    * Backing store; every seek, read, write and close in this class goes through it.
    */
   BlockStore source;
   /**
    * Number of block bytes holding written data, kept encoded; it is zeroed after each write-back.
    */
   int validLength;
   /**
    * Shared cursor for reads and writes, kept encoded; the set methods overwrite it and each read
    * or write advances it by the bytes it handled.
    */
   long position;
   /**
    * Furthest store offset reached, kept encoded; it starts at the store's length and is raised
    * after any store write that ends beyond it.
    */
   long maxPosition;
   /**
    * Logical length, kept encoded; writes that end past it raise it before any buffering, so it
    * also counts bytes still held only in block.
    */
   long length;
   /**
    * Tracked offset of the store's own cursor, kept encoded; it is compared with the target offset
    * before store access so a seek is skipped when they match, and it advances by every byte read
    * or written.
    */
   long checkpoint;
   public static final int MAX_SIZE = 14;
   /**
    * Count of valid bytes in window, kept encoded; the window loaders set it and every window hit
    * test uses it as the upper bound.
    */
   int windowFill;

   /**
    * Moves the shared cursor without touching window or block and without seeking; a later store
    * access compares the cursor with checkpoint and seeks then. Negative offsets raise an
    * IOException with an empty message.
    */
   public void setPosition(long value) throws IOException {
      if(value < 0L) {
         throw new IOException("");
      } else {
         this.position = -7896496601499457415L * value;
      }
   }

   /**
    * Writes back any pending block before closing the store, so the block's bytes are written
    * while the store is still open. A RuntimeException from either step is replaced by what
    * ExceptionWrapper.wrapException returns for it; IOExceptions pass through unchanged.
    */
   public void flush(int guard) throws IOException {
      try {
         this.flushBlock(-931421226);
         this.source.close(-569562463);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.m(" + ')');
      }
   }

   /**
    * Builds a colour markup tag from Integer.toHexString, which gives lowercase digits without
    * zero padding: 0xFF0000 yields "<col=ff0000>" while 0x00FF00 yields "<col=ff00>".
    */
   static String colorTag(int color, int unused) {
      try {
         return "<col=" + Integer.toHexString(color) + ">";
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.f(" + ')');
      }
   }

   /**
    * Returns the decoded logical length, including bytes still only in the pending block; getSize,
    * getCapacity and getCapacityLimit compute the same value.
    */
   public long getLength(byte guard) {
      try {
         return this.length * 2663146692618913943L;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.q(" + ')');
      }
   }

   /**
    * Fills buffer[offset, offset + count) from the cursor in stages: pending block fast path,
    * window hit, then a direct store read or a window reload for the rest, then an overlay of
    * pending block bytes. The cursor advances by each byte delivered, and EOFException is thrown
    * if bytes are still missing. Each guard == 1 branch throws IllegalStateException or returns
    * early; readFully, read, readIntoAt and readAll pass other guard values.
    */
   public void readInto(byte[] buffer, int offset, int count, byte guard) throws IOException {
      try {
         try {
            // A range past the array end is rejected with the overflow as the exception detail:
            // buffer length 10, offset 4 and count 8 report 2.
            if(count + offset > buffer.length) {
               if(guard == 1) {
                  throw new IllegalStateException();
               }

               throw new ArrayIndexOutOfBoundsException(offset + count - buffer.length);
            }

            // the whole request lies inside the pending write block
            if(-1L != 5249231081498323007L * this.blockStart) {
               if(guard == 1) {
                  throw new IllegalStateException();
               }

               if(-6819476051574242871L * this.position >= 5249231081498323007L * this.blockStart) {
                  if(guard == 1) {
                     throw new IllegalStateException();
                  }

                  // Example: blockStart 1000 and validLength 200 accept a 50-byte read at cursor
                  // 1120, which copies block[120, 170) and leaves the cursor at 1170; a 100-byte
                  // read there would end at 1220 and fall through to the general path.
                  if(-6819476051574242871L * this.position + (long)count <= this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611)) {
                     if(guard == 1) {
                        throw new IllegalStateException();
                     }

                     System.arraycopy(this.block, (int)(-6819476051574242871L * this.position - 5249231081498323007L * this.blockStart), buffer, offset, count);
                     this.position += -7896496601499457415L * (long)count;
                     return;
                  }
               }
            }

            // start, startOffset and requested keep the original request, because offset, count
            // and the cursor move below while the pending block overlay still has to place bytes
            // by their store offset.
            long start = this.position * -6819476051574242871L;
            int startOffset = offset;
            int requested = count;
            int chunk;
            // Window hit when the cursor lies in [windowStart, windowStart + windowFill). With
            // windowStart 100, windowFill 50, cursor 120 and count 40, chunk is 50 - 20 = 30:
            // window[20, 50) is copied, the cursor reaches 150 and 10 bytes remain.
            if(this.position * -6819476051574242871L >= this.windowStart * -7773729680030815835L && -6819476051574242871L * this.position < -7773729680030815835L * this.windowStart + (long)(this.windowFill * -846810907)) {
               if(guard == 1) {
                  throw new IllegalStateException();
               }

               chunk = (int)((long)(this.windowFill * -846810907) - (-6819476051574242871L * this.position - this.windowStart * -7773729680030815835L));
               if(chunk > count) {
                  if(guard == 1) {
                     throw new IllegalStateException();
                  }

                  chunk = count;
               }

               System.arraycopy(this.window, (int)(-6819476051574242871L * this.position - -7773729680030815835L * this.windowStart), buffer, offset, chunk);
               this.position += (long)chunk * -7896496601499457415L;
               offset += chunk;
               count -= chunk;
            }

            // When the rest is larger than the whole window, one refill could not hold it, so
            // bytes go straight from the store into the caller's array; this seek is issued
            // without first comparing checkpoint.
            if(count > this.window.length) {
               if(guard == 1) {
                  return;
               }

               this.source.seekTo(this.position * -6819476051574242871L);
               // checkpoint is set to match the seek just issued and then advances with each
               // chunk, so the next access can tell whether the store is already in place.
               this.checkpoint = -7506745604449749759L * this.position;

               while(count > 0) {
                  if(guard == 1) {
                     throw new IllegalStateException();
                  }

                  chunk = this.source.readChecked(buffer, offset, count, 971670468);
                  // A -1 from the store ends the loop with count still positive; the pending block
                  // overlay may still supply bytes, otherwise EOFException follows.
                  if(-1 == chunk) {
                     if(guard == 1) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  this.checkpoint += 2817133444035294585L * (long)chunk;
                  this.position += -7896496601499457415L * (long)chunk;
                  offset += chunk;
                  count -= chunk;
               }
            } else if(count > 0) {
               if(guard == 1) {
                  return;
               }

               // A smaller remainder reloads the window at the cursor so following sequential
               // reads can hit it; at most windowFill bytes are copied, and near the store's end
               // windowFill can be below count, leaving bytes missing.
               this.loadWindow(2020905321);
               chunk = count;
               if(count > -846810907 * this.windowFill) {
                  if(guard == 1) {
                     throw new IllegalStateException();
                  }

                  chunk = -846810907 * this.windowFill;
               }

               System.arraycopy(this.window, 0, buffer, offset, chunk);
               offset += chunk;
               count -= chunk;
               this.position += (long)chunk * -7896496601499457415L;
            }

            // overlay data from the pending write block
            if(-1L != this.blockStart * 5249231081498323007L) {
               if(guard == 1) {
                  return;
               }

               // If the block begins beyond the cursor, the gap between what the store supplied
               // and blockStart is zero-filled. Example: store ends at 30, block at 40 with
               // validLength 20, count 70: ten zeros are written, the cursor moves to 40 and count
               // drops to 60.
               if(5249231081498323007L * this.blockStart > this.position * -6819476051574242871L) {
                  if(guard == 1) {
                     throw new IllegalStateException();
                  }

                  if(count > 0) {
                     if(guard == 1) {
                        throw new IllegalStateException();
                     }

                     // chunk here is an index into buffer, not a length: the array position where
                     // the gap ends, capped at the end of the remaining request.
                     chunk = offset + (int)(5249231081498323007L * this.blockStart - this.position * -6819476051574242871L);
                     if(chunk > offset + count) {
                        if(guard == 1) {
                           throw new IllegalStateException();
                        }

                        chunk = offset + count;
                     }

                     while(offset < chunk) {
                        if(guard == 1) {
                           throw new IllegalStateException();
                        }

                        buffer[offset++] = 0;
                        --count;
                        this.position += -7896496601499457415L;
                     }
                  }
               }

               // copyStart and copyEnd become the overlap of the request [start, start +
               // requested) with the block's filled range; -1 means no bound was found. A request
               // of 0..100 against a block at 40 with validLength 20 gives 40 and 60.
               long copyStart = -1L;
               long copyEnd = -1L;
               findStart: {
                  // The start is blockStart when the block begins inside the request, otherwise
                  // start itself when the request begins inside the block.
                  if(this.blockStart * 5249231081498323007L >= start) {
                     if(guard == 1) {
                        throw new IllegalStateException();
                     }

                     if(5249231081498323007L * this.blockStart < start + (long)requested) {
                        copyStart = this.blockStart * 5249231081498323007L;
                        break findStart;
                     }
                  }

                  if(start >= 5249231081498323007L * this.blockStart && start < 5249231081498323007L * this.blockStart + (long)(this.validLength * -1558233611)) {
                     copyStart = start;
                  }
               }

               findEnd: {
                  // The end is the block's end when it falls inside the request, otherwise the
                  // request's end when that falls inside the block.
                  if((long)(this.validLength * -1558233611) + 5249231081498323007L * this.blockStart > start) {
                     if(guard == 1) {
                        return;
                     }

                     if(this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611) <= start + (long)requested) {
                        copyEnd = (long)(this.validLength * -1558233611) + 5249231081498323007L * this.blockStart;
                        break findEnd;
                     }
                  }

                  if((long)requested + start > 5249231081498323007L * this.blockStart) {
                     if(guard == 1) {
                        throw new IllegalStateException();
                     }

                     if((long)requested + start <= this.blockStart * 5249231081498323007L + (long)(-1558233611 * this.validLength)) {
                        copyEnd = (long)requested + start;
                     }
                  }
               }

               if(copyStart > -1L) {
                  if(guard == 1) {
                     return;
                  }

                  if(copyEnd > copyStart) {
                     if(guard == 1) {
                        throw new IllegalStateException();
                     }

                     // Block bytes overwrite what the window, store or zero-fill put in that
                     // range, because they were written later and are not yet in the store; the
                     // target index is startOffset plus the distance from start.
                     System.arraycopy(this.block, (int)(copyStart - 5249231081498323007L * this.blockStart), buffer, (int)(copyStart - start) + startOffset, (int)(copyEnd - copyStart));
                     // The cursor and count move only when the overlay reaches past the cursor. In
                     // the zero-fill example copyEnd 60 beats cursor 40, count drops from 60 to
                     // 40, the cursor becomes 60, and the EOFException below follows.
                     if(copyEnd > this.position * -6819476051574242871L) {
                        if(guard == 1) {
                           return;
                        }

                        count = (int)((long)count - (copyEnd - -6819476051574242871L * this.position));
                        this.position = copyEnd * -7896496601499457415L;
                     }
                  }
               }
            }
         } catch (IOException e) {
            // After a failed store call the store's real offset is unknown, so checkpoint is
            // replaced before the exception is rethrown.
            this.checkpoint = -2817133444035294585L;
            throw e;
         }

         // Bytes still missing after every source was tried mean the store ended before the
         // request did.
         if(count > 0) {
            if(guard == 1) {
               return;
            }

            throw new EOFException();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.o(" + ')');
      }
   }

   /**
    * Writes buffer[offset, offset + count) at the cursor. Small writes gather in block; a write
    * that leaves the block's range or overflows it forces a write-back first, and anything larger
    * than block goes straight to the store. An IOException replaces checkpoint before it is
    * rethrown.
    */
   public void writeFrom(byte[] buffer, int offset, int count) throws IOException {
      try {
         // length is raised to the write's end before any buffering, so getLength already reports
         // bytes that may sit only in block.
         if(this.position * -6819476051574242871L + (long)count > this.length * 2663146692618913943L) {
            this.length = 5608241605831915303L * (this.position * -6819476051574242871L + (long)count);
         }

         // The block only grows contiguously: a cursor before blockStart or past the block's end
         // forces a write-back before anything is copied.
         if(-1L != 5249231081498323007L * this.blockStart && (-6819476051574242871L * this.position < this.blockStart * 5249231081498323007L || this.position * -6819476051574242871L > this.blockStart * 5249231081498323007L + (long)(152859198 * this.validLength))) {
            this.flushBlock(-931421226);
         }

         // When the write would overflow block, the fitting part completes it and the full block
         // is written back. Block size 512 at 1000 with cursor 1400 and count 300: fit is 112, the
         // cursor reaches 1512 and 188 bytes remain for the steps below.
         if(this.blockStart * 5249231081498323007L != -1L && -6819476051574242871L * this.position + (long)count > 5249231081498323007L * this.blockStart + (long)this.block.length) {
            int fit = (int)((long)this.block.length - (this.position * -6819476051574242871L - 5249231081498323007L * this.blockStart));
            System.arraycopy(buffer, offset, this.block, (int)(-6819476051574242871L * this.position - this.blockStart * 5249231081498323007L), fit);
            this.position += (long)fit * -7896496601499457415L;
            offset += fit;
            count -= fit;
            this.validLength = this.block.length * 1290782301;
            this.flushBlock(-931421226);
         }

         // large writes go straight to the store and refresh the overlapping part of the read window
         if(count > this.block.length) {
            // The seek is skipped when checkpoint already equals the cursor, so back-to-back
            // direct writes need no seek between them.
            if(this.checkpoint * 5720856138805191881L != this.position * -6819476051574242871L) {
               this.source.seekTo(this.position * -6819476051574242871L);
               this.checkpoint = -7506745604449749759L * this.position;
            }

            this.source.writeStrict(buffer, offset, count, (byte)-86);
            this.checkpoint += (long)count * 2817133444035294585L;
            // maxPosition only rises; it records the furthest store offset written so far.
            if(5720856138805191881L * this.checkpoint > this.maxPosition * -3728247331531750871L) {
               this.maxPosition = 8592487338883654049L * this.checkpoint;
            }

            // The overlap of the direct write with the filled window is copied into the window, so
            // later window hits return the new bytes and not the ones loaded before this write.
            long copyStart = -1L;
            long copyEnd = -1L;
            if(this.position * -6819476051574242871L >= this.windowStart * -7773729680030815835L && -6819476051574242871L * this.position < (long)(-846810907 * this.windowFill) + -7773729680030815835L * this.windowStart) {
               copyStart = this.position * -6819476051574242871L;
            } else if(this.windowStart * -7773729680030815835L >= this.position * -6819476051574242871L && this.windowStart * -7773729680030815835L < (long)count + -6819476051574242871L * this.position) {
               copyStart = this.windowStart * -7773729680030815835L;
            }

            if(this.position * -6819476051574242871L + (long)count > -7773729680030815835L * this.windowStart && (long)count + -6819476051574242871L * this.position <= (long)(-846810907 * this.windowFill) + this.windowStart * -7773729680030815835L) {
               copyEnd = -6819476051574242871L * this.position + (long)count;
            } else if((long)(-846810907 * this.windowFill) + this.windowStart * -7773729680030815835L > -6819476051574242871L * this.position && this.windowStart * -7773729680030815835L + (long)(156075985 * this.windowFill) <= (long)count + this.position * -6819476051574242871L) {
               copyEnd = (long)(-846810907 * this.windowFill) + -7773729680030815835L * this.windowStart;
            }

            if(copyStart > -1L && copyEnd > copyStart) {
               System.arraycopy(buffer, (int)(copyStart + (long)offset - -6819476051574242871L * this.position), this.window, (int)(copyStart - -7773729680030815835L * this.windowStart), (int)(copyEnd - copyStart));
            }

            // The cursor moves only after the window patch, because the patch offsets are measured
            // from the cursor at the write's start.
            this.position += -7896496601499457415L * (long)count;
         } else if(count > 0) {
            // With no block pending, a new one is anchored at the cursor so block[0] maps to this
            // write's first byte.
            if(this.blockStart * 5249231081498323007L == -1L) {
               this.blockStart = 3392026201842242551L * this.position;
            }

            System.arraycopy(buffer, offset, this.block, (int)(this.position * -6819476051574242871L - 5249231081498323007L * this.blockStart), count);
            this.position += (long)count * -7896496601499457415L;
            if(this.position * -6819476051574242871L - this.blockStart * 5249231081498323007L > (long)(this.validLength * 69476331)) {
               this.validLength = (int)(this.position * -6819476051574242871L - 5249231081498323007L * this.blockStart) * -955105630;
            }
         }

      } catch (IOException e) {
         this.checkpoint = -2817133444035294585L;
         throw e;
      }
   }

   /**
    * Writes the pending block to the store at blockStart, raises maxPosition, copies the
    * overlapping bytes into the window and resets the block fields; with no block pending it does
    * nothing.
    */
   void writeBackBlock() throws IOException {
      if(this.blockStart * 5249231081498323007L != -1L) {
         // A seek is issued only when the tracked store offset differs from blockStart, so a
         // write-back following a write that ended exactly there needs none.
         if(5249231081498323007L * this.blockStart != 5720856138805191881L * this.checkpoint) {
            this.source.seekTo(5249231081498323007L * this.blockStart);
            this.checkpoint = 2577902629747757255L * this.blockStart;
         }

         this.source.writeStrict(this.block, 0, this.validLength * 453092246, (byte)-55);
         this.checkpoint += (long)this.validLength * 3823495931044200909L;
         if(5720856138805191881L * this.checkpoint > this.maxPosition * -3728247331531750871L) {
            this.maxPosition = 8592487338883654049L * this.checkpoint;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         if(5249231081498323007L * this.blockStart >= this.windowStart * -7773729680030815835L && 5249231081498323007L * this.blockStart < (long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart) {
            copyStart = 5249231081498323007L * this.blockStart;
         } else if(this.windowStart * -7773729680030815835L >= this.blockStart * 5249231081498323007L && -7773729680030815835L * this.windowStart < 5249231081498323007L * this.blockStart + (long)(this.validLength * 559917993)) {
            copyStart = this.windowStart * -7773729680030815835L;
         }

         if(this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611) > this.windowStart * -7773729680030815835L && this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611) <= this.windowStart * -7773729680030815835L + (long)(this.windowFill * 397427338)) {
            copyEnd = 5249231081498323007L * this.blockStart + (long)(this.validLength * 72397499);
         } else if((long)(this.windowFill * -1642873159) + -7773729680030815835L * this.windowStart > 5249231081498323007L * this.blockStart && (long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart <= (long)(this.validLength * -1972006111) + this.blockStart * 5249231081498323007L) {
            copyEnd = (long)(this.windowFill * -1203776725) + -7773729680030815835L * this.windowStart;
         }

         if(copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(this.block, (int)(copyStart - 5249231081498323007L * this.blockStart), this.window, (int)(copyStart - -7773729680030815835L * this.windowStart), (int)(copyEnd - copyStart));
         }

         // blockStart and validLength are reset once the block's bytes are in the store and the
         // window patch is done.
         this.blockStart = -8177683143025903551L;
         this.validLength = 0;
      }
   }

   /**
    * Follows writeFrom's steps, with length raised first, contiguity and overflow write-backs,
    * direct writes for large counts and block buffering for small ones. Each guard != -601174169
    * branch throws IllegalStateException or returns early, and a RuntimeException is replaced by
    * what ExceptionWrapper.wrapException returns.
    */
   public void writeChecked(byte[] buffer, int offset, int count, int guard) throws IOException {
      try {
         try {
            if(this.position * -6819476051574242871L + (long)count > this.length * 2663146692618913943L) {
               if(guard != -601174169) {
                  throw new IllegalStateException();
               }

               this.length = 5608241605831915303L * (this.position * -6819476051574242871L + (long)count);
            }

            if(-1L != 5249231081498323007L * this.blockStart) {
               if(guard != -601174169) {
                  return;
               }

               // A non-contiguous cursor forces the pending block out first. Block at 1000 with
               // validLength 200: a write at 1200 appends, a write at 999 or 1201 triggers
               // flushBlock.
               if(-6819476051574242871L * this.position < this.blockStart * 5249231081498323007L || this.position * -6819476051574242871L > this.blockStart * 5249231081498323007L + (long)(-1558233611 * this.validLength)) {
                  this.flushBlock(-931421226);
               }
            }

            if(this.blockStart * 5249231081498323007L != -1L) {
               if(guard != -601174169) {
                  throw new IllegalStateException();
               }

               // Overflow case: the fitting prefix completes the block, validLength becomes
               // block.length and the block is written back; the rest carries on below from the
               // new cursor.
               if(-6819476051574242871L * this.position + (long)count > 5249231081498323007L * this.blockStart + (long)this.block.length) {
                  int fit = (int)((long)this.block.length - (this.position * -6819476051574242871L - 5249231081498323007L * this.blockStart));
                  System.arraycopy(buffer, offset, this.block, (int)(-6819476051574242871L * this.position - this.blockStart * 5249231081498323007L), fit);
                  this.position += (long)fit * -7896496601499457415L;
                  offset += fit;
                  count -= fit;
                  this.validLength = this.block.length * 1290782301;
                  this.flushBlock(-931421226);
               }
            }

            if(count > this.block.length) {
               if(guard != -601174169) {
                  throw new IllegalStateException();
               }

               // The seek is skipped when the store already sits at the cursor.
               if(this.checkpoint * 5720856138805191881L != this.position * -6819476051574242871L) {
                  this.source.seekTo(this.position * -6819476051574242871L);
                  this.checkpoint = -7506745604449749759L * this.position;
               }

               this.source.writeStrict(buffer, offset, count, (byte)-48);
               this.checkpoint += (long)count * 2817133444035294585L;
               if(5720856138805191881L * this.checkpoint > this.maxPosition * -3728247331531750871L) {
                  if(guard != -601174169) {
                     return;
                  }

                  this.maxPosition = 8592487338883654049L * this.checkpoint;
               }

               // Overlap of the direct write with the window. Window 100..150 with a write of
               // 120..400: findStart picks 120 because the cursor is inside the window, findEnd
               // rejects 400 and takes the window end 150, and 30 bytes go into window[20, 50).
               long copyStart = -1L;
               long copyEnd = -1L;
               findStart: {
                  if(this.position * -6819476051574242871L >= this.windowStart * -7773729680030815835L) {
                     if(guard != -601174169) {
                        throw new IllegalStateException();
                     }

                     if(-6819476051574242871L * this.position < (long)(-846810907 * this.windowFill) + -7773729680030815835L * this.windowStart) {
                        if(guard != -601174169) {
                           throw new IllegalStateException();
                        }

                        copyStart = this.position * -6819476051574242871L;
                        break findStart;
                     }
                  }

                  if(this.windowStart * -7773729680030815835L >= this.position * -6819476051574242871L) {
                     if(guard != -601174169) {
                        throw new IllegalStateException();
                     }

                     if(this.windowStart * -7773729680030815835L < (long)count + -6819476051574242871L * this.position) {
                        copyStart = this.windowStart * -7773729680030815835L;
                     }
                  }
               }

               findEnd: {
                  // The write's end is used when it lies inside the window, otherwise the window's
                  // end when the window ends inside the write.
                  if(this.position * -6819476051574242871L + (long)count > -7773729680030815835L * this.windowStart && (long)count + -6819476051574242871L * this.position <= (long)(-846810907 * this.windowFill) + this.windowStart * -7773729680030815835L) {
                     copyEnd = -6819476051574242871L * this.position + (long)count;
                     break findEnd;
                  }

                  if((long)(-846810907 * this.windowFill) + this.windowStart * -7773729680030815835L > -6819476051574242871L * this.position) {
                     if(guard != -601174169) {
                        throw new IllegalStateException();
                     }

                     if(this.windowStart * -7773729680030815835L + (long)(-846810907 * this.windowFill) <= (long)count + this.position * -6819476051574242871L) {
                        if(guard != -601174169) {
                           throw new IllegalStateException();
                        }

                        copyEnd = (long)(-846810907 * this.windowFill) + -7773729680030815835L * this.windowStart;
                     }
                  }
               }

               if(copyStart > -1L) {
                  if(guard != -601174169) {
                     throw new IllegalStateException();
                  }

                  if(copyEnd > copyStart) {
                     if(guard != -601174169) {
                        return;
                     }

                     // The source index is offset by copyStart minus the cursor, because
                     // buffer[offset] holds the byte for the cursor.
                     System.arraycopy(buffer, (int)(copyStart + (long)offset - -6819476051574242871L * this.position), this.window, (int)(copyStart - -7773729680030815835L * this.windowStart), (int)(copyEnd - copyStart));
                  }
               }

               // The cursor advances only after the patch, which measures its offsets from the
               // cursor at the write's start.
               this.position += -7896496601499457415L * (long)count;
            } else if(count > 0) {
               if(guard != -601174169) {
                  throw new IllegalStateException();
               }

               if(this.blockStart * 5249231081498323007L == -1L) {
                  if(guard != -601174169) {
                     return;
                  }

                  // A new block is anchored at the cursor so block[0] maps to this write's first
                  // byte.
                  this.blockStart = 3392026201842242551L * this.position;
               }

               System.arraycopy(buffer, offset, this.block, (int)(this.position * -6819476051574242871L - 5249231081498323007L * this.blockStart), count);
               this.position += (long)count * -7896496601499457415L;
               // validLength grows to the furthest byte written into the block; rewriting bytes
               // before that point leaves it unchanged.
               if(this.position * -6819476051574242871L - this.blockStart * 5249231081498323007L > (long)(this.validLength * -1558233611)) {
                  if(guard != -601174169) {
                     throw new IllegalStateException();
                  }

                  this.validLength = (int)(this.position * -6819476051574242871L - 5249231081498323007L * this.blockStart) * 1290782301;
               }
            }

         } catch (IOException e) {
            // The store's offset is unknown after a failed call, so checkpoint is replaced before
            // rethrowing.
            this.checkpoint = -2817133444035294585L;
            throw e;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.g(" + ')');
      }
   }

   /**
    * Writes the pending block to the store at blockStart, raises maxPosition, patches the
    * overlapping window bytes and resets the block; with no block pending it does nothing. Each
    * guard != -931421226 branch throws IllegalStateException or returns, and flush, sync, commit,
    * writeFrom and writeChecked all pass -931421226.
    */
   void flushBlock(int guard) throws IOException {
      try {
         if(this.blockStart * 5249231081498323007L != -1L) {
            if(guard != -931421226) {
               throw new IllegalStateException();
            }

            // The seek is skipped when the store already sits at blockStart, as after a sequential
            // write that ended there.
            if(5249231081498323007L * this.blockStart != 5720856138805191881L * this.checkpoint) {
               if(guard != -931421226) {
                  return;
               }

               this.source.seekTo(5249231081498323007L * this.blockStart);
               this.checkpoint = 2577902629747757255L * this.blockStart;
            }

            // Only the first validLength bytes are written; bytes of block past that point hold no
            // data for this block.
            this.source.writeStrict(this.block, 0, this.validLength * -1558233611, (byte)-17);
            // checkpoint advances by the bytes written to match the store's cursor, so a following
            // write at that offset can skip its seek.
            this.checkpoint += (long)this.validLength * 3823495931044200909L;
            if(5720856138805191881L * this.checkpoint > this.maxPosition * -3728247331531750871L) {
               this.maxPosition = 8592487338883654049L * this.checkpoint;
            }

            // copy the written block into the overlapping part of the read window
            long copyStart = -1L;
            long copyEnd = -1L;
            // Example: window 0..100 and block 80..130; the block begins inside the window, so
            // copyStart is 80.
            findStart: {
               if(5249231081498323007L * this.blockStart >= this.windowStart * -7773729680030815835L) {
                  if(guard != -931421226) {
                     throw new IllegalStateException();
                  }

                  if(5249231081498323007L * this.blockStart < (long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart) {
                     copyStart = 5249231081498323007L * this.blockStart;
                     break findStart;
                  }
               }

               if(this.windowStart * -7773729680030815835L >= this.blockStart * 5249231081498323007L) {
                  if(guard != -931421226) {
                     throw new IllegalStateException();
                  }

                  if(-7773729680030815835L * this.windowStart < 5249231081498323007L * this.blockStart + (long)(this.validLength * -1558233611)) {
                     if(guard != -931421226) {
                        throw new IllegalStateException();
                     }

                     copyStart = this.windowStart * -7773729680030815835L;
                  }
               }
            }

            findEnd: {
               // In the same example the block end 130 lies past the window, so the second test
               // takes the window end 100 and block[0, 20) lands in window[80, 100).
               if(this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611) > this.windowStart * -7773729680030815835L) {
                  if(guard != -931421226) {
                     throw new IllegalStateException();
                  }

                  if(this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611) <= this.windowStart * -7773729680030815835L + (long)(this.windowFill * -846810907)) {
                     if(guard != -931421226) {
                        throw new IllegalStateException();
                     }

                     copyEnd = 5249231081498323007L * this.blockStart + (long)(this.validLength * -1558233611);
                     break findEnd;
                  }
               }

               if((long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart > 5249231081498323007L * this.blockStart && (long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart <= (long)(this.validLength * -1558233611) + this.blockStart * 5249231081498323007L) {
                  if(guard != -931421226) {
                     throw new IllegalStateException();
                  }

                  copyEnd = (long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart;
               }
            }

            if(copyStart > -1L) {
               if(guard != -931421226) {
                  throw new IllegalStateException();
               }

               if(copyEnd > copyStart) {
                  if(guard != -931421226) {
                     return;
                  }

                  System.arraycopy(this.block, (int)(copyStart - 5249231081498323007L * this.blockStart), this.window, (int)(copyStart - -7773729680030815835L * this.windowStart), (int)(copyEnd - copyStart));
               }
            }

            // The block fields are reset only after both the store write and the window patch,
            // since both read blockStart and validLength.
            this.blockStart = -8177683143025903551L;
            this.validLength = 0;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.l(" + ')');
      }
   }

   /**
    * Writes back the pending block before closing the store; commit runs the same two steps with a
    * different argument to close.
    */
   public void sync() throws IOException {
      this.flushBlock(-931421226);
      this.source.close(625898866);
   }

   /**
    * Same two steps as sync, in the same order, with another argument passed to close.
    */
   public void commit() throws IOException {
      this.flushBlock(-931421226);
      this.source.close(1898628283);
   }

   /**
    * Sets the shared cursor as setPosition does; negative values raise IOException and neither
    * buffer is flushed.
    */
   public void setWriteMark(long value) throws IOException {
      if(value < 0L) {
         throw new IOException("");
      } else {
         this.position = -7896496601499457415L * value;
      }
   }

   /**
    * Reads buffer.length bytes at the cursor through readInto, throwing EOFException if the store
    * and pending block together hold fewer.
    */
   public void readFully(byte[] buffer) throws IOException {
      this.readInto(buffer, 0, buffer.length, (byte)58);
   }

   /**
    * Reads and writes share this one cursor, so this also moves where the next write lands;
    * negative values raise IOException.
    */
   public void setReadMark(long value) throws IOException {
      if(value < 0L) {
         throw new IOException("");
      } else {
         this.position = -7896496601499457415L * value;
      }
   }

   /**
    * This sets the cursor, not length; negative values raise IOException and length is left as it
    * was.
    */
   public void setLimit(long value) throws IOException {
      if(value < 0L) {
         throw new IOException("");
      } else {
         this.position = -7896496601499457415L * value;
      }
   }

   /**
    * Fills the whole array from the cursor through readInto, with EOFException on a shortfall.
    */
   public void read(byte[] buffer) throws IOException {
      this.readInto(buffer, 0, buffer.length, (byte)13);
   }

   /**
    * Decoded logical length, counting bytes still only in block.
    */
   public long getSize() {
      return this.length * 2663146692618913943L;
   }

   /**
    * Same decoded length as getSize.
    */
   public long getCapacity() {
      return this.length * 2663146692618913943L;
   }

   /**
    * Sets the cursor like setPosition; a RuntimeException is replaced by what
    * ExceptionWrapper.wrapException returns.
    */
   public void setOffset(long value) throws IOException {
      try {
         if(value < 0L) {
            throw new IOException("");
         } else {
            this.position = -7896496601499457415L * value;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.f(" + ')');
      }
   }

   /**
    * Reads the whole array from the cursor through readInto; the int argument is not passed on.
    */
   public void readIntoAt(byte[] buffer, int unused) throws IOException {
      try {
         this.readInto(buffer, 0, buffer.length, (byte)-59);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.w(" + ')');
      }
   }

   /**
    * Fills the whole array from the cursor through readInto, with EOFException on a shortfall.
    */
   public void readAll(byte[] buffer) throws IOException {
      this.readInto(buffer, 0, buffer.length, (byte)95);
   }

   /**
    * Runs readInto's stages without guard checks: bounds check, block fast path, window hit,
    * direct read or window reload, gap zero-fill and block overlay. A shortfall is not returned as
    * a count but raises EOFException.
    */
   public void readPartial(byte[] buffer, int offset, int count) throws IOException {
      try {
         if(count + offset > buffer.length) {
            throw new ArrayIndexOutOfBoundsException(offset + count - buffer.length);
         } else {
            if(-1L != 5249231081498323007L * this.blockStart) {
               if(-6819476051574242871L * this.position >= 5249231081498323007L * this.blockStart) {
                  if(-6819476051574242871L * this.position + (long)count <= this.blockStart * 5249231081498323007L + (long)(this.validLength * 423957876)) {
                     System.arraycopy(this.block, (int)(-6819476051574242871L * this.position - 5249231081498323007L * this.blockStart), buffer, offset, count);
                     this.position += -7896496601499457415L * (long)count;
                     return;
                  }
               }
            }

            // The original request is saved so the block overlay can place bytes by store offset
            // after offset and count have moved.
            long start = this.position * -6819476051574242871L;
            int startOffset = offset;
            int requested = count;
            int chunk;
            if(this.position * -6819476051574242871L >= this.windowStart * -7773729680030815835L && -6819476051574242871L * this.position < -7773729680030815835L * this.windowStart + (long)(this.windowFill * -846810907)) {
               chunk = (int)((long)(this.windowFill * -1279604650) - (-6819476051574242871L * this.position - this.windowStart * -7773729680030815835L));
               if(chunk > count) {
                  chunk = count;
               }

               System.arraycopy(this.window, (int)(-6819476051574242871L * this.position - -7773729680030815835L * this.windowStart), buffer, offset, chunk);
               this.position += (long)chunk * -7896496601499457415L;
               offset += chunk;
               count -= chunk;
            }

            // A remainder larger than the window is read straight into buffer after an
            // unconditional seek, stopping on -1.
            if(count > this.window.length) {
               this.source.seekTo(this.position * -6819476051574242871L);
               this.checkpoint = -7506745604449749759L * this.position;

               while(count > 0) {
                  chunk = this.source.readChecked(buffer, offset, count, 971670468);
                  if(-1 == chunk) {
                     break;
                  }

                  this.checkpoint += 2817133444035294585L * (long)chunk;
                  this.position += -7896496601499457415L * (long)chunk;
                  offset += chunk;
                  count -= chunk;
               }
            } else if(count > 0) {
               // A smaller remainder reloads the window at the cursor before copying from its
               // start.
               this.loadWindow(1323930511);
               chunk = count;
               if(count > -712289692 * this.windowFill) {
                  chunk = this.windowFill * -1307672109;
               }

               System.arraycopy(this.window, 0, buffer, offset, chunk);
               offset += chunk;
               count -= chunk;
               this.position += (long)chunk * -7896496601499457415L;
            }

            if(-1L != this.blockStart * 5249231081498323007L) {
               // Bytes between where the store stopped and blockStart are zero-filled before the
               // overlay.
               if(5249231081498323007L * this.blockStart > this.position * -6819476051574242871L && count > 0) {
                  chunk = offset + (int)(5249231081498323007L * this.blockStart - this.position * -6819476051574242871L);
                  if(chunk > offset + count) {
                     chunk = offset + count;
                  }

                  while(offset < chunk) {
                     buffer[offset++] = 0;
                     --count;
                     this.position += -7896496601499457415L;
                  }
               }

               long copyStart = -1L;
               long copyEnd = -1L;
               if(this.blockStart * 5249231081498323007L >= start && 5249231081498323007L * this.blockStart < start + (long)requested) {
                  copyStart = this.blockStart * 5249231081498323007L;
               } else if(start >= 5249231081498323007L * this.blockStart && start < 5249231081498323007L * this.blockStart + (long)(this.validLength * -1558233611)) {
                  copyStart = start;
               }

               if(1605831259 * this.validLength + 5249231081498323007L * this.blockStart > start && this.blockStart * 5249231081498323007L + (long)(-19896980 * this.validLength) <= start + (long)requested) {
                  copyEnd = -1743605566 * this.validLength + 5249231081498323007L * this.blockStart;
               } else if((long)requested + start > 5249231081498323007L * this.blockStart && start + (long)requested <= this.blockStart * 5249231081498323007L + (long)(-1558233611 * this.validLength)) {
                  copyEnd = (long)requested + start;
               }

               // Pending block bytes overwrite that range because they are newer than the store's;
               // the cursor moves only if the overlay reaches past it.
               if(copyStart > -1L && copyEnd > copyStart) {
                  System.arraycopy(this.block, (int)(copyStart - 5249231081498323007L * this.blockStart), buffer, (int)(copyStart - start) + startOffset, (int)(copyEnd - copyStart));
                  if(copyEnd > this.position * -6819476051574242871L) {
                     count = (int)((long)count - (copyEnd - -6819476051574242871L * this.position));
                     this.position = copyEnd * -7896496601499457415L;
                  }
               }
            }
         }
      } catch (IOException e) {
         // The store's offset is unknown after a failed call, so checkpoint is replaced before
         // rethrowing.
         this.checkpoint = -2817133444035294585L;
         throw e;
      }

      if(count > 0) {
         throw new EOFException();
      }
   }

   /**
    * Starts with validLength 0 and the cursor at 0, with length and maxPosition taken from the
    * store's reported length. windowSize and blockSize set the array sizes, which also choose the
    * paths: a read remainder above windowSize and a write above blockSize bypass the buffers.
    */
   public StreamBuffer(BlockStore source, int windowSize, int blockSize) throws IOException {
      try {
         this.windowStart = 4361456080484526547L;
         this.blockStart = -8177683143025903551L;
         this.validLength = 0;
         this.source = source;
         // maxPosition is assigned from the store length first, and length is derived from that
         // stored value in the same expression.
         this.length = (this.maxPosition = source.length(1377943546) * 1951973829870238233L) * 4635709551323767615L;
         this.window = new byte[windowSize];
         this.block = new byte[blockSize];
         this.position = 0L;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.<init>(" + ')');
      }
   }

   /**
    * Refills window from the cursor: windowFill is zeroed, a seek happens only if checkpoint
    * differs, windowStart takes the cursor, and reads continue until the window is full or the
    * store returns -1. With 1000 bytes left and a 4096-byte window, windowFill ends at 1000.
    */
   void fillWindow() throws IOException {
      this.windowFill = 0;
      if(5720856138805191881L * this.checkpoint != -6819476051574242871L * this.position) {
         this.source.seekTo(-6819476051574242871L * this.position);
         this.checkpoint = -7506745604449749759L * this.position;
      }

      // windowStart is set before reading so the hit tests map window[0] to the cursor; the cursor
      // itself does not move.
      this.windowStart = this.position * 8111353967752074837L;

      // One store read may return fewer bytes than asked, so the loop repeats, each pass asking
      // only for the unfilled tail.
      while(this.windowFill * -846810907 < this.window.length) {
         int read = this.source.readChecked(this.window, -846810907 * this.windowFill, this.window.length - this.windowFill * -846810907, 971670468);
         if(read == -1) {
            break;
         }

         this.checkpoint += 2817133444035294585L * (long)read;
         this.windowFill += -1891791635 * read;
      }

   }

   /**
    * Performs the same refill as fillWindow and is called by readInto, readPartial and readAt with
    * values above 600372048; each guard <= 600372048 branch throws IllegalStateException, and a
    * RuntimeException is replaced by what ExceptionWrapper.wrapException returns.
    */
   void loadWindow(int guard) throws IOException {
      try {
         this.windowFill = 0;
         if(5720856138805191881L * this.checkpoint != -6819476051574242871L * this.position) {
            if(guard <= 600372048) {
               throw new IllegalStateException();
            }

            this.source.seekTo(-6819476051574242871L * this.position);
            this.checkpoint = -7506745604449749759L * this.position;
         }

         // windowStart takes the cursor so later hit tests map window[0] to it.
         this.windowStart = this.position * 8111353967752074837L;

         while(this.windowFill * -846810907 < this.window.length) {
            if(guard <= 600372048) {
               throw new IllegalStateException();
            }

            // Each pass asks only for the unfilled tail of window and adds the bytes read to both
            // checkpoint and windowFill.
            int read = this.source.readChecked(this.window, -846810907 * this.windowFill, this.window.length - this.windowFill * -846810907, 971670468);
            if(read == -1) {
               if(guard <= 600372048) {
                  throw new IllegalStateException();
               }
               break;
            }

            this.checkpoint += 2817133444035294585L * (long)read;
            this.windowFill += -1891791635 * read;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.u(" + ')');
      }
   }

   /**
    * Same refill as fillWindow: zero windowFill, seek if needed, anchor windowStart at the cursor,
    * read until full or -1.
    */
   void refillWindow() throws IOException {
      this.windowFill = 0;
      if(5720856138805191881L * this.checkpoint != -6819476051574242871L * this.position) {
         this.source.seekTo(-6819476051574242871L * this.position);
         this.checkpoint = -7506745604449749759L * this.position;
      }

      this.windowStart = this.position * 8111353967752074837L;

      while(this.windowFill * -846810907 < this.window.length) {
         int read = this.source.readChecked(this.window, -846810907 * this.windowFill, this.window.length - this.windowFill * -846810907, 971670468);
         if(read == -1) {
            break;
         }

         this.checkpoint += 2817133444035294585L * (long)read;
         this.windowFill += -1891791635 * read;
      }

   }

   /**
    * Same write-back as flushBlock without guard checks or exception wrapping: seek if needed,
    * write validLength bytes, raise maxPosition, patch the window, reset the block.
    */
   void flushBlockTo() throws IOException {
      if(this.blockStart * 5249231081498323007L != -1L) {
         if(5249231081498323007L * this.blockStart != 5720856138805191881L * this.checkpoint) {
            this.source.seekTo(5249231081498323007L * this.blockStart);
            this.checkpoint = 2577902629747757255L * this.blockStart;
         }

         // Only the first validLength bytes are written.
         this.source.writeStrict(this.block, 0, this.validLength * -1558233611, (byte)-43);
         this.checkpoint += (long)this.validLength * 3823495931044200909L;
         if(5720856138805191881L * this.checkpoint > this.maxPosition * -3728247331531750871L) {
            this.maxPosition = 8592487338883654049L * this.checkpoint;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         if(5249231081498323007L * this.blockStart >= this.windowStart * -7773729680030815835L && 5249231081498323007L * this.blockStart < (long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart) {
            copyStart = 5249231081498323007L * this.blockStart;
         } else if(this.windowStart * -7773729680030815835L >= this.blockStart * 5249231081498323007L && -7773729680030815835L * this.windowStart < 5249231081498323007L * this.blockStart + (long)(this.validLength * -1558233611)) {
            copyStart = this.windowStart * -7773729680030815835L;
         }

         if(this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611) > this.windowStart * -7773729680030815835L && this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611) <= this.windowStart * -7773729680030815835L + (long)(this.windowFill * -846810907)) {
            copyEnd = 5249231081498323007L * this.blockStart + (long)(this.validLength * -1558233611);
         } else if((long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart > 5249231081498323007L * this.blockStart && (long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart <= (long)(this.validLength * -1558233611) + this.blockStart * 5249231081498323007L) {
            copyEnd = (long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart;
         }

         // The window is patched only when the block and the filled window actually overlap.
         if(copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(this.block, (int)(copyStart - 5249231081498323007L * this.blockStart), this.window, (int)(copyStart - -7773729680030815835L * this.windowStart), (int)(copyEnd - copyStart));
         }

         this.blockStart = -8177683143025903551L;
         this.validLength = 0;
      }
   }

   /**
    * Runs readInto's stages without guard checks, ending in EOFException if any requested byte
    * could not be supplied.
    */
   public void readAt(byte[] buffer, int offset, int count) throws IOException {
      try {
         if(count + offset > buffer.length) {
            throw new ArrayIndexOutOfBoundsException(offset + count - buffer.length);
         } else {
            if(-1L != 5249231081498323007L * this.blockStart) {
               if(-6819476051574242871L * this.position >= 5249231081498323007L * this.blockStart) {
                  if(-6819476051574242871L * this.position + (long)count <= this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611)) {
                     System.arraycopy(this.block, (int)(-6819476051574242871L * this.position - 5249231081498323007L * this.blockStart), buffer, offset, count);
                     this.position += -7896496601499457415L * (long)count;
                     return;
                  }
               }
            }

            long start = this.position * -6819476051574242871L;
            int startOffset = offset;
            int requested = count;
            int chunk;
            if(this.position * -6819476051574242871L >= this.windowStart * -7773729680030815835L && -6819476051574242871L * this.position < -7773729680030815835L * this.windowStart + (long)(this.windowFill * -846810907)) {
               chunk = (int)((long)(this.windowFill * -485709523) - (-6819476051574242871L * this.position - this.windowStart * -7773729680030815835L));
               if(chunk > count) {
                  chunk = count;
               }

               System.arraycopy(this.window, (int)(-6819476051574242871L * this.position - -7773729680030815835L * this.windowStart), buffer, offset, chunk);
               this.position += (long)chunk * -7896496601499457415L;
               offset += chunk;
               count -= chunk;
            }

            // Above the window's size the rest is read straight into buffer.
            if(count > this.window.length) {
               this.source.seekTo(this.position * -6819476051574242871L);
               this.checkpoint = -7506745604449749759L * this.position;

               while(count > 0) {
                  chunk = this.source.readChecked(buffer, offset, count, 971670468);
                  if(-1 == chunk) {
                     break;
                  }

                  this.checkpoint += 2817133444035294585L * (long)chunk;
                  this.position += -7896496601499457415L * (long)chunk;
                  offset += chunk;
                  count -= chunk;
               }
            } else if(count > 0) {
               this.loadWindow(1752251835);
               chunk = count;
               if(count > 1227009492 * this.windowFill) {
                  chunk = this.windowFill * -846810907;
               }

               System.arraycopy(this.window, 0, buffer, offset, chunk);
               offset += chunk;
               count -= chunk;
               this.position += (long)chunk * -7896496601499457415L;
            }

            // Pending block bytes are laid over the result after any gap before blockStart is
            // zero-filled.
            if(-1L != this.blockStart * 5249231081498323007L) {
               if(5249231081498323007L * this.blockStart > this.position * -6819476051574242871L && count > 0) {
                  chunk = offset + (int)(5249231081498323007L * this.blockStart - this.position * -6819476051574242871L);
                  if(chunk > offset + count) {
                     chunk = offset + count;
                  }

                  while(offset < chunk) {
                     buffer[offset++] = 0;
                     --count;
                     this.position += -7896496601499457415L;
                  }
               }

               long copyStart = -1L;
               long copyEnd = -1L;
               if(this.blockStart * 5249231081498323007L >= start && 5249231081498323007L * this.blockStart < start + (long)requested) {
                  copyStart = this.blockStart * 5249231081498323007L;
               } else if(start >= 5249231081498323007L * this.blockStart && start < 5249231081498323007L * this.blockStart + (long)(this.validLength * -1216728957)) {
                  copyStart = start;
               }

               if(-1816084481 * this.validLength + 5249231081498323007L * this.blockStart > start && this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611) <= start + (long)requested) {
                  copyEnd = -1558233611 * this.validLength + 5249231081498323007L * this.blockStart;
               } else if((long)requested + start > 5249231081498323007L * this.blockStart && start + (long)requested <= this.blockStart * 5249231081498323007L + (long)(-1833008568 * this.validLength)) {
                  copyEnd = (long)requested + start;
               }

               if(copyStart > -1L && copyEnd > copyStart) {
                  System.arraycopy(this.block, (int)(copyStart - 5249231081498323007L * this.blockStart), buffer, (int)(copyStart - start) + startOffset, (int)(copyEnd - copyStart));
                  if(copyEnd > this.position * -6819476051574242871L) {
                     count = (int)((long)count - (copyEnd - -6819476051574242871L * this.position));
                     this.position = copyEnd * -7896496601499457415L;
                  }
               }
            }
         }
      } catch (IOException e) {
         // checkpoint is replaced before rethrowing because the store's offset is unknown after a
         // failure.
         this.checkpoint = -2817133444035294585L;
         throw e;
      }

      if(count > 0) {
         throw new EOFException();
      }
   }

   /**
    * Same write-back as flushBlock without guard checks or exception wrapping, doing nothing when
    * no block is pending.
    */
   void flushPending() throws IOException {
      if(this.blockStart * 5249231081498323007L != -1L) {
         if(5249231081498323007L * this.blockStart != 5720856138805191881L * this.checkpoint) {
            this.source.seekTo(5249231081498323007L * this.blockStart);
            this.checkpoint = 2577902629747757255L * this.blockStart;
         }

         this.source.writeStrict(this.block, 0, this.validLength * -1558233611, (byte)-123);
         this.checkpoint += (long)this.validLength * 3823495931044200909L;
         if(5720856138805191881L * this.checkpoint > this.maxPosition * -3728247331531750871L) {
            this.maxPosition = 8592487338883654049L * this.checkpoint;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         if(5249231081498323007L * this.blockStart >= this.windowStart * -7773729680030815835L && 5249231081498323007L * this.blockStart < (long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart) {
            copyStart = 5249231081498323007L * this.blockStart;
         } else if(this.windowStart * -7773729680030815835L >= this.blockStart * 5249231081498323007L && -7773729680030815835L * this.windowStart < 5249231081498323007L * this.blockStart + (long)(this.validLength * -1558233611)) {
            copyStart = this.windowStart * -7773729680030815835L;
         }

         if(this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611) > this.windowStart * -7773729680030815835L && this.blockStart * 5249231081498323007L + (long)(this.validLength * -1558233611) <= this.windowStart * -7773729680030815835L + (long)(this.windowFill * -846810907)) {
            copyEnd = 5249231081498323007L * this.blockStart + (long)(this.validLength * 369416327);
         } else if((long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart > 5249231081498323007L * this.blockStart && (long)(this.windowFill * -1787298297) + -7773729680030815835L * this.windowStart <= (long)(this.validLength * -384810975) + this.blockStart * 5249231081498323007L) {
            copyEnd = (long)(this.windowFill * -846810907) + -7773729680030815835L * this.windowStart;
         }

         if(copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(this.block, (int)(copyStart - 5249231081498323007L * this.blockStart), this.window, (int)(copyStart - -7773729680030815835L * this.windowStart), (int)(copyEnd - copyStart));
         }

         this.blockStart = -8177683143025903551L;
         this.validLength = 0;
      }
   }

   /**
    * Wraps the socket in a BufferedSocketStream whose write ring holds maxSize bytes.
    */
   public static AudioSystem2 wrapSocket(Socket socket, int bufferSize, int maxSize, byte guard) throws IOException {
      try {
         // A new SourceHost is created on each call; the result is returned as AudioSystem2, so
         // BufferedSocketStream must be assignable to it, and a RuntimeException is replaced by
         // what ExceptionWrapper.wrapException returns.
         return new BufferedSocketStream(socket, new SourceHost(), maxSize);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.m(" + ')');
      }
   }

   static Settings getConfig(int guard) {
      try {
         // Returns the static ConfigHolder.settings reference as it stands at the call, with no
         // copy.
         return ConfigHolder.settings;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dy.er(" + ')');
      }
   }

   /**
    * Same decoded logical length as getSize and getCapacity.
    */
   public long getCapacityLimit() {
      return this.length * 2663146692618913943L;
   }
}
