/*
 * Walks the nodes of a NodeTable one bucket after another. nextNode is the cursor, and bucketIndex
 * is one past the bucket it sits in. lastNode is the node last returned, which remove and
 * deleteCurrent unlink. next, nextValue and nextItem share one body, as do the three has methods
 * and the two reset methods.
 */
package unnamed;

import java.util.Iterator;

public class BucketNodeIterator implements Iterator
{
	/**
	 * Cleared after each removal, so a second remove without a call to next in between throws
	 * IllegalStateException.
	 */
	Node3 lastNode = null;
	int bucketIndex;
	NodeTable table;
	Node3 nextNode;
	
	public void deleteCurrent()
	{
		if (lastNode == null)
		throw (new IllegalStateException());
		lastNode.unlinkAndNotify();
		lastNode = null;
	}
	
	void resetCursor()
	{
		// bucketIndex 1 marks bucket 0 as current, because every comparison uses bucketIndex - 1.
		nextNode = table.buckets[0].next;
		bucketIndex = 1;
		lastNode = null;
	}
	
	// Each bucket head is a sentinel; reaching it again means the bucket is exhausted.
	public Object next()
	{
		if (nextNode != table.buckets[bucketIndex - 1])
		{
			Object object = nextNode;
			nextNode = nextNode.next;
			lastNode = (Node3) object;
			return object;
		}
		// Empty buckets are skipped. When all remaining buckets are empty, next returns null
		// instead of throwing NoSuchElementException.
		while (bucketIndex < table.size)
		{
			Node3 node = table.buckets[bucketIndex++].next;
			if (node != table.buckets[bucketIndex - 1])
			{
				nextNode = node.next;
				lastNode = node;
				return node;
			}
		}
		return null;
	}
	
	public boolean hasNext()
	{
		if (nextNode != table.buckets[bucketIndex - 1])
		return true;
		while (bucketIndex < table.size)
		{
			// This check moves state. It advances bucketIndex and sets nextNode to the found
			// bucket's first node, which next then returns through its first branch.
			if (table.buckets[bucketIndex++].next != table.buckets[bucketIndex - 1])
			{
				nextNode = table.buckets[bucketIndex - 1].next;
				return true;
			}
			// Parks the cursor on this bucket's head, so a later call sees the current head and
			// reports no more nodes.
			nextNode = table.buckets[bucketIndex - 1];
		}
		return false;
	}
	
	/**
	 * The table needs at least one bucket, because resetCursor reads buckets[0].
	 */
	BucketNodeIterator(NodeTable nodeHashTable)
	{
		lastNode = null;
		table = nodeHashTable;
		resetCursor();
	}
	
	public Object nextValue()
	{
		if (nextNode != table.buckets[bucketIndex - 1])
		{
			Object object = nextNode;
			nextNode = nextNode.next;
			lastNode = (Node3) object;
			return object;
		}
		while (bucketIndex < table.size)
		{
			Node3 node = table.buckets[bucketIndex++].next;
			if (node != table.buckets[bucketIndex - 1])
			{
				nextNode = node.next;
				lastNode = node;
				return node;
			}
		}
		return null;
	}
	
	public Object nextItem()
	{
		if (nextNode != table.buckets[bucketIndex - 1])
		{
			Object object = nextNode;
			nextNode = nextNode.next;
			lastNode = (Node3) object;
			return object;
		}
		while (bucketIndex < table.size)
		{
			Node3 node = table.buckets[bucketIndex++].next;
			if (node != table.buckets[bucketIndex - 1])
			{
				nextNode = node.next;
				lastNode = node;
				return node;
			}
		}
		return null;
	}
	
	public void remove()
	{
		if (lastNode == null)
		throw (new IllegalStateException());
		lastNode.unlinkAndNotify();
		lastNode = null;
	}
	
	public boolean hasMoreElements()
	{
		if (nextNode != table.buckets[bucketIndex - 1])
		return true;
		while (bucketIndex < table.size)
		{
			if (table.buckets[bucketIndex++].next != table.buckets[bucketIndex - 1])
			{
				nextNode = table.buckets[bucketIndex - 1].next;
				return true;
			}
			nextNode = table.buckets[bucketIndex - 1];
		}
		return false;
	}
	
	public boolean hasMoreEntries()
	{
		if (nextNode != table.buckets[bucketIndex - 1])
		return true;
		while (bucketIndex < table.size)
		{
			if (table.buckets[bucketIndex++].next != table.buckets[bucketIndex - 1])
			{
				nextNode = table.buckets[bucketIndex - 1].next;
				return true;
			}
			nextNode = table.buckets[bucketIndex - 1];
		}
		return false;
	}
	
	void rewind()
	{
		nextNode = table.buckets[0].next;
		bucketIndex = 1;
		lastNode = null;
	}
}
