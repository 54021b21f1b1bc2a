package unnamed;

/**
 * A 128-slot ring of key events waiting for the game thread: codes[i] is the key code and
 * values[i] the typed character. The producer stores at writeIndex and
 * SampleResampler.pollSoundQueue takes from readIndex, both under lock; the ring is empty when the
 * two indices are equal. The last polled code and character are left in polledCode and
 * polledValue.
 *
 * Encodings: readIndex is stored as index * 354673233 (read index * -93280591), writeIndex as
 * index * 1580861939 (read index * -1942898885), polledCode as code * 2029115129 (read
 * polledCode * -1753937079).
 */
public class InputQueue {

	/**
	 * The producer and the poller both hold this lock for every index and slot access.
	 */
	static final Object lock = new Object();
	/**
	 * codes[i] and values[i] belong to the same event.
	 */
	static final int[] codes = new int[128];
	static final char[] values = new char[128];
	static int readIndex;
	static int writeIndex;
	static int polledCode;
	static char polledValue;
}
