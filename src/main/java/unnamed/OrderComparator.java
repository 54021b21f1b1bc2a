/*
 * Orders ClanMemberBase entries by whether their state matches client.currentWorld, with
 * descending choosing which group comes first. compare, compareFirst and compareSecond cast both
 * arguments and call compareWithFlag with a zero check. compareRelaxed, compareStrict and
 * compareSameFirst repeat the same logic without the check or the exception wrapping. When both or
 * neither entry match, the result comes from compareNext.
 */
package unnamed;

public class OrderComparator extends NodeBase {
	static final int PRIORITY_LOW = 3;
	static final int FONT_ID = 38;
	public static final int BUFFER_SIZE = 32;
	static final int ANGLE_FULL = 360;
	final boolean descending;

	public int compare(Object left, Object right) {
		try {
			return this.compareWithFlag((ClanMemberBase)left, (ClanMemberBase)right, (byte)0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "es.compare(" + ')');
		}
	}

	int compareRelaxed(ClanMemberBase first, ClanMemberBase second) {
		if (429472919 * first.state == 1412639841 * client.currentWorld) {
			if (1412639841 * client.currentWorld != 429472919 * second.state) {
				// Worked case: with descending false, first matches and second does not, so the
				// result is 1 and the matching entry sorts after the other; with descending true
				// it is -1 and the matching entry sorts first.
				return this.descending ? -1 : 1;
			}
		} else if (1412639841 * client.currentWorld == 429472919 * second.state) {
			return this.descending ? 1 : -1;
		}

		return this.compareNext(first, second, -962181316);
	}

	public int compareFirst(Object left, Object right) {
		return this.compareWithFlag((ClanMemberBase)left, (ClanMemberBase)right, (byte)0);
	}

	int compareStrict(ClanMemberBase first, ClanMemberBase second) {
		if (429472919 * first.state == 1412639841 * client.currentWorld) {
			if (client.currentWorld * 1412639841 != second.state * 429472919) {
				return 1 * (this.descending ? -1 : 1);
			}
		} else if (1412639841 * client.currentWorld == 429472919 * second.state) {
			return this.descending ? 1 : -1;
		}

		return this.compareNext(first, second, -962181316);
	}

	/**
	 * The flag is not read; the update counter, scaled by a constant, is copied into
	 * lastUpdateCounter, and BufferPool.isPoolReady is set.
	 */
	static final void markDirty(byte flag) {
		try {
			client.lastUpdateCounter = -1185479803 * client.updateCounter;
			BufferPool.isPoolReady = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "es.ke(" + ')');
		}
	}

	public OrderComparator(boolean descending) {
		try {
			this.descending = descending;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "es.<init>(" + ')');
		}
	}

	int compareSameFirst(ClanMemberBase first, ClanMemberBase second) {
		if (429472919 * first.state == 1412639841 * client.currentWorld) {
			if (client.currentWorld * 1412639841 != second.state * 429472919) {
				return 1 * (this.descending ? -1 : 1);
			}
		} else if (1412639841 * client.currentWorld == 429472919 * second.state) {
			return this.descending ? 1 : -1;
		}

		return this.compareNext(first, second, -962181316);
	}

	public int compareSecond(Object left, Object right) {
		return this.compareWithFlag((ClanMemberBase)left, (ClanMemberBase)right, (byte)0);
	}

	int compareWithFlag(ClanMemberBase first, ClanMemberBase second, byte check) {
		try {
			if (429472919 * first.state == 1412639841 * client.currentWorld) {
				// A nonzero check throws as soon as either entry matches; the catch below rethrows
				// it wrapped. compare, compareFirst and compareSecond pass 0, so this never fires
				// from them.
				if (check != 0) {
					throw new IllegalStateException();
				}

				if (client.currentWorld * 1412639841 != second.state * 429472919) {
					return 1 * (this.descending ? -1 : 1);
				}
			} else if (1412639841 * client.currentWorld == 429472919 * second.state) {
				if (check != 0) {
					throw new IllegalStateException();
				}

				return this.descending ? 1 : -1;
			}

			return this.compareNext(first, second, -962181316);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "es.m(" + ')');
		}
	}
}
