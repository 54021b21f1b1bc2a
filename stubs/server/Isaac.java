// Part of the stand-in for the game's server (see GameServer): the ISAAC key stream that masks
// the opcode byte of every game packet after login, one word per opcode, as the client's cipher
// draws it (the words of each 256-word block from the last to the first).
package server;

final class Isaac {

	private final int[] memory = new int[256];
	private final int[] results = new int[256];
	private int a;
	private int b;
	private int c;
	private int left;

	Isaac(int[] seed) {
		System.arraycopy(seed, 0, results, 0, Math.min(seed.length, 256));
		int[] mix = new int[8];
		java.util.Arrays.fill(mix, 0x9e3779b9);
		for (int round = 0; round < 4; ++round) {
			mix(mix);
		}
		for (int pass = 0; pass < 2; ++pass) {
			int[] source = pass == 0 ? results : memory;
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; ++j) {
					mix[j] += source[i + j];
				}
				mix(mix);
				System.arraycopy(mix, 0, memory, i, 8);
			}
		}
		generate();
		left = 256;
	}

	private static void mix(int[] m) {
		m[0] ^= m[1] << 11; m[3] += m[0]; m[1] += m[2];
		m[1] ^= m[2] >>> 2; m[4] += m[1]; m[2] += m[3];
		m[2] ^= m[3] << 8; m[5] += m[2]; m[3] += m[4];
		m[3] ^= m[4] >>> 16; m[6] += m[3]; m[4] += m[5];
		m[4] ^= m[5] << 10; m[7] += m[4]; m[5] += m[6];
		m[5] ^= m[6] >>> 4; m[0] += m[5]; m[6] += m[7];
		m[6] ^= m[7] << 8; m[1] += m[6]; m[7] += m[0];
		m[7] ^= m[0] >>> 9; m[2] += m[7]; m[0] += m[1];
	}

	private void generate() {
		b += ++c;
		for (int i = 0; i < 256; ++i) {
			int x = memory[i];
			switch (i & 3) {
			case 0: a ^= a << 13; break;
			case 1: a ^= a >>> 6; break;
			case 2: a ^= a << 2; break;
			default: a ^= a >>> 16; break;
			}
			a += memory[i + 128 & 255];
			int y = memory[i] = memory[(x & 1020) >> 2] + a + b;
			results[i] = b = memory[(y >> 8 & 1020) >> 2] + x;
		}
	}

	int next() {
		if (left == 0) {
			generate();
			left = 256;
		}
		return results[--left];
	}
}
