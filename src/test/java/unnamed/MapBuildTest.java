package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Building the loaded area (MapBuilder): the scenery of an unturned map square, blocked ground,
 * the ground colours of the minimap; and the tile under a point of the view (GameView).
 */
class MapBuildTest {

	private static CharFolder[] newScene() {
		MapBuilder.newTileArrays();
		return new CharFolder[] {new CharFolder(104, 104), new CharFolder(104, 104), new CharFolder(104, 104), new CharFolder(104, 104)};
	}

	/** Scenery definition as the config group holds it, cached under its id as loadJrDefinition does. */
	private static void defineLoc(int id, Rec opcodes) {
		SceneTile def = new SceneTile();
		def.objectId = 66874475 * id;
		def.readAll(opcodes.b(0).buf(), 0);
		def.initFlags(0);
		SceneTile.objectCache.put(def, id);
	}

	/** Opcode 77 with no varbit, varp or forms: a model that can change, kept without models. */
	private static Rec changing(Rec rec) {
		return rec.b(77).s(65535, 65535).b(0).s(65535);
	}

	@Test
	void sceneryOfAnUnturnedSquareReachesSceneAndCollision() {
		CharFolder[] maps = newScene();
		ChunkCache scene = new ChunkCache(4, 104, 104, LandscapeLoader.tileHeights);
		defineLoc(310, changing(new Rec().b(14, 2, 15, 2)));
		defineLoc(311, changing(new Rec()));
		// The square's tile (0, 0) is scene tile (40, 40). Loc 310, a 2x2 type 10 object, at
		// (20, 30); loc 311 at (5, 6) and (5, 7) as walls on the west edge (type 0, orientation 0),
		// and at (63, 63), which lands outside the scene and is left out.
		Rec locs = new Rec().smart(311).smart((20 << 6 | 30) + 1).b(40).smart(0);
		locs.smart(1).smart((5 << 6 | 6) + 1).b(0).smart(1 + 1).b(0).smart((63 << 6 | 63) - (5 << 6 | 7) + 1).b(0).smart(0).smart(0);
		MapBuilder.addScenery(locs.buf().array, 40, 40, scene, maps);

		int[][] flags = maps[0].flags;
		for (int x = 60; x <= 61; ++x) {
			for (int y = 70; y <= 71; ++y) {
				assertEquals(0x100, flags[x][y] & 0x100, "object at " + x + "," + y);
			}
		}
		assertEquals(0, flags[62][70] & 0x100);
		assertEquals(0, flags[60][72] & 0x100);
		assertEquals(310L, scene.getGameObjectTag(0, 60, 70) >>> 17);
		// A west wall blocks the tile's west edge and the east edge of the tile beside it.
		assertEquals(0x80, flags[45][46] & 0x80);
		assertEquals(0x80, flags[45][47] & 0x80);
		assertEquals(0x8, flags[44][46] & 0x8);
		assertEquals(311L, scene.getBoundaryTag(0, 45, 47) >>> 17);
		assertEquals(0L, scene.getBoundaryTag(0, 103, 103));
	}

	@Test
	void blockedGroundBlocksItsTileOrThePlaneBelowABridge() {
		CharFolder[] maps = newScene();
		LandscapeLoader.tileFlags[0][30][30] = MapBuilder.BLOCKED;
		LandscapeLoader.tileFlags[1][31][30] = MapBuilder.BLOCKED | MapBuilder.BRIDGE;
		LandscapeLoader.tileFlags[0][32][30] = MapBuilder.BLOCKED;
		LandscapeLoader.tileFlags[1][32][30] = MapBuilder.BRIDGE;
		MapBuilder.blockGround(maps);
		assertEquals(0x200000, maps[0].flags[30][30] & 0x200000);
		assertEquals(0x200000, maps[0].flags[31][30] & 0x200000);
		assertEquals(0, maps[1].flags[31][30] & 0x200000);
		// Blocked ground of plane 0 under a bridge has no plane below it.
		assertEquals(0, maps[0].flags[32][30] & 0x200000);
		assertEquals(0, maps[0].flags[29][30] & 0x200000);
	}

