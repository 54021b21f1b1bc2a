/*
 * Orders ClientScriptDef objects by their flags field after multiplying it by a fixed constant,
 * and adds static helpers for the client's packet and script handling. The main helper,
 * updateNpcs, walks the NPC indices flagged for an update. For each one it reads a mask byte and
 * then every present update block from the same buffer in a fixed order, so the read order must
 * match the buffer's layout. executeScriptOp handles three script opcodes by popping integers from
 * Interpreter.intStack.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSNPCDefinition;

final class NpcOrderComparator implements Comparator {

    static final int priority = 6;
    public static boolean debugEnabled;


    public boolean identityEquals(Object other) {
        return super.equals(other);
    }

    /**
     * Tests bit 21 after an arithmetic shift, so 0x200000 gives true and 0x100000 gives false.
     * Negative inputs still test only that bit.
     */
    public static boolean isFlag21Set(int value, int guard) {
        try {
            return (value >> 21 & 1) != 0;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "u.w(" + ')');
        }
    }

    /**
     * Both arguments must be ClientScriptDef; any other type raises ClassCastException, which is
     * wrapped like other runtime failures.
     */
    @Override
    public int compare(Object first, Object second) {
        try {
            return this.compareWithCheck((ClientScriptDef) first, (ClientScriptDef) second, 707844889);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "u.compare(" + ')');
        }
    }

    /**
     * Equality is Object identity, so two comparators are equal only when they are the same
     * instance.
     */
    @Override
    public boolean equals(Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "u.equals(" + ')');
        }
    }

    /**
     * The comparison works on the products, not the raw flags, so the order follows the scaled
     * values, which wrap on int overflow.
     */
    int compareOrder(ClientScriptDef first, ClientScriptDef second) {
        return -633089807 * first.flags < second.flags * -633089807 ? -1 : (first.flags * -633089807 == second.flags * -633089807 ? 0 : 1);
    }

    public int compareNodes(Object first, Object second) {
        return this.compareWithCheck((ClientScriptDef) first, (ClientScriptDef) second, 707844889);
    }

    int compareKeys(ClientScriptDef first, ClientScriptDef second) {
        return first.flags * -633089807 < second.flags * -633089807 ? -1 : (first.flags * -633089807 == second.flags * -633089807 ? 0 : 1);
    }

    /**
     * Gives the same three-way result as compareOrder. A guard other than 707844889 throws only
     * when the two scaled values are equal, and every caller in this class passes that constant.
     */
    int compareWithCheck(ClientScriptDef first, ClientScriptDef second, int guard) {
        try {
            int result;
            if (-633089807 * first.flags < second.flags * -633089807) {
                result = -1;
            } else if (first.flags * -633089807 == second.flags * -633089807) {
                if (guard != 707844889) {
                    throw new IllegalStateException();
                }
                result = 0;
            } else {
                result = 1;
            }
            return result;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "u.m(" + ')');
        }
    }

    public int compareBoxed(Object first, Object second) {
        return this.compareWithCheck((ClientScriptDef) first, (ClientScriptDef) second, 707844889);
    }

    public boolean identityMatches(Object other) {
        return super.equals(other);
    }

    public boolean identityTest(Object other) {
        return super.equals(other);
    }

    /**
     * The less-than test scales each side by a different factor, while the equality test uses
     * -633089807 on both.
     */
    int compareWithOffset(ClientScriptDef first, ClientScriptDef second) {
        return -218154537 * first.flags < second.flags * 1073392391 ? -1 : (first.flags * -633089807 == second.flags
                * -633089807 ? 0 : 1);
    }

    // Reads the per-NPC update mask from the buffer and applies each flagged update block.
    static final void updateNpcs(InputBuffer buffer, byte guard) {
        try {
            // The loop bound is updatedNpcCount multiplied by a constant, and each pass takes its
            // NPC from updatedNpcIndices. A guard of 0 or less ends processing at the first check
            // reached, either by returning early or by throwing IllegalStateException.
            for (int index = 0; index < client.updatedNpcCount * 516059665; ++index) {
                if (guard <= 0) {
                    return;
                }
                int npcIndex = client.updatedNpcIndices[index];
                PlayerActor npc = client.npcs[npcIndex];
                // The mask decides which blocks follow in the buffer. Blocks are read in the order
                // 1, 64, 32, 4, 16, 8, 2, and reordering them would make later reads start at the
                // wrong byte.
                int mask = buffer.readUnsignedByte((byte) 83);
                if (0 != (mask & 1)) {
                    if (guard <= 0) {
                        return;
                    }

                    // interactingChanged runs after every store, including the second store when
                    // the decoded index is 65535 and gets replaced by a fixed value.
                    npc.interactingIndex = buffer.readUnsignedShortAddLE(2141344282) * 680784325;
                    npc.interactingChanged(-1);
                    if (-1387109107 * npc.interactingIndex == 65535) {
                        npc.interactingIndex = -680784325;
                        npc.interactingChanged(-1);
                    }
                }

                if (0 != (mask & 64)) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    int tileX = buffer.readByte((byte) -29);
                    int tileY = buffer.readByte((byte) -60);
                    // Each delta is the NPC's decoded coordinate minus 64 times the tile byte,
                    // after the base offset has been subtracted from that byte twice.
                    int deltaX = npc.x * -1573449469 - 64 * (tileX - TileRegistry.pendingCount * -790717597
                            - -790717597 * TileRegistry.pendingCount);
                    int deltaY = 676600595 * npc.y
                            - (tileY - MapOffsetY.baseY * -438288575 - MapOffsetY.baseY * -438288575) * 64;
                    // When both deltas are zero the orientation is left unchanged, since atan2
                    // gives no direction; any other pair sets it.
                    if (0 == deltaX) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        if (deltaY != 0) {
                            if (guard <= 0) {
                                return;
                            }

                            npc.pendingOrientation = ((int) (Math.atan2(deltaX, deltaY) * 325.949D) & 2047) * 1899177603;
                        }
                    } else {
                        // atan2 returns radians in -pi..pi, and times 325.949 (about 2048 / 2pi)
                        // that maps to -1024..1024; the 2047 mask folds it into 0..2047. For
                        // example, deltaX 100 and deltaY 0 give 512, while deltaX -100 gives -512,
                        // masked to 1536.
                        npc.pendingOrientation = ((int) (Math.atan2(deltaX, deltaY) * 325.949D) & 2047) * 1899177603;
                    }
                }

                // Leaving this block skips only the animation update, not the remaining update blocks.
                animationUpdate:
                if (0 != (mask & 32)) {
                    if (guard <= 0) {
                        return;
                    }

                    // An id of 65535 becomes -1. The delay byte is read before any comparison, so
                    // the buffer stays aligned even when the update is dropped.
                    int animation = buffer.readUnsignedShortLE((byte) -84);
                    if (animation == 65535) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        animation = -1;
                    }

                    int delay = buffer.readUnsignedByteAdd(581345261);
                    // Repeating the current non-negative animation does not reassign it. animType
                    // 1 restarts its frames and delay, animType 2 only clears the loop count, and
                    // other types change nothing before the block is left.
                    if (323216015 * npc.animationId == animation) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        if (-1 != animation) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }

                            int animType = DataCache
                                    .getDefinition(animation, 1432369110).animType * 1147391369;
                            if (animType == 1) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }

                                npc.animationFrame = 0;
                                npc.animationFrameCycle = 0;
                                npc.animationDelay = -943706625 * delay;
                                npc.animationLoops = 0;
                            }

                            if (animType == 2) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }

                                npc.animationLoops = 0;
                            }
                            break animationUpdate;
                        }
                    }

                    if (-1 != animation) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        // Replacing a running animation requires the new one's renderPriority to
                        // be at least the current one's; a lower value leaves the current
                        // animation in place.
                        if (323216015 * npc.animationId != -1) {
                            if (guard <= 0) {
                                return;
                            }

                            if (DataCache.getDefinition(animation, 1432369110)
                                    .renderPriority * 1309695045
                                    < DataCache
                                    .getDefinition(npc.animationId * 323216015, 1432369110)
                                    .renderPriority * 1309695045) {
                                break animationUpdate;
                            }

                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                        }
                    }

                    // Reaching here installs the new id, including -1. It resets the frame, cycle
                    // and loop counters, stores the delay and copies pathLength into queueTicks.
                    npc.animationId = 448068719 * animation;
                    npc.animationChanged(-1);
                    npc.animationFrame = 0;
                    npc.animationFrameCycle = 0;
                    npc.animationDelay = delay * -943706625;
                    npc.animationLoops = 0;
                    npc.queueTicks = npc.pathLength * 1127045605;
                }

                if (0 != (mask & 4)) {
                    ConfigDefinition definition = SceneTile
                            .loadConfigDefinition(buffer.readUnsignedShortLE((byte) -123), 505120877);
                    // The hook runs before npc.definition is replaced. The following lines copy
                    // size, rotation and each movement and turn sequence from the new definition.
                    npc.onDefinitionChanged((RSNPCDefinition) definition);
                    npc.definition = definition;
                    npc.size = npc.definition.size * -1837703691;
                    npc.rotation = npc.definition.rotation * 1322495791;
                    npc.walkSequence = npc.definition.walkSequence * -285838825;
                    npc.walkBackSequence = npc.definition.walkBackSequence * -527233189;
                    npc.walkLeftSequence = -313037447 * npc.definition.walkLeftSequence;
                    npc.walkRightSequence = npc.definition.walkRightSequence * -484105589;
                    npc.idleSequence = -1289449737 * npc.definition.idleSequence;
                    npc.turnLeftSequence = 703468703 * npc.definition.turnLeftSequence;
                    npc.turnRightSequence = 1156062245 * npc.definition.turnRightSequence;
                }

                if (0 != (mask & 16)) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    // Hitsplats come first and health bars second within the same block, and their
                    // two counts use different byte decodings.
                    int hitsplatCount = buffer.readUnsignedByteAdd(722890095);
                    if (hitsplatCount > 0) {
                        for (int hitsplat = 0; hitsplat < hitsplatCount; ++hitsplat) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }

                            int secondaryType = -1;
                            int value = -1;
                            int secondaryValue = -1;
                            int type = buffer.readSmart(1566884846);
                            // Type 32767 starts an extended entry with its own type, value and
                            // secondary pair. Type 32766 means a type of -1 with no value, and any
                            // other type is followed by one value. A delay follows in every case.
                            if (32767 == type) {
                                if (guard <= 0) {
                                    return;
                                }

                                type = buffer.readSmart(1053917711);
                                value = buffer.readSmart(1745911106);
                                secondaryType = buffer.readSmart(966345084);
                                secondaryValue = buffer.readSmart(1506711841);
                            } else if (type != 32766) {
                                if (guard <= 0) {
                                    return;
                                }

                                value = buffer.readSmart(2006924362);
                            } else {
                                type = -1;
                            }

                            int hitsplatDelay = buffer.readSmart(1889620976);
                            npc.addHitSplat(type, value, secondaryType, secondaryValue, client.cycle * 1909006131, hitsplatDelay,
                                    110120183);
                        }
                    }

                    int barCount = buffer.readUnsignedByteNeg(-86972759);
                    if (barCount > 0) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        for (int bar = 0; bar < barCount; ++bar) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }

                            int barId = buffer.readSmart(1147415508);
                            int timing = buffer.readSmart(1405497233);
                            // Timing 32767 removes the bar and reads nothing more. Otherwise an
                            // amount and a start value follow, and an end value is read only when
                            // timing is positive; timing 0, for example, makes the end equal the
                            // start.
                            if (timing != 32767) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }

                                int amount = buffer.readSmart(1476689337);
                                int startValue = buffer.readUnsignedByte((byte) 30);
                                int endValue;
                                if (timing > 0) {
                                    if (guard <= 0) {
                                        return;
                                    }

                                    endValue = buffer.readUnsignedByteAdd(1868754333);
                                } else {
                                    endValue = startValue;
                                }

                                npc.addHealthBar(barId, client.cycle * 1909006131, timing, amount, startValue, endValue,
                                        (byte) -68);
                            } else {
                                npc.removeHealthBar(barId, (short) -8631);
                            }
                        }
                    }
                }

                if (0 != (mask & 8)) {
                    if (guard <= 0) {
                        return;
                    }

                    npc.spotAnimation = buffer.readUnsignedShortAddLE(2142902110) * -1704815623;
                    npc.spotAnimationChanged(-1);
                    // The int packs two halves. The high 16 bits, sign kept by the arithmetic
                    // shift, give the height, and the low 16 bits are a delay added to the current
                    // cycle; 0x00640005, for example, gives height 100 and a start 5 cycles ahead.
                    int packed = buffer.readInt(976138311);
                    npc.spotAnimationHeight = (packed >> 16) * -384943925;
                    npc.spotAnimationStartCycle = 136450205 * (1909006131 * client.cycle + (packed & '\uffff'));
                    npc.spotAnimationFrame = 0;
                    npc.spotAnimationFrameCycle = 0;
                    // When the start lies in the future, the frame is set to a fixed value instead
                    // of 0.
                    if (886371765 * npc.spotAnimationStartCycle > client.cycle * 1909006131) {
                        npc.spotAnimationFrame = 1277218069;
                    }

                    // A decoded id of 65535 is replaced by a fixed value, and the change hook
                    // fires again.
                    if (npc.spotAnimation * -220610999 == 65535) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        npc.spotAnimation = 1704815623;
                        npc.spotAnimationChanged(-1);
                    }
                }

                if (0 != (mask & 2)) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    // The text id and a fixed cycle value are stored together, with the change
                    // hook called between them.
                    npc.overheadTextId = buffer.readUnsignedShortAdd(-1632262946);
                    npc.overheadTextChanged(-1);
                    npc.overheadTextCycle = 1538747996;
                }
            }

        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "u.he(" + ')');
        }
    }

    /**
     * Returns 1 when opcode 3200, 3201 or 3202 was handled and 2 for any other opcode, which is
     * left untouched. The stack index is kept scaled in EntityBase.tileFlags and decoded by
     * multiplying with -1237576843.
     */
    static int executeScriptOp(int opcode, ScriptState state, boolean isSecondary, byte guard) {
        try {
            if (3200 == opcode) {
                if (guard <= 12) {
                    throw new IllegalStateException();
                }

                // The decrements for opcodes 3200, 3201 and 3202 are 3, 1 and 2 times 179561693.
                // These match the three, one and two operands each opcode reads upward from the
                // new index.
                EntityBase.tileFlags -= 538685079;
                ScriptCommandHandler.runThreeArgOp(Interpreter.intStack[EntityBase.tileFlags * -1237576843],
                        Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1],
                        Interpreter.intStack[2 + EntityBase.tileFlags * -1237576843], (byte) -49);
                return 1;
            } else if (opcode == 3201) {
                if (guard <= 12) {
                    throw new IllegalStateException();
                }

                NodeBase.switchTrack(Interpreter.intStack[(EntityBase.tileFlags -= 179561693)
                        * -1237576843], 1155773866);
                return 1;
            } else if (opcode == 3202) {
                if (guard <= 12) {
                    throw new IllegalStateException();
                }

                EntityBase.tileFlags -= 359123386;
                HealthBar.handleMenuAction(Interpreter.intStack[-1237576843 * EntityBase.tileFlags],
                        Interpreter.intStack[1 + -1237576843 * EntityBase.tileFlags], 1284960981);
                return 1;
            } else {
                return 2;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "u.ag(" + ')');
        }
    }
}
