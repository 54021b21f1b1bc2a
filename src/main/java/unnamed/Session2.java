/*
 * Renders a density map. Points are collected into two fixed-size coordinate arrays. Each point is
 * added onto a ChunkCache2 as a precomputed square weight kernel, and the summed weights are then
 * replaced by opaque colours from a shared 2000-entry ramp. Kernels are built once per radius and
 * kept in kernelCache, so a new zoom builds one kernel and later draws at that zoom reuse it. The
 * constructor allocates the buffers and rebuilds the static ramp that every instance reads. The
 * static runScriptOp reads and writes the Interpreter stacks to expose trade offers and
 * trade-history entries to scripts.
 */
package unnamed;

import java.util.HashMap;

public class Session2 {
	/**
	 * Shared by all instances and reassigned by each initPalette variant. The draw methods index
	 * it with level - 1, so it must be filled before any drawing.
	 */
	static int[] colorRamp;
	/**
	 * Sets the first hue (6 * 8 = 48) and the hue step (48 / 6 = 8) of the ramp's long runs.
	 */
	static final int MAX_LEVEL = 6;
	static int counter;
	static final int PADDING = 25;
	/**
	 * Stored scaled: the number of points is this field times -1072223029, and each append adds
	 * 200857827 to it.
	 */
	int pointCount;
	/**
	 * Reused for every point of every draw call, so its size and position are overwritten each
	 * time.
	 */
	Button canvas;
	/**
	 * Point x coordinates, paired by index with offsetsY. The constructor gives both arrays 2048
	 * slots.
	 */
	int[] offsetsX;
	int[] offsetsY;
	/**
	 * Maps an Integer radius to its built kernel. Nothing in this class removes entries, so each
	 * distinct radius keeps its kernel.
	 */
	final HashMap kernelCache;
	/**
	 * Float divisor of the radius that gives kernelWeights its second argument.
	 */
	static final float SCALE_FACTOR = 3.0F;

