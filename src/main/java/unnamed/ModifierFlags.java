/*
 * Five single-bit int masks kept as constants.
 */
package unnamed;

public abstract class ModifierFlags
{
	public static final int maskBit1024 = 1024;
	public static final int maskBit2 = 2;
	public static final int maskBit4 = 4;
	public static final int maskBit8 = 8;
	public static final int maskBit1 = 1;

	// Not meant to be instantiated.
	ModifierFlags() throws Throwable
	{
		try
		{
			// Error is not a RuntimeException, so the catch below does not catch it and the Error
			// propagates.
			throw (new Error());
		}
		catch (RuntimeException exception)
		{
			throw (ExceptionWrapper.wrapException
			(exception, "lo.<init>(" + ')'));
		}
	}
}
