/*
 * Tests Archive by building containers and protocol 6 reference tables byte by byte, then either
 * feeding them through receive as file-server answers or writing them to block files on disk, and
 * checking that files, name lookups and group counts come back as built. Each test hands over the
 * reference table for archive 255 before any group of the archive under test. The disk test puts a
 * checksum table in the static StoreRegistry.checksums and clears it afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveTest {
	/**
	 * The phrase is 36 bytes, so TEXT is 360 bytes.
	 */
	private static final byte[] TEXT = "several hundred bytes of file text, ".repeat(10).getBytes();

	/** A container: compression byte (0 none, 1 bzip2 without "BZh1", 2 gzip), lengths, data. */
	private static byte[] container(int compression, byte[] plain) throws IOException {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		// Closing the compressor flushes its trailer into packed, so the bytes must be read only
		// after this block ends.
		try (OutputStream out = compression == 1 ? new BZip2CompressorOutputStream(packed, 1) : compression == 2 ? new GZIPOutputStream(packed) : packed) {
			out.write(plain);
		}
		byte[] data = packed.toByteArray();
		if (compression == 1) {
			// Cuts the 4-byte "BZh1" header, which this container format leaves out.
			data = Arrays.copyOfRange(data, 4, data.length);
		}
		// The header is 5 bytes (type byte and packed length), plus 4 for the unpacked length when
		// compressed; uncompressed TEXT gives 365 bytes.
		ByteBuffer container = ByteBuffer.allocate(data.length + (compression == 0 ? 5 : 9));
		container.put((byte) compression).putInt(data.length);
		if (compression != 0) {
			container.putInt(plain.length);
		}
		return container.put(data).array();
	}

	/**
	 * A named protocol 6 reference table (version 7) of the groups given as {group id, file ids...};
	 * group g is named "group" + g and its file f "file" + f (String.hashCode is the folded hash for
	 * ASCII), the group CRC is crcs[i].
	 */
	private static byte[] reference(int[][] groups, int... crcs) {
		// The header is protocol 6, version 7, flag 1 for named entries, then the group count; 512
		// bytes is enough for the small tables built here.
		ByteBuffer table = ByteBuffer.allocate(512).put((byte) 6).putInt(7).put((byte) 1).putShort((short) groups.length);
		int last = 0;
		for (int[] group : groups) {
			// Group ids are stored as deltas, so {0, 1, 4} is written as 0, 1, 3.
			table.putShort((short) (group[0] - last));
			last = group[0];
		}
		for (int[] group : groups) {
			table.putInt(("group" + group[0]).hashCode());
		}
		for (int crc : crcs) {
			table.putInt(crc);
		}
		for (int[] group : groups) {
			table.putInt(3); // group version
		}
		for (int[] group : groups) {
			table.putShort((short) (group.length - 1));
		}
		for (int[] group : groups) {
			for (int i = 1; i < group.length; ++i) {
				// File ids are deltas within each group, starting from zero: files 1, 3, 4 are
				// written as 1, 2, 1.
				table.putShort((short) (group[i] - (i == 1 ? 0 : group[i - 1])));
			}
		}
		for (int[] group : groups) {
			for (int i = 1; i < group.length; ++i) {
				table.putInt(("file" + group[i]).hashCode());
			}
		}
		return Arrays.copyOf(table.array(), table.position());
	}

	/** A file-server answer: the container with two spare bytes for the version. */
	private static byte[] answer(byte[] container) {
		// The two zero bytes stand where a version would follow the container.
		return Arrays.copyOf(container, container.length + 2);
	}

	@Test
	void groupsInEachCompressionComeFromTheFileServer() throws IOException {
		// With highest group id 4, the count checked below is 5.
		Archive archive = new Archive(null, null, 40, false, false, false);
		archive.receive(255, 40, answer(container(1, reference(new int[][] {{0, 0}, {1, 0}, {4, 0}}, 0, 0, 0))));
		// A group whose data has not been received yet yields null.
		assertNull(archive.getFile(4, 0, 0)); // requested, not here yet
		archive.receive(40, 0, answer(container(0, TEXT)));
		archive.receive(40, 1, answer(container(1, TEXT)));
		archive.receive(40, 4, answer(container(2, TEXT)));

		assertEquals(5, archive.getGroupCount(0));
		for (int group : new int[] {0, 1, 4}) {
			assertArrayEquals(TEXT, archive.getFile(group, 0, 0));
		}
	}

	@Test
	void groupOfSeveralFilesSplitsByChunkTable() throws IOException {
		// files 1, 3 and 4 written in two chunks: "ab" "" "c", then "d" "ef" "" and the table
		ByteBuffer group = ByteBuffer.allocate(6 + 2 * 3 * 4 + 1).put("abcdef".getBytes());
		// Each chunk holds one delta per file, summed from zero: 2, -2, 1 gives sizes 2, 0, 1, and
		// 1, 1, -2 gives 1, 2, 0. File 1 is then "ab" + "d" = "abd".
		for (int size : new int[] {2, -2, 1, 1, 1, -2}) {
			group.putInt(size);
		}
		// The final byte is the chunk count.
		group.put((byte) 2);
		Archive archive = new Archive(null, null, 41, true, true, false);
		archive.receive(255, 41, answer(container(0, reference(new int[][] {{2, 1, 3, 4}}, 0))));
		archive.receive(41, 2, answer(container(2, group.array())));

		assertArrayEquals("abd".getBytes(), archive.getFile(2, 1, 0));
		assertArrayEquals("ef".getBytes(), archive.getFile(2, 3, 0));
		assertArrayEquals("c".getBytes(), archive.getFile(2, 4, 0));
		// File 2 is not listed in the group, so there is nothing to return.
		assertNull(archive.getFile(2, 2, 0));
	}

	@Test
	void namesFindGroupsAndFiles() throws IOException {
		Archive archive = new Archive(null, null, 42, false, false, false);
		archive.receive(255, 42, answer(container(0, reference(new int[][] {{3, 0}, {9, 5}}, 0, 0))));
		archive.receive(42, 9, answer(container(0, TEXT)));

		// "Group9" and "FILE5" still match, so name lookups here ignore case.
		assertEquals(9, archive.getGroupId("Group9", 0));
		assertEquals(5, archive.getFileId(9, "FILE5", 0));
		assertArrayEquals(TEXT, archive.getFileData("group9", "file5", (short) 0));
		assertEquals(-1, archive.getGroupId("group4", 0));
		// Group 3 lists only file 0, and its data was never received.
		assertNull(archive.getFileData("group3", "file5", (short) 0));
	}

	@Test
	void storedCopiesAreReadFromDisk(@TempDir File dir) throws IOException {
		StreamBuffer data = new StreamBuffer(new BlockStore(new File(dir, "cache.dat2"), "rw", 1 << 24), 5200, 0);
		ArcPath master = new ArcPath(255, data, new StreamBuffer(new BlockStore(new File(dir, "cache.idx255"), "rw", 1 << 20), 6000, 0), 500000);
		ArcPath store = new ArcPath(43, data, new StreamBuffer(new BlockStore(new File(dir, "cache.idx43"), "rw", 1 << 20), 6000, 0), 1000000);
		byte[] group = container(1, TEXT);
		byte[] stored = Arrays.copyOf(group, group.length + 2);
		// The version byte 3 matches the group version written by reference.
		stored[stored.length - 1] = 3; // version
		store.writeFully(6, stored, stored.length);
		// The table lists CRC 1 for group 8, which does not match these bytes, so group 8 reads as
		// null below.
		store.writeFully(8, stored, stored.length); // listed with another CRC
		byte[] reference = container(2, reference(new int[][] {{6, 0}, {8, 0}}, Archive.crc(group, group.length), 1));
		master.writeFully(43, reference, reference.length);
		byte[] checksums = new byte[44 * 8];
		// Entry 43 of the 8-byte-per-archive table holds the reference container's CRC and version
		// 7.
		ByteBuffer.wrap(checksums, 43 * 8, 8).putInt(Archive.crc(reference, reference.length)).putInt(7);

		// The field is static, so it is reset in finally to keep other tests unaffected.
		StoreRegistry.checksums = checksums;
		try {
			Archive archive = new Archive(store, master, 43, false, false, true);
			assertArrayEquals(TEXT, archive.getFile(6, 0, 0));
			assertNull(archive.getFile(8, 0, 0));
		} finally {
			StoreRegistry.checksums = null;
		}
	}
}
