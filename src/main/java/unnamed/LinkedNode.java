package unnamed;

import net.runelite.rs.api.RSGroundItem;

/**
 * An item lying on a tile: its id and quantity, kept in the tile's NodeQueue. Both fields are
 * stored encoded by the code that sets them (key read as key * 893970699, quantity as
 * quantity * 454094667).
 */
public class LinkedNode extends Node3 implements RSGroundItem {

	int key;
	int quantity;

	/**
	 * Runs before quantity is overwritten, with the new decoded quantity. Nothing here listens to
	 * it, so it keeps no state.
	 */
	public void quantityChanged(int quantity) {
	}

	@Override
	public void setId(int id) {
		// Stored in the encoded form that the reads undo.
		this.key = 789158563 * id;
	}

	@Override
	public void setQuantity(int quantity) {
		// Stored in the encoded form that the reads undo.
		this.quantity = -1588419997 * quantity;
	}
}
