package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sun.misc.Unsafe;

/**
 * The world map object with a map loaded the way WorldMapView loads it (an area whose one
 * section shows world square 50,50 at map square 40,40, read by name from a data archive's
 * groups "regions" and "areadata"): it centres on the local player's world tile in map
 * coordinates, a press and release in place sets the route's destination to the world tile
 * under the mouse, a drag moves the view and the wheel steps the zoom.
 */
class WorldMapViewTest {
	private client savedClient;
	private PlayerEntry savedLocal;
	private Settings savedSettings;
	private Settings settings;

	/** An archive of named groups 0..n-1, each holding one file named file. */
	static Archive named(int index, String file, String[] groups, byte[][] files) {
		int hash = TextUtil2.hashCodeFolded(file);
		MapBytes table = new MapBytes().b(6).i(1).b(1).s(groups.length);
		for (int g = 0; g < groups.length; ++g) {
			// Group ids as deltas, 0 then 1 each, so the groups are 0..n-1 as named() promises.
			table.s(g == 0 ? 0 : 1);
		}
		for (String group : groups) {
			table.i(TextUtil2.hashCodeFolded(group));
		}
		for (int g = 0; g < groups.length; ++g) {
			table.i(0);
		}
		for (int g = 0; g < groups.length; ++g) {
			table.i(1);
		}
		for (int g = 0; g < groups.length; ++g) {
			table.s(1);
		}
		for (int g = 0; g < groups.length; ++g) {
			table.s(0);
		}
		for (int g = 0; g < groups.length; ++g) {
			table.i(hash);
		}
		Archive archive = new Archive(null, null, index, false, true, false);
		archive.receive(255, 0, table.container());
		for (int g = 0; g < groups.length; ++g) {
			archive.receive(index, g, new MapBytes().b(files[g]).container());
		}
		return archive;
	}

	@BeforeEach
	void setUp() throws Exception {
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		savedClient = TextureLoader.client;
		// Built without running a constructor, since the applet cannot be made in a headless run.
		TextureLoader.client = (client) ((Unsafe) unsafe.get(null)).allocateInstance(client.class);
		savedLocal = GameState.localPlayer;
		PlayerEntry local = new PlayerEntry();
		// World tile 3222, relative to the current base and in units of 128 per tile, stored in
		// the field's multiplied form.
		local.x = (3222 - -790717597 * TileRegistry.pendingCount << 7) * WireWriter.inv(-1573449469);
		local.y = (3222 - -438288575 * MapOffsetY.baseY << 7) * WireWriter.inv(676600595);
		GameState.localPlayer = local;
		savedSettings = ConfigHolder.settings;
		settings = ConfigHolder.settings = new Settings();

		MapBytes area = new MapBytes().str("main").str("Test").i(3222 << 14 | 3222).i(0x112233).b(0, 1, 0, 1);
		area.b(1).b(0, 1).s(50, 50, 40, 40);
		MapBytes lists = new MapBytes().s(1).b(0, 0, 1).s(40, 40, 50, 50).i(0).i(0).s(0).s(0);
		Archive data = named(16, "main", new String[] {"regions", "areadata"}, new byte[][] {area.toByteArray(), lists.toByteArray()});
		// The squares and the ground are only read when the map is drawn.
		WorldMapController map = new WorldMapController(new CacheEntry2[0], new HashMap(), null, null);
		map.loadRegion(data, "main", false);
		assertTrue(map.checkReady(0));
		settings.map = map;
		settings.areas.add(map.mapData);
	}

	@AfterEach
	void tearDown() {
		TextureLoader.client = savedClient;
		GameState.localPlayer = savedLocal;
		ConfigHolder.settings = savedSettings;
		ObjectRenderer.clearCache();
	}

	@Test
	void centresOnThePlayerClickSetsTheDestinationDragMovesWheelZooms() {
		// The map is seen for the first time: it goes to the player's tile, 3222,3222 in the world
		// and 2582,2582 on the map.
		settings.drawLayerA(0, 0, false, 0, 0, 256, 256, (byte) 0);
		assertEquals(2582, settings.centerX);
		assertEquals(2582, settings.centerY);
		// A world tile outside every section leaves the centre where it was.
		settings.send(0, 5000, 5000, true, 0);
		assertEquals(2582, settings.centerX);

		// At 4 pixels a tile the 256 by 256 view runs from map tile 2550 on both axes, north up.
		int savedClickState = MouseHandler.clickState;
		MouseHandler.clickState = 0;
		settings.drawLayerC(137, 101, true, true, (short) 0);
		// Released one pixel from the press, which still counts as in place. x = 2550 + 138 / 4 =
		// 2584 and y = 2550 + (256 - 102) / 4 = 2588; map 2584 is world 2584 - 2560 + 3200.
		settings.drawLayerA(138, 102, true, 0, 0, 256, 256, (byte) 0);
		assertSame(settings.areas.get(0), settings.routeArea);
		assertEquals(new AreaInfo(0, 3200 + 2550 + 34 - 2560, 3200 + 2550 + 38 - 2560), settings.routeDestination);

		// Off the area's section: no destination.
		settings.routeDestination = null;
		settings.send(0, 3200, 3200, true, 0);
		settings.drawLayerC(5, 5, true, true, (short) 0);
		// Centred on world 3200 (map 2560), pixel (5, 5) is map 2529, square 39, outside the
		// section.
		settings.drawLayerA(5, 5, true, 0, 0, 256, 256, (byte) 0);
		assertNull(settings.routeDestination);

		settings.send(0, 3222, 3222, true, 0);
		settings.drawLayerC(100, 100, true, true, (short) 0);
		settings.drawLayerB(0, 0, 256, 256, 140, 120, (byte) 0);
		settings.drawLayerA(140, 120, true, 0, 0, 256, 256, (byte) 0);
		// Dragging 40 pixels right moves the view 10 tiles back: 2582 - 10 = 2572. The 20 pixels
		// down add 5 tiles north: 2587.
		assertEquals(2572, settings.centerX);
		assertEquals(2587, settings.centerY);
		assertNull(settings.routeDestination);

		settings.zoomBy(1);
		assertEquals(6.0F, settings.getWorldMapZoom());
		// Zoom stops at 1.0 however far it is stepped down.
		settings.zoomBy(-10);
		assertEquals(1.0F, settings.getWorldMapZoom());
		MouseHandler.clickState = savedClickState;
	}
}
