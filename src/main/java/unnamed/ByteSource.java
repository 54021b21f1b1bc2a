/*
 * Moves raw byte arrays in and out of a storage form chosen by size. wrapOrCopy and its two
 * variants put large arrays into a DirectByteStore and otherwise return the array itself or a
 * copy; toByteArray turns either form back into a byte[]. The static nativeFailed flag is shared
 * by all three wrappers, so one failed direct allocation sends every later call to the heap path.
 * The class also holds static helpers that cache decoded ClassLookup indexes, drop a file's
 * Definition2 group entries, and queue a packet carrying the canvas size.
 */
package unnamed;

public abstract class ByteSource {
    /**
     * Subclasses fill their storage from data; DirectByteStore ignores the int argument.
     */
    abstract void load(final byte[] data, final int unused);

    /**
     * Returns null for null input, or a DirectByteStore for arrays longer than 136 bytes while
     * nativeFailed is false. Otherwise it returns a fresh copy when b is true or the caller's own
     * array when b is false; e.g. a 100-byte array with b false comes back unchanged.
     */
    public static Object wrapOrCopy(final byte[] bs, final boolean b) {
        if (null == bs) {
            return null;
        }
        // large arrays go to a direct buffer until that fails once
        if (bs.length > 136 && !nativeFailed) {
            try {
                final ByteSource dbs = new DirectByteStore();
                dbs.load(bs, -2034091753);
                return dbs;
            } catch (final Throwable throwable) {
                // Any Throwable, including an error from direct allocation, sets the flag, and
                // nothing in this class resets it.
                nativeFailed = true;
            }
        }
        if (b) {
            final int count = bs.length;
            final byte[] nb = new byte[count];
            System.arraycopy(bs, 0, nb, 0, count);
            return nb;
        }
        return bs;
    }

    abstract byte[] snapshot();

    abstract byte[] copyOut(final int dummyInt);

    abstract void store(final byte[] bs);

    public static Object wrapOrCopyAlt(final byte[] bs, final boolean b) {
        if (null == bs) {
            return null;
        }
        if (bs.length > 136 && !nativeFailed) {
            try {
                final ByteSource dbs = new DirectByteStore();
                dbs.load(bs, -2034091753);
                return dbs;
            } catch (final Throwable throwable) {
                nativeFailed = true;
            }
        }
        if (b) {
            final int count = bs.length;
            final byte[] nb = new byte[count];
            System.arraycopy(bs, 0, nb, 0, count);
            return nb;
        }
        return bs;
    }

    public static Object wrapOrCopyLarge(final byte[] bs, final boolean b) {
        if (null == bs) {
            return null;
        }
        // The length test always holds, because an array length is never negative, so every
        // non-null array, even an empty one, goes to direct storage until nativeFailed is set.
        if (bs.length > -685522263 && !nativeFailed) {
            try {
                final ByteSource dbs = new DirectByteStore();
                dbs.load(bs, -2034091753);
                return dbs;
            } catch (final Throwable throwable) {
                nativeFailed = true;
            }
        }
        if (b) {
            final int count = bs.length;
            final byte[] nb = new byte[count];
            System.arraycopy(bs, 0, nb, 0, count);
            return nb;
        }
        return bs;
    }

    /**
     * Returns the ClassLookup for fileId from ClassLookup.cache and decodes it from group 19 of
     * ClassLookup.archive on a miss. On a hit, b must be above 897410478 or IllegalStateException
     * is thrown; a miss does not check b.
     */
    public static ClassLookup getIndex(final int fileId, final int b) {
        try {
            final ClassLookup cachedIndex = (ClassLookup) ClassLookup.cache.get(fileId);
            if (null != cachedIndex) {
                if (b <= 897410478) {
                    throw new IllegalStateException();
                }
                return cachedIndex;
            } else {
                final byte[] bs = ClassLookup.archive.getFile(19, fileId, 2045110819);
                final ClassLookup index = new ClassLookup();
                // A missing file still yields an empty, undecoded index, and it is cached below so
                // later calls skip the archive.
                if (bs != null) {
                    index.decode(new ByteBuffer(bs), 1023420886);
                }
                ClassLookup.cache.put(index, fileId);
                return index;
            }
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gu.f(").append(')').toString());
        }
    }

    /**
     * Reverses wrapOrCopy: a byte[] comes back copied or as-is according to b, a ByteSource is
     * read out through copyOut whatever b is, and any other type throws IllegalArgumentException.
     */
    public static byte[] toByteArray(final Object targetObject, final boolean b) {
        if (targetObject == null) {
            return null;
        }
        if (targetObject instanceof byte[]) {
            final byte[] bs = (byte[])targetObject;
            if (b) {
                final int count = bs.length;
                final byte[] nb = new byte[count];
                System.arraycopy(bs, 0, nb, 0, count);
                return nb;
            } else {
                return bs;
            }
        } else if (targetObject instanceof ByteSource) {
            return ((ByteSource) targetObject).copyOut(-1991057364);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Unloads one file's Definition2 groups. Files of -1 and files not marked loaded are ignored;
     * otherwise the archive group is cleared and child entries are nulled. b must stay below
     * 2064469080, or some checks throw IllegalStateException or return early.
     */
    public static void clearCacheEntry(final int file, final int b) {
        try {
            if (-1 == file) {
                if (b >= 2064469080) {
                    throw new IllegalStateException();
                }
                return;
            }
            if (!Definition2.loaded[file]) {
                if (b >= 2064469080) {
                    return;
                }
                return;
            }
            Definition2.archive.clearGroup(file, 330258899);
            if (null == Definition2.groups[file]) {
                return;
            }
            // entries of type 2 are kept, so the group array survives while any remain
            boolean allRemoved = true;
            for (int child = 0; child < Definition2.groups[file].length; child++) {
                if (b >= 2064469080) {
                    throw new IllegalStateException();
                }
                if (null != Definition2.groups[file][child]) {
                    if (b >= 2064469080) {
                        return;
                    }
                    if (2 == Definition2.groups[file][child].type * 1521310729) {
                        allRemoved = false;
                    } else {
                        Definition2.groups[file][child] = null;
                    }
                }
            }
            // The group array is released only when no child was kept.
            if (allRemoved) {
                Definition2.groups[file] = null;
            }
            // Comes last, and is reached only when a group array existed; if the array was null
            // the method has already returned.
            Definition2.loaded[file] = false;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gu.w(").append(')').toString());
        }
    }

    /**
     * Obtains one packet of type SpriteType.INDEX_35 using the connection's cipher, writes a
     * render-mode byte and then the canvas width and height as shorts, and queues the packet on
     * client.connection.
     */
    static void sendClientPacket(final int dummyInt) {
        try {
            // INDEX_35 is built with 5 as its second value, which matches the five payload bytes
            // written here: one byte plus two shorts.
            final OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_35, client.connection.cipher);
            packet.buffer.writeByte(ObjectDefinition3.computeRenderMode((byte)109), -611750223);
            packet.buffer.writeShort(Viewport.canvasWidth * 1784515731, (byte)0);
            packet.buffer.writeShort(Viewport.canvasHeight * -842662451, (byte)0);
            client.connection.enqueue(packet, 992863656);
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gu.gb(").append(')').toString());
        }
    }

    ByteSource() {
        try {
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gu.<init>(").append(')').toString());
        }
    }

    static final int ENTRY_SIZE = 29;
    static boolean nativeFailed = false;

    public static Archive sharedCache;


}
