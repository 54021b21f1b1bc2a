package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The canvas's key listener. keys holds which key codes are down; the modifiers are code 81
 * (shift), 82 (control) and 86 (alt), as the walk packet and widget key triggers read them.
 */
public class KeyboardState implements KeyListener {

	static final KeyboardState instance = new KeyboardState();
	static final boolean[] keys = new boolean[128];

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
