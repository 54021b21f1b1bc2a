package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.CRC32;

import net.runelite.api.IndexDataBase;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * One archive of the cache: its reference table (the groups, their files, name hashes, CRCs and
 * versions), the packed groups and the files unpacked from them. Groups come from the disk store
 * when the stored copy checks out, otherwise from the file server (StoreRegistry), which hands the
 * answer back through receive. The reference table itself is record number index of the master
 * store and comes from the file server the same way, as that group of archive 255.
 *
 * A container is one compression byte (0 none, 1 bzip2, 2 gzip), the compressed length (int),
 * for compressed data the plain length (int), then the data. On disk and in memory a group is
 * followed by two bytes holding its version.
 */
public class Archive implements IndexDataBase {
	/** Affiliate id put into the web address the client opens. */
	static int affiliate;
	/** The first sound output, pumped once per drawn frame. */
	static SoundChannel primaryPending;
	/**
	 * A single decoder is shared by all archives, so decompress locks on it.
	 */
	static final GzipDecoder gzip = new GzipDecoder();

	final ArcPath store;
	final ArcPath master;
	final int index;
	/** Drops a packed group once its files are unpacked. */
	final boolean releaseGroups;
	/** Drops a file once it has been handed out. */
	final boolean releaseFiles;
	/** Also requires the version stored after a group on disk to match the reference table. */
	final boolean checkVersion;

	int indexCrc;
	int indexVersion;
	HashMap<Integer, Integer> groupsByName;
	int[] groupCrcs;
	int[] groupVersions;
	int[][] fileIds;
	HashMap<Integer, Integer>[] filesByName;
	Object[] groups;
	Object[][] files;
	boolean[] requested;

	public Archive(ArcPath store, ArcPath master, int index, boolean releaseGroups, boolean releaseFiles, boolean checkVersion) {
		this.store = store;
		this.master = master;
		this.index = index;
		this.releaseGroups = releaseGroups;
		this.releaseFiles = releaseFiles;
		this.checkVersion = checkVersion;
		// The archive is registered before checkReference, which may queue a request for it.
		SpawnQueue.mapRegions[index] = this;
		checkReference();
	}

	/**
	 * Takes this archive's CRC and version from the checksum table once the file server has sent
	 * it (8 bytes per archive), and loads the reference table they describe.
	 */
	void checkReference() {
		byte[] table = StoreRegistry.checksums;
		// Each archive has 8 bytes: a CRC, then a version. A table that is too short does nothing
		// until a later call.
		if (table == null || table.length < index * 8 + 8) {
			return;
		}
		loadReference(readInt(table, index * 8), readInt(table, index * 8 + 4));
	}

	/**
	 * Loads the reference table with this CRC and version: from the master store when the stored
	 * copy matches both, otherwise it is requested from the file server.
	 */
	void loadReference(int crc, int version) {
		// A table that is already decoded with the same CRC and version is kept.
		if (fileIds != null && crc == indexCrc && version == indexVersion) {
			return;
		}
		// These are set before loading, since handleEvent checks later reads against them.
		indexCrc = crc;
		indexVersion = version;
		byte[] data = master == null ? null : master.readChain(index);
		// A RuntimeException from a damaged copy falls through to the request below.
		if (data != null && crc(data, data.length) == crc) {
			try {
				if (decodeReference(data, version)) {
					return;
				}
			} catch (RuntimeException damaged) {
				// a damaged copy is fetched again
			}
		}
		// The reference table is group index of archive 255.
		SpawnQueue.queueSpawn(this, 255, index, crc, (byte) 0, true);
	}

	/**
	 * Takes a verified answer of the file server: this archive's reference table (archive 255) or
	 * one of its groups, whose array has two spare bytes at the end for the version.
	 */
	void receive(int archive, int group, byte[] data) {
		if (archive == 255) {
			if (master != null) {
				master.writeFully(index, data, data.length);
			}
			// -1 accepts the table whatever version it holds.
			decodeReference(data, -1);
			return;
		}
		if (fileIds == null || group < 0 || group >= groups.length) {
			return;
		}
		// Only the low 16 bits of the version are kept, big-endian: 0x1234 is stored as 0x12,
		// 0x34.
		data[data.length - 2] = (byte) (groupVersions[group] >> 8);
		data[data.length - 1] = (byte) groupVersions[group];
		if (store != null) {
			store.writeFully(group, data, data.length);
		}
		// The flag is cleared so the group can be asked for again after clearGroups.
		requested[group] = false;
		groups[group] = ByteSource.wrapOrCopy(data, false);
	}

