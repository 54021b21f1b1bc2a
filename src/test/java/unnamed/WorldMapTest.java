package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The world map: an area with one section of each kind decoded as the map load reads it
 * (DataCache.readLookupTables), map tile to world tile and back through the sections, and an
 * area's map square rendered into its cached layer image and drawn with the area's icon on it,
 * and the icon picked under the mouse.
 */
class WorldMapTest {
	/**
	 * JUnit creates a new instance for each test, so this holds the entries from before that test.
	 */
	private final ObjectDefinition[] savedEntries = Definition2.entries;

	@AfterEach
	void tearDown() {
		Definition2.entries = savedEntries;
		ObjectDefinition.cache.clear();
		ObjectRenderer.clearCache();
	}

	private static int packed(int plane, int x, int y) {
		return new AreaInfo(plane, x, y).packInt(0);
	}

	/**
	 * Map squares 40..44 x 40..41 of an area: a whole square (40,40 shows world 50,50, plane 0), a
	 * block of squares (41..42 x 40..41 show 52..53 x 50..51, planes 1-2), one 8x8 chunk (map
	 * 43,40 chunk 5,6 shows world 54,50 chunk 2,3) and a block of chunks (map 44,40 chunks 2..3 x
	 * 4..7 show world 55,50 chunks 0..1 x 0..3). Then one region entry, one chunk record and two
	 * icons of element 3, the second hidden.
	 */
	private static DataCache area() {
		MapBytes area = new MapBytes().str("Main").str("Test").i(packed(0, 3200, 3200)).i(0x112233).b(0, 1, 2, 4);
		// The first byte of each line picks the section kind: 1 is one square, 0 a block of
		// squares, 3 one chunk and 2 a block of chunks.
		area.b(1).b(0, 1).s(50, 50, 40, 40);
		area.b(0).i(1).i(2).s(52, 50, 53, 51, 41, 40, 42, 41);
		area.b(3).b(0, 1).s(54).b(2).s(50).b(3).s(43).b(5).s(40).b(6);
		area.b(2).b(0, 1).s(55).b(0, 1).s(50).b(0, 3).s(44).b(2, 3).s(40).b(4, 7);
		MapBytes lists = new MapBytes().s(1).b(0, 0, 1).s(40, 40, 50, 50).i(7).i(8);
		lists.s(1).b(0, 0, 1).s(44, 40).b(2, 4).s(55, 50).b(0, 0).i(7).i(9);
		lists.s(2).b(3).i(packed(0, 2565, 2569)).b(0).b(0x81, 0x48).i(packed(0, 2700, 2700)).b(1);
		DataCache map = new DataCache();
		map.readLookupTables(new ByteBuffer(area.toByteArray()), new ByteBuffer(lists.toByteArray()), 0, false, 0);
		return map;
	}

	private static void assertMaps(WorldMapArea area, int mapX, int mapY, int plane, int worldX, int worldY) {
		assertEquals(new AreaInfo(plane, worldX, worldY), area.getRegionArea(mapX, mapY, 0));
		assertArrayEquals(new int[] {mapX, mapY}, area.getRegionCoords(plane, worldX, worldY, 0));
		assertTrue(area.containsTile(mapX, mapY, 0));
	}

