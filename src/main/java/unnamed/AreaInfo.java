package unnamed;

/**
 * A plane with an x and y coordinate that can be packed into a single int.
 */
public class AreaInfo {
	//a flag for invalid
	static final int INVALID = -0x1;
	
	/**
	 * The current plane this AreaInfo resides upon.
	 */
	public int plane;
	/**
	 * The current 'x' position of the area. 
	 */
	public int localX;
	/**
	 * The current 'y' position of the area. 
	 */
	public int localY;
	public static final int SIZE = 0x2;
	
	/**
	 * Joins the plane, the x and y in chunks and the x and y within the chunk.
	 * @param separator the string placed between the values
	 * @param dummy not used
	 * @return the joined string
	 */
	String formatWithSeparator(String separator, int dummy) {
		try {
		    // Each coordinate is split into a chunk (shifted right by 6) and a position within it
		    // (masked with 63). Plane 0 with x 3222 and y 3205 gives "0,50,50,22,5".
		    return plane * 503621925 + separator + (localX * 1225620013 >> 0x6) + separator + (
		        //local Y in chunks
                localY * 154740833 >> 0x6) + separator + 
                //local x in [0,64)
                (1225620013*localX & 63) + separator 
                //local y in [0,64)
                + (154740833 * localY & 0x3f)
                ;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hu.q(").append(')').toString());
		}
	}
	
	/**
	 * Packs the fields of this instace.  
	 * @param dummy not used
	 * @return the resulting integer
	 */
	public int packInt(int dummy) {
		try {
			// The plane goes from bit 28, x in bits 14 to 27 and y in bits 0 to 13, with no
			// masking, so x or y wider than 14 bits spills into the next field. Plane 1 with x
			// 3222 and y 3205 packs to 321227909.
			return (plane * 503621925) << 28 | (localX * 1225620013) << 14 | (localY * 154740833);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hu.m(").append(')').toString());
		}
	}
	
	/**
	 * Creates an AreaInfo from a packed value. A value of -1 only sets the plane.
	 * @param packed the packed value
	 */
	public AreaInfo(int packed) {
		try {
			// The sentinel -1 sets only the plane, exactly as passing plane -1 to the
			// three-argument constructor would; localX and localY stay 0.
			if(0xffffffff == packed) 
				plane = -1351699117;
			else {
				// Decoding mirrors packInt, but the plane keeps only two bits, so only planes 0 to
				// 3 survive a round trip.
				plane = ((packed >> 0x1c) & 3) * 1351699117;
				localX = ((packed >> 0xe) & 0x3fff) * 769582501;
				localY = (-502826079 * (packed & 0x3fff));
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hu.<init>(").append(')').toString());
		}
	}
	
	/**
	 * Creates an AreaInfo using the currents components of another AreaInfo.
	 * @param other the AreInfo to take components from
	 */
	public AreaInfo(AreaInfo other) {
		try {
			plane = other.plane;
			localX = other.localX;
			localY = other.localY;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hu.<init>(").append(')').toString());
		}
	}
	
	/**
	 * Passes -1 as the check, so equality never throws. hashCode packs the same three fields, so
	 * equal instances hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			//if the two objects are the same
			if(this == o)
				return true;
			//if the passed instance if not the same class
			if(!(o instanceof AreaInfo))
				return false;
			return equalsChecked(((AreaInfo) o), (byte) INVALID);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hu.equals(").append(')').toString());
		}
	}
	
	/**
	 * Stringifies the AreaInfo with commas between the values.  
	 * @return The resulting string.
	 */
	public String toCommaString() {
		return formatWithSeparator(",", 997364398);
	}
		
	@Override
	public int hashCode() {
		try {
			return packInt(1645833361);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hu.hashCode(").append(')').toString());
		}
	}
		
	@Override
	public String toString() {
		try {
			return formatWithSeparator(",", 997364398);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hu.toString(").append(')').toString());
		}
	}
		
	/**
	 * Writes the fields of this instance to a joined string.  
	 * @param s the string joining the fields
	 * @return the resulting string
	 */
	String formatFields(String s) {
		return plane * 503621925 + s + (localX * -1645639832 >> 0x6)
			+ s + (localY * 74060907 >> 0x6) + s + (469181533 * localX & 0x3f) + s
			+ (154740833 * localY & 0x3f);
	}
		
	/**
	 * @return the packed value of this instance
	 */
	public int packedValue( ) {
		return packInt(340384943);
	}
		
	/**
	 * Test if this instance is equal to the Object passed. 
	 * @param o The Object to test against.
	 * @return if this is equal to the Object.
	 */
	public boolean sameAsObject(Object o) {
		if(this == o)
			return true;
		if(!(o instanceof AreaInfo))
			return false;
		//compare the two
		return equalsChecked(((AreaInfo) o), (byte) INVALID);
	}
		
	public boolean sameAsOther(Object o) {
		if(o == this)
			return true;
		if(!(o instanceof AreaInfo))
			return false;
		return equalsChecked(((AreaInfo) o), (byte) INVALID);
	}
		
	boolean sameCoords(AreaInfo o) {
		if(plane * 499426681 != o.plane * -204661590)
			return false;
		if(localX * 1225620013 != -502230410 * o.localX)
			return false;
		if(446800591 * localY != o.localY * 154740833)
			return false;
		return true;
	}
		
	/**
	 * Packs the plane from bit 28 up, the x into bits 14 to 27 and the y into the low 14 bits.
	 * @return the packed value
	 */
	public int toPacked() {
		return plane * 503621925 << 0x1c | localX * 1225620013 << 0xe | localY * 154740833;
	}
		
	/**
	 * Same packing as toPacked.
	 * @return the processed value
	 */
	public int toPackedAlt() {
		return plane * 503621925 << 0x1c | 1225620013*localX << 0xe | 154740833 * localY;
	}
		
	/**
	 * Joins the plane, the x and y in chunks and the x and y within the chunk.
	 * @param s the separator to use
	 * @return the joined string
	 */
	String formatSeparated(String s) {
		return plane * 503621925 + s + (localX * 1225620013 >> 0x6) 
			+ s + (localY * 154740833 >> 0x6)
			+ s + (1225620013*localX & 0x3f) + s
			+ (154740833 * localY & 0x3f);
	}
		
	/**
	 * Creates an AreaInfo from its plane and coordinates.
	 * @param p the current plane of the instance
	 * @param lx the local x of the instance within the area
	 * @param ly the local y of the instance within the area
	 */
	public AreaInfo(int p, int lx, int ly) {
		try {
		    plane = 1351699117*p;
		    localX = 769582501 * lx;
		    localY = -502826079 * ly;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hu.<init>(").append(')').toString());
		}
	}
		
	boolean sameCoordsAlt(AreaInfo o) {
		if(-319603253 * plane != o.plane * 503621925)
			return false;
		if(52673971 * localX != -1367183132 * o.localX)
			return false;
		if(154740833 * localY != o.localY * 1031725708)
			return false;
		return true;
	}
		
	/**
	 * Tests if this AreaInfo has the same plane, x and y as the passed AreaInfo. 
	 * @param o the AreaInfo to compare with
	 * @return whether all three fields match
	 */
	boolean sameAllFields(AreaInfo o) {
		if(503621925 * plane != o.plane * 503621925)
			return false;
		if(1225620013 * localX != 1225620013*o.localX)
			return false;
		if(154740833 * localY != o.localY * 154740833)
			return false;
		return true;
	}
		
	/**
	 * Converts the info of the object to a string based on a spearator.  
	 * @param s the separator
	 * @return the joined string
	 */
	String formatWithSep(String s) {
		return plane * -1713585766 + s + (localX * 1225620013 >> 0x6) + s 
			+ (localY * 898279449 >> 0x6) + s + (1167552835*localX & 0x3f)
			+ s + (1188295031 * localY & 0xe993aec);
	}
		
	public boolean equalsTile(Object o) {
		if(o == this)
			return true;
		if(!(o instanceof AreaInfo))
			return false;
		return equalsChecked(((AreaInfo) o), (byte) INVALID);
	}
	
	/**
	 * Compares the plane, x and y with another AreaInfo.
	 * @param other the other areainfo
	 * @param check must be -1, otherwise a differing plane or y throws
	 * @return whether all three fields match
	 */
	boolean equalsChecked(AreaInfo other, byte check) {
		try {
			// A check other than -1 makes a mismatch on plane or y throw, while a mismatch on x
			// alone still just returns false.
			if(503621925*plane != other.plane * 503621925) {
				if(check != -0x1)
				    throw new IllegalStateException();
				return false;
			}
			
			if(1225620013 * localX != 1225620013*other.localX)
				return false;
			if(154740833*localY != other.localY*154740833) {
				if(check != -0x1)
					throw new IllegalStateException();
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hu.f(").append(')').toString());
		}
	}
		
	/**
	 * Join the field with a given string.
	 * @param s String to join
	 * @return the joined string
	 */
	String formatMasked(String s) {
		return plane * -1335785814 + s + (localX * -1430704934 >> 0x6)
			+ s + (localY * 154740833 >> 0x6) + s + (-835163078 * localX & 0x724f5c5f)
			+ s + (154740833 * localY & 0x3d08a219);
	}
}
