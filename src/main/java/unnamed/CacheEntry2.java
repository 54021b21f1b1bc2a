package unnamed;

/**
 * A palette sprite. width and height are the full frame; the subWidth by subHeight block of
 * palette indices (row by row) sits offsetX, offsetY into it. Index 0 is transparent. Draws go to
 * the Drawing target and honour its clip.
 */
public class CacheEntry2 extends Drawing {

	public byte[] pixels;
	public int[] palette;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int subWidth;
	public int subHeight;

	/**
	 * Draws the frame with its top-left corner at x, y.
	 */
	void draw(int x, int y) {
		x += offsetX;
		y += offsetY;
		// The frame is cut to the clip; when left >= right or top >= bottom the loops draw
		// nothing.
		int left = Math.max(x, Drawing.clipLeft);
		int top = Math.max(y, Drawing.clipTop);
		int right = Math.min(x + subWidth, Drawing.clipRight);
		int bottom = Math.min(y + subHeight, Drawing.clipBottom);
		for (int row = top; row < bottom; row++) {
			// Starting at left - x skips the source pixels cut off by the left clip edge.
			int source = (row - y) * subWidth + (left - x);
			int target = row * Drawing.rasterWidth + left;
			for (int column = left; column < right; column++, source++, target++) {
				int index = pixels[source] & 0xff;
				if (index != 0) {
					Drawing.rasterPixels[target] = palette[index];
				}
			}
		}
	}

	/**
	 * Draws the whole frame stretched to drawWidth by drawHeight at x, y.
	 */
	void drawScaled(int x, int y, int drawWidth, int drawHeight) {
		// Returning early also keeps the divisions below from dividing by zero.
		if (drawWidth <= 0 || drawHeight <= 0 || width <= 0 || height <= 0) {
			return;
		}
		int top = Math.max(y, Drawing.clipTop);
		int bottom = Math.min(y + drawHeight, Drawing.clipBottom);
		int left = Math.max(x, Drawing.clipLeft);
		int right = Math.min(x + drawWidth, Drawing.clipRight);
		for (int row = top; row < bottom; row++) {
			// Maps the drawn row to a row of the full frame, then into the stored block. Example:
			// height 32 drawn at 64 puts drawn row 10 on frame row 5.
			int sourceY = (row - y) * height / drawHeight - offsetY;
			if (sourceY < 0 || sourceY >= subHeight) {
				continue;
			}
			for (int column = left; column < right; column++) {
				int sourceX = (column - x) * width / drawWidth - offsetX;
				if (sourceX < 0 || sourceX >= subWidth) {
					continue;
				}
				int index = pixels[sourceY * subWidth + sourceX] & 0xff;
				if (index != 0) {
					Drawing.rasterPixels[row * Drawing.rasterWidth + column] = palette[index];
				}
			}
		}
	}
}
