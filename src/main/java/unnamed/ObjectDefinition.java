/*
 * Turns an opcode-tagged byte record into a definition and resolves its model or icon through a
 * shared cache. The decode loops (decodeBody, decodeFrom, decodeUntilEnd) read one unsigned opcode
 * byte at a time and stop at 0. Each opcode is handed to decodeOpcode, which fills fields such as
 * the model ids, name, the five action strings, bounds, offsets, type and draw mode. After
 * decoding, updateBounds can derive min/max extents from the bounds pairs. Model lookups share the
 * static 256-entry cache and the static loader archive. getById and fetchById first look in
 * Definition2.entries and otherwise build a fresh, undecoded instance.
 */
package unnamed;

import net.runelite.rs.api.RSSprite;
import net.runelite.rs.api.RSWorldMapElement;

public class ObjectDefinition extends Definition implements RSWorldMapElement {

    /**
     * Alternative model id, set by opcode 2 and chosen by the model getters when their flag is
     * true.
     */
    int altModelId;
    /**
     * Shared by every instance and keyed by model id, so two definitions with the same id get the
     * same cached object; clearCache empties it for all of them.
     */
    static NodeCache cache = new NodeCache(256);
    public FlagKind type;
    public int modelId;
    public int weight;
    public String name;
    public int anchor;
    /**
     * Extents derived by updateBounds from the x and y values in bounds; they stay at their
     * constructor values until that method runs.
     */
    int maxX;
    public String[] actions;
    public String description;
    int maxY;
    /**
     * Holds the constructor id times -96171429; getIndex, getSlot and getIndexFor multiply it by
     * -1579051565 on the way out.
     */
    public final int index;
    int minY;
    int minX;
    /**
     * Interleaved x,y shorts from opcode 15, so its length is always even; null until that opcode
     * is decoded.
     */
    int[] bounds;

    public static Archive loader;
    public DrawMode drawMode;
    /**
     * Ints from opcode 15, whose count comes from their own length byte rather than from the
     * bounds count.
     */
    int[] offsets;

    /**
     * One byte per bounds pair: opcode 15 sizes it with the same count it uses for bounds.
     */
    byte[] entryBytes;
    public int scale;
    public static final int DEFAULT_LIMIT = 0x1388;
    static Archive resourceHandle;

