package unnamed;

/**
 * Marks a table of numbered constants (the client-to-server packet types).
 */
public interface Indexed {
}
