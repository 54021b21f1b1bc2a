/*
 * Wraps a RandomAccessFile with a length cap and a byte position that it tracks itself. The
 * constructor opens the file and resets the position, the seek methods set it, and the read and
 * write methods advance it. Every write checks the tracked position plus the length against the
 * cap before touching the file. The close methods can optionally sync the descriptor, then close
 * it and null the handle, so later reads or writes have no file to use. A static helper also picks
 * a menu option code from a node's alternative strings and queues it.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

public final class BlockStore {

    // maxLength and position are stored multiplied by fixed constants
    long maxLength;
    /**
     * Only successful reads and writes advance this value, and each seek method replaces it. Every
     * write compares it, read back through a multiplier, with the cap.
     */
    long position;
    /**
     * Becomes null after any close, and each close and finalizer checks for null, so closing twice
     * does nothing the second time.
     */
    RandomAccessFile file;

    /**
     * Closes through close, which never syncs, and rewraps runtime failures with a fixed label.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (file != null) {
                System.out.println("");
                close(2080937556);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dk.finalize(" + ')');
        }
    }

    public BlockStore(File file, String mode, long maxLength) throws IOException {
        try {
            // A limit of -1 means no cap.
            if (-1L == maxLength) {
                maxLength = Long.MAX_VALUE;
            }
            // An existing file over the limit is deleted, so the store starts empty.
            if (file.length() > maxLength) {
                file.delete();
            }
            this.file = new RandomAccessFile(file, mode);
            this.maxLength = maxLength * 1479380981192455955L;
            position = 0L;
            // If the file is not empty and the mode allows writing, the first byte is written back
            // unchanged at offset 0. A read-only mode would make that write fail, hence the mode
            // check.
            int firstByte = this.file.read();
            if (-1 != firstByte && !mode.equals("r")) {
                this.file.seek(0L);
                this.file.write(firstByte);
            }
            // Returns the pointer to offset 0 so the file pointer matches the zero position set
            // above.
            this.file.seek(0L);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dk.<init>(" + ')');
        }
    }

    /**
     * Same close as finalize, but runtime failures pass through unwrapped.
     */
    protected void finalizeAll() throws Throwable {
        if (file != null) {
            System.out.println("");
            close(-239126877);
        }
    }

    static int seq = 0;

    /**
     * Closes without syncing; runtime failures are rewrapped with a fixed label.
     */
    public final void close(int dummy) throws IOException {
        try {
            closeFile(false, 166642884);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dk.q(" + ')');
        }
    }

    protected void finalizeSafely() throws Throwable {
        if (file != null) {
            System.out.println("");
            close(-1668763288);
        }
    }

    protected void finalizeFile() throws Throwable {
        if (file != null) {
            System.out.println("");
            close(468516720);
        }
    }

    /**
     * The scaled offset is stored so the next write's cap check starts from the new pointer.
     */
    final void seekPlain(long pos) throws IOException {
        try {
            file.seek(pos);
            position = pos * -3640080097763188099L;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dk.m(" + ')');
        }
    }

    public final void writeLimited(byte[] bytes, int off, int len) throws IOException {
        // A write that would end exactly at the cap is allowed, because the test is strictly
        // greater. Past it, nothing from bytes is written. Instead a single byte 1 is written at
        // one past the cap, leaving the file two bytes longer than the cap. The method then throws
        // EOFException without updating position. Because the file is now longer than the cap,
        // reopening with the same limit deletes it.
        if (7465414039279036117L * position + len > -5849841282281477349L * maxLength) {
            file.seek(-5849841282281477349L * maxLength + 1L);
            file.write(1);
            throw new EOFException();
        } else {
            file.write(bytes, off, len);
            position += -3640080097763188099L * len;
        }
    }

    /**
     * Same as seekPlain but without the exception wrapper.
     */
    final void seekRaw(long pos) throws IOException {
        file.seek(pos);
        position = pos * -3640080097763188099L;
    }

    /**
     * Same cap check and marker write as writeLimited.
     */
    public final void writeSafe(byte[] bytes, int off, int len) throws IOException {
        if (7465414039279036117L * position + len > -5849841282281477349L * maxLength) {
            file.seek(-5849841282281477349L * maxLength + 1L);
            file.write(1);
            throw new EOFException();
        } else {
            file.write(bytes, off, len);
            position += -3640080097763188099L * len;
        }
    }

    /**
     * Any non-null file closes unless dummy equals 935056798, which returns early and leaves it
     * open. None of the delegating close methods here pass that value.
     */
    public final void closeFile(boolean flush, int dummy) throws IOException {
        try {
            if (file != null) {
                if (dummy == 935056798) {
                    return;
                }
                if (flush) {
                    if (dummy == 935056798) {
                        return;
                    }
                    try {
                        // Forces written data to storage before closing. A failed sync is ignored
                        // so the handle is still released.
                        file.getFD().sync();
                    } catch (SyncFailedException e) {
                        // closing proceeds even if the sync fails
                    }
                }
                file.close();
                // Clearing the handle stops the finalizers from closing it a second time.
                file = null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dk.w(" + ')');
        }
    }

    final void seekTo(long pos) throws IOException {
        file.seek(pos);
        position = pos * -3640080097763188099L;
    }

    /**
     * Once bytes arrive, a dummy other than 971670468 throws before position moves. That leaves
     * the file pointer ahead of the tracked position. A result of -1 at end of file, or 0, skips
     * that check and leaves position unchanged.
     */
    public final int readChecked(byte[] buf, int off, int len, int dummy) throws IOException {
        try {
            int read = file.read(buf, off, len);
            if (read > 0) {
                if (dummy != 971670468) {
                    throw new IllegalStateException();
                }
                position += -3640080097763188099L * read;
            }
            return read;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dk.u(" + ')');
        }
    }

    /**
     * When over the cap, a dummy of 1 or more throws IllegalStateException before the marker byte
     * is written. Otherwise it behaves like writeLimited.
     */
    public final void writeStrict(byte[] bytes, int off, int len, byte dummy) throws IOException {
        try {
            if (7465414039279036117L * position + len > -5849841282281477349L * maxLength) {
                if (dummy >= 1) {
                    throw new IllegalStateException();
                }
                file.seek(-5849841282281477349L * maxLength + 1L);
                file.write(1);
                throw new EOFException();
            } else {
                file.write(bytes, off, len);
                position += -3640080097763188099L * len;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dk.f(" + ')');
        }
    }

    /**
     * Same as closeFile with flush, without the early-return value or wrapping.
     */
    public final void closeSynced(boolean flush) throws IOException {
        if (file != null) {
            if (flush) {
                try {
                    file.getFD().sync();
                } catch (SyncFailedException e) {
                    // closing proceeds even if the sync fails
                }
            }
            file.close();
            file = null;
        }
    }

    /**
     * Same cap check and marker write as the other write methods.
     */
    public final void writeAll(byte[] bytes, int off, int len) throws IOException {
        if (7465414039279036117L * position + len > -5849841282281477349L * maxLength) {
            file.seek(-5849841282281477349L * maxLength + 1L);
            file.write(1);
            throw new EOFException();
        } else {
            file.write(bytes, off, len);
            position += -3640080097763188099L * len;
        }
    }

    public final void closeFlushed(boolean flush) throws IOException {
        if (file != null) {
            if (flush) {
                try {
                    file.getFD().sync();
                } catch (SyncFailedException e) {
                    // closing proceeds even if the sync fails
                }
            }
            file.close();
            file = null;
        }
    }

    /**
     * Unsynced close through closeFile.
     */
    public final void release() throws IOException {
        closeFile(false, 1503487367);
    }

    public final void closeDurably(boolean flush) throws IOException {
        if (file != null) {
            if (flush) {
                try {
                    file.getFD().sync();
                } catch (SyncFailedException e) {
                    // closing proceeds even if the sync fails
                }
            }
            file.close();
            file = null;
        }
    }

    public final void dispose() throws IOException {
        closeFile(false, -1137674570);
    }

    public final void shutdown() throws IOException {
        closeFile(false, 1269110759);
    }

    /**
     * Advances position only by bytes actually read. End of file returns -1 and leaves position
     * unchanged.
     */
    public final int readBytes(byte[] buf, int off, int len) throws IOException {
        int read = file.read(buf, off, len);
        if (read > 0) {
            position += -3640080097763188099L * read;
        }
        return read;
    }

    /**
     * The real file length, which can exceed the cap by two bytes after a refused write.
     */
    public final long fileSize() throws IOException {
        return file.length();
    }

    public final int readInto(byte[] buf, int off, int len) throws IOException {
        int read = file.read(buf, off, len);
        if (read > 0) {
            position += -3640080097763188099L * read;
        }
        return read;
    }

    static Definition2 pool;

    /**
     * The op index selects both the label and the option code from the node's alternative strings.
     * Index 0 gives 33, 1 gives 34, 2 gives 35, 3 gives 36 and any other index gives 37. For
     * example, op 2 with a non-null altStrings[2] queues option 35 with that string. Every dummy
     * check throws unless dummy is below -232502391. An op outside the array bounds throws, and
     * the failure is wrapped.
     */
    static final void sendMessage(Definition2 component, ClientStore node, int ctrlDown, int op, boolean shiftClick, int dummy) {
        try {
            String[] names = node.altStrings;
            int menuOption = -1;
            String message = null;
            found: {
                if (null != names) {
                    if (dummy >= -232502391) {
                        throw new IllegalStateException();
                    }
                    if (null != names[op]) {
                        if (op == 0) {
                            if (dummy >= -232502391) {
                                throw new IllegalStateException();
                            }
                            menuOption = 33;
                        } else if (1 == op) {
                            if (dummy >= -232502391) {
                                throw new IllegalStateException();
                            }
                            menuOption = 34;
                        } else if (op == 2) {
                            menuOption = 35;
                        } else if (3 == op) {
                            menuOption = 36;
                        } else {
                            menuOption = 37;
                        }
                        message = names[op];
                        break found;
                    }
                }
                // Reached only when the names array or its entry is null. Op 4 then falls back to
                // option 37 with the fallback text, and any other op leaves menuOption at -1, so
                // nothing is queued.
                if (4 == op) {
                    if (dummy >= -232502391) {
                        throw new IllegalStateException();
                    }
                    menuOption = 37;
                    message = MenuStrings.fallback;
                }
            }
            if (menuOption != -1) {
                if (dummy >= -232502391) {
                    throw new IllegalStateException();
                }
                if (null != message) {
                    if (dummy >= -232502391) {
                        throw new IllegalStateException();
                    }
                    // The label is the node name behind a color tag. The entry and component ids
                    // are passed multiplied by fixed factors.
                    ClientScriptUtil.queueMenuOption(message, StreamBuffer.colorTag(16748608, -792629541) + node.name, menuOption, node.entryId * -590103687, ctrlDown, component.id * -941148335, shiftClick, (byte) 0);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dk.ig(" + ')');
        }
    }

    /**
     * Same as fileSize, but runtime failures are rewrapped with a label.
     */
    public final long length(int dummy) throws IOException {
        try {
            return file.length();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dk.o(" + ')');
        }
    }

    /**
     * Same position accounting as readBytes.
     */
    public final int readChunk(byte[] buf, int off, int len) throws IOException {
        int read = file.read(buf, off, len);
        if (read > 0) {
            position += -3640080097763188099L * read;
        }
        return read;
    }
}
