/*
 * Batches outgoing packets for an AudioSystem2 stream: callers queue OutgoingPacket nodes, a
 * running byte count tracks their total, and a flush copies them in queue order into the output
 * buffer and writes that buffer to the stream in one call. Enqueueing records each packet's length
 * from its buffer's write offset and rewinds that offset. Flushing reads the length back, returns
 * each written packet to its pool and puts back the first packet that does not fit. closeStream is
 * the only method that closes the stream; the others just read, set or drop the reference.
 */
package unnamed;

import java.io.IOException;

public class PacketBuffer {
    public IsaacRandom cipher;
    int offset;
    Node2 currentPacket;
    ByteBuffer outBuffer;
    int queuedBytes;
    InputBuffer inBuffer;
    Node2 lastPacket;
    Node2 secondLastPacket;
    NodeQueue queue;
    Node2 thirdLastPacket;
    AudioSystem2 stream;
    boolean ready;
    int packetLength;
    int idleTicks;
    static Pool pool;

    AudioSystem2 getStream() {
        return this.stream;
    }

    final void clearQueue(int mode) {
        try {
            this.queue.clear();
            // Queued packets are dropped without being returned to their pool or having their
            // arrays released, unlike packets sent by a flush.
            this.queuedBytes = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cl.m(" + ')');
        }
    }

    void releaseStream(byte flag) {
        try {
            this.stream = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cl.u(" + ')');
        }
    }

    public final void enqueue(OutgoingPacket packet, int mode) {
        try {
            this.queue.add(packet);
            // length and queuedBytes are kept multiplied by constants, and every read multiplies
            // by the matching one, so new code touching them must use the same constants. The
            // length must be taken before the offset is rewound below, or it would be recorded as
            // 0.
            packet.length = -1493256555 * packet.buffer.offset;
            packet.buffer.offset = 0;
            this.queuedBytes += packet.length * 880157717;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cl.q(" + ')');
        }
    }

    void setStream(AudioSystem2 stream, byte flag) {
        try {
            this.stream = stream;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cl.w(" + ')');
        }
    }

    void closeStream(int token) {
        try {
            if (this.stream != null) {
                // The token is checked only when a stream is set, and only a token above
                // -1995388312 gets past this guard.
                if (token <= -1995388312) {
                    throw new IllegalStateException();
                }

                // The stream is closed before the reference is dropped; releaseStream,
                // detachStream and clearStream drop it without closing.
                this.stream.close(-1252618448);
                this.stream = null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cl.o(" + ')');
        }
    }

    void detachStream() {
        this.stream = null;
    }

    final void resetQueue() {
        // Same effect as clearQueue, without the exception wrapping.
        this.queue.clear();
        this.queuedBytes = 0;
    }

    PacketBuffer() {
        try {
            this.queue = new NodeQueue();
            this.queuedBytes = 0;
            // This capacity bounds each flush's batch, because the fit test compares against
            // outBuffer.array.length.
            this.outBuffer = new ByteBuffer(5000);
            this.inBuffer = new InputBuffer(40000);
            this.currentPacket = null;
            this.packetLength = 0;
            this.ready = true;
            this.offset = 0;
            this.idleTicks = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cl.<init>(" + ')');
        }
    }

    AudioSystem2 peekStream(int mode) {
        try {
            return this.stream;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cl.g(" + ')');
        }
    }

    /**
     * Same steps as enqueue, without the exception wrapping; appendNode below is identical.
     */
    public final void addNode(OutgoingPacket packet) {
        this.queue.add(packet);
        packet.length = -1493256555 * packet.buffer.offset;
        packet.buffer.offset = 0;
        this.queuedBytes += packet.length * 880157717;
    }

    public final void appendNode(OutgoingPacket packet) {
        this.queue.add(packet);
        packet.length = -1493256555 * packet.buffer.offset;
        packet.buffer.offset = 0;
        this.queuedBytes += packet.length * 880157717;
    }

    void assignStream(AudioSystem2 stream) {
        this.stream = stream;
    }

    void replaceStream(AudioSystem2 stream) {
        this.stream = stream;
    }

    void swapStream(AudioSystem2 stream) {
        this.stream = stream;
    }

    /**
     * Does nothing without a stream or with an empty queue; idleTicks is reset only when a
     * write happens.
     */
    final void flushBuffer() throws IOException {
        if (this.stream != null && this.queuedBytes * -1028046199 > 0) {
            // Each batch starts at the front of the output buffer, overwriting the bytes of the
            // previous flush.
            this.outBuffer.offset = 0;
            while (true) {
                OutgoingPacket packet = (OutgoingPacket) this.queue.removeFirst();
                if (null == packet) {
                    break;
                }
                // A packet that does not fit in the space left stops the batch and is put back at
                // the head of the queue for the next flush.
                if (packet.length * -2051819203 > this.outBuffer.array.length - this.outBuffer.offset * -271438207) {
                    this.queue.addFirst(packet);
                    break;
                }
                // Example: with 4800 of 5000 bytes already batched, a 150-byte packet is copied
                // here, while a 300-byte one would have been put back.
                this.outBuffer.writeBytes(packet.buffer.array, 0, packet.length * -2051819203, -1503365017);
                // Subtracting once per written packet keeps queuedBytes equal to the total of the
                // packets still queued, including one that was put back.
                this.queuedBytes -= packet.length * 880157717;
                packet.recycle();
                packet.buffer.releaseArray((short) 18964);
                packet.returnToPool(-1987685511);
            }
            // The whole batch goes out in a single write of offset bytes.
            this.stream.write(this.outBuffer.array, 0, -271438207 * this.outBuffer.offset, (byte) -108);
            this.idleTicks = 0;
        }
    }

    void clearStream() {
        this.stream = null;
    }

    AudioSystem2 findStream() {
        return this.stream;
    }

    AudioSystem2 currentStream() {
        return this.stream;
    }

    final void flushAll(int token) throws IOException {
        try {
            if (this.stream != null && this.queuedBytes * -1028046199 > 0) {
                // This guard runs only when a flush would happen; with no stream or nothing
                // queued, any token returns without effect.
                if (token != -1839929685) {
                    throw new IllegalStateException();
                }

                this.outBuffer.offset = 0;
                while (true) {
                    OutgoingPacket packet = (OutgoingPacket) this.queue.removeFirst();
                    if (null == packet) {
                        if (token != -1839929685) {
                            throw new IllegalStateException();
                        }
                        break;
                    }

                    if (packet.length * -2051819203 > this.outBuffer.array.length - this.outBuffer.offset * -271438207) {
                        if (token != -1839929685) {
                            throw new IllegalStateException();
                        }
                        this.queue.addFirst(packet);
                        break;
                    }

                    this.outBuffer.writeBytes(packet.buffer.array, 0, packet.length * -2051819203, -2068349893);
                    this.queuedBytes -= packet.length * 880157717;
                    // Unlike flushBuffer, no recycle() call comes before the array is released and
                    // the packet is returned to its pool.
                    packet.buffer.releaseArray((short) 13572);
                    packet.returnToPool(-1987685511);
                }
                this.stream.write(this.outBuffer.array, 0, -271438207 * this.outBuffer.offset, (byte) -37);
                this.idleTicks = 0;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cl.f(" + ')');
        }
    }
}
