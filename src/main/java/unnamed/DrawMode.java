/*
 * Defines three shared instances, ZERO, ONE and TWO, each storing its two constructor arguments
 * multiplied by fixed constants. getOrdinal, which ignores its argument, and ordinalValue return
 * the same product of bitShift, while encodedOrdinal uses another multiplier.
 */
package unnamed;

public class DrawMode implements IntSource{

	final int bitShift;
	public final int bitMask;
	static final int seedKey = 19136992;
	static final int defaultLimit = 38;

	@Override
	public int getOrdinal(byte oppCode){
		try{
			return 1686539261*this.bitShift;
		}catch(RuntimeException ex){
			throw ExceptionWrapper.wrapException(ex, "ip.f(" + ')');
		}
	}

	@Override
	public int encodedOrdinal(){
		return 57303827*this.bitShift;
	}

	@Override
	public int ordinalValue(){
		return 1686539261 * this.bitShift;
	}

	static final DrawMode ZERO = new DrawMode(0, 0);
	static final DrawMode ONE = new DrawMode(1, 1);
	static final DrawMode TWO = new DrawMode(2, 2);

	DrawMode(int bit_mask, int bit_shift){
		try{
			this.bitMask = -594020409*bit_mask;
			this.bitShift = 1862805845*bit_shift;
		}catch(RuntimeException ex){
			throw ExceptionWrapper.wrapException(ex, "ip.<init>(" + ')');
		}
	}

	/**
	 * Returns a new array on each call, in the order ZERO, ONE, TWO.
	 */
	static DrawMode[] values()
	{
		return new DrawMode[]{ZERO, ONE, TWO};
	}

}
