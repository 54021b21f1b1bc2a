package unnamed;

import java.awt.FontMetrics;

/**
 * Holds shared static state: named integer constants, a FontMetrics and a Settings reference, and
 * a setter that stores three archives in ObjectDefinition5's static fields.
 */
public class ConfigHolder {
    static final int ITEM_LIMIT = 58;

    static final int MODE_TWO = 2;

    static final int MODE_THREE = 3;

    static final int MODE_ONE = 1;

    static final int SLOT_ELEVEN = 11;

    static final int SLOT_FOURTEEN = 14;

    static final int SLOT_TWENTY_FIVE = 25;

    static final int SLOT_TWENTY_EIGHT = 28;

    static final int SLOT_THIRTY_FIVE = 35;

    static final int SLOT_SEVEN = 7;

    static final int SLOT_EIGHT = 8;

    public static final int MAX_BUFFER = 200;

    static final int SLOT_TWENTY_TWO = 22;

    static FontMetrics fontMetrics;

    static Settings settings;

    /**
     * Always throws an Error, so no instance can be built; the catch handles only
     * RuntimeException, so the Error passes out unwrapped.
     */
    ConfigHolder() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bo.<init>(" + ')');
        }
    }

    /**
     * Stores the archives in the order given, with no null check; unusedCode is not read.
     */
    public static void setArchives(Archive definitionArchive, Archive modelArchive, Archive textureArchive, int unusedCode) {
        try {
            ObjectDefinition5.definitionArchive = definitionArchive;
            ObjectDefinition5.modelArchive = modelArchive;
            ObjectDefinition5.textureArchive = textureArchive;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bo.m(" + ')');
        }
    }
}
