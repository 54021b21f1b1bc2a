/*
 * Holds the working state of a bzip2-style block decoder: bit-reader fields, symbol-usage maps,
 * per-table code arrays and block buffers. The constructor allocates every array once, sizing each
 * from the final capacity fields.
 */
package unnamed;

public final class Bzip2Decoder {
    int bitBuffer;
    final int groupCount;
    byte[][] codeLengths;
    final int tableCount;
    final int groupSize;
    final int blockCapacity;
    int bitCount;
    int blockLength;
    int[][] codeBases;
    byte[] inputBuffer;
    int blockIndex;
    final int mtfBufferSize;
    int origPointer;
    final int alphaSize;
    int runLength;
    byte blockMode;
    int bytesRead;
    int outputPosition;
    int tableIndex;
    int symbolCount;
    int inUseCount;
    int[] byteCounts;
    byte[] blockAux;
    int[] cumulativeCounts;
    int groupIndex;
    boolean[] inUse;
    boolean[] groupInUse;
    byte[] seqToUnseq;
    byte[] mtfSymbols;
    int[] unseqRanges;
    byte[] blockData;
    byte[] outputBuffer;
    int carry;
    int[][] codeLimits;
    int endOfBlock;
    int[][] codePerms;
    int[] minLengths;
    int maxLength;

    Bzip2Decoder() {
        try {
            // The capacity fields are set before any array because the allocations below read
            // groupCount, mtfBufferSize, blockCapacity, tableCount and alphaSize, and Java rejects
            // reading a blank final before it is assigned.
            this.mtfBufferSize = 4096;
            this.groupCount = 16;
            this.alphaSize = 258;
            this.tableCount = 6;
            this.groupSize = 50;
            this.blockCapacity = 18002;
            this.runLength = 0;
            this.blockIndex = 0;
            this.byteCounts = new int[256];
            this.cumulativeCounts = new int[257];
            this.inUse = new boolean[256];
            this.groupInUse = new boolean[this.groupCount];
            this.seqToUnseq = new byte[256];
            this.mtfSymbols = new byte[this.mtfBufferSize];
            this.unseqRanges = new int[this.groupCount];
            // blockData and blockAux both get 18002 bytes from blockCapacity.
            this.blockData = new byte[this.blockCapacity];
            this.blockAux = new byte[this.blockCapacity];
            // Each of the six tables gets 258 entries in each of the four arrays (lengths, limits,
            // bases, permutations), while minLengths holds one value per table.
            this.codeLengths = new byte[this.tableCount][this.alphaSize];
            this.codeLimits = new int[this.tableCount][this.alphaSize];
            this.codeBases = new int[this.tableCount][this.alphaSize];
            this.codePerms = new int[this.tableCount][this.alphaSize];
            this.minLengths = new int[this.tableCount];
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("gt.<init>(").append(')').toString());
        }
    }
}
