package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The world map: its areas, and the route it shows from an origin to a destination within one
 * area. It draws the map of the shown area (a WorldMapController, null until one is loaded) on
 * the world map widgets, centred on a map tile at a zoom in pixels per tile; the mouse drags the
 * view around and a click sets the destination. WorldMapView makes it and loads the map.
 */
public class Settings {

	/**
	 * containsTileAt returns the first match, so this order decides which of two overlapping areas
	 * wins.
	 */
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
		// The plane is not passed on, so an area matches on x and y alone.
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
	/**
	 * The tile at the centre of the view and the one last sent, in map coordinates (the map draws
	 * its squares there, not at their world tiles; the shown area's sections tell one from the
	 * other).
	 */
	int centerX;
	int centerY;
	int targetX;
	int targetY;
	/** Pixels per tile; the map's drawing reads it through getWorldMapZoom. */
	float zoom = 4.0F;
	/** The zooms the mouse wheel steps through. */
	static final float[] ZOOMS = {1.0F, 1.5F, 2.0F, 3.0F, 4.0F, 6.0F, 8.0F};
	/** A drag of the view: where the mouse was pressed and the centre at that moment. */
	boolean dragging;
	int dragMouseX;
	int dragMouseY;
	int dragCenterX;
	int dragCenterY;
	/** A press let go within this many pixels of where it was made is a click, not a drag. */
	static final int CLICK_SLOP = 3;
	/**
	 * What the input cycle last saw of the map: whether the mouse was over it, and the cycle. A
	 * map not seen in the cycle before has just been opened: it then goes to the local player
	 * once loaded (centrePending).
	 */
	boolean mouseOver;
	/**
	 * Starting at -100, the first input cycle sees a gap and treats the map as just opened.
	 */
	int inputCycle = -100;
	boolean centrePending = true;

	public float getWorldMapZoom() {
		return this.zoom;
	}

	/** The map tile at the west edge of a view width pixels wide. */
	int viewLeft(int width) {
		// Width 500 at zoom 3 spans ceil(166.67) = 167 tiles, and 167 / 2 = 83 tiles left of the
		// centre.
		return this.centerX - (int) Math.ceil(width / this.zoom) / 2;
	}

	/** The map tile at the south edge of a view height pixels high. */
	int viewBottom(int height) {
		return this.centerY - (int) Math.ceil(height / this.zoom) / 2;
	}

	/** The screen x of the middle of map column mapX in the view drawn at x, width pixels wide. */
	int screenX(int mapX, int x, int width) {
		// Scaling by 64 keeps fractional zooms exact: at 1.5 this is 96, so 1.5 pixels per column.
		// tileSize / 128 is half a column, which reaches its middle.
		int tileSize = (int) (64.0F * this.zoom);
		return x + (mapX - this.viewLeft(width)) * tileSize / 64 + tileSize / 128;
	}

	/** The screen y of the middle of map row mapY in the view drawn at y, height pixels high. */
	int screenY(int mapY, int y, int height) {
		int tileSize = (int) (64.0F * this.zoom);
		// Map rows grow north while screen y grows down, so rows are counted up from the bottom
		// edge.
		return y + height - (mapY - this.viewBottom(height)) * tileSize / 64 - tileSize / 128;
	}

