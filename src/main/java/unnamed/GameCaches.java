/*
 * Six shared instances of this class are set up here, each holding one name string. The rest are
 * static helpers for login background drawing, viewport sizing, outgoing packets, cache flushing
 * and script opcodes. executeOpcode takes operands from Interpreter.intStack and
 * Interpreter.stringStack. It reads or changes the lists in WorldMapArea.sharedManager or
 * PacketBuffer.pool, then pushes results back. Opcode 3604 routes to sendNameWithValue, which
 * builds a packet and queues it on client.connection. Every method catches RuntimeException and
 * rethrows it through ExceptionWrapper.wrapException with a fixed label, so callers always receive
 * the wrapped form.
 */
package unnamed;

public class GameCaches {
    /**
     * The name string given to the constructor. Each shared instance carries a different one, and
     * no method here reads it back.
     */
    String fontName;
    public static final GameCaches bold12Full;
    public static final GameCaches verdana11Regular;
    public static final GameCaches plain12Full;
    /**
     * Set inline, so it is assigned before the static block below runs, because Java runs static
     * initializers in text order. The other five shared instances are assigned in that block.
     */
    public static final GameCaches plain11Full = new GameCaches("p11_full");
    public static final GameCaches verdana15Regular;
    public static final GameCaches verdana13Regular;
    public static final int maxSlots = 86;
    static final int stateCode = 2;
    static final int frameDelay = 103;
    public static final int widthFlag = 1792;


    static {
        // Each assignment runs once during class initialization, and as final fields these
        // instances cannot be replaced afterwards.
        plain12Full = new GameCaches("p12_full");
        bold12Full = new GameCaches("b12_full");
        verdana11Regular = new GameCaches("verdana_11pt_regular");
        verdana13Regular = new GameCaches("verdana_13pt_regular");
        verdana15Regular = new GameCaches("verdana_15pt_regular");

    }

