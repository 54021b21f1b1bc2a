package unnamed;

/**
 * Node base of sound data. usage is the cost the mixer has charged to this sound in the current
 * pass; the mixer resets it to 0 before each pass.
 */
public abstract class NodeCounter extends Node3 {

	/**
	 * Grows through a pass as the mixer charges the sound's cost.
	 */
	int usage;
}
