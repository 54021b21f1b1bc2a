/*
 * Runs the client's start-up against a GameServer opened inside this process, then calls every
 * definition loader on a present id and an absent one. setUp opens the server, resets the
 * file-request tables and counters, points the client at the server's port, and installs a client
 * object built without running its constructor. Every cache in CACHES is cleared before and after
 * each test so no earlier decode is returned. The test pumps loadCache until loadingStep reaches
 * STEP_DONE, then checks each loaded definition against the served record and each missing one
 * against a new object's defaults. tearDown closes the socket, rewinds the loading steps, restores
 * the client and closes the server, in that order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.WireWriter.inv;

import java.lang.reflect.Field;

import net.runelite.api.hooks.Callbacks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sun.misc.Unsafe;

import server.GameServer;

/**
 * The client's start-up steps (file-server connection, checksum and reference tables, the
 * start-up archives, then the definitions' set-up) against the game-server stand-in in this
 * process; then each definition loader reads the stand-in's record 0 of its config group (the
 * sequence's frame from archives 0 and 1), and an id the archive lacks (1, or 100 for the varbit
 * and varp types) gives the defaults.
 */
class DefinitionStartTest {
	/**
	 * The definition caches the loaders read through. Clearing them on both sides of each test
	 * forces every lookup back to the archive.
	 */
	static final NodeCache[] CACHES = {SceneTile.objectCache, ConfigDefinition.cache, ClientStore.types, LocDefinition.cache,
			ObjectDefinition3.objectCache, OverlayType.cache, HslColorNode.cache, VarbitDefinition.cache, SettingDefinition.cache,
			HealthBarDefinition.definitionCache, ObjectDefinition5.objectCache, ObjectDefinition2.cache, EntityDef.cache,
			ObjectDefinition4.cache, SeqDefinition.cache, SeqDefinition.spriteCache, ClassLookup.cache, ParamDefinition.cache};

	GameServer server;
	client saved;

	@BeforeEach
	void setUp() throws Exception {
		// The port is read back with port() below, so the client does not need it in advance.
		server = GameServer.open("port=0", "httpport=0", "keyfile=");
		// a file-server client that has asked for nothing yet, and no disk cache
		SpawnQueue.spawnsByKey = new NodeTable(4096);
		SpawnQueue.pendingSpawns = new NodeTable(32);
		SpawnQueue.spawnQueue = new NodeQueue2();
		SpawnQueue.spawnCache = new NodeTable(4096);
		SpawnQueue.removedSpawns = new NodeTable(4096);
		// Counters go back to zero so budgets and indices from an earlier run do not carry over.
		SpawnQueue.entityCount = SpawnQueue.lastIndex = SpawnQueue.spawnBudget = SpawnQueue.pendingCount = 0;
		SpawnQueue.errorCount = 0;
		// Null tables and stores, so nothing from an earlier start-up is reused.
		StoreRegistry.checksums = null;
		StoreRegistry.store = null;
		EntropySource.dataStore = null;
		CacheStore.scriptCache = null;
		// Set to the loopback address, where the in-process server is reached.
		TileRegistry.errorMessage = "127.0.0.1";
		// Points the client at the port the server reports.
		ChatPanel.sharedCounter = server.port() * inv(-753026759);
		// Applet's constructor refuses a headless machine; the start-up steps use no applet
		// field, and a health bar's decoding posts an event to the callbacks.
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// allocateInstance creates the object without running any constructor or field
		// initialiser, so every field starts zero or null.
		client applet = (client) ((Unsafe) unsafe.get(null)).allocateInstance(client.class);
		Field callbacks = client.class.getDeclaredField("callbacks");
		callbacks.setAccessible(true);
		// Set by reflection because the initialisers never ran on this instance.
		callbacks.set(applet, new Callbacks());
		saved = TextureLoader.client;
		// Saved so tearDown can put it back. loadCache and the loaders run against this instance.
		TextureLoader.client = applet;
		for (NodeCache cache : CACHES) {
			cache.clear();
		}
	}

