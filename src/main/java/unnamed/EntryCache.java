/*
 * Caches objects within a byte budget: a NodeTable index finds nodes by long key, a NodeQueue2
 * orders them, and available counts the bytes left out of capacity. The insert methods charge a
 * node's cost and evict nodes from queue.pollFirst until the budget is non-negative. The lookup
 * methods move a hit to the front and reset its age. The aging methods raise each strong node's
 * age and, past a threshold, swap it in place for a SoftEntry the collector may clear; a later
 * lookup or sweep drops cleared entries and credits their cost back.
 */
package unnamed;

public final class EntryCache {

	/**
	 * Maximum total byte cost; a single insert larger than this throws IllegalStateException.
	 */
	int capacity;

	NodeTable index;

	NodeQueue2 queue;

	/**
	 * A null value, such as a SoftEntry whose referent was cleared, drops the node and credits
	 * back its cost, which is held in its key field. A live soft hit is promoted to a new strong
	 * ObjectValueNode under the same index key (the old node's hash) and keeps its cost. A strong
	 * hit is only moved to the front with its age reset. fetch, read, find and peek behave the
	 * same way.
	 */
	public Object lookup(long key) {

		AbstractValueNode entry = ((AbstractValueNode) this.index.getByKey(key));

		if (entry == null)
			return null;

		Object value = entry.getObject();

		if (value == null) {

			entry.unlinkAndNotify();

			entry.unlink();

			available += entry.key;

			return null;
		}

		if (entry.isPersistent()) {

			AbstractValueNode replacement = new ObjectValueNode(value, entry.key);

			index.insertNode(replacement, entry.hash);

			queue.linkFirst(replacement);

			replacement.age = 0L;

			entry.unlinkAndNotify();

			entry.unlink();

		} else {

			queue.linkFirst(entry);

			entry.age = 0;

		}

		return value;
	}

	/**
	 * Any node already under key is released first, so a replaced entry is never charged twice.
	 * With capacity 100, available 30 and bytes 50, available drops to -20, and each node released
	 * from the queue adds its cost back until the total is zero or more. store, insert, add, save
	 * and place do the same.
	 */
	public void put(Object value, long key, int bytes) {

		if (bytes > capacity)
			throw new IllegalStateException();

		removeEntry(key);

		available -= bytes;

		while (available < 0) {
			release((AbstractValueNode) queue.pollFirst());
		}

		AbstractValueNode node = new ObjectValueNode(value, bytes);

		index.insertNode(node, key);

		queue.linkFirst(node);

		node.age = 0L;

	}

	public void store(Object value, long key, int bytes) {

		if (bytes > capacity)
			throw new IllegalStateException();

		removeEntry(key);

		available -= bytes;

		while (available < 0) {
			release((AbstractValueNode) queue.pollFirst());
		}

		AbstractValueNode node = new ObjectValueNode(value, bytes);

		index.insertNode(node, key);

		queue.linkFirst(node);

		node.age = 0L;

	}

	void remove(long key) {
		release((AbstractValueNode) index.getByKey(key));
	}

	public void insert(Object value, long key, int bytes) {

		if (bytes > capacity)
			throw new IllegalStateException();

		removeEntry(key);

		available -= bytes;

		while (available < 0) {

			release((AbstractValueNode) queue.pollFirst());
		}

		AbstractValueNode node = new ObjectValueNode(value, bytes);

		index.insertNode(node, key);

		queue.linkFirst(node);

		node.age = 0L;

	}

	/**
	 * With threshold 2, a strong node that no lookup touches passes the check on the third call
	 * (age 3). It becomes a SoftEntry linked where it stood and keeps its cost charged until the
	 * reference is cleared and a sweep or lookup drops it. Soft nodes are not aged further.
	 * expire, trimAged and sweep are the same.
	 */
	public void ageOut(int threshold) {

		for (AbstractValueNode node = ((AbstractValueNode) queue.first()); node != null; node = ((AbstractValueNode) queue
				.next())) {

			if (node.isPersistent()) {

				if (node.getObject() == null) {

					node.unlinkAndNotify();

					node.unlink();

					available += node.key;

				}

			} else {

				node.age++;

				if (node.age > threshold) {

					SoftEntry soft = new SoftEntry(node.getObject(), node.key);

					index.insertNode(soft, node.hash);

					NodeQueue2.linkAfter(soft, node);

					node.unlinkAndNotify();

					node.unlink();

				}

			}

		}

	}

