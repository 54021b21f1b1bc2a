/*
 * Holds one world map area decoded from a byte buffer: a name, a description, an AreaInfo, a
 * width, a layer, a visibility flag and an ordered list of CollisionSource elements, each built
 * from a type byte. readFrom and readFromStream fill every field in stream order and then call
 * refreshRegions, which passes this area to each element's applyTo. Lookups then scan the elements
 * front to back. Queries built on containsCoord take three coordinates and those built on
 * containsPosition take two. The tile checks first test the point's 64-tile region against the
 * minX..maxX and minY..maxY bounds. Numeric fields are held in scaled form, and each getter
 * multiplies the stored field by one constant per field; every reader of a given field in this
 * class uses that same constant.
 */
package unnamed;

import java.util.LinkedList;

import net.runelite.rs.api.RSWorldMapArea;

/**
 * Implements RSWorldMapArea; the surfaceContainsPosition override at the end delegates to
 * containsTile.
 */
public class WorldMapArea implements RSWorldMapArea {
    public static MapManager sharedManager;
    String name;
    String description;
    int width;
    int layer;
    /**
     * True only when the stream's flag byte equals exactly 1; a byte of 0, 2 or any other value
     * leaves it false.
     */
    boolean visible;
    int minX;
    /**
     * The tile checks compare a 64-tile region index against minX..maxX and minY..maxY, inclusive
     * at both ends; this class assigns these four fields only in the constructor.
     */
    int maxX;
    /**
     * Stored as the revision argument times 407276367 and read back through 1232579503, with int
     * overflow wrapping in both steps.
     */
    int revision;
    int maxY;
    /**
     * Null from construction until a read method runs, so any getter that reaches into it
     * (getAreaX, getAreaSize, getAreaIndex and their variants) fails with a NullPointerException
     * if called first; in the methods that catch, that exception is wrapped by ExceptionWrapper.
     */
    AreaInfo areaInfo;
    static int sharedCounter;
    static final int defaultLevel = 105;
    int minY;
    public static final int reservedCode = 99;
    static final int secondaryCode = 36;
    /**
     * Kept in stream order, and every lookup returns on the first element that matches, so where
     * elements overlap the earlier one decides the answer. Each read builds a fresh list.
     */
    LinkedList<CollisionSource> elements;
    
    public int getMaxY() {
        return 1025105175 * this.maxY;
    }
    