	/**
	 * Takes a finished read of a store (VarType.flushQueue drains them): the reference table when
	 * disk is the master store, else a group. fromServer marks a file server answer, which goes to
	 * receive; a stored copy that does not check out is asked for from the file server.
	 */
	void handleEvent(ArcPath disk, int group, byte[] data, boolean fromServer, int guard) {
		if (fromServer) {
			// The master store marks the reference table.
			receive(disk == master ? 255 : index, group, data);
			return;
		}
		if (disk == master) {
			if (data == null || crc(data, data.length) != indexCrc || !decodeReference(data, indexVersion)) {
				SpawnQueue.queueSpawn(this, 255, index, indexCrc, (byte) 0, true);
			}
			return;
		}
		// A group that is unlisted or already in memory is left alone, so a late disk read never
		// replaces it.
		if (!isGroupListed(group) || groups[group] != null) {
			return;
		}
		// The CRC leaves out the two trailing version bytes.
		if (data != null && data.length > 2 && crc(data, data.length - 2) == groupCrcs[group]) {
			int version = (data[data.length - 2] & 0xff) << 8 | data[data.length - 1] & 0xff;
			// Only the low 16 bits are compared, since only two bytes are stored.
			if (!checkVersion || version == (groupVersions[group] & 0xffff)) {
				requested[group] = false;
				groups[group] = ByteSource.wrapOrCopy(data, false);
				return;
			}
		}
		// The group is asked for only once until the answer arrives.
		if (!requested[group]) {
			requested[group] = true;
			SpawnQueue.queueSpawn(this, index, group, groupCrcs[group], (byte) 2, true);
		}
	}

	/**
	 * Decodes a reference table container. With an expected version other than -1 a table of
	 * another version is left unused and false comes back.
	 */
	boolean decodeReference(byte[] container, int expectedVersion) {
		ByteBuffer buffer = new ByteBuffer(decompress(container));
		int protocol = buffer.readUnsignedByte((byte) 21);
		// Only protocols 5 and 6 are read; 5 has no version and counts as version 0.
		if (protocol < 5 || protocol > 6) {
			throw new RuntimeException("" + protocol);
		}
		int version = protocol >= 6 ? buffer.readInt(-1338012999) : 0;
		if (expectedVersion != -1 && version != expectedVersion) {
			return false;
		}
		int flags = buffer.readUnsignedByte((byte) 21);
		boolean named = (flags & 1) != 0;
		int count = buffer.readUnsignedShort((byte) -85);
		int[] ids = new int[count];
		int last = -1;
		int id = 0;
		for (int i = 0; i < count; ++i) {
			// Ids are delta-coded: deltas 0, 1, 3 give ids 0, 1, 4, so size is 5.
			id += buffer.readUnsignedShort((byte) -85);
			ids[i] = id;
			if (id > last) {
				last = id;
			}
		}
		// Arrays are indexed by id, and ids not listed keep null entries. A count of 0 gives size
		// 0.
		int size = last + 1;
		HashMap<Integer, Integer> byName = new HashMap<>();
		if (named) {
			// The sections follow in this order, each listing the groups in table order: names,
			// CRCs, versions, file counts, file ids, file names.
			for (int i = 0; i < count; ++i) {
				byName.put(buffer.readInt(-1338012999), ids[i]);
			}
		}
		int[] crcs = new int[size];
		for (int i = 0; i < count; ++i) {
			crcs[ids[i]] = buffer.readInt(-1338012999);
		}
		int[] versions = new int[size];
		for (int i = 0; i < count; ++i) {
			versions[ids[i]] = buffer.readInt(-1338012999);
		}
		int[] fileCounts = new int[size];
		for (int i = 0; i < count; ++i) {
			fileCounts[ids[i]] = buffer.readUnsignedShort((byte) -85);
		}
		int[][] groupFiles = new int[size][];
		Object[][] unpacked = new Object[size][];
		for (int i = 0; i < count; ++i) {
			int group = ids[i];
			int[] list = new int[fileCounts[group]];
			int lastFile = -1;
			int file = 0;
			for (int j = 0; j < list.length; ++j) {
				// File ids are delta-coded within each group, like the group ids.
				file += buffer.readUnsignedShort((byte) -85);
				list[j] = file;
				if (file > lastFile) {
					lastFile = file;
				}
			}
			groupFiles[group] = list;
			// Each slot array is sized to the highest file id + 1.
			unpacked[group] = new Object[lastFile + 1];
		}
		@SuppressWarnings("unchecked")
		HashMap<Integer, Integer>[] filesNamed = new HashMap[size];
		if (named) {
			for (int i = 0; i < count; ++i) {
				int group = ids[i];
				int[] list = groupFiles[group];
				filesNamed[group] = new HashMap<>();
				for (int j = 0; j < list.length; ++j) {
					filesNamed[group].put(buffer.readInt(-1338012999), list[j]);
				}
			}
		}
		// Fields are set only after the whole table decodes, so a throw leaves the previous table.
		// fileIds goes last because isGroupListed tests it.
		groupsByName = byName;
		groupCrcs = crcs;
		groupVersions = versions;
		filesByName = filesNamed;
		groups = new Object[size];
		files = unpacked;
		requested = new boolean[size];
		fileIds = groupFiles;
		return true;
	}

