package unnamed;

/**
 * Reads and writes the values of one variable type (VarType.decoder): decode reads a value from a
 * buffer, write puts one into it. The other methods are the same two under the names the
 * implementations also use.
 */
public interface ValueSerializer {
	Object decode(ByteBuffer buffer, int guard);

	void write(Object value, ByteBuffer buffer, int guard);

	/**
	 * Every default passes guard 0, so an implementation only needs the two guarded methods. The
	 * aliases differ in name only.
	 */
	default Object decode(ByteBuffer buffer) {
		return decode(buffer, 0);
	}

	default Object deserialize(ByteBuffer buffer) {
		return decode(buffer, 0);
	}

	default Object readValueAlt(ByteBuffer buffer) {
		return decode(buffer, 0);
	}

	default Object readPlain(ByteBuffer buffer) {
		return decode(buffer, 0);
	}

	default Object readField(ByteBuffer buffer) {
		return decode(buffer, 0);
	}

	default Object readInt(ByteBuffer buffer) {
		return decode(buffer, 0);
	}

	default void serialize(Object value, ByteBuffer buffer) {
		write(value, buffer, 0);
	}

	default void encode(Object value, ByteBuffer buffer) {
		write(value, buffer, 0);
	}

	default void writeValue(Object value, ByteBuffer buffer) {
		write(value, buffer, 0);
	}

	default void writeValueOnly(Object value, ByteBuffer buffer) {
		write(value, buffer, 0);
	}

	default void writeObject(Object value, ByteBuffer buffer) {
		write(value, buffer, 0);
	}
}