	/**
	 * Bytes still free; it goes negative only inside an insert, before eviction brings it back.
	 */
	int available;

	/**
	 * Empties the queue and the index without releasing nodes one by one, so available is set
	 * straight back to capacity; reset does the same.
	 */
	public void clear() {

		queue.clear();

		index.clear();

		available = capacity;

	}

	public Object fetch(long key) {

		AbstractValueNode entry = ((AbstractValueNode) this.index.getByKey(key));

		if (entry == null)
			return null;

		Object value = entry.getObject();

		if (value == null) {

			entry.unlinkAndNotify();

			entry.unlink();

			available += entry.key;

			return null;
		}

		if (entry.isPersistent()) {

			AbstractValueNode newEntry = new ObjectValueNode(value, entry.key);

			index.insertNode(newEntry, entry.hash);

			queue.linkFirst(newEntry);

			newEntry.age = 0L;

			entry.unlinkAndNotify();

			entry.unlink();

		} else {

			queue.linkFirst(entry);

			entry.age = 0;

		}

		return value;
	}

	public Object read(long key) {

		AbstractValueNode entry = ((AbstractValueNode) this.index.getByKey(key));

		if (entry == null)
			return null;

		Object value = entry.getObject();

		if (value == null) {

			entry.unlinkAndNotify();

			entry.unlink();

			available += entry.key;

			return null;
		}

		if (entry.isPersistent()) {

			AbstractValueNode newEntry = new ObjectValueNode(value, entry.key);

			index.insertNode(newEntry, entry.hash);

			queue.linkFirst(newEntry);

			newEntry.age = 0L;

			entry.unlinkAndNotify();

			entry.unlink();

		} else {

			queue.linkFirst(entry);

			entry.age = 0;

		}

		return value;
	}

	public Object find(long key) {

		AbstractValueNode entry = ((AbstractValueNode) this.index.getByKey(key));

		if (entry == null)
			return null;

		Object value = entry.getObject();

		if (value == null) {

			entry.unlinkAndNotify();

			entry.unlink();

			available += entry.key;

			return null;
		}

		if (entry.isPersistent()) {

			AbstractValueNode newEntry = new ObjectValueNode(value, entry.key);

			index.insertNode(newEntry, entry.hash);

			queue.linkFirst(newEntry);

			newEntry.age = 0L;

			entry.unlinkAndNotify();

			entry.unlink();

		} else {

			queue.linkFirst(entry);

			entry.age = 0;

		}

		return value;
	}

	public Object peek(long key) {

		AbstractValueNode entry = ((AbstractValueNode) this.index.getByKey(key));

		if (entry == null)
			return null;

		Object value = entry.getObject();

		if (value == null) {

			entry.unlinkAndNotify();

			entry.unlink();

			available += entry.key;

			return null;
		}

		if (entry.isPersistent()) {

			AbstractValueNode newEntry = new ObjectValueNode(value, entry.key);

			index.insertNode(newEntry, entry.hash);

			queue.linkFirst(newEntry);

			newEntry.age = 0L;

			entry.unlinkAndNotify();

			entry.unlink();

		} else {

			queue.linkFirst(entry);

			entry.age = 0;

		}

		return value;
	}

	public void expire(int maxAge) {

		for (AbstractValueNode node = ((AbstractValueNode) queue.first()); node != null; node = ((AbstractValueNode) queue
				.next())) {

			if (node.isPersistent()) {

				if (node.getObject() == null) {

					node.unlinkAndNotify();

					node.unlink();

					available += node.key;

				}

			} else {

				node.age++;

				if (node.age > maxAge) {

					SoftEntry soft = new SoftEntry(node.getObject(), node.key);

					index.insertNode(soft, node.hash);

					NodeQueue2.linkAfter(soft, node);

					node.unlinkAndNotify();

					node.unlink();

				}

			}

		}

	}

