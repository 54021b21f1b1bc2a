/*
 * Holds one static NodeQueue that any class in the package can reach, null until assigned.
 */
package unnamed;

public class Caches {
	static NodeQueue lookupCache;
}
