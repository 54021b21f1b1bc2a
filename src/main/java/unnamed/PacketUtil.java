package unnamed;

/**
 * Puts players into the scene for the frame being drawn.
 */
public class PacketUtil {

	/**
	 * Adds the player at its position on the current plane, as an entity of player type tagged with
	 * its index so the mouse can pick it. A player without an appearance, or outside the 104 by 104
	 * tile scene, is left out. fromList is true for players added by the main player loop and false
	 * for the ones added on their own (the local player and the selected player); both are added the
	 * same way.
	 */
	static void addPlayerToScene(PlayerEntry player, boolean fromList, int guard) {
		if (player == null || player.appearance == null) {
			return;
		}
		int x = player.x * -1573449469;
		int y = player.y * 676600595;
		// Positions are in 128ths of a tile: x 6528 gives tile 51. A negative x shifts to a
		// negative tile and is left out.
		int tileX = x >> 7;
		int tileY = y >> 7;
		if (tileX < 0 || tileX >= 104 || tileY < 0 || tileY >= 104) {
			return;
		}
		int plane = MixerTask.plane * -631434243;
		int height = SceneHelper.interpolateHeight(x, y, plane, 2135834375);
		long tag = GameCaches.packKey(tileX, tileY, 0, false, player.index * 1486240677, 0);
		// The player counts as moving while its path still holds steps.
		boolean moving = player.pathLength * -2033082375 > 0;
		// The orientation is masked into 0 to 2047.
		MovementHandler.cache.addEntity(plane, x, y, height, 60, player, player.orientation * 1439711403 & 2047, tag, moving);
	}
}
