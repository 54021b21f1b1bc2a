package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The canvas's key listener. keys holds which key codes are down; the modifiers are code 81
 * (shift), 82 (control) and 86 (alt), as the walk packet and widget key triggers read them.
 * Every key press is also queued (its AWT key code and the character it types, or
 * KeyEvent.CHAR_UNDEFINED) until the game thread takes it with nextKey.
 */
public class KeyboardState implements KeyListener {

	static final KeyboardState instance = new KeyboardState();
	static final boolean[] keys = new boolean[128];
	static final int QUEUE_SIZE = 128;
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
		queueStart = (queueStart + 1) % QUEUE_SIZE;
		return true;
	}

	static int keyCode(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_SHIFT:
				return 81;
			case KeyEvent.VK_CONTROL:
				return 82;
			case KeyEvent.VK_ALT:
				return 86;
			default:
				return -1;
		}
	}

	@Override
	public final synchronized void keyPressed(KeyEvent e) {
		int code = keyCode(e);
		if (code >= 0) {
			keys[code] = true;
		}
		synchronized (KeyboardState.class) {
			int next = (queueEnd + 1) % QUEUE_SIZE;
			// a full queue drops the newest press
			if (next != queueStart) {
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
		e.consume();
	}
}
