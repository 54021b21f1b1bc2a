package unnamed;

import java.io.File;
import java.io.IOException;

public class FileOpener {
	/**
	 * Opens preferences<kind>_<name>.dat in the cache directory, at most 10000 bytes: kind "" holds
	 * the settings, "2" the saved client variables. A read of a file that does not exist yet
	 * opens it for writing too, so it reads as empty.
	 */
	static BlockStore open(String kind, String name, boolean write, short guard) {
		File file = MobRecord.resolveFile("preferences" + kind + "_" + name + ".dat", 16723968);
		try {
			// A missing file is opened "rw" even for a read, so the read finds an empty store;
			// 10000 caps the store's size.
			return new BlockStore(file, write || !file.exists() ? "rw" : "r", 10000L);
		} catch (IOException e) {
			// An I/O failure reaches the caller unchecked.
			throw new RuntimeException(e);
		}
	}
}
