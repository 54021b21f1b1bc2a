package unnamed;

/**
 * Counts the frame ticks of WindowScripts.tickFrame.
 */
public class FrameScheduler {
	/** Ticks so far. */
	static int ticks;

	static void tick(int guard) {
		// It is an int, so it wraps to negative after Integer.MAX_VALUE ticks.
		++ticks;
	}
}
