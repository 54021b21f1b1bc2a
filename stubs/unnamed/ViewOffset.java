// Stand-in for the triangle rasterizer's view origin, part of the 3D renderer that is not rebuilt:
// the stand-in rasterizer draws from the top left corner, so the origin stays 0, 0.
package unnamed;

final class ViewOffset {
	static int offsetX;
	static int offsetY;
}
