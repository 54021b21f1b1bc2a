package unnamed;

/**
 * When set, mouse presses reported with state 4 (MouseHandler.clickState and pressState) no longer
 * count as clicks on widgets or in the scene; only state 1 does.
 */
public class InputState {

	/**
	 * False by default, so state 4 presses count until something sets this.
	 */
	static boolean blocked;
}
