/*
 * Finds the element of an IntSource array whose id matches, and rebuilds the hint-arrow map
 * markers from the client's list of targets. Both static methods rethrow any RuntimeException
 * through ExceptionWrapper with a short tag. The constructor sets only magic.
 */
package unnamed;

public class ArrayUtils {
    ScriptState cache;

    int magic;

    int[] indices;

    String[] names;

    /**
     * Returns the first element whose getId equals id, or null when none matches or the array is
     * empty; a null array or element raises NullPointerException, which is rethrown wrapped.
     * Callers must pass check below -503759260, or the first pass of the loop throws.
     */
    public static IntSource findById(IntSource[] list, int id, int check) {
        try {
            IntSource[] sources = list;

            for (int index = 0; index < sources.length; ++index) {
                if (check >= -503759260) {
                    throw new IllegalStateException();
                }
                IntSource source = sources[index];
                if (id == source.getId((byte) 83)) {
                    if (check >= -503759260) {
                        throw new IllegalStateException();
                    }
                    return source;
                }
            }

            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bn.m(" + ')');
        }
    }

    static void updateHintArrows(int check) {
        try {
            if (WorldType.hintArrowMarkers != null) {
                if (check != -423549686) {
                    throw new IllegalStateException();
                }
                // Records the current client cycle before the markers are rebuilt.
                client.hintArrowCycle = -2037541997 * client.cycle;
                // Old markers are cleared first, so a target that is now null leaves no marker
                // behind.
                WorldType.hintArrowMarkers.clearMarkers(20019778);

                for (int index = 0; index < client.hintArrowTargets.length; ++index) {
                    if (check != -423549686) {
                        return;
                    }
                    if (client.hintArrowTargets[index] != null) {
                        if (check != -423549686) {
                            return;
                        }
                        // Each target's x and y are read through their multipliers and shifted
                        // right by 7, so 1280 becomes 10, before the two base offsets are added.
                        WorldType.hintArrowMarkers.addMarker(TileRegistry.pendingCount * -790717597 + (-1573449469 * client.hintArrowTargets[index].x >> 7), (client.hintArrowTargets[index].y * 676600595 >> 7) + MapOffsetY.baseY * -438288575, -703491177);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bn.kl(" + ')');
        }
    }

    ArrayUtils() {
        try {
            this.magic = 1779045897;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bn.<init>(" + ')');
        }
    }
}
