/*
 * Bounded cache of Definition nodes keyed by long: a NodeTable finds nodes by key and a NodeQueue2
 * keeps their use order. remaining counts free slots. Each insert takes one slot, or, when none is
 * left, first drops the node that queue.pollFirst returns, and removal gives a slot back. Every
 * lookup moves a hit to the queue front with linkFirst, and each clearing method resets both
 * structures, the sentinel and remaining.
 */
package unnamed;

import net.runelite.rs.api.RSDualNode;
import net.runelite.rs.api.RSEvictingDualNodeHashTable;

public final class NodeCache implements RSEvictingDualNodeHashTable {
  int capacity;

  int remaining;

  NodeQueue2 queue;

  NodeTable table;

  Definition sentinel;

  public Definition get2(long key) {
    Definition node = (Definition) table.getByKey(key);
    if (node != null) {
      queue.linkFirst(node);
    }

    return node;
  }

  public NodeCache(int initialCapacity) {
    queue = new NodeQueue2();
    sentinel = new Definition();
    capacity = initialCapacity;
    remaining = initialCapacity;

    // bucket count: smallest power of two not below half the capacity
    int bucketCount;
    // Doubles until twice the count reaches the capacity: capacity 10 steps through 1, 2 and 4 and
    // stops at 8, and a capacity of 2 or less leaves one bucket.
    for (bucketCount = 1; bucketCount + bucketCount < initialCapacity; bucketCount += bucketCount) {
    }

    table = new NodeTable(bucketCount);
  }

  public void setRemainingCapacity(int remainingCapacity) {
    remaining = remainingCapacity;
  }

  /**
   * Only changes the value that later clears restore into remaining; the current free count stays
   * as it is.
   */
  public void setCapacity(int newCapacity) {
    capacity = newCapacity;
  }

  public void empty() {
    purge();
  }

  public Definition getAndPromote(long key) {
    Definition node = (Definition) table.getByKey(key);
    if (node != null) {
      queue.linkFirst(node);
    }

    return node;
  }

  public void discard(long key) {
    remove(key);
  }

  public void purge() {
    queue.clear();
    table.clear();
    sentinel = new Definition();
    remaining = capacity;
  }

  public void remove(long key) {
    Definition node = (Definition) table.getByKey(key);
    if (node != null) {
      node.unlink();
      node.unlinkDual();
      // Gives back the slot the node held; a key that is not present changes nothing.
      ++remaining;
    }

  }

  public void flush() {
    queue.clear();
    table.clear();
    sentinel = new Definition();
    remaining = capacity;
  }

  public void putNode(Definition node, long key) {
    // when full, evict the oldest entry (and one more if that was the sentinel)
    if (remaining == 0) {
      Definition evicted = queue.pollFirst();
      evicted.unlink();
      evicted.unlinkDual();
      if (evicted == sentinel) {
        Definition next = queue.pollFirst();
        next.unlink();
        next.unlinkDual();
      }
    } else {
      --remaining;
    }

    // After an eviction remaining stays 0, because one node leaves as this one enters; then the
    // node goes into the table under key and to the queue front.
    table.insertNode(node, key);
    queue.linkFirst(node);
  }

  /**
   * Same steps as putNode.
   */
  public void put(Definition node, long key) {
    if (remaining == 0) {
      Definition evicted = queue.pollFirst();
      evicted.unlink();
      evicted.unlinkDual();
      if (evicted == sentinel) {
        Definition next = queue.pollFirst();
        next.unlink();
        next.unlinkDual();
      }
    } else {
      --remaining;
    }

    table.insertNode(node, key);
    queue.linkFirst(node);
  }

  public Definition peek(long key) {
    Definition node = (Definition) table.getByKey(key);
    if (node != null) {
      queue.linkFirst(node);
    }

    return node;
  }

  public void clear() {
    queue.clear();
    table.clear();
    sentinel = new Definition();
    remaining = capacity;
  }

  public RSDualNode get(long key) {
    return get2(key);
  }

  public void reset() {
    clear();
  }
}
