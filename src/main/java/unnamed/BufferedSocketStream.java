/*
 * Queues outgoing bytes in a ring buffer and has a worker thread send them to a socket, while
 * every read goes straight to the socket's input stream. Writers copy bytes into the ring under
 * the object lock, create the worker through host.createWorker on first use and call notifyAll.
 * The worker (run) waits while the ring is empty, sends the contiguous span from the read
 * position, advances it, and flushes once it catches up. When the worker's socket write fails it
 * sets writeFailed, and the next write call throws that failure as an IOException. Closing sets
 * closed, wakes the worker and joins its thread; the drain loop then closes the streams and
 * socket. The class also holds a static configure step and a static tile path finder that works
 * through the PathFinder arrays.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Socket stream whose writes go into a ring buffer that a worker thread drains to the socket.
 */
public final class BufferedSocketStream extends AudioSystem2 implements Runnable {

    static CacheEntry2 configHolder;

    static final int MAX_SHIFT = 31;

    static final int RETRY_LIMIT = 19;

    /**
     * Socket input stream, taken in the constructor; every read method here calls it directly,
     * with no buffering of its own.
     */
    InputStream input;
    /**
     * Socket output stream; only the drain loops write and flush it, so writer threads never block
     * on the network.
     */
    OutputStream output;

    /**
     * Ring storage, allocated by the first write with a length derived from capacity, and set back
     * to null by a drain loop after it closes the socket.
     */
    byte[] buffer;
    /**
     * Index where the next drain starts; the ring is empty when it equals the write index. Each
     * read of this field multiplies it by a constant, and each store multiplies the new index by
     * another, so the raw value is not the index itself.
     */
    int readPos;
    /**
     * Index of the next free slot, stored the same scaled way as readPos and changed only inside
     * synchronized blocks.
     */
    int writePos;
    /**
     * Set by a drain loop when a socket write or flush fails. The next write call clears it and
     * throws an IOException, so the failure reaches the caller one call late.
     */
    boolean writeFailed;
    /**
     * Once true, reads return 0 or false and writes return without storing. A drain loop that
     * finds the ring empty and this flag set leaves its loop and closes the socket.
     */
    boolean closed;
    /**
     * Used only to create the flusher worker from this Runnable.
     */
    SourceHost host;
    Socket socket;
    /**
     * Ring length, derived from the constructor argument; the buffer allocation and every modulo
     * take it through a multiplication.
     */
    final int capacity;
    /**
     * Gap used by the full check, derived from the constructor argument minus 100. A write throws
     * once the write index reaches (read index + reserve) modulo the ring length, so the writer
     * can run at most reserve slots ahead of the drain.
     */
    final int reserve;
    /**
     * Worker running run(), created by the first write that gets through the copy loop. The close
     * methods poll its state and join the Thread held in its attachment.
     */
    WorkerHandle flusher;

    /**
     * Sets up the socket options and takes its streams; the ring is not allocated until the first
     * write. IOException from the socket calls propagates, and RuntimeException is wrapped with a
     * tag naming this method.
     */
    public BufferedSocketStream(Socket socket, SourceHost host, int capacity) throws IOException {
        super();
        try {
            closed = false;
            readPos = 0;
            writePos = 0;
            writeFailed = false;
            this.host = host;
            this.socket = socket;
            // Stored scaled, like the positions; every use multiplies it back.
            this.capacity = capacity * 1550714491;
            // Gap derived from the argument minus 100; the full check in the write methods adds it
            // to the read index.
            this.reserve = (capacity - 100) * -1273647567;
            // Blocking reads on the input stream throw SocketTimeoutException after 30 seconds
            // without data; the read methods below let that exception propagate.
            this.socket.setSoTimeout(30000);
            this.socket.setTcpNoDelay(true);
            this.socket.setReceiveBufferSize(65536);
            this.socket.setSendBufferSize(65536);
            input = this.socket.getInputStream();
            output = this.socket.getOutputStream();
        } catch (RuntimeException e) {
            // Every method wrapped this way rethrows its RuntimeException through ExceptionWrapper
            // with a tag string, so the caller sees which method failed.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.<init>(").append(')').toString());
        }
    }

