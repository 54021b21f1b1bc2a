package unnamed;

/**
 * The 2D rasterizer: one shared target pixel array (row-major, rasterWidth pixels per row) with a
 * clip rectangle, and the fill, outline, line and alpha operations that draw into it. Colours are
 * 0xRRGGBB; alpha runs from 0 (invisible) to 256 (opaque) unless a method says otherwise. The clip
 * is half-open: clipLeft and clipTop are the first pixels drawn, clipRight and clipBottom the first
 * ones not drawn. Sprites and fonts extend this class so they can be kept in the node caches.
 */
public class Drawing extends Definition {

	public static int[] rasterPixels;
	public static int rasterWidth;
	public static int rasterHeight;
	public static int clipLeft;
	public static int clipTop;
	public static int clipRight;
	public static int clipBottom;

	protected Drawing() {
	}

	/**
	 * Makes pixels the drawing target and opens the clip to the whole of it.
	 */
	public static void setRasterTarget(int[] pixels, int width, int height) {
		rasterPixels = pixels;
		rasterWidth = width;
		rasterHeight = height;
		// The clip is reset so one left from a larger earlier target cannot reach past the new
		// array.
		setClip(0, 0, width, height);
	}

	/**
	 * Clears the whole target to black.
	 */
	public static void initialize() {
		if (rasterPixels == null) {
			return;
		}
		// Clears width × height pixels, not the array length; a longer array keeps its tail.
		int count = rasterWidth * rasterHeight;
		for (int i = 0; i < count; i++) {
			rasterPixels[i] = 0;
		}
	}