	/**
	 * Builds the (2*radius+1)-square kernel for radius and stores it in kernelCache. Each cell is
	 * tap[x]*tap[y] divided by the centre product, times 256 and truncated, so the centre cell is
	 * 256 and the others hold their weight relative to it. The guard checks act only when guard is
	 * at most 1977317247. The three callers pass 2027223388, 1995046866 and 2145229048, all above
	 * that limit.
	 */
	void buildKernelChecked(int radius, int guard) {
		try {
			int diameter = 2 * radius + 1;
			// SCALE_FACTOR is a float, so this is float division: radius 18 gives 6.0 and radius
			// 10 gives about 3.33, not 3.
			double[] tap = Button.kernelWeights(0.0D, radius / SCALE_FACTOR, radius, 2112793889);
			// Dividing by the centre product makes the centre cell exactly 1.0 before scaling. For
			// radius 18 that is cell 18*37+18 = 684, stored as 256.
			double normaliser = tap[radius] * tap[radius];
			int[] pixels = new int[diameter * diameter];
			boolean nonzero = false;

			for (int y = 0; y < diameter; y++) {
				if (guard <= 1977317247) {
					throw new IllegalStateException();
				}
				for (int x = 0; x < diameter; x++) {
					if (guard <= 1977317247) {
						throw new IllegalStateException();
					}
					double weight = tap[x] * tap[y] / normaliser;
					// Fixed point with 256 as one: a weight of 0.5 is stored as 128, and any
					// weight below 1/256 truncates to 0.
					int fixed = (int) (256.0D * weight);
					pixels[y * diameter + x] = fixed;
					if (!nonzero) {
						if (guard <= 1977317247) {
							return;
						}
						if (fixed > 0) {
							if (guard <= 1977317247) {
								throw new IllegalStateException();
							}
							nonzero = true;
						}
					}
				}
			}

			ChunkCache2 kernel = new ChunkCache2(pixels, diameter, diameter);
			// Replaces any kernel already stored under this radius.
			kernelCache.put(Integer.valueOf(radius), kernel);
		} catch (RuntimeException ex) {
			// Any RuntimeException, such as an index error from a tap array shorter than diameter,
			// is rewrapped with a fixed tag string.
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("iu.f(").append(')').toString());
		}
	}
	
	/**
	 * Appends (x, y) unless the arrays are full. The scaled count is the write index and is
	 * compared with offsetsX.length, which is 2048 from the constructor. A point past capacity is
	 * dropped silently.
	 */
	public final void addPoint(int x, int y) {
		if (pointCount * -1072223029 >= offsetsX.length) {
			return;
		} else {
			offsetsX[pointCount * -1072223029] = x;
			offsetsY[-1072223029 * pointCount] = y;
			pointCount += 200857827;
		}
	}

	/**
	 * Same append as addPoint, with the same capacity check and the same silent drop when full.
	 */
	public final void addPointAlt(int x, int y) {
		if (pointCount * -1072223029 >= offsetsX.length) {
			return;
		} else {
			offsetsX[pointCount * -1072223029] = x;
			offsetsY[-1072223029 * pointCount] = y;
			pointCount += 200857827;
		}
	}

	/**
	 * Same append as addPoint, step for step.
	 */
	public final void addPointB(int x, int y) {
		if (pointCount * -1072223029 >= offsetsX.length) {
			return;
		} else {
			offsetsX[pointCount * -1072223029] = x;
			offsetsY[-1072223029 * pointCount] = y;
			pointCount += 200857827;
		}
	}

	/**
	 * Same append as addPoint. When full it returns whatever guard is, and exceptions are
	 * rewrapped with a tag.
	 */
	public final void addPointChecked(int x, int y, int guard) {
		try {
			if (pointCount * -1072223029 >= offsetsX.length) {
				if (guard >= -649043937) {
					return;
				}
				return;
			}
			offsetsX[pointCount * -1072223029] = x;
			offsetsY[-1072223029 * pointCount] = y;
			pointCount += 200857827;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("iu.w(").append(')').toString());
		}
	}

	/**
	 * The next append writes at index 0 again. Old coordinates stay in the arrays, but drawing
	 * reads only the first count entries.
	 */
	public final void clearPoints() {
		pointCount = 0;
	}

	/**
	 * Same reset as clearPoints. guard is not read.
	 */
	public final void resetPoints(int guard) {
		try {
			pointCount = 0;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("iu.o(").append(')').toString());
		}
	}

	/**
	 * Adds every stored point's kernel onto target, then recolours all of target's pixels in
	 * place. The radius is 18 times zoom, truncated: zoom 1 gives 18 and a 37-square kernel, and
	 * zoom 0.5 gives 9. Each point is shifted by the origin, scaled, and centred under its kernel.
	 * The sums also include whatever target held before the call.
	 */
	public final void drawPoints(int originX, int originY, ChunkCache2 target, float zoom) {
		int radius = (int) (18.0F * zoom);
		// -1507288460 is below getKernel's limit of -712502201, so a missing kernel is built
		// rather than refused.
		ChunkCache2 kernel = getKernel(radius, -1507288460);
		int kernelSize = radius * 2 + 1;
		// clip spans the whole target. canvas.clip receives it together with footprint, and
		// footprint is the region blendKernel then adds over.
		Button clip = new Button(0, 0, target.width, target.height);
		Button footprint = new Button(0, 0);
		// canvas serves every point, so its size is set once to the kernel size and only its
		// position changes inside the loop.
		canvas.setSize(kernelSize, kernelSize, -263775595);
		System.nanoTime();

		for (int i = 0; i < pointCount * -1072223029; i++) {
			int translated = offsetsX[i] - originX;
			int vertical = offsetsY[i] - originY;
			// Subtracting radius makes (frameX, frameY) the kernel's top-left corner. Example:
			// zoom 2, originX 100 and x 110 give radius 36 and frameX = 20 - 36 = -16, left of
			// target.
			int frameX = (int) (zoom * translated) - radius;
			// y is flipped against target.height, so larger y sits higher on target. With height
			// 200, zoom 1, vertical 50 and radius 18, frameY = 150 - 18 = 132.
			int frameY = (int) (target.height - vertical * zoom) - radius;
			canvas.setPosition(frameX, frameY, (byte) 1);
			canvas.clip(clip, footprint, -2130035227);
			// Byte 72 is above blendKernel's limit of 50, so its checks never throw here.
			blendKernel(kernel, target, footprint, (byte) 72);
		}

		System.nanoTime();
		System.nanoTime();
		// map the accumulated kernel weight of each pixel to a ramp colour
		for (int i = 0; i < target.pixels.length; i++) {
			// A pixel that no kernel reached becomes -16777216, which equals 0xFF000000, the same
			// alpha byte that is ORed in below.
			if (target.pixels[i] == 0) {
				target.pixels[i] = -16777216;
			} else {
				// Adding 63 before dividing by 256 means a sum must reach 193 to get level 1. A
				// sum of 192 gives 255/256 = 0 and stays black, 193 gives level 1, and 449 gives
				// level 2. A lone point's centre weight of 256 lands at level 1.
				int level = (target.pixels[i] + 64 - 1) / 256;
				if (level <= 0) {
					target.pixels[i] = -16777216;
				} else {
					// Sums high enough to pass level 2000 reuse the last ramp entry.
					if (level > colorRamp.length) {
						level = colorRamp.length;
					}
					int rgb = colorRamp[level - 1];
					// The OR forces full alpha whatever the top byte of the ramp entry holds.
					target.pixels[i] = 0xff000000 | rgb;
				}
			}
		}

		System.nanoTime();
	}

	/**
	 * Same add-and-recolour pass as drawPoints, with exceptions rewrapped under a tag. A guard of
	 * at most 565653307 returns at the first point, or, when there are no points, throws in the
	 * recolour loop. A caller must pass a larger guard for any drawing to happen.
	 */
	public final void drawPointsChecked(int originX, int originY, ChunkCache2 target, float zoom, int guard) {
		try {
			int radius = (int) (18.0F * zoom);
			// -1847730067 is below getKernel's limit, so a missing kernel is built.
			ChunkCache2 kernel = getKernel(radius, -1847730067);
			int kernelSize = radius * 2 + 1;
			Button clip = new Button(0, 0, target.width, target.height);
			Button footprint = new Button(0, 0);
			canvas.setSize(kernelSize, kernelSize, -2101185894);
			System.nanoTime();

			for (int i = 0; i < pointCount * -1072223029; i++) {
				if (guard <= 565653307) {
					return;
				}
				int translated = offsetsX[i] - originX;
				int vertical = offsetsY[i] - originY;
				int frameX = (int) (zoom * translated) - radius;
				int frameY = (int) (target.height - vertical * zoom) - radius;
				canvas.setPosition(frameX, frameY, (byte) 1);
				canvas.clip(clip, footprint, -2123792170);
				// Byte 112 passes blendKernel's check, which throws only at 50 or less.
				blendKernel(kernel, target, footprint, (byte) 112);
			}

			System.nanoTime();
			System.nanoTime();
			for (int i = 0; i < target.pixels.length; i++) {
				if (guard <= 565653307) {
					throw new IllegalStateException();
				}
				if (target.pixels[i] == 0) {
					if (guard <= 565653307) {
						throw new IllegalStateException();
					}
					target.pixels[i] = -16777216;
				} else {
					// Same rounding as drawPoints: sums from 193 to 448 give level 1.
					int level = (target.pixels[i] + 64 - 1) / 256;
					if (level <= 0) {
						if (guard <= 565653307) {
							return;
						}
						target.pixels[i] = -16777216;
					} else {
						if (level > colorRamp.length) {
							level = colorRamp.length;
						}
						int rgb = colorRamp[level - 1];
						target.pixels[i] = 0xff000000 | rgb;
					}
				}
			}

			System.nanoTime();
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("iu.u(").append(')').toString());
		}
	}

	/**
	 * Same pass as drawPoints. Its guard arguments, -902554564 for getKernel and byte 107 for
	 * blendKernel, both pass their checks.
	 */
	public final void drawPointsAlt(int originX, int originY, ChunkCache2 target, float zoom) {
		int radius = (int) (18.0F * zoom);
		ChunkCache2 kernel = getKernel(radius, -902554564);
		int kernelSize = radius * 2 + 1;
		Button clip = new Button(0, 0, target.width, target.height);
		Button footprint = new Button(0, 0);
		canvas.setSize(kernelSize, kernelSize, 132701189);
		System.nanoTime();

		for (int i = 0; i < pointCount * -1072223029; i++) {
			int translated = offsetsX[i] - originX;
			int vertical = offsetsY[i] - originY;
			int frameX = (int) (zoom * translated) - radius;
			int frameY = (int) (target.height - vertical * zoom) - radius;
			canvas.setPosition(frameX, frameY, (byte) 1);
			canvas.clip(clip, footprint, -2142084769);
			blendKernel(kernel, target, footprint, (byte) 107);
		}

		System.nanoTime();
		System.nanoTime();
		// Every pixel of target is rewritten, including those outside any footprint, so target
		// ends fully opaque.
		for (int i = 0; i < target.pixels.length; i++) {
			if (target.pixels[i] == 0) {
				target.pixels[i] = -16777216;
			} else {
				int level = (target.pixels[i] + 64 - 1) / 256;
				if (level <= 0) {
					target.pixels[i] = -16777216;
				} else {
					if (level > colorRamp.length) {
						level = colorRamp.length;
					}
					int rgb = colorRamp[level - 1];
					target.pixels[i] = 0xff000000 | rgb;
				}
			}
		}

		System.nanoTime();
	}

	/**
	 * Rebuilds the shared ramp exactly as initPalette does. Whichever variant runs last sets
	 * colorRamp for every instance.
	 */
	static void initPaletteB() {
		colorRamp = new int[2000];
		int hue = 240;
		int step = 12;
		int i;

		for (i = 0; i < 16; i++) {
			float h = hue / 360.0F;
			float l = 0.075F + 0.425F * i / 16.0F;
			colorRamp[i] = ColorUtils.hslToRgb(h, 0.99990F, l);
			hue -= step;
		}

		hue = MAX_LEVEL * 8;
		step = hue / MAX_LEVEL;

		while (i < colorRamp.length) {
			int end = i + (i - 0);
			float h = hue / 360.0F;
			int rgb = ColorUtils.hslToRgb(h, 0.99990F, 0.5);
			while (i < end && i < colorRamp.length) {
				colorRamp[i++] = rgb;
			}
			hue -= step;
		}
	}

	/**
	 * Another copy of initPalette's ramp construction, reassigning the static colorRamp.
	 */
	static void initPaletteC() {
		colorRamp = new int[2000];
		int hue = 240;
		int step = 12;
		int i;

		for (i = 0; i < 16; i++) {
			float h = hue / 360.0F;
			float l = 0.075F + 0.425F * i / 16.0F;
			colorRamp[i] = ColorUtils.hslToRgb(h, 0.99990F, l);
			hue -= step;
		}

		hue = MAX_LEVEL * 8;
		step = hue / MAX_LEVEL;

		while (i < colorRamp.length) {
			int end = i + (i - 0);
			float h = hue / 360.0F;
			int rgb = ColorUtils.hslToRgb(h, 0.99990F, 0.5);
			while (i < end && i < colorRamp.length) {
				colorRamp[i++] = rgb;
			}
			hue -= step;
		}
	}

	/**
	 * Adds src's weights into mask over region r. It uses the same skip rules and row walk as
	 * blendKernel but has no guard. A zero width or height returns at once.
	 */
	void blendRegion(ChunkCache2 src, ChunkCache2 mask, Button r) {
		if (0 == 2001187823 * r.width) {
			return;
		} else if (0 == r.height * 1377856837) {
			return;
		}
		int s_off_x = 0;
		int s_off_y = 0;
		if (-2004088829 * r.x == 0) {
			// A region starting at column 0 is read as cut on the left, so reading starts past the
			// cut columns. A 37-wide src with a 21-wide region skips 16 columns.
			s_off_x += src.width - r.width * 2001187823;
		}
		if (-1887298731 * r.y == 0) {
			// Rows follow the same rule: a region at row 0 skips src's cut rows at the top.
			s_off_y += src.height - 1377856837 * r.height;
		}
		int index_src = s_off_y * src.width + s_off_x;
		int index_mask = r.y * -1887298731 * mask.width + r.x * -2004088829;
		int y = 0;
		while (y < 1377856837 * r.height) {
			for (int x = 0; x < r.width * 2001187823; x++) {
				mask.pixels[index_mask++] += src.pixels[index_src++];
			}
			// After each row, both indexes advance by their own width minus the region width,
			// which lands them on the next row's first region column.
			index_src += src.width - r.width * 2001187823;
			index_mask += mask.width - 2001187823 * r.width;
			y++;
		}
	}

	/**
	 * Allocates a 2048-point buffer, an empty kernel cache and a reusable canvas rect, then
	 * rebuilds the static ramp. Any RuntimeException is rewrapped with a tag.
	 */
	public Session2() {
		try {
			kernelCache = new HashMap();
			canvas = new Button(0, 0);
			offsetsX = new int[2048];
			offsetsY = new int[2048];
			pointCount = 0;
			// initPalette reassigns the shared static colorRamp, so each new instance also
			// rebuilds the ramp that existing instances read.
			initPalette();
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("iu.<init>(").append(')').toString());
		}
	}

	/**
	 * Same kernel construction as buildKernelChecked, without the guard checks or exception
	 * wrapping. Its result replaces any cached kernel for radius.
	 */
	void buildKernel(int radius) {
		int diameter = 2 * radius + 1;
		double[] kern = Button.kernelWeights(0.0D, radius / SCALE_FACTOR, radius, 1930174780);
		double normaliser = kern[radius] * kern[radius];
		int[] pixels = new int[diameter * diameter];
		boolean nonzero = false;

		for (int y = 0; y < diameter; y++) {
			for (int x = 0; x < diameter; x++) {
				// Each cell is the product of its column and row taps, normalised so that the
				// centre cell is 1.0.
				double weight = kern[x] * kern[y] / normaliser;
				int fixed = (int) (256.0D * weight);
				pixels[y * diameter + x] = fixed;
				if (!nonzero && fixed > 0) {
					nonzero = true;
				}
			}
		}

		ChunkCache2 cache = new ChunkCache2(pixels, diameter, diameter);
		kernelCache.put(Integer.valueOf(radius), cache);
	}

	/**
	 * Same as buildKernel except for the last argument passed to kernelWeights.
	 */
	void buildKernelAlt(int radius) {
		int diameter = 2 * radius + 1;
		double[] kern = Button.kernelWeights(0.0D, radius / SCALE_FACTOR, radius, 1910340559);
		double normaliser = kern[radius] * kern[radius];
		int[] pixels = new int[diameter * diameter];
		boolean nonzero = false;

		for (int y = 0; y < diameter; y++) {
			for (int x = 0; x < diameter; x++) {
				double weight = kern[x] * kern[y] / normaliser;
				int fixed = (int) (256.0D * weight);
				pixels[y * diameter + x] = fixed;
				if (!nonzero && fixed > 0) {
					nonzero = true;
				}
			}
		}

		ChunkCache2 cache = new ChunkCache2(pixels, diameter, diameter);
		kernelCache.put(Integer.valueOf(radius), cache);
	}

	/**
	 * Same as buildKernel except for the last argument passed to kernelWeights.
	 */
	void buildKernelB(int radius) {
		int diameter = 2 * radius + 1;
		double[] kern = Button.kernelWeights(0.0D, radius / SCALE_FACTOR, radius, 1885617041);
		double normaliser = kern[radius] * kern[radius];
		int[] pixels = new int[diameter * diameter];
		boolean nonzero = false;

		for (int y = 0; y < diameter; y++) {
			for (int x = 0; x < diameter; x++) {
				double weight = kern[x] * kern[y] / normaliser;
				int fixed = (int) (256.0D * weight);
				pixels[y * diameter + x] = fixed;
				if (!nonzero && fixed > 0) {
					nonzero = true;
				}
			}
		}

		ChunkCache2 cache = new ChunkCache2(pixels, diameter, diameter);
		kernelCache.put(Integer.valueOf(radius), cache);
	}

	/**
	 * Returns the cached kernel for radius and builds it on a miss. containsKey and get autobox
	 * radius to Integer, which matches the Integer.valueOf keys the build methods store. On a
	 * miss, a guard of -712502201 or more throws, and the exception is rewrapped. The draw methods
	 * pass values below that limit.
	 */
	ChunkCache2 getKernel(int radius, int guard) {
		try {
			if (kernelCache.containsKey(radius)) {
				return (ChunkCache2) kernelCache.get(radius);
			} else {
				if (guard >= -712502201) {
					throw new IllegalStateException();
				}
				// 2027223388 is above buildKernelChecked's limit of 1977317247, so the build
				// completes and the following get finds the new entry.
				buildKernelChecked(radius, 2027223388);
				return (ChunkCache2) kernelCache.get(radius);
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("iu.q(").append(')').toString());
		}
	}

	/**
	 * Same lookup as getKernel, without the guard or rewrapping. 1995046866 passes the build's
	 * guard check.
	 */
	ChunkCache2 getKernelAlt(int radius) {
		if (!kernelCache.containsKey(radius)) {
			buildKernelChecked(radius, 1995046866);
		}
		return (ChunkCache2) kernelCache.get(radius);
	}

	/**
	 * Same lookup as getKernelAlt. 2145229048 also clears the build's guard limit.
	 */
	ChunkCache2 lookupKernel(int radius) {
		if (!kernelCache.containsKey(radius)) {
			buildKernelChecked(radius, 2145229048);
		}
		return (ChunkCache2) kernelCache.get(radius);
	}

	/**
	 * Adds src into mask row by row over r. It returns at once when either the width or the height
	 * product is 0.
	 */
	void blendRegionScaled(ChunkCache2 src, ChunkCache2 mask, Button r) {
		if (0 == 509597365 * r.width) {
			return;
		} else if (0 == r.height * 696534270) {
			return;
		}
		int s_off_x = 0;
		int s_off_y = 0;
		if (820454504 * r.x == 0) {
			s_off_x += src.width - r.width * 2001187823;
		}
		if (-2010359674 * r.y == 0) {
			s_off_y += src.height - 1377856837 * r.height;
		}
		int index_src = s_off_y * src.width + s_off_x;
		int index_mask = r.y * -1887298731 * mask.width + r.x * -2004088829;
		int y = 0;
		while (y < 1377856837 * r.height) {
			for (int x = 0; x < -949872901 * r.width; x++) {
				mask.pixels[index_mask++] += src.pixels[index_src++];
			}
			index_src += src.width - r.width * 2001187823;
			index_mask += mask.width - -1907936793 * r.width;
			y++;
		}
	}

	/**
	 * Same region add as blendRegion, line for line.
	 */
	void blendRegionFast(ChunkCache2 src, ChunkCache2 mask, Button r) {
		if (0 == 2001187823 * r.width) {
			return;
		} else if (0 == r.height * 1377856837) {
			return;
		}
		int s_off_x = 0;
		int s_off_y = 0;
		if (-2004088829 * r.x == 0) {
			s_off_x += src.width - r.width * 2001187823;
		}
		if (-1887298731 * r.y == 0) {
			s_off_y += src.height - 1377856837 * r.height;
		}
		int index_src = s_off_y * src.width + s_off_x;
		int index_mask = r.y * -1887298731 * mask.width + r.x * -2004088829;
		int y = 0;
		while (y < 1377856837 * r.height) {
			for (int x = 0; x < r.width * 2001187823; x++) {
				mask.pixels[index_mask++] += src.pixels[index_src++];
			}
			index_src += src.width - r.width * 2001187823;
			index_mask += mask.width - 2001187823 * r.width;
			y++;
		}
	}

	/**
	 * Runs one trade-related script opcode against the Interpreter stacks. It returns 1 when it
	 * handled the opcode, or 2 with the stacks untouched when the opcode is not one of its own.
	 * Most opcodes pop an offer or entry index and push one value in its place. A guard at or
	 * below 862047295 makes many branches throw. Every RuntimeException, including a bad index or
	 * a null history, is rewrapped with a tag.
	 */
	static int runScriptOp(int opcode, ScriptState ss, boolean isServer, int guard) {
		try {
			if (opcode == 3903) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				// tileFlags is the int stack pointer, held scaled. Decrementing it by 179561693
				// and reading at its product with -1237576843 pops the top value.
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				// An index outside client.grandExchangeOffers throws, and the catch below rewraps the exception.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = client.grandExchangeOffers[idx].isSellingFlag(-1007396683);
				return 1;
			} else if (opcode == 3904) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				// A push right after a pop writes the result where the index was, so the stack
				// depth ends unchanged.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1136727241 * client.grandExchangeOffers[idx].itemId;
				return 1;
			} else if (opcode == 3905) {
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -1627453165 * client.grandExchangeOffers[idx].price;
				return 1;
			} else if (opcode == 3906) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = client.grandExchangeOffers[idx].totalQuantity * 562564821;
				return 1;
			} else if (opcode == 3907) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1413132419 * client.grandExchangeOffers[idx].quantitySold;
				return 1;
			} else if (opcode == 3908) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 396420073 * client.grandExchangeOffers[idx].spent;
				return 1;
			} else if (opcode == 3910) {
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				int st = client.grandExchangeOffers[idx].getStatus(1084140748);
				int pos = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
				int result;
				// Pushes 1 only when the offer's status is 0, and 0 for any other status.
				if (0 == st) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				Interpreter.intStack[pos] = result;
				return 1;
			} else if (opcode == 3911) {
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				int st = client.grandExchangeOffers[idx].getStatus(1084140748);
				// Status 2 gives 1, and any other status gives 0.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = st == 2 ? 1 : 0;
				return 1;
			} else if (opcode == 3912) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				int st = client.grandExchangeOffers[idx].getStatus(1084140748);
				int pos = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
				int result;
				// Status 5 gives 1, and any other status gives 0.
				if (5 == st) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				Interpreter.intStack[pos] = result;
				return 1;
			} else if (opcode == 3913) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				int st = client.grandExchangeOffers[idx].getStatus(1084140748);
				int pos = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
				int result;
				// Status 1 gives 1, and any other status gives 0.
				if (st == 1) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				Interpreter.intStack[pos] = result;
				return 1;
			} else if (opcode == 3914) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				boolean reverse;
				// Any value other than 1 counts as false. The value is popped and nothing is
				// pushed, even when tradeHistory is null and no option is applied.
				if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					reverse = true;
				} else {
					reverse = false;
				}
				if (null != FloorDecoration.tradeHistory) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					FloorDecoration.tradeHistory.applyOption(MenuHelper.byTime, reverse, 1070318468);
				}
				return 1;
			} else if (3915 == opcode) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				// Same pop-and-apply as 3914, with MenuHelper.byPrice as the option.
				boolean reverse = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
				if (null != FloorDecoration.tradeHistory) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					FloorDecoration.tradeHistory.applyOption(MenuHelper.byPrice, reverse, -590433100);
				}
				return 1;
			} else if (opcode == 3916) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				// This is twice the single-pop step, so two values are popped. The lower one is reverse
				// and the one above it is ascending.
				EntityBase.tileFlags -= 359123386;
				boolean reverse;
				if (Interpreter.intStack[EntityBase.tileFlags * -1237576843] == 1) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					reverse = true;
				} else {
					reverse = false;
				}
				boolean ascending;
				if (Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843] == 1) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					ascending = true;
				} else {
					ascending = false;
				}
				if (FloorDecoration.tradeHistory != null) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					// secondary is set on the shared combinedOption before it is applied, and only
					// when tradeHistory exists.
					client.combinedOption.ascending = ascending;
					FloorDecoration.tradeHistory.applyOption(client.combinedOption, reverse, -709730150);
				}
				return 1;
			} else if (opcode == 3917) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				boolean reverse;
				if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					reverse = true;
				} else {
					reverse = false;
				}
				if (null != FloorDecoration.tradeHistory) {
					// byWorld is applied the same way. This branch has no guard check before the
					// call.
					FloorDecoration.tradeHistory.applyOption(MenuHelper.byWorld, reverse, 614140837);
				}
				return 1;
			} else if (3918 == opcode) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				boolean reverse;
				if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					reverse = true;
				} else {
					reverse = false;
				}
				if (FloorDecoration.tradeHistory != null) {
					if (guard <= 862047295) {
						throw new IllegalStateException();
					}
					// byQuantity is applied the same way as the other sort options.
					FloorDecoration.tradeHistory.applyOption(MenuHelper.byQuantity, reverse, 602989304);
				}
				return 1;
			} else if (3919 == opcode) {
				// Pushes without popping; the count is 0 when tradeHistory is null.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (FloorDecoration.tradeHistory == null) ? 0
						: FloorDecoration.tradeHistory.entries.size();
				return 1;
			} else if (3920 == opcode) {
				// The popped value indexes tradeHistory.entries. An index outside that list
				// throws, and the exception is rewrapped.
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				// With tradeHistory null, ops 3920 to 3926 throw NullPointerException, which the
				// catch rewraps.
				ClientScriptDef def = (ClientScriptDef) FloorDecoration.tradeHistory.entries.get(idx);
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -633089807 * def.flags;
				return 1;
			} else if (opcode == 3921) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				ClientScriptDef def = (ClientScriptDef) FloorDecoration.tradeHistory.entries.get(idx);
				// The string goes into stringStack at the slot that the updated stringStackSize
				// gives, while the int stack loses the popped index. This op therefore changes
				// both stacks.
				Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = def.labelFor(1011204250);
				return 1;
			} else if (opcode == 3922) {
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				ClientScriptDef def = (ClientScriptDef) FloorDecoration.tradeHistory.entries.get(idx);
				Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = def.textFor(-271438207);
				return 1;
			} else if (opcode == 3923) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				ClientScriptDef def = (ClientScriptDef) FloorDecoration.tradeHistory.entries.get(idx);
				long delta = Clock.readClock(1857628341) - MapRegion.lastTickTime * 3423502126894795079L
						- -6503890758391257651L * def.key;
				// Treats delta as milliseconds and splits it into H:MM:SS with hours unpadded.
				// Example: 3725000 gives 1 hour, 2 minutes and 5 seconds, and the text 1:02:05.
				int hours = (int) (delta / 3600000L);
				int minutes = (int) ((delta - 3600000 * hours) / 60000L);
				int seconds = (int) ((delta - 3600000 * hours - 60000 * minutes) / 1000L);
				// Writing minutes / 10 and then minutes % 10 always prints two digits, so 7
				// minutes appears as 07. Seconds are printed the same way.
				String text = hours + ":" + minutes / 10 + minutes % 10 + ":" + seconds / 10 + seconds % 10;
				Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = text;
				return 1;
			} else if (3924 == opcode) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				ClientScriptDef def = (ClientScriptDef) FloorDecoration.tradeHistory.entries.get(idx);
				// Reads the quantity from the entry's settings rather than from an offer slot.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 562564821 * def.settings.totalQuantity;
				return 1;
			} else if (3925 == opcode) {
				if (guard <= 862047295) {
					throw new IllegalStateException();
				}
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				ClientScriptDef def = (ClientScriptDef) FloorDecoration.tradeHistory.entries.get(idx);
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -1627453165 * def.settings.price;
				return 1;
			} else if (3926 == opcode) {
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				ClientScriptDef def = (ClientScriptDef) FloorDecoration.tradeHistory.entries.get(idx);
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = def.settings.itemId * 1136727241;
				return 1;
			} else {
				// 3909 has no branch and also reaches this return.
				return 2;
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "iu.ar(" + ')');
		}
	}

	/**
	 * Fills the shared 2000-entry ramp in two stages. Entries 0 to 15 step hue down from 240 by 12
	 * (240, 228, ... 60) while lightness rises from 0.075 to about 0.473, all at saturation
	 * 0.9999. The rest is filled in runs that double in length, each run one colour at lightness
	 * 0.5. Hue 48 fills 16..31, hue 40 fills 32..63, and so on down to hue 0 for 1024..1999.
	 */
	static void initPalette() {
		colorRamp = new int[2000];
		int hue = 240;
		int step = 12;
		int i;

		for (i = 0; i < 16; i++) {
			// Hue is passed as a fraction of 360.
			float h = hue / 360.0F;
			float l = 0.075F + 0.425F * i / 16.0F;
			colorRamp[i] = ColorUtils.hslToRgb(h, 0.99990F, l);
			hue -= step;
		}

		// MAX_LEVEL 6 gives a starting hue of 48 and a step of 8, so seven runs reach hue 0 just
		// as the array ends.
		hue = MAX_LEVEL * 8;
		step = hue / MAX_LEVEL;

		while (i < colorRamp.length) {
			// Each run ends at twice its start, so its length equals the number of entries before
			// it. The loop advances only because i is 16 here and not 0.
			int end = i + (i - 0);
			float h = hue / 360.0F;
			int rgb = ColorUtils.hslToRgb(h, 0.99990F, 0.5);
			// The length check cuts the last run, 1024..2047, down to 1024..1999.
			while (i < end && i < colorRamp.length) {
				colorRamp[i++] = rgb;
			}
			hue -= step;
		}
	}

	/**
	 * Same ramp construction as initPalette.
	 */
	static void initPaletteAlt() {
		colorRamp = new int[2000];
		int hue = 240;
		int step = 12;
		int i;

		for (i = 0; i < 16; i++) {
			float h = hue / 360.0F;
			float l = 0.075F + 0.425F * i / 16.0F;
			colorRamp[i] = ColorUtils.hslToRgb(h, 0.99990F, l);
			hue -= step;
		}

		hue = MAX_LEVEL * 8;
		step = hue / MAX_LEVEL;

		while (i < colorRamp.length) {
			int end = i + (i - 0);
			float h = hue / 360.0F;
			int rgb = ColorUtils.hslToRgb(h, 0.99990F, 0.5);
			while (i < end && i < colorRamp.length) {
				colorRamp[i++] = rgb;
			}
			hue -= step;
		}
	}

	/**
	 * Adds the kernel's weights into target over rect, the clipped footprint of one point. rect's
	 * fields are read through multipliers: width times 2001187823, height times 1377856837, x
	 * times -2004088829 and y times -1887298731. A zero width returns before the guard check. A
	 * guard of 50 or less throws and is rewrapped, and every draw method passes more.
	 */
	void blendKernel(ChunkCache2 kernel, ChunkCache2 target, Button rect, byte guard) {
		try {
			if (0 == 2001187823 * rect.width) {
				return;
			}
			if (guard <= 50) {
				throw new IllegalStateException();
			}
			if (0 == rect.height * 1377856837) {
				return;
			}

			int skipX = 0;
			int skipY = 0;
			// An x of 0 is read as a left cut, so the kernel start skips the columns that fell
			// off: 37 - 21 = 16 for a 21-wide footprint. A full 37-wide footprint at column 0
			// skips none.
			if (-2004088829 * rect.x == 0) {
				skipX += kernel.width - rect.width * 2001187823;
			}
			// Rows follow the same rule against the top edge of target.
			if (-1887298731 * rect.y == 0) {
				if (guard <= 50) {
					throw new IllegalStateException();
				}
				skipY += kernel.height - 1377856837 * rect.height;
			}

			int src = skipY * kernel.width + skipX;
			// Row-major index of the footprint's top-left pixel in target.
			int dst = rect.y * -1887298731 * target.width + rect.x * -2004088829;

			for (int y = 0; y < 1377856837 * rect.height; y++) {
				if (guard <= 50) {
					throw new IllegalStateException();
				}
				for (int x = 0; x < rect.width * 2001187823; x++) {
					if (guard <= 50) {
						throw new IllegalStateException();
					}
					// Plain int addition. The draw methods later turn these sums into ramp levels.
					target.pixels[dst++] += kernel.pixels[src++];
				}
				// Both indexes skip the rest of their row to reach the next row's first footprint
				// column.
				src += kernel.width - rect.width * 2001187823;
				dst += target.width - 2001187823 * rect.width;
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "iu.g(" + ')');
		}
	}

	/**
	 * Same add pass as drawPoints, with getKernel guard -2012641369 and blendKernel byte 60, both
	 * of which pass. Only the recolouring differs: it subtracts 1111083459 and divides by
	 * -265222929, with the same black, clamp and alpha handling.
	 */
	public final void drawPointsScaled(int originX, int originY, ChunkCache2 target, float zoom) {
		int radius = (int) (18.0F * zoom);
		ChunkCache2 kernel = getKernel(radius, -2012641369);
		int kernelSize = radius * 2 + 1;
		Button clip = new Button(0, 0, target.width, target.height);
		Button footprint = new Button(0, 0);
		canvas.setSize(kernelSize, kernelSize, 1932578254);
		System.nanoTime();

		for (int i = 0; i < pointCount * -1072223029; i++) {
			int translated = offsetsX[i] - originX;
			int vertical = offsetsY[i] - originY;
			int frameX = (int) (zoom * translated) - radius;
			int frameY = (int) (target.height - vertical * zoom) - radius;
			canvas.setPosition(frameX, frameY, (byte) 1);
			canvas.clip(clip, footprint, -2139538444);
			blendKernel(kernel, target, footprint, (byte) 60);
		}

		System.nanoTime();
		System.nanoTime();
		for (int i = 0; i < target.pixels.length; i++) {
			if (target.pixels[i] == 0) {
				target.pixels[i] = -16777216;
			} else {
				int level = (target.pixels[i] - 1111083459 - 1) / -265222929;
				// A level of 0 or below, negative results included, leaves the pixel black.
				if (level <= 0) {
					target.pixels[i] = -16777216;
				} else {
					if (level > colorRamp.length) {
						level = colorRamp.length;
					}
					int rgb = colorRamp[level - 1];
					target.pixels[i] = 0xff000000 | rgb;
				}
			}
		}

		System.nanoTime();
	}

	/**
	 * Same add pass as drawPoints. Its recolouring writes 2042390611 to untouched pixels and
	 * -1590528498 to pixels below level 1. It ORs ramp entries with 0x93229b2f instead of
	 * 0xff000000.
	 */
	public final void drawPointsTinted(int originX, int originY, ChunkCache2 target, float zoom) {
		int radius = (int) (18.0F * zoom);
		ChunkCache2 kernel = getKernel(radius, -1366361317);
		int kernelSize = radius * 2 + 1;
		Button clip = new Button(0, 0, target.width, target.height);
		Button footprint = new Button(0, 0);
		canvas.setSize(kernelSize, kernelSize, 157979779);
		System.nanoTime();

		for (int i = 0; i < pointCount * -1072223029; i++) {
			int translated = offsetsX[i] - originX;
			int vertical = offsetsY[i] - originY;
			int frameX = (int) (zoom * translated) - radius;
			int frameY = (int) (target.height - vertical * zoom) - radius;
			canvas.setPosition(frameX, frameY, (byte) 1);
			canvas.clip(clip, footprint, -2135315345);
			blendKernel(kernel, target, footprint, (byte) 112);
		}

		System.nanoTime();
		System.nanoTime();
		for (int i = 0; i < target.pixels.length; i++) {
			if (target.pixels[i] == 0) {
				target.pixels[i] = 2042390611;
			} else {
				int level = (target.pixels[i] + 1425730323 - 1) / 256;
				if (level <= 0) {
					target.pixels[i] = -1590528498;
				} else {
					// Levels past 2000 still reuse the ramp's last entry.
					if (level > colorRamp.length) {
						level = colorRamp.length;
					}
					int rgb = colorRamp[level - 1];
					target.pixels[i] = 0x93229b2f | rgb;
				}
			}
		}

		System.nanoTime();
	}

}
