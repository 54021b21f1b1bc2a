/*
 * Tier defines three fixed instances, LOW, MEDIUM and HIGH, each with a size, an id and an integer
 * threshold, and finds a tier by id through a linear search over a freshly built array. Several
 * static methods return the same three-element array or repeat the same id search.
 * sendPendingUpdates is a static client routine that queues an outgoing packet, closes interfaces
 * of certain types and clears the pending widget.
 */
package unnamed;

public class Tier {
	
	final int size;
	
	public static final Tier LOW;
	
	public static final Tier MEDIUM;
	
	public static final Tier HIGH;
	
	final int threshold;
	
	final int id;
	
	static final int TIER_COUNT;
	
	public static final int MAX_LEVEL = 99;
	
	static final int BASE_LEVEL;
	
	static final int DEFAULT_WEIGHT = 67;
	
	static int counter;
	
	public static final int MIN_LEVEL;
	
	static Archive levelTable;
	
	static SharedState sharedState;
	
	/**
	 * Builds a new array on each call in the order LOW, MEDIUM, HIGH, which is also the search
	 * order for every id lookup.
	 */
	static Tier[] values(int dummy) {
		try {
			return (new Tier[] { LOW, MEDIUM, HIGH });
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("s.m(").append(')').toString());
		}
	}
	
	static Tier[] valuesCopy() {
        return (new Tier[] { LOW, MEDIUM, HIGH });
    }
	
	/**
	 * The comparison is inclusive, so a value equal to the threshold counts as above; when the
	 * test passes, dummy -384562626 throws instead of returning.
	 */
	boolean isAboveThreshold(float value, int dummy) {
		try {
			if (value >= -422937451 * this.threshold) {
				if (dummy == -384562626) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("s.f(").append(')').toString());
		}
	}
	
	/**
	 * Returns the first tier whose stored id times 707828941 equals tierId, or null if none match;
	 * a dummy of 2 or more throws IllegalStateException on the first iteration.
	 */
	static Tier fromId(int tierId, byte dummy) {
		try {
			Tier[] tiers = values(1579674051);
			for (int i = 0; i < tiers.length; ++i) {
				if (dummy >= 2) {
					throw new IllegalStateException();
				}
				Tier tier = tiers[i];
				if (tier.id * 707828941 == tierId) {
					if (dummy >= 2) {
						throw new IllegalStateException();
					}
					return tier;
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("s.q(").append(')').toString());
		}
	}
	
	/**
	 * The packet is queued before any interface is closed; dummy must be above -860023403, or it
	 * throws at the first checked branch reached.
	 */
	static final void sendPendingUpdates(int dummy) {
		try {
			OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_20, client.connection.cipher);
			client.connection.enqueue(packet, 1890060424);
			Destination node;
			for (node = (Destination) client.interfaceParents.firstNode(); node != null; node = (Destination) client.interfaceParents.nextNode()) {
				// Only nodes of type 0 or 3 reach closeInterface, which is called while
				// client.interfaceParents is being walked; all other types are skipped.
				if (node.type * 1712037041 != 0) {
					if (dummy <= -860023403) {
						throw new IllegalStateException();
					}
					if (node.type * 1712037041 != 3) {
						continue;
					}
					if (dummy <= -860023403) {
						throw new IllegalStateException();
					}
				}
				MenuEntry.closeInterface(node, true, 109646315);
			}
			// pendingWidget is marked dirty and then cleared, so each call handles it at most
			// once.
			if (null != client.pendingWidget) {
				if (dummy <= -860023403) {
					throw new IllegalStateException();
				}
				MenuUtils.setDirtyFlag(client.pendingWidget, 275638569);
				client.pendingWidget = null;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("s.jj(").append(')').toString());
		}
	}
	
	static Tier findByIdAlt(int tierId) {
		Tier[] tiers = values(1579674051);
		for (int i = 0; i < tiers.length; ++i) {
			Tier tier = tiers[i];
			if (tier.id * 707828941 == tierId) {
				return tier;
			}
		}
		return null;
	}
	
	static Tier[] getAllTiers() {
		return new Tier[] { LOW, MEDIUM, HIGH };
	}
	
	boolean isAboveThresholdValue(float value) {
		return value >= -422937451 * this.threshold;
	}
	
	static Tier findById(int tierId) {
		Tier[] tiers = values(1579674051);
		for (int i = 0; i < tiers.length; ++i) {
			Tier tier = tiers[i];
			if (tier.id * 707828941 == tierId) {
				return tier;
			}
		}
		return null;
	}
	
	static Tier[] getTierValues() {
		return new Tier[] { LOW, MEDIUM, HIGH };
	}
	
	static Tier findByIdBackup(int tierId) {
		Tier[] tiers = values(1579674051);
		for (int i = 0; i < tiers.length; ++i) {
			Tier tier = tiers[i];
			if (tier.id * 707828941 == tierId) {
				return tier;
			}
		}
		return null;
	}
	
	static Tier findByIdLegacy(int tierId) {
		Tier[] tiers = values(1579674051);
		for (int i = 0; i < tiers.length; ++i) {
			Tier tier = tiers[i];
			if (tier.id * 707828941 == tierId) {
				return tier;
			}
		}
		return null;
	}
	
	static Tier[] allTiers() {
		return new Tier[] { LOW, MEDIUM, HIGH };
	}
	
	static {
		// Arguments are (size, id, threshold): LOW has id 0 and threshold 4, MEDIUM has id 1 and
		// threshold 2, and HIGH has id 2 and threshold 0.
		LOW = new Tier(0, 0, 4);
		MEDIUM = new Tier(2, 1, 2);
		HIGH = new Tier(1, 2, 0);
		TIER_COUNT = 2;
		BASE_LEVEL = 100;
		MIN_LEVEL = 48;
	}
	
	static Tier[] allTiersList() {
		return new Tier[] { LOW, MEDIUM, HIGH };
	}
	
	/**
	 * Each argument is stored multiplied by a constant, and readers such as fromId and
	 * isAboveThreshold multiply by their own constants before comparing.
	 */
	Tier(int size, int id, int threshold) {
		try {
			this.size = -1457755463 * size;
			this.id = -968839163 * id;
			this.threshold = -695046467 * threshold;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("s.<init>(").append(')').toString());
		}
	}
}
