/*
 * Draws glyph bitmaps into a raster in two stages: first it clips each glyph rectangle against the
 * shared clip bounds, then it passes the visible part to copyGlyph or copyGlyphAlpha. The raster
 * comes from the fields rasterPixels and rasterWidth, and the clip rectangle from clipTop,
 * clipBottom, clipLeft and clipRight. All seven overrides do the same clipping and differ only in
 * the copy call. The three non-alpha methods call copyGlyph, and the four alpha methods also pass
 * their stride argument unchanged to copyGlyphAlpha. Nothing is drawn when clipping leaves no
 * width or height.
 */
package unnamed;

import net.runelite.rs.api.RSFont;

public final class FontRenderer extends FontMetrics implements RSFont {

	public FontRenderer(byte[] data) {
		super(data);
	}

	public FontRenderer(byte[] data, int[] xs, int[] ys, int[] ws, int[] hs, int[] ps, byte[][] rows) {
		super(data, xs, ys, ws, hs, ps, rows);
	}

	/**
	 * Clips the pixWide by pixHigh glyph against the top, then the bottom, then the left, then the
	 * right bound, and copies what remains with copyGlyph in colour rgb.
	 */
	@Override
	final void drawGlyph(byte[] pixels, int x, int y, int pixWide, int pixHigh, int rgb) {
		// Row-major offset of the glyph's top-left pixel; for rasterWidth 100, x 5 and y 2 it is
		// 205.
		int pixelIndex = y * rasterWidth + x; // index into the destination pixel array
		// Pixels skipped in the destination after each copied row; pixWide plus destStride stays
		// equal to rasterWidth through every clip step below.
		int destStride = rasterWidth - pixWide;
		// Source rows are packed at the glyph's original width, so pixWide plus srcStride stays
		// equal to that width as the clips change pixWide.
		int srcStride = 0;
		int srcIndex = 0;
		// The top clip runs before the side clips because it skips dy whole source rows using
		// pixWide while it still holds the full row length.
		if (y < clipTop) {
			int dy = clipTop - y;
			pixHigh -= dy;
			y = clipTop;
			srcIndex += dy * pixWide;
			pixelIndex += dy * rasterWidth;
		}
		// The bottom bound is exclusive: afterwards y plus pixHigh is at most clipBottom.
		if (y + pixHigh > clipBottom) {
			pixHigh -= y + pixHigh - clipBottom;
		}
		// The left clip moves both start indices right by dx and adds dx to both skips, so every
		// row starts at the same clipped column.
		if (x < clipLeft) {
			int dx = clipLeft - x;
			pixWide -= dx;
			x = clipLeft;
			srcIndex += dx;
			pixelIndex += dx;
			srcStride += dx;
			destStride += dx;
		}
		// The right clip only narrows the row and widens both skips, leaving the start indices
		// alone; clipRight is exclusive like clipBottom.
		if (x + pixWide > clipRight) {
			int dx = x + pixWide - clipRight;
			pixWide -= dx;
			srcStride += dx;
			destStride += dx;
		}
		// A glyph lying wholly outside the clip ends with zero or negative size here, and nothing
		// is copied.
		if (pixWide <= 0 || pixHigh <= 0) {
			return;
		}
		// Example: rasterWidth 100, a 10 by 8 glyph at (5, 2), clip left 7, top 4, right 12,
		// bottom 100. The top clip gives pixHigh 6, srcIndex 20 and pixelIndex 405. The left clip
		// gives pixWide 8, srcIndex 22, pixelIndex 407 and skips 2 and 92. The right clip gives
		// pixWide 5 and skips 5 and 95.
		copyGlyph(rasterPixels, pixels, rgb, srcIndex, pixelIndex, pixWide, pixHigh, destStride, srcStride);
	}

