/*
 * Defines three fixed kinds built from 0, 1 and 2, each keeping its number in scaled form. The
 * lookup methods scan ONE, TWO and ZERO in that order and return the first kind whose stored
 * value, times a constant, equals the argument, or null when none match.
 */
package unnamed;

public class ModelKind
{
	static final ModelKind ZERO = new ModelKind(0);
	public static final ModelKind ONE = new ModelKind(1);
	static final ModelKind TWO = new ModelKind(2);
	public final int value;

	/**
	 * Uses a different multiplier from the other three lookups, so the same argument can match a
	 * different kind or none.
	 */
	public static ModelKind fromValue(int value)
	{
		var kinds = new ModelKind[]
			{
				ONE, TWO, ZERO
			};

		for (int i = 0; i < kinds.length; ++i)
		{
			ModelKind kind = kinds[i];
			if (value == kind.value * 484292838)
			{
				return kind;
			}
		}

		return null;
	}

	public static ModelKind fromRawValue(int value)
	{
		var kinds = new ModelKind[]
			{
				ONE, TWO, ZERO
			};

		for (int i = 0; i < kinds.length; ++i)
		{
			ModelKind kind = kinds[i];
			if (value == -1410154159 * kind.value)
			{
				return kind;
			}
		}

		return null;
	}

	/**
	 * Same comparison as fromRawValue and byValue.
	 */
	public static ModelKind fromValueOrNull(int value)
	{
		var kinds = new ModelKind[]
			{
				ONE, TWO, ZERO
			};

		for (int i = 0; i < kinds.length; ++i)
		{
			ModelKind kind = kinds[i];
			if (value == kind.value * -1410154159)
			{
				return kind;
			}
		}

		return null;
	}

	ModelKind(int value)
	{
		try
		{
			// The field holds only the scaled form, and every lookup multiplies it before
			// comparing.
			this.value = value * -517658703;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ko.<init>(").append(')').toString());
		}
	}

	public static ModelKind byValue(int val)
	{
		var kinds = new ModelKind[]
			{
				ONE, TWO, ZERO
			};

		for (int i = 0; i < kinds.length; ++i)
		{
			ModelKind kind = kinds[i];
			if (val == -1410154159 * kind.value)
			{
				return kind;
			}
		}

		return null;
	}
}
