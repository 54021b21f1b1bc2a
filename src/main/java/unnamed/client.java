package unnamed;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import net.runelite.api.hooks.Callbacks;

/**
 * The main class: an applet whose game thread owns the canvas, feeds it the mouse and keyboard,
 * and runs the frame loop paced by the frame clock in KeyComparator2.utils.
 */
public final class client extends Applet implements Runnable {

	static final int WIDTH = 765;
	static final int HEIGHT = 503;
	static final int TICK_MILLIS = 20;

	final Callbacks callbacks = new Callbacks();
	Canvas canvas;
	volatile boolean stopped;
	int loadingPercent;
	String loadingText = "Loading - please wait.";

	public Callbacks getCallbacks() {
		return callbacks;
	}

	@Override
	public void init() {
		TextureLoader.client = this;
		setLayout(null);
		setBackground(Color.black);
		Thread thread = new Thread(this, "client");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void destroy() {
		stopped = true;
	}

	@Override
	public void run() {
		canvas = new Canvas();
		canvas.setSize(WIDTH, HEIGHT);
		canvas.setBackground(Color.black);
		add(canvas);
		canvas.setVisible(true);
		canvas.addMouseListener(MouseHandler.instance);
		canvas.addMouseMotionListener(MouseHandler.instance);
		canvas.addFocusListener(MouseHandler.instance);
		canvas.addKeyListener(KeyboardState.instance);
		canvas.setFocusTraversalKeysEnabled(false);
		canvas.requestFocus();
		KeyComparator2.utils = new ThrottleTimer();
		while (!stopped) {
			int ticks = KeyComparator2.utils.compute(TICK_MILLIS, 1, 0);
			for (int i = 0; i < ticks; ++i) {
				cycle();
			}
			draw();
		}
	}

	void cycle() {
	}

	void draw() {
		Graphics graphics = canvas.getGraphics();
		if (graphics != null) {
			drawLoadingFrame(graphics, loadingPercent, loadingText);
			graphics.dispose();
		}
	}

	/**
	 * The frame shown before the cache's fonts exist: a 304 by 34 box around a 300-wide bar, with
	 * the text over the bar.
	 */
	static void drawLoadingFrame(Graphics graphics, int percent, String text) {
		int x = WIDTH / 2 - 152;
		int y = HEIGHT / 2 - 18;
		graphics.setColor(Color.black);
		graphics.fillRect(0, 0, WIDTH, HEIGHT);
		Color bar = new Color(140, 17, 17);
		graphics.setColor(bar);
		graphics.drawRect(x, y, 303, 33);
		graphics.fillRect(x + 2, y + 2, percent * 3, 30);
		graphics.setColor(Color.black);
		graphics.drawRect(x + 1, y + 1, 301, 31);
		graphics.fillRect(x + 2 + percent * 3, y + 2, 300 - percent * 3, 30);
		graphics.setFont(new Font("Helvetica", Font.BOLD, 13));
		FontMetrics metrics = graphics.getFontMetrics();
		graphics.setColor(Color.white);
		graphics.drawString(text, (WIDTH - metrics.stringWidth(text)) / 2, y + 22);
	}
}
