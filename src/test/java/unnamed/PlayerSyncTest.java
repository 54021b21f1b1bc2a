package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static unnamed.WireWriter.inv;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Player info: the login bit stream (addLocalPlayer), then sync packets (processSyncFirst) that
 * add a second player, walk and run both, read its update blocks and remove it again; and the
 * walk and turn of the local player between ticks (MovementHandler.updateMovement).
 */
class PlayerSyncTest {
	/** The map base lies in coarse region 1 on both axes (absolute >> 13). */
	static final int BASE_X = 9000;
	static final int BASE_Y = 9100;
	static final int LOCAL = 1;
	static final int OTHER = 2;
	static final int ANIMATION = 30808;
	static final int BAR = 3003;

	PlayerEntry[] savedPlayers;
	PlayerEntry savedLocal;
	int savedLocalIndex;

	@BeforeEach
	void setUp() {
		savedPlayers = client.players;
		savedLocal = GameState.localPlayer;
		savedLocalIndex = client.localPlayerIndex;
		// The base is stored through each field's inverse; path tiles are absolute minus base, so
		// login's BASE_X + 50 reads as 50.
		TileRegistry.pendingCount = BASE_X * inv(-790717597);
		MapOffsetY.baseY = BASE_Y * inv(-438288575);
		client.localPlayerIndex = LOCAL * inv(-1869532553);
		client.players = new PlayerEntry[2048];
		setCycle(100);
		MixerTask.plane = 0;
		// Fresh per-slot arrays for all 2048 slots, so nothing carries over between tests.
		ExceptionWrapper.appearances = new ByteBuffer[2048];
		ExceptionWrapper.activityFlags = new byte[2048];
		ExceptionWrapper.movementTypes = new byte[2048];
		ExceptionWrapper.packedRegions = new int[2048];
		ExceptionWrapper.orientations = new int[2048];
		ExceptionWrapper.targetIndices = new int[2048];
		ExceptionWrapper.updateCount = 0;
		SeqDefinition.cache.put(new SeqDefinition(), ANIMATION);
		HealthBarDefinition.definitionCache.put(new HealthBarDefinition(), BAR);
		// Every test starts logged in.
		login();
	}

	@AfterEach
	void restore() {
		client.players = savedPlayers;
		GameState.localPlayer = savedLocal;
		client.localPlayerIndex = savedLocalIndex;
		SeqDefinition.cache.remove(ANIMATION);
		HealthBarDefinition.definitionCache.remove(BAR);
	}

	static void setCycle(int cycle) {
		client.cycle = cycle * inv(1909006131);
	}

	/** The local player at path tile (50, 50); slot 2 saved in region (1, 1), slot 7 on plane 2. */
	static void login() {
		WireWriter login = new WireWriter();
		// 30 bits: absolute x from bit 14 up and y in the low 14 bits.
		login.bits(30, (BASE_X + 50) << 14 | (BASE_Y + 50));
		for (int slot = 1; slot < 2048; ++slot) {
			if (slot != LOCAL) {
				// 18 bits per other slot: plane from bit 16, region x in bits 8 to 15, region y in
				// the low 8; they are kept repacked as plane << 28 | x << 14 | y.
				login.bits(18, slot == 7 ? 2 << 16 | 1 << 8 | 1 : 1 << 8 | 1);
			}
		}
		ExceptionWrapper.addLocalPlayer(login.toBuffer());
	}

	/** Skips the given number of entries of one pass: a zero bit, then an 11-bit run length. */
	static void skip(WireWriter packet, int entries) {
		// Code 3 picks the 11-bit run, which counts the entries after the first, hence entries -
		// 1.
		packet.bits(1, 0).bits(2, 3).bits(11, entries - 1);
	}

	static void sync(WireWriter packet) {
		byte[] data = packet.toArray();
		InputBuffer buffer = packet.toBuffer();
		ExceptionWrapper.processSyncFirst(buffer, data.length);
		// The whole packet, bit passes and blocks, must be consumed.
		assertEquals(data.length, buffer.offset * -271438207);
	}

