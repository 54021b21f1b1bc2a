/*
 * Holds a base value, a scale and paired offset and length arrays that describe inclusive ranges,
 * and answers whether a value falls in one of them. It also carries static helpers: one replaces a
 * shared node table, one detaches and empties the animation queue, one looks up a linked channel
 * entry, and one parses an archive file as palette data. Each method that has a try block rethrows
 * any RuntimeException through ExceptionWrapper with a short method tag.
 */
package unnamed;

public class RangeTable extends Definition {

	final static int SIZE_LIMIT = 0x46;
	public static final int DEFAULT_CAPACITY = 0x40;

	public final int baseValue;
	public final int[] offsets;
	public final int[] lengths;
	public final int scale;

	RangeTable(int baseValue, int scale, int[] lengths,
			int[] offsets, int extra) {
		try {
			// baseValue and scale are stored as their products with fixed constants, not as
			// passed, and the int multiplication wraps on overflow.
			this.baseValue = baseValue * 990597677;
			this.scale = scale * -1962050381;
			// Both arrays are kept by reference, and isInRange reads them at the same index, so
			// lengths must be at least as long as offsets for every index that is checked.
			this.lengths = lengths;
			this.offsets = offsets;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hp.<init>(" + ')');
		}
	}

	public boolean isInRange(int value, int index, int flag) {
		try {
			// Callers must pass 781236044 as flag, or any in-range index throws; an out-of-range
			// index skips this check.
			if (index >= 0 && index < offsets.length && flag != 781236044)
				throw new IllegalStateException();
			// Both ends are inclusive: offset 10 with length 5 accepts 10 through 15, six values,
			// and an index outside offsets gives false instead of throwing.
			return index >= 0 && index < offsets.length
					&& value >= offsets[index]
					&& value <= offsets[index] + lengths[index];
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hp.m(" + ')');
		}
	}

	static void initCache(int capacity) {
		try {
			// Each call drops the previous table and builds a new one of size 32; the argument
			// plays no part in that size.
			ByteTable.nodeTable = new NodeTable(32);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hp.g(" + ')');
		}
	}

	/**
	 * Detaches every queued entry's streams from SourceHost.soundMixer, then empties the queue, so
	 * no stream stays registered after its entry is gone.
	 */
	static void clearQueue(int dummy) {
		try {
			for (AnimatedModel entry = (AnimatedModel) AnimatedModel.animationList.first(); null != entry;
					entry = (AnimatedModel) AnimatedModel.animationList.next()) {
				if (dummy >= 1041609344)
					throw new IllegalStateException();

				if (null != entry.primaryModel) {
					SourceHost.soundMixer.removeStream(entry.primaryModel);
					// Clearing the field keeps the entry from holding a stream that the mixer no
					// longer has.
					entry.primaryModel = null;
				}

				if (entry.secondaryModel != null) {
					SourceHost.soundMixer.removeStream(entry.secondaryModel);
					entry.secondaryModel = null;
				}
			}

			AnimatedModel.animationList.clear();
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hp.m(" + ')');
		}
	}

	// Returns the id of the entry linked after the one stored under the key, or -1.
	static int findIndex(int key, byte dummy) {
		try {
			Listener node = (Listener) ChannelRegistry.entries.getByKey(key);
			if (null == node) {
				if (dummy >= 1)
					throw new IllegalStateException();
				return -1;
			} else if (node.next2 == ChannelRegistry.byIndex.head) {
				if (dummy >= 1)
					throw new IllegalStateException();
				return -1;
			} else
				return 1597147817 * ((Listener) node.next2).messageId;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hp.l(" + ')');
		}
	}

	public static boolean loadBytes(Archive archive, int group, int file, byte dummy) {
		try {
			byte[] byteBuffer = archive.getFile(group, file, 1793097753);
			// A null file reports false and leaves palette state untouched; otherwise the whole
			// buffer goes to PaletteData.parseHeader.
			if (null == byteBuffer)
				return false;
			else {
				PaletteData.parseHeader(byteBuffer);
				return true;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "hp.x(" + ')');
		}
	}

}
