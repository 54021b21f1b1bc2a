package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The world map of a session. The world map object (ConfigHolder.settings, a Settings) is made
 * in the session's first cycle, before any map component (content types 1400 and 1401) can be
 * drawn or take the mouse. Then, once their groups are in: the map element definitions (config
 * group 35, into Definition2.entries, their sprites from the sprite archive), the areas (the
 * files of the world map data archive's group "regions", into Settings.areas) and the map of the
 * area the local player is in, or else the first visible one (WorldMapController.loadRegion,
 * given the map-scene sprites, a font for each text size and the map square and ground
 * archives), which then goes to Settings.map. While the mouse is over a shown map, the mouse
 * wheel zooms it and the game view under it takes no mouse input.
 */
final class WorldMapView {

	/** The world map's archives: areas and their data (named groups and files), map squares, ground colours. */
	static final int DATA = 16;
	static final int SQUARES = 17;
	static final int GROUND = 18;
	/** The config archive's group of map element definitions. */
	static final int ELEMENTS = 35;

	static boolean elementsLoaded;
	static boolean areasLoaded;
	/** The area whose map is loaded (or being loaded). */
	static WorldMapArea shown;
	/** Set when this cache has no world map, or its map does not load. */
	static boolean failed;
	/** Wheel rotation since the last cycle (negative away from the user), taken each cycle into client.mouseWheelDelta. */
	static final AtomicInteger wheel = new AtomicInteger();
	static boolean listening;

	private WorldMapView() {
	}

	/** The session cycle's step after the interfaces' (game states 25 and 30). */
	static void cycle() {
		Settings settings = ConfigHolder.settings;
		if (settings == null) {
			// Made here, on the session's first cycle, before any map component can use it.
			settings = ConfigHolder.settings = new Settings();
		}
		listen();
		// Loading resumes each cycle until the map is set; failed stops it for the rest of the
		// session.
		if (settings.map == null && !failed) {
			try {
				load(settings);
			} catch (RuntimeException e) {
				// Any runtime error while loading counts as a failed map, so it is not retried
				// every cycle.
				failed = true;
				System.out.println("world map: " + e);
				e.printStackTrace();
			}
		}
		int rotation = client.mouseWheelDelta * -1628183831;
		// A hover noted in an earlier cycle is ignored; only this cycle's inputCycle locks input
		// and zooms.
		if (settings.mouseOver && settings.inputCycle == client.cycle * 1909006131) {
			// the map covers the view there
			client.inputLocked = true;
			if (rotation != 0) {
				// The sign is flipped: rotation away from the user, which is negative, gives a
				// positive zoom step.
				settings.zoomBy(-rotation);
			}
		}
	}

	/** The session cycle's wheel: its rotation since the last cycle into client.mouseWheelDelta, for the components and the map. */
	static void takeWheel() {
		// getAndSet takes and clears the rotation in one step, so turns the event thread adds in
		// between are kept for the next cycle.
		client.mouseWheelDelta = wheel.getAndSet(0) * -986639015;
	}

	/** Passes the canvas's mouse wheel on to the next cycle. */
	static void listen() {
		client host = TextureLoader.client;
		if (listening || host == null || host.canvas == null) {
			return;
		}
		// The listener runs on the AWT event thread; the atomic counter carries its turns over to
		// the cycle.
		host.canvas.addMouseWheelListener(event -> wheel.addAndGet(event.getWheelRotation()));
		// Set only after adding the listener, so a host without a canvas is tried again next
		// cycle.
		listening = true;
	}

	/** One step of loading, each waiting for its groups: the elements, the areas, the map. */
	static void load(Settings settings) {
		Archive config = client.present(2);
		Archive sprites = client.present(8);
		if (config == null || sprites == null) {
			return;
		}
		if (!elementsLoaded) {
			int count = config.getFileCount(ELEMENTS, 0);
			// A count of 0 loads an empty element array without waiting for the group.
			if (count > 0 && !config.isReady(ELEMENTS, 0)) {
				return;
			}
			// Set before decoding, since the elements take their sprites from this archive.
			ObjectDefinition.loader = sprites;
			ObjectDefinition[] elements = new ObjectDefinition[count];
			for (int id = 0; id < count; ++id) {
				byte[] data = config.getFile(ELEMENTS, id, 0);
				// A file without data leaves null at its id, so ids stay array indexes.
				if (data != null) {
					elements[id] = new ObjectDefinition(id);
					elements[id].decodeBody(new ByteBuffer(data), (byte) 0);
				}
			}
			Definition2.entries = elements;
			elementsLoaded = true;
		}
		Archive data = client.present(DATA);
		Archive squares = client.present(SQUARES);
		Archive ground = client.present(GROUND);
		int areaGroup = data == null ? -1 : data.getGroupId(MapArchiveIds.mapGroup.id, 0);
		// Missing archives or a missing area group will not appear later, so the map fails for
		// good.
		if (squares == null || ground == null || areaGroup == -1) {
			failed = true;
			System.out.println("world map: none in this cache");
			return;
		}
		if (!areasLoaded) {
			if (!data.isReady(areaGroup, 0)) {
				return;
			}
			List<WorldMapArea> areas = new ArrayList<>();
			for (int file : data.getFileIds(areaGroup, (byte) 0)) {
				byte[] bytes = data.getFile(areaGroup, file, 0);
				if (bytes == null) {
					// A file not in yet drops this pass; settings.areas is filled only once every
					// file is read, so it never gets duplicates.
					return;
				}
				WorldMapArea area = new WorldMapArea();
				area.readFrom(new ByteBuffer(bytes), file);
				areas.add(area);
			}
			settings.areas.addAll(areas);
			areasLoaded = true;
			System.out.println("world map: " + areas.size() + " areas, " + Definition2.entries.length + " map elements");
		}
		if (shown == null) {
			shown = pick(settings);
			if (shown == null) {
				// Without a local player this is retried next cycle; with one, no area means
				// failure.
				failed = GameState.localPlayer != null;
				return;
			}
		}
		String name = shown.getName((byte) 0);
		if (!data.tryLoadFile(MapArchiveIds.mapGroup.id, name, 0) || !data.tryLoadFile(MapArchiveIds.landscapeGroup.id, name, 0)) {
			return;
		}
		int overview = data.getGroupId(MapArchiveIds.objectGroup.id, 0);
		// The object group is waited for only when this area has a file in it.
		if (data.getFileId(overview, name, 0) != -1 && !data.tryLoadFile(MapArchiveIds.objectGroup.id, name, 0)) {
			return;
		}
		if (client.smallFont == null || client.regularFont == null || client.boldFont == null) {
			return;
		}
		HashMap<Tier, FontMetrics> fonts = new HashMap<>();
		fonts.put(Tier.LOW, client.smallFont);
		fonts.put(Tier.MEDIUM, client.regularFont);
		fonts.put(Tier.HIGH, client.boldFont);
		WorldMapController map = new WorldMapController(mapScenes(sprites), fonts, squares, ground);
		map.loadRegion(data, name, false);
		// A map that is not ready right after loadRegion counts as failed and is not retried.
		if (!map.checkReady(0)) {
			failed = true;
			System.out.println("world map: the map of area " + name + " does not load");
			return;
		}
		settings.map = map;
		System.out.println("world map: area " + name + " loaded (map squares " + map.mapData.getMinX((byte) 0) + ".." + map.mapData.getMaxX((byte) 0)
				+ " x " + map.mapData.getMinY(0) + ".." + map.mapData.getMaxYValue(0) + ", " + map.mapData.items.size() + " icons)");
	}

	/** The area that shows the local player's tile, else the first visible one; null without a local player. */
	static WorldMapArea pick(Settings settings) {
		PlayerEntry local = GameState.localPlayer;
		if (local == null || settings.areas.isEmpty()) {
			return null;
		}
		int plane = MixerTask.plane * -631434243;
		// >> 7 turns scene units into tiles, 128 per tile (x 3200 is tile 25), and the base is
		// added as a tile offset.
		int x = (local.x * -1573449469 >> 7) + -790717597 * TileRegistry.pendingCount;
		int y = (local.y * 676600595 >> 7) + -438288575 * MapOffsetY.baseY;
		for (WorldMapArea area : settings.areas) {
			if (area.getRegionCoords(plane, x, y, 0) != null) {
				return area;
			}
		}
		for (WorldMapArea area : settings.areas) {
			if (area.isVisible((byte) 0)) {
				return area;
			}
		}
		// When no area is visible, the first one is used.
		return settings.areas.get(0);
	}

	/** The sprite archive's map-scene sprites (group "mapscene"), none when it has no such group. */
	static CacheEntry2[] mapScenes(Archive sprites) {
		int group = sprites.getGroupId("mapscene", 0);
		if (group != -1 && RangeTable.loadBytes(sprites, group, sprites.getFileId(group, "", 0), (byte) 1)) {
			return ScriptEntry.buildCacheEntries(0);
		}
		// An empty array rather than null, so the controller always gets an array.
		return new CacheEntry2[0];
	}
}
