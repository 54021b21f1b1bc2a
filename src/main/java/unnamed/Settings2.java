/*
 * Holds a shared AbstractRasterBuffer reference and size constants; the constructor always throws
 * Error, so the class is used only statically.
 */
package unnamed;

public class Settings2 {
   public static final int BUFFER_SIZE = 1024;
   static final int CHANNEL_LIMIT = 2;
   public static AbstractRasterBuffer cache;
   static final int NO_OFFSET = 0;
   static final int HEADER_BITS = 24;

   Settings2() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "gz.<init>(" + ')');
      }
   }
}