	/**
	 * Gets the packed group into memory: from the disk store when the stored copy checks out,
	 * otherwise by asking the file server (once; the answer comes through receive).
	 */
	void loadGroup(int group) {
		// Nothing is done if the group is already in memory or awaiting an answer.
		if (groups[group] != null || requested[group]) {
			return;
		}
		if (store != null) {
			byte[] data = store.readChain(group);
			if (data != null && data.length > 2 && crc(data, data.length - 2) == groupCrcs[group]) {
				int version = (data[data.length - 2] & 0xff) << 8 | data[data.length - 1] & 0xff;
				if (!checkVersion || version == (groupVersions[group] & 0xffff)) {
					groups[group] = ByteSource.wrapOrCopy(data, false);
					return;
				}
			}
		}
		requested[group] = true;
		SpawnQueue.queueSpawn(this, index, group, groupCrcs[group], (byte) 2, true);
	}

	/**
	 * Splits a packed group into its files. A group of several files ends with a chunk count
	 * byte, before which sit, for each chunk and file, the delta-coded length of that file's part
	 * in the chunk.
	 */
	boolean unpackGroup(int group) {
		Object packed = groups[group];
		if (packed == null) {
			return false;
		}
		byte[] data = decompress(ByteSource.toByteArray(packed, false));
		// With releaseGroups, the next unpack loads the group again.
		if (releaseGroups) {
			groups[group] = null;
		}
		int[] list = fileIds[group];
		Object[] slots = files[group];
		if (list.length == 0) {
			return true;
		}
		// A single file is the whole data, with no chunk table.
		if (list.length == 1) {
			slots[list[0]] = ByteSource.wrapOrCopy(data, false);
			return true;
		}
		int chunks = data[data.length - 1] & 0xff;
		// For example, 2 files and 3 chunks take 24 bytes before the last byte, so 100 bytes of
		// data put the table at 75.
		int tablePosition = data.length - 1 - chunks * list.length * 4;
		int[] sizes = new int[list.length];
		int position = tablePosition;
		// The first pass only totals each file's size, so the arrays can be made at full length.
		for (int chunk = 0; chunk < chunks; ++chunk) {
			int length = 0;
			for (int file = 0; file < list.length; ++file) {
				// Lengths are delta-coded per file within a chunk and restart at 0 each chunk:
				// deltas 10, -4 give 10 and 6.
				length += readInt(data, position);
				position += 4;
				sizes[file] += length;
			}
		}
		byte[][] parts = new byte[list.length][];
		for (int file = 0; file < list.length; ++file) {
			parts[file] = new byte[sizes[file]];
			sizes[file] = 0;
		}
		position = tablePosition;
		// File data starts at offset 0, chunk by chunk and file by file within each chunk, in
		// table order.
		int read = 0;
		for (int chunk = 0; chunk < chunks; ++chunk) {
			int length = 0;
			for (int file = 0; file < list.length; ++file) {
				length += readInt(data, position);
				position += 4;
				System.arraycopy(data, read, parts[file], sizes[file], length);
				sizes[file] += length;
				read += length;
			}
		}
		for (int file = 0; file < list.length; ++file) {
			slots[list[file]] = ByteSource.wrapOrCopy(parts[file], false);
		}
		return true;
	}

