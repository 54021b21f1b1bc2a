/*
 * Holds three scaled coordinates per instance and gathers static helpers that clamp a scaled
 * value, re-add the local player to the scene on a condition, and load a scene entry while
 * recording its ids in client-wide fields. Each method rethrows any RuntimeException wrapped
 * through ExceptionWrapper with a short context tag. Several methods compare a guard argument
 * against a fixed constant to choose between throwing IllegalStateException and carrying on.
 */
package unnamed;

public class Layout {

    static final int borderSize = 585;
    final int baseY;
    final int baseX;
    static final int maxSize = 10;
    static int frameCounter = 0;
    final int baseZ;


    static Archive cacheHolder;

    /**
     * Stores each argument multiplied by a fixed constant rather than the raw coordinate, so any
     * reader of baseX, baseY or baseZ sees the product.
     */
    Layout(int x, int y, int z) {
        try {
            this.baseX = 2004318615 * x;
            this.baseY = y * 408624447;
            this.baseZ = z * 1294976243;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "v.<init>(" + ')');
        }
    }

    /**
     * Value -2 yields 12345678, and -1 yields scale clamped into 2..126. Otherwise the low 7 bits
     * are scaled by scale/128, clamped to 2..126, and the bits of value under 0xFF80 are added
     * back: value 4176 with scale 64 gives 80*64/128 = 40, plus 4096, so 4136. A guard of
     * 1758739650 throws at the -2 case or at any clamp instead.
     */
    static final int clampScaled(int value, int scale, int guard) {
        try {
            if (-2 == value) {
                if (guard == 1758739650) {
                    throw new IllegalStateException();
                } else {
                    return 12345678;
                }
            } else if (-1 == value) {
                if (scale < 2) {
                    if (guard == 1758739650) {
                        throw new IllegalStateException();
                    } else {
                        scale = 2;
                    }
                } else if (scale > 126) {
                    if (guard == 1758739650) {
                        throw new IllegalStateException();
                    } else {
                        scale = 126;
                    }
                }

                return scale;
            } else {
                int scaled = (value & 127) * scale / 128;
                if (scaled < 2) {
                    if (guard == 1758739650) {
                        throw new IllegalStateException();
                    } else {
                        scaled = 2;
                    }
                } else if (scaled > 126) {
                    if (guard == 1758739650) {
                        throw new IllegalStateException();
                    } else {
                        scaled = 126;
                    }
                }

                return scaled + (value & '\uff80');
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "v.j(" + ')');
        }
    }

    static void updateJsState(int guard) {
        try {
            // The local player is re-added only while jsActive is set, and a guard of -1352403949
            // throws at that point.
            if (client.jsActive) {
                if (guard == -1352403949) {
                    throw new IllegalStateException();
                }

                PacketUtil.addPlayerToScene(GameState.localPlayer, false, -1346043321);
            }

        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "v.gd(" + ')');
        }
    }

    static void loadScene(int parentId, int childId, int slot, int action, int guard) {
        try {
            // The entry's script runs only when both the entry and its targetRef exist, and a
            // guard other than 162108213 throws once an entry is found.
            Definition2 entry = SceneUtils.getSubEntry(parentId, childId, -1975300504);
            if (entry != null) {
                if (guard != 162108213) {
                    throw new IllegalStateException();
                }

                if (null != entry.targetRef) {
                    if (guard != 162108213) {
                        throw new IllegalStateException();
                    }

                    CameraTarget target = new CameraTarget();
                    target.widget = entry;
                    target.script = entry.targetRef;
                    ClientScriptDef.runScript(target, 500000, 475000);
                }
            }

            // These assignments run whether or not an entry was found, and setDirtyFlag receives
            // the entry even when it is null.
            client.sceneBaseX = action * -1078054501;
            client.chatOpen = true;
            Urls.baseIndex = parentId * 347770913;
            client.sceneBaseY = childId * 1221875657;
            FloorDecoration.sharedCounter = -1216759261 * slot;
            MenuUtils.setDirtyFlag(entry, -711746464);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "v.hk(" + ')');
        }
    }
}
