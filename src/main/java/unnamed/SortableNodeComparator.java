/*
 * Orders SortableNode objects by comparing, through compareValue, the keys their getSortKey calls
 * return. When reversed is true the left key is compared against the right one; when it is false
 * the operands are swapped, which flips the sign of the result and so the order. compare,
 * compareForward, compareBackward, compareKeysA and compareKeysB all reach the same comparison,
 * and the equals methods use Object identity.
 */
package unnamed;

import java.util.Comparator;

public class SortableNodeComparator implements Comparator {

	final boolean reversed;

	@Override
	public boolean equals(Object that) {
		try {
			return super.equals(that);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "li.equals(" + ')');
		}
	}

	/**
	 * A check of -1501036162 with reversed set throws IllegalStateException; the callers shown
	 * pass other values.
	 */
	int compareKeys(final SortableNode left, final SortableNode right, int check) {
		try {
			int result;
			if (reversed) {
				if (check == -1501036162) {
					throw new IllegalStateException();
				}
				result = left.getSortKey(800729960).compareValue(right.getSortKey(614302792), (byte) 8);
			} else {
				result = right.getSortKey(1891446561).compareValue(left.getSortKey(1791133302), (byte) 8);
			}
			return result;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "li.m(" + ')');
		}
	}

	public boolean equalsSuper(Object other) {
		return super.equals(other);
	}

	public SortableNodeComparator(boolean reversed) {
		try {
			this.reversed = reversed;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "li.<init>(" + ')');
		}
	}

	/**
	 * The casts run outside any handler here, so an argument that is not a SortableNode throws a
	 * plain ClassCastException.
	 */
	public int compareForward(final Object first, final Object second) {
		return compareKeys((SortableNode) first, (SortableNode) second, 575205327);
	}

	public int compareBackward(final Object first, final Object second) {
		return compareKeys((SortableNode) first, (SortableNode) second, -1716909891);
	}

	public boolean equalsBase(Object other) {
		return super.equals(other);
	}

	public boolean equalsBaseAlt(Object other) {
		return super.equals(other);
	}

	@Override
	public int compare(Object a, Object b) {

		try {
			// The casts sit inside the try, so a ClassCastException comes back wrapped by
			// ExceptionWrapper.
			return compareKeys((SortableNode) a, (SortableNode) b, -2069683911);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "li.compare(" + ')');
		}
	}

	int compareKeysA(SortableNode a, SortableNode b) {
		return reversed ? a.getSortKey(755778481).compareValue(b.getSortKey(797901276), (byte) 8) : b.getSortKey(850750358).compareValue(a.getSortKey(1191570476), (byte) 8);
	}

	int compareKeysB(SortableNode a, SortableNode b) {
		return reversed ? a.getSortKey(1656923387).compareValue(b.getSortKey(1839394552), (byte) 8) : b.getSortKey(1666012021).compareValue(a.getSortKey(1087143558), (byte) 8);
	}
}
