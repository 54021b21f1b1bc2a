/*
 * Compares ClanMemberBase entries by sort key and also holds two static helpers that never touch
 * the comparator's field. Every public comparison casts its arguments and goes through
 * compareWithFlag, which compares getSortKey results only when both states pass the current-world
 * test and otherwise uses compareNext. sendConnectionState writes a four-byte status message to
 * SpawnQueue.socket, and loadModelTable turns shared palette arrays into ChunkCache2 images, then
 * clears those arrays.
 */
package unnamed;

import java.io.IOException;

/**
 * Orders ClanMemberBase objects. When both are in the state tied to client.currentWorld, their
 * selected values are compared, in swapped order if ascending is false; otherwise compareFallback
 * decides.
 */
public class DirectionComparator extends NodeBase {

	/**
	 * When ascending is false, the receiver and argument swap, so B's key is compared against A's;
	 * if compareValue is antisymmetric, this reverses the order.
	 */
	int compareStates(ClanMemberBase memberA, ClanMemberBase memberB) {
		if (-77987744 * client.currentWorld == -970647198 * memberA.state
				&& 1412639841 * client.currentWorld == 429472919 * memberB.state) {
			return ascending
					? memberA.getSortKey(1878665377).compareValue(memberB.getSortKey(1820758121), (byte) 8)
					: memberB.getSortKey(589260934).compareValue(memberA.getSortKey(775349501), (byte) 8);
		}
		return compareNext(memberA, memberB, -962181316);
	}

	@Override
	public int compare(Object objectA, Object objectB) {
		try {
			return compareWithFlag((ClanMemberBase) objectA, (ClanMemberBase) objectB, 1966780392);
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "ea.compare(" + ')');
		}
	}

	public int compareAltOrder(Object objectA, Object objectB) {
		// 1931077691 is above 1870269198, so the guard in compareWithFlag passes; compare and
		// compareByIndex pass 1966780392 and 2146260870, which pass too.
		return compareWithFlag((ClanMemberBase) objectA, (ClanMemberBase) objectB, 1931077691);
	}

	int compareSecondaryKeys(ClanMemberBase memberA, ClanMemberBase memberB) {
		if (-2080346048 * client.currentWorld == 429472919 * memberA.state
				&& -645792474 * client.currentWorld == -1673810824 * memberB.state) {
			return ascending
					? memberA.getSortKey(2017210648).compareValue(memberB.getSortKey(1053311163), (byte) 8)
					: memberB.getSortKey(1591311308).compareValue(memberA.getSortKey(861949311), (byte) 8);
		}
		return compareNext(memberA, memberB, -962181316);
	}

	int compareWithFlag(ClanMemberBase memberA, ClanMemberBase memberB, int modeFlag) {
		try {
			if (1412639841 * client.currentWorld == 429472919 * memberA.state
					&& 1412639841 * client.currentWorld == 429472919 * memberB.state) {
				// The flag is checked only when both states match, so a value at or below
				// 1870269198 throws only then (wrapped as ea.m); mismatched pairs reach
				// compareNext whatever the flag.
				if (modeFlag <= 1870269198) {
					throw new IllegalStateException();
				}
				return ascending
						? memberA.getSortKey(1922393088).compareValue(memberB.getSortKey(1206001890), (byte) 8)
						: memberB.getSortKey(929049437).compareValue(memberA.getSortKey(1185754853), (byte) 8);
			}
			return compareNext(memberA, memberB, -962181316);
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "ea.m(" + ')');
		}
	}

	public DirectionComparator(boolean reversed) {
		try {
			ascending = reversed;
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "ea.<init>(" + ')');
		}
	}

	public int compareByIndex(Object objectA, Object objectB) {
		return compareWithFlag((ClanMemberBase) objectA, (ClanMemberBase) objectB, 2146260870);
	}

	int compareTertiaryKeys(ClanMemberBase memberA, ClanMemberBase memberB) {
		if (1412639841 * client.currentWorld == 429472919 * memberA.state
				&& 1412639841 * client.currentWorld == 429472919 * memberB.state) {
			return ascending
					? memberA.getSortKey(787046878).compareValue(memberB.getSortKey(1461143091), (byte) 8)
					: memberB.getSortKey(1889061607).compareValue(memberA.getSortKey(438926807), (byte) 8);
		}
		return compareNext(memberA, memberB, -962181316);
	}

	/**
	 * With no socket set, nothing is sent. dummy must be -1 when force is true or when there is no
	 * socket, or a wrapped IllegalStateException results.
	 */
	public static void sendConnectionState(boolean force, byte dummy) {
		try {
			if (SpawnQueue.socket != null) {
				try {
					ByteBuffer buffer = new ByteBuffer(4);
					int state;
					if (force) {
						if (dummy != -1) {
							throw new IllegalStateException();
						}
						state = 2;
					} else {
						state = 3;
					}
					// One state byte (2 when forced, 3 otherwise) plus a three-byte zero fills the
					// four-byte buffer, matching the length written below.
					buffer.writeByte(state, 21292935);
					buffer.writeMedium(0, (byte) 62);
					SpawnQueue.socket.write(buffer.array, 0, 4, (byte) -64);
				} catch (IOException exception) {
					// On a failed write the socket is closed with close errors ignored, the error
					// count grows by a fixed step, and the field is nulled so later calls send
					// nothing.
					try {
						SpawnQueue.socket.close(-1252618448);
					} catch (Exception ignored) {
					}
					SpawnQueue.errorCount += 207986849;
					SpawnQueue.socket = null;
				}
			} else if (dummy != -1) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "ea.m(" + ')');
		}
	}

	public static ChunkCache2[] loadModelTable(int token) {
		try {
			// With a frame count of zero the array is empty, the token is never checked, and the
			// shared arrays are still cleared.
			ChunkCache2[] chunks = new ChunkCache2[-1119867679 * PaletteData.frameCount];
			for (int index = 0; index < PaletteData.frameCount * -1119867679; index++) {
				if (token != -1724028611) {
					throw new IllegalStateException();
				}
				ChunkCache2 chunk = chunks[index] = new ChunkCache2();
				chunk.width = PaletteData.canvasWidth * 161627197;
				chunk.height = -76329055 * PaletteData.canvasHeight;
				chunk.offsetX = PaletteData.offsetsX[index];
				chunk.offsetY = PaletteData.offsetsY[index];
				chunk.subWidth = VarbitDefinition.tempValues[index];
				chunk.subHeight = BitmapData.stack[index];
				int size = chunk.subHeight * chunk.subWidth;
				byte[] pixels = PaletteData.pixelData[index];
				chunk.pixels = new int[size];
				for (int pixelIndex = 0; pixelIndex < size; pixelIndex++) {
					if (token != -1724028611) {
						throw new IllegalStateException();
					}
					// Masking with 255 turns the signed byte into an index 0..255, so byte -1
					// reads palette entry 255.
					chunk.pixels[pixelIndex] = PaletteData.palette[pixels[pixelIndex] & 255];
				}
			}
			// The source arrays are released here, so a later call needs them filled again first.
			PaletteData.offsetsX = null;
			PaletteData.offsetsY = null;
			VarbitDefinition.tempValues = null;
			BitmapData.stack = null;
			PaletteData.palette = null;
			PaletteData.pixelData = null;
			return chunks;
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "ea.l(" + ')');
		}
	}

	final boolean ascending;
}