	boolean isGroupListed(int group) {
		return fileIds != null && group >= 0 && group < fileIds.length && fileIds[group] != null;
	}

	/**
	 * The bytes of one file, or null while its group is still on the way (it is then asked for)
	 * or when the archive has no such file.
	 */
	public byte[] getFile(int group, int file, int guard) {
		if (!isGroupListed(group) || file < 0 || file >= files[group].length) {
			return null;
		}
		if (files[group][file] == null) {
			loadGroup(group);
			// loadGroup may only queue a request, in which case unpackGroup finds nothing and
			// returns false.
			if (!unpackGroup(group) || files[group][file] == null) {
				return null;
			}
		}
		byte[] data = ByteSource.toByteArray(files[group][file], !releaseFiles);
		// With releaseFiles, a second read unpacks the group again.
		if (releaseFiles) {
			files[group][file] = null;
		}
		return data;
	}

	/**
	 * A file named by one id: the file of that id when the archive has a single group, else the
	 * only file of the group of that id.
	 */
	public byte[] getFileFlat(int id, short guard) {
		if (fileIds == null) {
			return null;
		}
		if (fileIds.length == 1) {
			return getFile(0, id, 0);
		}
		if (isGroupListed(id) && fileIds[id].length == 1) {
			return getFile(id, fileIds[id][0], 0);
		}
		return null;
	}

	/**
	 * True once the group is in memory; otherwise it is asked for and false comes back.
	 */
	public boolean isReady(int group, int guard) {
		if (!isGroupListed(group)) {
			return false;
		}
		if (groups[group] != null) {
			return true;
		}
		int[] list = fileIds[group];
		// A released group still counts as ready while its first file is unpacked.
		if (list.length > 0 && files[group][list[0]] != null) {
			return true;
		}
		loadGroup(group);
		return groups[group] != null;
	}

	public boolean isFileReady(int group, int file, int guard) {
		if (!isGroupListed(group) || file < 0 || file >= files[group].length) {
			return false;
		}
		if (files[group][file] != null) {
			return true;
		}
		loadGroup(group);
		return groups[group] != null;
	}

	public boolean containsGroup(int group, int guard) {
		return isGroupListed(group);
	}

	/** One more than the highest group id, 0 before the reference table is in. */
	public int getGroupCount(int guard) {
		return fileIds == null ? 0 : fileIds.length;
	}

	/** One more than the highest file id of the group, so file ids can index an array. */
	public int getFileCount(int group, int guard) {
		return isGroupListed(group) ? files[group].length : 0;
	}

	public int[] getFileIds(int group, byte guard) {
		return isGroupListed(group) ? fileIds[group] : null;
	}

	public int getGroupId(String name, int guard) {
		if (groupsByName == null) {
			return -1;
		}
		// Names are looked up by the hash of their lower-case form. An archive without names gives
		// -1.
		Integer group = groupsByName.get(TextUtil2.hashCodeFolded(name.toLowerCase()));
		return group == null ? -1 : group;
	}

	public int getFileId(int group, String name, int guard) {
		if (!isGroupListed(group) || filesByName == null || filesByName[group] == null) {
			return -1;
		}
		Integer file = filesByName[group].get(TextUtil2.hashCodeFolded(name.toLowerCase()));
		return file == null ? -1 : file;
	}

	public byte[] getFileData(String group, String file, short guard) {
		int groupId = getGroupId(group, 0);
		// An unknown group name gives -1, which getFileId rejects.
		int fileId = getFileId(groupId, file, 0);
		return fileId == -1 ? null : getFile(groupId, fileId, 0);
	}

