/*
 * Decodes one player's update record from a bit stream, either creating the player at an exact
 * tile or adjusting the packed region word kept per index in ExceptionWrapper.packedRegions. A
 * packed word holds the plane from bit 28 up, region X in bits 14-21 and region Y in bits 0-7.
 * Creation draws the saved appearance, orientation, interaction target and movement type from the
 * same per-index tables and returns true. Every other type only rewrites the packed word and
 * returns false. A separate helper hashes grid coordinates into a byte-sized noise value.
 */
package unnamed;

public class PlayerUpdater
{

	static final int MAX_SLOTS;
	public static final byte FLAG_SET = 1;
	public static final byte FLAG_CLEAR = -1;
	public static final byte FLAG_TOGGLE = 2;

	static {
		MAX_SLOTS = 26;
	}

	// Integer noise for a grid point, reduced to the range 0-255
	static final int noise(final int x, final int y, int dummy) {
		try {
			final int seed = x + 57 * y;
			final int mixed = seed << 13 ^ seed;
			// For x = 0 and y = 0 the seed and mixed value are 0, so the result is (1376312589 >>
			// 19) & 0xff = 2625 & 0xff = 65. The 0x7fffffff mask keeps the value non-negative
			// before the shift, and the dummy argument is not used.
			return (mixed * (789221 + 15731 * (mixed * mixed)) + 1376312589 & 0x7fffffff) >> 19 & 0xff;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ie.a(" + ')');
		}
	}

	PlayerUpdater() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ie.<init>(" + ')');
		}
	}

	static boolean readPlayerUpdate(final InputBuffer buffer, final int index, final int dummy) {
		try {
			// Type 0 adds a player, 1 changes only the plane, 2 moves one step in one of eight
			// directions, and any other value applies a plane delta plus X and Y offsets.
			final int updateType = buffer.readBits(2, 2076600349);
			if (updateType == 0) {
				if (dummy <= -1851390252) {
					throw new IllegalStateException();
				}
				// A set bit makes the method first decode another whole record for the same index,
				// recursively. The recursive call passes a dummy that passes every guard.
				if (buffer.readBits(1, 1095740198) != 0) {
					if (dummy <= -1851390252) {
						throw new IllegalStateException();
					}
					PlayerUpdater.readPlayerUpdate(buffer, index, 1532446376);
				}
				final int localX = buffer.readBits(13, 1541133663);
				final int localY = buffer.readBits(13, 1601670259);
				final boolean hasUpdate = buffer.readBits(1, 1490080937) == 1;
				if (hasUpdate) {
					ExceptionWrapper.updateIndices[(ExceptionWrapper.updateCount -= 1971050245) * -22568397 - 1] = index;
				}
				// Adding into an occupied slot throws, and the outer handler wraps the exception.
				if (null != client.players[index]) {
					if (dummy <= -1851390252) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				final PlayerEntry player = client.players[index] = new PlayerEntry();
				client.cachedPlayersChanged(index);
				player.index = -764267475 * index;
				if (ExceptionWrapper.appearances[index] != null) {
					if (dummy <= -1851390252) {
						throw new IllegalStateException();
					}
					player.readAppearance(ExceptionWrapper.appearances[index], -675418928);
				}
				player.targetOrientation = -1530007231 * ExceptionWrapper.orientations[index];
				player.interactingIndex = ExceptionWrapper.targetIndices[index] * 680784325;
				player.interactingChanged(-1);
				final int packed = ExceptionWrapper.packedRegions[index];
				// For example, packed = (1 << 28) + (50 << 14) + 60 unpacks to plane 1, region X
				// 50 and region Y 60.
				final int regionPlane = packed >> 28;
				final int regionX = packed >> 14 & 0xff;
				final int regionY = packed & 0xff;
				player.pathTypes[0] = ExceptionWrapper.movementTypes[index];
				player.plane = (byte) regionPlane * -775202987;
				// The absolute tile is the region shifted left 13 bits plus the 13-bit local
				// offset, made relative to the map base by subtracting terms taken from
				// TileRegistry.pendingCount and MapOffsetY.baseY.
				player.teleport(localX + (regionX << 13) - -790717597 * TileRegistry.pendingCount, (regionY << 13) + localY - -438288575 * MapOffsetY.baseY, 1119454004);
				player.pendingMove = false;
				return true;
			}
			if (1 == updateType) {
				if (dummy <= -1851390252) {
					throw new IllegalStateException();
				}
				final int planeDelta = buffer.readBits(2, 1826136352);
				final int packed = ExceptionWrapper.packedRegions[index];
				// The plane wraps modulo 4 while the low 28 bits are kept, so plane 3 with delta 2
				// becomes plane 1.
				ExceptionWrapper.packedRegions[index] = (packed & 0xfffffff) + (((packed >> 28) + planeDelta & 3) << 28);
				return false;
			}
			if (2 == updateType) {
				if (dummy <= -1851390252) {
					throw new IllegalStateException();
				}
				final int moveBits = buffer.readBits(5, 2125979139);
				final int planeDelta = moveBits >> 3;
				// The top two of the five bits are the plane delta and the low three the
				// direction. Direction 0 decrements both coordinates, 7 increments both, and 3 and
				// 4 change X only.
				final int direction = moveBits & 7;
				final int packed = ExceptionWrapper.packedRegions[index];
				final int newPlane = (packed >> 28) + planeDelta & 3;
				int regionX = packed >> 14 & 0xff;
				int regionY = packed & 0xff;
				if (direction == 0) {
					regionX--;
					regionY--;
				}
				if (direction == 1) {
					regionY--;
				}
				if (direction == 2) {
					if (dummy <= -1851390252) {
						throw new IllegalStateException();
					}
					regionX++;
					regionY--;
				}
				if (3 == direction) {
					if (dummy <= -1851390252) {
						throw new IllegalStateException();
					}
					regionX--;
				}
				if (direction == 4) {
					if (dummy <= -1851390252) {
						throw new IllegalStateException();
					}
					regionX++;
				}
				if (direction == 5) {
					if (dummy <= -1851390252) {
						throw new IllegalStateException();
					}
					regionX--;
					regionY++;
				}
				if (6 == direction) {
					if (dummy <= -1851390252) {
						throw new IllegalStateException();
					}
					regionY++;
				}
				if (direction == 7) {
					regionX++;
					regionY++;
				}
				ExceptionWrapper.packedRegions[index] = (regionX << 14) + (newPlane << 28) + regionY;
				return false;
			}
			final int moveBits = buffer.readBits(18, 1113657933);
			final int planeDelta = moveBits >> 16;
			final int deltaX = moveBits >> 8 & 0xff;
			final int deltaY = moveBits & 0xff;
			final int packed = ExceptionWrapper.packedRegions[index];
			// Adding deltaY to the whole word and masking keeps only the low byte, so Y wraps
			// modulo 256: Y 250 with delta 10 gives 4. X is shifted down, offset and wrapped the
			// same way.
			final int newY = packed + deltaY & 0xff;
			final int newPlane = (packed >> 28) + planeDelta & 3;
			final int shiftedX = ((packed >> 14) + deltaX & 0xff) << 14;
			ExceptionWrapper.packedRegions[index] = newY + (newPlane << 28) + shiftedX;
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ie.o(" + ')');
		}
	}
}
