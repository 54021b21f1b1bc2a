package unnamed;

import java.io.IOException;

/**
 * The file-server client. Archives queue their requests with SpawnQueue.queueSpawn; process sends
 * them over SpawnQueue.socket and reads the answers, once per client cycle, without blocking.
 *
 * Requests are 4 bytes: 1 (needed now) or 0 (prefetch), then a 3-byte key, archive << 16 |
 * group. SpawnQueue.sendPrefetchState sends 2 (logged in) or 3 (logged out) with a zero key. An
 * answer is the archive byte, the group (2 bytes), then the container: compression byte,
 * compressed length (int), for compressed data the plain length (int), and the data. Archive 255
 * holds the reference tables (group = archive) and, as group 255, the checksum table: an int CRC
 * and an int version for each archive. CRCs are CRC-32 of the whole container.
 */
public class StoreRegistry {
	/** The request whose answer is being read, or null between answers. */
	public static CacheEntry3 store;
	/** The checksum table, 8 bytes per archive, once the file server has sent it. */
	static byte[] checksums;
	static long lastReceived;

	/**
	 * Takes a freshly opened file-server socket (the caller has done the handshake). Requests
	 * that were sent on an earlier socket and not answered are queued again, and the checksum
	 * table is asked for while it is missing.
	 */
	public static void connect(AudioSystem2 socket, boolean loggedIn) {
		// The old socket is closed first, and a failure while closing must not stop the switch.
		if (SpawnQueue.socket != null) {
			try {
				SpawnQueue.socket.close(-1252618448);
			} catch (Exception ignored) {
			}
		}
		SpawnQueue.socket = socket;
		// A half-read answer from the old socket is thrown away; its request is still on a pending
		// list and goes back into the queue below.
		store = null;
		MenuUtils.resourceBank = null;
		SpawnQueue.buffer.offset = 0;
		// Needed-now requests that were sent go back among those to send, and both counters move
		// the opposite way from process's send loop.
		for (Node3 node = SpawnQueue.pendingSpawns.firstNode(); node != null; node = SpawnQueue.pendingSpawns.nextNode()) {
			SpawnQueue.spawnsByKey.insertNode(node, node.hash);
			SpawnQueue.lastIndex -= 1402567117;
			SpawnQueue.entityCount -= 2122677961;
		}
		// Prefetches that were sent join the back of the prefetch queue, counters undone as in
		// process.
		for (Node3 node = SpawnQueue.removedSpawns.firstNode(); node != null; node = SpawnQueue.removedSpawns.nextNode()) {
			SpawnQueue.spawnQueue.linkLast((CacheEntry3) node);
			SpawnQueue.spawnCache.insertNode(node, node.hash);
			--SpawnQueue.pendingCount;
			SpawnQueue.spawnBudget -= 333587989;
		}
		// The checksum table is asked for with no archive attached; complete treats a request
		// without one as the table.
		if (checksums == null) {
			SpawnQueue.queueSpawn(null, 255, 255, 0, (byte) 0, true);
		}
		SpawnQueue.sendPrefetchState(loggedIn);
		lastReceived = System.currentTimeMillis();
	}

	/**
	 * Sends queued requests (at most 20 needed-now and 200 prefetch answers outstanding) and reads
	 * what has arrived. Returns false when there is no socket or it failed; the socket is then
	 * dropped, the failure counted in SpawnQueue.errorCount, and the unanswered requests go out
	 * again on the next connect. Thirty seconds without data while answers are due count as a
	 * failure.
	 */
	public static boolean process() {
		AudioSystem2 socket = SpawnQueue.socket;
		if (socket == null) {
			return false;
		}
		long now = System.currentTimeMillis();
		// With nothing outstanding, idle time does not count toward the timeout.
		if (SpawnQueue.lastIndex * 516430597 == 0 && SpawnQueue.pendingCount == 0) {
			lastReceived = now;
		}
		try {
			// Needed-now requests go out before any prefetch in the same cycle.
			while (SpawnQueue.lastIndex * 516430597 < 20 && SpawnQueue.entityCount * 1495729287 > 0) {
				Node3 node = SpawnQueue.spawnsByKey.firstNode();
				if (node == null) {
					break;
				}
				sendRequest(socket, 1, node.hash);
				SpawnQueue.pendingSpawns.insertNode(node, node.hash);
				SpawnQueue.entityCount += 2122677961;
				SpawnQueue.lastIndex += 1402567117;
			}
			while (SpawnQueue.pendingCount < 200 && SpawnQueue.spawnBudget * -1592359229 > 0) {
				CacheEntry3 node = (CacheEntry3) SpawnQueue.spawnQueue.pollFirst();
				if (node == null) {
					break;
				}
				sendRequest(socket, 0, node.hash);
				SpawnQueue.removedSpawns.insertNode(node, node.hash);
				SpawnQueue.spawnBudget += 333587989;
				++SpawnQueue.pendingCount;
			}
			// At most 100 reads per call, so a steady stream of data cannot hold up the client
			// cycle.
			for (int pass = 0; pass < 100; ++pass) {
				int available = socket.available(0);
				// A negative count means the stream ended; it is handled like any other I/O
				// failure.
				if (available < 0) {
					throw new IOException();
				}
				if (available == 0) {
					break;
				}
				lastReceived = now;
				if (store == null) {
					readHeader(socket, available);
				} else {
					ByteBuffer body = MenuUtils.resourceBank;
					int filled = body.offset * -271438207;
					// Reads only up to the end of the container, leaving the spare padding empty
					// and any further bytes for the next header.
					int count = Math.min(available, body.array.length - store.type - filled);
					socket.readFully(body.array, filled, count, 0);
					body.offset = (filled + count) * 838865281;
				}
				// The body is complete when it holds everything except the padding.
				if (store != null && MenuUtils.resourceBank.offset * -271438207 == MenuUtils.resourceBank.array.length - store.type) {
					complete();
				}
			}
			// Only while answers are due: a request sent and no data for 30001 ms fails the
			// socket.
			if ((SpawnQueue.lastIndex * 516430597 > 0 || SpawnQueue.pendingCount > 0) && now - lastReceived > 30000L) {
				throw new IOException("file server timed out");
			}
			return true;
		} catch (IOException e) {
			try {
				socket.close(-1252618448);
			} catch (Exception ignored) {
			}
			SpawnQueue.socket = null;
			SpawnQueue.errorCount += 207986849;
			return false;
		}
	}