	@Test
	void areaSectionsMapTilesBothWays() {
		DataCache area = area();
		assertEquals(40, area.getMinX((byte) 0));
		assertEquals(44, area.getMaxX((byte) 0));
		assertEquals(40, area.getMinY(0));
		assertEquals(41, area.getMaxY());
		assertEquals(1, area.entries.size());
		assertEquals(1, area.records.size());
		assertEquals(1, area.items.size());

		// Map 2565 = 40 * 64 + 5 maps to world 50 * 64 + 5 = 3205; likewise 2569 maps to 3209.
		assertMaps(area, 2565, 2569, 0, 3205, 3209);
		// Map 2694 = 42 * 64 + 6 maps to world 53 * 64 + 6 = 3398, and 2563 = 40 * 64 + 3 maps to
		// 3203. The block maps square for square.
		assertMaps(area, 2694, 2563, 1, 3398, 3203);
		// The block's far corner: 2734 = 42 * 64 + 46 maps to 3438, and 2687 = 41 * 64 + 63 maps
		// to 3327.
		assertMaps(area, 2734, 2687, 1, 3438, 3327);
		assertArrayEquals(new int[] {2734, 2687}, area.getRegionCoords(2, 3438, 3327, 0));
		// Map 2793 = 43 * 64 + 41 is chunk 5 offset 1, giving world 54 * 64 + 2 * 8 + 1 = 3473.
		// Map 2610 = 40 * 64 + 50 is chunk 6 offset 2, giving 3200 + 3 * 8 + 2 = 3226.
		assertMaps(area, 2793, 2610, 0, 3473, 3226);
		// Map 2833 = 44 * 64 + 17 is chunk 2 offset 1, which maps to world chunk 0, giving 3521.
		// Map 2600 is chunk 5, which maps to chunk 1, giving 3208.
		assertMaps(area, 2833, 2600, 0, 3521, 3208);
		// Last tile of the chunk block: chunk 3 offset 7 gives 3520 + 15 = 3535, and chunk 7
		// offset 7 gives 3200 + 31 = 3231.
		assertMaps(area, 2847, 2623, 0, 3535, 3231);

		// Outside every section: beside the chunk, above the squares, on a plane no section has.
		assertNull(area.getRegionArea(2800, 2610, 0));
		assertNull(area.getRegionArea(2700, 2700, 0));
		// Map 2831 = 44 * 64 + 15 is chunk 1, outside chunks 2..3.
		assertFalse(area.containsTile(2831, 2600, 0));
		assertNull(area.getRegionCoords(1, 3205, 3209, 0));
		assertNull(area.getRegionCoords(3, 3398, 3203, 0));
		// World 3480 = 54 * 64 + 24 is chunk 3; the single-chunk section shows only chunk 2.
		assertNull(area.getRegionCoords(0, 3480, 3226, 0));

		// The area that holds a map position, as the destination click looks it up.
		Settings settings = new Settings();
		settings.areas.add(area);
		assertSame(area, settings.containsTileAt(packed(0, 2793, 2610), 0));
		assertNull(settings.containsTileAt(packed(0, 2700, 2700), 0));
	}

