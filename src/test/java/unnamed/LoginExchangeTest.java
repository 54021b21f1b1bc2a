package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.WireWriter.inv;

import java.io.DataInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.GameServer;

/**
 * The login against the game-server stand-in in this process (client.login's steps, the RSA
 * block with the ISAAC seed), then the first packets both ways under the agreed ciphers: the
 * region the server starts the session with, a keep-alive and its answer, the logout.
 */
class LoginExchangeTest {
	static final int SPAWN = 3222;
	static final int PLAYER = 5;

	GameServer server;
	PacketBuffer savedConnection;

	@BeforeEach
	void setUp() throws Exception {
		server = GameServer.open("port=0", "httpport=0", "keyfile=", "spawnx=" + SPAWN, "spawny=" + SPAWN, "player=" + PLAYER);
		savedConnection = client.connection;
		client.connection = new PacketBuffer();
		TileRegistry.errorMessage = "127.0.0.1";
		ChatPanel.sharedCounter = server.port() * inv(-753026759);
		BigInteger[] key = server.publicKey();
		client.rsaModulus = key[0];
		client.rsaExponent = key[1];
		client.loginStep = client.LOGIN_STEP_START;
		client.keyBytes = null;
		LoginState.username = "tester";
		LoginState.password = "secret";
		MemberLookup.current = new ClientSettings(null);
		setState(20);
	}

	@AfterEach
	void tearDown() throws Exception {
		client.connection.closeStream(0);
		client.connection = savedConnection;
		client.rsaModulus = CryptoUtils.MODULUS;
		client.rsaExponent = CryptoUtils.PUBLIC_EXPONENT;
		LoginState.username = "";
		LoginState.password = "";
		setState(0);
		server.close();
	}

	static void setState(int state) {
		client.gameState = state * inv(244995961);
	}

	static int state() {
		return client.gameState * 244995961;
	}

