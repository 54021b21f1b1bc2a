/*
 * Defines three fixed value types, each pairing a code, a slot, a Java class and a serializer that
 * reads a value of that type from a byte buffer. Every decode method delegates to that serializer,
 * and the key getters all return the same slot-derived value. Static helpers in the class drain a
 * locked event queue and dispatch each event, and sort the shared worlds array with a two-key
 * quicksort. A further helper parses an NPC update packet that rebuilds the tracked NPC list,
 * creates and places new NPCs, and clears removed ones.
 */
package unnamed;

import net.runelite.rs.api.RSNPCDefinition;

public class VarType implements IntSource {
    public static final int NONE = 0;
    final int code;
    /**
     * The type-list methods return these constants in STRING, INTEGER, LONG order, which is not
     * ordered by code or by slot.
     */
    static final VarType STRING = new VarType(1, 2, String.class, new ScriptOpcodeHandler());
    static final VarType INTEGER = new VarType(2, 0, Integer.class, new KeyLookup());
    static final VarType LONG = new VarType(0, 1, Long.class, new ChatPanel());
    public final int slot;
    public final Class javaType;
    public final ValueSerializer decoder;
    static final int SCALE = 100;
    static final int STEP = 4;
    static int counter;

    /**
     * readValueChecked, decodeAlt and decodeAltTwo call the same serializer method, each with a
     * different second argument.
     */
    public Object readValue(ByteBuffer buffer) {
        return this.decoder.decode(buffer, 1286617833);
    }

    @Override
    public int getId() {
        return this.slot * -393250053;
    }

    /**
     * Builds a fresh array on every call, so a caller can overwrite it without affecting other
     * callers; allTypesChecked, getAllTypes and copyOfTypes do the same.
     */
    public static VarType[] allTypes() {
        return new VarType[]{STRING, INTEGER, LONG};
    }

    @Override
    public int getIndex() {
        return this.slot * -393250053;
    }

