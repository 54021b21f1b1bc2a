/*
 * Defines an empty annotation with no elements and no @Target, so it can go on any declaration.
 */
package unnamed;

public @interface Marker {}
