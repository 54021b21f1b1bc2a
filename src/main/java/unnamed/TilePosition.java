/*
 * Holds a region position that is parsed from a fixed byte record and then used to check and
 * decode one chunk of tile data. Five readers share one layout: readState, readPosition,
 * readSceneState, readDescriptor and readTileData(ByteBuffer). Each fills both the inherited
 * fields and the ones declared here. The decode methods then reallocate the per-level arrays,
 * require the chunk header to repeat counter, packedSize, localX and localY, and read an 8 by 8
 * block of tiles, so a reader must run before any decode. Two static helpers lay out a Definition2
 * and its linked groups, and build and draw the menu hover text.
 */
package unnamed;

/**
 * A region position keyed by counter, packedSize, localX and localY. equals, hashCode, packKey and
 * the three key-match methods all compare exactly these four values.
 */
public class TilePosition extends RegionBase {

    int heightLevel;
    int flagBits;
    static final int CHUNK_SIZE = 48;
    int localX;
    static ChunkCache2[] chunkCache;
    int localY;

    /**
     * Reads localY back through the same multiplier that equals, hashCode and the decode header
     * checks use.
     */
    int getLocalY() {
        return localY * 2053974369;
    }

    /**
     * Reads a fixed-layout record: version byte, then version and size (one byte each), worldX and
     * worldY (shorts), heightLevel and flagBits (bytes), counter and packedSize (shorts), localX and
     * localY (bytes), then two ints. The fields must be read in exactly this order, or every later
     * field shifts.
     */
    void readState(ByteBuffer buffer, int guard) {
        try {
            int protocolVersion = buffer.readUnsignedByte((byte) 66);
            // The first byte must match GameVersion.DEFAULT.slot as read here. A mismatch throws
            // before any field is assigned, so a rejected record leaves the object unchanged.
            if (GameVersion.DEFAULT.slot * 214832375 != protocolVersion) {
                // Both branches throw IllegalStateException; guard only decides whether the
                // exception carries an empty message.
                if (guard >= 1145534331) {
                    throw new IllegalStateException();
                }
                throw new IllegalStateException("");
            }
            // From here on, fields are assigned as soon as they are read. A buffer failure partway
            // through leaves the earlier fields updated and the later ones holding their old
            // values.
            version = buffer.readUnsignedByte((byte) 7) * 985275195;
            size = buffer.readUnsignedByte((byte) 68) * 1408795161;
            worldX = buffer.readUnsignedShort((byte) -43) * 666984063;
            worldY = buffer.readUnsignedShort((byte) -71) * 993058153;
            heightLevel = buffer.readUnsignedByte((byte) 31) * -1328401659;
            flagBits = buffer.readUnsignedByte((byte) 57) * 1805744227;
            counter = buffer.readUnsignedShort((byte) -111) * -2132463337;
            packedSize = buffer.readUnsignedShort((byte) -116) * 2003320005;
            localX = buffer.readUnsignedByte((byte) 22) * 531942951;
            localY = buffer.readUnsignedByte((byte) 90) * 1805204129;
            // archiveIndex and fileIndex are the only fields read as four-byte ints; the rest come
            // from single bytes or unsigned shorts.
            archiveIndex = buffer.readInt(-1670508580) * 1571005481;
            fileIndex = buffer.readInt(628553000) * 1473393949;
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("at.m(" + ')'));
        }

    }

    @Override
    void decodeBody(ByteBuffer buffer, int guard) {
        try {
            // Caps size at 4 before it sizes the arrays. A stored size of 6 becomes 4, a size of 2
            // stays 2, and a size of 0 gives empty per-level arrays. floorIds always gets exactly
            // one level.
            size = Math.min(2075507241 * size, 4) * 1408795161;
            this.floorIds = new short[1][64][64];
            // Each call replaces any arrays left by an earlier decode. This happens before the
            // version check, so even a rejected chunk leaves fresh arrays behind.
            overlayIds = new short[size * 2075507241][64][64];
            overlayTypes = new byte[size * 2075507241][64][64];
            overlayRotations = new byte[size * 2075507241][64][64];
            locObjects = new Layout[size * 2075507241][64][64][];
            int protocolVersion = buffer.readUnsignedByte((byte) 76);
            // On a version mismatch, guard -171100101 returns quietly with the new arrays in
            // place; any other guard throws.
            if (-1474464623 * ClientVersion.MODE_B.mode != protocolVersion) {
                if (guard == -171100101) {
                    return;
                }
                throw new IllegalStateException("");
            }
            // The next four bytes must equal counter, packedSize, localX and localY, in that
            // order, which ties the chunk to the position read earlier.
            int expectedUid = buffer.readUnsignedByte((byte) 115);
            int recordMagic = buffer.readUnsignedByte((byte) 10);
            int chunkIndex = buffer.readUnsignedByte((byte) 53);
            int chunkState = buffer.readUnsignedByte((byte) 43);
            // Guard -171100101 never reaches the tile loop. A matching counter throws, and a
            // mismatch falls through to the final throw.
            if (expectedUid == -1560078681 * counter) {
                if (guard == -171100101) {
                    throw new IllegalStateException();
                }
                if (recordMagic == 549708301 * packedSize) {
                    if (guard == -171100101) {
                        return;
                    }
                    if (chunkIndex == localX * 1610203543) {
                        if (guard == -171100101) {
                            throw new IllegalStateException();
                        }
                        if (localY * 2053974369 == chunkState) {
                            // Reads 64 tiles with tx as the outer loop, so the buffer order is
                            // (0,0), (0,1) … (0,7), (1,0) and so on. Each tile is offset by an
                            // origin computed from localX and localY.
                            for (int tx = 0; tx < 8; tx++) {
                                if (guard == -171100101) {
                                    return;
                                }
                                for (int ty = 0; ty < 8; ty++) {
                                    if (guard == -171100101) {
                                        return;
                                    }
                                    readTileData(tx + localX * -3273544, ty + localY * -748074232, buffer);
                                }
                            }
                            // Only a full match of all four header bytes ends here; every mismatch
                            // drops through to the throw below.
                            return;
                        }
                        if (guard == -171100101) {
                            throw new IllegalStateException();
                        }
                    }
                }
            }
            // Reached when any one of the four header bytes differs from the stored key.
            throw new IllegalStateException("");
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("at.f(" + ')'));
        }
    }

    int getFlagBits() {
        return flagBits * 686082379;
    }

    @Override
    public int hashCode() {
        try {
            // Packs the four keys eight bits apart with OR: counter in bits 0–7, packedSize 8–15,
            // localX 16–23, localY 24–31. For example, counter 3, packedSize 2, localX 1 and
            // localY 0 give 3 | 512 | 65536 = 66051. counter and packedSize come from unsigned
            // shorts and can exceed 255, so they spill into higher bits and collide: counter 256
            // sets the same bit as packedSize 1. Equal objects still hash equally because equals
            // compares the same four values.
            return -1560078681 * counter | 549708301 * packedSize << 8 | localX * 1610203543 << 16 | localY * 2053974369 << 24;
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("at.hashCode(" + ')'));
        }
    }

    int getHeightLevel(int dummy) {
        try {
            return heightLevel * -521428531;
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("at.q(" + ')'));
        }
    }

    int getFlagBitsAt(int idx) {
        try {
            return flagBits * 686082379;
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("at.w(" + ')'));
        }
    }

    int getLocalXAt(byte idx) {
        try {
            return localX * 1610203543;
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("at.o(" + ')'));
        }
    }

    int getLocalYAt(int idx) {
        try {
            return localY * 2053974369;
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("at.au(" + ')'));
        }
    }

    /**
     * Applies the same four-value test as equals, without the exception wrapping; returns false
     * for null or for any object that is not a TilePosition.
     */
    public boolean sameKey(Object o) {
        if (!(o instanceof TilePosition)) {
            return false;
        }
        TilePosition other = (TilePosition) o;
        if (other.counter * -1560078681 == -1560078681 * counter && 549708301 * other.packedSize == 549708301 * packedSize) {
            return localX * 1610203543 == 1610203543 * other.localX && other.localY * 2053974369 == localY * 2053974369;
        }
        return false;
    }

    /**
     * Identical test to sameKey and equals.
     */
    public boolean matchesKey(Object o) {
        if (!(o instanceof TilePosition)) {
            return false;
        }
        TilePosition other = (TilePosition) o;
        if (other.counter * -1560078681 == -1560078681 * counter && 549708301 * other.packedSize == 549708301 * packedSize) {
            return localX * 1610203543 == 1610203543 * other.localX && other.localY * 2053974369 == localY * 2053974369;
        }
        return false;
    }

    /**
     * Identical test to sameKey and equals; a change to the key must be made in all of these
     * methods and in equals.
     */
    public boolean matchesTile(Object o) {
        if (!(o instanceof TilePosition)) {
            return false;
        }
        TilePosition other = (TilePosition) o;
        if (other.counter * -1560078681 == -1560078681 * counter && 549708301 * other.packedSize == 549708301 * packedSize) {
            return localX * 1610203543 == 1610203543 * other.localX && other.localY * 2053974369 == localY * 2053974369;
        }
        return false;
    }

    int getFlagBitsAlt() {
        return flagBits * 686082379;
    }

    TilePosition() {
        super();
    }

    public int packKey() {
        // Returns the same packed value as hashCode, so the two must change together.
        return -1560078681 * counter | 549708301 * packedSize << 8 | localX * 1610203543 << 16 | localY * 2053974369 << 24;
    }

    void readPosition(ByteBuffer buffer) {
        // Follows the same layout and order as readState, with no guard and no wrapping. A version
        // mismatch throws with an empty message.
        int protocolVersion = buffer.readUnsignedByte((byte) 16);
        if (GameVersion.DEFAULT.slot * 214832375 != protocolVersion) {
            throw new IllegalStateException("");
        }
        version = buffer.readUnsignedByte((byte) 114) * 985275195;
        size = buffer.readUnsignedByte((byte) 68) * 1408795161;
        worldX = buffer.readUnsignedShort((byte) -124) * 666984063;
        worldY = buffer.readUnsignedShort((byte) -26) * 993058153;
        heightLevel = buffer.readUnsignedByte((byte) 20) * -1328401659;
        flagBits = buffer.readUnsignedByte((byte) 41) * 1805744227;
        counter = buffer.readUnsignedShort((byte) -106) * -2132463337;
        packedSize = buffer.readUnsignedShort((byte) -36) * 2003320005;
        localX = buffer.readUnsignedByte((byte) 27) * 531942951;
        localY = buffer.readUnsignedByte((byte) 127) * 1805204129;
        archiveIndex = buffer.readInt(2114184651) * 1571005481;
        fileIndex = buffer.readInt(-1575140480) * 1473393949;
    }

    void readSceneState(ByteBuffer buffer) {
        // Another reader with the same layout as readState; the version check comes first, then
        // the fields in record order.
        int protocolVersion = buffer.readUnsignedByte((byte) 124);
        if (GameVersion.DEFAULT.slot * 214832375 != protocolVersion) {
            throw new IllegalStateException("");
        }
        version = buffer.readUnsignedByte((byte) 124) * 985275195;
        size = buffer.readUnsignedByte((byte) 9) * 1408795161;
        worldX = buffer.readUnsignedShort((byte) -118) * 666984063;
        worldY = buffer.readUnsignedShort((byte) -97) * 993058153;
        heightLevel = buffer.readUnsignedByte((byte) 118) * -1328401659;
        flagBits = buffer.readUnsignedByte((byte) 95) * 1805744227;
        counter = buffer.readUnsignedShort((byte) -46) * -2132463337;
        packedSize = buffer.readUnsignedShort((byte) -1) * 2003320005;
        localX = buffer.readUnsignedByte((byte) 40) * 531942951;
        localY = buffer.readUnsignedByte((byte) 76) * 1805204129;
        archiveIndex = buffer.readInt(652749459) * 1571005481;
        fileIndex = buffer.readInt(933360090) * 1473393949;
    }

    void readDescriptor(ByteBuffer buffer) {
        // Again the readState layout; the field order must stay in step with the other readers, or
        // records written for one will misparse in another.
        int protocolVersion = buffer.readUnsignedByte((byte) 122);
        if (GameVersion.DEFAULT.slot * 214832375 != protocolVersion) {
            throw new IllegalStateException("");
        }
        version = buffer.readUnsignedByte((byte) 2) * 985275195;
        size = buffer.readUnsignedByte((byte) 26) * 1408795161;
        worldX = buffer.readUnsignedShort((byte) -114) * 666984063;
        worldY = buffer.readUnsignedShort((byte) -98) * 993058153;
        heightLevel = buffer.readUnsignedByte((byte) 39) * -1328401659;
        flagBits = buffer.readUnsignedByte((byte) 117) * 1805744227;
        counter = buffer.readUnsignedShort((byte) -20) * -2132463337;
        packedSize = buffer.readUnsignedShort((byte) -20) * 2003320005;
        localX = buffer.readUnsignedByte((byte) 112) * 531942951;
        localY = buffer.readUnsignedByte((byte) 108) * 1805204129;
        archiveIndex = buffer.readInt(2050443212) * 1571005481;
        fileIndex = buffer.readInt(1146235747) * 1473393949;
    }

    int getHeightLevelAlt() {
        return heightLevel * -521428531;
    }

    int getLocalXAlt() {
        return localX * 1610203543;
    }

    @Override
    void decodeHeader(ByteBuffer buffer) {
        // Takes the same steps as decodeBody without a guard: cap size, reallocate, check the
        // version byte against ClientVersion.MODE_B.mode, then require all four key bytes before
        // reading the 8 by 8 block. Any mismatch throws.
        size = Math.min(2075507241 * size, 4) * 1408795161;
        floorIds = new short[1][64][64];
        overlayIds = new short[size * 2075507241][64][64];
        overlayTypes = new byte[size * 2075507241][64][64];
        overlayRotations = new byte[size * 2075507241][64][64];
        locObjects = new Layout[size * 2075507241][64][64][];
        int protocolVersion = buffer.readUnsignedByte((byte) 12);
        if (-1474464623 * ClientVersion.MODE_B.mode != protocolVersion) {
            throw new IllegalStateException("");
        }
        int expectedUid = buffer.readUnsignedByte((byte) 36);
        int recordMagic = buffer.readUnsignedByte((byte) 100);
        int chunkIndex = buffer.readUnsignedByte((byte) 43);
        int chunkState = buffer.readUnsignedByte((byte) 49);
        if (expectedUid == -1560078681 * counter && (recordMagic == 549708301 * packedSize && chunkIndex == localX * 1610203543) && localY * 2053974369 == chunkState) {
            for (int tx = 0; tx < 8; tx++) {
                for (int ty = 0; ty < 8; ty++) {
                    readTileData(tx + localX * -3273544, ty + localY * -748074232, buffer);
                }
            }
        } else {
            throw new IllegalStateException("");
        }
    }

    @Override
    void decodeFooter(ByteBuffer buffer) {
        // Behaves the same as decodeHeader; only the grouping of the && tests differs, and the
        // combined condition is the same.
        size = Math.min(2075507241 * size, 4) * 1408795161;
        floorIds = new short[1][64][64];
        overlayIds = new short[size * 2075507241][64][64];
        overlayTypes = new byte[size * 2075507241][64][64];
        overlayRotations = new byte[size * 2075507241][64][64];
        locObjects = new Layout[size * 2075507241][64][64][];
        int protocolVersion = buffer.readUnsignedByte((byte) 68);
        if (-1474464623 * ClientVersion.MODE_B.mode != protocolVersion) {
            throw new IllegalStateException("");
        }
        int expectedUid = buffer.readUnsignedByte((byte) 124);
        int recordMagic = buffer.readUnsignedByte((byte) 2);
        int chunkIndex = buffer.readUnsignedByte((byte) 99);
        int chunkState = buffer.readUnsignedByte((byte) 60);
        if (expectedUid == -1560078681 * counter && recordMagic == 549708301 * packedSize && (chunkIndex == localX * 1610203543 && localY * 2053974369 == chunkState)) {
            for (int tx = 0; tx < 8; tx++) {
                for (int ty = 0; ty < 8; ty++) {
                    readTileData(tx + localX * -3273544, ty + localY * -748074232, buffer);
                }
            }
        } else {
            throw new IllegalStateException("");
        }
    }

    int getFlagBitsB() {
        return flagBits * 686082379;
    }

    int getFlagBitsS() {
        return flagBits * 973518058;
    }

    int getHeightLevelB() {
        return heightLevel * 530525887;
    }

    static void drawTileLayers(Definition2[] defs, Definition2 def, boolean fade, int attr) {
        try {
            int width;
            // A non-zero scroll width takes precedence over the plain width. For example, a scroll
            // width of 0 and a width of 200 give 200; height is chosen the same way below.
            if (0 != def.scrollWidth * -623790443) {
                if (attr == -250173766) {
                    throw new IllegalStateException();
                }
                width = def.scrollWidth * -623790443;
            } else {
                width = 1716081883 * def.width;
            }
            int width1 = width;
            int height;
            if (0 != -867175629 * def.scrollHeight) {
                if (attr == -250173766) {
                    throw new IllegalStateException();
                }
                height = def.scrollHeight * -867175629;
            } else {
                height = def.height * 1656646737;
            }
            int height1 = height;
            // Passes defs to updateWidgets with def.id as the key and the chosen size, then does
            // the same for def.children when that is not null.
            ObjectRenderer.updateWidgets(defs, def.id * -941148335, width1, height1, fade, (short) 3640);
            if (null != def.children) {
                if (attr == -250173766) {
                    return;
                }
                ObjectRenderer.updateWidgets(def.children, -941148335 * def.id, width1, height1, fade, (short) 3640);
            }
            // If client.interfaceParents holds a Destination for def.id, its group is loaded
            // through MenuRegistry.loadInterface. Only when the load succeeds are that group's
            // entries in Definition2.groups updated, with key -1 and the same size.
            Destination destination = (Destination) client.interfaceParents.getByKey(def.id * -941148335);
            if (destination != null) {
                if (attr == -250173766) {
                    throw new IllegalStateException();
                }
                int index = -707461797 * destination.group;
                if (!MenuRegistry.loadInterface(index, (byte) -36)) {
                    if (attr == -250173766) {
                        throw new IllegalStateException();
                    }
                } else {
                    ObjectRenderer.updateWidgets(Definition2.groups[index], -1, width1, height1, fade, (short) 3640);
                }
            }
            if (1337 == -581762425 * def.contentType && attr == -250173766) {
                throw new IllegalStateException();
            }
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("at.ib(" + ')'));
        }

    }

    /**
     * This one-argument overload parses the position record; the decode loops call the
     * three-argument readTileData instead.
     */
    void readTileData(ByteBuffer buffer) {
        int protocolVersion = buffer.readUnsignedByte((byte) 117);
        if (GameVersion.DEFAULT.slot * 214832375 != protocolVersion) {
            throw new IllegalStateException("");
        }
        version = buffer.readUnsignedByte((byte) 38) * 985275195;
        size = buffer.readUnsignedByte((byte) 92) * 1408795161;
        worldX = buffer.readUnsignedShort((byte) -107) * 666984063;
        worldY = buffer.readUnsignedShort((byte) -94) * 993058153;
        heightLevel = buffer.readUnsignedByte((byte) 65) * -1328401659;
        flagBits = buffer.readUnsignedByte((byte) 91) * 1805744227;
        counter = buffer.readUnsignedShort((byte) -53) * -2132463337;
        packedSize = buffer.readUnsignedShort((byte) -26) * 2003320005;
        localX = buffer.readUnsignedByte((byte) 118) * 531942951;
        localY = buffer.readUnsignedByte((byte) 37) * 1805204129;
        archiveIndex = buffer.readInt(-1354911652) * 1571005481;
        fileIndex = buffer.readInt(15472512) * 1473393949;
    }

    int getLocalXC() {
        return localX * 1854389406;
    }

    int getLocalXD() {
        return localX * 1610203543;
    }

    static final void drawActor(Actor actor, int plane1, int intX, int intY, int boundX, int boundY, byte dummy) {
        // Draws only when ChunkCache.shouldDraw accepts the actor; all other arguments pass
        // through unchanged.
        if (ChunkCache.shouldDraw(actor, true)) {
            ChunkCache.copy$drawActor2d(actor, plane1, intX, intY, boundX, boundY, dummy);
        }
    }

    @Override
    public boolean equals(Object o) {
        try {
            if (!(o instanceof TilePosition)) {
                return false;
            }
            TilePosition other = (TilePosition) o;
            // Compares exactly the four values that hashCode packs, which keeps equal objects
            // hashing alike.
            if (other.counter * -1560078681 == -1560078681 * counter && 549708301 * other.packedSize == 549708301 * packedSize) {
                return localX * 1610203543 == 1610203543 * other.localX && other.localY * 2053974369 == localY * 2053974369;
            }
            return false;
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("at.equals(" + ')'));
        }
    }

    static final void drawChatOverlay(int x, int y, byte guard) {
        try {
            // With fewer than two menu options, no item selected and chatOpen false, there is no
            // text to show, so the method returns without drawing.
            if (client.menuOptionsCount * -1749538901 < 2) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                if (0 == 1630772923 * client.itemSelectionState) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    if (!client.chatOpen) {
                        return;
                    }
                }
            }
            // Nothing is drawn while chatEnabled is false; both guard branches return.
            if (!client.chatEnabled) {
                if (guard <= 0) {
                    return;
                } else {
                    return;
                }
            }
            // latestIdx points at the last menu entry, whose action and target form the text. With
            // zero options it is -1 and the base text is empty.
            int latestIdx = client.menuOptionsCount * -1749538901 - 1;
            String message;
            found: {
                // Item selection state 1 with fewer than two options shows USE_LABEL, the
                // separator, client.playerName and an arrow.
                if (1630772923 * client.itemSelectionState == 1 && client.menuOptionsCount * -1749538901 < 2) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    message = MenuStrings.USE_LABEL + MenuStrings.separator + client.playerName + " " + ScriptState2.ARROW;
                } else if (client.chatOpen) {
                    if (guard <= 0) {
                        return;
                    }
                    // With chatOpen and fewer than two options the text is menuText, the
                    // separator, reportPrefix and an arrow; otherwise the last entry is used.
                    if (-1749538901 * client.menuOptionsCount < 2) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        message = client.menuText + MenuStrings.separator + client.reportPrefix + " " + ScriptState2.ARROW;
                        // fall through to count suffix check below
                    } else {
                        String base;
                        if (latestIdx < 0) {
                            if (guard <= 0) {
                                return;
                            }
                            base = "";
                        } else if (client.menuTargets[latestIdx].length() > 0) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            base = client.menuActions[latestIdx] + MenuStrings.separator + client.menuTargets[latestIdx];
                        } else {
                            base = client.menuActions[latestIdx];
                        }
                        message = base;
                    }
                } else {
                    String base;
                    if (latestIdx < 0) {
                        if (guard <= 0) {
                            return;
                        }
                        base = "";
                    } else if (client.menuTargets[latestIdx].length() > 0) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        base = client.menuActions[latestIdx] + MenuStrings.separator + client.menuTargets[latestIdx];
                    } else {
                        base = client.menuActions[latestIdx];
                    }
                    message = base;
                }
            }
            // With more than two options, the number of extra options is appended after
            // StreamBuffer.colorTag(16777215, …). For example, 5 options append " / 3" followed by
            // MenuStrings.suffix.
            if (-1749538901 * client.menuOptionsCount > 2) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                message = message + StreamBuffer.colorTag(16777215, -792629541) + " " + '/' + " " + (client.menuOptionsCount * -1749538901 - 2) + MenuStrings.suffix;
            }
            // The text is drawn in white (16777215 is 0xFFFFFF) with a black shadow.
            SceneUtils.sceneSource.drawLeft(message, 4 + x, 15 + y, 16777215, 0);
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrapException(re, ("at.hv(" + ')'));
        }

    }


}
