// Part of the stand-in for the game's server (see GameServer): the cache it serves, built in
// memory. Each archive the client opens gets a reference table (protocol 6, named) listing the
// groups added with addFile; archive 255 holds those tables and, as group 255, the checksum
// table. Files of one group are packed the way the client's Archive.unpackGroup splits them.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

final class Cache {

	/** The archive holding the reference tables; its group 255 is the checksum table. */
	static final int MASTER = 255;
	/** Container compression the client reads (1, bzip2, is not written here). */
	static final int NONE = 0;
	static final int GZIP = 2;
	/** Version of every reference table and group. The client tells changes apart by CRC. */
	static final int VERSION = 1;

	static final class Group {
		int nameHash;
		final TreeMap<Integer, byte[]> files = new TreeMap<>();
		/** Name hashes of the files named with nameFile (the others have none, hash 0). */
		final TreeMap<Integer, Integer> fileNames = new TreeMap<>();
		byte[] container;
	}

	final int archiveCount;
	final int compression;
	private final TreeMap<Integer, Group>[] archives;
	private byte[][] tables;
	private byte[] checksumTable;
	private boolean dirty = true;

	@SuppressWarnings("unchecked")
	Cache(int archiveCount, int compression) {
		if (archiveCount < 1 || archiveCount > 255) {
			throw new IllegalArgumentException("archive count " + archiveCount);
		}
		if (compression != NONE && compression != GZIP) {
			throw new IllegalArgumentException("compression " + compression);
		}
		this.archiveCount = archiveCount;
		this.compression = compression;
		archives = new TreeMap[archiveCount];
		for (int i = 0; i < archiveCount; ++i) {
			archives[i] = new TreeMap<>();
		}
	}

	/**
	 * Puts a file into a group, making the group when needed. name, when not null, names the
	 * group (the client looks groups up by name, e.g. getFileData("title.jpg", "")); files get
	 * no name (hash 0, unless nameFile names them), which is what the client's lookups with file
	 * name "" find.
	 */
	synchronized void addFile(int archive, int group, int file, String name, byte[] bytes) {
		if (archive < 0 || archive >= archiveCount) {
			throw new IllegalArgumentException("archive " + archive + " (archives=" + archiveCount + ")");
		}
		if (group < 0 || group > 65535 || file < 0 || file > 65535) {
			throw new IllegalArgumentException("group " + group + " file " + file);
		}
		Group entry = archives[archive].computeIfAbsent(group, id -> new Group());
		if (name != null) {
			entry.nameHash = nameHash(name);
		}
		entry.files.put(file, bytes.clone());
		dirty = true;
	}

	/** Names a file added with addFile, for the client's lookups by file name. */
	synchronized void nameFile(int archive, int group, int file, String name) {
		archives[archive].get(group).fileNames.put(file, nameHash(name));
		dirty = true;
	}

	/**
	 * The container the file server answers a request with: archive 255 group 255 the checksum
	 * table, archive 255 group n the reference table of archive n, otherwise a group. Null when
	 * there is no such thing.
	 */
	synchronized byte[] answer(int archive, int group) {
		if (dirty) {
			build();
		}
		if (archive == MASTER) {
			if (group == MASTER) {
				return checksumTable;
			}
			return group < archiveCount ? tables[group] : null;
		}
		if (archive >= archiveCount) {
			return null;
		}
		Group entry = archives[archive].get(group);
		return entry == null ? null : entry.container;
	}

	private void build() {
		tables = new byte[archiveCount][];
		Output checksums = new Output();
		for (int archive = 0; archive < archiveCount; ++archive) {
			for (Group group : archives[archive].values()) {
				group.container = container(compression, pack(group));
			}
			tables[archive] = container(NONE, referenceTable(archives[archive]));
			checksums.writeInt(crc(tables[archive])).writeInt(VERSION);
		}
		checksumTable = container(NONE, checksums.toByteArray());
		dirty = false;
	}

	/**
	 * The reference table Archive.decodeReference reads: protocol, version, flags (1: named),
	 * group count, delta-coded group ids, group name hashes, CRCs (of the group containers),
	 * versions, file counts, delta-coded file ids per group, file name hashes per group.
	 */
	static byte[] referenceTable(TreeMap<Integer, Group> groups) {
		Output out = new Output();
		out.writeByte(6).writeInt(VERSION).writeByte(1).writeShort(groups.size());
		int last = 0;
		for (int id : groups.keySet()) {
			out.writeShort(id - last);
			last = id;
		}
		for (Group group : groups.values()) {
			out.writeInt(group.nameHash);
		}
		for (Group group : groups.values()) {
			out.writeInt(crc(group.container));
		}
		for (Group group : groups.values()) {
			out.writeInt(VERSION);
		}
		for (Group group : groups.values()) {
			out.writeShort(group.files.size());
		}
		for (Group group : groups.values()) {
			last = 0;
			for (int id : group.files.keySet()) {
				out.writeShort(id - last);
				last = id;
			}
		}
		for (Group group : groups.values()) {
			for (int id : group.files.keySet()) {
				out.writeInt(group.fileNames.getOrDefault(id, 0));
			}
		}
		return out.toByteArray();
	}

	/**
	 * A group's data: a lone file as it is; several files one after another, then for one chunk
	 * each file's length as the difference from the previous file's (ints), then the chunk count
	 * byte 1.
	 */
	static byte[] pack(Group group) {
		if (group.files.size() == 1) {
			return group.files.firstEntry().getValue();
		}
		Output out = new Output();
		for (byte[] file : group.files.values()) {
			out.writeBytes(file);
		}
		int previous = 0;
		for (byte[] file : group.files.values()) {
			out.writeInt(file.length - previous);
			previous = file.length;
		}
		return out.writeByte(1).toByteArray();
	}

	/**
	 * A container: compression byte, length of the (compressed) data, for compressed data the
	 * plain length, then the data. gzip data is a whole gzip stream.
	 */
	static byte[] container(int compression, byte[] data) {
		Output out = new Output().writeByte(compression);
		if (compression == NONE) {
			return out.writeInt(data.length).writeBytes(data).toByteArray();
		}
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
			gzip.write(data);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		byte[] bytes = packed.toByteArray();
		return out.writeInt(bytes.length).writeInt(data.length).writeBytes(bytes).toByteArray();
	}

	/** The client's name hash (TextUtil2.hashCodeFolded of the lower-cased name). */
	static int nameHash(String name) {
		String lower = name.toLowerCase();
		int hash = 0;
		for (int i = 0; i < lower.length(); ++i) {
			hash = hash * 31 + Output.toCp1252(lower.charAt(i));
		}
		return hash;
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		return (int) crc.getValue();
	}

	/** The id of the group of the archive added under name, or -1. */
	synchronized int groupId(int archive, String name) {
		int hash = nameHash(name);
		for (java.util.Map.Entry<Integer, Group> entry : archives[archive].entrySet()) {
			if (entry.getValue().nameHash == hash) {
				return entry.getKey();
			}
		}
		return -1;
	}

	/** The number of groups of each archive, for the start-up log. */
	synchronized String summary() {
		StringBuilder text = new StringBuilder();
		for (int archive = 0; archive < archiveCount; ++archive) {
			int count = archives[archive].size();
			if (count > 0) {
				text.append(text.length() == 0 ? "" : ", ").append(archive).append(": ").append(count);
			}
		}
		return text.length() == 0 ? "no groups" : "groups per archive: " + text;
	}
}
