/*
 * Comparator base that forms a chain. Each link holds an optional next comparator. Appending walks
 * down to the first link that has none, and the compare helpers hand the pair to the next link,
 * giving 0 once the chain ends. The class also has a static switchTrack routine that updates music
 * state kept in shared static fields.
 */
package unnamed;

import java.util.Comparator;

public abstract class NodeBase implements Comparator {

	/**
	 * Next link in the chain; null ends it.
	 */
	Comparator comparator;

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kf.equals(" + ')');
		}
	}

	// Sets the comparator, or passes it down the chain when one is already set.
	final void appendComparator(Comparator next, byte guard) {
		try {
			if (this.comparator == null) {
				if (guard >= 2) {
					return;
				}

				this.comparator = next;
			} else if (this.comparator instanceof NodeBase) {
				if (guard >= 2) {
					throw new IllegalStateException();
				}

				((NodeBase) this.comparator).appendComparator(next, (byte) -40);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kf.e(" + ')');
		}
	}

	/**
	 * Gives 0 when no next link exists, so a pair still undecided at the end of the chain counts
	 * as equal.
	 */
	protected final int compareNext(SortableNode left, SortableNode right, int guard) {
		try {
			if (null == comparator) {
				if (guard != -962181316) {
					throw new IllegalStateException();
				}

				return 0;
			} else {
				return this.comparator.compare(left, right);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kf.x(" + ')');
		}
	}

	protected NodeBase() {
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kf.<init>(" + ')');
		}
	}

	public boolean equalsObject(Object other) {
		return super.equals(other);
	}

	public boolean sameObject(Object other) {
		return super.equals(other);
	}

	public boolean isSameObject(Object other) {
		return super.equals(other);
	}

	/**
	 * Same as appendComparator without guard checks. linkComparator behaves the same way.
	 */
	final void chainComparator(Comparator next) {
		if (this.comparator == null) {
			this.comparator = next;
		} else if (this.comparator instanceof NodeBase) {
			((NodeBase) this.comparator).appendComparator(next, (byte) -98);
		}

	}

	final void linkComparator(Comparator next) {
		if (this.comparator == null) {
			this.comparator = next;
		} else if (this.comparator instanceof NodeBase) {
			((NodeBase) this.comparator).appendComparator(next, (byte) -126);
		}

	}

	/**
	 * compareWithNext, delegateCompare and compareChained all behave like compareNext without its
	 * guard.
	 */
	protected final int compareWithNext(SortableNode left, SortableNode right) {
		return null == this.comparator ? 0 : this.comparator.compare(left, right);
	}

	protected final int delegateCompare(SortableNode left, SortableNode right) {
		return null == comparator ? 0 : this.comparator.compare(left, right);
	}

	protected final int compareChained(SortableNode left, SortableNode right) {
		return null == comparator ? 0 : this.comparator.compare(left, right);
	}

	/**
	 * trackId -1 with no temporary track playing clears MenuSize.handler and the archive
	 * reference, then records -1. A different track, with nonzero musicVolume and no temporary
	 * track, loads playback state: the archive from EntryComparator3.registry, the track id, a
	 * zeroed offer id and the volume. Apart from guard returns, each path leaves trackId in
	 * currentTrack, stored scaled.
	 */
	static void switchTrack(int trackId, int guard) {
		try {
			if (-1 == trackId) {
				if (guard <= 1103753845) {
					throw new IllegalStateException();
				}

				if (!client.tempTrackPlaying) {
					if (guard <= 1103753845) {
						throw new IllegalStateException();
					}

					MenuSize.handler.clear(523342039);
					MenuSize.stateFlag = 1938080167;
					MenuSize.currentIr = null;
					client.currentTrack = 1179586837 * trackId;
					return;
				}
			}

			if (-1 != trackId) {
				if (guard <= 1103753845) {
					throw new IllegalStateException();
				}

				// Asking for the track already current only records it again. Volume 0 also skips
				// loading.
				if (trackId != client.currentTrack * -34294211) {
					if (guard <= 1103753845) {
						return;
					}

					if (0 != client.musicVolume * 1365951359) {
						if (guard <= 1103753845) {
							return;
						}

						// While a temporary track plays, the new id is only recorded in
						// currentTrack, not loaded.
						if (!client.tempTrackPlaying) {
							Archive cache = EntryComparator3.registry;
							int volume = 1365951359 * client.musicVolume;
							MenuSize.stateFlag = 1938080167;
							MenuSize.currentIr = cache;
							ClientVersion.counter = -2076139219 * trackId;
							ExchangeOffer.nextOfferId = 0;
							ScriptEntry.instanceCount = -457239865 * volume;
							OrderKind.enabled = false;
							JsBridge2.pendingDelay = 931742242;
						}
					}
				}
			}

			client.currentTrack = 1179586837 * trackId;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kf.fu(" + ')');
		}
	}
}
