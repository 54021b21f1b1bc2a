/*
 * Paces a loop against the clock and sorts lists of worlds. compute keeps the last ten call times
 * in a ring and derives a rate and a sleep level from them. It then sleeps for the level in
 * milliseconds and returns how many steps to run, carrying leftover fractions in offset between
 * calls. clear, and reset when b is above 1, zero the ring, so the next ten compute calls start
 * from the previous rate and level. sortEntries is an in-place quicksort of World arrays over four
 * configurable keys.
 */
package unnamed;

public class SortUtil2 extends WebUtils {

    /**
     * Time of the latest compute call, read from Clock.
     */
    long lastTime;
    /**
     * Amount added to offset per step; compute counts steps until offset reaches 256, so a higher
     * rate means fewer steps per call.
     */
    int rate;
    /**
     * Milliseconds compute sleeps, capped at maximum and then raised to at least minimum.
     */
    int level;
    static final int SAMPLE_LIMIT = 42;
    static SampleResampler sampleSink;
    /**
     * Ring slot that compute reads as the time from ten calls ago and then overwrites.
     */
    int index;
    static final int VERSION_ID = 1004;
    /**
     * Ten call times in a ring; zero marks a slot with no time yet, and compute treats such a slot
     * as empty.
     */
    long[] samples;
    /**
     * Carry below 256 left over from the last step count, so fractional steps add up across calls.
     */
    int offset;

