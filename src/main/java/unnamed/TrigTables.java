package unnamed;

/**
 * Shared state of the 3D projection: the sine and cosine tables (2048 steps per turn, 16.16
 * fixed point), the palette that turns a 16-bit HSL colour into RGB, the texture provider, the
 * projection centre and zoom, and the 3D viewport taken from the 2D clip of Drawing.
 *
 * HSL colours pack hue in bits 10-15, saturation in bits 7-9 and lightness in bits 0-6.
 */
public final class TrigTables {

	/** sine[a] = 65536 * sin(a * 2 pi / 2048). */
	public static final int[] sine = new int[2048];
	/** cosine[a] = 65536 * cos(a * 2 pi / 2048). */
	public static final int[] cosine = new int[2048];
	/** RGB for every 16-bit HSL colour; never 0, so 0 can mean "nothing drawn". */
	public static final int[] colorTable = new int[65536];

	/** Supplies texture pixels and average colours; set when the texture archive is ready. */
	static TextureLoader textureProvider;

	/** Distance of the projection plane: screen = centre + world * renderScale / depth. */
	static int renderScale = 512;
	/** Projection centre, relative to the left and top of the 3D viewport. */
	static int centerX;
	static int centerY;
	/** The 3D viewport, in raster pixels; its size follows the 2D clip. */
	static int viewportLeft;
	static int viewportTop;
	static int viewportWidth;
	static int viewportHeight;

	static {
		for (int angle = 0; angle < 2048; ++angle) {
			// 0.0030679615 is 2 pi / 2048, so sine[512] = 65536 (a quarter turn) and both tables
			// hold values from -65536 to 65536.
			sine[angle] = (int) (65536.0D * Math.sin(angle * 0.0030679615D));
			cosine[angle] = (int) (65536.0D * Math.cos(angle * 0.0030679615D));
		}
		// Built once when the class loads, with the default brightness; buildPalette rebuilds
		// colorTable in place.
		buildPalette(0.8D);
	}

	private TrigTables() {
	}

	/**
	 * Takes the current 2D clip of Drawing as the 3D viewport and puts the projection centre in
	 * its middle.
	 */
	static void resetViewport() {
		viewportLeft = Drawing.clipLeft;
		viewportTop = Drawing.clipTop;
		viewportWidth = Drawing.clipRight - Drawing.clipLeft;
		viewportHeight = Drawing.clipBottom - Drawing.clipTop;
		// Taking a new viewport always moves the centre back to its middle, so a centre set
		// earlier with setCenter is lost.
		restoreCenter();
	}

	/** Moves the projection centre to the raster point (x, y). */
	static void setCenter(int x, int y) {
		// The centre is kept relative to the viewport, so callers pass raster coordinates and this
		// subtracts the viewport's corner.
		centerX = x - viewportLeft;
		centerY = y - viewportTop;
	}

	/** Puts the projection centre back in the middle of the viewport. */
	static void restoreCenter() {
		centerX = viewportWidth / 2;
		centerY = viewportHeight / 2;
	}

	/*
	 * The camera turns a world offset (x, y, z) first by yaw around y, then by pitch around x:
	 *   x1 = x cos(yaw) + z sin(yaw),  z1 = z cos(yaw) - x sin(yaw)
	 *   y2 = y cos(pitch) - z1 sin(pitch),  z2 = y sin(pitch) + z1 cos(pitch)
	 * The four methods below undo those two steps, as the mouse picking needs to carry a screen
	 * ray back into the world.
	 */

	/** The y offset before the pitch turn, from the camera-space y and depth. */
	static int pitchRotateY(int y, int z, int sin, int cos) {
		// The shift applies to the whole sum, because + binds tighter than >>. Each product is at
		// most |v| * 65536, so the sum fits an int only while |y| and |z| stay below 16384.
		return y * cos + z * sin >> 16;
	}

	/** The depth before the pitch turn, from the camera-space y and depth. */
	static int pitchRotateZ(int y, int z, int sin, int cos) {
		// Same precision and range limits as pitchRotateY.
		return z * cos - y * sin >> 16;
	}

	/** The world x, from the x and depth before the yaw turn is undone. */
	static int yawRotateX(int x, int z, int sin, int cos) {
		return x * cos - z * sin >> 16;
	}

	/** The world z, from the x and depth before the yaw turn is undone. */
	static int yawRotateZ(int x, int z, int sin, int cos) {
		return x * sin + z * cos >> 16;
	}

	/**
	 * Fills colorTable for the given brightness, the exponent applied to every channel: 0.8 is
	 * the default and lower values are brighter.
	 */
	static void buildPalette(double brightness) {
		// The index runs hueStep * 128 + lightStep, which equals the packed HSL value: hueStep >>
		// 3 is the hue bits, hueStep & 7 the saturation bits, lightStep the lightness bits.
		int index = 0;
		for (int hueStep = 0; hueStep < 512; ++hueStep) {
			// 64 hues by 8 saturations; each pair takes the middle of its step.
			double hue = (hueStep >> 3) / 64.0D + 0.0078125D;
			double saturation = (hueStep & 7) / 8.0D + 0.0625D;
			for (int lightStep = 0; lightStep < 128; ++lightStep) {
				double lightness = lightStep / 128.0D;
				double red = lightness;
				double green = lightness;
				double blue = lightness;
				if (saturation != 0.0D) {
					double high = lightness < 0.5D ? lightness * (1.0D + saturation) : lightness + saturation - lightness * saturation;
					double low = 2.0D * lightness - high;
					red = hueToChannel(low, high, hue + 1.0D / 3.0D);
					green = hueToChannel(low, high, hue);
					blue = hueToChannel(low, high, hue - 1.0D / 3.0D);
				}
				// An exponent below 1 lifts every channel. A channel of 1.0 gives 256, which is
				// why each one is capped at 255 below.
				int r = (int) (Math.pow(red, brightness) * 256.0D);
				int g = (int) (Math.pow(green, brightness) * 256.0D);
				int b = (int) (Math.pow(blue, brightness) * 256.0D);
				int rgb = (Math.min(r, 255) << 16) + (Math.min(g, 255) << 8) + Math.min(b, 255);
				// Pure black is stored as 1, so a 0 in colorTable never means a real colour.
				colorTable[index++] = rgb == 0 ? 1 : rgb;
			}
		}
	}

	/**
	 * Hue arrives between about -0.33 and 1.33, so a single wrap each way brings it into 0 to 1.
	 */
	private static double hueToChannel(double low, double high, double hue) {
		if (hue < 0.0D) {
			hue += 1.0D;
		}
		if (hue > 1.0D) {
			hue -= 1.0D;
		}
		if (6.0D * hue < 1.0D) {
			return low + (high - low) * 6.0D * hue;
		}
		if (2.0D * hue < 1.0D) {
			return high;
		}
		if (3.0D * hue < 2.0D) {
			return low + (high - low) * (2.0D / 3.0D - hue) * 6.0D;
		}
		return low;
	}
}
