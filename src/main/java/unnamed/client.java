package unnamed;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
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

	static final int WIDTH = 765;
	static final int HEIGHT = 503;
	static final int TICK_MILLIS = 20;

	final Callbacks callbacks = new Callbacks();
	Canvas canvas;
	volatile boolean stopped;

	public Callbacks getCallbacks() {
		return callbacks;
	}

	@Override
	public void init() {
		TextureLoader.client = this;
		LoginState.loadingText = MenuStrings.loadingTitle;
		setLayout(null);
		setBackground(Color.black);
		Thread thread = new Thread(this, "client");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void destroy() {
		stopped = true;
	}

	@Override
	public void run() {
		canvas = new Canvas();
		canvas.setSize(WIDTH, HEIGHT);
		canvas.setBackground(Color.black);
		add(canvas);
		canvas.setVisible(true);
		canvas.addMouseListener(MouseHandler.instance);
		canvas.addMouseMotionListener(MouseHandler.instance);
		canvas.addFocusListener(MouseHandler.instance);
		canvas.addKeyListener(KeyboardState.instance);
		canvas.setFocusTraversalKeysEnabled(false);
		canvas.requestFocus();
		KeyComparator2.utils = new ThrottleTimer();
		while (!stopped) {
			int ticks = KeyComparator2.utils.compute(TICK_MILLIS, 1, 0);
			for (int i = 0; i < ticks; ++i) {
				cycle();
			}
			draw();
		}
	}

	void cycle() {
		try {
			loadCache();
		} catch (RuntimeException e) {
			e.printStackTrace();
			loadingStep = STEP_FAILED;
			setLoading(LoginState.loadingPercent * -1514610183, "Error loading the cache: " + e.getMessage());
		}
	}

	void draw() {
		Graphics graphics = canvas.getGraphics();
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
		int x = WIDTH / 2 - 152;
		int y = HEIGHT / 2 - 18;
		graphics.setColor(Color.black);
		graphics.fillRect(0, 0, WIDTH, HEIGHT);
		Color bar = new Color(140, 17, 17);
		graphics.setColor(bar);
		graphics.drawRect(x, y, 303, 33);
		graphics.fillRect(x + 2, y + 2, percent * 3, 30);
		graphics.setColor(Color.black);
		graphics.drawRect(x + 1, y + 1, 301, 31);
		graphics.fillRect(x + 2 + percent * 3, y + 2, 300 - percent * 3, 30);
		graphics.setFont(new Font("Helvetica", Font.BOLD, 13));
		FontMetrics metrics = graphics.getFontMetrics();
		graphics.setColor(Color.white);
		graphics.drawString(text, (WIDTH - metrics.stringWidth(text)) / 2, y + 22);
	}

	// ---------------------------------------------------------------------------------------
	// Start-up: the cache. Archives come from the disk cache when the stored copy matches the
	// file server's checksums, otherwise from the file server (StoreRegistry), which stores them.
	// ---------------------------------------------------------------------------------------

	/** Revision sent in the file-server handshake. */
	static final int REVISION = 1;
	/** Archives 0 to INDEX_COUNT - 1 are opened, each with its index file in the cache folder. */
	static final int INDEX_COUNT = 14;
	/** Archives read whole before the title screen, and what the loading frame calls them. */
	static final int[] STARTUP_ARCHIVES = {2, 3, 8, 9, 10, 12, 13};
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
	static Archive[] archives = new Archive[INDEX_COUNT];
	/** The file-server socket while the handshake's answer is awaited. */
	static AudioSystem2 handshakeStream;
	static long handshakeStart;
	static int retryCycles;
	static String retryReason;
	static String[] progressNames;

	static void setLoading(int percent, String text) {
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
			if (--retryCycles > 0) {
				setLoading(LoginState.loadingPercent * -1514610183, retryReason + " - retrying in " + (retryCycles + 49) / 50 + " s");
			} else {
				setLoading(LoginState.loadingPercent * -1514610183, "Connecting to update server");
				loadingStep = STEP_CONNECT;
			}
			return;
		case STEP_FAILED:
			return;
		default:
			break;
		}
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
		String host = getParameter(PARAMETER_HOST.label);
		if (host == null || host.isEmpty()) {
			host = getCodeBase().getHost();
		}
		World world = new World();
		world.id = parameter(PARAMETER_WORLD, 1) * -1035499069;
		world.text = host;
		environment = parameter(PARAMETER_ENVIRONMENT, 0) * -404560981;
		GameVersion.applyServerState(world, 0);
		try {
			CacheDirectory.open(INDEX_COUNT);
		} catch (IOException | RuntimeException e) {
			System.err.println("no disk cache: " + e);
			EntropySource.dataStore = null;
			CacheStore.scriptCache = null;
		}
		for (int index = 0; index < INDEX_COUNT; ++index) {
			archives[index] = MenuUtils.openStream(index, false, true, true, (byte) -2);
		}
		setLoading(0, "Connecting to update server");
		loadingStep = STEP_CONNECT;
	}

	int parameter(WorldType name, int fallback) {
		String value = getParameter(name.label);
		try {
			return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Opens the socket to the world's game port and sends the file-service handshake. */
	static void connectFileServer() {
		String host = TileRegistry.errorMessage;
		int port = ChatPanel.sharedCounter * -753026759;
		try {
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(host, port), 5000);
				handshakeStream = StreamBuffer.wrapSocket(socket, 5000, 5000, (byte) 0);
			} catch (IOException | RuntimeException e) {
				socket.close();
				throw e;
			}
			ByteBuffer hello = new ByteBuffer(5);
			hello.writeByte(FILE_SERVICE, 325770007);
			hello.writeInt(REVISION, 0);
			handshakeStream.write(hello.array, 0, 5, (byte) -95);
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
			if (handshakeStream.available(0) > 0) {
				int status = handshakeStream.read(0);
				if (status == HANDSHAKE_OK) {
					StoreRegistry.connect(handshakeStream, false);
					handshakeStream = null;
					System.out.println("file server connected");
					loadingStep = resumeStep;
					return;
				}
				closeHandshake();
				System.out.println("file server refused the connection: status " + status);
				retry("Update server refused the connection (status " + status + ")", true);
				return;
			}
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
			SpawnQueue.errorCount += 207986849;
		}
		int errors = SpawnQueue.errorCount * -1141619871;
		retryCycles = 250 * Math.max(1, Math.min(errors, 6));
		retryReason = reason;
		if (loadingStep == STEP_CHECK || loadingStep == STEP_DOWNLOAD || loadingStep == STEP_DONE) {
			resumeStep = loadingStep;
		}
		loadingStep = STEP_RETRY;
		setLoading(LoginState.loadingPercent * -1514610183, reason + " - retrying in " + retryCycles / 50 + " s");
	}

	/** The archive of that index, or null when the file server's checksum table does not list it. */
	static Archive present(int index) {
		byte[] table = StoreRegistry.checksums;
		return table != null && table.length >= index * 8 + 8 ? archives[index] : null;
	}

	/**
	 * Waits for the checksum table and the reference table of each archive it lists (from disk
	 * when the stored copy matches, else from the file server).
	 */
	static void checkForUpdates() {
		if (StoreRegistry.checksums == null) {
			setLoading(0, "Checking for updates - 0%");
			return;
		}
		int listed = 0;
		int ready = 0;
		int partial = 0;
		for (int index = 0; index < INDEX_COUNT; ++index) {
			if (present(index) == null) {
				continue;
			}
			++listed;
			if (archives[index].fileIds != null) {
				++ready;
			} else {
				partial += SpawnQueue.getTileBonus(255, index);
			}
		}
		if (ready < listed) {
			setLoading((ready * 100 + partial) / listed, "Checking for updates - " + (ready * 100 + partial) / listed + "%");
			return;
		}
		System.out.println("reference tables of " + listed + " archives checked");
		assignArchives();
		progressEntries = new ArrayList<>();
		List<String> names = new ArrayList<>();
		int total = 0;
		for (int i = 0; i < STARTUP_ARCHIVES.length; ++i) {
			Archive archive = present(STARTUP_ARCHIVES[i]);
			if (archive != null) {
				progressEntries.add(new LoginScreen(archive, STARTUP_NAMES[i]));
				names.add(STARTUP_NAMES[i]);
				total += archive.getGroupCount(0);
			}
		}
		progressNames = names.toArray(new String[0]);
		progressIndex = 0;
		progressTotal = total * -1716334499;
		loadingStep = STEP_DOWNLOAD;
		setLoading(0, progressNames.length == 0 ? "Loading" : "Loading " + progressNames[0] + " - 0%");
	}

	/**
	 * Gets every group of the start-up archives into memory, one archive after another: stored
	 * groups are read from disk, missing or outdated ones are asked for from the file server.
	 */
	static void loadArchives() {
		int index = progressIndex * -1546210597;
		while (index < progressEntries.size() && progressEntries.get(index).checkAllValid(1352221725)) {
			System.out.println(progressNames[index] + " loaded");
			progressIndex = ++index * 1599600979;
		}
		if (index < progressEntries.size()) {
			// the groups in, in hundredths of a percent, and the part of the group on the way
			int total = progressTotal * 206275573;
			CacheEntry3 request = StoreRegistry.store;
			int arriving = request == null ? 0 : SpawnQueue.getTileBonus((int) (request.hash >> 16), (int) (request.hash & 0xffff));
			int percent = Math.min(100, (ExchangeOffer.computeAveragePrice((byte) 1) * total / 100 + arriving) / total);
			setLoading(percent, "Loading " + progressNames[index] + " - " + percent + "%");
			return;
		}
		setLoading(100, "Cache loaded");
		loadingStep = STEP_DONE;
	}

	/**
	 * Hands the archives to the classes that read them, for the archives the file server's cache
	 * has: 0 animations, 1 skeletons, 2 config, 3 interfaces, 4 sound effects, 5 maps, 6 music,
	 * 7 models, 8 sprites, 9 textures, 10 binary files, 11 jingles, 12 scripts, 13 fonts.
	 */
	static void assignArchives() {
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
	static int chatCycle;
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
	static int tickD; // x1467519791
	static int tickE; // x-934082817
	static int tickF; // x-278874973
	static int tickG; // x-758575207
	static int tickH; // x344308849
	static int tickI; // x1990512261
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
	static boolean jsActive;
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
	static boolean xteaAvailable;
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
	/** The eight right-click player options, their opcodes and whether they take priority. */
	static String[] playerMenuActions = new String[8];
	static int[] menuPriorities = new int[8];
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
	static int storedAlternateSprite; // x879448513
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
