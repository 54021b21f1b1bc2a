/*
 * Work handle linked through next. Its state and attachment are volatile, so a write from one
 * thread is seen by others; state starts at idle (0), and the constants name active as 1 and done
 * as 2.
 */
package unnamed;

public class WorkerHandle {

    WorkerHandle next;
    static final int STATE_IDLE = 0;
    public int flags;
    public static final int STATE_DONE = 2;
    public volatile int state;
    public static final int STATE_ACTIVE = 1;
    int hash;
    Object payload;
    public volatile Object attachment;

    WorkerHandle() {
        try {
            state = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fm.<init>(" + ')'));
        }
    }

}
