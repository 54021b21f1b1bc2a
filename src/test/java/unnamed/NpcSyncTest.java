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
 * NPC info (VarType.readNpcUpdate with its update blocks in NpcOrderComparator.updateNpcs): an
 * NPC is added near the local player, walks, runs, walks between ticks and is removed.
 */
class NpcSyncTest {
	static final int NPC = 5;
	static final int DEFINITION = 7007;
	static final int ANIMATION = 30809;

	ConfigDefinition definition;
	PacketBuffer savedConnection;
	PlayerActor[] savedNpcs;
	PlayerEntry savedLocal;

	@BeforeEach
	void setUp() {
		savedConnection = client.connection;
		savedNpcs = client.npcs;
		savedLocal = GameState.localPlayer;
		client.connection = new PacketBuffer();
		// 32768 slots, as NPC indices are 15 bits in the packet.
		client.npcs = new PlayerActor[32768];
		client.npcIndices = new int[32768];
		client.npcCount = 0;
		setCycle(200);
		PlayerEntry local = new PlayerEntry();
		local.pathX[0] = 50;
		local.pathY[0] = 50;
		GameState.localPlayer = local;
		definition = new ConfigDefinition();
		ConfigDefinition.cache.put(definition, DEFINITION);
		SeqDefinition.cache.put(new SeqDefinition(), ANIMATION);
	}

	@AfterEach
	void restore() {
		client.connection = savedConnection;
		client.npcs = savedNpcs;
		client.npcCount = 0;
		GameState.localPlayer = savedLocal;
		ConfigDefinition.cache.remove(DEFINITION);
		SeqDefinition.cache.remove(ANIMATION);
	}

	static void setCycle(int cycle) {
		// Stored as cycle times the inverse of the multiplier it is read through, so reads give
		// cycle.
		client.cycle = cycle * inv(1909006131);
	}

	/** Reads one NPC info packet as the game connection's current packet. */
	static void read(WireWriter packet) {
		byte[] data = packet.toArray();
		InputBuffer buffer = packet.toBuffer();
		client.connection.inBuffer = buffer;
		// Scaled the same way, so the reader sees data.length.
		client.connection.packetLength = data.length * inv(-1986766063);
		VarType.readNpcUpdate(false, buffer, (byte) 1);
		// The reader must consume the whole packet, bits and blocks alike.
		assertEquals(data.length, buffer.offset * -271438207);
	}

	/** Adds NPC 5 at (+3, -2) from the local player, facing east, with an animation and a hit. */
	static void addNpc() {
		// 8 bits: no NPCs tracked yet, so no movement entries follow.
		WireWriter packet = new WireWriter().bits(8, 0);
		// The 5-bit offsets are signed, so 32 - 2 encodes -2; direction 4 gives the orientation
		// 1536 checked below.
		packet.bits(15, NPC).bits(5, 3).bits(1, 1).bits(3, 4).bits(1, 1).bits(5, 32 - 2).bits(14, DEFINITION);
		// Index 32767 ends the list of added NPCs.
		packet.bits(15, 32767);
		// Mask 32 | 16: the animation block, then hitsplats and (no) health bars.
		packet.bytes(32 | 16);
		// Animation id little-endian, then delay 3 sent with 128 added.
		packet.shortLE(ANIMATION).bytes(3 + 128);
		// One hitsplat (count plus 128): type 2, value 12, and a 0 that leaves it at the current
		// cycle 200; the final zero byte is the health bar count.
		packet.bytes(1 + 128).smart(2).smart(12).smart(0).bytes(0);
		read(packet);
	}

	@Test
	void addsANpcWithItsUpdateBlocks() {
		addNpc();
		PlayerActor npc = client.npcs[NPC];
		assertNotNull(npc);
		assertEquals(1, client.npcCount * -1569269731);
		assertEquals(NPC, client.npcIndices[0]);
		assertSame(definition, npc.definition);
		// Local tile (50, 50) plus (+3, -2) gives (53, 48); the fine position is tile * 128 + 64,
		// the tile centre.
		assertEquals(53, npc.pathX[0]);
		assertEquals(48, npc.pathY[0]);
		assertEquals(0, npc.pathLength * -2033082375);
		assertEquals(53 * 128 + 64, npc.x * -1573449469);
		assertEquals(48 * 128 + 64, npc.y * 676600595);
		assertEquals(1536, npc.orientation * 1439711403);
		assertEquals(1536, npc.targetOrientation * -1189634367);
		assertEquals(ANIMATION, npc.animationId * 323216015);
		assertEquals(3, npc.animationDelay * -134491649);
		assertEquals(2, npc.hitSplatTypes[0]);
		assertEquals(12, npc.hitSplatValues[0]);
		assertEquals(200, npc.hitSplatCycles[0]);
	}

	@Test
	void movesAndRemovesTheNpc() {
		addNpc();
		PlayerActor npc = client.npcs[NPC];

		// One packet a tick, 30 client cycles apart.
		setCycle(230);
		// One tracked NPC walks east (direction 4), no update block and no new NPC.
		read(new WireWriter().bits(8, 1).bits(1, 1).bits(2, 1).bits(3, 4).bits(1, 0));
		assertEquals(1, npc.pathLength * -2033082375);
		assertEquals(54, npc.pathX[0]);
		assertEquals(48, npc.pathY[0]);
		// Path type 1 is a walk step; the run below gives 2.
		assertEquals(1, npc.pathTypes[0]);

		// It runs two tiles north (direction 6 twice).
		setCycle(260);
		read(new WireWriter().bits(8, 1).bits(1, 1).bits(2, 2).bits(3, 6).bits(3, 6).bits(1, 0));
		// Nothing moved the NPC between packets, so the earlier walk step stays queued behind the
		// two run steps.
		assertEquals(3, npc.pathLength * -2033082375);
		assertEquals(50, npc.pathY[0]);
		assertEquals(49, npc.pathY[1]);
		assertEquals(2, npc.pathTypes[0]);
		assertSame(npc, client.npcs[NPC]);

		// Movement code 3 removes it.
		setCycle(290);
		read(new WireWriter().bits(8, 1).bits(1, 1).bits(2, 3));
		assertNull(client.npcs[NPC]);
		assertEquals(0, client.npcCount * -1569269731);
	}

	@Test
	void theNpcWalksToItsStepBetweenTicks() {
		addNpc();
		PlayerActor npc = client.npcs[NPC];
		read(new WireWriter().bits(8, 1).bits(1, 1).bits(2, 1).bits(3, 4).bits(1, 0));
		// Cycles 201 to 239 let the one-tile step finish and empty the path.
		for (int cycle = 201; cycle < 240; ++cycle) {
			setCycle(cycle);
			MovementHandler.updateMovement(npc, 0, 0);
		}
		assertEquals(54 * 128 + 64, npc.x * -1573449469);
		assertEquals(48 * 128 + 64, npc.y * 676600595);
		assertEquals(0, npc.pathLength * -2033082375);
		// Still 1536, as the step was east, the way it already faced.
		assertEquals(1536, npc.orientation * 1439711403);
	}
}
