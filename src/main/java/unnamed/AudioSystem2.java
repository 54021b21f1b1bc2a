package unnamed;

import java.io.IOException;

/**
 * A socket stream: the connection to the game server or the file server. BufferedSocketStream is
 * the implementation; the unsuffixed methods with a guard argument are the ones callers use, the
 * others are further forms its implementation provides.
 */
public abstract class AudioSystem2 {
	/**
	 * The guard arguments of these methods carry no data.
	 */
	public abstract void close(int guard);

	/** The next byte, waiting for it. */
	public abstract int read(int guard) throws IOException;

	/** How many bytes can be read without waiting. */
	public abstract int available(int guard) throws IOException;

	public abstract boolean hasAvailableBytes(int count, int guard) throws IOException;

	/** Reads exactly length bytes, waiting for them, and returns length. */
	public abstract int readFully(byte[] buffer, int offset, int length, int guard) throws IOException;

	public abstract void write(byte[] buffer, int offset, int length, byte guard) throws IOException;

	/**
	 * The lettered forms below take no guard argument.
	 */
	public abstract void closeA();

	public abstract void closeB();

	public abstract int availableA() throws IOException;

	public abstract int availableB() throws IOException;

	public abstract boolean hasMinBytes(int count) throws IOException;

	public abstract boolean hasMinBytesB(int count) throws IOException;

	public abstract boolean hasMinBytesC(int count) throws IOException;

	public abstract boolean hasMinBytesD(int count) throws IOException;

	public abstract int readByteA() throws IOException;

	public abstract int readByteB() throws IOException;

	public abstract int readByteC() throws IOException;

	public abstract int readByteD() throws IOException;

	public abstract int readAll(byte[] buffer, int offset, int length) throws IOException;

	public abstract int readBlock(byte[] buffer, int offset, int length) throws IOException;

	public abstract int readBytes(byte[] buffer, int offset, int length) throws IOException;

	public abstract int readChunk(byte[] buffer, int offset, int length) throws IOException;

	public abstract int readRemaining(byte[] buffer, int offset, int length) throws IOException;

	public abstract void writeBufferB(byte[] buffer, int offset, int length) throws IOException;

	public abstract void writeBufferC(byte[] buffer, int offset, int length) throws IOException;

	public abstract void writeBufferD(byte[] buffer, int offset, int length) throws IOException;
}
