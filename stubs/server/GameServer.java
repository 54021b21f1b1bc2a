// Stand-in for the game's server, which can't be had: a plain server on this machine that serves
// only what this client's code asks for. So far that is the file service (the cache the client
// streams through StoreRegistry, here a blank cache built in memory), the world list over
// HTTP, and the login with a short game session (LoginService). It uses none of the client's
// classes.
package server;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Start: {@code java -cp target/classes server.GameServer [name=value ...]}. Settings come from
 * server.properties in the working directory (or the file named by -Dserver.settings) and from
 * name=value arguments, which win:
 *
 * <pre>
 * bind=127.0.0.1      address both listeners bind to
 * port=43594          the game port (file service; the client's port for a world)
 * httpport=8080       the world list, served at http://BIND:HTTPPORT/worlds
 * host=127.0.0.1      the world's address written into the world list
 * world=1             the world's id (the client uses port 40000+id instead of 43594
 *                     outside environment 0)
 * worldtype=0         the world's type bits (1 members, 2 pvp, 4 restricted, 8 special)
 * activity=-          the world's activity text
 * location=0          the world's location (flag index)
 * population=0        the world's population (-1 shows it offline)
 * archives=32         archives 0..archives-1 get a reference table and checksum entry;
 *                     at least the client's index count (extra ones are never asked for)
 * compression=none    containers of groups: none or gzip
 * revision=           when set, the only revision the handshakes accept (else any)
 * keyfile=login.key   the login's RSA key pair, made on the first start and kept in this file;
 *                     the client's parameters for its public half go to login.key.properties
 *                     (empty: a new key pair for each start, kept nowhere)
 * password=           when set, the only password a login is accepted with (else any)
 * authcode=           when set, the authenticator code a login must carry (else none asked)
 * spawnx=3222         the tile the player starts on (absolute x and y, plane 0)
 * spawny=3222
 * player=1            the local player's index (1 to 2047)
 * verbose=false       log every request and client packet
 * </pre>
 *
 * Handshake, the first bytes on a new connection to the game port:
 *
 * <pre>
 * client: [service: 1 byte] then for the file service (15): [revision: int, big-endian]
 * server: [status: 1 byte] 0 = accepted, the file service starts (see FileService);
 *         6 = revision differs from the revision setting, then the connection closes
 * </pre>
 *
 * Any other service byte but 14 (the login, see LoginService) closes the connection without an
 * answer. So the client, after opening the socket, writes the 5 bytes 0x0F and the revision,
 * reads one byte, and on 0 hands the socket to StoreRegistry.connect.
 *
 * The client finds these defaults with its applet parameters (client.properties) 1=127.0.0.1
 * (the world's address), 2=1 (world id) and 3=0 (environment 0: port 43594); for another port
 * P, start the client with 3=1 and 2=P-40000 and this server with port=P.
 */
public final class GameServer {

	/** Service byte of the file service. */
	static final int FILE_SERVICE = 15;
	static final int STATUS_OK = 0;
	static final int STATUS_OUT_OF_DATE = 6;

	final Properties settings = new Properties();
	final Cache cache;
	final Integer revision;
	final boolean verbose;
	final BigInteger[] key;
	final LoginService login;
	HttpServer http;
	ServerSocket listener;

	GameServer(String[] args) throws IOException {
		String file = System.getProperty("server.settings", "server.properties");
		try (InputStream in = new FileInputStream(file)) {
			settings.load(in);
		} catch (FileNotFoundException e) {
			// no settings file: defaults and the command line
		}
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq <= 0) {
				throw new IllegalArgumentException("not name=value: " + arg);
			}
			settings.setProperty(arg.substring(0, eq).trim(), arg.substring(eq + 1).trim());
		}
		String compression = setting("compression", "none");
		if (!compression.equals("none") && !compression.equals("gzip")) {
			throw new IllegalArgumentException("compression=" + compression + " (none or gzip)");
		}
		cache = new Cache(number("archives", 32), compression.equals("gzip") ? Cache.GZIP : Cache.NONE);
		String wanted = setting("revision", "");
		revision = wanted.isEmpty() ? null : Integer.valueOf(wanted);
		verbose = Boolean.parseBoolean(setting("verbose", "false"));
		Clan.world = number("world", 1);
		addContent(cache);
		key = LoginService.loadKey(setting("keyfile", "login.key"));
		login = new LoginService(key, revision, setting("password", ""), setting("authcode", ""), number("spawnx", 3222),
				number("spawny", 3222), number("player", 1), verbose);
	}

	String setting(String name, String fallback) {
		return settings.getProperty(name, fallback);
	}

	int number(String name, int fallback) {
		String value = settings.getProperty(name);
		return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
	}

	/**
	 * The cache's content beyond the empty reference tables: the place where placeholder files
	 * go, one cache.addFile(archive, group, file, groupName, bytes) each. A file the client's
	 * decoders can't read is worse than none (a missing file reads as null, which they handle),
	 * so nothing goes in until it is in the format its decoder reads.
	 */
	static void addContent(Cache cache) {
		// Archive 2 (config): one definition of each type; archives 0 and 1: the frame and
		// skeleton of its sequence. See Definitions.
		Definitions.addTo(cache);
		// Archive 9 (textures): the texture list (group 0) the client's texture provider is made
		// from, one texture as TextureEntry reads it: [ushort: 0] [ready: byte 1] [sprite count:
		// byte 1] [sprite id: ushort] [colour: int] [animation direction: byte] [speed: byte].
		cache.addFile(9, 0, 0, null, new byte[] {0, 0, 1, 1, 0, 0, 0, 0x40, 0x40, 0x40, 0, 0});
		// Archive 10 (binary files): the title screen's background, a JPEG (the client decodes
		// it with ImageIO), a dark gradient.
		cache.addFile(10, 0, 0, "title.jpg", titleImage());
		// Archives 8 (sprites) and 13 (fonts): the title and login screens' sprites and the
		// fonts, see TitleArt.
		TitleArt.addTo(cache);
		// Archive 5 (maps): the map square of the spawn, with its floor and scenery definitions.
		MapSquare.addTo(cache);
		// Archives 4 (sound effects), 6 (music) and 15 (instruments): see Sounds.
		Sounds.addTo(cache);
		// Archives 3 (interfaces) and 12 (scripts): a small interface, see Interfaces.
		Interfaces.addTo(cache);
		// Archives 3 and 12: the account panel (a skill, an exchange offer, the trade history and
		// the preferences) over the lower part of the view, see Account.
		Account.addTo(cache);
		// Archives 2, 3 and 12: an inventory in that panel, see Inventory.
		Inventory.addTo(cache);
		// Archives 10 (the chat text's code table), 3 and 12 (the friends panel): see Social.
		Social.addTo(cache);
		// Archives 16 to 18 (world map), 2, 3 and 8: a world map of one area and its interface, see WorldMap.
		WorldMap.addTo(cache);
		// Archives 3 and 12: the clan channel's panel, see Clan.
		Clan.addTo(cache);
		// Archives 2, 3 and 8: a Logout button and a character designer panel, see Designer.
		Designer.addTo(cache);
		Instance.addInterface(cache);
		// Archives 3 and 12: the components' key input panel, see Input.
		Input.addTo(cache);
		Visitors.addTo(cache);
	}

	/** A 383 by 503 JPEG, the same bytes on every start (so the client's stored copy matches). */
	static byte[] titleImage() {
		BufferedImage image = new BufferedImage(383, 503, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 503; ++y) {
			for (int x = 0; x < 383; ++x) {
				image.setRGB(x, y, (y * 48 / 503) << 16 | (x * 32 / 383) << 8 | 24);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (!ImageIO.write(image, "jpg", out)) {
				throw new IllegalStateException("no JPEG writer");
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(args);
		server.bind();
		server.serve();
	}

	/** A server on its own thread (port=0 and httpport=0 pick free ports), for tests. */
	public static GameServer open(String... args) throws IOException {
		GameServer server = new GameServer(args);
		server.bind();
		Thread thread = new Thread(server::serve, "game server stand-in");
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	public int port() {
		return listener.getLocalPort();
	}

	/** The login's public key: modulus and exponent. */
	public BigInteger[] publicKey() {
		return new BigInteger[] {key[0], key[1]};
	}

	public void close() throws IOException {
		http.stop(0);
		listener.close();
	}

	void bind() throws IOException {
		InetAddress bind = InetAddress.getByName(setting("bind", "127.0.0.1"));
		http = HttpServer.create(new InetSocketAddress(bind, number("httpport", 8080)), 0);
		http.createContext("/worlds", new WorldList(number("world", 1), number("worldtype", 0), setting("host", "127.0.0.1"),
				setting("activity", "-"), number("location", 0), number("population", 0)));
		http.start();
		listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress(bind, number("port", 43594)));
		System.out.println("game server stand-in: game port " + listener.getLocalSocketAddress() + ", world list http://"
				+ http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/worlds, "
				+ cache.archiveCount + " archives, " + cache.summary());
		System.out.println("login key for the client: " + LoginService.clientParameters(key));
	}

	void serve() {
		while (true) {
			Socket socket;
			try {
				socket = listener.accept();
			} catch (IOException e) {
				if (!listener.isClosed()) {
					System.out.println("game port: " + e.getMessage());
				}
				return;
			}
			Thread thread = new Thread(() -> handle(socket), "connection " + socket.getRemoteSocketAddress());
			thread.setDaemon(true);
			thread.start();
		}
	}

	void handle(Socket socket) {
		String peer = String.valueOf(socket.getRemoteSocketAddress());
		try (socket) {
			socket.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			int service = in.readUnsignedByte();
			if (service == LoginService.SERVICE) {
				login.serve(peer, in, out);
				return;
			}
			if (service != FILE_SERVICE) {
				System.out.println(peer + ": unknown service " + service + ", closed");
				return;
			}
			int asked = in.readInt();
			if (revision != null && asked != revision) {
				System.out.println(peer + ": file service, revision " + asked + " (want " + revision + "), closed");
				out.write(STATUS_OUT_OF_DATE);
				out.flush();
				return;
			}
			out.write(STATUS_OK);
			out.flush();
			System.out.println(peer + ": file service, revision " + asked);
			FileService.serve(peer, in, out, cache, verbose);
		} catch (EOFException e) {
			System.out.println(peer + ": closed");
		} catch (IOException e) {
			System.out.println(peer + ": " + e.getMessage() + ", closed");
		}
	}
}
