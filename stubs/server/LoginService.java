// Part of the stand-in for the game's server (see GameServer): the login service (service byte
// 14) and the game session that follows it: the packets that start a session (the region and the
// local player), a player update every tick, answers to keep-alives and walks, and the logout.
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The login, after the service byte:
 *
 * <pre>
 * server: [status: 1 byte] 0, then [key: long] for this login (another status ends it: a
 *         login response code, as below)
 * client: [type: 1 byte] 16 new login, 18 reconnect after a lost connection
 *         [size: ushort] of what follows
 *         [revision: int]
 *         [rsa size: ushort] [rsa block]   the block is RSA(plain) with this server's key
 *         [username: string]
 *   plain: [1] [seed: 4 ints] [key: long] [random bytes: 24] [password: string]
 *          [mode: 1 byte] 0 code and trust, 1 code, 2 saved entry, 3 none (the client's
 *          ClientMode FLAGGED, UNFLAGGED, SAVED, UNSAVED); modes 0 and 1 go on with
 *          [authenticator code: string] [trust: 1 byte], mode 2 with [saved entry: int]
 * server: [response: 1 byte] 2 = logged in; any other code ends the connection (the client
 *         shows its message for the code: 3 wrong name or password, 6 revision differs,
 *         10 bad session key, 22 the block could not be read; with the authcode setting, 56
 *         asks for the code (the client's code screen) to a login without one, 57 refuses
 *         another code)
 *   on 2: [size: 1 byte] [privilege: 1 byte] [player index: ushort] [random bytes: 24] (the
 *         client keeps them and sends them at its next login), then, after a right code with
 *         the trust flag, [entry: int] for this computer: the client keeps it for the name and
 *         sends it in mode 2, which logs that name in without the code (an entry the server
 *         did not give that name is answered with 56)
 * </pre>
 *
 * Then game packets, each [opcode + cipher word: 1 byte] [payload] where the client's packets
 * are ciphered with ISAAC(seed) and the server's with ISAAC(seed + 50 in each word). A
 * client packet's size comes from CLIENT_SIZES (-1: a size byte follows the opcode, -2: a
 * size short); a server packet's from the client's table (see the constants below), with the
 * size byte or short written after the opcode in the same way.
 *
 * Session: REGION (the map region around the spawn, whose map square MapSquare puts in the cache,
 * followed by the player list start: the local player's position and the other 2046 slots),
 * PLAYER_INFO with the local player's appearance, then PLAYER_INFO every 600 ms (and, a few
 * seconds in, the sound packets of Sounds: a sound effect and an area sound); KEEP_ALIVE is
 * answered with KEEP_ALIVE_REPLY, a walk with the player's move (MapSquare), LOGOUT with
 * LOGOUT_REPLY, and the connection is closed. After the first PLAYER_INFO come the packets of
 * Interfaces that open its interface; the options the client sends for its components are logged.
 * A few seconds in, the visitors of Visitors come (a second player, an NPC, a ground item) and,
 * later, go.
 */
final class LoginService {

	static final int SERVICE = 14;
	static final int NEW_LOGIN = 16;
	static final int RECONNECT = 18;
	static final int STATUS_OK = 0;
	static final int LOGGED_IN = 2;
	static final int BAD_PASSWORD = 3;
	static final int OUT_OF_DATE = 6;
	static final int BAD_SESSION = 10;
	static final int BAD_BLOCK = 22;
	static final int ASK_CODE = 56;
	static final int WRONG_CODE = 57;
	static final String[] MODES = {"FLAGGED", "UNFLAGGED", "SAVED", "UNSAVED"};

	/** Sizes of the client's packets by opcode (its packet table). */
	static final int[] CLIENT_SIZES = {8, 3, 14, 7, -1, 7, 7, 8, -1, 4, 7, 10, 13, -1, 8, 3, -2, 4, 15, 8, 0, 8, 0, 11, 2,
			-2, 8, 3, -1, 7, 2, 3, 8, 3, -1, 5, 2, 0, -1, 4, 8, 6, 2, -1, 15, 4, 8, 3, 8, 0, 3, 7, -1, 13, -1, 9, 3, 16, 8, 3,
			-1, 9, 3, 16, 8, 8, 8, -2, 8, 4, 6, 3, 8, 1, 7, 3, 0, -1, -1, 7, 9, 11, 16, 3, 8, 8, 9, 8, -1, 7, -1, -1, 13, 3, 7,
			-1, -1, -1, 8, 7};
	static final int KEEP_ALIVE = 22;
	static final int LOGOUT = 37;

