package unnamed;

import net.runelite.rs.api.RSMouseRecorder;

/**
 * Holds three parallel 500-slot sample buffers that a polling loop fills, plus static
 * minimap-drawing and text helpers. The loop methods and the getters share the buffers and the
 * index, but only the loops take the lock object when they touch them.
 */
public class MouseRecorder implements Runnable, RSMouseRecorder {

    /**
     * Paints one tile's walls and decorations into the minimap raster in three passes: the
     * boundary object, then the game object on the tile, then the floor decoration. Each pass
     * reads a tag from the scene cache and skips the pass when the tag is zero. Later passes write
     * after earlier ones, so where pixels overlap the last colour or sprite wins. A map-scene
     * sprite replaces line drawing whenever the object's definition names one.
     */
    static final void paintTileDecor(int plane, int x, int y, int wallColor, int altColor, byte guard) {
        try {
            long cachdataBackground = MovementHandler.cache.getBoundaryTag(plane, x, y);
            if (cachdataBackground != 0L) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                int flags = MovementHandler.cache.getObjectFlags(plane, x, y, cachdataBackground);
                // Bits 6-7 of flags give a rotation of 0..3 and bits 0-4 a shape type of 0..31;
                // for example, flags 0x42 gives rotation 1 and type 2.
                int rotation = flags >> 6 & 3;
                int type = flags & 31;
                int color = wallColor;
                // tags with bit 16 clear are drawn in the alternate colour
                boolean useAltColor = cachdataBackground != 0L;
                if (useAltColor) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }
                    // The enclosing test has already proved the tag non-zero, so this bit test
                    // alone settles which colour is used.
                    if ((int) (cachdataBackground >>> 16 & 1L) == 1) {
                        useAltColor = false;
                    } else {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        useAltColor = true;
                    }
                }

                if (useAltColor) {
                    if (guard >= 1) {
                        return;
                    }
                    color = altColor;
                }

