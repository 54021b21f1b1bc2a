/*
 * Holds a frame position and size tied to a final WorldMapController owner, plus static helpers
 * for chat messages, root redraw flags, minimap-style sprite drawing, a shared event counter and
 * archive opening. The helpers keep no state of their own and work through static fields of other
 * classes. Each one catches any RuntimeException and rethrows it through
 * ExceptionWrapper.wrapException with a short tag string.
 */
package unnamed;

public final class MenuUtils {
    int frameX;
    static SubIndexType spriteCache;
    int frameY;
    int spriteWidth;
    static final int DEFAULT_SIZE = 14;
    final WorldMapController owner;
    int spriteHeight;
    static Archive streamCache;
    public static ByteBuffer resourceBank;

    static final void sendMessage(String s, byte b) {
        try {
            // Builds the text as s followed by MenuStrings.messageSuffix, then sends it as type 30
            // with an empty sender name.
            SlotEntity.sendMessage(30, "", new StringBuilder().append(s).append(MenuStrings.messageSuffix).toString(), -224762868);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("c.d(").append(')').toString());
        }
    }

    static void setDirtyFlag(Definition2 inter, int i) {
        try {
            // A redraw is flagged only when the interface was last drawn in the client's current
            // root interface.
            if (1348053843 * client.rootInterfaceId == inter.lastDrawCycle * -1995006949) {
                if (i <= -1236661614) {
                    return;
                }

                // rootIndex picks which root slot is marked, so it must lie inside rootNeedsRedraw
                // or the index error is wrapped.
                client.rootNeedsRedraw[inter.rootIndex * 365867737] = true;
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("c.jp(").append(')').toString());
        }
    }

    // Render modes below 3 draw through the shared cache, the others use the span drawer.
    static final void drawSprite(Definition2 inter, int x, int y, int flags, int check) {
        try {
            // A null range table means there is nothing to draw; the check value decides between a
            // quiet return and an exception.
            RangeTable range = inter.getRange(false, (byte) 4);
            if (range == null) {
                if (check > 1306858431) {
                    return;
                }
                throw new IllegalStateException();
            } else {
                if (client.minimapState * -137788125 < 3) {
                    if (check <= 1306858431) {
                        throw new IllegalStateException();
                    }
                    // The range's offsets and lengths clip the rotated image, and cameraYaw
                    // supplies the rotation.
                    LocComparator.cache.drawRotated(x, y
                            , range.baseValue * 574541221, range.scale * -193097093, 25, 25, client.cameraYaw * -1163038981, 256, range.offsets, range.lengths);
                } else {
                    // Fills the same offset and length mask at x, y with colour 0.
                    Drawing.fillMask(x, y, 0, range.offsets, range.lengths);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("c.jo(").append(')').toString());
        }
    }

    public static int nextCounter(int i) {
        try {
            // The compound assignment writes the new value back to the shared static field, so
            // every call advances the counter before the result is computed.
            int event = MouseHandler.eventCounter += 758063659;
            return event * -1080652669 - 1;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("c.m(").append(')').toString());
        }
    }

    static Archive openStream(int streamIndex, boolean flushBuffers, boolean readBuffered, boolean checkVersion, byte b) {
        try {
            ArcPath store = null;
            // Without a data store the Archive is built with a null ArcPath.
            if (EntropySource.dataStore != null) {
                if (b >= -1) {
                    throw new IllegalStateException();
                }

                // streamIndex also indexes MovementEvents.entries, so it must be within that
                // array.
                store = new ArcPath(streamIndex, EntropySource.dataStore, MovementEvents.entries[streamIndex], 1000000);
            }

            return new Archive(store, CacheStore.scriptCache, streamIndex, flushBuffers, readBuffered, checkVersion);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("c.fw(").append(')').toString());
        }
    }

    MenuUtils(WorldMapController td) {
        try {
            // owner is final and is set only here.
            owner = td;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "c.<init>(" + ')');
        }
    }
}