	public static void resetClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = rasterWidth;
		clipBottom = rasterHeight;
	}

	/**
	 * Sets the clip, cut down to the target's bounds.
	 */
	public static void setClip(int left, int top, int right, int bottom) {
		// A left past right gives an empty clip, and the loops then draw nothing.
		clipLeft = left < 0 ? 0 : left;
		clipTop = top < 0 ? 0 : top;
		clipRight = right > rasterWidth ? rasterWidth : right;
		clipBottom = bottom > rasterHeight ? rasterHeight : bottom;
	}

	/**
	 * Narrows the clip to its overlap with the given rectangle; it never grows.
	 */
	public static void intersectClip(int left, int top, int right, int bottom) {
		// No clamp to the target here; only a clip already inside it stays inside it.
		if (clipLeft < left) {
			clipLeft = left;
		}
		if (clipTop < top) {
			clipTop = top;
		}
		if (clipRight > right) {
			clipRight = right;
		}
		if (clipBottom > bottom) {
			clipBottom = bottom;
		}
	}

	/**
	 * Copies left, top, right and bottom into the first four slots of out.
	 */
	public static void getClip(int[] out) {
		out[0] = clipLeft;
		out[1] = clipTop;
		out[2] = clipRight;
		out[3] = clipBottom;
	}

	/**
	 * Restores a clip saved by getClip.
	 */
	public static void setClip(int[] saved) {
		// Copied without clamping, so restore only a clip saved on the same target.
		clipLeft = saved[0];
		clipTop = saved[1];
		clipRight = saved[2];
		clipBottom = saved[3];
	}

	static int blend(int color, int under, int alpha) {
		int inverse = 256 - alpha;
		// Red and blue share one multiply under the mask 0xff00ff, green has its own. 0xff0000
		// over 0x0000ff at alpha 128 gives 0x7f007f; alpha 256 gives color, 0 gives under.
		return ((color & 0xff00ff) * alpha + (under & 0xff00ff) * inverse & 0xff00ff00)
				+ ((color & 0xff00) * alpha + (under & 0xff00) * inverse & 0xff0000) >>> 8;
	}

	public static void fillRect(int x, int y, int width, int height, int color) {
		fillRectAlpha(x, y, width, height, color, 256);
	}

	public static void fillRectAlpha(int x, int y, int width, int height, int color, int alpha) {
		int left = Math.max(x, clipLeft);
		int top = Math.max(y, clipTop);
		int right = Math.min(x + width, clipRight);
		int bottom = Math.min(y + height, clipBottom);
		for (int row = top; row < bottom; row++) {
			int index = row * rasterWidth + left;
			for (int column = left; column < right; column++, index++) {
				rasterPixels[index] = alpha >= 256 ? color : blend(color, rasterPixels[index], alpha);
			}
		}
	}

	/**
	 * Fills the rectangle with colours running from topColor on the first row towards
	 * bottomColor on the last.
	 */
	public static void fillGradient(int x, int y, int width, int height, int topColor, int bottomColor) {
		fillGradientAlpha(x, y, width, height, topColor, bottomColor, 255, 255);
	}

	/**
	 * Like fillGradient, with the opacity running from topAlpha to bottomAlpha (0 to 255, 255
	 * opaque).
	 */
	public static void fillGradientAlpha(int x, int y, int width, int height, int topColor, int bottomColor, int topAlpha, int bottomAlpha) {
		if (height <= 0) {
			return;
		}
		for (int row = 0; row < height; row++) {
			// The weight runs from 0 to just under 256, so bottomColor is approached but never
			// fully reached: height 4 gives 0, 64, 128, 192.
			int color = blend(bottomColor, topColor, row * 256 / height);
			int alpha = topAlpha + (bottomAlpha - topAlpha) * row / height;
			// Only 255 maps to blend's opaque 256; lower values are used as they are.
			drawHorizontalSpan(x, y + row, width, color, alpha >= 255 ? 256 : alpha);
		}
	}

	public static void drawRect(int x, int y, int width, int height, int color) {
		drawRectAlpha(x, y, width, height, color, 256);
	}

	public static void drawRectAlpha(int x, int y, int width, int height, int color, int alpha) {
		if (width <= 0 || height <= 0) {
			return;
		}
		drawHorizontalSpan(x, y, width, color, alpha);
		if (height > 1) {
			drawHorizontalSpan(x, y + height - 1, width, color, alpha);
		}
		// height - 2 is 0 or less for one- and two-row boxes, giving an empty side; the sides skip
		// the corner rows already drawn.
		drawVerticalSpan(x, y + 1, height - 2, color, alpha);
		if (width > 1) {
			drawVerticalSpan(x + width - 1, y + 1, height - 2, color, alpha);
		}
	}

	public static void fillHorizontal(int x, int y, int length, int color) {
		drawHorizontalSpan(x, y, length, color, 256);
	}

	public static void fillVertical(int x, int y, int length, int color) {
		drawVerticalSpan(x, y, length, color, 256);
	}

	static void drawHorizontalSpan(int x, int y, int length, int color, int alpha) {
		// Rows outside the clip return early; a length of 0 or less leaves right at or before left
		// and draws nothing.
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		int left = Math.max(x, clipLeft);
		int right = Math.min(x + length, clipRight);
		int index = y * rasterWidth + left;
		for (int column = left; column < right; column++, index++) {
			rasterPixels[index] = alpha >= 256 ? color : blend(color, rasterPixels[index], alpha);
		}
	}

	static void drawVerticalSpan(int x, int y, int length, int color, int alpha) {
		if (x < clipLeft || x >= clipRight) {
			return;
		}
		int top = Math.max(y, clipTop);
		int bottom = Math.min(y + length, clipBottom);
		for (int row = top; row < bottom; row++) {
			int index = row * rasterWidth + x;
			rasterPixels[index] = alpha >= 256 ? color : blend(color, rasterPixels[index], alpha);
		}
	}

	/**
	 * A one-pixel line from (x1, y1) to (x2, y2), both ends included.
	 */
	public static void drawLine(int x1, int y1, int x2, int y2, int color) {
		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		int stepX = x1 < x2 ? 1 : -1;
		int stepY = y1 < y2 ? 1 : -1;
		// The error term decides each step: x, y or both move, and the loop ends exactly on (x2,
		// y2). Each point is clipped on its own, so the ends may lie off the target.
		int error = dx - dy;
		int x = x1;
		int y = y1;
		while (true) {
			if (x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
				rasterPixels[y * rasterWidth + x] = color;
			}
			if (x == x2 && y == y2) {
				return;
			}
			int twice = error * 2;
			if (twice > -dy) {
				error -= dy;
				x += stepX;
			}
			if (twice < dx) {
				error += dx;
				y += stepY;
			}
		}
	}

	/**
	 * A filled circle of the given radius around (centerX, centerY), blended at alpha.
	 */
	public static void fillCircleAlpha(int centerX, int centerY, int radius, int color, int alpha) {
		for (int dy = -radius; dy <= radius; dy++) {
			// Half width of this row: radius 3 and dy 2 give sqrt(5) = 2, a span of 5 pixels.
			int half = (int) Math.sqrt((double) (radius * radius - dy * dy));
			drawHorizontalSpan(centerX - half, centerY + dy, half * 2 + 1, color, alpha);
		}
	}

	/**
	 * Fills one span per row, starting at row y: row i covers starts[i] to starts[i] + lengths[i]
	 * (exclusive) from x.
	 */
	public static void fillMask(int x, int y, int color, int[] starts, int[] lengths) {
		// lengths must have at least as many entries as starts.
		for (int row = 0; row < starts.length; row++) {
			drawHorizontalSpan(x + starts[row], y + row, lengths[row], color, 256);
		}
	}

	/**
	 * Fills a width by height tile from a square shape mask of maskSize by maskSize entries,
	 * stretched over the tile: pixels under a non-zero entry take overlayColor, the others
	 * underlayColor. With skipBlack set, a chosen colour of 0 leaves the pixel as it was.
	 */
	public static void fillMasked(int x, int y, int width, int height, int underlayColor, int overlayColor, byte[] mask, int maskSize, boolean skipBlack) {
		if (width <= 0 || height <= 0) {
			return;
		}
		for (int row = 0; row < height; row++) {
			int py = y + row;
			if (py < clipTop || py >= clipBottom) {
				continue;
			}
			// Tile row scaled to a mask row, then to its offset: maskSize 4 and height 8 send tile
			// rows 4 and 5 to mask row 2.
			int maskRow = row * maskSize / height * maskSize;
			for (int column = 0; column < width; column++) {
				int px = x + column;
				if (px < clipLeft || px >= clipRight) {
					continue;
				}
				int color = mask[maskRow + column * maskSize / width] != 0 ? overlayColor : underlayColor;
				if (color != 0 || !skipBlack) {
					rasterPixels[py * rasterWidth + px] = color;
				}
			}
		}
	}
}
