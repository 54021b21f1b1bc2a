/*
 * Holds one name entry ordered by an int sort key and exposes it through the RSIgnored interface,
 * plus a static helper that queues a sound effect. Every comparison overload casts its argument to
 * PlayerNameEntry and funnels into sortKeyDifference, which subtracts the two keys after each is
 * multiplied by the same constant. The sound helper appends to the client's parallel sound arrays
 * and then notifies the client.
 */
package unnamed;

import net.runelite.rs.api.RSIgnored;
import net.runelite.rs.api.RSUsername;

public class PlayerNameEntry extends SortableNode implements RSIgnored {

	/**
	 * Every comparison multiplies this by 344024525 before subtracting, on both sides alike.
	 */
	int sortKey;

	protected static String placeholderName;

	PlayerNameEntry() {
		super();
	}

	@Override
	public int compareSortKeyObject(SortableNode other) {
		// The cast happens outside any try block, so a non-PlayerNameEntry argument surfaces as a
		// plain ClassCastException.
		return sortKeyDifference((PlayerNameEntry) other, -842469150);
	}

	/**
	 * The second argument is ignored; the result is this entry's scaled key minus the other's, so
	 * equal keys give zero.
	 */
	int sortKeyDifference(PlayerNameEntry other, int unused) {
		try {
			return sortKey * 344024525 - other.sortKey * 344024525;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "" + ')');
		}
	}

	@Override
	public int compareSortKeyRaw(Object other) {
		return sortKeyDifference((PlayerNameEntry) other, -842469150);
	}

	@Override
	public int compareSortKeyAny(Object other) {
		return sortKeyDifference((PlayerNameEntry) other, -842469150);
	}

	int sortKeyDifferenceAlt(PlayerNameEntry other) {
		return sortKey * 344024525 - other.sortKey * 344024525;
	}

	int sortKeyDelta(PlayerNameEntry other) {
		return sortKey * 344024525 - other.sortKey * 344024525;
	}

	int sortKeyDifferenceScaled(PlayerNameEntry other) {
		return sortKey * 344024525 - other.sortKey * 344024525;
	}
	
	@Override
	public int compareSortKeyWithFlag(SortableNode other, int unused) {
		try {
			return sortKeyDifference((PlayerNameEntry) other, -842469150);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "" + ')');
		}
	}

	@Override
	public int compareSortKeyOther(SortableNode other) {
		return sortKeyDifference((PlayerNameEntry) other, -842469150);
	}

	@Override
	public int compareSortKeyTo(SortableNode other) {
		return sortKeyDifference((PlayerNameEntry) other, -842469150);
	}
	
	@Override
	public String getName() {
		return getRsName().getName();
	}

	@Override
	public String getPrevName() {
		RSUsername prevName = getRsPrevName();
		// Yields null when getRsPrevName returns null instead of dereferencing it.
		return prevName == null ? null : prevName.getName();
	}

	@Override
	public int compareTo(Object other) {
		try {
			// Here the cast sits inside the try, so a ClassCastException is wrapped by
			// ExceptionWrapper rather than thrown directly.
			return sortKeyDifference((PlayerNameEntry) other, -842469150);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ks.compareTo(" + ')');
		}
	}

	/**
	 * Queues nothing when the volume reads as zero, when loops is 0, or when 50 effects are
	 * already queued; in those cases the request is dropped without notice. With nonzero volume, a
	 * colour of 3 or more throws IllegalStateException.
	 */
	static void queueSoundEffect(int id, int loops, int range, byte colour) {
		try {
			if (client.soundEffectVolume * -1352723865 != 0) {
				if (colour >= 3) {
					throw new IllegalStateException();
				}

				if (loops != 0) {
					if (colour >= 3) {
						throw new IllegalStateException();
					}

					if (client.soundEffectCount * -1481002083 < 50) {
						if (colour >= 3) {
							return;
						}

						// The five parallel arrays share the current count as index, so all are
						// filled before the counter advances and the client is notified through
						// queuedSoundEffectCountChanged; the effect slot is cleared to null and
						// its location set to 0.
						client.soundEffectIds[client.soundEffectCount * -1481002083] = id;
						client.soundEffectLoops[-1481002083 * client.soundEffectCount] = loops;
						client.soundEffectDelays[-1481002083 * client.soundEffectCount] = range;
						client.soundEffects[client.soundEffectCount * -1481002083] = null;
						client.soundEffectLocations[client.soundEffectCount * -1481002083] = 0;
						client.soundEffectCount += 1998154421;
						client.queuedSoundEffectCountChanged(-1);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "" + ')');
		}
	}
}
