/*
 * Stores and loads variable-length byte records in two StreamBuffer files. The index file holds
 * one 6-byte entry per record id. The data file is cut into 520-byte sectors, each with an 8-byte
 * header and up to 512 payload bytes, linked through a next-sector field. Reads start at the index
 * entry, walk the chain and give up on any sector whose header names another id, part number or
 * generation. Writes reuse the sectors of the existing chain where they validate and take new
 * sectors at the end of the data file otherwise. The public write methods call writeChainCore with
 * first set and, when that returns false, may call it again with first cleared. All file work
 * holds the lock on the data buffer and passes through one static 520-byte scratch array; a static
 * breadth-first walker over the shared PathFinder grids sits in the same class.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class ArcPath 
{

	/**
	 * Writes length bytes of bytes as the record for id sector and returns true on success, false
	 * on an I/O error or a failed check. With first set it overwrites the sectors the current
	 * chain already uses, so rewriting a record need not grow the file, and it switches to
	 * appending once that chain runs out. With first cleared every sector comes from the end of
	 * the data file. The steps match writeChainCore, without its checkKey guards.
	 */
	boolean writeChain(int sector, byte[] bytes, int length, boolean first)
	{
		// Offsets set on index and data are used by the very next read or write, so no other
		// thread may move them in between; holding this monitor keeps each offset-then-access pair
		// together.
		synchronized (data)
		{
			try
			{
				int sectors;
				if (first)
				{
					// The entry for id sector occupies bytes sector*6 to sector*6+5; for id 5 the
					// index must be at least 36 bytes long, else there is no chain to reuse.
					if (index.getLength((byte) 0) < sector * 6 + 6)
						return false;
					index.setOffset(sector * 6);
					index.readInto(buffer, 0, 6, (byte) 33);
					// Bytes 3..5 of the entry form the first sector number, big-endian: bytes
					// 0x00, 0x01, 0x02 give 258.
					sectors = (buffer[5] & 0xff) + (((buffer[3] & 0xff) << 16) + ((buffer[4] & 0xff) << 8));
					// A sector number above data length / 520 lies past the file, so for a
					// 5200-byte data file anything above 10 is refused; 0 is refused because it
					// marks the end of a chain.
					if (sectors <= 0 || sectors > data.getLength((byte) 0)/520L)
						return false;
				}
				else
				{
					// Append mode starts at the first sector boundary at or after the end of the
					// data file: 10400 bytes gives (10400 + 519) / 520 = 20, while 10401 bytes
					// gives 21.
					sectors = (int) ((data.getLength((byte) 0) + 519L) / 520L);
					// Sector 0 is never handed out because a next value of 0 ends a chain, so an
					// empty data file starts at sector 1.
					if (sectors == 0)
						sectors = 1;
				}
				// The index entry is written before any sector: bytes 0..2 hold length and bytes
				// 3..5 the first sector, both big-endian, so only the low 24 bits of each are
				// kept.
				buffer[0] = (byte) (length >> 16);
				buffer[1] = (byte) (length >> 8);
				buffer[2] = (byte) length;
				buffer[3] = (byte) (sectors >> 16);
				buffer[4] = (byte) (sectors >> 8);
				buffer[5] = (byte) sectors;
				index.setOffset(6 * sector);
				index.writeChecked(buffer, 0, 6, -601174169);
				int offset = 0;
				int part = 0;
				// Each pass writes one sector, an 8-byte header then up to 512 payload bytes; a
				// 1300-byte record uses parts 0, 1 and 2 carrying 512, 512 and 276 bytes.
				while(offset < length)
				{
					int next = 0;
					if (first)
					{
						data.setOffset(520*sectors);
						try
						{
							// Reading the header of the sector about to be overwritten gives its
							// old next pointer, which becomes the new link. If that header lies
							// past the end of the file, the method returns true at once.
							data.readInto(buffer, 0, 8, (byte) -21);
						}
						catch(EOFException eofexception)
						{
							return true;
						}
						int storedId = ((buffer[0] & 0xff) << 8)+(buffer[1] & 0xff);
						int storedPart = (buffer[3] & 0xff)+((buffer[2] & 0xff) << 8);
						next = ((buffer[4] & 0xff) << 16)+((buffer[5] & 0xff) << 8)+(buffer[6] & 0xff);
						int storedGen = buffer[7] & 0xff;
						// A reused sector must carry this record id, the running part number and
						// the current generation byte; any mismatch returns false so the caller
						// can fall back to append mode.
						if (sector != storedId || storedPart != part || generation * -1982523283 != storedGen)
							return false;
						if (next < 0 || next > data.getLength((byte) 0)/520L)
							return false;
					}
					// next is 0 when the old chain has ended or when appending; either way the
					// following sector comes from the end of the file, and first is cleared so
					// later passes skip the header read.
					if (0 == next)
					{
						first = false;
						next = (int) ((data.getLength((byte) 0) + 519L) / 520L);
						if (next == 0)
							next++;
						// The file does not yet include the sector about to be written, so the
						// end-of-file sector can equal the current one: with a 10400-byte file and
						// sectors at 20, next becomes 21 instead of pointing back at 20.
						if (sectors == next)
							next++;
					}
					// The final chunk stores next as 0 to terminate the chain, whatever further
					// sectors an old chain had.
					if (length - offset <= 512)
						next = 0;
					// Header layout: bytes 0..1 id, 2..3 part, 4..6 next sector, 7 the generation
					// byte, all big-endian; id and part keep only their low 16 bits.
					buffer[0] = (byte) (sector >> 8);
					buffer[1] = (byte) sector;
					buffer[2] = (byte) (part >> 8);
					buffer[3] = (byte) part;
					buffer[4] = (byte) (next >> 16);
					buffer[5] = (byte) (next >> 8);
					buffer[6] = (byte) next;
					buffer[7] = (byte) (-1982523283 * generation);
					// Sector n begins at byte n * 520, so header and payload land in that sector's
					// fixed slot.
					data.setOffset(sectors * 520);
					data.writeChecked(buffer, 0, 8, -601174169);
					int chunk = length - offset;
					if (chunk > 512)
						chunk = 512;
					data.writeChecked(bytes, offset, chunk, -601174169);
					offset += chunk;
					// Moving to next makes the following pass write, and in reuse mode first read,
					// the sector just linked.
					sectors = next;
					part++;
				}
				return true;
			}
			catch(IOException ioexception)
			{
				// An I/O failure returns false, and the index entry may already have been
				// rewritten by then.
				return false;
			}
		}
	}


    /**
     * Returns the record stored under id sector, or null when the entry lies past the end of the
     * index, its length or first sector is out of range, a sector header disagrees, the chain ends
     * early or an I/O error occurs. It follows the same steps as readChain, with guards that throw
     * IllegalStateException whenever checkKey is at or below a fixed bound; runtime exceptions
     * leave through ExceptionWrapper.wrapException with the text "ff.m(".
     */
    public byte[] readChainChecked(int sector, int checkKey)
    {
        try {
        synchronized (data) {
            try {
                if (index.getLength((byte) 0) < 6 + sector * 6) {
                    if (checkKey <= -643301429) throw new IllegalStateException();
                    return null;
                }
                index.setOffset(sector * 6);
                index.readInto(buffer, 0, 6, (byte) -35);
                // Length is bytes 0..2 and the first sector bytes 3..5, each assembled big-endian
                // even though the terms are added in another order.
                int length = ((buffer[1] & 0xff) << 8) + ((buffer[0] & 0xff) << 16) + (buffer[2] & 0xff);
                int sectors = ((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16) + (buffer[5] & 0xff);
                if (length < 0)
                    return null;
                if (checkKey <= -643301429) throw new IllegalStateException();
                // Lengths above the limit derived from maxSectors are refused before an array of
                // that size is allocated.
                if (length > -748616567 * maxSectors) {
                    if (checkKey <= -643301429) throw new IllegalStateException();
                    return null;
                }
                // A first sector of 0 reads as absent, even for a record of length 0, because 0 is
                // the end-of-chain marker.
                if (sectors <= 0)
                    return null;
                if (checkKey <= -643301429) throw new IllegalStateException();
                if (sectors > data.getLength((byte) 0)/520L) {
                    if (checkKey <= -643301429) throw new IllegalStateException();
                    return null;
                }
                // The array is sized to the stored length and filled one chunk per sector; every
                // early exit returns null, never a partly filled array.
                byte[] bytes = new byte[length];
                int offset = 0;
                int part = 0;
                while(offset < length) {
                    if (checkKey <= -643301429) throw new IllegalStateException();
                    // Reaching a 0 next pointer while bytes remain means the chain is shorter than
                    // the length in the index.
                    if (sectors == 0) {
                        if (checkKey <= -643301429) throw new IllegalStateException();
                        return null;
                    } else {
                        data.setOffset(sectors * 520);
                        int chunk = length - offset;
                        if (chunk > 512) {
                            if (checkKey <= -643301429) throw new IllegalStateException();
                            chunk = 512;
                        }
                        // One read fetches the header and the chunk together; the last sector of a
                        // 1300-byte record reads 8 + 276 = 284 bytes.
                        data.readInto(buffer, 0, 8 + chunk, (byte) -15);
                        int storedId = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
                        int storedPart = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
                        int next = ((buffer[5] & 0xff) << 8) + ((buffer[4] & 0xff) << 16) + (buffer[6] & 0xff);
                        int storedGen = buffer[7] & 0xff;
                        // Each sector must name this id, carry the expected part number and the
                        // current generation byte; otherwise it belongs to another record or to a
                        // write under another generation.
                        if (storedId != sector)
                            return null;
                        else if (checkKey <= -643301429) throw new IllegalStateException();
                        else if (part != storedPart || -1982523283 * generation != storedGen)
                            return null;
                        else if (next < 0) {
                            return null;
                        } else {
                            if (checkKey <= -643301429) throw new IllegalStateException();
                            else if (next > data.getLength((byte) 0)/520L)
                                return null;
                        }
                        // Payload begins at buffer index 8, just after the header; offset advances
                        // per byte and ends exactly at length.
                        for (int k = 0; k < chunk; k++) {
                            if (checkKey <= -643301429) throw new IllegalStateException();
                            bytes[offset++] = buffer[k + 8];
                        }
                        sectors = next;
                        part++;
                    }
                }
                return bytes;
            } catch(IOException ioexception) {
                return null;
            }
        }
               } catch (RuntimeException runtimeexception) {
                   // Every RuntimeException, the guard exceptions included, is rethrown as
                   // whatever wrapException returns.
                   throw ExceptionWrapper.wrapException(runtimeexception, new StringBuilder().append("ff.m(").append(')').toString());
               }
    }


	/**
	 * Chain writer with the same behaviour as writeChain: reuse the existing chain's sectors when
	 * first is set, append when it is cleared, and return false on a mismatch or I/O error. Only
	 * the last byte argument passed to readInto differs.
	 */
	boolean writeChainCopy(int sector, byte[] bytes, int length, boolean first)
	{
		synchronized (data)
		{
			try
			{
				int sectors;
				if(first)
				{
					if(index.getLength((byte) 0) < sector * 6 + 6)
						return false;
					index.setOffset(sector * 6);
					index.readInto(buffer, 0, 6, (byte) 20);
					sectors = (buffer[5] & 0xff) + (((buffer[3] & 0xff) << 16) + ((buffer[4] & 0xff) << 8));
					// The first sector from the index must fall inside the current data file
					// before any reuse is tried.
					if(sectors <= 0 || sectors > data.getLength((byte) 0)/520L)
						return false;
				}
				else
				{
					// Appending begins at the sector boundary at or after the end of the file,
					// never below 1.
					sectors = (int) ((data.getLength((byte) 0) + 519L) / 520L);
					if(sectors == 0)
						sectors = 1;
				}
				buffer[0] = (byte) (length >> 16);
				buffer[1] = (byte) (length >> 8);
				buffer[2] = (byte) length;
				buffer[3] = (byte) (sectors >> 16);
				buffer[4] = (byte) (sectors >> 8);
				buffer[5] = (byte) sectors;
				index.setOffset(6 * sector);
				index.writeChecked(buffer, 0, 6, -601174169);
				int offset = 0;
				int part = 0;
				while(offset < length)
				{
					int next = 0;
					if(first)
					{
						data.setOffset(520*sectors);
						try
						{
							data.readInto(buffer, 0, 8, (byte) -118);
						}
						catch(EOFException eofexception)
						{
							// A missing header past the end of the file stops the write and
							// reports true.
							return true;
						}
						int storedId = ((buffer[0] & 0xff) << 8)+(buffer[1] & 0xff);
						int storedPart = (buffer[3] & 0xff)+((buffer[2] & 0xff) << 8);
						next = ((buffer[4] & 0xff) << 16)+((buffer[5] & 0xff) << 8)+(buffer[6] & 0xff);
						int storedGen = buffer[7] & 0xff;
						// Id, part and generation must all match; any difference returns false
						// before this sector is touched.
						if(sector != storedId || storedPart != part || generation * -1982523283 != storedGen)
							return false;
						if(next < 0 || next > data.getLength((byte) 0)/520L)
							return false;
					}
					if(0 == next)
					{
						first = false;
						next = (int) ((data.getLength((byte) 0) + 519L) / 520L);
						if(next == 0)
							next++;
						// Keeps the new link from naming the sector about to be written when that
						// sector is itself at the end of the file.
						if(sectors == next)
							next++;
					}
					// With 512 or fewer bytes left this is the last sector, and its next is
					// written as 0.
					if(length - offset <= 512)
						next = 0;
					buffer[0] = (byte) (sector >> 8);
					buffer[1] = (byte) sector;
					buffer[2] = (byte) (part >> 8);
					buffer[3] = (byte) part;
					buffer[4] = (byte) (next >> 16);
					buffer[5] = (byte) (next >> 8);
					buffer[6] = (byte) next;
					buffer[7] = (byte) (-1982523283 * generation);
					data.setOffset(sectors * 520);
					data.writeChecked(buffer, 0, 8, -601174169);
					int chunk = length - offset;
					if(chunk > 512)
						chunk = 512;
					// The payload goes straight after the 8-byte header, so the sector's offset
					// already points there.
					data.writeChecked(bytes, offset, chunk, -601174169);
					offset += chunk;
					sectors = next;
					part++;
				}
				return true;
			}
			catch(IOException ioexception)
			{
				return false;
			}
		}
	}

    /**
     * Chain writer used by every public write method in this class. Its steps match writeChain; in
     * addition each guard throws IllegalStateException unless checkKey equals the value those
     * callers pass, and every runtime exception is rethrown through ExceptionWrapper with the text
     * "ff.q(".
     */
    boolean writeChainCore(int sector, byte[] bytes, int length, boolean first, int checkKey) {
        try {
            synchronized (data) {
                try {
                    int sectors;
                    if(first) {
                        if (checkKey != -944588642) throw new IllegalStateException();
                        // With first set, an index too short to hold entry sector returns false,
                        // which the public callers may answer with an append-mode call.
                        if(index.getLength((byte) 0) < sector * 6 + 6) {
                            if (checkKey != -944588642) throw new IllegalStateException();
                            return false;
                        }
                        index.setOffset(sector * 6);
                        index.readInto(buffer, 0, 6, (byte) 32);
                        // Bytes 3..5 of the entry give the chain's first sector, the one reuse
                        // mode starts overwriting.
                        sectors = (buffer[5] & 0xff) + (((buffer[3] & 0xff) << 16) + ((buffer[4] & 0xff) << 8));
                        if (sectors <= 0) {
                            return false;
                        } else if (checkKey != -944588642) throw new IllegalStateException();
                        else if (sectors > data.getLength((byte) 0)/520L)
                            return false;
                    } else {
                        // With first cleared the chain starts at the end of the file: a 1040-byte
                        // data file gives (1040 + 519) / 520 = 3.
                        sectors = (int) ((data.getLength((byte) 0) + 519L) / 520L);
                        if (sectors == 0) {
                            if (checkKey != -944588642) throw new IllegalStateException();
                            sectors = 1;
                        }
                    }
                    buffer[0] = (byte) (length >> 16);
                    buffer[1] = (byte) (length >> 8);
                    buffer[2] = (byte) length;
                    buffer[3] = (byte) (sectors >> 16);
                    buffer[4] = (byte) (sectors >> 8);
                    buffer[5] = (byte) sectors;
                    index.setOffset(6 * sector);
                    // The index entry is rewritten here, before the first sector, in both modes.
                    index.writeChecked(buffer, 0, 6, -601174169);
                    int offset = 0;
                    int part = 0;
                    while(offset < length) {
                        if (checkKey != -944588642) throw new IllegalStateException();
                        int next = 0;
                        if (first) {
                            if (checkKey != -944588642) throw new IllegalStateException();
                            data.setOffset(520*sectors);
                            try {
                                data.readInto(buffer, 0, 8, (byte) 66);
                            } catch(EOFException eofexception) {
                                // An EOFException on a reused sector's header ends the write and
                                // returns true.
                                return true;
                            }
                            int storedId = ((buffer[0] & 0xff) << 8)+ (buffer[1] & 0xff);
                            int storedPart = (buffer[3] & 0xff) + ((buffer[2] & 0xff) << 8);
                            next = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
                            int storedGen = buffer[7] & 0xff;
                            // Checks run in the order id, part, generation, then next range; the
                            // first failure returns false before this sector is written.
                            if(sector != storedId)
                                return false;
                            else if (checkKey != -944588642) throw new IllegalStateException();
                            else if(storedPart != part)
                                return false;
                            else if(generation * -1982523283 != storedGen) {
                                if (checkKey != -944588642) throw new IllegalStateException();
                                return false;
                            } else if(next < 0 || next > data.getLength((byte) 0)/520L)
                                return false;
                        }
                        if(0 == next) {
                            if (checkKey != -944588642) throw new IllegalStateException();
                            // From here on no old headers are read, so every later sector of this
                            // record is taken from the end of the file.
                            first = false;
                            next = (int) ((data.getLength((byte) 0) + 519L) / 520L);
                            if(next == 0)
                                next++;
                            if(sectors == next)
                                next++;
                        }
                        // A remainder of exactly 512 bytes still fits in one sector, so it too
                        // ends the chain.
                        if(length - offset <= 512) {
                            if (checkKey != -944588642) throw new IllegalStateException();
                            next = 0;
                        }
                        buffer[0] = (byte) (sector >> 8);
                        buffer[1] = (byte) sector;
                        buffer[2] = (byte) (part >> 8);
                        buffer[3] = (byte) part;
                        buffer[4] = (byte) (next >> 16);
                        buffer[5] = (byte) (next >> 8);
                        buffer[6] = (byte) next;
                        buffer[7] = (byte) (-1982523283 * generation);
                        data.setOffset(sectors * 520);
                        // The header is written in full before the payload; both writes continue
                        // from the offset set just above.
                        data.writeChecked(buffer, 0, 8, -601174169);
                        int chunk = length - offset;
                        if(chunk > 512) {
                            if (checkKey != -944588642) throw new IllegalStateException();
                            chunk = 512;
                        }
                        data.writeChecked(bytes, offset, chunk, -601174169);
                        offset += chunk;
                        sectors = next;
                        part++;
                    }
                    // true means the index entry and every sector through the last chunk were
                    // written.
                    return true;
                } catch(IOException ioexception) {
                    return false;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrapException(runtimeexception, new StringBuilder().append("ff.q(").append(')').toString());
        }
    }


	// Index entries are 6 bytes (length, first sector); data sectors are 520 bytes with an 8-byte header
	public byte[] readChain(int sector)
	{
		// Returns the whole record for id sector, or null when the entry lies past the end of the
		// index, its length or first sector is out of range, a sector header disagrees, the chain
		// ends early or an I/O error occurs. It takes the same lock as the writers, so a read
		// never sees a chain halfway through a rewrite.
		synchronized (data)
		{
			try
			{
				// With id 10 the index must hold at least 66 bytes for the entry to exist.
				if (index.getLength((byte) 0) < 6 + sector * 6)
					return null;
				index.setOffset(sector * 6);
				index.readInto(buffer, 0, 6, (byte) 66);
				int length = ((buffer[1] & 0xff) << 8) + ((buffer[0] & 0xff) << 16) + (buffer[2] & 0xff);
				int sectors = ((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16) + (buffer[5] & 0xff);
				// The length limit is computed from maxSectors; a record of exactly that length is
				// still accepted.
				if(length < 0 || length > -748616567 * maxSectors)
					return null;
				if(sectors <= 0 || sectors > data.getLength((byte) 0)/520L)
					return null;
				byte[] bytes = new byte[length];
				int offset = 0;
				int part = 0;
				while(offset < length)
				{
					// A 0 pointer before length bytes are collected means the chain stopped short
					// of the recorded length.
					if(sectors == 0)
						return null;
					data.setOffset(sectors*520);
					int chunk = length - offset;
					if(chunk > 512)
						chunk = 512;
					// Header and payload come in one read into the shared buffer, which holds a
					// full 520-byte sector.
					data.readInto(buffer, 0, 8 + chunk, (byte) 35);
					int storedId = ((buffer[0] & 0xff) << 8)+ (buffer[1] & 0xff);
					int storedPart = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
					int next = ((buffer[5] & 0xff) << 8) + ((buffer[4] & 0xff) << 16) + (buffer[6] & 0xff);
					int storedGen = buffer[7] & 0xff;
					// A sector carrying another id, an unexpected part or another generation byte
					// makes the whole record read as missing.
					if(storedId != sector || part != storedPart || -1982523283*generation != storedGen)
						return null;
					if(next < 0 || next > data.getLength((byte) 0)/520L)
						return null;
					// Bytes after the header are copied into the result at the running offset.
					for(int k = 0; k < chunk; k++)
						bytes[offset++] = buffer[k + 8];
					sectors = next;
					part++;
				}
				return bytes;
			}
			catch(IOException ioexception)
			{
				return null;
			}
		}
	}


	/**
	 * Validates length, writes in reuse mode and falls back to append mode only when retry equals
	 * the expected value; otherwise a failed reuse write becomes IllegalStateException. A negative
	 * length raises IllegalArgumentException, and a length over the limit raises
	 * IllegalStateException when retry does not match and IllegalArgumentException when it does.
	 * Each runtime exception, these included, is rethrown through ExceptionWrapper with the text
	 * "ff.f(".
	 */
	public boolean writeWithRetry(int sector, byte[] data, int length, int retry)
	{
		try
		{
			// writeChainCore takes the same monitor again; Java monitors are reentrant, so the
			// nested lock does not block, and holding it across both attempts keeps them together.
			synchronized (this.data)
			{
				if (length < 0 || length > -748616567 * maxSectors)
				{
					if (length >= 0 && -1750864122 != retry)
						throw new IllegalStateException();
					throw new IllegalArgumentException();
				}
				// Reuse mode is tried first, so a record that already exists keeps its sectors
				// where their headers still validate.
				if (true == writeChainCore(sector, data, length, true, -944588642))
				    return true;
		        else if (-1750864122 != retry) 
		            throw new IllegalStateException();
		        else
		            return writeChainCore(sector, data, length, false, -944588642);
			}
		} 
		catch (RuntimeException runtimeexception) 
		{
		    throw ExceptionWrapper.wrapException(runtimeexception, new StringBuilder().append("ff.f(").append(')').toString());
		}
	}

	/**
	 * Rejects a length outside 0 up to the limit with IllegalArgumentException, then writes in
	 * reuse mode and, if that returns false, writes again in append mode and returns that second
	 * result.
	 */
	public boolean writeFully(int sector, byte[] data, int length)
	{
		synchronized (this.data)
		{
			if (length < 0 || length > -748616567 * maxSectors) 
				throw new IllegalArgumentException();
			// A false from reuse mode covers a missing or mismatched old chain; the append pass
			// rewrites the index entry to point at new sectors at the end of the file.
			if (true == writeChainCore(sector, data, length, true, -944588642))
			    return true;
	        else
	            return writeChainCore(sector, data, length, false, -944588642);
		}
	}

	/**
	 * Chain writer with the reuse flag named check; with check set it walks and overwrites the
	 * existing chain, with it cleared it appends, and it returns false on a mismatch or I/O error.
	 */
	boolean writeChainBulk(int sector, byte[] data, int length, boolean check)
	{
		synchronized (this.data)
		{
			try
			{
				int sectors;
				if (check)
				{
					if (index.getLength((byte) 0) < sector * 6 + 6)
						return false;
					index.setOffset(sector * 6);
					index.readInto(buffer, 0, 6, (byte) 74);
					sectors = (buffer[5] & 0xff) + (((buffer[3] & 0xff) << 16) + ((buffer[4] & 0xff) << 8));
					// A first sector of 0 or past the end of the file means there is nothing to
					// reuse, so the caller gets false.
					if (sectors <= 0 || sectors > this.data.getLength((byte) 0)/520L)
						return false;
				}
				else
				{
					sectors = (int) ((this.data.getLength((byte) 0) + 519L) / 520L);
					if (sectors == 0)
						sectors = 1;
				}
				buffer[0] = (byte) (length >> 16);
				buffer[1] = (byte) (length >> 8);
				buffer[2] = (byte) length;
				buffer[3] = (byte) (sectors >> 16);
				buffer[4] = (byte) (sectors >> 8);
				buffer[5] = (byte) sectors;
				index.setOffset(6 * sector);
				index.writeChecked(buffer, 0, 6, -601174169);
				int offset = 0;
				int part = 0;
				while(offset < length)
				{
					int next = 0;
					if (check)
					{
						this.data.setOffset(520*sectors);
						try
						{
							// Only the 8-byte header is read here, enough to learn the old next
							// pointer before the sector is overwritten.
							this.data.readInto(buffer, 0, 8, (byte) -51);
						}
						catch (EOFException eofexception)
						{
							return true;
						}
						int storedId = ((buffer[0] & 0xff) << 8)+(buffer[1] & 0xff);
						int storedPart = (buffer[3] & 0xff)+((buffer[2] & 0xff) << 8);
						next = ((buffer[4] & 0xff) << 16)+((buffer[5] & 0xff) << 8)+(buffer[6] & 0xff);
						int storedGen = buffer[7] & 0xff;
						if (sector != storedId || storedPart != part || generation * -1982523283 != storedGen)
							return false;
						if (next < 0 || next > this.data.getLength((byte) 0)/520L)
							return false;
					}
					if (0 == next)
					{
						// Clearing check here switches this call to appending for every remaining
						// chunk.
						check = false;
						next = (int) ((this.data.getLength((byte) 0) + 519L) / 520L);
						if (next == 0)
							next++;
						if (sectors == next)
							next++;
					}
					if (length - offset <= 512)
						next = 0;
					buffer[0] = (byte) (sector >> 8);
					buffer[1] = (byte) sector;
					buffer[2] = (byte) (part >> 8);
					buffer[3] = (byte) part;
					buffer[4] = (byte) (next >> 16);
					buffer[5] = (byte) (next >> 8);
					buffer[6] = (byte) next;
					buffer[7] = (byte) (-1982523283 * generation);
					this.data.setOffset(sectors * 520);
					this.data.writeChecked(buffer, 0, 8, -601174169);
					int chunk = length - offset;
					if (chunk > 512)
						chunk = 512;
					// At most 512 payload bytes follow each header, so a sector never exceeds 520
					// bytes.
					this.data.writeChecked(data, offset, chunk, -601174169);
					offset += chunk;
					sectors = next;
					part++;
				}
				return true;
			}
			catch (IOException ioexception)
			{
				return false;
			}
		}
	}


	/**
	 * Same contract as writeFully and saveBytes: length is checked, reuse mode is tried, and
	 * append mode follows only if reuse fails.
	 */
	public boolean writeBytes(int sector, byte[] data, int length)
	{
		synchronized (this.data)
		{
			if (length < 0 || length > -748616567 * maxSectors) 
				throw new IllegalArgumentException();
			if (true == writeChainCore(sector, data, length, true, -944588642))
			    return true;
	        else
	            return writeChainCore(sector, data, length, false, -944588642);
		}
	}
	
	/**
	 * Binds the data and index buffers and stores generation and maxSectors as products of the
	 * arguments with fixed multipliers; elsewhere in this class both fields are only read through
	 * further multiplications. Runtime exceptions are rethrown through ExceptionWrapper with the
	 * text "ff.<init>(".
	 */
	public ArcPath(int generationId, StreamBuffer dataFile, StreamBuffer indexFile, int maxSize)
	{
		try
		{
			data = null;
			index = null;
			maxSectors = -1561533272;
			generation = -1158499995*generationId;
			data = dataFile;
			index = indexFile;
			maxSectors = maxSize*1450815929;
		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrapException(runtimeexception, new StringBuilder().append("ff.<init>(").append(')').toString());
		}
	}
	
	/**
	 * Data file of 520-byte sectors; its monitor is the lock for every record operation of this
	 * instance.
	 */
	StreamBuffer data;
	/**
	 * Index file of 6-byte entries addressed by record id, each holding a length and a first
	 * sector.
	 */
	StreamBuffer index;
	/**
	 * Read only as -748616567 * maxSectors, which gives the largest record length readers and the
	 * public writers accept.
	 */
	int maxSectors;
	/**
	 * Read as generation * -1982523283; the low byte of that product is written into, and compared
	 * with, byte 7 of every sector header.
	 */
	int generation;
	/**
	 * Single static 520-byte scratch array, one full sector, shared by every instance for index
	 * entries, headers and header-plus-payload reads.
	 */
	static byte[] buffer;
	static final int SECTOR_LIMIT = 1024;
	static final int SECTOR_SPAN = 23;
	static final int HEADER_SIZE = 24;
	static
	{
		buffer = new byte[520];
	}
	
	// Breadth-first search from (sourceX, sourceY) until sprite.checkVisit accepts a tile;
	// the last tile taken from the queue is stored in Destination.pathX / ClickTarget.threadCount
	static final boolean findPath(int sourceX, int sourceY, int size, EntityBase sprite, 
		                          CharFolder colFolder, byte key)
	{
		// Returns true when checkVisit accepts a tile and false when the queue runs dry. The queue
		// starts with one entry, so the loop always runs, and a key other than 1 throws
		// IllegalStateException at the first dequeue; runtime exceptions are rethrown through
		// ExceptionWrapper with the text "ff.q(". Only cells whose cameFrom is 0 are enqueued, so
		// the grids must be cleared beforehand or earlier marks block those cells.
		try
		{
			int destX = sourceX;
			int destY = sourceY;
			// The start always maps to cell (64, 64) of the 128-wide grids: localDX = sourceX -
			// 64, so a source x of 3200 gives localDX 3136 and lX = 3200 - 3136 = 64.
			int originX = 64;
			int originY = 64;
			int localDX = sourceX - originX;
			int localDY = sourceY - originY;
			// 99 marks the start as visited with no incoming direction; neighbours get 1, 2, 4 or
			// 8 for straight moves and sums such as 3 = 1 + 2 for diagonal moves.
			PathFinder.cameFrom[originX][originY] = 99;
			PathFinder.steps[originX][originY] = 0;
			int qIdx = 0;
			int qPtr = 0;
			PathFinder.queueX[qIdx] = destX;
			PathFinder.queueY[qIdx++] = destY;
			int flags[][] = colFolder.flags;
			while (qIdx != qPtr)
			{
				if(key != 1)
					throw new IllegalStateException();
				destX = PathFinder.queueX[qPtr];
				destY = PathFinder.queueY[qPtr];
				// The queue is circular over 4096 slots: the 0xfff mask wraps index 4095 + 1 back
				// to 0.
				qPtr = qPtr + 1 & 0xfff;
				int lX = destX - localDX;
				int lY = destY - localDY;
				// screenX and screenY index colFolder.flags, offset by a base derived from the
				// folder's baseX and baseY, while lX and lY index the PathFinder grids.
				int screenX = destX - colFolder.baseX*264774249;
				int screenY = destY - colFolder.baseY*-1037712787;
				// Each tile is tested when it is dequeued, and tiles leave the queue in
				// nondecreasing step order, so the accepted tile has the fewest steps among
				// accepted tiles.
				boolean hit = sprite.checkVisit(size, destX, destY, colFolder, -1001926007);
				if (hit)
				{
					if(key != 1)
						throw new IllegalStateException();
					// The accepted tile is published through the two static fields, each
					// multiplied by a fixed constant.
					Destination.pathX = destX*1161579859;
					ClickTarget.threadCount = destY*84838951;
					return true;
				}
				// Every neighbour enqueued from this tile gets one more step than it; diagonal
				// moves count the same as straight ones.
				int weight = PathFinder.steps[lX][lY] + 1;
				// West move: the column left of the footprint is tested at the bottom row, the top
				// row screenY - 1 + size and each row between, each with its own mask. For size 1
				// the loop does not run and bottom and top are the same cell.
				if (lX > 0)
				{
					if(key != 1)
						throw new IllegalStateException();
					if (0 != PathFinder.cameFrom[lX - 1][lY])
					{
						if(key != 1)
							throw new IllegalStateException();
					} 
					else
					{
						if ((flags[screenX - 1][screenY] & 0x124010e) != 0)
						{
							if(key != 1)
								throw new IllegalStateException();
						}
						else
						{
							if ((flags[screenX - 1][screenY - 1 + size] & 0x1240138) != 0)
							{
								if(key != 1)
									throw new IllegalStateException();
							}
							else
							{
								boolean cont = true;
								for(int a = 1; a < size - 1 && cont; a++)
								{
									if ((flags[screenX - 1][screenY + a] & 0x124013e) != 0)
									{
										if(key != 1)
											throw new IllegalStateException();
										cont = false;
										break;
									}
								}

								if(cont)
								{
									PathFinder.queueX[qIdx] = destX - 1;
									PathFinder.queueY[qIdx] = destY;
									qIdx = qIdx + 1 & 0xfff;
									PathFinder.cameFrom[lX - 1][lY] = 2;
									PathFinder.steps[lX - 1][lY] = weight;
								}
							}
						}
					}
				}
				// East move: lX < 128 - size keeps the footprint of width size inside the grid
				// after the step, and column screenX + size is the one just right of it.
				if (lX < 128 - size)
				{
					if(key != 1)
						throw new IllegalStateException();
					if (0 != PathFinder.cameFrom[lX + 1][lY])
					{
						if(key != 1)
							throw new IllegalStateException();
					}
					else
					{
						if((flags[screenX + size][screenY] & 0x1240183) != 0 ||
						   (flags[screenX + size][screenY + size - 1] & 0x12401e0) != 0)
						{
							;
						} 
						else
						{
							boolean cont = true;
							for(int a = 1; a < size - 1 && cont; a++)
							{
								if ((flags[screenX + size][screenY + a] & 0x12401e3) != 0)
								{
									if(key != 1)
										throw new IllegalStateException();
									cont = false;
									break;
								}
							}

							if(cont)
							{
								PathFinder.queueX[qIdx] = destX + 1;
								PathFinder.queueY[qIdx] = destY;
								qIdx = qIdx + 1 & 0xfff;
								PathFinder.cameFrom[lX + 1][lY] = 8;
								PathFinder.steps[lX + 1][lY] = weight;
							}
						}
					}
				}
				// South move (y - 1): row screenY - 1 is tested at the left column, the right
				// column screenX + size - 1 and the columns between.
				if (lY > 0)
				{
					if(key != 1)
						throw new IllegalStateException();
					if (PathFinder.cameFrom[lX][lY - 1] == 0)
					{
						if (0 != (flags[screenX][screenY - 1] & 0x124010e))
						{
							if(key != 1)
								throw new IllegalStateException();
						} 
						else
						{
							if ((flags[screenX + size - 1][screenY - 1] & 0x1240183) != 0)
							{
								if(key != 1)
									throw new IllegalStateException();
							} 
							else
							{
								boolean cont = true;
								for(int a = 1; a < size - 1 && cont; a++)
								{
									if(key != 1)
										throw new IllegalStateException();
									if (0 != (flags[screenX + a][screenY - 1] & 0x124018f))
									{
										if(key != 1)
											throw new IllegalStateException();
										cont = false;
										break;
									}
								}

								if(cont)
								{
									PathFinder.queueX[qIdx] = destX;
									PathFinder.queueY[qIdx] = destY - 1;
									qIdx = 1 + qIdx & 0xfff;
									PathFinder.cameFrom[lX][lY - 1] = 1;
									PathFinder.steps[lX][lY - 1] = weight;
								}
							}
						}
					}
				}
				// North move (y + 1): row screenY + size, just above the footprint, is tested at
				// its left, right and middle columns.
				if (lY < 128 - size)
				{
					if (PathFinder.cameFrom[lX][1 + lY] != 0) 
					{
						if(key != 1)
							throw new IllegalStateException();
					}
					else
					{
						if ((flags[screenX][screenY + size] & 0x1240138) != 0) 
						{
							if(key != 1)
								throw new IllegalStateException();
						}
						else
						{
							if (0 == (flags[screenX + size - 1][size + screenY] & 0x12401e0))
							{
								boolean cont = true;
								for(int a = 1; a < size - 1 && cont; a++)
								{
									if(key != 1)
										throw new IllegalStateException();
									if (0 != (flags[screenX + a][screenY + size] & 0x12401f8))
									{
										if(key != 1)
											throw new IllegalStateException();
										cont = false;
										break;
									}
								}

								if(cont)
								{
									PathFinder.queueX[qIdx] = destX;
									PathFinder.queueY[qIdx] = 1 + destY;
									qIdx = 1 + qIdx & 0xfff;
									PathFinder.cameFrom[lX][1 + lY] = 4;
									PathFinder.steps[lX][1 + lY] = weight;
								}
							}
						}
					}
				}
				// South-west move: besides the corner cell, the loop a = 1..size-1 checks the left
				// column over rows screenY..screenY+size-2 and the bottom row over columns
				// screenX..screenX+size-2; for size 2 that is one cell of each.
				if (lX > 0)
				{
					if(key != 1)
						throw new IllegalStateException();
					if (lY > 0)
					{
						if(key != 1)
							throw new IllegalStateException();
						if (PathFinder.cameFrom[lX - 1][lY - 1] != 0) 
						{
							if(key != 1)
								throw new IllegalStateException();
						}
						else
						{
							if ((flags[screenX - 1][screenY - 1] & 0x124010e) == 0)
							{
								boolean cont = true;
								for(int a = 1; a < size && cont; a++) 
								{
									if(key != 1)
										throw new IllegalStateException();
									if (0 != (flags[screenX - 1][screenY + (a - 1)] & 0x124013e))
									{
										if(key != 1)
											throw new IllegalStateException();
										cont = false;
										break;
									}
									if ((flags[screenX - 1 + a][screenY - 1] & 0x124018f) != 0)
									{
										if(key != 1)
											throw new IllegalStateException();
										cont = false;
										break;
									}
								}
								if(cont)
								{
									PathFinder.queueX[qIdx] = destX - 1;
									PathFinder.queueY[qIdx] = destY - 1;
									qIdx = 1 + qIdx & 0xfff;
									PathFinder.cameFrom[lX - 1][lY - 1] = 3;
									PathFinder.steps[lX - 1][lY - 1] = weight;
								}
							}
							else
							{
								if(key != 1)
									throw new IllegalStateException();
							}
						}
					}
				}
				// South-east move: the corner just right of and below the footprint, then the
				// right column and the bottom row, each with its own mask.
				if(lX < 128 - size)
				{
					if(key != 1)
						throw new IllegalStateException();
					if (lY > 0)
					{
						if(key != 1)
							throw new IllegalStateException();
						if (0 != (PathFinder.cameFrom[lX + 1][lY - 1]))
						{
							if(key != 1)
								throw new IllegalStateException();
						} 
						else if ((flags[screenX + size][screenY - 1] & 0x1240183) == 0) 
						{
							boolean cont = true;
							for(int a = 1; a < size && cont; a++)
							{
								if(key != 1)
									throw new IllegalStateException();
								if ((flags[screenX + size][screenY - 1 + a] & 0x12401e3) != 0)
								{
									if(key != 1)
										throw new IllegalStateException();
									cont = false;
									break;
								}
								if ((flags[screenX + a][screenY - 1] & 0x124018f) != 0)
								{
									if(key != 1)
										throw new IllegalStateException();
									cont = false;
									break;
								}
							}

							if(cont)
							{
								PathFinder.queueX[qIdx] = destX + 1;
								PathFinder.queueY[qIdx] = destY - 1;
								qIdx = 1 + qIdx & 0xfff;
								PathFinder.cameFrom[1 + lX][lY - 1] = 9;
								PathFinder.steps[lX + 1][lY - 1] = weight;
							}
						}
					}
				}
				// North-west move: the corner cell and the visited check are tested together
				// before the column and row strip.
				if (lX > 0 && lY < 128 - size) 
				{
					if(key != 1)
						throw new IllegalStateException();
					if (PathFinder.cameFrom[lX - 1][lY + 1] == 0 && (flags[screenX - 1][size + screenY] & 0x1240138) == 0)
					{
						boolean cont = true;
						for(int a = 1; a < size && cont; a++)
						{
							if(key != 1)
								throw new IllegalStateException();
							if ((flags[screenX - 1][screenY + a] & 0x124013e) != 0)
							{
								if(key != 1)
									throw new IllegalStateException();
								cont = false;
								break;
							}
							if ((flags[a + (screenX - 1)][size + screenY] & 0x12401f8) != 0)
							{
								if(key != 1)
									throw new IllegalStateException();
								cont = false;
								break;
							}
						}
						if(cont)
						{
							PathFinder.queueX[qIdx] = destX - 1;
							PathFinder.queueY[qIdx] = destY + 1;
							qIdx = 1 + qIdx & 0xfff;
							PathFinder.cameFrom[lX - 1][1 + lY] = 6;
							PathFinder.steps[lX - 1][lY + 1] = weight;
						}
					}
				}
				// North-east move: the corner at screenX + size, screenY + size, then the top row
				// and the right column.
				if(lX < 128 - size && lY < 128 - size)
				{
					if(key != 1)
						throw new IllegalStateException();
					if (PathFinder.cameFrom[lX + 1][1 + lY] != 0)
					{
						// This is the last block of the loop body, so continue here only skips the
						// remaining north-east checks.
						continue;
					}
					if (0 != (flags[screenX + size][screenY + size] & 0x12401e0))
					{
						if(key != 1)
							throw new IllegalStateException();
					} 
					else
					{
						boolean cont = true;
						for(int a = 1; a < size && cont; a++)
						{
							if(key != 1)
								throw new IllegalStateException();
							if (0 != (flags[a + screenX][size + screenY] & 0x12401f8))
							{
								cont = false;
								break;
							}
							if ((flags[size + screenX][a + screenY] & 0x12401e3) != 0)
							{
								if(key != 1)
									throw new IllegalStateException();
								cont = false;
								break;
							}
						}

						if(cont)
						{
							PathFinder.queueX[qIdx] = 1 + destX;
							PathFinder.queueY[qIdx] = destY + 1;
							qIdx = 1 + qIdx & 0xfff;
							PathFinder.cameFrom[lX + 1][1 + lY] = 12;
							PathFinder.steps[lX + 1][1 + lY] = weight;
						}
					}
				}
			}

			// When no tile is accepted, the last tile taken from the queue is still published
			// before false is returned.
			Destination.pathX = destX*1161579859;
			ClickTarget.threadCount = destY*84838951;
			return false;
		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrapException(runtimeexception, new StringBuilder().append("ff.q(").append(')').toString());
		}
	}
	

    /**
     * Chain writer with the reuse flag named check, following the same sector walk as
     * writeChainBulk; it returns true when the last chunk or a past-the-end header is reached and
     * false on a mismatch or I/O error.
     */
    boolean writeChainWide(int sector, byte[] data, int length, boolean check) {
        synchronized (this.data) {
            try {
                int sectors;
                if (check) {
                    if (index.getLength((byte) 0) < sector * 6 + 6)
                        return false;
                    index.setOffset(sector * 6);
                    index.readInto(buffer, 0, 6, (byte) -3);
                    sectors = (buffer[5] & 0xff) + (((buffer[3] & 0xff) << 16) + ((buffer[4] & 0xff) << 8));
                    // Reuse needs a first sector between 1 and data length / 520 inclusive.
                    if (sectors <= 0 || sectors > this.data.getLength((byte) 0) / 520L)
                        return false;
                } else {
                    sectors = (int) ((this.data.getLength((byte) 0) + 519L) / 520L);
                    if (sectors == 0)
                        sectors = 1;
                }
                buffer[0] = (byte) (length >> 16);
                buffer[1] = (byte) (length >> 8);
                buffer[2] = (byte) length;
                buffer[3] = (byte) (sectors >> 16);
                buffer[4] = (byte) (sectors >> 8);
                buffer[5] = (byte) sectors;
                index.setOffset(sector * 6);
                index.writeChecked(buffer, 0, 6, -601174169);
                int offset = 0;
                int part = 0;
                while (offset < length) {
                    int next = 0;
                    if (check) {
                        this.data.setOffset(520 * sectors);
                        try {
                            this.data.readInto(buffer, 0, 8, (byte) 53);
                        } catch (EOFException eofexception) {
                            // A header read running past the end of the file ends the call with
                            // true.
                            return true;
                        }
                        int storedId = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
                        int storedPart = ((buffer[3] & 0xff) + ((buffer[2] & 0xff) << 8));
                        next = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
                        int storedGen = buffer[7] & 0xff;
                        if (sector != storedId || storedPart != part || generation * -1982523283 != storedGen)
                            return false;
                        if (next < 0 || next > this.data.getLength((byte) 0) / 520L)
                            return false;
                    }
                    // Both an ended old chain and append mode land here and take the next free
                    // sector at the end of the file.
                    if (next == 0) {
                        check = false;
                        next = (int) ((this.data.getLength((byte) 0) + 519L) / 520L);
                        if (next == 0)
                            next++;
                        if (sectors == next)
                            next++;
                    }
                    if (length - offset <= 512)
                        next = 0;
                    buffer[0] = (byte) (sector >> 8);
                    buffer[1] = (byte) sector;
                    buffer[2] = (byte) (part >> 8);
                    buffer[3] = (byte) part;
                    buffer[4] = (byte) (next >> 16);
                    buffer[5] = (byte) (next >> 8);
                    buffer[6] = (byte) next;
                    // Byte 7 keeps only the low 8 bits of generation * -1982523283, the same byte
                    // readers compare against.
                    buffer[7] = (byte) (generation * -1982523283);
                    this.data.setOffset(520 * sectors);
                    this.data.writeChecked(buffer, 0, 8, -601174169);
                    int chunk = length - offset;
                    if (chunk > 512)
                        chunk = 512;
                    this.data.writeChecked(data, offset, chunk, -601174169);
                    offset += chunk;
                    sectors = next;
                    part++;
                }
                return true;
            } catch (IOException ioexception) {
                return false;
            }
        }
    }

	/**
	 * Chain writer with the same reuse-then-append behaviour as writeChain, reading its first
	 * sector from the index entry when first is set.
	 */
	boolean writeChainPlain(int sector, byte[] data, int length, boolean first)
	{
		synchronized (this.data)
		{
			try
			{
				int sectors;
				if(first)
				{
					if(index.getLength((byte) 0) < sector * 6 + 6)
						return false;
					index.setOffset(sector * 6);
					index.readInto(buffer, 0, 6, (byte) -62);
					sectors = (buffer[5] & 0xff) + (((buffer[3] & 0xff) << 16) + ((buffer[4] & 0xff) << 8));
					// An index entry whose first sector is 0 or past the end of the file makes
					// reuse fail with false.
					if(sectors <= 0 || sectors > this.data.getLength((byte) 0)/520L)
						return false;
				}
				else
				{
					sectors = (int) ((this.data.getLength((byte) 0) + 519L) / 520L);
					if(sectors == 0)
						sectors = 1;
				}
				buffer[0] = (byte) (length >> 16);
				buffer[1] = (byte) (length >> 8);
				buffer[2] = (byte) length;
				buffer[3] = (byte) (sectors >> 16);
				buffer[4] = (byte) (sectors >> 8);
				buffer[5] = (byte) sectors;
				index.setOffset(6 * sector);
				index.writeChecked(buffer, 0, 6, -601174169);
				int offset = 0;
				int part = 0;
				while(offset < length)
				{
					int next = 0;
					if(first)
					{
						this.data.setOffset(520*sectors);
						try
						{
							this.data.readInto(buffer, 0, 8, (byte) 11);
						}
						catch(EOFException eofexception)
						{
							return true;
						}
						int storedId = ((buffer[0] & 0xff) << 8)+(buffer[1] & 0xff);
						int storedPart = (buffer[3] & 0xff)+((buffer[2] & 0xff) << 8);
						next = ((buffer[4] & 0xff) << 16)+((buffer[5] & 0xff) << 8)+(buffer[6] & 0xff);
						int gen = buffer[7] & 0xff;
						// Any header not written for this id, part and generation stops reuse with
						// false.
						if(sector != storedId || storedPart != part || generation * -1982523283 != gen)
							return false;
						if(next < 0 || next > this.data.getLength((byte) 0)/520L)
							return false;
					}
					if(0 == next)
					{
						first = false;
						next = (int) ((this.data.getLength((byte) 0) + 519L) / 520L);
						if(next == 0)
							next++;
						if(sectors == next)
							next++;
					}
					// Sectors left over from a longer old chain are not linked any more once this
					// chunk ends the chain.
					if(length - offset <= 512)
						next = 0;
					buffer[0] = (byte) (sector >> 8);
					buffer[1] = (byte) sector;
					buffer[2] = (byte) (part >> 8);
					buffer[3] = (byte) part;
					buffer[4] = (byte) (next >> 16);
					buffer[5] = (byte) (next >> 8);
					buffer[6] = (byte) next;
					buffer[7] = (byte) (-1982523283 * generation);
					this.data.setOffset(sectors * 520);
					this.data.writeChecked(buffer, 0, 8, -601174169);
					int chunk = length-offset;
					if(chunk > 512)
						chunk = 512;
					this.data.writeChecked(data, offset, chunk, -601174169);
					offset += chunk;
					sectors = next;
					part++;
				}
				return true;
			}
			catch(IOException ioexception)
			{
				return false;
			}
		}
	}


	/**
	 * Same contract as writeFully and writeBytes, with the id named sectorId: a length outside 0
	 * up to the limit throws IllegalArgumentException, reuse mode is tried first, and append mode
	 * runs only when it fails.
	 */
	public boolean saveBytes(int sectorId, byte[] data, int dataLen) {
        synchronized(this.data)
        {
            if(dataLen < 0 || dataLen > -748616567 * maxSectors) 
                throw new IllegalArgumentException();
            if(true == writeChainCore(sectorId, data, dataLen, true, -944588642))
                return true;
            else
                return writeChainCore(sectorId, data, dataLen, false, -944588642); 
        }
	}
}
