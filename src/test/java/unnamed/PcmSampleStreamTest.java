package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** One voice over a made sample, pulled through a mixer in mono. */
class PcmSampleStreamTest {
	/** Eight rising samples with the loop over samples 2 to 5. */
	private static SoundData sound() {
		return new SoundData(22050, new byte[] {10, 20, 30, 40, 50, 60, 70, 80}, 2, 6);
	}

	@Test
	void rampThenOneRepeatOfTheLoop() {
		SoundChannel.stereo = false;
		// Rate 256 plays one sample per frame, starting at volume 0, pan 8192 in the centre.
		PcmSampleStream stream = PcmSampleStream.createWithPan(sound(), 256, 0, 8192);
		// To 400 over 4 frames, so 100 more a frame; e.g. frame 1 is 20 * 4 * 100 = 8000.
		stream.rampVolume(4, 400);
		// One repeat: samples 2 to 5 play twice, then 6 and 7, then silence.
		stream.setLoopCount(1);
		PcmStreamMixer mixer = new PcmStreamMixer();
		mixer.addStream(stream);
		int[] buffer = new int[16];
		mixer.fillBuffer(buffer, 0, 16);
		// Each sample times 4 * volume; the volume climbs 0, 100, 200, 300 and then holds 400.
		int[] expected = {0, 20 * 400, 30 * 800, 40 * 1200, 50 * 1600, 60 * 1600,
				// back to the loop start once, then on to the end
				30 * 1600, 40 * 1600, 50 * 1600, 60 * 1600, 70 * 1600, 80 * 1600, 0, 0, 0, 0};
		assertArrayEquals(expected, buffer);
		// The played-out stream left the mixer; another pull adds nothing.
		assertNull(mixer.getFirstStream());
		mixer.fillBuffer(buffer, 0, 16);
		// An unchanged buffer shows the mixer neither writes nor clears frames once it has no
		// stream.
		assertArrayEquals(expected, buffer);
	}

	@Test
	void halfSpeedLoopsForeverWithInterpolation() {
		SoundChannel.stereo = false;
		// Rate 128 is half speed: each sample spans two frames and odd frames fall halfway; volume
		// starts at 400.
		PcmSampleStream stream = PcmSampleStream.createWithPan(sound(), 128, 400, 8192);
		// -1 loops without end.
		stream.setLoopCount(-1);
		PcmStreamMixer mixer = new PcmStreamMixer();
		mixer.addStream(stream);
		int[] buffer = new int[44];
		// Two pulls: the loop has to carry on across the block edge.
		mixer.fillBuffer(buffer, 0, 20);
		mixer.fillBuffer(buffer, 20, 24);
		assertEquals(10 * 1600, buffer[0]);
		assertEquals((10 + 20) * 800, buffer[1]); // halfway between samples 0 and 1
		assertEquals(60 * 1600, buffer[10]);
		// Halfway past the loop end the next sample is the loop start.
		assertEquals((60 + 30) * 800, buffer[11]);
		assertEquals(30 * 1600, buffer[12]);
		assertEquals((30 + 40) * 800, buffer[13]);
		// From frame 12 on the loop (4 samples, 8 frames) repeats.
		int[] period = Arrays.copyOfRange(buffer, 12, 20);
		// Every later whole 8-frame window must match frames 12 to 19.
		for (int start = 20; start + 8 <= buffer.length; start += 8) {
			assertArrayEquals(period, Arrays.copyOfRange(buffer, start, start + 8), "frames from " + start);
		}
		// A stream that loops without end stays in the mixer.
		assertSame(stream, mixer.getFirstStream());
	}

	@Test
	void stereoFadeOutEndsTheStream() {
		SoundChannel.stereo = true;
		try {
			PcmSampleStream stream = PcmSampleStream.createWithPan(sound(), 256, 400, 8192);
			stream.setLoopCount(-1);
			// Volume falls from 400 to 0 over 4 frames, and the stream ends even though it loops.
			stream.fadeOut(4);
			PcmStreamMixer mixer = new PcmStreamMixer();
			mixer.addStream(stream);
			int[] buffer = new int[16];
			mixer.fillBuffer(buffer, 0, 8);
			// Centre pan: both sides get the volume, falling 400, 300, 200, 100, then silence.
			int[] expected = {10 * 1600, 10 * 1600, 20 * 1200, 20 * 1200, 30 * 800, 30 * 800, 40 * 400, 40 * 400,
					0, 0, 0, 0, 0, 0, 0, 0};
			assertArrayEquals(expected, buffer);
			assertNull(mixer.getFirstStream());
		} finally {
			// Back to mono, since the flag is shared by all tests.
			SoundChannel.stereo = false;
		}
	}
}