	/** The appearance block as the player reads it (the wire carries it reversed). */
	static byte[] appearance(String name) {
		WireWriter block = new WireWriter().bytes(0).bytes(new int[12]).bytes(1, 2, 3, 4, 5);
		for (int i = 0; i < 8; ++i) {
			block.shortBE(65535);
		}
		// The name and the 42 come back as username and combat level.
		return block.string(name).bytes(42).shortBE(0).bytes(0).toArray();
	}

	/** Walks the local player one tile east and adds player 2 with a full update block. */
	static void addOther() {
		WireWriter packet = new WireWriter();
		// Pass 1, listed players read last time: the local player walks east (direction 4).
		packet.bits(1, 1).bits(1, 0).bits(2, 1).bits(3, 4).align();
		// Passes 2 and 3 are empty; pass 4: slot 2 is added, slots 3 to 2047 skipped.
		packet.bits(1, 1).bits(2, 0).bits(1, 0).bits(13, BASE_X + 60 - 8192).bits(13, BASE_Y + 45 - 8192).bits(1, 1);
		// Slot 2 took one entry; slots 3 to 2047 make 2045.
		skip(packet, 2045);
		// Mask 1 | 4 | 32 | 64 | 128, then blocks 64 (hit, bar), 32 (text), 4 (facing), 1
		// (appearance) and 128 (animation) in the order they are read.
		packet.bytes(1 | 4 | 32 | 64 | 128);
		// Hitsplat type 1, value 5, delay 0, so it lands at cycle 100.
		packet.bytes(-1).smart(1).smart(5).smart(0);
		// One bar, count sent as 128 - 1; then the bar id, 20, 0, and -30 and 10, which read back
		// as ratio 30 and health 10.
		packet.bytes(128 - 1).smart(BAR).smart(20).smart(0).bytes(-30, 10);
		packet.string("Hi there");
		// Facing 512 little-endian, with 128 added to the low byte.
		packet.bytes(512 + 128, 512 >> 8);
		byte[] look = appearance("Bob");
		// Length byte plus 128; the block bytes follow last to first.
		packet.bytes(look.length + 128);
		for (int i = look.length - 1; i >= 0; --i) {
			packet.bytes(look[i]);
		}
		// Animation id little-endian, then delay 2.
		packet.shortLE(ANIMATION).bytes(2);
		sync(packet);
	}

	@Test
	void loginPlacesTheLocalPlayerAndSavesTheOthers() {
		PlayerEntry local = client.players[LOCAL];
		assertNotNull(local);
		assertSame(local, GameState.localPlayer);
		assertEquals(50, local.pathX[0]);
		assertEquals(50, local.pathY[0]);
		assertEquals(50 * 128 + 64, local.x * -1573449469);
		assertEquals(50 * 128 + 64, local.y * 676600595);
		assertEquals(1, ExceptionWrapper.playerCount * -766468303);
		assertEquals(2046, ExceptionWrapper.emptyCount * 945250525);
		assertEquals(1 << 14 | 1, ExceptionWrapper.packedRegions[OTHER]);
		assertEquals(2 << 28 | 1 << 14 | 1, ExceptionWrapper.packedRegions[7]);
	}

