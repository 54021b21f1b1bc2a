/*
 * Holds a URL together with a byte array and a completion flag, and several getters expose these
 * same two fields. isLetter is a separate static test for ASCII letters.
 */
package unnamed;

import java.net.URL;

public class ResourceFetcher {
 public static final int MAX_BYTES = 536870912;

 static final int BUFFER_SIZE = 128;

 final URL url;

 static final int CHUNK_SIZE = 39;

 /**
  * Volatile, so each read sees the latest write from any thread; the getters return this array
  * itself, not a copy.
  */
 volatile byte[] data;

 volatile boolean done;

 public byte[] getBuffer() {
  return this.data;
 }

 public boolean isDoneAt(int flag) {
  try {
   return this.done;
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "ey.m(" + ')');
  }
 }

 public byte[] getContent() {
  return this.data;
 }

 static final int STATE_IDLE = 0;

 ResourceFetcher(URL url) {
  try {
   this.url = url;
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "ey.<init>(" + ')');
  }
 }

 public byte[] getPayload() {
  return this.data;
 }

 public byte[] getBytes(byte flag) {
  try {
   return this.data;
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "ey.f(" + ')');
  }
 }

 static final int STATE_DONE = 2;

 public static final int TIMEOUT_MS = 5000;

 public boolean isReady() {
  return this.done;
 }

 /**
  * 'a' is at least 'A' but above 'Z', so it falls through to the lowercase test and returns true,
  * while '5' fails both tests. A check equal to a fixed constant throws once c is at least 'A'.
  */
 public static boolean isLetter(char c, int check) {
  try {
   if (c >= 'A') {
    if (check == 1315184867) {
     throw new IllegalStateException();
    }

    if (c <= 'Z') {
     return true;
    }
   }

   return c >= 'a' && c <= 'z';
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "ey.x(" + ')');
  }
 }

 static CacheEntry2[] pool;

 public boolean isFinished() {
  return this.done;
 }
}
