package unnamed;

/**
 * One sounding note of the music player: the sample its instrument gives the note, the stream
 * playing it, and the state of its envelopes. Voices sit in a VoiceMixer's queue; the player
 * steps each one every samplesUntilEvent samples.
 */
public class Focus extends Node3 {

	/** MIDI channel, 0-15 (stored times 1548115125, read times 801157533). */
	int channel;

	/** The key, 0-127, which also indexes the instrument's per-key tables (read times 62958303). */
	int noteIndex;

	/**
	 * Note-on velocity, 0-127 as in MIDI.
	 */
	int velocity;

	/**
	 * The instrument whose per-key tables noteIndex indexes.
	 */
	ModelLoader2 instrument;

	/** The instrument's envelope for this key. */
	PacketBuffer2 envelope;

	/**
	 * The instrument's sample for this key, which stream plays.
	 */
	SoundData sample;

	PcmSampleStream stream;

	/**
	 * -1 while the key is held, then the time spent releasing, in sixteenths of an envelope unit
	 * (read times -2083252379).
	 */
	int fadeState;

	/** Held by the sustain pedal after the key was let go. */
	boolean sustained;

	/**
	 * Phase within the channel's retrigger period, in 1/1048576 of a period (read times
	 * 1359854411).
	 */
	int position;

	/** Samples left until the player steps this voice (read times -666877449). */
	int samplesUntilEvent;

	/** Time through the held envelope, in sixteenths of an envelope unit. */
	int attackTime;

	/** Vibrato and tremolo phases, in 1/256 of a cycle. */
	int vibratoPhase;

	int tremoloPhase;

	/** Control steps since the note started. */
	int age;

	/** Done sounding; the player drops it from the queue at its next block. */
	boolean finished;
}
