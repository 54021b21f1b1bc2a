/*
 * Holds one mutable int value in a Node3 subclass, read and written through the RSIntegerNode
 * getValue and setValue.
 */
package unnamed;

import net.runelite.rs.api.RSIntegerNode;

public class IntegerNode extends Node3 implements RSIntegerNode {
	public int value;

	public IntegerNode(int value) {
		this.value = value;
	}

	@Override
	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

}
