/*
 * Mixes a queue of Focus voices into int sample buffers as a PcmStream, driven by a NodeUtil that
 * holds per-channel tables and steps each voice's events. Each mix or advance pass first runs the
 * output mixer, which carries old streams that are still fading out, and then walks the voices.
 * Each non-idle voice's span is split at its event countdown: the part before the countdown is
 * mixed or skipped, and mixer.stepVoice is called until it returns true or the rest of the span
 * fits within the countdown. On channels with flag bit 4 and a negative fade state, each voice's
 * stream is restarted at every period boundary, and the old stream is faded out through the output
 * mixer. The stream lookups share the voices queue cursor, so first() must come before the scans
 * that use next().
 */
package unnamed;

public class VoiceMixer extends PcmStream {

	/**
	 * Voices to mix, walked in order with first() and next() on the queue's own cursor.
	 */
	NodeQueue voices;
	/**
	 * Collects streams that are still fading after a period restart; it runs ahead of the voices
	 * in every pass, so their tails carry on across blocks.
	 */
	PcmStreamMixer output;
	/**
	 * Supplies channelFlags, channelPeriods and channelModes, indexed through each voice's
	 * channel, plus isVoiceIdle, stepVoice and resetVoice.
	 */
	NodeUtil mixer;
	public static final int MAX_VOLUME = 81;

	@Override
	protected void mixInto(int[] addr, int off, int length) {
		// Fading streams are mixed before the voices, over the same region of the buffer.
		this.output.mixInto(addr, off, length);
		for (Focus node = (Focus) this.voices.first(); null != node; node = (Focus) this.voices
				.next()) {
			// Idle voices are passed over, and their countdown is left unchanged.
			if (false == this.mixer.isVoiceIdle(node, 1798020358)) {
				int off_adjust = off;
				int smpl_adjust = length;
				do {
					// Worked case: take a block of 256 samples and a countdown term of 100. The
					// voice mixes 100 samples, moves to offset plus 100 with 156 left, and calls
					// stepVoice. If that returns false and the new countdown term is 200, the 156
					// samples fit, and the countdown field is reduced for them.
					if (smpl_adjust <= -666877449 * node.samplesUntilEvent) {
						// The ceiling passed is always the end of the block, so an old stream
						// faded inside this segment keeps filling up to the block's end.
						this.mixSegmentChecked(node, addr, off_adjust,
								smpl_adjust, smpl_adjust + off_adjust, 1990367818);
						node.samplesUntilEvent -= 1199230919 * smpl_adjust;
						break;
					}

					this.mixSegmentChecked(node, addr, off_adjust,
							node.samplesUntilEvent * -666877449, smpl_adjust + off_adjust,
							2041998175);
					// Moving by the countdown makes the next segment start where this one stopped;
					// stepVoice is then called at that point, and true ends this voice's work for
					// the block.
					off_adjust += -666877449 * node.samplesUntilEvent;
					smpl_adjust -= -666877449 * node.samplesUntilEvent;
				} while (false == this.mixer.stepVoice(node, addr, off_adjust, smpl_adjust,
						628187083));
			}
		}
	}

