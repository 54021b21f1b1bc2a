/*
 * Keeps nodes in a fixed array of buckets, each a circular doubly linked list headed by a sentinel
 * node, and picks a bucket by masking the node's long hash. Insertion appends at the tail of a
 * bucket, lookup walks one bucket comparing full hashes, and the clear methods unlink every node.
 * Iteration state is shared: every first and next method uses bucketIndex and cursor, and both
 * lookups use lastNode, so two walks or two lookups cannot interleave. A walk starts with a method
 * that resets bucketIndex to 0 and then repeats a next method until it returns null.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSIterableNodeHashTable;
import net.runelite.rs.api.RSNode;

public final class NodeTable implements Iterable, RSIterableNodeHashTable {

	/**
	 * The next node to hand out in the current bucket; it equals that bucket's sentinel once the
	 * bucket is used up.
	 */
	Node3 cursor;
	Node3[] buckets;
	/**
	 * The node after the latest lookup match, or null after a miss or a clear.
	 */
	Node3 lastNode;
	int size;
	/**
	 * One past the bucket the walk is in; 0 before the walk has entered any bucket.
	 */
	int bucketIndex;

	public NodeTable(final int size) {
		this.bucketIndex = 0;
		this.size = size;
		this.buckets = new Node3[size];
		// Each sentinel starts out pointing to itself, which is how an empty bucket is recognised.
		for (int i = 0; i < size; ++i) {
			buckets[i] = new Node3();
			buckets[i].next = buckets[i];
			buckets[i].previous = buckets[i];
		}
	}

	public Node3 nextNode() {
		// buckets[bucketIndex - 1] is the current bucket's sentinel, and reaching it means that
		// bucket is finished.
		if (bucketIndex > 0 && cursor != buckets[bucketIndex - 1]) {
			Node3 node = cursor;
			cursor = cursor.next;
			return node;
		}
		while (bucketIndex < size) {

			// bucketIndex advances as each bucket is taken, so a return here leaves it one past
			// this bucket. After the last bucket it equals size, and later calls return null until
			// a first method resets it.
			Node3 result = this.buckets[bucketIndex++].next;

			if (result != this.buckets[bucketIndex - 1]) {
				// cursor moves to the second node, which is the sentinel if the bucket holds only
				// one node.
				cursor = result.next;
				return result;
			}
		}

		return null;
	}

	// bucket index is hash & (size - 1), so size is expected to be a power of two
	public void insertNode(Node3 node, long hash) {
		// A node that is already linked is unlinked first, so a node sits in at most one list and
		// inserting it again moves it.
		if (node.previous != null) {
			node.unlinkAndNotify();
		}
		// With size 16, hash 37 gives 37 & 15 = 5, and hash -1 gives 15, because the mask keeps
		// only the low bits.
		Node3 list = buckets[(int) (hash & size - 1)];
		// Linking in front of the sentinel puts the node at the tail, so each bucket keeps
		// insertion order.
		node.previous = list.previous;
		node.next = list;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	/**
	 * Same steps as insertNode.
	 */
	public void insertNodeAlt(Node3 node, long hash) {
		if (node.previous != null) {
			node.unlinkAndNotify();
		}
		Node3 list = buckets[(int) (hash & size - 1)];
		node.previous = list.previous;
		node.next = list;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	/**
	 * Resetting bucketIndex restarts the walk at bucket 0; cursor is left as it is, because
	 * nextNode ignores it until a bucket has been entered.
	 */
	public Node3 firstNode() {
		bucketIndex = 0;
		return nextNode();
	}

	public Iterator nodeIterator() {
		return new BucketNodeIterator(this);
	}

	/**
	 * Same walk as nextNode, sharing its cursor and bucketIndex.
	 */
	public Node3 nextNodeAlt() {
		if (bucketIndex > 0 && cursor != buckets[bucketIndex - 1]) {
			Node3 node = cursor;
			cursor = cursor.next;
			return node;
		}
		while (bucketIndex < size) {

			Node3 result = this.buckets[bucketIndex++].next;

			if (result != this.buckets[bucketIndex - 1]) {
				cursor = result.next;
				return result;
			}
		}

		return null;
	}

	/**
	 * Same walk as nextNode, sharing its cursor and bucketIndex.
	 */
	public Node3 nextNodeOther() {
		if (bucketIndex > 0 && cursor != buckets[bucketIndex - 1]) {
			Node3 node = cursor;
			cursor = cursor.next;
			return node;
		}
		while (bucketIndex < size) {

			Node3 result = this.buckets[bucketIndex++].next;

			if (result != this.buckets[bucketIndex - 1]) {
				cursor = result.next;
				return result;
			}
		}

		return null;
	}

	public Iterator nodeIteratorAlt() {
		return new BucketNodeIterator(this);
	}

	public Iterator nodeIteratorOther() {
		return new BucketNodeIterator(this);
	}

	/**
	 * Same as firstNode.
	 */
	public Node3 startFirst() {
		bucketIndex = 0;
		return nextNode();
	}

	public Node3 firstNodeAlt() {
		bucketIndex = 0;
		return nextNode();
	}

	/**
	 * Same steps as insertNode.
	 */
	public void pushNode(Node3 node, long hash) {
		if (node.previous != null) {
			node.unlinkAndNotify();
		}
		Node3 list = buckets[(int) (hash & size - 1)];
		node.previous = list.previous;
		node.next = list;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	/**
	 * Same lookup as getByKey, sharing lastNode.
	 */
	public Node3 getByKeyAlt(long hash) {
		Node3 node = buckets[(int) (hash & size - 1)];
		lastNode = node.next;
		while (lastNode != node) {

			if (lastNode.hash == hash) {
				Node3 result = lastNode;
				lastNode = lastNode.next;
				return result;
			}
			lastNode = lastNode.next;
		}

		lastNode = null;
		return null;
	}

	/**
	 * Each pass unlinks the bucket's current head until the sentinel points to itself, so the loop
	 * relies on unlinkAndNotify taking the node out of the list; bucketIndex is left unchanged.
	 */
	public void clear() {
		for (int i = 0; i < size; ++i) {
			Node3 list = buckets[i];
			while (true) {
				Node3 node = list.next;
				if (node == list) {
					break;
				}
				node.unlinkAndNotify();
			}
		}
		cursor = lastNode = null;
	}

	public Node3 resetFirst() {
		bucketIndex = 0;
		return nextNode();
	}

	/**
	 * Same steps as insertNode.
	 */
	public void addNode(Node3 node, long hash) {
		if (node.previous != null) {
			node.unlinkAndNotify();
		}
		Node3 list = buckets[(int) (hash & size - 1)];
		node.previous = list.previous;
		node.next = list;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	/**
	 * Same as clear.
	 */
	public void clearAll() {
		for (int i = 0; i < size; ++i) {
			Node3 list = buckets[i];
			while (true) {
				Node3 node = list.next;
				if (node == list) {
					break;
				}
				node.unlinkAndNotify();
			}
		}
		cursor = lastNode = null;
	}

	/**
	 * Same as clear.
	 */
	public void reset() {
		for (int i = 0; i < size; ++i) {
			Node3 list = buckets[i];
			while (true) {
				Node3 node = list.next;
				if (node == list) {
					break;
				}
				node.unlinkAndNotify();
			}
		}
		cursor = lastNode = null;
	}

	/**
	 * Same walk as nextNode, sharing its cursor and bucketIndex.
	 */
	public Node3 nextNextNode() {
		if (this.bucketIndex > 0 && this.cursor != this.buckets[this.bucketIndex - 1]) {
			Node3 node = this.cursor;
			this.cursor = this.cursor.next;
			return node;
		} else {
			while (this.bucketIndex < this.size) {
				Node3 result = this.buckets[this.bucketIndex++].next;
				if (result != this.buckets[this.bucketIndex - 1]) {
					this.cursor = result.next;
					return result;
				}
			}

			return null;
		}
	}

	public Node3 beginFirst() {
		this.bucketIndex = 0;
		return this.nextNode();
	}

	/**
	 * Walks one bucket and returns the first node whose full hash equals hash, so with size 16 the
	 * hashes 5 and 21 share bucket 5 but are still told apart. When hashes repeat, the earliest
	 * inserted node wins, and a miss returns null.
	 */
	public Node3 getByKey(long hash) {
		Node3 list = buckets[(int) (hash & size - 1)];
		lastNode = list.next;
		while (lastNode != list) {

			if (lastNode.hash == hash) {
				Node3 result = lastNode;
				// lastNode is left on the node after the match, which may be the sentinel.
				lastNode = lastNode.next;
				return result;
			}
			lastNode = lastNode.next;
		}

		lastNode = null;
		return null;
	}

	/**
	 * Same walk as nextNode, sharing its cursor and bucketIndex.
	 */
	public Node3 nextNodeLast() {
		if (bucketIndex > 0 && cursor != buckets[bucketIndex - 1]) {
			Node3 node = cursor;
			cursor = cursor.next;
			return node;
		}
		while (bucketIndex < size) {

			Node3 result = this.buckets[bucketIndex++].next;

			if (result != this.buckets[bucketIndex - 1]) {
				cursor = result.next;
				return result;
			}
		}

		return null;
	}

	/**
	 * Exposes getByKey through the RuneLite table interface.
	 */
	@Override
	public RSNode get_2(long l) {
		return getByKey(l);
	}

	/**
	 * Each call returns a new BucketNodeIterator over this table.
	 */
	@Override
	public Iterator iterator() {
		return new BucketNodeIterator(this);
	}
}
