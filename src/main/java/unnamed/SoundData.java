/*
 * Holds a byte sample buffer with its rate, a position/limit pair and a looping flag, and converts
 * them to a new rate through a SampleResampler. syncLimit, syncRate, syncPosition and syncAll all
 * run the same steps: resample the samples, scale the rate, then map position and limit to output
 * offsets. Each returns this for chaining, and applyResampler exposes syncRate through RSRawSound.
 */
package unnamed;

import net.runelite.rs.api.RSDecimator;
import net.runelite.rs.api.RSRawSound;

public class SoundData extends NodeCounter implements RSRawSound {

	int limit = 0;
	public byte[] samples = null;
	public int position = 0;
	public int rate = 0;
	public boolean looping = false;

	public SoundData syncLimit(SampleResampler resampler) {
		samples = resampler.resampleBytes(samples, 560730992);
		rate = resampler.scaleLength(rate, -2016233805);
		// Equal position and limit stay equal because one mapped value is assigned to both.
		// Distinct values are mapped separately, and if the mapping makes them equal, position is
		// moved back by one so they remain distinct.
		if (position == limit)
			position = limit = resampler.toOutputOffset(position, (byte) -31);
		else {
			position = resampler.toOutputOffset(position, (byte) -110);
			limit = resampler.toOutputOffset(limit, (byte) 18);
			if (position == limit)
				position--;
		}
		return this;
	}

	/**
	 * This constructor sets looping, while the four-argument constructor below leaves it at its
	 * initial false.
	 */
	SoundData(int rate, byte[] samples, int position, int limit, boolean looping) {
		this.rate = rate;
		this.samples = samples;
		this.position = position;
		this.limit = limit;
		this.looping = looping;
	}

	public SoundData syncRate(SampleResampler resampler) {
		samples = resampler.resampleBytes(samples, 1292206986);
		rate = resampler.scaleLength(rate, -1419232405);
		if (position == limit)
			position = limit = resampler.toOutputOffset(position, (byte) 25);
		else {
			position = resampler.toOutputOffset(position, (byte) -51);
			limit = resampler.toOutputOffset(limit, (byte) -88);
			if (position == limit)
				position--;
		}
		return this;
	}

	public SoundData syncPosition(SampleResampler resampler) {
		samples = resampler.resampleBytes(samples, 1233105407);
		rate = resampler.scaleLength(rate, 446262187);
		if (position == limit)
			position = limit = resampler.toOutputOffset(position, (byte) 30);
		else {
			position = resampler.toOutputOffset(position, (byte) -100);
			limit = resampler.toOutputOffset(limit, (byte) -76);
			if (position == limit)
				position--;
		}
		return this;
	}

	public SoundData syncAll(SampleResampler resampler) {
		samples = resampler.resampleBytes(samples, 773670178);
		rate = resampler.scaleLength(rate, 2043257780);
		if (position == limit)
			position = limit = resampler.toOutputOffset(position, (byte) -125);
		else {
			position = resampler.toOutputOffset(position, (byte) -123);
			limit = resampler.toOutputOffset(limit, (byte) -94);
			if (position == limit)
				position--;
		}
		return this;
	}

	SoundData(int rate, byte[] samples, int position, int limit) {
		this.rate = rate;
		this.samples = samples;
		this.position = position;
		this.limit = limit;
	}

	@Override
	public RSRawSound applyResampler(RSDecimator resampler) {
		// The cast throws ClassCastException for any RSDecimator that is not a SampleResampler.
		// This object's fields are reassigned and the same object is returned.
		return syncRate((SampleResampler) resampler);
	}

}
