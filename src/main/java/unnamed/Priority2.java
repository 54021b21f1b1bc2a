/*
 * Defines six fixed constant instances, each with a level returned by all three IntSource methods,
 * plus a rank and visible and interactive flags. values and valuesCopy build a new array of the
 * six in the same order on each call, so callers may change it. resetSlot sets every item id to -1
 * and every stack size to 0 in the ByteTable found for a slot.
 */
package unnamed;

import java.awt.Image;

public class Priority2 implements IntSource
{

	static final Priority2 DEFAULT = new Priority2(0, -1, true, false, true);

	static final Priority2 LOW;

	static final Priority2 MEDIUM;

	static final Priority2 HIGH;

	static final Priority2 NONE;

	static final Priority2 URGENT;

	final int level;

	public final int rank;

	public final boolean visible;

	public final boolean interactive;

	static Image icon;

	Priority2(int level, int rank, boolean interactable, boolean visible, boolean interactive)
	{
		try {
			// level and rank are stored scaled; intValue and its two variants read level back
			// through the same factor, 1999564657.
			this.level = -1332612719 * level;
			this.rank = 892194305 * rank;
			this.visible = visible;
			this.interactive = interactive;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "ij.<init>(" + ')');
		}
	}

	@Override
	public int intValue(byte b)
	{
		try {
			return 1999564657 * this.level;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "ij.f(" + ')');
		}
	}

	@Override
	public int intValueAlt()
	{
		return this.level * 1999564657;
	}

	@Override
	public int intValueLegacy()
	{
		return this.level * 1999564657;
	}

	public static Priority2[] values()
	{
		// The order is not by level: DEFAULT, HIGH, URGENT, NONE, LOW, MEDIUM.
		return new Priority2[]{DEFAULT, HIGH, URGENT, NONE, LOW, MEDIUM};
	}

	public static Priority2[] valuesCopy()
	{
		return new Priority2[]{DEFAULT, HIGH, URGENT, NONE, LOW, MEDIUM};
	}

	/**
	 * Clears slot
	 *
	 * @param slot slot to reset
	 */
	static void resetSlot(int slot, int check)
	{
		try {
			ByteTable table = (ByteTable) ByteTable.nodeTable.getByKey(slot);
			// A slot with no table returns without any change.
			if(table == null) {
				if(check != 300731074) {
					throw new IllegalStateException();
				}
				return;
			}

			// Both arrays are walked up to itemIds.length, so stackSizes must be at least as long.
			for(int index = 0; index < table.itemIds.length; ++index) {
				if(check != 300731074) {
					throw new IllegalStateException();
				}
				table.itemIds[index] = -1;
				table.stackSizes[index] = 0;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "ij.o(" + ')');
		}
	}

	static
	{
		// Levels run 1 to 5 here, after DEFAULT's 0; ranks run 0 to 3 except URGENT's 10.
		LOW = new Priority2(1, 0, true, true, true);
		MEDIUM = new Priority2(2, 1, true, true, false);
		HIGH = new Priority2(3, 2, false, false, true);
		NONE = new Priority2(4, 3, false, false, true);
		URGENT = new Priority2(5, 10, false, false, true);
	}
}
