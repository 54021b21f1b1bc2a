/*
 * Holds a skeleton decoded from bytes: a count, one type per entry, and a list of byte values per
 * entry. The same class also carries a static bit-level decoder over 2048 slots. It runs four
 * passes: first the active slots with flag bit 1 clear, then those with it set, then the empty
 * slots with it set, then those with it clear. Each pass marks idle slots with flag bit 2. After
 * the passes, the flags shift right and the active and empty index lists are rebuilt from
 * client.players. Finally, the total bytes consumed are checked against the caller's expected
 * length.
 */
package unnamed;

import net.runelite.rs.api.RSSkeleton;

public class Skeleton extends Node3 implements RSSkeleton {

	int skeletonId;
	int[] types;
	int[][] lists;
	int countBase;
	static int loadCounter;
	static final byte DEFAULT_FLAG = 0;
	static final int FLAG_LIMIT = 262144;
	static Archive sharedCache;

	Skeleton(int skeletonId, byte[] data) {
		try {
			this.skeletonId = skeletonId * -984347731;
			ByteBuffer buffer = new ByteBuffer(data);
			// Every field is one unsigned byte: count N, then N types, N list lengths, then each
			// list's entries; e.g. 2 | 5 1 | 1 0 | 9 gives types {5,1} and lists {{9},{}}.
			this.countBase = buffer.readUnsignedByte((byte) 73) * -1645215675;
			this.types = new int[countBase * 1875841677];
			this.lists = new int[countBase * 1875841677][];
			int index;
			for (index = 0; index < countBase * 1875841677; index++) {
				this.types[index] = buffer.readUnsignedByte((byte) 25);
			}
			for (index = 0; index < countBase * 1875841677; index++) {
				this.lists[index] = new int[buffer.readUnsignedByte((byte) 75)];
			}
			for (index = 0; index < countBase * 1875841677; index++) {
				for (int inner = 0; inner < this.lists[index].length; inner++) {
					this.lists[index][inner] = buffer.readUnsignedByte((byte) 21);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ek.<init>(" + ')');
		}
	}

	@Override
	public int getCount() {
		return countBase * 1875841677;
	}

	@Override
	public int[] getTypes() {
		return types;
	}

	@Override
	public int[][] getList() {
		return lists;
	}

	static final void decodeVisibility(InputBuffer buffer, int expectedEnd, byte mode) {
		try {
			// start records the byte position so the total consumed by all passes can be checked
			// at the end.
			int start = buffer.offset * -271438207;
			int i;
			int pending;
			ExceptionWrapper.updateCount = 0;
			pending = 0;
			// Reading switches to bit mode here; each pass ends with seekToByteBoundary so the
			// next pass starts on a whole byte.
			buffer.setBitMark(2140489847);
			for (i = 0; i < ExceptionWrapper.playerCount * -766468303; i++) {
				if (mode != 3) return;
				int slot = ExceptionWrapper.playerIndices[i];
				// A zero bit reads a run count for the slots that follow; if the run is 2, this
				// slot and the next two qualifying slots get bit 2 without reading any bits. A one
				// bit reads a movement update instead.
				if ((ExceptionWrapper.activityFlags[slot] & 1) == 0) {
					if (pending > 0) {
						if (mode != 3) throw new IllegalStateException();
						pending--;
						ExceptionWrapper.activityFlags[slot] |= 2;
					} else if (buffer.readBits(1, 2036333354) == 0) {
						pending = ExchangeOffer
								.readQuantity(buffer, -756558077);
						ExceptionWrapper.activityFlags[slot] |= 2;
					} else {
						Timing.updatePlayerMovement(buffer, slot,
								-9255886);
					}
				}
			}
			buffer.seekToByteBoundary(2015145618);
			// A run must end inside its own pass; a count left over means the data and the slot
			// lists disagree, so decoding stops.
			if (pending != 0) throw new RuntimeException();
			buffer.setBitMark(280074711);
			for (i = 0; i < -766468303 * ExceptionWrapper.playerCount; i++) {
				if (mode != 3) return;
				int slot = ExceptionWrapper.playerIndices[i];
				if ((ExceptionWrapper.activityFlags[slot] & 1) != 0) {
					if (mode != 3) throw new IllegalStateException();
					if (pending > 0) {
						pending--;
						ExceptionWrapper.activityFlags[slot] |= 2;
					} else if (buffer.readBits(1, 587065366) == 0) {
						if (mode != 3) return;
						pending = ExchangeOffer.readQuantity(buffer,
								662068716);
						ExceptionWrapper.activityFlags[slot] |= 2;
					} else {
						Timing.updatePlayerMovement(buffer, slot,
								695164393);
					}
				}
			}
			buffer.seekToByteBoundary(51031502);
			if (pending != 0) {
				if (mode != 3) return;
				throw new RuntimeException();
			}
			buffer.setBitMark(304567480);
			// In the passes over empty slots, an update marks the slot with bit 2 only when
			// readPlayerUpdate returns true.
			for (i = 0; i < 945250525 * ExceptionWrapper.emptyCount; i++) {
				if (mode != 3) throw new IllegalStateException();
				int slot = ExceptionWrapper.emptyIndices[i];
				if (0 != (ExceptionWrapper.activityFlags[slot] & 1)) {
					if (mode != 3) return;
					if (pending > 0) {
						if (mode != 3) return;
						pending--;
						ExceptionWrapper.activityFlags[slot] |= 2;
					} else if (buffer.readBits(1, 1734273976) == 0) {
						if (mode != 3) throw new IllegalStateException();
						pending = ExchangeOffer.readQuantity(
								buffer, -1154521933);
						ExceptionWrapper.activityFlags[slot] |= 2;
					} else if (PlayerUpdater.readPlayerUpdate(buffer, slot, 278945262)) {
						if (mode != 3) throw new IllegalStateException();
						ExceptionWrapper.activityFlags[slot] |= 2;
					}
				}
			}
			buffer.seekToByteBoundary(-1885285324);
			if (0 != pending) {
				if (mode != 3) return;
				throw new RuntimeException();
			}
			buffer.setBitMark(22775770);
			for (i = 0; i < ExceptionWrapper.emptyCount * 945250525; i++) {
				if (mode != 3) throw new IllegalStateException();
				int slot = ExceptionWrapper.emptyIndices[i];
				if (0 == (ExceptionWrapper.activityFlags[slot] & 1)) {
					if (mode != 3) throw new IllegalStateException();
					if (pending > 0) {
						if (mode != 3) throw new IllegalStateException();
						pending--;
						ExceptionWrapper.activityFlags[slot] |= 2;
					} else if (0 == buffer.readBits(1, 603337163)) {
						if (mode != 3) throw new IllegalStateException();
						pending = ExchangeOffer.readQuantity(
								buffer, 767311002);
						ExceptionWrapper.activityFlags[slot] |= 2;
					} else if (PlayerUpdater.readPlayerUpdate(buffer, slot, -807771321)) {
						if (mode != 3) throw new IllegalStateException();
						ExceptionWrapper.activityFlags[slot] |= 2;
					}
				}
			}
			buffer.seekToByteBoundary(-1921818180);
			if (0 != pending) {
				if (mode != 3) throw new IllegalStateException();
				throw new RuntimeException();
			}
			ExceptionWrapper.playerCount = 0;
			ExceptionWrapper.emptyCount = 0;
			// Rebuild the index lists from the current player table
			for (i = 1; i < 2048; i++) {
				if (mode != 3) throw new IllegalStateException();
				// Shifting moves this call's bit 2 into bit 1, so a flag of 3 becomes 1; slots
				// skipped this time are split into the other passes next time.
				ExceptionWrapper.activityFlags[i] >>= 1;
				if (client.players[i] != null) {
					if (mode != 3) throw new IllegalStateException();
					ExceptionWrapper.playerIndices[((ExceptionWrapper.playerCount -= 1732879919) * -766468303) - 1] = i;
				} else {
					ExceptionWrapper.emptyIndices[((ExceptionWrapper.emptyCount -= 1265469579) * 945250525) - 1] = i;
				}
			}
			RegionBase.applyUpdates(buffer, (byte) -3);
			// The bytes consumed since start, including those read by applyUpdates, must equal
			// expectedEnd; otherwise the exception carries both numbers.
			if (expectedEnd != -271438207 * buffer.offset - start) {
				if (mode != 3) throw new IllegalStateException();
				throw new RuntimeException(buffer.offset * -271438207 - start
						+ " " + expectedEnd);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ek.f(" + ')');
		}
	}

}