	/**
	 * Same clipping as drawGlyph, but copies with copyGlyphAlpha and passes stride through
	 * unchanged as its last argument.
	 */
	@Override
	final void renderGlyphAlpha(byte[] pixels, int x, int y, int pixWide, int pixHigh, int rgb, int stride) {
		int pixelIndex = y * rasterWidth + x; // index into the destination pixel array
		int destStride = rasterWidth - pixWide;
		int srcStride = 0;
		int srcIndex = 0;
		if (y < clipTop) {
			int dy = clipTop - y;
			pixHigh -= dy;
			y = clipTop;
			srcIndex += dy * pixWide;
			pixelIndex += dy * rasterWidth;
		}
		if (y + pixHigh > clipBottom) {
			pixHigh -= y + pixHigh - clipBottom;
		}
		if (x < clipLeft) {
			int dx = clipLeft - x;
			pixWide -= dx;
			x = clipLeft;
			srcIndex += dx;
			pixelIndex += dx;
			srcStride += dx;
			destStride += dx;
		}
		if (x + pixWide > clipRight) {
			int dx = x + pixWide - clipRight;
			pixWide -= dx;
			srcStride += dx;
			destStride += dx;
		}
		if (pixWide <= 0 || pixHigh <= 0) {
			return;
		}
		copyGlyphAlpha(rasterPixels, pixels, rgb, srcIndex, pixelIndex, pixWide, pixHigh, destStride, srcStride, stride);
	}

	/**
	 * Identical in every step to drawGlyph, copyGlyph call included, so a change to the clipping
	 * has to be repeated in all seven methods.
	 */
	@Override
	final void renderGlyph(byte[] pixels, int x, int y, int pixWide, int pixHigh, int rgb) {
		int pixelIndex = y * rasterWidth + x; // index into the destination pixel array
		int destStride = rasterWidth - pixWide;
		int srcStride = 0;
		int srcIndex = 0;
		if (y < clipTop) {
			int dy = clipTop - y;
			pixHigh -= dy;
			y = clipTop;
			srcIndex += dy * pixWide;
			pixelIndex += dy * rasterWidth;
		}
		if (y + pixHigh > clipBottom) {
			pixHigh -= y + pixHigh - clipBottom;
		}
		if (x < clipLeft) {
			int dx = clipLeft - x;
			pixWide -= dx;
			x = clipLeft;
			srcIndex += dx;
			pixelIndex += dx;
			srcStride += dx;
			destStride += dx;
		}
		if (x + pixWide > clipRight) {
			int dx = x + pixWide - clipRight;
			pixWide -= dx;
			srcStride += dx;
			destStride += dx;
		}
		if (pixWide <= 0 || pixHigh <= 0) {
			return;
		}
		copyGlyph(rasterPixels, pixels, rgb, srcIndex, pixelIndex, pixWide, pixHigh, destStride, srcStride);
	}

	/**
	 * Same clip-then-copyGlyph steps; y is reassigned so the bottom test sees the clipped top, and
	 * x so the right test sees the clipped left.
	 */
	@Override
	final void paintGlyph(byte[] pixels, int x, int y, int pixWide, int pixHigh, int rgb) {
		int pixelIndex = y * rasterWidth + x; // index into the destination pixel array
		int destStride = rasterWidth - pixWide;
		int srcStride = 0;
		int srcIndex = 0;
		if (y < clipTop) {
			int dy = clipTop - y;
			pixHigh -= dy;
			y = clipTop;
			srcIndex += dy * pixWide;
			pixelIndex += dy * rasterWidth;
		}
		if (y + pixHigh > clipBottom) {
			pixHigh -= y + pixHigh - clipBottom;
		}
		if (x < clipLeft) {
			int dx = clipLeft - x;
			pixWide -= dx;
			x = clipLeft;
			srcIndex += dx;
			pixelIndex += dx;
			srcStride += dx;
			destStride += dx;
		}
		if (x + pixWide > clipRight) {
			int dx = x + pixWide - clipRight;
			pixWide -= dx;
			srcStride += dx;
			destStride += dx;
		}
		if (pixWide <= 0 || pixHigh <= 0) {
			return;
		}
		copyGlyph(rasterPixels, pixels, rgb, srcIndex, pixelIndex, pixWide, pixHigh, destStride, srcStride);
	}

