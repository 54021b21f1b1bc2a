/*
 * Decodes map-region data from byte buffers and answers widget and client-state queries for a
 * script interpreter. The four header readers share one 19-byte layout: a check byte, two bytes
 * for version and level count, four shorts for worldX, worldY, counter and packedSize, then two
 * ints for archiveIndex and fileIndex. The three tile decoders use the level count and the counter
 * and packedSize values left by a header read to size the level arrays and check the tile block
 * they decode, so a header read must come first. Region equality and hashing depend only on
 * counter and packedSize.
 */
package unnamed;

/**
 * Instances are told apart only by counter and packedSize, so two regions with different world
 * coordinates or indexes can still be equal and land in the same hash bucket.
 */
public class MapRegion extends RegionBase {

    static ChunkCache2[] tileBuffers;
    static Archive cacheLoader;
    static Urls sceneBuffer;
    static final int MAX_DEPTH = 5;
    static long lastTickTime;

    MapRegion() {
    }

    /**
     * Handles script ops 2800 to 2802 on a widget whose id is popped from the int stack first,
     * returning 1 when the op was handled and 2 for any other id so the caller can try another
     * handler. Runtime failures are rethrown wrapped with a fixed tag.
     */
    static int handleStringOp(int id, ScriptState state, boolean dummy, int reachableFlag) {
        try {
            Definition2 definition = MenuRegistry.getWidget(Interpreter.intStack[-1237576843 * (EntityBase.tileFlags -= 179561693)], (byte) 116);
            if (id == 2800) {
                // The stack counter is lowered by the pop and then raised again, so the result
                // overwrites the slot the widget id was popped from; with three ints on the stack,
                // the id is read from slot 2 and the result is written to slot 2.
                Interpreter.intStack[-1237576843 * (EntityBase.tileFlags += 179561693) - 1] = BitUtil.unpackSixBits(KeyLookup.getWidgetValue(definition, -841877228), 2034023208);
                return 1;
            } else if (2801 == id) {
                // This guard, repeated throughout the method, throws whenever reachableFlag is at
                // or below the fixed threshold, before any output is written.
                if (reachableFlag <= 1702523700) {
                    throw new IllegalStateException();
                }
                // the script passes a 1-based index
                int index = Interpreter.intStack[-1237576843 * (EntityBase.tileFlags -= 179561693)];
                --index;
                // Returns the empty string both when the widget has no action array and when the
                // index is at or past its end, so scripts get text back in either case.
                if (null != definition.actions && index < definition.actions.length) {
                    if (reachableFlag <= 1702523700) {
                        throw new IllegalStateException();
                    }
                    if (null != definition.actions[index]) {
                        Interpreter.stringStack[-114766123 * (Interpreter.stringStackSize -= 1975780739) - 1] = definition.actions[index];
                    } else if (reachableFlag <= 1702523700) {
                        throw new IllegalStateException();
                    } else {
                        Interpreter.stringStack[-114766123 * (Interpreter.stringStackSize -= 1975780739) - 1] = "";
                    }
                } else {
                    // Same empty-string result as a null action entry, so a script cannot tell a
                    // missing action array from an unset slot.
                    Interpreter.stringStack[-114766123 * (Interpreter.stringStackSize -= 1975780739) - 1] = "";
                }
                return 1;
            } else if (id == 2802) {
                if (reachableFlag <= 1702523700) {
                    throw new IllegalStateException();
                }
                // A widget without a label yields the empty string instead of null, so a string is
                // always written for op 2802 unless the guard throws first.
                if (definition.label == null) {
                    if (reachableFlag <= 1702523700) {
                        throw new IllegalStateException();
                    }
                    Interpreter.stringStack[-114766123 * (Interpreter.stringStackSize -= 1975780739) - 1] = "";
                } else {
                    Interpreter.stringStack[-114766123 * (Interpreter.stringStackSize -= 1975780739) - 1] = definition.label;
                }

                return 1;
            } else {
                return 2;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.p(" + ')');
        }
    }

    /**
     * Sets client.mode in one of four ways. When blinking is true, the trustDevice flag chooses
     * FLAGGED or UNFLAGGED. Otherwise the mode is SAVED if the current settings hold the folded
     * hash of the login username, and UNSAVED if not.
     */
    static final void updateClientMode(boolean blinking, int sync) {
        try {
            if (blinking) {
                if (sync == 1345381459) {
                    throw new IllegalStateException();
                }
                client.mode = LoginState.trustDevice ? ClientMode.FLAGGED : ClientMode.UNFLAGGED;
            } else {
                if (MemberLookup.current.settings.containsKey(TextUtil2.hashCodeFolded(LoginState.username))) {
                    // When sync equals this constant the method returns here, leaving client.mode
                    // unchanged even though the username was found.
                    if (sync == 1345381459) {
                        return;
                    }
                    client.mode = ClientMode.SAVED;
                } else {
                    client.mode = ClientMode.UNSAVED;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.fh(" + ')');
        }
    }

    /**
     * Updates a widget definition according to its content type. Types 324 and 325 swap between
     * two cached sprite ids, and types 327 and 328 set an animated model rotation; any other type
     * leaves the entity unchanged.
     */
    static final void updateEntityState(Definition2 entity, int dummy) {
        try {
            int type = entity.contentType * -581762425;
            if (type == 324) {
                if (dummy <= 1286523825) {
                    throw new IllegalStateException();
                }
                // The first matching widget seeds the client-wide sprite cache from its own
                // spriteId and alternateSpriteId. Later widgets reuse those cached values, which
                // stay fixed until storedSprite is set back to -1.
                if (-1 == client.storedSprite * 944933439) {
                    if (dummy <= 1286523825) {
                        throw new IllegalStateException();
                    }
                    client.storedSprite = -1101109463 * entity.spriteId;
                    client.storedAlternateSprite = -1171060049 * entity.alternateSpriteId;
                }

                // Type 324 shows the stored sprite when the player appearance is alternate and the
                // stored alternate sprite otherwise; type 325 below does the reverse, so a pair of
                // widgets always shows opposite sprites.
                if (client.playerAppearance.alternate) {
                    entity.spriteId = 1539777817 * client.storedSprite;
                } else {
                    entity.spriteId = client.storedAlternateSprite * 1539777817;
                }
            } else if (325 == type) {
                if (dummy <= 1286523825) {
                    throw new IllegalStateException();
                }
                if (client.storedSprite * 944933439 == -1) {
                    if (dummy <= 1286523825) {
                        return;
                    }
                    client.storedSprite = -1101109463 * entity.spriteId;
                    client.storedAlternateSprite = -1171060049 * entity.alternateSpriteId;
                }

                if (client.playerAppearance.alternate) {
                    if (dummy <= 1286523825) {
                        return;
                    }
                    entity.spriteId = client.storedAlternateSprite * 1539777817;
                } else {
                    entity.spriteId = client.storedSprite * 1539777817;
                }
            } else if (327 == type) {
                if (dummy <= 1286523825) {
                    throw new IllegalStateException();
                }
                entity.modelAngleX = 1025147658;
                // The sine of the cycle product over 40.0 is scaled by 256 and masked to 11 bits,
                // so negative values wrap into the top of the 0 to 2047 range; a sine of -0.5
                // gives -128, which masks to 1920.
                entity.modelAngleY = ((int) (Math.sin(1909006131 * client.cycle / 40.0) * 256.0) & 0x7ff) * 1972636759;
                entity.modelType = -570647195;
                entity.modelTypeId = 0;
            } else if (328 == type) {
                if (dummy <= 1286523825) {
                    return;
                }
                entity.modelAngleX = 1025147658;
                // Same rotation as type 327; the two types differ only in the modelTypeId written
                // below.
                entity.modelAngleY = ((int) (Math.sin(1909006131 * client.cycle / 40.0) * 256.0) & 0x7ff) * 1972636759;
                entity.modelType = -570647195;
                entity.modelTypeId = 1534704513;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.jn(" + ')');
        }
    }

    /**
     * Rescales the low 7 bits of a packed value by range over 128, clamps the result to 2..126,
     * and keeps the upper bits unchanged. For example, value 336 with range 64 takes 80 from the
     * low bits, scales it to 40 and adds back 256, giving 296. Value 10 with range 10 scales to 0,
     * which is raised to 2.
     */
    static final int scaleByRange(int value, int range, byte dummy) {
        try {
            // An input of -1 skips scaling and returns the fixed sentinel 12345678.
            if (-1 == value) {
                if (dummy != 3) {
                    throw new IllegalStateException();
                }
                return 12345678;
            } else {
                int scaledValue = (value & 127) * range / 128;
                if (scaledValue < 2) {
                    scaledValue = 2;
                } else if (scaledValue > 126) {
                    if (dummy != 3) {
                        throw new IllegalStateException();
                    }
                    scaledValue = 126;
                }

                // The mask keeps bits 7 to 15 of the input, so any bits above 15 are dropped from
                // the result.
                return scaledValue + (value & '\uff80');
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.z(" + ')');
        }
    }

    void readHeader(ByteBuffer buffer, int dummy) {
        try {
            int header = buffer.readUnsignedByte((byte) 39);
            // A wrong check byte throws before any field is assigned, so a failed read leaves the
            // region's previous header values intact.
            if (GameVersion.DEFAULT.slot * 214832375 != header) {
                if (dummy != 962518033) {
                    throw new IllegalStateException();
                }

                throw new IllegalStateException("");
            }

            version = 985275195 * buffer.readUnsignedByte((byte) 111);
            size = 1408795161 * buffer.readUnsignedByte((byte) 100);
            this.worldX = buffer.readUnsignedShort((byte) -80) * 666984063;
            this.worldY = buffer.readUnsignedShort((byte) -55) * 993058153;
            this.counter = buffer.readUnsignedShort((byte) -125) * -2132463337;
            this.packedSize = buffer.readUnsignedShort((byte) -26) * 2003320005;
            this.archiveIndex = buffer.readInt(1688322952) * 1571005481;
            this.fileIndex = buffer.readInt(1655635121) * 1473393949;
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.m(" + ')');
        }
    }

    /**
     * Reads the same layout as readHeader, without the guard parameter and without wrapping
     * runtime failures.
     */
    void readHeaderPlain(ByteBuffer buffer) {
        int header = buffer.readUnsignedByte((byte) 121);
        if (GameVersion.DEFAULT.slot * 214832375 != header) {
            throw new IllegalStateException("");
        }

        this.version = 985275195 * buffer.readUnsignedByte((byte) 98);
        this.size = 1408795161 * buffer.readUnsignedByte((byte) 104);
        this.worldX = buffer.readUnsignedShort((byte) -97) * 666984063;
        this.worldY = buffer.readUnsignedShort((byte) -18) * 993058153;
        this.counter = buffer.readUnsignedShort((byte) 2) * -2132463337;
        this.packedSize = buffer.readUnsignedShort((byte) -115) * 2003320005;
        this.archiveIndex = buffer.readInt(-817022524) * 1571005481;
        this.fileIndex = buffer.readInt(28942328) * 1473393949;
    }

    @Override
    void decodeHeader(ByteBuffer buffer) {
        // The level count from the header is clamped to 4, so a header byte above 4 still
        // allocates only 4 levels, while the floorIds array always has a single level.
        size = Math.min(size * 2075507241, 4) * 1408795161; // at most 4 levels

        floorIds = new short[1][64][64];
        overlayIds = new short[2075507241 * size][64][64];
        overlayTypes = new byte[size * 2075507241][64][64];
        overlayRotations = new byte[2075507241 * size][64][64];
        locObjects = new Layout[size * 2075507241][64][64][];

        // header
        int header = buffer.readUnsignedByte((byte) 113);
        // The arrays above are already replaced when this check fails, so a failed decode leaves
        // the region with fresh, empty level arrays.
        if (-1474464623 * ClientVersion.MODE_B.mode != header) {
            throw new IllegalStateException("");
        }
        int regionX = buffer.readUnsignedByte((byte) 116);
        int regionY = buffer.readUnsignedByte((byte) 71);

        // The two bytes after the check byte must match the counter and packedSize from the
        // header; otherwise the tile block belongs to another region and decoding stops with an
        // exception.
        if (-1560078681 * counter == regionX && regionY == 549708301 * packedSize) {
            // Reads 4096 tiles in x-major order, all 64 y values for each x, which must match the
            // order in which the data was written.
            for (int offsetX = 0; offsetX < 64; ++offsetX) {
                for (int offsetY = 0; offsetY < 64; ++offsetY) {
                    readTileData(offsetX, offsetY, buffer);
                }
            }
            return;
        }
        throw new IllegalStateException("");
    }

    @Override
    void decodeBody(ByteBuffer buffer, int dummy) {
        try {
            size = Math.min(size * 2075507241, 4) * 1408795161; // at most 4 levels

            this.floorIds = new short[1][64][64];
            overlayIds = new short[2075507241 * size][64][64];
            overlayTypes = new byte[size * 2075507241][64][64];
            overlayRotations = new byte[2075507241 * size][64][64];
            locObjects = new Layout[size * 2075507241][64][64][];

            // header
            int header = buffer.readUnsignedByte((byte) 97);
            if (-1474464623 * ClientVersion.MODE_B.mode != header) {
                if (dummy == -171100101) {
                    return;
                } else {
                    throw new IllegalStateException("");
                }
            }
            int regionX = buffer.readUnsignedByte((byte) 8);
            int regionY = buffer.readUnsignedByte((byte) 64);
            // A regionX mismatch falls through to the throw below; a regionY mismatch does too
            // unless the guard returns first.
            if (-1560078681 * this.counter == regionX) {
                if (dummy == -171100101) {
                    throw new IllegalStateException();
                }
                if (regionY == 549708301 * this.packedSize) {
                    for (int offsetX = 0; offsetX < 64; ++offsetX) {
                        if (dummy == -171100101) {
                            throw new IllegalStateException();
                        }
                        for (int offsetY = 0; offsetY < 64; ++offsetY) {
                            if (dummy == -171100101) {
                                return;
                            }
                            readTileData(offsetX, offsetY, buffer);
                        }
                    }
                    return;
                }
                if (dummy == -171100101) {
                    return;
                }
            }
            throw new IllegalStateException("");
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.f(" + ')');
        }
    }

    /**
     * Reads the same 19-byte header layout as readHeader and readHeaderPlain, without the guard
     * parameter or exception wrapping.
     */
    void readSettings(ByteBuffer buffer) {
        int header = buffer.readUnsignedByte((byte) 36);
        if (GameVersion.DEFAULT.slot * 214832375 != header) {
            throw new IllegalStateException("");
        }

        this.version = 985275195 * buffer.readUnsignedByte((byte) 78);
        this.size = 1408795161 * buffer.readUnsignedByte((byte) 13);
        this.worldX = buffer.readUnsignedShort((byte) -128) * 666984063;
        this.worldY = buffer.readUnsignedShort((byte) -64) * 993058153;
        this.counter = buffer.readUnsignedShort((byte) -86) * -2132463337;
        this.packedSize = buffer.readUnsignedShort((byte) 2) * 2003320005;
        this.archiveIndex = buffer.readInt(-1024444563) * 1571005481;
        this.fileIndex = buffer.readInt(1956341899) * 1473393949;
    }

    /**
     * Another copy of the same header reader, filling the same eight fields in the same order.
     */
    void readCounters(ByteBuffer buffer) {
        int header = buffer.readUnsignedByte((byte) 24);
        if (GameVersion.DEFAULT.slot * 214832375 != header) {
            throw new IllegalStateException("");
        }

        this.version = 985275195 * buffer.readUnsignedByte((byte) 117);
        this.size = 1408795161 * buffer.readUnsignedByte((byte) 16);
        this.worldX = buffer.readUnsignedShort((byte) -75) * 666984063;
        this.worldY = buffer.readUnsignedShort((byte) -22) * 993058153;
        this.counter = buffer.readUnsignedShort((byte) -126) * -2132463337;
        this.packedSize = buffer.readUnsignedShort((byte) -69) * 2003320005;
        this.archiveIndex = buffer.readInt(916702580) * 1571005481;
        this.fileIndex = buffer.readInt(-1661438385) * 1473393949;
    }

    public int packKey() {
        // The key packs counter into the low 8 bits and packedSize into the bits above. It matches
        // hashCode, so regions that are equal by base coordinates hash alike. It assumes counter
        // fits in 8 bits.
        return counter * -1560078681 | packedSize * 549708301 << 8;
    }

    @Override
    void decodeFooter(ByteBuffer buffer) {
        size = Math.min(size * 2075507241, 4) * 1408795161;

        this.floorIds = new short[1][64][64];
        overlayIds = new short[2075507241 * size][64][64];
        overlayTypes = new byte[size * 2075507241][64][64];
        overlayRotations = new byte[2075507241 * size][64][64];
        locObjects = new Layout[size * 2075507241][64][64][];

        // header
        int header = buffer.readUnsignedByte((byte) 74);
        if (-1474464623 * ClientVersion.MODE_B.mode != header) {
            throw new IllegalStateException("");
        }
        int regionX = buffer.readUnsignedByte((byte) 2);
        int regionY = buffer.readUnsignedByte((byte) 82);

        if (-1560078681 * this.counter == regionX && regionY == 549708301 * this.packedSize) {
            for (int offsetX = 0; offsetX < 64; ++offsetX) {
                for (int offsetY = 0; offsetY < 64; ++offsetY) {
                    readTileData(offsetX, offsetY, buffer);
                }
            }
            return;
        }
        throw new IllegalStateException("");
    }

    @Override
    public boolean equals(Object other) {
        try {
            if (!(other instanceof MapRegion)) {
                return false;
            }

            MapRegion region = (MapRegion) other;
            return -1560078681 * counter == region.counter * -1560078681 && packedSize * 549708301 == 549708301 * region.packedSize;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.equals(" + ')');
        }
    }

    /**
     * Same comparison as equals, without exception wrapping.
     */
    public boolean equalsKey(Object other) {
        if (!(other instanceof MapRegion)) {
            return false;
        }

        MapRegion region = (MapRegion) other;
        return -1560078681 * counter == region.counter * -1560078681 && packedSize * 549708301 == 549708301 * region.packedSize;
    }

    @Override
    public int hashCode() {
        // Uses the same bit packing as packKey, so equal regions produce equal hash codes.
        try {
            return counter * -1560078681 | packedSize * 549708301 << 8;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.hashCode(" + ')');
        }
    }

    /**
     * Same comparison as equals and equalsKey.
     */
    public boolean equalsAlt(Object other) {
        if (!(other instanceof MapRegion)) {
            return false;
        }

        MapRegion region = (MapRegion) other;
        return -1560078681 * counter == region.counter * -1560078681 && packedSize * 549708301 == 549708301 * region.packedSize;
    }

    /**
     * Same counter and packedSize comparison again; it returns false for null or for objects that
     * are not a MapRegion.
     */
    public boolean sameRegion(Object other) {
        if (!(other instanceof MapRegion)) {
            return false;
        }

        MapRegion region = (MapRegion) other;
        return -1560078681 * counter == region.counter * -1560078681 && packedSize * 549708301 == 549708301 * region.packedSize;
    }
}