	/**
	 * Draws the map around the centre tile into the width by height box at (x, y), north up:
	 * ground and objects, then the icons, the local player (white) and the destination (a red
	 * flag). Black while no map is loaded.
	 */
	void draw(int x, int y, int width, int height, int cycle, int guard) {
		// The caller's clip is saved and put back at the end, so the intersection here does not
		// leak into later drawing.
		int[] clip = new int[4];
		Drawing.getClip(clip);
		Drawing.intersectClip(x, y, x + width, y + height);
		Drawing.fillRect(x, y, width, height, 0);
		if (this.map != null && this.map.checkReady(0)) {
			int spanX = (int) Math.ceil(width / this.zoom);
			int spanY = (int) Math.ceil(height / this.zoom);
			// The drawing calls take coordinates relative to the map's surface offset, while the
			// centre is in map coordinates.
			int left = this.viewLeft(width) - this.map.getSurfaceOffsetX();
			int bottom = this.viewBottom(height) - this.map.getSurfaceOffsetY();
			this.map.drawRegion(left, bottom, left + spanX, bottom + spanY, x, y, x + width, y + height, 0);
			this.map.drawMapWithOverlays(left, bottom, left + spanX, bottom + spanY, x, y, x + width, y + height, null, null, cycle, 1, false, (byte) -1);
			PlayerEntry local = GameState.localPlayer;
			if (local != null) {
				int[] tile = this.map.mapData.getRegionCoords(MixerTask.plane * -631434243, (local.x * -1573449469 >> 7) + -790717597 * TileRegistry.pendingCount,
						(local.y * 676600595 >> 7) + -438288575 * MapOffsetY.baseY, 0);
				// The result is null when no section of the shown area covers the player's tile,
				// and the marker is then not drawn.
				if (tile != null) {
					int px = this.screenX(tile[0], x, width);
					int py = this.screenY(tile[1], y, height);
					// A 5 by 5 black square under a 3 by 3 white one gives the marker an outline.
					Drawing.fillRect(px - 2, py - 2, 5, 5, 0);
					Drawing.fillRect(px - 1, py - 1, 3, 3, 0xffffff);
				}
			}
			if (this.routeDestination != null && this.routeArea != null) {
				AreaInfo to = this.routeDestination;
				int[] tile = this.routeArea.getRegionCoords(to.plane * 503621925, to.localX * 1225620013, to.localY * 154740833, 0);
				if (tile != null) {
					int px = this.screenX(tile[0], x, width);
					int py = this.screenY(tile[1], y, height);
					// The pole rises 14 pixels, with the flag to its right at the top.
					Drawing.drawLine(px, py, px, py - 14, 0);
					Drawing.fillRect(px + 1, py - 14, 8, 6, 0xff0000);
				}
			}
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

	/**
	 * Each input cycle: notes the mouse over the map; a map just opened goes to the local
	 * player once it is loaded; a drag ends when the button is let go or the mouse leaves the
	 * map, and a press let go where it was made is a click on the map.
	 */
	void drawLayerA(int mouseX, int mouseY, boolean inside, int x, int y, int width, int height, byte guard) {
		int now = client.cycle * 1909006131;
		// A gap of more than one cycle, or a counter that went back, means the map was just
		// opened. The view recentres and any drag is dropped.
		if (now - this.inputCycle > 1 || now < this.inputCycle) {
			this.centrePending = true;
			this.dragging = false;
		}
		this.inputCycle = now;
		this.mouseOver = inside;
		// While no map is loaded, centrePending stays set, and the centring happens on the first
		// cycle after loading.
		if (this.centrePending && this.map != null && this.map.checkReady(0)) {
			this.centrePending = false;
			// the middle of the area, unless the local player is in it
			int columns = this.map.mapData.getMaxX((byte) 0) - this.map.mapData.getMinX((byte) 0) + 1;
			int rows = this.map.mapData.getMaxYValue(0) - this.map.mapData.getMinY(0) + 1;
			// With 3 columns the target is the surface offset plus 96.
			this.targetX = this.map.getSurfaceOffsetX() + columns * 32;
			this.targetY = this.map.getSurfaceOffsetY() + rows * 32;
			this.flush((byte) 0);
			if (GameState.localPlayer != null) {
				ElementType.sendUpdate(0);
			}
		}
		// Leaving the map ends the drag without a click, even if the button was not released.
		if (this.dragging && (!inside || MouseHandler.clickState * -2044247305 == 0)) {
			this.dragging = false;
			if (inside && Math.abs(mouseX - this.dragMouseX) <= CLICK_SLOP && Math.abs(mouseY - this.dragMouseY) <= CLICK_SLOP) {
				// The click is taken where the button was pressed, not where it was released.
				this.click(this.dragMouseX, this.dragMouseY, x, y, width, height);
			}
		}
	}

	/** The mouse over the map: while dragging, the view follows it (north is up). */
	void drawLayerB(int x, int y, int width, int height, int mouseX, int mouseY, byte guard) {
		if (this.dragging) {
			// The content follows the mouse. At zoom 4, a drag 40 pixels right moves the centre 10
			// tiles west.
			this.centerX = this.dragCenterX - (int) ((mouseX - this.dragMouseX) / this.zoom);
			this.centerY = this.dragCenterY + (int) ((mouseY - this.dragMouseY) / this.zoom);
		}
	}

	/** A button press on the map starts a drag of the view (or, let go in place, a click). */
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
	 * A click at (mouseX, mouseY) on the map drawn in the box: the icon there, or else the tile,
	 * becomes the destination of the route from the local player (WeightComparator
	 * .sendMapDestination), if the area's sections show a world tile there.
	 */
	void click(int mouseX, int mouseY, int x, int y, int width, int height) {
		if (this.map == null || !this.map.checkReady(0)) {
			return;
		}
		int spanX = (int) Math.ceil(width / this.zoom);
		int spanY = (int) Math.ceil(height / this.zoom);
		int left = this.viewLeft(width);
		int bottom = this.viewBottom(height);
		int offsetX = this.map.getSurfaceOffsetX();
		int offsetY = this.map.getSurfaceOffsetY();
		// These are surface-relative coordinates, the same as draw uses.
		List icons = this.map.getObjectsAt(left - offsetX, bottom - offsetY, left - offsetX + spanX, bottom - offsetY + spanY, x, y, width, height,
				mouseX, mouseY, 0);
		int mapX;
		int mapY;
		if (!icons.isEmpty()) {
			// With several icons under the mouse, the first one listed wins.
			AreaInfo at = ((MenuTimer) icons.get(0)).position;
			mapX = at.localX * 1225620013;
			mapY = at.localY * 154740833;
		} else {
			int tileSize = (int) (64.0F * this.zoom);
			// At zoom 2, tileSize is 128, so a click 100 pixels in from the left edge lands on
			// column left + 50.
			mapX = left + (mouseX - x) * 64 / tileSize;
			mapY = bottom + (y + height - 1 - mouseY) * 64 / tileSize;
		}
		AreaInfo tile = this.map.mapData.getRegionArea(mapX, mapY, 0);
		// Where the sections give no world tile, nothing is sent.
		if (tile == null) {
			return;
		}
		// The packed position always has plane 0, while tile carries the world plane.
		WeightComparator.sendMapDestination(new AreaInfo(0, mapX, mapY).packInt(0), tile, false, 0);
		System.out.println("world map: destination " + (tile.localX * 1225620013) + ", " + (tile.localY * 154740833) + " plane "
				+ (tile.plane * 503621925) + (icons.isEmpty() ? "" : " (icon " + ((MenuTimer) icons.get(0)).getSlot(0) + ")") + " in "
				+ (this.routeArea == null ? "no area" : "area " + this.routeArea.getName((byte) 0)));
	}

	/** Steps the zoom through ZOOMS, in (positive) or out. */
	void zoomBy(int steps) {
		int index = 0;
		// This finds the first zoom not below the current one. A zoom of 5 lands on 6.0, and one
		// step out then gives 4.0.
		while (index < ZOOMS.length - 1 && ZOOMS[index] < this.zoom) {
			++index;
		}
		this.zoom = ZOOMS[Math.max(0, Math.min(ZOOMS.length - 1, index + steps))];
	}

	/**
	 * Sets the world tile to show (the map's tile for it, when the shown area's sections have
	 * one); instant moves the view there at once.
	 */
	void send(int plane, int x, int y, boolean instant, int guard) {
		// With no map, or no section for the tile, the target stays as it was, and instant still
		// recentres on that old target.
		int[] tile = this.map == null ? null : this.map.mapData.getRegionCoords(plane, x, y, 0);
		if (tile != null) {
			this.targetX = tile[0];
			this.targetY = tile[1];
		}
		if (instant) {
			this.flush((byte) 0);
		}
	}

	/** Centres the view on the position last sent, ending any drag. */
	void flush(byte guard) {
		// The drag ends first, so drawLayerB does not move the view away again.
		this.dragging = false;
		this.centerX = this.targetX;
		this.centerY = this.targetY;
	}
}
