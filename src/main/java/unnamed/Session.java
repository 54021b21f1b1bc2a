/*
 * Holds protocol constants and one scale helper, getScaleFactor, which returns 2 to the power val
 * / 256 + 7, truncated to int: val 0 gives 128, val 256 gives 256, and val -256 gives 64.
 */
package unnamed;

public class Session implements ScaleSource {

    static final int BUFFER_SIZE = 512;
    static final int MAX_PERCENT = 100;
    public static final int PROTOCOL_ID = 1402;
    public static final int NONE_FLAG = 0;
    static final int SHIFT = 6;
    static final int MAX_CODE = 102;

    static int getScaleFactor(int val, int i) {
        try {
            return (int) Math.pow(2.0, (float) val / 256.0F + 7.0F);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fj.ae(" + ')'));
        }
    }

}
