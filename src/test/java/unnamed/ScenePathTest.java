package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

/**
 * The scene path: routes over a collision map (the search MobRecord.walkRoute uses), and a made
 * map square whose terrain and locs are decoded into the scene and the collision maps.
 */
class ScenePathTest {
	/**
	 * findPath writes the route's turning points here and returns how many; -1 means no route.
	 */
	private final int[] pathX = new int[50];
	private final int[] pathY = new int[50];

	/** A 104x104 map with its interior loaded (bit 24, "no terrain yet", cleared). */
	private static CharFolder openMap() {
		CharFolder map = new CharFolder(104, 104);
		for (int x = 1; x < 99; ++x) {
			for (int y = 1; y < 99; ++y) {
				map.flags[x][y] &= ~0x1000000;
			}
		}
		return map;
	}

	/** The route an actor of the size takes, with the target set up as walkRoute sets client.routeTarget. */
	private int route(CharFolder map, int size, int srcX, int srcY, int dstX, int dstY, boolean nearest) {
		MovementHandler target = new MovementHandler();
		target.baseX = dstX * 2066595927;
		target.baseY = dstY * -349314743;
		target.sizeX = -121796285;
		target.sizeY = -676718497;
		return BufferedSocketStream.findPath(srcX, srcY, size, target, map, nearest, pathX, pathY, (byte) -98);
	}

	@Test
	void routeGoesAroundWallAndObject() {
		CharFolder map = openMap();
		// A wall along the north edge of row 22 from x 10 to 24; a 2x2 object closes x 25..26.
		for (int x = 10; x <= 24; ++x) {
			map.addWall(x, 22, 0, 1, false, (byte) 2);
		}
		map.addBlockedBox(25, 22, 2, 2, false, 0);

		// From (20, 20) to (20, 26) the straight way north crosses the wall, so the route has to
		// go round.
		int count = route(map, 1, 20, 20, 20, 26, false);
		assertTrue(count > 0);
		assertEquals(20, pathX[count - 1]);
		assertEquals(26, pathY[count - 1]);
		int x = 20;
		int y = 20;
		int steps = 0;
		// Each waypoint ends a straight or diagonal leg; the loop walks every leg tile by tile.
		for (int i = 0; i < count; ++i) {
			int dx = pathX[i] - x;
			int dy = pathY[i] - y;
			assertTrue(dx == 0 || dy == 0 || Math.abs(dx) == Math.abs(dy), "straight or diagonal legs");
			for (int n = Math.max(Math.abs(dx), Math.abs(dy)); n > 0; --n) {
				int nx = x + Integer.signum(dx);
				int ny = y + Integer.signum(dy);
				assertTrue(nx < 25 || nx > 26 || ny < 22 || ny > 23, "through the object at " + nx + "," + ny);
				// Crossing from row 22 or below to 23 or above is only allowed east of the object,
				// past x 26, where nothing separates the rows.
				if (y <= 22 && ny >= 23) {
					assertTrue(x >= 27 && nx >= 27, "across the wall at " + x + "->" + nx);
				}
				x = nx;
				y = ny;
				++steps;
			}
		}
		// East round the object: 7 steps out along row 21, up x 27 to row 24, 7 steps back.
		assertEquals(17, steps);
	}

	@Test
	void unreachableTargetEndsOnTheClosestReachedTile() {
		CharFolder map = openMap();
		// The box covers x 29..31, y 19..21 and so the target (30, 20) itself: without nearest
		// there is no route.
		map.addBlockedBox(29, 19, 3, 3, false, 0);
		assertEquals(-1, route(map, 1, 20, 20, 30, 20, false));
		// Tiles two from the target score 4; (28, 20) has the fewest steps of them.
		assertEquals(1, route(map, 1, 20, 20, 30, 20, true));
		// The one waypoint is a straight walk 8 east, stopping two short of the target.
		assertEquals(28, pathX[0]);
		assertEquals(20, pathY[0]);
	}

	@Test
	void largeActorGoesRoundAGapTooNarrowForIt() {
		CharFolder map = openMap();
		// Row 25 is blocked from x 10 to 30 but for a two-tile gap at x 20..21.
		map.addBlockedBox(10, 25, 10, 1, false, 0);
		map.addBlockedBox(22, 25, 9, 1, false, 0);
		// An actor of size 3 at (x, y) covers x..x+2 and y..y+2, so the two-tile gap is too
		// narrow.
		int count = route(map, 3, 20, 20, 20, 30, false);
		assertTrue(count > 0);
		assertEquals(20, pathX[count - 1]);
		assertEquals(30, pathY[count - 1]);
		int x = 20;
		int y = 20;
		int steps = 0;
		for (int i = 0; i < count; ++i) {
			for (int n = Math.max(Math.abs(pathX[i] - x), Math.abs(pathY[i] - y)); n > 0; --n) {
				x += Integer.signum(pathX[i] - x);
				y += Integer.signum(pathY[i] - y);
				++steps;
				// The 3x3 footprint from (x, y) stays clear of the row: past its east end.
				assertTrue(y > 25 || y + 2 < 25 || x > 30, "footprint on the row at " + x + "," + y);
			}
		}
		// 11 steps east to clear the row, two up beside it, 11 back.
		assertEquals(24, steps);
	}

