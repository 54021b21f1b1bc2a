package unnamed;

import net.runelite.rs.api.RSPcmStream;

/**
 * A node of the audio stream tree. SoundChannel mixes its root stream every block; a stream with
 * children (a mixer) passes each block on to them. The channel's scheduler marks the streams it
 * can afford as active and links them through {@link #next}, a chain of its own that is separate
 * from the queue links inherited from Node3.
 *
 * Subclasses carry several copies of their hooks under other names. Each group below has one
 * hook the tree uses (getFirstStream, nextSubStream, fillBuffer, skipSamples, playState,
 * currentLevel); the other names of a group do the same thing by default.
 */
public abstract class PcmStream extends Node3 implements RSPcmStream {

	/** Set by the channel's scheduler: an inactive stream is skipped instead of mixed. */
	volatile boolean active = true;

	/** The scheduler's bucket chain; hides Node3.next, which stays the queue link. */
	PcmStream next;

	/** The priority the scheduler gave this stream, 0-255. */
	int level;

	/** The sound this stream plays; the scheduler adds up its cost per sound in usage. */
	NodeCounter data;

	/** The first child stream, or null for a stream without children. */
	protected PcmStream getFirstStream() {
		return null;
	}

	/** The child after the one last returned by getFirstStream or nextSubStream, or null. */
	protected PcmStream nextSubStream() {
		return null;
	}

	/** Adds length frames of this stream into buffer from offset (interleaved when stereo). */
	protected abstract void fillBuffer(int[] buffer, int offset, int length);

	/** Moves this stream on by count frames without output. */
	protected abstract void skipSamples(int count);

	/** The mixing work this stream costs by itself: 1 for a playing voice, 0 for a mixer. */
	protected int playState() {
		return 0;
	}

	/** How loud this stream is, 0-255; children's levels scale by it. */
	int currentLevel() {
		return 255;
	}

	/**
	 * The tree walks children only through these final wrappers. Subclasses override
	 * getFirstStream and nextSubStream, and overriding an alias below changes nothing the tree
	 * sees.
	 */
	final PcmStream firstChild() {
		return getFirstStream();
	}

	final PcmStream nextChild() {
		return nextSubStream();
	}

	/**
	 * This is what the scheduler adds up. A mixer's own value stays 0, so only the voices under it
	 * count.
	 */
	final int cost() {
		return playState();
	}

	final int weight() {
		return currentLevel();
	}

	/** Mixes the block when the scheduler left this stream active, else only moves it on. */
	final void mix(int[] buffer, int offset, int length) {
		// An inactive stream still moves on by the whole block, so it stays in step with the
		// output and resumes at the right sample once made active again.
		if (active) {
			fillBuffer(buffer, offset, length);
		} else {
			skipSamples(length);
		}
	}

	// Other names of the hooks above.

	protected PcmStream getHeadStream() {
		return getFirstStream();
	}

	protected PcmStream getChildStream() {
		return getFirstStream();
	}

	protected PcmStream getPrevStream() {
		return getFirstStream();
	}

	/**
	 * Unlike the other aliases, getLastStream and getParentStream return null by default rather
	 * than following a hook.
	 */
	protected PcmStream getLastStream() {
		return null;
	}

	protected PcmStream getParentStream() {
		return null;
	}

	protected PcmStream getNextStream() {
		return nextSubStream();
	}

	protected PcmStream getNextSubStream() {
		return nextSubStream();
	}

	protected PcmStream nextStream() {
		return nextSubStream();
	}

	protected PcmStream getSubStream() {
		return nextSubStream();
	}

	protected PcmStream getRelatedStream() {
		return nextSubStream();
	}

	protected PcmStream getAuxStream() {
		return nextSubStream();
	}

	protected void fill(int[] buffer, int offset, int length) {
		fillBuffer(buffer, offset, length);
	}

	protected void mixInto(int[] buffer, int offset, int length) {
		fillBuffer(buffer, offset, length);
	}

	protected void render(int[] buffer, int offset, int length) {
		fillBuffer(buffer, offset, length);
	}

	protected void mixIntoBuffer(int[] buffer, int offset, int length) {
		fillBuffer(buffer, offset, length);
	}

	protected void mixSamples(int[] buffer, int offset, int length) {
		fillBuffer(buffer, offset, length);
	}

	protected void mixIntoB(int[] buffer, int offset, int length) {
		fillBuffer(buffer, offset, length);
	}

	protected void mixIntoD(int[] buffer, int offset, int length) {
		fillBuffer(buffer, offset, length);
	}

	protected void skip(int count) {
		skipSamples(count);
	}

	protected void advance(int count) {
		skipSamples(count);
	}

	protected void advanceBy(int count) {
		skipSamples(count);
	}

	protected void advanceByCount(int count) {
		skipSamples(count);
	}

	protected void advanceSamples(int count) {
		skipSamples(count);
	}

	protected void advanceB(int count) {
		skipSamples(count);
	}

	protected int activity() {
		return playState();
	}

	protected int mixState() {
		return playState();
	}

	protected int outputState() {
		return playState();
	}

	protected int playStateA() {
		return playState();
	}

	protected int playStateB() {
		return playState();
	}

	protected int playStateC() {
		return playState();
	}

	protected int getBufferedCount() {
		return playState();
	}

	protected int getFrameCount() {
		return playState();
	}

	protected int getLoopCount() {
		return playState();
	}

	protected int getPendingSamples() {
		return playState();
	}

	int levelEstimate() {
		return currentLevel();
	}
}