	@Test
	void syncAddsMovesUpdatesAndRemovesPlayers() {
		addOther();
		PlayerEntry local = GameState.localPlayer;
		assertEquals(1, local.pathLength * -2033082375);
		assertEquals(51, local.pathX[0]);
		assertEquals(50, local.pathY[0]);

		PlayerEntry other = client.players[OTHER];
		assertNotNull(other);
		assertEquals(60, other.pathX[0]);
		assertEquals(45, other.pathY[0]);
		assertEquals(60 * 128 + 64, other.x * -1573449469);
		assertEquals(0, other.pathLength * -2033082375);
		assertEquals("Bob", other.username.getName());
		assertEquals(42, other.combatLevel * 984869133);
		assertNotNull(other.appearance);
		assertEquals("Hi there", other.overheadText);
		assertEquals(150, other.overheadTextCycle * 137508815);
		assertEquals(512, other.targetOrientation * -1189634367);
		assertEquals(ANIMATION, other.animationId * 323216015);
		assertEquals(2, other.animationDelay * -134491649);
		assertEquals(1, other.hitSplatTypes[0]);
		assertEquals(5, other.hitSplatValues[0]);
		assertEquals(100, other.hitSplatCycles[0]);
		HealthBar bar = (HealthBar) other.healthBars.first();
		assertNotNull(bar);
		HealthBarUpdate update = (HealthBarUpdate) bar.updates.first();
		assertEquals(30, update.getHealthRatio());
		assertEquals(10, update.getHealth());

		setCycle(101);
		WireWriter packet = new WireWriter();
		// Pass 1: the local player runs two tiles east (direction 8).
		packet.bits(1, 1).bits(1, 0).bits(2, 2).bits(4, 8).align();
		// Pass 2: player 2, added last time, steps north (direction 6) and has an update block.
		packet.bits(1, 1).bits(1, 1).bits(2, 1).bits(3, 6).align();
		// Pass 3: every empty slot is skipped.
		skip(packet, 2045);
		// Mask 64 | 8 with a second byte for 2048: a double hitsplat, then the run type.
		packet.bytes(64 | 8, 2048 >> 8);
		// 32767 marks a double hitsplat: 3 and 7, then 4 and 9, and delay 10 puts it at cycle 101
		// + 10 = 111; the last byte is a bar count of 0 plus 128.
		packet.bytes(-1).smart(32767).smart(3).smart(7).smart(4).smart(9).smart(10).bytes(128);
		// 128 - 2 reads back as path type 2, a run.
		packet.bytes(128 - 2);
		sync(packet);

		assertEquals(2, local.pathLength * -2033082375);
		assertEquals(53, local.pathX[0]);
		assertEquals(51, local.pathX[1]);
		assertEquals(1, other.pathLength * -2033082375);
		assertEquals(60, other.pathX[0]);
		assertEquals(46, other.pathY[0]);
		assertEquals(2, other.pathTypes[0]);
		assertEquals(3, other.hitSplatTypes[1]);
		assertEquals(7, other.hitSplatValues[1]);
		assertEquals(4, other.hitSplatTypes2[1]);
		assertEquals(9, other.hitSplatValues2[1]);
		assertEquals(111, other.hitSplatCycles[1]);

		packet = new WireWriter();
		// Pass 1: the local player is skipped (run of 0 more), player 2 is removed.
		packet.bits(1, 0).bits(2, 0);
		packet.bits(1, 1).bits(1, 0).bits(2, 0).bits(1, 0).align();
		skip(packet, 2045);
		sync(packet);

		assertNull(client.players[OTHER]);
		assertSame(local, client.players[LOCAL]);
		assertEquals(1, ExceptionWrapper.playerCount * -766468303);
		assertEquals(2046, ExceptionWrapper.emptyCount * 945250525);
		// Removal keeps slot 2's region and last facing of 512, and sets its target to -1.
		assertEquals(1 << 14 | 1, ExceptionWrapper.packedRegions[OTHER]);
		assertEquals(512, ExceptionWrapper.orientations[OTHER]);
		assertEquals(-1, ExceptionWrapper.targetIndices[OTHER]);
	}

	@Test
	void theLocalPlayerWalksAndTurnsBetweenTicks() {
		addOther();
		PlayerEntry local = GameState.localPlayer;
		for (int cycle = 101; cycle < 161; ++cycle) {
			setCycle(cycle);
			MovementHandler.updateMovement(local, 0, 0);
			// 2016 is 0 - 32 wrapped to 2048 units, so the player turns toward east the short way.
			if (cycle == 101) {
				// Turning from south (0) to east (1536) takes 32 units a cycle; the first steps
				// are slow while the player turns.
				assertEquals(2016, local.orientation * 1439711403);
				assertEquals(50 * 128 + 64 + 2, local.x * -1573449469);
			}
		}
		assertEquals(51 * 128 + 64, local.x * -1573449469);
		assertEquals(50 * 128 + 64, local.y * 676600595);
		assertEquals(0, local.pathLength * -2033082375);
		assertEquals(1536, local.orientation * 1439711403);
	}
}