	@AfterEach
	void tearDown() throws Exception {
		// The socket is null when start-up never connected, so it is checked before closing.
		if (SpawnQueue.socket != null) {
			SpawnQueue.socket.close(-1252618448);
			SpawnQueue.socket = null;
		}
		StoreRegistry.checksums = null;
		// The loading steps are static, so they are reset to their start values for the next test.
		client.loadingStep = client.STEP_START;
		client.resumeStep = client.STEP_CHECK;
		TextureLoader.client = saved;
		for (NodeCache cache : CACHES) {
			cache.clear();
		}
		// The server closes last, after the client's socket.
		server.close();
	}

	@Test
	void loadersReadTheConfigArchiveTheStartUpHandsOut() throws Exception {
		for (int index = 0; index < client.INDEX_COUNT; ++index) {
			// One stream per archive index, stored in client.archives before start-up begins.
			client.archives[index] = MenuUtils.openStream(index, false, true, true, (byte) -2);
		}
		// STEP_CONNECT starts the sequence at the file-server connection.
		client.loadingStep = client.STEP_CONNECT;
		long end = System.currentTimeMillis() + 20000;
		// Called repeatedly until STEP_DONE or the 20-second limit. A timeout then fails the next
		// assertion instead of hanging the test.
		while (client.loadingStep != client.STEP_DONE && System.currentTimeMillis() < end) {
			TextureLoader.client.loadCache();
			Thread.sleep(1);
		}
		assertEquals(client.STEP_DONE, client.loadingStep);
		// records 0 to 99 of group 16
		assertEquals(100, ObjectDefinition4.count * 510774535);

		// Id 0 is the served record. Id 1 is absent and checks the defaults.
		SceneTile scenery = TileRegistry.loadJrDefinition(0, 151801733);
		assertEquals("Rock", scenery.name);
		assertEquals(2, scenery.sizeX * 998026479);
		assertEquals(2, scenery.sizeY * -301273619);
		assertEquals("Mine", scenery.actions[0]);
		SceneTile noScenery = TileRegistry.loadJrDefinition(1, 151801733);
		SceneTile fresh = new SceneTile();
		// The comparison object gets initFlags too, so both are compared after the same set-up
		// step.
		fresh.initFlags(-245255765);
		assertEquals(fresh.name, noScenery.name);
		assertEquals(1, noScenery.sizeX * 998026479);
		assertArrayEquals(fresh.actions, noScenery.actions);
		// A missing record still carries the id it was asked for.
		assertEquals(1, noScenery.objectId * -2034835389);

		ConfigDefinition npc = SceneTile.loadConfigDefinition(0, 0);
		assertEquals("Guard", npc.name);
		assertEquals(2, npc.size * -1541308911);
		assertEquals("Talk-to", npc.actions[0]);
		assertEquals(21, npc.combatLevel);
		ConfigDefinition noNpc = SceneTile.loadConfigDefinition(1, 0);
		assertEquals(new ConfigDefinition().name, noNpc.name);
		// A missing NPC keeps the default size of 1.
		assertEquals(1, noNpc.size * -1541308911);
		assertEquals(new ConfigDefinition().combatLevel, noNpc.combatLevel);

		ClientStore item = XpTable.loadType(0, -1895669012);
		assertEquals("Cake", item.name);
		assertArrayEquals(new String[] {"Eat", null, "Take", null, null}, item.options);
		ClientStore noItem = XpTable.loadType(1, -1895669012);
		ClientStore freshItem = new ClientStore();
		// The fresh item is finished like a loaded one before names and options are compared.
		freshItem.finish(0);
		assertEquals(freshItem.name, noItem.name);
		assertArrayEquals(freshItem.options, noItem.options);

		LocDefinition kit = LocDefinition.getById(0);
		assertEquals(4, kit.sizeX * 1619779051);
		assertArrayEquals(new int[] {11}, kit.modelIds);
		assertTrue(kit.solid);
		// Id 5 is absent here. modelIds stays null and solid stays false.
		LocDefinition noKit = LocDefinition.getById(5);
		assertEquals(new LocDefinition().sizeX, noKit.sizeX);
		assertNull(noKit.modelIds);
		assertFalse(noKit.solid);

		ObjectDefinition3 effect = ObjectDefinition3.loadObjectDefinitionCached(0);
		assertEquals(55, effect.modelIndex * -2065492247);
		assertEquals(0, effect.animIndex * 1580078789);
		ObjectDefinition3 noEffect = ObjectDefinition3.loadObjectDefinitionCached(1);
		assertEquals(new ObjectDefinition3().modelIndex, noEffect.modelIndex);
		// A missing effect's animIndex is -1, while the served record's is 0.
		assertEquals(-1, noEffect.animIndex * 1580078789);

		OverlayType underlay = OverlayType.fetchById(0);
		assertEquals(0x804020, underlay.rgb * -635678213);
		assertEquals(153, underlay.hue * 2031118785);
		assertEquals(80, underlay.saturation * -1691813081);
		assertEquals(96, underlay.lightness * 1484542081);
		OverlayType noUnderlay = OverlayType.fetchById(1);
		OverlayType freshUnderlay = new OverlayType();
		// applyRgb on a new underlay, rgb still 0, gives the colour fields a missing one should
		// have.
		freshUnderlay.applyRgb(-140427814);
		assertEquals(0, noUnderlay.rgb * -635678213);
		assertEquals(freshUnderlay.hue, noUnderlay.hue);
		assertEquals(freshUnderlay.lightness, noUnderlay.lightness);

		// overlays are loaded inside the world map's tile drawing (ObjectRenderer): its steps
		assertEquals(0x804020, overlay(0).baseColor * -111851793);
		// Only baseColor is compared for the absent overlay.
		assertEquals(new HslColorNode().baseColor, overlay(1).baseColor);

		SettingDefinition setting = TextSize.loadDefinition(0, (byte) 1);
		assertEquals(500, setting.value * 1358868971);
		// After loading, getDefinitionA returns an equal definition for the same id.
		assertEquals(setting, SettingDefinition.getDefinitionA(0));
		assertEquals(new SettingDefinition().value, TextSize.loadDefinition(1, (byte) 1).value);

		HealthBarDefinition bar = Actor.loadHealthBarDefinition(0);
		assertEquals(100, bar.borderColor * -642961053);
		assertEquals(60, bar.healthScale * -354704697);
		HealthBarDefinition noBar = Actor.loadHealthBarDefinition(1);
		assertEquals(new HealthBarDefinition().borderColor, noBar.borderColor);
		assertEquals(new HealthBarDefinition().healthScale, noBar.healthScale);

		ObjectDefinition5 hitsplat = ObjectDefinition5.getDefinition(0);
		assertEquals("Hit", hitsplat.displayName);
		assertEquals(0xff0000, hitsplat.dataOffset * -1151968735);
		// 9 is an id the hitsplat group lacks.
		ObjectDefinition5 noHitsplat = ObjectDefinition5.getDefinition(9);
		assertEquals(new ObjectDefinition5().displayName, noHitsplat.displayName);
		assertEquals(new ObjectDefinition5().dataOffset, noHitsplat.dataOffset);

		ObjectDefinition2 param = WindowScripts.getDefinition(0, (byte) -41);
		assertFalse(param.isTypeS(-1897943299));
		assertEquals(7, param.id * 1133042753);
		ObjectDefinition2 noParam = WindowScripts.getDefinition(1, (byte) -41);
		assertEquals(new ObjectDefinition2().id, noParam.id);

		EntityDef struct = GzipDecoder.loadDefinition(0, 0);
		assertEquals(123456, struct.getIntParam(5, 0, (byte) 0));
		assertEquals("w", struct.getStr(6, null, 0));
		EntityDef noStruct = GzipDecoder.loadDefinition(1, 0);
		assertEquals(-3, noStruct.getIntParam(5, -3, (byte) 0));
		assertNull(noStruct.getStr(6, null, 0));

		assertEquals(3, BitmapData.loadDefinition(0, (byte) 0).type);
		// Id 100, one past the counted records, gives the defaults.
		assertEquals(new ObjectDefinition4().type, BitmapData.loadDefinition(100, (byte) 0).type);

		VarbitDefinition varbit = Decoder.loadById(0, (byte) 16);
		// Varbit 0 points at varp 1, using bits 4 to 6.
		assertEquals(1, varbit.index * 1552575189);
		assertEquals(4, varbit.leastSignificantBit * -870948181);
		assertEquals(6, varbit.mostSignificantBit * -1710935305);
		assertEquals(varbit, VarbitDefinition.getDefinition(0));
		VarbitDefinition noVarbit = Decoder.loadById(100, (byte) 16);
		assertEquals(new VarbitDefinition().index, noVarbit.index);
		assertEquals(new VarbitDefinition().mostSignificantBit, noVarbit.mostSignificantBit);

		SeqDefinition sequence = DataCache.getDefinition(0, 1432369110);
		assertArrayEquals(new int[] {4}, sequence.frameDurations);
		// One frame lasting 4 with frame id 0. The frame data itself is fetched separately.
		assertArrayEquals(new int[] {0}, sequence.frameIds);
		// its frame set comes from archive 0 and the skeleton from archive 1, asked for on demand
		FrameSet frame = null;
		// frameAt stays null until archives 0 and 1 arrive, so loadCache is pumped between tries
		// for up to 10 seconds.
		for (end = System.currentTimeMillis() + 10000; frame == null && System.currentTimeMillis() < end; Thread.sleep(1)) {
			TextureLoader.client.loadCache();
			frame = sequence.frameAt(0);
		}
		assertEquals(1, frame.count);
		// The frame moves one transform, with y set to -4.
		assertArrayEquals(new int[] {-4}, frame.ys);
		assertEquals(0, frame.skeleton.skeletonId * -1634889691);
		assertArrayEquals(new int[] {1}, frame.skeleton.types);
		// Only frame index 0 exists.
		assertNull(sequence.frameAt(1));
		SeqDefinition noSequence = DataCache.getDefinition(1, 1432369110);
		// A missing sequence has no frame ids and a priority of 0.
		assertNull(noSequence.frameIds);
		assertEquals(0, noSequence.priority * 1339014215);

		assertTrue(ByteSource.getIndex(0, 897410479).persistent);
		assertFalse(ByteSource.getIndex(1, 897410479).persistent);

		ParamDefinition table = PacketBuilder.getParamDefinition(0, 0);
		assertEquals('i', table.id);
		assertEquals('s', table.type);
		assertEquals("none", table.defaultString);
		// Param definition 0 maps key 7 to "seven". The missing id 1 has no keys at all.
		assertArrayEquals(new int[] {7}, table.keys);
		assertArrayEquals(new String[] {"seven"}, table.stringValues);
		ParamDefinition noTable = PacketBuilder.getParamDefinition(1, 0);
		assertEquals(new ParamDefinition().defaultString, noTable.defaultString);
		assertNull(noTable.keys);
	}

	/** ObjectRenderer.drawGround's overlay lookup: cache, else group 4 of the config archive. */
	static HslColorNode overlay(int id) {
		// On a cache hit it returns early, so repeat calls for an id never read the archive again.
		HslColorNode cached = (HslColorNode) HslColorNode.cache.get(id);
		if (cached != null) {
			return cached;
		}
		// Group 4 of the config archive. A null result leaves the node with its constructor
		// defaults.
		byte[] data = HslColorNode.spriteSource.getFile(4, id, 0);
		HslColorNode created = new HslColorNode();
		if (data != null) {
			created.readAllFields(new ByteBuffer(data), id, -424203051);
		}
		// Runs for found and missing ids alike, so the colour fields are derived either way.
		created.refreshChecked(1918618763);
		// The node comes first and the id second. Missing ids are cached too, so they are not
		// looked up again.
		HslColorNode.cache.put(created, id);
		return created;
	}
}
