/*
 * Groups static helpers that share one set of static fields: a fixed array of packed long entries
 * filled by appendEntry and read back by small accessors, interpreter handlers for appearance and
 * component opcodes, and camera-based box tests. The pack methods build longs in the same bit
 * layout that the accessors split apart. While initialized is false, the box tests derive a near
 * and a far point from baseX, baseY and the camera angles. They cache the center and half-extents
 * of those points in fields here and on other classes, then test a model's bounding box against
 * them. The opcode handlers read and write Interpreter.intStack or client state and wrap a
 * RuntimeException with ExceptionWrapper, and the class itself cannot be instantiated.
 */
package unnamed;

public class ScriptOpcodes {

    /**
     * Each is scaled by a fixed factor before use, both in the range tests and in the near and far
     * points of the box tests.
     */
    public static int baseX;

    public static int baseY;

    /**
     * While false, each collidesWithBox variant recomputes its cached center and extents on every
     * call; no method here sets it to true.
     */
    public static boolean initialized;

    /**
     * Advanced by appendEntry and appendEntryAlt before each store; the slot written is derived
     * from the new value.
     */
    public static int writeIndex;

    /**
     * Capacity is fixed at 1000 by the static initializer; each long follows the bit layout
     * described at packEntryPlain.
     */
    public static long[] packedEntries;

    /**
     * Cached by the box tests together with fields on RayCenter, RayExtent, Skeleton, MapOffsetY
     * and RayLimits; each is stored and read through its own constant factor.
     */
    static int centerX;

    static int centerY;

    static int halfWidth;

    /**
     * Gate for the box tests: while false every variant returns false before reading or writing
     * any cached state.
     */
    public static boolean ready = false;

    /**
     * Holds the absolute Y half-extent, which bounds the Y test and two of the cross-product
     * tests.
     */
    static int halfHeight;

    static final int chunkSize = 32;

    static final int fieldBits = 7;

    /**
     * 127 is the largest value a 7-bit field holds, matching the 0x7f mask in packEntryPlain and
     * the fieldBits width.
     */
    public static final int maxFlagValue = 127;

    static {
        baseX = 0;
        baseY = 0;
        initialized = false;
        writeIndex = 0;
        packedEntries = new long[1000];
    }

    /**
     * Returns true unless all three points lie strictly beyond one of four bounds built from baseY
     * and baseX, with margin added to each low bound and subtracted from each high bound.
     */
    static final boolean isOutsideRange(int y0, int y1, int y2, int x0, int x1, int x2, int margin) {
        // A bound rejects only when all three values are strictly past it, so one value equal to
        // it keeps the test going; with lowY at 10, y values 11, 12 and 13 return false, while 10,
        // 12 and 13 move on to the next bound.
        int lowY = -1991171392 * baseY + margin;
        if (lowY < y0 && lowY < y1 && lowY < y2) {
            return false;
        }
        int highY = baseY * -1123102898 - margin;
        if (highY > y0 && highY > y1 && highY > y2) {
            return false;
        }
        int lowX = margin + 207598105 * baseX;
        if (lowX < x0 && lowX < x1 && lowX < x2) {
            return false;
        }
        int highX = baseX * 1891197573 - margin;
        if (highX > x0 && highX > x1 && highX > x2) {
            return false;
        }
        return true;
    }

    /**
     * Runs the same four-bound test as isOutsideRange, with different factors on baseY for both Y
     * bounds and on baseX for the low X bound.
     */
    static final boolean isOutsideRangeAlt(int y0, int y1, int y2, int x0, int x1, int x2, int margin) {
        int lowY = 1535565231 * baseY + margin;
        if (lowY < y0 && lowY < y1 && lowY < y2) {
            return false;
        }
        int highY = baseY * 1535565231 - margin;
        if (highY > y0 && highY > y1 && highY > y2) {
            return false;
        }
        int lowX = margin + 1891197573 * baseX;
        if (lowX < x0 && lowX < x1 && lowX < x2) {
            return false;
        }
        int highX = baseX * 1891197573 - margin;
        if (highX > x0 && highX > x1 && highX > x2) {
            return false;
        }
        return true;
    }

