package unnamed;

/**
 * Size of the client's drawing canvas, in stored form: read canvasWidth x1784515731 and
 * canvasHeight x-842662451. It starts at the fixed 765 by 503 frame.
 */
public class Viewport {

	/**
	 * Reads and writes must use the stored form with the factors given above; reading the raw
	 * fields gives unrelated numbers.
	 */
	static int canvasWidth = -1512801233;
	static int canvasHeight = 1630345939;

	/*
	 * An instance is also the sample loader the music player hands to ModelLoader2.loadSlots:
	 * an instrument's sample is either a synthesised sound effect or a compressed music sample.
	 * slotIndices is passed through by loadSlots (null from the track player); neither kind of
	 * sample needs it here.
	 */

	/**
	 * The sample of sound effect id (from the sound-effect archive), rendered by its synth at its
	 * own rate, with its loop; null while the effect is not available (yet).
	 */
	SoundData loadSound(int id, int[] slotIndices, byte guard) {
		// Before the sound-effect archive is set, no effect can load, so the sample counts as not
		// available yet.
		if (SlotEntity.soundTable == null) {
			return null;
		}
		SoundEffect effect = SoundEffect.loadSoundEffect(SlotEntity.soundTable, id, 0);
		// A null effect also gives null, which the caller treats as a sample that is not available
		// yet.
		return effect == null ? null : effect.toSound();
	}

	/**
	 * A compressed music sample. Nothing in this client decodes that format, so it is never
	 * available: null, which loadSlots treats as a sample still to come (the slot stays silent).
	 */
	SoundData loadSoundAlt(int id, int[] slotIndices, int guard) {
		return null;
	}
}
