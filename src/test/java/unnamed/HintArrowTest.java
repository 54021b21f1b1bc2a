package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The server's hint arrow (GameView.PACKET_HINT_ARROW) through client.handlePacket into the
 * fields the minimap (MouseRecorder.drawMinimapOverlay) and the view (LocComparator.drawClickMarker)
 * read, with their readers' decoders.
 */
class HintArrowTest {
	private PacketBuffer saved;

	@BeforeEach
	void keep() {
		saved = client.connection;
		// A fresh connection, so handlePacket reads only this test's payload. restore() also
		// clears the arrow type, so no arrow outlives the test.
		client.connection = new PacketBuffer();
	}

	@AfterEach
	void restore() {
		client.connection = saved;
		client.hintArrowType = 0;
	}

	private static void handle(WireWriter payload) {
		client.connection.inBuffer = payload.toBuffer();
		client.connection.currentPacket = GameView.PACKET_HINT_ARROW;
		client.connection.packetLength = payload.toArray().length * -1488980495;
		client.handlePacket();
		// Every hint arrow payload is 10 bytes: a type byte, four shorts and a height byte. The
		// handler must consume them all whatever the type.
		assertEquals(10, client.connection.inBuffer.offset * -271438207);
	}

	@Test
	void pointsAtAnNpcThenATileThenGoes() {
		// With type 1 the first short is the NPC index, and the other fields are ignored.
		handle(new WireWriter().bytes(1).shortBE(5).shortBE(0).shortBE(0).shortBE(0).bytes(0));
		assertEquals(1, -871534943 * client.hintArrowType);
		assertEquals(5, 1485594821 * client.hintArrowNpcIndex);

		handle(new WireWriter().bytes(2).shortBE(3222).shortBE(3224).shortBE(128).shortBE(64).bytes(60));
		assertEquals(2, -871534943 * client.hintArrowType);
		// the minimap reads the tile four pixels a tile, the view at its offsets and doubled height
		assertEquals(4 * 3222, client.hintArrowX * 1558597100);
		assertEquals(4 * 3224, -494992532 * client.hintArrowY);
		assertEquals(128, 749254081 * client.destX);
		assertEquals(64, client.cameraX * 1393270633);
		assertEquals(120, -1255301134 * client.cameraZ);

		// Type 0 removes the arrow.
		handle(new WireWriter().bytes(0).shortBE(0).shortBE(0).shortBE(0).shortBE(0).bytes(0));
		assertEquals(0, -871534943 * client.hintArrowType);
	}
}
