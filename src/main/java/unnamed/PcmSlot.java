package unnamed;

/**
 * A task a PcmStreamMixer runs at a given sample of its output, kept in the mixer's slot queue
 * ordered by dueTime.
 */
public abstract class PcmSlot extends Node3 {

	/** The sample, counted from the mixer's current position, at which update runs. */
	int dueTime;

	/**
	 * Runs when the mixer reaches dueTime. Returns the delay in samples until the next run, or a
	 * negative value to drop the slot.
	 */
	abstract int update(PcmStreamMixer mixer);

	/** Called once the mixer has dropped the slot. */
	void release() {
	}
}
