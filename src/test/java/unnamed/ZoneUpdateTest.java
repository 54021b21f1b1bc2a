/*
 * Checks that zone update packets, read by ClientScriptUtil.processMapUpdate from a fresh
 * connection buffer, add ground items to tile (51, 61), change a pile's quantity, remove items and
 * place and remove a wall in the collision maps. setUp points the client's static state at new
 * objects: connection, tile item queues, region base, plane, heights, flags and scene. It also
 * registers two item types, and restore puts the saved state back. Each update also checks that
 * the whole packet was read.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static unnamed.WireWriter.inv;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Zone updates (ClientScriptUtil.processMapUpdate) put ground items on a tile of the current
 * zone, change a pile's quantity and take items off again (client.tileObjects).
 */
class ZoneUpdateTest {
	static final int ZONE_X = 48;
	static final int ZONE_Y = 56;
	static final int COINS = 20995;
	static final int BONES = 20526;
	/** Tile (ZONE_X + 3, ZONE_Y + 5): x offset in bits 4-6, y offset in bits 0-2. */
	static final int POSITION = 3 << 4 | 5;
	static final int GUARD = 600000000;

	PacketBuffer savedConnection;
	int[][][] savedHeights;
	byte[][][] savedFlags;
	ChunkCache savedScene;

	@BeforeEach
	void setUp() {
		savedConnection = client.connection;
		savedHeights = LandscapeLoader.tileHeights;
		savedFlags = LandscapeLoader.tileFlags;
		savedScene = MovementHandler.cache;
		client.connection = new PacketBuffer();
		client.tileObjects = new NodeQueue[4][104][104];
		// Stored as ZONE_X * inv(K) so that reading the field times K gives 48; the same scaling
		// is used for regionY and the other scaled fields below.
		WorldMapPolygon.regionX = ZONE_X * inv(-948290091);
		GameState.regionY = ZONE_Y * inv(-1131782991);
		MixerTask.plane = 0;
		LandscapeLoader.tileHeights = new int[4][105][105];
		LandscapeLoader.tileFlags = new byte[4][104][104];
		MovementHandler.cache = new ChunkCache(4, 104, 104, LandscapeLoader.tileHeights);
		ClientStore.types.put(new ClientStore(), COINS);
		ClientStore.types.put(new ClientStore(), BONES);
	}

	@AfterEach
	void restore() {
		client.connection = savedConnection;
		client.tileObjects = new NodeQueue[4][104][104];
		LandscapeLoader.tileHeights = savedHeights;
		LandscapeLoader.tileFlags = savedFlags;
		MovementHandler.cache = savedScene;
		ClientStore.types.remove(COINS);
		ClientStore.types.remove(BONES);
	}

	/** Runs one zone update whose fields the packet holds. */
	static void update(Brush kind, WireWriter packet) {
		InputBuffer buffer = packet.toBuffer();
		client.connection.inBuffer = buffer;
		ClientScriptUtil.processMapUpdate(kind, GUARD);
		// The buffer offset is read back times its constant, so this checks that processMapUpdate
		// read every byte of the packet and none past it.
		assertEquals(packet.toArray().length, buffer.offset * -271438207);
	}

	static void addItem(int id, int quantity) {
		// The quantity goes high byte first and then low byte plus 128, so 25 becomes 0, 153. The
		// id is big-endian, and the position byte is negated: 53 becomes 203.
		update(Brush.BRUSH_8, new WireWriter().bytes(quantity >> 8, quantity + 128).shortBE(id).bytes(-POSITION));
	}

	static void removeItem(int id) {
		// Removal holds the negated position byte first and then the big-endian id.
		update(Brush.BRUSH_7, new WireWriter().bytes(-POSITION).shortBE(id));
	}

	static NodeQueue pile() {
		return client.tileObjects[0][ZONE_X + 3][ZONE_Y + 5];
	}

	@Test
	void placesChangesAndRemovesGroundItems() {
		addItem(COINS, 25);
		NodeQueue pile = pile();
		assertNotNull(pile);
		LinkedNode coins = (LinkedNode) pile.first();
		assertNotNull(coins);
		// The key and quantity fields are stored scaled, so multiplying by the constants recovers
		// 20995 and 25.
		assertEquals(COINS, coins.key * 893970699);
		assertEquals(25, coins.quantity * 454094667);
		assertNull(pile.next());

		// The quantity of the pile of 25 coins becomes 40.
		update(Brush.BRUSH_0, new WireWriter().bytes(COINS + 128, COINS >> 8).shortBE(40)
				.bytes(25 + 128, 0).bytes(-POSITION));
		assertEquals(40, coins.quantity * 454094667);

		addItem(BONES, 1);
		removeItem(COINS);
		LinkedNode left = (LinkedNode) pile().first();
		assertEquals(BONES, left.key * 893970699);
		// A null next() means bones is the only node left on the tile.
		assertNull(pile().next());

		removeItem(BONES);
		// Once its last item is gone the tile's queue is set back to null.
		assertNull(pile());
	}

	@Test
	void ignoresRemovalsOfItemsNotOnTheTile() {
		addItem(COINS, 3);
		removeItem(BONES);
		assertEquals(COINS, ((LinkedNode) pile().first()).key * 893970699);
	}

	@Test
	void queuedWallIsPlacedIntoCollisionAndRemovedAgain() {
		CharFolder[] savedMaps = client.collisionMaps;
		client.collisionMaps = new CharFolder[] {new CharFolder(104, 104), new CharFolder(104, 104), new CharFolder(104, 104), new CharFolder(104, 104)};
		client.cacheEntries = new NodeQueue();
		int wall = 320;
		SceneTile def = new SceneTile();
		def.objectId = 66874475 * wall;
		def.readAll(new Rec().b(77).s(65535, 65535).b(0).s(65535).b(0).buf(), 0);
		def.initFlags(0);
		SceneTile.objectCache.put(def, wall);
		try {
			// A wall (type 0, orientation 0: the west edge) on the zone's tile, then its removal.
			update(Brush.BRUSH_9, new WireWriter().bytes(-POSITION, 128).bytes(wall >> 8, wall + 128));
			// The update only queues the wall, so the flags and boundary tag are checked after
			// placeChanges applies it.
			MapBuilder.placeChanges();
			int[][] flags = client.collisionMaps[0].flags;
			assertEquals(0x80, flags[ZONE_X + 3][ZONE_Y + 5] & 0x80);
			// A west-edge wall marks this tile and its western neighbour, at ZONE_X + 2.
			assertEquals(0x8, flags[ZONE_X + 2][ZONE_Y + 5] & 0x8);
			// Bits 17 and up of the boundary tag hold the object id, 320.
			assertEquals((long) wall, MovementHandler.cache.getBoundaryTag(0, ZONE_X + 3, ZONE_Y + 5) >>> 17);

			// Here the position is sent as 128 - 53 = 75, after the byte 128.
			update(Brush.BRUSH_6, new WireWriter().bytes(128, 128 - POSITION));
			MapBuilder.placeChanges();
			assertEquals(0, flags[ZONE_X + 3][ZONE_Y + 5] & 0x80);
			assertEquals(0, flags[ZONE_X + 2][ZONE_Y + 5] & 0x8);
			assertEquals(0L, MovementHandler.cache.getBoundaryTag(0, ZONE_X + 3, ZONE_Y + 5));
			// Once placed, the queued change no longer sits in cacheEntries.
			assertNull(client.cacheEntries.first());
		} finally {
			client.collisionMaps = savedMaps;
			SceneTile.objectCache.remove(wall);
		}
	}
}
