/*
 * Holds fixed integer settings, one static flag, and a static method that clears two session flags
 * in other classes. The class itself can never be built.
 */
package unnamed;

public class ClientFlags {
   public static final int SCROLL_STEP = 32;
   public static final int PACKET_TIMEOUT = 37;
   public static final int PRIORITY_LOW = 31;
   public static final int PRIORITY_HIGH = 2;
   public static final int BUFFER_SHIFT = 15;
   static final int DEFAULT_DELAY = 28;
   static final int PORT_BASE = 1001;
   public static final int RETRY_LIMIT = 6;
   public static final int MAX_ATTEMPTS = 57;
   public static final int SPLASH_SIZE = 61;
   public static final int FRAME_RATE = 68;
   /** Set by script opcode 3110 (1 sets it, anything else clears it). */
   static boolean initialized;

   /**
    * Sets ChunkCache.active and client.sessionActive to false. Any RuntimeException is wrapped by
    * ExceptionWrapper.wrapException with a tag string and rethrown.
    */
   static final void resetSessionFlags(int guard) {
      try {
         ChunkCache.active = false;
         client.sessionActive = false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("in.eu(").append(')').toString());
      }
   }

   /**
    * Error is not a RuntimeException, so the catch never applies. Every construction attempt ends
    * with that Error propagating.
    */
   ClientFlags() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("in.<init>(").append(')').toString());
      }
   }
}
