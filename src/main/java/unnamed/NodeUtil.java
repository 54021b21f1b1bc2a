package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The music player: a stream that reads a track (a standard MIDI file), keeps the state of its
 * sixteen channels, and plays each note as a voice of its VoiceMixer, using the instruments
 * (ModelLoader2) loaded for the track. The player steps every voice each 10 ms: envelopes, vibrato,
 * tremolo, pitch bend and the channel's volume and pan are applied then.
 *
 * Controllers besides the usual ones (0 bank, 7 volume, 10 pan, 11 expression, 64 sustain, 120
 * sound off, 121 reset, 123 notes off): 80 retriggers the channel's voices every value * 10 ms
 * (0 stops it), 81 picks how (0 restarts the sample, otherwise crossfades into a fresh start).
 */
public class NodeUtil extends PcmStream {

	/** channelFlags bit: voices of the channel restart every channelPeriods. */
	static final int RETRIGGER = 4;

	/** Control steps per second. */
	static final int STEPS_PER_SECOND = 100;

	final int[] channelFlags = new int[16];

	final int[] channelModes = new int[16];

	/** The retrigger period as 1048576000 / milliseconds, so that rate / sampleRate is the phase step. */
	final int[] channelPeriods = new int[16];

	final int[] programs = new int[16];
	final int[] banks = new int[16];
	final int[] volumes = new int[16];
	final int[] expressions = new int[16];
	final int[] pans = new int[16];
	final int[] bends = new int[16];
	final boolean[] sustains = new boolean[16];

	final VoiceMixer voiceMixer;

	/** Instruments by bank * 128 + program. */
	final Map<Integer, ModelLoader2> instruments = new HashMap<>();

	/** 0-256. */
	int masterVolume = 256;

	/**
	 * Voices added and not yet unlinked; finished voices count until dropFinishedVoices removes
	 * them.
	 */
	int voiceCount;

	Track track;
	/**
	 * Index of the next track event to run.
	 */
	int nextEvent;
	/**
	 * Playback position in track ticks, with a fraction.
	 */
	double tick;
	/**
	 * Output samples per tick at the current tempo.
	 */
	double samplesPerTick;
	boolean playing;
	boolean looping;

	public NodeUtil() {
		voiceMixer = new VoiceMixer(this);
		resetChannels();
	}

	/** Sets the music volume, 0-256. */
	public synchronized void setMasterVolume(int volume, byte guard) {
		masterVolume = volume;
	}

	/** True while a track plays or its last notes still sound. */
	public synchronized boolean isActive(int guard) {
		return playing || voiceCount > 0;
	}

	/** Stops the track; sounding notes fade out quickly. */
	public synchronized void clear(int guard) {
		track = null;
		playing = false;
		silenceAll(-1);
		resetChannels();
	}

	/**
	 * Loads the instruments the track uses from patchArchive, and their samples through
	 * sampleLoader. Returns false while some sample is not available yet; call again later.
	 */
	public synchronized boolean loadInstruments(byte[] trackData, Archive patchArchive, Viewport sampleLoader) {
		Track parsed = Track.read(trackData);
		boolean ready = true;
		for (Map.Entry<Integer, byte[]> used : parsed.keysByInstrument().entrySet()) {
			int id = used.getKey();
			ModelLoader2 instrument = instruments.get(id);
			if (instrument == null) {
				instrument = ModelLoader2.decodeFromArchive(patchArchive, id);
				if (instrument == null) {
					// An instrument still on the way (asked for now) is waited for; one missing
					// from the archive stays silent.
					int group = patchArchive.fileIds != null && patchArchive.fileIds.length == 1 ? 0 : id;
					// A patch archive of a single group holds every instrument as a file of group
					// 0; otherwise the group is the instrument id.
					if (patchArchive.isGroupListed(group) && !patchArchive.isReady(group, 0)) {
						ready = false;
					}
					continue;
				}
				instruments.put(id, instrument);
			}
			// An instrument with samples still pending loads them for just the keys the track
			// plays.
			if (instrument.pending != null && !instrument.loadSlots(sampleLoader, used.getValue(), null)) {
				ready = false;
			}
		}
		return ready;
	}

