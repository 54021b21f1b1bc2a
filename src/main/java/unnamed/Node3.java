/*
 * An intrusive doubly linked list node exposed through the RSNode interface. hash holds a key, and
 * previous and next link the node to its neighbours; a node counts as linked exactly when previous
 * is non-null. Each unlink method splices the two neighbours together and clears both links.
 * unlinkAndNotify, which unlink calls, first runs the onUnlink hook, and that hook does nothing
 * here.
 */
package unnamed;

import net.runelite.rs.api.RSNode;

public class Node3 implements RSNode {


    public void removeFromChain() {
        if (this.previous == null) {
            return;
        }
        // Assumes next is non-null whenever previous is; a node that is linked on only one side
        // throws NullPointerException here.
        this.previous.next = this.next;
        this.next.previous = this.previous;
        this.next = null;
        this.previous = null;
    }

    public boolean isLinked() {
        if (this.previous == null) {
            return false;
        } else {
            return true;
        }
    }

    public void unlinkToAndIncludingAll() {
        if (this.previous == null) {
            return;
        }
        this.previous.next = this.next;
        this.next.previous = this.previous;
        this.next = null;
        this.previous = null;
    }

    public boolean isAttached() {
        if (this.previous == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onUnlink() {

    }

    public void rl$unlink() {
        onUnlink();
    }

    public void unlinkAndNotify() {
        // The hook runs before the linked check, so it fires even for a node that is in no list.
        rl$unlink();
        if (this.previous == null) {
            return;
        }
        this.previous.next = this.next;
        this.next.previous = this.previous;
        this.next = null;
        this.previous = null;
    }

    public boolean isInChain() {
        if (this.previous == null) {
            return false;
        } else {
            return true;
        }
    }

    public void detachNode() {
        if (this.previous == null) {
            return;
        }
        this.previous.next = this.next;
        this.next.previous = this.previous;
        this.next = null;
        this.previous = null;
    }

    public boolean hasPrevious() {
        if (this.previous == null) {
            return false;
        } else {
            return true;
        }
    }

    public long hash;

    public Node3 previous;

    public Node3 next;
    @Override
    public long getHash() {
         return this.hash;
    }

    @Override
    public RSNode getNext_2() {
        return this.next;
    }

    @Override
    public RSNode getPrevious_2() {
        return this.previous;
    }

    @Override
    public void unlink() {
        unlinkAndNotify();
    }
}
