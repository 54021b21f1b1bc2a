package unnamed;

/**
 * Tile lookups take x and y, with level as a third coordinate where needed; state moves in and out
 * through ByteBuffer.
 */
public interface CollisionSource {

    void addObject(WorldMapArea object);

    AreaInfo getTileAt(int x, int y);

    boolean checkFlag(int x, int y, byte flag);

    boolean isBlocked(int x, int y);

    AreaInfo getTileAtLevel(int x, int y, int level);

    void writeTo(ByteBuffer buf, byte channel);

    boolean isInBounds(int x, int y);

    void removeObject(WorldMapArea object);

    /**
     * The region is given as an origin plus a width and height.
     */
    int[] getRegionData(int x, int y, int width, int height);

    boolean hasTile(int x, int y, int level);

    boolean setTileFlag(int x, int y, int level, byte flag);

    void moveObject(WorldMapArea object, int mapSize);

    void clearObject(WorldMapArea object);

    int[] getLayerData(int x, int y, int level);

    int[] getHeightData(int x, int y, int level);

    boolean isSolid(int x, int y, int level);

    AreaInfo getGroundTile(int x, int y);

    AreaInfo getWallTile(int x, int y);

    AreaInfo getDecorTile(int x, int y);

    AreaInfo getOverlayTile(int x, int y);

    void readFrom(ByteBuffer buf);

    void loadObjects(ByteBuffer buf);
}