	@Override
	protected PcmStream getNextStream() {
		try {
			// The first voice's stream is returned directly; if it has none, getSubStream goes on
			// from the cursor that first() just placed.
			Focus node = (Focus) this.voices.first();
			if (node == null)
				return null;
			else if (null != node.stream)
				return node.stream;
			else
				return this.getSubStream();
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hq.u(" + ')');
		}
	}

	@Override
	protected PcmStream getSubStream() {
		try {
			for (;;) {
				// Continues from the queue's current cursor, so it depends on an earlier first()
				// or next(); voices without a stream are passed over, and null means the queue ran
				// out.
				Focus node = (Focus) this.voices.next();
				if (null == node)
					return null;

				if (null != node.stream)
					return node.stream;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hq.g(" + ')');
		}
	}

	// Mixes a voice, swapping in a fresh stream and fading out the old one at each period boundary.
	void mixSegment(Focus focus, int[] samples, int offset, int remaining, int ceiling) {
		// Boundary restarts happen only when the channel's flag word has bit 4 set and the
		// fade-state term is negative; every other voice just fills the remaining samples from its
		// current stream.
		if (0 != (this.mixer.channelFlags[801157533 * focus.channel] & 4)) {
			if (-2083252379 * focus.fadeState < 0) {
				// spf is the channel period divided by the rate term; a period smaller than that
				// term gives 0, and the divisions below then throw ArithmeticException.
				int samples_per_fade = this.mixer.channelPeriods[801157533 * focus.channel]
						/ (GameClock.sampleRate * 147524751);
				// This is the number of samples to the next boundary, rounded up: with spf 1000
				// and a position term of 0 it is (1000 + 1048575) / 1000 = 1049.
				int max_per_chunk = (samples_per_fade + 1048575 - 1359854411
						* focus.position)
						/ samples_per_fade;

				// Each turn crosses one boundary that lies inside remaining, and the distance is
				// worked out again from the updated position.
				for (; max_per_chunk <= remaining; max_per_chunk = (samples_per_fade
						+ 1048575 - 1359854411 * focus.position)
						/ samples_per_fade) {
					focus.stream.fill(samples, offset, max_per_chunk);
					offset += max_per_chunk;
					remaining -= max_per_chunk;
					// The stored position takes chunk * spf - 1048576 through its field
					// multiplier; for the 1049-sample chunk above that is 1049000 - 1048576 = 424.
					focus.position += -1533774237 * (max_per_chunk * samples_per_fade
							- 1048576);
					// The fade length is a hundredth of the rate term, capped at 262144 / spf;
					// with spf 1000 the cap is 262 samples.
					int fade_duration = 147524751 * GameClock.sampleRate / 100;
					int active_window = 262144 / samples_per_fade;
					if (active_window < fade_duration)
						fade_duration = active_window;

					PcmSampleStream old_lp = focus.stream;
					// Mode 0 restarts the stream at the old volume at once. Any other mode starts
					// the new stream silent, calls resetVoice, and ramps the new stream up to the
					// old volume while the old one fades, which gives a crossfade.
					if (0 == this.mixer.channelModes[focus.channel * 801157533])
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								old_lp.getRate(), old_lp.getVolume(),
								old_lp.getPan());
					else {
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								old_lp.getRate(), 0, old_lp.getPan());
						this.mixer.resetVoice(focus,
								focus.instrument.loopModes[focus.noteIndex * 62958303] < 0, 1369358534);
						focus.stream.rampVolume(fade_duration,
								old_lp.getVolume());
					}

					// A negative loop mode for the note makes the fresh stream loop without end.
					if (focus.instrument.loopModes[focus.noteIndex * 62958303] < 0)
						focus.stream.setLoopCount(-1);

					old_lp.fadeOut(fade_duration);
					// The old stream is mixed out to ceiling here; if it is still ramping
					// afterwards it moves to output, so its tail goes on in later blocks.
					old_lp.fill(samples, offset, ceiling - offset);
					if (old_lp.isRamping())
						this.output.addStream(old_lp);
				}

				// Accounts for the samples left before the next boundary, which the final fill
				// below then mixes.
				focus.position += -1533774237 * (samples_per_fade * remaining);
			}
		}

		focus.stream.fill(samples, offset, remaining);
	}

	@Override
	protected void mixIntoD(int[] samples, int offset, int length) {
		try {
			// Splits each voice's span the same way as mixInto, with mixSegmentChecked doing the
			// per-segment work.
			this.output.mixInto(samples, offset, length);

			for (Focus voice = (Focus) this.voices.first(); null != voice; voice = (Focus) this.voices
					.next()) {
				if (false == this.mixer.isVoiceIdle(voice, 1841348095)) {
					int off_adjust = offset;
					int smpl_adjust = length;
					do {

						if (smpl_adjust <= -666877449 * voice.samplesUntilEvent) {
							this.mixSegmentChecked(voice, samples, off_adjust,
									smpl_adjust, smpl_adjust + off_adjust,
									1986381251);
							voice.samplesUntilEvent -= 1199230919 * smpl_adjust;
							break;
						}

						this.mixSegmentChecked(voice, samples, off_adjust,
								-666877449 * voice.samplesUntilEvent, off_adjust + smpl_adjust,
								1988628167);
						off_adjust += -666877449 * voice.samplesUntilEvent;
						smpl_adjust -= -666877449 * voice.samplesUntilEvent;
					} while (false == this.mixer.stepVoice(voice, samples, off_adjust,
							smpl_adjust, 1746787907));
				}
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hq.e(" + ')');
		}
	}

	@Override
	protected void advanceSamples(int samples) {
		try {
			// Advances without writing: the output mixer and each non-idle voice move forward by
			// samples.
			this.output.advanceByCount(samples);
			for (Focus focus = (Focus) this.voices.first(); focus != null; focus = (Focus) this.voices
					.next()) {
				if (false == this.mixer.isVoiceIdle(focus, 1820762013)) {
					int smpl_adjust = samples;
					do {

						if (smpl_adjust <= -666877449 * focus.samplesUntilEvent) {
							this.skipSamples(focus, smpl_adjust, 1882591412);
							focus.samplesUntilEvent -= 1199230919 * smpl_adjust;
							break;
						}

						// Each countdown-sized piece is skipped, and stepVoice then gets a null
						// buffer and offset 0, since nothing is written while advancing.
						this.skipSamples(focus, -666877449 * focus.samplesUntilEvent, 1882591412);
						smpl_adjust -= focus.samplesUntilEvent * -666877449;
					} while (false == this.mixer.stepVoice(focus, null, 0, smpl_adjust, -1605961549));
				}
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hq.d(" + ')');
		}
	}

	/**
	 * Does the boundary restart work laid out in mixSegment and is the variant that every mix pass
	 * here calls; smpl_lim is the sample count, ceiling the block end, and length only a guard.
	 */
	void mixSegmentChecked(Focus node, int[] addr, int off, int smpl_lim,
			int ceiling, int length) {
		try {
			if (0 != (this.mixer.channelFlags[node.channel * 801157533] & 4)) {
				// Throws when length is at or below 1870746123; every caller in this class passes
				// a larger value.
				if (length <= 1870746123)
					throw new IllegalStateException();

				if (-2083252379 * node.fadeState < 0) {
					int spf = this.mixer.channelPeriods[node.channel * 801157533]
							/ (GameClock.sampleRate * 147524751);
					// The boundary distance is worked out again from the updated position on each
					// turn, so a long smpl_lim can cross several boundaries.
					while ((spf + 1048575 - 1359854411 * node.position)
							/ spf <= smpl_lim) {
						int spf_adjust = (spf + 1048575 - 1359854411 * node.position)
								/ spf;
						node.stream.fill(addr, off, spf_adjust);
						off += spf_adjust;
						smpl_lim -= spf_adjust;
						node.position += -1533774237 * (spf_adjust * spf - 1048576);
						// With a rate term of 22050 and spf 1000, fade_dur is min(220, 262) = 220
						// samples.
						int fade_dur = GameClock.sampleRate * 147524751 / 100;
						int max_write_dur = 262144 / spf;
						if (max_write_dur < fade_dur)
							fade_dur = max_write_dur;

						PcmSampleStream old_stream = node.stream;
						if (0 == this.mixer.channelModes[801157533 * node.channel])
							node.stream = PcmSampleStream.createWithPan(node.sample,
									old_stream.getRate(),
									old_stream.getVolume(),
									old_stream.getPan());
						else {
							node.stream = PcmSampleStream.createWithPan(node.sample,
									old_stream.getRate(), 0,
									old_stream.getPan());
							// resetVoice runs only in the crossfade branch, after the new stream
							// is already on node.
							this.mixer.resetVoice(node, node.instrument.loopModes[62958303
									* node.noteIndex] < 0, 1740103684);
							node.stream.rampVolume(fade_dur,
									old_stream.getVolume());
						}

						if (node.instrument.loopModes[node.noteIndex * 62958303] < 0)
							node.stream.setLoopCount(-1);

						old_stream.fadeOut(fade_dur);
						// ceiling - off is taken after off has moved past the boundary, so the old
						// stream covers exactly the rest of the block from the restart point.
						old_stream.fill(addr, off, ceiling - off);
						if (old_stream.isRamping())
							this.output.addStream(old_stream);
					}

					node.position += -1533774237 * (spf * smpl_lim);
				}
			}

			// With flag bit 4 clear this is the only step: the current stream fills smpl_lim
			// samples at off.
			node.stream.fill(addr, off, smpl_lim);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hq.m(" + ')');
		}
	}

	// Skips samples, swapping in a fresh stream when a period boundary is crossed.
	void skipSamples(Focus node, int smpl_lim, int ceiling) {
		try {
			if (0 != (this.mixer.channelFlags[node.channel * 801157533] & 4)) {
				// For flagged channels ceiling must be 1882591412; every caller here passes
				// exactly that value.
				if (ceiling != 1882591412)
					throw new IllegalStateException();

				if (-2083252379 * node.fadeState < 0) {
					int spf = this.mixer.channelPeriods[node.channel * 801157533]
							/ (GameClock.sampleRate * 147524751);
					// The boundary distance is taken before position is updated, because the
					// update below throws away whole periods.
					int spf_adjust = (spf + 1048575 - 1359854411 * node.position)
							/ spf;
					// The mask keeps only the part below 1048576: with spf 1000, a position term
					// of 0 and 1500 samples, 1500000 becomes 451424.
					node.position = -1533774237 * ((node.position * 1359854411 + smpl_lim
							* spf) & 1048575);
					// No fade is done here: when a boundary falls inside the skipped span the
					// stream is replaced, and the old one is not handed to output.
					if (spf_adjust <= smpl_lim) {
						if (0 == this.mixer.channelModes[801157533 * node.channel])
							node.stream = PcmSampleStream.createWithPan(node.sample,
									node.stream.getRate(), node.stream.getVolume(), node.stream.getPan());
						else {
							node.stream = PcmSampleStream.createWithPan(node.sample,
									node.stream.getRate(), 0, node.stream.getPan());
							this.mixer.resetVoice(node,
									node.instrument.loopModes[node.noteIndex * 62958303] < 0,
									-1455849160);
						}

						if (node.instrument.loopModes[62958303 * node.noteIndex] < 0)
							node.stream.setLoopCount(-1);

						// The fresh stream skips only a count taken from the updated position term
						// divided by spf, not the whole span.
						smpl_lim = node.position * 1359854411 / spf;
					}
				}
			}

			node.stream.skip(smpl_lim);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hq.f(" + ')');
		}
	}

	@Override
	protected int playStateA() {
		// Always reports 0; playStateB, playStateC and playState do the same.
		return 0;
	}

	@Override
	protected void fillBuffer(int[] addr, int off, int length) {
		// Splits each voice's span the same way as mixInto, again passing the block end as
		// ceiling.
		this.output.mixInto(addr, off, length);

		for (Focus node = (Focus) this.voices.first(); null != node; node = (Focus) this.voices
				.next()) {
			if (false == this.mixer.isVoiceIdle(node, 1717031440)) {
				int off_adjust = off;
				int dur_adjust = length;
				do {
					if (dur_adjust <= -666877449 * node.samplesUntilEvent) {
						this.mixSegmentChecked(node, addr, off_adjust,
								dur_adjust, dur_adjust + off_adjust, 2014442432);
						node.samplesUntilEvent -= 1199230919 * dur_adjust;
						break;
					}

					this.mixSegmentChecked(node, addr, off_adjust,
							-666877449 * node.samplesUntilEvent, off_adjust + dur_adjust,
							2042341991);
					off_adjust += -666877449 * node.samplesUntilEvent;
					dur_adjust -= -666877449 * node.samplesUntilEvent;
				} while (false == this.mixer.stepVoice(node, addr, off_adjust, dur_adjust,
						1905999530));
			}
		}
	}

	@Override
	protected int playStateC() {
		return 0;
	}

	@Override
	protected int playStateB() {
		return 0;
	}

	@Override
	protected void mixIntoB(int[] addr, int off, int length) {
		// The same pass as mixInto and fillBuffer; only the guard values passed differ.
		this.output.mixInto(addr, off, length);
		for (Focus node = (Focus) this.voices.first(); null != node; node = (Focus) this.voices
				.next()) {
			if (false == this.mixer.isVoiceIdle(node, 1934636461)) {
				int off_adjust = off;
				int dur_adjust = length;
				do {
					if (dur_adjust <= -666877449 * node.samplesUntilEvent) {
						this.mixSegmentChecked(node, addr, off_adjust,
								dur_adjust, dur_adjust + off_adjust, 1979838237);
						node.samplesUntilEvent -= 1199230919 * dur_adjust;
						break;
					}

					this.mixSegmentChecked(node, addr, off_adjust,
							-666877449 * node.samplesUntilEvent, off_adjust + dur_adjust,
							2022371122);
					off_adjust += -666877449 * node.samplesUntilEvent;
					dur_adjust -= -666877449 * node.samplesUntilEvent;
				} while (false == this.mixer.stepVoice(node, addr, off_adjust, dur_adjust,
						-176861461));
			}
		}
	}

	@Override
	protected int playState() {
		try {
			return 0;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hq.l(" + ')');
		}
	}

	@Override
	protected PcmStream nextSubStream() {
		for (;;) {
			// The same forward scan as getSubStream, going on from wherever the cursor was left.
			Focus node = (Focus) this.voices.next();
			if (null == node)
				return null;

			if (null != node.stream)
				return node.stream;
		}
	}

	@Override
	protected void advanceB(int samples) {
		// The same advancing pass as advanceSamples.
		this.output.advanceByCount(samples);

		for (Focus dat = (Focus) this.voices.first(); dat != null; dat = (Focus) this.voices
				.next()) {
			if (false == this.mixer.isVoiceIdle(dat, 2133652384)) {
				int smpl_adjust = samples;
				do {
					if (smpl_adjust <= -666877449 * dat.samplesUntilEvent) {
						this.skipSamples(dat, smpl_adjust, 1882591412);
						dat.samplesUntilEvent -= 1199230919 * smpl_adjust;
						break;
					}

					this.skipSamples(dat, -666877449 * dat.samplesUntilEvent, 1882591412);
					smpl_adjust -= dat.samplesUntilEvent * -666877449;
				} while (false == this.mixer.stepVoice(dat, null, 0, smpl_adjust, 243352909));
			}
		}
	}

	/**
	 * Repeats mixSegment's boundary restart step by step, with no guard argument.
	 */
	void mixLooped(Focus focus, int[] samples, int offset, int remaining, int ceiling) {
		if (0 != (mixer.channelFlags[focus.channel * 801157533] & 4)) {
			if (-2083252379 * focus.fadeState < 0) {
				int samples_per_fade = mixer.channelPeriods[focus.channel * 801157533]
						/ (GameClock.sampleRate * 147524751);
				int max_per_chunk = (samples_per_fade + 1048575 - 1359854411
						* focus.position)
						/ samples_per_fade;

				for (; max_per_chunk <= remaining; max_per_chunk = (samples_per_fade
						+ 1048575 - 1359854411 * focus.position)
						/ samples_per_fade) {
					focus.stream.fill(samples, offset, max_per_chunk);
					offset += max_per_chunk;
					remaining -= max_per_chunk;
					focus.position += -1533774237 * (max_per_chunk * samples_per_fade
							- 1048576);
					int fade_duration = 147524751 * GameClock.sampleRate / 100;
					int active_window = 262144 / samples_per_fade;
					if (active_window < fade_duration)
						fade_duration = active_window;

					PcmSampleStream old_lp = focus.stream;
					if (0 == mixer.channelModes[801157533 * focus.channel])
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								old_lp.getRate(), old_lp.getVolume(),
								old_lp.getPan());
					else {
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								old_lp.getRate(), 0, old_lp.getPan());
						mixer.resetVoice(focus,
								focus.instrument.loopModes[focus.noteIndex * 62958303] < 0, 1547368115);
						focus.stream.rampVolume(fade_duration,
								old_lp.getVolume());
					}

					if (focus.instrument.loopModes[focus.noteIndex * 62958303] < 0)
						focus.stream.setLoopCount(-1);

					old_lp.fadeOut(fade_duration);
					old_lp.fill(samples, offset, ceiling - offset);
					if (old_lp.isRamping())
						this.output.addStream(old_lp);
				}

				focus.position += -1533774237 * (samples_per_fade * remaining);
			}
		}

		focus.stream.fill(samples, offset, remaining);
	}

	@Override
	protected void skipSamples(int samples) {
		// An advancing pass like advanceSamples; the per-voice skipSamples overload does the work
		// for each segment.
		this.output.advanceByCount(samples);
		for (Focus dat = (Focus) this.voices.first(); dat != null; dat = (Focus) this.voices
				.next()) {
			if (false == this.mixer.isVoiceIdle(dat, 1788017722)) {
				int smpl_adjust = samples;
				do {

					if (smpl_adjust <= -666877449 * dat.samplesUntilEvent) {
						this.skipSamples(dat, smpl_adjust, 1882591412);
						dat.samplesUntilEvent -= 1199230919 * smpl_adjust;
						break;
					}

					this.skipSamples(dat, -666877449 * dat.samplesUntilEvent, 1882591412);
					smpl_adjust -= dat.samplesUntilEvent * -666877449;
				} while (false == this.mixer.stepVoice(dat, null, 0, smpl_adjust, -1417014860));
			}
		}
	}

	@Override
	protected void advance(int samples) {
		// Output advances first, then each non-idle voice moves forward in countdown-sized steps.
		this.output.advanceByCount(samples);
		for (Focus dat = (Focus) this.voices.first(); dat != null; dat = (Focus) this.voices
				.next()) {
			if (false == this.mixer.isVoiceIdle(dat, 1834043617)) {
				int smpl_adjust = samples;
				do {

					// A span of 300 with a countdown term of 120 skips 120, calls stepVoice, and
					// then carries on with 180.
					if (smpl_adjust <= -666877449 * dat.samplesUntilEvent) {
						this.skipSamples(dat, smpl_adjust, 1882591412);
						dat.samplesUntilEvent -= 1199230919 * smpl_adjust;
						break;
					}

					this.skipSamples(dat, -666877449 * dat.samplesUntilEvent, 1882591412);
					smpl_adjust -= dat.samplesUntilEvent * -666877449;
				} while (false == this.mixer.stepVoice(dat, null, 0, smpl_adjust, 977862355));
			}
		}
	}

	@Override
	protected PcmStream getRelatedStream() {
		// Another copy of the forward scan; it returns null once no later voice has a stream.
		for (;;) {
			Focus node = (Focus) this.voices.next();
			if (null == node)
				return null;

			if (null != node.stream)
				return node.stream;
		}
	}

	/**
	 * The same restart logic as mixSegment and mixLooped.
	 */
	void mixOneShot(Focus focus, int[] samples, int offset, int remaining, int ceiling) {
		if (0 != (mixer.channelFlags[focus.channel * 801157533] & 4)) {
			if (-2083252379 * focus.fadeState < 0) {
				int samples_per_fade = mixer.channelPeriods[focus.channel * 801157533] / (GameClock.sampleRate * 147524751);
				int max_per_chunk = (samples_per_fade + 1048575 - 1359854411
						* focus.position)
						/ samples_per_fade;

				for (; max_per_chunk <= remaining; max_per_chunk = (samples_per_fade
						+ 1048575 - 1359854411 * focus.position)
						/ samples_per_fade) {
					focus.stream.fill(samples, offset, max_per_chunk);
					offset += max_per_chunk;
					remaining -= max_per_chunk;
					focus.position += -1533774237 * (max_per_chunk * samples_per_fade
							- 1048576);
					int fade_duration = 147524751 * GameClock.sampleRate / 100;
					int active_window = 262144 / samples_per_fade;
					if (active_window < fade_duration)
						fade_duration = active_window;

					PcmSampleStream old_lp = focus.stream;
					if (0 == mixer.channelModes[focus.channel * 801157533])
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								old_lp.getRate(), old_lp.getVolume(),
								old_lp.getPan());
					else {
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								old_lp.getRate(), 0, old_lp.getPan());
						mixer.resetVoice(focus,
								focus.instrument.loopModes[focus.noteIndex * 62958303] < 0, 1411386735);
						focus.stream.rampVolume(fade_duration,
								old_lp.getVolume());
					}

					if (focus.instrument.loopModes[focus.noteIndex * 62958303] < 0)
						focus.stream.setLoopCount(-1);

					old_lp.fadeOut(fade_duration);
					old_lp.fill(samples, offset, ceiling - offset);
					if (old_lp.isRamping())
						this.output.addStream(old_lp);
				}

				focus.position += -1533774237 * (samples_per_fade * remaining);
			}
		}

		focus.stream.fill(samples, offset, remaining);
	}

	VoiceMixer(NodeUtil mixer) {
		// Starts with an empty voice queue and output mixer; the NodeUtil is kept by reference,
		// and its channel tables are read on every pass.
		try {
			this.voices = new NodeQueue();
			this.output = new PcmStreamMixer();
			this.mixer = mixer;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception,
					"hq.<init>(" + ')');
		}
	}

	/**
	 * Another copy of mixSegment's restart step.
	 */
	void mixStreaming(Focus focus, int[] samples, int offset, int remaining, int ceiling) {
		if (0 != (mixer.channelFlags[focus.channel * 801157533] & 4)) {
			if (-2083252379 * focus.fadeState < 0) {
				int samples_per_fade = mixer.channelPeriods[focus.channel * 801157533]
						/ (GameClock.sampleRate * 147524751);
				int max_per_chunk = (samples_per_fade + 1048575 - 1359854411
						* focus.position)
						/ samples_per_fade;

				for (; max_per_chunk <= remaining; max_per_chunk = (samples_per_fade
						+ 1048575 - 1359854411 * focus.position)
						/ samples_per_fade) {
					focus.stream.fill(samples, offset, max_per_chunk);
					offset += max_per_chunk;
					remaining -= max_per_chunk;
					focus.position += -1533774237 * (max_per_chunk * samples_per_fade
							- 1048576);
					int fade_duration = 147524751 * GameClock.sampleRate / 100;
					int active_window = 262144 / samples_per_fade;
					if (active_window < fade_duration)
						fade_duration = active_window;

					PcmSampleStream old_lp = focus.stream;
					if (0 == mixer.channelModes[focus.channel * 801157533])
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								old_lp.getRate(), old_lp.getVolume(),
								old_lp.getPan());
					else {
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								old_lp.getRate(), 0, old_lp.getPan());
						mixer.resetVoice(focus,
								focus.instrument.loopModes[focus.noteIndex * 62958303] < 0, -2016056994);
						focus.stream.rampVolume(fade_duration,
								old_lp.getVolume());
					}

					if (focus.instrument.loopModes[focus.noteIndex * 62958303] < 0)
						focus.stream.setLoopCount(-1);

					old_lp.fadeOut(fade_duration);
					old_lp.fill(samples, offset, ceiling - offset);
					if (old_lp.isRamping())
						this.output.addStream(old_lp);
				}

				focus.position += -1533774237 * (samples_per_fade * remaining);
			}
		}

		focus.stream.fill(samples, offset, remaining);
	}

	@Override
	protected PcmStream getAuxStream() {
		// The same forward scan as getSubStream, relying on the cursor left by earlier calls.
		for (;;) {
			Focus node = (Focus) this.voices.next();
			if (null == node)
				return null;

			if (null != node.stream)
				return node.stream;
		}
	}

	@Override
	protected PcmStream getFirstStream() {
		// Works like getNextStream without the wrapping: the cursor goes to the first voice, with
		// a forward scan as fallback when that voice has no stream.
		Focus node = (Focus) this.voices.first();
		if (node == null)
			return null;
		else if (null != node.stream)
			return node.stream;
		else
			return this.getSubStream();
	}

	/**
	 * A per-voice skip that matches skipSamples(Focus, int, int) without its guard; when a
	 * boundary is crossed, remaining is replaced by a count taken from the updated position.
	 */
	void advanceVoice(Focus focus, int remaining) {
		if (0 != (mixer.channelFlags[focus.channel * 801157533] & 4)) {
			if (-2083252379 * focus.fadeState < 0) {
				int samples_per_fade = mixer.channelPeriods[focus.channel * 801157533]
						/ (GameClock.sampleRate * 147524751);
				int max_per_chunk = (samples_per_fade + 1048575 - 1359854411
						* focus.position)
						/ samples_per_fade;
				// The boundary distance is read before this update, and the masked sum stays below
				// 1048576.
				focus.position = -1533774237
						* ((focus.position * 1359854411 + remaining * samples_per_fade) & 1048575);
				if (max_per_chunk <= remaining) {
					if (0 == mixer.channelModes[focus.channel * 801157533])
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								focus.stream.getRate(), focus.stream.getVolume(),
								focus.stream.getPan());
					else {
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								focus.stream.getRate(), 0, focus.stream.getPan());
						mixer.resetVoice(focus, focus.instrument.loopModes[62958303
								* focus.noteIndex] < 0, 1095586314);
					}

					if (focus.instrument.loopModes[62958303 * focus.noteIndex] < 0)
						focus.stream.setLoopCount(-1);

					// Only this recomputed count is skipped on the fresh stream.
					remaining = focus.position * 1359854411 / samples_per_fade;
				}
			}
		}

