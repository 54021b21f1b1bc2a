package unnamed;

import net.runelite.rs.api.RSSprite;

/**
 * A true-colour sprite. width and height are the full frame; the subWidth by subHeight block of
 * pixels (0xRRGGBB, row by row) sits offsetX, offsetY into it. A pixel of 0 is transparent in every
 * draw but drawOpaque. Draws go to the Drawing target and honour its clip.
 */
public class ChunkCache2 extends Drawing implements RSSprite {

	/**
	 * Holds subWidth * subHeight pixels, row by row; every draw indexes it as row * subWidth +
	 * column.
	 */
	public int[] pixels;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int subWidth;
	public int subHeight;

	ChunkCache2() {
	}

	/**
	 * Frame and pixel block are the same size here, and both offsets stay 0.
	 */
	ChunkCache2(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = this.subWidth = width;
		this.height = this.subHeight = height;
	}

	/**
	 * A blank (all transparent) width by height sprite.
	 */
	ChunkCache2(int width, int height) {
		this(new int[width * height], width, height);
	}

	/**
	 * Makes this sprite's pixels the Drawing target, so later draws paint into it.
	 */
	void prepare() {
		// Only the pixel block becomes the target, so the offsets play no part while drawing into
		// this sprite.
		Drawing.setRasterTarget(pixels, subWidth, subHeight);
	}

	/**
	 * A new sprite with the same frame and its own copy of the pixels.
	 */
	ChunkCache2 copyPixels() {
		// The clone means draws into the copy after prepare leave this sprite's pixels as they
		// are.
		ChunkCache2 copy = new ChunkCache2(pixels.clone(), subWidth, subHeight);
		copy.width = width;
		copy.height = height;
		copy.offsetX = offsetX;
		copy.offsetY = offsetY;
		return copy;
	}

	/**
	 * Draws the frame with its top-left corner at x, y, skipping transparent pixels.
	 */
	void draw(int x, int y) {
		drawPixels(x, y, 256, -1, true);
	}

	/**
	 * Like draw, but every pixel is copied, transparent ones included.
	 */
	void drawOpaque(int x, int y) {
		drawPixels(x, y, 256, -1, false);
	}

	/**
	 * Like draw, blended over what is there at alpha (0 to 256).
	 */
	void drawTransparent(int x, int y, int alpha) {
		drawPixels(x, y, alpha, -1, true);
	}

	/**
	 * Draws the visible pixels tinted towards color: alpha 0 keeps the sprite's colours, 256
	 * paints them in color.
	 */
	void drawBlended(int x, int y, int alpha, int color) {
		drawPixels(x, y, alpha, color, true);
	}

	private void drawPixels(int x, int y, int alpha, int tint, boolean skipTransparent) {
		// The block sits inside the frame, so drawing with offsetX 3 at x 10 starts on screen
		// column 13.
		x += offsetX;
		y += offsetY;
		int left = Math.max(x, Drawing.clipLeft);
		int top = Math.max(y, Drawing.clipTop);
		// When the sprite lies wholly outside the clip, right <= left or bottom <= top and nothing
		// is drawn.
		int right = Math.min(x + subWidth, Drawing.clipRight);
		int bottom = Math.min(y + subHeight, Drawing.clipBottom);
		for (int row = top; row < bottom; row++) {
			// Skips the rows and columns cut off by the clip. With subWidth 20, row - y 2 and left
			// - x 5, reading starts at index 45.
			int source = (row - y) * subWidth + (left - x);
			int target = row * Drawing.rasterWidth + left;
			for (int column = left; column < right; column++, source++, target++) {
				int pixel = pixels[source];
				if (pixel == 0 && skipTransparent) {
					continue;
				}
				// A tint replaces the target pixel without reading it, so what was there never
				// shows through.
				if (tint >= 0) {
					Drawing.rasterPixels[target] = Drawing.blend(tint, pixel, alpha);
				} else if (alpha >= 256) {
					Drawing.rasterPixels[target] = pixel;
				} else {
					Drawing.rasterPixels[target] = Drawing.blend(pixel, Drawing.rasterPixels[target], alpha);
				}
			}
		}
	}

	/**
	 * Draws the whole frame stretched to drawWidth by drawHeight at x, y, skipping transparent
	 * pixels.
	 */
	void drawScaled(int x, int y, int drawWidth, int drawHeight) {
		drawScaledTransparent(x, y, drawWidth, drawHeight, 256);
	}

	/**
	 * drawScaled blended over what is there at alpha (0 to 256).
	 */
	void drawScaledTransparent(int x, int y, int drawWidth, int drawHeight, int alpha) {
		// Guards the divisions by drawWidth and drawHeight below; an empty frame draws nothing.
		if (drawWidth <= 0 || drawHeight <= 0 || width <= 0 || height <= 0) {
			return;
		}
		int top = Math.max(y, Drawing.clipTop);
		int bottom = Math.min(y + drawHeight, Drawing.clipBottom);
		int left = Math.max(x, Drawing.clipLeft);
		int right = Math.min(x + drawWidth, Drawing.clipRight);
		for (int row = top; row < bottom; row++) {
			// Maps the screen row onto the frame, then into the block. With height 32 and
			// drawHeight 64, row - y 10 gives frame row 5, and offsetY 2 gives block row 3.
			int sourceY = (row - y) * height / drawHeight - offsetY;
			if (sourceY < 0 || sourceY >= subHeight) {
				continue;
			}
			for (int column = left; column < right; column++) {
				int sourceX = (column - x) * width / drawWidth - offsetX;
				if (sourceX < 0 || sourceX >= subWidth) {
					continue;
				}
				int pixel = pixels[sourceY * subWidth + sourceX];
				if (pixel != 0) {
					int target = row * Drawing.rasterWidth + column;
					Drawing.rasterPixels[target] = alpha >= 256 ? pixel : Drawing.blend(pixel, Drawing.rasterPixels[target], alpha);
				}
			}
		}
	}

