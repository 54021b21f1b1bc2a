/*
 * Stores one health bar update as a Node3: cycle, health ratio, health and cycle length. Each
 * field is multiplied on write and multiplied again in the getters. Five setters write the four
 * fields with the same multipliers as the constructor; set also wraps failures with a tag.
 * normalizeName is a separate static helper that rebuilds a name through base-37 packing.
 */
package unnamed;

import net.runelite.rs.api.RSHealthBarUpdate;

public class HealthBarUpdate extends Node3 implements RSHealthBarUpdate {
    public static final int ONE = 1;
    static final int FORTY_THREE = 43;
    public static final int TWENTY_SEVEN = 27;
    static final int FIFTEEN = 15;
    static byte[][] dataBlocks;
    int cycle;
    int healthRatio;
    int health;
    int cycleLength;

    HealthBarUpdate(int cycle, int healthRatio, int health, int cycleLength) {
        try {
            this.cycle = 885654571 * cycle;
            this.healthRatio = healthRatio * 1748387793;
            this.health = health * -1682341733;
            this.cycleLength = cycleLength * -1532693455;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bg.<init>(" + ')');
        }
    }

    // Packs the name into a base-37 long, strips trailing zero digits and decodes it back
    public static String normalizeName(CharSequence name, int check) {
        // A check other than 342552136 throws, even for an empty name, because the second loop
        // still runs once on 0.
        try {
            long encoded = 0L;
            int length = name.length();

            // Letters map to 1 to 26 regardless of case and digits to 27 to 36; any other
            // character adds 0. Example: "Ab1" gives (1*37+2)*37+28 = 1471.
            for (int index = 0; index < length; ++index) {
                if (check != 342552136) {
                    throw new IllegalStateException();
                }
                encoded *= 37L;
                char c = name.charAt(index);
                if (c >= 'A' && c <= 'Z') {
                    encoded += (long) (c + 1 - 65);
                } else if (c >= 'a' && c <= 'z') {
                    encoded += (long) (c + 1 - 97);
                } else if (c >= '0' && c <= '9') {
                    encoded += (long) (c + 27 - 48);
                }

                // Packing stops once the value reaches the threshold, dropping the rest of the
                // input.
                if (encoded >= 177917621779460413L) {
                    break;
                }
            }

            // Dividing out trailing zero digits drops trailing unmapped characters such as spaces.
            // An all-zero value breaks out at 0 instead of looping forever.
            for (; 0L == encoded % 37L; encoded /= 37L) {
                if (check != 342552136) {
                    throw new IllegalStateException();
                }
                if (encoded == 0L) {
                    break;
                }
            }

            String result = WebUtils.decodeBase37Name(encoded);
            // A null decode becomes the empty string, so callers never get null.
            if (result == null) {
                result = "";
            }

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bg.f(" + ')');
        }
    }

    @Override
    public int getHealthRatio() {
        // Multiplying the stored field gives back the ratio passed to the constructor or a setter.
        return 1821995313 * this.healthRatio;
    }

    void setValues(int cycle, int healthRatio, int health, int cycleLength) {
        this.cycle = cycle * 885654571;
        this.healthRatio = healthRatio * 1748387793;
        this.health = health * -1682341733;
        this.cycleLength = cycleLength * -1532693455;
    }

    void set(int cycle, int healthRatio, int health, int cycleLength, int check) {
        try {
            this.cycle = cycle * 885654571;
            this.healthRatio = healthRatio * 1748387793;
            this.health = health * -1682341733;
            this.cycleLength = cycleLength * -1532693455;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bg.m(" + ')');
        }
    }

    void updateValues(int cycle, int healthRatio, int health, int cycleLength) {
        this.cycle = cycle * 885654571;
        this.healthRatio = healthRatio * 1748387793;
        this.health = health * -1682341733;
        this.cycleLength = cycleLength * -1532693455;
    }

    void assignValues(int cycle, int healthRatio, int health, int cycleLength) {
        this.cycle = cycle * 885654571;
        this.healthRatio = healthRatio * 1748387793;
        this.health = health * -1682341733;
        this.cycleLength = cycleLength * -1532693455;
    }

    /**
     * Uses the same multipliers as the constructor, so the getters read the values back.
     */
    void storeValues(int cycle, int healthRatio, int health, int cycleLength) {
        this.cycle = cycle * 885654571;
        this.healthRatio = healthRatio * 1748387793;
        this.health = health * -1682341733;
        this.cycleLength = cycleLength * -1532693455;
    }

    @Override
    public int getHealth() {
        // Reads health back through its own multiplier, as getHealthRatio does.
        return -820353645 * this.health;
    }
}
