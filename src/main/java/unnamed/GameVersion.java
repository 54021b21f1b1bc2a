/*
 * Applies a chosen world's settings to shared client fields, answers a block of interpreter
 * opcodes about worlds and definition parameters, and queues a text command packet.
 * applyServerState copies the members flag, text, world number and two port values from a World
 * into static fields spread over several classes. executeScriptOp reads its operands from, and
 * writes its results to, the shared Interpreter int and string stacks, whose tops are
 * EntityBase.tileFlags and Interpreter.stringStackSize. sendCommand writes a length byte and a
 * string into an OutgoingPacket and hands it to client.connection. Each method rethrows any
 * RuntimeException wrapped by ExceptionWrapper.wrapException with a short tag, and most guards on
 * the int parameter c throw IllegalStateException once c crosses a fixed threshold.
 */
package unnamed;

public class GameVersion {

    public static final int LIMIT = 10;

    /**
     * Holds the constructor argument multiplied by 1188490439, not the raw slot number, so it must
     * be read back with the same scaling in mind; slot 0 stores 0.
     */
    final int slot;

    static final int MAX_SLOTS = 8;

    static final int MAGIC = 19136911;

    static final String variant = "oldschool";

    /**
     * Both are built when the class loads, so DEFAULT.slot holds 0 and SENTINEL.slot holds
     * 1188490439.
     */
    static final GameVersion DEFAULT = new GameVersion(0);
    static final GameVersion SENTINEL = new GameVersion(1);

    /**
     * Copies the chosen world's state into client globals. The paths that test c need it below
     * 1176879238: a larger c throws before the members flag is stored, or before the first port is
     * set when the environment reads as 0. A null world fails on the first isMembers call and is
     * rethrown wrapped.
     */
    static void applyServerState(World world, int c) {
        try {
            // The flag is reapplied only when the world's value differs from client.isMembers, so
            // selecting the same world twice skips this block.
            if (world.isMembers(-1189788372) != client.isMembers) {
                if (c >= 1176879238) throw new IllegalStateException();
                client.isMembers = world.isMembers(1853413655);
                boolean flag = world.isMembers(-2045538583);
                // SceneTile.clearStore runs only when ClientVersion.loggedIn actually changes, and
                // it runs before the new value is stored, so reselecting a world with the same
                // flag leaves the store as it was.
                if (ClientVersion.loggedIn != flag) {
                    SceneTile.clearStore((byte) 0);
                    ClientVersion.loggedIn = flag;
                }
            }

            // Text, world number and flags are copied on every call, even when the members block
            // above was skipped because the flag already matched.
            TileRegistry.errorMessage = world.text;
            client.currentWorld = 1861435083 * world.id;
            client.clientFlags = 597518077 * world.count;
            int port;
            // When client.environment times 1186004739 is 0 the fixed value 43594 is used.
            // Otherwise the port is 40000 plus the world id read with -144265493, the same factor
            // executeScriptOp uses when it pushes world.id, so a world id of 301 gives 40301.
            if (0 == client.environment * 1186004739) {
                if (c >= 1176879238) throw new IllegalStateException();
                port = 43594;
            } else {
                port = 40000 + -144265493 * world.id;
            }
            ChatPanel.sharedCounter = port * 1844012297;
            int port2;
            // The second port follows the same choice: 443 when the environment reads as 0,
            // otherwise 50000 plus the world id, so world 301 gives 50301. In environment 0 a c of
            // 1176879238 or more returns here, after ChatPanel.sharedCounter has been set but
            // before WorldMapArea.sharedCounter and Clock.sequence change.
            if (0 == client.environment * 1186004739) {
                if (c >= 1176879238) return;
                port2 = 443;
            } else {
                port2 = 50000 + world.id * -144265493;
            }
            WorldMapArea.sharedCounter = port2 * 334770833;
            // Clock.sequence is derived from ChatPanel.sharedCounter, so it must be set after the port
            // assignment above.
            Clock.sequence = -266195013 * ChatPanel.sharedCounter;
        } catch (RuntimeException e) {
            // The tag names this method in wrapped traces; the wrapper is thrown, so callers never
            // see the bare RuntimeException.
            throw ExceptionWrapper.wrapException(e, "ac.a(" + ')');
        }
    }

