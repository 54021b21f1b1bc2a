/*
 * Sorts an array of String keys in place with a quicksort that applies every swap to a parallel
 * short array as well, so each value stays paired with its key. sortPairs covers the whole array
 * through quickSortStringKeys; quickSortByKeys and quickSortPairs run one partition pass
 * themselves and hand both halves to it. getNonBlankName is separate and returns a widget's name
 * under a condition checked by other classes.
 */
package unnamed;

public class StringSorter {
	static final int SORT_FLAG = 1;

	public static final int MAX_LENGTH = 29;

	/**
	 * Quicksort of keys with values moved in lockstep; left and right are inclusive. The middle
	 * pivot is parked at right, elements passing the test move in front of ptrLeft, then the pivot
	 * goes to ptrLeft and each side recurses.
	 */
	static void quickSortStringKeys(String[] keys, short[] values, int left, int right) {
		if (left < right) {
			int mid = (right + left) / 2;
			int ptrLeft = left;
			String pivot = keys[mid];
			keys[mid] = keys[right];
			keys[right] = pivot;
			short value = values[mid];
			values[mid] = values[right];
			values[right] = value;
			for (int i = left; i < right; i++) {
				// With the bound (i & 1), a key moves left at even i only when strictly less than
				// the pivot, and at odd i also when equal, so runs of equal keys split across both
				// sides. A null pivot sends every key left and a null key never moves left, so
				// nulls end up last.
				if(null == pivot || keys[i] != null && keys[i].compareTo(pivot) < (i & 1)) {
					String temp1 = keys[i];
					keys[i] = keys[ptrLeft];
					keys[ptrLeft] = temp1;
					short temp2 = values[i];
					values[i] = values[ptrLeft];
					values[ptrLeft] = temp2;
					ptrLeft++;
				}
			}
			// Puts the pivot key and its value into the boundary slot ptrLeft, which is their
			// final sorted position; both recursions exclude it.
			keys[right] = keys[ptrLeft];
			keys[ptrLeft] = pivot;
			values[right] = values[ptrLeft];
			values[ptrLeft] = value;
			quickSortStringKeys(keys, values, left, ptrLeft - 1);
			quickSortStringKeys(keys, values, 1 + ptrLeft, right);
		}
	}

	/**
	 * Sorts the inputted {@link String} keys and sorts the values accordingly.
	 *
	 * @param keys
	 *            the array of {@link String} keys to sort.
	 * @param values
	 *            the array of values to sort accordingly.
	 */
	public static void sortPairs(String[] keys, short[] values) {
		// Example: keys b, a, c with values 1, 2, 3 end as a, b, c with 2, 1, 3. values needs at
		// least keys.length entries, and an empty keys array does nothing because right is then
		// -1.
		quickSortStringKeys(keys, values, 0, keys.length - 1);
	}

	StringSorter() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("gm.<init>(").append(')').toString());
		}
	}

	static void quickSortByKeys(String[] keys, short[] values, int left, int right) {
		if (left < right) {
			int mid = (right + left) / 2;
			int ptrLeft = left;
			String pivot = keys[mid];
			keys[mid] = keys[right];
			keys[right] = pivot;
			short value = values[mid];
			values[mid] = values[right];
			values[right] = value;
			for (int i = left; i < right; i++) {
				if(null == pivot || keys[i] != null && keys[i].compareTo(pivot) < (i & 1)) {
					String temp1 = keys[i];
					keys[i] = keys[ptrLeft];
					keys[ptrLeft] = temp1;
					short temp2 = values[i];
					values[i] = values[ptrLeft];
					values[ptrLeft] = temp2;
					ptrLeft++;
				}
			}
			keys[right] = keys[ptrLeft];
			keys[ptrLeft] = pivot;
			values[right] = values[ptrLeft];
			values[ptrLeft] = value;
			quickSortStringKeys(keys, values, left, ptrLeft - 1);
			quickSortStringKeys(keys, values, 1 + ptrLeft, right);
		}
	}

	static void quickSortPairs(String[] keys, short[] values, int left, int right) {
		if (left < right) {
			int mid = (right + left) / 2;
			int ptrLeft = left;
			String pivot = keys[mid];
			keys[mid] = keys[right];
			keys[right] = pivot;
			short value = values[mid];
			values[mid] = values[right];
			values[right] = value;
			for (int i = left; i < right; i++) {
				if(null == pivot || keys[i] != null && keys[i].compareTo(pivot) < (i & 1)) {
					String temp1 = keys[i];
					keys[i] = keys[ptrLeft];
					keys[ptrLeft] = temp1;
					short temp2 = values[i];
					values[i] = values[ptrLeft];
					values[ptrLeft] = temp2;
					ptrLeft++;
				}
			}
			keys[right] = keys[ptrLeft];
			keys[ptrLeft] = pivot;
			values[right] = values[ptrLeft];
			values[ptrLeft] = value;
			quickSortStringKeys(keys, values, left, ptrLeft - 1);
			quickSortStringKeys(keys, values, 1 + ptrLeft, right);
		}
	}

	/**
	 * Returns null when the widget value read through KeyLookup and passed to
	 * BitUtil.unpackSixBits is 0, or when the name is null or only whitespace; otherwise it
	 * returns the name as stored, untrimmed. The dummy argument only gates IllegalStateException
	 * throws.
	 */
	static String getNonBlankName(Definition2 widget, int dummy) {
		try {
			if (BitUtil.unpackSixBits(KeyLookup.getWidgetValue(widget, 2023257165), 2034023208) == 0) {
				if (dummy == -1237576843) {
					throw new IllegalStateException();
				}
				return null;
			}
			if (widget.name != null) {
				if (widget.name.trim().length() != 0) {
					return widget.name;
				}
				if (dummy == -1237576843) {
					throw new IllegalStateException();
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("gm.kn(").append(')').toString());
		}
	}

}
