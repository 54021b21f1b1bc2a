package unnamed;

import java.util.HashSet;

/**
 * The world positions of the hint-arrow targets, marked on the world map while one is open
 * (WorldType.hintArrowMarkers). ArrayUtils.updateHintArrows rebuilds the set: clearMarkers, then
 * one addMarker per target.
 */
final class HintArrowMarkers {
	/** Positions packed as AreaInfo packs plane 0: x in bits 14 to 27, y in bits 0 to 13. */
	final HashSet<Integer> positions = new HashSet<>();

	void clearMarkers(int guard) {
		positions.clear();
	}

	void addMarker(int x, int y, int guard) {
		// Example: x 3200, y 3200 packs to 3200 << 14 | 3200 = 52428800 + 3200 = 52432000. y must
		// stay below 16384 to keep its 14 bits.
		positions.add(x << 14 | y);
	}
}
