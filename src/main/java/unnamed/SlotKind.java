/*
 * Nine fixed SlotKind constants, each holding a code and an index. The three IntSource methods all
 * return the same value, the stored index multiplied again by a constant.
 */
package unnamed;

public class SlotKind implements IntSource
{
	final int index;
	final int code;
	
	/**
	 * The second constructor argument is the one scaled into index and read back through getIndex.
	 */
	public static final SlotKind kind0 = new SlotKind(2, 0);
	static final SlotKind kind1 = new SlotKind(7, 1);
	static final SlotKind kind2 = new SlotKind(8, 2);
	static final SlotKind kind3 = new SlotKind(0, 3);
	static final SlotKind kind4 = new SlotKind(4, 4);
	static final SlotKind kind5 = new SlotKind(1, 5);
	static final SlotKind kind6 = new SlotKind(6, 6);
	static final SlotKind kind7 = new SlotKind(5, 7);
	static final SlotKind kind8 = new SlotKind(3, 8);
	
	// Both values are stored multiplied by an obfuscation key and decoded on read.
	SlotKind(int worldDbId, int slotId)
	{
		code = worldDbId * 2057323683;
		index = slotId * 1407137265;
	}
	
	@Override
	public int getIndex()
	{
		return (index * 1246567185);
	}
	
	@Override
	public int getIndex(byte i)
	{
		// The byte argument is ignored. The try only tags a runtime failure with a location
		// string.
		try
		{
			return (index * 1246567185);
		}
		catch (RuntimeException e)
		{
			throw (ExceptionWrapper.wrapException
			(e, ("ll.f(" + (')'))));
		}
	}
	
	@Override
	public int indexValue()
	{
		return (index * 1246567185);
	}
}