    /**
     * Runs the same wait, send and advance loop as run(), but without run's outer RuntimeException
     * wrapper. It ends only once closed is set and the ring is empty, then closes the streams and
     * socket.
     */
    public void flushPending() {
        try {
            while (true) {
                int start;
                int count;

                synchronized (this) {
                    // An equal write and read index means nothing is queued. Only with closed also
                    // set does the loop end, so bytes still queued at close time are sent before
                    // the socket closes.
                    if (writePos * 2057244853 == readPos * -738185459) {
                        if (closed)
                            break;

                        try {
                            // Woken by notifyAll from a writer or a close method. After waking,
                            // the indexes may still be equal (a close woke it), so count comes out
                            // 0 and the loop checks the closed flag again.
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }

                    // The span is taken under the lock but sent outside it. If the write index is
                    // ahead, the span runs up to it; if the write index has wrapped, it runs to
                    // the array end. For example, with length 100, read 90 and write 10, the first
                    // pass sends 90..99, the read index becomes 0, and the next pass sends 0..9.
                    start = readPos * -738185459;
                    if (2057244853 * writePos >= readPos * -738185459)
                        count = 2057244853 * writePos - -738185459 * readPos;
                    else
                        count = capacity * -1644762957 - readPos * -738185459;
                }

                // The socket write happens outside the lock so writers can keep filling slots past
                // the write index while this call blocks.
                if (count > 0) {
                    try {
                        output.write(buffer, start, count);
                    } catch (IOException e) {
                        // The read index still advances after a failed write, so those bytes are
                        // dropped; the caller learns of it on its next write.
                        writeFailed = true;
                    }

                    // Advances past the sent span modulo the ring length; a span that ended at the
                    // array end wraps the index to 0.
                    readPos = (readPos * -738185459 + count) % (capacity * -1644762957) * -1463797819;
                    try {
                        // Flushes only when the drain has caught up with the writer, so several
                        // spans queued together go out in one flush.
                        if (2057244853 * writePos == readPos * -738185459)
                            output.flush();
                    } catch (IOException e) {
                        writeFailed = true;
                    }
                }
            }

            // Reached only after closed is set and the ring is empty. Close failures are ignored
            // so the later close calls still run.
            try {
                if (input != null)
                    input.close();
                if (null != output)
                    output.close();
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
            }
            // Drops the ring. Later writes return early on closed and never reach the
            // reallocation.
            buffer = null;
        } catch (Exception e) {
            // An exception thrown inside the loop skips the stream and socket cleanup above; it is
            // only reported.
            ErrorReporter.report(null, e, -2106254384);
        }
    }

    /**
     * Passes a dummy that is not 1, so none of writeBuffer's IllegalStateException checks fire.
     */
    @Override
    public void write(byte[] buffer, int offset, int length, byte dummy) throws IOException {
        try {
            writeBuffer(buffer, offset, length, (byte) -77);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.u(").append(')').toString());
        }
    }

    /**
     * Stores the three archives and the node helper into static fields of other classes for later
     * lookups, and returns true.
     */
    public static boolean configure(Archive primary, Archive secondary, Archive tertiary, NodeUtil nodes, int kind) {
        try {
            KeyLookup.registry = primary;
            MenuSize.secondaryIr = secondary;
            MenuSize.primaryIr = tertiary;
            MenuSize.handler = nodes;
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.m(").append(')').toString());
        }
    }

    /**
     * Returns one byte from the socket, or -1 at end of stream as InputStream.read does, and may
     * block up to the socket timeout. When closed it returns 0, unless dummy differs from
     * 516705222, which throws IllegalStateException.
     */
    @Override
    public int read(int dummy) throws IOException {
        try {
            if (closed) {
                if (dummy != 516705222) {
                    throw new IllegalStateException();
                }
                return 0;
            }

            return input.read();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.w(").append(')').toString());
        }
    }

    /**
     * Reports the bytes readable without blocking; returns 0 when closed, but throws
     * IllegalStateException instead if dummy is at least 1305046578.
     */
    @Override
    public int available(int dummy) throws IOException {
        try {
            if (closed) {
                if (dummy >= 1305046578) {
                    throw new IllegalStateException();
                }
                return 0;
            }

            return input.available();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.q(").append(')').toString());
        }
    }

    /**
     * Returns true only when at least count bytes are readable now and dummy is above 757428838.
     * With dummy at or below that value, both the closed case and the enough-bytes case throw
     * IllegalStateException, and only the too-few-bytes case returns false.
     */
    @Override
    public boolean hasAvailableBytes(int count, int dummy) throws IOException {
        try {
            if (closed) {
                if (dummy <= 757428838) {
                    throw new IllegalStateException();
                }
                return false;
            }

            if (input.available() >= count) {
                if (dummy <= 757428838) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.f(").append(')').toString());
        }
    }

    /**
     * Blocks until exactly length bytes are stored from offset on, and returns the original
     * length. When closed it returns 0 and fills nothing, unless dummy equals -582764182, which
     * throws.
     */
    @Override
    public int readFully(byte[] buffer, int offset, int length, int dummy) throws IOException {
        try {
            if (closed) {
                if (dummy == -582764182) {
                    throw new IllegalStateException();
                }
                return 0;
            }

            // Keeps the requested length, because length and offset are used up by the loop.
            int total = length;
            while (length > 0) {
                int read = input.read(buffer, offset, length);
                // With length positive, the socket stream returns -1 only at end of stream, so a
                // peer that closes mid-read turns into EOFException; any bytes already copied stay
                // in the array.
                if (read <= 0) {
                    if (dummy == -582764182) {
                        throw new IllegalStateException();
                    }
                    throw new EOFException();
                }

                offset += read;
                length -= read;
            }

            // A length of 0 or below skips the loop and returns that length unchanged.
            return total;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.o(").append(')').toString());
        }
    }

    /**
     * Queues bytes for the worker without the dummy checks of writeBuffer. The steps run in order:
     * return quietly when closed, throw a pending worker failure once, allocate the ring on first
     * use, copy under the lock, start the worker if needed, then wake it.
     */
    void writeBufferA(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            return;
        }

        // Clearing before the throw means each worker failure is reported to exactly one write
        // call.
        if (writeFailed) {
            writeFailed = false;
            throw new IOException();
        }

        // Allocation happens outside the lock; it is reached only while the ring is still null.
        if (this.buffer == null) {
            this.buffer = new byte[capacity * -1644762957];
        }

        // Copies one byte at a time, wrapping the write index modulo the ring length and testing
        // for a full ring after each byte.
        synchronized (this) {
            for (int i = 0; i < length; i++) {
                this.buffer[writePos * 2057244853] = buffer[offset + i];
                writePos = (writePos * 2057244853 + 1) % (capacity * 1414157691) * -1834671342;
                if ((readPos * 138708754 + reserve * -782964015) % (capacity * -1644762957) == writePos * 2057244853) {
                    throw new IOException();
                }
            }

            // The worker is created lazily, so a stream that is never written has no thread; then
            // only the close methods run, and they do not close the socket.
            if (null == flusher) {
                flusher = host.createWorker(this, 3, 971506526);
            }

            // Wakes a drain loop that waits on an empty ring. A full-ring IOException thrown
            // inside the loop leaves the block before this line, so the bytes copied before it
            // wait for the next wake.
            notifyAll();
        }
    }

    /**
     * Worker body started by host.createWorker. It drains the ring to the socket until closed is
     * set and the ring is empty, then closes the streams and the socket, which lets the close
     * methods' join return.
     */
    @Override
    public void run() {
        try {
            try {
                while (true) {
                    int start;
                    int read;

                    synchronized (this) {
                        // Equal indexes mean the ring is empty; the worker exits only when it is
                        // also closed, so bytes queued before close are still sent.
                        if (writePos * 2057244853 == readPos * -738185459) {
                            if (closed)
                                break;

                            try {
                                wait();
                            } catch (InterruptedException e) {
                            }
                        }

                        start = readPos * -738185459;
                        if (2057244853 * writePos >= readPos * -738185459)
                            read = 2057244853 * writePos - -738185459 * readPos;
                        else
                            read = capacity * -1644762957 - readPos * -738185459;
                    }

                    // A zero count (a wake from close with the ring empty) skips the write and
                    // returns to the empty check.
                    if (read > 0) {
                        try {
                            output.write(buffer, start, read);
                        } catch (IOException e) {
                            writeFailed = true;
                        }

                        // Advances past the sent bytes even when the write failed, modulo the ring
                        // length.
                        readPos = (read + readPos * -738185459) % (capacity * -1644762957) * -1463797819;
                        try {
                            if (writePos * 2057244853 == readPos * -738185459)
                                output.flush();
                        } catch (IOException e) {
                            writeFailed = true;
                        }
                    }
                }

                try {
                    if (input != null)
                        input.close();
                    if (null != output)
                        output.close();
                    if (socket != null)
                        socket.close();
                } catch (IOException e) {
                }
                // Drops the ring after the socket is closed; the return skips the exception
                // handlers.
                buffer = null;
                return;
            } catch (Exception e) {
                // A failure inside the loop is reported and the thread ends without the stream
                // cleanup above.
                ErrorReporter.report(null, e, -2145907372);
            }
        } catch (RuntimeException e) {
            // Wraps a RuntimeException from the reporting step itself with this method's tag.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.run(").append(')').toString());
        }
    }

    /**
     * Marks the stream closed, wakes the worker, waits until the worker starts, and joins its
     * thread when its state is 1; the drain loop sends the remaining bytes before it exits.
     * Calling again after the first call returns at once.
     */
    @Override
    public void close(int dummy) {
        try {
            // This check is outside the lock, so two threads closing at once can both go on to the
            // join; a join on a finished thread returns at once.
            if (closed) {
                return;
            }

            // Setting the flag and notifying under the same lock as the writers means a waiting
            // worker sees closed as soon as it wakes.
            synchronized (this) {
                closed = true;
                notifyAll();
            }

            if (flusher != null) {
                // With a worker present, any dummy other than -1252618448 throws before the wait;
                // the release methods and finalize pass that value.
                if (dummy != -1252618448) {
                    throw new IllegalStateException();
                }
                // wait until the worker has left its starting state
                while (0 == flusher.state) {
                    Clock.sleepMillis(1L);
                }

                // Only state 1 leads to a join; other non-zero states skip it. An interrupt during
                // the join ends the wait early without restoring the interrupt flag.
                if (flusher.state == 1) {
                    if (dummy != -1252618448) {
                        throw new IllegalStateException();
                    }
                    try {
                        ((Thread) flusher.attachment).join();
                    } catch (InterruptedException e) {
                    }
                }
            }

            // Cleared so a second path through this method does not wait on the old worker.
            flusher = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.g(").append(')').toString());
        }
    }

    /**
     * Another wait, send and advance loop over the same fields as flushPending, with its own
     * multiplications on the indexes. Like the others, it ends with the stream and socket cleanup
     * or a report to ErrorReporter.
     */
    public void drainPending() {
        try {
            while (true) {
                int start;
                int count;

                synchronized (this) {
                    if (writePos * 2057244853 == readPos * -738185459) {
                        if (closed)
                            break;

                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }

                    start = readPos * -738185459;
                    // The wrapped and unwrapped cases are chosen here, as in flushPending, through
                    // different constants on the two indexes.
                    if (1543952980 * writePos >= readPos * 578776570)
                        count = 2057244853 * writePos - -738185459 * readPos;
                    else
                        count = capacity * 2017052102 - readPos * 1797991710;
                }

                if (count > 0) {
                    try {
                        output.write(buffer, start, count);
                    } catch (IOException e) {
                        writeFailed = true;
                    }

                    readPos = (readPos * -738185459 + count) % (capacity * -1644762957) * -866370416;
                    try {
                        if (-851247164 * writePos == readPos * -738185459)
                            output.flush();
                    } catch (IOException e) {
                        writeFailed = true;
                    }
                }
            }

            try {
                if (input != null)
                    input.close();
                if (null != output)
                    output.close();
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
            }
            buffer = null;
        } catch (Exception e) {
            ErrorReporter.report(null, e, -2058538138);
        }
    }

    /**
     * Close path without the dummy checks: set closed and notify under the lock, wait for the
     * worker to leave state 0, join it in state 1, then drop the handle.
     */
    @Override
    public void closeA() {
        if (closed) {
            return;
        }

        synchronized (this) {
            closed = true;
            notifyAll();
        }

        // The 1 ms polling loop spins for as long as the worker's state stays 0.
        if (flusher != null) {
            while (0 == flusher.state) {
                Clock.sleepMillis(1L);
            }

            if (flusher.state == 1) {
                try {
                    ((Thread) flusher.attachment).join();
                } catch (InterruptedException e) {
                }
            }
        }

        flusher = null;
    }

    /**
     * Passes the one dummy value that close accepts, so this never throws IllegalStateException;
     * releaseResources and releaseSocket below do the same.
     */
    protected void releaseStream() {
        close(-1252618448);
    }

    protected void releaseResources() {
        close(-1252618448);
    }

    /**
     * Main write path behind write and writeBufferB, C and D. Any dummy equal to 1 throws
     * IllegalStateException at the first check it reaches; the callers pass -77, 2, -18 and -71.
     */
    void writeBuffer(byte[] buffer, int offset, int length, byte dummy) throws IOException {
        try {
            if (closed) {
                // Writes after close are dropped without an error.
                if (dummy == 1) {
                    throw new IllegalStateException();
                }
                return;
            }

            // Reports a failure the worker stored, then clears it so the following write goes
            // through again.
            if (writeFailed) {
                if (dummy == 1) {
                    throw new IllegalStateException();
                }
                writeFailed = false;
                throw new IOException();
            }

            // The ring is created here on the first write; the worker never allocates it.
            if (this.buffer == null) {
                this.buffer = new byte[capacity * -1644762957];
            }

            // The lock makes the index updates atomic with respect to the drain loops, which read
            // the indexes under the same lock.
            synchronized (this) {
                for (int i = 0; i < length; i++) {
                    // Checked on every byte, so a dummy of 1 can throw after no bytes or, in
                    // principle, midway through.
                    if (dummy == 1) {
                        throw new IllegalStateException();
                    }
                    this.buffer[writePos * 2057244853] = buffer[offset + i];
                    writePos = (writePos * 2057244853 + 1) % (capacity * -1644762957) * 1333616029;
                    // the ring buffer is full when the write position reaches the reserved gap
                    if ((readPos * -738185459 + reserve * -782964015) % (capacity * -1644762957) == writePos * 2057244853) {
                        throw new IOException();
                    }
                }

                // The worker is started only after some bytes are in the ring, so its first pass
                // has data to send.
                if (null == flusher) {
                    if (dummy == 1) {
                        throw new IllegalStateException();
                    }
                    flusher = host.createWorker(this, 3, 1604459406);
                }

                // Wakes the worker waiting in run() on an empty ring.
                notifyAll();
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.ay(").append(')').toString());
        }
    }

    protected void releaseSocket() {
        close(-1252618448);
    }

    /**
     * Reads exactly length bytes or throws EOFException, and returns length; when closed it
     * returns 0 without touching the array. readBytes, readChunk, readAll and readRemaining below
     * do the same.
     */
    @Override
    public int readBlock(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            return 0;
        }

        int total = length;
        while (length > 0) {
            int read = input.read(buffer, offset, length);
            if (read <= 0) {
                throw new EOFException();
            }

            offset += read;
            length -= read;
        }

        return total;
    }

    /**
     * True when the socket reports at least the given number of bytes readable now; false when
     * closed. The parameter named buffer is a byte count. hasMinBytesB, C and D repeat this.
     */
    @Override
    public boolean hasMinBytes(int buffer) throws IOException {
        if (closed) {
            return false;
        }

        if (input.available() >= buffer) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasMinBytesB(int buffer) throws IOException {
        if (closed) {
            return false;
        }

        if (input.available() >= buffer) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasMinBytesC(int buffer) throws IOException {
        if (closed) {
            return false;
        }

        if (input.available() >= buffer) {
            return true;
        }
        return false;
    }

    /**
     * Bytes readable without blocking, or 0 when closed; availableB is the same.
     */
    @Override
    public int availableA() throws IOException {
        if (closed) {
            return 0;
        }
        return input.available();
    }

    @Override
    public int availableB() throws IOException {
        if (closed) {
            return 0;
        }
        return input.available();
    }

    /**
     * One byte from the socket, -1 at end of stream, or 0 when closed; a caller cannot tell that 0
     * from a real zero byte. The B, C and D variants repeat this.
     */
    @Override
    public int readByteA() throws IOException {
        if (closed) {
            return 0;
        }
        return input.read();
    }

    @Override
    public int readByteB() throws IOException {
        if (closed) {
            return 0;
        }
        return input.read();
    }

    @Override
    public int readByteC() throws IOException {
        if (closed) {
            return 0;
        }
        return input.read();
    }

    @Override
    public int readByteD() throws IOException {
        if (closed) {
            return 0;
        }
        return input.read();
    }

    @Override
    public int readBytes(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            return 0;
        }

        int total = length;
        while (length > 0) {
            int read = input.read(buffer, offset, length);
            if (read <= 0) {
                throw new EOFException();
            }

            offset += read;
            length -= read;
        }

        return total;
    }

    /**
     * Runs close with the accepted dummy when the object is collected, so the worker is told to
     * drain and exit.
     */
    @Override
    protected void finalize() {
        try {
            close(-1252618448);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.finalize(").append(')').toString());
        }
    }

    @Override
    public int readChunk(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            return 0;
        }

        int total = length;
        while (length > 0) {
            int read = input.read(buffer, offset, length);
            if (read <= 0) {
                throw new EOFException();
            }

            offset += read;
            length -= read;
        }

        return total;
    }

    @Override
    public int readAll(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            return 0;
        }

        int total = length;
        while (length > 0) {
            int read = input.read(buffer, offset, length);
            if (read <= 0) {
                throw new EOFException();
            }

            offset += read;
            length -= read;
        }

        return total;
    }

    /**
     * A further drain loop over the same fields, with its own multiplications on the indexes. Its
     * exit, cleanup and error report follow the same shape as flushPending.
     */
    public void sendPending() {
        try {
            while (true) {
                int start;
                int count;

                synchronized (this) {
                    if (writePos * -1842323462 == readPos * -738185459) {
                        if (closed)
                            break;

                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }

                    start = readPos * 1973539707;
                    if (1310136466 * writePos >= readPos * -738185459)
                        count = 2057244853 * writePos - -388356637 * readPos;
                    else
                        count = capacity * -1644762957 - readPos * -738185459;
                }

                if (count > 0) {
                    try {
                        output.write(buffer, start, count);
                    } catch (IOException e) {
                        writeFailed = true;
                    }

                    readPos = (readPos * -738185459 + count) % (capacity * 1885262996) * -1463797819;
                    try {
                        if (2057244853 * writePos == readPos * -738185459)
                            output.flush();
                    } catch (IOException e) {
                        writeFailed = true;
                    }
                }
            }

            try {
                if (input != null)
                    input.close();
                if (null != output)
                    output.close();
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
            }
            buffer = null;
        } catch (Exception e) {
            ErrorReporter.report(null, e, -2111258889);
        }
    }

    /**
     * Delegates with a dummy that is not 1, so the IllegalStateException checks stay silent;
     * writeBufferC and D do the same with other values.
     */
    @Override
    public void writeBufferB(byte[] buffer, int offset, int length) throws IOException {
        writeBuffer(buffer, offset, length, (byte) 2);
    }

    @Override
    public void writeBufferC(byte[] buffer, int offset, int length) throws IOException {
        writeBuffer(buffer, offset, length, (byte) -18);
    }

    @Override
    public void writeBufferD(byte[] buffer, int offset, int length) throws IOException {
        writeBuffer(buffer, offset, length, (byte) -71);
    }

    /**
     * Same sequence as closeA: flag, notify, wait for the worker to start, join in state 1, drop
     * the handle.
     */
    @Override
    public void closeB() {
        if (closed) {
            return;
        }

        synchronized (this) {
            closed = true;
            notifyAll();
        }

        if (flusher != null) {
            while (0 == flusher.state) {
                Clock.sleepMillis(1L);
            }

            if (flusher.state == 1) {
                try {
                    ((Thread) flusher.attachment).join();
                } catch (InterruptedException e) {
                }
            }
        }

        flusher = null;
    }

    /**
     * Exact-length read loop; a short read from a closed peer throws EOFException, and a closed
     * stream returns 0.
     */
    @Override
    public int readRemaining(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            return 0;
        }

        int total = length;
        while (length > 0) {
            int read = input.read(buffer, offset, length);
            if (read <= 0) {
                throw new EOFException();
            }

            offset += read;
            length -= read;
        }

        return total;
    }

    /**
     * Same sequence as writeBufferA, using its own constants in the index update and in the full
     * check.
     */
    void writeBufferE(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            return;
        }

        if (writeFailed) {
            writeFailed = false;
            throw new IOException();
        }

        if (this.buffer == null) {
            this.buffer = new byte[capacity * -1644762957];
        }

        synchronized (this) {
            for (int i = 0; i < length; i++) {
                this.buffer[writePos * 2057244853] = buffer[offset + i];
                writePos = (writePos * 2057244853 + 1) % (capacity * -1333359657) * 1333616029;
                if ((readPos * -738185459 + reserve * -1817314657) % (capacity * 597527444) == writePos * 2057244853) {
                    throw new IOException();
                }
            }

            if (null == flusher) {
                flusher = host.createWorker(this, 3, -1921637496);
            }

            notifyAll();
        }
    }

    /**
     * Same sequence as writeBufferA, with the index update and full check using the constants seen
     * in writeBuffer.
     */
    void writeBufferF(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            return;
        }

        if (writeFailed) {
            writeFailed = false;
            throw new IOException();
        }

        if (this.buffer == null) {
            this.buffer = new byte[capacity * -1644762957];
        }

        synchronized (this) {
            for (int i = 0; i < length; i++) {
                this.buffer[writePos * 2057244853] = buffer[offset + i];
                writePos = (writePos * 2057244853 + 1) % (capacity * -1644762957) * 1333616029;
                if ((readPos * -738185459 + reserve * -782964015) % (capacity * -1644762957) == writePos * 2057244853) {
                    throw new IOException();
                }
            }

            if (null == flusher) {
                flusher = host.createWorker(this, 3, 1200403873);
            }

            notifyAll();
        }
    }

    /**
     * Finds a tile path from (srcX, srcY) to the target and writes its turning points into pathX
     * and pathY in order from the source. Strategy 1 runs its own breadth-first search here; 2 and
     * any other value delegate, and all cases then read the end tile from Destination.pathX and
     * ClickTarget.threadCount. It returns the waypoint count, 0 when the end tile is the source,
     * and -1 when nothing is reachable. Any dummy of 3 or more throws IllegalStateException.
     */
    public static int findPath(int srcX, int srcY, int strategy, EntityBase target, CharFolder folder, boolean findNearest, int[] pathX, int[] pathY, byte dummy) {
        try {
            // Resets the shared 128 by 128 grids. A cameFrom of 0 means unvisited, and steps of
            // 99999999 marks a tile no search reached.
            for (int x = 0; x < 128; x++) {

                if (dummy >= 3) {
                    throw new IllegalStateException();
                }

                for (int y = 0; y < 128; y++) {

                    if (dummy >= 3) {
                        throw new IllegalStateException();
                    }

                    PathFinder.cameFrom[x][y] = 0;
                    PathFinder.steps[x][y] = 99999999;
                }
            }

            boolean found;
            // Only strategy 1 fills the grids in this method; the other branches rely on the
            // called search for cameFrom and steps.
            if (1 == strategy) {
                // breadth-first search over a 128x128 window centred on the source tile
                int reachX = srcX;
                int reachY = srcY;
                // The search works in a local window with the source at (64, 64). For example,
                // srcX 3200 gives offsetX 3136, so world x 3201 maps to local 65.
                int cameFromX = 64;
                int cameFromY = 64;
                int offsetX = srcX - cameFromX;
                int offsetY = srcY - cameFromY;
                // A non-zero mark so the source is never enqueued again; the walk back stops at
                // the source by comparing coordinates, not by this value.
                PathFinder.cameFrom[cameFromX][cameFromY] = 99;
                PathFinder.steps[cameFromX][cameFromY] = 0;
                // head is where the next tile is enqueued and tail where the next is taken; head
                // equal to tail means the queue is empty.
                int head = 0;
                int tail = 0;
                PathFinder.queueX[head] = reachX;
                PathFinder.queueY[head++] = reachY;
                // Collision flags are indexed relative to the folder's base (cfX, cfY below), not
                // by the local window coordinates.
                int[][] collisionMap = folder.flags;

                while (true) {
                    if (head != tail) {

                        if (dummy >= 3) {
                            throw new IllegalStateException();
                        }

                        // Tiles come off in the order they were enqueued, so each is dequeued with
                        // the fewest steps from the source.
                        reachX = PathFinder.queueX[tail];
                        reachY = PathFinder.queueY[tail];
                        // Addition binds tighter than &, so this is (tail + 1) & 4095: a ring of
                        // 4096 entries, and tail wraps to 0 after 4095.
                        tail = 1 + tail & 4095;
                        // Local window coordinates, used for cameFrom and steps.
                        int localX = reachX - offsetX;
                        int localY = reachY - offsetY;
                        // Coordinates in the collision map, offset by the folder's base instead of
                        // by the source.
                        int cfX = reachX - 264774249 * folder.baseX;
                        int cfY = reachY - -1037712787 * folder.baseY;
                        // When the dequeued tile satisfies the target check, the search stops and
                        // keeps it as the end tile; otherwise its neighbours are expanded.
                        if (!target.checkVisit(1, reachX, reachY, folder, -519225044)) {
                            // Every neighbour queued from this tile gets one more step than it.
                            int currentSteps = PathFinder.steps[localX][localY] + 1;
                            // West neighbour: enqueued when unvisited and its flags are clear
                            // under this mask. Its code 2 makes the walk back step +x, returning
                            // to the current tile.
                            if (localX > 0 && PathFinder.cameFrom[localX + -1][localY] == 0) {

                                if (dummy >= 3) {
                                    throw new IllegalStateException();
                                }

                                if ((collisionMap[cfX + -1][cfY] & 19136776) == 0) {

                                    if (dummy >= 3) {
                                        throw new IllegalStateException();
                                    }

                                    PathFinder.queueX[head] = reachX + -1;
                                    PathFinder.queueY[head] = reachY;
                                    head = 1 + head & 4095;
                                    PathFinder.cameFrom[localX + -1][localY] = 2;
                                    PathFinder.steps[localX + -1][localY] = currentSteps;
                                }
                            }

                            // East neighbour, code 8: the walk back steps -x from it.
                            if (localX < 127) {
                                if (dummy >= 3) {
                                    throw new IllegalStateException();
                                }

                                if (0 == PathFinder.cameFrom[1 + localX][localY] && 0 == (collisionMap[cfX + 1][cfY] & 19136896)) {
                                    if (dummy >= 3) {
                                        throw new IllegalStateException();
                                    }

                                    PathFinder.queueX[head] = 1 + reachX;
                                    PathFinder.queueY[head] = reachY;
                                    head = head + 1 & 4095;
                                    PathFinder.cameFrom[localX + 1][localY] = 8;
                                    PathFinder.steps[1 + localX][localY] = currentSteps;
                                }
                            }

                            // Neighbour at y - 1, code 1: the walk back steps +y from it.
                            if (localY > 0) {
                                if (dummy >= 3) {
                                    throw new IllegalStateException();
                                }

                                if (0 == PathFinder.cameFrom[localX][localY + -1]) {

                                    if (dummy >= 3) {
                                        throw new IllegalStateException();
                                    }

                                    if ((collisionMap[cfX][cfY + -1] & 19136770) == 0) {
                                        if (dummy >= 3) {
                                            throw new IllegalStateException();
                                        }

                                        PathFinder.queueX[head] = reachX;
                                        PathFinder.queueY[head] = reachY + -1;
                                        head = head + 1 & 4095;
                                        PathFinder.cameFrom[localX][localY + -1] = 1;
                                        PathFinder.steps[localX][localY + -1] = currentSteps;
                                    }
                                }
                            }

                            // Neighbour at y + 1, code 4: the walk back steps -y from it.
                            if (localY < 127 && PathFinder.cameFrom[localX][localY + 1] == 0) {
                                if (dummy >= 3) {
                                    throw new IllegalStateException();
                                }

                                if ((collisionMap[cfX][cfY + 1] & 19136800) == 0) {
                                    PathFinder.queueX[head] = reachX;
                                    PathFinder.queueY[head] = 1 + reachY;
                                    head = 1 + head & 4095;
                                    PathFinder.cameFrom[localX][localY + 1] = 4;
                                    PathFinder.steps[localX][localY + 1] = currentSteps;
                                }
                            }

                            // Diagonals need the diagonal tile and both orthogonal tiles beside it
                            // clear, so a path cannot cut a blocked corner. Code 3 combines bits 2
                            // and 1, so the walk back moves +x and +y together.
                            if (localX > 0) {
                                if (dummy >= 3) {
                                    throw new IllegalStateException();
                                }

                                if (localY > 0) {
                                    if (dummy >= 3) {
                                        throw new IllegalStateException();
                                    }

                                    if (0 == PathFinder.cameFrom[localX + -1][localY + -1]) {
                                        if (dummy >= 3) {
                                            throw new IllegalStateException();
                                        }

                                        if ((collisionMap[cfX + -1][cfY + -1] & 19136782) == 0) {
                                            if (dummy >= 3) {
                                                throw new IllegalStateException();
                                            }

                                            if (0 == (collisionMap[cfX + -1][cfY] & 19136776)) {
                                                if (dummy >= 3) {
                                                    throw new IllegalStateException();
                                                }

                                                if ((collisionMap[cfX][cfY + -1] & 19136770) == 0) {
                                                    if (dummy >= 3) {
                                                        throw new IllegalStateException();
                                                    }

                                                    PathFinder.queueX[head] = reachX + -1;
                                                    PathFinder.queueY[head] = reachY + -1;
                                                    head = head + 1 & 4095;
                                                    PathFinder.cameFrom[localX + -1][localY + -1] = 3;
                                                    PathFinder.steps[localX + -1][localY + -1] = currentSteps;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Diagonal at (x + 1, y - 1), code 9: bits 8 and 1, so the walk back
                            // moves -x and +y.
                            if (localX < 127) {
                                if (dummy >= 3) {
                                    throw new IllegalStateException();
                                }

                                if (localY > 0) {
                                    if (dummy >= 3) {
                                        throw new IllegalStateException();
                                    }

                                    if (PathFinder.cameFrom[localX + 1][localY + -1] == 0) {
                                        if (dummy >= 3) {
                                            throw new IllegalStateException();
                                        }

                                        if ((collisionMap[cfX + 1][cfY + -1] & 19136899) == 0) {
                                            if (dummy >= 3) {
                                                throw new IllegalStateException();
                                            }

                                            if (0 == (collisionMap[cfX + 1][cfY] & 19136896)) {
                                                if (dummy >= 3) {
                                                    throw new IllegalStateException();
                                                }

                                                if ((collisionMap[cfX][cfY + -1] & 19136770) == 0) {
                                                    if (dummy >= 3) {
                                                        throw new IllegalStateException();
                                                    }

                                                    PathFinder.queueX[head] = reachX + 1;
                                                    PathFinder.queueY[head] = reachY + -1;
                                                    head = head + 1 & 4095;
                                                    PathFinder.cameFrom[localX + 1][localY + -1] = 9;
                                                    PathFinder.steps[localX + 1][localY + -1] = currentSteps;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Diagonal at (x - 1, y + 1), code 6: bits 2 and 4, so the walk back
                            // moves +x and -y.
                            if (localX > 0) {
                                if (dummy >= 3) {
                                    throw new IllegalStateException();
                                }

                                if (localY < 127) {
                                    if (dummy >= 3) {
                                        throw new IllegalStateException();
                                    }

                                    if (PathFinder.cameFrom[localX + -1][localY + 1] == 0) {
                                        if (dummy >= 3) {
                                            throw new IllegalStateException();
                                        }

                                        if ((collisionMap[cfX + -1][cfY + 1] & 19136824) == 0) {
                                            if (dummy >= 3) {
                                                throw new IllegalStateException();
                                            }

                                            if ((collisionMap[cfX + -1][cfY] & 19136776) == 0 && 0 == (collisionMap[cfX][cfY + 1] & 19136800)) {
                                                if (dummy >= 3) {
                                                    throw new IllegalStateException();
                                                }

                                                PathFinder.queueX[head] = reachX + -1;
                                                PathFinder.queueY[head] = reachY + 1;
                                                head = 1 + head & 4095;
                                                PathFinder.cameFrom[localX + -1][localY + 1] = 6;
                                                PathFinder.steps[localX + -1][localY + 1] = currentSteps;
                                            }
                                        }
                                    }
                                }
                            }

                            // Diagonal at (x + 1, y + 1), code 12: bits 8 and 4, so the walk back
                            // moves -x and -y.
                            if (localX < 127) {
                                if (dummy >= 3) {
                                    throw new IllegalStateException();
                                }

                                if (localY < 127 && 0 == PathFinder.cameFrom[1 + localX][1 + localY] && 0 == (collisionMap[cfX + 1][1 + cfY] & 19136992)) {
                                    if (dummy >= 3) {
                                        throw new IllegalStateException();
                                    }

                                    if ((collisionMap[cfX + 1][cfY] & 19136896) == 0) {
                                        if (dummy >= 3) {
                                            throw new IllegalStateException();
                                        }

                                        if ((collisionMap[cfX][cfY + 1] & 19136800) == 0) {
                                            if (dummy >= 3) {
                                                throw new IllegalStateException();
                                            }

                                            PathFinder.queueX[head] = reachX + 1;
                                            PathFinder.queueY[head] = reachY + 1;
                                            head = head + 1 & 4095;
                                            PathFinder.cameFrom[1 + localX][1 + localY] = 12;
                                            PathFinder.steps[1 + localX][1 + localY] = currentSteps;
                                        }
                                    }
                                }
                            }
                            // The tile was expanded without reaching the target, so the next one
                            // is taken from the queue.
                            continue;
                        }

                        // Records the tile that met the target check as the end tile.
                        Destination.pathX = 1161579859 * reachX;
                        ClickTarget.threadCount = reachY * 84838951;
                        found = true;
                        break;
                    }

                    // The queue ran empty without meeting the target. The last dequeued tile (the
                    // source if nothing else was queued) is recorded, and found is false.
                    Destination.pathX = 1161579859 * reachX;
                    ClickTarget.threadCount = reachY * 84838951;
                    found = false;
                    break;
                }
            } else if (strategy == 2) {
                if (dummy >= 3) {
                    throw new IllegalStateException();
                }
                // Strategy 2 delegates the search; its result decides found, and the end tile is
                // read back below.
                found = CollisionMap.floodPath(srcX, srcY, target, folder, -2025028346);
            } else {
                // Any other strategy value is passed on to ArcPath.
                found = ArcPath.findPath(srcX, srcY, strategy, target, folder, (byte) 1);
            }

            // Same window offsets as the strategy 1 search, used both for the nearest-tile scan
            // and for the walk back.
            int offsetX = srcX - 64;
            int offsetY = srcY - 64;
            // Reads back the end tile each branch stored, through the multiplications these fields
            // use.
            int destX = -992379173 * Destination.pathX;
            int destY = -883931753 * ClickTarget.threadCount;
            // When the target was not reached, either give up or pick the best reachable tile near
            // the target as the new end.
            if (!found) {
                if (dummy >= 3) {
                    throw new IllegalStateException();
                }

                // Without findNearest, an unreached target returns -1 and pathX and pathY are left
                // unchanged.
                if (!findNearest) {
                    return -1;
                }

                // pick the reachable tile closest to the target area, preferring fewer steps
                int reachX = Integer.MAX_VALUE;
                // Fewest steps among tiles tied on distance; the best distance so far is kept in
                // reachX.
                int bestSteps = Integer.MAX_VALUE;
                // Scans a 21 by 21 square of tiles centred on the target's base tile.
                int searchRadius = 10;
                // Base corner and size of the target area, read through their multiplications.
                int targetBaseX = target.baseX * 123677543;
                int targetBaseY = -2126454535 * target.baseY;
                int targetWidth = -1566880917 * target.sizeX;
                int targetHeight = -2126101601 * target.sizeY;

                for (int x = targetBaseX - searchRadius; x <= targetBaseX + searchRadius; x++) {

                    if (dummy >= 3) {
                        throw new IllegalStateException();
                    }

                    for (int y = targetBaseY - searchRadius; y <= targetBaseY + searchRadius; y++) {
                        if (dummy >= 3) {
                            throw new IllegalStateException();
                        }
                        int localX = x - offsetX;
                        int localY = y - offsetY;
                        if (localX >= 0) {
                            if (dummy >= 3) {
                                throw new IllegalStateException();
                            }

                            if (localY >= 0) {
                                if (dummy >= 3) {
                                    throw new IllegalStateException();
                                }
                                if (localX < 128) {
                                    if (dummy >= 3) {
                                        throw new IllegalStateException();
                                    }
                                    if (localY < 128) {
                                        if (dummy >= 3) {
                                            throw new IllegalStateException();
                                        }
                                        // Only tiles inside the window that the search reached in
                                        // under 100 steps are candidates; unreached tiles still
                                        // hold 99999999.
                                        if (PathFinder.steps[localX][localY] < 100) {
                                            if (dummy >= 3) {
                                                throw new IllegalStateException();
                                            }
                                            // Horizontal gap to the target rectangle, 0 inside it.
                                            // For example, with base 10 and width 2 the rectangle
                                            // covers 10..11, so x 14 gives dx 3 and x 8 gives dx
                                            // 2.
                                            int dx = 0;
                                            if (x < targetBaseX) {
                                                if (dummy >= 3) {
                                                    throw new IllegalStateException();
                                                }
                                                dx = targetBaseX - x;
                                            } else if (x > targetBaseX + targetWidth - 1) {
                                                if (dummy >= 3) {
                                                    throw new IllegalStateException();
                                                }
                                                dx = x - (targetBaseX + targetWidth - 1);
                                            }

                                            // Vertical gap to the rectangle, computed the same way
                                            // from base y and height.
                                            int dy = 0;
                                            if (y < targetBaseY) {
                                                if (dummy >= 3) {
                                                    throw new IllegalStateException();
                                                }
                                                dy = targetBaseY - y;
                                            } else if (y > targetBaseY + targetHeight - 1) {
                                                if (dummy >= 3) {
                                                    throw new IllegalStateException();
                                                }
                                                dy = y - (targetBaseY + targetHeight - 1);
                                            }

                                            // Squared distance, so a gap of dx 3 and dy 4 scores
                                            // 25; there is no square root, and the order is the
                                            // same.
                                            int score = dx * dx + dy * dy;
                                            // A lower score wins, and on an equal score fewer
                                            // steps win; on a full tie the tile scanned first
                                            // (lower x, then lower y) is kept.
                                            if (score < reachX || (score == reachX && PathFinder.steps[localX][localY] < bestSteps)) {
                                                if (dummy >= 3) {
                                                    throw new IllegalStateException();
                                                }

                                                reachX = score;
                                                bestSteps = PathFinder.steps[localX][localY];
                                                destX = x;
                                                destY = y;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // No reached tile lay within the scanned square, so there is no path.
                if (reachX == Integer.MAX_VALUE) {

                    if (dummy >= 3) {
                        throw new IllegalStateException();
                    }

                    return -1;
                }
            }

            // An end tile that equals the source needs no movement and returns 0 waypoints.
            if (destX == srcX) {
                if (dummy >= 3) {
                    throw new IllegalStateException();
                }

                if (destY == srcY) {

                    if (dummy >= 3) {
                        throw new IllegalStateException();
                    }

                    return 0;
                }
            }

            // walk back from the destination, recording a waypoint at each change of direction
            int pathLength = 0;
            // The end tile is always recorded first, whatever the directions along the path.
            PathFinder.queueX[pathLength] = destX;
            PathFinder.queueY[pathLength++] = destY;
            int lastDirection;
            // The code stored on the end tile gives the first step back toward the source.
            int direction = lastDirection = PathFinder.cameFrom[destX - offsetX][destY - offsetY];
            while (true) {
                // The walk back ends at the source, which is never recorded as a waypoint.
                if (destX == srcX) {
                    if (srcY == destY) break;
                    if (dummy >= 3) {
                        throw new IllegalStateException();
                    }
                }
                // A change of code marks a turn, so the tile where the direction changes is
                // stored; straight runs add nothing.
                if (direction != lastDirection) {
                    if (dummy >= 3) {
                        throw new IllegalStateException();
                    }
                    lastDirection = direction;
                    PathFinder.queueX[pathLength] = destX;
                    PathFinder.queueY[pathLength++] = destY;
                }

                // Bits 2 and 8 move the walk back by +x or -x, and bits 1 and 4 by +y or -y,
                // undoing the step that reached the tile. For example, a tile reached as a west
                // neighbour has code 2, so x is incremented.
                if ((direction & 2) != 0) {
                    if (dummy >= 3) {
                        throw new IllegalStateException();
                    }
                    destX++;
                } else if ((direction & 8) != 0) {
                    if (dummy >= 3) {
                        throw new IllegalStateException();
                    }
                    destX--;
                }

                // The y bits are tested on their own, so diagonal codes move on both axes in one
                // iteration.
                if ((direction & 1) != 0) {
                    if (dummy >= 3) {
                        throw new IllegalStateException();
                    }
                    destY++;
                } else if (0 != (direction & 4)) {
                    if (dummy >= 3) {
                        throw new IllegalStateException();
                    }
                    destY--;
                }

                // Reads the code of the tile just reached, to be compared with lastDirection on
                // the next pass.
                direction = PathFinder.cameFrom[destX - offsetX][destY - offsetY];
            }

            // The queue holds the end tile first, so copying it back to front puts the waypoint
            // nearest the source at index 0.
            int waypointCount = 0;
            while (pathLength-- > 0) {

                if (dummy >= 3) {
                    throw new IllegalStateException();
                }

                pathX[waypointCount] = PathFinder.queueX[pathLength];
                pathY[waypointCount++] = PathFinder.queueY[pathLength];
                // Stops when pathX is full, keeping the waypoints nearest the source and dropping
                // the end tile first. With queue [end, W2, W1] and a pathX of length 2, the result
                // is [W1, W2]. pathY must be at least as long as pathX.
                if (waypointCount >= pathX.length) {
                    break;
                }
            }

            // Number of waypoints written, which is at most pathX.length.
            return waypointCount;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fb.m(").append(')').toString());
        }
    }

    /**
     * Same sequence as writeBufferA, with the index update and full check using the constants seen
     * in writeBuffer.
     */
    void writeBufferG(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            return;
        }

        if (writeFailed) {
            writeFailed = false;
            throw new IOException();
        }

        if (this.buffer == null) {
            this.buffer = new byte[capacity * -1644762957];
        }

        synchronized (this) {
            for (int i = 0; i < length; i++) {
                this.buffer[writePos * 2057244853] = buffer[offset + i];
                writePos = (writePos * 2057244853 + 1) % (capacity * -1644762957) * 1333616029;
                if ((readPos * -738185459 + reserve * -782964015) % (capacity * -1644762957) == writePos * 2057244853) {
                    throw new IOException();
                }
            }

            if (null == flusher) {
                flusher = host.createWorker(this, 3, 1816477796);
            }

            notifyAll();
        }
    }

    /**
     * Same write sequence as writeBufferA, using its own constants on the indexes, the ring length
     * and the reserve.
     */
    void writeBufferH(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            return;
        }

        if (writeFailed) {
            writeFailed = false;
            throw new IOException();
        }

        if (this.buffer == null) {
            this.buffer = new byte[capacity * -1644762957];
        }

        synchronized (this) {
            for (int i = 0; i < length; i++) {
                this.buffer[writePos * 1875110433] = buffer[offset + i];
                writePos = (writePos * 890499777 + 1) % (capacity * -269160595) * 2143021003;
                if ((readPos * 1940168622 + reserve * 1059042780) % (capacity * -878141171) == writePos * -1313080973) {
                    throw new IOException();
                }
            }

            if (null == flusher) {
                flusher = host.createWorker(this, 3, -539964794);
            }

            notifyAll();
        }
    }

    /**
     * True when the socket reports at least the given number of bytes readable now, false when
     * fewer or when closed.
     */
    @Override
    public boolean hasMinBytesD(int buffer) throws IOException {
        if (closed) {
            return false;
        }

        if (input.available() >= buffer) {
            return true;
        }
        return false;
    }

    /**
     * Another drain loop over the same fields, with its own multiplications. It has the same exit
     * on closed with an empty ring, the same cleanup, and reports any exception to ErrorReporter.
     */
    public void pumpPending() {
        try {
            while (true) {
                int start;
                int count;

                synchronized (this) {
                    if (writePos * -1968783885 == readPos * 1059405986) {
                        if (closed)
                            break;

                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }

                    start = readPos * 375482070;
                    if (2057244853 * writePos >= readPos * -738185459)
                        count = 1049185390 * writePos - 1872192294 * readPos;
                    else
                        count = capacity * -1644762957 - readPos * -738185459;
                }

                if (count > 0) {
                    try {
                        output.write(buffer, start, count);
                    } catch (IOException e) {
                        writeFailed = true;
                    }

                    readPos = (readPos * -738185459 + count) % (capacity * 1780060428) * -1463797819;
                    try {
                        if (2112855187 * writePos == readPos * -738185459)
                            output.flush();
                    } catch (IOException e) {
                        writeFailed = true;
                    }
                }
            }

            try {
                if (input != null)
                    input.close();
                if (null != output)
                    output.close();
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
            }
            buffer = null;
        } catch (Exception e) {
            ErrorReporter.report(null, e, -2101792563);
        }
    }
}