    // Int fields are stored multiplied by fixed constants and decoded the same way on read.
    void decodeDefs(ByteBuffer buffer, int opcode) {
        if (opcode == 1) {
            modelId = buffer.readLargeSmart(-224105441) * -74346567;
        } else if (2 == opcode) {
            altModelId = buffer.readLargeSmart(895302678) * -1930924131;
        } else if (3 == opcode) {
            name = buffer.readString(-1593144380);
        } else if (4 == opcode) {
            anchor = buffer.readMedium(-140493096) * 1218580589;
        } else if (5 == opcode) {
            // The value is read and dropped, but the read must stay so the buffer position lands
            // on the next opcode byte.
            buffer.readMedium(-95805149);
        } else if (6 == opcode) {
            weight = buffer.readUnsignedByte((byte) 54) * 1474626105;
        } else if (7 == opcode) {
            buffer.readUnsignedByte((byte) 105);

        } else if (8 == opcode) {
            buffer.readUnsignedByte((byte) 67);
        } else if (opcode < 10 || opcode > 14) {
            if (opcode == 15) {
                // Count is one unsigned byte (0 to 255). For count 3 the record holds 6 shorts,
                // one skipped int, an offsets length byte with that many ints, and then 3 bytes.
                int count = buffer.readUnsignedByte((byte) 60);
                this.bounds = new int[2 * count];
                for (int i = 0; i < 2 * count; i++) {
                    this.bounds[i] = buffer.readShort((byte) 1);
                }
                // The int is discarded but must be consumed before the offsets length byte can be
                // read.
                buffer.readInt(-1338012999);
                offsets = new int[buffer.readUnsignedByte((byte) 101)];
                for (int i = 0; i < offsets.length; i++) {
                    offsets[i] = buffer.readInt(-1338012999);
                }
                entryBytes = new byte[count];
                for (int i = 0; i < count; i++) {
                    entryBytes[i] = buffer.readByte(-1856115574);
                }
            } else if (16 != opcode) {
                if (17 == opcode) {
                    description = buffer.readString(-932611389);
                } else if (18 == opcode) {
                    buffer.readLargeSmart(-1798311837);
                } else if (opcode == 19) {
                    scale = buffer.readInt((byte) -47) * 4010327;
                } else if (opcode == 21) {
                    buffer.readInt(-1338012999);

                } else if (opcode == 22) {
                    buffer.readInt(-1338012999);

                } else if (opcode == 23) {
                    buffer.readUnsignedByte((byte) 89);
                    buffer.readUnsignedByte((byte) 21);
                    buffer.readUnsignedByte((byte) 107);
                } else if (opcode == 24) {
                    buffer.readShort((byte) 1);
                    buffer.readShort((byte) 1);

                } else if (25 == opcode) {
                    buffer.readLargeSmart(-1221049083);
                } else if (opcode == 28) {
                    buffer.readUnsignedByte((byte) 42);
                } else if (opcode == 29) {
                    // Maps the byte to the FlagKind with a matching id among the three listed
                    // kinds.
                    type = (FlagKind) ArrayUtils.findById(new FlagKind[]{FlagKind.FIRST, FlagKind.SECOND, FlagKind.THIRD}, buffer.readUnsignedByte((byte) 78), -799065385);
                } else if (30 == opcode) {
                    // Looks up the draw mode by id among the modes OverlayType.getModes returns.
                    drawMode = (DrawMode) ArrayUtils.findById(OverlayType.getModes(618327716), buffer.readUnsignedByte((byte) 111), -1123330818);

                }
            }
        } else {
            actions[opcode - 10] = buffer.readString(-1243935413);
        }
    }

    /**
     * Reads opcodes until the 0 terminator. It passes decodeOpcode a value other than the guard,
     * so every field is read normally.
     */
    public void decodeBody(ByteBuffer buffer, byte ignored) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte((byte) 126);