	/** Starts the track from its beginning; looped, it starts over after its end. */
	public synchronized void play(byte[] trackData, boolean loop) {
		// After clear, the default tempo of 500000 microseconds a quarter note (120 beats a
		// minute) holds until a tempo event.
		clear(0);
		track = Track.read(trackData);
		looping = loop;
		nextEvent = 0;
		tick = 0.0;
		setTempo(500000);
		playing = true;
	}

	@Override
	protected PcmStream getFirstStream() {
		return voiceMixer;
	}

	@Override
	protected synchronized void fillBuffer(int[] buffer, int offset, int length) {
		// Finished voices are unlinked before mixing, never during it.
		dropFinishedVoices();
		while (length > 0) {
			// Mixing stops at each due event, so notes start and stop on the right sample.
			int count = samplesToNextEvent(length);
			voiceMixer.mix(buffer, offset, count);
			advanceTrack(count);
			offset += count;
			length -= count;
		}
	}

	@Override
	protected synchronized void skipSamples(int count) {
		dropFinishedVoices();
		while (count > 0) {
			int step = samplesToNextEvent(count);
			voiceMixer.skipSamples(step);
			advanceTrack(step);
			count -= step;
		}
	}

	/**
	 * A voice to pass over: finished, or its stream ran off the end of a sample that does not
	 * loop.
	 */
	boolean isVoiceIdle(Focus voice, int guard) {
		// A voice whose stream is missing or done is marked finished once, and its stream dropped.
		if (!voice.finished && (voice.stream == null || voice.stream.isFinished())) {
			voice.finished = true;
			voice.stream = null;
		}
		return voice.finished;
	}

	/**
	 * Steps a voice's envelopes and applies its volume, pan and pitch. When the voice ends, its
	 * stream fades out over the rest of the block (mixed into buffer from offset for length
	 * samples, or skipped when buffer is null) and true is returned.
	 */
	boolean stepVoice(Focus voice, int[] buffer, int offset, int length, int guard) {
		PacketBuffer2 envelope = voice.envelope;
		voice.age++;
		voice.vibratoPhase += envelope == null ? 0 : envelope.readPos * 1577527995;
		voice.tremoloPhase += envelope == null ? 0 : envelope.limit * 391670135;
		boolean ended;
		// fadeState below 0 means held, and only the attack time runs; from 0 on it counts the
		// release.
		if (voice.fadeState * -2083252379 < 0) {
			// Times grow by 1 plus the envelope's rate, in sixteenths of a curve unit: the default
			// 15 moves one unit a step.
			voice.attackTime += 1 + (envelope == null ? 15 : envelope.start * -1455145595);
			ended = false;
		} else {
			int release = voice.fadeState * -2083252379 + 1 + (envelope == null ? 15 : envelope.bitPos * -249046051);
			voice.fadeState = release * -1939717523;
			byte[] curve = releaseCurve(envelope);
			// The release ends at the time of the curve's last point: the default curve {0, 64, 8,
			// 0} ends at 8, after 8 steps of 16.
			ended = release >> 4 >= (curve[curve.length - 2] & 0xff);
		}
		if (ended || isVoiceIdle(voice, guard)) {
			finishVoice(voice, buffer, offset, length);
			return true;
		}
		int step = controlStep();
		voice.stream.rampTo(step, voiceVolume(voice), voicePan(voice));
		voice.stream.setRate(voiceRate(voice));
		// The next control step comes one step of samples later.
		voice.samplesUntilEvent = step * 1199230919;
		return false;
	}

	/**
	 * Called when a retriggered voice got a fresh stream: the held envelope starts again and, for a
	 * sample that loops forever, playback starts at the loop so the attack is not heard twice.
	 */
	void resetVoice(Focus voice, boolean loopsForever, int guard) {
		voice.attackTime = 0;
		voice.vibratoPhase = 0;
		voice.tremoloPhase = 0;
		voice.age = 0;
		if (loopsForever && voice.stream != null) {
			// Positions are in 1/256 samples, hence the shift by 8.
			voice.stream.setPosition(voice.sample.position << 8);
		}
	}

