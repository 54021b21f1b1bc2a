/*
 * Keeps a byte array in a direct NIO buffer sized exactly to it. load and store allocate a new
 * buffer and fill it; copyOut and snapshot rewind it and copy the whole capacity into a fresh heap
 * array.
 */
package unnamed;

import java.nio.ByteBuffer;

public class DirectByteStore extends ByteSource {
    ByteBuffer buffer;

    DirectByteStore() {
        super();
    }

    @Override
    void load(byte[] data, int dummyInt) {
        try {
            this.buffer = ByteBuffer.allocateDirect(data.length);
            buffer.position(0);
            buffer.put(data);
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gv.f(").append(')').toString());
        }
    }

    @Override
    byte[] copyOut(int dummyInt) {
        try {
            final byte[] data = new byte[buffer.capacity()];
            // Rewinding is required because filling the buffer leaves its position at the end,
            // where get would throw BufferUnderflowException.
            buffer.position(0);
            buffer.get(data);
            return data;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gv.m(").append(')').toString());
        }
    }

    @Override
    byte[] snapshot() {
        final byte[] data = new byte[buffer.capacity()];
        buffer.position(0);
        buffer.get(data);
        return data;
    }

    @Override
    void store(byte[] data) {
        buffer = ByteBuffer.allocateDirect(data.length);
        buffer.position(0);
        buffer.put(data);
    }
}
