/*
 * Holds named int and byte constants; the constructor always throws an Error, which the
 * RuntimeException handler does not catch, so no instance is made.
 */
package unnamed;

public class FlagConstants {
   static final int VALUE_3 = 3;
   public static final int VALUE_1 = 1;
   static final byte BYTE_VALUE_1 = 1;
   public static final int VALUE_180 = 180;


   FlagConstants() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jj.<init>(" + ')');
      }
   }
}