	private static byte[] bytes(int... values) {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; ++i) {
			// The cast keeps the low 8 bits, so 255 becomes byte -1.
			data[i] = (byte) values[i];
		}
		return data;
	}

	/** Terrain of a square: every tile ends at once (code 0), except the given one. */
	private static byte[] terrain(int plane, int x, int y, byte[] tile) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int p = 0; p < 4; ++p) {
			for (int lx = 0; lx < 64; ++lx) {
				for (int ly = 0; ly < 64; ++ly) {
					if (p == plane && lx == x && ly == y) {
						out.writeBytes(tile);
					} else {
						out.write(0);
					}
				}
			}
		}
		return out.toByteArray();
	}

	/** Loc definition as the config group holds it, cached under its id as loadJrDefinition does. */
	private static void defineLoc(int id, byte[] opcodes) {
		SceneTile def = new SceneTile();
		def.objectId = 66874475 * id;
		def.readAll(new ByteBuffer(opcodes), 0);
		def.initFlags(0);
		SceneTile.objectCache.put(def, id);
	}

	private static CharFolder[] newScene() {
		// Fresh arrays for each test, so one test's terrain cannot show up in the next.
		LandscapeLoader.tileOverlays = new byte[4][104][104];
		CacheStore.byteTable = new byte[4][104][104];
		SceneHelper.levelBytes = new byte[4][104][104];
		ModelCache.shapeData = new byte[4][104][104];
		LandscapeLoader.tileAttributes = new int[4][105][105];
		LandscapeLoader.tileBlocked = new byte[4][105][105];
		LandscapeLoader.tileFlags = new byte[4][104][104];
		return new CharFolder[] {new CharFolder(104, 104), new CharFolder(104, 104), new CharFolder(104, 104), new CharFolder(104, 104)};
	}

	@Test
	void mapSquareTerrainAndLocsReachSceneAndCollision() {
		CharFolder[] maps = newScene();
		ChunkCache scene = new ChunkCache(4, 104, 104, LandscapeLoader.tileHeights);
		// Tile (10, 10): overlay 7 of shape 1, underlay 3, settings 2, height 20.
		byte[] land = terrain(0, 10, 10, bytes(6, 7, 84, 51, 1, 20));
		// The square is placed at scene (40, 40), so its tile (10, 10) lands on (50, 50).
		LandscapeLoader.decodeRegionLandscape(land, 40, 40, 0, 0, maps);
		// The decoded square clears the no-terrain bit from (40, 40) on; (39, 40) lies outside it
		// and keeps the bit.
		assertEquals(0, maps[0].flags[40][40] & 0x1000000);
		assertEquals(0x1000000, maps[0].flags[39][40] & 0x1000000);
		assertEquals(7, CacheStore.byteTable[0][50][50]);
		assertEquals(1, SceneHelper.levelBytes[0][50][50]);
		assertEquals(3, LandscapeLoader.tileOverlays[0][50][50]);
		assertEquals(2, LandscapeLoader.tileFlags[0][50][50]);
		// Height 20 gives 20 * -8 = -160; plane 1, with no data on this tile, is expected 240
		// further at -400.
		assertEquals(-160, LandscapeLoader.tileHeights[0][50][50]);
		assertEquals(-400, LandscapeLoader.tileHeights[1][50][50]);

		// Loc 300: one int param (opcode 249: key 1, value 5), 2x2, opcode 77 (a model that can
		// change, so the scene keeps it without models). Loc 301: opcode 77 only.
		defineLoc(300, bytes(249, 1, 0, 0, 0, 1, 0, 0, 0, 5, 14, 2, 15, 2, 77, 255, 255, 255, 255, 0, 255, 255, 0));
		defineLoc(301, bytes(77, 255, 255, 255, 255, 0, 255, 255, 0));
		// Locs of chunk (8, 8) of the square, unrotated: 300 as a type 10 object at (12, 12), 301 as
		// a type 0 wall facing north (orientation 1) at (13, 9). Ids and positions are delta coded
		// smarts (a position packs x << 6 | y, plus one), each followed by type << 2 | orientation.
		byte[] locs = bytes(0x81, 0x2d, 0x83, 0x0d, 40, 0, 1, 0x83, 0x4a, 1, 0, 0);
		// Worked through: 0x812d is the smart 301, a delta from -1 giving id 300; 0x830d is 781,
		// less one 780 = 12 << 6 | 12; 40 is type 10, orientation 0; 0 ends 300's positions. Delta
		// 1 gives 301, at 0x834a = 842, less one 841 = 13 << 6 | 9; code 1 is type 0, orientation
		// 1; the last 0 ends the ids. Chunk origin 8 goes to 48, so (12, 12) becomes (52, 52) and
		// (13, 9) becomes (53, 49).
		Node2.decodeRegion(locs, 0, 48, 48, 0, 8, 8, 0, scene, maps, 0);

		int[][] flags = maps[0].flags;
		for (int x = 52; x <= 53; ++x) {
			for (int y = 52; y <= 53; ++y) {
				// 0x100 marks each of the 2x2 object's four tiles and none beside them.
				assertEquals(0x100, flags[x][y] & 0x100, "object at " + x + "," + y);
			}
		}
		assertEquals(0, flags[54][52] & 0x100);
		assertEquals(0, flags[51][53] & 0x100);
		// The north-facing wall marks its own tile with 2 and the tile north of it, (53, 50), with
		// 32.
		assertEquals(2, flags[53][49] & 2);
		assertEquals(32, flags[53][50] & 32);
		// The scene holds both, tagged with their ids (bits 17 and up).
		assertEquals(300L, scene.getGameObjectTag(0, 52, 52) >>> 17);
		assertEquals(301L, scene.getBoundaryTag(0, 53, 49) >>> 17);
	}

	@Test
	void rotatedChunkTurnsTerrainAndLocFootprint() {
		CharFolder[] maps = newScene();
		ChunkCache scene = new ChunkCache(4, 104, 104, LandscapeLoader.tileHeights);
		// Chunk (8, 8) of the square goes to (48, 48) turned a quarter: (x, y) -> (y, 7 - x).
		// Source tile (10, 12) has overlay 9 of shape 0, turn 1 (code 3).
		SceneUtils.applyLocsToTiles(terrain(0, 10, 12, bytes(3, 9, 0)), 0, 48, 48, 0, 8, 8, 1, maps, (byte) 64);
		assertEquals(9, CacheStore.byteTable[0][52][53]);
		// The tile's own turn 1 plus the chunk's quarter turn gives 2.
		assertEquals(2, ModelCache.shapeData[0][52][53]);
		// Only the chunk's tiles 48..55 get terrain; (56, 48) keeps the no-terrain bit.
		assertEquals(0, maps[0].flags[55][48] & 0x1000000);
		assertEquals(0x1000000, maps[0].flags[56][48] & 0x1000000);

		// Loc 302, 2x1, on source tiles (10..11, 12) lands on (52, 52..53).
		defineLoc(302, bytes(14, 2, 0));
		// 0x812f is a delta of 303 from -1, so id 302; 0x828d less 0x8000 and one is 652 = 10 << 6
		// | 12.
		Node2.decodeRegion(bytes(0x81, 0x2f, 0x82, 0x8d, 40, 0, 0), 0, 48, 48, 0, 8, 8, 1, scene, maps, 0);
		int[][] flags = maps[0].flags;
		assertEquals(0x100, flags[52][52] & 0x100);
		assertEquals(0x100, flags[52][53] & 0x100);
		assertEquals(0, flags[53][52] & 0x100);
		assertEquals(0, flags[52][54] & 0x100);
		assertEquals(0, flags[51][53] & 0x100);
	}

	@Test
	void instanceBuildsItsTemplateChunkTurned() {
		CharFolder[] maps = newScene();
		ChunkCache scene = new ChunkCache(4, 104, 104, LandscapeLoader.tileHeights);
		// Map square (50, 50): tile (10, 12) has overlay 9, loc 303 (2x1) stands on it. Its chunk
		// (1, 1) fills the instance's slot (6, 6), scene tiles 48..55, turned a quarter:
		// (x, y) -> (y, 7 - x); no other slot is filled.
		defineLoc(303, bytes(14, 2, 0));
		// One map square at index 0, id 50 << 8 | 50; its terrain and locs sit at the same index
		// in the next two arrays.
		TextUtil2.digitBuffer = new int[] {50 << 8 | 50};
		ClipMasks.sharedMasks = new byte[][] {terrain(0, 10, 12, bytes(3, 9, 0))};
		// 0x8130 gives a delta of 304, so loc 303.
		HealthBarUpdate.dataBlocks = new byte[][] {bytes(0x81, 0x30, 0x82, 0x8d, 40, 0, 0)};
		// -1 marks every instance slot empty before the one used is filled.
		for (int[][] plane : client.templateChunks) {
			for (int[] row : plane) {
				java.util.Arrays.fill(row, -1);
			}
		}
		// 401 = 50 * 8 + 1, chunk 1 of square 50, in the x field (from bit 14) and the y field
		// (from bit 3); 1 << 1 is the quarter turn.
		client.templateChunks[0][6][6] = 401 << 14 | 401 << 3 | 1 << 1;
		MapBuilder.buildChunks(scene, maps);

		assertEquals(9, CacheStore.byteTable[0][52][53]);
		// (50, 52) lies in the filled chunk but is not the overlay tile.
		assertEquals(0, CacheStore.byteTable[0][50][52]);
		int[][] flags = maps[0].flags;
		assertEquals(0x100, flags[52][52] & 0x100);
		assertEquals(0x100, flags[52][53] & 0x100);
		assertEquals(0, flags[53][52] & 0x100);
		// Only the filled chunk has terrain.
		assertEquals(0, flags[55][48] & 0x1000000);
		assertEquals(0x1000000, flags[56][48] & 0x1000000);
	}
}
