package unnamed;

/**
 * Widget options chosen without the menu (a key bound to a component option): each option 1..10
 * has its own 8-byte packet carrying the component id, the child slot and the item id.
 */
public class LocOffsetMath {

	static final SpriteType[] OPTION_PACKETS = {
		SpriteType.INDEX_0, SpriteType.INDEX_7, SpriteType.INDEX_14, SpriteType.INDEX_19, SpriteType.INDEX_21,
		SpriteType.INDEX_26, SpriteType.INDEX_32, SpriteType.INDEX_40, SpriteType.INDEX_46, SpriteType.INDEX_48
	};

	static final void showMenuEntry(int option, int componentId, int childIndex, int itemId, String target, int guard) {
		// The option must be 1 to 10; 0 or 11 throws ArrayIndexOutOfBoundsException.
		OutgoingPacket packet = OutgoingPacket.obtain(OPTION_PACKETS[option - 1], client.connection.cipher);
		// The payload is 8 bytes: an int, then two shorts.
		packet.buffer.writeInt(componentId, 0);
		packet.buffer.writeShort(childIndex, 0);
		packet.buffer.writeShort(itemId, 0);
		client.connection.enqueue(packet, 0);
	}
}
