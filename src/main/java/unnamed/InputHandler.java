package unnamed;

/**
 * Puts the NPCs into the scene for the frame being drawn.
 */
public class InputHandler {

	/**
	 * ClipMasks.renderScene calls this with true before the player loop and with false after it.
	 * Every NPC in client.npcIndices goes in on the first call, so NPCs claim their tiles before
	 * players; the second call finds nothing left to add. An NPC without a definition, or outside
	 * the 104 by 104 tile scene, is left out. Each is tagged as an NPC with its slot in client.npcs
	 * so the mouse can pick it, and sized by its tile size.
	 */
	static void addEntitiesToScene(boolean beforePlayers, byte guard) {
		// Every NPC went in on the first call; adding them again would put each one in twice.
		if (!beforePlayers) {
			return;
		}
		int plane = MixerTask.plane * -631434243;
		for (int i = 0; i < client.npcCount * -1569269731; ++i) {
			int slot = client.npcIndices[i];
			PlayerActor npc = client.npcs[slot];
			if (npc == null || npc.definition == null) {
				continue;
			}
			int x = npc.x * -1573449469;
			int y = npc.y * 676600595;
			int tileX = x >> 7;
			int tileY = y >> 7;
			// The scene is 104 tiles each way. Fine x 13312 is tile 104, so that NPC is skipped.
			if (tileX < 0 || tileX >= 104 || tileY < 0 || tileY >= 104) {
				continue;
			}
			int size = npc.size * -1357622739;
			// Example: size 1 gives 60; size 3 gives 2 * 64 + 60 = 188.
			int extent = size > 1 ? (size - 1) * 64 + 60 : 60;
			int height = SceneHelper.interpolateHeight(x, y, plane, 2135834375);
			long tag = GameCaches.packKey(tileX, tileY, 1, false, slot, 0);
			boolean moving = npc.pathLength * -2033082375 > 0;
			// & 2047 wraps orientation into one turn of 2048 units, so 2050 becomes 2.
			MovementHandler.cache.addEntity(plane, x, y, height, extent, npc, npc.orientation * 1439711403 & 2047, tag, moving);
		}
	}
}
