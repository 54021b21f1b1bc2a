package unnamed;

/**
 * One voice of a sound effect: an oscillator with pitch and volume curves, optional vibrato and
 * tremolo, up to ten partials, an echo and a filter. It renders 16-bit samples, which SoundEffect
 * places at offset milliseconds and mixes with the other tones.
 *
 * Encoding, in order: waveform byte (1 square, 2 sine, 3 saw, 4 noise; never 0, which marks an
 * empty slot); start and end pitch as unsigned shorts in quarter hertz, then the pitch curve;
 * start and end volume bytes (255 is full scale), then the volume curve; a modulation byte whose
 * bit 0 adds vibrato and bit 1 tremolo, each as a rate (hundredths of a hertz) and a depth
 * (thousandths) in unsigned shorts; a partial count byte (0 means one plain partial) and per
 * partial a volume byte in percent, a signed short offset in cents and an unsigned short delay in
 * milliseconds; the echo delay in milliseconds (unsigned short) and its feedback byte in percent;
 * duration and offset in milliseconds (unsigned shorts); last the filter with its curve.
 */
public class Tone {

	static final int SQUARE = 1;
	static final int SINE = 2;
	static final int SAW = 3;
	static final int NOISE = 4;

	int waveform;
	int pitchStart;
	int pitchEnd;
	StreamDecoder pitchCurve = new StreamDecoder();
	int volumeStart;
	int volumeEnd;
	StreamDecoder volumeCurve = new StreamDecoder();
	int vibratoRate;
	int vibratoDepth;
	int tremoloRate;
	int tremoloDepth;
	int[] partialVolumes = {100};
	int[] partialCents = {0};
	int[] partialDelays = {0};
	int echoDelay;
	int echoFeedback;
	/** Length in milliseconds. */
	int duration;
	/** Start within the sound effect in milliseconds. */
	int offset;
	ToneFilter filter = new ToneFilter();
	StreamDecoder filterCurve = new StreamDecoder();

	final void decode(ByteBuffer buffer) {
		waveform = buffer.readUnsignedByte((byte) 46);
		pitchStart = buffer.readUnsignedShort((byte) -124);
		pitchEnd = buffer.readUnsignedShort((byte) -124);
		pitchCurve.decode(buffer);
		volumeStart = buffer.readUnsignedByte((byte) 46);
		volumeEnd = buffer.readUnsignedByte((byte) 46);
		volumeCurve.decode(buffer);
		int modulation = buffer.readUnsignedByte((byte) 46);
		// Without its bit a depth stays 0, which leaves that effect out in synthesize.
		if ((modulation & 1) != 0) {
			vibratoRate = buffer.readUnsignedShort((byte) -124);
			vibratoDepth = buffer.readUnsignedShort((byte) -124);
		}
		if ((modulation & 2) != 0) {
			tremoloRate = buffer.readUnsignedShort((byte) -124);
			tremoloDepth = buffer.readUnsignedShort((byte) -124);
		}
		int partials = buffer.readUnsignedByte((byte) 46);
		// More than ten partials is rejected before any array is made.
		if (partials > 10) {
			throw new IllegalArgumentException("too many partials: " + partials);
		}
		// With 0 the single plain partial stays: full volume, no offset, no delay.
		if (partials > 0) {
			partialVolumes = new int[partials];
			partialCents = new int[partials];
			partialDelays = new int[partials];
			for (int index = 0; index < partials; index++) {
				partialVolumes[index] = buffer.readUnsignedByte((byte) 46);
				partialCents[index] = buffer.readShort((byte) 1);
				partialDelays[index] = buffer.readUnsignedShort((byte) -124);
			}
		}
		echoDelay = buffer.readUnsignedShort((byte) -124);
		echoFeedback = buffer.readUnsignedByte((byte) 46);
		duration = buffer.readUnsignedShort((byte) -124);
		offset = buffer.readUnsignedShort((byte) -124);
		filter.read(buffer, filterCurve);
	}

