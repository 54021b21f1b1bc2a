package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/**
 * A friend-list entry: a name with a world (0 when offline), a rank and the two flag bits of the
 * friend update. The class also holds the executor that runs the audio mixer's dispatcher.
 */
public class ExecutorHolder extends ClanMemberBase {

	/** Runs ChannelRegistry.dispatcher every 10 ms while sound is on; null when stopped. */
	static ScheduledExecutorService executor;

	/** Bit 0 and bit 1 of the flags byte of the friend update. */
	boolean bitOne;
	boolean bitTwo;

	/**
	 * Both flags start false.
	 */
	ExecutorHolder() {
	}
}
