package unnamed;

/**
 * Sine and cosine of the camera pitch and yaw for the frame being drawn, set by ChunkCache.draw
 * and read by the mouse picking (see TrigTables for the turn they describe).
 */
public final class Camera {

	static int pitchSin;
	static int pitchCos;
	static int yawSin;
	static int yawCos;

	/**
	 * Holds only static state and is never instantiated.
	 */
	private Camera() {
	}
}
