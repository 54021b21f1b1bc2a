/*
 * Abstract base that holds a position and a size. It has three abstract visit checks that take a
 * size, a tile position and a CharFolder, plus two static helpers: an integer power and a loader
 * that hands one archive file to WidgetRenderer.
 */
package unnamed;

public abstract class EntityBase {

    public int baseX;
    public int baseY;
    public int sizeX;
    public int sizeY;
    static final int MAX_LEVEL = 7;
    static int tileFlags;
    static final int LEVEL_COUNT = 2;
    static final int CHUNK_SIZE = 32;
    static byte[][][] pools;
    static final int MIN_LEVEL = 1;

    protected abstract boolean tryVisit(int size, int x, int y, CharFolder folder);

    protected EntityBase() {
        try {
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fe.<init>(" + ')'));
        }
    }

    protected abstract boolean canVisit(int size, int x, int y, CharFolder folder);

    /**
     * Squares base while halving exponent, and multiplies it into result whenever the low bit is
     * set. For 3 to the 5th: exponent 5 gives result 3 and base 9, exponent 2 gives base 81, and
     * exponent 1 returns 3 * 81 = 243. An exponent of 0 or below returns 1, and large results wrap
     * around in int.
     */
    public static int power(int base, int exponent, int i) {
        try {
            int result = 1;
            while (exponent > 1) {
                if (i == 844604882) throw new IllegalStateException();
                if (0 != (exponent & 0x1)) {
                    result *= base;
                }
                base *= base;
                exponent >>= 1;
            }
            if (1 == exponent) {
                if (i == 844604882) throw new IllegalStateException();
                return result * base;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fe.m(" + ')'));
        }
    }

    /**
     * Returns false and loads nothing when the archive yields no bytes for fileId.
     */
    static boolean loadBytes(Archive archive, int fileId, int i) {
        try {
            byte[] data = archive.getFileFlat(fileId, (short) -29481);
            if (data == null) {
                if (i == -825287986) throw new IllegalStateException();
                return false;
            }
            WidgetRenderer.loadIndexData(data, (byte) -22);
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fe.d(" + ')'));
        }
    }

    protected abstract boolean checkVisit(int size, int x, int y, CharFolder folder, int guard);

}
