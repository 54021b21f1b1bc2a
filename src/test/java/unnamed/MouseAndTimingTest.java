/*
 * Checks that the mouse recorder, run on its own thread, copies the polled mouse position and move
 * time into its samples, and that the client state's timing report encodes as seven big-endian
 * shorts. Fields here are read as a stored value times a fixed odd constant, so the tests store
 * the plain value times that constant's inverse.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Mouse samples the recorder takes from the polled mouse state, and the timing report's bytes. */
class MouseAndTimingTest {
	/** The inverse of an odd long constant mod 2^64. */
	static long inv(long k) {
		// Newton's step for inverses: an odd k is its own inverse mod 8, and each pass doubles the
		// correct low bits (3, 6, 12 up to 192), so six passes cover all 64.
		long x = k;
		for (int i = 0; i < 6; ++i) {
			x *= 2 - k * x;
		}
		return x;
	}

	@Test
	void recorderSamplesThePolledMouse() throws Exception {
		int x = MouseHandler.pressCount;
		int y = MouseHandler.releaseState;
		long time = MouseHandler.moveTime;
		MouseHandler.pressCount = 120 * WireWriter.inv(-649043937);
		MouseHandler.releaseState = 45 * WireWriter.inv(1291011547);
		MouseHandler.moveTime = 123456789L * inv(-7587574528523107151L);
		MouseRecorder recorder = new MouseRecorder();
		Thread thread = new Thread(recorder);
		thread.start();
		try {
			for (long end = System.currentTimeMillis() + 10000; recorder.getIndex() < 3 && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
			}
		} finally {
			// The recorder is stopped and joined before the mouse fields are put back, so no
			// sample can pick up the restored values.
			recorder.running = false;
			thread.join();
			MouseHandler.pressCount = x;
			MouseHandler.releaseState = y;
			MouseHandler.moveTime = time;
		}
		int count = recorder.getIndex();
		assertTrue(count >= 3 && count <= 500, "samples: " + count);
		int[] xs = new int[count];
		int[] ys = new int[count];
		long[] times = new long[count];
		Arrays.fill(xs, 120);
		Arrays.fill(ys, 45);
		Arrays.fill(times, 123456789L);
		// The sample arrays can be longer than the count, so only the first count entries are
		// compared.
		assertArrayEquals(xs, Arrays.copyOf(recorder.getXs(), count));
		assertArrayEquals(ys, Arrays.copyOf(recorder.getYs(), count));
		assertArrayEquals(times, Arrays.copyOf(recorder.getMillis(), count));
	}

	private static byte[] encode(ClientState state) {
		ByteBuffer buffer = new ByteBuffer(14);
		state.encode(buffer, 0);
		assertEquals(14, buffer.offset * -271438207);
		return buffer.array;
	}

	@Test
	void timingReportIsSevenShortsInTenthsClamped() {
		ClientState state = new ClientState();
		assertArrayEquals(new byte[14], encode(state));

		state.beginPending(0);
		state.finishPending((byte) 3);
		state.resetPending(3);
		state.commitDefault();
		state.commitDefault();
		assertTrue(state.ready);
		byte[] measured = encode(state);
		assertTrue(measured[0] == 0 && measured[2] == 0, "well under 2.56 s each");
		assertArrayEquals(new byte[] {0, 0, 0, 3, 0, 0, 0, 2, 0, 0}, Arrays.copyOfRange(measured, 4, 14));

		state.timestampA = 12345L * inv(-5820022560321695785L);
		state.timestampB = 10_000_000L * inv(-6206176920376957899L);
		state.timestampC = -50L * inv(-7044840680232740733L);
		state.mode = 258 * WireWriter.inv(2043109577);
		state.flags = 65535 * WireWriter.inv(1684916659);
		// Timestamps go out in tenths, clamped to 0..65535: 12345 gives 1234 (4, 210), 10,000,000
		// gives 65535 and -50 gives 0; mode 258 is 1, 2, flags 65535 stay whole, and shorts 3 and
		// 5 keep the measured 3 and 2.
		assertArrayEquals(new byte[] {4, (byte) 210, (byte) 255, (byte) 255, 0, 0, 0, 3, 1, 2, 0, 2, (byte) 255, (byte) 255},
				encode(state));
	}
}
