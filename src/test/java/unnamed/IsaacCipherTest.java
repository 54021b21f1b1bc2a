/*
 * Checks that opcodes written with writeEncryptedByte come back unchanged through
 * readCipheredUnsignedByte when both buffers' ciphers start from equal seeds, and come back
 * different when one seed value differs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class IsaacCipherTest {
	private static final int[] SEED = {1, 2, 3, 4};
	private static final int[] OPCODES = {0, 1, 127, 128, 200, 255, 42, 42};

	/** Writes the opcodes ciphered with writerSeed and reads them back ciphered with readerSeed. */
	private static int[] roundTrip(int[] writerSeed, int[] readerSeed) {
		InputBuffer out = new InputBuffer(OPCODES.length);
		out.initCipher(writerSeed);
		for (int opcode : OPCODES) {
			out.writeEncryptedByte(opcode);
		}

		InputBuffer in = new InputBuffer(0);
		// The reader shares the writer's bytes, so its reads see exactly the ciphered output.
		in.array = out.array;
		in.initCipher(readerSeed);
		int[] read = new int[OPCODES.length];
		for (int i = 0; i < read.length; ++i) {
			read[i] = in.readCipheredUnsignedByte(0);
		}
		return read;
	}

	@Test
	void sameSeedRestoresTheOpcodes() {
		// The reader gets a copy of the seed, so the check holds even if initCipher alters the
		// array it is given.
		assertArrayEquals(OPCODES, roundTrip(SEED, SEED.clone()));
	}

	@Test
	void anotherSeedGivesOtherBytes() {
		assertFalse(Arrays.equals(OPCODES, roundTrip(SEED, new int[] {1, 2, 3, 5})));
	}
}
