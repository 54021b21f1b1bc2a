/*
 * Keeps a short queue of pending updates for one health bar, ordered by game cycle, and hands back
 * the one due at a given cycle. addUpdate and addOrUpdate overwrite an update with the same cycle
 * or insert a new one in order, holding the queue to four entries by dropping the earliest.
 * takeUpdate, pollUpdate and pollExpired discard updates that a later due one replaces, then
 * return the newest due update while it lasts and unlink it once it has run out. The queue and
 * definition are handed out live through getUpdates and getDefinition. Two unrelated static
 * helpers also live here: one starts a track when music volume is nonzero, the other maps a char
 * to one byte.
 */
package unnamed;

import net.runelite.rs.api.RSHealthBar;
import net.runelite.rs.api.RSHealthBarDefinition;
import net.runelite.rs.api.RSIterableNodeDeque;

public class HealthBar extends Node3 implements RSHealthBar {

    static final int MAX_SLOTS = 4;

    static final int TIME_MASK = 4095;

    static final int TIMEOUT = 54;

    /**
     * Matches the cap of 4 that addUpdate and addOrUpdate write as a literal.
     */
    static final int MAX_UPDATES = 4;

    /**
     * Kept in ascending cycle order, because each insert goes after the last update whose cycle is
     * not later than the new one, or at the front when there is none.
     */
    NodeQueue updates;

    /**
     * Its borderColor field is added to an update's cycle and cycleLength by the poll methods to
     * decide whether the due update has run out.
     */
    HealthBarDefinition definition;

    /**
     * Same test as isEmpty; the int argument is never read.
     */
    boolean isQueueEmpty(int unused) {
        try {
            return this.updates.isEmpty();
        } catch (RuntimeException ex) {
            // Any RuntimeException is rethrown through ExceptionWrapper with a tag for this
            // method; the other wrapped methods follow the same pattern.
            throw ExceptionWrapper.wrapException(ex, "cr.q(" + ')');
        }
    }

    /**
     * Same insert rules as addOrUpdate; in addition, a check of zero or less throws
     * IllegalStateException on every path, including an empty queue, where the throw comes from
     * the front-insert branch.
     */
    void addUpdate(int cycle, int health, int pendingHealth, int cycleOffset, byte check) {
        try {
            HealthBarUpdate previous = null;
            int count = 0;

            HealthBarUpdate update;
            // One pass both counts the entries and finds the last one whose cycle is not after the
            // new cycle, which is the insertion point since the queue is sorted.
            for (update = (HealthBarUpdate) this.updates.first(); update != null; update = (HealthBarUpdate) this.updates.next()) {
                if (check <= 0) {
                    throw new IllegalStateException();
                }

                ++count;
                // An update already at this cycle is overwritten in place, so the queue never
                // holds two entries for one cycle and its size does not change.
                if (cycle == update.cycle * 2103089795) {
                    if (check <= 0) {
                        throw new IllegalStateException();
                    }

                    update.set(cycle, health, pendingHealth, cycleOffset, -631434243);
                    return;
                }

                if (update.cycle * 2103089795 <= cycle) {
                    if (check <= 0) {
                        throw new IllegalStateException();
                    }

                    previous = update;
                }
            }

            if (previous == null) {
                if (check <= 0) {
                    throw new IllegalStateException();
                } else {
                    // With no earlier entry the new update belongs at the front; if four are
                    // already held it is discarded, since it would be the earliest and therefore
                    // the one dropped.
                    if (count < 4) {
                        if (check <= 0) {
                            throw new IllegalStateException();
                        }

                        this.updates.addFirst(new HealthBarUpdate(cycle, health, pendingHealth, cycleOffset));
                    }

                }
            } else {
                // Example: cycles 10, 20, 30, 40 and a new cycle 25 give previous 20, so the queue
                // becomes 10, 20, 25, 30, 40 and then 20, 25, 30, 40.
                NodeQueue.insertAfter(new HealthBarUpdate(cycle, health, pendingHealth, cycleOffset), previous);
                // The queue is full: drop the oldest update.
                if (count >= 4) {
                    if (check <= 0) {
                        throw new IllegalStateException();
                    }

                    update = (HealthBarUpdate) this.updates.first();
                    update.unlink();
                }

            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "cr.m(" + ')');
        }
    }

