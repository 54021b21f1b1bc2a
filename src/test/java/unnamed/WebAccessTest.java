/*
 * Checks background downloads against a local HTTP server, links built from the client's
 * environment, language, affiliate and label statics, cookie date text, and cookie and script
 * calls on an applet with no page. The applet is allocated without running its constructor, and
 * its stub is a proxy that records each parameter name it is asked for. Each test saves the
 * statics it changes and restores them in finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.applet.AppletStub;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import netscape.javascript.JSException;
import org.junit.jupiter.api.Test;
import sun.misc.Unsafe;

/** Background downloads, the links the client builds, and the page bridge of a host with no page. */
class WebAccessTest {
	private static boolean await(ResourceFetcher fetcher) throws InterruptedException {
		// Polls every 10 ms for up to 10 seconds and returns false on timeout, so a fetch that
		// never finishes fails the assertion instead of hanging the run.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			if (fetcher.isDoneAt(0)) {
				return true;
			}
		}
		return false;
	}

	@Test
	void downloadsRunInTheBackgroundAndFailuresEndEmpty() throws Exception {
		byte[] body = "file contents".getBytes("UTF-8");
		// Port 0 lets the system choose a free port, which is read back when the base address is
		// built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/missing", exchange -> {
			// A 404 with no body: the fetch must still finish, with null bytes.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		ClickTarget worker = new ClickTarget();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			ResourceFetcher found = worker.requestFile(new URL(base + "/file"), 0);
			ResourceFetcher missing = worker.requestFile(new URL(base + "/missing"), 0);
			assertTrue(await(found));
			assertArrayEquals(body, found.getBytes((byte) 0));
			assertTrue(await(missing));
			assertNull(missing.getBytes((byte) 0));
		} finally {
			// The worker and server are stopped even when an assertion fails, so no threads
			// outlive the test.
			worker.stop((short) 0);
			server.stop(0);
		}
	}

	@Test
	void linksCarryTheEnvironmentLanguageAndAffiliate() {
		int environment = client.environment;
		int language = client.languageId;
		int affiliate = Archive.affiliate;
		String label = RegionBase.label;
		try {
			client.environment = 0;
			client.languageId = 0;
			Archive.affiliate = 0;
			RegionBase.label = null;
			assertEquals("https://www.game.example/l=0/a=0/", Listener.buildUrl("www", true, 1047910257));
			// The second link differs from the first in scheme, host suffix, language, affiliate
			// and label segment; a non-null label adds the p segment.
			client.environment = WireWriter.inv(1186004739);
			client.languageId = 2 * WireWriter.inv(2068355509);
			Archive.affiliate = 7 * WireWriter.inv(334735939);
			RegionBase.label = "abc";
			assertEquals("http://www-wtrc.game.example/l=2/a=7/p=abc/", Listener.buildUrl("www", false, 1047910257));
			// Opened in the holding page: there is none, so nothing opens and nothing is thrown.
			TileRegistry.openUrl("http://127.0.0.1/", false, false);
		} finally {
			client.environment = environment;
			client.languageId = language;
			Archive.affiliate = affiliate;
			RegionBase.label = label;
		}
	}

	@Test
	void cookieDatesAreHttpDates() {
		assertEquals("Thu, 01-Jan-1970 00:00:00 GMT", ElementType.formatHttpDate(0L));
		assertEquals("Tue, 14-Nov-2023 22:13:20 GMT", ElementType.formatHttpDate(1700000000000L));
	}

	@Test
	void cookiesMeetAHostWithoutAPage() throws Exception {
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// Applet's constructor refuses a headless machine; the host's part needs only the stub.
		client applet = (client) ((Unsafe) unsafe.get(null)).allocateInstance(client.class);
		List<String> asked = new ArrayList<>();
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AppletStub.class},
				(proxy, method, args) -> asked.add((String) args[0]) ? "" : null));
		client saved = TextureLoader.client;
		String label = RegionBase.label;
		TextureLoader.client = applet;
		try {
			WebUtils.setCookie("remembered", 0);
			assertEquals("remembered", RegionBase.label);
			// An empty value is kept as an empty label, not null.
			WebUtils.setCookie("", -1555959688);
			assertEquals("", RegionBase.label);
			// Each setCookie call asks the stub for two parameters, 18 then 13.
			assertEquals(List.of("18", "13", "18", "13"), asked);
			// With no page to run in, the JSException is wrapped in a RuntimeException.
			Throwable thrown = assertThrows(RuntimeException.class, () -> BrowserScript.evalScript(applet, "1", (byte) 0));
			assertInstanceOf(JSException.class, thrown.getCause());
		} finally {
			TextureLoader.client = saved;
			RegionBase.label = label;
		}
	}
}
