/*
 * Static scene and interface helpers. They resolve an archive entry by group and file name, fetch
 * a widget or one of its children, and copy one rotated 8x8 chunk of terrain records into tiles.
 * The class also holds fixed-point sine and cosine tables for 2048 angle steps. applyLocsToTiles
 * first clears a flag bit across the destination area, then walks the whole 4×64×64 record stream
 * in order and places only the chunk's records.
 */
package unnamed;

public class SceneUtils {
    /**
     * Turns the two names into group and file ids and passes them, with option and enabled, to
     * MenuSize.initState; b is not used.
     */
    public static void loadByName(final Archive archive, final String groupName, final String identifier, final int option, final boolean enabled, byte b) {
        try {
            final int groupIndex = archive.getGroupId(groupName, -224510300);
            final int identifierIndex = archive.getFileId(groupIndex, identifier, -1923005739);
            MenuSize.initState(archive, groupIndex, identifierIndex, option, enabled);
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gx.f(").append(')').toString());
        }
    }

    /**
     * Always throws Error, which the RuntimeException handler does not catch, so no instance can
     * be created.
     */
    SceneUtils() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gx.<init>(").append(')').toString());
        }
    }

    /**
     * Returns the widget itself when childIndex is -1 (null if no widget exists), or its child at
     * childIndex when the widget, its children and that index are all present, and null otherwise.
     * check must equal -1975300504 or IllegalStateException is thrown.
     */
    public static Definition2 getSubEntry(final int id, final int childIndex, final int check) {
        try {
            final Definition2 widget = MenuRegistry.getWidget(id, (byte)54);
            if (-1 == childIndex) {
                if (check != -1975300504) {
                    throw new IllegalStateException();
                }
                return widget;
            }
            if (null != widget) {
                if (check != -1975300504) {
                    throw new IllegalStateException();
                }
                if (null != widget.children) {
                    if (check != -1975300504) {
                        throw new IllegalStateException();
                    }
                    // Only the upper bound is checked, so a negative index other than -1 throws
                    // ArrayIndexOutOfBoundsException, which is wrapped below.
                    if (childIndex < widget.children.length) {
                        return widget.children[childIndex];
                    }
                }
            }
            return null;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gx.f(").append(')').toString());
        }
    }

    /**
     * guard must be 64; any other value throws IllegalStateException or returns early, depending
     * on which check it meets first, and this can happen after some flags have already changed.
     */
    static final void applyLocsToTiles(final byte[] data, final int plane, final int baseX, final int baseY, final int targetPlane, final int chunkX, final int chunkY, final int rotation, final CharFolder[] folders, byte guard) {
        try {
            // clears one flag bit on the inner tiles of the 8x8 target area
            for (int offsetX = 0; offsetX < 8; offsetX++) {
                if (guard != 64) {
                    throw new IllegalStateException();
                }
                for (int offsetY = 0; offsetY < 8; offsetY++) {
                    if (guard != 64) {
                        throw new IllegalStateException();
                    }
                    // Only tiles whose coordinates both lie from 1 to 102 are touched; e.g. baseX
                    // 100 clears x 100 to 102 and skips 103 to 107.
                    if (offsetX + baseX > 0) {
                        if (guard != 64) {
                            throw new IllegalStateException();
                        }
                        if (baseX + offsetX < 103) {
                            if (guard != 64) {
                                throw new IllegalStateException();
                            }
                            if (offsetY + baseY > 0) {
                                if (guard != 64) {
                                    throw new IllegalStateException();
                                }
                                if (offsetY + baseY < 103) {
                                    if (guard != 64) {
                                        throw new IllegalStateException();
                                    }
                                    // -16777217 is ~(1 << 24), so only bit 24 is cleared.
                                    folders[plane].flags[offsetX + baseX][baseY + offsetY] &= -16777217;
                                }
                            }
                        }
                    }
                }
            }
            final ByteBuffer buffer = new ByteBuffer(data);
            // Visits all 4×64×64 = 16384 positions in plane, x, y order and passes each to
            // decodeTerrain with the same buffer.
            for (int currentPlane = 0; currentPlane < 4; currentPlane++) {
                for (int sourceX = 0; sourceX < 64; sourceX++) {
                    for (int sourceY = 0; sourceY < 64; sourceY++) {
                        if (guard != 64) {
                            throw new IllegalStateException();
                        }
                        if (targetPlane == currentPlane) {
                            if (guard != 64) {
                                throw new IllegalStateException();
                            }
                            // Selects the 8x8 source area at chunkX, chunkY on targetPlane. The
                            // local offsets come from & 7, which equals sourceX - chunkX only when
                            // chunkX and chunkY are multiples of 8.
                            if (sourceX >= chunkX) {
                                if (guard != 64) {
                                    throw new IllegalStateException();
                                }
                                if (sourceX < chunkX + 8) {
                                    if (guard != 64) {
                                        return;
                                    }
                                    if (sourceY >= chunkY) {
                                        if (guard != 64) {
                                            throw new IllegalStateException();
                                        }
                                        if (sourceY < chunkY + 8) {
                                            if (guard != 64) {
                                                return;
                                            }
                                            ByteBuffer tileBuffer = buffer;
                                            int tilePlane = plane;
                                            int tileX = baseX + CharFolder.rotateCoord(sourceX & 0x7, sourceY & 0x7, rotation, (byte)108);
                                            int tileBaseY = baseY;
                                            int localX = sourceX & 0x7;
                                            int localY = sourceY & 0x7;
                                            int quarterTurns = rotation & 0x3;
                                            // local y offset after rotating the 8x8 chunk
                                            int rotatedY;
                                            // For local (2, 5): rotation 0 gives y 5, rotation 1
                                            // gives 7 - 2 = 5, rotation 2 gives 7 - 5 = 2, and
                                            // rotation 3 gives 2. Only the low two bits of
                                            // rotation count.
                                            if (quarterTurns == 0) {
                                                if (guard != 64) {
                                                    return;
                                                }
                                                rotatedY = localY;
                                            } else if (1 == quarterTurns) {
                                                if (guard != 64) {
                                                    throw new IllegalStateException();
                                                }
                                                rotatedY = 7 - localX;
                                            } else if (2 == quarterTurns) {
                                                if (guard != 64) {
                                                    throw new IllegalStateException();
                                                }
                                                rotatedY = 7 - localY;
                                            } else {
                                                rotatedY = localX;
                                            }
                                            // Writes into the plane given by plane, not
                                            // targetPlane. The continue skips the fallback call,
                                            // so this position reaches decodeTerrain only once.
                                            WeightComparator.decodeTerrain(tileBuffer, tilePlane, tileX, tileBaseY + rotatedY, 0, 0, rotation, (byte)9);
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                        // Each position outside the chunk also reaches decodeTerrain, with plane 0
                        // and coordinates of -1, which keeps the walk through the buffer in step.
                        WeightComparator.decodeTerrain(buffer, 0, -1, -1, 0, 0, 0, (byte)69);
                    }
                }
            }
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gx.w(").append(')').toString());
        }
    }

    public static final int ANGLE_QUARTER = 512;
    public static final int ANGLE_THREE_EIGHTHS = 768;
    static final int[] COS_TABLE;
    static final int[] SIN_TABLE;
    public static final int ANGLE_THREE_QUARTER = 1536;
    public static final int FIXED_ONE = 65536;
    public static FontRenderer sceneSource;
    static final int ANGLE_COUNT = 2048;

    static {
        SIN_TABLE = new int[ANGLE_COUNT];
        COS_TABLE = new int[ANGLE_COUNT];
        // angleScale is 2π / 2048, so ANGLE_QUARTER (512) maps to π/2 and one full turn spans the
        // 2048 entries.
        final double angleScale = 0.0030679615757712823;
        for (int angle = 0; angle < SceneUtils.ANGLE_COUNT; angle++) {
            // Values are 16.16 fixed point, and the cast truncates toward zero: COS_TABLE[0] is
            // 65536, and COS_TABLE[512] is 0 because cos(π/2) in doubles is only a tiny amount
            // away from zero.
            SceneUtils.SIN_TABLE[angle] = (int) (SceneUtils.FIXED_ONE * java.lang.Math.sin(angleScale * angle));
            SceneUtils.COS_TABLE[angle] = (int) (SceneUtils.FIXED_ONE * java.lang.Math.cos(angleScale * angle));
        }
    }
}