	/**
	 * Draws the frame turned by angle (0 to 2047 for a full turn, clockwise) and scaled by zoom
	 * (4096 for the natural size) about its middle, which lands on centerX, centerY. Transparent
	 * pixels are skipped.
	 */
	void drawRotated(int centerX, int centerY, int angle, int zoom) {
		if (zoom <= 0) {
			return;
		}
		// Half the frame's diagonal at this zoom, so the square box holds the frame at any angle.
		// A 30 by 40 frame at zoom 4096 gives 25, so the box is 50 by 50.
		int reach = (int) Math.ceil(Math.sqrt((double) width * width + (double) height * height) / 2.0D * zoom / 4096.0D);
		// zoom / 16 turns this method's 4096 scale into the 256 scale used there; 4096 gives 256.
		drawRotatedSprite(centerX - reach, centerY - reach, reach * 2, reach * 2, width / 2, height / 2, (angle & 2047) * Math.PI / 1024.0D, zoom / 16);
	}

	/**
	 * Draws this picture turned and scaled into the drawWidth by drawHeight box at x, y, only on
	 * the rows' spans given by starts and lengths (row i covers starts[i] to starts[i] +
	 * lengths[i]). The picture's point centerX, centerY lands on the middle of the box; angle runs
	 * 0 to 2047 for a full turn and zoom is 256 for one picture pixel per screen pixel. A box
	 * pixel u right and v down of the middle shows the picture pixel (u cos + v sin,
	 * -u sin + v cos) * 256 / zoom away from the centre point; CacheEntry3.drawOnMinimap places
	 * icons with the inverse turn.
	 */
	void drawRotated(int x, int y, int drawWidth, int drawHeight, int centerX, int centerY, int angle, int zoom, int[] starts, int[] lengths) {
		double radians = (angle & 2047) * Math.PI / 1024.0D;
		// One screen pixel steps 256 / zoom picture pixels, so zoom 512 steps half a pixel and
		// shows the picture at double size.
		double cos = Math.cos(radians) * 256.0D / zoom;
		double sin = Math.sin(radians) * 256.0D / zoom;
		// Rows past the end of starts are never drawn, however tall the box is.
		for (int row = 0; row < drawHeight && row < starts.length; row++) {
			int screenY = y + row;
			if (screenY < Drawing.clipTop || screenY >= Drawing.clipBottom) {
				continue;
			}
			// Integer halving, so an odd height puts the middle on the lower of the two centre
			// rows.
			double v = row - drawHeight / 2;
			for (int column = starts[row]; column < starts[row] + lengths[row]; column++) {
				int screenX = x + column;
				if (screenX < Drawing.clipLeft || screenX >= Drawing.clipRight) {
					continue;
				}
				double u = column - drawWidth / 2;
				int sourceX = centerX + (int) Math.floor(u * cos + v * sin);
				int sourceY = centerY + (int) Math.floor(v * cos - u * sin);
				int pixel = 0;
				// These coordinates ignore the offsets. Points outside the block are painted 0,
				// and pixels of 0 are written as well, so every span pixel is overwritten.
				if (sourceX >= 0 && sourceY >= 0 && sourceX < subWidth && sourceY < subHeight) {
					pixel = pixels[sourceY * subWidth + sourceX];
				}
				Drawing.rasterPixels[screenY * Drawing.rasterWidth + screenX] = pixel;
			}
		}
	}

	/**
	 * Draws this picture turned by radians about its point anchorX, anchorY, which lands on the
	 * middle of the drawWidth by drawHeight box at x, y; zoom is 256 for one picture pixel per
	 * screen pixel. An angle of 0 draws the picture upright, larger angles turn it clockwise.
	 * Transparent pixels are skipped.
	 */
	void drawRotatedSprite(int x, int y, int drawWidth, int drawHeight, int anchorX, int anchorY, double radians, int zoom) {
		double cos = Math.cos(radians) * 256.0D / zoom;
		double sin = Math.sin(radians) * 256.0D / zoom;
		for (int row = 0; row < drawHeight; row++) {
			int screenY = y + row;
			if (screenY < Drawing.clipTop || screenY >= Drawing.clipBottom) {
				continue;
			}
			double v = row - drawHeight / 2;
			for (int column = 0; column < drawWidth; column++) {
				int screenX = x + column;
				if (screenX < Drawing.clipLeft || screenX >= Drawing.clipRight) {
					continue;
				}
				double u = column - drawWidth / 2;
				// The anchor is a frame point, and subtracting the offsets turns it into a block
				// index.
				int sourceX = anchorX + (int) Math.floor(u * cos + v * sin) - offsetX;
				int sourceY = anchorY + (int) Math.floor(v * cos - u * sin) - offsetY;
				if (sourceX < 0 || sourceY < 0 || sourceX >= subWidth || sourceY >= subHeight) {
					continue;
				}
				int pixel = pixels[sourceY * subWidth + sourceX];
				if (pixel != 0) {
					Drawing.rasterPixels[screenY * Drawing.rasterWidth + screenX] = pixel;
				}
			}
		}
	}
}
