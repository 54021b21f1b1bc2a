/*
 * Keeps outgoing packet objects in a fixed pool of 300 and prepares each one with a buffer sized
 * by its type, a cipher set from IsaacRandom, and the owner's id written through that cipher.
 * create and obtain pop a pooled packet or make a new one, while returnToPool and recycle push it
 * back and drop it when the pool is full. poolCount is stored scaled, and every use multiplies it
 * by a constant to get the count.
 */
package unnamed;

public class OutgoingPacket extends Node3 {

	public int type;

	public InputBuffer buffer;

	public int frames;

	/**
	 * Bytes written, recorded when the packet is queued; read it as length * -2051819203.
	 */
	public int length;
	public static int poolCount;

	public SpriteType owner;

	static {
		poolCount = 0;
	}

	static final int MEDIUM_SIZE = 112;

	/**
	 * Returns definition.isIf3 as it is.
	 */
	static boolean isFlagSet(Definition2 definition, int arg) {
		try {
			return definition.isIf3;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "gg.kq(" + ')');
		}
	}

	/**
	 * Pushes onto the pool stack by raising the count first and storing the packet at count minus
	 * 1; when the pool is full, the packet is left out.
	 */
	public void returnToPool(int guard) {
		try {
			if (poolCount * -1583654139 >= pool.length) {
				if (guard != -1987685511)
					throw new IllegalStateException();
				return;
			}
			pool[(poolCount += 709114317) * -1583654139 - 1] = this;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "gg.f(" + ')');
		}
	}

	public static final int TIMEOUT_LIMIT = 10000;
	public static final int LARGE_SIZE = 260;
	public static OutgoingPacket[] pool = new OutgoingPacket[300];

	/**
	 * Type -1 gets 260 bytes, -2 gets 10000, up to 18 gets 20, up to 98 gets 100, and any other
	 * type 260. For example, type 50 gets a 100-byte buffer.
	 */
	public static OutgoingPacket create(SpriteType type, IsaacRandom random) {
		OutgoingPacket pooled;
		// Both multipliers are odd, so this test and the one in obtain are zero exactly when the
		// count is zero.
		if (poolCount * 890709003 == 0) {
			pooled = new OutgoingPacket();
		} else {
			pooled = pool[(poolCount -= 709114317) * -1583654139];
		}
		OutgoingPacket packet = pooled;
		packet.owner = type;
		packet.type = type.flags * -773983305;
		if (-1 == 1433542775 * packet.type) {
			packet.buffer = new InputBuffer(260);
		} else if (-2 == packet.type * 1433542775) {
			packet.buffer = new InputBuffer(10000);
		} else if (packet.type * 1433542775 <= 18) {
			packet.buffer = new InputBuffer(20);
		} else if (1433542775 * packet.type <= 98) {
			packet.buffer = new InputBuffer(100);
		} else {
			packet.buffer = new InputBuffer(260);
		}
		packet.buffer.setCipherFlagged(random, (byte) 0);
		packet.buffer.writeCipheredByteShort(-286923745 * packet.owner.id, (short) 1405);
		// frames is reset because a pooled packet still holds its previous value.
		packet.frames = 0;
		return packet;
	}

	public static final int SMALL_SIZE = 20;
	static final int COLOR_MASK = 16777215;

	// reuses a pooled packet when one is free; the buffer size depends on the packet type
	public static OutgoingPacket obtain(SpriteType type, IsaacRandom random) {
		OutgoingPacket pooled;
		if (poolCount * -1583654139 == 0) {
			pooled = new OutgoingPacket();
		} else {
			pooled = pool[(poolCount -= 709114317) * -1583654139];
		}
		OutgoingPacket packet = pooled;
		packet.owner = type;
		packet.type = type.flags * -773983305;
		if (-1 == 1433542775 * packet.type) {
			packet.buffer = new InputBuffer(260);
		} else if (-2 == packet.type * 1433542775) {
			packet.buffer = new InputBuffer(10000);
		} else if (packet.type * 1433542775 <= 18) {
			packet.buffer = new InputBuffer(20);
		} else if (1433542775 * packet.type <= 98) {
			packet.buffer = new InputBuffer(100);
		} else {
			packet.buffer = new InputBuffer(260);
		}
		packet.buffer.setCipherFlagged(random, (byte) 0);
		packet.buffer.writeCipheredByteShort(-286923745 * packet.owner.id, (short) 1405);
		packet.frames = 0;
		return packet;
	}

	public void recycle() {
		if (poolCount * -1583654139 >= pool.length)
			return;
		// This is the same push as returnToPool, without the guard argument.
		pool[(poolCount += 709114317) * -1583654139 - 1] = this;
	}

}