	/**
	 * Alpha counterpart of drawGlyph with the same clip results, handing stride to copyGlyphAlpha
	 * after the two skip counts.
	 */
	@Override
	final void drawGlyphAlpha(byte[] pixels, int x, int y, int pixWide, int pixHigh, int rgb, int stride) {
		int pixelIndex = y * rasterWidth + x; // index into the destination pixel array
		int destStride = rasterWidth - pixWide;
		int srcStride = 0;
		int srcIndex = 0;
		if (y < clipTop) {
			int dy = clipTop - y;
			pixHigh -= dy;
			y = clipTop;
			srcIndex += dy * pixWide;
			pixelIndex += dy * rasterWidth;
		}
		if (y + pixHigh > clipBottom) {
			pixHigh -= y + pixHigh - clipBottom;
		}
		if (x < clipLeft) {
			int dx = clipLeft - x;
			pixWide -= dx;
			x = clipLeft;
			srcIndex += dx;
			pixelIndex += dx;
			srcStride += dx;
			destStride += dx;
		}
		if (x + pixWide > clipRight) {
			int dx = x + pixWide - clipRight;
			pixWide -= dx;
			srcStride += dx;
			destStride += dx;
		}
		if (pixWide <= 0 || pixHigh <= 0) {
			return;
		}
		copyGlyphAlpha(rasterPixels, pixels, rgb, srcIndex, pixelIndex, pixWide, pixHigh, destStride, srcStride, stride);
	}

	/**
	 * Matches drawGlyphAlpha step for step, including the pass-through of stride.
	 */
	@Override
	final void paintGlyphAlpha(byte[] pixels, int x, int y, int pixWide, int pixHigh, int rgb, int stride) {
		int pixelIndex = y * rasterWidth + x; // index into the destination pixel array
		int destStride = rasterWidth - pixWide;
		int srcStride = 0;
		int srcIndex = 0;
		if (y < clipTop) {
			int dy = clipTop - y;
			pixHigh -= dy;
			y = clipTop;
			srcIndex += dy * pixWide;
			pixelIndex += dy * rasterWidth;
		}
		if (y + pixHigh > clipBottom) {
			pixHigh -= y + pixHigh - clipBottom;
		}
		if (x < clipLeft) {
			int dx = clipLeft - x;
			pixWide -= dx;
			x = clipLeft;
			srcIndex += dx;
			pixelIndex += dx;
			srcStride += dx;
			destStride += dx;
		}
		if (x + pixWide > clipRight) {
			int dx = x + pixWide - clipRight;
			pixWide -= dx;
			srcStride += dx;
			destStride += dx;
		}
		if (pixWide <= 0 || pixHigh <= 0) {
			return;
		}
		copyGlyphAlpha(rasterPixels, pixels, rgb, srcIndex, pixelIndex, pixWide, pixHigh, destStride, srcStride, stride);
	}

	/**
	 * The last of the four alpha variants; its body matches renderGlyphAlpha step for step.
	 */
	@Override
	final void blitGlyphAlpha(byte[] pixels, int x, int y, int pixWide, int pixHigh, int rgb, int stride) {
		int pixelIndex = y * rasterWidth + x; // index into the destination pixel array
		int destStride = rasterWidth - pixWide;
		int srcStride = 0;
		int srcIndex = 0;
		if (y < clipTop) {
			int dy = clipTop - y;
			pixHigh -= dy;
			y = clipTop;
			srcIndex += dy * pixWide;
			pixelIndex += dy * rasterWidth;
		}
		if (y + pixHigh > clipBottom) {
			pixHigh -= y + pixHigh - clipBottom;
		}
		if (x < clipLeft) {
			int dx = clipLeft - x;
			pixWide -= dx;
			x = clipLeft;
			srcIndex += dx;
			pixelIndex += dx;
			srcStride += dx;
			destStride += dx;
		}
		if (x + pixWide > clipRight) {
			int dx = x + pixWide - clipRight;
			pixWide -= dx;
			srcStride += dx;
			destStride += dx;
		}
		// For example, a glyph whose x plus pixWide equals clipLeft gets dx equal to pixWide in
		// the left clip, leaves width 0 and returns here.
		if (pixWide <= 0 || pixHigh <= 0) {
			return;
		}
		copyGlyphAlpha(rasterPixels, pixels, rgb, srcIndex, pixelIndex, pixWide, pixHigh, destStride, srcStride, stride);
	}

}
