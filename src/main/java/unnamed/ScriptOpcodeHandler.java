/*
 * Adapts a string-only serializer to ByteBuffer's string read and write calls, and also runs
 * client script opcodes 3100–3154 against the interpreter's shared int and string stacks. The
 * serializer methods cast incoming values to String and send writes through writeStringRaw, while
 * every read returns buffer.readString. executeOpcode takes its arguments from
 * Interpreter.intStack and Interpreter.stringStack. It then changes client or MemberLookup.current
 * settings, queues an OutgoingPacket on client.connection, or pushes a result back. Most methods
 * catch RuntimeException and rethrow it through ExceptionWrapper with a short label.
 */
package unnamed;

/**
 * Has no instance fields, so one instance can serve any number of buffers without shared per-call
 * state.
 */
final class ScriptOpcodeHandler implements ValueSerializer {

    static final int SLOT_COUNT = 6;
    public static Archive sharedHandler;

    @Override
    public void write(Object value, ByteBuffer buffer, int index) {
        try {
            // A value that is not a String fails this cast with ClassCastException, which is a
            // RuntimeException and so is rewrapped below under this method's label.
            String s = (String) value;
            // write, writeValue and writeObject all end in writeStringRaw, so a change to how
            // serialized strings are written belongs there.
            this.writeStringRaw(s, buffer, (byte) -17);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "o.m(" + ')');
        }
    }

    void writeStringRaw(String s, ByteBuffer buffer, byte delimiter) {
        // Failures inside ByteBuffer.writeString get their own label here, so a trace shows
        // whether the caller's cast or the buffer write failed.
        try {
            buffer.writeString(s, (byte) 28);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "o.g(" + ')');
        }
    }

    @Override
    public Object decode(ByteBuffer buffer, int index) {
        try {
            // Reads back a string written by any of the write methods and returns it as Object to
            // fit the interface.
            return buffer.readString(-1607217308);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "o.f(" + ')');
        }
    }

    public static WorldType[] worldTypeValues(int length) {
        try {
            // A new array is allocated on every call, so a caller may reorder or overwrite it
            // without affecting later callers; the 19 entries keep this listed order, not the
            // numeric order of their names.
            return new WorldType[]{
                    WorldType.TYPE_17, WorldType.TYPE_8, WorldType.TYPE_3,
                    WorldType.TYPE_9, WorldType.TYPE_12, WorldType.TYPE_16,
                    WorldType.TYPE_14, WorldType.TYPE_11, WorldType.TYPE_7,
                    WorldType.TYPE_1, WorldType.TYPE_18, WorldType.TYPE_4,
                    WorldType.TYPE_19, WorldType.TYPE_10, WorldType.TYPE_13,
                    WorldType.TYPE_2, WorldType.TYPE_5, WorldType.TYPE_15,
                    WorldType.TYPE_6
            };
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "o.m(" + ')');
        }
    }

    void sendString(String value, ByteBuffer buffer) {
        // Writes straight to the buffer, without the cast or the exception label that the
        // serializer path adds.
        buffer.writeString(value, (byte) 124);
    }

    @Override
    public Object readField(ByteBuffer buffer) {
        // Despite the interface method name, this reads a string, giving the same result as decode
        // and readInt.
        return buffer.readString(-1186827690);
    }

    @Override
    public Object readInt(ByteBuffer buffer) {
        return buffer.readString(-1297154651);
    }

    @Override
    public void writeValue(Object value, ByteBuffer buffer) {
        // The cast sits outside any try block here, so a non-String value surfaces as a plain
        // ClassCastException rather than a wrapped one.
        String s = (String) value;
        writeStringRaw(s, buffer, (byte) -22);
    }

    void writeUtf(String value, ByteBuffer buffer) {
        // Same direct write as sendString; neither this method nor writeLabel wraps exceptions.
        buffer.writeString(value, (byte) -26);
    }

    @Override
    public void writeObject(Object value, ByteBuffer buffer) {
        // Same path as writeValue; only the byte passed to writeStringRaw differs.
        String s = (String) value;
        writeStringRaw(s, buffer, (byte) -65);
    }

    // Runs script opcodes 3100-3154; returns 1 when the opcode was handled, 2 otherwise.
    static int executeOpcode(int opcode, ScriptState scriptState, boolean flag, byte paramC) {
        // Int arguments are read from Interpreter.intStack at EntityBase.tileFlags times
        // -1237576843, and strings from Interpreter.stringStack at stringStackSize times
        // -114766123. Subtracting the step before indexing pops a value; adding it and indexing
        // one below pushes one. A doubled step pops two values, read from the base slot and the
        // one above it: 359123386 for ints, and 343405818 for strings, which is twice -1975780739
        // after 32-bit wraparound. Most branches check that paramC is positive and throw
        // IllegalStateException otherwise.
        try {
            if (opcode == 3100) {
                if (paramC <= 0) throw new IllegalStateException();
                // Pops one string and passes it as the last text argument, with 0 and an empty
                // string ahead of it.
                SlotEntity.sendMessage(0, "", Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123], 1347287993);
                return 1;
            } else if (3101 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                EntityBase.tileFlags -= 359123386;
                // Both coordinates come from one double pop: the lower slot is the first
                // coordinate and the slot above it the second.
                MovementHandler2.resetMovement(GameState.localPlayer, Interpreter.intStack[-1237576843 * EntityBase.tileFlags], Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1], -701527010);
                return 1;
            } else if (opcode == 3103) {
                // When PacketBuilder.activeFlag is already set, the request is ignored but still
                // reported as handled; otherwise pendingFlag is raised.
                if (!PacketBuilder.activeFlag) {
                    if (paramC <= 0) throw new IllegalStateException();
                    PacketBuilder.pendingFlag = true;
                }
                return 1;
            } else if (3104 == opcode) {
                String s = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                int number = 0;
                // Text that isNumericText rejects is not an error: the packet still goes out with
                // 0. The paramC check runs only on the numeric path.
                if (TextUtil2.isNumericText(s)) {
                    if (paramC <= 0) throw new IllegalStateException();
                    number = MouseHandler.parseInteger(s, 182510212);
                }
                // The packet is obtained with the connection's cipher and passed to enqueue; the
                // parsed int is its only payload.
                OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_17, client.connection.cipher);
                packet.buffer.writeInt(number, 1723464152);
                client.connection.enqueue(packet, 1769519102);
                return 1;
            } else if (opcode == 3105) {
                String message = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_95, client.connection.cipher);
                // The length byte is the character count plus one, so "abc" gives 4.
                packet.buffer.writeByte(message.length() + 1, 967502133);
                packet.buffer.writeString(message, (byte) 122);
                client.connection.enqueue(packet, 442996025);
                return 1;
            } else if (3106 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                String s = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                // Same framing as 3105 under a different packet type, with the paramC check done
                // before the string is popped.
                OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_8, client.connection.cipher);
                packet.buffer.writeByte(s.length() + 1, -1067842803);
                packet.buffer.writeString(s, (byte) 32);
                client.connection.enqueue(packet, 795038341);
                return 1;
            } else if (3107 == opcode) {
                EntityBase.tileFlags -= 179561693;
                // One int and one string are popped; each stack has its own counter, so the order
                // of the two pops does not matter.
                int option = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
                Interpreter.stringStackSize -= -1975780739;
                String targetName = Interpreter.stringStack[Interpreter.stringStackSize * -114766123];
                CollisionMap.sendPlayerAction(option, targetName, -1850233906);
                return 1;
            } else if (opcode == 3108) {
                if (paramC <= 0) throw new IllegalStateException();
                // 538685079 is three single steps, so three ints are popped: x, y and then the
                // widget id passed to MenuRegistry.getWidget.
                EntityBase.tileFlags -= 538685079;
                int x = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
                int y = Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843];
                Definition2 widget = MenuRegistry.getWidget(Interpreter.intStack[2 + -1237576843 * EntityBase.tileFlags], (byte) 37);
                ExceptionWrapper.trySetDraggedWidget(widget, x, y, -833778341);
                return 1;
            } else if (3109 == opcode) {
                EntityBase.tileFlags -= 359123386;
                int x = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
                int y = Interpreter.intStack[1 + -1237576843 * EntityBase.tileFlags];
                Definition2 widget;
                // flag selects which widget is dragged: SlotEntity.lastHandler when true,
                // LongKeyComparator.cache when false. 3140 makes the same choice.
                if (flag) {
                    if (paramC <= 0) throw new IllegalStateException();
                    widget = SlotEntity.lastHandler;
                } else {
                    widget = LongKeyComparator.cache;
                }
                ExceptionWrapper.trySetDraggedWidget(widget, x, y, -537345396);
                return 1;
            } else if (3110 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                // Script booleans are ints and only exactly 1 counts as true, so a popped 2 or -1
                // sets the field false.
                ClientFlags.initialized = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                return 1;
            } else if (opcode == 3111) {
                if (paramC <= 0) throw new IllegalStateException();
                // Pushes the flag as 1 or 0, the form the boolean setters above accept back.
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = MemberLookup.current.flagOne ? 1 : 0;
                return 1;
            } else if (opcode == 3112) {
                if (paramC <= 0) throw new IllegalStateException();
                MemberLookup.current.flagOne = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                // Saving right after the change keeps the stored settings in step with
                // MemberLookup.current; 3141, 3143 and 3146 follow the same pattern.
                WorldMapOverlay.saveToFile(-1833103739);
                return 1;
            } else if (3113 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                String url = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                // The URL string and the newWindow int come from separate stacks; the third
                // argument to openUrl is always false.
                boolean newWindow = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                TileRegistry.openUrl(url, newWindow, false);
                return 1;
            } else if (opcode == 3115) {
                if (paramC <= 0) throw new IllegalStateException();
                int value = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_42, client.connection.cipher);
                packet.buffer.writeShort(value, (byte) 0);
                client.connection.enqueue(packet, 1282915631);
                return 1;
            } else if (3116 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                int value = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                // Double string pop: param is the lower slot and param2 the slot above it.
                Interpreter.stringStackSize -= 343405818;
                String param = Interpreter.stringStack[Interpreter.stringStackSize * -114766123];
                String param2 = Interpreter.stringStack[-114766123 * Interpreter.stringStackSize + 1];
                // A string over 500 characters drops the whole request: nothing is sent, yet the
                // opcode still reports handled.
                if (param.length() > 500) {
                    if (paramC <= 0) throw new IllegalStateException();
                    return 1;
                } else if (param2.length() > 500) {
                    if (paramC <= 0) throw new IllegalStateException();
                    return 1;
                } else {
                    OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_16, client.connection.cipher);
                    // The size field is the two stringLength results plus 1 for the single byte
                    // written between the strings.
                    packet.buffer.writeShort(1 + ObjectRenderer.stringLength(param, 1936496051) + ObjectRenderer.stringLength(param2, 1863477444), (byte) 0);
                    packet.buffer.writeString(param, (byte) -63);
                    // Wire order is param, then the popped int as one byte, then param2.
                    packet.buffer.writeByte(value, -470259253);
                    packet.buffer.writeString(param2, (byte) -89);
                    client.connection.enqueue(packet, 1864554974);
                    return 1;
                }
            } else if (3117 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                client.flagA = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                return 1;
            } else if (opcode == 3118) {
                if (paramC <= 0) throw new IllegalStateException();
                client.flagB = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                return 1;
            } else if (3119 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                client.flagC = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                return 1;
            } else if (3120 == opcode) {
                // optionBits is multiplied by -1208823721 to read it; bit 1 is set or cleared, and
                // the result is multiplied by 540220263 before it is stored. 3121 to 3123 repeat
                // this for bits 2, 4 and 8, so each opcode controls one independent bit.
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (paramC <= 0) throw new IllegalStateException();
                    client.optionBits = (client.optionBits * -1208823721 | 1) * 540220263;
                } else {
                    client.optionBits = (client.optionBits * -1208823721 & ~1) * 540220263;
                }
                return 1;
            } else if (3121 == opcode) {
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (paramC <= 0) throw new IllegalStateException();
                    client.optionBits = (client.optionBits * -1208823721 | 2) * 540220263;
                } else {
                    client.optionBits = (client.optionBits * -1208823721 & ~2) * 540220263;
                }
                return 1;
            } else if (3122 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (paramC <= 0) throw new IllegalStateException();
                    client.optionBits = (client.optionBits * -1208823721 | 4) * 540220263;
                } else {
                    client.optionBits = (client.optionBits * -1208823721 & ~4) * 540220263;
                }
                return 1;
            } else if (3123 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (paramC <= 0) throw new IllegalStateException();
                    client.optionBits = (client.optionBits * -1208823721 | 8) * 540220263;
                } else {
                    client.optionBits = (client.optionBits * -1208823721 & ~8) * 540220263;
                }
                return 1;
            } else if (3124 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                // Clears every option bit at once; storing 0 needs no multiplier because 0 times
                // any constant is 0.
                client.optionBits = 0;
                return 1;
            } else if (3125 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                client.flagD = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                return 1;
            } else if (3126 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                client.flagE = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                return 1;
            } else if (3127 == opcode) {
                boolean b;
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (paramC <= 0) throw new IllegalStateException();
                    b = true;
                } else {
                    b = false;
                }
                // Unlike the other boolean opcodes, the value goes through DataCache.setClientFlag
                // instead of a direct field write.
                DataCache.setClientFlag(b, -1746120861);
                return 1;
            } else if (3128 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                // Pushes 1 or 0 depending on BitMath.isFeatureEnabled.
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = BitMath.isFeatureEnabled(-1763054678) ? 1 : 0;
                return 1;
            } else if (opcode == 3129) {
                EntityBase.tileFlags -= 359123386;
                // Each of the two popped ints is stored multiplied by its own constant, the same
                // scheme optionBits uses.
                client.valueA = -197558351 * Interpreter.intStack[EntityBase.tileFlags * -1237576843];
                client.valueB = -1570495041 * Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843];
                return 1;
            } else if (3130 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                // Pops two ints and discards them; the arguments must still be consumed so that
                // later stack reads stay aligned.
                EntityBase.tileFlags -= 359123386;
                return 1;
            } else if (3131 == opcode) {
                // Discards one popped int, for the same stack-balance reason as 3130; 3133 and
                // 3135 do likewise.
                EntityBase.tileFlags -= 179561693;
                return 1;
            } else if (opcode == 3132) {
                // Pushes width, then height, so height ends up on top of the stack.
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1784515731 * Viewport.canvasWidth;
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -842662451 * Viewport.canvasHeight;
                return 1;
            } else if (3133 == opcode) {
                EntityBase.tileFlags -= 179561693;
                return 1;
            } else if (3134 == opcode) {
                // Does nothing beyond the paramC check and touches neither stack; 3145 and 3148
                // are the same.
                if (paramC <= 0) throw new IllegalStateException();
                return 1;
            } else if (3135 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                EntityBase.tileFlags -= 359123386;
                return 1;
            } else if (3136 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                // 3136 and 3137 each store their own mode code with the popped int as modeValue.
                // 3138 stores 0 and 3139 a third code, and neither sets a value.
                client.modeCode = 979745255;
                client.modeValue = 62959547 * Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                return 1;
            } else if (3137 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                client.modeCode = -778492262;
                client.modeValue = 62959547 * Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                return 1;
            } else if (3138 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                client.modeCode = 0;
                return 1;
            } else if (opcode == 3139) {
                client.modeCode = 1758237517;
                return 1;
            } else if (opcode == 3140) {
                if (paramC <= 0) throw new IllegalStateException();
                client.modeCode = 979745255;
                // The widget id is read through -941148335 and stored through 62959547, matching
                // how 3136 stores its popped value.
                client.modeValue = 62959547 * (flag
                        ? -941148335 * SlotEntity.lastHandler.id
                        : -941148335 * LongKeyComparator.cache.id);
                return 1;
            } else if (3141 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                MemberLookup.current.autoLogin = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                WorldMapOverlay.saveToFile(-2047985268);
                return 1;
            } else if (3142 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = MemberLookup.current.autoLogin ? 1 : 0;
                return 1;
            } else if (3143 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                // Turning remembering off also blanks the saved username and persists it; turning
                // it on changes only the in-memory flag.
                boolean remember = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                client.usernameRemembered = remember;
                if (!remember) {
                    MemberLookup.current.rememberedUsername = "";
                    WorldMapOverlay.saveToFile(-1991916911);
                }
                return 1;
            } else if (opcode == 3144) {
                if (paramC <= 0) throw new IllegalStateException();
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = client.usernameRemembered ? 1 : 0;
                return 1;
            } else if (opcode == 3145) {
                if (paramC <= 0) throw new IllegalStateException();
                return 1;
            } else if (3146 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                // enabledFlag holds the inverse of the script value. It is written and saved only
                // when it would change: with enabledFlag true and b true it becomes false and is
                // saved, while b false leaves it untouched.
                boolean b = (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1);
                if (b == MemberLookup.current.enabledFlag) {
                    if (paramC <= 0) throw new IllegalStateException();
                    MemberLookup.current.enabledFlag = !b;
                    WorldMapOverlay.saveToFile(-1861403884);
                }
                return 1;
            } else if (3147 == opcode) {
                if (paramC <= 0) throw new IllegalStateException();
                // Reverses the stored inversion, so a script reads back the same value it gave
                // 3146.
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = MemberLookup.current.enabledFlag ? 0 : 1;
                return 1;
            } else if (opcode == 3148) {
                if (paramC <= 0) throw new IllegalStateException();
                return 1;
            } else if (3149 == opcode) {
                // 3149 to 3152 always push 0, giving scripts a defined result and keeping the
                // stack balanced.
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                return 1;
            } else if (opcode == 3150) {
                if (paramC <= 0) throw new IllegalStateException();
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                return 1;
            } else if (opcode == 3151) {
                if (paramC <= 0) throw new IllegalStateException();
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                return 1;
            } else if (3152 == opcode) {
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                return 1;
            } else if (opcode == 3153) {
                if (paramC <= 0) throw new IllegalStateException();
                // Pushes ClickTypes.currentType, read through its multiplier.
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -504870061 * ClickTypes.currentType;
                return 1;
            } else if (opcode == 3154) {
                if (paramC <= 0) throw new IllegalStateException();
                // Pushes the result of ExchangeOffer.computeAveragePrice unchanged.
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = ExchangeOffer.computeAveragePrice((byte) 50);
                return 1;
            }
            // Reached for any opcode not matched above, including gaps such as 3102 and 3114,
            // which are left to the caller.
            return 2;
        } catch (RuntimeException ex) {
            // Any RuntimeException from a branch is rewrapped with this label, including an array
            // index error from an unbalanced stack.
            throw ExceptionWrapper.wrapException(ex, "o.v(" + ')');
        }
    }

    public static void resetState(int resetFlags) {
        try {
            // Empties HslColorNode.cache and wraps any failure under this method's label.
            HslColorNode.cache.flush();
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "o.u(" + ')');
        }
    }

    void writeLabel(String value, ByteBuffer buffer) {
        // Another direct write with no cast and no exception wrapping, like sendString and
        // writeUtf.
        buffer.writeString(value, (byte) -53);
    }
}