	@Test
	void squareAndIconAreDrawnAndTheIconPickedUnderTheMouse() throws Exception {
		// Element 3: sprite 9 (8x6 pixels of one colour), a name, centred on its place.
		int[] pixels = new int[48];
		java.util.Arrays.fill(pixels, 0xff00ff);
		ObjectDefinition.cache.put(new ChunkCache2(pixels, 8, 6), 9);
		ObjectDefinition element = new ObjectDefinition(3);
		element.decodeBody(new ByteBuffer(new MapBytes().b(1).s(9).b(3).str("Bank").b(6, 0, 30, 1, 0).toByteArray()), (byte) 0);
		assertEquals("Bank", element.name);
		Definition2.entries = new ObjectDefinition[] {null, null, null, element};

		// The region the square shows (group 7 file 8): world square 50,50 with one underlaid
		// tile, (20, 9); its ground colours are an image in group 7 of the ground archive.
		MapBytes region = new MapBytes().b(1, 50, 50);
		for (int tile = 0; tile < 4096; ++tile) {
			// Tiles run x-major (index x * 64 + y), so 1289 is tile (20, 9). Only that tile
			// carries the extra byte.
			region.b(tile == 20 * 64 + 9 ? new int[] {1, 1} : new int[] {0});
		}
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		image.setRGB(20, 9, 0x00ff00);
		MapBytes png = new MapBytes();
		javax.imageio.ImageIO.write(image, "png", png);
		byte[][][] regions = new byte[8][][];
		regions[7] = new byte[9][];
		regions[7][8] = region.toByteArray();
		byte[][][] grounds = new byte[8][][];
		grounds[7] = new byte[][] {png.toByteArray()};

		DataCache area = area();
		ObjectRenderer square = new ObjectRenderer(40, 40, area.getWidth(0), null);
		square.setFocus((MapRegion) area.entries.iterator().next(), area.items, 0);
		ClipMasks masks = new ClipMasks(2);
		masks.initIfNeededChecked(1551779144);
		square.renderLevel(2, masks, null, MemoryArchive.of(5, regions), MemoryArchive.of(6, grounds), 0);
		// 64 tiles at 2 pixels each give 128.
		assertEquals(128, ScriptUtil.lookupLayer(40, 40, 2, 862375604).width);

		// The square at (20, 30) drawn 128 pixels wide: two pixels a tile, north up, so tile
		// (x, y) of the square is at (20 + x * 2, 30 + (63 - y) * 2).
		int[] screen = new int[256 * 256];
		Drawing.setRasterTarget(screen, 256, 256);
		square.moveIcon(20, 30, 128, (byte) -87);
		square.collectIcons(20, 30, 128, null, 893970699);
		// The top-left pixel is tile (0, 63), which shows the area's background colour with full
		// alpha.
		assertEquals(0xff112233, screen[30 * 256 + 20]);
		// Tile (20, 9) lands at x = 20 + 40 = 60..61 and y = 30 + 54 * 2 = 138..139.
		assertEquals(0xff00ff00, screen[139 * 256 + 61]);
		// The icon at world 3205, 3209 is tile (5, 9), so its centre is (30, 138). An 8 by 6
		// sprite centred there covers x 26..33 and y 135..140.
		assertEquals(0xff00ff, screen[138 * 256 + 30]);
		assertEquals(0xff00ff, screen[135 * 256 + 26]);
		// Pixel (30, 141) is just below the icon, so it shows the background.
		assertEquals(0xff112233, screen[141 * 256 + 30]);

		List picked = square.findIconsInRange(20, 30, 128, 30, 138, -1237576843);
		// Only one icon is picked because the second icon of element 3 is hidden.
		assertEquals(1, picked.size());
		assertEquals(3, ((MenuTimer) picked.get(0)).getSlot(0));
		assertEquals(new AreaInfo(0, 2565, 2569), ((MenuTimer) picked.get(0)).position);
		// The icon's top-left pixel still counts as under the mouse.
		assertEquals(1, square.findIconsInRange(20, 30, 128, 26, 135, -1237576843).size());
		assertTrue(square.findIconsInRange(20, 30, 128, 40, 138, -1237576843).isEmpty());
		assertTrue(square.findIconsInRange(20, 30, 128, 30, 160, -1237576843).isEmpty());
	}

	/** In record mode each 8x8 chunk's scan adds its icons to those of the chunks before it. */
	@Test
	void chunkRecordsKeepTheIconsOfEveryChunk() {
		// Scenery 900 shows map element 3; one of it in chunk (1, 1) and one in chunk (2, 3).
		Definition2.entries = new ObjectDefinition[] {null, null, null, new ObjectDefinition(3)};
		SceneTile scenery = new SceneTile();
		// The field is held multiplied, so element 3 is stored as 3 times the inverse.
		scenery.mapIconId = 3 * WireWriter.inv(-1737602209);
		SceneTile.objectCache.put(scenery, 900);
		ObjectRenderer square = new ObjectRenderer(44, 40, 0, null);
		int[][] chunks = {{1, 1}, {2, 3}};
		for (int[] chunk : chunks) {
			TilePosition pos = new TilePosition();
			pos.size = WireWriter.inv(2075507241);
			pos.localX = chunk[0] * WireWriter.inv(1610203543);
			pos.localY = chunk[1] * WireWriter.inv(2053974369);
			pos.locObjects = new Layout[1][64][64][];
			// Tile (chunk * 8 + 2, chunk * 8 + 5): (10, 13) for chunk (1, 1) and (18, 29) for
			// chunk (2, 3).
			pos.locObjects[0][chunk[0] * 8 + 2][chunk[1] * 8 + 5] = new Layout[] {new Layout(900, 0, 0)};
			pos.hasData = true;
			pos.decoded = true;
			square.records.add(pos);
		}
		try {
			assertTrue(square.loadArchives(null, (byte) 2));
			// The second chunk's scan did not drop the icon from the first.
			assertEquals(2, square.icons.size());
			assertTrue(square.icons.containsKey(new AreaInfo(0, 10, 13)));
			assertTrue(square.icons.containsKey(new AreaInfo(0, 18, 29)));
		} finally {
			SceneTile.objectCache.clear();
		}
	}
}
