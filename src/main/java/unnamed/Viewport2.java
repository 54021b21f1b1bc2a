package unnamed;

/**
 * Camera height in scene units, in stored form (read x-1945589829).
 */
public class Viewport2 {

	static int cameraZ;
}
