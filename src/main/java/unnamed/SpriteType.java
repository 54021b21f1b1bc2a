/*
 * A fixed set of 100 constants, INDEX_0 to INDEX_99, each built from an id and a second value that
 * are stored only after scaling. ByteSource.sendClientPacket passes INDEX_35 to
 * OutgoingPacket.obtain as the type of an outgoing packet. Two static helpers return new arrays of
 * other constant sets, SubIndexType and SecureUtils, in fixed orders.
 */
package unnamed;

public class SpriteType implements Indexed {
    /**
     * Declaration order has no link to the ids: each INDEX_n is built with id n. INDEX_0 and
     * INDEX_1 are initialized inline, and the static block below assigns every other constant.
     */
    public static final SpriteType INDEX_82;
    public static final SpriteType INDEX_11;
    public static final SpriteType INDEX_37;
    public static final SpriteType INDEX_2;
    public static final SpriteType INDEX_4;
    public static final SpriteType INDEX_5;
    public static final SpriteType INDEX_6;
    public static final SpriteType INDEX_97;
    public static final SpriteType INDEX_8;
    public static final SpriteType INDEX_57;
    public static final SpriteType INDEX_10;
    public static final SpriteType INDEX_9;
    public static final SpriteType INDEX_79;
    public static final SpriteType INDEX_13;
    public static final SpriteType INDEX_14;
    public static final SpriteType INDEX_20;
    public static final SpriteType INDEX_74;
    public static final SpriteType INDEX_17;
    public static final SpriteType INDEX_18;
    public static final SpriteType INDEX_19;
    public static final SpriteType INDEX_63;
    public static final SpriteType INDEX_21;
    public static final SpriteType INDEX_22;
    public static final SpriteType INDEX_23;
    public static final SpriteType INDEX_24;
    public static final SpriteType INDEX_25;
    public static final SpriteType INDEX_26;
    public static final SpriteType INDEX_27;
    public static final SpriteType INDEX_3;
    public static final SpriteType INDEX_29;
    public static final SpriteType INDEX_30;
    public static final SpriteType INDEX_31;
    public static final SpriteType INDEX_32;
    public static final SpriteType INDEX_33;
    public static final SpriteType INDEX_61;
    public static final SpriteType INDEX_35;
    public static final SpriteType INDEX_36;
    public static final SpriteType INDEX_83;
    public static final SpriteType INDEX_38;
    public static final SpriteType INDEX_39;
    public static final SpriteType INDEX_40;
    public static final SpriteType INDEX_41;
    public static final SpriteType INDEX_49;
    public static final SpriteType INDEX_34;
    public static final SpriteType INDEX_12;
    public static final SpriteType INDEX_45;
    public static final SpriteType INDEX_46;
    public static final SpriteType INDEX_47;
    public static final SpriteType INDEX_48;
    public static final SpriteType INDEX_16;
    public static final SpriteType INDEX_50;
    public static final SpriteType INDEX_51;
    public static final SpriteType INDEX_69;
    /**
     * Inline initializers run in textual order, before the static block further down, so INDEX_0
     * and INDEX_1 exist before any constant created there.
     */
    public static final SpriteType INDEX_0 = new SpriteType(0, 8);
    public static final SpriteType INDEX_54;
    public static final SpriteType INDEX_55;
    public static final SpriteType INDEX_28;
    public static final SpriteType INDEX_56;
    public static final SpriteType INDEX_58;
    public static final SpriteType INDEX_59;
    public static final SpriteType INDEX_60;
    public static final SpriteType INDEX_72;
    public static final SpriteType INDEX_62;
    public static final SpriteType INDEX_94;
    public static final SpriteType INDEX_1 = new SpriteType(1, 3);
    public static final SpriteType INDEX_65;
    public static final SpriteType INDEX_66;
    public static final SpriteType INDEX_67;
    public static final SpriteType INDEX_68;
    public static final SpriteType INDEX_44;
    public static final SpriteType INDEX_70;
    public static final SpriteType INDEX_71;
    public static final SpriteType INDEX_7;
    public static final SpriteType INDEX_73;
    public static final SpriteType INDEX_91;
    public static final SpriteType INDEX_75;
    public static final SpriteType INDEX_76;
    public static final SpriteType INDEX_77;
    public static final SpriteType INDEX_78;
    public static final SpriteType INDEX_53;
    public static final SpriteType INDEX_80;
    public static final SpriteType INDEX_81;
    public static final SpriteType INDEX_64;
    public static final SpriteType INDEX_87;
    public static final SpriteType INDEX_84;
    public static final SpriteType INDEX_85;
    public static final SpriteType INDEX_86;
    public static final SpriteType INDEX_42;
    public static final SpriteType INDEX_88;
    public static final SpriteType INDEX_89;
    public static final SpriteType INDEX_90;
    public static final SpriteType INDEX_92;
    public static final SpriteType INDEX_15;
    public static final SpriteType INDEX_93;
    /**
     * INDEX_43 and INDEX_99 are package-private, unlike the rest, so only code in this package can
     * reach them.
     */
    static final SpriteType INDEX_43;
    public static final SpriteType INDEX_95;
    public static final SpriteType INDEX_96;
    public static final SpriteType INDEX_52;
    public static final SpriteType INDEX_98;
    static final SpriteType INDEX_99;
    /**
     * Holds the id multiplied by -1378838561, with int overflow wrapping, so the stored value is
     * not the raw id; e.g. id 1 is stored as -1378838561, and among ids 0 to 99 only 0 keeps its
     * value.
     */
    final int id;
    /**
     * Holds the second constructor argument multiplied by 1394280177 with wrapping; e.g. 0 stays 0
     * and -1 becomes -1394280177.
     */
    final int flags;
    static int counter;

