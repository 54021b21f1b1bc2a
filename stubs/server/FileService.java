// Part of the stand-in for the game's server (see GameServer): the file service the client's
// StoreRegistry speaks once the handshake is done.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads the client's 4-byte messages and answers requests in the order they come:
 *
 * <pre>
 * client: [op: 1 byte] [key: 3 bytes] where key = archive &lt;&lt; 16 | group
 *   op 0 = prefetch request, 1 = request needed now (both answered alike)
 *   op 2 = logged in, 3 = logged out (key 0; no answer)
 *   any other op: ignored
 * server, per request: [archive: 1 byte] [group: 2 bytes] [container]
 *   container = [compression: 1 byte (0 none, 1 bzip2, 2 gzip)] [length: int]
 *               [plain length: int, only when compressed] [length bytes of data]
 * </pre>
 *
 * Nothing else goes on the wire: no block markers, no version trailer. Archive 255 group 255 is
 * the checksum table, archive 255 group n the reference table of archive n. A request for
 * something the cache does not have closes the connection (the client counts an error and
 * connects again).
 */
final class FileService {

	static void serve(String peer, DataInputStream in, OutputStream out, Cache cache, boolean verbose) throws IOException {
		byte[] message = new byte[4];
		while (true) {
			in.readFully(message);
			int op = message[0] & 0xff;
			int archive = message[1] & 0xff;
			int group = (message[2] & 0xff) << 8 | message[3] & 0xff;
			if (op == 0 || op == 1) {
				byte[] container = cache.answer(archive, group);
				if (container == null) {
					throw new IOException("no archive " + archive + " group " + group);
				}
				if (verbose) {
					System.out.println(peer + " file " + archive + "/" + group + (op == 1 ? "" : " (prefetch)") + ": " + container.length + " bytes");
				}
				byte[] answer = new byte[3 + container.length];
				answer[0] = (byte) archive;
				answer[1] = (byte) (group >> 8);
				answer[2] = (byte) group;
				System.arraycopy(container, 0, answer, 3, container.length);
				out.write(answer);
				out.flush();
			} else if (verbose) {
				System.out.println(peer + " file service message " + op + (op == 2 ? " (logged in)" : op == 3 ? " (logged out)" : " (ignored)"));
			}
		}
	}
}
