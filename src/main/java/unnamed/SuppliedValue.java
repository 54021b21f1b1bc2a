package unnamed;

/**
 * A value handed out by a ValueSupplier.
 */
public interface SuppliedValue {
}
