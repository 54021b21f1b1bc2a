package unnamed;

/**
 * The last wall-clock reading Clock handed out, stored as millis * -2462145079417306695L (read it
 * as lastTime * 3311945626287518857L). Clock compares new readings against it to detect the
 * system clock going backwards.
 */
public class ClockState {

	/**
	 * Starts at 0, which also decodes to 0 millis.
	 */
	static long lastTime;
}