	void resetChannels() {
		for (int channel = 0; channel < 16; channel++) {
			programs[channel] = 0;
			banks[channel] = 0;
			resetControllers(channel);
			channelFlags[channel] = 0;
			channelModes[channel] = 0;
			channelPeriods[channel] = 0;
		}
	}

	void resetControllers(int channel) {
		// MIDI defaults: volume 100, full expression, pan centre 64, bend centre 8192, sustain
		// off.
		volumes[channel] = 100;
		expressions[channel] = 127;
		pans[channel] = 64;
		bends[channel] = 8192;
		sustains[channel] = false;
	}

	/** Samples per control step, at least 1. */
	static int controlStep() {
		// At 22050 Hz a step is 220 samples.
		return Math.max(1, GameClock.sampleRate * 147524751 / STEPS_PER_SECOND);
	}

	void setTempo(int microsPerQuarter) {
		// Without a track the old rate stays.
		if (track != null) {
			// At 22050 Hz, 500000 microseconds and 480 ticks a quarter this gives about 22.97
			// samples a tick.
			samplesPerTick = GameClock.sampleRate * 147524751 * (double) microsPerQuarter / (1000000.0 * track.division);
		}
	}

	/**
	 * Runs every event that is due and returns how many samples, at most limit and at least 1, pass
	 * before the next one.
	 */
	int samplesToNextEvent(int limit) {
		while (playing) {
			if (nextEvent >= track.count) {
				// A track of no length would start over without end.
				// Notes still held at the end are let go, so they cannot sound for ever.
				for (int channel = 0; channel < 16; channel++) {
					releaseAll(channel);
				}
				// A rate of 0 is stopped for the same reason: tick would never move.
				if (!looping || track.ticks[track.count - 1] <= 0 || samplesPerTick <= 0.0) {
					playing = false;
					break;
				}
				nextEvent = 0;
				tick = 0.0;
				continue;
			}
			// Events less than one sample away run now; several may run at one point.
			double until = (track.ticks[nextEvent] - tick) * samplesPerTick;
			if (until < 1.0) {
				dispatch(track.messages[nextEvent++]);
				continue;
			}
			// Rounded up so the stretch ends on or past the event: 2.3 samples give 3.
			return (int) Math.min(limit, Math.ceil(until));
		}
		// Once stopped, the whole rest of the block is mixed with whatever still sounds.
		return limit;
	}

	void advanceTrack(int samples) {
		if (playing && samplesPerTick > 0.0) {
			// At 22.97 samples a tick, 230 samples move tick on by about 10.
			tick += samples / samplesPerTick;
		}
	}

	void dispatch(int message) {
		int status = message & 0xff;
		// A tempo event carries microseconds per quarter in its upper 24 bits.
		if (status == Track.TEMPO) {
			setTempo(message >>> 8);
			return;
		}
		// Other values below 0x80, END among them, are no channel message and do nothing here.
		if (status < 0x80) {
			return;
		}
		int channel = status & 15;
		// Data bytes sit in bits 8-14 and 16-22, 7 bits each.
		int first = message >> 8 & 0x7f;
		int second = message >> 16 & 0x7f;
		switch (status & 0xf0) {
		case 0x80:
			noteOff(channel, first);
			break;
		case 0x90:
			// Note on with velocity 0 is a note off, as the MIDI standard has it.
			if (second == 0) {
				noteOff(channel, first);
			} else {
				noteOn(channel, first, second);
			}
			break;
		case 0xb0:
			controller(channel, first, second);
			break;
		case 0xc0:
			programs[channel] = first;
			break;
		case 0xe0:
			// Pitch bend is 14 bits, low 7 first: 0x00 then 0x40 gives 8192, the centre.
			bends[channel] = first | second << 7;
			break;
		default:
			break;
		}
	}

