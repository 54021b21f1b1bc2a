/*
 * Carries a byte array with read, write and bit positions, bounds and a mark; construction leaves
 * every field at its default.
 */
package unnamed;

public class PacketBuffer2 {
   int readPos;
   byte[] data;
   int writePos;
   int bitPos;
   int start;
   int limit;
   int mark;
   int lengthHint;
   byte[] scratch;
   static long lastTimestamp;

   PacketBuffer2() {
      try {
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "hd.<init>(" + ')');
      }
   }
}
