package unnamed;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Hashtable;

/**
 * The cache directory: the system property client.cache names it, else it is .client_cache in the
 * user's home. It holds cache.dat2 (the sectors of every store), cache.idx0 to cache.idx<n-1>
 * (the record index of each archive), cache.idx255 (the reference tables), random.dat and the
 * preference files.
 */
public class CacheDirectory {
	/** The file GeneralUtils.writeFilePair records cache locations in. */
	static File storeFile;

	/**
	 * Makes the directory when needed and opens its files for indexCount archives: the data file
	 * as EntropySource.dataStore, the index files as MovementEvents.entries, the master store as
	 * CacheStore.scriptCache, random.dat as EntropySource.source.
	 */
	public static void open(int indexCount) throws IOException {
		String setting = System.getProperty("client.cache");
		File directory;
		if (setting != null && !setting.isEmpty()) {
			directory = new File(setting);
		} else {
			directory = new File(System.getProperty("user.home"), ".client_cache");
		}
		// An existing directory is not an error; only a directory that is missing and cannot be
		// made throws.
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("cannot make " + directory);
		}
		FileStore.cacheDirectory = directory;
		FileStore.fileCache = new Hashtable(16);
		FileStore.initialized = true;
		storeFile = MobRecord.resolveFile("location.dat", 16723968);
		EntropySource.source = new StreamBuffer(new BlockStore(MobRecord.resolveFile("random.dat", 16723968), "rw", 25L), 24, 0);
		// A random.dat shorter than 24 bytes gets a fresh seed. A longer one is kept as it is.
		if (EntropySource.source.getLength((byte) 0) < 24L) {
			byte[] seed = new byte[24];
			new SecureRandom().nextBytes(seed);
			// The seed is written from byte 0, so it starts the file.
			EntropySource.source.setOffset(0L);
			EntropySource.source.writeChecked(seed, 0, 24, -601174169);
		}
		EntropySource.dataStore = new StreamBuffer(new BlockStore(MobRecord.resolveFile("cache.dat2", 16723968), "rw", 1048576000L), 5200, 0);
		StreamBuffer masterIndex = new StreamBuffer(new BlockStore(MobRecord.resolveFile("cache.idx255", 16723968), "rw", 1048576L), 6000, 0);
		// Archive 255 reads its records from the same data file through cache.idx255.
		CacheStore.scriptCache = new ArcPath(255, EntropySource.dataStore, masterIndex, 500000);
		// One index file per archive, named by its number from 0.
		MovementEvents.entries = new StreamBuffer[indexCount];
		for (int i = 0; i < indexCount; ++i) {
			MovementEvents.entries[i] = new StreamBuffer(new BlockStore(MobRecord.resolveFile("cache.idx" + i, 16723968), "rw", 1048576L), 6000, 0);
		}
	}
}
