/*
 * Node3 entry carrying one value, fixed at construction.
 */
package unnamed;

public class Node extends Node3 {

    public final Object value;

    public Node(Object value) {
        this.value = value;
    }

}