	/** Server packets: opcode and size (-1 byte-sized, -2 short-sized), as the client reads them. */
	static final int PLAYER_INFO = 0; // -2
	static final int KEEP_ALIVE_REPLY = 1; // 0
	static final int LOGOUT_REPLY = 2; // 0
	static final int REGION = 18; // -2

	static final int TICK_MILLIS = 600;
	/** The player slots; slot 0 is never used. */
	static final int SLOTS = 2048;

	final BigInteger modulus;
	final BigInteger publicExponent;
	final BigInteger privateExponent;
	final Integer revision;
	final String password;
	/** The authenticator code a login must carry; empty: none is asked for. */
	final String authCode;
	final int spawnX;
	final int spawnY;
	final int playerIndex;
	final boolean verbose;
	final SecureRandom random = new SecureRandom();
	/** The entry given out to each name's trusted computer (with authCode set). */
	final Map<String, Integer> trusted = new ConcurrentHashMap<>();

	LoginService(BigInteger[] key, Integer revision, String password, String authCode, int spawnX, int spawnY, int playerIndex,
			boolean verbose) {
		this.modulus = key[0];
		this.publicExponent = key[1];
		this.privateExponent = key[2];
		this.revision = revision;
		this.password = password;
		this.authCode = authCode;
		this.spawnX = spawnX;
		this.spawnY = spawnY;
		this.playerIndex = playerIndex;
		this.verbose = verbose;
	}

