package unnamed;

/**
 * Circular list of LinkNode around a sentinel, appended at the tail and walked from the head with
 * first and next. The cursor is moved on before a node is returned, so the returned node may be
 * unlinked during the walk.
 */
public class LinkedQueue {

	LinkNode sentinel = new LinkNode();
	LinkNode current;

	public LinkedQueue() {
		// An empty queue is the sentinel linked to itself, so the links are never null inside the
		// list.
		this.sentinel.next = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	/**
	 * Appends at the tail; a node linked elsewhere is unlinked first.
	 */
	public void add(LinkNode node) {
		// A non-null prev means the node sits in some list; unlinking it first keeps that list
		// intact.
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public LinkNode first() {
		LinkNode node = this.sentinel.next;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		}

		// The cursor moves past the node before it is returned, so the caller may unlink it.
		this.current = node.next;
		return node;
	}

	/**
	 * Continues the walk begun by first; null at the end and on every call after it.
	 */
	public LinkNode next() {
		LinkNode node = this.current;
		// Null means first found the list empty or an earlier call hit the end.
		if (node == null || node == this.sentinel) {
			this.current = null;
			return null;
		}

		this.current = node.next;
		return node;
	}
}
