/*
 * Fills a thick line segment on screen as two triangles through TriangleRasterizer, holds ten
 * shared Brush constants, and resets World.readIndex before polling a buffer from CacheStore.
 * drawQuad works in 16.16 fixed point, relative to the ViewOffset origin. Each method rethrows any
 * RuntimeException wrapped by ExceptionWrapper with a short tag.
 */
package unnamed;

public class Brush {

	public static final Brush BRUSH_0 = new Brush(7);
	public static final Brush BRUSH_15 = new Brush(15);
	public static final Brush BRUSH_2 = new Brush(14);
	public static final Brush BRUSH_3 = new Brush(6);
	public static final Brush BRUSH_4 = new Brush(4);
	public static final Brush BRUSH_5 = new Brush(5);
	public static final Brush BRUSH_6 = new Brush(2);
	public static final Brush BRUSH_7 = new Brush(3);
	public static final Brush BRUSH_8 = new Brush(5);
	public static final Brush BRUSH_9 = new Brush(4);

	static final int GRID_SIZE = 104;
	static int[][] grid;

	public static final int SPAN = 30;

	// fills a quad of the given width along the segment as two triangles
	static final void drawQuad(int x0, int y0, int x1, int y1, int colour, int size, byte flag) {
		try {
			int dx = x1 - x0;
			int dy = y1 - y0;
			int absX = dx >= 0 ? dx : -dx;
			int absY;
			if (dy >= 0) {
				if (flag != 0)
					throw new IllegalStateException();
				absY = dy;
			} else {
				absY = -dy;
			}
			int absYCopy = absY;
			// steps is the longer axis, so one of stepX and stepY below has magnitude 65536, which
			// is 1.0 in 16.16.
			int steps = absX;
			if (steps < absYCopy) {
				if (flag != 0)
					throw new IllegalStateException();
				steps = absYCopy;
			}
			// A zero-length segment has no direction and draws nothing.
			if (steps == 0) {
				if (flag != 0)
					return;
				return;
			} else {
				int stepX = (dx << 16) / steps;
				int stepY = (dy << 16) / steps;
				// After one sign flip, the pair (stepY, stepX) used below is perpendicular to the
				// segment.
				if (stepY <= stepX) {
					if (flag != 0)
						throw new IllegalStateException();
					stepX = -stepX;
				} else {
					stepY = -stepY;
				}
				// Shifting by 17 drops the 16 fraction bits and halves the result, so each side
				// gets half of size. For example, (0,0) to (10,0) with size 4 gives stepX -65536
				// and offY1 = offY2 = -2, so the corners sit at cy-2 and cy+2.
				int offX1 = stepY * size >> 17;
				int offX2 = stepY * size + 1 >> 17;
				int offY1 = size * stepX >> 17;
				int offY2 = size * stepX + 1 >> 17;
				int cx = x0 - ViewOffset.offsetX;
				int cy = y0 - ViewOffset.offsetY;
				int p1x = offX1 + cx;
				int p2x = cx - offX2;
				int p3x = dx + cx - offX2;
				int p4x = offX1 + (dx + cx);
				int p1y = cy + offY1;
				int p2y = cy - offY2;
				int p3y = cy + dy - offY2;
				int p4y = offY1 + (cy + dy);
				// The corners run p1, p2, p3, p4 around the quad, and the two fills share the
				// diagonal p1-p3. prepareClip is given each triangle's x values before it is
				// filled.
				TriangleRasterizer.prepareClip(p1x, p2x, p3x);
				TriangleRasterizer.fillTriangle(p1y, p2y, p3y, p1x, p2x, p3x, colour);
				TriangleRasterizer.prepareClip(p1x, p3x, p4x);
				TriangleRasterizer.fillTriangle(p1y, p3y, p4y, p1x, p3x, p4x, colour);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "gf.iv(" + ')');
		}
	}

	/**
	 * Each call builds a new array, so a caller may change it without affecting other callers.
	 */
	public static Brush[] values() {
		return new Brush[] { BRUSH_0, BRUSH_15, BRUSH_2, BRUSH_3, BRUSH_4, BRUSH_5, BRUSH_6, BRUSH_7, BRUSH_8,
				BRUSH_9 };
	}

	/**
	 * The argument is not stored, so the ten constants differ only by identity.
	 */
	Brush(int index) {
	}

	public static Brush[] copyValues() {
		return new Brush[] { BRUSH_0, BRUSH_15, BRUSH_2, BRUSH_3, BRUSH_4, BRUSH_5, BRUSH_6, BRUSH_7, BRUSH_8,
				BRUSH_9 };
	}

	static World createLoader(int index) {
		try {
			// World.readIndex is reset before the buffer is polled.
			World.readIndex = 0;
			return CacheStore.pollBuffer(2041332635);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "gf.g(" + ')');
		}
	}
}
