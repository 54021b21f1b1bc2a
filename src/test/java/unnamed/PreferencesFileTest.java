/*
 * Each test points the client.cache property at a temporary directory, opens the cache there with
 * CacheDirectory.open and selects SubIndexType.SECOND, so the settings loader and saver use a file
 * under that directory. The first test saves MemberLookup.current with WorldMapOverlay.saveToFile
 * and loads it back with ClientSettings.loadSettings. The second writes raw bytes into the file
 * and checks which fields are taken from it. The fields snapshot shared static state, and restore
 * puts it back after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The preferences file in the cache directory that -Dclient.cache names: saved, then read back. */
class PreferencesFileTest {
	@TempDir
	Path dir;

	/**
	 * Field initialisers run when JUnit creates the test instance, which it does for each test
	 * method by default, so these values are read before the test changes anything.
	 */
	private final String savedProperty = System.getProperty("client.cache");
	private final File savedDirectory = FileStore.cacheDirectory;
	private final Hashtable savedNames = FileStore.fileCache;
	private final boolean savedInitialized = FileStore.initialized;
	private final SubIndexType savedGame = MenuUtils.spriteCache;
	private final ClientSettings savedCurrent = MemberLookup.current;
	/**
	 * The indices here must match the casts in restore, which reads this array back by position.
	 */
	private final Object[] savedStores = {CacheDirectory.storeFile, EntropySource.source, EntropySource.dataStore,
		CacheStore.scriptCache, MovementEvents.entries};

	@AfterEach
	void restore() {
		// System.setProperty rejects a null value, so an absent property is cleared instead of
		// being set back.
		if (savedProperty == null) {
			System.clearProperty("client.cache");
		} else {
			System.setProperty("client.cache", savedProperty);
		}
		FileStore.cacheDirectory = savedDirectory;
		FileStore.fileCache = savedNames;
		FileStore.initialized = savedInitialized;
		MenuUtils.spriteCache = savedGame;
		MemberLookup.current = savedCurrent;
		CacheDirectory.storeFile = (File) savedStores[0];
		EntropySource.source = (StreamBuffer) savedStores[1];
		EntropySource.dataStore = (StreamBuffer) savedStores[2];
		CacheStore.scriptCache = (ArcPath) savedStores[3];
		MovementEvents.entries = (StreamBuffer[]) savedStores[4];
	}

	/**
	 * The property has to be set before CacheDirectory.open, or the cache would open somewhere
	 * other than the temporary directory.
	 */
	private Path open() throws Exception {
		Path cache = dir.resolve("cache");
		System.setProperty("client.cache", cache.toString());
		CacheDirectory.open(0);
		MenuUtils.spriteCache = SubIndexType.SECOND;
		return cache.resolve("preferences_game1.dat");
	}

	@Test
	void savedPreferencesLoadBack() throws Exception {
		Path file = open();
		// Nothing has been saved yet, so loading gives an empty, default ClientSettings.
		ClientSettings none = ClientSettings.loadSettings();
		assertNull(none.rememberedUsername);
		assertFalse(none.flagOne);
		assertTrue(none.settings.isEmpty());

		ClientSettings prefs = new ClientSettings();
		prefs.flagOne = true;
		prefs.enabledFlag = true;
		// The field holds an encoded value: it is stored times the inverse here and read back
		// times -359530975, so 3 comes back as 3.
		prefs.extraFlags = 3 * WireWriter.inv(-359530975);
		prefs.settings.put(7, 42);
		// A negative key and a value of 1 << 30 check that the map keeps keys and values beyond
		// single bytes.
		prefs.settings.put(-5, 1 << 30);
		prefs.rememberedUsername = "someone";
		prefs.autoLogin = true;
		MemberLookup.current = prefs;
		WorldMapOverlay.saveToFile(-1833103739);
		assertTrue(Files.size(file) > 0);

		ClientSettings back = ClientSettings.loadSettings();
		assertTrue(back.flagOne);
		assertTrue(back.enabledFlag);
		assertEquals(3, back.extraFlags * -359530975);
		assertEquals(Map.of(7, 42, -5, 1 << 30), back.settings);
		assertEquals("someone", back.rememberedUsername);
		assertTrue(back.autoLogin);
	}

	@Test
	void olderFilesKeepDefaultsForLaterFieldsAndNewerFilesAreRefused() throws Exception {
		Path file = open();
		// A leading 2 followed by two 1 bytes sets the two flags, while every later field keeps
		// its default.
		Files.write(file, new byte[] {2, 1, 1});
		ClientSettings old = ClientSettings.loadSettings();
		assertTrue(old.flagOne);
		assertTrue(old.enabledFlag);
		assertTrue(old.settings.isEmpty());
		assertNull(old.rememberedUsername);

		// A leading 7 is refused, so even the 1 bytes that follow set no flags.
		Files.write(file, new byte[] {7, 1, 1, 0, 0, 0, 1});
		ClientSettings newer = ClientSettings.loadSettings();
		assertFalse(newer.flagOne);
		assertFalse(newer.autoLogin);
	}
}
