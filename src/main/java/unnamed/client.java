package unnamed;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.runelite.api.Sprite;
import net.runelite.api.hooks.Callbacks;
import net.runelite.rs.api.RSClanChat;
import net.runelite.rs.api.RSWidget;

/**
 * The main class: an applet whose game thread owns the canvas, feeds it the mouse and keyboard,
 * and runs the frame loop paced by the frame clock in KeyComparator2.utils.
 */
public final class client extends Applet implements Runnable {

	/**
	 * The canvas size in pixels. The loading frame, the title screen and the world grid all lay
	 * out against it.
	 */
	static final int WIDTH = 765;
	static final int HEIGHT = 503;
	/**
	 * 20 ms a cycle is 50 cycles a second. That is why cycle counts are divided by 50 to give
	 * seconds, and why 250 cycles make 5 s.
	 */
	static final int TICK_MILLIS = 20;
	static final Color LOADING_BAR = new Color(140, 17, 17);
	static final Font LOADING_FONT = new Font("Helvetica", Font.BOLD, 13);

	final Callbacks callbacks = new Callbacks();
	Canvas canvas;
	/**
	 * Written by the applet's thread in destroy and read by the game thread between frames, hence
	 * volatile.
	 */
	volatile boolean stopped;

	public Callbacks getCallbacks() {
		return callbacks;
	}

	@Override
	public void init() {
		// Set before the game thread starts, so code on that thread can reach this applet from its
		// first cycle.
		TextureLoader.client = this;
		LoginState.loadingText = MenuStrings.loadingTitle;
		setLayout(null);
		setBackground(Color.black);
		Thread thread = new Thread(this, "client");
		// A daemon thread does not keep the JVM running after the applet goes. destroy only asks
		// the loop to stop.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void destroy() {
		stopped = true;
	}

	@Override
	public void run() {
		// The canvas and its listeners are made on the game thread, before the first cycle polls
		// the mouse and keyboard.
		canvas = new Canvas();
		canvas.setSize(WIDTH, HEIGHT);
		canvas.setBackground(Color.black);
		add(canvas);
		canvas.setVisible(true);
		canvas.addMouseListener(MouseHandler.instance);
		canvas.addMouseMotionListener(MouseHandler.instance);
		canvas.addFocusListener(MouseHandler.instance);
		canvas.addKeyListener(KeyboardState.instance);
		// With traversal keys off, Tab reaches the key listener instead of moving focus, so the
		// login box can use it to switch fields.
		canvas.setFocusTraversalKeysEnabled(false);
		canvas.requestFocus();
		KeyComparator2.utils = new ThrottleTimer();
		while (!stopped) {
			// The clock says how many 20 ms cycles are due. All of them run before one draw, so
			// the game logic catches up after a slow frame without drawing the frames in between.
			int ticks = KeyComparator2.utils.compute(TICK_MILLIS, 1, 0);
			elapsedCycles = ticks * 1692174837;
			for (int i = 0; i < ticks; ++i) {
				cycle();
			}
			draw();
		}
	}

	void cycle() {
		// Steps the encoded cycle counter by one; everything that reads cycle later in this cycle
		// sees the new value.
		cycle += 269218811;
		MouseHandler.poll();
		// The loading step runs every cycle, also once done. STEP_DONE still reaches
		// StoreRegistry.process, which keeps later archive requests served.
		try {
			loadCache();
		} catch (RuntimeException e) {
			e.printStackTrace();
			// A failure of the cache steps is final: every later loadCache returns at once on
			// STEP_FAILED.
			loadingStep = STEP_FAILED;
			setLoading(LoginState.loadingPercent * -1514610183, "Error loading the cache: " + e.getMessage());
		}
		// The title screen runs only after the cache is in, only until it has failed, and only
		// below game state 25. From the login on, its input stops.
		if (loadingStep == STEP_DONE && titleStep != TITLE_FAILED && gameState * 244995961 <= 20) {
			try {
				titleCycle();
			} catch (RuntimeException e) {
				e.printStackTrace();
				// a failed load ends on the loading frame; a failure of the screen's input is
				// only reported
				if (titleStep == TITLE_WAITING) {
					titleStep = TITLE_FAILED;
					setLoading(100, "Error loading the title screen: " + e.getMessage());
				}
			}
		}
		// Login and session each check the game state themselves, so both are called every cycle
		// and whichever matches acts.
		loginCycle();
		sessionCycle();
		SessionReports.cycle();
		audioCycle();
	}

	void draw() {
		// States 25, 30 and 40 (region loading, playing, reconnecting) all draw the game frame.
		if (gameState * 244995961 >= 25) {
			drawGameFrame();
			return;
		}
		// A failure while drawing the title falls through, so this same frame shows the loading
		// frame with the error.
		if (titleStep == TITLE_SHOWN && gameState * 244995961 <= 20) {
			try {
				drawTitle();
				return;
			} catch (RuntimeException e) {
				e.printStackTrace();
				titleStep = TITLE_FAILED;
				setLoading(100, "Error drawing the title screen: " + e.getMessage());
			}
		}
		Graphics graphics = canvas.getGraphics();
		// getGraphics gives null while the canvas is not displayable; the frame is then skipped.
		if (graphics != null) {
			drawLoadingFrame(graphics, LoginState.loadingPercent * -1514610183, LoginState.loadingText);
			graphics.dispose();
		}
	}

	/**
	 * The frame shown before the cache's fonts exist: a 304 by 34 box around a 300-wide bar, with
	 * the text over the bar.
	 */
	static void drawLoadingFrame(Graphics graphics, int percent, String text) {
		// For the 765 by 503 canvas the box's corner is at 230, 233.
		int x = WIDTH / 2 - 152;
		int y = HEIGHT / 2 - 18;
		graphics.setColor(Color.black);
		graphics.fillRect(0, 0, WIDTH, HEIGHT);
		graphics.setColor(LOADING_BAR);
		// drawRect covers width + 1 by height + 1 pixels, so 303 by 33 draws the 304 by 34 box.
		graphics.drawRect(x, y, 303, 33);
		// 3 pixels a percent. 100% fills the 300-pixel bar; at 50% the first 150 pixels are filled
		// and the other 150 are painted black below.
		graphics.fillRect(x + 2, y + 2, percent * 3, 30);
		graphics.setColor(Color.black);
		graphics.drawRect(x + 1, y + 1, 301, 31);
		graphics.fillRect(x + 2 + percent * 3, y + 2, 300 - percent * 3, 30);
		graphics.setFont(LOADING_FONT);
		FontMetrics metrics = graphics.getFontMetrics();
		graphics.setColor(Color.white);
		// The text is centred on the canvas, with its baseline 22 pixels below the box's top.
		graphics.drawString(text, (WIDTH - metrics.stringWidth(text)) / 2, y + 22);
	}

	// ---------------------------------------------------------------------------------------
	// Start-up: the cache. Archives come from the disk cache when the stored copy matches the
	// file server's checksums, otherwise from the file server (StoreRegistry), which stores them.
	// ---------------------------------------------------------------------------------------

	/** Revision sent in the file-server handshake. */
	static final int REVISION = 1;
	/**
	 * Archives 0 to INDEX_COUNT - 1 are opened, each with its index file in the cache folder
	 * (16 to 18: the world map, see WorldMapView).
	 */
	static final int INDEX_COUNT = 19;
	/** Archives read whole before the title screen, and what the loading frame calls them. */
	static final int[] STARTUP_ARCHIVES = {2, 3, 8, 9, 10, 12, 13};
	/**
	 * Same length and order as STARTUP_ARCHIVES: the name at i labels the archive at i.
	 */
	static final String[] STARTUP_NAMES = {"config", "interfaces", "sprites", "textures", "title screen", "scripts", "fonts"};
	/**
	 * Applet parameters, named like the code's other parameters by WorldType labels: the world's
	 * address (else the code base's host), its id (default 1) and the environment (default 0: the
	 * world's ports are 43594 and 443; otherwise 40000 and 50000 plus the world id).
	 */
	static final WorldType PARAMETER_HOST = WorldType.TYPE_1;
	static final WorldType PARAMETER_WORLD = WorldType.TYPE_2;
	static final WorldType PARAMETER_ENVIRONMENT = WorldType.TYPE_3;
	/** Service byte of the file service in the handshake, and its answer when accepted. */
	static final int FILE_SERVICE = 15;
	static final int HANDSHAKE_OK = 0;
	static final long HANDSHAKE_TIMEOUT = 10000L;

	static final int STEP_START = 0;
	static final int STEP_CONNECT = 1;
	static final int STEP_HANDSHAKE = 2;
	static final int STEP_RETRY = 3;
	static final int STEP_CHECK = 4;
	static final int STEP_DOWNLOAD = 5;
	static final int STEP_DONE = 6;
	static final int STEP_FAILED = 7;

	static int loadingStep = STEP_START;
	/** The step a new file-server connection goes on with. */
	static int resumeStep = STEP_CHECK;
	/**
	 * One slot per archive index. A slot is set even when the file server does not list that
	 * archive, so reads go through present().
	 */
	static Archive[] archives = new Archive[INDEX_COUNT];
	/** The file-server socket while the handshake's answer is awaited. */
	static AudioSystem2 handshakeStream;
	static long handshakeStart;
	static int retryCycles;
	static String retryReason;
	static String[] progressNames;

	static void setLoading(int percent, String text) {
		// Stored encoded; it is read back as LoginState.loadingPercent * -1514610183.
		LoginState.loadingPercent = percent * 996675657;
		LoginState.loadingText = text;
	}

	/** One cycle of the start-up steps; the file-server connection is served in each. */
	void loadCache() {
		switch (loadingStep) {
		case STEP_START:
			openCache();
			return;
		case STEP_CONNECT:
			connectFileServer();
			return;
		case STEP_HANDSHAKE:
			readHandshake();
			return;
		case STEP_RETRY:
			// Decremented before the test. A 250-cycle wait counts down from 5 s and connects in
			// the cycle the count reaches 0.
			if (--retryCycles > 0) {
				// (retryCycles + 49) / 50 rounds up to whole seconds: 749 and 701 cycles both show
				// 15 s, 700 shows 14 s.
				setLoading(LoginState.loadingPercent * -1514610183, retryReason + " - retrying in " + (retryCycles + 49) / 50 + " s");
			} else {
				setLoading(LoginState.loadingPercent * -1514610183, "Connecting to update server");
				loadingStep = STEP_CONNECT;
			}
			return;
		// Nothing is tried again after a failed cache load.
		case STEP_FAILED:
			return;
		default:
			break;
		}
		// Only CHECK, DOWNLOAD and DONE get this far. false means the connection is gone.
		// StoreRegistry has counted that failure already, so retry must not count it again.
		if (!StoreRegistry.process()) {
			System.out.println("file server connection lost");
			retry("Connection to update server lost", false);
			return;
		}
		if (loadingStep == STEP_CHECK) {
			checkForUpdates();
		} else if (loadingStep == STEP_DOWNLOAD) {
			loadArchives();
		}
	}

	/**
	 * Takes the world from the applet parameters, opens the cache folder (without it every archive
	 * comes from the file server) and the archives.
	 */
	void openCache() {
		// An empty parameter counts as missing, as in parameter().
		String host = getParameter(PARAMETER_HOST.label);
		if (host == null || host.isEmpty()) {
			host = getCodeBase().getHost();
		}
		World world = new World();
		// World id and environment are stored encoded. The defaults are world 1 and environment 0.
		world.id = parameter(PARAMETER_WORLD, 1) * -1035499069;
		world.text = host;
		environment = parameter(PARAMETER_ENVIRONMENT, 0) * -404560981;
		// Sets the host and port that both the file server and the login connect to
		// (TileRegistry.errorMessage, ChatPanel.sharedCounter).
		GameVersion.applyServerState(world, 0);
		try {
			CacheDirectory.open(INDEX_COUNT);
		} catch (IOException | RuntimeException e) {
			// Without the cache folder both data stores are cleared. Every archive is then fetched
			// from the file server and nothing is stored.
			System.err.println("no disk cache: " + e);
			EntropySource.dataStore = null;
			CacheStore.scriptCache = null;
		}
		// Opened whether or not the folder exists; present() later hides the ones the file server
		// does not list.
		for (int index = 0; index < INDEX_COUNT; ++index) {
			archives[index] = MenuUtils.openStream(index, false, true, true, (byte) -2);
		}
		setLoading(0, "Connecting to update server");
		loadingStep = STEP_CONNECT;
	}

