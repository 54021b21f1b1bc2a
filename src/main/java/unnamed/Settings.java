package unnamed;

import java.util.ArrayList;

/**
 * The world map: its areas, and the route it shows from an origin to a destination within one
 * area.
 */
public class Settings {

	final ArrayList<WorldMapArea> areas = new ArrayList<WorldMapArea>();
	WorldMapArea routeArea;
	AreaInfo routeOrigin;
	AreaInfo routeDestination;
	/** True when the route is added after the one shown instead of replacing it. */
	boolean routeQueued;

	/**
	 * The first area that holds the position packed in position (plane in bits 28-29, x in bits
	 * 14-27, y in bits 0-13), or null.
	 */
	WorldMapArea containsTileAt(int position, int guard) {
		AreaInfo tile = new AreaInfo(position);
		int x = tile.localX * 1225620013;
		int y = tile.localY * 154740833;
		for (WorldMapArea area : this.areas) {
			if (area.containsTileAt(x, y)) {
				return area;
			}
		}
		return null;
	}

	void route(WorldMapArea area, AreaInfo origin, AreaInfo destination, boolean queue, int guard) {
		this.routeArea = area;
		this.routeOrigin = origin;
		this.routeDestination = destination;
		this.routeQueued = queue;
	}
}
