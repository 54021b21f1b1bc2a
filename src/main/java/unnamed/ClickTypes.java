package unnamed;

/** A few statics of the sound and scene code. */
public class ClickTypes {

	/**
	 * The audio setting given with the sample rate (read as count * -184301597); above 0 the
	 * sound channels are filled by a thread of their own.
	 */
	static int count;

	/** The archive music tracks are played from. */
	static Archive archive;

	/** The value script opcode 3153 pushes, read as currentType * -504870061. */
	static int currentType;

	/**
	 * The highest plane drawn while the camera is placed by scripts: the camera's own plane when
	 * roofs are always hidden or when the camera is under a roof less than 800 units above the
	 * ground, otherwise all planes (3).
	 */
	static int cameraPlane(byte guard) {
		int plane = MixerTask.plane * -631434243;
		if (MemberLookup.current.flagOne) {
			return plane;
		}
		int cameraX = WorldMapIcon.pendingCount * 1052834531;
		int cameraZ = Viewport2.cameraZ * -1945589829;
		// There are 128 units to a tile, so a camera x of 6400 is on tile 50.
		int tileX = cameraX >> 7;
		int tileY = cameraZ >> 7;
		// A camera outside the 104 by 104 tile scene draws every plane.
		if (tileX < 0 || tileY < 0 || tileX >= 104 || tileY >= 104) {
			return 3;
		}
		int ground = SceneHelper.interpolateHeight(cameraX, cameraZ, plane, 2000000000);
		// Both conditions must hold: the camera is less than 800 units above the ground, and the
		// tile has flag 4 on the camera's plane.
		if (ground - MenuHelper.cameraY * 1326137897 < 800 && (LandscapeLoader.tileFlags[plane][tileX][tileY] & 4) != 0) {
			return plane;
		}
		return 3;
	}
}