    /**
     * Only stores the name. The catch converts any RuntimeException into the same wrapped form the
     * other methods use, labelled with this constructor's tag.
     */
    GameCaches(String fontName) {
        try {
            this.fontName = fontName;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "kx.<init>(" + ')');
        }
    }

    /**
     * Calls refresh on every player listed in ExceptionWrapper.playerIndices, in list order. The
     * guard must not be 2 unless the list is empty; with 2, the first pass of the loop throws.
     */
    static final void refreshEntries(byte guard) {
        try {
            // The loop bound is recomputed on every pass from ExceptionWrapper.playerCount through
            // its multiplier. If a refresh changes that count, the number of entries visited
            // changes with it.
            for (int i = 0; i < ExceptionWrapper.playerCount * -766468303; ++i) {
                if (guard == 2) {
                    throw new IllegalStateException();
                }

                // Each value from playerIndices selects a slot in client.players. An empty slot
                // makes the call throw NullPointerException, which the catch wraps and rethrows,
                // so the remaining entries are not refreshed.
                client.players[ExceptionWrapper.playerIndices[i]].refresh(2106790004);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "kx.km(" + ')');
        }
    }

    static void drawBackground(int guard) {
        try {
            // The flag is cleared before any drawing. If one of the draw calls below throws, the
            // flag has already been reset to false when the wrapped exception leaves the method.
            LoginState.backgroundDirty = false;
            // All three pieces shift by the same offset, 1606541885 times LoginState.offsetX, so
            // they move together.
            LoginState.leftBackground.draw(1606541885 * LoginState.offsetX, 0);
            // Drawn 382 pixels to the right of the left piece, sharing its top edge at y 0.
            CacheStore.staticCache.draw(382 + 1606541885 * LoginState.offsetX, 0);
            // Centred on the 382 line by subtracting half the sprite width. A sprite 100 wide
            // starts 50 pixels left of that line; a 101-wide sprite also starts 50 left, because
            // integer division drops the half. It sits 18 pixels down.
            ElementType.pendingRecord.draw(382 + 1606541885 * LoginState.offsetX - ElementType.pendingRecord.width / 2, 18);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "kx.j(" + ')');
        }
    }

    // Packs x (7 bits), y (7 bits), type (2 bits), the flag (bit 16) and id (from bit 17) into one key.
    public static long packKey(int x, int y, int type, boolean flag, int id, int guard) {
        try {
            // Each field is masked before it is shifted, so out-of-range input wraps instead of
            // spilling into a neighbour: x 130 keeps only 2. The id is masked to its low 32 bits
            // as unsigned, so id -1 fills bits 17 to 48 rather than sign-extending across the
            // whole long. Example with x 5, y 3, type 2, id 7: 5 + 384 + 32768 + 917504 = 950661.
            long key = (long) (x & 127) << 0 | (long) (y & 127) << 7 | (long) (type & 3) << 14 | (4294967295L & (long) id) << 17;
            if (flag) {
                if (guard != 1039369805) {
                    throw new IllegalStateException();
                }

                // Bit 16 sits between the type bits (14 and 15) and the id bits, so it overlaps no
                // other field. The example above with the flag set becomes 950661 + 65536 =
                // 1016197. Setting the flag requires guard 1039369805; any other guard throws
                // IllegalStateException before the bit is set.
                key |= 65536L;
            }

            return key;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "kx.u(" + ')');
        }
    }

    static final void sendNameWithValue(String name, int value, int guard) {
        try {
            // The packet comes from OutgoingPacket.obtain with type SpriteType.INDEX_77 and the
            // connection's cipher. If client.connection is null, reading its cipher throws
            // NullPointerException, which is wrapped.
            OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_77, client.connection.cipher);
            // The payload is written in a fixed order: this size byte, then the string, then the
            // value byte. The size is ObjectRenderer.stringLength of the name plus one, computed
            // from the same name that is written next.
            packet.buffer.writeByte(ObjectRenderer.stringLength(name, 2081910672) + 1, 992964098);
            packet.buffer.writeString(name, (byte) -81);
            packet.buffer.writeByte(value, -395152625);
            // The packet is handed to the connection only after all three fields are written, so a
            // failure in any write leaves nothing queued.
            client.connection.enqueue(packet, 526440989);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "kx.s(" + ')');
        }
    }

    // Runs the script opcodes 3600 to 3657; returns 2 for any other opcode.
    static int executeOpcode(int opcode, ScriptState script, boolean scriptFlag, int guard) {
        // Results tell the caller whether the opcode was handled: 1 means it was, 2 means it was
        // not. Every handled branch returns 1 directly after its own pops and pushes.
        try {
            String name;
            ExecutorHolder entry;
            boolean flagValue;
            boolean flag;
            int index;
            // Stack rules shared by every branch. An int push adds a fixed step to
            // EntityBase.tileFlags and writes at the scaled value minus one; an int pop subtracts
            // the step and reads at the scaled value. The string stack works the same way through
            // Interpreter.stringStackSize: a push subtracts 1975780739 and a pop subtracts
            // -1975780739. Many branches first throw IllegalStateException when guard is
            // -1706315049.
            if (3600 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // The manager's load state, read through its multiplier, picks what is pushed.
                    // State 0 pushes -2, state 1 pushes -1, and any other state pushes the friend
                    // list size. A negative result therefore marks one of the two early states,
                    // and 0 or more is a real count.
                    if (0 == 1477282369 * WorldMapArea.sharedManager.loadState) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -2;
                    } else if (1 == 1477282369 * WorldMapArea.sharedManager.loadState) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -1;
                    } else {
                        Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = WorldMapArea.sharedManager.friendList.size(-1995131027);
                    }

                    return 1;
                }
            } else if (opcode == 3601) {
                // The index is popped before the load check, so it is consumed even when the
                // lookup then fails.
                index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                if (WorldMapArea.sharedManager.isLoaded((byte) -114)) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    if (index >= 0) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        if (index < WorldMapArea.sharedManager.friendList.size(548450173)) {
                            if (guard == -1706315049) {
                                throw new IllegalStateException();
                            }

                            // Both bounds, 0 and size minus one, are checked above, so get only
                            // receives a position inside the list.
                            entry = (ExecutorHolder) WorldMapArea.sharedManager.friendList.get(index, -1676228472);
                            // The display name is pushed first and the previous display name
                            // second, so the previous name ends up on top of the string stack.
                            Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = entry.getDisplayName((byte) -60);
                            Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = entry.getPreviousDisplayName(1204003359);
                            return 1;
                        }
                    }
                }

                // This fallback covers an unloaded list and an out-of-range index. Pushing two
                // empty strings gives the same stack shape as the success path, so the script can
                // pop two strings after 3601 either way.
                Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
                Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
                return 1;
            } else if (3602 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Uses the same index rules as 3601 but pushes one int: the entry's state
                    // field through its multiplier, or 0 when the load or bounds checks fail. The
                    // entry is cast to ClanMemberBase, so an entry of another type throws
                    // ClassCastException, which is wrapped.
                    index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                    if (WorldMapArea.sharedManager.isLoaded((byte) -102)) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        if (index >= 0 && index < WorldMapArea.sharedManager.friendList.size(-1250391315)) {
                            if (guard == -1706315049) {
                                throw new IllegalStateException();
                            }

                            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = ((ClanMemberBase) WorldMapArea.sharedManager.friendList.get(index, -1676228472)).state * 429472919;
                            return 1;
                        }
                    }

                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                    return 1;
                }
            } else if (3603 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Uses the same lookup as 3602 and pushes the entry's rank field through its
                    // multiplier instead of the state. A failed check pushes 0.
                    index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                    if (WorldMapArea.sharedManager.isLoaded((byte) -94)) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        if (index >= 0) {
                            if (guard == -1706315049) {
                                throw new IllegalStateException();
                            }

                            if (index < WorldMapArea.sharedManager.friendList.size(1702623596)) {
                                if (guard == -1706315049) {
                                    throw new IllegalStateException();
                                } else {
                                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = ((ClanMemberBase) WorldMapArea.sharedManager.friendList.get(index, -1676228472)).rank * -304954565;
                                    return 1;
                                }
                            }
                        }
                    }

                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                    return 1;
                }
            } else if (3604 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Java evaluates arguments left to right, so the string is popped before the
                    // int. The two stacks are separate, so this order does not change which values
                    // are taken. Each execution queues exactly one packet through
                    // sendNameWithValue.
                    sendNameWithValue(Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123], Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843], -871458249);
                    return 1;
                }
            } else if (opcode == 3605) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Opcodes 3605 to 3608 each pop one name and pass it unchanged to the manager:
                    // add friend, remove friend, add ignore and remove ignore, in that order. They
                    // push nothing and, unlike 3609 and 3623, do not normalize the name.
                    name = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                    WorldMapArea.sharedManager.addFriend(name, -1721017960);
                    return 1;
                }
            } else if (opcode == 3606) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    name = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                    WorldMapArea.sharedManager.removeFriend(name, -2122207917);
                    return 1;
                }
            } else if (3607 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    name = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                    WorldMapArea.sharedManager.addIgnore(name, (byte) 30);
                    return 1;
                }
            } else if (opcode == 3608) {
                name = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                WorldMapArea.sharedManager.removeIgnore(name, -1673636127);
                return 1;
            } else if (3609 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    name = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                    // The popped name is normalized first and then wrapped in a HashedName with
                    // Language.current, so the check compares the normalized form under the
                    // current language. A match pushes 1 and anything else pushes 0.
                    name = HealthBarUpdate.normalizeName(name, 342552136);
                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = WorldMapArea.sharedManager.isFriend(new HashedName(name, Language.current), false, 2057092629) ? 1 : 0;
                    return 1;
                }
            } else if (3611 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (PacketBuffer.pool != null) {
                        // Pushes the pool's name, or an empty string when no pool is set.
                        Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = PacketBuffer.pool.name;
                    } else {
                        Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
                    }

                    return 1;
                }
            } else if (3612 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (null != PacketBuffer.pool) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        // Pushes the pool's size, or 0 when there is no pool.
                        Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = PacketBuffer.pool.size(240957837);
                    } else {
                        Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                    }

                    return 1;
                }
            } else if (3613 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Pops an index and pushes that pool entry's display name. An empty string is
                    // pushed when there is no pool or the index is not below the pool size.
                    index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                    if (null != PacketBuffer.pool) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        if (index < PacketBuffer.pool.size(831474267)) {
                            if (guard == -1706315049) {
                                throw new IllegalStateException();
                            }

                            Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = PacketBuffer.pool.get(index, -1676228472).getDisplayName((byte) 0);
                            return 1;
                        }
                    }

                    Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
                    return 1;
                }
            } else if (3614 == opcode) {
                // Pops an index and pushes that pool entry's world id from getWorldId, after
                // casting the entry to ClanMemberBase. 0 is pushed when there is no pool or the
                // index check fails.
                index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                if (PacketBuffer.pool != null) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    if (index < PacketBuffer.pool.size(-121364466)) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = ((ClanMemberBase) PacketBuffer.pool.get(index, -1676228472)).getWorldId((byte) 0);
                        return 1;
                    }
                }

                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                return 1;
            } else if (3615 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Uses the same lookup as 3614 but pushes the entry's rank field, read through
                    // the same multiplier that 3603 uses for friend list ranks.
                    index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                    if (PacketBuffer.pool != null) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        if (index < PacketBuffer.pool.size(-242434739)) {
                            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = ((ClanMemberBase) PacketBuffer.pool.get(index, -1676228472)).rank * -304954565;
                            return 1;
                        }
                    }

                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                    return 1;
                }
            } else if (opcode == 3616) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    int[] stack = Interpreter.intStack;
                    // The slot is reserved by advancing the pointer before the value is chosen.
                    // The pool's minRank byte is then widened to int, so a negative byte stays
                    // negative; with no pool, 0 is written.
                    int slot = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
                    byte minRank;
                    if (PacketBuffer.pool != null) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        minRank = PacketBuffer.pool.minRank;
                    } else {
                        minRank = 0;
                    }

                    stack[slot] = minRank;
                    return 1;
                }
            } else if (opcode == 3617) {
                // Pops a name and hands it to ChatCommands.sendNameCommand. Nothing is pushed.
                name = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                ChatCommands.sendNameCommand(name, (byte) 67);
                return 1;
            } else if (opcode == 3618) {
                int[] stack = Interpreter.intStack;
                // Pushes the pool's count field through its multiplier, or 0 when there is no
                // pool. This value is a separate field from the size that 3612 pushes.
                int slot = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
                int count;
                if (null != PacketBuffer.pool) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    count = PacketBuffer.pool.count * -1534670751;
                } else {
                    count = 0;
                }

                stack[slot] = count;
                return 1;
            } else if (opcode == 3619) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // 3619 pops a name for GameVersion.sendCommand. The next opcode, 3620, takes
                    // no operand and only calls LongKeyComparator.sendPacket.
                    name = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                    GameVersion.sendCommand(name, (byte) -110);
                    return 1;
                }
            } else if (3620 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    LongKeyComparator.sendPacket((byte) -7);
                    return 1;
                }
            } else if (opcode == 3621) {
                // Unlike 3600, which tells its two early states apart, this pushes -1 whenever
                // isLoaded is false and the ignore list size otherwise.
                if (!WorldMapArea.sharedManager.isLoaded((byte) -120)) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -1;
                } else {
                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = WorldMapArea.sharedManager.ignoreList.size(1426062268);
                }

                return 1;
            } else if (opcode == 3622) {
                // Mirrors 3601 on the ignore list. The index is popped first, then two strings are
                // pushed (display name, then previous name), or two empty strings when a check
                // fails.
                index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                if (WorldMapArea.sharedManager.isLoaded((byte) -77) && index >= 0) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    if (index < WorldMapArea.sharedManager.ignoreList.size(1013014391)) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        PlayerNameEntry ignoreEntry = (PlayerNameEntry) WorldMapArea.sharedManager.ignoreList.get(index, -1676228472);
                        Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = ignoreEntry.getDisplayName((byte) -42);
                        Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = ignoreEntry.getPreviousDisplayName(1204003359);
                        return 1;
                    }
                }

                Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
                Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
                return 1;
            } else if (3623 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Uses the same normalization and HashedName lookup as 3609, applied to the
                    // ignore list. The result slot is claimed before isIgnored is called, and 1 or
                    // 0 is written into it afterwards.
                    name = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
                    name = HealthBarUpdate.normalizeName(name, 342552136);
                    int[] stack = Interpreter.intStack;
                    int slot = (EntityBase.tileFlags += 179561693) * -1237576843 - 1;
                    int result;
                    if (WorldMapArea.sharedManager.isIgnored(new HashedName(name, Language.current), -309273779)) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        result = 1;
                    } else {
                        result = 0;
                    }

                    stack[slot] = result;
                    return 1;
                }
            } else if (3624 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Pushes 1 only when the pool entry at the popped index has a sort key that
                    // equals the local player's username. Every other path, including no pool or
                    // an index not below the size, pushes 0.
                    index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                    if (PacketBuffer.pool != null) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        if (index < PacketBuffer.pool.size(-1879782917)) {
                            if (guard == -1706315049) {
                                throw new IllegalStateException();
                            }

                            if (PacketBuffer.pool.get(index, -1676228472).getSortKey(0).equals(GameState.localPlayer.username)) {
                                if (guard == -1706315049) {
                                    throw new IllegalStateException();
                                } else {
                                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1;
                                    return 1;
                                }
                            }
                        }
                    }

                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                    return 1;
                }
            } else if (3625 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Pushes the pool's ownerName, or an empty string when there is no pool or no
                    // owner name, so this opcode never pushes null.
                    if (null != PacketBuffer.pool) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        if (PacketBuffer.pool.ownerName != null) {
                            if (guard == -1706315049) {
                                throw new IllegalStateException();
                            }

                            Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = PacketBuffer.pool.ownerName;
                            return 1;
                        }
                    }

                    Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
                    return 1;
                }
            } else if (opcode == 3626) {
                // Pushes 1 when the entry, cast to ClanMember, reports isRankActive, and 0 on
                // every other path, including no pool or an index not below the size. 3627 follows
                // the same pattern with isFriendActiveChecked.
                index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                if (null != PacketBuffer.pool) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    if (index < PacketBuffer.pool.size(-1354726833)) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        if (((ClanMember) PacketBuffer.pool.get(index, -1676228472)).isRankActive(1324921155)) {
                            if (guard == -1706315049) {
                                throw new IllegalStateException();
                            }

                            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1;
                            return 1;
                        }
                    }
                }

                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                return 1;
            } else if (opcode == 3627) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
                    if (null != PacketBuffer.pool && index < PacketBuffer.pool.size(-1268543273)) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        if (((ClanMember) PacketBuffer.pool.get(index, -1676228472)).isFriendActiveChecked(-1463106780)) {
                            if (guard == -1706315049) {
                                throw new IllegalStateException();
                            }

                            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1;
                            return 1;
                        }
                    }

                    Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
                    return 1;
                }
            } else if (3628 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Opcodes 3628 to 3639 set up and sort the friend list. 3628 clears its
                    // comparators, 3629 to 3638 each add one, and 3639 calls sort. Among these
                    // opcodes, only this one removes comparators, so later additions join whatever
                    // is already there.
                    WorldMapArea.sharedManager.friendList.clearComparators(1875022477);
                    return 1;
                }
            } else if (3629 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Each comparator opcode pops one int and passes true only when it equals 1;
                    // 0, 2 and -1 all give false.
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    // Adds OrderComparator2 with the popped flag. The same comparator goes to the
                    // pool through 3645 and to the ignore list through 3641.
                    WorldMapArea.sharedManager.friendList.addComparator(new OrderComparator2(flag), (byte) -128);
                    return 1;
                }
            } else if (3630 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    // Adds SortableNodeComparator. Its counterparts are 3646 for the pool and 3642
                    // for the ignore list.
                    WorldMapArea.sharedManager.friendList.addComparator(new SortableNodeComparator(flag), (byte) -25);
                    return 1;
                }
            } else if (3631 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    // Adds EntryComparator3. Its pool counterpart is 3647, and the ignore list has
                    // no opcode for this comparator.
                    WorldMapArea.sharedManager.friendList.addComparator(new EntryComparator3(flag), (byte) -48);
                    return 1;
                }
            } else if (opcode == 3632) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Computes the flag inline instead of through a branch, with the same result:
                    // true only for 1. The pool counterpart is 3648.
                    flagValue = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                    WorldMapArea.sharedManager.friendList.addComparator(new SortComparator(flagValue), (byte) -48);
                    return 1;
                }
            } else if (opcode == 3633) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    flagValue = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                    // Adds SortKeyComparator. The pool counterpart is 3649.
                    WorldMapArea.sharedManager.friendList.addComparator(new SortKeyComparator(flagValue), (byte) -36);
                    return 1;
                }
            } else if (3634 == opcode) {
                // The int is popped before any guard check here. The pool counterpart, 3650, adds
                // the same KeyComparator2.
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    flagValue = true;
                } else {
                    flagValue = false;
                }

                flag = flagValue;
                WorldMapArea.sharedManager.friendList.addComparator(new KeyComparator2(flag), (byte) -90);
                return 1;
            } else if (opcode == 3635) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    flagValue = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                    // Adds EntryComparator2. The pool counterpart is 3651.
                    WorldMapArea.sharedManager.friendList.addComparator(new EntryComparator2(flagValue), (byte) -42);
                    return 1;
                }
            } else if (opcode == 3636) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    flagValue = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                    // Adds OrderComparator. The pool counterpart is 3652.
                    WorldMapArea.sharedManager.friendList.addComparator(new OrderComparator(flagValue), (byte) -14);
                    return 1;
                }
            } else if (3637 == opcode) {
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    flagValue = true;
                } else {
                    flagValue = false;
                }

                flag = flagValue;
                // Adds DirectionComparator. The pool counterpart is 3653.
                WorldMapArea.sharedManager.friendList.addComparator(new DirectionComparator(flag), (byte) -87);
                return 1;
            } else if (3638 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    // Adds KeyComparator. The pool counterpart is 3654.
                    WorldMapArea.sharedManager.friendList.addComparator(new KeyComparator(flag), (byte) -95);
                    return 1;
                }
            } else if (opcode == 3639) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Sorts the friend list with the comparators it holds at this moment. No
                    // operand is popped and nothing is pushed.
                    WorldMapArea.sharedManager.friendList.sort(1307776545);
                    return 1;
                }
            } else if (opcode == 3640) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Opcodes 3640 to 3643 give the ignore list a smaller set: clear, two
                    // comparator opcodes, and sort at 3643.
                    WorldMapArea.sharedManager.ignoreList.clearComparators(1787760312);
                    return 1;
                }
            } else if (3641 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    WorldMapArea.sharedManager.ignoreList.addComparator(new OrderComparator2(flag), (byte) -51);
                    return 1;
                }
            } else if (opcode == 3642) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    WorldMapArea.sharedManager.ignoreList.addComparator(new SortableNodeComparator(flag), (byte) -39);
                    return 1;
                }
            } else if (opcode == 3643) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // Sorts the ignore list. No operand is popped and nothing is pushed.
                    WorldMapArea.sharedManager.ignoreList.sort(-1059717651);
                    return 1;
                }
            } else if (3644 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // The pool opcodes 3644 to 3655 and 3657 leave a null pool untouched. Each one
                    // that takes a flag still pops it first, so the int stack stays balanced
                    // whether or not a pool exists.
                    if (PacketBuffer.pool != null) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        PacketBuffer.pool.clearComparators(1797147698);
                    }

                    return 1;
                }
            } else if (opcode == 3645) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // The flag is popped here, before the pool null check below, for the reason
                    // given at 3644.
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    if (PacketBuffer.pool != null) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        PacketBuffer.pool.addComparator(new OrderComparator2(flag), (byte) -50);
                    }

                    return 1;
                }
            } else if (opcode == 3646) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    if (null != PacketBuffer.pool) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        PacketBuffer.pool.addComparator(new SortableNodeComparator(flag), (byte) -82);
                    }

                    return 1;
                }
            } else if (3647 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    if (null != PacketBuffer.pool) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        PacketBuffer.pool.addComparator(new EntryComparator3(flag), (byte) -87);
                    }

                    return 1;
                }
            } else if (opcode == 3648) {
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    flagValue = true;
                } else {
                    flagValue = false;
                }

                flag = flagValue;
                if (PacketBuffer.pool != null) {
                    PacketBuffer.pool.addComparator(new SortComparator(flag), (byte) -124);
                }

                return 1;
            } else if (3649 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    if (PacketBuffer.pool != null) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        PacketBuffer.pool.addComparator(new SortKeyComparator(flag), (byte) -49);
                    }

                    return 1;
                }
            } else if (3650 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    if (null != PacketBuffer.pool) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        PacketBuffer.pool.addComparator(new KeyComparator2(flag), (byte) -89);
                    }

                    return 1;
                }
            } else if (opcode == 3651) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    if (PacketBuffer.pool != null) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        PacketBuffer.pool.addComparator(new EntryComparator2(flag), (byte) -122);
                    }

                    return 1;
                }
            } else if (3652 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    if (null != PacketBuffer.pool) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        PacketBuffer.pool.addComparator(new OrderComparator(flag), (byte) -69);
                    }

                    return 1;
                }
            } else if (opcode == 3653) {
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    flagValue = true;
                } else {
                    flagValue = false;
                }

                flag = flagValue;
                if (PacketBuffer.pool != null) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    PacketBuffer.pool.addComparator(new DirectionComparator(flag), (byte) -77);
                }

                return 1;
            } else if (3654 == opcode) {
                if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    flagValue = true;
                } else {
                    flagValue = false;
                }

                flag = flagValue;
                if (PacketBuffer.pool != null) {
                    if (guard == -1706315049) {
                        throw new IllegalStateException();
                    }

                    PacketBuffer.pool.addComparator(new KeyComparator(flag), (byte) -115);
                }

                return 1;
            } else if (3655 == opcode) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (null != PacketBuffer.pool) {
                        // Sorting is skipped when there is no pool, and nothing is pushed either
                        // way.
                        PacketBuffer.pool.sort(-1030917340);
                    }

                    return 1;
                }
            } else if (opcode == 3656) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
                        if (guard == -1706315049) {
                            throw new IllegalStateException();
                        }

                        flagValue = true;
                    } else {
                        flagValue = false;
                    }

                    flag = flagValue;
                    // Adds FlagComparator to the friend list. 3657 adds the same comparator to the
                    // pool.
                    WorldMapArea.sharedManager.friendList.addComparator(new FlagComparator(flag), (byte) -74);
                    return 1;
                }
            } else if (opcode == 3657) {
                if (guard == -1706315049) {
                    throw new IllegalStateException();
                } else {
                    // As in 3632, the flag is computed inline, and the pop happens before the pool
                    // null check.
                    flagValue = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
                    if (null != PacketBuffer.pool) {
                        PacketBuffer.pool.addComparator(new FlagComparator(flagValue), (byte) -117);
                    }

                    return 1;
                }
            } else {
                // Any opcode outside the handled set returns 2 without touching either stack:
                // 3610, anything below 3600 and anything above 3657.
                return 2;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "kx.av(" + ')');
        }
    }

    // Fits the zoom to the viewport size; when it leaves the allowed range the view is narrowed and black bars may be drawn.
    static final void setViewport(int x, int y, int width, int height, boolean fillBorders, int guard) {
        // The requested area may shrink: when the zoom cannot stay within its limits, x and width
        // or y and height are narrowed before they are stored.
        try {
            // Width and height are raised to at least 1 because both are divisors below: 334 *
            // width in the scaled zoom, and height * 512 when the zoom is solved back. A 0 there
            // would throw ArithmeticException. The raise only happens when guard is below
            // -158136950; otherwise IllegalStateException is thrown instead.
            if (width < 1) {
                if (guard >= -158136950) {
                    throw new IllegalStateException();
                }

                width = 1;
            }

            if (height < 1) {
                if (guard >= -158136950) {
                    throw new IllegalStateException();
                }

                height = 1;
            }

            // Heights are measured from 334. Below 334 the first zoom is used, at 434 or more the
            // second, and in between the zoom is interpolated linearly.
            int heightOffset = height - 334;
            int zoom;
            if (heightOffset < 0) {
                zoom = client.viewportZoomFirst;
            } else if (heightOffset >= 100) {
                if (guard >= -158136950) {
                    throw new IllegalStateException();
                }

                zoom = client.viewportZoomSecond;
            } else {
                // Worked example with a first zoom of 256 and a second of 320 at height 384: the
                // offset is 50, and (64 * 50) / 100 + 256 = 288. Multiplying before dividing means
                // integer division loses only a fraction, not the whole step.
                zoom = (client.viewportZoomSecond - client.viewportZoomFirst) * heightOffset / 100 + client.viewportZoomFirst;
            }

            // The zoom is scaled by aspect ratio against a 512 by 334 reference. At width 512 and
            // height 334 the scaled zoom equals the zoom; doubling the width to 1024 halves it, so
            // 288 becomes 144.
            int scaledZoom = height * 512 * zoom / (334 * width);
            int limit;
            int border;
            if (scaledZoom < client.minScaledZoom) {
                if (guard >= -158136950) {
                    throw new IllegalStateException();
                }

                // When the scaled zoom is too low, the zoom is solved back from the minimum so the
                // scaled value would meet it, up to integer division. If that needs more than
                // client.maxZoom, the zoom is capped and the view is narrowed horizontally
                // instead.
                limit = client.minScaledZoom;
                zoom = width * limit * 334 / (height * 512);
                if (zoom > client.maxZoom) {
                    if (guard >= -158136950) {
                        return;
                    }

                    zoom = client.maxZoom;
                    // Border per side: the width the capped zoom can fill at this height is
                    // subtracted from the full width, and the difference is halved. An odd
                    // difference leaves the kept width one pixel wider than the fill width,
                    // because width shrinks by exactly twice the border.
                    border = (width - height * zoom * 512 / (limit * 334)) / 2;
                    if (fillBorders) {
                        Drawing.resetClip();
                        // Both bars are filled in black after resetClip, so an earlier clip cannot
                        // cut them short. They are drawn only when fillBorders is true, but the
                        // narrowing happens either way.
                        Drawing.fillRect(x, y, border, height, -16777216);
                        Drawing.fillRect(x + width - border, y, border, height, -16777216);
                    }

                    x += border;
                    width -= border * 2;
                }
            } else if (scaledZoom > client.maxScaledZoom) {
                if (guard >= -158136950) {
                    throw new IllegalStateException();
                }

                // The mirror case for a scaled zoom that is too high. The zoom is solved from the
                // maximum; if it would fall below client.minZoom, it is raised to that minimum and
                // bars are taken from the top and bottom instead.
                limit = client.maxScaledZoom;
                zoom = width * limit * 334 / (512 * height);
                if (zoom < client.minZoom) {
                    if (guard >= -158136950) {
                        return;
                    }

                    zoom = client.minZoom;
                    // Border per side: the height the raised zoom can fill at this width is
                    // subtracted from the full height and halved, matching the horizontal case
                    // above.
                    border = (height - width * limit * 334 / (zoom * 512)) / 2;
                    if (fillBorders) {
                        if (guard >= -158136950) {
                            return;
                        }

                        Drawing.resetClip();
                        Drawing.fillRect(x, y, width, border, -16777216);
                        Drawing.fillRect(x, y + height - border, width, border, -16777216);
                    }

                    // Moving y down by one border and shrinking the height by two keeps the
                    // remaining view centred vertically.
                    y += border;
                    height -= border * 2;
                }
            }

            // Derived from the final height and zoom, after any narrowing, and stored through its
            // multiplier. height * zoom is divided by 334 before the multiplier is applied.
            client.projectionDepth = height * zoom / 334 * 713564769;
            // resizeViewport is called only when the new width or height differs from the stored
            // values. The comparison happens before those values are overwritten below, so a
            // repeat call with the same size skips the resize.
            if (client.viewportWidth * 2035623995 == width) {
                if (height != client.viewportHeight * -629885193) {
                    if (guard >= -158136950) {
                        throw new IllegalStateException();
                    }

                    CameraTarget.resizeViewport(width, height, (byte) -52);
                }
            } else {
                CameraTarget.resizeViewport(width, height, (byte) -52);
            }

            // Stored last, each through its own multiplier, so the size comparison above always
            // sees the previous call's values.
            client.viewportX = 1977090747 * x;
            client.viewportY = 1381102361 * y;
            client.viewportWidth = -1885114125 * width;
            client.viewportHeight = height * -700912953;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "kx.gg(" + ')');
        }
    }

    static final void clearCaches(int guard) {
        // The calls run in a fixed sequence: in-memory definition and sprite caches first, then
        // textures and scripts, then archive files. If any call throws, the rest are skipped and
        // the wrapped exception is raised.
        try {
            MenuHelper.clearCache(-843046456);
            SceneTile.clearAllCaches();
            WidgetRenderer.resetWidgets(1746647997);
            LocDefinition.clearCache();
            ScriptEntry.clearCaches((byte) 60);
            SceneTile.clearStore((byte) 0);
            // Some caches are flushed through static helper methods and others by calling clear on
            // a shared cache field directly; both forms run in this same pass.
            SeqDefinition.cache.clear();
            SeqDefinition.spriteCache.clear();
            EntryComparator3.releaseCaches(699084605);
            VarbitDefinition.cache.clear();
            ObjectDefinition4.cache.clear();
            ObjectDefinition3.clearCaches();
            ByteBuffer.clearCache((byte) 1);
            EntityDef.cache.clear();
            SettingDefinition.clearCache(-121177696);
            SceneEntity.clearCache(372821346);
            ConfigDefinition.cache.clear();
            SceneTile.clearStore((byte) 0);
            // Texture data is dropped through TrigTables.textureProvider, followed by the shared
            // script cache.
            TrigTables.textureProvider.clearTextures();
            ScriptState.scriptCache.clear();
            // Each archive below receives clearFiles with the same argument, and only after every
            // in-memory cache above has been cleared.
            ArchiveSet.archive.clearFiles(-709581639);
            Skeleton.sharedCache.clearFiles(-709581639);
            SlotEntity.soundTable.clearFiles(-709581639);
            Layout.cacheHolder.clearFiles(-709581639);
            ArchiveHolder.archive.clearFiles(-709581639);
            EntryComparator3.registry.clearFiles(-709581639);
            ClipMasks.renderer.clearFiles(-709581639);
            WorldMapPolygon.cachedAsset.clearFiles(-709581639);
            EntityRules.spriteLoader.clearFiles(-709581639);
            ClientScriptUtil.sceneStream.clearFiles(-709581639);
            ClickTypes.archive.clearFiles(-709581639);
            ScriptState2.fontSet.clearFiles(-709581639);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "kx.fp(" + ')');
        }
    }

}
