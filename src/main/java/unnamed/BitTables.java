package unnamed;

/**
 * Reads and writes bit fields packed into the values of pageMask.
 */
public class BitTables {
	public static void setTarget(Archive archive, int dummy) {
		try {
			OverlayType.loader = archive;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hv.m(").append(')').toString());
		}
	}
	
	static int counter;
	
	public static int[] pageBuffer;
	
	/**
	 * The values holding the bit fields.
     */
	public static int[] pageMask;
	
	static final int MAX_BITS = 0x22;

	
	/**
	 * bitMasks[n] has the lowest n + 1 bits set.
	 */
	static int[] bitMasks = new int[0x20];
	
	static {
		// mask doubles each pass, so bitMasks[n] is 2 to the power n+1, minus 1: [0] is 1 and [2]
		// is 7. At [31] the mask has overflowed to 0, so that entry is -1, all 32 bits.
		int mask = 2;
		for (int bit = 0; bit < 0x20; bit++) {
			bitMasks[bit] = mask - 1;
			mask += mask;
		}
		// Both arrays hold 4000 entries, and a definition index outside that range throws.
		pageBuffer = new int[4000];
		pageMask = new int[4000];
	}
	
	public static void setBitField(int id, int val) {
		VarbitDefinition definition = Decoder.loadById(id, (byte) 16);
		int index = definition.index * 1552575189;
		int leastSigBit = -870948181 * definition.leastSignificantBit;
		int mostSigBit = -1710935305 * definition.mostSignificantBit;
		// The field spans mostSigBit - leastSigBit + 1 bits. For bits 4 to 6 this is bitMasks[2],
		// which is 7.
		int nomasky = bitMasks[mostSigBit - leastSigBit];
		//values out of range are stored as zero
		if(val < 0 || val > nomasky)
			val = 0;
		
		// A value outside 0 to the mask is stored as 0; 9 in a three-bit field stores 0.
		int oMasky = nomasky << leastSigBit;
		
		// The field is cleared and then filled, leaving every other bit of the word as it was.
		// Word 0xFF with bits 4 to 6 set to 2 becomes 0xAF.
		pageMask[index] = pageMask[index]&~oMasky | oMasky & val << leastSigBit;
	}
	
	BitTables() throws Throwable {
		throw new Error();
	}
	
	/**
	 * Reads the bits found at the id.
	 * @param id the id of the bit setting
	 * @return the value of the bits
	 */
	public static int getBitField(int id) {
		VarbitDefinition definition = Decoder.loadById(id, (byte) 16);
		int index = 1552575189 * definition.index;
		int leastSigBit = -870948181 * definition.leastSignificantBit;
		int mostSigBit = -1710935305 * definition.mostSignificantBit;
		int nomasky = bitMasks[mostSigBit - leastSigBit];
		// The shift is arithmetic, but the mask keeps sign bits out for every width below 32.
		return (pageMask[index]>>leastSigBit)&nomasky;
	}

	/**
	 * Alt bit reader.
	 * @param id the id of the bit setting
	 * @return the value of the bits
	 */
	public static int readBitField(int id) {
		VarbitDefinition definition = Decoder.loadById(id, (byte) 16);
		int index = 1552575189 * definition.index;
		int leastSigBit = -870948181 * definition.leastSignificantBit;
		int mostSigBit = -1710935305 * definition.mostSignificantBit;
		int nomasky = bitMasks[mostSigBit - leastSigBit];
		return (pageMask[index]>>leastSigBit)&nomasky;
	}
	
	/**
	 * Bit writer.
	 * @param id the id of the bits
	 * @param val the value to write
	 */
	public static void writeBitField(int id, int val) {
		VarbitDefinition definition = Decoder.loadById(id, (byte) 16);
		int index = definition.index * 1552575189;
		int leastSigBit = -870948181 * definition.leastSignificantBit;
		int mostSigBit = -1710935305 * definition.mostSignificantBit;
		int nomasky = bitMasks[mostSigBit - leastSigBit];
		//values out of range are stored as zero
		if(val < 0 || val > nomasky)
			val = 0;
		
		int oMasky = nomasky << leastSigBit;
		
		pageMask[index] = pageMask[index]&~oMasky | oMasky & val << leastSigBit;
	}

	
	public static int readBitFieldAlt(int id) {
		VarbitDefinition definition = Decoder.loadById(id, (byte) 16);
		int index = 1552575189 * definition.index;
		int leastSigBit = -870948181 * definition.leastSignificantBit;
		int mostSigBit = -1710935305 * definition.mostSignificantBit;
		int nomasky = bitMasks[mostSigBit - leastSigBit];
		return (pageMask[index]>>leastSigBit)&nomasky;
	}
	
	/**
	 * Alt bit writer.
	 * @param id the id of the bits
	 * @param val the value to write
	 */
	public static void writeBitFieldAlt(int id, int val) {
		VarbitDefinition definition = Decoder.loadById(id, (byte) 16);
		int index = definition.index * 1552575189;
		int leastSigBit = -870948181 * definition.leastSignificantBit;
		int mostSigBit = -1710935305 * definition.mostSignificantBit;
		int nomasky = bitMasks[mostSigBit - leastSigBit];
		//values out of range are stored as zero
		if(val < 0 || val > nomasky)
			val = 0;
		
		int oMasky = nomasky << leastSigBit;
		
		pageMask[index] = pageMask[index]&~oMasky | oMasky & val << leastSigBit;
	}

	/**
	 * Writes the client's stored bytes into the buffer, or newly produced ones when none are
	 * stored.
	 * @param buffer the buffer to write to
	 * @param check must be below -1525119746 when stored bytes exist
	 */
	static void writeCachedData(ByteBuffer buffer, int check) {
		try {
			// Stored bytes are written as they are and require check below -1525119746. Without
			// them, new random bytes are produced on every call.
			if(null != client.keyBytes) {
				if(check >= -1525119746) {
					throw new IllegalStateException();
				}
				
				buffer.writeBytes(client.keyBytes, 0, client.keyBytes.length, -2076612140);
				return;
			}
			
			byte[] bottom = SecureUtils.randomBytes(12521922);
			buffer.writeBytes(bottom, 0, bottom.length, -1495812848);
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hv.ki(").append(')').toString());
		}
	}
	
	/**
	 * Another bit writer.
	 * @param index the id of the bits
	 * @param a2 the value to write
	 */
	public static void writeBitFieldOther(int index, int a2) {
		VarbitDefinition bitVar = Decoder.loadById(index, (byte) 16);
		int pageIndex = bitVar.index * 1552575189;
		int lSig = -870948181 * bitVar.leastSignificantBit;
		int mSig = -1710935305 * bitVar.mostSignificantBit;
		int mask = bitMasks[mSig - lSig];
		//values out of range are stored as zero
		if(a2 < 0 || a2 > mask)
			a2 = 0;
		
		int shiftedMask = mask << lSig;
		
		pageMask[pageIndex] = pageMask[pageIndex]&~shiftedMask | shiftedMask & a2 << lSig;
	}
}
