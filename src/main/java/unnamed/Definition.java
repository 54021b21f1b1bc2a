/*
 * Gives a Node3 a second pair of list links, prev and next2, plus a long key, so one object can
 * also sit in a second doubly linked list. Each unlink method splices the entry out by joining its
 * two neighbours to each other and then clearing its own links.
 */
package unnamed;

import net.runelite.rs.api.RSDualNode;

public class Definition extends Node3 implements RSDualNode {

    public Definition prev;
    public Definition next2;
    public long key;

    /**
     * Returns at once when prev is null, so unlinking an entry twice is harmless; whenever prev is
     * set, next2 must be set too.
     */
    public void unlink2() {
        if (this.prev == null) return;
        this.prev.next2 = this.next2;
        this.next2.prev = this.prev;
        this.next2 = null;
        this.prev = null;
    }

    public void removeFromList() {
        if (this.prev == null) return;
        this.prev.next2 = this.next2;
        this.next2.prev = this.prev;
        this.next2 = null;
        this.prev = null;
    }

    public void detach() {
        if (this.prev == null) return;
        this.prev.next2 = this.next2;
        this.next2.prev = this.prev;
        this.next2 = null;
        this.prev = null;
    }

    public void unlinkNode() {
        if (this.prev == null) return;
        this.prev.next2 = this.next2;
        this.next2.prev = this.prev;
        this.next2 = null;
        this.prev = null;
    }

    @Override
    public void unlinkDual() {
        unlink2();
    }

}
