package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** Builds archives whose groups are already in memory, as if the file server had sent them. */
final class MemoryArchive {
	private MemoryArchive() {
	}

	/**
	 * An archive of the given index holding groups[g] (its files by id, null for a missing file or
	 * group), uncompressed, with a protocol 5 reference table.
	 */
	static Archive of(int index, byte[][]... groups) {
		// Protocol byte 5 and a zero flags byte; the 4096-byte buffer caps how many groups and
		// files the table can hold.
		ByteBuffer table = ByteBuffer.allocate(4096).put((byte) 5).put((byte) 0);
		int[] ids = java.util.stream.IntStream.range(0, groups.length).filter(g -> groups[g] != null).toArray();
		table.putShort((short) ids.length);
		for (int i = 0; i < ids.length; ++i) {
			// Group ids are written as deltas from the previous present id, so gaps (null groups)
			// are simply skipped.
			table.putShort((short) (ids[i] - (i == 0 ? 0 : ids[i - 1])));
		}
		for (int id : ids) {
			table.putInt(0); // CRC
		}
		for (int id : ids) {
			table.putInt(1); // version
		}
		for (int id : ids) {
			// File counts, then each group's file ids as deltas, in the same group order as above.
			table.putShort((short) files(groups[id]).length);
		}
		for (int id : ids) {
			int last = 0;
			for (int file : files(groups[id])) {
				table.putShort((short) (file - last));
				last = file;
			}
		}
		Archive archive = new Archive(null, null, index, false, false, false);
		// The reference table is delivered first, as index 255 group 0; the groups follow under
		// this archive's index.
		archive.receive(255, 0, answer(Arrays.copyOf(table.array(), table.position())));
		for (int id : ids) {
			archive.receive(index, id, answer(pack(groups[id])));
		}
		return archive;
	}

	private static int[] files(byte[][] group) {
		return java.util.stream.IntStream.range(0, group.length).filter(f -> group[f] != null).toArray();
	}

	/** The group's files one after another, then a one-chunk table of their sizes. */
	private static byte[] pack(byte[][] group) {
		int[] files = files(group);
		// A lone file is the group's data as it is, with no size table.
		if (files.length == 1) {
			return group[files[0]];
		}
		// Room for every present file, a 4-byte size for each, and the chunk count byte at the
		// end.
		ByteBuffer packed = ByteBuffer.allocate(Arrays.stream(group).mapToInt(f -> f == null ? 0 : f.length + 4).sum() + 1);
		for (int file : files) {
			packed.put(group[file]);
		}
		int last = 0;
		for (int file : files) {
			// Sizes are deltas from the previous file's size; e.g. files of 3 and 5 bytes give 3
			// then 2.
			packed.putInt(group[file].length - last);
			last = group[file].length;
		}
		return packed.put((byte) 1).array();
	}

	/** An uncompressed container with two spare bytes for the version. */
	private static byte[] answer(byte[] data) {
		// copyOf pads two zero version bytes on the end; the length field counts only the data.
		return Arrays.copyOf(ByteBuffer.allocate(data.length + 5).put((byte) 0).putInt(data.length).put(data).array(), data.length + 7);
	}
}
