package unnamed;

/**
 * Draws the vertical scroll bar of a scrolling component: a 16 pixel wide column with an arrow
 * box at each end and a thumb whose length and place follow the visible part of the content (the
 * same geometry WorldMapOverlay.updateScrollbar uses for dragging).
 */
public class Scrollbar {

	static final int TRACK = 0x23201b;
	static final int THUMB = 0x4d4233;
	static final int LIGHT = 0x766654;
	static final int DARK = 0x332d25;

	static void draw(int x, int y, int scrollY, int height, int scrollHeight, int guard) {
		drawArrow(x, y, true);
		drawArrow(x, y + height - 16, false);
		Drawing.fillRect(x, y + 16, 16, height - 32, TRACK);
		// Thumb length is the track length times the visible share. For example, height 100 and
		// scrollHeight 400 give 100*68/400 = 17. It is never under 8.
		int thumbHeight = height * (height - 32) / scrollHeight;
		if (thumbHeight < 8) {
			thumbHeight = 8;
		}
		// scrollY runs from 0 (top) to scrollHeight - height (bottom), which must be positive.
		// Continuing the example, scrollY 150 gives (68-17)*150/300 = 25.
		int thumbY = (height - 32 - thumbHeight) * scrollY / (scrollHeight - height);
		drawBox(x, y + 16 + thumbY, thumbHeight);
	}

	private static void drawBox(int x, int y, int boxHeight) {
		Drawing.fillRect(x, y, 16, boxHeight, THUMB);
		// Light edges on the top and left and dark edges on the bottom and right give the box its
		// raised look.
		Drawing.fillRect(x, y, 16, 1, LIGHT);
		Drawing.fillRect(x, y, 1, boxHeight, LIGHT);
		Drawing.fillRect(x, y + boxHeight - 1, 16, 1, DARK);
		Drawing.fillRect(x + 15, y, 1, boxHeight, DARK);
	}

	private static void drawArrow(int x, int y, boolean up) {
		drawBox(x, y, 16);
		for (int row = 0; row < 4; row++) {
			// Four rows of widths 2, 4, 6 and 8, centred on x+8. The up arrow widens downward and
			// the down arrow widens upward.
			int lineY = up ? y + 6 + row : y + 9 - row;
			Drawing.fillRect(x + 7 - row, lineY, 2 + row * 2, 1, LIGHT);
		}
	}
}
