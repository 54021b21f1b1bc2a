package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import server.Sounds;

/**
 * The stand-in's music track played by the music player with the stand-in's instrument (its
 * sound effect, a 440 Hz note, at each key's pitch), pulled through a channel at 22050 Hz mono;
 * after 0.9 s the code's volume setter (Clock.configure) turns the music down to a quarter.
 */
class MusicPlayerTest {
	/**
	 * Saved when the test instance is built and put back after each test, since the test replaces
	 * these statics.
	 */
	final Archive savedSounds = SlotEntity.soundTable;
	final NodeUtil savedHandler = MenuSize.handler;

	@AfterEach
	void tearDown() {
		SlotEntity.soundTable = savedSounds;
		MenuSize.handler = savedHandler;
		MenuSize.stateFlag = 0;
	}

	/** A channel whose device is always empty and which keeps every block it writes. */
	static class RecordingChannel extends SoundChannel {
		final int[] recorded = new int[22050 * 3];
		int length;

		@Override
		protected int getCapacity(byte guard) {
			return 0;
		}

		@Override
		protected void onFrame() {
			// Clamped so blocks past 3 s are dropped rather than overrunning the array.
			int count = Math.min(256, recorded.length - length);
			System.arraycopy(samples, 0, recorded, length, count);
			length += count;
		}
	}

	static int peak(int[] samples, int from, int to) {
		int max = 0;
		for (int i = from; i < to; i++) {
			max = Math.max(max, Math.abs(samples[i]));
		}
		return max;
	}

	static int crossings(int[] samples, int from, int to) {
		int count = 0;
		for (int i = from + 1; i < to; i++) {
			// Counts sign changes; zero counts as non-negative.
			if (samples[i - 1] < 0 != samples[i] < 0) {
				count++;
			}
		}
		return count;
	}

	@Test
	void playsTheTrackAndFollowsTheVolume() {
		SoundChannel.configure(22050, false, 0);
		// The sound effect is group 1 of index 4 (group 0 absent); the instrument is group 0 of
		// index 15.
		SlotEntity.soundTable = MemoryArchive.of(4, null, new byte[][] {Sounds.effect()});
		Archive instruments = MemoryArchive.of(15, new byte[][] {Sounds.instrument()});
		NodeUtil music = new NodeUtil();
		byte[] track = Sounds.track();
		assertTrue(music.loadInstruments(track, instruments, new Viewport()));
		music.play(track, false);
		MenuSize.handler = music;
		MenuSize.stateFlag = 0;
		RecordingChannel channel = new RecordingChannel();
		channel.samples = new int[256];
		channel.offset = 256 * 444403845; // one block an update
		channel.capacity = 4096 * 1603153597;
		channel.setSource(music);
		// 19845 frames is 0.9 s at 22050 Hz; notes from frame 22050 on play at the lowered volume.
		while (channel.length < 19845) {
			channel.updateBuffer();
		}
		// Music volume 64 of 255, hence the 64 / 255 peak ratio below.
		Clock.configure(64, 571835999);
		while (channel.length < channel.recorded.length) {
			channel.updateBuffer();
		}
		int[] pcm = channel.recorded;
		// The notes start every half second (11025 frames): A4, C#5, E5, A5, E5, C#5. In their
		// first 0.2 s a note of f Hz crosses zero 0.4 f times.
		int[] hertz = {440, 554, 659, 880, 659, 554};
		int[] peaks = new int[hertz.length];
		for (int note = 0; note < hertz.length; note++) {
			int start = note * 11025;
			int crossings = crossings(pcm, start, start + 4410);
			// A tolerance of 3 absorbs partial cycles at the edges; e.g. 440 Hz expects 176
			// crossings.
			assertEquals(0.4 * hertz[note], crossings, 3, "note " + note);
			peaks[note] = peak(pcm, start, start + 11025);
		}
		// Velocity 100 of 127 at full volume (255 of 256), in 24-bit samples.
		assertEquals(127 * 4 * 16384 * 100 / 127 * 255 / 256, peaks[0], 100000);
		for (int note = 1; note < hertz.length; note++) {
			// Notes 0 and 1 keep the full-volume peak; later notes scale to about 0.251 of it.
			assertEquals(note < 2 ? 1.0 : 64 / 255.0, peaks[note] / (double) peaks[0], 0.02, "note " + note);
		}
	}
}