    /**
     * Builds a new array on every call, so a caller may change it without affecting other callers.
     * The order is FIRST to SIXTH, and b is not used.
     */
    public static SubIndexType[] getSubTypes(final byte b) {
        try {
            return new SubIndexType[] {
                SubIndexType.FIRST, SubIndexType.SECOND, SubIndexType.THIRD, SubIndexType.FOURTH, SubIndexType.FIFTH, SubIndexType.SIXTH
            };
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gs.m(").append(')').toString());
        }
    }

    SpriteType(final int id, final int flags) {
        try {
            // Both products are computed in int arithmetic, so small inputs can become large or
            // negative stored values.
            this.id = -1378838561 * id;
            this.flags = 1394280177 * flags;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gs.<init>(").append(')').toString());
        }
    }

    static {
        // Second values range from -2 to 16. Eighteen constants use -1, for example INDEX_4 and
        // INDEX_97, and three use -2: INDEX_16, INDEX_25 and INDEX_67.
        INDEX_2 = new SpriteType(2, 14);
        INDEX_3 = new SpriteType(3, 7);
        INDEX_4 = new SpriteType(4, -1);
        INDEX_5 = new SpriteType(5, 7);
        INDEX_6 = new SpriteType(6, 7);
        INDEX_7 = new SpriteType(7, 8);
        INDEX_8 = new SpriteType(8, -1);
        INDEX_9 = new SpriteType(9, 4);
        INDEX_10 = new SpriteType(10, 7);
        INDEX_11 = new SpriteType(11, 10);
        INDEX_12 = new SpriteType(12, 13);
        INDEX_13 = new SpriteType(13, -1);
        INDEX_14 = new SpriteType(14, 8);
        INDEX_15 = new SpriteType(15, 3);
        INDEX_16 = new SpriteType(16, -2);
        INDEX_17 = new SpriteType(17, 4);
        INDEX_18 = new SpriteType(18, 15);
        INDEX_19 = new SpriteType(19, 8);
        INDEX_20 = new SpriteType(20, 0);
        INDEX_21 = new SpriteType(21, 8);
        INDEX_22 = new SpriteType(22, 0);
        INDEX_23 = new SpriteType(23, 11);
        INDEX_24 = new SpriteType(24, 2);
        INDEX_25 = new SpriteType(25, -2);
        INDEX_26 = new SpriteType(26, 8);
        INDEX_27 = new SpriteType(27, 3);
        INDEX_28 = new SpriteType(28, -1);
        INDEX_29 = new SpriteType(29, 7);
        INDEX_30 = new SpriteType(30, 2);
        INDEX_31 = new SpriteType(31, 3);
        INDEX_32 = new SpriteType(32, 8);
        INDEX_33 = new SpriteType(33, 3);
        INDEX_34 = new SpriteType(34, -1);
        INDEX_35 = new SpriteType(35, 5);
        INDEX_36 = new SpriteType(36, 2);
        INDEX_37 = new SpriteType(37, 0);
        INDEX_38 = new SpriteType(38, -1);
        INDEX_39 = new SpriteType(39, 4);
        INDEX_40 = new SpriteType(40, 8);
        INDEX_41 = new SpriteType(41, 6);
        INDEX_42 = new SpriteType(42, 2);
        INDEX_43 = new SpriteType(43, -1);
        INDEX_44 = new SpriteType(44, 15);
        INDEX_45 = new SpriteType(45, 4);
        INDEX_46 = new SpriteType(46, 8);
        INDEX_47 = new SpriteType(47, 3);
        INDEX_48 = new SpriteType(48, 8);
        INDEX_49 = new SpriteType(49, 0);
        INDEX_50 = new SpriteType(50, 3);
        INDEX_51 = new SpriteType(51, 7);
        INDEX_52 = new SpriteType(52, -1);
        INDEX_53 = new SpriteType(53, 13);
        INDEX_54 = new SpriteType(54, -1);
        INDEX_55 = new SpriteType(55, 9);
        INDEX_56 = new SpriteType(56, 3);
        INDEX_57 = new SpriteType(57, 16);
        INDEX_58 = new SpriteType(58, 8);
        INDEX_59 = new SpriteType(59, 3);
        INDEX_60 = new SpriteType(60, -1);
        INDEX_61 = new SpriteType(61, 9);
        INDEX_62 = new SpriteType(62, 3);
        INDEX_63 = new SpriteType(63, 16);
        INDEX_64 = new SpriteType(64, 8);
        INDEX_65 = new SpriteType(65, 8);
        INDEX_66 = new SpriteType(66, 8);
        INDEX_67 = new SpriteType(67, -2);
        INDEX_68 = new SpriteType(68, 8);
        INDEX_69 = new SpriteType(69, 4);
        INDEX_70 = new SpriteType(70, 6);
        INDEX_71 = new SpriteType(71, 3);
        INDEX_72 = new SpriteType(72, 8);
        INDEX_73 = new SpriteType(73, 1);
        INDEX_74 = new SpriteType(74, 7);
        INDEX_75 = new SpriteType(75, 3);
        INDEX_76 = new SpriteType(76, 0);
        INDEX_77 = new SpriteType(77, -1);
        INDEX_78 = new SpriteType(78, -1);
        INDEX_79 = new SpriteType(79, 7);
        INDEX_80 = new SpriteType(80, 9);
        INDEX_81 = new SpriteType(81, 11);
        INDEX_82 = new SpriteType(82, 16);
        INDEX_83 = new SpriteType(83, 3);
        INDEX_84 = new SpriteType(84, 8);
        INDEX_85 = new SpriteType(85, 8);
        INDEX_86 = new SpriteType(86, 9);
        INDEX_87 = new SpriteType(87, 8);
        INDEX_88 = new SpriteType(88, -1);
        INDEX_89 = new SpriteType(89, 7);
        INDEX_90 = new SpriteType(90, -1);
        INDEX_91 = new SpriteType(91, -1);
        INDEX_92 = new SpriteType(92, 13);
        INDEX_93 = new SpriteType(93, 3);
        INDEX_94 = new SpriteType(94, 7);
        INDEX_95 = new SpriteType(95, -1);
        INDEX_96 = new SpriteType(96, -1);
        INDEX_97 = new SpriteType(97, -1);
        INDEX_98 = new SpriteType(98, 8);
        INDEX_99 = new SpriteType(99, 7);
    }

    /**
     * Returns a new array of the four SecureUtils constants in the order THREE, TWO, ONE, ZERO, so
     * callers may change it freely; b is not used.
     */
    static SecureUtils[] getCategories(final byte b) {
        try {
            return new SecureUtils[] {
                SecureUtils.THREE, SecureUtils.TWO, SecureUtils.ONE, SecureUtils.ZERO
            };
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gs.m(").append(')').toString());
        }
    }
}