	static void sendRequest(AudioSystem2 socket, int type, long key) throws IOException {
		ByteBuffer request = new ByteBuffer(4);
		request.writeByte(type, 325770007);
		// Only the low 24 bits of the key go out; archive 2, group 10 gives key 131082, sent as 02
		// 00 0A.
		request.writeMedium((int) key, (byte) 2);
		socket.write(request.array, 0, 4, (byte) -95);
	}

	/**
	 * Collects the 8 header bytes in SpawnQueue.buffer; once they are in, finds the request they
	 * answer and makes the buffer its container goes into (MenuUtils.resourceBank, with the
	 * request's padding spare at the end).
	 */
	static void readHeader(AudioSystem2 socket, int available) throws IOException {
		ByteBuffer header = SpawnQueue.buffer;
		int filled = header.offset * -271438207;
		// A header can arrive across several calls; the buffer offset keeps how many of its 8
		// bytes are in.
		int count = Math.min(available, 8 - filled);
		socket.readFully(header.array, filled, count, 0);
		filled += count;
		header.offset = filled * 838865281;
		if (filled < 8) {
			return;
		}
		header.offset = 0;
		byte[] bytes = header.array;
		long key = ((bytes[0] & 0xff) << 16) + ((bytes[1] & 0xff) << 8) + (bytes[2] & 0xff);
		int compression = bytes[3] & 0xff;
		int length = Archive.readInt(bytes, 4);
		CacheEntry3 request = (CacheEntry3) SpawnQueue.pendingSpawns.getByKey(key);
		if (request == null) {
			request = (CacheEntry3) SpawnQueue.removedSpawns.getByKey(key);
		}
		// An answer no request is waiting for, or a length out of range, cannot be framed, so the
		// connection is dropped.
		if (request == null || length < 0 || length > 200000000) {
			throw new IOException("unexpected answer " + key);
		}
		// Container size is 5 header bytes, 4 more for the plain length when compressed, the data
		// and the padding; compressed, length 1000, padding 2 gives 1011.
		ByteBuffer body = new ByteBuffer(length + (compression == 0 ? 5 : 9) + request.type);
		// The compression byte and length are copied in because the CRC and decompression cover
		// them too.
		System.arraycopy(bytes, 3, body.array, 0, 5);
		body.offset = 5 * 838865281;
		MenuUtils.resourceBank = body;
		store = request;
	}

	/**
	 * Checks the finished answer against the CRC it was asked for and hands it over: to its
	 * archive, or for the checksum table to every archive made so far. A wrong CRC throws, so
	 * the request stays due and is sent again after the reconnect.
	 */
	static void complete() throws IOException {
		CacheEntry3 request = store;
		byte[] data = MenuUtils.resourceBank.array;
		// Only archive requests carry a CRC to check; the checksum table has none.
		if (request.cache != null) {
			SpawnQueue.crc.reset();
			// The CRC covers the container without the spare padding.
			SpawnQueue.crc.update(data, 0, data.length - request.type);
			if ((int) SpawnQueue.crc.getValue() != request.trait * 1487103265) {
				throw new IOException("bad crc " + request.hash);
			}
		}
		// Must be asked before unlink: which counter to release depends on whether it was sent as
		// needed-now or prefetch.
		if (SpawnQueue.pendingSpawns.getByKey(request.hash) != null) {
			SpawnQueue.lastIndex -= 1402567117;
		} else {
			--SpawnQueue.pendingCount;
		}
		// Off its pending list, the request is not queued again by the next connect.
		request.unlink();
		store = null;
		MenuUtils.resourceBank = null;
		if (request.cache != null) {
			// The key splits back into archive and group; key 131082 is archive 2, group 10.
			request.cache.receive((int) (request.hash >> 16), (int) (request.hash & 0xffff), data);
			return;
		}
		checksums = Archive.decompress(data);
		// Archives made before the table arrived can check their reference tables only now.
		for (Archive archive : SpawnQueue.mapRegions) {
			if (archive != null) {
				archive.checkReference();
			}
		}
	}
}