    /**
     * Sorts entries[lo..hi] in place with a Hoare-style quicksort whose pivot is the middle entry,
     * swapped to lo first. Each comparison walks four key columns in order, and the first column
     * that differs decides. keyTypes picks the field (2 index, 1 population, 3 members flag,
     * anything else id), and directions picks the order (1 ascending, 0 descending). keyTypes and
     * directions need at least four entries, and a range with lo at or above hi returns unchanged.
     */
    static void sortEntries(World[] entries, int lo, int hi, int[] keyTypes, int[] directions, int i) {
        try {
            if (lo < hi) {
                if (i >= 157815672) return;
                int left = lo - 1;
                int right = hi + 1;
                int mid = (hi + lo) / 2;
                World world = entries[mid];
                entries[mid] = entries[lo];
                entries[lo] = world;
                while (left < right) {
                    if (i >= 157815672) throw new IllegalStateException();
                    // exit stays true while the entry at right already belongs after the pivot, so
                    // the scan keeps moving left.
                    boolean exit = true;
                    do {
                        right--;
                        int key = 0;
                        for (; key < 4; key++) {
                            if (i >= 157815672) return;
                            int value;
                            int pivotValue;
                            if (2 == keyTypes[key]) {
                                if (i >= 157815672) throw new IllegalStateException();
                                value = 1147427427 * entries[right].index;
                                pivotValue = 1147427427 * world.index;
                            } else if (1 == keyTypes[key]) {
                                if (i >= 157815672) return;
                                value = entries[right].population * 1863464125;
                                pivotValue = 1863464125 * world.population;
                                // In ascending order a population of -1 becomes 2001, which sends
                                // it after every population under 2001. In descending order -1 is
                                // already below any non-negative value, so such worlds end up
                                // after all non-negative populations either way.
                                if (-1 == value) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    if (1 == directions[key]) {
                                        value = 2001;
                                    }
                                }
                                if (-1 == pivotValue && 1 == directions[key]) {
                                    pivotValue = 2001;
                                }
                            } else if (3 == keyTypes[key]) {
                                int entryFlag;
                                if (entries[right].isMembers(112069614)) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    entryFlag = 1;
                                } else entryFlag = 0;
                                value = entryFlag;
                                int pivotFlag;
                                if (world.isMembers(918573542)) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    pivotFlag = 1;
                                } else pivotFlag = 0;
                                pivotValue = pivotFlag;
                            } else {
                                value = -144265493 * entries[right].id;
                                pivotValue = -144265493 * world.id;
                            }
                            // Equal values move on to the next column. A tie on all four columns
                            // stops the scan, so entries equal to the pivot are split between both
                            // sides rather than piling up on one.
                            if (pivotValue == value) {
                                if (i >= 157815672) throw new IllegalStateException();
                                if (3 == key) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    exit = false;
                                }
                            } else {
                                // Breaking with exit still true skips an entry that is already on
                                // the pivot's right side in the requested order; any other
                                // difference stops the scan here.
                                if (1 == directions[key] && value > pivotValue) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    break;
                                }
                                if (0 == directions[key] && value < pivotValue) {
                                    if (i >= 157815672) return;
                                    break;
                                }
                                exit = false;
                                break;
                            }
                        }
                    } while (exit);
                    if (i >= 157815672) throw new IllegalStateException();
                    exit = true;
                    do {
                        // Mirror of the scan above: left advances past entries that belong before
                        // the pivot and stops on one that belongs after it or ties on every
                        // column.
                        left++;
                        int key = 0;
                        for (; key < 4; key++) {
                            if (i >= 157815672) return;
                            int value;
                            int pivotValue;
                            if (2 == keyTypes[key]) {
                                if (i >= 157815672) throw new IllegalStateException();
                                value = 1147427427 * entries[left].index;
                                pivotValue = 1147427427 * world.index;
                            } else if (keyTypes[key] == 1) {
                                value = 1863464125 * entries[left].population;
                                pivotValue = world.population * 1863464125;
                                if (-1 == value) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    if (1 == directions[key]) {
                                        if (i >= 157815672) throw new IllegalStateException();
                                        value = 2001;
                                    }
                                }
                                if (-1 == pivotValue) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    if (1 == directions[key]) {
                                        if (i >= 157815672) throw new IllegalStateException();
                                        pivotValue = 2001;
                                    }
                                }
                            } else if (3 == keyTypes[key]) {
                                if (i >= 157815672) throw new IllegalStateException();
                                int entryFlag;
                                if (entries[left].isMembers(860089565)) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    entryFlag = 1;
                                } else entryFlag = 0;
                                value = entryFlag;
                                int pivotFlag;
                                if (world.isMembers(1101223311)) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    pivotFlag = 1;
                                } else pivotFlag = 0;
                                pivotValue = pivotFlag;
                            } else {
                                value = entries[left].id * -144265493;
                                pivotValue = -144265493 * world.id;
                            }
                            if (value == pivotValue) {
                                if (i >= 157815672) throw new IllegalStateException();
                                if (3 == key) {
                                    if (i >= 157815672) return;
                                    exit = false;
                                }
                            } else {
                                if (1 == directions[key] && value < pivotValue) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    break;
                                }
                                if (0 == directions[key] && value > pivotValue) {
                                    if (i >= 157815672) throw new IllegalStateException();
                                    break;
                                }
                                exit = false;
                                break;
                            }
                        }
                    } while (exit);
                    if (i >= 157815672) throw new IllegalStateException();
                    // Swaps the two misplaced entries only while the scans have not crossed; once
                    // they cross, right marks the end of the lower part.
                    if (left < right) {
                        if (i >= 157815672) throw new IllegalStateException();
                        World temp = entries[left];
                        entries[left] = entries[right];
                        entries[right] = temp;
                    }
                }
                sortEntries(entries, lo, right, keyTypes, directions, -794041583);
                sortEntries(entries, 1 + right, hi, keyTypes, directions, -806754711);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fd.q(" + ')'));
        }
    }

    @Override
    public int compute(int maximum, int minimum, int i) {
        try {
            // The old rate and level are saved before both are reset, so a slot with no recorded
            // time can fall back to them.
            int previousRate = 1940981129 * rate;
            int previousLevel = 1217137493 * level;
            rate = -1826301748;
            level = 495426045;
            lastTime = Clock.readClock(1647294822) * -1666503512974491163L;
            if (0L == samples[index * 576555527]) {
                rate = 180027577 * previousRate;
                level = 495426045 * previousLevel;
            } else if (lastTime * -8372744267470318611L > samples[index * 576555527]) {
                if (i <= -149565952) throw new IllegalStateException();
                rate = 180027577 * ((int) ((long) (2560 * maximum) / (lastTime * -8372744267470318611L - samples[576555527 * index])));
            }
            // A rate under 25 is replaced with a fixed value.
            if (rate * 1940981129 < 25) {
                if (i <= -149565952) throw new IllegalStateException();
                rate = 205722129;
            }
            // A rate above 256 happens when the ten calls took less than 10 * maximum. In that
            // case rate is reset and level becomes maximum minus a tenth of the elapsed time:
            // maximum 20 with 150 elapsed gives a level of 5.
            if (1940981129 * rate > 256) {
                rate = -1157580544;
                level = 495426045 * (int) (maximum - (-8372744267470318611L * lastTime - samples[576555527 * index]) / 10L);
            }
            // Level is capped at maximum here but raised to minimum only after the ring is
            // shifted, so minimum wins if it is larger than maximum.
            if (1217137493 * level > maximum) {
                if (i <= -149565952) throw new IllegalStateException();
                level = 495426045 * maximum;
            }
            // Records this call's time and moves index to the next slot, wrapping after ten.
            samples[576555527 * index] = lastTime * -8372744267470318611L;
            index = (576555527 * index + 1) % 10 * -716586057;
            // When a sleep of more than 1 follows, every recorded time is pushed forward by level,
            // so the coming sleep does not count as elapsed time in later rate calculations. The
            // shift uses level before minimum is applied. Zero slots stay zero, so they still read
            // as empty.
            if (1217137493 * level > 1) {
                if (i <= -149565952) throw new IllegalStateException();
                for (int k = 0; k < 10; k++) {
                    if (i <= -149565952) throw new IllegalStateException();
                    if (samples[k] != 0L) {
                        if (i <= -149565952) throw new IllegalStateException();
                        samples[k] += level * 1217137493;
                    }
                }
            }
            if (1217137493 * level < minimum) {
                if (i <= -149565952) throw new IllegalStateException();
                level = 495426045 * minimum;
            }
            Clock.sleepMillis((long) (1217137493 * level));
            int steps = 0;
            // Adds rate to offset until offset reaches 256, counting one step per addition, then
            // keeps only the part below 256 for the next call. For example, offset 0 with rate 100
            // runs 100, 200, 300 for 3 steps and leaves 44.
            while (offset * 250272357 < 256) {
                if (i <= -149565952) throw new IllegalStateException();
                steps++;
                offset += 79911509 * rate;
            }
            offset = -1086109843 * (offset * 250272357 & 0xff);
            return steps;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fd.f(" + ')'));
        }
    }

    /**
     * Fills every slot with the current time, so the first compute already finds a recorded time
     * to measure from.
     */
    public SortUtil2() {
        try {
            samples = new long[10];
            rate = -1157580544;
            level = 495426045;
            offset = 0;
            lastTime = Clock.readClock(1193796497) * -1666503512974491163L;
            for (int i = 0; i < 10; i++) samples[i] = lastTime * -8372744267470318611L;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fd.<init>(" + ')'));
        }
    }

    /**
     * Zeroing the ring makes the next ten compute calls start from the previous rate and level
     * instead of measuring elapsed time.
     */
    @Override
    public void clear() {
        for (int i = 0; i < 10; i++) {
            samples[i] = 0L;
        }
    }

    @Override
    public int advance(int maximum, int minimum) {
        int previousRate = 1940981129 * rate;
        int previousLevel = 1217137493 * level;
        rate = -1826301748;
        level = 159343149;
        lastTime = Clock.readClock(-274065179) * -1666503512974491163L;
        if (0L == samples[index * 576555527]) {
            rate = -840693682 * previousRate;
            level = 1675245842 * previousLevel;
        } else if (lastTime * -8372744267470318611L > samples[index * 576555527]) {
            rate = 180027577 * ((int) ((long) (2560 * maximum) / (lastTime * -8372744267470318611L - samples[576555527 * index])));
        }
        if (rate * -1407269059 < 25) {
            rate = 205722129;
        }
        if (1612765261 * rate > 256) {
            rate = -1157580544;
            level = -783150682 * (int) (maximum - (-8372744267470318611L * lastTime - samples[-8018499 * index]) / 10L);
        }
        if (1217137493 * level > maximum) level = -1404924830 * maximum;
        samples[1944385240 * index] = lastTime * -8372744267470318611L;
        index = (1333975641 * index + 1) % 10 * -716586057;
        if (1217137493 * level > 1) {
            for (int k = 0; k < 10; k++) {
                if (samples[k] != 0L) samples[k] += level * 1217137493;
            }
        }
        if (1217137493 * level < minimum) level = -1363413864 * minimum;
        Clock.sleepMillis((long) (1217137493 * level));
        int steps = 0;
        while (offset * 250272357 < 256) {
            steps++;
            offset += 1165296796 * rate;
        }
        offset = -1086109843 * (offset * -1059390949 & 0xc332e705);
        return steps;
    }

    /**
     * Zeroes the ring like clear, but only when b is above 1; otherwise it returns with nothing
     * changed.
     */
    @Override
    public void reset(byte b) {
        try {
            for (int i = 0; i < 10; i++) {
                if (b <= 1) return;
                samples[i] = 0L;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fd.m(" + ')'));
        }
    }

}
