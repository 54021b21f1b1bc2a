package unnamed;

/**
 * Implementations give a current value, a size, and a value resolved with a check byte.
 */
public interface IntSource {
	int current();

	int size();

	int resolve(byte check);
}
