/*
 * Walks a NodeQueue from the node after the sentinel. The field next keeps the node just returned
 * so that remove or unlinkCurrent can unlink it, and last is the cursor.
 */
package unnamed;

import java.util.Iterator;

/**
 * Cursor over a circular NodeQueue whose head is a sentinel; reaching the head means the end,
 * after which the cursor stays null.
 */
public class NodeIterator2 implements Iterator {

	Node3 next = null;
	NodeQueue list;
	Node3 last;

	void attachFirst(NodeQueue list) {
		this.list = list;
		// A null list leaves the cursor null, and hasNext then fails on list.sentinel.
		resetCursor();
	}
	
	void reattach(NodeQueue list) {
		this.list = list;
		resetCursor();
	}

	public Object nextNode() {
		Node3 node = last;

		// Arriving back at the sentinel returns null and clears the cursor, so a null result marks
		// the end.
		if (node == list.sentinel) {
			node = null;
			last = null;
		} else {
			last = node.next;
		}

		next = node;
		return node;
	}
	
	void resetCursor() {
		last = list != null ? list.sentinel.next : null;
		next = null;
	}

	@Override
	public boolean hasNext() {
		return last != list.sentinel;
	}
	
	void setList(NodeQueue list) {
		this.list = list;
		resetCursor();
	}

	public Object advanceNode() {
		Node3 node = last;

		if (node == list.sentinel) {
			node = null;
			last = null;
		} else {
			last = node.next;
		}

		next = node;
		return node;
	}

	public boolean hasMore() {
		return last != list.sentinel;
	}

	public boolean hasMoreNodes() {
		return last != list.sentinel;
	}

	public void unlinkCurrent() {
		if (next == null) {
			throw new IllegalStateException();
		}

		// Clears next after unlinking, so a second remove without a call to next throws
		// IllegalStateException.
		next.unlink();
		next = null;
	}

	@Override
	public Object next() {
		Node3 node = last;

		if (node == list.sentinel) {
			node = null;
			last = null;
		} else {
			last = node.next;
		}

		next = node;
		return node;
	}

	@Override
	public void remove() {
		if (next == null) {
			throw new IllegalStateException();
		}

		next.unlink();
		next = null;
	}

	void rebind(NodeQueue list) {
		this.list = list;
		resetCursor();
	}

	NodeIterator2(NodeQueue list) {
		attachFirst(list);
	}
}
