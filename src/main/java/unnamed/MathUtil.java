package unnamed;

/**
 * Login-screen values set by the title loader and the login response handler.
 */
public class MathUtil {
	/** Height of the radio button sprite on the title screen (read x-704675849). */
	static int radioHeight;

	/**
	 * Shows the login box's blocked-account screen (12) with the given reason: 0 and 1 have their
	 * own text.
	 */
	static void update(int reason, int guard) {
		// Both values are stored in the form the login box reads back.
		LoginState.screen = 12 * 168880131;
		LoginState.blockReason = reason * 1475165063;
	}
}
