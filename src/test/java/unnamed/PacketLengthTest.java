package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The incoming packet loop's length rules (client.readPacket): a fixed size from Node2, a size
 * byte (-1) or a size short (-2) after the ciphered opcode; a packet counts only once all of it
 * has come.
 */
class PacketLengthTest {
	static final int[] SEED = {11, 22, 33, 44};

	PacketBuffer savedConnection;
	ServerSocket listener;
	Socket serverSide;
	OutputStream out;
	IsaacRandom cipher;

	@BeforeEach
	void setUp() throws Exception {
		savedConnection = client.connection;
		client.connection = new PacketBuffer();
		// Backlog 1 on loopback; the client socket connects before accept, which the backlog
		// holds.
		listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
		serverSide = listener.accept();
		out = serverSide.getOutputStream();
		client.connection.setStream(StreamBuffer.wrapSocket(socket, 5000, 5000, (byte) 0), (byte) 0);
		// Both ends use the same seed, so opcodes ciphered here decipher on the client.
		client.connection.inBuffer.initKeyArray(SEED, 0);
		cipher = new IsaacRandom(SEED);
	}

	@AfterEach
	void tearDown() throws Exception {
		client.connection.closeStream(0);
		client.connection = savedConnection;
		serverSide.close();
		listener.close();
	}

	void write(int... bytes) throws Exception {
		for (int b : bytes) {
			out.write(b);
		}
		out.flush();
	}

	void writeOpcode(Node2 type) throws Exception {
		// Opcode plus the next cipher value; write keeps the low byte.
		write(type.index * 1117211673 + cipher.nextInt(0));
	}

	/** Payload bytes from to to: byte i is i * 7. */
	void writePayload(int from, int to) throws Exception {
		for (int i = from; i < to; ++i) {
			write(i * 7);
		}
	}

	/** Reads until a packet is in; checks its type, length and payload. */
	static void expect(Node2 type, int length) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		// readPacket returns false until a whole packet is in; polled with a 5 s limit.
		while (!client.readPacket()) {
			assertTrue(System.currentTimeMillis() < end, "no packet");
			Thread.sleep(2);
		}
		assertSame(type, client.connection.currentPacket);
		assertEquals(length, client.connection.packetLength * -1986766063);
		InputBuffer in = client.connection.inBuffer;
		// The payload sits at the start of inBuffer.
		assertEquals(0, in.offset * -271438207);
		for (int i = 0; i < length; ++i) {
			assertEquals(i * 7 & 255, in.array[i] & 255);
		}
		client.connection.currentPacket = null;
	}

	@Test
	void sizesComeFromTheTableOrFromASizeByteOrShort() throws Exception {
		// LAYER_4: 6 bytes; LAYER_3: a size byte; LAYER_0: a size short; LAYER_1: no payload.
		assertEquals(6, Node2.LAYER_4.level * 947096829);
		writeOpcode(Node2.LAYER_4);
		writePayload(0, 6);
		expect(Node2.LAYER_4, 6);
		writeOpcode(Node2.LAYER_3);
		write(3);
		writePayload(0, 3);
		expect(Node2.LAYER_3, 3);
		writeOpcode(Node2.LAYER_0);
		// The size short is big-endian: 300 goes as 1, 44.
		write(300 >> 8, 300 & 255);
		writePayload(0, 300);
		expect(Node2.LAYER_0, 300);
		writeOpcode(Node2.LAYER_1);
		expect(Node2.LAYER_1, 0);
		// The two previous packet types are kept in order.
		assertSame(Node2.LAYER_1, client.connection.lastPacket);
		assertSame(Node2.LAYER_0, client.connection.secondLastPacket);
	}

	@Test
	void aPacketCountsOnlyWhenAllOfItHasCome() throws Exception {
		writeOpcode(Node2.LAYER_0);
		// The size short arrives split: 1 now, 4 later, giving 1 * 256 + 4 = 260.
		write(1);
		Thread.sleep(50);
		// Half a size short is not a packet.
		assertFalse(client.readPacket());
		write(4);
		writePayload(0, 200);
		Thread.sleep(50);
		// 200 of 260 payload bytes are still not a packet.
		assertFalse(client.readPacket());
		writePayload(200, 260);
		expect(Node2.LAYER_0, 260);
	}
}
