package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The canvas's key listener. keys holds which key codes are down, by the client's key code of
 * each key (CODES, indexed by the AWT key code; -1 for a key without one): 1 to 12 the function
 * keys F1 to F12, 13 escape, 16 to 25 the digits 0 to 9, 48 to 73 the letters A to Z, 80 tab,
 * 81 shift, 82 control, 83 space, 84 enter, 85 backspace, 86 alt, 87 delete, 96 to 99 the arrow
 * keys left, right, up and down (the modifiers' codes are the ones the walk packet and the
 * components' key triggers read). Every key press is also queued (its AWT key code and the
 * character it types, or KeyEvent.CHAR_UNDEFINED) until the game thread takes it with nextKey;
 * in a session takeTyped hands each cycle's presses to the components.
 */
public class KeyboardState implements KeyListener {

	static final KeyboardState instance = new KeyboardState();
	/**
	 * This is indexed by the client's key code, whose highest value is 99, so 128 entries cover
	 * every key.
	 */
	static final boolean[] keys = new boolean[128];
	static final int QUEUE_SIZE = 128;
	/**
	 * This is a ring buffer that always keeps one slot free, so start == end means empty and at
	 * most 127 presses wait.
	 */
	static final int[] queuedCodes = new int[QUEUE_SIZE];
	static final char[] queuedChars = new char[QUEUE_SIZE];
	static int queueStart;
	static int queueEnd;
	/** The key press nextKey took last. */
	static int pressedCode;
	static char pressedChar;

	/**
	 * Takes the oldest queued key press into pressedCode and pressedChar; false when none is
	 * left.
	 */
	static synchronized boolean nextKey() {
		if (queueStart == queueEnd) {
			return false;
		}
		pressedCode = queuedCodes[queueStart];
		pressedChar = queuedChars[queueStart];
		// Wraps around, so after index 127 the next index is 0.
		queueStart = (queueStart + 1) % QUEUE_SIZE;
		return true;
	}

	/** The client's key code of each AWT key code below 256, -1 for none. */
	static final int[] CODES = new int[256];

	static {
		java.util.Arrays.fill(CODES, -1);
		for (int key = 0; key < 12; ++key) {
			CODES[KeyEvent.VK_F1 + key] = 1 + key;
		}
		for (int key = 0; key < 10; ++key) {
			CODES[KeyEvent.VK_0 + key] = 16 + key;
		}
		for (int key = 0; key < 26; ++key) {
			CODES[KeyEvent.VK_A + key] = 48 + key;
		}
		// Pairs of values: an AWT key code, then the client's code for it.
		int[] others = {KeyEvent.VK_ESCAPE, 13, KeyEvent.VK_TAB, 80, KeyEvent.VK_SHIFT, 81, KeyEvent.VK_CONTROL, 82, KeyEvent.VK_SPACE, 83,
				KeyEvent.VK_ENTER, 84, KeyEvent.VK_BACK_SPACE, 85, KeyEvent.VK_ALT, 86, KeyEvent.VK_DELETE, 87, KeyEvent.VK_LEFT, 96,
				KeyEvent.VK_RIGHT, 97, KeyEvent.VK_UP, 98, KeyEvent.VK_DOWN, 99};
		for (int i = 0; i < others.length; i += 2) {
			CODES[others[i]] = others[i + 1];
		}
	}

	static int keyCode(int awtCode) {
		// AWT codes outside 0..255 give -1 instead of throwing.
		return awtCode >= 0 && awtCode < CODES.length ? CODES[awtCode] : -1;
	}

	static int keyCode(KeyEvent e) {
		return keyCode(e.getKeyCode());
	}

	/**
	 * The session cycle's keys: every press queued since the last cycle into client.pendingIds
	 * (its key code) and pendingArgs (its character, 0 for none), up to their length, the count
	 * in client.pendingCount.
	 */
	static void takeTyped() {
		int count = 0;
		// Stops when the arrays are full; any presses left over stay queued for the next cycle.
		while (count < client.pendingIds.length && nextKey()) {
			// The queue holds AWT codes, so each is translated here; a key without a client code
			// becomes -1.
			client.pendingIds[count] = keyCode(pressedCode);
			// CHAR_UNDEFINED becomes 0, so a press that types nothing reads as 0.
			client.pendingArgs[count] = pressedChar == KeyEvent.CHAR_UNDEFINED ? 0 : pressedChar;
			++count;
		}
		client.pendingCount = count * 1580074883;
	}

	@Override
	public final synchronized void keyPressed(KeyEvent e) {
		int code = keyCode(e);
		if (code >= 0) {
			keys[code] = true;
		}
		// Locks the class, the lock that the static synchronized nextKey holds; the method's
		// instance lock alone would not guard the queue.
		synchronized (KeyboardState.class) {
			int next = (queueEnd + 1) % QUEUE_SIZE;
			// a full queue drops the newest press
			if (next != queueStart) {
				// The raw AWT code is queued here; takeTyped converts it.
				queuedCodes[queueEnd] = e.getKeyCode();
				queuedChars[queueEnd] = e.getKeyChar();
				queueEnd = next;
			}
		}
		e.consume();
	}

	@Override
	public final synchronized void keyReleased(KeyEvent e) {
		int code = keyCode(e);
		if (code >= 0) {
			keys[code] = false;
		}
		e.consume();
	}

	@Override
	public final void keyTyped(KeyEvent e) {
		// Typed characters come from getKeyChar in keyPressed, so this event is only consumed.
		e.consume();
	}
}
