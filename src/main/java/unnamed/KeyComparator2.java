/*
 * Orders ClanMemberBase entries by their sort keys, with the ascending flag choosing the
 * direction. Any pair where an entry has zero state goes to compareNext instead. compare,
 * compareItems and compareNodes all cast their arguments and go through compareKeys. A separate
 * static helper marks a rectangle of the level-0 landscape grid in LandscapeLoader and blends its
 * edge heights with the neighbouring tiles.
 */
package unnamed;

public class KeyComparator2 extends NodeBase {

    static final int DEFAULT_ORDER = 9;
    static final int SORT_MODE = 2;
    static WebUtils utils;
    static Definition2 hookHandle;
    static final int TILE_MARGIN = 16;
    static final int MAX_TILE_COST = 1536;
    static final int CACHE_VERSION = 101;
    /**
     * Fixed at construction; false reverses every sort-key comparison by swapping the operands.
     */
    final boolean ascending;

    int compareWith(ClanMemberBase first, ClanMemberBase second) {
        if (0 != first.state * -1229942977 && 0 != -634189436 * second.state) return this.ascending ? first.getSortKey(
                1462672133).compareValue(second.getSortKey(1869520144), (byte) 8) : (second.getSortKey(1668517776).compareValue(
                first.getSortKey(1932685406), (byte) 8));
        return compareNext(first, second, -962181316);
    }

    /**
     * The sort keys are compared only when both entries have non-zero state: first against second
     * when ascending, second against first otherwise. If either state is zero, the result comes
     * from compareNext.
     */
    int compareKeys(ClanMemberBase first, ClanMemberBase second, int i) {
        try {
            if (0 != first.state * 429472919) {
                if (i != 750521759) throw new IllegalStateException();
                if (0 != 429472919 * second.state) return this.ascending ? (first.getSortKey(2063491049).compareValue(second.getSortKey(
                        2066814585), (byte) 8)) : (second.getSortKey(1210961933).compareValue(first.getSortKey(2114572367), (byte) 8));
            }
            return compareNext(first, second, -962181316);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fg.m(" + ')'));
        }
    }

    public KeyComparator2(boolean ascending) {
        try {
            this.ascending = ascending;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fg.<init>(" + ')'));
        }
    }

    /**
     * Casts both arguments, so anything other than a ClanMemberBase throws ClassCastException.
     */
    public int compareItems(Object first, Object second) {
        return compareKeys((ClanMemberBase) first, (ClanMemberBase) second, 750521759);
    }

    public int compareNodes(Object nodeA, Object nodeB) {
        return compareKeys((ClanMemberBase) nodeA, (ClanMemberBase) nodeB, 750521759);
    }

    /**
     * Takes the same path as compareItems, but a failing cast or comparison is rethrown through
     * ExceptionWrapper.
     */
    @Override
    public int compare(Object first, Object second) {
        try {
            return compareKeys((ClanMemberBase) first, (ClanMemberBase) second, 750521759);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fg.compare(" + ')'));
        }
    }

    /**
     * endX and endY are extents, not end points: the loops cover x from startX to startX + endX
     * and y from startY to startY + endY, both inclusive, so startX 10 with endX 2 covers columns
     * 10 to 12. Cells outside the 104 by 104 grid are skipped, and every covered cell gets
     * tileBlocked set to 127.
     */
    static final void smoothHeights(int startX, int startY, int endX, int endY, int i) {
        try {
            for (int y = startY; y <= startY + endY; y++) {
                if (i == 265199303) throw new IllegalStateException();
                for (int x = startX; x <= startX + endX; x++) {
                    if (i == 265199303) throw new IllegalStateException();
                    if (x >= 0) {
                        if (i == 265199303) throw new IllegalStateException();
                        if (x < 104) {
                            if (i == 265199303) return;
                            if (y >= 0 && y < 104) {
                                if (i == 265199303) throw new IllegalStateException();
                                LandscapeLoader.tileBlocked[0][x][y] = (byte) 127;
                                // Edge cells copy the height of the tile just outside the
                                // rectangle so the patch meets its surroundings: with columns 10
                                // to 12, column 10 takes x 9 and column 12 takes x 13. A side on
                                // the grid border (x or y of 0 or 103) keeps its own heights,
                                // because that neighbour does not exist.
                                if (startX == x && x > 0) {
                                    if (i == 265199303) throw new IllegalStateException();
                                    LandscapeLoader.tileHeights[0][x][y] = LandscapeLoader.tileHeights[0][x - 1][y];
                                }
                                if (x == startX + endX) {
                                    if (i == 265199303) throw new IllegalStateException();
                                    if (x < 103) {
                                        if (i == 265199303) throw new IllegalStateException();
                                        LandscapeLoader.tileHeights[0][x][y] = LandscapeLoader.tileHeights[0][x + 1][y];
                                    }
                                }
                                // The y edges are applied after the x edges, so at a corner the
                                // height copied from the y neighbour wins.
                                if (y == startY) {
                                    if (i == 265199303) throw new IllegalStateException();
                                    if (y > 0) {
                                        if (i == 265199303) throw new IllegalStateException();
                                        LandscapeLoader.tileHeights[0][x][y] = LandscapeLoader.tileHeights[0][x][y - 1];
                                    }
                                }
                                if (y == endY + startY) {
                                    if (i == 265199303) throw new IllegalStateException();
                                    if (y < 103) {
                                        LandscapeLoader.tileHeights[0][x][y] = LandscapeLoader.tileHeights[0][x][y + 1];
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "fg.f(" + ')');
        }
    }

}