    /**
     * Reads bits 14 and 15 of the entry at index, giving 0 to 3; an entry of 0xC005 yields 3.
     * getSlotShape, getEntryShape and getShapeType compute the same value, and an index outside
     * the 1000-entry array throws.
     */
    public static int getShapeKind(int index) {
        return (int) (packedEntries[index] >>> 14 & 3L);
    }

    /**
     * Passes the entry at index to LocComparator.extractLow7; getSceneHeight, getBlockHeight and
     * getRotationOf do exactly the same.
     */
    public static int getWallHeight(int index) {
        return LocComparator.extractLow7(packedEntries[index]);
    }

    public static int getSceneHeight(int index) {
        return LocComparator.extractLow7(packedEntries[index]);
    }

    public static int getSlotShape(int index) {
        return (int) (packedEntries[index] >>> 14 & 3L);
    }

    public static int getBlockHeight(int index) {
        return LocComparator.extractLow7(packedEntries[index]);
    }

    /**
     * Handles appearance-related opcodes for a component, changing client.playerAppearance or
     * sending its state, and returns whether the opcode reported itself as finished.
     */
    static final boolean runCoreOpcode(Definition2 component, int guard) {
        try {
            // The opcode comes from the component's contentType through a fixed factor, not from
            // the script stack.
            int opcode = -581762425 * component.contentType;
            if (opcode == 205) {
                // Opcode 205, like every opcode from 300 up, throws IllegalStateException when
                // guard is 16776960 or more, before any state changes.
                if (guard >= 16776960) {
                    throw new IllegalStateException();
                }
                // Stores a fixed value in client.pendingState and reports the opcode as handled.
                client.pendingState = -2002422290;
                return true;
            }
            if (opcode >= 300 && guard >= 16776960) {
                throw new IllegalStateException();
            }
            if (opcode >= 300 && opcode <= 313) {
                // Two opcodes share each index and the low bit picks the value: 300 gives
                // setFlag(0, false), 303 gives setFlag(1, true) and 313 gives setFlag(6, true).
                int index = (opcode - 300) / 2;
                int parity = opcode & 0x1;
                client.playerAppearance.setFlag(index, 1 == parity, -581016899);
            }
            if (opcode >= 314 && opcode <= 323) {
                // Parity is taken from the opcode itself, so 314 gives setToggle(0, false), 317
                // gives setToggle(1, true) and 323 gives setToggle(4, true).
                int index = (opcode - 314) / 2;
                int parity = opcode & 0x1;
                client.playerAppearance.setToggle(index, 1 == parity, 1416503110);
            }
            if (opcode == 324) {
                client.playerAppearance.setEnabled(false, (byte) -90);
            }
            if (opcode == 325) {
                client.playerAppearance.setEnabled(true, (byte) -83);
            }
            if (opcode == 326) {
                // Writes the appearance into a fresh packet built with the connection's cipher,
                // then queues it on the same connection.
                OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_12, client.connection.cipher);
                client.playerAppearance.applyBuffer(packet.buffer, 779254645);
                client.connection.enqueue(packet, 759350778);
                return true;
            }
            // Opcodes 300 to 325 reach this line after acting, so they return false just as
            // unmatched opcodes do; only 205 and 326 return true.
            return false;
        } catch (RuntimeException exception) {
            // The wrapped exception carries a fixed method tag, and the caller receives that
            // wrapper rather than the original.
            throw ExceptionWrapper.wrapException(exception, "dm.jg(" + ')');
        }
    }

    /**
     * Tests whether a model's bounding box, moved by the given offsets, overlaps the span between
     * a near and a far point. It uses a separating-axis scheme, in which any one test that
     * separates them returns false.
     */
    static final boolean collidesWithBox(EntityModel model, int offsetX, int offsetY, int offsetZ) {
        if (!ready) {
            return false;
        }
        // The near and far points are rebuilt here only while initialized is false; their results
        // go into shared static fields that the tests below read.
        if (!initialized) {
            int minBound = Camera.pitchCos;
            int maxBound = Camera.pitchSin;
            int minScale = Camera.yawCos;
            int maxScale = Camera.yawSin;
            // Depths of 50 and 3500 place the far point about 70 times as far out as the near
            // point before rotation, subject to integer truncation.
            int nearDistance = 50;
            int farDistance = 3500;
            // The offset of baseX or baseY from TrigTables.centerX or centerY is scaled by depth
            // over renderScale; a renderScale of zero throws ArithmeticException.
            int nearX = nearDistance * (1891197573 * baseX - TrigTables.centerX) / TrigTables.renderScale;
            int nearZ = nearDistance * (1535565231 * baseY - TrigTables.centerY) / TrigTables.renderScale;
            int farX = farDistance * (1891197573 * baseX - TrigTables.centerX) / TrigTables.renderScale;
            int farZ = farDistance * (1535565231 * baseY - TrigTables.centerY) / TrigTables.renderScale;
            // Each point is rotated through the pitch pair first and the yaw pair second; the
            // order matters because the yaw step takes the pitch step's depth output, nearHigh or
            // farHigh.
            int nearLow = TrigTables.pitchRotateY(nearZ, nearDistance, maxBound, minBound);
            int nearHigh = TrigTables.pitchRotateZ(nearZ, nearDistance, maxBound, minBound);
            int nearY = nearLow;
            int farLow = TrigTables.pitchRotateY(farZ, farDistance, maxBound, minBound);
            int farHigh = TrigTables.pitchRotateZ(farZ, farDistance, maxBound, minBound);
            int farY = farLow;
            int nearMin = TrigTables.yawRotateX(nearX, nearHigh, maxScale, minScale);
            int nearMax = TrigTables.yawRotateZ(nearX, nearHigh, maxScale, minScale);
            int nearLeft = nearMin;
            int farMin = TrigTables.yawRotateX(farX, farHigh, maxScale, minScale);
            int farMax = TrigTables.yawRotateZ(farX, farHigh, maxScale, minScale);
            int farLeft = farMin;
            // Midpoints and half-differences of the two rotated points are cached as center and
            // half-vector; integer division truncates toward zero, so a sum of -3 gives -1.
            RayCenter.x = (farLeft + nearLeft) / 2 * -1878942585;
            centerX = -1306146541 * ((nearY + farY) / 2);
            centerY = -781655837 * ((farMax + nearMax) / 2);
            halfWidth = (farLeft - nearLeft) / 2 * 1607211915;
            RayExtent.halfY = (farY - nearY) / 2 * 1363681441;
            Skeleton.loadCounter = -1152122187 * ((farMax - nearMax) / 2);
            // Absolute half-extents are cached as well, so the tests below compare against
            // non-negative bounds.
            MapOffsetY.extentX = Math.abs(-2071972829 * halfWidth) * 1504429637;
            halfHeight = Math.abs(-2077113503 * RayExtent.halfY) * 1828696691;
            RayLimits.absHalfZ = Math.abs(2096389021 * Skeleton.loadCounter) * -1470151343;
        }
        // Only the box center is shifted by the offsets; the half sizes are used as the model
        // gives them.
        int worldX = model.boundsCenterX + offsetX;
        int worldY = offsetY + model.boundsCenterY;
        int worldZ = offsetZ + model.boundsCenterZ;
        int radiusX = model.boundsHalfX;
        int radiusY = model.boundsHalfY;
        int radiusZ = model.boundsHalfZ;
        int deltaX = -1762891465 * RayCenter.x - worldX;
        int deltaY = 1135175963 * centerX - worldY;
        int deltaZ = centerY * 262104267 - worldZ;
        // The first three tests separate on an axis when the center distance exceeds the two half
        // sizes together; deltaX 100 against radiusX 30 and an extent of 50 returns false.
        if (Math.abs(deltaX) > radiusX + -1807262579 * MapOffsetY.extentX) {
            return false;
        } else if (Math.abs(deltaY) > -852671813 * halfHeight + radiusY) {
            return false;
        } else if (Math.abs(deltaZ) > radiusZ + RayLimits.absHalfZ * 662119345) {
            return false;
        } else if (Math.abs(-2077113503 * RayExtent.halfY * deltaZ - 2096389021 * Skeleton.loadCounter * deltaY) > halfHeight * -852671813 * radiusZ + radiusY * (662119345 * RayLimits.absHalfZ)) {
            return false;
        } else if (Math.abs(deltaX * (Skeleton.loadCounter * 2096389021) - halfWidth * -2071972829 * deltaZ) > radiusZ * (-1807262579 * MapOffsetY.extentX) + RayLimits.absHalfZ * 662119345 * radiusX) {
            return false;
        } else {
            // Reaching this test means the five before it all failed to separate, so the result is
            // true only if this last one also fails.
            return Math.abs(deltaY * (-2071972829 * halfWidth) - -2077113503 * RayExtent.halfY * deltaX) > -852671813 * halfHeight * radiusX + -1807262579 * MapOffsetY.extentX * radiusY ? false : true;
        }
    }

    /**
     * Follows the same steps as collidesWithBox with depths -4682704 and 165254766 and other
     * factors on several cached fields; it writes the same shared fields, so whichever variant ran
     * last sets the cached values.
     */
    static final boolean collidesWithBoxAlt(EntityModel model, int offsetX, int offsetY, int offsetZ) {
        if (!ready) {
            return false;
        }
        if (!initialized) {
            int minBound = Camera.pitchCos;
            int maxBound = Camera.pitchSin;
            int minScale = Camera.yawCos;
            int maxScale = Camera.yawSin;
            int nearDistance = -4682704;
            int farDistance = 165254766;
            int nearX = nearDistance * (1891197573 * baseX - TrigTables.centerX) / TrigTables.renderScale;
            int nearZ = nearDistance * (-11526536 * baseY - TrigTables.centerY) / TrigTables.renderScale;
            int farX = farDistance * (-1466392551 * baseX - TrigTables.centerX) / TrigTables.renderScale;
            int farZ = farDistance * (1535565231 * baseY - TrigTables.centerY) / TrigTables.renderScale;
            int nearLow = TrigTables.pitchRotateY(nearZ, nearDistance, maxBound, minBound);
            int nearHigh = TrigTables.pitchRotateZ(nearZ, nearDistance, maxBound, minBound);
            int nearY = nearLow;
            int farLow = TrigTables.pitchRotateY(farZ, farDistance, maxBound, minBound);
            int farHigh = TrigTables.pitchRotateZ(farZ, farDistance, maxBound, minBound);
            int farY = farLow;
            int nearMin = TrigTables.yawRotateX(nearX, nearHigh, maxScale, minScale);
            int nearMax = TrigTables.yawRotateZ(nearX, nearHigh, maxScale, minScale);
            int nearLeft = nearMin;
            int farMin = TrigTables.yawRotateX(farX, farHigh, maxScale, minScale);
            int farMax = TrigTables.yawRotateZ(farX, farHigh, maxScale, minScale);
            int farLeft = farMin;
            RayCenter.x = (farLeft + nearLeft) / 2 * -1836364479;
            centerX = -1776035968 * ((nearY + farY) / 2);
            centerY = -1226046051 * ((farMax + nearMax) / 2);
            halfWidth = (farLeft - nearLeft) / 2 * 1314630271;
            RayExtent.halfY = (farY - nearY) / 2 * 1363681441;
            Skeleton.loadCounter = -1152122187 * ((farMax - nearMax) / 2);
            MapOffsetY.extentX = Math.abs(-2071972829 * halfWidth) * -2017812629;
            halfHeight = Math.abs(-2077113503 * RayExtent.halfY) * 1293312794;
            RayLimits.absHalfZ = Math.abs(1554964302 * Skeleton.loadCounter) * 984020737;
        }
        int worldX = model.boundsCenterX + offsetX;
        int worldY = offsetY + model.boundsCenterY;
        int worldZ = offsetZ + model.boundsCenterZ;
        int radiusX = model.boundsHalfX;
        int radiusY = model.boundsHalfY;
        int radiusZ = model.boundsHalfZ;
        int deltaX = -1762891465 * RayCenter.x - worldX;
        int deltaY = 1135175963 * centerX - worldY;
        int deltaZ = centerY * -1974217067 - worldZ;
        if (Math.abs(deltaX) > radiusX + -1807262579 * MapOffsetY.extentX) {
            return false;
        } else if (Math.abs(deltaY) > -1950778313 * halfHeight + radiusY) {
            return false;
        } else if (Math.abs(deltaZ) > radiusZ + RayLimits.absHalfZ * 662119345) {
            return false;
        } else if (Math.abs(538716934 * RayExtent.halfY * deltaZ - 2096389021 * Skeleton.loadCounter * deltaY) > halfHeight * 2139029832 * radiusZ + radiusY * (662119345 * RayLimits.absHalfZ)) {
            return false;
        } else if (Math.abs(deltaX * (Skeleton.loadCounter * 2096389021) - halfWidth * 413181595 * deltaZ) > radiusZ * (-1807262579 * MapOffsetY.extentX) + RayLimits.absHalfZ * 662119345 * radiusX) {
            return false;
        } else {
            return Math.abs(deltaY * (-1980588366 * halfWidth) - -2077113503 * RayExtent.halfY * deltaX) > -2072068239 * halfHeight * radiusX + -1807262579 * MapOffsetY.extentX * radiusY ? false : true;
        }
    }

    /**
     * Same structure again, with depths 777245964 and 711265943, its own factors for the near
     * point and its own factors on several cached fields and cross-product terms.
     */
    static final boolean collidesWithBoxTilted(EntityModel model, int offsetX, int offsetY, int offsetZ) {
        if (!ready) {
            return false;
        }
        if (!initialized) {
            int minBound = Camera.pitchCos;
            int maxBound = Camera.pitchSin;
            int minScale = Camera.yawCos;
            int maxScale = Camera.yawSin;
            int nearDistance = 777245964;
            int farDistance = 711265943;
            int nearX = nearDistance * (1148698029 * baseX - TrigTables.centerX) / TrigTables.renderScale;
            int nearZ = nearDistance * (1242408065 * baseY - TrigTables.centerY) / TrigTables.renderScale;
            int farX = farDistance * (1891197573 * baseX - TrigTables.centerX) / TrigTables.renderScale;
            int farZ = farDistance * (1535565231 * baseY - TrigTables.centerY) / TrigTables.renderScale;
            int nearLow = TrigTables.pitchRotateY(nearZ, nearDistance, maxBound, minBound);
            int nearHigh = TrigTables.pitchRotateZ(nearZ, nearDistance, maxBound, minBound);
            int nearY = nearLow;
            int farLow = TrigTables.pitchRotateY(farZ, farDistance, maxBound, minBound);
            int farHigh = TrigTables.pitchRotateZ(farZ, farDistance, maxBound, minBound);
            int farY = farLow;
            int nearMin = TrigTables.yawRotateX(nearX, nearHigh, maxScale, minScale);
            int nearMax = TrigTables.yawRotateZ(nearX, nearHigh, maxScale, minScale);
            int nearLeft = nearMin;
            int farMin = TrigTables.yawRotateX(farX, farHigh, maxScale, minScale);
            int farMax = TrigTables.yawRotateZ(farX, farHigh, maxScale, minScale);
            int farLeft = farMin;
            RayCenter.x = (farLeft + nearLeft) / 2 * -2136381621;
            centerX = 1784375897 * ((nearY + farY) / 2);
            centerY = -781655837 * ((farMax + nearMax) / 2);
            halfWidth = (farLeft - nearLeft) / 2 * 1607211915;
            RayExtent.halfY = (farY - nearY) / 2 * 1363681441;
            Skeleton.loadCounter = -1758419360 * ((farMax - nearMax) / 2);
            MapOffsetY.extentX = Math.abs(1909547721 * halfWidth) * -1332591804;
            halfHeight = Math.abs(-2077113503 * RayExtent.halfY) * 816858089;
            RayLimits.absHalfZ = Math.abs(2096389021 * Skeleton.loadCounter) * 123658092;
        }
        int worldX = model.boundsCenterX + offsetX;
        int worldY = offsetY + model.boundsCenterY;
        int worldZ = offsetZ + model.boundsCenterZ;
        int radiusX = model.boundsHalfX;
        int radiusY = model.boundsHalfY;
        int radiusZ = model.boundsHalfZ;
        int deltaX = -1762891465 * RayCenter.x - worldX;
        int deltaY = 1135175963 * centerX - worldY;
        int deltaZ = centerY * 262104267 - worldZ;
        if (Math.abs(deltaX) > radiusX + -1807262579 * MapOffsetY.extentX) {
            return false;
        } else if (Math.abs(deltaY) > -852671813 * halfHeight + radiusY) {
            return false;
        } else if (Math.abs(deltaZ) > radiusZ + RayLimits.absHalfZ * 662119345) {
            return false;
        } else if (Math.abs(33818162 * RayExtent.halfY * deltaZ - 2096389021 * Skeleton.loadCounter * deltaY) > halfHeight * -1434372823 * radiusZ + radiusY * (387324716 * RayLimits.absHalfZ)) {
            return false;
        } else if (Math.abs(deltaX * (Skeleton.loadCounter * 2096389021) - halfWidth * -2071972829 * deltaZ) > radiusZ * (-1807262579 * MapOffsetY.extentX) + RayLimits.absHalfZ * 662119345 * radiusX) {
            return false;
        } else {
            return Math.abs(deltaY * (-1653963925 * halfWidth) - -2077113503 * RayExtent.halfY * deltaX) > -852671813 * halfHeight * radiusX + 468271506 * MapOffsetY.extentX * radiusY ? false : true;
        }
    }

    /**
     * Same structure, with depths 991894941 and 3500; here the reads of the cached X and Y centers
     * also use factors of its own.
     */
    static final boolean collidesWithBoxScaled(EntityModel model, int offsetX, int offsetY, int offsetZ) {
        if (!ready) {
            return false;
        }
        if (!initialized) {
            int minBound = Camera.pitchCos;
            int maxBound = Camera.pitchSin;
            int minScale = Camera.yawCos;
            int maxScale = Camera.yawSin;
            int nearDistance = 991894941;
            int farDistance = 3500;
            int nearX = nearDistance * (-708999229 * baseX - TrigTables.centerX) / TrigTables.renderScale;
            int nearZ = nearDistance * (-247736897 * baseY - TrigTables.centerY) / TrigTables.renderScale;
            int farX = farDistance * (1891197573 * baseX - TrigTables.centerX) / TrigTables.renderScale;
            int farZ = farDistance * (-1829093476 * baseY - TrigTables.centerY) / TrigTables.renderScale;
            int nearLow = TrigTables.pitchRotateY(nearZ, nearDistance, maxBound, minBound);
            int nearHigh = TrigTables.pitchRotateZ(nearZ, nearDistance, maxBound, minBound);
            int nearY = nearLow;
            int farLow = TrigTables.pitchRotateY(farZ, farDistance, maxBound, minBound);
            int farHigh = TrigTables.pitchRotateZ(farZ, farDistance, maxBound, minBound);
            int farY = farLow;
            int nearMin = TrigTables.yawRotateX(nearX, nearHigh, maxScale, minScale);
            int nearMax = TrigTables.yawRotateZ(nearX, nearHigh, maxScale, minScale);
            int nearLeft = nearMin;
            int farMin = TrigTables.yawRotateX(farX, farHigh, maxScale, minScale);
            int farMax = TrigTables.yawRotateZ(farX, farHigh, maxScale, minScale);
            int farLeft = farMin;
            RayCenter.x = (farLeft + nearLeft) / 2 * -1878942585;
            centerX = -1306146541 * ((nearY + farY) / 2);
            centerY = -356222659 * ((farMax + nearMax) / 2);
            halfWidth = (farLeft - nearLeft) / 2 * -1720051200;
            RayExtent.halfY = (farY - nearY) / 2 * -148841817;
            Skeleton.loadCounter = -1482331758 * ((farMax - nearMax) / 2);
            MapOffsetY.extentX = Math.abs(-2071972829 * halfWidth) * -959529198;
            halfHeight = Math.abs(-2077113503 * RayExtent.halfY) * -2130009879;
            RayLimits.absHalfZ = Math.abs(2096389021 * Skeleton.loadCounter) * -1411257939;
        }
        int worldX = model.boundsCenterX + offsetX;
        int worldY = offsetY + model.boundsCenterY;
        int worldZ = offsetZ + model.boundsCenterZ;
        int radiusX = model.boundsHalfX;
        int radiusY = model.boundsHalfY;
        int radiusZ = model.boundsHalfZ;
        int deltaX = -1008538125 * RayCenter.x - worldX;
        int deltaY = -882756225 * centerX - worldY;
        int deltaZ = centerY * 262104267 - worldZ;
        if (Math.abs(deltaX) > radiusX + 164438434 * MapOffsetY.extentX) {
            return false;
        } else if (Math.abs(deltaY) > 453495931 * halfHeight + radiusY) {
            return false;
        } else if (Math.abs(deltaZ) > radiusZ + RayLimits.absHalfZ * 662119345) {
            return false;
        } else if (Math.abs(1888369592 * RayExtent.halfY * deltaZ - 2096389021 * Skeleton.loadCounter * deltaY) > halfHeight * 895312200 * radiusZ + radiusY * (662119345 * RayLimits.absHalfZ)) {
            return false;
        } else if (Math.abs(deltaX * (Skeleton.loadCounter * 2096389021) - halfWidth * -451991158 * deltaZ) > radiusZ * (832136138 * MapOffsetY.extentX) + RayLimits.absHalfZ * -1008795931 * radiusX) {
            return false;
        } else {
            return Math.abs(deltaY * (1564813025 * halfWidth) - 1810088813 * RayExtent.halfY * deltaX) > -852671813 * halfHeight * radiusX + -1807262579 * MapOffsetY.extentX * radiusY ? false : true;
        }
    }

    public static int getRotationOf(int index) {
        return LocComparator.extractLow7(packedEntries[index]);
    }

    public static int getEntryShape(int index) {
        return (int) (packedEntries[index] >>> 14 & 3L);
    }

    public static int getShapeType(int index) {
        return (int) (packedEntries[index] >>> 14 & 3L);
    }

    /**
     * Returns bits 17 and up, masked to 32 bits and narrowed to int, so a stored 0xffffffff comes
     * back as -1; for 229765 the result is 1. unpackId is identical.
     */
    public static int unpackValue(long packed) {
        return (int) (packed >>> 17 & 4294967295L);
    }

    public static int unpackId(long packed) {
        return (int) (packed >>> 17 & 4294967295L);
    }

    /**
     * Low seven bits, 0 to 127; for 229765 from the packEntryPlain example this gives 5.
     * unpackLevel is identical.
     */
    public static int unpackHeight(long packed) {
        return (int) (packed >>> 0 & 127L);
    }

    /**
     * Passes the entry at index to ObjectDefinition5.unpackBitField; getTileTint,
     * getTileFlagsValue, getTileBits and getTileData do the same.
     */
    public static int getTileDepth(int index) {
        return ObjectDefinition5.unpackBitField(packedEntries[index]);
    }

    public static int unpackLevel(long packed) {
        return (int) (packed >>> 0 & 127L);
    }

    /**
     * Returns the cached entry from Definition2.entries when one exists, and otherwise a newly
     * constructed ObjectDefinition; this method writes nothing back to the array.
     */
    public static ObjectDefinition lookupCached(int id, byte guard) {
        try {
            if (id >= 0) {
                // The guard is checked only for non-negative ids, so a negative id skips both the
                // guard and the cache.
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                // Ids past the end of the array or with an empty slot fall through to construction
                // instead of throwing.
                if (id < Definition2.entries.length && Definition2.entries[id] != null) {
                    return Definition2.entries[id];
                }
            }
            return new ObjectDefinition(id);
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "dm.m(" + ')');
        }
    }

    public static int getTileTint(int index) {
        return ObjectDefinition5.unpackBitField(packedEntries[index]);
    }

    public static int getTileFlagsValue(int index) {
        return ObjectDefinition5.unpackBitField(packedEntries[index]);
    }

    public static int getTileBits(int index) {
        return ObjectDefinition5.unpackBitField(packedEntries[index]);
    }

    public static int getTileData(int index) {
        return ObjectDefinition5.unpackBitField(packedEntries[index]);
    }

    // Bits 0-6 and 7-13 hold two 7-bit fields, 14-15 the shape, 16 the flag and 17 upwards the value.
    public static long packEntryPlain(int first, int second, int shape, boolean flagged, int value) {
        // Each input is masked before shifting, so out-of-range values are truncated rather than
        // spilling into other fields: first 5, second 3, shape 2, flagged and value 1 give 5 + 384
        // + 32768 + 65536 + 131072 = 229765, and a first of 130 is stored as 2.
        long packed = (first & 0x7f) << 0 | (second & 0x7f) << 7 | (shape & 3) << 14 | (value & 0xffffffffL) << 17;
        if (flagged) {
            packed |= 0x10000L;
        }
        return packed;
    }

    /**
     * Builds the same layout as packEntryPlain except that first is masked with 0x9864899 instead
     * of 0x7f.
     */
    public static long packEntryMasked(int first, int second, int shape, boolean flagged, int value) {
        long packed = (first & 0x9864899) << 0 | (second & 0x7f) << 7 | (shape & 3) << 14 | (value & 0xffffffffL) << 17;
        if (flagged) {
            packed |= 0x10000L;
        }
        return packed;
    }

    /**
     * Builds the same layout as packEntryPlain except that first is masked with 0x8de2ce51 instead
     * of 0x7f.
     */
    public static long packEntryWide(int first, int second, int shape, boolean flagged, int value) {
        long packed = (first & 0x8de2ce51) << 0 | (second & 0x7f) << 7 | (shape & 3) << 14 | (value & 0xffffffffL) << 17;
        if (flagged) {
            packed |= 0x10000L;
        }
        return packed;
    }

    /**
     * writeIndex is advanced before the store, so if the derived slot falls outside the 1000-entry
     * array, ArrayIndexOutOfBoundsException is thrown with the index already moved.
     */
    static final void appendEntry(long entry) {
        packedEntries[(writeIndex += 1801337825) * -2140977119 - 1] = entry;
    }

    /**
     * Does exactly what appendEntry does and shares the same writeIndex and array.
     */
    static final void appendEntryAlt(long entry) {
        packedEntries[(writeIndex += 1801337825) * -2140977119 - 1] = entry;
    }

    /**
     * Handles component getter opcodes 2500 to 2505, pushing one int for each; it returns 1 when
     * handled and 2 when the opcode is not one of these.
     */
    static int runComponentOpcode(int opcode, ScriptState script, boolean alternate, int guard) {
        try {
            // Pops the component id from Interpreter.intStack before the opcode is matched, so an
            // unhandled opcode still consumes one stack entry.
            Definition2 component = MenuRegistry.getWidget(Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843], (byte) 55);
            if (2500 == opcode) {
                // A guard equal to 1268666887 throws IllegalStateException after the pop but
                // before anything is pushed.
                if (guard == 1268666887) {
                    throw new IllegalStateException();
                }
                // Pushes at the slot derived from the advanced stack counter, replacing the popped
                // id with x.
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1271321381 * component.x;
                return 1;
            }
            if (2501 == opcode) {
                if (guard == 1268666887) {
                    throw new IllegalStateException();
                }
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = component.y * 1492291497;
                return 1;
            }
            if (opcode == 2502) {
                if (guard == 1268666887) {
                    throw new IllegalStateException();
                }
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1716081883 * component.width;
                return 1;
            }
            if (2503 == opcode) {
                if (guard == 1268666887) {
                    throw new IllegalStateException();
                }
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1656646737 * component.height;
                return 1;
            }
            if (opcode == 2504) {
                if (guard == 1268666887) {
                    throw new IllegalStateException();
                }
                // The boolean is pushed as 1 for hidden and 0 for shown, since the stack holds
                // ints only.
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = component.hidden ? 1 : 0;
                return 1;
            }
            if (opcode == 2505) {
                if (guard == 1268666887) {
                    throw new IllegalStateException();
                }
                Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = component.parentId * -617209253;
                return 1;
            }
            return 2;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "dm.h(" + ')');
        }
    }

    /**
     * Always throws Error; the catch takes only RuntimeException, so the Error escapes unwrapped
     * and no instance is ever created.
     */
    ScriptOpcodes() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "dm.<init>(" + ')');
        }
    }
}