	/** Reads server packets until one of this type is in (others are passed over). */
	static void awaitPacket(Node2 type) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			if (client.readPacket()) {
				if (client.connection.currentPacket == type) {
					return;
				}
				client.connection.currentPacket = null;
			} else {
				Thread.sleep(2);
			}
		}
		throw new AssertionError("no packet " + type.index * 1117211673);
	}

	static void send(SpriteType type) throws Exception {
		client.connection.enqueue(OutgoingPacket.obtain(type, client.connection.cipher), 0);
		client.connection.flushAll(-1839929685);
	}

	@Test
	void loginAgreesOnTheCiphersBothWays() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (state() == 20 && System.currentTimeMillis() < end) {
			client.login();
			Thread.sleep(2);
		}
		assertEquals(25, state());
		assertEquals(PLAYER, client.localPlayerIndex * -1869532553);
		assertNotNull(client.connection.getStream());
		// The server hands out random bytes for the client to keep (it had none).
		assertEquals(24, client.keyBytes.length);

		// The first ciphered packet: the region (short-sized), then the player list start.
		awaitPacket(client.PACKET_REGION);
		InputBuffer in = client.connection.inBuffer;
		int squares = 9;
		int bits = 30 + 2046 * 18;
		assertEquals(6 + squares * 16 + (bits + 7) / 8, client.connection.packetLength * -1986766063);
		assertEquals(SPAWN >> 3, in.readUnsignedShortLE((byte) 0));
		assertEquals(SPAWN >> 3, in.readUnsignedShortAdd(0));
		assertEquals(squares, in.readUnsignedShort(0));
		in.offset += squares * 16 * 838865281;
		in.setBitMark(0);
		assertEquals(SPAWN << 14 | SPAWN, in.readBits(30, 905618093));
		client.connection.currentPacket = null;

		// The server reads the client's ciphered opcodes: a keep-alive is answered, a logout too.
		send(SpriteType.INDEX_22);
		awaitPacket(client.PACKET_KEEP_ALIVE);
		send(SpriteType.INDEX_37);
		awaitPacket(client.PACKET_LOGOUT);
	}

	/** Runs the login's steps while the game state is 20; the state it ends in. */
	static int loginFromState20() throws Exception {
		setState(20);
		long end = System.currentTimeMillis() + 10000;
		while (state() == 20 && System.currentTimeMillis() < end) {
			client.login();
			Thread.sleep(2);
		}
		return state();
	}

	@Test
	void aTrustedCodeGivesAnEntryThatTheNextLoginUsesInsteadOfTheCode() throws Exception {
		server.close();
		server = GameServer.open("port=0", "httpport=0", "keyfile=", "authcode=123456");
		ChatPanel.sharedCounter = server.port() * inv(-753026759);
		client.rsaModulus = server.publicKey()[0];
		client.rsaExponent = server.publicKey()[1];
		Integer key = TextUtil2.hashCodeFolded("tester");
		// the title screen is taken as loaded, so that the code screen needs none of its art
		boolean titleLoaded = LoginState.titleLoaded;
		LoginState.titleLoaded = true;
		try {
			// No entry: the server asks for the code (56), the code screen comes.
			assertEquals(11, loginFromState20());
			assertEquals(4, LoginState.screen * 1861681835);
			LoginState.authCode = "123456";
			LoginState.trustDevice = true;
			assertEquals(25, loginFromState20());
			Integer entry = (Integer) MemberLookup.current.settings.get(key);
			assertNotNull(entry);

			// From the name screen the entry goes out (SAVED) and logs in without the code.
			client.connection.closeStream(0);
			LoginState.screen = 2 * inv(1861681835);
			LoginState.authCode = "";
			assertEquals(25, loginFromState20());
			assertEquals(ClientMode.SAVED, client.mode);

			// An entry the server did not give this name: the code is asked for again.
			client.connection.closeStream(0);
			LoginState.screen = 2 * inv(1861681835);
			MemberLookup.current.settings.put(key, entry + 1);
			assertEquals(11, loginFromState20());
		} finally {
			LoginState.titleLoaded = titleLoaded;
			LoginState.authCode = "";
			LoginState.trustDevice = false;
			LoginState.screen = 0;
		}
	}

	@Test
	void anEmptyPasswordIsRefusedWithoutAConnection() {
		LoginState.password = "";
		client.login();
		assertEquals(10, state());
		// Code 3's screen: the name or password could not be verified.
		assertEquals(3, LoginState.screen * 1861681835);
		assertNull(client.loginStream);
		assertEquals(client.LOGIN_STEP_START, client.loginStep);
	}

	/**
	 * Two 3000-byte packets overfill one 5000-byte batch: the second goes out with the next flush.
	 * The socket's ring holds both, so the second flush need not wait for the writer thread.
	 */
	@Test
	void aPacketThatDoesNotFitTheBatchGoesOutWithTheNextFlush() throws Exception {
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket socket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
				Socket peer = listener.accept()) {
			peer.setSoTimeout(2000);
			DataInputStream in = new DataInputStream(peer.getInputStream());
			PacketBuffer connection = new PacketBuffer();
			connection.setStream(StreamBuffer.wrapSocket(socket, 5000, 10000, (byte) 0), (byte) 0);
			for (int p = 0; p < 2; p++) {
				OutgoingPacket packet = new OutgoingPacket();
				packet.buffer = new InputBuffer(10000);
				for (int i = 0; i < 3000; i++) {
					packet.buffer.writeByte(p * 3000 + i, 0);
				}
				connection.enqueue(packet, 0);
			}
			byte[] got = new byte[6000];
			connection.flushAll(-1839929685);
			in.readFully(got, 0, 3000);
			connection.flushAll(-1839929685);
			in.readFully(got, 3000, 3000);
			for (int i = 0; i < 6000; i++) {
				assertEquals((byte) i, got[i]);
			}
			connection.closeStream(0);
		}
	}
}
