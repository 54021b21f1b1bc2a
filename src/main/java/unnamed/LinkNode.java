/*
 * A doubly linked node whose unlink and detach both join prev to next and clear both links, doing
 * nothing when prev is null.
 */
package unnamed;

public class LinkNode {

	public LinkNode next;

	public LinkNode prev;

	public void unlink() {
		if (prev == null)
			return;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
	}

	public void detach() {
		if (prev == null)
			return;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
	}

}
