package unnamed;

/**
 * Sound effects started by scripts.
 */
public class ScriptCommandHandler {
	/**
	 * Queues sound effect id with the given loop count and delay, as script opcode 3200 asks. Nothing
	 * is queued while sound effects are muted, for id -1, or when 50 effects are already waiting.
	 */
	static void runThreeArgOp(int id, int loops, int delay, byte guard) {
		if (client.soundEffectVolume * -1352723865 == 0 || id == -1) {
			return;
		}
		// The count is stored encoded. At most 50 effects are queued at once.
		int count = client.soundEffectCount * -1481002083;
		if (count >= 50) {
			return;
		}
		client.soundEffectIds[count] = id;
		client.soundEffectLoops[count] = loops;
		client.soundEffectDelays[count] = delay;
		client.soundEffects[count] = null;
		client.soundEffectLocations[count] = 0;
		// Adding this constant adds 1 to the encoded count.
		client.soundEffectCount += 1998154421;
		client.queuedSoundEffectCountChanged(-1);
	}
}
