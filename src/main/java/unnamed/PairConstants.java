/*
 * Holds one shared interface constant, pairCount, whose value is two.
 */
package unnamed;

public interface PairConstants {
    public static final int pairCount = 2;
}