	@Test
	void groundColoursPaintTheMinimapTiles() {
		newScene();
		int underlay = 201;
		int overlay = 202;
		int hidden = 203;
		byte[][][] config = new byte[5][][];
		config[1] = new byte[underlay + 1][];
		config[1][underlay] = new Rec().b(1).m(0x336633).b(0).buf().array;
		config[4] = new byte[hidden + 1][];
		config[4][overlay] = new Rec().b(1).m(0x808080).b(7).m(0x707060).b(0).buf().array;
		config[4][hidden] = new Rec().b(1).m(0xff00ff).b(0).buf().array;
		Archive archive = MemoryArchive.of(2, config);
		OverlayType.loader = archive;
		HslColorNode.spriteSource = archive;
		ChunkCache scene = new ChunkCache(4, 104, 104, LandscapeLoader.tileHeights);
		// (10, 10): underlay only; (11, 10): the overlay in full (shape 0 + 1) over the underlay;
		// (12, 10): the hiding overlay, half the tile (shape 1 + 1, the south-west half).
		LandscapeLoader.tileOverlays[0][10][10] = (byte) (underlay + 1);
		LandscapeLoader.tileOverlays[0][11][10] = (byte) (underlay + 1);
		CacheStore.byteTable[0][11][10] = (byte) (overlay + 1);
		LandscapeLoader.tileOverlays[0][12][10] = (byte) (underlay + 1);
		CacheStore.byteTable[0][12][10] = (byte) (hidden + 1);
		SceneHelper.levelBytes[0][12][10] = 1;
		// (10, 11): the overlay in the last shape (11 + 1), over the top half and two more pixels.
		LandscapeLoader.tileOverlays[0][10][11] = (byte) (underlay + 1);
		CacheStore.byteTable[0][10][11] = (byte) (overlay + 1);
		SceneHelper.levelBytes[0][10][11] = 11;
		MapBuilder.paintGround(scene);

		int[] pixels = new int[12 * 4];
		for (int tile = 0; tile < 3; ++tile) {
			scene.drawTileMinimap(pixels, tile * 4, 12, 0, 10 + tile, 10);
		}
		assertEquals(0x336633, pixels[0]);
		assertEquals(0x336633, pixels[3 * 12 + 3]);
		// The overlay's minimap colour (opcode 7) wins over its colour.
		assertEquals(0x707060, pixels[4]);
		assertEquals(0x707060, pixels[3 * 12 + 7]);
		// The hidden overlay leaves its half as it was (0 here), the underlay shows on the rest.
		assertEquals(0, pixels[3 * 12 + 8]);
		assertEquals(0x336633, pixels[11]);
		assertEquals(0, scene.tiles[0][13][10] == null ? 0 : 1);
		int[] lastShape = new int[16];
		scene.drawTileMinimap(lastShape, 0, 4, 0, 10, 11);
		assertEquals(0x707060, lastShape[0]);
		assertEquals(0x707060, lastShape[11]);
		assertEquals(0x336633, lastShape[12]);
	}

	@Test
	void pickedTileIsTheOneUnderThePoint() {
		for (int[][] plane : LandscapeLoader.tileHeights) {
			for (int[] row : plane) {
				java.util.Arrays.fill(row, 0);
			}
		}
		MixerTask.plane = 0;
		// The camera 426 above the ground south of tile (54, 54), pitched down by 128 (of 2048).
		GameView.cameraX = 54 * 128 + 64;
		GameView.cameraY = -426;
		GameView.cameraZ = 54 * 128 + 64 - 909;
		GameView.viewCentreX = 256;
		GameView.viewCentreY = 167;
		GameView.viewScale = 256;
		Camera.yawSin = TrigTables.sine[0];
		Camera.yawCos = TrigTables.cosine[0];
		Camera.pitchSin = TrigTables.sine[128];
		Camera.pitchCos = TrigTables.cosine[128];
		int[] xs = new int[1];
		int[] ys = new int[1];
		for (int[] tile : new int[][] {{54, 54}, {58, 74}, {50, 60}}) {
			GameView.project(tile[0] * 128 + 64, 0, tile[1] * 128 + 64, xs, ys, 0);
			assertEquals(tile[0] << 16 | tile[1], GameView.pickTile(xs[0], ys[0]));
		}
		// Above the horizon there is no ground.
		assertEquals(-1, GameView.pickTile(256, -400));
	}
}