                // Each tile covers a 4x4 block of a raster 512 pixels wide. x moves 4 columns per
                // tile, and y is flipped so that y=103 is the top row of tiles. 24624 equals
                // 48*512+48, the same 48-pixel margin that sprite.draw receives. Example: x=10,
                // y=100 gives 40 + 24624 + 3*2048 = 30808, which is row 60, column 88.
                int[] raster = Destination.minimapSprite.pixels;
                int index = x * 4 + 24624 + (103 - y) * 512 * 4;
                // The value unpacked from the tag selects the definition. When that definition's
                // map-scene read is not -1, a sprite stands in for the lines.
                SceneTile tile = TileRegistry.loadJrDefinition(ObjectDefinition5.unpackBitField(cachdataBackground), 151801733);
                if (tile.mapSceneId * -324183669 != -1) {
                    CacheEntry2 sprite = StringCollator.charTables[tile.mapSceneId * -324183669];
                    // If the sprite table has no entry, nothing is drawn for this object; there is
                    // no fallback to lines.
                    if (sprite != null) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        // Centres the sprite by halving the gap between a span derived from the
                        // definition's size and the sprite's own width and height. The vertical
                        // base also subtracts a term derived from sizeY, so objects of different
                        // heights are anchored differently.
                        int offsetX = (tile.sizeX * -302861380 - sprite.width) / 2;
                        int offsetY = (tile.sizeY * -1205094476 - sprite.height) / 2;
                        sprite.draw(48 + x * 4 + offsetX, 48 + (104 - y - tile.sizeY * -301273619) * 4 + offsetY);
                    }
                } else {
                    if (type != 0) {
                        if (guard >= 1) {
                            return;
                        }
                    }

                    // Types 0 and 2 draw one straight edge of the 4x4 cell, chosen by rotation: 0
                    // gives the left column (each step of 512 moves down a row), 1 the top row, 2
                    // the right column and 3 the bottom row. Types other than 0, 2 and 3 draw no
                    // lines in this pass.
                    if (type == 0 || type == 2) {
                        if (rotation == 0) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            raster[index] = color;
                            raster[index + 512] = color;
                            raster[index + 1024] = color;
                            raster[index + 1536] = color;
                        } else if (rotation == 1) {
                            if (guard >= 1) {
                                return;
                            }
                            raster[index] = color;
                            raster[index + 1] = color;
                            raster[index + 2] = color;
                            raster[index + 3] = color;
                        } else if (rotation == 2) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            raster[index + 3] = color;
                            raster[index + 3 + 512] = color;
                            raster[index + 3 + 1024] = color;
                            raster[index + 3 + 1536] = color;
                        } else if (rotation == 3) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            raster[index + 1536] = color;
                            raster[index + 1536 + 1] = color;
                            raster[index + 1536 + 2] = color;
                            raster[index + 1536 + 3] = color;
                        }
                    }

                    // Type 3 marks a single corner pixel: rotation 0 the top-left, 1 the
                    // top-right, 2 the bottom-right and 3 the bottom-left.
                    if (type == 3) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        if (rotation == 0) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            raster[index] = color;
                        } else if (rotation == 1) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            raster[index + 3] = color;
                        } else if (rotation == 2) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            raster[index + 1536 + 3] = color;
                        } else if (rotation == 3) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            raster[index + 1536] = color;
                        }
                    }

                    // Type 2 adds a second edge to the one drawn above, making an L shape:
                    // rotation 0 gives left plus top, 1 top plus right, 2 right plus bottom and 3
                    // bottom plus left.
                    if (type == 2) {
                        if (rotation == 3) {
                            raster[index] = color;
                            raster[index + 512] = color;
                            raster[index + 1024] = color;
                            raster[index + 1536] = color;
                        } else if (rotation == 0) {
                            if (guard >= 1) {
                                return;
                            }
                            raster[index] = color;
                            raster[index + 1] = color;
                            raster[index + 2] = color;
                            raster[index + 3] = color;
                        } else if (rotation == 1) {
                            if (guard >= 1) {
                                return;
                            }
                            raster[index + 3] = color;
                            raster[index + 512 + 3] = color;
                            raster[index + 1024 + 3] = color;
                            raster[index + 1536 + 3] = color;
                        } else if (rotation == 2) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            raster[index + 1536] = color;
                            raster[index + 1536 + 1] = color;
                            raster[index + 1536 + 2] = color;
                            raster[index + 1536 + 3] = color;
                        }
                    }
                }
            }

            // The second pass reuses the variable for the game-object tag. Only type 9 shapes and
            // objects with map-scene sprites show on the minimap from this pass.
            cachdataBackground = MovementHandler.cache.getGameObjectTag(plane, x, y);
            if (0L != cachdataBackground) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                int flags = MovementHandler.cache.getObjectFlags(plane, x, y, cachdataBackground);
                int rotation = flags >> 6 & 3;
                int type = flags & 31;
                SceneTile tile = TileRegistry.loadJrDefinition(ObjectDefinition5.unpackBitField(cachdataBackground), 151801733);
                if (-1 != -324183669 * tile.mapSceneId) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }
                    CacheEntry2 sprite = StringCollator.charTables[tile.mapSceneId * -324183669];
                    if (null != sprite) {
                        int offsetX = (tile.sizeX * -302861380 - sprite.width) / 2;
                        int offsetY = (tile.sizeY * -1205094476 - sprite.height) / 2;
                        sprite.draw(48 + x * 4 + offsetX, 48 + (104 - y - -301273619 * tile.sizeY) * 4 + offsetY);
                    }
                } else if (9 == type) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }
                    int color = 15658734;
                    boolean useAltColor;
                    // The tag is already known to be non-zero here, so this branch always sets
                    // useAltColor before the bit test narrows it.
                    if (0L != cachdataBackground) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        useAltColor = true;
                    } else {
                        useAltColor = false;
                    }

                    if (useAltColor) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        boolean flagSet;
                        if ((int) (cachdataBackground >>> 16 & 1L) == 1) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            flagSet = true;
                        } else {
                            flagSet = false;
                        }

                        if (!flagSet) {
                            if (guard >= 1) {
                                return;
                            }
                            useAltColor = true;
                        } else {
                            useAltColor = false;
                        }
                    }

                    if (useAltColor) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        color = 15597568;
                    }

                    int[] raster = Destination.minimapSprite.pixels;
                    int index = x * 4 + 24624 + (103 - y) * 512 * 4;
                    // Rotations 1 and 3 draw from top-left to bottom-right through pixels (0,0),
                    // (1,1), (2,2) and (3,3); rotations 0 and 2 draw from bottom-left to
                    // top-right.
                    if (rotation != 0 && rotation != 2) {
                        raster[index] = color;
                        raster[index + 1 + 512] = color;
                        raster[index + 2 + 1024] = color;
                        raster[index + 3 + 1536] = color;
                    } else {
                        if (rotation == 2) {
                            if (guard >= 1) {
                                return;
                            }
                        }
                        raster[index + 1536] = color;
                        raster[index + 1 + 1024] = color;
                        raster[index + 2 + 512] = color;
                        raster[index + 3] = color;
                    }
                }
            }

            // Floor decorations appear only through their map-scene sprite; when the read is -1,
            // the tile gets nothing from this pass.
            cachdataBackground = MovementHandler.cache.getFloorDecorationTag(plane, x, y);
            if (cachdataBackground != 0L) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                SceneTile tile = TileRegistry.loadJrDefinition(ObjectDefinition5.unpackBitField(cachdataBackground), 151801733);
                if (-1 != -324183669 * tile.mapSceneId) {
                    if (guard >= 1) {
                        return;
                    }
                    CacheEntry2 sprite = StringCollator.charTables[-324183669 * tile.mapSceneId];
                    if (null != sprite) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        int offsetX = (tile.sizeX * -302861380 - sprite.width) / 2;
                        int offsetY = (tile.sizeY * -1205094476 - sprite.height) / 2;
                        sprite.draw(x * 4 + 48 + offsetX, (104 - y - -301273619 * tile.sizeY) * 4 + 48 + offsetY);
                    }
                }
            }

        } catch (RuntimeException exception) {
            // Any runtime failure is rethrown as whatever the wrapper builds from the exception
            // and a fixed label string.
            throw ExceptionWrapper.wrapException(exception, "bu.hr(" + ')');
        }
    }

    /**
     * xs, ys and millis are parallel buffers: slot i of each holds the values taken in the same
     * sampling pass.
     */
    int[] xs;

    /**
     * Monitor that the sampling loops hold around each write; the getters return the buffers
     * without taking it.
     */
    Object lock;

    static int spareCount;

    /**
     * Read everywhere as 973045825 * index; only slots whose read value is below 500 are written,
     * and each stored sample moves it by a fixed step.
     */
    int index;
    int[] ys;

    public static final String CACHE_INDEX_FILE = "main_file_cache.idx255";

    /**
     * Condition for every sampling loop. The constructor sets it true, and each loop checks it
     * once per 50 ms iteration, so clearing it stops a loop after its current sleep.
     */
    boolean running;

    static int spareValue;

    /**
     * Draws the minimap into the rectangle at (x, y) described by the definition's range. When the
     * minimap state is 2 or 5 it only fills the mask; otherwise it draws the rotated map, then
     * markers for map icons, tile objects, NPCs, other players, the hint arrow, the destination
     * flag and the local player. When getRange returns null, nothing is drawn and the redraw flag
     * is left untouched.
     */
    static final void drawMinimapOverlay(Definition2 definition, int x, int y, int slot, int guard) {
        try {
            ScriptUtil.flushPending((byte) -11);
            RangeTable range = definition.getRange(false, (byte) 4);
            if (range == null) {
                if (guard == 1340840898){
                    throw new IllegalStateException();
                }
            } else {
                // The clip spans the range's width and height from (x, y), which keeps every later
                // marker inside the minimap area.
                Drawing.setClip(x, y, 574541221 * range.baseValue + x, -193097093 * range.scale + y);
                // States 2 and 5 skip the map entirely and fill the range's mask shape with 0
                // instead.
                if (2 != -137788125 * client.minimapState) {
                    if (guard == 1340840898){
                        return;
                    }
                    if (5 != -137788125 * client.minimapState) {
                        if (guard == 1340840898){
                            return;
                        }
                        // The camera yaw is masked to 0..2047, so a read yaw of 2100 rotates as
                        // 52.
                        int angle = client.cameraYaw * -1163038981 & 2047;
                        // The rotation centre is the local player's pixel in the map sprite: 48
                        // plus position/32 horizontally, and 464 minus position/32 vertically. 464
                        // is the 48-pixel margin plus 104 tiles of 4 pixels, which matches the
                        // flipped rows that paintTileDecor writes.
                        int centerX = GameState.localPlayer.x * -1573449469 / 32 + 48;
                        int centerY = 464 - GameState.localPlayer.y * 676600595 / 32;
                        Destination.minimapSprite.drawRotated(x, y, range.baseValue * 574541221, range.scale * -193097093, centerX, centerY, angle, 256, range.offsets, range.lengths);

                        int i;
                        // Marker offsets are in map pixels relative to the local player. tile*4 +
                        // 2 centres a dot in its 4-pixel cell, and the player's position/32 is
                        // then subtracted; for example, an icon at tile 20 with a player read
                        // position of 2560 gives 82 - 80 = 2.
                        for (i = 0; i < 864673321 * client.mapIconCount; ++i) {
                            int iconX = 4 * client.mapIconXs[i] - GameState.localPlayer.x * -1573449469 / 32 + 2;
                            int iconY = 4 * client.mapIconYs[i] - 676600595 * GameState.localPlayer.y / 32 + 2;
                            CacheEntry3.drawOnMinimap(x, y, iconX, iconY, client.mapIcons[i], range, (byte) -37);
                        }

                        // Scans all 104x104 tiles of the current plane and draws a chunkCache[0]
                        // dot wherever tileObjects holds an entry.
                        for (i = 0; i < 104; ++i) {
                            if (guard == 1340840898){
                                throw new IllegalStateException();
                            }

                            for (int tileY = 0; tileY < 104; ++tileY) {
                                if (guard == 1340840898){
                                    throw new IllegalStateException();
                                }
                                if (null != client.tileObjects[-631434243 * MixerTask.plane][i][tileY]) {
                                    if (guard == 1340840898){
                                        throw new IllegalStateException();
                                    }
                                    int dotX = i * 4 + 2 - GameState.localPlayer.x * -1573449469 / 32;
                                    int dotY = tileY * 4 + 2 - GameState.localPlayer.y * 676600595 / 32;
                                    CacheEntry3.drawOnMinimap(x, y, dotX, dotY, TilePosition.chunkCache[0], range, (byte) -72);
                                }
                            }
                        }

                        // An NPC needs a visible actor and a definition that is both
                        // shownOnMinimap and interactable; if the definition has transforms, it is
                        // replaced by the transform's result first. A transform that yields null
                        // hides the NPC. NPC dots get no +2 cell centring, unlike tiles.
                        for (i = 0; i < -1569269731 * client.npcCount; ++i) {
                            PlayerActor npc = client.npcs[client.npcIndices[i]];
                            if (null != npc) {
                                if (guard == 1340840898){
                                    throw new IllegalStateException();
                                }
                                if (npc.isVisible((byte) 1)) {
                                    if (guard == 1340840898){
                                        throw new IllegalStateException();
                                    }
                                    ConfigDefinition composition = npc.definition;
                                    if (null != composition) {
                                        if (guard == 1340840898){
                                            throw new IllegalStateException();
                                        }
                                        if (composition.transforms != null) {
                                            if (guard == 1340840898){
                                                throw new IllegalStateException();
                                            }
                                            composition = composition.transform((byte) -65);
                                        }
                                    }

                                    if (null != composition) {
                                        if (guard == 1340840898){
                                            throw new IllegalStateException();
                                        }
                                        if (composition.shownOnMinimap) {
                                            if (guard == 1340840898){
                                                throw new IllegalStateException();
                                            }
                                            if (composition.interactable) {
                                                if (guard == 1340840898){
                                                    throw new IllegalStateException();
                                                }
                                                int dotX = npc.x * -1573449469 / 32 - GameState.localPlayer.x * -1573449469 / 32;
                                                int dotY = 676600595 * npc.y / 32 - GameState.localPlayer.y * 676600595 / 32;
                                                CacheEntry3.drawOnMinimap(x, y, dotX, dotY, TilePosition.chunkCache[1], range, (byte) -105);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Player dots pick a sprite in fixed precedence: chunkCache[3] for a
                        // friend, then chunkCache[4] for the same non-zero team, then
                        // chunkCache[5] for a clan member, otherwise chunkCache[2]. Hidden players
                        // and the local player get no dot.
                        int playerCount = ExceptionWrapper.playerCount * -766468303;
                        int[] playerIndices = ExceptionWrapper.playerIndices;

                        for (i = 0; i < playerCount; ++i) {
                            if (guard == 1340840898){
                                throw new IllegalStateException();
                            }
                            PlayerEntry player = client.players[playerIndices[i]];
                            if (null != player && player.isVisible((byte) 1)) {
                                if (guard == 1340840898){
                                    throw new IllegalStateException();
                                }
                                if (!player.hidden && player != GameState.localPlayer) {
                                    if (guard == 1340840898){
                                        return;
                                    }

                                    int dotX = player.x * -1573449469 / 32 - GameState.localPlayer.x * -1573449469 / 32;
                                    int dotY = 676600595 * player.y / 32 - 676600595 * GameState.localPlayer.y / 32;
                                    boolean sameTeam = false;
                                    // Both team values must be non-zero, so two players with team
                                    // 0 never count as teammates.
                                    if (0 != GameState.localPlayer.team * 91041167 && player.team * 91041167 != 0) {
                                        if (guard == 1340840898){
                                            throw new IllegalStateException();
                                        }
                                        if (91041167 * player.team == 91041167 * GameState.localPlayer.team) {
                                            sameTeam = true;
                                        }
                                    }

                                    if (player.isFriend((byte) 92)) {
                                        if (guard == 1340840898){
                                            throw new IllegalStateException();
                                        }
                                        CacheEntry3.drawOnMinimap(x, y, dotX, dotY, TilePosition.chunkCache[3], range, (byte) -115);
                                    } else if (sameTeam) {
                                        if (guard == 1340840898){
                                            return;
                                        }
                                        CacheEntry3.drawOnMinimap(x, y, dotX, dotY, TilePosition.chunkCache[4], range, (byte) 3);
                                    } else if (player.isClanMember((byte) 21)) {
                                        if (guard == 1340840898){
                                            throw new IllegalStateException();
                                        }
                                        CacheEntry3.drawOnMinimap(x, y, dotX, dotY, TilePosition.chunkCache[5], range, (byte) -125);
                                    } else {
                                        CacheEntry3.drawOnMinimap(x, y, dotX, dotY, TilePosition.chunkCache[2], range, (byte) -72);
                                    }
                                }
                            }
                        }

                        // The arrow is drawn only while the cycle read mod 20 is below 10, so it
                        // shows for 10 cycles and then hides for 10. Type 1 targets an NPC slot, 2
                        // a tile offset by TileRegistry.pendingCount and MapOffsetY.baseY, and 10
                        // a player slot; all three use regionLayers[1]. An out-of-range slot or an
                        // empty entry draws nothing.
                        if (-871534943 * client.hintArrowType != 0) {
                            if (guard == 1340840898){
                                throw new IllegalStateException();
                            }
                            // the hint arrow blinks
                            if (1909006131 * client.cycle % 20 < 10) {
                                if (guard == 1340840898){
                                    throw new IllegalStateException();
                                }
                                int arrowX;
                                int arrowY;
                                if (1 == -871534943 * client.hintArrowType) {
                                    if (guard == 1340840898){
                                        throw new IllegalStateException();
                                    }
                                    if (1485594821 * client.hintArrowNpcIndex >= 0 && 1485594821 * client.hintArrowNpcIndex < client.npcs.length) {
                                        if (guard == 1340840898){
                                            throw new IllegalStateException();
                                        }
                                        PlayerActor npc = client.npcs[1485594821 * client.hintArrowNpcIndex];
                                        if (null != npc) {
                                            if (guard == 1340840898){
                                                throw new IllegalStateException();
                                            }
                                            arrowX = npc.x * -1573449469 / 32 - GameState.localPlayer.x * -1573449469 / 32;
                                            arrowY = 676600595 * npc.y / 32 - GameState.localPlayer.y * 676600595 / 32;
                                            SortKeyComparator.drawHintArrow(x, y, arrowX, arrowY, ClientScriptUtil.regionLayers[1], range, 1263559944);
                                        }
                                    }
                                }

                                if (2 == -871534943 * client.hintArrowType) {
                                    if (guard == 1340840898){
                                        throw new IllegalStateException();
                                    }
                                    arrowX = 2 + client.hintArrowX * 1558597100 - TileRegistry.pendingCount * 1132096908 - GameState.localPlayer.x * -1573449469 / 32;
                                    arrowY = 2 + -494992532 * client.hintArrowY - -1753154300 * MapOffsetY.baseY - GameState.localPlayer.y * 676600595 / 32;
                                    SortKeyComparator.drawHintArrow(x, y, arrowX, arrowY, ClientScriptUtil.regionLayers[1], range, 1263559944);
                                }

                                if (10 == client.hintArrowType * -871534943) {
                                    if (guard == 1340840898){
                                        throw new IllegalStateException();
                                    }
                                    if (-1036874153 * client.hintArrowPlayerIndex >= 0 && -1036874153 * client.hintArrowPlayerIndex < client.players.length) {
                                        PlayerEntry player = client.players[client.hintArrowPlayerIndex * -1036874153];
                                        if (null != player) {
                                            arrowX = player.x * -1573449469 / 32 - GameState.localPlayer.x * -1573449469 / 32;
                                            arrowY = 676600595 * player.y / 32 - GameState.localPlayer.y * 676600595 / 32;
                                            SortKeyComparator.drawHintArrow(x, y, arrowX, arrowY, ClientScriptUtil.regionLayers[1], range, 1263559944);
                                        }
                                    }
                                }
                            }
                        }

                        // The flag is drawn with regionLayers[0] only while the destination read
                        // is non-zero, at the destination cell's centre relative to the player.
                        if (client.destinationX * -362336323 != 0) {
                            if (guard == 1340840898){
                                return;
                            }
                            int flagX = client.destinationX * -1449345292 + 2 - GameState.localPlayer.x * -1573449469 / 32;
                            int flagY = 900412828 * client.destinationY + 2 - GameState.localPlayer.y * 676600595 / 32;
                            CacheEntry3.drawOnMinimap(x, y, flagX, flagY, ClientScriptUtil.regionLayers[0], range, (byte) -9);
                        }

                        if (!GameState.localPlayer.hidden) {
                            if (guard == 1340840898){
                                throw new IllegalStateException();
                            }
                            // The local player is a 3x3 square centred in the range: width/2 - 1
                            // starts it one pixel before the centre, so a width of 146 covers
                            // columns 72..74.
                            Drawing.fillRect(x + range.baseValue * 574541221 / 2 - 1, y + range.scale * -193097093 / 2 - 1, 3, 3, 16777215);
                        }
                    } else {
                        Drawing.fillMask(x, y, 0, range.offsets, range.lengths);
                    }
                } else {
                    Drawing.fillMask(x, y, 0, range.offsets, range.lengths);
                }

                // Set after either branch, so the slot is marked whether the map or only the mask
                // fill was drawn.
                client.redrawFlags[slot] = true;
            }
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "bu.ji(" + ')');
        }
    }

    /**
     * Thread body: every 50 ms it writes one sample into the index slot of the three buffers,
     * under the lock, and advances index until running is cleared. Once the index read reaches
     * 500, it keeps sleeping but drops the samples.
     */
    @Override
    public void run() {
        try {
            while (running) {
                synchronized (lock) {
                    // This bound keeps writes inside the 500-slot arrays; samples past it are
                    // dropped, not wrapped around.
                    if (973045825 * index < 500) {
                        // xs takes the press count, ys the release state and millis the move time,
                        // each read from MouseHandler's statics at this moment.
                        xs[index * 973045825] = MouseHandler.pressCount * -649043937;
                        ys[973045825 * index] = 1291011547 * MouseHandler.releaseState;
                        millis[index * 973045825] = -7587574528523107151L * MouseHandler.moveTime;
                        // index advances only inside the lock, so a reader holding lock sees the
                        // buffers and index in agreement.
                        index -= 558067775;
                    }
                }

                Clock.sleepMillis(50L);
            }

            return;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "bu.run(" + ')');
        }
    }

    /**
     * Same sampling loop as run, except that failures are not wrapped; it runs on the calling
     * thread until running is cleared.
     */
    public void sampleMouseLoop() {
        while (running) {
            synchronized (lock) {
                if (973045825 * index < 500) {
                    xs[index * 973045825] = MouseHandler.pressCount * -649043937;
                    ys[973045825 * index] = -1180943443 * MouseHandler.releaseState;
                    millis[index * 973045825] = -7587574528523107151L * MouseHandler.moveTime;
                    index -= 558067775;
                }
            }

            Clock.sleepMillis(50L);
        }
    }

    /**
     * Another copy of the sampling loop, identical to run except that failures are not wrapped.
     */
    public void recordMouseLoop() {
        while (running) {
            synchronized (lock) {
                if (973045825 * index < 500) {
                    xs[index * 973045825] = MouseHandler.pressCount * -649043937;
                    ys[973045825 * index] = 1291011547 * MouseHandler.releaseState;
                    millis[index * 973045825] = -7587574528523107151L * MouseHandler.moveTime;
                    index -= 558067775;
                }
            }

            Clock.sleepMillis(50L);
        }
    }

    /**
     * Same as recordMouseLoop; it also sleeps 50 ms per pass.
     */
    public void recordMouseLoopSlow() {
        while (running) {
            synchronized (lock) {
                if (973045825 * index < 500) {
                    xs[index * 973045825] = MouseHandler.pressCount * -649043937;
                    ys[973045825 * index] = 1291011547 * MouseHandler.releaseState;
                    millis[index * 973045825] = -7587574528523107151L * MouseHandler.moveTime;
                    index -= 558067775;
                }
            }

            Clock.sleepMillis(50L);
        }
    }

    /**
     * Same loop again. Loops running at once share the lock, index and buffers, so their samples
     * interleave into one sequence.
     */
    public void recordMouseLoopAlt() {
        while (running) {
            synchronized (lock) {
                if (973045825 * index < 500) {
                    xs[index * 973045825] = MouseHandler.pressCount * -649043937;
                    ys[973045825 * index] = 1291011547 * MouseHandler.releaseState;
                    millis[index * 973045825] = -7587574528523107151L * MouseHandler.moveTime;
                    index -= 558067775;
                }
            }

            Clock.sleepMillis(50L);
        }
    }

    /**
     * A new recorder starts with running set, index 0 and three zeroed 500-slot arrays; lock is
     * assigned here, before any loop can synchronize on it.
     */
    MouseRecorder() {
        try {
            this.running = true;
            this.lock = new Object();
            this.index = 0;
            this.xs = new int[500];
            this.ys = new int[500];
            this.millis = new long[500];
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "bu.<init>(" + ')');
        }
    }

    /**
     * Replaces each %1 to %5 in text with the value evaluateOperand returns for operand n-1 of the
     * definition; values of 999999999 or more become "*". Example: "Level %1/%2" with operands 5
     * and 10 becomes "Level 5/10". Text with no % at all is returned unchanged.
     */
    static String formatPlaceholders(String text, Definition2 definition, byte guard) {
        try {
            if (text.indexOf("%") != -1) {
                if (guard != 17) {
                    throw new IllegalStateException();
                }
                for (int argIndex = 1; argIndex <= 5; ++argIndex) {
                    if (guard != 17) {
                        throw new IllegalStateException();
                    }
                    while (true) {
                        // Each placeholder is replaced repeatedly until none remain, and the
                        // operand is re-evaluated every time. A search for "%1" also matches the
                        // start of "%12", so that text becomes the value followed by 2.
                        int position = text.indexOf("%" + argIndex);
                        if (position == -1) {
                            if (guard != 17) {
                                throw new IllegalStateException();
                            }
                            break;
                        }

                        String prefix = text.substring(0, position);
                        int value = ClientScriptUtil.evaluateOperand(definition, argIndex - 1, -495916215);
                        String replacement;
                        if (value < 999999999) {
                            if (guard != 17) {
                                throw new IllegalStateException();
                            }
                            replacement = Integer.toString(value);
                        } else {
                            replacement = "*";
                        }

                        // Two characters are dropped, the % and one digit, so only %1..%5 are
                        // consumed; a lone % or a %6 stays in the text.
                        text = prefix + replacement + text.substring(2 + position);
                    }
                }
            }

            return text;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "bu.it(" + ')');
        }
    }

    @Override
    public int getIndex() {
        // Returns the index as the loops read it, which is the next slot to be written; it does
        // not take lock.
        return index * 973045825;
    }

    @Override
    public int[] getXs() {
        // Returns the live array, so its contents change while a loop is still writing.
        return xs;
    }

    @Override
    public int[] getYs() {
        return ys;
    }

    /**
     * Third parallel buffer, holding the move-time value for each sample slot.
     */
    long[] millis;

    @Override
    public long[] getMillis() {
        return millis;
    }

}
