package unnamed;

/**
 * Each query takes an int as its first argument, and implementations define what it selects.
 */
public interface TextureSource {

	boolean isSet(int arg1);

	int getCount(int arg1);

	int getPair(int arg1, int arg2);

	boolean hasPair(int arg1, int arg2);

	int getLength(int arg1);

	int[] getRow(int arg1);

	boolean checkFlag(int arg1, byte arg2);

	int getTotal(int arg1);

	int[] getSlice(int arg1);

	int[] getRange(int arg1, int arg2);

	boolean isEmpty(int arg);

	int[] getColumn(int arg);

}
