// Part of the stand-in for the game's server (see GameServer): the world list the client's
// WorldType.tryLoadTable downloads over HTTP, here one world on this machine.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The list's bytes: ushort length of the rest (the client skips it), smart world count, then
 * per world: smart id, ushort type bits (1 members, 2 pvp, 4 restricted, 8 special), host
 * string, activity string (cp1252, zero-terminated), ubyte location (flag index), int
 * population (-1 offline).
 */
final class WorldList implements HttpHandler {

	final byte[] body;

	WorldList(int id, int typeBits, String host, String activity, int location, int population) {
		Output worlds = new Output();
		worlds.writeSmart(1);
		worlds.writeSmart(id).writeShort(typeBits).writeString(host).writeString(activity);
		worlds.writeByte(location).writeInt(population);
		byte[] rest = worlds.toByteArray();
		body = new Output().writeShort(rest.length).writeBytes(rest).toByteArray();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"GET".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} finally {
			exchange.close();
		}
	}
}