    /**
     * The byte argument is ignored. The try/catch rethrows any RuntimeException as the value
     * returned by ExceptionWrapper.wrapException, tagged with a short method label; the same
     * pattern recurs across the methods here.
     */
    public int getMaxX(final byte b) {
        try {
            return 225384859 * this.maxX;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.s(").append(')').toString());
        }
    }
    
    /**
     * The width int from the stream is stored times 98842037 and returned through 986239133;
     * getWidthValue, getWidthAlt and getWidthB return the same value.
     */
    int getWidth(final int n) {
        try {
            return this.width * 986239133;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.a(").append(')').toString());
        }
    }
    
    /**
     * Returns true as soon as one element's containsCoord accepts (n, n2, n3). n4 must stay above
     * -266386093, or IllegalStateException is thrown before the first element is tested. With no
     * elements the loop never runs, so false comes back without n4 being checked.
     */
    public boolean regionContains(final int n, final int n2, final int n3, final int n4) {
        try {
            for (final CollisionSource collisionSource : this.elements) {
                if (n4 <= -266386093) {
                    throw new IllegalStateException();
                }
                if (collisionSource.containsCoord(n, n2, n3, (byte)61)) {
                    if (n4 <= -266386093) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.q(").append(')').toString());
        }
    }
    
    public boolean containsTile(final int n, final int n2, final int n3) {
        try {
            // Positions are grouped into 64-tile regions before the bounds check
            final int n4 = n / 64;
            final int n5 = n2 / 64;
            // Example: n = 3200 and n2 = 6400 give regions 50 and 100, which must lie inside the
            // decoded minX..maxX and minY..maxY. Java division truncates toward zero, so every n
            // from -63 to 63 maps to region 0.
            if (n4 >= this.minX * 1238532539) {
                // n3 equal to -16440768 makes the method throw at whichever check it reaches
                // first; surfaceContainsPosition passes a different value and so never hits this
                // throw.
                if (n3 == -16440768) {
                    throw new IllegalStateException();
                }
                if (n4 <= 225384859 * this.maxX) {
                    if (n5 >= this.minY * 963380367) {
                        if (n3 == -16440768) {
                            throw new IllegalStateException();
                        }
                        if (n5 <= 1025105175 * this.maxY) {
                            for (final CollisionSource collisionSource : this.elements) {
                                if (n3 == -16440768) {
                                    throw new IllegalStateException();
                                }
                                // Elements are asked with the full tile coordinates only after the
                                // coarse region test passes, and the first element that holds the
                                // position ends the scan.
                                if (collisionSource.containsPosition(n, n2, (byte)4)) {
                                    if (n3 == -16440768) {
                                        throw new IllegalStateException();
                                    }
                                    return true;
                                }
                            }
                            return false;
                        }
                        if (n3 == -16440768) {
                            throw new IllegalStateException();
                        }
                    }
                    return false;
                }
                if (n3 == -16440768) {
                    throw new IllegalStateException();
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.w(").append(')').toString());
        }
    }
    
    /**
     * Returns whatever getCoords gives for the first element that contains (n, n2, n3), or null
     * when none does, so callers must handle null. n4 at or below -1237576843 throws once the loop
     * reaches an element.
     */
    public int[] getRegionCoords(final int n, final int n2, final int n3, final int n4) {
        try {
            for (final CollisionSource collisionSource : this.elements) {
                if (n4 <= -1237576843) {
                    throw new IllegalStateException();
                }
                if (collisionSource.containsCoord(n, n2, n3, (byte)93)) {
                    if (n4 <= -1237576843) {
                        throw new IllegalStateException();
                    }
                    return collisionSource.getCoords(n, n2, n3, 1545934424);
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.o(").append(')').toString());
        }
    }
    
    /**
     * Unlike containsTile, this makes no region-bounds check: each element is asked directly
     * through containsPosition, and the first match supplies its getAreaAt result. Null comes back
     * when nothing matches, and n3 equal to 1025566831 throws.
     */
    public AreaInfo getRegionArea(final int n, final int n2, final int n3) {
        try {
            for (final CollisionSource collisionSource : this.elements) {
                if (n3 == 1025566831) {
                    throw new IllegalStateException();
                }
                if (collisionSource.containsPosition(n, n2, (byte)4)) {
                    if (n3 == 1025566831) {
                        throw new IllegalStateException();
                    }
                    return collisionSource.getAreaAt(n, n2, -1916486802);
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.u(").append(')').toString());
        }
    }
    
    /**
     * Must run after elements is filled, as both read methods do as their last step; each element
     * receives this area through applyTo in list order. A b of 12 or more throws at the first
     * element, while an empty list returns without b being checked.
     */
    void refreshRegions(final byte b) {
        try {
            for (final CollisionSource collisionSource : this.elements) {
                if (b >= 12) {
                    throw new IllegalStateException();
                }
                collisionSource.applyTo(this, 1384899025);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.g(").append(')').toString());
        }
    }
    
    /**
     * Gives the same value as getAreaHeight, getAreaSizeB, getAreaSizeC and getAreaSizeD:
     * areaInfo.localY times 154740833.
     */
    public int getAreaSize() {
        return this.areaInfo.localY * 154740833;
    }
    
    public boolean isVisible(final byte b) {
        try {
            return this.visible;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.e(").append(')').toString());
        }
    }
    
    public String getName(final byte b) {
        try {
            return this.name;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.x(").append(')').toString());
        }
    }
    
    public int getMinYValue() {
        return 963380367 * this.minY;
    }
    
    /**
     * Reads one type byte (0..255), maps it by id to one of the four ElementType constants, then
     * picks the element class from the decoded code: 0 gives CollisionMap, 1 WorldMapPolygon, 2
     * WorldMapIcon and 3 WorldMapOverlay. The new element then reads its own fields from the same
     * buffer, which moves the buffer past the whole element.
     */
    CollisionSource readElement(final ByteBuffer byteBuffer) {
        final int p = byteBuffer.readUnsignedByte((byte)118);
        final ElementType elementType = (ElementType) ArrayUtils.findById(new ElementType[] { ElementType.NORMAL, ElementType.ALTERNATE, ElementType.FIXED, ElementType.LEGACY }, p, -575006868);
        CollisionSource collisionSource = null;
        // The switch uses the code after multiplying it by 738759853, the same factor used in all
        // three element parsers.
        switch (738759853 * elementType.code) {
            case 0: {
                collisionSource = new CollisionMap();
                break;
            }
            case 1: {
                collisionSource = new WorldMapPolygon();
                break;
            }
            case 2: {
                collisionSource = new WorldMapIcon();
                break;
            }
            case 3: {
                collisionSource = new WorldMapOverlay();
                break;
            }
            // Any other decoded code throws IllegalStateException with an empty message, which
            // ends the load of the whole area.
            default: {
                throw new IllegalStateException("");
            }
        }
        collisionSource.read(byteBuffer, (byte)(-64));
        return collisionSource;
    }
    
    /**
     * Layer is stored as an unsigned byte times -29487945 and read back through 196514055;
     * getLayerValue, getLayerAlt, getLayerB and getLayerC return the same value.
     */
    public int getLayer(final int n) {
        try {
            return 196514055 * this.layer;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.z(").append(')').toString());
        }
    }
    
    public int getMinX(final byte b) {
        try {
            return 1238532539 * this.minX;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.j(").append(')').toString());
        }
    }
    
    public int getAreaX(final byte b) {
        try {
            return 1225620013 * this.areaInfo.localX;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.h(").append(')').toString());
        }
    }
    
    public int getMinY(final int n) {
        try {
            return 963380367 * this.minY;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.t(").append(')').toString());
        }
    }
    
    public int getMaxYValue(final int n) {
        try {
            return 1025105175 * this.maxY;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.y(").append(')').toString());
        }
    }
    
    /**
     * Same layout as readElement; the id is decoded with the same multiplier as the one used
     * elsewhere.
     */
    CollisionSource readElementAlt(final ByteBuffer byteBuffer) {
        final int p = byteBuffer.readUnsignedByte((byte)16);
        final ElementType elementType = (ElementType) ArrayUtils.findById(new ElementType[] { ElementType.NORMAL, ElementType.ALTERNATE, ElementType.FIXED, ElementType.LEGACY }, p, -1973363995);
        CollisionSource collisionSource = null;
        switch (738759853 * elementType.code) {
            case 0: {
                collisionSource = new CollisionMap();
                break;
            }
            case 1: {
                collisionSource = new WorldMapPolygon();
                break;
            }
            case 2: {
                collisionSource = new WorldMapIcon();
                break;
            }
            case 3: {
                collisionSource = new WorldMapOverlay();
                break;
            }
            default: {
                throw new IllegalStateException("");
            }
        }
        // The element is read straight after its type byte; reversing these two steps would
        // misalign everything that follows in the buffer.
        collisionSource.read(byteBuffer, (byte)(-120));
        return collisionSource;
    }
    
    /**
     * Returns areaInfo.plane scaled by 503621925; getAreaIndexValue, getAreaIndexAlt and
     * getAreaIndexB return the same value.
     */
    public int getAreaIndex(final int n) {
        try {
            return 503621925 * this.areaInfo.plane;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.b(").append(')').toString());
        }
    }
    
    public int getAreaHeight(final int n) {
        try {
            return this.areaInfo.localY * 154740833;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.c(").append(')').toString());
        }
    }
    
    /**
     * Same scan as getRegionCoords, without the extra argument or the exception wrapping.
     * getRegionCoordsB, C and D repeat it and differ only in the byte passed to containsCoord.
     */
    public int[] getRegionCoordsAlt(final int n, final int n2, final int n3) {
        for (final CollisionSource collisionSource : this.elements) {
            if (collisionSource.containsCoord(n, n2, n3, (byte)47)) {
                return collisionSource.getCoords(n, n2, n3, 1545934424);
            }
        }
        return null;
    }
    
    /**
     * Field order follows the stream layout: the revision argument, a name string, a description
     * string, an int for AreaInfo, an int for width, one skipped byte, the visibility byte, the
     * layer byte, an element count byte, then that many elements. Reading them in a different
     * order would misplace every later field.
     */
    public void readFrom(final ByteBuffer byteBuffer, final int revision) {
        this.revision = 407276367 * revision;
        this.name = byteBuffer.readString(-1097662939);
        this.description = byteBuffer.readString(-1280497289);
        this.areaInfo = new AreaInfo(byteBuffer.readInt(-1338012999));
        this.width = 98842037 * byteBuffer.readInt(-1338012999);
        // This byte is read and discarded only to move the buffer forward.
        byteBuffer.readUnsignedByte((byte)24);
        this.visible = (byteBuffer.readUnsignedByte((byte)68) == 1);
        this.layer = (byteBuffer.readUnsignedByte((byte)70) * -29487945);
        // The count is an unsigned byte, so an area holds 0 to 255 elements; with 0,
        // refreshRegions has nothing to visit.
        final int p = byteBuffer.readUnsignedByte((byte)16);
        // A new list replaces any earlier one, so calling readFrom twice does not add to the
        // previous elements.
        this.elements = new LinkedList();
        for (int i = 0; i < p; ++i) {
            this.elements.add(this.readRegion(byteBuffer, (short)(-3873)));
        }
        // Runs only after all elements are read, so the area each element receives already has its
        // complete list.
        this.refreshRegions((byte)(-72));
    }
    
    public int getLayerValue() {
        return 196514055 * this.layer;
    }
    
    public int getAreaIndexValue() {
        return 503621925 * this.areaInfo.plane;
    }
    
    /**
     * Same test as isInsideAnyRegion and regionContains, without the extra argument: returns true
     * at the first element whose containsCoord accepts the point.
     */
    public boolean hasRegionAt(final int n, final int n2, final int n3) {
        for (final CollisionSource collisionSource : this.elements) {
            if (collisionSource.containsCoord(n, n2, n3, (byte)10)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isInsideAnyRegion(final int n, final int n2, final int n3) {
        for (final CollisionSource collisionSource : this.elements) {
            if (collisionSource.containsCoord(n, n2, n3, (byte)92)) {
                return true;
            }
        }
        return false;
    }
    
    public int getMaxXValue() {
        return 225384859 * this.maxX;
    }
    
    /**
     * Same logic as containsTile without the extra argument, repeated in containsTileAt and
     * isTileInBoundsAlt; a point outside the region bounds is rejected before any element is
     * consulted.
     */
    public boolean isTileInBounds(final int n, final int n2) {
        final int n3 = n / 64;
        final int n4 = n2 / 64;
        if (n3 >= this.minX * 1238532539 && n3 <= 225384859 * this.maxX && n4 >= this.minY * 963380367 && n4 <= 1025105175 * this.maxY) {
            for (final CollisionSource collisionSource : this.elements) {
                if (collisionSource.containsPosition(n, n2, (byte)4)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    /**
     * Both axes are divided and scaled by the same constants as isTileInBounds, so the check
     * matches it for the same point.
     */
    public boolean isPositionInBounds(final int n, final int n2) {
        final int n3 = n / 64;
        final int n4 = n2 / 64;
        if (n3 >= this.minX * 1238532539 && n3 <= 225384859 * this.maxX && n4 >= this.minY * 963380367 && n4 <= 1025105175 * this.maxY) {
            for (final CollisionSource collisionSource : this.elements) {
                if (collisionSource.containsPosition(n, n2, (byte)4)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    /**
     * Reads the same layout as readFrom. n must be 1854512327 whenever the visibility byte is 1 or
     * the count is above 0. Otherwise IllegalStateException is thrown partway through, leaving
     * some fields already set and the buffer partly consumed.
     */
    public void readFromStream(final ByteBuffer byteBuffer, final int revision, final int n) {
        try {
            this.revision = 407276367 * revision;
            this.name = byteBuffer.readString(-1092192819);
            this.description = byteBuffer.readString(-1070554749);
            this.areaInfo = new AreaInfo(byteBuffer.readInt(-1338012999));
            this.width = 98842037 * byteBuffer.readInt(-1338012999);
            byteBuffer.readUnsignedByte((byte)6);
            final boolean visible;
            if (byteBuffer.readUnsignedByte((byte)57) == 1) {
                if (n != 1854512327) {
                    throw new IllegalStateException();
                }
                visible = true;
            } else {
                visible = false;
            }
            this.visible = visible;
            this.layer = byteBuffer.readUnsignedByte((byte)61) * -29487945;
            final int p = byteBuffer.readUnsignedByte((byte)121);
            this.elements = new LinkedList();
            for (int i = 0; i < p; ++i) {
                if (n != 1854512327) {
                    throw new IllegalStateException();
                }
                this.elements.add(this.readRegion(byteBuffer, (short)(-13154)));
            }
            this.refreshRegions((byte)(-17));
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.m(").append(')').toString());
        }
    }
    
    public int[] getRegionCoordsB(final int n, final int n2, final int n3) {
        for (final CollisionSource collisionSource : this.elements) {
            if (collisionSource.containsCoord(n, n2, n3, (byte)2)) {
                return collisionSource.getCoords(n, n2, n3, 1545934424);
            }
        }
        return null;
    }
    
    /**
     * getDescriptionAlt, getDescriptionB, getDescriptionC and getDescriptionD return this same
     * string; only getDescriptionD wraps exceptions.
     */
    public String getDescription() {
        return this.description;
    }
    
    public int getMinYLabel() {
        return 963380367 * this.minY;
    }
    
    public int[] getRegionCoordsC(final int n, final int n2, final int n3) {
        for (final CollisionSource collisionSource : this.elements) {
            if (collisionSource.containsCoord(n, n2, n3, (byte)80)) {
                return collisionSource.getCoords(n, n2, n3, 1545934424);
            }
        }
        return null;
    }
    
    /**
     * Two-coordinate form of getRegionArea without the extra argument; getRegionAreaB repeats it.
     */
    public AreaInfo getRegionAreaAt(final int n, final int n2) {
        for (final CollisionSource collisionSource : this.elements) {
            if (collisionSource.containsPosition(n, n2, (byte)4)) {
                return collisionSource.getAreaAt(n, n2, -2069659465);
            }
        }
        return null;
    }
    
    public boolean isEnabled() {
        return this.visible;
    }
    
    /**
     * Does what refreshRegions does, without the b check or the exception wrapping.
     */
    void updateRegions() {
        for (final CollisionSource collisionSource : this.elements) {
            collisionSource.applyTo(this, 1999858277);
        }
    }
    
    /**
     * getRevisionValue, getRevisionAlt, getRevisionB and getRevisionC all return this same
     * product.
     */
    public int getRevision() {
        return 1232579503 * this.revision;
    }
    
    public boolean containsTileAt(final int n, final int n2) {
        final int n3 = n / 64;
        final int n4 = n2 / 64;
        if (n3 >= this.minX * 1238532539 && n3 <= 225384859 * this.maxX && n4 >= this.minY * 963380367 && n4 <= 1025105175 * this.maxY) {
            for (final CollisionSource collisionSource : this.elements) {
                if (collisionSource.containsPosition(n, n2, (byte)4)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    public int getRevisionValue() {
        return 1232579503 * this.revision;
    }
    
    public int getAreaIndexAlt() {
        return 503621925 * this.areaInfo.plane;
    }
    
    /**
     * Returns a new AreaInfo built from the stored one rather than the stored reference itself;
     * copyAreaInfo does the same without the wrapper.
     */
    public AreaInfo getAreaCopy(final int n) {
        try {
            return new AreaInfo(this.areaInfo);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.p(").append(')').toString());
        }
    }
    
    public int getRevisionAlt(final int n) {
        try {
            return 1232579503 * this.revision;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.l(").append(')').toString());
        }
    }
    
    public String getNameValue() {
        return this.name;
    }
    
    public String getDescriptionAlt() {
        return this.description;
    }
    
    public String getDescriptionB() {
        return this.description;
    }
    
    public String getDescriptionC() {
        return this.description;
    }
    
    public boolean isTileInBoundsAlt(final int n, final int n2) {
        final int n3 = n / 64;
        final int n4 = n2 / 64;
        if (n3 >= this.minX * 1238532539 && n3 <= 225384859 * this.maxX && n4 >= this.minY * 963380367 && n4 <= 1025105175 * this.maxY) {
            for (final CollisionSource collisionSource : this.elements) {
                if (collisionSource.containsPosition(n, n2, (byte)4)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    int getWidthValue() {
        return this.width * 986239133;
    }
    
    int getWidthAlt() {
        return this.width * 986239133;
    }
    
    public int getRevisionB() {
        return 1232579503 * this.revision;
    }
    
    /**
     * Element parser that both read methods call once per element; readElement and readElementAlt
     * follow the same steps. The short argument is not used.
     */
    CollisionSource readRegion(final ByteBuffer byteBuffer, final short n) {
        try {
            final int p = byteBuffer.readUnsignedByte((byte)24);
            // findById receives the four types in a fixed order, but the switch below selects the
            // class by the decoded code, not by array position.
            final ElementType elementType = (ElementType) ArrayUtils.findById(new ElementType[] { ElementType.NORMAL, ElementType.ALTERNATE, ElementType.FIXED, ElementType.LEGACY }, p, -826084881);
            CollisionSource collisionSource = null;
            switch (738759853 * elementType.code) {
                case 0: {
                    collisionSource = new CollisionMap();
                    break;
                }
                case 1: {
                    collisionSource = new WorldMapPolygon();
                    break;
                }
                case 2: {
                    collisionSource = new WorldMapIcon();
                    break;
                }
                case 3: {
                    collisionSource = new WorldMapOverlay();
                    break;
                }
                default: {
                    throw new IllegalStateException("");
                }
            }
            collisionSource.read(byteBuffer, (byte)(-113));
            return collisionSource;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.f(").append(')').toString());
        }
    }
    
    public int getLayerAlt() {
        return 196514055 * this.layer;
    }
    
    public AreaInfo getRegionAreaB(final int n, final int n2) {
        for (final CollisionSource collisionSource : this.elements) {
            if (collisionSource.containsPosition(n, n2, (byte)4)) {
                return collisionSource.getAreaAt(n, n2, 2042447269);
            }
        }
        return null;
    }
    
    public int getLayerB() {
        return 196514055 * this.layer;
    }
    
    public int getLayerC() {
        return 196514055 * this.layer;
    }
    
    public int getMaxXAlt() {
        return 225384859 * this.maxX;
    }
    
    public int[] getRegionCoordsD(final int n, final int n2, final int n3) {
        for (final CollisionSource collisionSource : this.elements) {
            if (collisionSource.containsCoord(n, n2, n3, (byte)83)) {
                return collisionSource.getCoords(n, n2, n3, 1545934424);
            }
        }
        return null;
    }
    
    public int getMaxXB() {
        return 225384859 * this.maxX;
    }
    
    /**
     * Sets the stored defaults: maxX and maxY start at 0, so their getters return 0 until
     * something assigns them, and areaInfo stays null until a read method runs.
     */
    public WorldMapArea() {
        this.revision = -407276367;
        this.width = -98842037;
        this.layer = 29487945;
        this.areaInfo = null;
        this.minX = 139256973;
        this.maxX = 0;
        this.minY = -399809135;
        this.maxY = 0;
        this.visible = false;
    }
    
    public int getMinYB() {
        return 963380367 * this.minY;
    }
    
    public int getMinYC() {
        return 963380367 * this.minY;
    }
    
    int getWidthB() {
        return this.width * 986239133;
    }
    
    public int getMaxYB() {
        return 1025105175 * this.maxY;
    }
    
    public int getRevisionC() {
        return 1232579503 * this.revision;
    }
    
    public int getAreaXB() {
        return 1225620013 * this.areaInfo.localX;
    }
    
    public int getAreaXC() {
        return 1225620013 * this.areaInfo.localX;
    }
    
    public int getAreaXD() {
        return 1225620013 * this.areaInfo.localX;
    }
    
    public boolean isShown() {
        return this.visible;
    }
    
    public int getAreaIndexB() {
        return 503621925 * this.areaInfo.plane;
    }
    
    public String getDescriptionD(final byte b) {
        try {
            return this.description;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.d(").append(')').toString());
        }
    }
    
    public int getAreaSizeB() {
        return this.areaInfo.localY * 154740833;
    }
    
    public int getMinXAlt() {
        return 1238532539 * this.minX;
    }
    
    public int getAreaSizeC() {
        return this.areaInfo.localY * 154740833;
    }
    
    public int getAreaSizeD() {
        return this.areaInfo.localY * 154740833;
    }
    
    public AreaInfo copyAreaInfo() {
        return new AreaInfo(this.areaInfo);
    }
    
    // -2 yields a fixed marker value, -1 the inverted clamped factor; otherwise the low 7 bits are scaled and clamped to 2..126
    static int computeShade(final int n, int n2, final int n3) {
        try {
            if (-2 == n) {
                // n3 must be below -288398525 on the -2 and -1 paths; the scaling path at the end
                // never checks it.
                if (n3 >= -288398525) {
                    throw new IllegalStateException();
                }
                return 12345678;
            }
            if (-1 == n) {
                if (n3 >= -288398525) {
                    throw new IllegalStateException();
                }
                // On the -1 path the factor is clamped to 0..127 and then inverted, so n2 = 200
                // gives 0 and n2 = -5 gives 127.
                if (n2 < 0) {
                    if (n3 >= -288398525) {
                        throw new IllegalStateException();
                    }
                    n2 = 0;
                }
                else if (n2 > 127) {
                    if (n3 >= -288398525) {
                        throw new IllegalStateException();
                    }
                    n2 = 127;
                }
                return 127 - n2;
            }
            // Example: n = 0x1234 and n2 = 64. The low 7 bits are 0x34 = 52, and 52 * 64 / 128 =
            // 26. Adding n & 0xFF80 = 0x1200 gives 0x121A, which is 4634.
            int n4 = (n & 0x7F) * n2 / 128;
            if (n4 < 2) {
                // Clamping to 2..126 keeps the low part within 7 bits, so it never carries into
                // the bits kept from n.
                n4 = 2;
            }
            else if (n4 > 126) {
                n4 = 126;
            }
            // n & 0xFF80 keeps bits 7 to 15 and drops any higher bits, so for a negative n other
            // than -1 and -2 the sign bits are lost from the result.
            return (n & 0xFF80) + n4;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.m(").append(')').toString());
        }
    }
    
    /**
     * Sets client.dirty only while the decoded client.cameraMode equals 1; a non-negative b then throws
     * instead.
     */
    static void markClientDirty(final byte b) {
        try {
            if (1 == client.cameraMode * -1420078475) {
                if (b >= 0) {
                    throw new IllegalStateException();
                }
                client.dirty = true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.kc(").append(')').toString());
        }
    }
    
    /**
     * Passes -693447297, which differs from the throwing value -16440768, so this override only
     * performs the region-bounds check and the element scan.
     */
    @Override
    public boolean surfaceContainsPosition(final int n, final int n2) {
        return this.containsTile(n, n2, -693447297);
    }
}