	void noteOn(int channel, int key, int velocity) {
		// A key struck again while it still sounds is released first.
		noteOff(channel, key);
		ModelLoader2 instrument = instruments.get(banks[channel] * 128 + programs[channel]);
		// A key with no sample in the instrument plays nothing.
		if (instrument == null || instrument.slots[key] == null) {
			return;
		}
		Focus voice = new Focus();
		voice.channel = channel * 1548115125;
		voice.noteIndex = key * -2072145633;
		voice.velocity = velocity;
		voice.instrument = instrument;
		voice.envelope = instrument.groups[key];
		voice.sample = instrument.slots[key];
		// fadeState -1: held, no release yet.
		voice.fadeState = -1 * -1939717523;
		voice.position = 0;
		voice.stream = PcmSampleStream.createWithPan(voice.sample, voiceRate(voice), voiceVolume(voice), voicePan(voice));
		// When no stream can be made the note stays silent and no voice is added.
		if (voice.stream == null) {
			return;
		}
		int loopMode = instrument.loopModes[key];
		if (loopMode != 0) {
			// Any negative loop mode becomes -1; a positive one is passed on as the count.
			voice.stream.setLoopCount(loopMode < 0 ? -1 : loopMode);
		}
		voice.samplesUntilEvent = controlStep() * 1199230919;
		voiceMixer.voices.add(voice);
		voiceCount++;
	}

	void noteOff(int channel, int key) {
		for (Focus voice = (Focus) voiceMixer.voices.first(); voice != null; voice = (Focus) voiceMixer.voices.next()) {
			// Only held voices of the key react; one already releasing is left as it is.
			if (voice.channel * 801157533 == channel && voice.noteIndex * 62958303 == key && voice.fadeState * -2083252379 < 0) {
				// With the sustain pedal down, the release waits until the pedal is lifted.
				if (sustains[channel]) {
					voice.sustained = true;
				} else {
					voice.fadeState = 0;
				}
			}
		}
	}

	void releaseAll(int channel) {
		for (Focus voice = (Focus) voiceMixer.voices.first(); voice != null; voice = (Focus) voiceMixer.voices.next()) {
			if (voice.channel * 801157533 == channel && voice.fadeState * -2083252379 < 0) {
				// The pedal does not hold these: sustained voices are released too.
				voice.sustained = false;
				voice.fadeState = 0;
			}
		}
	}

	/** Ends the voices of a channel (or of all channels for -1) at once. */
	void silenceAll(int channel) {
		for (Focus voice = (Focus) voiceMixer.voices.first(); voice != null; voice = (Focus) voiceMixer.voices.next()) {
			// Voices already finished are left for dropFinishedVoices.
			if ((channel < 0 || voice.channel * 801157533 == channel) && !voice.finished) {
				// With no buffer the fade is skipped over, not mixed.
				finishVoice(voice, null, 0, 0);
			}
		}
	}

	void controller(int channel, int number, int value) {
		switch (number) {
		case 0:
			banks[channel] = value;
			break;
		case 7:
			volumes[channel] = value;
			break;
		case 10:
			pans[channel] = value;
			break;
		case 11:
			expressions[channel] = value;
			break;
		case 64:
			// Values 64-127 press the pedal, 0-63 lift it.
			sustains[channel] = value >= 64;
			if (!sustains[channel]) {
				for (Focus voice = (Focus) voiceMixer.voices.first(); voice != null; voice = (Focus) voiceMixer.voices.next()) {
					if (voice.sustained && voice.channel * 801157533 == channel) {
						voice.sustained = false;
						voice.fadeState = 0;
					}
				}
			}
			break;
		case 80:
			if (value == 0) {
				channelFlags[channel] &= ~RETRIGGER;
			} else {
				channelFlags[channel] |= RETRIGGER;
				// Value 5 is 50 ms, a period of 1048576000 / 50 = 20971520.
				channelPeriods[channel] = 1048576000 / (value * 10);
			}
			break;
		case 81:
			channelModes[channel] = value;
			break;
		case 120:
			silenceAll(channel);
			break;
		case 121:
			resetControllers(channel);
			break;
		case 123:
			releaseAll(channel);
			break;
		default:
			break;
		}
	}

	/** Fades the voice's stream out over about 5 ms, which the VoiceMixer's output carries on. */
	void finishVoice(Focus voice, int[] buffer, int offset, int length) {
		voice.finished = true;
		PcmSampleStream stream = voice.stream;
		voice.stream = null;
		if (stream == null || stream.isFinished()) {
			return;
		}
		// sampleRate / 200 samples is 5 ms: 110 samples at 22050 Hz.
		stream.fadeOut(Math.max(1, GameClock.sampleRate * 147524751 / 200));
		if (buffer != null) {
			// The start of the fade lands in this block; what is left goes to the mixer output
			// while it still ramps.
			stream.fill(buffer, offset, length);
		} else {
			stream.skip(length);
		}
		if (stream.isRamping()) {
			voiceMixer.output.addStream(stream);
		}
	}

