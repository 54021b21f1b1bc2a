package unnamed;

/**
 * A piecewise-linear curve over the length of one sound. Each point is a time and a level, both
 * 0 to 65535; the time runs from the start of the sound to its end. Before the first point the
 * curve holds the first level and after the last point the last level; with no points it is 0.
 */
public class StreamDecoder {

	int[] times = new int[0];

	int[] levels = new int[0];

	/**
	 * Reads the points: a count byte, then a time and a level per point as unsigned shorts, in
	 * rising time order.
	 */
	final void decode(ByteBuffer buffer) {
		int count = buffer.readUnsignedByte((byte) 46);
		// A count of 0 leaves empty arrays, so the curve samples as all 0.
		times = new int[count];
		levels = new int[count];
		for (int index = 0; index < count; index++) {
			times[index] = buffer.readUnsignedShort((byte) -124);
			levels[index] = buffer.readUnsignedShort((byte) -124);
		}
	}

	/**
	 * The curve at count evenly spaced moments of the sound, 0 to 65535 each.
	 */
	final int[] sample(int count) {
		int[] values = new int[count];
		if (levels.length == 0) {
			return values;
		}
		int point = 0;
		for (int index = 0; index < count; index++) {
			// Moment as a time from 0 to 65535; count 4 gives 0, 16384, 32768, 49152. The long
			// keeps index * 65536 from overflowing an int.
			int time = (int) ((long) index * 65536 / count);
			// The moments rise, so point only moves forward and stops at the first point later
			// than time.
			while (point < times.length && times[point] <= time) {
				point++;
			}
			if (point == 0) {
				values[index] = levels[0];
			} else if (point == times.length) {
				values[index] = levels[point - 1];
			} else {
				// times[point - 1] <= time < times[point], so the span is never 0.
				int startTime = times[point - 1];
				int startLevel = levels[point - 1];
				// Points (0, 0) and (100, 1000) at time 50 give 500; the long product can exceed
				// an int, as both factors reach 65535.
				values[index] = startLevel + (int) ((long) (levels[point] - startLevel) * (time - startTime) / (times[point] - startTime));
			}
		}
		return values;
	}
}
