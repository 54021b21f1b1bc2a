/*
 * Orders SortableNode objects through their compareTo, with the direction fixed when the
 * comparator is built. When reversed is true the result is left.compareTo(right); when false the
 * operands are swapped. compare, compareFirst and compareSecond go through compareOrdered with
 * positive guard bytes, while compareForward and compareReverse make the same choice directly. The
 * equals variants test object identity.
 */
package unnamed;

import java.util.Comparator;

public class OrderComparator2 implements Comparator {
    static final int ASCENDING = 1;  
    /**
     * Set once in the constructor: true keeps the left-to-right call, and false swaps the operands
     * so the order runs the other way.
     */
    final boolean reversed;

    public boolean equalsIdentity(Object o) {
        return super.equals(o);
    }

    int compareOrdered(SortableNode left, SortableNode right, byte guard) {
        try {
            int result;
            if(this.reversed) {
                // Callers pass 68, 37 or 93, all positive, so this never throws for them; a guard
                // of zero or below throws only when reversed is true.
                if(guard <= 0) {
                    throw new IllegalStateException();
                }

                result = left.compareTo(right, 1002149847);
            } else {
                result = right.compareTo(left, 1315361526);
            }

            return result;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ly.m(" + ')');
        }
    }

    @Override
    public int compare(Object left, Object right) {
        try {
            return this.compareOrdered((SortableNode) left, (SortableNode) right, (byte) 68);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ly.compare(" + ')');
        }
    }

    int compareForward(SortableNode left, SortableNode right) {
        return this.reversed ? left.compareTo(right, 1374818323) : right.compareTo(left, 1698656300);
    }

    public int compareFirst(Object left, Object right) {
        return this.compareOrdered((SortableNode) left, (SortableNode) right, (byte) 37);
    }

    public OrderComparator2(boolean b) {
        try {
            this.reversed = b;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ly.<init>(" + ')');
        }
    }

    public int compareSecond(Object left, Object right) {
        return this.compareOrdered((SortableNode) left, (SortableNode) right, (byte) 93);
    }

    /**
     * Returns the same as compareForward for the same state and arguments.
     */
    int compareReverse(SortableNode left, SortableNode right) {
        return this.reversed ? left.compareTo(right, 1067806049) : right.compareTo(left, 1456786819);
    }

    public boolean equalsAlias(Object o) {
        return super.equals(o);
    }

    public boolean equalsRef(Object o) {
        return super.equals(o);
    }

    @Override
    public boolean equals(Object obj) {
        try {
            return super.equals(obj);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ly.equals(" + ')');
        }
    }
}