	int parameter(WorldType name, int fallback) {
		String value = getParameter(name.label);
		try {
			// A missing value, an empty value and one that does not parse all give the fallback. A
			// value of spaces passes the empty test but fails to parse after the trim.
			return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Opens the socket to the world's game port and sends the file-service handshake. */
	static void connectFileServer() {
		// Set by GameVersion.applyServerState in openCache.
		String host = TileRegistry.errorMessage;
		int port = ChatPanel.sharedCounter * -753026759;
		try {
			Socket socket = new Socket();
			try {
				// The connect waits at most 5 s on the game thread, so in the worst case the frame
				// loop stalls that long.
				socket.connect(new InetSocketAddress(host, port), 5000);
				handshakeStream = StreamBuffer.wrapSocket(socket, 5000, 5000, (byte) 0);
			} catch (IOException | RuntimeException e) {
				// Closes the bare socket when the connect or the wrap fails, since handshakeStream
				// does not hold it yet.
				socket.close();
				throw e;
			}
			// Five bytes: the service byte and the 4-byte revision.
			ByteBuffer hello = new ByteBuffer(5);
			hello.writeByte(FILE_SERVICE, 325770007);
			hello.writeInt(REVISION, 0);
			handshakeStream.write(hello.array, 0, 5, (byte) -95);
			// The 10 s handshake timeout counts from here, in wall-clock time rather than cycles.
			handshakeStart = System.currentTimeMillis();
			loadingStep = STEP_HANDSHAKE;
		} catch (IOException | RuntimeException e) {
			closeHandshake();
			System.out.println("file server " + host + ":" + port + ": " + e);
			retry("Update server not reachable (" + host + ":" + port + ")", true);
		}
	}

	/** Waits for the handshake's status byte; on 0 the socket goes to StoreRegistry. */
	static void readHandshake() {
		try {
			// Never blocks: with no byte yet the step returns and is tried again next cycle.
			if (handshakeStream.available(0) > 0) {
				int status = handshakeStream.read(0);
				if (status == HANDSHAKE_OK) {
					StoreRegistry.connect(handshakeStream, false);
					// Cleared so that closeHandshake cannot close the socket StoreRegistry now
					// owns.
					handshakeStream = null;
					System.out.println("file server connected");
					// The first connection goes on with CHECK; a reconnection goes on with the
					// step that was interrupted.
					loadingStep = resumeStep;
					return;
				}
				closeHandshake();
				System.out.println("file server refused the connection: status " + status);
				retry("Update server refused the connection (status " + status + ")", true);
				return;
			}
			// Wall-clock time, so the timeout still ends after 10 s even when frames stall.
			if (System.currentTimeMillis() - handshakeStart > HANDSHAKE_TIMEOUT) {
				throw new IOException("no answer to the handshake");
			}
		} catch (IOException e) {
			closeHandshake();
			System.out.println("file server: " + e.getMessage());
			retry("Update server does not answer", true);
		}
	}

	static void closeHandshake() {
		// Does nothing once the stream has been handed over or closed, so every failure path can
		// call it.
		if (handshakeStream != null) {
			handshakeStream.close(-1252618448);
			handshakeStream = null;
		}
	}

	/**
	 * Waits before connecting again: 5 seconds for each failure SpawnQueue.errorCount holds, at
	 * most 30. failure is false when StoreRegistry has counted it already.
	 */
	static void retry(String reason, boolean failure) {
		if (failure) {
			// The count is stored encoded; adding this constant counts one more failure.
			SpawnQueue.errorCount += 207986849;
		}
		int errors = SpawnQueue.errorCount * -1141619871;
		// 250 cycles a failure, from 1 to 6 failures. One failure waits 5 s, three wait 15 s, six
		// or more wait 30 s. With none counted the wait is still 5 s.
		retryCycles = 250 * Math.max(1, Math.min(errors, 6));
		retryReason = reason;
		// Failures during CONNECT or HANDSHAKE keep the earlier resume step, so readHandshake goes
		// back to where the loading was.
		if (loadingStep == STEP_CHECK || loadingStep == STEP_DOWNLOAD || loadingStep == STEP_DONE) {
			resumeStep = loadingStep;
		}
		loadingStep = STEP_RETRY;
		setLoading(LoginState.loadingPercent * -1514610183, reason + " - retrying in " + retryCycles / 50 + " s");
	}

	/** The archive of that index, or null when the file server's checksum table does not list it. */
	static Archive present(int index) {
		byte[] table = StoreRegistry.checksums;
		// The checksum table holds 8 bytes per archive. Index 18, for example, is listed only when
		// the table has at least 152 bytes.
		return table != null && table.length >= index * 8 + 8 ? archives[index] : null;
	}

	/**
	 * Waits for the checksum table and the reference table of each archive it lists (from disk
	 * when the stored copy matches, else from the file server).
	 */
	static void checkForUpdates() {
		// The table has not come yet, so the loading frame shows 0%.
		if (StoreRegistry.checksums == null) {
			setLoading(0, "Checking for updates - 0%");
			return;
		}
		int listed = 0;
		int ready = 0;
		int partial = 0;
		for (int index = 0; index < INDEX_COUNT; ++index) {
			// Archives the file server does not list are neither waited for nor counted.
			if (present(index) == null) {
				continue;
			}
			++listed;
			if (archives[index].fileIds != null) {
				++ready;
			} else {
				// Adds what getTileBonus gives for this archive's reference table (archive 255,
				// group index). With 10 of 19 tables in and 50 partial, the bar shows (1000 + 50)
				// / 19 = 55%.
				partial += SpawnQueue.getTileBonus(255, index);
			}
		}
		// listed is above 0 whenever this branch divides. When nothing is listed, the loading goes
		// straight on.
		if (ready < listed) {
			setLoading((ready * 100 + partial) / listed, "Checking for updates - " + (ready * 100 + partial) / listed + "%");
			return;
		}
		System.out.println("reference tables of " + listed + " archives checked");
		// Runs once all reference tables are in, so every loader has its archive before any group
		// is read.
		assignArchives();
		progressEntries = new ArrayList<>();
		List<String> names = new ArrayList<>();
		int total = 0;
		for (int i = 0; i < STARTUP_ARCHIVES.length; ++i) {
			Archive archive = present(STARTUP_ARCHIVES[i]);
			if (archive != null) {
				progressEntries.add(new LoginScreen(archive, STARTUP_NAMES[i]));
				names.add(STARTUP_NAMES[i]);
				// The group counts of the start-up archives form the denominator of the loading
				// percentage.
				total += archive.getGroupCount(0);
			}
		}
		progressNames = names.toArray(new String[0]);
		progressIndex = 0;
		progressTotal = total * -1716334499;
		loadingStep = STEP_DOWNLOAD;
		// When none of the start-up archives is listed, the next loadArchives has nothing to wait
		// for and ends the loading.
		setLoading(0, progressNames.length == 0 ? "Loading" : "Loading " + progressNames[0] + " - 0%");
	}

	/**
	 * Gets every group of the start-up archives into memory, one archive after another: stored
	 * groups are read from disk, missing or outdated ones are asked for from the file server.
	 */
	static void loadArchives() {
		int index = progressIndex * -1546210597;
		// Moves past every archive whose groups are all valid, so several small archives can
		// finish in one cycle.
		while (index < progressEntries.size() && progressEntries.get(index).checkAllValid(1352221725)) {
			System.out.println(progressNames[index] + " loaded");
			// Config is the only archive whose completion starts work here, and it does so once,
			// as the index moves past it.
			if (progressNames[index].equals("config")) {
				startDefinitions();
			}
			progressIndex = ++index * 1599600979;
		}
		if (index < progressEntries.size()) {
			// the groups in, in hundredths of a percent, and the part of the group on the way
			int total = progressTotal * 206275573;
			CacheEntry3 request = StoreRegistry.store;
			int arriving = request == null ? 0 : SpawnQueue.getTileBonus((int) (request.hash >> 16), (int) (request.hash & 0xffff));
			// Capped at 100, since the group on the way is added on top of the groups already
			// counted.
			int percent = Math.min(100, (ExchangeOffer.computeAveragePrice((byte) 1) * total / 100 + arriving) / total);
			setLoading(percent, "Loading " + progressNames[index] + " - " + percent + "%");
			return;
		}
		setLoading(100, "Cache loaded");
		loadingStep = STEP_DONE;
		// Audio waits for the cache because it reads archives 4, 14 and 15.
		startAudio();
	}

	/**
	 * Once the config archive is in. Its definition loaders have their archives from
	 * assignArchives (scenery objects through OrderKind.setStreams, hitsplats through
	 * ConfigHolder.setArchives); this adds the number of varp types (group 16), whose varps the
	 * reset of the session's state (WorldMapIcon.resetClientState, at logout) clears.
	 */
	static void startDefinitions() {
		// present(2) is not null here. startDefinitions runs only when the config entry has
		// loaded, and that entry is made only for a listed archive.
		ObjectDefinition4.count = present(2).getFileCount(16, 0) * 570036407;
		System.out.println("definitions: " + ObjectDefinition4.count * 510774535 + " varp types");
	}

	/**
	 * Hands the archives to the classes that read them, for the archives the file server's cache
	 * has: 0 animations, 1 skeletons, 2 config, 3 interfaces, 4 sound effects, 5 maps, 6 music,
	 * 7 models, 8 sprites, 9 textures, 10 binary files, 11 jingles, 12 scripts, 13 fonts.
	 */
	static void assignArchives() {
		// present returns null for an archive the file server does not list, so that archive's
		// readers get null.
		Archive config = present(2);
		ConfigIndex.archive = config;
		ParamDefinition.archive = config;
		LocComparator.setTarget(config, (byte) 0);
		SeqDefinition.store = config;
		ConfigDefinition.archive = config;
		ObjectDefinition2.archive = config;
		ScriptOpcodeHandler.sharedHandler = config;
		ObjectDefinition3.configArchive = config;
		AnimationSet.setArchive(config, 0);
		ClientStore.archive = config;
		BitTables.setTarget(config, 0);
		ObjectDefinition4.archive = config;
		EntityDef.archive = config;
		HslColorNode.spriteSource = config;
		LocDefinition.configArchive = config;
		AnimatedModel.itemDefs = config;
		// These setters take several archives at once; every other reader takes a single field.
		OrderKind.setStreams(config, present(7), isMembers, (byte) 0);
		IsaacRandom.setSources(config, present(8), 0);
		ConfigHolder.setArchives(config, present(8), present(13), 0);
		ArchiveSet.archive = present(0);
		SeqDefinition.spriteArchive = present(0);
		Skeleton.sharedCache = present(1);
		SeqDefinition.indexArchive = present(1);
		Definition2.archive = present(3);
		Layout.cacheHolder = present(3);
		SlotEntity.soundTable = present(4);
		SeedProvider.sharedTimer = present(5);
		ArchiveHolder.archive = present(5);
		EntryComparator3.registry = present(6);
		ClipMasks.renderer = present(7);
		LocDefinition.modelArchive = present(7);
		ObjectDefinition3.modelArchive = present(7);
		ClientStore.modelArchive = present(7);
		ConfigDefinition.modelArchive = present(7);
		Definition2.modelArchive = present(7);
		WorldMapPolygon.cachedAsset = present(8);
		Definition2.spriteArchive = present(8);
		EntityRules.spriteLoader = present(9);
		ClientScriptUtil.sceneStream = present(10);
		ClickTypes.archive = present(11);
		ScriptState2.fontSet = present(12);
		Definition2.fontArchive = present(13);
		ByteBufferPool.cache = present(13);
	}

	// ---------------------------------------------------------------------------------------
	// Title screen. Once the cache is in, the title screen's assets are loaded with the code's
	// own loaders (ChatPanel.loadTitleScreen), the raster is put over the canvas and the fonts
	// are set; then each cycle polls the mouse and keyboard and runs the login screen's input,
	// and each frame draws the login screen (LoginScreen.drawLoginScreen) into the raster and
	// shows it. Pressing the login button moves to game state 20, where the login takes over.
	// ---------------------------------------------------------------------------------------

	static final int TITLE_WAITING = 0;
	static final int TITLE_SHOWN = 1;
	static final int TITLE_FAILED = 2;
	/** The title sprites FloorDecoration.countTitleSprites counts in a full cache (no deadman logo). */
	static final int TITLE_SPRITES = 10;
	/** Passes ChatPanel.loadTitleScreen's guards (any value below -1496648284). */
	static final int TITLE_GUARD = -1500000000;
	static final int USERNAME_LENGTH = 320;
	static final int PASSWORD_LENGTH = 20;
	static final int CODE_LENGTH = 6;
	/**
	 * Applet parameter with the world list's address; without it the list is asked for at port
	 * 8080 of the world's address.
	 */
	static final WorldType PARAMETER_WORLD_LIST = WorldType.TYPE_17;

	static int titleStep = TITLE_WAITING;
	/** The login screen's fonts: bold 12 (titles, fields, buttons), plain 11 and plain 12. */
	static FontRenderer boldFont;
	static FontRenderer smallFont;
	static FontRenderer regularFont;
	/** Set from a click on the world button until the world list is in (or failed). */
	static boolean worldListRequested;
	/** The game cycle the title screen's input last ran in. */
	static int lastTitleCycle;

	void titleCycle() {
		// loadTitle returns false until the title sprites are in, and no input runs before that.
		if (titleStep == TITLE_WAITING && !loadTitle()) {
			return;
		}
		// key presses made while the title screen was not running are not typed into it
		int now = cycle * 1909006131;
		if (lastTitleCycle != now - 1) {
			while (KeyboardState.nextKey()) {
			}
		}
		lastTitleCycle = now;
		// A request asks for the list again every cycle until the list comes or the download
		// fails.
		if (worldListRequested) {
			loadWorldList();
		}
		// The world select and the login box never both take input in one cycle.
		if (LoginState.worldSelectOpen) {
			worldSelectInput();
		} else {
			loginInput();
		}
		// keys the screen had no use for
		while (KeyboardState.nextKey()) {
		}
	}

	/**
	 * Once the title sprites are in: the raster over the canvas, the fonts, the name rules, the
	 * preferences and the title screen's assets, then the login screen (game state 10).
	 */
	boolean loadTitle() {
		Archive sprites = present(8);
		Archive title = present(10);
		Archive fonts = present(13);
		// A missing archive throws. The caller then marks the title as failed and shows the
		// message, and nothing is retried.
		if (sprites == null || title == null || fonts == null) {
			throw new IllegalStateException("no sprite, title or font archive");
		}
		// Fewer sprites than a full cache has: if the titlebox group exists they are still
		// arriving and this waits a cycle; if it does not exist, they never will.
		if (FloorDecoration.countTitleSprites(title, sprites, -1749538901) < TITLE_SPRITES) {
			if (sprites.getGroupId("titlebox", -224510300) == -1) {
				throw new IllegalStateException("no title screen sprites in the cache");
			}
			setLoading(100, "Loading title screen");
			return false;
		}
		// The canvas size is stored encoded before the raster is made, for widgets laid out
		// against the canvas.
		Viewport.canvasWidth = WIDTH * 1221947803;
		Viewport.canvasHeight = HEIGHT * -2063124731;
		Settings2.cache = new RasterCanvas(WIDTH, HEIGHT, canvas);
		HashMap<?, ?> loaded = new CacheStore(sprites, fonts).loadEntries(
				new GameCaches[] {GameCaches.plain11Full, GameCaches.plain12Full, GameCaches.bold12Full}, 0);
		smallFont = (FontRenderer) loaded.get(GameCaches.plain11Full);
		regularFont = (FontRenderer) loaded.get(GameCaches.plain12Full);
		boldFont = (FontRenderer) loaded.get(GameCaches.bold12Full);
		// All three fonts are needed, since the login screen draws with each.
		if (smallFont == null || regularFont == null || boldFont == null) {
			throw new IllegalStateException("fonts p11_full, p12_full or b12_full missing");
		}
		SceneUtils.sceneSource = boldFont;
		WidgetRenderer.textFont = regularFont;
		Language.current = new NameTable(0);
		// Preferences are loaded only once; a later title screen keeps the ones in memory.
		if (MemberLookup.current == null) {
			// the preferences file is kept under the game's name (preferences_game0.dat)
			MenuUtils.spriteCache = MenuUtils.spriteCache == null ? SubIndexType.FIRST : MenuUtils.spriteCache;
			MemberLookup.current = ClientSettings.loadSettings();
		}
		if (Urls.baseUrl == null) {
			String list = getParameter(PARAMETER_WORLD_LIST.label);
			// Without the parameter, the list is asked for at port 8080 of the world's host.
			Urls.baseUrl = list == null || list.isEmpty() ? "http://" + TileRegistry.errorMessage + ":8080/worlds" : list;
		}
		if (RankStatus.config == null) {
			RankStatus.config = new ClickTarget();
		}
		// TITLE_GUARD only passes loadTitleScreen's checks.
		ChatPanel.loadTitleScreen(title, sprites, true, 0, TITLE_GUARD);
		ChannelRegistry.loadSavedUsername(103402661);
		// Game state 10 is set before titleStep becomes TITLE_SHOWN, so the first title frame
		// already sees the login screen's state.
		ClientState.setState(10, (byte) 0);
		titleStep = TITLE_SHOWN;
		System.out.println("login screen shown");
		return true;
	}

	/**
	 * One frame of the title screen: drawn into the raster, then shown on the canvas (the world
	 * select shows itself).
	 */
	static void drawTitle() {
		// Makes the raster the target the login screen draws into.
		Settings2.cache.drawBuffer(152864133);
		// Read before drawing, so whether the raster is shown follows the state the frame was
		// drawn in.
		boolean worldSelect = LoginState.worldSelectOpen;
		LoginScreen.drawLoginScreen(boldFont, smallFont, regularFont, 0);
		if (!worldSelect) {
			Settings2.cache.drawFull(0, 0, -430495007);
		}
	}

	static int mouseX() {
		return MouseHandler.pressCount * -649043937;
	}

	static int mouseY() {
		return MouseHandler.releaseState * 1291011547;
	}

	static boolean hovered(int x, int y, int width, int height) {
		// Half-open: x itself is inside, x + width is not.
		return mouseX() >= x && mouseX() < x + width && mouseY() >= y && mouseY() < y + height;
	}

	/** True when this cycle's press was a left click inside the rectangle. */
	static boolean clicked(int x, int y, int width, int height) {
		if (MouseHandler.pressState * 2126310249 != 1) {
			return false;
		}
		// Tests where the press happened, not where the mouse is now, so moving the mouse right
		// after the press does not make the click miss.
		int pressX = MouseHandler.focusState * -1853704165;
		int pressY = MouseHandler.focusFlag * 1876967757;
		return pressX >= x && pressX < x + width && pressY >= y && pressY < y + height;
	}

	/** A click on the 144 by 40 button LoginScreen draws around the label point x, y. */
	static boolean buttonClicked(int x, int y) {
		// 73 pixels left of the label point and 71 right, 20 above and 20 below. A label point of
		// 260, 291 takes presses from 187 to 330 and from 271 to 310.
		return clicked(x - 73, y - 20, 144, 40);
	}

	static void showScreen(int screen) {
		LoginState.screen = screen * 168880131;
	}

	static void focusField(int field) {
		LoginState.focusedField = field * 789372687;
	}

	/** A character that may be typed into the login box's fields. */
	static boolean typable(char c) {
		// Printable ASCII 32 to 126 and Latin-1 160 to 255; DEL and 128 to 159 are refused.
		return c >= ' ' && c < 127 || c >= 160 && c <= 255;
	}

	/** text with the key press nextKey took applied: a character added, or one removed. */
	static String typed(String text, int limit) {
		return typed(text, limit, KeyboardState.keyCode(KeyboardState.pressedCode), KeyboardState.pressedChar);
	}

	/** text with a key press (the client's key code and its character) applied. */
	static String typed(String text, int limit, int code, char c) {
		// Backspace is matched on the client's key code, the same mapping the two-argument typed
		// applies to the pressed code.
		if (code == KeyboardState.keyCode(java.awt.event.KeyEvent.VK_BACK_SPACE)) {
			// Backspace on an empty field leaves it empty.
			return text.isEmpty() ? text : text.substring(0, text.length() - 1);
		}
		// At the limit, or for a character that cannot be typed, the text comes back unchanged.
		return typable(c) && text.length() < limit ? text + c : text;
	}

	/** The title screen's input outside the world select: the corner buttons and the login box. */
	void loginInput() {
		int state = gameState * 244995961;
		int left = LoginState.offsetX * 1606541885;
		CacheEntry2[] sound = LoginState.soundToggleSprites;
		// The sound button sits 40 pixels left of the canvas's right edge, shifted by the login
		// screen's offset.
		if (sound != null && clicked(left + WIDTH - 40, 463, sound[0].width, sound[0].height)) {
			toggleTitleMusic();
		}
		// The world button works only above game state 5, in language 0, once its sprite is
		// loaded, and not while a list is already being asked for.
		if (state > 5 && languageId * 2068355509 == 0 && LoginState.worldButton != null && clicked(left + 5, 463, 100, 35)
				&& !worldListRequested) {
			worldListRequested = true;
			loadWorldList();
		}
		// The boxed screens below take input only in game states 10 and 11.
		if (state != 10 && state != 11) {
			return;
		}
		// The x the login box's buttons are placed around.
		int centre = LoginState.boxX * 932541923 + 180;
		switch (LoginState.screen * 1861681835) {
		case 0:
			if (buttonClicked(centre - 80, 291)) {
				MessageBox.show("", "New accounts are made on the", "game's website.", (byte) 0);
				showScreen(6);
			} else if (buttonClicked(centre + 80, 291)) {
				MouseHandler.resetClientState(false, 0);
			}
			break;
		case 2:
			credentialsInput(BitTables.counter * 120772859);
			break;
		case 4:
			codeInput(centre);
			break;
		case 3:
		case 12:
			if (buttonClicked(centre, 276)) {
				MouseHandler.resetClientState(false, 0);
			} else if (buttonClicked(centre, 326)) {
				// screen 3's lower button is "Forgotten password", screen 12's goes back
				if (LoginState.screen * 1861681835 == 3) {
					openRecovery();
				} else {
					showScreen(0);
				}
			}
			break;
		case 5:
			recoveryInput(centre);
			break;
		case 6:
			if (buttonClicked(centre, 321)) {
				showScreen(0);
			}
			break;
		default:
			// screens 1, 7 and 8: the right-hand button goes back
			if (buttonClicked(centre + 80, 321)) {
				showScreen(0);
			} else if (buttonClicked(centre - 80, 321)) {
				MouseHandler.resetClientState(false, 0);
			}
			break;
		}
	}

	/**
	 * The name and password screen: clicks on the two fields, the two checkboxes and the
	 * buttons; Tab and Enter move between the fields, Enter on the password logs in.
	 */
	static void credentialsInput(int centre) {
		// The two fields are rows 220 pixels wide and 15 high, centred on centre.
		if (clicked(centre - 110, 241, 220, 15)) {
			focusField(0);
		} else if (clicked(centre - 110, 256, 220, 15)) {
			focusField(1);
		}
		CacheEntry2 box = LoginState.uncheckedBox;
		int rememberX = centre - 117;
		int hideX = centre + 24;
		int boxY = 277;
		LoginState.rememberHovered = hovered(rememberX, boxY, box.width, box.height);
		LoginState.hideHovered = hovered(hideX, boxY, box.width, box.height);
		// The click area covers the box, a 5-pixel gap and the label, so clicking the text toggles
		// the option too.
		if (clicked(rememberX, boxY, box.width + 5 + smallFont.stringWidth(MenuStrings.rememberUsernameLabel), box.height)) {
			usernameRemembered = !usernameRemembered;
			// Turning the option off forgets the stored name at once. Turning it on stores nothing
			// until the next login.
			MemberLookup.current.rememberedUsername = usernameRemembered ? MemberLookup.current.rememberedUsername : null;
			SessionReports.savePreferences();
		}
		if (clicked(hideX, boxY, box.width + 5 + smallFont.stringWidth(MenuStrings.hideUsernameLabel), box.height)) {
			MemberLookup.current.autoLogin = !MemberLookup.current.autoLogin;
			SessionReports.savePreferences();
		}
		if (buttonClicked(centre - 80, 321)) {
			requestLogin();
			return;
		}
		if (buttonClicked(centre + 80, 321)) {
			LoginState.password = "";
			showScreen(0);
			return;
		}
		if (linkClicked(LoginState.optionBounds)) {
			openRecovery();
			return;
		}
		// Enter on the password logs in and returns with keys still queued; titleCycle drains
		// those afterwards.
		while (KeyboardState.nextKey()) {
			// Read for each key, since Tab and Enter change the focus inside this same loop.
			boolean onName = LoginState.focusedField * 1769484271 == 0;
			int code = KeyboardState.pressedCode;
			if (code == java.awt.event.KeyEvent.VK_TAB) {
				focusField(onName ? 1 : 0);
			} else if (code == java.awt.event.KeyEvent.VK_ENTER) {
				if (onName) {
					focusField(1);
				} else {
					requestLogin();
					return;
				}
			} else if (onName) {
				LoginState.username = typed(LoginState.username, USERNAME_LENGTH);
				onUsernameChanged(-1);
			} else {
				LoginState.password = typed(LoginState.password, PASSWORD_LENGTH);
			}
		}
	}

	/** The authenticator screen: the code's digits, the trust checkbox and the two buttons. */
	static void codeInput(int centre) {
		// The trust checkbox starts 15 pixels after the end of the second trust line.
		int boxX = centre - 9 + boldFont.stringWidth(MenuStrings.trustLineTwo) + 15;
		// the checkbox's top is level with the top of the second trust line (baseline 288)
		int boxY = 288 - boldFont.ascent;
		if (clicked(boxX, boxY, LoginState.checkedBox.width, LoginState.checkedBox.height)) {
			LoginState.trustDevice = !LoginState.trustDevice;
		}
		if (buttonClicked(centre + 80, 321)) {
			LoginState.authCode = "";
			showScreen(0);
			return;
		}
		boolean submit = buttonClicked(centre - 80, 321);
		// Reading stops at Enter; later keys are left for titleCycle's drain.
		while (!submit && KeyboardState.nextKey()) {
			if (KeyboardState.pressedCode == java.awt.event.KeyEvent.VK_ENTER) {
				submit = true;
			} else if (KeyboardState.pressedCode == java.awt.event.KeyEvent.VK_BACK_SPACE || Character.isDigit(KeyboardState.pressedChar)) {
				// Character.isDigit together with typable's range admits only 0 to 9.
				LoginState.authCode = typed(LoginState.authCode, CODE_LENGTH);
			}
		}
		// Submitting with fewer than 6 digits does nothing and shows no message.
		if (submit && LoginState.authCode.length() == CODE_LENGTH) {
			MessageBox.show("", "Connecting to server...", "", (byte) 0);
			ClientState.setState(20, (byte) 0);
		}
	}

	/** A click on a link LoginScreen draws centred on its bounds' x, with its baseline at their y. */
	static boolean linkClicked(Button link) {
		if (link == null) {
			return false;
		}
		// The bounds are stored encoded; link.y is the text's baseline.
		int width = link.width * 2001187823;
		int height = link.height * 1377856837;
		// The area reaches 3 pixels below the baseline.
		return clicked(link.x * -2004088829 - width / 2, link.y * -1887298731 - height, width, height + 3);
	}

	/** Screen 5, the password recovery, with empty response lines. */
	static void openRecovery() {
		MessageBox.show("", "", "", (byte) 0);
		showScreen(5);
	}

	/**
	 * The recovery screen: typing fills the Email field; Recover (or Enter) and the second link,
	 * with no recovery service to reach, say where a password is recovered; Back returns to the
	 * name screen.
	 */
	static void recoveryInput(int centre) {
		if (buttonClicked(centre + 80, 321)) {
			MouseHandler.resetClientState(false, 0);
			return;
		}
		// The second link counts as a Recover press.
		boolean recover = buttonClicked(centre - 80, 321) || linkClicked(LoginState.secondaryBounds);
		while (KeyboardState.nextKey()) {
			if (KeyboardState.pressedCode == java.awt.event.KeyEvent.VK_ENTER) {
				recover = true;
			} else {
				// The Email field is LoginState.username, so what is typed here also changes the
				// login name.
				LoginState.username = typed(LoginState.username, USERNAME_LENGTH);
				onUsernameChanged(-1);
			}
		}
		if (recover) {
			MessageBox.show("", "Passwords are recovered on the", "game's website.", (byte) 0);
		}
	}

	/** The login button (or Enter on the password): checks the fields, then game state 20. */
	static void requestLogin() {
		// Surrounding spaces are dropped, and the trimmed name is what is stored and sent. The
		// password is not trimmed.
		String name = LoginState.username.trim();
		if (name.isEmpty()) {
			MessageBox.show("", "Please enter your username/email address.", "", (byte) 0);
		} else if (LoginState.password.isEmpty()) {
			MessageBox.show("", "Please enter your password.", "", (byte) 0);
		} else {
			LoginState.username = name;
			// Without the remember option, the stored name is cleared at each login.
			MemberLookup.current.rememberedUsername = usernameRemembered ? name : null;
			SessionReports.savePreferences();
			MessageBox.show("", "Connecting to server...", "", (byte) 0);
			ClientState.setState(20, (byte) 0);
		}
	}

	/** The sound button: title music off (its muted sprite) or on again. */
	static void toggleTitleMusic() {
		ClientSettings settings = MemberLookup.current;
		settings.enabledFlag = !settings.enabledFlag;
		SessionReports.savePreferences();
		if (settings.enabledFlag) {
			// initFromLookupA needs the music archive (EntryComparator3.registry). Without that
			// archive, this branch only changes the preference.
			MenuSize.resetStateAlt(2);
		} else if (EntryComparator3.registry != null) {
			MenuSize.initFromLookupA(2, EntryComparator3.registry, "scape main", "", 255, false);
		}
	}

	/** Asks for the world list (again each cycle until it is in); then opens the world select. */
	static void loadWorldList() {
		// Returns false while the list has not come; titleCycle calls this again each cycle.
		if (WorldType.tryLoadTable(-987977611)) {
			worldListRequested = false;
			// the grid's layout needs at least one world
			LoginState.worldSelectOpen = World.worldCount * 233222155 > 0;
			// A new list opens at its first column.
			LoginState.scroll = 0;
		} else if (ConnectionHolder.sharedCache == null) {
			// the download failed
			worldListRequested = false;
		}
	}

	/**
	 * The world select: a click on a world picks it, on the cancel box (or Escape) closes the
	 * select, on an arrow scrolls the grid, on a sort arrow sorts the worlds by that column.
	 */
	static void worldSelectInput() {
		int left = LoginState.offsetX * 1606541885;
		// The cancel box at the top right, 50 by 16 pixels.
		boolean close = clicked(left + 708, 4, 50, 16);
		while (KeyboardState.nextKey()) {
			// Escape closes the select; other keys are dropped.
			close |= KeyboardState.pressedCode == java.awt.event.KeyEvent.VK_ESCAPE;
		}
		// A press that closes the select picks no world.
		if (!close && MouseHandler.pressState * 2126310249 == 1) {
			int picked = worldAt(MouseHandler.focusState * -1853704165 - left, MouseHandler.focusFlag * 1876967757);
			if (picked >= 0) {
				// The picked world's host and port are the ones the next login connects to.
				GameVersion.applyServerState(ByteTable.worlds[picked], 0);
				close = true;
			}
		}
		if (close) {
			LoginState.worldSelectOpen = false;
			return;
		}
		int scroll = LoginState.scroll * -376233039;
		CacheEntry2 back = SeedProvider.sharedEntry;
		CacheEntry2 next = BufferedSocketStream.configHolder;
		// Each arrow works only when scrolling that way is possible and its sprite is loaded.
		if (back != null && scroll > 0 && clicked(8, HEIGHT / 2 - back.height / 2, back.width, back.height)) {
			LoginState.scroll = (scroll - 1) * 1086539089;
		}
		if (next != null && scroll < LoginState.maxScroll * 1548722671
				&& clicked(WIDTH - next.width - 8, HEIGHT / 2 - next.height / 2, next.width, next.height)) {
			LoginState.scroll = (scroll + 1) * 1086539089;
		}
		for (int column = 0; column < 4; ++column) {
			for (int order = 0; order < 2; ++order) {
				// The sort arrow for column c and order o sits at left + 280 + 110c + 15o, so
				// column 2's second arrow is at left + 515.
				if (clicked(left + 280 + column * 110 + order * 15, 4, 15, 15)) {
					sortWorlds(column, order);
				}
			}
		}
	}

	/**
	 * The selectable world whose cell of the grid holds x, y (x from the panel's left edge), or
	 * -1: the grid LoginScreen.drawLoginScreen lays out, 88 by 19 cells in as few columns and
	 * rows as the world count needs, at most 5 pixels apart, centred below the 23-pixel header.
	 */
	static int worldAt(int x, int y) {
		// count is at least 1, since loadWorldList opens the select only then.
		int count = World.worldCount * 233222155;
		// Starts at 7 columns (765 / 89 - 1) and 24 rows (480 / 20). It then drops a column, or
		// rows, while the rest still hold every world, until neither shrinks. 30 worlds end as 2
		// columns of 15.
		int columns = WIDTH / 89 - 1;
		int rows = 480 / 20;
		while (true) {
			int previousRows = rows;
			int previousColumns = columns;
			if (rows * (columns - 1) >= count) {
				--columns;
			}
			if (columns * (rows - 1) >= count) {
				--rows;
			}
			if (columns * (rows - 1) >= count) {
				--rows;
			}
			if (rows == previousRows && columns == previousColumns) {
				break;
			}
		}
		// Gaps are at most 5 pixels. For 2 columns of 15, both gaps are 5 and the grid starts at x
		// 292, y 85.
		int gapX = Math.min(5, (WIDTH - 88 * columns) / (columns + 1));
		int gapY = Math.min(5, (480 - 19 * rows) / (rows + 1));
		int cellX = x - (WIDTH - columns * 88 - (columns - 1) * gapX) / 2;
		int cellY = y - 23 - (480 - rows * 19 - (rows - 1) * gapY) / 2;
		// A point in a gap between cells picks nothing.
		if (cellX < 0 || cellY < 0 || cellX % (88 + gapX) >= 88 || cellY % (19 + gapY) >= 19) {
			return -1;
		}
		int column = cellX / (88 + gapX);
		int row = cellY / (19 + gapY);
		// Worlds run down a column first, and scroll counts whole columns.
		int index = (column + LoginState.scroll * -376233039) * rows + row;
		if (column >= columns || row >= rows || index >= count) {
			return -1;
		}
		int population = ByteTable.worlds[index].population * 1863464125;
		// A world with population -1 or above 1980 cannot be picked.
		return population == -1 || population > 1980 ? -1 : index;
	}

	/** Sorts the worlds by column first (order 0 or 1), the other columns after it as they were. */
	static void sortWorlds(int column, int order) {
		int[] columns = World.sortColumns;
		int[] orders = World.sortOrders;
		int at = 0;
		// Looks for the column's slot. If the column is absent, the search stops at the last slot,
		// whose entry is then dropped.
		while (at < columns.length - 1 && columns[at] != column) {
			++at;
		}
		// Shifts the earlier keys down one, orders moving with their columns: {1, 0, 2, 3} sorted
		// by 2 becomes {2, 1, 0, 3}.
		for (; at > 0; --at) {
			columns[at] = columns[at - 1];
			orders[at] = orders[at - 1];
		}
		columns[0] = column;
		orders[0] = order;
		// Nothing to sort with fewer than two worlds.
		if (ByteTable.worlds != null && ByteTable.worlds.length > 1) {
			SortUtil2.sortEntries(ByteTable.worlds, 0, ByteTable.worlds.length - 1, columns, orders, -369663752);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Game state. Int fields are stored encoded: each comment gives the constant a read
	// multiplies by (a write multiplies the value by its inverse).
	// ---------------------------------------------------------------------------------------

	static int gameState; // x244995961
	/** Game cycles since start; read by every timer and animation. */
	static int cycle; // x1909006131
	/** Scene frames drawn; drives the blinking of overhead text. */
	static int tickCounter; // x289477221
	/** Cycles covered by the current frame. */
	static int elapsedCycles; // x-134014371
	static int fps; // x1789653893
	/** Logout countdown started by the logout buttons (250 cycles). */
	static int pendingState; // x-1050480853
	static int rebootTimer;
	/** Cycle stamps written as cycle-based products and not read back here. */
	static int interfaceCycle;
	static int hintArrowCycle;
	static int counter; // copied to syncedCounter as counter * -1481149103 (both encodings in one)
	static int syncedCounter;
	static int updateCounter;
	static int lastUpdateCounter;
	static long lastUpdateTime;
	static long resetTimestamp;
	/** Per-event-kind transmit counters that widgets compare their last seen tick with. */
	static int tickA; // x760022015
	static int tickB; // x743073293
	static int tickC; // x1132932607
	/** The tickJ of the latest chat message (ChannelRegistry.insertEntry), for the chat trigger. */
	static int chatCycle; // x1467519791
	static int tickE; // x-934082817
	static int tickF; // x-278874973
	static int tickG; // x-758575207
	static int tickH; // x344308849
	static int tickI; // x1990512261
	/** Counts the interface cycles (InterfaceSession.cycle); widgets keep it as lastKeyTick. */
	static int tickJ; // x-1379876433

	// ---------------------------------------------------------------------------------------
	// World and login
	// ---------------------------------------------------------------------------------------

	/** Id of the world played on. */
	static int currentWorld; // x1412639841
	/** The world's property flags (bit 29 selects the deadman logo). */
	static int clientFlags; // x352819683
	/** 0 selects the fixed ports 43594/443, otherwise 40000/50000 plus the world id. */
	static int environment; // x1186004739
	static int languageId; // x2068355509
	static boolean isMembers;
	static boolean lowDetail;
	static boolean resizable;
	static boolean usernameRemembered;
	static boolean loginFlag;
	static boolean loginScreen;
	static boolean connectionLost;
	static boolean accessGranted;
	static boolean featureEnabled;
	static boolean clientFlag;
	static boolean sessionActive;
	/** While set, the local player is put into the scene every frame (Layout.updateJsState). */
	static boolean jsActive = true;
	static boolean readyFlag;
	static boolean overrideFlag;
	static int modeIndex; // x1678472241
	static int privilegeLevel; // x821563709

	// ---------------------------------------------------------------------------------------
	// Network
	// ---------------------------------------------------------------------------------------

	/** The game connection: outgoing packet queue, cipher, input buffer and socket stream. */
	static PacketBuffer connection;
	static int packetCheckValue; // x-1063713523
	/** The 24 stored random bytes sent at login; new random bytes are sent while null. */
	static byte[] keyBytes;
	static boolean inInstance;
	/** Template chunk per plane and 13 by 13 chunk slot of an instanced region, -1 for none. */
	static int[][][] templateChunks = new int[4][13][13];

	// ---------------------------------------------------------------------------------------
	// Players and NPCs
	// ---------------------------------------------------------------------------------------

	static PlayerEntry[] players = new PlayerEntry[2048];
	static int localPlayerIndex = -1176782663; // x-1869532553, -1 for none
	/** The player drawn and listed after all others (-1 for none). */
	static int selectedPlayerIndex = 295478893; // x-1309758309
	static PlayerActor[] npcs = new PlayerActor[32768];
	static int npcCount; // x-1569269731
	static int[] npcIndices = new int[32768];
	static int removedNpcCount; // x-64320473
	static int[] removedNpcIndices = new int[32768];
	static int updatedNpcCount; // x516059665
	static int[] updatedNpcIndices = new int[32768];
	/**
	 * Facing angle (2048 per turn) of each 3-bit direction code, whose one-tile deltas are 0
	 * (-1,-1), 1 (0,-1), 2 (+1,-1), 3 (-1,0), 4 (+1,0), 5 (-1,+1), 6 (0,+1), 7 (+1,+1); the
	 * angles are the ones a step in that direction faces.
	 */
	static int[] directionOrientations = {256, 0, 1792, 512, 1536, 768, 1024, 1280};
	/**
	 * The eight right-click player options (set by PACKET_PLAYER_OPTION), the menu opcode of
	 * each slot and whether the option goes under the others (2000 added to its opcode).
	 */
	static String[] playerMenuActions = new String[8];
	static int[] menuPriorities = {44, 45, 46, 47, 48, 49, 50, 51};
	static boolean[] playerOptionsPriorities = new boolean[8];
	/** The look being designed on the appearance interface (its gender toggles gendered sprites). */
	static PlayerAppearance playerAppearance = new PlayerAppearance();
	static SecureUtils attackOption = SecureUtils.ZERO;
	/** Public chat is hidden while the local player stands in a few fixed areas. */
	static int regionFlag; // x1084498299
	static ClientChatLine publicChatLine;
	static ClientChatLine privateChatLine;
	/** Text that public chat must contain to be shown; "" shows all. */
	static String chatFilter = "";

	// ---------------------------------------------------------------------------------------
	// Scene
	// ---------------------------------------------------------------------------------------

	static CharFolder[] collisionMaps = new CharFolder[4];
	/** Ground item piles per plane and tile. */
	static NodeQueue[][][] tileObjects = new NodeQueue[4][104][104];
	/** Projectiles in flight. */
	static NodeQueue sceneEntities = new NodeQueue();
	/** Spot animations placed on tiles. */
	static NodeQueue graphicsObjects = new NodeQueue();
	/** Object changes waiting for their start cycle. */
	static NodeQueue cacheEntries = new NodeQueue();
	/** Scene layer of each object type: walls, wall decorations, objects, floor decorations. */
	static int[] floorTypes = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
	static int missingModelCount;
	static boolean mapLoaded;
	static int sceneBaseX; // written x-1078054501
	static int sceneBaseY; // written x1221875657
	static boolean sceneChanged;
	/** Route finding: the destination strategy and the buffers the found path is written to. */
	static MovementHandler routeTarget = new MovementHandler();
	static int[] pathBufferX = new int[50];
	static int[] pathBufferY = new int[50];
	/** Tile of the walk flag, 0 for none. */
	static int destinationX; // x-362336323
	static int destinationY; // x1298845031
	static boolean showLoadingOverlay;

	// ---------------------------------------------------------------------------------------
	// Camera
	// ---------------------------------------------------------------------------------------

	static int cameraYaw; // x-1163038981
	static int cameraPitch = 1656336000; // x410614005, starts at 128
	static int cameraPitchFloor; // x910983131
	static int cameraHeightOffset; // x1005832199
	static int cameraMode; // x-1420078475
	static boolean cameraMoveLocked;
	static boolean cameraOverride;
	/** Camera shake per axis slot (slot 4 raises the pitch). */
	static boolean[] shakeEnabled = new boolean[5];
	static int[] shakeJitter = new int[5];
	static int[] shakeAmplitude = new int[5];
	static int[] shakeFrequency = new int[5];
	static int[] shakeCycle = new int[5];

	// ---------------------------------------------------------------------------------------
	// Viewport and projection
	// ---------------------------------------------------------------------------------------

	static int viewportX; // x386331251
	static int viewportY; // x992721193
	static int viewportWidth; // x2035623995
	static int viewportHeight; // x-629885193
	/** Where the viewport widget was last drawn (not read back here). */
	static int viewportOffsetX; // written x-605133637
	static int viewportOffsetY; // written x1299597471
	/** Projection scale: height * zoom / 334. */
	static int projectionDepth; // x541065633
	/** Screen point of the last projected position, -1 when off screen. */
	static int currentX = -1857147449; // x424442889
	static int currentY = -299314191; // x-81902865
	/** Viewport zoom at the 334 and 434 pixel heights, set by script. */
	static short viewportZoomFirst = 256;
	static short viewportZoomSecond = 320;
	static short viewportScaleFirst = 256;
	static short viewportScaleSecond = 256;
	static short viewportFirstMin = 1;
	static short viewportFirstMax = 32767;
	static short viewportSecondMin = 1;
	static short viewportSecondMax = 32767;
	/** Bounds on the zoom and on the width-scaled zoom; the defaults clamp nothing. */
	static int minZoom = 1;
	static int maxZoom = 32767;
	static int minScaledZoom = 1;
	static int maxScaledZoom = 32767;

	// ---------------------------------------------------------------------------------------
	// Right-click menu (up to 500 entries)
	// ---------------------------------------------------------------------------------------

	static int menuOptionsCount; // x-1749538901
	static String[] menuActions = new String[500];
	static String[] menuTargets = new String[500];
	static int[] menuOpcodes = new int[500];
	static int[] menuIdentifiers = new int[500];
	static int[] menuArguments1 = new int[500];
	static int[] menuArguments2 = new int[500];
	static boolean[] menuFlags = new boolean[500];
	static boolean menuOpen;
	static boolean menuDisabled;

	// ---------------------------------------------------------------------------------------
	// Item and spell selection
	// ---------------------------------------------------------------------------------------

	/** 1 while an item is selected for use. */
	static int itemSelectionState; // x1630772923
	/** Name of the selected item. */
	static String playerName;
	static int selectedItemId;
	/** True while a spell is selected; menuText is its action, reportPrefix its name. */
	static boolean chatOpen;
	static String menuText;
	static String reportPrefix;
	static int selectedSpellFlags;
	/** Whether the top menu option is drawn as text over the view. */
	static boolean chatEnabled = true;

	// ---------------------------------------------------------------------------------------
	// Interfaces
	// ---------------------------------------------------------------------------------------

	static int rootInterface = 1411381269; // x-783816509, -1 for none
	static int rootInterfaceId; // x1348053843
	/** Sub-interfaces keyed by the container widget's id. */
	static NodeTable interfaceParents = new NodeTable(8);
	/** Widget flag nodes keyed by (widget id << 32) + child index. */
	static NodeTable interfaceNodes = new NodeTable(512);
	/** Bounds of each drawn root widget, and which roots must be drawn again. */
	static int rootCount; // x-546798303
	static int[] rootWidgetXs = new int[100];
	static int[] rootWidgetYs = new int[100];
	static int[] rootWidgetWidths = new int[100];
	static int[] rootWidgetHeights = new int[100];
	static boolean[] rootNeedsRedraw = new boolean[100];
	/** Roots whose content (viewport, minimap) was drawn this frame. */
	static boolean[] redrawFlags = new boolean[100];
	/** Rectangle and offset each root group is drawn at, by root index. */
	static int[] rectX = new int[100];
	static int[] rectY = new int[100];
	static int[] rectWidth = new int[100];
	static int[] rectHeight = new int[100];
	static int[] rectOffsetX = new int[100];
	static int[] rectOffsetY = new int[100];
	static boolean redrawAll;
	static int redrawCycles; // x-12672775
	static boolean needsRedraw;
	static boolean isRedrawRequired;
	static boolean dirty;
	static Definition2 viewportComponent;
	static Definition2 pendingWidget;
	static Definition2 pendingTarget;
	static boolean inputLocked;
	static boolean selectionBlocked;
	static boolean highlightEnabled;
	static boolean textBoxEnabled;
	static boolean showFps;
	static boolean lowMemoryIgnored;
	static int tooltipTimer; // x-274968037
	static int tooltipDelay; // x699084605
	static boolean scrollbarDragging;
	static int scrollbarGrabMargin; // x438998245
	static int storedSprite = -1579181503; // x944933439, -1 for none
	static int storedAlternateSprite; // written into spriteId as x1539777817
	static ClientMode mode;

	// ---------------------------------------------------------------------------------------
	// Widget and item dragging
	// ---------------------------------------------------------------------------------------

	/** The widget pressed, and the parent it may be dragged within. */
	static Definition2 activeWidget;
	static Definition2 dragArea;
	static int dragAreaX; // x-843739713
	static int dragAreaY; // x1939745821
	/** Set when the drag parent was walked this frame and dragAreaX/Y hold its position. */
	static boolean focusActive;
	static boolean isDraggingWidget;
	static int dragCycles;
	static int dragOffsetX; // x-1972775883
	static int dragOffsetY; // x1052276727
	static boolean pendingFlag;
	static int pendingX; // written x-798030689
	static int pendingY; // written x109668725
	static int draggedItemSlot; // x485534011
	static int hoveredItemSlot; // x-1267243587
	static int itemDragCycles; // x1486366835
	static int itemDragStartX; // x813973829
	static int itemDragStartY; // x1959822241

	// ---------------------------------------------------------------------------------------
	// Minimap and hint arrows
	// ---------------------------------------------------------------------------------------

	static int minimapState; // x-137788125
	static int minimapPlane = -30114875; // x587773171, -1 for none
	static int mapIconCount; // x864673321
	static ChunkCache2[] mapIcons = new ChunkCache2[104 * 104];
	static int[] mapIconXs = new int[104 * 104];
	static int[] mapIconYs = new int[104 * 104];
	/** 0 none, 1 an NPC, 2 a tile, 10 a player. */
	static int hintArrowType; // x-871534943
	static int hintArrowNpcIndex; // x1485594821
	static int hintArrowPlayerIndex; // x-1036874153
	static int hintArrowX; // x-1757834373
	static int hintArrowY; // x-123748133
	/** Offset within the hint tile and the arrow's height. */
	static int destX; // x749254081
	static int cameraX; // x1393270633
	static int cameraZ;
	/** Actors marked on the world map. */
	static Actor[] hintArrowTargets = new Actor[0];

	// ---------------------------------------------------------------------------------------
	// Overhead text (chat effects)
	// ---------------------------------------------------------------------------------------

	static int overlayCount; // x616180377
	static int[] overlayX = new int[50];
	static int[] overlayY = new int[50];
	static int[] overlayHalfWidth = new int[50];
	static int[] overlayHeight = new int[50];
	static int[] overlayType = new int[50];
	static int[] overlayStyle = new int[50];
	static int[] overlayAge = new int[50];
	static String[] overlayTexts = new String[50];
	/** Colours of effect types 0 to 5: yellow, red, green, cyan, purple, white. */
	static int[] palette = {16776960, 16711680, 65280, 65535, 16711935, 16777215};
	/** 0 when chat effects are shown. */
	static int styleMode; // x247245677

	// ---------------------------------------------------------------------------------------
	// Sound and music
	// ---------------------------------------------------------------------------------------

	static int musicVolume = -2137816447; // x1365951359, 255
	static int soundEffectVolume = 1460453929; // x-1352723865, 127
	static int areaSoundVolume = -928404305; // x-818676431, 127
	static int currentTrack = -1179586837; // x-34294211, -1 for none
	/** A jingle is playing; the current track resumes when it ends. */
	static boolean tempTrackPlaying;
	/** Queued sound effects (at most 50); a location packs x << 16, y << 8 and range. */
	static int soundEffectCount; // x-1481002083
	static int[] soundEffectIds = new int[50];
	static int[] soundEffectLoops = new int[50];
	static int[] soundEffectDelays = new int[50];
	static int[] soundEffectLocations = new int[50];
	static SoundEffect[] soundEffects = new SoundEffect[50];

	// ---------------------------------------------------------------------------------------
	// Audio. Once the cache is in (startAudio): the output format, the mixer sound effects and
	// area sounds are played through, the music player, and a channel for each
	// (ExceptionWrapper.createRasterizer: a line of the sound card through Java Sound,
	// AudioLineOutput, topped up every 10 ms by the channels' MixerTask; without a sound card,
	// the code's fallback, a channel that plays nothing). Each cycle (audioCycle) starts the
	// music MenuSize asks for once its track and instruments are in and, in the game, plays the
	// queued sound effects that are due (SlotEntity.updateSoundEffects).
	// ---------------------------------------------------------------------------------------

	/**
	 * The output, at the rate sound effects are made at, so that the sample sink passes them
	 * through: SampleResampler lowers a rate cleanly, but raising one leaves every other sample
	 * 0 and the rest at twice the level.
	 */
	static final int OUTPUT_RATE = SoundEffect.SAMPLE_RATE;
	static final boolean OUTPUT_STEREO = true;
	/** Frames a channel keeps queued on its line (46 ms). */
	static final int CHANNEL_BUFFER = 1024;
	/** Passes ExceptionWrapper.createRasterizer's guard. */
	static final int CHANNEL_GUARD = -1237576843;
	/** The music player's instruments and music samples (its sound effects are archive 4). */
	static final int INSTRUMENT_ARCHIVE = 15;
	static final int MUSIC_SAMPLE_ARCHIVE = 14;

	/** Channel 0 plays the music player, channel 1 the sound mixer. */
	static void startAudio() {
		// Runs once, since soundMixer stays set after the first call.
		if (SourceHost.soundMixer != null) {
			return;
		}
		// buffer type 1: the channels are topped up by a MixerTask
		SoundChannel.configure(OUTPUT_RATE, OUTPUT_STEREO, 1);
		MovementHandler.loader = new WidgetRenderer();
		SortUtil2.sampleSink = new SampleResampler(SoundEffect.SAMPLE_RATE, OUTPUT_RATE);
		SourceHost.soundMixer = new PcmStreamMixer();
		// present gives null for archives the file server does not list.
		BufferedSocketStream.configure(present(INSTRUMENT_ARCHIVE), present(4), present(MUSIC_SAMPLE_ARCHIVE), new NodeUtil(), 0);
		SourceHost host = new SourceHost();
		Archive.primaryPending = ExceptionWrapper.createRasterizer(host, 0, CHANNEL_BUFFER, CHANNEL_GUARD);
		// Each channel is made first and then given its source here; the two sources are fixed
		// from start-up on.
		Archive.primaryPending.setSource(MenuSize.handler);
		MapArchiveIds.pending = ExceptionWrapper.createRasterizer(host, 1, CHANNEL_BUFFER, CHANNEL_GUARD);
		MapArchiveIds.pending.setSource(SourceHost.soundMixer);
		System.out.println("audio: " + OUTPUT_RATE + " Hz " + (OUTPUT_STEREO ? "stereo" : "mono") + ", "
				+ (MapArchiveIds.pending instanceof AudioLineOutput ? "on the sound card" : "no audio line, silent channels"));
	}

	static void audioCycle() {
		if (SourceHost.soundMixer == null) {
			return;
		}
		startMusic();
		// Sound effects play only in game state 30, and only with a local player.
		if (gameState * 244995961 == 30 && GameState.localPlayer != null) {
			SlotEntity.updateSoundEffects(0);
		}
	}

	/**
	 * The music MenuSize asks for (MenuSize.initState and its kin, stateFlag non-zero): with no
	 * archive the music stops; otherwise, once the track (group ClientVersion.counter, file
	 * ExchangeOffer.nextOfferId) and its instruments' samples are in, it starts at the asked
	 * volume (ScriptEntry.instanceCount), looped when OrderKind.enabled is set.
	 */
	static void startMusic() {
		NodeUtil music = MenuSize.handler;
		// Nothing is asked for, so the player goes on as it is.
		if (music == null || MenuSize.stateFlag * -848833001 == 0) {
			return;
		}
		Archive archive = MenuSize.currentIr;
		int group = ClientVersion.counter * -18917723;
		int file = ExchangeOffer.nextOfferId * -812708185;
		// With no archive, a negative group or file, or no sample registry, the request means
		// stop.
		if (archive == null || group < 0 || file < 0 || KeyLookup.registry == null) {
			music.clear(0);
			MenuSize.stateFlag = 0;
			System.out.println("music: stopped");
			return;
		}
		try {
			byte[] track = archive.getFile(group, file, 0);
			// The track or its instruments are not in yet. stateFlag stays set, so the start is
			// tried again next cycle.
			if (track == null || !music.loadInstruments(track, KeyLookup.registry, new Viewport())) {
				return;
			}
			music.play(track, OrderKind.enabled);
			music.setMasterVolume(ScriptEntry.instanceCount * -1536028937, (byte) 0);
			System.out.println("music: track " + group + " started");
		} catch (RuntimeException e) {
			System.out.println("music: track " + group + ": " + e);
		}
		// Cleared after a start or a failed start, so a failing track is not retried every cycle.
		MenuSize.stateFlag = 0;
	}

	// ---------------------------------------------------------------------------------------
	// Scripts and input
	// ---------------------------------------------------------------------------------------

	static NodeQueue scriptQueue = new NodeQueue();
	static NodeQueue scriptQueue2 = new NodeQueue();
	static NodeQueue scriptQueue3 = new NodeQueue();
	static ScriptState currentScript;
	/** Keys typed this cycle: codes and characters. */
	static int pendingCount; // x-460406997
	static int[] pendingIds = new int[128];
	static int[] pendingArgs = new int[128];
	static int[] keyBufferA = new int[32];
	static int[] keyBufferB = new int[32];
	static int[] keyBufferC = new int[32];
	static int mouseWheelDelta; // x-1628183831
	static int optionBits; // x-1208823721
	static int modeCode; // x-1715020411
	static int modeValue; // x2128395635
	static int valueA; // written x-197558351
	static int valueB; // written x-1570495041
	static boolean flagA;
	static boolean flagB;
	static boolean flagC;
	static boolean flagD;
	static boolean flagE;
	/** Sprites the host puts in place of cache sprites, by group. */
	static final Map<Integer, Sprite> spriteOverrides = new HashMap<>();

	// ---------------------------------------------------------------------------------------
	// Skills and other player values read by interface scripts
	// ---------------------------------------------------------------------------------------

	/** Current (boosted) levels. */
	static int[] varps = new int[25];
	/** Real levels. */
	static int[] skillLevels = new int[25];
	/** Experience. */
	static int[] clientSettings = new int[25];
	/** Run energy and weight. */
	static int lastMoveX; // x933910819
	static int lastMoveY; // x36001423
	static ExchangeOffer[] grandExchangeOffers = new ExchangeOffer[8];
	/** The history order by world that can put the current world first (its ascending flag). */
	static EntryComparator combinedOption = new EntryComparator();
	static List<LoginScreen> progressEntries;
	static int progressIndex; // x-1546210597
	static int progressTotal; // x206275573

	// ---------------------------------------------------------------------------------------
	// Login: from the login button (game state 20) or a lost connection (40) to the game state,
	// with the world GameVersion.applyServerState chose (TileRegistry.errorMessage, port in
	// ChatPanel.sharedCounter). The wire format is described in stubs/server/LoginService.java.
	// ---------------------------------------------------------------------------------------

	/** Service byte of the login in the handshake; its answer 0 is followed by an 8-byte key. */
	static final int LOGIN_SERVICE = 14;
	static final int LOGIN_NEW = 16;
	static final int LOGIN_RECONNECT = 18;
	/** The login response that starts the session; other codes go to IsaacRandom.dispatchOpcode. */
	static final int LOGIN_ACCEPTED = 2;
	/** The message guard of IsaacRandom.dispatchOpcode (any value above 842569874). */
	static final int LOGIN_MESSAGE_GUARD = 900000000;
	/** Applet parameters giving the login's RSA public key in hex; else the key in CryptoUtils. */
	static final String PARAMETER_RSA_MODULUS = "rsamodulus";
	static final String PARAMETER_RSA_EXPONENT = "rsaexponent";
	/** Cycles (20 ms) the login waits for each answer, and between attempts to reconnect. */
	static final int LOGIN_TIMEOUT = 500;
	static final int RECONNECT_DELAY = 100;
	static final int RECONNECT_ATTEMPTS = 5;

	static final int LOGIN_STEP_START = 0;
	static final int LOGIN_STEP_CONNECT = 1;
	static final int LOGIN_STEP_STATUS = 2;
	static final int LOGIN_STEP_KEY = 3;
	static final int LOGIN_STEP_RESPONSE = 4;
	static final int LOGIN_STEP_SIZE = 5;
	static final int LOGIN_STEP_DATA = 6;

	static int loginStep = LOGIN_STEP_START;
	static int loginCycles;
	static AudioSystem2 loginStream;
	static long loginKey;
	static int[] loginSeed;
	static int loginDataSize;
	static int reconnectAttempts;
	static BigInteger rsaModulus = CryptoUtils.MODULUS;
	static BigInteger rsaExponent = CryptoUtils.PUBLIC_EXPONENT;
	static boolean rsaKeyRead;
	/** Makes the SecureRandom the ISAAC seeds come from, on its own thread from the first login. */
	static SeedProvider seedProvider;
	static SecureRandom secureRandom;

	/** The cycle's login step, in game states 20 and 40; takes the key parameters the first time. */
	void loginCycle() {
		if (!rsaKeyRead) {
			// Set before parsing, so the parameters are read once even if the parse throws.
			rsaKeyRead = true;
			String modulus = getParameter(PARAMETER_RSA_MODULUS);
			String exponent = getParameter(PARAMETER_RSA_EXPONENT);
			// Without a modulus the exponent parameter is ignored. With one, a missing exponent
			// defaults to CryptoUtils'.
			if (modulus != null && !modulus.isEmpty()) {
				rsaModulus = new BigInteger(modulus.trim(), 16);
				rsaExponent = exponent == null || exponent.isEmpty() ? CryptoUtils.PUBLIC_EXPONENT : new BigInteger(exponent.trim(), 16);
			}
		}
		login();
	}

	/**
	 * One step of the login: checks the fields, connects, reads the handshake and its key, sends
	 * the login (the RSA block holds the ISAAC seed, the key, the stored random bytes, the
	 * password and the mode part), reads the response and, on 2, its data and starts
	 * the session.
	 */
	static void login() {
		int state = gameState * 244995961;
		if (state != 20 && state != 40) {
			return;
		}
		// State 40 is the reconnection after a lost connection: no field check, no message, and
		// packet type 18.
		boolean reconnect = state == 40;
		try {
			switch (loginStep) {
			case LOGIN_STEP_START:
				// Only a new login checks the fields; a reconnection reuses the name and password.
				if (!reconnect && (LoginState.username.trim().isEmpty() || LoginState.password.isEmpty())) {
					IsaacRandom.dispatchOpcode(3, LOGIN_MESSAGE_GUARD);
					return;
				}
				if (reconnect) {
					// The first reconnection attempt goes at once. Later ones wait 100 cycles (2
					// s), counted in loginCycles.
					if (loginCycles++ < (reconnectAttempts == 0 ? 0 : RECONNECT_DELAY)) {
						return;
					}
					if (WorldType.fileRequester != null) {
						WorldType.fileRequester.close(-1252618448);
						WorldType.fileRequester = null;
					}
				}
				if (connection == null) {
					connection = new PacketBuffer();
				}
				if (seedProvider == null) {
					seedProvider = new SeedProvider();
				}
				if (!reconnect) {
					MessageBox.show("", "Connecting to server...", "", (byte) 0);
				}
				// Not nextLoginStep: CONNECT finishes in one call, so its cycle count is not used.
				loginStep = LOGIN_STEP_CONNECT;
				return;
			case LOGIN_STEP_CONNECT: {
				Socket socket = new Socket();
				try {
					// Blocks the game thread for up to 5 s while connecting.
					socket.connect(new InetSocketAddress(TileRegistry.errorMessage, ChatPanel.sharedCounter * -753026759), 5000);
					loginStream = StreamBuffer.wrapSocket(socket, 5000, 5000, (byte) 0);
				} catch (IOException | RuntimeException e) {
					socket.close();
					// -2 means no connection; -1 is a failure after connecting, -3 a timeout.
					loginFailed(-2);
					return;
				}
				loginStream.write(new byte[] {LOGIN_SERVICE}, 0, 1, (byte) 0);
				nextLoginStep(LOGIN_STEP_STATUS);
				return;
			}
			case LOGIN_STEP_STATUS:
				if (awaiting(1)) {
					return;
				}
				int status = loginStream.read(0);
				if (status != 0) {
					loginFailed(status);
					return;
				}
				nextLoginStep(LOGIN_STEP_KEY);
				return;
			case LOGIN_STEP_KEY:
				if (awaiting(8)) {
					return;
				}
				ByteBuffer key = new ByteBuffer(8);
				// awaiting(8) made sure all 8 bytes are there, so readFully does not wait.
				loginStream.readFully(key.array, 0, 8, 0);
				loginKey = key.readLong(0);
				sendLogin(reconnect);
				nextLoginStep(LOGIN_STEP_RESPONSE);
				return;
			case LOGIN_STEP_RESPONSE:
				if (awaiting(1)) {
					return;
				}
				int response = loginStream.read(0);
				if (response != LOGIN_ACCEPTED) {
					loginFailed(response);
					return;
				}
				nextLoginStep(LOGIN_STEP_SIZE);
				return;
			case LOGIN_STEP_SIZE:
				if (awaiting(1)) {
					return;
				}
				// One byte, so the data that follows is 0 to 255 bytes.
				loginDataSize = loginStream.read(0);
				nextLoginStep(LOGIN_STEP_DATA);
				return;
			case LOGIN_STEP_DATA:
				if (awaiting(loginDataSize)) {
					return;
				}
				ByteBuffer data = new ByteBuffer(loginDataSize);
				loginStream.readFully(data.array, 0, loginDataSize, 0);
				startSession(data, reconnect);
				return;
			default:
				loginStep = LOGIN_STEP_START;
			}
		} catch (IOException e) {
			// A broken stream and any other error both end the attempt as -1.
			loginFailed(-1);
		} catch (RuntimeException e) {
			e.printStackTrace();
			loginFailed(-1);
		}
	}

	static void nextLoginStep(int step) {
		loginStep = step;
		// Each step's timeout counts from the start of that step.
		loginCycles = 0;
	}

	/** True while fewer than count bytes have come; past the timeout the login fails with -3. */
	static boolean awaiting(int count) throws IOException {
		if (loginStream.hasAvailableBytes(count, 1000000000)) {
			return false;
		}
		// 500 cycles, 10 s, per step. After a timeout the caller still sees true and must return.
		if (++loginCycles > LOGIN_TIMEOUT) {
			loginFailed(-3);
		}
		return true;
	}

	/** The login packet: type, size, revision, the RSA block, the name. */
	static void sendLogin(boolean reconnect) throws IOException {
		if (secureRandom == null) {
			// The first login waits here for the SecureRandom and then stops the provider's
			// thread; later logins reuse it.
			secureRandom = seedProvider.waitSeed(0);
			seedProvider.shutdownExecutor(0);
		}
		loginSeed = new int[4];
		for (int i = 0; i < 4; ++i) {
			loginSeed[i] = secureRandom.nextInt();
		}
		// the mode part takes at most the code and 3 bytes, or 5
		ByteBuffer plain = new ByteBuffer(1 + 16 + 8 + 24 + LoginState.password.length() + 1 + LoginState.authCode.length() + 5);
		// The buffer is sized for the longest mode part: with an 8-character password and no code,
		// 1 + 16 + 8 + 24 + 8 + 1 + 0 + 5 = 63 bytes. The leading 1 makes the block a positive
		// BigInteger whose top byte is not 0.
		plain.writeByte(1, 0);
		for (int seed : loginSeed) {
			plain.writeInt(seed, 0);
		}
		plain.writeLong(loginKey);
		BitTables.writeCachedData(plain, -1600000000);
		plain.writeString(LoginState.password, (byte) 0);
		writeLoginMode(plain);
		// The whole array is encrypted, including the unused zero bytes at its end.
		byte[] block = new BigInteger(plain.array).modPow(rsaExponent, rsaModulus).toByteArray();
		// 1 type byte, 2 size bytes, 4 revision bytes, 2 bytes for the block's length, the block,
		// and the name plus one byte.
		ByteBuffer packet = new ByteBuffer(3 + 4 + 2 + block.length + LoginState.username.length() + 1);
		packet.writeByte(reconnect ? LOGIN_RECONNECT : LOGIN_NEW, 0);
		// The size counts what follows the first 3 bytes. A 64-byte block and a 5-character name
		// make 79 bytes, so the size is 76.
		packet.writeShort(packet.array.length - 3, 0);
		packet.writeInt(REVISION, 0);
		packet.writeShort(block.length, 0);
		packet.writeBytes(block, 0, block.length, 0);
		packet.writeString(LoginState.username, (byte) 0);
		// Sends only the bytes written.
		loginStream.write(packet.array, 0, packet.offset * -271438207, (byte) 0);
	}

	/** The login modes, in the order of the mode byte in the login block. */
	static final List<ClientMode> LOGIN_MODES = List.of(ClientMode.FLAGGED, ClientMode.UNFLAGGED, ClientMode.SAVED, ClientMode.UNSAVED);

	/**
	 * The login block's mode part, as MapRegion.updateClientMode decides it (from the code screen:
	 * the trust checkbox; else whether the name has a saved entry): [mode: 1 byte, LOGIN_MODES],
	 * then for FLAGGED and UNFLAGGED [code: string] [trust: 1 byte], for SAVED [saved entry: int].
	 */
	static void writeLoginMode(ByteBuffer plain) {
		MapRegion.updateClientMode(LoginState.screen * 1861681835 == 4, 0);
		// The mode byte is the mode's index in LOGIN_MODES, so the list's order is the value on
		// the wire.
		plain.writeByte(LOGIN_MODES.indexOf(mode), 0);
		if (mode == ClientMode.FLAGGED || mode == ClientMode.UNFLAGGED) {
			plain.writeString(LoginState.authCode, (byte) 0);
			plain.writeByte(mode == ClientMode.FLAGGED ? 1 : 0, 0);
		} else if (mode == ClientMode.SAVED) {
			plain.writeInt((Integer) MemberLookup.current.settings.get(TextUtil2.hashCodeFolded(LoginState.username)), 0);
		}
	}

	/**
	 * A refused or failed login: the code's message (IsaacRandom.dispatchOpcode) and the login
	 * screen; while reconnecting, another attempt after a pause, up to RECONNECT_ATTEMPTS, then
	 * the session ends.
	 */
	static void loginFailed(int code) {
		// The stream is closed first, so a failure in any step leaves no socket open.
		if (loginStream != null) {
			loginStream.close(-1252618448);
			loginStream = null;
		}
		nextLoginStep(LOGIN_STEP_START);
		System.out.println("login: " + (code < 0 ? "no answer (" + code + ")" : "response " + code));
		if (gameState * 244995961 == 40) {
			// Reconnection failures below 5 only wait. START's delay applies because
			// reconnectAttempts is now above 0.
			if (++reconnectAttempts < RECONNECT_ATTEMPTS) {
				return;
			}
			// At the 5th failure the session ends, and the message below is shown.
			endSession();
		}
		IsaacRandom.dispatchOpcode(code, LOGIN_MESSAGE_GUARD);
	}

	/**
	 * Login accepted: [privilege: 1 byte] [player index: ushort] [random bytes: 24], kept for the
	 * next login (MovementHandler2.queueRequest), and after a trusted code [entry: int], this
	 * computer's entry for the name, kept in the preferences for its next login (writeLoginMode);
	 * the connection takes the socket, the outgoing cipher ISAAC(seed) and the incoming one
	 * ISAAC(seed + 50).
	 */
	static void startSession(ByteBuffer data, boolean reconnect) {
		privilegeLevel = data.readUnsignedByte((byte) 0) * 2053000725;
		localPlayerIndex = data.readUnsignedShort(0) * 1176782663;
		// queueRequest reads the 24 bytes from the current offset; the offset is moved past them
		// here.
		MovementHandler2.queueRequest(data, data.offset * -271438207, (short) 0);
		data.offset += 24 * 838865281;
		// The entry int is optional and read only when 4 more bytes came.
		if (data.array.length >= data.offset * -271438207 + 4) {
			MemberLookup.current.settings.put(TextUtil2.hashCodeFolded(LoginState.username), data.readInt(0));
			SessionReports.savePreferences();
		}
		// A reconnection keeps the session's state; only a new login prepares and resets it.
		if (!reconnect) {
			prepareSession();
			ClientFlags.resetSessionFlags(0);
		}
		connection.clearQueue(0);
		connection.setStream(loginStream, (byte) 0);
		// Cleared so that loginFailed cannot close the socket the connection now holds.
		loginStream = null;
		connection.cipher = new IsaacRandom(loginSeed);
		int[] seed = new int[4];
		for (int i = 0; i < 4; ++i) {
			// The incoming cipher is seeded with each word plus 50; the outgoing one uses the
			// words as sent.
			seed[i] = loginSeed[i] + 50;
		}
		connection.inBuffer.initKeyArray(seed, 0);
		// Packet state from an earlier connection is dropped, so the first read starts at an
		// opcode.
		connection.inBuffer.offset = 0;
		connection.currentPacket = null;
		connection.lastPacket = null;
		connection.secondLastPacket = null;
		connection.thirdLastPacket = null;
		connection.packetLength = 0;
		connection.idleTicks = 0;
		connectionLost = false;
		pendingState = 0;
		readIdleCycles = 0;
		// A good login resets the reconnection count for the next loss.
		reconnectAttempts = 0;
		nextLoginStep(LOGIN_STEP_START);
		DirectionComparator.sendConnectionState(true, (byte) -1);
		ClientState.setState(25, (byte) 0);
		System.out.println("login: " + (reconnect ? "reconnected" : "logged in") + " as player " + localPlayerIndex * -1869532553);
	}

	/**
	 * What a session needs that nothing has made yet: the scene, collision maps, the friend
	 * lists, the game whose files the varcs are kept under, the texture provider.
	 */
	static void prepareSession() {
		// Each piece is made only once, and later sessions reuse it.
		if (MovementHandler.cache == null) {
			LandscapeLoader.tileFlags = new byte[4][104][104];
			MovementHandler.cache = new ChunkCache(4, 104, 104, LandscapeLoader.tileHeights);
		}
		for (int plane = 0; plane < 4; ++plane) {
			if (collisionMaps[plane] == null) {
				collisionMaps[plane] = new CharFolder(104, 104);
			}
		}
		if (GameState.tracker == null) {
			GameState.tracker = new MouseRecorder();
		}
		if (WorldMapArea.sharedManager == null) {
			WorldMapArea.sharedManager = new MapManager(Language.current);
		}
		SocialSession.start();
		if (MenuUtils.spriteCache == null) {
			MenuUtils.spriteCache = SubIndexType.FIRST;
		}
		if (TrigTables.textureProvider == null && present(9) != null) {
			TrigTables.textureProvider = new TextureLoader(present(9), present(8), 20, 0.8, 128);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Session: game states 25 (the region loading) and 30. Server packets come through the
	// connection's input buffer: [opcode + cipher word: 1 byte], the size for sized packets
	// (Node2 level -1: a byte, -2: a short), the payload; each goes to its handler.
	// ---------------------------------------------------------------------------------------

	/** The server's packets by opcode (Node2 holds the opcode as index and the size as level). */
	static final Node2[] SERVER_PACKETS = Node2.values();
	static final Node2 PACKET_PLAYER_INFO = Node2.LAYER_0;
	static final Node2 PACKET_KEEP_ALIVE = Node2.LAYER_1;
	static final Node2 PACKET_LOGOUT = Node2.LAYER_2;
	static final Node2 PACKET_NPC_INFO = Node2.LAYER_10;
	static final Node2 PACKET_NPC_INFO_LARGE = Node2.LAYER_17;
	static final Node2 PACKET_REGION = Node2.LAYER_18;
	/** An instance: TileRegistry.loadMapRegions' template chunks (MapBuilder.buildChunks). */
	static final Node2 PACKET_INSTANCE = Node2.LAYER_56;
	/** [zone x: 1 byte] [zone y: 1 byte], then updates: [kind: 1 byte, Brush.values()] [fields]. */
	static final Node2 PACKET_ZONE_UPDATES = Node2.LAYER_19;
	/** [zone x: 1 byte] [zone y: 1 byte]: the scene tile the next zone updates are relative to. */
	static final Node2 PACKET_ZONE = Node2.LAYER_13;
	/** [sound effect id: ushort] [loops: 1 byte] [delay in cycles: ushort]. */
	static final Node2 PACKET_SOUND_EFFECT = Node2.LAYER_26;
	/** [slot 1 to 8: 1 byte] [goes under: 1 byte, 1 yes] [option text; empty for none]. */
	static final Node2 PACKET_PLAYER_OPTION = Node2.LAYER_37;
	/** A single zone update of each kind of Brush.values(); each has the kind's size. */
	static final Node2[] PACKET_ZONE_UPDATE = {Node2.LAYER_15, Node2.LAYER_11, Node2.LAYER_42, Node2.LAYER_4, Node2.LAYER_5,
			Node2.LAYER_12, Node2.LAYER_23, Node2.LAYER_14, Node2.LAYER_21, Node2.LAYER_6};
	static final Brush[] ZONE_UPDATE_KINDS = Brush.values();
	/** The zone-update guard of ClientScriptUtil.processMapUpdate (any value above 586943287). */
	static final int ZONE_UPDATE_GUARD = 600000000;
	/** Packets handled in one cycle at most, and cycles without a byte before the line counts as lost. */
	static final int PACKETS_PER_CYCLE = 100;
	static final int READ_TIMEOUT = 750;

	static int readIdleCycles;

	/**
	 * The cycle's session step: the logout request, the server's packets, the region loading,
	 * the actors' movement, the keep-alive and the queued packets; a lost connection ends here.
	 */
	static void sessionCycle() {
		int state = gameState * 244995961;
		if (state != 25 && state != 30) {
			return;
		}
		try {
			int logout = pendingState * -1050480853;
			if (logout > 0) {
				// The logout packet is queued on the first of the 250 countdown cycles; the count
				// then drops by one each cycle.
				if (logout == 250) {
					connection.enqueue(OutgoingPacket.obtain(SpriteType.INDEX_37, connection.cipher), 0);
				}
				pendingState = (logout - 1) * -179808381;
			}
			// At most 100 packets a cycle; the rest wait, so a burst cannot stall the frame loop.
			for (int count = 0; count < PACKETS_PER_CYCLE && readPacket(); ++count) {
				handlePacket();
				// A handler that leaves states 25 and 30 (a logout) ends this cycle's session
				// work. A change from 25 to 30 goes on.
				if (gameState * 244995961 != state && gameState * 244995961 != 25 && gameState * 244995961 != 30) {
					return;
				}
			}
			// Counted every cycle and reset by each byte readPacket takes. 750 cycles (15 s)
			// without a byte loses the connection.
			if (++readIdleCycles > READ_TIMEOUT) {
				throw new IOException("no data for " + READ_TIMEOUT + " cycles");
			}
			if (gameState * 244995961 == 25) {
				loadRegion();
			} else {
				MapBuilder.placeChanges();
			}
			moveActors();
			ClanMemberBase.tickOverheadText(0);
			KeyboardState.takeTyped();
			WorldMapView.takeWheel();
			InterfaceSession.cycle();
			WorldMapView.cycle();
			SocialSession.cycle();
			GameView.cycle();
			InterfaceSession.menuCycle();
			KeyComparator.tickConnection(false, 0);
			// Flushed last, so packets queued by this cycle's input go out in the same cycle.
			connection.flushAll(-1839929685);
			FlagKind.clearPending(0);
		} catch (IOException e) {
			System.out.println("game connection: " + e);
			connectionLost = true;
		} catch (RuntimeException e) {
			// Other errors are printed and skip the rest of this cycle's session work; the
			// connection stays.
			e.printStackTrace();
		}
		if (connectionLost) {
			lostConnection();
		}
	}

	/**
	 * Reads the next server packet into the input buffer, as far as it has come: true once its
	 * opcode (connection.currentPacket), size (packetLength) and payload (inBuffer from offset
	 * 0) are all there.
	 */
	static boolean readPacket() throws IOException {
		PacketBuffer line = connection;
		AudioSystem2 stream = line.getStream();
		InputBuffer in = line.inBuffer;
		if (stream == null) {
			return false;
		}
		// currentPacket and packetLength persist between calls, so a packet that arrives over
		// several cycles is picked up where it stopped.
		if (line.currentPacket == null) {
			if (!stream.hasAvailableBytes(1, 1000000000)) {
				return false;
			}
			stream.readFully(in.array, 0, 1, 0);
			readIdleCycles = 0;
			in.offset = 0;
			// Each opcode byte takes the next ISAAC word, so opcodes must be read one by one and
			// in order.
			int opcode = in.readCipheredUnsignedByte(0);
			if (opcode >= SERVER_PACKETS.length) {
				throw new IOException("unknown packet " + opcode);
			}
			line.currentPacket = SERVER_PACKETS[opcode];
			line.packetLength = line.currentPacket.level * 947096829 * -1488980495;
		}
		int length = line.packetLength * -1986766063;
		// Level -1 means a 1-byte size, -2 a 2-byte big-endian size. The bytes 0x01 0x2C give 300.
		if (length == -1 || length == -2) {
			int sizeBytes = -length;
			if (!stream.hasAvailableBytes(sizeBytes, 1000000000)) {
				return false;
			}
			stream.readFully(in.array, 0, sizeBytes, 0);
			readIdleCycles = 0;
			length = sizeBytes == 1 ? in.array[0] & 255 : (in.array[0] & 255) << 8 | in.array[1] & 255;
			// A size the buffer cannot hold counts as a broken line.
			if (length > in.array.length) {
				throw new IOException("packet " + line.currentPacket.index * 1117211673 + " of " + length + " bytes");
			}
			line.packetLength = length * -1488980495;
		}
		// A fixed size of 0 reads no payload.
		if (length > 0) {
			if (!stream.hasAvailableBytes(length, 1000000000)) {
				return false;
			}
			stream.readFully(in.array, 0, length, 0);
			readIdleCycles = 0;
		}
		in.offset = 0;
		// Keeps the types of the last three packets.
		line.thirdLastPacket = line.secondLastPacket;
		line.secondLastPacket = line.lastPacket;
		line.lastPacket = line.currentPacket;
		return true;
	}

	/** Hands the packet read to its handler; a handler's failure drops that packet only. */
	static void handlePacket() {
		PacketBuffer line = connection;
		InputBuffer in = line.inBuffer;
		Node2 packet = line.currentPacket;
		int length = line.packetLength * -1986766063;
		// Cleared before the handler runs, so even a failing handler leaves the reader at the next
		// opcode.
		line.currentPacket = null;
		try {
			if (packet == PACKET_PLAYER_INFO) {
				ExceptionWrapper.processSyncFirst(in, length);
			} else if (packet == PACKET_NPC_INFO || packet == PACKET_NPC_INFO_LARGE) {
				VarType.readNpcUpdate(packet == PACKET_NPC_INFO_LARGE, in, (byte) 1);
			} else if (packet == PACKET_REGION || packet == PACKET_INSTANCE) {
				// [region] then, after a login, the player list start (ExceptionWrapper.addLocalPlayer).
				MapBuilder.changeRegion(packet == PACKET_INSTANCE, in);
				if (in.offset * -271438207 < length) {
					ExceptionWrapper.addLocalPlayer(in);
				}
				ClientState.setState(25, (byte) 0);
				SessionReports.regionChanged();
			} else if (packet == PACKET_ZONE) {
				readZone(in);
			} else if (packet == PACKET_ZONE_UPDATES) {
				readZone(in);
				// Updates follow until the payload is used up. An unknown kind throws and drops
				// the rest of the packet.
				while (in.offset * -271438207 < length) {
					ClientScriptUtil.processMapUpdate(ZONE_UPDATE_KINDS[in.readUnsignedByte((byte) 0)], ZONE_UPDATE_GUARD);
				}
			} else if (packet == PACKET_SOUND_EFFECT) {
				PlayerNameEntry.queueSoundEffect(in.readUnsignedShort(0), in.readUnsignedByte((byte) 0), in.readUnsignedShort(0), (byte) 0);
			} else if (packet == GameView.PACKET_HINT_ARROW) {
				GameView.readHintArrow(in);
			} else if (packet == PACKET_PLAYER_OPTION) {
				// Slots 1 to 8 on the wire are 0 to 7 in the arrays.
				int slot = in.readUnsignedByte((byte) 0) - 1;
				playerOptionsPriorities[slot] = in.readUnsignedByte((byte) 0) == 1;
				String text = in.readString(0);
				// Empty text removes the option.
				playerMenuActions[slot] = text.isEmpty() ? null : text;
				playerOptionsChanged(slot);
			} else if (SessionReports.handle(packet, in, length)) {
				// a reflection check, a skill, an exchange offer or the trade history
			} else if (SocialSession.handle(packet, in, length)) {
				// the friend or ignore list, a private or game message
			} else if (InterfaceSession.handle(packet, in, length)) {
				// an interface opened or closed, a varp or item container set, or a script run
			} else if (packet == PACKET_LOGOUT) {
				endSession();
			} else if (packet != PACKET_KEEP_ALIVE) {
				// A keep-alive has nothing to handle; the single zone updates are looked up last.
				for (int kind = 0; kind < PACKET_ZONE_UPDATE.length; ++kind) {
					if (packet == PACKET_ZONE_UPDATE[kind]) {
						ClientScriptUtil.processMapUpdate(ZONE_UPDATE_KINDS[kind], ZONE_UPDATE_GUARD);
						return;
					}
				}
				System.out.println("game connection: packet " + packet.index * 1117211673 + " (" + length + " bytes) not handled");
			}
		} catch (RuntimeException e) {
			System.out.println("game connection: packet " + packet.index * 1117211673 + " (" + length + " bytes): " + e);
			e.printStackTrace();
		}
	}

	static void readZone(InputBuffer in) {
		// Both bytes are stored encoded, and later zone updates are placed relative to them.
		WorldMapPolygon.regionX = in.readUnsignedByte((byte) 0) * -2091576451;
		GameState.regionY = in.readUnsignedByte((byte) 0) * 2055105617;
	}

	/**
	 * Waits for the terrain and location groups of the region's map squares
	 * (TileRegistry.loadMapRegions listed them), then builds the area from them (MapBuilder);
	 * then the map counts as loaded.
	 */
	static void loadRegion() {
		Archive maps = SeedProvider.sharedTimer;
		for (int square = 0; square < TextUtil2.digitBuffer.length; ++square) {
			// -1 marks a square without that group. Any group not ready yet stops the check until
			// a later cycle.
			if (LoginScreen.slotOffsets[square] != -1 && !maps.isReady(LoginScreen.slotOffsets[square], 0)) {
				return;
			}
			if (MouseHandler.buttonHistory[square] != -1 && !maps.isReady(MouseHandler.buttonHistory[square], 0)) {
				return;
			}
		}
		// build may take several cycles and returns false until it is done.
		if (!MapBuilder.build()) {
			return;
		}
		mapLoaded = true;
		SessionReports.regionLoaded();
		ClientState.setState(30, (byte) 0);
	}

	/** One cycle of walking and animation for every player and NPC the client holds. */
	static void moveActors() {
		for (int i = 0; i < ExceptionWrapper.playerCount * -766468303; ++i) {
			PlayerEntry player = players[ExceptionWrapper.playerIndices[i]];
			// Slots may be empty; those are skipped.
			if (player != null) {
				MovementHandler.updateMovement(player, 0, 0);
				MovementSync.syncMovement(player, 0);
			}
		}
		for (int i = 0; i < npcCount * -1569269731; ++i) {
			PlayerActor npc = npcs[npcIndices[i]];
			if (npc != null) {
				MovementHandler.updateMovement(npc, 0, 0);
				MovementSync.syncMovement(npc, 0);
			}
		}
	}

	/**
	 * The line is gone (ImageLoader.processClientFrame): while logging out the session ends,
	 * otherwise the client reconnects (game state 40, the login with type 18).
	 */
	static void lostConnection() {
		connectionLost = false;
		// processClientFrame decides whether to reconnect: a state of 40 after it means
		// reconnecting.
		ImageLoader.processClientFrame(0);
		if (gameState * 244995961 == 40) {
			// The first attempt starts without the delay.
			reconnectAttempts = 0;
			nextLoginStep(LOGIN_STEP_START);
		} else {
			endSession();
		}
	}

	/** Back to the login screen: the connection closed, the session's state cleared. */
	static void endSession() {
		// Varcs are saved while the session's values are still set.
		InterfaceSession.saveVarcs();
		connection.closeStream(0);
		if (WorldType.fileRequester != null) {
			WorldType.fileRequester.close(-1252618448);
			WorldType.fileRequester = null;
		}
		// Caches are kept when the session ends from the login screen itself.
		if (gameState * 244995961 != 10) {
			TextureLoader.flushCaches(0);
		}
		pendingState = 0;
		MouseHandler.resetClientState(true, 0);
		DirectionComparator.sendConnectionState(false, (byte) -1);
		System.out.println("login: session ended");
	}

	/** The viewport of the fixed-size game frame, and the guard ClipMasks.renderScene passes. */
	static final int VIEW_X = 4;
	static final int VIEW_Y = 4;
	static final int VIEW_WIDTH = 512;
	static final int VIEW_HEIGHT = 334;
	static final int SCENE_GUARD = -1600000000;
	static boolean sceneFailed;

	/**
	 * One frame of game states 25, 30 and 40: the scene in the viewport (ClipMasks.renderScene)
	 * and, under it, the local player's name and tile; over the view the loading message while
	 * the region loads, and the reconnecting message while the connection is being taken up again.
	 */
	static void drawGameFrame() {
		AbstractRasterBuffer raster = Settings2.cache;
		// Nothing is drawn until the title screen has made the raster and the fonts.
		if (raster == null || boldFont == null) {
			return;
		}
		raster.drawBuffer(152864133);
		Drawing.fillRect(0, 0, WIDTH, HEIGHT, 0);
		int state = gameState * 244995961;
		if (state == 30 && !sceneFailed) {
			try {
				GameView.drawScene(VIEW_X, VIEW_Y, VIEW_WIDTH, VIEW_HEIGHT, SCENE_GUARD);
			} catch (RuntimeException e) {
				// After a failure the scene is not drawn again, but the rest of the frame still
				// is.
				sceneFailed = true;
				e.printStackTrace();
			}
			// Resets the clip that drawScene may leave at the viewport, so the text and panels can
			// draw outside it.
			Drawing.setClip(0, 0, WIDTH, HEIGHT);
		}
		// A 1-pixel border just outside the viewport.
		Drawing.drawRect(VIEW_X - 1, VIEW_Y - 1, VIEW_WIDTH + 2, VIEW_HEIGHT + 2, 0x5a5245);
		PlayerEntry local = GameState.localPlayer;
		if (local != null && local.username != null) {
			// The scene-local tile plus the region's base gives the world tile.
			String tile = (local.pathX[0] + TileRegistry.pendingCount * -790717597) + ", " + (local.pathY[0] + MapOffsetY.baseY * -438288575);
			boldFont.drawLeft(local.username.getName() + " - tile " + tile, VIEW_X, VIEW_Y + VIEW_HEIGHT + 20, 0xffff00, 0);
		}
		if (state == 25) {
			boldFont.drawCentered(MenuStrings.overlayLabel, VIEW_X + VIEW_WIDTH / 2, VIEW_Y + VIEW_HEIGHT / 2, 0xffffff, 0);
		} else if (state == 40) {
			boldFont.drawCentered("Connection lost", VIEW_X + VIEW_WIDTH / 2, VIEW_Y + VIEW_HEIGHT / 2 - 8, 0xffffff, 0);
			boldFont.drawCentered("Please wait - attempting to reestablish", VIEW_X + VIEW_WIDTH / 2, VIEW_Y + VIEW_HEIGHT / 2 + 8, 0xffffff, 0);
		}
		GameView.drawMinimap();
		// The panel fills the space below the name: y 366, height 133.
		SocialSession.draw(VIEW_X, VIEW_Y + VIEW_HEIGHT + 28, VIEW_WIDTH, HEIGHT - VIEW_Y - VIEW_HEIGHT - 32);
		InterfaceSession.draw(VIEW_X, VIEW_Y);
		raster.drawFull(0, 0, -430495007);
	}

	// ---------------------------------------------------------------------------------------
	// Hooks: called when host-visible state changes. The host's callbacks have no event for
	// these, so each is the host's hook and does nothing here.
	// ---------------------------------------------------------------------------------------

	static void cachedPlayersChanged(int index) {
		// The host's hook.
	}

	static void cachedNPCsChanged(int index) {
		// The host's hook.
	}

	static void clanMemberManagerChanged(int index) {
		// The host's hook.
	}

	static void draggingWidgetChanged(int index) {
		// The host's hook.
	}

	static void onCameraPitchChanged(int index) {
		// The host's hook.
	}

	static void onCameraPitchTargetChanged(int index) {
		// The host's hook.
	}

	static void onGrandExchangeOffersChanged(int index) {
		// The host's hook.
	}

	static void onMenuOptionsChanged(int index) {
		// The host's hook.
	}

	static void onTempMenuActionChanged(int index) {
		// The host's hook.
	}

	static void onUsernameChanged(int index) {
		// The host's hook.
	}

	static void playerOptionsChanged(int index) {
		// The host's hook.
	}

	static void queuedSoundEffectCountChanged(int index) {
		// The host's hook.
	}

	static void settingsChanged(int index) {
		// The host's hook.
	}

	/** Called before an NPC update is read; the host's hook. */
	static void updateNpcs(boolean largeView, InputBuffer buffer) {
	}

	/** Called before a widget layer is drawn; the host's hook. */
	static void renderWidgetLayer(Definition2[] widgets, int parentId, int clipLeft, int clipTop, int clipRight,
			int clipBottom, int offsetX, int offsetY, int rootSlot) {
	}

	/** The host may hide the attack option for some players; nothing is hidden here. */
	static boolean shouldHideAttackOptionFor(PlayerEntry player) {
		return false;
	}

	// ---------------------------------------------------------------------------------------
	// Host access
	// ---------------------------------------------------------------------------------------

	/** Where failures of host callbacks are reported. */
	static final class Logger {
		void error(String message, Throwable cause) {
			System.err.println(message);
			cause.printStackTrace();
		}
	}

	private final Logger logger = new Logger();

	public Logger getLogger() {
		return logger;
	}

	public int getGameCycle() {
		return cycle * 1909006131;
	}

	/** Frames are drawn in software only. */
	public boolean isGpu() {
		return false;
	}

	public RSWidget[][] getWidgets() {
		return Definition2.groups;
	}

	public RSClanChat getClanMemberManager() {
		return PacketBuffer.pool;
	}

	/**
	 * Fits a widget to its parent after a script moved or resized it: size first, then position,
	 * against the parent widget, or against the canvas for a top-level widget.
	 */
	void updateLayout(Definition2 widget, byte guard) {
		int parentId = widget.parentId * -617209253;
		// parentId -1 marks a top-level widget, which is laid out against the canvas.
		Definition2 parent = parentId == -1 ? null : MenuRegistry.getWidget(parentId, (byte) 36);
		int width;
		int height;
		if (parent == null) {
			width = Viewport.canvasWidth * 1784515731;
			height = Viewport.canvasHeight * -842662451;
		} else {
			width = parent.width * 1716081883;
			height = parent.height * 1656646737;
		}
		// Size comes before position, since the position can depend on the size.
		WorldMapPolygon.updateWidget(widget, width, height, false, (byte) 71);
		HslColorNode.layoutChild(widget, width, height, (byte) 100);
	}

	/**
	 * A new item object (an unplaced ground item) for the host's item lists; ByteTable.getItems
	 * sets its id and quantity.
	 */
	public net.runelite.rs.api.RSGroundItem createItem() {
		return new LinkedNode();
	}

	/** Runs an event's script: at most maxOps instructions, with a warning after warnOps. */
	static void copy$runScript0(CameraTarget event, int maxOps, int warnOps) {
		Interpreter.runScript(event, maxOps, warnOps);
	}

	/** Runs the on-load handlers of an interface group that has just been opened. */
	static void copy$runWidgetOnLoadListener(int groupId, byte guard) {
		MenuHelper.applyScript(groupId, 0, 0);
	}

	/** The item container of an inventory, or null while the client holds none for it. */
	public net.runelite.rs.api.RSItemContainer getItemContainer(net.runelite.api.InventoryID inventory) {
		return (ByteTable) ByteTable.nodeTable.getByKey(inventory.getId());
	}

	/** The world map, or null while none is set up. */
	public Settings getRenderOverview_2() {
		return ConfigHolder.settings;
	}
}
