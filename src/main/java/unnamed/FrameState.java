package unnamed;

/**
 * The frame WindowScripts.tickFrame refreshes after each scheduler tick, if there is one.
 */
public class FrameState {
	/** The frame being shown; null when there is none. */
	static FrameState currentFrame;

	/** Scheduler tick of the last refresh. */
	int refreshedAt;

	/** Records that the frame is up to date as of the current tick. */
	void refresh(byte guard) {
		// A frame is current while refreshedAt equals FrameScheduler.ticks.
		this.refreshedAt = FrameScheduler.ticks;
	}
}
