/*
 * Four shared instances each pair a priority level with an id, and the three IntSource accessors
 * l, g and f all return that same id. isDigit is an unrelated character check.
 */
package unnamed;

public class Priority implements IntSource {

    public static final Priority HIGH;
    final int id;
    public static final Priority MEDIUM = new Priority(2, 0);
    public static final Priority NONE;
    public final int priority;
    public static final Priority LOW;

    @Override
    public int l() {
        return id * 458308007;
    }

    static {
        // MEDIUM is built first, by its field initializer. Levels run NONE 0, LOW 1, MEDIUM 2,
        // HIGH 3, while ids run MEDIUM 0, HIGH 1, LOW 2, NONE 3.
        HIGH = new Priority(3, 1);
        LOW = new Priority(1, 2);
        NONE = new Priority(0, 3);
    }

    Priority(int priority, int id) {
        try {
            this.priority = priority * 262621097;
            this.id = 1933827607 * id;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fc.<init>(" + ')'));
        }
    }

    @Override
    public int g() {
        return id * 458308007;
    }

    @Override
    public int f(byte i) {
        try {
            return id * 458308007;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fc.f(" + ')'));
        }
    }

    /**
     * True only for the ASCII digits '0' through '9'.
     */
    public static boolean isDigit(char c, int i) {
        try {
            if (c >= '0') {
                if (i >= 1513912676) throw new IllegalStateException();
                if (c <= '9') {
                    if (i >= 1513912676) throw new IllegalStateException();
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fc.d(" + ')'));
        }
    }

}