    boolean isEmpty() {
        return this.updates.isEmpty();
    }

    /**
     * Same result as pollUpdate; when the queue is non-empty, a check at or below -823702433
     * throws IllegalStateException instead.
     */
    HealthBarUpdate takeUpdate(int cycle, int check) {
        try {
            HealthBarUpdate current = (HealthBarUpdate) this.updates.first();
            if (null != current) {
                if (check <= -823702433) {
                    throw new IllegalStateException();
                }

                // A first update whose cycle is still ahead means nothing is due yet, so null is
                // returned and the queue is left alone.
                if (current.cycle * 2103089795 <= cycle) {
                    // Drops every update that a later one, already due, replaces.
                    HealthBarUpdate next;
                    for (next = (HealthBarUpdate) this.updates.next(); next != null; next = (HealthBarUpdate) this.updates.next()) {
                        if (check <= -823702433) {
                            throw new IllegalStateException();
                        }

                        if (next.cycle * 2103089795 > cycle) {
                            break;
                        }

                        if (check <= -823702433) {
                            throw new IllegalStateException();
                        }

                        current.unlink();
                        current = next;
                    }

                    // The update stays current while its cycle plus its cycleLength plus the
                    // definition's borderColor, each scaled by its constant, is still above the
                    // given cycle.
                    if (-1876302639 * current.cycleLength + current.cycle * 2103089795 + -642961053 * this.definition.borderColor > cycle) {
                        if (check <= -823702433) {
                            throw new IllegalStateException();
                        } else {
                            return current;
                        }
                    } else {
                        current.unlink();
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "cr.f(" + ')');
        }
    }

    /**
     * Example with four held at cycles 10, 20, 30, 40: cycle 30 overwrites that entry, cycle 5 is
     * dropped because it would be earliest, and cycle 35 goes in after 30 while 10 is unlinked.
     */
    void addOrUpdate(int cycle, int health, int pendingHealth, int cycleOffset) {
        HealthBarUpdate previous = null;
        int count = 0;

        HealthBarUpdate update;
        for (update = (HealthBarUpdate) this.updates.first(); update != null; update = (HealthBarUpdate) this.updates.next()) {
            ++count;
            if (cycle == update.cycle * 2103089795) {
                update.set(cycle, health, pendingHealth, cycleOffset, -631434243);
                return;
            }

            if (update.cycle * 2103089795 <= cycle) {
                previous = update;
            }
        }

        if (previous == null) {
            if (count < 4) {
                this.updates.addFirst(new HealthBarUpdate(cycle, health, pendingHealth, cycleOffset));
            }

        } else {
            NodeQueue.insertAfter(new HealthBarUpdate(cycle, health, pendingHealth, cycleOffset), previous);
            if (count >= 4) {
                update = (HealthBarUpdate) this.updates.first();
                update.unlink();
            }

        }
    }

    /**
     * Example with updates at 100, 150 and 300 and cycle 200: 100 is unlinked, 150 becomes current
     * and 300 stops the walk; if the scaled sum for 150 comes to 190, it is not above 200, so 150
     * is unlinked too and null is returned.
     */
    HealthBarUpdate pollUpdate(int cycle) {
        HealthBarUpdate current = (HealthBarUpdate) this.updates.first();
        if (null != current && current.cycle * 2103089795 <= cycle) {
            HealthBarUpdate next;
            // Each step unlinks the current update once the next one is also due, so only the
            // latest due update survives.
            for (next = (HealthBarUpdate) this.updates.next(); next != null && next.cycle * 2103089795 <= cycle; next = (HealthBarUpdate) this.updates.next()) {
                current.unlink();
                current = next;
            }

            if (-1876302639 * current.cycleLength + current.cycle * 2103089795 + definition.borderColor * -642961053 > cycle) {
                return current;
            } else {
                current.unlink();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Every bar starts with its own empty queue; the definition is stored as given.
     */
    HealthBar(HealthBarDefinition definition) {
        try {
            this.updates = new NodeQueue();
            this.definition = definition;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "cr.<init>(" + ')');
        }
    }

    /**
     * Same steps and result as pollUpdate.
     */
    HealthBarUpdate pollExpired(int cycle) {
        HealthBarUpdate current = (HealthBarUpdate) this.updates.first();
        if (null != current && current.cycle * 2103089795 <= cycle) {
            HealthBarUpdate next;
            for (next = (HealthBarUpdate) this.updates.next(); next != null && next.cycle * 2103089795 <= cycle; next = (HealthBarUpdate) this.updates.next()) {
                current.unlink();
                current = next;
            }

            if (-1876302639 * current.cycleLength + current.cycle * 2103089795 + definition.borderColor * -642961053 > cycle) {
                return current;
            } else {
                current.unlink();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Does nothing while the scaled client.musicVolume is zero or when id is -1; otherwise passes
     * id and that volume to MenuSize.initState with the ClickTypes archive, then sets
     * client.tempTrackPlaying.
     */
    static void handleMenuAction(int id, int unused, int check) {
        try {
            if (1365951359 * client.musicVolume != 0) {
                if (check == -889802744) {
                    return;
                }

                if (id != -1) {
                    if (check == -889802744) {
                        return;
                    }

                    MenuSize.initState(ClickTypes.archive, id, 0, client.musicVolume * 1365951359, false);
                    client.tempTrackPlaying = true;
                }
            }

        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "cr.fo(" + ')');
        }
    }

    /**
     * Always returns one byte: 63 for any char not covered by the two ranges or the fixed list,
     * including char 0 and unlisted chars from 128 to 159.
     */
    public static byte toCp1252Byte(char c, int check) {
        try {
            // Chars from 1 to 127 come back as the same value, so 'A' (65) returns 65.
            if (c > 0) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                if (c < 128) {
                    return (byte) c;
                }

                if (check == 280513758) {
                    throw new IllegalStateException();
                }
            }

            // Chars from 160 to 255 are cast directly, so 200 returns -56, which is 200 read
            // unsigned.
            if (c >= 160 && c <= 255) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return (byte) c;
            } else if (c == 8364) {
                return -128;
            } else if (c == 8218) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -126;
            } else if (402 == c) {
                return -125;
            } else if (8222 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -124;
            } else if (8230 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -123;
            } else if (8224 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -122;
            } else if (8225 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -121;
            } else if (710 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -120;
            } else if (8240 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -119;
            } else if (352 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -118;
            } else if (c == 8249) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -117;
            } else if (338 == c) {
                return -116;
            } else if (381 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -114;
            } else if (8216 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -111;
            } else if (c == 8217) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -110;
            } else if (8220 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -109;
            } else if (8221 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -108;
            } else if (8226 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -107;
            } else if (c == 8211) {
                return -106;
            } else if (c == 8212) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -105;
            } else if (732 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -104;
            } else if (8482 == c) {
                return -103;
            } else if (353 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -102;
            } else if (8250 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -101;
            } else if (339 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -100;
            } else if (382 == c) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -98;
            } else if (c == 376) {
                if (check == 280513758) {
                    throw new IllegalStateException();
                }

                return -97;
            } else {
                // Fallback for every unmatched char; 63 is the code of '?'.
                return 63;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "cr.m(" + ')');
        }
    }

    @Override
    public RSHealthBarDefinition getDefinition() {
        // Returns the live definition object, not a copy.
        return definition;
    }

    @Override
    public RSIterableNodeDeque getUpdates() {
        // Returns the live queue, so changes made through it affect the poll methods directly.
        return updates;
    }
}