	/**
	 * The key pair: modulus, public and private exponent. With a file name, read from that file
	 * or, the first time, made and stored there, with the client's two parameters (rsamodulus,
	 * rsaexponent) in FILE.properties beside it; without one, made for this run only.
	 */
	static BigInteger[] loadKey(String file) throws IOException {
		if (!file.isEmpty()) {
			Properties stored = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				stored.load(in);
				return new BigInteger[] {new BigInteger(stored.getProperty("modulus"), 16),
						new BigInteger(stored.getProperty("exponent"), 16), new BigInteger(stored.getProperty("private"), 16)};
			} catch (FileNotFoundException e) {
				// made below
			}
		}
		RSAPrivateCrtKey made;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			made = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		BigInteger[] key = {made.getModulus(), made.getPublicExponent(), made.getPrivateExponent()};
		if (!file.isEmpty()) {
			Properties stored = new Properties();
			stored.setProperty("modulus", key[0].toString(16));
			stored.setProperty("exponent", key[1].toString(16));
			stored.setProperty("private", key[2].toString(16));
			try (OutputStream out = new FileOutputStream(file)) {
				stored.store(out, "login key of the game server stand-in (private)");
			}
			try (OutputStream out = new FileOutputStream(file + ".properties")) {
				out.write(clientParameters(key).replace(' ', '\n').concat("\n").getBytes("ISO-8859-1"));
			}
		}
		return key;
	}

	/** The client's applet parameters for the public key. */
	static String clientParameters(BigInteger[] key) {
		return "rsamodulus=" + key[0].toString(16) + " rsaexponent=" + key[1].toString(16);
	}

	/** Serves one connection whose service byte was SERVICE, up to the end of its session. */
	void serve(String peer, DataInputStream in, OutputStream out) throws IOException {
		long serverKey = random.nextLong();
		out.write(STATUS_OK);
		writeLong(out, serverKey);
		out.flush();
		int type = in.readUnsignedByte();
		byte[] body = new byte[in.readUnsignedShort()];
		in.readFully(body);
		if (type != NEW_LOGIN && type != RECONNECT) {
			System.out.println(peer + ": login type " + type + ", closed");
			return;
		}
		DataInputStream login = new DataInputStream(new ByteArrayInputStream(body));
		int asked = login.readInt();
		byte[] sealed = new byte[login.readUnsignedShort()];
		login.readFully(sealed);
		String username = readString(login);
		if (revision != null && asked != revision) {
			respond(peer, out, OUT_OF_DATE, "revision " + asked);
			return;
		}
		byte[] plain = new BigInteger(1, sealed).modPow(privateExponent, modulus).toByteArray();
		DataInputStream block = new DataInputStream(new ByteArrayInputStream(plain));
		int[] seed = new int[4];
		byte[] randomBytes = new byte[24];
		String secret;
		int mode;
		String code = "";
		int trust = 0;
		Integer entry = null;
		try {
			if (block.readUnsignedByte() != 1) {
				throw new IOException("check byte");
			}
			for (int i = 0; i < 4; ++i) {
				seed[i] = block.readInt();
			}
			if (block.readLong() != serverKey) {
				respond(peer, out, BAD_SESSION, "session key differs");
				return;
			}
			block.readFully(randomBytes);
			secret = readString(block);
			mode = block.readUnsignedByte();
			if (mode < 2) {
				code = readString(block);
				trust = block.readUnsignedByte();
				System.out.println(peer + ": login mode " + MODES[mode] + ", trust flag " + trust);
			} else {
				entry = mode == 2 ? block.readInt() : null;
				System.out.println(peer + ": login mode " + MODES[mode] + (mode == 2 ? ", saved entry " + entry : ""));
			}
		} catch (IOException e) {
			respond(peer, out, BAD_BLOCK, "unreadable block (other key?)");
			return;
		}
		if (username.isEmpty() || !password.isEmpty() && !password.equals(secret)) {
			respond(peer, out, BAD_PASSWORD, "name or password refused");
			return;
		}
		if (!authCode.isEmpty() && mode >= 2 && (entry == null || !entry.equals(trusted.get(username)))) {
			respond(peer, out, ASK_CODE, "authenticator code asked for");
			return;
		}
		if (!authCode.isEmpty() && mode < 2 && !authCode.equals(code)) {
			respond(peer, out, WRONG_CODE, "authenticator code " + code + " refused");
			return;
		}
		// Random bytes the client had none of (all one value) are replaced by new ones.
		boolean blank = true;
		for (byte value : randomBytes) {
			blank &= value == randomBytes[0];
		}
		if (blank) {
			random.nextBytes(randomBytes);
		}
		boolean trusting = !authCode.isEmpty() && mode < 2 && trust == 1;
		Output answer = new Output().writeByte(LOGGED_IN);
		answer.writeByte(1 + 2 + 24 + (trusting ? 4 : 0)).writeByte(0).writeShort(playerIndex).writeBytes(randomBytes);
		if (trusting) {
			int given = random.nextInt();
			trusted.put(username, given);
			answer.writeInt(given);
			System.out.println(peer + ": " + username + " trusted on this computer, entry " + given);
		}
		out.write(answer.toByteArray());
		out.flush();
		System.out.println(peer + ": " + (type == RECONNECT ? "reconnected" : "logged in") + " as " + username + ", player " + playerIndex);
		int[] serverSeed = new int[4];
		for (int i = 0; i < 4; ++i) {
			serverSeed[i] = seed[i] + 50;
		}
		new Session(peer, username, in, out, new Isaac(seed), new Isaac(serverSeed)).run();
	}

	void respond(String peer, OutputStream out, int code, String why) throws IOException {
		out.write(code);
		out.flush();
		System.out.println(peer + ": login refused with " + code + " (" + why + "), closed");
	}

	static void writeLong(OutputStream out, long value) throws IOException {
		for (int shift = 56; shift >= 0; shift -= 8) {
			out.write((int) (value >> shift));
		}
	}

	static String readString(DataInputStream in) throws IOException {
		StringBuilder text = new StringBuilder();
		for (int b; (b = in.readUnsignedByte()) != 0;) {
			text.append(b >= 128 && b < 160 && Output.CP1252_HIGH[b - 128] != 0 ? Output.CP1252_HIGH[b - 128] : (char) b);
		}
		return text.toString();
	}

	/** One logged-in connection. */
	final class Session {
		final String peer;
		final String username;
		final DataInputStream in;
		final OutputStream out;
		final Isaac clientCipher;
		final Isaac serverCipher;

		Session(String peer, String username, DataInputStream in, OutputStream out, Isaac clientCipher, Isaac serverCipher) {
			this.peer = peer;
			this.username = username;
			this.in = in;
			this.out = out;
			this.clientCipher = clientCipher;
			this.serverCipher = serverCipher;
		}

		void run() throws IOException {
			send(REGION, -2, region(true));
			send(PLAYER_INFO, -2, playerInfo(true));
			Interfaces.open(this);
			Designer.open(this);
			Social.open(this);
			Clan.open(this);
			Input.open(this);
			SceneOptions.open(this);
			ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(task -> {
				Thread thread = new Thread(task, "ticks " + peer);
				thread.setDaemon(true);
				return thread;
			});
			ticker.scheduleAtFixedRate(() -> {
				try {
					synchronized (out) {
						send(PLAYER_INFO, -2, playerInfo(false));
					}
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}, TICK_MILLIS, TICK_MILLIS, TimeUnit.MILLISECONDS);
			Sounds.schedule(ticker, this, spawnX, spawnY);
			Visitors.schedule(ticker, this, spawnX, spawnY);
			Account.schedule(ticker, this);
			Social.schedule(ticker, this);
			try {
				while (true) {
					int opcode = in.readUnsignedByte() - clientCipher.next() & 255;
					if (opcode >= CLIENT_SIZES.length) {
						System.out.println(peer + ": unknown packet " + opcode + ", closed");
						return;
					}
					int size = CLIENT_SIZES[opcode];
					if (size == -1) {
						size = in.readUnsignedByte();
					} else if (size == -2) {
						size = in.readUnsignedShort();
					}
					byte[] payload = new byte[size];
					in.readFully(payload);
					if (verbose) {
						System.out.println(peer + " packet " + opcode + ": " + size + " bytes");
					}
					if (Social.handle(this, opcode, payload)) {
						continue;
					}
					if (Clan.handle(this, opcode, payload)) {
						continue;
					}
					if (Account.handle(peer, opcode, payload)) {
						continue;
					}
					if (Inventory.handle(this, opcode, payload)) {
						continue;
					}
					if (WorldMap.handle(this, opcode, payload) || Instance.handle(this, opcode, payload, spawnX, spawnY)) {
						continue;
					}
					if (Designer.handle(peer, opcode, payload) || Input.handle(peer, opcode, payload) || Interfaces.handle(peer, opcode, payload)) {
						continue;
					}
					if (SceneOptions.handle(this, opcode, payload)) {
						continue;
					}
					if (MapSquare.handle(this, opcode, payload, spawnX, spawnY)) {
						continue;
					}
					if (opcode == KEEP_ALIVE) {
						send(KEEP_ALIVE_REPLY, 0, new byte[0]);
					} else if (opcode == LOGOUT) {
						send(LOGOUT_REPLY, 0, new byte[0]);
						System.out.println(peer + ": " + username + " logged out, closed");
						return;
					}
				}
			} finally {
				ticker.shutdownNow();
			}
		}

		/** Writes one packet: the ciphered opcode, the size for sized packets, the payload. */
		void send(int opcode, int sizeType, byte[] payload) throws IOException {
			synchronized (out) {
				Output packet = new Output().writeByte(opcode + serverCipher.next());
				if (sizeType == -1) {
					packet.writeByte(payload.length);
				} else if (sizeType == -2) {
					packet.writeShort(payload.length);
				}
				out.write(packet.writeBytes(payload).toByteArray());
				out.flush();
			}
		}

		/**
		 * The region around the spawn: [centre chunk y: ushort LE] [centre chunk x: ushort, low
		 * byte + 128] [map square count: ushort] [4 key ints per map square: 0], then the player
		 * list start in bits: the local player's [plane: 2][x: 14][y: 14] and, for every other
		 * slot, [plane: 2][region x: 8][region y: 8].
		 */
		byte[] region(boolean players) {
			int chunkX = spawnX >> 3;
			int chunkY = spawnY >> 3;
			// The client lists every map square within 6 chunks of the centre chunk.
			int squares = ((chunkX + 6) / 8 - (chunkX - 6) / 8 + 1) * ((chunkY + 6) / 8 - (chunkY - 6) / 8 + 1);
			Output region = new Output().writeByte(chunkY).writeByte(chunkY >> 8);
			region.writeByte(chunkX >> 8).writeByte(chunkX + 128).writeShort(squares);
			for (int i = 0; i < squares * 4; ++i) {
				region.writeInt(0);
			}
			if (!players) {
				return region.toByteArray();
			}
			Bits bits = new Bits();
			bits.write(30, spawnX << 14 | spawnY);
			for (int slot = 1; slot < SLOTS; ++slot) {
				if (slot != playerIndex) {
					bits.write(18, 0);
				}
			}
			return region.writeBytes(bits.toByteArray()).toByteArray();
		}

		/**
		 * Player info (Visitors.playerInfo builds it): the local player is updated with its
		 * appearance the first time ([1: active] [1: update block] [2: 0]) and skipped
		 * afterwards.
		 */
		byte[] playerInfo(boolean appearance) {
			return Visitors.playerInfo(this, appearance ? new int[] {1, 1, 1, 1, 2, 0} : null,
					appearance ? Visitors.appearance(username) : new byte[0]);
		}

		int playerIndex() {
			return playerIndex;
		}
	}

	/** Bits, most significant first, as the client's bit reader takes them. */
	static final class Bits {
		final Output bytes = new Output();
		int pending;
		int count;

		Bits write(int width, int value) {
			for (int i = width - 1; i >= 0; --i) {
				pending = pending << 1 | value >>> i & 1;
				if (++count == 8) {
					bytes.writeByte(pending);
					pending = 0;
					count = 0;
				}
			}
			return this;
		}

		Bits align() {
			return count == 0 ? this : write(8 - count, 0);
		}

		byte[] toByteArray() {
			align();
			return bytes.toByteArray();
		}
	}
}
