package unnamed;

import java.util.Random;

/**
 * The title screen's flame: a 128-pixel-wide column of heat that rises from the bottom of the
 * raster and cools as it climbs. Every so often the shape of one of the rune sprites is burned
 * into the base of the fire, so runes drift up in the flames.
 */
public class DefinitionRegistry {

	/**
	 * The fire is always this many columns wide; draw relies on it to index heat from a screen
	 * column.
	 */
	static final int WIDTH = 128;
	/** Cycles between two runes. */
	static final int RUNE_PERIOD = 60;

	final CacheEntry2[] runes;
	final Random random = new Random();
	int[] heat;
	int[] next;
	int rows;
	int lastCycle;
	int runeIndex;

	DefinitionRegistry(CacheEntry2[] runes) {
		this.runes = runes;
	}

	/**
	 * Advances the fire by the cycles passed since the last call (at most 8; a second call in the
	 * same cycle only draws) and blends it onto the raster with its left edge at x.
	 */
	void drawProgress(int x, int cycle, int guard) {
		int height = Drawing.rasterHeight;
		if (height <= 0 || Drawing.rasterPixels == null) {
			return;
		}
		int steps;
		// A new raster height reallocates both buffers and runs a single step, so a lastCycle from
		// the old size is not used to catch up.
		if (this.heat == null || this.rows != height) {
			this.rows = height;
			this.heat = new int[WIDTH * height];
			this.next = new int[WIDTH * height];
			steps = 1;
		} else {
			// Clamped to 0..8: a cycle that went backwards only draws, and a long pause costs at
			// most 8 steps. Last cycle 100 and now 103 gives 3 steps.
			steps = Math.max(0, Math.min(8, cycle - this.lastCycle));
		}
		for (int step = 0; step < steps; ++step) {
			// Each caught-up cycle is tested, so a rune due in a skipped frame is still burned.
			if ((cycle - step) % RUNE_PERIOD == 0) {
				this.burnRune();
			}
			this.advance();
		}
		this.lastCycle = cycle;
		this.draw(x);
	}

	void advance() {
		int[] from = this.heat;
		int[] to = this.next;
		int bottom = (this.rows - 1) * WIDTH;
		for (int column = 0; column < WIDTH; ++column) {
			// The base is hottest in the middle of the column.
			int edge = Math.min(column, WIDTH - 1 - column);
			// The outer columns get 0 and columns 32 in from either edge get the full 0..255;
			// column 8 gets a quarter of the random value.
			from[bottom + column] = this.random.nextInt(256) * Math.min(edge, 32) / 32;
		}
		for (int row = 0; row < this.rows - 1; ++row) {
			int below = (row + 1) * WIDTH;
			for (int column = 0; column < WIDTH; ++column) {
				int left = column > 0 ? from[below + column - 1] : 0;
				int right = column < WIDTH - 1 ? from[below + column + 1] : 0;
				int sum = left + right + from[below + column] * 2;
				// (left + right + 2 × centre) / 4 from the row below, less 0..2, so heat fades as
				// it rises; clamped at 0.
				int value = (sum >> 2) - this.random.nextInt(3);
				to[row * WIDTH + column] = value > 0 ? value : 0;
			}
		}
		// The loop never writes the base row, so it is copied across before the buffers swap.
		System.arraycopy(from, bottom, to, bottom, WIDTH);
		this.heat = to;
		this.next = from;
	}

	/** Stamps the next rune's opaque pixels into the fire just above its base. */
	void burnRune() {
		if (this.runes == null || this.runes.length == 0) {
			return;
		}
		CacheEntry2 rune = this.runes[this.runeIndex++ % this.runes.length];
		if (rune == null || rune.pixels == null) {
			return;
		}
		int left = (WIDTH - rune.subWidth) / 2;
		// The rune's last row lands at rows - 5, clear of the base row that advance rewrites every
		// step.
		int top = this.rows - rune.subHeight - 4;
		for (int y = 0; y < rune.subHeight; ++y) {
			int row = top + y;
			if (row < 0 || row >= this.rows) {
				continue;
			}
			for (int x = 0; x < rune.subWidth; ++x) {
				int column = left + x;
				if (column >= 0 && column < WIDTH && rune.pixels[x + y * rune.subWidth] != 0) {
					this.heat[row * WIDTH + column] = 255;
				}
			}
		}
	}

	void draw(int x) {
		int[] pixels = Drawing.rasterPixels;
		int stride = Drawing.rasterWidth;
		int firstColumn = Math.max(x, Drawing.clipLeft);
		int endColumn = Math.min(x + WIDTH, Drawing.clipRight);
		int firstRow = Math.max(0, Drawing.clipTop);
		int endRow = Math.min(this.rows, Drawing.clipBottom);
		for (int row = firstRow; row < endRow; ++row) {
			for (int column = firstColumn; column < endColumn; ++column) {
				// The clip bounds keep column - x within 0..127; the heat value is also the blend
				// alpha, so cool flame is nearly see-through.
				int value = this.heat[row * WIDTH + column - x];
				if (value > 0) {
					int index = column + row * stride;
					pixels[index] = Drawing.blend(flameColor(value), pixels[index], value);
				}
			}
		}
	}

	/** Dark red when cool, through orange to pale yellow at full heat. */
	static int flameColor(int value) {
		// Value 150 gives red 255, green 100, blue 0; value 255 gives 255, 255, 110.
		int red = Math.min(255, value * 2);
		int green = Math.max(0, Math.min(255, value * 2 - 200));
		int blue = Math.max(0, value * 2 - 400);
		return red << 16 | green << 8 | Math.min(255, blue);
	}
}
