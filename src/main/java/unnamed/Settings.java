package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The world map: its areas, and the route it shows from an origin to a destination within one
 * area. It draws the map of the shown area (a WorldMapController, null until one is loaded) on
 * the world map widgets, centred on a world tile at a zoom in pixels per tile, and lets the mouse
 * drag the view around.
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
			if (area.isTileInBounds(x, y)) {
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

	/** The map of the shown area, or null while none is loaded. */
	WorldMapController map;
	/** The world tile at the centre of the view, and the position last sent to the map. */
	int centerX;
	int centerY;
	int targetX;
	int targetY;
	/** Pixels per tile; the map's drawing reads it through getWorldMapZoom. */
	float zoom = 4.0F;
	/** A drag of the view: where the mouse was pressed and the centre at that moment. */
	boolean dragging;
	int dragMouseX;
	int dragMouseY;
	int dragCenterX;
	int dragCenterY;

	public float getWorldMapZoom() {
		return this.zoom;
	}

	/**
	 * Draws the map around the centre tile into the width by height box at (x, y), north up:
	 * ground and objects, then the icons. Black while no map is loaded.
	 */
	void draw(int x, int y, int width, int height, int cycle, int guard) {
		int[] clip = new int[4];
		Drawing.getClip(clip);
		Drawing.intersectClip(x, y, x + width, y + height);
		Drawing.fillRect(x, y, width, height, 0);
		if (this.map != null && this.map.checkReady(0)) {
			int spanX = (int) Math.ceil(width / this.zoom);
			int spanY = (int) Math.ceil(height / this.zoom);
			int left = this.centerX - this.map.getSurfaceOffsetX() - spanX / 2;
			int bottom = this.centerY - this.map.getSurfaceOffsetY() - spanY / 2;
			this.map.drawRegion(left, bottom, left + spanX, bottom + spanY, x, y, x + width, y + height, 0);
			this.map.drawMapWithOverlays(left, bottom, left + spanX, bottom + spanY, x, y, x + width, y + height, null, null, cycle, 1, false, (byte) -1);
		}
		Drawing.setClip(clip);
	}

	/** Draws the whole map's overview image scaled into the box; black while no map is loaded. */
	void drawOverview(int x, int y, int width, int height, byte guard) {
		if (this.map == null || !this.map.checkReady(0)) {
			Drawing.fillRect(x, y, width, height, 0);
			return;
		}
		this.map.drawHighlightedIcons(x, y, width, height, new HashSet(), 0, 1, -2144548575);
	}

	/** Each input cycle: a drag ends when the button is let go or the mouse leaves the map. */
	void drawLayerA(int mouseX, int mouseY, boolean inside, int x, int y, int width, int height, byte guard) {
		if (this.dragging && (!inside || MouseHandler.clickState * -2044247305 == 0)) {
			this.dragging = false;
		}
	}

	/** The mouse over the map: while dragging, the view follows it (north is up). */
	void drawLayerB(int x, int y, int width, int height, int mouseX, int mouseY, byte guard) {
		if (this.dragging) {
			this.centerX = this.dragCenterX - (int) ((mouseX - this.dragMouseX) / this.zoom);
			this.centerY = this.dragCenterY + (int) ((mouseY - this.dragMouseY) / this.zoom);
		}
	}

	/** A button press on the map starts a drag of the view. */
	void drawLayerC(int mouseX, int mouseY, boolean held, boolean pressed, short guard) {
		if (pressed) {
			this.dragging = true;
			this.dragMouseX = mouseX;
			this.dragMouseY = mouseY;
			this.dragCenterX = this.centerX;
			this.dragCenterY = this.centerY;
		}
	}

	/**
	 * Sets the world tile to show; instant moves the view there at once. The plane is not needed:
	 * an area's map is drawn as one plane.
	 */
	void send(int plane, int x, int y, boolean instant, int guard) {
		this.targetX = x;
		this.targetY = y;
		if (instant) {
			this.flush((byte) 0);
		}
	}

	/** Centres the view on the position last sent, ending any drag. */
	void flush(byte guard) {
		this.dragging = false;
		this.centerX = this.targetX;
		this.centerY = this.targetY;
	}
}