	/** Unlinks finished voices; done between blocks, never while the VoiceMixer walks its queue. */
	void dropFinishedVoices() {
		// One finished voice is unlinked per walk, and the walk starts over from the head until
		// none is left.
		Focus finished = null;
		for (Focus voice = (Focus) voiceMixer.voices.first(); voice != null; voice = (Focus) voiceMixer.voices.next()) {
			if (voice.finished) {
				finished = voice;
				break;
			}
		}
		while (finished != null) {
			finished.unlink();
			voiceCount--;
			finished = null;
			for (Focus voice = (Focus) voiceMixer.voices.first(); voice != null; voice = (Focus) voiceMixer.voices.next()) {
				if (voice.finished) {
					finished = voice;
					break;
				}
			}
		}
	}

	/** 0-16384, the scale PcmSampleStream volumes use. */
	int voiceVolume(Focus voice) {
		int channel = voice.channel * 801157533;
		int key = voice.noteIndex * 62958303;
		ModelLoader2 instrument = voice.instrument;
		PacketBuffer2 envelope = voice.envelope;
		// Velocity, volume and expression each scale by value / 127: 127, 100 and 127 give 0.787.
		double level = voice.velocity / 127.0 * volumes[channel] / 127.0 * expressions[channel] / 127.0;
		// The key's level and the instrument's count each scale by / 128; 128 leaves the level as
		// it is.
		level *= (instrument.levels[key] & 0xff) / 128.0 * (instrument.count * 574200865) / 128.0;
		level *= masterVolume / 256.0;
		// Curve level 64 is full; the attack time is read in curve units (>> 4).
		level *= curveLevel(heldCurve(envelope), voice.attackTime >> 4) / 64.0;
		int release = voice.fadeState * -2083252379;
		if (release >= 0) {
			level *= curveLevel(releaseCurve(envelope), release >> 4) / 64.0;
		}
		// Tremolo starts once the voice's age reaches envelope.mark steps; depth stops at 256,
		// where the level dips to silence at the sine's peak.
		if (envelope != null && envelope.lengthHint * 320761691 > 0 && voice.age >= envelope.mark * 1984131473) {
			double depth = Math.min(256, envelope.lengthHint * 320761691) / 256.0;
			// Phase 128 is half a turn, so one tremolo cycle is 256 phase units.
			level *= 1.0 - depth * (0.5 + 0.5 * Math.sin(voice.tremoloPhase * Math.PI / 128.0));
		}
		// Clamped to 0-16384 since the product can exceed full level.
		return (int) Math.max(0.0, Math.min(16384.0, level * 16384.0));
	}

	/** 0-16384, centre 8192. */
	int voicePan(Focus voice) {
		// The key's pan and the channel's pan add, less 64: 64 and 64 give 64, the centre.
		int pan = (voice.instrument.gains[voice.noteIndex * 62958303] & 0xff) + pans[voice.channel * 801157533] - 64;
		// Clamped to 0-128, then times 128: 64 gives 8192.
		return Math.max(0, Math.min(128, pan)) << 7;
	}

	/** Playback rate in 1/256 source samples per output sample. */
	int voiceRate(Focus voice) {
		int key = voice.noteIndex * 62958303;
		int offset = voice.instrument.offsets[key];
		// The low 15 bits are the sample's own pitch in 1/256 semitones; bit 15 keeps every key at
		// that pitch.
		int root = offset & 0x7fff;
		// Otherwise the key sets the pitch at key * 256 in 1/256 semitones: key 60 is 15360.
		int pitch = (offset & 0x8000) != 0 ? root : key << 8;
		// Full bend of 8192 either way moves the pitch 512 units, two semitones.
		pitch += (bends[voice.channel * 801157533] - 8192) / 16;
		PacketBuffer2 envelope = voice.envelope;
		if (envelope != null && envelope.writePos * 140046797 > 0) {
			pitch += (int) (envelope.writePos * 140046797 * Math.sin(voice.vibratoPhase * Math.PI / 128.0));
		}
		// 3072 units are an octave (12 * 256): 12 semitones above the root doubles the rate.
		double rate = 256.0 * voice.sample.rate / (GameClock.sampleRate * 147524751) * Math.pow(2.0, (pitch - root) / 3072.0);
		// Capped to fit an int.
		return (int) Math.min(Integer.MAX_VALUE, rate);
	}

