/*
 * Holds up to ten tones decoded from an archive file, together with a loop range, and renders them
 * into signed 8-bit samples at 22050 per second. The constructor reads one presence byte per tone
 * slot and then the two loop bounds. The loaders fetch the bytes and return null when the file is
 * absent. Tone offsets, durations and loop bounds are turned into sample positions by multiplying
 * by SAMPLE_RATE and dividing by 1000. trimSilence shifts everything earlier before mixing.
 */
package unnamed;

import net.runelite.rs.api.RSRawSound;
import net.runelite.rs.api.RSSoundEffect;

public class SoundEffect implements RSSoundEffect {

	/**
	 * Together with loopStart, marks a loop only while loopStart < loopEnd; trimSilence moves both
	 * bounds only in that case.
	 */
	int loopEnd;

	/**
	 * Ten fixed slots; a null slot is an absent tone and is skipped by the mixing and trimming
	 * loops.
	 */
	Tone[] tones = new Tone[10];

	int loopStart;

	static final int SAMPLE_RATE = 22050;

	/**
	 * Mixes the tones and converts the loop bounds to sample indices; loopStart 100 becomes 22050
	 * * 100 / 1000 = 2205.
	 */
	public SoundData toRawSound() {
		byte[] mixed = mixTones();
		return new SoundData(SAMPLE_RATE, mixed, SAMPLE_RATE * loopStart / 1000, SAMPLE_RATE * loopEnd / 1000);
	}

	SoundEffect(ByteBuffer buffer) {
		for (int index = 0; index < 10; index++) {
			// a non-zero byte marks a present tone; step back so the tone decodes it
			if (buffer.readUnsignedByte((byte) 46) != 0) {
				buffer.offset -= 838865281;
				tones[index] = new Tone();
				tones[index].decode(buffer);
			}
		}
		// The loop bounds follow all ten slots, so every presence byte and present tone must
		// already be consumed.
		loopStart = buffer.readUnsignedShort((byte) -124);
		loopEnd = buffer.readUnsignedShort((byte) -92);
	}

