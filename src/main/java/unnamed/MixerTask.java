package unnamed;

/**
 * The mixer task the shared scheduler runs every 10 ms: it tops up the buffer of each registered
 * channel (one slot per channel index).
 */
public class MixerTask implements Runnable {

	/** The local player's plane (read times -631434243). */
	static int plane;

	/**
	 * One slot per channel index; an empty slot is skipped.
	 */
	final SoundChannel[] channels = new SoundChannel[2];

	@Override
	public void run() {
		for (int index = 0; index < channels.length; index++) {
			// A channel may be released from another thread between the check and the call, so
			// the slot is read once.
			SoundChannel channel = channels[index];
			if (channel != null) {
				channel.updateBuffer();
			}
		}
	}
}
