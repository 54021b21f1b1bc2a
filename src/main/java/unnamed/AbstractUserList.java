/*
 * Keeps a bounded list of user nodes in an array in insertion order, with two hash maps that find
 * a node by its primary name or by an optional secondary name. Creating a node appends it to the
 * array and indexes it in both maps. Removing one finds it by an identity scan, closes the gap and
 * unindexes it, so the array and the maps must always change together. Lookups try the primary map
 * first and then the secondary one, and sorting reorders only the used front of the array. Many
 * methods repeat the same logic under other names, and many take a guard argument whose only
 * effect is whether an IllegalStateException is thrown.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import net.runelite.rs.api.RSUser;
import net.runelite.rs.api.RSUserList;
import net.runelite.rs.api.RSUsername;

public abstract class AbstractUserList implements RSUserList {
    public static final int DEFAULT_FLAG = 1;
    // capacity and size are stored scaled by constants; multiplying them back yields the real values
    final int capacity;
    /**
     * Used entries sit at indexes 0 up to the decoded size minus one. Later slots can be null or
     * hold leftovers, so read only up to the decoded size.
     */
    SortableNode[] nodes;
    int size;
    /**
     * Maps a node's primaryKey to that node. Every stored node is expected to be here, and
     * unindexNode throws when one is not.
     */
    HashMap primaryIndex;
    /**
     * Maps a secondaryKey to at most one node. When a second node claims the same key, indexBoth
     * clears the older node's secondaryKey.
     */
    HashMap secondaryIndex;
	/**
	 * Null means sort uses natural ordering. A NodeBase comparator can have more comparators
	 * appended to its chain.
	 */
	Comparator comparator;

    /**
     * Returns true when the decoded size equals the decoded capacity. A check at or above the
     * fixed bound throws instead, and any RuntimeException is rethrown through ExceptionWrapper
     * with a method tag.
     */
    public boolean isFull(int check) {
        try {
            boolean full;
            if (this.capacity * -2119868987 == this.size * -280101247) {
                if (check >= 2023600097) {
                    throw new IllegalStateException();
                }
                full = true;
            } else {
                full = false;
            }
            return full;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.s(").append(')').toString());
        }
    }

    /**
     * Sets the size to zero, nulls every array slot and clears both maps in one step, so the array
     * and the maps stay consistent.
     */
    public void resetIndexes(int guard) {
        try {
            this.size = 0;
            Arrays.fill(this.nodes, null);
            this.primaryIndex.clear();
            this.secondaryIndex.clear();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.z(").append(')').toString());
        }
    }

    public int size(int index) {
        try {
            return this.size * -280101247;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.j(").append(')').toString());
        }
    }

    /**
     * A primary match wins. Only when there is none, or the key is invalid, is the secondary map
     * asked, and it also returns null for an invalid key.
     */
    public SortableNode findAny(HashedName key) {
        SortableNode node = this.getPrimary(key, -1364698032);
        if (null != node) {
            return node;
        }
        return this.getSecondary(key, -1655963104);
    }

    public void clear() {
        this.size = 0;
        Arrays.fill(this.nodes, null);
        this.primaryIndex.clear();
        this.secondaryIndex.clear();
    }

    /**
     * Same primary-then-secondary lookup as findAny. A primary hit is returned only when guard is
     * below the bound; otherwise an IllegalStateException is thrown and wrapped.
     */
    public SortableNode findByKey(HashedName key, int guard) {
        try {
            SortableNode node = this.getPrimary(key, -1364698032);
            if (null != node) {
                if (guard >= -48018375) {
                    throw new IllegalStateException();
                }
                return node;
            }
            return this.getSecondary(key, -1976876334);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.y(").append(')').toString());
        }
    }

    /**
     * Builds the backing array. It is called from the constructor before subclass field
     * initializers have run, so an implementation can rely only on its arguments.
     */
    abstract SortableNode[] createNodeArray(int arg0, int arg1);

    /**
     * An invalid key gives null without touching the map. Every caller in this class passes the
     * one guard value that skips the exception.
     */
    SortableNode getPrimary(HashedName key, int guard) {
        try {
            if (!key.isValid(-1072006523)) {
                if (guard != -1364698032) {
                    throw new IllegalStateException();
                }
                return null;
            }
            return (SortableNode)this.primaryIndex.get(key);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.h(").append(')').toString());
        }
    }

    /**
     * Mirrors getPrimary for the secondary map. Guards below the bound return null for an invalid
     * key.
     */
    SortableNode getSecondary(HashedName key, int guard) {
        try {
            if (!key.isValid(1090522251)) {
                if (guard >= -1288098448) {
                    throw new IllegalStateException();
                }
                return null;
            }
            return (SortableNode)this.secondaryIndex.get(key);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.b(").append(')').toString());
        }
    }

    /**
     * Removes by primary key only, so a node reachable only through its secondary key stays in the
     * list. It returns false when nothing matches, provided guard is above 3111.
     */
    public final boolean removeKey(HashedName key, short guard) {
        try {
            SortableNode node = this.getPrimary(key, -1364698032);
            if (null == node) {
                if (guard <= 3111) {
                    throw new IllegalStateException();
                }
                return false;
            }
            this.removeNode(node, 906341225);
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.c(").append(')').toString());
        }
    }

    /**
     * The remove hook fires first, so it runs even when the node then turns out not to be in the
     * array. The identity scan finds the slot, removeAt closes the gap and unindexNode drops the
     * map entries. Guard matters only on the not-found path.
     */
    final void removeNode(SortableNode node, int guard) {
        this.remove(node);
        try {
            int index = this.indexOfNode(node, -1908653684);
            if (-1 == index) {
                if (guard == 2138505015) {
                    throw new IllegalStateException();
                }
                return;
            }
            this.removeAt(index, -616972929);
            this.unindexNode(node, (short)-20791);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.p(").append(')').toString());
        }
    }

    /**
     * Empty here. createNode reaches it through add once a node is stored and indexed.
     */
    @Override
    public void rl$add(RSUsername username, RSUsername secondaryName)
    {
    }

    public void add(RSUsername username, RSUsername secondaryName) {
        this.rl$add(username, secondaryName);
    }

    /**
     * Empty here. removeNode reaches it through remove at the start of each removal.
     */
    @Override
    public void rl$remove(RSUser user)
    {
    }

    public void remove(RSUser user) {
        this.rl$remove(user);
    }

    /**
     * Builds a node with only a primary key, so the add hook sees a null secondary name.
     */
    SortableNode createNew(HashedName key, int guard) {
        try {
            return this.createNode(key, null, 307363358);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.v(").append(')').toString());
        }
    }

    @Override
    public int getCount() {
        return this.size * -280101247;
    }

    /**
     * Returns the backing array itself, including the slots past getCount, so readers must stop at
     * getCount.
     */
    @Override
    public RSUser[] getNameables() {
        return this.nodes;
    }

    /**
     * The username must be a HashedName, or the cast throws ClassCastException before contains
     * runs.
     */
    @Override
    public boolean isMember(RSUsername username) {
        return this.contains((HashedName)username, 933434965);
    }

    @Override
    public RSUser findByName(RSUsername key) {
        return this.findByKey((HashedName)key, -291023874);
    }

    public final boolean removeByKey(HashedName key) {
        SortableNode node = this.getPrimary(key, -1364698032);
        if (null == node) {
            return false;
        }
        this.removeNode(node, -613844650);
        return true;
    }

    /**
     * Bounds-checked read of the used range. For example, with 3 nodes, index 3 or -1 raises
     * ArrayIndexOutOfBoundsException, which is then wrapped like any other RuntimeException.
     */
    public final SortableNode get(int index, int guard) {
        try {
            if (index >= 0) {
                if (guard != -1676228472) {
                    throw new IllegalStateException();
                }
                if (index < this.size * -280101247) {
                    return this.nodes[index];
                }
                if (guard != -1676228472) {
                    throw new IllegalStateException();
                }
            }
            throw new ArrayIndexOutOfBoundsException(index);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.aq(").append(')').toString());
        }
    }

    /**
     * Sorts only the range from 0 to the decoded size. With no comparator the nodes must be
     * Comparable, or Arrays.sort throws ClassCastException.
     */
    public final void sort(int guard) {
        try {
            if (null == this.comparator) {
                if (guard == -260081891) {
                    throw new IllegalStateException();
                }
                Arrays.sort(this.nodes, 0, this.size * -280101247);
            } else {
                Arrays.sort(this.nodes, 0, -280101247 * this.size, this.comparator);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.aj(").append(')').toString());
        }
    }

    /**
     * Writes the primary key every time. If the secondary key already mapped to another node, that
     * node keeps its primary entry but has its secondaryKey cleared, so each secondary name
     * belongs to one node.
     */
    final void indexNode(SortableNode node) {
        this.primaryIndex.put(node.primaryKey, node);
        if (node.secondaryKey != null) {
            SortableNode existing = (SortableNode)this.secondaryIndex.put(node.secondaryKey, node);
            if (existing != null && node != existing) {
                existing.secondaryKey = null;
            }
        }
    }

    abstract SortableNode newNode(int arg0);

    /**
     * Primary lookup without a guard, returning null for an invalid key.
     */
    SortableNode getPrimaryOnly(HashedName key) {
        if (!key.isValid(1955214308)) {
            return null;
        }
        return (SortableNode)this.primaryIndex.get(key);
    }

    /**
     * A primary key missing from the map counts as a broken invariant and throws. The secondary
     * entry is removed by key alone, which stays correct because indexing clears the secondaryKey
     * of any node that loses that key.
     */
    final void unindexNode(SortableNode node, short guard) {
        try {
            if (this.primaryIndex.remove(node.primaryKey) == null) {
                throw new IllegalStateException();
            }
            if (node.secondaryKey != null) {
                this.secondaryIndex.remove(node.secondaryKey);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.ac(").append(')').toString());
        }
    }

    /**
     * Updates the scaled size first, then writes at the decoded new size minus one. There is no
     * capacity check, so a full array throws ArrayIndexOutOfBoundsException; test isFull before
     * adding.
     */
    final void storeAtEnd(SortableNode node, int guard) {
        try {
            this.nodes[(this.size -= 1173077631) * -280101247 - 1] = node;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.ay(").append(')').toString());
        }
    }

    /**
     * The steps run in a set order. The duplicate check stops two nodes from sharing a primary
     * key. The keys are set before storeAtEnd and indexBoth, so the maps see the final keys. The
     * add hook runs last, when the node can already be found. An invalid key passes the duplicate
     * check because getPrimary returns null for it. Both duplicate branches throw.
     */
    SortableNode createNode(HashedName key, HashedName secondaryKey, int guard) {
        try {
            if (this.getPrimary(key, -1364698032) != null) {
                if (guard == -569526369) {
                    throw new IllegalStateException();
                }
                throw new IllegalStateException();
            }
            SortableNode node = this.newNode(-2063112195);
            node.setKeys(key, secondaryKey, 840476513);
            this.storeAtEnd(node, 1398315954);
            this.indexBoth(node, (byte)26);
            this.add(key, secondaryKey);
            return node;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.ag(").append(')').toString());
        }
    }

    /**
     * Updates the scaled size, then shifts the tail left over the removed slot when index is below
     * the new decoded size. For example, if the decoded size becomes 4 and index is 1, three
     * entries move from 2..4 to 1..3. Any guard other than -616972929 returns after the size
     * change without shifting.
     */
    final void removeAt(int index, int guard) {
        try {
            if ((this.size -= -1173077631) * -280101247 > index) {
                if (guard != -616972929) {
                    return;
                }
                System.arraycopy(this.nodes, index + 1, this.nodes, index, -280101247 * this.size - index);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.ak(").append(')').toString());
        }
    }

    /**
     * Sort falls back to natural ordering after this.
     */
    public final void clearComparators(int guard) {
        try {
            this.comparator = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.aw(").append(')').toString());
        }
    }

    /**
     * With no comparator set, the new one is stored. If the current one is a NodeBase, the new one
     * is appended to its chain. With any other comparator type, or a non-negative guard, nothing
     * changes.
     */
    public final void addComparator(Comparator newComparator, byte guard) {
        try {
            if (this.comparator == null) {
                if (guard >= 0) {
                    return;
                }
                this.comparator = newComparator;
            } else if (this.comparator instanceof NodeBase) {
                if (guard >= 0) {
                    return;
                }
                ((NodeBase)this.comparator).appendComparator(newComparator, (byte)-2);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.al(").append(')').toString());
        }
    }

    /**
     * Same comparison as isFull, without a guard.
     */
    public boolean isFullCheck() {
        return this.capacity * -2119868987 == this.size * -280101247;
    }

    abstract SortableNode allocateNode();

    abstract SortableNode makeNode();

    abstract SortableNode[] allocateNodeArray(int arg0);

    /**
     * Rekeys a node without moving it in the array. Unindexing comes first and needs the node's
     * current keys to still be in the maps, or it throws. The new keys are then set and indexed,
     * which can take a secondary name away from another node.
     */
    final void relink(SortableNode node, HashedName newPrimary, HashedName newSecondary, byte guard) {
        try {
            this.unindexNode(node, (short)-20183);
            node.setKeys(newPrimary, newSecondary, 1156866388);
            this.indexBoth(node, (byte)103);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.av(").append(')').toString());
        }
    }

    abstract SortableNode[] makeNodeArray(int arg0);

    public void clearAll() {
        this.size = 0;
        Arrays.fill(this.nodes, null);
        this.primaryIndex.clear();
        this.secondaryIndex.clear();
    }

    /**
     * Unguarded form of get, with the same bounds rule.
     */
    public final SortableNode getNode(int index) {
        if (index >= 0 && index < this.size * -280101247) {
            return this.nodes[index];
        }
        throw new ArrayIndexOutOfBoundsException(index);
    }

    public void reset() {
        this.size = 0;
        Arrays.fill(this.nodes, null);
        this.primaryIndex.clear();
        this.secondaryIndex.clear();
    }

    /**
     * Same rekeying as relink, without exception wrapping.
     */
    final void relinkNode(SortableNode node, HashedName newPrimary, HashedName newSecondary) {
        this.unindexNode(node, (short)-31981);
        node.setKeys(newPrimary, newSecondary, 1777197271);
        this.indexBoth(node, (byte)52);
    }

    public int getSize() {
        return this.size * -280101247;
    }

    final void relinkNodeAlt(SortableNode node, HashedName newPrimary, HashedName newSecondary) {
        this.unindexNode(node, (short)-3020);
        node.setKeys(newPrimary, newSecondary, 1319889781);
        this.indexBoth(node, (byte)97);
    }

    /**
     * Same append as storeAtEnd, without wrapping, and with the same need for a free slot.
     */
    final void storeAtEndPlain(SortableNode node) {
        this.nodes[(this.size -= 1173077631) * -280101247 - 1] = node;
    }

    public boolean checkFull() {
        return this.capacity * -2119868987 == this.size * -280101247;
    }

    abstract SortableNode buildNode();

    public void clearNodes() {
        this.size = 0;
        Arrays.fill(this.nodes, null);
        this.primaryIndex.clear();
        this.secondaryIndex.clear();
    }

    /**
     * Same primary-only removal as removeByKey.
     */
    public final boolean removeByKeyChecked(HashedName key) {
        SortableNode node = this.getPrimary(key, -1364698032);
        if (null == node) {
            return false;
        }
        this.removeNode(node, 2039713634);
        return true;
    }

    /**
     * Checks both maps. It returns false for an invalid key rather than null as the lookups do.
     */
    public boolean containsKey(HashedName key) {
        if (!key.isValid(-209622413)) {
            return false;
        }
        if (this.primaryIndex.containsKey(key)) {
            return true;
        }
        return this.secondaryIndex.containsKey(key);
    }

    public int getCount2() {
        return this.size * -280101247;
    }

    public SortableNode getByKeyAny(HashedName key) {
        SortableNode node = this.getPrimary(key, -1364698032);
        if (null != node) {
            return node;
        }
        return this.getSecondary(key, -1912710323);
    }

    SortableNode createNodeSimple(HashedName key) {
        return this.createNode(key, null, -1124972891);
    }

    /**
     * Same test as containsKey; isMember delegates here.
     */
    public boolean contains(HashedName key, int guard) {
        try {
            if (!key.isValid(-392712311)) {
                return false;
            }
            if (this.primaryIndex.containsKey(key)) {
                return true;
            }
            return this.secondaryIndex.containsKey(key);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.t(").append(')').toString());
        }
    }

    /**
     * Same rule as addComparator: set when empty, chain onto a NodeBase, otherwise leave the
     * current comparator as it is.
     */
    public final void setSortComparator(Comparator newComparator) {
        if (this.comparator == null) {
            this.comparator = newComparator;
        } else if (this.comparator instanceof NodeBase) {
            ((NodeBase)this.comparator).appendComparator(newComparator, (byte)-62);
        }
    }

    /**
     * Secondary lookup without a guard, returning null for an invalid key.
     */
    SortableNode getSecondaryOnly(HashedName key) {
        if (!key.isValid(-654375345)) {
            return null;
        }
        return (SortableNode)this.secondaryIndex.get(key);
    }

    /**
     * Stores the scaled capacity, lets the subclass build the array, and sizes each map from
     * initialCapacity / 8; for example, 400 gives 50, and each HashMap grows past that as needed.
     * A negative initialCapacity makes HashMap throw IllegalArgumentException, which is wrapped.
     */
    AbstractUserList(int initialCapacity) {
        try {
            this.size = 0;
            this.comparator = null;
            this.capacity = initialCapacity * -1681254131;
            this.nodes = this.createNodeArray(initialCapacity, 861814350);
            this.primaryIndex = new HashMap(initialCapacity / 8);
            this.secondaryIndex = new HashMap(initialCapacity / 8);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.<init>(").append(')').toString());
        }
    }

    public final boolean removeByKeyAlt(HashedName key) {
        SortableNode node = this.getPrimary(key, -1364698032);
        if (null == node) {
            return false;
        }
        this.removeNode(node, -2044220089);
        return true;
    }

    public final boolean removeByKeyOther(HashedName key) {
        SortableNode node = this.getPrimary(key, -1364698032);
        if (null == node) {
            return false;
        }
        this.removeNode(node, -1201552162);
        return true;
    }

    /**
     * Linear scan that compares by identity, not equals, and returns -1 when the node is absent.
     * Each caller passes a guard below the bound, so the loop does not throw.
     */
    final int indexOfNode(SortableNode node, int guard) {
        try {
            for (int i = 0; i < -280101247 * this.size; ++i) {
                if (guard >= -1296251969) {
                    throw new IllegalStateException();
                }
                if (this.nodes[i] != node) continue;
                if (guard >= -1296251969) {
                    throw new IllegalStateException();
                }
                return i;
            }
            return -1;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.ar(").append(')').toString());
        }
    }

    final int indexOfPlain(SortableNode node) {
        for (int i = 0; i < -280101247 * this.size; ++i) {
            if (this.nodes[i] != node) continue;
            return i;
        }
        return -1;
    }

    /**
     * A guard of 1 or less returns after the primary put and leaves the secondary key unindexed.
     * Every caller in this class passes a value above 1.
     */
    final void indexBoth(SortableNode node, byte guard) {
        try {
            this.primaryIndex.put(node.primaryKey, node);
            if (node.secondaryKey != null) {
                if (guard <= 1) {
                    return;
                }
                SortableNode existing = (SortableNode)this.secondaryIndex.put(node.secondaryKey, node);
                if (existing != null) {
                    if (guard <= 1) {
                        return;
                    }
                    if (node != existing) {
                        if (guard <= 1) {
                            return;
                        }
                        existing.secondaryKey = null;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("km.ah(").append(')').toString());
        }
    }

    /**
     * Same removal as removeNode, without firing the remove hook.
     */
    final void removeNodeFromList(SortableNode node) {
        int index = this.indexOfNode(node, -1895474803);
        if (-1 == index) {
            return;
        }
        this.removeAt(index, -616972929);
        this.unindexNode(node, (short)-15352);
    }

    /**
     * Same two-map membership test as containsKey.
     */
    public boolean containsKeyAlt(HashedName key) {
        if (!key.isValid(290847320)) {
            return false;
        }
        if (this.primaryIndex.containsKey(key)) {
            return true;
        }
        return this.secondaryIndex.containsKey(key);
    }

    final int indexOfAlt(SortableNode node) {
        for (int i = 0; i < -280101247 * this.size; ++i) {
            if (this.nodes[i] != node) continue;
            return i;
        }
        return -1;
    }

    /**
     * Same as createNode without the add hook or exception wrapping.
     */
    SortableNode createNodeAlt(HashedName key, HashedName secondaryKey) {
        if (this.getPrimary(key, -1364698032) != null) {
            throw new IllegalStateException();
        }
        SortableNode node = this.newNode(-1486072155);
        node.setKeys(key, secondaryKey, 1974005931);
        this.storeAtEnd(node, 763680481);
        this.indexBoth(node, (byte)99);
        return node;
    }

    SortableNode createNodeAltB(HashedName key, HashedName secondaryKey) {
        if (this.getPrimary(key, -1364698032) != null) {
            throw new IllegalStateException();
        }
        SortableNode node = this.newNode(-1944214428);
        node.setKeys(key, secondaryKey, 1949914857);
        this.storeAtEnd(node, 558521069);
        this.indexBoth(node, (byte)45);
        return node;
    }

    SortableNode createNodeAltC(HashedName key, HashedName secondaryKey) {
        if (this.getPrimary(key, -1364698032) != null) {
            throw new IllegalStateException();
        }
        SortableNode node = this.newNode(-1447394581);
        node.setKeys(key, secondaryKey, 1860458601);
        this.storeAtEnd(node, 1228046048);
        this.indexBoth(node, (byte)10);
        return node;
    }

    /**
     * Same bounds-checked read as getNode.
     */
    public final SortableNode getNodeAt(int index) {
        if (index >= 0 && index < this.size * -280101247) {
            return this.nodes[index];
        }
        throw new ArrayIndexOutOfBoundsException(index);
    }

    public SortableNode findAnyAlt(HashedName key) {
        SortableNode node = this.getPrimary(key, -1364698032);
        if (null != node) {
            return node;
        }
        return this.getSecondary(key, -1591652822);
    }

    public final void sortAll() {
        if (null == this.comparator) {
            Arrays.sort(this.nodes, 0, this.size * -280101247);
        } else {
            Arrays.sort(this.nodes, 0, -280101247 * this.size, this.comparator);
        }
    }

    public final boolean removeByKeyThird(HashedName key) {
        SortableNode node = this.getPrimary(key, -1364698032);
        if (null == node) {
            return false;
        }
        this.removeNode(node, 1333420271);
        return true;
    }

    public final void sortAllAgain() {
        if (null == this.comparator) {
            Arrays.sort(this.nodes, 0, this.size * -280101247);
        } else {
            Arrays.sort(this.nodes, 0, -280101247 * this.size, this.comparator);
        }
    }

    /**
     * Same secondary lookup as getSecondaryOnly.
     */
    SortableNode getSecondaryAlt(HashedName key) {
        if (!key.isValid(1212975357)) {
            return null;
        }
        return (SortableNode)this.secondaryIndex.get(key);
    }

    final void relinkNodeB(SortableNode node, HashedName newPrimary, HashedName newSecondary) {
        this.unindexNode(node, (short)-4179);
        node.setKeys(newPrimary, newSecondary, 1554175598);
        this.indexBoth(node, (byte)126);
    }

    public boolean isFullAlt() {
        return this.capacity * -2119868987 == this.size * -280101247;
    }

    SortableNode getSecondaryAltB(HashedName key) {
        if (!key.isValid(781031439)) {
            return null;
        }
        return (SortableNode)this.secondaryIndex.get(key);
    }

    abstract SortableNode[] newNodeArray(int arg0);

    /**
     * Same unindexing rule as unindexNode, without wrapping.
     */
    final void unlinkNode(SortableNode node) {
        if (this.primaryIndex.remove(node.primaryKey) == null) {
            throw new IllegalStateException();
        }
        if (node.secondaryKey != null) {
            this.secondaryIndex.remove(node.secondaryKey);
        }
    }

    final void unlinkNodeAlt(SortableNode node) {
        if (this.primaryIndex.remove(node.primaryKey) == null) {
            throw new IllegalStateException();
        }
        if (node.secondaryKey != null) {
            this.secondaryIndex.remove(node.secondaryKey);
        }
    }

    /**
     * Same as removeNodeFromList: no hook, then scan, shift and unindex.
     */
    final void removeNodeAlt(SortableNode node) {
        int index = this.indexOfNode(node, -1885792744);
        if (-1 == index) {
            return;
        }
        this.removeAt(index, -616972929);
        this.unindexNode(node, (short)-26262);
    }

    /**
     * Same indexing as indexNode.
     */
    final void indexNodeB(SortableNode node) {
        this.primaryIndex.put(node.primaryKey, node);
        if (node.secondaryKey != null) {
            SortableNode existing = (SortableNode)this.secondaryIndex.put(node.secondaryKey, node);
            if (existing != null && node != existing) {
                existing.secondaryKey = null;
            }
        }
    }

    final void indexNodeC(SortableNode node) {
        this.primaryIndex.put(node.primaryKey, node);
        if (node.secondaryKey != null) {
            SortableNode existing = (SortableNode)this.secondaryIndex.put(node.secondaryKey, node);
            if (existing != null && node != existing) {
                existing.secondaryKey = null;
            }
        }
    }

    final void indexNodeD(SortableNode node) {
        this.primaryIndex.put(node.primaryKey, node);
        if (node.secondaryKey != null) {
            SortableNode existing = (SortableNode)this.secondaryIndex.put(node.secondaryKey, node);
            if (existing != null && node != existing) {
                existing.secondaryKey = null;
            }
        }
    }

    /**
     * Returns true when the decoded size equals the decoded capacity, the same test as isFull.
     */
    public boolean hasRoom() {
        return this.capacity * -2119868987 == this.size * -280101247;
    }

    /**
     * removeAt without a guard, so the shift always happens when index is below the new size.
     */
    final void removeAtB(int index) {
        if ((this.size -= -1173077631) * -280101247 > index) {
            System.arraycopy(this.nodes, index + 1, this.nodes, index, -280101247 * this.size - index);
        }
    }

    public final void sortAllThird() {
        if (null == this.comparator) {
            Arrays.sort(this.nodes, 0, this.size * -280101247);
        } else {
            Arrays.sort(this.nodes, 0, -280101247 * this.size, this.comparator);
        }
    }

    final void removeAtC(int index) {
        if ((this.size -= -1173077631) * -280101247 > index) {
            System.arraycopy(this.nodes, index + 1, this.nodes, index, -280101247 * this.size - index);
        }
    }

    public final void clearComparatorB() {
        this.comparator = null;
    }

    public final void clearComparatorC() {
        this.comparator = null;
    }

    /**
     * Same set-or-chain rule as setSortComparator.
     */
    public final void setSortComparatorB(Comparator newComparator) {
        if (this.comparator == null) {
            this.comparator = newComparator;
        } else if (this.comparator instanceof NodeBase) {
            ((NodeBase)this.comparator).appendComparator(newComparator, (byte)-46);
        }
    }

    public final void setSortComparatorC(Comparator newComparator) {
        if (this.comparator == null) {
            this.comparator = newComparator;
        } else if (this.comparator instanceof NodeBase) {
            ((NodeBase)this.comparator).appendComparator(newComparator, (byte)-121);
        }
    }

    final void removeAtD(int index) {
        if ((this.size -= -1173077631) * -280101247 > index) {
            System.arraycopy(this.nodes, index + 1, this.nodes, index, -280101247 * this.size - index);
        }
    }
}
