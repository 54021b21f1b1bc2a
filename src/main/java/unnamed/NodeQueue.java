package unnamed;

import net.runelite.rs.api.RSIterableNodeDeque;

/**
 * Circular doubly linked list of Node3 around a sentinel. It is empty exactly when sentinel.next
 * is the sentinel. first and next walk it from the head; the cursor is moved on before a node is
 * returned, so the returned node may be unlinked during the walk.
 */
public final class NodeQueue implements RSIterableNodeDeque {

	/**
	 * The sentinel is never returned by a walk or a removal.
	 */
	Node3 sentinel = new Node3();
	Node3 current;

	/**
	 * An empty list is the sentinel linked to itself both ways.
	 */
	public NodeQueue() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	public void clear() {
		// Unlinks one by one so no node stays linked to this list; the walk cursor is cleared too.
		while (true) {
			Node3 node = this.sentinel.next;
			if (node == this.sentinel) {
				this.current = null;
				return;
			}

			node.unlink();
		}
	}

	/**
	 * Appends at the tail, just before the sentinel. A node linked elsewhere is unlinked first.
	 */
	public void add(Node3 node) {
		// A set previous link is taken as being in a list.
		if (node.previous != null) {
			node.unlink();
		}

		// The new node's links are set first; only then do its neighbours point at it.
		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Inserts at the head, just after the sentinel.
	 */
	public void addFirst(Node3 node) {
		if (node.previous != null) {
			node.unlink();
		}

		node.previous = this.sentinel;
		node.next = this.sentinel.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Links node right after previous, which must already be in a list.
	 */
	public static void insertAfter(Node3 node, Node3 previous) {
		if (node.previous != null) {
			node.unlink();
		}

		node.previous = previous;
		node.next = previous.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Links node right before next, which must already be in a list (the sentinel appends).
	 */
	public static void insertBefore(Node3 node, Node3 next) {
		if (node.previous != null) {
			node.unlink();
		}

		node.previous = next.previous;
		node.next = next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Removes and returns the head node, or null when empty.
	 */
	public Node3 removeFirst() {
		Node3 node = this.sentinel.next;
		if (node == this.sentinel) {
			return null;
		}

		node.unlink();
		return node;
	}

	public boolean isEmpty() {
		return this.sentinel.next == this.sentinel;
	}

	public Node3 first() {
		Node3 node = this.sentinel.next;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		}

		this.current = node.next;
		return node;
	}

	/**
	 * Continues the walk begun by first; null at the end and on every call after it.
	 */
	public Node3 next() {
		Node3 node = this.current;
		if (node == null || node == this.sentinel) {
			this.current = null;
			return null;
		}

		this.current = node.next;
		return node;
	}
}
