package unnamed;

/**
 * Size of the client's drawing canvas, in stored form: read canvasWidth x1784515731 and
 * canvasHeight x-842662451. It starts at the fixed 765 by 503 frame.
 */
public class Viewport {

	static int canvasWidth = -1512801233;
	static int canvasHeight = 1630345939;
}
