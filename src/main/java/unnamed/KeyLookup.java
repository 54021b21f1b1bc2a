/*
 * Serializes Integer values through ByteBuffer and hosts several static helpers for a script
 * interpreter and client state. The serializer methods all write through writeInteger or read with
 * readInt and autobox the result. runWidgetOp and runStringOp take operands from
 * Interpreter.intStack and Interpreter.stringStack, whose positions live in scaled form in
 * EntityBase.tileFlags and Interpreter.stringStackSize. Both return 1 when they handle the opcode
 * and 2 when they do not. The remaining helpers scan client.pendingIds, read an interface node
 * value with a default, sum matching stack sizes in a ByteTable, and compare an index with
 * TextSize.SYMBOL.
 */
package unnamed;

final class KeyLookup implements ValueSerializer {

    static final int KIND_THREE = 3;
    static final int KIND_TWO = 2;
    static final int BASE_INDEX = 503;

    public static final int KEY_LIMIT = 1009;

    static final int STRIDE = 4;

    static final int VALUE_MINUS_117 = -117;

    static final int VALUE_128 = 128;

    public static Archive registry;

    /**
     * Unboxing a null value throws NullPointerException here, and it is wrapped with this method's
     * tag.
     */
    void writeInteger(Integer value, ByteBuffer target, int check) {
        try {
            target.writeInt(value, -1496427490);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "f.g(" + ')');
        }
    }

    @Override
    public void serialize(Object v, ByteBuffer b) {
        // The cast runs outside any try block, so a non-Integer argument throws an unwrapped
        // ClassCastException.
        writeInteger((Integer) v, b, 420991226);
    }

    /**
     * Writes the same value as writeInteger, but without exception wrapping.
     */
    void writeIntegerPlain(Integer value, ByteBuffer target) {
        target.writeInt(value, -1410102521);
    }

    /**
     * For an opcode of 2000 or more, a widget id is taken from the int stack, the target is looked
     * up, and 1000 is subtracted, so 2001 runs the same branch as 1001 on that widget. Below 2000,
     * useParent chooses SlotEntity.lastHandler, and otherwise LongKeyComparator.cache is used.
     * Most branches require a negative modeFlag and throw otherwise.
     */
    static int runWidgetOp(int segment_count, ScriptState context, boolean useParent, byte modeFlag) {
        try {
            int targetGroupId = -1;
            Definition2 target = null;
            if (segment_count >= 2000) {
                if (modeFlag < 0) {
                    segment_count -= 1000;
                } else {
                    throw new IllegalStateException();
                }
                targetGroupId = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                target = MenuRegistry.getWidget(targetGroupId, (byte) 96);
            } else {
                if (useParent) {
                    if (modeFlag >= 0) {
                        throw new IllegalStateException();
                    }
                    target = SlotEntity.lastHandler;
                } else {
                    target = LongKeyComparator.cache;
                }
            }
            // The stack position is moved back before four consecutive slots, at offsets 0 to 3,
            // are read as X, Y and the two position modes; the widget is then marked dirty and
            // re-laid out.
            if (segment_count == 1000) {
                if (modeFlag >= 0) {
                    throw new IllegalStateException();
                }
                EntityBase.tileFlags -= 718246772;
                target.posX = -1081320287 * Interpreter.intStack[EntityBase.tileFlags * -1237576843];
                target.posY = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1] * -555611225;
                target.posXMode = 621508813 * Interpreter.intStack[2 + -1237576843 * EntityBase.tileFlags];
                target.posYMode = 1336117521 * Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 3];
                MenuUtils.setDirtyFlag(target, -19287360);
                TextureLoader.client.updateLayout(target, (byte) 0);
                // Only an explicitly addressed widget whose scaled type is 0 is redrawn, and the
                // group is chosen by the id's upper 16 bits; for example, id 0x00050003 selects
                // groups[5].
                if (-1 != targetGroupId) {
                    if (modeFlag >= 0) {
                        throw new IllegalStateException();
                    }
                    if (target.type * 1521310729 == 0) {
                        if (modeFlag >= 0) {
                            throw new IllegalStateException();
                        }
                        TilePosition.drawTileLayers(Definition2.groups[targetGroupId >> 16], target, false, 1505273258);
                    }
                }
                return 1;
            }
            // Mirrors opcode 1000, but the four slots set the raw width, raw height and the two
            // size modes.
            if (1001 == segment_count) {
                if (modeFlag >= 0) {
                    throw new IllegalStateException();
                }
                EntityBase.tileFlags -= 718246772;
                target.rawWidth = Interpreter.intStack[EntityBase.tileFlags * -1237576843] * -1739597993;
                target.rawHeight = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1] * 960725511;
                target.widthMode = 1229400449 * Interpreter.intStack[2 + EntityBase.tileFlags * -1237576843];
                target.heightMode = 1668113663 * Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 3];
                MenuUtils.setDirtyFlag(target, -612129554);
                TextureLoader.client.updateLayout(target, (byte) 0);
                if (-1 != targetGroupId) {
                    if (modeFlag >= 0) {
                        throw new IllegalStateException();
                    }
                    if (1521310729 * target.type == 0) {
                        if (modeFlag >= 0) {
                            throw new IllegalStateException();
                        }
                        TilePosition.drawTileLayers(Definition2.groups[targetGroupId >> 16], target, false, -1038233544);
                    }
                }
                return 1;
            }
            // A value of 1 sets hidden to true and any other value sets it to false.
            // onHiddenChanged and the dirty flag fire only when the value actually changes, so
            // repeating the same value does nothing further. This branch takes the operand before
            // checking modeFlag.
            if (segment_count == 1003) {
                boolean activate = false;
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (modeFlag >= 0) {
                        throw new IllegalStateException();
                    }
                    activate = true;
                }
                boolean newVisible = activate;
                if (target.hidden != newVisible) {
                    if (modeFlag >= 0) {
                        throw new IllegalStateException();
                    }
                    target.hidden = newVisible;
                    target.onHiddenChanged(-1);
                    MenuUtils.setDirtyFlag(target, 40034888);
                }
                return 1;
            }
            // A value of 1 enables vertical scrolling and any other value disables it.
            if (1005 == segment_count) {
                if (modeFlag >= 0) {
                    throw new IllegalStateException();
                }
                Definition2 lockTarget = target;
                boolean activate = false;
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (modeFlag >= 0) {
                        throw new IllegalStateException();
                    }
                    activate = true;
                }
                lockTarget.scrollableV = activate;
                return 1;
            }
            if (segment_count == 1006) {
                if (modeFlag >= 0) {
                    throw new IllegalStateException();
                }
                target.scrollableH = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                return 1;
            }
            // Unhandled opcodes return 2; for an id-addressed opcode such as 2002 (which becomes
            // 1002), the widget id has already been taken from the stack by this point.
            return 2;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "f.o(" + ')');
        }
    }

    @Override
    public void write(Object value, ByteBuffer buffer, int count) {
        try {
            // Adds exception wrapping around the same write as serialize; count does not affect
            // the output.
            writeInteger((Integer) value, buffer, -254123307);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "f.m(" + ')');
        }
    }

    @Override
    public Object deserialize(ByteBuffer buffer) {
        // The int read is autoboxed to Integer, matching what the write methods expect.
        return buffer.readInt(-1338012999);
    }

    @Override
    public void encode(Object value, ByteBuffer buffer) {
        writeInteger((Integer) value, buffer, -883720635);
    }

    @Override
    public Object decode(ByteBuffer buffer, int flag) {
        try {
            return buffer.readInt(-1338012999);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "f.f(" + ')');
        }
    }

    @Override
    public Object decode(ByteBuffer buffer) {
        return buffer.readInt(-1338012999);
    }

    /**
     * Scans linearly through the first scaled pendingCount ids in client.pendingIds. With a count
     * of zero the loop never runs, so false is returned without the guard being checked; otherwise
     * a guard at or below -634032698 throws on the first pass.
     */
    static boolean isInList(int id, int guard) {
        try {
            for (int i = 0; i < -460406997 * client.pendingCount; i++) {
                if (guard <= -634032698) {
                    throw new IllegalStateException();
                }
                if (id == client.pendingIds[i]) {
                    if (guard <= -634032698) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "f.jv(" + ')');
        }
    }

    /**
     * Handles opcodes 4200 to 4212 by loading a ClientStore through XpTable.loadType using a key
     * taken from the int stack, then placing one result on the int or string stack. A zero
     * modeFlag throws, though 4206 checks it only inside its parent test.
     */
    static int runStringOp(int segment_count, ScriptState ctx, boolean useCache, byte modeFlag) {
        try {
            if (4200 == segment_count) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                int key = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = XpTable.loadType(key, -1522700412).name;
            } else if (4201 == segment_count) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                EntityBase.tileFlags -= 359123386;
                int entryKey = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
                int slotIndex = Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843];
                ClientStore cacheEntry = XpTable.loadType(entryKey, -1737649348);
                // Slots 1 to 5 map to options[0] to options[4]; for example, slot 3 reads
                // options[2]. Slot 0, slot 6 or a null entry pushes an empty string instead.
                if (slotIndex >= 1) {
                    if (modeFlag == 0) {
                        throw new IllegalStateException();
                    }
                    if (slotIndex <= 5) {
                        if (modeFlag == 0) {
                            throw new IllegalStateException();
                        }
                        if (cacheEntry.options[slotIndex - 1] != null) {
                            if (modeFlag == 0) {
                                throw new IllegalStateException();
                            }
                            Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = cacheEntry.options[slotIndex - 1];
                            return 1;
                        }
                    }
                }
                Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
            } else if (4202 == segment_count) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                EntityBase.tileFlags -= 359123386;
                int entryKey = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
                int slotIndex = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1];
                ClientStore cacheEntry = XpTable.loadType(entryKey, -1432845584);
                // Same slot mapping as 4201 but over altStrings, with the same empty-string
                // fallback.
                if (slotIndex >= 1) {
                    if (modeFlag == 0) {
                        throw new IllegalStateException();
                    }
                    if (slotIndex <= 5 && null != cacheEntry.altStrings[slotIndex - 1]) {
                        if (modeFlag == 0) {
                            throw new IllegalStateException();
                        }
                        Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = cacheEntry.altStrings[slotIndex - 1];
                        return 1;
                    }
                }
                Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
            } else if (segment_count == 4203) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                int entryKey = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -343501105 * XpTable.loadType(entryKey, -2053865906).count;
            } else if (segment_count == 4204) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                int entryKey = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                int[] stack = Interpreter.intStack;
                int slot = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
                int kindFlag;
                // Pushes 1 when the scaled stackable field equals 1, and 0 for any other value.
                if (-237597001 * XpTable.loadType(entryKey, -1239419158).stackable == 1) {
                    if (modeFlag == 0) {
                        throw new IllegalStateException();
                    }
                    kindFlag = 1;
                } else {
                    kindFlag = 0;
                }
                stack[slot] = kindFlag;
            } else if (segment_count == 4205) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                int entryKey = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                ClientStore cacheEntry = XpTable.loadType(entryKey, -1976156255);
                // The parent slot replaces the key only when the scaled primary parent id is -1
                // and the slot is non-negative; otherwise the key itself is pushed back, so
                // callers always get a usable id.
                if (-1 == -2121346423 * cacheEntry.primaryParentId) {
                    if (modeFlag == 0) {
                        throw new IllegalStateException();
                    }
                    if (619422509 * cacheEntry.primaryParentSlot >= 0) {
                        if (modeFlag == 0) {
                            throw new IllegalStateException();
                        }
                        Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 619422509 * cacheEntry.primaryParentSlot;
                        return 1;
                    }
                }
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = entryKey;
            } else if (4206 == segment_count) {
                int entryKey = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                ClientStore cacheEntry = XpTable.loadType(entryKey, -1724602143);
                // The opposite test from 4205: the slot is used only when a primary parent id is
                // present (non-negative) and the slot is non-negative; otherwise the key is pushed
                // back.
                if (-2121346423 * cacheEntry.primaryParentId >= 0) {
                    if (modeFlag == 0) {
                        throw new IllegalStateException();
                    }
                    if (619422509 * cacheEntry.primaryParentSlot >= 0) {
                        Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 619422509 * cacheEntry.primaryParentSlot;
                        return 1;
                    }
                }
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = entryKey;
            } else if (4207 == segment_count) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                int entryKey = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = XpTable.loadType(entryKey, -1640821805).membersOnly ? 1 : 0;
            } else if (4208 == segment_count) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                int entryKey = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                ClientStore cacheEntry = XpTable.loadType(entryKey, -1639195384);
                // Same rule as 4205, applied to the tertiary parent id and slot.
                if (-1854342455 * cacheEntry.tertiaryParentId == -1) {
                    if (modeFlag == 0) {
                        throw new IllegalStateException();
                    }
                    if (807815565 * cacheEntry.tertiaryParentSlot >= 0) {
                        if (modeFlag == 0) {
                            throw new IllegalStateException();
                        }
                        Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 807815565 * cacheEntry.tertiaryParentSlot;
                        return 1;
                    }
                }
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = entryKey;
            } else if (4209 == segment_count) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                int entryKey = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                ClientStore cacheEntry = XpTable.loadType(entryKey, -1386762228);
                // Same rule as 4206, applied to the tertiary parent id and slot.
                if (-1854342455 * cacheEntry.tertiaryParentId >= 0) {
                    if (modeFlag == 0) {
                        throw new IllegalStateException();
                    }
                    if (807815565 * cacheEntry.tertiaryParentSlot >= 0) {
                        if (modeFlag == 0) {
                            throw new IllegalStateException();
                        }
                        Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 807815565 * cacheEntry.tertiaryParentSlot;
                        return 1;
                    }
                }
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = entryKey;
            } else if (segment_count == 4210) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                // Takes a query string and a flag from the stacks, where 1 sets searchNpcs. After
                // the search, the scaled WorldMapOverlay.counter, the number of results, is
                // pushed.
                String queryStr = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                boolean searchNpcs = false;
                if (1 == Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843]) {
                    if (modeFlag == 0) {
                        throw new IllegalStateException();
                    }
                    searchNpcs = true;
                }
                TileRegistry.searchLocationsByName(queryStr, searchNpcs, -2128641115);
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -1946112139 * WorldMapOverlay.counter;
            } else if (4211 == segment_count) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                // Acts as an iterator over the search results, with TextSize.fontCount as the read
                // cursor. Each call pushes the next short masked to the range 0 to 65535 and
                // advances the cursor. Once the cursor reaches the result count, or no results
                // array exists, it pushes -1.
                if (null != SecureUtils.shorts && -745071109 * TextSize.fontCount < -1946112139 * WorldMapOverlay.counter) {
                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = SecureUtils.shorts[(TextSize.fontCount += 1180919091) * -745071109 - 1] & 65535;
                } else {
                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -1;
                }
            } else if (4212 == segment_count) {
                if (modeFlag == 0) {
                    throw new IllegalStateException();
                }
                // Rewinds the 4211 cursor so the results can be read again from the start.
                TextSize.fontCount = 0;
            } else {
                return 2;
            }
            return 1;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "f.ah(" + ')');
        }
    }

    public static final int KIND_NINE = 9;

    static int getWidgetValue(Definition2 entry, int dataLen) {
        try {
            // The key puts the scaled widget id in the upper 32 bits and adds the scaled child
            // index; for example, scaled id 5 and child 2 give 5 * 2^32 + 2. A negative child
            // index would borrow from the upper half. With no stored node, the scaled defaultValue
            // is returned.
            IntegerNode val = (IntegerNode) client.interfaceNodes.getByKey(((long) (entry.id * -941148335) << 32) + entry.childIndex * -648033351);
            if (val != null) {
                if (dataLen <= -1080875467) {
                    throw new IllegalStateException();
                }
                return val.value;
            }
            return 1856618959 * entry.defaultValue;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "f.kp(" + ')');
        }
    }

    /**
     * Returns 0 when no ByteTable exists for req or when searchKey is -1. Otherwise, it adds the
     * stack size at each position whose item id matches; for example, itemIds [4, 7, 4] with
     * stackSizes [10, 1, 5] and searchKey 4 give 15. The loop is bounded by stackSizes.length.
     */
    static int sumMatchingCounts(int req, int searchKey, int idx) {
        try {
            ByteTable record = (ByteTable) ByteTable.nodeTable.getByKey(req);
            if (null == record) {
                if (idx >= 1902619544) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            if (searchKey == -1) {
                if (idx >= 1902619544) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            int total = 0;
            for (int i = 0; i < record.stackSizes.length; i++) {
                if (idx >= 1902619544) {
                    throw new IllegalStateException();
                }
                if (searchKey == record.itemIds[i]) {
                    if (idx >= 1902619544) {
                        throw new IllegalStateException();
                    }
                    total += record.stackSizes[i];
                }
            }
            return total;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "f.q(" + ')');
        }
    }

    /**
     * True only when index equals the scaled sizeCode of TextSize.SYMBOL; a flag at or below
     * -827538085 throws in that matching case instead.
     */
    public static boolean isTargetWidget(int index, int flag) {
        try {
            if (899733687 * TextSize.SYMBOL.sizeCode == index) {
                if (flag <= -827538085) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "f.q(" + ')');
        }
    }

}
