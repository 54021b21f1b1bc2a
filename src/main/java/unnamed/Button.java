package unnamed;

/**
 * An axis-aligned rectangle: a button's or link's hit area, or a region of a pixel buffer. The
 * fields hold stored forms: read x x-2004088829, y x-1887298731, width x2001187823 and height
 * x1377856837.
 */
public class Button {

	int x;
	int y;
	int width;
	int height;

	Button(int x, int y, int width, int height) {
		// Plain values go in; setPosition and setSize store them in stored form.
		setPosition(x, y, (byte) 0);
		setSize(width, height, 0);
	}

	/**
	 * A width by height rectangle at 0, 0.
	 */
	Button(int width, int height) {
		this(0, 0, width, height);
	}

	void setPosition(int x, int y, byte unused) {
		// Each value is written with the inverse of the constant its readers use.
		this.x = x * 1137500843;
		this.y = y * -979301891;
	}

	void setSize(int width, int height, int unused) {
		this.width = width * -686695665;
		this.height = height * 761732493;
	}

	/**
	 * Stores into out the part of this rectangle that lies inside bounds. With no overlap, out
	 * gets a zero width or height.
	 */
	void clip(Button bounds, Button out, int unused) {
		// The overlap runs from the larger left edge to the smaller right edge: 0..10 and 5..20
		// give 5..10, width 5.
		int left = Math.max(x * -2004088829, bounds.x * -2004088829);
		int top = Math.max(y * -1887298731, bounds.y * -1887298731);
		int right = Math.min(x * -2004088829 + width * 2001187823, bounds.x * -2004088829 + bounds.width * 2001187823);
		int bottom = Math.min(y * -1887298731 + height * 1377856837, bounds.y * -1887298731 + bounds.height * 1377856837);
		// All edges are read before out is written, so out may be this or bounds.
		out.setPosition(left, top, (byte) 0);
		// Disjoint rectangles give a negative span, which is clamped to 0.
		out.setSize(Math.max(0, right - left), Math.max(0, bottom - top), 0);
	}

	/**
	 * The 2 * radius + 1 weights of a normal distribution with the given mean and standard
	 * deviation, sampled at -radius to radius. A deviation of 0 gives a single 1 in the middle.
	 */
	static double[] kernelWeights(double mean, double deviation, int radius, int unused) {
		// Radius 2 gives 5 weights, for -2 to 2.
		int size = radius * 2 + 1;
		double[] weights = new double[size];
		if (deviation <= 0.0D) {
			weights[radius] = 1.0D;
			return weights;
		}
		// The weights are normal density values and are not scaled to sum to 1.
		double scale = 1.0D / (deviation * Math.sqrt(2.0D * Math.PI));
		for (int i = 0; i < size; i++) {
			// A nonzero mean moves the peak away from the middle slot.
			double distance = (i - radius) - mean;
			weights[i] = scale * Math.exp(-(distance * distance) / (2.0D * deviation * deviation));
		}
		return weights;
	}
}
