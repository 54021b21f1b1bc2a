/*
 * Declares six operations on a map area element, each as a ring of four default methods in which
 * every method calls the next and the last calls the first, so a class ends a ring by overriding
 * any one of its members. A ring that a class leaves whole recurses until StackOverflowError.
 * Guard arguments pass through each ring unchanged and are never read here. The one-name short
 * forms further down fix the guard and forward to a ring's entry point, so they work once that
 * ring is closed.
 */
package unnamed;

/**
 * An element of a world map area (WorldMapArea): a region of the map that shows a region of the
 * world. The four element classes name each operation in their own way; each operation here is
 * a ring of those names that leads round to whichever one the class gives. The remaining names
 * are the same operations in shorter forms.
 */
public interface CollisionSource {

	// Widens the area's bounds to take in this element.
	default void applyTo(WorldMapArea area, int guard) { this.moveObject(area, guard); }
	/**
	 * A call to any of applyTo, moveObject, clampWithGuard or includeBounds reaches the overridden
	 * one in at most three forwards.
	 */
	default void moveObject(WorldMapArea area, int guard) { this.clampWithGuard(area, guard); }
	default void clampWithGuard(WorldMapArea area, int guard) { this.includeBounds(area, guard); }
	/**
	 * Closes the ring back to applyTo; if a class overrides none of the four, every bounds call,
	 * the short forms below included, overflows the stack.
	 */
	default void includeBounds(WorldMapArea area, int guard) { this.applyTo(area, guard); }

	// Whether the element covers the tile (plane, x, y).
	default boolean containsCoord(int plane, int x, int y, byte guard) { return this.setTileFlag(plane, x, y, guard); }
	/**
	 * Example: a class overriding only inBounds answers containsCoord(plane, x, y, g) after two
	 * forwards, containsCoord to setTileFlag to inBounds.
	 */
	default boolean setTileFlag(int plane, int x, int y, byte guard) { return this.inBounds(plane, x, y, guard); }
	default boolean inBounds(int plane, int x, int y, byte guard) { return this.containsPosition(plane, x, y, guard); }
	default boolean containsPosition(int plane, int x, int y, byte guard) { return this.containsCoord(plane, x, y, guard); }

	// Whether the element covers the map point (x, y) on any plane.
	default boolean containsPosition(int x, int y, byte guard) { return this.checkFlag(x, y, guard); }
	default boolean checkFlag(int x, int y, byte guard) { return this.inRegion(x, y, guard); }
	default boolean inRegion(int x, int y, byte guard) { return this.containsCoord(x, y, guard); }
	/**
	 * containsPosition and containsCoord here differ from the plane ring's methods of the same
	 * names only by arity, so an override needs the matching parameter list to close the intended
	 * ring.
	 */
	default boolean containsCoord(int x, int y, byte guard) { return this.containsPosition(x, y, guard); }

	// The world tile shown at the map point (x, y), or null outside the element.
	default AreaInfo getAreaAt(int x, int y, int guard) { return this.getTileAtLevel(x, y, guard); }
	/**
	 * Null is a normal result of this ring, so callers of the AreaInfo short forms below have to
	 * check for it.
	 */
	default AreaInfo getTileAtLevel(int x, int y, int guard) { return this.locate(x, y, guard); }
	default AreaInfo locate(int x, int y, int guard) { return this.getSourceCoord(x, y, guard); }
	default AreaInfo getSourceCoord(int x, int y, int guard) { return this.getAreaAt(x, y, guard); }

	// The map point {x, y} showing the world tile (plane, x, y), or null outside the element.
	default int[] getCoords(int plane, int x, int y, int guard) { return this.getRegionData(plane, x, y, guard); }
	default int[] getRegionData(int plane, int x, int y, int guard) { return this.adjacentWithSpace(plane, x, y, guard); }
	default int[] adjacentWithSpace(int plane, int x, int y, int guard) { return this.mapPosition(plane, x, y, guard); }
	default int[] mapPosition(int plane, int x, int y, int guard) { return this.getCoords(plane, x, y, guard); }

	// Reads the element from the area data.
	default void read(ByteBuffer buffer, byte guard) { this.writeTo(buffer, guard); }
	/**
	 * The interface itself takes nothing from the buffer; any decoding happens only in the member
	 * a class overrides.
	 */
	default void writeTo(ByteBuffer buffer, byte guard) { this.decodeFrom(buffer, guard); }
	default void decodeFrom(ByteBuffer buffer, byte guard) { this.readFields(buffer, guard); }
	default void readFields(ByteBuffer buffer, byte guard) { this.read(buffer, guard); }

