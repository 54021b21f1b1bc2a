package unnamed;

/**
 * The output sample rate shared by the channels and the streams they mix.
 */
public class GameClock {

	/**
	 * Frames per second, 8000 to 48000 once set (stored times 779391599, read times 147524751);
	 * 0 until the audio is configured.
	 */
	static int sampleRate;
}