    // Handles script opcodes 6500-6526; returns 1 when the opcode was handled, 2 otherwise.
    static int executeScriptOp(int op, ScriptState state, boolean isFocused, int c) {
        // The world record opcodes 6501, 6502, 6506 and 6511 each push six values in one fixed
        // order: id, count, name, level, population, text, with the ints and strings going to
        // their own stacks. When no world is found they push the same shape filled with -1, 0, "",
        // 0, 0, "", so a script pops the same number of values either way and can detect the miss
        // by the id of -1. Changing the order or count of these pushes breaks every script that
        // reads them.
        try {
            // Pushes 1 when WorldType.tryLoadTable reports success, otherwise 0. The push index is
            // computed before the call, so the int stack has already grown if that call throws.
            if (op == 6500) {
                int[] intStack = Interpreter.intStack;
                int index = (-1237576843 * (EntityBase.tileFlags += 179561693)) - 1;
                int value;
                if (WorldType.tryLoadTable(-987977611)) {
                    if (c <= -194555370) throw new IllegalStateException();
                    value = 1;
                } else {
                    value = 0;
                }
                intStack[index] = value;
                return 1;
            }
            if (op == 6501) {
                if (c <= -194555370) throw new IllegalStateException();
                // The World comes from Brush.createLoader; a null result yields the empty record
                // instead of an error.
                World world = Brush.createLoader(-68901151);
                if (world != null) {
                    if (c <= -194555370) throw new IllegalStateException();
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.id * -144265493;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.count * 956991319;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = world.name;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.level * 1942858323;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.population * 1863464125;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = world.text;
                } else {
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = -1;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = "";
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = "";
                }
                return 1;
            }
            if (op == 6502) {
                if (c <= -194555370) throw new IllegalStateException();
                // Same record layout as 6501, but the World comes from CacheStore.pollBuffer.
                World world = CacheStore.pollBuffer(2102006478);
                if (null != world) {
                    if (c <= -194555370) throw new IllegalStateException();
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.id * -144265493;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.count * 956991319;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = world.name;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.level * 1942858323;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.population * 1863464125;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = world.text;
                } else {
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = -1;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = "";
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = "";
                }
                return 1;
            }
            if (6506 == op) {
                // Pops the wanted id. The loop compares it with each of the first World.worldCount
                // entries, id read with -144265493, and stops at the first match, so with
                // duplicate ids the lowest slot wins and an unknown id gives the empty record.
                int desiredId = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];

                World world = null;
                for (int i = 0; i < 233222155 * World.worldCount; ++i) {
                    if (c <= -194555370) throw new IllegalStateException();
                    if (-144265493 * ByteTable.worlds[i].id == desiredId) {
                        if (c <= -194555370) throw new IllegalStateException();
                        world = ByteTable.worlds[i];
                        break;
                    }
                }

                if (world != null) {
                    if (c <= -194555370) throw new IllegalStateException();
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.id * -144265493;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.count * 956991319;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = world.name;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.level * 1942858323;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.population * 1863464125;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = world.text;
                } else {
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = -1;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = "";
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = "";
                }
                return 1;
            }
            if (6507 == op) {
                // Pops four operands at once: 718246772 is four times the single step 179561693.
                // The values are then read upward from the new top, so minWorld is the operand
                // pushed first and the second flag the one pushed last.
                EntityBase.tileFlags -= 718246772;
                int minWorld = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
                // Only an exact 1 counts as true here and for the second flag; 0, 2 or -1 all give
                // false.
                boolean fromDatabase = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1] == 1;
                int maxWorld = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 2];
                boolean secondFlag;
                if (Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 3] == 1) {
                    if (c <= -194555370) throw new IllegalStateException();
                    secondFlag = true;
                } else {
                    secondFlag = false;
                }
                ElementType.processRange(minWorld, fromDatabase, maxWorld, secondFlag, 2102950996);
                return 1;
            }
            // The test is inverted: every opcode other than 6511 is handled inside this block, and
            // 6511 alone falls through to the slot lookup after it.
            if (6511 != op) {
                if (op == 6512) {
                    if (c <= -194555370) throw new IllegalStateException();
                    boolean overrideFlag;
                    // Pops one int; client.overrideFlag becomes true only if that value is exactly
                    // 1.
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (c <= -194555370) throw new IllegalStateException();
                        overrideFlag = true;
                    } else {
                        overrideFlag = false;
                    }
                    client.overrideFlag = overrideFlag;
                    return 1;
                }
                if (6513 == op) {
                    if (c <= -194555370) throw new IllegalStateException();
                    // Pops two ints, since 359123386 is twice the step: id was pushed first and
                    // itemOrProduct last. The definition for itemOrProduct picks the result type:
                    // when isTypeS is true a string is pushed, passing definition.name along,
                    // otherwise an int is pushed, passing definition.id read with 1133042753.
                    EntityBase.tileFlags -= 359123386;
                    int id = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
                    int itemOrProduct = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1];
                    ObjectDefinition2 definition = WindowScripts.getDefinition(itemOrProduct, (byte) -95);
                    if (definition.isTypeS(-1897943299)) {
                        if (c <= -194555370) throw new IllegalStateException();
                        Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = SceneTile.loadConfigDefinition(id, 1548712).getStringValue(itemOrProduct, definition.name, -245239968);
                    } else {
                        Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = SceneTile.loadConfigDefinition(id, 1394226560).getIntValue(itemOrProduct, 1133042753 * definition.id, 256516117);
                    }
                    return 1;
                }
                // Same pops and same string-or-int split as 6513, with values taken from
                // TileRegistry.loadJrDefinition for the popped id.
                if (6514 == op) {
                    if (c <= -194555370) throw new IllegalStateException();
                    EntityBase.tileFlags -= 359123386;
                    int id = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
                    int itemOrProduct = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1];
                    ObjectDefinition2 definition = WindowScripts.getDefinition(itemOrProduct, (byte) -120);
                    if (definition.isTypeS(-2110321930)) {
                        if (c <= -194555370) throw new IllegalStateException();
                        Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = TileRegistry.loadJrDefinition(id, 151801733).getStringParam(itemOrProduct, definition.name, -1961654631);
                    } else {
                        Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = TileRegistry.loadJrDefinition(id, 151801733).getIntParam(itemOrProduct, 1133042753 * definition.id, (byte) -52);
                    }
                    return 1;
                }
                // Same pattern again, with values taken from XpTable.loadType for the popped id.
                if (op == 6515) {
                    if (c <= -194555370) throw new IllegalStateException();
                    EntityBase.tileFlags -= 359123386;
                    int id = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
                    int itemOrProduct = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1];
                    ObjectDefinition2 definition = WindowScripts.getDefinition(itemOrProduct, (byte) -124);
                    if (definition.isTypeS(-2046430094)) {
                        if (c <= -194555370) throw new IllegalStateException();
                        Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = XpTable.loadType(id, -1867443774).getStringValue(itemOrProduct, definition.name, 471693065);
                    } else {
                        Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = XpTable.loadType(id, -1317704537).getIntValue(itemOrProduct, 1133042753 * definition.id, (short) 8781);
                    }
                    return 1;
                }
                // Same pattern again, with values taken from GzipDecoder.loadDefinition; the
                // string branch calls getStr and the int branch getIntParam.
                if (op == 6516) {
                    if (c <= -194555370) throw new IllegalStateException();
                    EntityBase.tileFlags -= 359123386;
                    int id = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
                    int itemOrProduct = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1];
                    ObjectDefinition2 definition = WindowScripts.getDefinition(itemOrProduct, (byte) -61);
                    if (definition.isTypeS(-1852728195)) {
                        if (c <= -194555370) throw new IllegalStateException();
                        Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = GzipDecoder.loadDefinition(id, -1060388349).getStr(itemOrProduct, definition.name, -343626362);
                    } else {
                        Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = GzipDecoder.loadDefinition(id, -1439516336).getIntParam(itemOrProduct, 1133042753 * definition.id, (byte) -30);
                    }
                    return 1;
                }
                if (op == 6518) {
                    if (c <= -194555370) throw new IllegalStateException();
                    // Pushes client.readyFlag as 1 or 0.
                    int[] intStack = Interpreter.intStack;
                    int index = (-1237576843 * (EntityBase.tileFlags += 179561693)) - 1;
                    int value;
                    if (client.readyFlag) {
                        if (c <= -194555370) throw new IllegalStateException();
                        value = 1;
                    } else {
                        value = 0;
                    }
                    intStack[index] = value;
                    return 1;
                }
                if (6519 == op) {
                    if (c <= -194555370) throw new IllegalStateException();
                    // Pushes client.modeIndex read with 1678472241 and masked to its low two bits,
                    // so the result always lies in 0 to 3; a read value of 6 pushes 2.
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 1678472241 * client.modeIndex & 3;
                    return 1;
                }
                // 6520 and 6521 pop nothing and push nothing, yet still report the opcode as
                // handled.
                if (op == 6520) {
                    return 1;
                }
                if (6521 == op) {
                    if (c <= -194555370) throw new IllegalStateException();
                    return 1;
                }
                if (op == 6522) {
                    if (c <= -194555370) throw new IllegalStateException();
                    // 6522 and 6523 move both stack tops in the opposite direction to a push,
                    // discarding one string and one int operand without reading them.
                    Interpreter.stringStackSize -= -1975780739;
                    EntityBase.tileFlags -= 179561693;
                    return 1;
                }
                if (op == 6523) {
                    if (c <= -194555370) throw new IllegalStateException();
                    Interpreter.stringStackSize -= -1975780739;
                    EntityBase.tileFlags -= 179561693;
                    return 1;
                }
                if (6524 == op) {
                    if (c <= -194555370) throw new IllegalStateException();
                    // 6524 always pushes -1, while 6525 and 6526 always push 1, whatever the
                    // client state.
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = -1;
                    return 1;
                }
                if (6525 == op) {
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 1;
                    return 1;
                }
                if (op == 6526) {
                    if (c <= -194555370) throw new IllegalStateException();
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 1;
                    return 1;
                }
                // Any other opcode, such as 6503 or 6517, returns 2 and leaves both stacks
                // untouched.
                return 2;
            }
            if (c <= -194555370) throw new IllegalStateException();
            // Opcode 6511 pops a slot index into ByteTable.worlds instead of a world id.
            int worldSlot = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
            // A slot is valid only if it is non-negative and below World.worldCount. Out-of-range
            // values produce the empty record rather than an array error.
            if (worldSlot >= 0) {
                if (c <= -194555370) throw new IllegalStateException();
                if (worldSlot < 233222155 * World.worldCount) {
                    // Indexes the array directly, so each of the first World.worldCount entries
                    // must be non-null; a null entry raises a NullPointerException that is wrapped
                    // below.
                    World world = ByteTable.worlds[worldSlot];
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.id * -144265493;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.count * 956991319;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = world.name;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.level * 1942858323;
                    Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = world.population * 1863464125;
                    Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = world.text;
                    return 1;
                }
            }
            // Reached for a negative slot or one at or past World.worldCount, for example -1 or
            // worldCount itself.
            Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = -1;
            Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
            Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = "";
            Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
            Interpreter.intStack[(-1237576843 * (EntityBase.tileFlags += 179561693)) - 1] = 0;
            Interpreter.stringStack[(-114766123 * (Interpreter.stringStackSize -= 1975780739)) - 1] = "";
            return 1;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ac.ap(" + ')');
        }
    }

    /**
     * An empty string returns without building a packet; with c of 26 or more it throws instead.
     * Otherwise the packet body is one byte from ObjectRenderer.stringLength(s) followed by s
     * itself, and the packet is queued on client.connection, so that connection and its cipher
     * must exist before this is called. A null s fails on equals and is rethrown wrapped.
     */
    static final void sendCommand(String s, byte c) {
        try {
            if (s.equals("")) {
                if (c >= 26) throw new IllegalStateException();
                return;
            }
            OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_78, client.connection.cipher);
            packet.buffer.writeByte(ObjectRenderer.stringLength(s, 1981428910), -723559912);
            packet.buffer.writeString(s, (byte) -53);
            client.connection.enqueue(packet, 1083411423);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ac.kd(" + ')');
        }
    }

    /**
     * Stores slot times 1188490439 with int wraparound: slot 1 stores 1188490439, and slot 2 gives
     * 2376980878, which wraps to -1917986418.
     */
    GameVersion(int slot) {
        try {
            this.slot = slot * 1188490439;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ac.<init>(" + ')');
        }
    }

}
