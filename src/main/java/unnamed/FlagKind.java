/*
 * Three fixed kinds, each holding a code and a value scaled by a constant multiplier, which the
 * IntSource methods return rescaled. clearPending releases PacketBuffer.pool and resets every
 * channel when BufferPool.isPoolReady is set.
 */
package unnamed;

public class FlagKind implements IntSource {

	static final FlagKind SECOND;
	static final FlagKind FIRST;
	public final int code;
	/**
	 * Static fields initialize in textual order, so THIRD is built here before the static block
	 * builds FIRST and SECOND.
	 */
	static final FlagKind THIRD = new FlagKind(2, 0);
	final int value;
	public static String tag;

	static {
		FIRST = new FlagKind(0, 1);
		SECOND = new FlagKind(1, 2);
	}

	@Override
	public int getId(byte dummy) {
		try {
			return value * -1327532101;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ju.f(" + ')');
		}
	}

	FlagKind(int code, int value) {
		try {
			this.code = code * -1167036993;
			this.value = -847071885 * value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ju.<init>(" + ')');
		}
	}

	@Override
	public int id() {
		return value * -1327532101;
	}

	@Override
	public int scaledId() {
		// Uses a different multiplier from id, so it does not give the same number as getId or id.
		return 624417803 * value;
	}

	/**
	 * After an ignore-list change (OrderComparator.markDirty), clan members and stored messages
	 * look up their ignore status again; the flag is cleared last.
	 */
	static final void clearPending(int dummy) {
		try {
			if (BufferPool.isPoolReady) {
				if (null != PacketBuffer.pool) {
					PacketBuffer.pool.release(-337545643);
				}
				ChannelRegistry.resetAll();
				// Cleared last, so a second call does nothing until the flag is set again.
				BufferPool.isPoolReady = false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ju.ft(" + ')');
		}
	}
}
