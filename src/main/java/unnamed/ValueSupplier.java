/*
 * Gives SuppliedValue objects: one primary, others looked up by an int.
 */
package unnamed;

public interface ValueSupplier
{
	SuppliedValue getPrimary();
	
	SuppliedValue getByIndex(int i);
}
