/*
 * Checks that records written through ArcPath persist in two files, a data file and an index file,
 * each behind a StreamBuffer over a BlockStore. Each test writes records, flushes both buffers,
 * then opens a fresh store on the same files and reads the records back. The last test checks that
 * a BlockStore written exactly up to its length cap can be reopened and read.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiskStoreTest {
	@TempDir
	File dir;

	/** One archive's store as CacheDirectory opens it: a shared data file and its own index. */
	private ArcPath open() throws IOException {
		// The third BlockStore argument caps the file length, as the limit test shows: 1 << 24
		// gives 16,777,216 bytes for data and 1 << 20 gives 1,048,576 for the index.
		StreamBuffer data = new StreamBuffer(new BlockStore(new File(dir, "cache.dat2"), "rw", 1 << 24), 5200, 0);
		StreamBuffer index = new StreamBuffer(new BlockStore(new File(dir, "cache.idx2"), "rw", 1 << 20), 6000, 0);
		// Archive 2 pairs with the idx2 index file name used above.
		return new ArcPath(2, data, index, 1000000);
	}

	private static byte[] bytes(int length, int seed) {
		byte[] bytes = new byte[length];
		new Random(seed).nextBytes(bytes);
		return bytes;
	}

	@Test
	void recordsReadBackAfterReopening() throws IOException {
		byte[] small = bytes(10, 1);
		byte[] large = bytes(1300, 2); // 512 + 512 + 276 bytes in three sectors
		ArcPath store = open();
		assertTrue(store.writeFully(0, small, small.length));
		assertTrue(store.writeFully(5, large, large.length));
		// Both buffers must be flushed, because the reopened store has new buffers and reads only
		// what reached the files.
		store.data.flush(0);
		store.index.flush(0);

		// The second store shares no buffer with the first, so matching bytes prove the records
		// were stored on disk.
		ArcPath reopened = open();
		assertArrayEquals(small, reopened.readChain(0));
		assertArrayEquals(large, reopened.readChain(5));
	}

	@Test
	void rewriteGrowsARecordAndLeavesTheNextOne() throws IOException {
		ArcPath store = open();
		byte[] next = bytes(600, 3);
		byte[] grown = bytes(1200, 4);
		// Record 1 starts at 100 bytes and is then rewritten at 1200, with record 2 written
		// between, so the grown record must not overwrite record 2's sectors.
		store.writeFully(1, bytes(100, 5), 100);
		store.writeFully(2, next, next.length);
		assertTrue(store.writeFully(1, grown, grown.length));

		assertArrayEquals(grown, store.readChain(1));
		assertArrayEquals(next, store.readChain(2));
	}

	@Test
	void missingRecordsReadAsNull() throws IOException {
		ArcPath store = open();
		assertNull(store.readChain(3)); // past the end of the index
		// Writing record 3 extends the index past entries 0 to 2, so entry 1 now exists but is
		// empty.
		store.writeFully(3, bytes(20, 6), 20);
		assertNull(store.readChain(1)); // empty index entry
	}

	@Test
	void storeFilledExactlyToItsLimitSurvivesReopening() throws IOException {
		File file = new File(dir, "random.dat");
		byte[] full = bytes(25, 3);
		BlockStore store = new BlockStore(file, "rw", 25L);
		store.writeStrict(full, 0, full.length, (byte) 0); // allowed: ends exactly at the limit
		// The store is closed before the same file is reopened with the same 25-byte cap.
		store.close(0);

		BlockStore reopened = new BlockStore(file, "rw", 25L);
		byte[] read = new byte[25];
		// readBytes returns the count it read, and all 25 bytes must come back.
		assertEquals(25, reopened.readBytes(read, 0, 25));
		assertArrayEquals(full, read);
		reopened.close(0);
	}
}