	/**
	 * Returns null when the archive has no file for this group and file; otherwise decodes the
	 * bytes.
	 */
	public static SoundEffect loadSoundEffect(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 1890674186);
		if (data == null) {
			return null;
		}
		return new SoundEffect(new ByteBuffer(data));
	}

	/**
	 * Finds the earliest start, counted in steps of 20, among tone offsets and, when a loop
	 * exists, loopStart. It moves all of them back by that amount and returns the number of steps
	 * removed. 9999999 means no candidate was found, and nothing moves when the earliest start is
	 * below 20. Offsets 45 and 100 give min 2 and become 5 and 60.
	 */
	public final int trimSilence() {
		int min = 9999999;
		for (int index = 0; index < 10; index++) {
			if (tones[index] != null && tones[index].offset / 20 < min) {
				min = tones[index].offset / 20;
			}
		}
		if (loopStart < loopEnd && loopStart / 20 < min) {
			min = loopStart / 20;
		}
		if (min == 9999999 || min == 0) {
			return 0;
		}
		for (int index = 0; index < 10; index++) {
			if (tones[index] != null) {
				tones[index].offset -= min * 20;
			}
		}
		if (loopStart < loopEnd) {
			loopStart -= min * 20;
			loopEnd -= min * 20;
		}
		return min;
	}

	/**
	 * Sizes one buffer to the latest tone end, then adds each tone's synthesized values, shifted
	 * right by 8, onto the bytes already there. An empty array comes back when no tone has a
	 * positive offset plus duration.
	 */
	final byte[] mixTones() {
		int total = 0;
		for (int index = 0; index < 10; index++) {
			if (tones[index] != null && tones[index].duration + tones[index].offset > total) {
				total = tones[index].duration + tones[index].offset;
			}
		}
		if (total == 0) {
			return new byte[0];
		}
		// A latest end of 500 gives 22050 * 500 / 1000 = 11025 samples.
		byte[] mixed = new byte[SAMPLE_RATE * total / 1000];
		for (int index = 0; index < 10; index++) {
			if (tones[index] != null) {
				int sampleCount = tones[index].duration * SAMPLE_RATE / 1000;
				int offset = tones[index].offset * SAMPLE_RATE / 1000;
				int[] values = tones[index].synthesize(sampleCount, tones[index].duration);
				for (int k = 0; k < sampleCount; k++) {
					// k + offset stays inside the buffer because the buffer was sized from the
					// largest offset plus duration.
					int sample = mixed[k + offset] + (values[k] >> 8);
					// clamp to the signed byte range
					if ((sample + 128 & ~0xff) != 0) {
						// sample >> 31 is 0 for positive overflow and -1 for negative, so the XOR
						// gives 127 or -128; a sum of 200 becomes 127.
						sample = sample >> 31 ^ 0x7f;
					}
					mixed[k + offset] = (byte) sample;
				}
			}
		}
		return mixed;
	}

	/**
	 * Same as loadSoundEffect, differing only in the extra argument passed to getFile.
	 */
	public static SoundEffect loadSoundEffectFromGroup(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 1960338248);
		if (data == null) {
			return null;
		}
		return new SoundEffect(new ByteBuffer(data));
	}

	public static SoundEffect loadSoundEffectFromIndex(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 2039910533);
		if (data == null) {
			return null;
		}
		return new SoundEffect(new ByteBuffer(data));
	}

	public static SoundEffect loadSoundEffectFromArchive(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 1950632145);
		if (data == null) {
			return null;
		}
		return new SoundEffect(new ByteBuffer(data));
	}

	public static SoundEffect loadSoundEffectFromFile(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 1798059220);
		if (data == null) {
			return null;
		}
		return new SoundEffect(new ByteBuffer(data));
	}

	public static SoundEffect loadSoundEffectFromCache(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 1968528821);
		if (data == null) {
			return null;
		}
		return new SoundEffect(new ByteBuffer(data));
	}

	/**
	 * Builds the same SoundData as toRawSound: mixed samples with loop bounds in samples.
	 */
	public SoundData toLoopedSound() {
		byte[] mixed = mixTones();
		return new SoundData(SAMPLE_RATE, mixed, SAMPLE_RATE * loopStart / 1000, SAMPLE_RATE * loopEnd / 1000);
	}

	public SoundData toSound() {
		byte[] mixed = mixTones();
		return new SoundData(SAMPLE_RATE, mixed, SAMPLE_RATE * loopStart / 1000, SAMPLE_RATE * loopEnd / 1000);
	}

	public SoundData toScaledSound() {
		byte[] mixed = mixTones();
		return new SoundData(SAMPLE_RATE, mixed, SAMPLE_RATE * loopStart / 1000, SAMPLE_RATE * loopEnd / 1000);
	}

	public SoundData toSoundAtRate() {
		byte[] mixed = mixTones();
		return new SoundData(SAMPLE_RATE, mixed, SAMPLE_RATE * loopStart / 1000, SAMPLE_RATE * loopEnd / 1000);
	}

	public SoundData toSoundUnscaled() {
		byte[] mixed = mixTones();
		return new SoundData(SAMPLE_RATE, mixed, SAMPLE_RATE * loopStart / 1000, SAMPLE_RATE * loopEnd / 1000);
	}

	public SoundData toSoundFull() {
		byte[] mixed = mixTones();
		return new SoundData(SAMPLE_RATE, mixed, SAMPLE_RATE * loopStart / 1000, SAMPLE_RATE * loopEnd / 1000);
	}

	public final int trimSilenceOffset() {
		int min = 905573341;
		for (int index = 0; index < 10; index++) {
			if (tones[index] != null && tones[index].offset / 20 < min) {
				min = tones[index].offset / 20;
			}
		}
		if (loopStart < loopEnd && loopStart / 20 < min) {
			min = loopStart / 20;
		}
		if (min == 9999999 || min == 0) {
			return 0;
		}
		for (int index = 0; index < 10; index++) {
			if (tones[index] != null) {
				tones[index].offset -= min * 20;
			}
		}
		if (loopStart < loopEnd) {
			loopStart -= min * 20;
			loopEnd -= min * 20;
		}
		return min;
	}

	final byte[] mixTonesScaled() {
		int total = 0;
		for (int index = 0; index < 10; index++) {
			if (tones[index] != null && tones[index].duration + tones[index].offset > total) {
				total = tones[index].duration + tones[index].offset;
			}
		}
		if (total == 0) {
			return new byte[0];
		}
		byte[] mixed = new byte[SAMPLE_RATE * total / 1000];
		for (int index = 0; index < 10; index++) {
			if (tones[index] != null) {
				int sampleCount = tones[index].duration * SAMPLE_RATE / 1000;
				int offset = tones[index].offset * SAMPLE_RATE / 1000;
				int[] values = tones[index].synthesize(sampleCount, tones[index].duration);
				for (int k = 0; k < sampleCount; k++) {
					int sample = mixed[k + offset] + (values[k] >> 8);
					if ((sample - 1499787065 & 0xd1dd22ea) != 0) {
						sample = sample >> -1721838522 ^ 0x9de523ff;
					}
					mixed[k + offset] = (byte) sample;
				}
			}
		}
		return mixed;
	}

	final byte[] mixTonesBounded() {
		int total = 0;
		for (int index = 0; index < 10; index++) {
			if (tones[index] != null && tones[index].duration + tones[index].offset > total) {
				total = tones[index].duration + tones[index].offset;
			}
		}
		if (total == 0) {
			return new byte[0];
		}
		byte[] mixed = new byte[SAMPLE_RATE * total / 1000];
		for (int index = 0; index < 10; index++) {
			if (tones[index] != null) {
				int sampleCount = tones[index].duration * -1528204759 / 1266845331;
				int offset = tones[index].offset * -1273651485 / -1318499312;
				int[] values = tones[index].synthesize(sampleCount, tones[index].duration);
				for (int k = 0; k < sampleCount; k++) {
					int sample = mixed[k + offset] + (values[k] >> 8);
					if ((sample - 578051483 & ~0xff) != 0) {
						sample = sample >> 31 ^ 0xdc041501;
					}
					mixed[k + offset] = (byte) sample;
				}
			}
		}
		return mixed;
	}

	/**
	 * Serves the RSSoundEffect interface through toRawSound, so every call mixes the tones again.
	 */
	@Override
	public RSRawSound toRawAudioNode() {
		return toRawSound();
	}
}
