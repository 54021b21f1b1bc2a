// Stand-in for the triangle rasterizer of the 3D renderer, which is not rebuilt: it keeps the calls and fills nothing.
package unnamed;

final class TriangleRasterizer {

	private TriangleRasterizer() {
	}

	/** Would decide whether the next triangle, with these x corners, needs clipping. */
	static void prepareClip(int x1, int x2, int x3) {
	}

	/** Would fill the triangle with corners (x1, y1), (x2, y2), (x3, y3) in one colour. */
	static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int color) {
	}
}
