/*
 * Defines three fixed order kinds, each holding a key and a rank in multiplied form, and rankValue
 * and its twins return the rank multiplied back. Every allValues method builds a new array in the
 * order HIGH, NORMAL, LOW, so a position in it is not the key: allValues()[0] is HIGH, made with
 * index 1. setStreams stores two archives and a members flag in static fields of SceneTile and
 * shares no state with the kinds.
 */
package unnamed;

public class OrderKind implements IntSource {

	public static final OrderKind NORMAL = new OrderKind(0, 0);
	static final OrderKind HIGH = new OrderKind(1, 1);
	static final OrderKind LOW = new OrderKind(2, 2);
	public final int key;
	final int rank;
	public static boolean enabled;

	OrderKind(int keyIndex, int rankIndex) {
		try {
			key = keyIndex * 667607453;
			rank = rankIndex * -1325069999;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "lj.<init>(" + ')');
		}
	}

	public static OrderKind[] allValues() {
		return (new OrderKind[] { HIGH, NORMAL, LOW });
	}

	@Override
	public int rankValueAlt() {
		return -1204297807 * rank;
	}

	public static OrderKind[] allValuesCopy() {
		return (new OrderKind[] { HIGH, NORMAL, LOW });
	}

	@Override
	public int rankValueOther() {
		return -1204297807 * rank;
	}

	public static OrderKind[] allValuesList() {
		return (new OrderKind[] { HIGH, NORMAL, LOW });
	}

	public static OrderKind[] allValuesArray() {
		return (new OrderKind[] { HIGH, NORMAL, LOW });
	}

	@Override
	public int rankValue(final byte check) {
		try {
			return -1204297807 * rank;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "lj.f(" + ')');
		}
	}

	/**
	 * Each call replaces all three SceneTile statics.
	 */
	public static void setStreams(final Archive configArchive, final Archive modelArchive, boolean membersOnly, final byte check) {
		try {
			SceneTile.configArchive = configArchive;
			SceneTile.modelArchive = modelArchive;
			SceneTile.membersOnly = membersOnly;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "lj.m(" + ')');
		}
	}
}