	/**
	 * Curves without an envelope: held at full level, and released from 64 to 0 over 8 units.
	 */
	static final byte[] HELD = {0, 64};
	static final byte[] RELEASE = {0, 64, 8, 0};

	static byte[] heldCurve(PacketBuffer2 envelope) {
		return envelope == null || envelope.data == null ? HELD : envelope.data;
	}

	static byte[] releaseCurve(PacketBuffer2 envelope) {
		return envelope == null || envelope.scratch == null ? RELEASE : envelope.scratch;
	}

	/**
	 * A curve of (time, level) byte pairs at the given time, 64 being full level; it holds its
	 * first level before the first point and its last level after the last.
	 */
	static int curveLevel(byte[] curve, int time) {
		// Times and levels are unsigned bytes.
		int previousTime = curve[0] & 0xff;
		int previousLevel = curve[1] & 0xff;
		if (time <= previousTime) {
			return previousLevel;
		}
		for (int index = 2; index < curve.length; index += 2) {
			int pointTime = curve[index] & 0xff;
			int pointLevel = curve[index + 1] & 0xff;
			if (time < pointTime) {
				// Linear between points: time 4 on {0, 64, 8, 0} gives 32.
				return previousLevel + (pointLevel - previousLevel) * (time - previousTime) / (pointTime - previousTime);
			}
			previousTime = pointTime;
			previousLevel = pointLevel;
		}
		return previousLevel;
	}

	/**
	 * A standard MIDI file flattened to one time-ordered list of events. Channel messages are kept
	 * as status | first << 8 | second << 16; a tempo change as TEMPO | microseconds per quarter
	 * note << 8; the end of the track as END.
	 */
	static final class Track {

		static final int TEMPO = 0x51;
		static final int END = 0x2f;

		int division;
		int count;
		int[] ticks;
		int[] messages;