	/**
	 * Renders count samples spanning millis milliseconds, each within -32768..32767.
	 */
	final int[] synthesize(int count, int millis) {
		int[] out = new int[count];
		if (count <= 0 || millis <= 0) {
			return out;
		}
		// 1000 ms in 22050 samples is about 45.35 microseconds per sample.
		double secondsPerSample = millis / 1000.0 / count;
		int[] pitch = pitchCurve.sample(count);
		int[] volume = volumeCurve.sample(count);
		// A fixed seed makes the noise the same on every render.
		int seed = 0x2545f491;
		for (int partial = 0; partial < partialVolumes.length; partial++) {
			// A 50 ms delay at 22050 samples per second starts the partial at sample 1102.
			int start = (int) (partialDelays[partial] / 1000.0 / secondsPerSample);
			// 1200 cents double the pitch; 700 cents give about 1.498.
			double ratio = Math.pow(2.0, partialCents[partial] / 1200.0);
			double phase = 0.0;
			double held = 1.0;
			for (int index = Math.max(start, 0); index < count; index++) {
				double time = index * secondsPerSample;
				// Pitch is in quarter hertz, so 1760 plays at 440 Hz; the curve moves it from the
				// start pitch toward the end pitch.
				double hertz = (pitchStart + (pitchEnd - pitchStart) * (pitch[index] / 65536.0)) / 4.0 * ratio;
				if (vibratoDepth != 0) {
					hertz *= 1.0 + vibratoDepth / 1000.0 * Math.sin(2.0 * Math.PI * vibratoRate / 100.0 * time);
				}
				// 255 is full volume and partial volume is in percent, so 255 at 100 gives
				// amplitude 1.
				double amplitude = (volumeStart + (volumeEnd - volumeStart) * (volume[index] / 65536.0)) / 255.0 * partialVolumes[partial] / 100.0;
				if (tremoloDepth != 0) {
					amplitude *= 1.0 - tremoloDepth / 1000.0 * (0.5 + 0.5 * Math.sin(2.0 * Math.PI * tremoloRate / 100.0 * time));
				}
				double wave;
				// The fractional part of the phase, 0 to just under 1, is the position within one
				// cycle.
				double cycle = phase - Math.floor(phase);
				switch (waveform) {
				case SQUARE:
					wave = cycle < 0.5 ? 1.0 : -1.0;
					break;
				case SINE:
					wave = Math.sin(2.0 * Math.PI * cycle);
					break;
				case SAW:
					wave = 2.0 * cycle - 1.0;
					break;
				case NOISE:
					wave = held;
					break;
				default:
					wave = 0.0;
				}
				// Partials add up here and can pass 16 bits; the clamp at the end brings the sum
				// back in range.
				out[index] += (int) (amplitude * 32767.0 * wave);
				double next = phase + hertz * secondsPerSample;
				// Noise holds one random level per cycle, so its pitch sets how coarse it sounds.
				if (Math.floor(next) != Math.floor(phase)) {
					seed = seed * 1103515245 + 12345;
					held = ((seed >>> 8) & 0xffff) / 32767.5 - 1.0;
				}
				phase = next;
			}
		}
		if (echoDelay > 0 && echoFeedback > 0) {
			int delay = (int) (echoDelay / 1000.0 / secondsPerSample);
			if (delay > 0) {
				for (int index = delay; index < count; index++) {
					// Works in place and forward, so echoes echo again; feedback 50 gives halves,
					// quarters and so on.
					out[index] += out[index - delay] * echoFeedback / 100;
				}
			}
		}
		if (filter.sectionCounts[0] != 0 || filter.sectionCounts[1] != 0) {
			applyFilter(out);
		}
		// Clamping comes after the filter, which can leave values beyond 16 bits.
		for (int index = 0; index < count; index++) {
			if (out[index] < -32768) {
				out[index] = -32768;
			} else if (out[index] > 32767) {
				out[index] = 32767;
			}
		}
		return out;
	}

	/**
	 * Runs the samples through the filter: the zeros of channel 0 with the filter's gain, then the
	 * poles of channel 1, all in 16.16 fixed point. The coefficients follow the filter curve and
	 * are refreshed every 128 samples.
	 */
	void applyFilter(int[] samples) {
		// The zeros need the unfiltered input, hence the copy; the poles read samples, which by
		// then holds filtered output.
		int[] input = samples.clone();
		int[] curve = filterCurve.sample(samples.length);
		int zeros = 0;
		int poles = 0;
		for (int index = 0; index < samples.length; index++) {
			// Coefficients follow the filter curve but are refreshed only every 128 samples.
			if ((index & 127) == 0) {
				float scale = curve[index] / 65536F;
				zeros = filter.updateCoefficients(0, scale);
				poles = filter.updateCoefficients(1, scale);
			}
			long sum = (long) input[index] * ToneFilter.fixedGain;
			// k < index keeps the taps from reading before the first sample.
			for (int k = 0; k < zeros && k < index; k++) {
				sum += (long) input[index - 1 - k] * ToneFilter.coefficients[0][k];
			}
			for (int k = 0; k < poles && k < index; k++) {
				sum -= (long) samples[index - 1 - k] * ToneFilter.coefficients[1][k];
			}
			// Shifting by 16 drops the fraction of the 16.16 product.
			long value = sum >> 16;
			// Clamping inside the loop keeps a resonant filter from running away.
			samples[index] = (int) Math.max(-65536, Math.min(65535, value));
		}
	}
}
