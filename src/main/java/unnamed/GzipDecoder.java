/*
 * Unpacks gzip-framed bytes held in a ByteBuffer into a caller-supplied array, and separately
 * loads EntityDef entries through a cache. Each inflate method takes the buffer's start position
 * as -271438207 times buffer.offset and requires the two magic bytes there. When it goes on, it
 * hands the bytes between a 10-byte header and an 8-byte trailer to the instance's one raw-deflate
 * Inflater, inflates once into the output array and resets that Inflater. inflateGzipFlagged and
 * loadDefinition pass any RuntimeException to ExceptionWrapper.wrapException with a method label
 * and throw what it returns.
 */
package unnamed;

import java.util.zip.Inflater;

public class GzipDecoder {
    static final int FLAG_DEFAULT = 1;
    public static final int METHOD_DEFLATE = 8;
    static final int MAX_RETRIES = 6;
    static final int BUFFER_MARKER = 24624;
    public static char currentChar;
    static final int METHOD_STORED = 8;
    /**
     * Created on first use with nowrap set, because the header and trailer are sliced off before
     * input is given. It is reset after every call, on success or failure, so the next call starts
     * with no leftover state.
     */
    Inflater inflater;

    /**
     * Checks the first two header bytes, then inflates the raw deflate body into output. The
     * constants it compares against are the two gzip magic bytes as signed bytes, 31 and -117.
     */
    public void inflateGzip(ByteBuffer buffer, byte[] output) {
        if (31 != buffer.array[-271438207 * buffer.offset] || -117 != buffer.array[-271438207 * buffer.offset + 1])
            throw new RuntimeException("");
        if (null == inflater)
            inflater = new Inflater(true);

        try {
            // The input length is the array length minus the start, minus the 18 header and
            // trailer bytes. For a 100-byte array with start 0, that is the 82 bytes from index 10
            // to 91.
            inflater.setInput(buffer.array, 10 + -271438207 * buffer.offset, buffer.array.length - (10 + -271438207 * buffer.offset + 8));
            // A single inflate call. If output is shorter than the inflated data, the rest is
            // dropped by the reset below. If output is longer, its tail keeps its old contents.
            inflater.inflate(output);
        } catch (Exception exception) {
            // Reset before rethrowing so the shared Inflater is ready for the next call. The new
            // exception has an empty message and does not carry the cause.
            inflater.reset();
            throw new RuntimeException("");
        }

        inflater.reset();
    }

    GzipDecoder(int mode, int inputLimit, int outputLimit) {
        this.initialize(mode, inputLimit, outputLimit);
    }

    /**
     * Decodes like inflateGzip only when flags is below 1. With flags of 1 or more and a first
     * byte of 31, it throws IllegalStateException, which the outer catch wraps. A wrong first or
     * second byte reaches the plain throw at the end.
     */
    public void inflateGzipFlagged(ByteBuffer buffer, byte[] output, byte flags) {
        try {
            if (31 == buffer.array[-271438207 * buffer.offset]) {
                if (flags >= 1)
                    throw new IllegalStateException();
                if (-117 == buffer.array[-271438207 * buffer.offset + 1]) {
                    if (null == inflater) {
                        if (flags >= 1)
                            return;
                        inflater = new Inflater(true);
                    }

                    try {
                        inflater.setInput(buffer.array, 10 + buffer.offset * -271438207, buffer.array.length - (10 + buffer.offset * -271438207 + 8));
                        inflater.inflate(output);
                    } catch (Exception exception) {
                        inflater.reset();
                        throw new RuntimeException("");
                    }

                    inflater.reset();
                    // Returning here is the only way past the final throw.
                    return;
                }
                if (flags >= 1)
                    return;
            }
            throw new RuntimeException("");
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrapException(runtimeexception, new StringBuilder().append("go.m(").append(')').toString());
        }
    }

    /**
     * Repeats inflateGzip step for step on the same inflater field.
     */
    public void inflateGzipSecond(ByteBuffer buffer, byte[] output) {
        if (31 != buffer.array[-271438207 * buffer.offset] || -117 != buffer.array[-271438207 * buffer.offset + 1])
            throw new RuntimeException("");
        if (null == this.inflater)
            this.inflater = new Inflater(true);

        try {
            this.inflater.setInput(buffer.array, 10 + -271438207 * buffer.offset,
                    buffer.array.length - (10 + -271438207 * buffer.offset + 8));
            this.inflater.inflate(output);
        } catch (Exception exception) {
            this.inflater.reset();
            throw new RuntimeException("");
        }

        this.inflater.reset();
    }

    /**
     * Another copy of inflateGzip's steps; its header check, slice and reset rules match.
     */
    public void inflateGzipThird(ByteBuffer buffer, byte[] output) {
        if (31 != buffer.array[-271438207 * buffer.offset]
                || -117 != buffer.array[-271438207 * buffer.offset + 1])
            throw new RuntimeException("");
        if (null == this.inflater)
            this.inflater = new Inflater(true);

        try {
            this.inflater.setInput(buffer.array, 10 + -271438207 * buffer.offset,
                    buffer.array.length - (10 + -271438207 * buffer.offset + 8));
            this.inflater.inflate(output);
        } catch (Exception exception) {
            this.inflater.reset();
            throw new RuntimeException("");
        }

        this.inflater.reset();
    }

    public void inflateGzipFourth(ByteBuffer buffer, byte[] output) {
        if (31 != buffer.array[-271438207 * buffer.offset]
                || -117 != buffer.array[-271438207 * buffer.offset + 1])
            throw new RuntimeException("");
        if (null == this.inflater)
            this.inflater = new Inflater(true);

        try {
            // skip the 10-byte header and leave out the 8-byte trailer
            this.inflater.setInput(buffer.array, 10 + -271438207 * buffer.offset,
                    buffer.array.length - (10 + -271438207 * buffer.offset + 8));
            this.inflater.inflate(output);
        } catch (Exception exception) {
            this.inflater.reset();
            throw new RuntimeException("");
        }

        this.inflater.reset();
    }

    public GzipDecoder() {
        this.initialize();
    }

    /**
     * On a cache hit, returns the cached EntityDef. On a miss, it reads file id of archive 34 and
     * decodes it into a new EntityDef when the file is present. It then calls reset, caches the
     * result under id and returns it. A missing file still yields a cached definition that was
     * only reset.
     */
    public static EntityDef loadDefinition(int id, int flag) {
        try {
            EntityDef cached = (EntityDef) EntityDef.cache.get(id);
            if (null == cached) {
                byte[] archiveData = EntityDef.archive.getFile(34, id, 1923233131);
                EntityDef definition = new EntityDef();
                if (null != archiveData) {
                    // A flag equal to 973045825 throws IllegalStateException on both the miss and
                    // hit paths, and the catch below wraps it.
                    if (flag == 973045825)
                        throw new IllegalStateException();
                    ByteBuffer buffer = new ByteBuffer(archiveData);
                    definition.readFrom(buffer, 853330780);
                }

                definition.reset((byte) -16);
                EntityDef.cache.put(definition, id);
                return definition;
            } else {
                if (flag == 973045825)
                    throw new IllegalStateException();
                return cached;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("go.m(").append(')').toString());
        }
    }

    private void initialize(int mode, int inputLimit, int outputLimit) {
        try {

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("go.<init>(").append(')').toString());
        }

    }

    /**
     * Delegates with -1, 1000000 and 1000000.
     */
    private void initialize() {
        try {
            this.initialize(-1, 1000000, 1000000);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("go.<init>(").append(')').toString());
        }

    }
}