		// When no restart happens, the whole span is skipped on the current stream.
		focus.stream.skip(remaining);
	}

	/**
	 * Does the same as advanceVoice, step for step.
	 */
	void advanceVoiceFixed(Focus focus, int remaining) {
		if (0 != (mixer.channelFlags[focus.channel * 801157533] & 4)) {
			if (-2083252379 * focus.fadeState < 0) {
				int samples_per_fade = mixer.channelPeriods[focus.channel * 801157533]
						/ (GameClock.sampleRate * 147524751);
				int max_per_chunk = (samples_per_fade + 1048575 - 1359854411
						* focus.position)
						/ samples_per_fade;
				focus.position = -1533774237
						* ((focus.position * 1359854411 + remaining * samples_per_fade) & 1048575);
				if (max_per_chunk <= remaining) {
					if (0 == mixer.channelModes[focus.channel * 801157533])
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								focus.stream.getRate(), focus.stream.getVolume(),
								focus.stream.getPan());
					else {
						focus.stream = PcmSampleStream.createWithPan(focus.sample,
								focus.stream.getRate(), 0, focus.stream.getPan());
						mixer.resetVoice(focus, focus.instrument.loopModes[62958303
								* focus.noteIndex] < 0, 1249577057);
					}

					if (focus.instrument.loopModes[62958303 * focus.noteIndex] < 0)
						focus.stream.setLoopCount(-1);

					remaining = focus.position * 1359854411 / samples_per_fade;
				}
			}
		}

		focus.stream.skip(remaining);
	}

	static int activeVoices;
	static final int MAX_VOICES = 3;
}
