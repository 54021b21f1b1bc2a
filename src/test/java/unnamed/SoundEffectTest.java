package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

/** A synth definition decoded, rendered at 22050 Hz, resampled and played through a channel. */
class SoundEffectTest {
	/**
	 * One tone up to its filter: fixed pitch (quarter hertz) and volume, no curves, partials, echo
	 * or modulation.
	 */
	private static void tone(DataOutputStream out, int waveform, int quarterHz, int volume, int duration, int offset)
			throws IOException {
		out.writeByte(waveform);
		// Start and end pitch are equal, in quarter hertz: 1760 is 440 Hz and 880 is 220 Hz. The
		// two volumes below are likewise equal.
		out.writeShort(quarterHz);
		out.writeShort(quarterHz);
		out.writeByte(0); // pitch curve: no points
		out.writeByte(volume);
		out.writeByte(volume);
		out.writeByte(0); // volume curve
		out.writeByte(0); // no vibrato, no tremolo
		out.writeByte(0); // one plain partial
		out.writeShort(0); // echo delay
		out.writeByte(0); // echo feedback
		out.writeShort(duration);
		out.writeShort(offset);
	}

	/**
	 * A 440 Hz sine (100 ms) and, from 50 ms on, a 220 Hz square (100 ms) through one resonant pole
	 * pair; loop 20..120 ms.
	 */
	static SoundEffect effect() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		tone(out, Tone.SINE, 1760, 255, 100, 0);
		// Each tone is followed by its filter, and a zero byte means none.
		out.writeByte(0); // no filter
		tone(out, Tone.SQUARE, 880, 128, 100, 50);
		// filter: channel 1 has one section; bounds 0, 0; no end row; 4 octaves up, damping 20 dB
		out.write(new byte[] {0x01, 0, 0, 0, 0, 0, (byte) 0x80, 0, 0x33, 0x33});
		// Slots 2 to 9 are empty, one zero byte each. With the two tones, that makes the ten slots
		// read before the loop bounds.
		for (int slot = 2; slot < 10; slot++) {
			out.writeByte(0);
		}
		// Loop bounds are in ms: 20 and 120 become samples 441 and 2646 at 22050 Hz.
		out.writeShort(20);
		out.writeShort(120);
		ByteBuffer buffer = new ByteBuffer(bytes.toByteArray());
		SoundEffect effect = new SoundEffect(buffer);
		assertEquals(bytes.size(), buffer.offset * -271438207, "whole definition read");
		return effect;
	}

	static int crossings(byte[] samples, int from, int to) {
		int count = 0;
		int sign = 0;
		for (int index = from; index < to; index++) {
			int s = Integer.signum(samples[index]);
			if (s != 0) {
				if (sign != 0 && s != sign) {
					count++;
				}
				sign = s;
			}
		}
		return count;
	}

	static int peak(byte[] samples, int from, int to) {
		int max = 0;
		for (int index = from; index < to; index++) {
			max = Math.max(max, Math.abs(samples[index]));
		}
		return max;
	}

	@Test
	void rendersBothTonesAtTheirLengthAndPitch() throws IOException {
		SoundEffect effect = effect();
		assertEquals(0, effect.trimSilence());
		SoundData sound = effect.toSound();
		assertEquals(22050, sound.rate);
		// The square ends at 50 + 100 = 150 ms, which is 3307 samples.
		assertEquals(22050 * 150 / 1000, sound.samples.length);
		assertEquals(441, sound.position);
		assertEquals(2646, sound.limit);
		// The sine alone: near full scale, 440 Hz gives 44 zero crossings in 50 ms.
		assertTrue(peak(sound.samples, 0, 1102) >= 120);
		int sine = crossings(sound.samples, 0, 1102);
		assertTrue(Math.abs(sine - 44) <= 1, "crossings " + sine);
		// The filtered square alone after 100 ms.
		assertTrue(peak(sound.samples, 2205, sound.samples.length) > 10);
	}

	@Test
	void resamplingScalesLengthAndKeepsPitch() throws IOException {
		for (int target : new int[] {44100, 11025}) {
			SoundData sound = effect().toSound();
			sound.syncRate(new SampleResampler(22050, target));
			int ratio100 = target * 100 / 22050;
			// At 44100 Hz this gives 3307 * 2 + 14 = 6628 samples and a loop start of 888. At
			// 11025 Hz it gives 1653 + 14 = 1667 samples and a loop start of 226.
			assertEquals(3307 * ratio100 / 100 + 14, sound.samples.length);
			assertEquals(target, sound.rate);
			assertEquals(441 * ratio100 / 100 + 6, sound.position);
			// The first 50 ms, past the filter's 6-sample delay: still 440 Hz.
			int crossings = crossings(sound.samples, 6, 6 + target / 20);
			assertTrue(Math.abs(crossings - 44) <= 1, target + " Hz: crossings " + crossings);
			assertTrue(peak(sound.samples, 6, 6 + target / 20) >= 110);
		}
	}

	/** A channel whose device is always empty and which keeps each block it would write. */
	static class CapturingChannel extends SoundChannel {
		int[] written;

		@Override
		protected int getCapacity(byte guard) {
			return 0;
		}

		@Override
		protected void onFrame() {
			written = samples.clone();
		}
	}

	@Test
	void channelMixesTheResampledEffect() throws IOException {
		SoundChannel.configure(44100, true, 0);
		try {
			SoundData sound = effect().toSound().syncRate(new SampleResampler(22050, 44100));
			// 100 percent speed: the resampled 44100 Hz sound plays one sample per frame.
			PcmSampleStream stream = PcmSampleStream.createScaled(sound, 100, 255);
			PcmStreamMixer mixer = new PcmStreamMixer();
			mixer.addStream(stream);
			CapturingChannel channel = new CapturingChannel();
			channel.samples = new int[512];
			channel.offset = 256 * 444403845; // keep 256 frames queued: one block per update
			channel.capacity = 4096 * 1603153597; // room enough, so the device is not reopened
			channel.setSource(mixer);
			channel.updateBuffer();
			assertEquals(512, channel.written.length);
			int loud = 0;
			for (int frame = 0; frame < 256; frame++) {
				// Each 8-bit sample is scaled by the volume 255 << 6 = 16320 and then by 4. A
				// sample of 100 gives 6528000, which is 25500 once shifted down 8 bits.
				int expected = sound.samples[frame] * (255 << 6) * 4;
				assertEquals(expected, channel.written[2 * frame], "left " + frame);
				assertEquals(expected, channel.written[2 * frame + 1], "right " + frame);
				loud = Math.max(loud, Math.abs(expected) >> 8);
			}
			assertTrue(loud > 20000, "16-bit peak " + loud);
		} finally {
			// Stereo is static and was turned on by configure, so it is turned off again for later
			// tests.
			SoundChannel.stereo = false;
		}
	}
}
