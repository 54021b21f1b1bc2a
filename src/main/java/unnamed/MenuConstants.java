/*
 * Holds named integer constants, each equal to the number in its name.
 */
package unnamed;

public class MenuConstants {
   public static final int VALUE_4 = 4;
   public static final int VALUE_10 = 10;
   public static final int VALUE_6 = 6;
   public static final int VALUE_8 = 8;
   public static final int VALUE_3 = 3;
   public static final int VALUE_12 = 12;
   public static final int VALUE_17 = 17;
   public static final int VALUE_9 = 9;
   public static final int VALUE_7 = 7;
   static final int VALUE_13 = 13;
   public static final int VALUE_5 = 5;
   public static final int VALUE_1 = 1;


   /**
    * Every construction throws an Error. Only RuntimeException is caught, so the Error escapes
    * unwrapped and no instance is ever made.
    */
   MenuConstants() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jg.<init>(" + ')');
      }
   }
}