	/**
	 * Every one-name bounds form passes guard 0 to applyTo, entering the ring at its first member.
	 */
	default void clampToRegion(WorldMapArea area) { this.applyTo(area, 0); }
	default void clampActor(WorldMapArea area) { this.applyTo(area, 0); }
	default void clampActorBounds(WorldMapArea area) { this.applyTo(area, 0); }
	default void expandBounds(WorldMapArea area) { this.applyTo(area, 0); }
	default void extendBounds(WorldMapArea area) { this.applyTo(area, 0); }
	default void growBounds(WorldMapArea area) { this.applyTo(area, 0); }
	default void addObject(WorldMapArea area) { this.applyTo(area, 0); }
	/**
	 * Like addObject, removeObject and clearObject go through applyTo, so they widen the area; no
	 * form in this interface shrinks it.
	 */
	default void removeObject(WorldMapArea area) { this.applyTo(area, 0); }
	default void clearObject(WorldMapArea area) { this.applyTo(area, 0); }
	/**
	 * Each AreaInfo short form is getAreaAt with guard 0 and hands back its null unchanged for
	 * points outside the element.
	 */
	default AreaInfo tileFor(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo locateAlt(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo locateBy(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo locateMinus(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo locateOther(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo toSourceCoord(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo resolveCoord(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo findSourceCoord(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo lookupCoord(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo coordAt(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo getTileAt(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo getGroundTile(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo getWallTile(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo getDecorTile(int x, int y) { return this.getAreaAt(x, y, 0); }
	default AreaInfo getOverlayTile(int x, int y) { return this.getAreaAt(x, y, 0); }
	/**
	 * These take only x and y, so they use the planeless ring; the (byte) cast is needed because
	 * Java does not narrow an int constant passed as a method argument.
	 */
	default boolean atOrigin(int x, int y) { return this.containsPosition(x, y, (byte) 0); }
	default boolean atOriginY(int x, int y) { return this.containsPosition(x, y, (byte) 0); }
	default boolean isInTargetArea(int x, int y) { return this.containsPosition(x, y, (byte) 0); }
	default boolean isTargetCoord(int x, int y) { return this.containsPosition(x, y, (byte) 0); }
	default boolean isBlocked(int x, int y) { return this.containsPosition(x, y, (byte) 0); }
	default boolean isInBounds(int x, int y) { return this.containsPosition(x, y, (byte) 0); }
	default boolean isWithin(int plane, int x, int y) { return this.containsCoord(plane, x, y, (byte) 0); }
	default boolean inWestRange(int plane, int x, int y) { return this.containsCoord(plane, x, y, (byte) 0); }
	default boolean isInSourceArea(int plane, int x, int y) { return this.containsCoord(plane, x, y, (byte) 0); }
	default boolean isSourcePosition(int plane, int x, int y) { return this.containsCoord(plane, x, y, (byte) 0); }
	default boolean hasTile(int plane, int x, int y) { return this.containsCoord(plane, x, y, (byte) 0); }
	default boolean isSolid(int plane, int x, int y) { return this.containsCoord(plane, x, y, (byte) 0); }
	/**
	 * The coordinate short forms pass 1545934424 rather than 0; this interface only forwards that
	 * value to the overriding member.
	 */
	default int[] adjacentCoords(int plane, int x, int y) { return this.getCoords(plane, x, y, 1545934424); }
	default int[] adjacentCoordsAlt(int plane, int x, int y) { return this.getCoords(plane, x, y, 1545934424); }
	default int[] mapToTarget(int plane, int x, int y) { return this.getCoords(plane, x, y, 1545934424); }
	default int[] translatePosition(int plane, int x, int y) { return this.getCoords(plane, x, y, 1545934424); }
	default int[] getLayerData(int plane, int x, int y) { return this.getCoords(plane, x, y, 1545934424); }
	default int[] getHeightData(int plane, int x, int y) { return this.getCoords(plane, x, y, 1545934424); }
	default void readState(ByteBuffer buffer) { this.read(buffer, (byte) 0); }
	default void readSnapshot(ByteBuffer buffer) { this.read(buffer, (byte) 0); }
	/**
	 * Overloads the two-argument read instead of calling itself, so like the other five it ends in
	 * the read ring.
	 */
	default void read(ByteBuffer buffer) { this.read(buffer, (byte) 0); }
	default void readBounds(ByteBuffer buffer) { this.read(buffer, (byte) 0); }
	default void readFrom(ByteBuffer buffer) { this.read(buffer, (byte) 0); }
	default void loadObjects(ByteBuffer buffer) { this.read(buffer, (byte) 0); }
}