	/**
	 * Null is ignored, so an index miss can be passed in directly; otherwise the node is unlinked
	 * and its cost returns to available.
	 */
	void discard(AbstractValueNode node) {
		if (node != null) {
			node.unlinkAndNotify();
			node.unlink();
			available += node.key;
		}
	}

	void dispose(AbstractValueNode node) {
		if (node != null) {
			node.unlinkAndNotify();
			node.unlink();
			available += node.key;
		}
	}

	public void add(Object value, long key, int size) {

		if (size > capacity)
			throw new IllegalStateException();

		removeEntry(key);

		available -= size;

		while (available < 0) {
			release((AbstractValueNode) queue.pollFirst());
		}

		AbstractValueNode node = new ObjectValueNode(value, size);

		index.insertNode(node, key);

		queue.linkFirst(node);

		node.age = 0L;

	}

	public void save(Object value, long key, int size) {

		if (size > capacity)
			throw new IllegalStateException();

		removeEntry(key);

		available -= size;

		while (available < 0) {
			release((AbstractValueNode) queue.pollFirst());
		}

		AbstractValueNode node = new ObjectValueNode(value, size);

		index.insertNode(node, key);

		queue.linkFirst(node);

		node.age = 0L;

	}

	/**
	 * The eviction path used by every insert and by remove and removeEntry; it has the same body
	 * as discard and dispose.
	 */
	void release(AbstractValueNode node) {
		if (node != null) {
			node.unlinkAndNotify();
			node.unlink();
			available += node.key;
		}
	}

	public void place(Object value, long key, int bytes) {

		if (bytes > capacity)
			throw new IllegalStateException();

		removeEntry(key);

		available -= bytes;

		while (available < 0) {
			release((AbstractValueNode) queue.pollFirst());
		}

		AbstractValueNode node = new ObjectValueNode(value, bytes);

		index.insertNode(node, key);

		queue.linkFirst(node);

		node.age = 0L;

	}

	public void trimAged(int threshold) {

		for (AbstractValueNode node = ((AbstractValueNode) queue.first()); node != null; node = ((AbstractValueNode) queue
				.next())) {

			if (node.isPersistent()) {

				if (node.getObject() == null) {

					node.unlinkAndNotify();

					node.unlink();

					available += node.key;

				}

			} else {

				node.age++;

				if (node.age > threshold) {

					SoftEntry soft = new SoftEntry(node.getObject(), node.key);

					index.insertNode(soft, node.hash);

					NodeQueue2.linkAfter(soft, node);

					node.unlinkAndNotify();

					node.unlink();

				}

			}

		}

	}

	public EntryCache(int cap, int maxSlots) {
		queue = new NodeQueue2();
		capacity = cap;
		available = cap;
		// bucket count: a power of two bounded by half the capacity and by maxSlots
		int slots;
		// Doubles from 1 while twice the count stays below cap and the count is under maxSlots:
		// cap 10 with maxSlots 64 goes 1, 2, 4, 8 and stops at 8, and cap 100 with maxSlots 16
		// stops at 16.
		for (slots = 1; slots + slots < cap && slots < maxSlots; slots += slots) {
		}
		index = new NodeTable(slots);
	}

	public void sweep(int maxAge) {

		for (AbstractValueNode node = ((AbstractValueNode) queue.first()); node != null; node = ((AbstractValueNode) queue
				.next())) {

			if (node.isPersistent()) {

				if (node.getObject() == null) {

					node.unlinkAndNotify();

					node.unlink();

					available += node.key;

				}

			} else {

				node.age++;

				if (node.age > maxAge) {

					SoftEntry soft = new SoftEntry(node.getObject(), node.key);

					index.insertNode(soft, node.hash);

					NodeQueue2.linkAfter(soft, node);

					node.unlinkAndNotify();

					node.unlink();

				}

			}

		}

	}

	/**
	 * An absent key gives null from the index, which release ignores; remove has the same effect.
	 */
	void removeEntry(long key) {
		release((AbstractValueNode) this.index.getByKey(key));
	}

	public void reset() {

		queue.clear();

		index.clear();

		available = capacity;

	}

}