		static Track read(byte[] data) {
			ByteBuffer buffer = new ByteBuffer(data);
			// The file must start with the MIDI header chunk.
			if (buffer.readInt(-1338012999) != 0x4d546864) {
				throw new IllegalArgumentException("not a MIDI file");
			}
			int headerLength = buffer.readInt(-1338012999);
			// Jumps to the header's stated end, past any bytes after the three shorts.
			int headerEnd = buffer.offset * -271438207 + headerLength;
			// The format word is read and not used; every track is merged alike.
			buffer.readUnsignedShort((byte) -124);
			int trackCount = buffer.readUnsignedShort((byte) -124);
			int division = buffer.readUnsignedShort((byte) -124);
			buffer.offset = headerEnd * 838865281;
			Track track = new Track();
			// 25 frames a second and 40 ticks a frame give a division of 500.
			if ((division & 0x8000) != 0) {
				// Frames per second times ticks per frame; at the default 120 beats a minute a
				// quarter note lasts half a second.
				track.division = Math.max(1, (256 - (division >> 8)) * (division & 0xff) / 2);
			} else {
				track.division = Math.max(1, division);
			}
			long[] order = new long[64];
			int[] messages = new int[64];
			int count = 0;
			int endTick = 0;
			// Stops early when fewer than the 8 bytes of a chunk header remain.
			for (int number = 0; number < trackCount && buffer.offset * -271438207 + 8 <= data.length; number++) {
				int chunk = buffer.readInt(-1338012999);
				int length = buffer.readInt(-1338012999);
				int end = buffer.offset * -271438207 + length;
				if (chunk != 0x4d54726b) {
					buffer.offset = end * 838865281;
					// A chunk of another type is skipped and does not count as a track.
					number--;
					continue;
				}
				int tick = 0;
				int status = 0;
				while (buffer.offset * -271438207 < end) {
					tick += readVariable(buffer);
					int first = buffer.readUnsignedByte((byte) 46);
					int message;
					if (first == 0xff) {
						int type = buffer.readUnsignedByte((byte) 46);
						int size = readVariable(buffer);
						int next = buffer.offset * -271438207 + size;
						// Only a 3-byte tempo is kept; other meta events are dropped.
						if (type == TEMPO && size == 3) {
							message = TEMPO | (buffer.readUnsignedByte((byte) 46) << 16 | buffer.readUnsignedShort((byte) -124)) << 8;
						} else {
							message = -1;
						}
						buffer.offset = next * 838865281;
						// The end-of-track event ends this chunk; the rest of the chunk is
						// skipped.
						if (type == END) {
							endTick = Math.max(endTick, tick);
							break;
						}
					} else if (first == 0xf0 || first == 0xf7) {
						// System exclusive data is skipped by its length.
						int size = readVariable(buffer);
						buffer.offset += size * 838865281;
						message = -1;
					} else {
						int second;
						if (first >= 0x80) {
							status = first;
							second = buffer.readUnsignedByte((byte) 46);
						} else {
							// Running status: this byte is already the first data byte.
							second = first;
						}
						int kind = status & 0xf0;
						// Program change and channel pressure have one data byte, the others two.
						int third = kind == 0xc0 || kind == 0xd0 ? 0 : buffer.readUnsignedByte((byte) 46);
						message = status | second << 8 | third << 16;
					}
					// The track's length is its latest event, even one that is not kept.
					endTick = Math.max(endTick, tick);
					if (message != -1) {
						// The arrays double when full: 64, 128, 256.
						if (count == messages.length) {
							order = Arrays.copyOf(order, count * 2);
							messages = Arrays.copyOf(messages, count * 2);
						}
						// The low 32 bits are the index into messages.
						order[count] = (long) tick << 32 | count;
						messages[count] = message;
						count++;
					}
				}
				buffer.offset = end * 838865281;
			}
			// Sorting by tick and then by reading order merges the tracks; events at one tick
			// keep the order of the file.
			Arrays.sort(order, 0, count);
			// One slot more for the closing END at the latest tick, so the player reaches endTick
			// before it loops.
			track.count = count + 1;
			track.ticks = new int[count + 1];
			track.messages = new int[count + 1];
			for (int index = 0; index < count; index++) {
				track.ticks[index] = (int) (order[index] >>> 32);
				track.messages[index] = messages[(int) order[index]];
			}
			track.ticks[count] = endTick;
			track.messages[count] = END;
			return track;
		}

		static int readVariable(ByteBuffer buffer) {
			int value = 0;
			// At most four bytes, 28 bits: 0x81 0x00 gives 128.
			for (int index = 0; index < 4; index++) {
				int part = buffer.readUnsignedByte((byte) 46);
				value = value << 7 | part & 0x7f;
				if (part < 0x80) {
					break;
				}
			}
			return value;
		}

		/** The keys each instrument (bank * 128 + program) plays, as a 128-entry mask. */
		Map<Integer, byte[]> keysByInstrument() {
			Map<Integer, byte[]> used = new HashMap<>();
			int[] programs = new int[16];
			int[] banks = new int[16];
			for (int index = 0; index < count; index++) {
				int message = messages[index];
				int status = message & 0xff;
				if (status < 0x80) {
					continue;
				}
				int channel = status & 15;
				int first = message >> 8 & 0x7f;
				int second = message >> 16 & 0x7f;
				switch (status & 0xf0) {
				case 0x90:
					// Velocity 0 is a note off and marks no key.
					if (second != 0) {
						used.computeIfAbsent(banks[channel] * 128 + programs[channel], id -> new byte[128])[first] = 1;
					}
					break;
				case 0xb0:
					// Only controller 0, bank select, changes the bank; bank and program are
					// followed in file order.
					if (first == 0) {
						banks[channel] = second;
					}
					break;
				case 0xc0:
					programs[channel] = first;
					break;
				default:
					break;
				}
			}
			return used;
		}
	}
}
