package unnamed;

import java.io.File;
import java.util.Hashtable;

/**
 * The cache directory as MobRecord.resolveFile sees it: the directory, the files already resolved
 * under it by name, and whether CacheDirectory.open has set it up.
 */
public class FileStore {
	/**
	 * False until CacheDirectory.open has set up cacheDirectory.
	 */
	static boolean initialized;
	static File cacheDirectory;
	static Hashtable fileCache;
}