                if (opcode == 0)
                    break;
                decodeOpcode(buffer, opcode, -1197630144);
            }
        } catch (RuntimeException e) {
            // Rethrows any runtime failure through ExceptionWrapper, tagged "ic.f()", so the error
            // shows which method failed.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ic.f(").append(')').toString());
        }
    }

    // The guard value -1850181859 makes decoding stop or throw early.
    void decodeOpcode(ByteBuffer buffer, int opcode, int ignored) {
        try {
            // Apart from the guard checks, each branch reads the same bytes in the same order as
            // decodeDefs, so both give the same fields for the same record.
            if (opcode == 1) {
                modelId = buffer.readLargeSmart(1601624433) * -74346567;
            } else if (2 == opcode) {
                altModelId = buffer.readLargeSmart(1839023017) * -1930924131;
            } else if (3 == opcode) {
                name = buffer.readString(-1736996968);
            } else if (4 == opcode) {
                if (ignored == -1850181859)
                    return;
                anchor = buffer.readMedium(-1719004926) * 1218580589;
            } else if (5 == opcode) {
                if (ignored == -1850181859)
                    return;
                buffer.readMedium(-1292871539);
            } else if (6 == opcode) {
                if (ignored == -1850181859)
                    throw new IllegalStateException();
                weight = buffer.readUnsignedByte((byte) 87) * 1474626105;
            } else if (7 == opcode) {
                if (ignored == -1850181859)
                    throw new IllegalStateException();
                // The flag byte is only tested against the guard; its value is not stored.
                int set = buffer.readUnsignedByte((byte) 24);
                if ((0 == (set & 1)) && ignored == -1850181859)
                    return;
                if ((2 == (set & 2)) && ignored == -1850181859)
                    throw new IllegalStateException();

            } else if (8 == opcode) {
                if (ignored == -1850181859)
                    return;
                buffer.readUnsignedByte((byte) 9);
            } else {
                // Opcodes 10 to 14 store an action string and return. Opcode 15 and above fall
                // through to the chain below.
                if (opcode >= 10) {
                    if (ignored == -1850181859) {
                        throw new IllegalStateException();
                    }
                    if (opcode <= 14) {
                        if (ignored == -1850181859) {
                            throw new IllegalStateException();
                        }
                        actions[opcode - 10] = buffer.readString(-1595159045);
                        return;
                    }
                }
                if (opcode == 15) {
                    int count = buffer.readUnsignedByte((byte) 10);
                    this.bounds = new int[count * 2];
                    for (int i = 0; i < count * 2; i++) {
                        if (ignored == -1850181859) {
                            throw new IllegalStateException();
                        }
                        this.bounds[i] = buffer.readShort((byte) 1);
                    }
                    buffer.readInt(-1338012999);
                    offsets = new int[buffer.readUnsignedByte((byte) 31)];
                    for (int i = 0; i < offsets.length; i++) {
                        offsets[i] = buffer.readInt(-1338012999);
                    }
                    entryBytes = new byte[count];
                    for (int i = 0; i < count; i++) {
                        if (ignored == -1850181859) {
                            throw new IllegalStateException();
                        }
                        entryBytes[i] = buffer.readByte(-1768423439);

                    }
                } else if (16 == opcode) {
                    if (ignored == -1850181859) {
                        throw new IllegalStateException();
                    }
                } else if (17 == opcode) {
                    if (ignored == -1850181859) {
                        throw new IllegalStateException();
                    }
                    description = buffer.readString(-1683382797);
                } else if (18 == opcode) {
                    if (ignored == -1850181859) {
                        throw new IllegalStateException();
                    }
                    buffer.readLargeSmart(-898769668);
                } else if (opcode == 19) {
                    if (ignored == -1850181859) {
                        throw new IllegalStateException();
                    }
                    scale = buffer.readInt((byte) -63) * 4010327;
                } else if (opcode == 21) {
                    if (ignored == -1850181859) {
                        throw new IllegalStateException();
                    }
                    buffer.readInt(-1338012999);
                } else if (opcode == 22) {
                    if (ignored == -1850181859) {
                        return;
                    }
                    buffer.readInt(-1338012999);

                } else if (opcode == 23) {
                    // Opcode 23 has no guard check here, so its three bytes are always consumed.
                    buffer.readUnsignedByte((byte) 115);
                    buffer.readUnsignedByte((byte) 32);
                    buffer.readUnsignedByte((byte) 89);

                } else if (opcode == 24) {
                    if (ignored == -1850181859) {
                        return;
                    }
                    buffer.readShort((byte) 1);
                    buffer.readShort((byte) 1);
                } else if (25 == opcode) {
                    if (ignored == -1850181859) {
                        throw new IllegalStateException();
                    }
                    buffer.readLargeSmart(-667714836);
                } else if (opcode == 28) {
                    if (ignored == -1850181859) {
                        throw new IllegalStateException();
                    }
                    buffer.readUnsignedByte((byte) 5);
                } else if (opcode == 29) {
                    if (ignored == -1850181859) {
                        throw new IllegalStateException();
                    }
                    type = (FlagKind) ArrayUtils.findById(new FlagKind[]{FlagKind.FIRST, FlagKind.SECOND, FlagKind.THIRD}, buffer.readUnsignedByte((byte) 72), -1381640477);

                } else if (30 == opcode) {
                    if (ignored == -1850181859) {
                        return;
                    }
                    drawMode = (DrawMode) ArrayUtils.findById(OverlayType.getModes(618327716), buffer.readUnsignedByte((byte) 110), -666293347);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ic.q(").append(')').toString());
        }
    }

    /**
     * Walks bounds two values at a time, with x at even and y at odd positions: {5,-3,10,7} gives
     * the pairs (5,-3) and (10,7). Each value is compared with the decoded current minimum and
     * then the maximum, and the matching field is re-encoded. Passing -103049785 makes it throw or
     * return at the first change; any other value lets it update.
     */
    public void updateBounds(int ignored) {
        try {
            // A definition without opcode 15 has null bounds and keeps its constructor extents.
            if (this.bounds != null) {

                for (int index = 0; index < this.bounds.length; index += 2) {
                    if (this.bounds[index] < minX * 1336803515) {
                        if (ignored == -103049785) {
                            throw new IllegalStateException();
                        }
                        minX = 229393523 * this.bounds[index];
                    } else if (this.bounds[index] > maxX * -1007121521) {
                        if (ignored == -103049785) {
                            return;
                        }
                        maxX = -424529041 * this.bounds[index];
                    }

                    if (this.bounds[index + 1] < -1825795359 * minY) {
                        if (ignored == -103049785) {
                            throw new IllegalStateException();
                        }
                        minY = 1201942817 * this.bounds[index + 1];
                    } else if (this.bounds[1 + index] > -1209054101 * maxY) {
                        if (ignored == -103049785) {
                            throw new IllegalStateException();
                        }
                        maxY = this.bounds[index + 1] * -1394802621;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ic.w(").append(')').toString());
        }
    }

    /**
     * Same loop as decodeBody, but without the exception wrapper. Its argument is not the guard
     * value, so decoding runs in full.
     */
    public void decodeFrom(ByteBuffer buffer) {
        while (true) {

            int opcode = buffer.readUnsignedByte((byte) 5);

            if (opcode == 0)
                break;
            decodeOpcode(buffer, opcode, -1311487484);
        }
    }

    /**
     * A negative id gives null without touching the cache. A cached entry is returned directly.
     * Otherwise the model is loaded from the static loader archive and cached only when non-null,
     * so a failed load is tried again on the next call. A flag of 0 throws; the callers shown pass
     * 21, -34 or -69.
     */
    ChunkCache2 loadOrCache(int id, byte flag) {
        try {
            if (id < 0) {
                if (flag == 0)
                    throw new IllegalStateException();
                return null;
            }
            ChunkCache2 chunkCache2 = (ChunkCache2) cache.get2(id);
            if (chunkCache2 != null) {
                if (flag == 0)
                    throw new IllegalStateException();
                return chunkCache2;
            }
            ChunkCache2 loaded = ModelLoader.getSprite(loader, id, 0, -1987590371);
            if (loaded != null)
                cache.put(loaded, id);
            return loaded;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ic.u(").append(')').toString());
        }
    }

    /**
     * Returns the same decoded index as getIndex and getSlot; the argument is not used.
     */
    public int getIndexFor(int ignored) {
        try {
            return index * -1579051565;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ic.g(").append(')').toString());
        }
    }

    /**
     * The range check keeps negative or too-large ids from indexing the array. On a miss, the new
     * instance is returned without being added to entries here, so each miss builds a separate
     * undecoded definition.
     */
    public static ObjectDefinition getById(int id) {

        if (id >= 0 && id < Definition2.entries.length && null != Definition2.entries[id]) {
            return Definition2.entries[id];
        }

        return new ObjectDefinition(id);
    }

    public int getIndex() {
        return index * -1579051565;
    }

    /**
     * Identical opcode loop to decodeFrom with a different non-guard argument.
     */
    public void decodeUntilEnd(ByteBuffer buffer) {
        while (true) {

            int opcode = buffer.readUnsignedByte((byte) 9);

            if (opcode == 0)
                break;
            decodeOpcode(buffer, opcode, 698854206);
        }
    }

    /**
     * Linear search over three kinds, comparing id with each kind's value after multiplying it by
     * -1410154159. It returns null when none matches, and passing 2 makes it throw.
     */
    public static ModelKind findKind(int id, byte ignored) {
        try {
            ModelKind[] kinds = new ModelKind[]{ModelKind.ZERO, ModelKind.ONE, ModelKind.TWO};
            for (int index = 0; index < kinds.length; index++) {
                if (ignored == 2)
                    throw new IllegalStateException();

                ModelKind kind = kinds[index];

                if (id == -1410154159 * kind.value) {
                    if (ignored == 2)
                        throw new IllegalStateException();

                    return kind;
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ic.m(").append(')').toString());
        }
    }

    /**
     * Drops every cached model for all definitions; later lookups reload through
     * ModelLoader.getSprite.
     */
    public static void clearCache() {
        cache.clear();
    }

    public int getSlot() {
        return index * -1579051565;
    }

    /**
     * Same lookup as getById: a stored entry when the id is in range and non-null, otherwise a new
     * instance.
     */
    public static ObjectDefinition fetchById(int id) {

        if (id >= 0 && id < Definition2.entries.length && null != Definition2.entries[id]) {
            return Definition2.entries[id];
        }

        return new ObjectDefinition(id);
    }

    /**
     * True selects the alternative model id and false the primary one; each is decoded before the
     * lookup.
     */
    public ChunkCache2 getModel(boolean flag) {

        return this.loadOrCache(flag ? (-322924875 * altModelId) : (modelId * 2012857993), (byte) 21);
    }

    /**
     * Same cache-then-load path as loadOrCache without the flag check or exception wrapper.
     */
    ChunkCache2 loadModel(int id) {
        if (id < 0) {
            return null;
        }
        ChunkCache2 chunkCache2 = (ChunkCache2) cache.get2(id);
        if (chunkCache2 != null) {
            return chunkCache2;
        }
        ChunkCache2 loaded = ModelLoader.getSprite(loader, id, 0, -2122584728);
        if (loaded != null)
            cache.put(loaded, id);
        return loaded;
    }

    /**
     * Duplicate of loadModel: negative id gives null, a cache hit is returned, and a non-null load
     * is cached.
     */
    ChunkCache2 loadModelById(int id) {
        if (id < 0) {
            return null;
        }
        ChunkCache2 chunkCache2 = (ChunkCache2) cache.get2(id);
        if (chunkCache2 != null) {
            return chunkCache2;
        }
        ChunkCache2 loaded = ModelLoader.getSprite(loader, id, 0, -2059408736);
        if (loaded != null)
            cache.put(loaded, id);
        return loaded;
    }

    /**
     * Wraps the flag-selected lookup so failures carry the "ic.o()" tag; the int argument is not
     * used.
     */
    public ChunkCache2 getModelChecked(boolean flag, int ignored) {
        try {
            return this.loadOrCache(flag ? altModelId*-322924875 : 2012857993 * modelId, (byte) -34);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ic.o(").append(')').toString());
        }
    }

    public ObjectDefinition(int id) {
        try {
            // 74346567 is -1 times the opcode-1 multiplier -74346567, so this is the stored form
            // of -1 until opcode 1 overwrites it.
            this.modelId = 74346567;
            // Likewise 1930924131 is -1 times the opcode-2 multiplier -1930924131.
            this.altModelId = 1930924131;
            this.weight = 0;
            this.actions = new String[5];
            this.minX = 1918090125;
            this.minY = 945540831;
            // Integer.MIN_VALUE times any odd constant stays Integer.MIN_VALUE, so the maxima used
            // in updateBounds also start at the lowest int.
            this.maxX = Integer.MIN_VALUE;
            this.maxY = Integer.MIN_VALUE;

            this.type = FlagKind.FIRST;
            this.drawMode = DrawMode.ONE;
            // -4010327 is -1 times the opcode-19 multiplier 4010327.
            this.scale = -4010327;

            // Stores the id in encoded form; getIndex multiplies it by -1579051565 on the way out.
            this.index = -96171429 * id;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ic.<init>(").append(')').toString());
        }
    }


    /**
     * Reads the same opcode layout as decodeDefs with no guard checks, so both give the same
     * fields for the same bytes.
     */
    void decodeDefsAlt(ByteBuffer buffer, int opcode) {
        if (opcode == 1) {
            modelId = buffer.readLargeSmart(-1089210751) * -74346567;
        } else if (2 == opcode) {
            altModelId = buffer.readLargeSmart(1187928424) * -1930924131;
        } else if (3 == opcode) {
            name = buffer.readString(-1734226247);
        } else if (4 == opcode) {
            anchor = buffer.readMedium(616027433) * 1218580589;
        } else if (5 == opcode) {
            buffer.readMedium(-1764750469);
        } else if (6 == opcode) {
            weight = buffer.readUnsignedByte((byte) 27) * 1474626105;
        } else if (7 == opcode) {
            buffer.readUnsignedByte((byte) 118);

        } else if (8 == opcode) {
            buffer.readUnsignedByte((byte) 51);
        } else if (opcode < 10 || opcode > 14) {
            if (opcode == 15) {
                int count = buffer.readUnsignedByte((byte) 93);
                this.bounds = new int[2 * count];
                for (int i = 0; i < 2 * count; i++) {
                    this.bounds[i] = buffer.readShort((byte) 1);
                }
                buffer.readInt(-1338012999);
                offsets = new int[buffer.readUnsignedByte((byte) 88)];
                for (int i = 0; i < offsets.length; i++) {
                    offsets[i] = buffer.readInt(-1338012999);
                }

                entryBytes = new byte[count];
                for (int i = 0; i < count; i++) {
                    entryBytes[i] = buffer.readByte(-2016562005);
                }
            } else if (16 != opcode) {
                if (17 == opcode) {
                    description = buffer.readString(-2124742799);
                } else if (18 == opcode) {
                    buffer.readLargeSmart(-520316958);
                } else if (opcode == 19) {
                    scale = buffer.readInt((byte) -46) * 4010327;
                } else if (opcode == 21) {
                    buffer.readInt(-1338012999);
                } else if (opcode == 22) {

                    buffer.readInt(-1338012999);
                } else if (opcode == 23) {
                    buffer.readUnsignedByte((byte) 89);
                    buffer.readUnsignedByte((byte) 79);
                    buffer.readUnsignedByte((byte) 74);
                } else if (opcode == 24) {
                    buffer.readShort((byte) 1);
                    buffer.readShort((byte) 1);

                } else if (25 == opcode) {
                    buffer.readLargeSmart(-1343607089);
                } else if (opcode == 28) {
                    buffer.readUnsignedByte((byte) 99);
                } else if (opcode == 29) {
                    type = (FlagKind) ArrayUtils.findById(new FlagKind[]{FlagKind.FIRST, FlagKind.SECOND, FlagKind.THIRD}, buffer.readUnsignedByte((byte) 107), -1161507723);
                } else if (30 == opcode) {
                    drawMode = (DrawMode) ArrayUtils.findById(OverlayType.getModes(618327716), buffer.readUnsignedByte((byte) 115), -998910541);

                }
            }
        } else {
            actions[opcode - 10] = buffer.readString(-2094549363);
        }
    }

    /**
     * Same model lookup as getModel, passing a different non-zero flag so loadOrCache does not
     * throw.
     */
    public ChunkCache2 getModelAlt(boolean flag) {

        return this.loadOrCache(flag ? (-322924875 * altModelId) : (modelId * 2012857993), (byte) -69);
    }

    /**
     * Returns the flag-selected model as the RSWorldMapElement icon sprite by way of
     * getModelChecked.
     */
    @Override
    public RSSprite getMapIcon_2(boolean flag) {
        return getModelChecked(flag, 628564789);
    }
}