    public Object readValueChecked(ByteBuffer buffer, int guard) {
        try {
            return this.decoder.decode(buffer, 704451908);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "w.q(" + ')');
        }
    }

    /**
     * Code and slot are stored multiplied by constants. getId, getIndex and getKey all scale slot
     * by the same constant, so the three always agree.
     */
    VarType(int code, int slot, Class javaType, ValueSerializer decoder) {
        try {
            this.code = code * -1797669567;
            this.slot = slot * -432570317;
            this.javaType = javaType;
            this.decoder = decoder;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "w.<init>(" + ')');
        }
    }

    static int getDefaultWidth(int guard) {
        try {
            return 11;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "w.f(" + ')');
        }
    }

    public static VarType[] allTypesChecked(byte guard) {
        try {
            return new VarType[]{STRING, INTEGER, LONG};
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "w.m(" + ')');
        }
    }

    public static VarType[] getAllTypes() {
        return new VarType[]{STRING, INTEGER, LONG};
    }

    public static VarType[] copyOfTypes() {
        return new VarType[]{STRING, INTEGER, LONG};
    }

    public Object decodeAlt(ByteBuffer buffer) {
        return this.decoder.decode(buffer, 543288001);
    }

    /**
     * Each event is taken while holding QueueHolder.lock, but its handler runs after the lock is
     * released. Events added during dispatch are therefore picked up by later polls in the same
     * call. When poll returns null the method returns, except with guard -1802525389, where it
     * throws.
     */
    public static void flushQueue(int guard) {
        try {
            while(true) {
                MovementEvents event;
                synchronized(QueueHolder.lock) {
                    event = QueueHolder.queue.poll();
                }

                if(event == null) {
                    if(guard == -1802525389) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                event.target.handleEvent(event.path, (int)event.hash, event.data, false, -2045340856);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "w.q(" + ')');
        }
    }

    @Override
    public int getKey(byte guard) {
        try {
            return this.slot * -393250053;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "w.f(" + ')');
        }
    }

    public Object decodeAltTwo(ByteBuffer buffer) {
        return this.decoder.decode(buffer, -1969936913);
    }

    /**
     * Sorts ByteTable.worlds from start to end inclusive, in place. Order is compareEntries on
     * column, negated when descending. A tie falls back to secondColumn, negated when
     * secondDescending, unless secondColumn is -1, in which case the tie counts as 0. The guard
     * must be 653716649, which the recursive calls pass; any other value returns after the pivot
     * has been moved to end.
     */
    static void quickSort(int start, int end, int column, boolean descending, int secondColumn, boolean secondDescending, int guard) {
        try {
            if(start < end) {
                // For start 0 and end 4 the pivot is the entry at index 2. Entries whose order is
                // 0 count as not greater, so they end up left of the pivot.
                int middle = (start + end) / 2;
                int store = start;
                World pivot = ByteTable.worlds[middle];
                ByteTable.worlds[middle] = ByteTable.worlds[end];
                ByteTable.worlds[end] = pivot;

                for(int index = start; index < end; ++index) {
                    if(guard != 653716649) {
                        return;
                    }

                    World entry = ByteTable.worlds[index];
                    int primary = ScriptEntry.compareEntries(entry, pivot, column, descending, 1459100828);
                    int order;
                    if(0 != primary) {
                        if(descending) {
                            order = -primary;
                        } else {
                            order = primary;
                        }
                    } else if(secondColumn == -1) {
                        order = 0;
                    } else {
                        int secondary = ScriptEntry.compareEntries(entry, pivot, secondColumn, secondDescending, 2063164147);
                        if(secondDescending) {
                            if(guard != 653716649) {
                                throw new IllegalStateException();
                            }

                            order = -secondary;
                        } else {
                            order = secondary;
                        }
                    }

                    // Entries that order at or below the pivot are swapped into the prefix that
                    // ends just before store.
                    if(order <= 0) {
                        World swapped = ByteTable.worlds[index];
                        ByteTable.worlds[index] = ByteTable.worlds[store];
                        ByteTable.worlds[store++] = swapped;
                    }
                }

                // The entry at store, the first one that ordered above the pivot, moves to end.
                // The pivot takes index store, which is its final place, and neither recursive
                // call touches it.
                ByteTable.worlds[end] = ByteTable.worlds[store];
                ByteTable.worlds[store] = pivot;
                quickSort(start, store - 1, column, descending, secondColumn, secondDescending, 653716649);
                quickSort(store + 1, end, column, descending, secondColumn, secondDescending, 653716649);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "w.o(" + ')');
        }
    }

    /**
     * The bit order must match the sender. It is an 8-bit count of already tracked NPCs with
     * movement for each, then new NPCs, then byte-aligned data. Every guard check expects 1, and
     * any other value throws or returns part way through.
     */
    static final void readNpcUpdate(boolean largeView, InputBuffer buffer, byte guard) {
        // Runs before the parse and outside the try, so an exception from this call reaches the
        // caller unwrapped.
        client.updateNpcs(largeView, buffer);

        try {
            // Both lists start empty for this packet, and the removed list is read back at the end
            // to free NPCs.
            client.removedNpcCount = 0;
            client.updatedNpcCount = 0;
            InputBuffer packet = client.connection.inBuffer;
            packet.setBitMark(1059366444);
            int trackedCount = packet.readBits(8, 1583514620);
            int index;
            int npcIndex;
            int movement;
            PlayerActor npc;
            // A count below the current npcCount means the NPCs past that position in npcIndices
            // are queued for removal. A larger count throws a RuntimeException.
            if(trackedCount < client.npcCount * -1569269731) {
                if(guard != 1) {
                    throw new IllegalStateException();
                }

                for(index = trackedCount; index < client.npcCount * -1569269731; ++index) {
                    if(guard != 1) {
                        throw new IllegalStateException();
                    }

                    client.removedNpcIndices[(client.removedNpcCount += 286401431) * -64320473 - 1] = client.npcIndices[index];
                }
            }

            if(trackedCount > client.npcCount * -1569269731) {
                if(guard != 1) {
                    throw new IllegalStateException();
                }

                throw new RuntimeException("");
            }

            // npcIndices is rewritten in place as each kept or new NPC is recorded.
            client.npcCount = 0;

            // Movement of the NPCs that were already tracked
            for(index = 0; index < trackedCount; ++index) {
                if(guard != 1) {
                    throw new IllegalStateException();
                }

                npcIndex = client.npcIndices[index];
                npc = client.npcs[npcIndex];
                // A 0 bit keeps the NPC unmoved with no update. A 1 bit is followed by a 2-bit
                // movement type.
                if(0 == packet.readBits(1, 843746538)) {
                    if(guard != 1) {
                        throw new IllegalStateException();
                    }

                    client.npcIndices[(client.npcCount -= 1479890379) * -1569269731 - 1] = npcIndex;
                    npc.lastUpdateCycle = client.cycle * 611988555;
                } else {
                    movement = packet.readBits(2, 1368015611);
                    // Type 0 means no movement, but the NPC is still listed for an update.
                    if(0 == movement) {
                        if(guard != 1) {
                            throw new IllegalStateException();
                        }

                        client.npcIndices[(client.npcCount -= 1479890379) * -1569269731 - 1] = npcIndex;
                        npc.lastUpdateCycle = 611988555 * client.cycle;
                        client.updatedNpcIndices[(client.updatedNpcCount += 1269481201) * 516059665 - 1] = npcIndex;
                    } else if(movement == 1) {
                        if(guard != 1) {
                            throw new IllegalStateException();
                        }

                        client.npcIndices[(client.npcCount -= 1479890379) * -1569269731 - 1] = npcIndex;
                        npc.lastUpdateCycle = 611988555 * client.cycle;
                        int direction = packet.readBits(3, 1638375359);
                        npc.queueStep(direction, (byte)1, 306250019);
                        boolean hasUpdate = packet.readBits(1, 522048642) == 1;
                        if(hasUpdate) {
                            if(guard != 1) {
                                return;
                            }

                            client.updatedNpcIndices[(client.updatedNpcCount += 1269481201) * 516059665 - 1] = npcIndex;
                        }
                    } else if(movement == 2) {
                        if(guard != 1) {
                            throw new IllegalStateException();
                        }

                        client.npcIndices[(client.npcCount -= 1479890379) * -1569269731 - 1] = npcIndex;
                        npc.lastUpdateCycle = client.cycle * 611988555;
                        npc.queueStep(packet.readBits(3, 1377447153), (byte)2, 1795426061);
                        npc.queueStep(packet.readBits(3, 1195694921), (byte)2, 2097699873);
                        boolean hasUpdate = 1 == packet.readBits(1, 1125468403);
                        if(hasUpdate) {
                            if(guard != 1) {
                                throw new IllegalStateException();
                            }

                            client.updatedNpcIndices[(client.updatedNpcCount += 1269481201) * 516059665 - 1] = npcIndex;
                        }
                    } else if(movement == 3) {
                        if(guard != 1) {
                            throw new IllegalStateException();
                        }

                        client.removedNpcIndices[(client.removedNpcCount += 286401431) * -64320473 - 1] = npcIndex;
                    }
                }
            }

            // Newly added NPCs, until the 32767 terminator index
            while(buffer.getBitsRemaining(client.connection.packetLength * -1986766063, -141269845) >= 27) {
                // Each new NPC is read in this order: a 15-bit index, the x delta, a teleport bit,
                // a 3-bit direction, an update bit, the y delta, and a 14-bit definition id.
                npcIndex = buffer.readBits(15, 1559312302);
                if(npcIndex == 32767) {
                    if(guard != 1) {
                        return;
                    }
                    break;
                }

                int created = 0;
                // An object already at this index is reused, so only a newly created NPC takes its
                // facing from the direction bits.
                if(null == client.npcs[npcIndex]) {
                    client.npcs[npcIndex] = new PlayerActor();
                    client.cachedNPCsChanged(npcIndex);
                    created = 1;
                }

                npc = client.npcs[npcIndex];
                client.npcIndices[(client.npcCount -= 1479890379) * -1569269731 - 1] = npcIndex;
                npc.lastUpdateCycle = 611988555 * client.cycle;
                int deltaX;
                // Deltas are two's complement. Eight bits give -128 to 127 in the large view, and
                // five bits give -16 to 15 otherwise; for example, a 5-bit 20 becomes 20 - 32 =
                // -12.
                if(largeView) {
                    if(guard != 1) {
                        throw new IllegalStateException();
                    }

                    deltaX = buffer.readBits(8, 450073933);
                    if(deltaX > 127) {
                        if(guard != 1) {
                            throw new IllegalStateException();
                        }

                        deltaX -= 256;
                    }
                } else {
                    deltaX = buffer.readBits(5, 1828804462);
                    if(deltaX > 15) {
                        if(guard != 1) {
                            throw new IllegalStateException();
                        }

                        deltaX -= 32;
                    }
                }

                int teleportBit = buffer.readBits(1, 1252183551);
                // The direction bits are consumed even when the angle is not applied, which keeps
                // the later fields aligned.
                int angle = client.directionOrientations[buffer.readBits(3, 1050758874)];
                if(created != 0) {
                    if(guard != 1) {
                        throw new IllegalStateException();
                    }

                    npc.targetOrientation = (npc.orientation = -591807997 * angle) * 732980843;
                }

                boolean hasUpdate = buffer.readBits(1, 624945073) == 1;
                if(hasUpdate) {
                    if(guard != 1) {
                        return;
                    }

                    client.updatedNpcIndices[(client.updatedNpcCount += 1269481201) * 516059665 - 1] = npcIndex;
                }

                int deltaY;
                if(largeView) {
                    if(guard != 1) {
                        throw new IllegalStateException();
                    }

                    deltaY = buffer.readBits(8, 1597835478);
                    if(deltaY > 127) {
                        if(guard != 1) {
                            return;
                        }

                        deltaY -= 256;
                    }
                } else {
                    deltaY = buffer.readBits(5, 1772437301);
                    if(deltaY > 15) {
                        if(guard != 1) {
                            throw new IllegalStateException();
                        }

                        deltaY -= 32;
                    }
                }

                int definitionId = buffer.readBits(14, 1021658659);
                ConfigDefinition definition = SceneTile.loadConfigDefinition(definitionId, 697862193);
                npc.onDefinitionChanged((RSNPCDefinition) definition);
                npc.definition = definition;
                npc.size = npc.definition.size * -1837703691;
                npc.rotation = npc.definition.rotation * 1322495791;
                // A zero rotation forces orientation to 0 and overrides any angle set above.
                if(0 == -336931157 * npc.rotation) {
                    npc.orientation = 0;
                }

                npc.walkSequence = -285838825 * npc.definition.walkSequence;
                npc.walkBackSequence = npc.definition.walkBackSequence * -527233189;
                npc.walkLeftSequence = -313037447 * npc.definition.walkLeftSequence;
                npc.walkRightSequence = -484105589 * npc.definition.walkRightSequence;
                npc.idleSequence = -1289449737 * npc.definition.idleSequence;
                npc.turnLeftSequence = 703468703 * npc.definition.turnLeftSequence;
                npc.turnRightSequence = 1156062245 * npc.definition.turnRightSequence;
                // Positions are relative to the local player's first path entry. For example, an
                // entry at 3200 with a delta of -12 places the NPC at 3188.
                int x = deltaX + GameState.localPlayer.pathX[0];
                int y = GameState.localPlayer.pathY[0] + deltaY;
                boolean teleport;
                if(1 == teleportBit) {
                    if(guard != 1) {
                        throw new IllegalStateException();
                    }

                    teleport = true;
                } else {
                    teleport = false;
                }

                npc.setPosition(x, y, teleport, -1647134110);
            }

            // The remaining update data is byte-oriented, so the reader skips to the next whole
            // byte first.
            buffer.seekToByteBoundary(-69271709);
            NpcOrderComparator.updateNpcs(buffer, (byte)96);

            // A removed NPC is freed only if it was not stamped with the current cycle. An index
            // that was dropped and then added back as new in the same packet therefore keeps its
            // object.
            for(index = 0; index < client.removedNpcCount * -64320473; ++index) {
                npcIndex = client.removedNpcIndices[index];
                if(client.cycle * 1909006131 != 2051334073 * client.npcs[npcIndex].lastUpdateCycle) {
                    if(guard != 1) {
                        throw new IllegalStateException();
                    }

                    npc = client.npcs[npcIndex];
                    client.npcs[npcIndex].onDefinitionChanged((RSNPCDefinition)null);
                    npc.definition = null;
                    client.npcs[npcIndex] = null;
                    client.cachedNPCsChanged(npcIndex);
                }
            }

            // The whole packet must be consumed. An offset that differs from the packet length
            // throws, with both values in the message.
            if(buffer.offset * -271438207 != -1986766063 * client.connection.packetLength) {
                throw new RuntimeException(buffer.offset * -271438207 + ScriptState2.SEPARATOR + -1986766063 * client.connection.packetLength);
            }

            // Every recorded index must refer to an existing NPC. A null slot throws, with the
            // position and the count in the message.
            for(index = 0; index < client.npcCount * -1569269731; ++index) {
                if(guard != 1) {
                    throw new IllegalStateException();
                }

                if(null == client.npcs[client.npcIndices[index]]) {
                    if(guard != 1) {
                        return;
                    }

                    throw new RuntimeException(index + ScriptState2.SEPARATOR + -1569269731 * client.npcCount);
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "w.hq(" + ')');
        }
    }
}
