// Part of the stand-in for the game's server (see GameServer): the sound of its cache, in the
// formats the client's decoders read, and the sound packets of a session. One sound effect (a
// plucked 440 Hz note), one short music track that plays it as an instrument, and that
// instrument.
package server;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sound effect, archive 4, group EFFECT (the client's SoundEffect): ten tone slots, each a 0 byte
 * when empty, else
 *
 * <pre>
 * [waveform: 1 byte, 1 square 2 sine 3 saw 4 noise] [start pitch, end pitch: ushort, quarter Hz]
 * [pitch curve: point count byte, then (time, level) ushorts] [start volume, end volume: byte]
 * [volume curve] [modulation: byte, bit 0 vibrato, bit 1 tremolo; 2 ushorts for each]
 * [partials: byte, 0 one plain one] [echo delay: ushort ms] [echo feedback: byte %]
 * [duration, offset: ushort ms] [filter: byte 0 none]
 * </pre>
 *
 * then [loop start, loop end: ushort ms].
 *
 * Music track, archive 6, group "scape main" (the title screen's track; the client's music
 * player, NodeUtil): a standard MIDI file.
 *
 * Instrument 0 (bank 0, program 0), archive 15, group 0 (the client's ModelLoader2): run lists
 * (run lengths up to a 0 byte, then one value byte per run plus one) of the loop modes (value - 1:
 * 0 plays the sample once) and the pans ((value + 16) * 4, 64 the centre) of the keys that have a
 * sample, and of their envelope groups (no runs: one group); per group the release and hold curve
 * sizes (smarts, 0: the defaults); the level and pan curve sizes (smarts); the run list of the
 * samples; 2 x 128 smarts, the keys' root pitch (low byte, then high byte as deltas); per sample
 * run a varint, (sound effect id << 2) + 1; the level of each sample run (smart, level - 1); the
 * instrument's volume (smart, volume - 1, 128 full); per group vibrato depth and tremolo depth
 * (smarts, 0: none).
 */
public final class Sounds {

	/** The sound effect's id (its group in archive 4). */
	static final int EFFECT = 1;
	/** Its length and the key it sounds at (A4, 440 Hz). */
	static final int EFFECT_MILLIS = 400;
	static final int ROOT_KEY = 69;

	/** The sound effect packet: [id: ushort] [loops: 1 byte] [delay in 20 ms cycles: ushort]. */
	static final int SOUND_EFFECT = 26; // 5 bytes
	/** [zone x, zone y: 1 byte each]: the scene tile the zone updates after it are relative to. */
	static final int ZONE = 13; // 2 bytes
	/**
	 * A zone's area sound: [position: 1 byte, x << 4 | y within the zone] [loops: 1 byte, 128 -
	 * value] [radius << 4 | delay: 1 byte, negated] [sound effect id: short].
	 */
	static final int AREA_SOUND = 12; // 5 bytes

	/** The area sound's reach in tiles, and its distances east of the player, one per tick. */
	static final int RADIUS = 10;
	static final int[] DISTANCES = {8, 5, 2, 0, 2, 5, 8};

	private Sounds() {
	}

	static void addTo(Cache cache) {
		cache.addFile(4, EFFECT, 0, null, effect());
		cache.addFile(6, 0, 0, "scape main", track());
		cache.addFile(15, 0, 0, null, instrument());
	}

	/** A sine at 440 Hz whose volume falls from full to 0 over 400 ms, not looped. */
	public static byte[] effect() {
		Output out = new Output();
		out.writeByte(2).writeShort(1760).writeShort(1760).writeByte(0);
		out.writeByte(255).writeByte(0).writeByte(2).writeShort(0).writeShort(0).writeShort(65535).writeShort(65535);
		out.writeByte(0).writeByte(0).writeShort(0).writeByte(0).writeShort(EFFECT_MILLIS).writeShort(0).writeByte(0);
		for (int slot = 1; slot < 10; ++slot) {
			out.writeByte(0);
		}
		return out.writeShort(0).writeShort(0).toByteArray();
	}

	/**
	 * Format 0, 96 ticks a quarter note at the default 120 beats a minute (a quarter note is half a
	 * second): an A major arpeggio up and down, eight notes of 0.4 s half a second apart.
	 */
	public static byte[] track() {
		int[] keys = {69, 73, 76, 81, 76, 73, 69, 57};
		Output events = new Output();
		events.writeByte(0).writeByte(0xc0).writeByte(0);
		events.writeByte(0).writeByte(0xb0).writeByte(7).writeByte(127);
		for (int i = 0; i < keys.length; ++i) {
			events.writeByte(i == 0 ? 0 : 19).writeByte(0x90).writeByte(keys[i]).writeByte(100);
			events.writeByte(77).writeByte(0x80).writeByte(keys[i]).writeByte(0);
		}
		events.writeByte(19).writeByte(0xff).writeByte(0x2f).writeByte(0);
		byte[] body = events.toByteArray();
		Output out = new Output();
		out.writeInt(0x4d546864).writeInt(6).writeShort(0).writeShort(1).writeShort(96);
		return out.writeInt(0x4d54726b).writeInt(body.length).writeBytes(body).toByteArray();
	}

	/** Every key plays the sound effect once, at the key's pitch, centred, at full level. */
	public static byte[] instrument() {
		Output out = new Output();
		out.writeByte(0).writeByte(1); // loop modes: one run, value 1 - 1 = 0
		out.writeByte(0).writeByte(0); // pans: one run, (0 + 16) * 4 = 64
		out.writeByte(0); // envelope groups: one
		out.writeSmart(0).writeSmart(0); // the group's release and hold curves: the defaults
		out.writeSmart(0).writeSmart(0); // no level or pan curve
		out.writeByte(0); // samples: one run
		for (int key = 0; key < 128; ++key) {
			out.writeSmart(0);
		}
		out.writeSmart(ROOT_KEY);
		for (int key = 1; key < 128; ++key) {
			out.writeSmart(0);
		}
		out.writeByte((EFFECT << 2) + 1); // a varint below 128: one byte
		out.writeSmart(127); // level 128
		out.writeSmart(127); // volume 128
		out.writeSmart(0).writeSmart(0); // no vibrato, no tremolo
		return out.toByteArray();
	}

	/**
	 * From two seconds after the login: the sound effect, then one tick apart the area sound at
	 * each of DISTANCES tiles east of the player (who stands on spawnX, spawnY), so it grows
	 * louder as it comes nearer and fades as it goes.
	 */
	static void schedule(ScheduledExecutorService ticker, LoginService.Session session, int spawnX, int spawnY) {
		ticker.schedule(() -> send(session, SOUND_EFFECT, new Output().writeShort(EFFECT).writeByte(1).writeShort(0)), 2000,
				TimeUnit.MILLISECONDS);
		// the player's tile in the scene, whose corner is 6 chunks west and south of its chunk
		int x = spawnX - ((spawnX >> 3) - 6 << 3);
		int y = spawnY - ((spawnY >> 3) - 6 << 3);
		for (int i = 0; i < DISTANCES.length; ++i) {
			int soundX = x + DISTANCES[i];
			ticker.schedule(() -> {
				send(session, ZONE, new Output().writeByte(soundX & ~7).writeByte(y & ~7));
				send(session, AREA_SOUND, new Output().writeByte((soundX & 7) << 4 | y & 7).writeByte(128 - 1)
						.writeByte(-(RADIUS << 4 | 1)).writeShort(EFFECT));
			}, 4000 + i * LoginService.TICK_MILLIS, TimeUnit.MILLISECONDS);
		}
	}

	static void send(LoginService.Session session, int opcode, Output payload) {
		try {
			session.send(opcode, 0, payload.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
