package unnamed;

/**
 * The squares of a world map view: the first column and row (startX x1588021801, startY
 * x2138505015) and how many columns and rows (width x1976624405, height x-698663527).
 */
final class TileBounds {

	final WorldMapController map;
	int startX;
	int startY;
	int width;
	int height;

	TileBounds(WorldMapController map) {
		this.map = map;
	}
}
