/*
 * Turns the packed entries in ScriptOpcodes.packedEntries into menu options. processSelection
 * walks the entries up to the scaled ScriptOpcodes.writeIndex. It decodes each entry's tile X
 * (through lookupIndex), tile Y, type and id. It then passes labels, opcodes and coordinates to
 * LandscapeLoader.addMenuOption, or passes actors to ObjectUpdater.dispatchUpdate and
 * WeightComparator.addChatLine. Along the way it reads shared client state: the item selection
 * state, the chat flag, the current plane, the player and npc tables, and the per-tile object
 * buckets. checkAccess is a separate check on client.accessGranted and a key flag.
 */
package unnamed;

/**
 * Instances pair a source and target AreaInfo with an offset; the static methods work only on
 * shared client state and never touch these instance fields.
 */
public class ActionBinder {

    public static final int MAX_ACTIONS = 1280;

    public AreaInfo source;
    public AreaInfo target;
    static final int BUFFER_SIZE = 2048;
    public int offset;
    static final int MODE_COUNT = 2 + 1;
    static CacheEntry2[] nodes;
    static final int DEFAULT_MODE = 2;

    /**
     * offset is stored multiplied by a fixed odd factor with wrapping int arithmetic, so the field
     * does not equal the argument; reading it back needs the matching factor.
     */
    public ActionBinder(int offset, AreaInfo source, AreaInfo target) {
        super();
        try {
            this.offset = -1486124711 * offset;
            this.source = source;
            this.target = target;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ap.<init>(" + ')');
        }
    }

    /**
     * Returns true at once when client.accessGranted is set. Otherwise the result follows
     * KeyboardState.keys[81]: false when that flag is clear. When it is set, guard 0 throws
     * IllegalStateException and any other guard returns true. Example: accessGranted false, key
     * set, guard 5 gives true.
     */
    static boolean checkAccess(byte guard) {
        try {
            if (!client.accessGranted) {
                if (!KeyboardState.keys[81]) {
                    return false;
                }

                if (0 == guard) {
                    throw new IllegalStateException();
                }
            }

            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ap.jw(" + ')');
        }
    }

    /**
     * Reads the entry at index and decodes its X part through LocComparator.extractLow7. An index
     * outside packedEntries throws ArrayIndexOutOfBoundsException, which the catch wraps;
     * processSelection passes the same index it reads the entry at.
     */
    public static int lookupIndex(int index, int unused) {
        try {
            return LocComparator.extractLow7(ScriptOpcodes.packedEntries[index]);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ap.m(" + ')');
        }
    }

    /**
     * x and y are the walk target before the offsets are subtracted: with x 300 and offsetX 100,
     * the walk option gets 200. Each test of guard against 2 lets execution go on only when guard
     * is 2. Any other value throws IllegalStateException or returns, often after some options were
     * already added, so callers must pass 2.
     */
    static final void processSelection(int x, int y, int offsetX, int offsetY, byte guard) {
        try {
            // The walk option is offered only when no item selection is active (scaled state 0)
            // and chat is closed; it uses opcode 23 and identifier 0.
            if (0 == client.itemSelectionState * 1630772923) {
                if (guard != 2) {
                    throw new IllegalStateException();
                }

                if (!client.chatOpen) {
                    if (guard != 2) {
                        throw new IllegalStateException();
                    }

                    LandscapeLoader.addMenuOption(MenuStrings.WALK_HERE, "", 23, 0, x - offsetX, y - offsetY, -1525245246);
                }
            }

            // selfEntry keeps the entry of the player at client.selectedPlayerIndex so its options
            // can be added after all others, and -1 means none was seen. previousEntry drops an
            // entry equal to the one just before it. Only adjacent repeats are dropped: entries A,
            // A, B, A give three passes.
            long selfEntry = -1L;
            long previousEntry = -1L;

            // The bound is ScriptOpcodes.writeIndex times a fixed factor, so entries stored past
            // it are ignored even if packedEntries holds more.
            for (int index = 0; index < ScriptOpcodes.writeIndex * -2140977119; ++index) {
                long entry = ScriptOpcodes.packedEntries[index];
                if (previousEntry == entry) {
                    if (guard != 2) {
                        throw new IllegalStateException();
                    }
                } else {
                    previousEntry = entry;
                    int tileX = lookupIndex(index, -782761258);
                    // The shift and the 127 mask keep Y within 0 to 127. The type and id are read
                    // for the same index through ClientScriptDef.getFlagBits and
                    // ClientSettings.getDefinitionValue.
                    int tileY = (int) (ScriptOpcodes.packedEntries[index] >>> 7 & 127L);
                    int entryType = ClientScriptDef.getFlagBits(index, (short) 1404);
                    int entityId = ClientSettings.getDefinitionValue(index, (byte) -1);
                    // Type 2 entries load a SceneTile by the entry id. They add options only when
                    // MovementHandler.cache.getObjectFlags, given the current plane, the tile and
                    // the full entry, is non-negative.
                    if (entryType == 2) {
                        if (guard != 2) {
                            return;
                        }

                        if (MovementHandler.cache.getObjectFlags(MixerTask.plane * -631434243, tileX, tileY, entry) >= 0) {
                            if (guard != 2) {
                                return;
                            }

                            SceneTile tile = TileRegistry.loadJrDefinition(entityId, 151801733);
                            // When impostorIds is set, the definition is replaced by
                            // resolveImpostor's result, which may be null. A null result skips the
                            // entry with continue, so the later type tests are not reached for it.
                            if (tile.impostorIds != null) {
                                if (guard != 2) {
                                    return;
                                }

                                tile = tile.resolveImpostor((byte) -16);
                            }

                            if (null == tile) {
                                if (guard != 2) {
                                    throw new IllegalStateException();
                                }
                                continue;
                            }

                            // Three exclusive branches. An active item selection (scaled state 1)
                            // gives one USE_LABEL option with opcode 1, whose target is
                            // playerName, the arrow and the tagged name. An open chat gives opcode
                            // 2, but only when bit value 4 of the scaled
                            // FloorDecoration.sharedCounter is set. Otherwise the tile's own
                            // actions are listed.
                            if (1 == 1630772923 * client.itemSelectionState) {
                                if (guard != 2) {
                                    throw new IllegalStateException();
                                }

                                LandscapeLoader.addMenuOption(MenuStrings.USE_LABEL, client.playerName + " " + ScriptState2.ARROW + " " + StreamBuffer.colorTag(65535, -792629541) + tile.name, 1, entityId, tileX, tileY, -1525245246);
                            } else if (client.chatOpen) {
                                if (guard != 2) {
                                    throw new IllegalStateException();
                                }

                                if ((-1344682613 * FloorDecoration.sharedCounter & 4) == 4) {
                                    if (guard != 2) {
                                        throw new IllegalStateException();
                                    }

                                    LandscapeLoader.addMenuOption(client.menuText, client.reportPrefix + " " + ScriptState2.ARROW + " " + StreamBuffer.colorTag(65535, -792629541) + tile.name, 2, entityId, tileX, tileY, -1525245246);
                                }
                            } else {
                                String[] actions = tile.actions;
                                if (actions != null) {
                                    if (guard != 2) {
                                        throw new IllegalStateException();
                                    }

                                    // Slots are visited from 4 down to 0, so they are added in
                                    // reverse order. Slots 0 to 3 map to opcodes 3 to 6 and slot 4
                                    // maps to 1001. Example: actions A, null, C, null, null adds C
                                    // with opcode 5, then A with opcode 3. Five slots are always
                                    // read, so actions needs at least five elements.
                                    for (int actionIndex = 4; actionIndex >= 0; --actionIndex) {
                                        if (guard != 2) {
                                            return;
                                        }

                                        if (actions[actionIndex] != null) {
                                            if (guard != 2) {
                                                throw new IllegalStateException();
                                            }

                                            int opcode = 0;
                                            if (actionIndex == 0) {
                                                if (guard != 2) {
                                                    throw new IllegalStateException();
                                                }

                                                opcode = 3;
                                            }

                                            if (1 == actionIndex) {
                                                if (guard != 2) {
                                                    throw new IllegalStateException();
                                                }

                                                opcode = 4;
                                            }

                                            if (2 == actionIndex) {
                                                if (guard != 2) {
                                                    throw new IllegalStateException();
                                                }

                                                opcode = 5;
                                            }

                                            if (actionIndex == 3) {
                                                opcode = 6;
                                            }

                                            if (actionIndex == 4) {
                                                if (guard != 2) {
                                                    return;
                                                }

                                                opcode = 1001;
                                            }

                                            LandscapeLoader.addMenuOption(actions[actionIndex], StreamBuffer.colorTag(65535, -792629541) + tile.name, opcode, entityId, tileX, tileY, -1525245246);
                                        }
                                    }
                                }

                                // Added after the listed actions, even when actions is null, with
                                // opcode 1002. It carries the scaled tile.objectId, not the entry
                                // id, as its identifier.
                                LandscapeLoader.addMenuOption(MenuStrings.DEFAULT_LABEL, StreamBuffer.colorTag(65535, -792629541) + tile.name, 1002, tile.objectId * -2034835389, tileX, tileY, -1525245246);
                            }
                        }
                    }

                    // Type 1 entries index client.npcs by the entry id; a null slot skips the
                    // entry.
                    if (entryType == 1) {
                        if (guard != 2) {
                            throw new IllegalStateException();
                        }

                        PlayerActor npc = client.npcs[entityId];
                        if (npc == null) {
                            if (guard != 2) {
                                return;
                            }
                            continue;
                        }

                        // The stacking pass runs only for a size-1 definition whose scaled x and y
                        // both have 64 in their low seven bits. Then every other size-1 npc and
                        // every player at exactly the same x and y is added first. Each one goes
                        // through dispatchUpdate or addChatLine with its own index but this
                        // entry's tile.
                        if (-1541308911 * npc.definition.size == 1) {
                            if (guard != 2) {
                                return;
                            }

                            if (64 == (npc.x * -1573449469 & 127)) {
                                if (guard != 2) {
                                    return;
                                }

                                if ((npc.y * 676600595 & 127) == 64) {
                                    if (guard != 2) {
                                        return;
                                    }

                                    // Walks only the first scaled npcCount slots of npcIndices,
                                    // skipping null npcs and the entry's own npc, so each matching
                                    // neighbour is dispatched once per entry.
                                    for (int npcIndex = 0; npcIndex < -1569269731 * client.npcCount; ++npcIndex) {
                                        if (guard != 2) {
                                            throw new IllegalStateException();
                                        }

                                        PlayerActor other = client.npcs[client.npcIndices[npcIndex]];
                                        if (other != null) {
                                            if (guard != 2) {
                                                throw new IllegalStateException();
                                            }

                                            if (npc != other) {
                                                if (guard != 2) {
                                                    throw new IllegalStateException();
                                                }

                                                if (other.definition.size * -1541308911 == 1) {
                                                    if (guard != 2) {
                                                        throw new IllegalStateException();
                                                    }

                                                    if (other.x * -1573449469 == -1573449469 * npc.x && other.y * 676600595 == 676600595 * npc.y) {
                                                        ObjectUpdater.dispatchUpdate(other.definition, client.npcIndices[npcIndex], tileX, tileY, (byte) 64);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    int playerCount = -766468303 * ExceptionWrapper.playerCount;
                                    int[] playerIndices = ExceptionWrapper.playerIndices;

                                    // Uses the count and index array from ExceptionWrapper, read
                                    // once before the loop, and offers every non-null player at
                                    // the npc's exact position.
                                    for (int playerIndex = 0; playerIndex < playerCount; ++playerIndex) {
                                        PlayerEntry player = client.players[playerIndices[playerIndex]];
                                        if (player != null) {
                                            if (guard != 2) {
                                                throw new IllegalStateException();
                                            }

                                            if (player.x * -1573449469 == npc.x * -1573449469) {
                                                if (guard != 2) {
                                                    throw new IllegalStateException();
                                                }

                                                if (676600595 * player.y == npc.y * 676600595) {
                                                    if (guard != 2) {
                                                        throw new IllegalStateException();
                                                    }

                                                    WeightComparator.addChatLine(player, playerIndices[playerIndex], tileX, tileY, -1721979602);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The entry's own npc is dispatched last, after anything sharing its
                        // position. This also runs when the stacking checks fail, so every
                        // non-null npc entry gets its options.
                        ObjectUpdater.dispatchUpdate(npc.definition, entityId, tileX, tileY, (byte) 117);
                    }

                    // Type 0 entries index client.players, and a null slot skips the entry. The
                    // same stacking pass runs here without a size test on the player itself:
                    // size-1 npcs and other players at its exact x and y are added before it.
                    if (0 == entryType) {
                        PlayerEntry player = client.players[entityId];
                        if (null == player) {
                            if (guard != 2) {
                                throw new IllegalStateException();
                            }
                            continue;
                        }

                        if (64 == (player.x * -1573449469 & 127)) {
                            if (guard != 2) {
                                throw new IllegalStateException();
                            }

                            if (64 == (player.y * 676600595 & 127)) {
                                if (guard != 2) {
                                    throw new IllegalStateException();
                                }

                                for (int npcIndex = 0; npcIndex < client.npcCount * -1569269731; ++npcIndex) {
                                    if (guard != 2) {
                                        throw new IllegalStateException();
                                    }

                                    PlayerActor npc = client.npcs[client.npcIndices[npcIndex]];
                                    if (null != npc) {
                                        if (guard != 2) {
                                            return;
                                        }

                                        if (-1541308911 * npc.definition.size == 1) {
                                            if (guard != 2) {
                                                throw new IllegalStateException();
                                            }

                                            if (player.x * -1573449469 == npc.x * -1573449469) {
                                                if (guard != 2) {
                                                    throw new IllegalStateException();
                                                }

                                                if (player.y * 676600595 == 676600595 * npc.y) {
                                                    if (guard != 2) {
                                                        return;
                                                    }

                                                    ObjectUpdater.dispatchUpdate(npc.definition, client.npcIndices[npcIndex], tileX, tileY, (byte) 117);
                                                }
                                            }
                                        }
                                    }
                                }

                                int playerCount = ExceptionWrapper.playerCount * -766468303;
                                int[] playerIndices = ExceptionWrapper.playerIndices;

                                // other != player keeps the entry's own player out of this pass;
                                // it is handled by the selectedPlayerIndex test below.
                                for (int playerIndex = 0; playerIndex < playerCount; ++playerIndex) {
                                    PlayerEntry other = client.players[playerIndices[playerIndex]];
                                    if (null != other) {
                                        if (guard != 2) {
                                            throw new IllegalStateException();
                                        }

                                        if (other != player) {
                                            if (guard != 2) {
                                                throw new IllegalStateException();
                                            }

                                            if (other.x * -1573449469 == -1573449469 * player.x) {
                                                if (guard != 2) {
                                                    throw new IllegalStateException();
                                                }

                                                if (other.y * 676600595 == 676600595 * player.y) {
                                                    if (guard != 2) {
                                                        throw new IllegalStateException();
                                                    }

                                                    WeightComparator.addChatLine(other, playerIndices[playerIndex], tileX, tileY, 923826669);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Any player other than the one at selectedPlayerIndex gets its option
                        // now. That player's entry is kept in selfEntry instead, so if it appears
                        // in several entries only the last one is used.
                        if (client.selectedPlayerIndex * -1309758309 != entityId) {
                            if (guard != 2) {
                                throw new IllegalStateException();
                            }

                            WeightComparator.addChatLine(player, entityId, tileX, tileY, -962343019);
                        } else {
                            selfEntry = entry;
                        }
                    }

                    // Type 3 entries list every node in the tileObjects bucket for the current
                    // plane and tile, loading each type by the scaled node key. A null bucket adds
                    // nothing.
                    if (entryType == 3) {
                        if (guard != 2) {
                            return;
                        }

                        NodeQueue bucket = client.tileObjects[MixerTask.plane * -631434243][tileX][tileY];
                        if (bucket != null) {
                            if (guard != 2) {
                                throw new IllegalStateException();
                            }

                            for (LinkedNode node = (LinkedNode) bucket.first(); node != null; node = (LinkedNode) bucket.next()) {
                                if (guard != 2) {
                                    throw new IllegalStateException();
                                }

                                ClientStore store = XpTable.loadType(node.key * 893970699, -2107045075);
                                // Same three-way split as type 2. An item selection gives opcode
                                // 16, and an open chat gives opcode 17 when bit value 1 of the
                                // scaled sharedCounter is set. Otherwise the store's options are
                                // listed, each tagged with its own colour value.
                                if (1 == client.itemSelectionState * 1630772923) {
                                    if (guard != 2) {
                                        throw new IllegalStateException();
                                    }

                                    LandscapeLoader.addMenuOption(MenuStrings.USE_LABEL, client.playerName + " " + ScriptState2.ARROW + " " + StreamBuffer.colorTag(16748608, -792629541) + store.name, 16, node.key * 893970699, tileX, tileY, -1525245246);
                                } else if (client.chatOpen) {
                                    if ((-1344682613 * FloorDecoration.sharedCounter & 1) == 1) {
                                        if (guard != 2) {
                                            throw new IllegalStateException();
                                        }

                                        LandscapeLoader.addMenuOption(client.menuText, client.reportPrefix + " " + ScriptState2.ARROW + " " + StreamBuffer.colorTag(16748608, -792629541) + store.name, 17, node.key * 893970699, tileX, tileY, -1525245246);
                                    }
                                } else {
                                    String[] options = store.options;

                                    // Slots 4 down to 0 map to opcodes 22 down to 18. A filled
                                    // slot adds its own text and continues. When slot 2 is empty,
                                    // or options is null, TAKE is added with opcode 20 in its
                                    // place. Example: options null gives only TAKE, then the
                                    // DEFAULT_LABEL option with opcode 1004.
                                    for (int optionIndex = 4; optionIndex >= 0; --optionIndex) {
                                        if (options != null) {
                                            if (guard != 2) {
                                                return;
                                            }

                                            if (options[optionIndex] != null) {
                                                if (guard != 2) {
                                                    throw new IllegalStateException();
                                                }

                                                int opcode = 0;
                                                if (optionIndex == 0) {
                                                    if (guard != 2) {
                                                        throw new IllegalStateException();
                                                    }

                                                    opcode = 18;
                                                }

                                                if (optionIndex == 1) {
                                                    if (guard != 2) {
                                                        throw new IllegalStateException();
                                                    }

                                                    opcode = 19;
                                                }

                                                if (2 == optionIndex) {
                                                    if (guard != 2) {
                                                        return;
                                                    }

                                                    opcode = 20;
                                                }

                                                if (optionIndex == 3) {
                                                    if (guard != 2) {
                                                        return;
                                                    }

                                                    opcode = 21;
                                                }

                                                if (4 == optionIndex) {
                                                    if (guard != 2) {
                                                        throw new IllegalStateException();
                                                    }

                                                    opcode = 22;
                                                }

                                                LandscapeLoader.addMenuOption(options[optionIndex], StreamBuffer.colorTag(16748608, -792629541) + store.name, opcode, node.key * 893970699, tileX, tileY, -1525245246);
                                                continue;
                                            }
                                        }

                                        if (2 == optionIndex) {
                                            if (guard != 2) {
                                                throw new IllegalStateException();
                                            }

                                            LandscapeLoader.addMenuOption(MenuStrings.TAKE, StreamBuffer.colorTag(16748608, -792629541) + store.name, 20, node.key * 893970699, tileX, tileY, -1525245246);
                                        }
                                    }

                                    // Every node outside the selection and chat branches ends with
                                    // this opcode 1004 option, keyed by the scaled node key, after
                                    // its slot options.
                                    LandscapeLoader.addMenuOption(MenuStrings.DEFAULT_LABEL, StreamBuffer.colorTag(16748608, -792629541) + store.name, 1004, node.key * 893970699, tileX, tileY, -1525245246);
                                }
                            }
                        }
                    }
                }
            }

            if (guard != 2) {
                throw new IllegalStateException();
            } else {
                // The deferred local entry is turned into options after every other entry, using
                // the player at selectedPlayerIndex and the tile decoded from selfEntry.
                if (-1L != selfEntry) {
                    if (guard != 2) {
                        throw new IllegalStateException();
                    }

                    // The local player's entry is decoded the same way as the others: X through
                    // LocComparator.extractLow7, Y from bits 7 to 13.
                    int selfX = LocComparator.extractLow7(selfEntry);
                    WeightComparator.addChatLine(client.players[-1309758309 * client.selectedPlayerIndex], client.selectedPlayerIndex * -1309758309, selfX, (int) (selfEntry >>> 7 & 127L), 835715563);
                }

            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ap.iy(" + ')');
        }
    }
}
