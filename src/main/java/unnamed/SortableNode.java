package unnamed;

import net.runelite.rs.api.RSUser;

/**
 * Base of user-list entries: the current name (primaryKey) and the previous name (secondaryKey,
 * may be null). Entries order by primary name unless a subclass replaces compareSortKeyWithFlag;
 * compareTo(SortableNode, int) and Comparable.compareTo both go through it. The guard arguments
 * are not used.
 */
public abstract class SortableNode implements Comparable, RSUser {

	HashedName primaryKey;
	HashedName secondaryKey;

	void setKeys(HashedName primary, HashedName secondary, int guard) {
		this.primaryKey = primary;
		this.secondaryKey = secondary;
	}

	public HashedName getSortKey(int guard) {
		return this.primaryKey;
	}

	public HashedName getRsName() {
		return this.primaryKey;
	}

	public HashedName getRsPrevName() {
		return this.secondaryKey;
	}

	public String getDisplayName(byte guard) {
		// An entry without a name shows as "" instead of failing.
		return this.primaryKey == null ? "" : this.primaryKey.getName();
	}

	/**
	 * The previous name, or "" when there is none.
	 */
	public String getPreviousDisplayName(int guard) {
		return this.secondaryKey == null ? "" : this.secondaryKey.getName();
	}

	public int compareTo(SortableNode other, int guard) {
		// Goes through the overridable method, so a subclass changes the order for every entry
		// point at once.
		return this.compareSortKeyWithFlag(other, guard);
	}

	public int compareSortKeyWithFlag(SortableNode other, int guard) {
		// Both entries need a primaryKey, or this throws NullPointerException; the previous name
		// plays no part in the order.
		return this.primaryKey.compareValue(other.primaryKey, (byte) 8);
	}

	// Further entry points subclasses override; all order like compareTo.
	public int compareSortKeyObject(SortableNode other) {
		return this.compareTo(other, 0);
	}

	public int compareSortKeyOther(SortableNode other) {
		return this.compareTo(other, 0);
	}

	public int compareSortKeyTo(SortableNode other) {
		return this.compareTo(other, 0);
	}

	public int compareSortKeyRaw(Object other) {
		return this.compareTo((SortableNode) other, 0);
	}

	public int compareSortKeyAny(Object other) {
		return this.compareTo((SortableNode) other, 0);
	}

	@Override
	public int compareTo(Object other) {
		// Comparable is raw here, so this cast is the only check that other is a SortableNode;
		// anything else throws ClassCastException.
		return this.compareTo((SortableNode) other, 0);
	}
}