	public boolean tryLoadFile(String group, String file, int guard) {
		int groupId = getGroupId(group, 0);
		int fileId = getFileId(groupId, file, 0);
		return fileId != -1 && isFileReady(groupId, fileId, 0);
	}

	/** Drops every unpacked file; the groups unpack again on the next read. */
	public void clearFiles(int guard) {
		if (files != null) {
			for (Object[] slots : files) {
				if (slots != null) {
					Arrays.fill(slots, null);
				}
			}
		}
	}

	/** Drops the unpacked files of one group; they unpack again on the next read. */
	public void clearGroup(int group, int guard) {
		if (files != null && group >= 0 && group < files.length && files[group] != null) {
			Arrays.fill(files[group], null);
		}
	}

	/** Drops every packed group; they load again from the disk store or the file server. */
	public void clearGroups(byte guard) {
		if (groups != null) {
			Arrays.fill(groups, null);
		}
	}

	/**
	 * Reads the parameter table of a definition (opcode 249): a count byte, then per entry a
	 * string flag byte, a 3-byte key and the string or int value. Entries go into the given table,
	 * which is made when there is none.
	 */
	static NodeTable readParams(ByteBuffer buffer, NodeTable table, int guard) {
		int count = buffer.readUnsignedByte((byte) 21);
		if (table == null) {
			// The capacity comes from BitMath.nextPowerOfTwo of the count, at least 1.
			table = new NodeTable(BitMath.nextPowerOfTwo(Math.max(count, 1)));
		}
		for (int i = 0; i < count; ++i) {
			boolean isString = buffer.readUnsignedByte((byte) 21) == 1;
			int key = buffer.readMedium(616027433);
			Node3 node;
			if (isString) {
				node = new Node(buffer.readString(377528415));
			} else {
				node = new IntegerNode(buffer.readInt(-1338012999));
			}
			table.insertNode(node, key);
		}
		return table;
	}

	/**
	 * The data of a container. bzip2 data is stored without the "BZh1" stream header, which is
	 * put back before decoding; gzip data is a whole gzip stream.
	 */
	static byte[] decompress(byte[] container) {
		int compression = container[0] & 0xff;
		int length = readInt(container, 1);
		// The header of an uncompressed container is 5 bytes; a length past the end throws.
		if (length < 0 || length > container.length - 5) {
			throw new RuntimeException();
		}
		if (compression == 0) {
			return Arrays.copyOfRange(container, 5, 5 + length);
		}
		int size = readInt(container, 5);
		// The header of a compressed container is 9 bytes; the plain length sizes the output.
		if (size < 0 || length > container.length - 9) {
			throw new RuntimeException();
		}
		byte[] data = new byte[size];
		if (compression == 1) {
			byte[] stream;
			// Data that already starts with a stream header is used as it is.
			if (length >= 3 && container[9] == 'B' && container[10] == 'Z' && container[11] == 'h') {
				stream = Arrays.copyOfRange(container, 9, 9 + length);
			} else {
				stream = new byte[length + 4];
				stream[0] = 'B';
				stream[1] = 'Z';
				stream[2] = 'h';
				stream[3] = '1';
				System.arraycopy(container, 9, stream, 4, length);
			}
			try (InputStream in = new BZip2CompressorInputStream(new ByteArrayInputStream(stream))) {
				// A stream that ends short of the plain length throws.
				if (in.readNBytes(data, 0, size) != size) {
					throw new RuntimeException();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} else {
			synchronized (gzip) {
				gzip.inflateGzipFourth(new ByteBuffer(Arrays.copyOfRange(container, 9, 9 + length)), data);
			}
		}
		return data;
	}

	static int crc(byte[] data, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, length);
		// The CRC is kept as a signed int, matching how the CRCs stored in the tables are read.
		return (int) crc.getValue();
	}

	static int readInt(byte[] data, int position) {
		// This reads a big-endian int.
		return (data[position] & 0xff) << 24 | (data[position + 1] & 0xff) << 16 | (data[position + 2] & 0xff) << 8 | data[position + 3] & 0xff;
	}
}
