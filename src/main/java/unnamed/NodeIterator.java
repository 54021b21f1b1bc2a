/*
 * Walks a circular list of Definition nodes through their next2 links, starting at the node after
 * list.head and ending when it comes back to the head. nextNode holds the node the next call will
 * return, and lastNode the one returned last, which remove unlinks with unlink2. nextNodeValue,
 * nextNodeChecked, hasMoreNodes, hasMoreElements and removeCurrent repeat next, hasNext and remove
 * exactly.
 */
package unnamed;

import java.util.Iterator;

public class NodeIterator implements Iterator {

   NodeQueue2 list;
   Definition nextNode;
   Definition lastNode = null;


   @Override
   public Object next() {
      Definition node = this.nextNode;
      // Reaching the head ends the walk: null is returned and nextNode is cleared.
      if(node == this.list.head) {
         node = null;
         this.nextNode = null;
      } else {
         // nextNode moves on before anything is unlinked, so removing the returned node does not
         // break the walk.
         this.nextNode = node.next2;
      }

      this.lastNode = node;
      return node;
   }

   NodeIterator(NodeQueue2 list) {
      this.list = list;
      // Starting at head.next2 means an empty list, whose head links to itself, makes hasNext
      // false at once.
      this.nextNode = this.list.head.next2;
      this.lastNode = null;
   }

   @Override
   public boolean hasNext() {
      return this.nextNode != this.list.head;
   }

   @Override
   public void remove() {
      // Removal needs a node returned since the last removal; after next has returned null at the
      // end of the list, it throws as well.
      if(this.lastNode == null) {
         throw new IllegalStateException();
      } else {
         this.lastNode.unlink2();
         this.lastNode = null;
      }
   }

   public Object nextNodeValue() {
      Definition node = this.nextNode;
      if(node == this.list.head) {
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.next2;
      }

      this.lastNode = node;
      return node;
   }

   public Object nextNodeChecked() {
      Definition node = this.nextNode;
      if(node == this.list.head) {
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.next2;
      }

      this.lastNode = node;
      return node;
   }

   public boolean hasMoreNodes() {
      return this.nextNode != this.list.head;
   }

   public boolean hasMoreElements() {
      return this.nextNode != this.list.head;
   }

   public void removeCurrent() {
      if(this.lastNode == null) {
         throw new IllegalStateException();
      } else {
         this.lastNode.unlink2();
         this.lastNode = null;
      }
   }
}
