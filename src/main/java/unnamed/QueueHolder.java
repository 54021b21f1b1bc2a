package unnamed;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Finished requests waiting to be handed back to the game thread: workers add to queue and
 * VarType.flushQueue drains it, both holding lock.
 */
public class QueueHolder {

	/**
	 * Every access to queue must hold this lock; LinkedList itself is not synchronized.
	 */
	static final Object lock = new Object();
	static final Queue<MovementEvents> queue = new LinkedList<>();
}
