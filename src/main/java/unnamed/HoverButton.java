package unnamed;

/**
 * Keeps the scene's ground-item piles in step with client.tileObjects, the items lying on each
 * tile of the loaded area.
 */
public final class HoverButton {

	private HoverButton() {
	}

	/**
	 * Rebuilds the item pile of a tile on the current plane after its items changed. The most
	 * valuable item (its price, times the quantity for a stackable item) is moved to the front of
	 * the tile's queue and lies at the bottom of the pile; the next two items with other ids lie
	 * on top of it. A tile without items loses its pile. The guard is not used.
	 */
	static final void refreshTile(int x, int y, byte guard) {
		// The plane field is stored encoded; this product is the current plane index.
		int plane = MixerTask.plane * -631434243;
		NodeQueue items = client.tileObjects[plane][x][y];
		if (items == null) {
			// The tile has no queue, so any pile left from earlier items is dropped.
			MovementHandler.cache.removeItemPile(plane, x, y);
			return;
		}
		// Every computed value is greater than this, so the first item always becomes the starting
		// best.
		long bestValue = Long.MIN_VALUE;
		LinkedNode best = null;
		for (LinkedNode item = (LinkedNode) items.first(); item != null; item = (LinkedNode) items.next()) {
			ClientStore type = XpTable.loadType(item.key * 893970699, -2107045075);
			long value = type.count * -343501105;
			// Only stackable items count their quantity; any other item is valued at its price
			// alone.
			if (type.stackable * -237597001 == 1) {
				value *= item.quantity * 454094667;
			}
			// Strict comparison: on a tie, the item earlier in queue order stays best.
			if (value > bestValue) {
				bestValue = value;
				best = item;
			}
		}
		// Reached only when the queue exists but is empty.
		if (best == null) {
			MovementHandler.cache.removeItemPile(plane, x, y);
			return;
		}
		// Moving best to the front changes the order the next loop walks, so best is met first and
		// skipped.
		items.addFirst(best);
		LinkedNode second = null;
		LinkedNode third = null;
		for (LinkedNode item = (LinkedNode) items.first(); item != null; item = (LinkedNode) items.next()) {
			// Items with the best item's id are skipped, so the upper layers always show other
			// ids.
			if (item.key == best.key) {
				continue;
			}
			if (second == null) {
				second = item;
			} else if (item.key != second.key) {
				third = item;
				break;
			}
		}
		// Height is sampled at the tile's centre (128 units a tile, 64 the half): tile (10, 20)
		// samples at (1344, 2624).
		int height = SceneHelper.interpolateHeight(x * 128 + 64, y * 128 + 64, plane, 2059329306);
		long tag = GameCaches.packKey(x, y, 3, false, 0, 0);
		MovementHandler.cache.addItemPile(plane, x, y, height, model(best), model(second), model(third), tag);
	}

	private static EntityModel model(LinkedNode item) {
		// A tile with fewer than three distinct ids gets null upper layers.
		if (item == null) {
			return null;
		}
		return XpTable.loadType(item.key * 893970699, -2107045075).getModel(item.quantity * 454094667, 0);
	}

	/**
	 * Tells the server that the pause button (a "Click here to continue" component, script opcode
	 * 1121) was pressed: the component's id, then its slot in its parent's children (-1 for none).
	 * The guard is not used.
	 */
	static final void sendPauseButton(int componentId, int childIndex, int guard) {
		OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_41, client.connection.cipher);
		// The int goes out first, then the short; both ends must keep this order.
		packet.buffer.writeInt(componentId, 0);
		packet.buffer.writeShort(childIndex, 0);
		client.connection.enqueue(packet, 0);
	}
}
