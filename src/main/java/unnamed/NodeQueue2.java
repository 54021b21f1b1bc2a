/*
 * Keeps Definition nodes in a circular doubly linked list around a sentinel head, using their prev
 * and next2 links, plus a cursor for walking the list. Peek, poll and the walk all start at
 * head.next2. linkLast and its copies insert there, so the node they add is the next one polled.
 * linkFirst and its copies insert just before the sentinel, at the far end. The static linkAfter
 * methods splice a node after any node that is already in a list.
 */
package unnamed;

public final class NodeQueue2 {

   /**
    * Sentinel that never holds data; the constructor points both of its links at itself.
    */
   Definition head = new Definition();
   /**
    * Walk cursor: the node that next will return, or null once the walk has ended.
    */
   Definition current;

   /**
    * Starts a walk from the node after the sentinel; the cursor moves on before a node is
    * returned, so that node may be unlinked or have nodes linked after it during the walk.
    */
   public Definition first() {
      Definition node = this.head.next2;
      if(node == this.head) {
         this.current = null;
         return null;
      }

      this.current = node.next2;
      return node;
   }

   /**
    * Continues the walk begun by first; null at the end and on every call after it.
    */
   public Definition next() {
      Definition node = this.current;
      if(node == null || node == this.head) {
         this.current = null;
         return null;
      }

      this.current = node.next2;
      return node;
   }

   /**
    * Loops until head points to itself, so it relies on unlink2 taking the node out of head's
    * chain. clearNodes is identical.
    */
   public void clear() {
      while(true) {
         Definition node = this.head.next2;
         if(node == this.head) {
            return;
         }

         node.unlink2();
      }
   }

   /**
    * Returns and detaches the node after head, or returns null when the list is empty. pollHead is
    * identical.
    */
   public Definition pollFirst() {
      Definition node = this.head.next2;
      if(node == this.head) {
         return null;
      } else {
         node.unlink2();
         return node;
      }
   }

   /**
    * Returns the node without detaching it. peekFirstOrNull, peekHead and peekHeadNode do the
    * same.
    */
   public Definition peekFirst() {
      Definition node = this.head.next2;
      if(node == this.head) {
         return null;
      } else {
         return node;
      }
   }

   /**
    * previous must already be in a list, since its next2 is read and relinked. A node that still
    * has a prev link goes through unlink2 before its links are overwritten. linkAfterAlt,
    * linkAfterOther and linkAfterLast are identical.
    */
   public static void linkAfter(Definition node, Definition previous) {
      if(null != node.prev) {
         node.unlink2();
      }

      // The node's own links are set first, and its new neighbours are then pointed at it through
      // those links; reversing the order would read links that are not yet set.
      node.prev = previous;
      node.next2 = previous.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   public void clearNodes() {
      while(true) {
         Definition node = this.head.next2;
         if(node == this.head) {
            return;
         }

         node.unlink2();
      }
   }

   public static void linkAfterAlt(Definition node, Definition previous) {
      if(null != node.prev) {
         node.unlink2();
      }

      node.prev = previous;
      node.next2 = previous.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   public Definition peekFirstOrNull() {
      Definition node = this.head.next2;
      if(node == this.head) {
         return null;
      } else {
         return node;
      }
   }

   /**
    * Inserts between head.prev and head, so the node is polled only after all the others. In an
    * empty list head.prev is head itself, so the node becomes the only entry.
    */
   public void linkFirst(Definition node) {
      if(null != node.prev) {
         node.unlink2();
      }

      node.prev = this.head.prev;
      node.next2 = this.head;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   public void linkFirstAlt(Definition node) {
      if(null != node.prev) {
         node.unlink2();
      }

      node.prev = this.head.prev;
      node.next2 = this.head;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   /**
    * Inserts directly after head, so the next poll or peek returns this node.
    */
   public void linkLast(Definition node) {
      if(null != node.prev) {
         node.unlink2();
      }

      node.prev = this.head;
      node.next2 = this.head.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   public void linkLastAlt(Definition node) {
      if(null != node.prev) {
         node.unlink2();
      }

      node.prev = this.head;
      node.next2 = this.head.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   public static void linkAfterOther(Definition node, Definition previous) {
      if(null != node.prev) {
         node.unlink2();
      }

      node.prev = previous;
      node.next2 = previous.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   /**
    * An empty list is the sentinel linked to itself, which is why every method tests for head
    * rather than for null.
    */
   public NodeQueue2() {
      this.head.next2 = this.head;
      this.head.prev = this.head;
   }

   public static void linkAfterLast(Definition node, Definition previous) {
      if(null != node.prev) {
         node.unlink2();
      }

      node.prev = previous;
      node.next2 = previous.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   public Definition pollHead() {
      Definition node = this.head.next2;
      if(node == this.head) {
         return null;
      } else {
         node.unlink2();
         return node;
      }
   }

   public Definition peekHead() {
      Definition node = this.head.next2;
      if(node == this.head) {
         return null;
      } else {
         return node;
      }
   }

   public void linkFirstTwo(Definition node) {
      if(null != node.prev) {
         node.unlink2();
      }

      node.prev = this.head.prev;
      node.next2 = this.head;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   public Definition peekHeadNode() {
      Definition node = this.head.next2;
      if(node == this.head) {
         return null;
      } else {
         return node;
      }
   }

   public void linkLastTwo(Definition node) {
      if(null != node.prev) {
         node.unlink2();
      }

      node.prev = this.head;
      node.next2 = this.head.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }
}
