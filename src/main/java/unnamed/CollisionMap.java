/*
 * Describes one rectangular piece of map: a first plane and a count of planes, a source block
 * position (chunkX, chunkY) and a target block position (originX, originY), all filled by one of
 * the three buffer-reading methods. Those fields stay zero until one of the read methods runs, so
 * lookups must come after decoding. Containment checks compare a coordinate shifted right by 6
 * (its 64-tile block) against one of the stored positions. The locate-style methods then shift a
 * coordinate between the two positions, and the adjacentCoords family shifts it back, returning
 * null when the coordinate falls outside. Every numeric field is stored and read through
 * multiplication by fixed constants that vary from method to method, so new code should copy the
 * constant used by an existing read of the same field. The static helpers stand apart: one sends a
 * player-targeted packet, one runs a breadth-first walk over a 128 by 128 grid, and one extracts a
 * bit field from a varbit.
 */
package unnamed;

public class CollisionMap implements CollisionSource {

	/**
	 * Lowest plane covered; with size it gives the accepted plane range plane <= p < plane + size.
	 */
	int plane;
	int chunkY;
	int originY;
	public static final int REGION_WIDTH = 56;
	static final int NO_OFFSET = 0;
	/**
	 * Number of planes covered, counted upward from plane; a size of zero makes every plane check
	 * fail.
	 */
	int size;
	/**
	 * Block position (coordinate >> 6) that inRegion, atOrigin and the clamp methods compare x
	 * against.
	 */
	int originX;
	static final int LEVEL_COUNT = 7;
	/**
	 * Block position that isWithin, inBounds and inWestRange compare x >> 6 against.
	 */
	int chunkX;
	static final int MAX_STEPS = 10;
	static final int CLIP_MASK_BITS = 202; // 0b011001010
	public static String[] names;
	static int[] lookup;

	static final int DIRECTION_COUNT = 3;

	static final int MAX_DISTANCE = 2000;

	/**
	 * Widens bounds so they take in the origin block: a minimum that compares greater than the
	 * origin is overwritten from it, and a maximum that compares smaller is overwritten from it.
	 * For example, if minX reads 10 and the origin reads 8, minX is reset from the origin, while a
	 * maxX reading 12 is left alone. X and Y are handled independently.
	 */
	@Override
	public void clampToRegion(WorldMapArea bounds) {
		if (bounds.minX * 1238532539 > originX * 982234927) {
			bounds.minX = originX * -135119075;
		}
		if (bounds.maxX * 225384859 < originX * 982234927) {
			bounds.maxX = originX * -1523758083;
		}
		if (bounds.minY * 963380367 > originY * -1272330125) {
			bounds.minY = originY * 351213533;
		}
		if (bounds.maxY * 1025105175 < originY * -1272330125) {
			bounds.maxY = originY * -1704222459;
		}
	}

	/**
	 * Same widening as clampToRegion, but either X adjustment that is needed returns at once when
	 * guard is 801157533 or less, leaving that field and all the later ones, Y included,
	 * unchanged. Runtime failures are rethrown wrapped with a tag for this method.
	 */
	@Override
	public void clampWithGuard(WorldMapArea bounds, int guard) {
		try {
			if (bounds.minX * 1238532539 > this.originX * 982234927) {
				if (guard <= 801157533) {
					return;
				}

				bounds.minX = this.originX * -135119075;
			}

			if (bounds.maxX * 225384859 < this.originX * 982234927) {
				if (guard <= 801157533) {
					return;
				}

				bounds.maxX = this.originX * -1523758083;
			}

			if (bounds.minY * 963380367 > this.originY * -1272330125) {
				bounds.minY = this.originY * 351213533;
			}

			if (bounds.maxY * 1025105175 < this.originY * -1272330125) {
				bounds.maxY = this.originY * -1704222459;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ah.m(").append(')').toString());
		}
	}

	/**
	 * Returns null unless inRegion accepts the point. Otherwise it adds the chunk position minus
	 * the origin position to x and y and pairs the result with the first plane. The third argument
	 * is not read.
	 */
	@Override
	public AreaInfo locate(int x, int y, int unused) {
		try {
			if (!this.inRegion(x, y, (byte) 4)) {
				return null;
			} else {
				int localX = this.chunkX * -1166510016 - this.originX * -1561474112 + x;
				int localY = this.chunkY * -1703256256 - this.originY * 175250624 + y;
				return new AreaInfo(this.plane * -1561552223, localX, localY);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ah.o(").append(')').toString());
		}
	}

	/**
	 * Scans the player index list for the first player, other than the local one, whose username
	 * equals a name built from targetName and the current language. For option 1, 4, 6 or 7 it
	 * queues a packet holding that player's index and a zero byte; each option has its own packet
	 * type, write order and byte encodings. If nobody matches, a type-4 message of notFoundMessage
	 * plus the name is sent instead.
	 */
	static void sendPlayerAction(int option, String targetName, int flags) {
		try {
			int playerCount = ExceptionWrapper.playerCount * -766468303;
			int[] playerIndices = ExceptionWrapper.playerIndices;
			int actionAttempted = 0;
			HashedName hashedTarget = new HashedName(targetName, Language.current);
			for (int index = 0; index < playerCount; ++index) {
				// flags must be exactly -1850233906, or the first pass throws; with no players the
				// loop body never runs and the check is skipped.
				if (flags != -1850233906) {
					throw new IllegalStateException();
				}
				PlayerEntry player = client.players[playerIndices[index]];
				if (player != null && GameState.localPlayer != player && null != player.username && player.username.equals(hashedTarget)) {
					if (1 == option) {
						OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_1, client.connection.cipher);
						packet.buffer.writeShort(playerIndices[index], (byte) 0);
						packet.buffer.writeByte(0, -1336494664);
						client.connection.enqueue(packet, 1687913668);
					} else if (4 == option) {
						OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_15, client.connection.cipher);
						packet.buffer.writeShortLE(playerIndices[index], (byte) -109);
						packet.buffer.writeByte(0, -1336494664);
						client.connection.enqueue(packet, 938934278);
					} else if (6 == option) {
						OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_27, client.connection.cipher);
						packet.buffer.writeShortAdd(playerIndices[index], 1727068556);
						packet.buffer.writeByteAdd(0, (byte) 40);
						client.connection.enqueue(packet, 1967808741);
					} else if (option == 7) {
						OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_31, client.connection.cipher);
						packet.buffer.writeByteAdd(0, (byte) -19);
						packet.buffer.writeShortAddLE(playerIndices[index], (byte) 105);
						client.connection.enqueue(packet, 894414839);
					}
					// Set for any matching name, even when option is none of 1, 4, 6 or 7, so the
					// not-found message is then suppressed without any packet being sent.
					actionAttempted = 1;
					break;
				}
			}
			if (actionAttempted == 0) {
				SlotEntity.sendMessage(4, "", MenuStrings.notFoundMessage + targetName, -582636874);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ah.hc(").append(')').toString());
		}
	}

	/**
	 * True when x >> 6 matches the origin X block and y >> 6 matches the origin Y block; x = 3200
	 * gives block 50. offset must be 4, and every call in this file passes 4. The offset check is
	 * reached only after X has matched, so a mismatching X returns false even with a wrong offset.
	 */
	@Override
	public boolean inRegion(int x, int y, byte offset) {
		try {
			if (originX * 982234927 != x >> 6) {
				return false;
			}
			if (offset != 4) {
				throw new IllegalStateException();
			}
			return y >> 6 == originY * -1272330125;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ah.q(").append(')').toString());
		}
	}

	/**
	 * Empty, but called last by each of the three decode methods, after all fields are set.
	 */
	void reset(int guard) {
	}

	/**
	 * Reads a fixed layout: unsigned byte plane, unsigned byte size, then unsigned shorts chunkX,
	 * chunkY, originX, originY. The order must match the data's writer; readState and readSnapshot
	 * read the same layout.
	 */
	@Override
	public void decodeFrom(ByteBuffer buffer, byte guard) {
		try {
			this.plane = buffer.readUnsignedByte((byte) 86) * 1381091681;
			this.size = buffer.readUnsignedByte((byte) 127) * -954781305;
			this.chunkX = buffer.readUnsignedShort((byte) -19) * -1088806367;
			this.chunkY = buffer.readUnsignedShort((byte) -30) * 1648924629;
			this.originX = buffer.readUnsignedShort((byte) -75) * -157356081;
			this.originY = buffer.readUnsignedShort((byte) -28) * 280632507;
			this.reset(-1602858772);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ah.u(").append(')').toString());
		}
	}

	/**
	 * Same translation as locate, though originX is read through a different constant.
	 */
	@Override
	public AreaInfo tileFor(int x, int y) {
		if (!this.inRegion(x, y, (byte) 4)) {
			return null;
		} else {
			x += this.chunkX * -1166510016 - this.originX * -739437691;
			y += this.chunkY * -1703256256 - this.originY * 175250624;
			return new AreaInfo(this.plane * -1642099721, x, y);
		}
	}

	/**
	 * Same widening as clampToRegion.
	 */
	@Override
	public void clampActor(WorldMapArea bounds) {
		if (bounds.minX * 1238532539 > originX * 982234927) {
			bounds.minX = originX * -135119075;
		}
		if (bounds.maxX * 225384859 < originX * 982234927) {
			bounds.maxX = originX * -1523758083;
		}
		if (bounds.minY * 963380367 > originY * -1272330125) {
			bounds.minY = originY * 351213533;
		}
		if (bounds.maxY * 1025105175 < originY * -1272330125) {
			bounds.maxY = originY * -1704222459;
		}
	}

	/**
	 * Same widening as clampToRegion.
	 */
	@Override
	public void clampActorBounds(WorldMapArea bounds) {
		if (bounds.minX * 1238532539 > originX * 982234927) {
			bounds.minX = originX * -135119075;
		}
		if (bounds.maxX * 225384859 < originX * 982234927) {
			bounds.maxX = originX * -1523758083;
		}
		if (bounds.minY * 963380367 > originY * -1272330125) {
			bounds.minY = originY * 351213533;
		}
		if (bounds.maxY * 1025105175 < originY * -1272330125) {
			bounds.maxY = originY * -1704222459;
		}
	}

	/**
	 * Accepts a point whose plane lies in [plane, plane + size) and whose x >> 6 and y >> 6 equal
	 * the chunk block. With plane 0 and size 4, planes 0 to 3 pass and 4 fails.
	 */
	@Override
	public boolean isWithin(int plane, int x, int y) {
		if (plane < this.plane * -1561552223) {
			return false;
		} else if (plane >= this.size * -245382089 + this.plane * -1561552223) {
			return false;
		} else if (x >> 6 != this.chunkX * -1024859679) {
			return false;
		} else {
			return 40495485 * this.chunkY == y >> 6;
		}
	}

	/**
	 * Same test as isWithin, but offset must be above 1 on the paths that reach the upper-plane
	 * rejection or the final Y comparison; callers in this file pass 24, 49 and 68.
	 */
	@Override
	public boolean inBounds(int plane, int index, int y, byte offset) {
		try {
			if (plane < this.plane * -1561552223) {
				return false;
			} else if (plane >= this.size * -245382089 + this.plane * -1561552223) {
				if (offset <= 1) {
					throw new IllegalStateException();
				}
				return false;
			} else if (index >> 6 != this.chunkX * -1024859679) {
				return false;
			} else if (offset <= 1) {
				throw new IllegalStateException();
			} else {
				return 40495485 * this.chunkY == y >> 6;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ah.f(").append(')').toString());
		}
	}

	/**
	 * Same plane-range and chunk-block test as isWithin, with different read constants.
	 */
	@Override
	public boolean inWestRange(int level, int x, int y) {
		if (level < this.plane * -2102595657) {
			return false;
		} else if (level >= this.size * -245382089 + this.plane * -1198500455) {
			return false;
		} else if (x >> 6 != 1363558871 * this.chunkX) {
			return false;
		} else {
			return 40495485 * this.chunkY == y >> 6;
		}
	}

	/**
	 * Breadth-first search from the start tile for a mover whose footprint spans two tiles on each
	 * axis. The start maps to cell (64, 64) of a 128 by 128 grid, and the walk stops at the first
	 * dequeued tile that destination.checkVisit accepts. The caller must have zeroed cameFrom
	 * beforehand, since a cell is treated as unvisited only while it holds 0 and only the start
	 * cell is written here.
	 */
	static final boolean floodPath(int startX, int startY, EntityBase destination, CharFolder collision, int guard) {
		try {
			int currentX = startX;
			int currentY = startY;
			int centerX = 64;
			int centerY = 64;
			int baseX = startX - centerX;
			int baseY = startY - centerY;
			// 99 marks the start cell as visited, so no neighbor step ever re-enqueues it.
			PathFinder.cameFrom[centerX][centerY] = 99;
			PathFinder.steps[centerX][centerY] = 0;
			int tail = 0;
			int head = 0;
			PathFinder.queueX[tail] = startX;
			// The queue is circular over 4096 slots; head and tail wrap with & 4095.
			PathFinder.queueY[tail++] = startY;
			int[][] flags = collision.flags;
			while (tail != head) {
				currentX = PathFinder.queueX[head];
				currentY = PathFinder.queueY[head];
				head = head + 1 & 4095;
				int graphX = currentX - baseX;
				int graphY = currentY - baseY;
				// localX and localY index collision.flags, measured from the collision map's own
				// base rather than the search grid.
				int localX = currentX - collision.baseX * 264774249;
				int localY = currentY - collision.baseY * -1037712787;
				if (destination.checkVisit(2, currentX, currentY, collision, -525772892)) {
					// On success the found tile is written to two shared statics, which callers
					// read after the return.
					Destination.pathX = currentX * 1161579859;
					ClickTarget.threadCount = currentY * 84838951;
					return true;
				}
				// Every neighbor enqueued from this tile gets one more step than it, so steps
				// holds breadth-first distances from the start.
				int nextSteps = 1 + PathFinder.steps[graphX][graphY];
				// rejects calls made with a wrong guard value
				if (guard >= -1481740014) {
					throw new IllegalStateException();
				}
				// Each move needs the target cell unvisited, the grid edge respected, and none of
				// the masked flag bits set on the tiles the footprint newly covers. For straight
				// moves that is two tiles; for diagonal moves it is three. The cameFrom code names
				// the move used: 2 for x - 1, 8 for x + 1, 1 for y - 1, 4 for y + 1, and diagonals
				// as the sum of their two parts (3, 9, 6, 12).
				if (graphX > 0 && PathFinder.cameFrom[graphX - 1][graphY] == 0 && (flags[localX - 1][localY] & 19136782) == 0 && (flags[localX - 1][localY + 1] & 19136824) == 0) {
					PathFinder.queueX[tail] = currentX - 1;
					PathFinder.queueY[tail] = currentY;
					tail = tail + 1 & 4095;
					PathFinder.cameFrom[graphX - 1][graphY] = 2;
					PathFinder.steps[graphX - 1][graphY] = nextSteps;
				}
				// The limit of 126 keeps both the new cell and the second footprint column inside
				// the 128-wide grid.
				if (graphX < 126 && PathFinder.cameFrom[graphX + 1][graphY] == 0 && (flags[localX + 2][localY] & 19136899) == 0 && (flags[localX + 2][localY + 1] & 19136992) == 0) {
					PathFinder.queueX[tail] = currentX + 1;
					PathFinder.queueY[tail] = currentY;
					tail = tail + 1 & 4095;
					PathFinder.cameFrom[graphX + 1][graphY] = 8;
					PathFinder.steps[graphX + 1][graphY] = nextSteps;
				}
				if (graphY > 0 && PathFinder.cameFrom[graphX][graphY - 1] == 0 && (flags[localX][localY - 1] & 19136782) == 0 && (flags[localX + 1][localY - 1] & 19136899) == 0) {
					PathFinder.queueX[tail] = currentX;
					PathFinder.queueY[tail] = currentY - 1;
					tail = tail + 1 & 4095;
					PathFinder.cameFrom[graphX][graphY - 1] = 1;
					PathFinder.steps[graphX][graphY - 1] = nextSteps;
				}
				if (graphY < 126 && PathFinder.cameFrom[graphX][graphY + 1] == 0 && (flags[localX][localY + 2] & 19136824) == 0 && (flags[localX + 1][localY + 2] & 19136992) == 0) {
					PathFinder.queueX[tail] = currentX;
					PathFinder.queueY[tail] = currentY + 1;
					tail = tail + 1 & 4095;
					PathFinder.cameFrom[graphX][graphY + 1] = 4;
					PathFinder.steps[graphX][1 + graphY] = nextSteps;
				}
				if (graphX > 0 && graphY > 0 && PathFinder.cameFrom[graphX - 1][graphY - 1] == 0 && (flags[localX - 1][localY] & 19136830) == 0 && (flags[localX - 1][localY - 1] & 19136782) == 0 && (flags[localX][localY - 1] & 19136911) == 0) {
					PathFinder.queueX[tail] = currentX - 1;
					PathFinder.queueY[tail] = currentY - 1;
					tail = tail + 1 & 4095;
					PathFinder.cameFrom[graphX - 1][graphY - 1] = 3;
					PathFinder.steps[graphX - 1][graphY - 1] = nextSteps;
				}
				if (graphX < 126 && graphY > 0 && PathFinder.cameFrom[graphX + 1][graphY - 1] == 0 && (flags[localX + 1][localY - 1] & 19136911) == 0 && (flags[localX + 2][localY - 1] & 19136899) == 0 && (flags[localX + 2][localY] & 19136995) == 0) {
					PathFinder.queueX[tail] = currentX + 1;
					PathFinder.queueY[tail] = currentY - 1;
					tail = tail + 1 & 4095;
					PathFinder.cameFrom[graphX + 1][graphY - 1] = 9;
					PathFinder.steps[1 + graphX][graphY - 1] = nextSteps;
				}
				if (graphX > 0 && graphY < 126 && PathFinder.cameFrom[graphX - 1][graphY + 1] == 0 && (flags[localX - 1][localY + 1] & 19136830) == 0 && (flags[localX - 1][localY + 2] & 19136824) == 0 && (flags[localX][localY + 2] & 19137016) == 0) {
					PathFinder.queueX[tail] = currentX - 1;
					PathFinder.queueY[tail] = currentY + 1;
					tail = tail + 1 & 4095;
					PathFinder.cameFrom[graphX - 1][graphY + 1] = 6;
					PathFinder.steps[graphX - 1][graphY + 1] = nextSteps;
				}
				if (graphX < 126 && graphY < 126 && PathFinder.cameFrom[graphX + 1][graphY + 1] == 0 && (flags[localX + 1][localY + 2] & 19137016) == 0 && (flags[localX + 2][localY + 2] & 19136992) == 0 && (flags[localX + 2][localY + 1] & 19136995) == 0) {
					PathFinder.queueX[tail] = currentX + 1;
					PathFinder.queueY[tail] = currentY + 1;
					tail = tail + 1 & 4095;
					PathFinder.cameFrom[graphX + 1][graphY + 1] = 12;
					PathFinder.steps[graphX + 1][graphY + 1] = nextSteps;
				}
			}
			// With the queue exhausted, the last tile dequeued is stored instead and false is
			// returned.
			Destination.pathX = currentX * 1161579859;
			ClickTarget.threadCount = currentY * 84838951;
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ah.f(").append(')').toString());
		}
	}

	/**
	 * Origin-block test like atOriginY, but originX is read through a different constant.
	 */
	@Override
	public boolean atOrigin(int x, int z) {
		return originX * -1982653592 == x >> 6 && z >> 6 == originY * -1272330125;
	}

	/**
	 * Reverse of locate: adds the origin position minus the chunk position and returns {x, y} with
	 * no plane, or null when inBounds rejects the point.
	 */
	@Override
	public int[] adjacentCoords(int plane, int x, int y) {
		if (!this.inBounds(plane, x, y, (byte) 24)) {
			return null;
		} else {
			int[] coords = new int[2];
			coords[0] = x + (this.originX * -1561474112 - this.chunkX * 1891253438);
			coords[1] = y + (this.originY * 931921050 - this.chunkY * -1703256256);
			return coords;
		}
	}

	/**
	 * Same reverse shift as adjacentCoords, with different read constants.
	 */
	@Override
	public int[] adjacentCoordsAlt(int plane, int x, int y) {
		if (!this.inBounds(plane, x, y, (byte) 49)) {
			return null;
		} else {
			int[] coords = new int[2];
			coords[0] = x + (this.originX * -1608682475 - this.chunkX * 1573177642);
			coords[1] = y + (this.originY * 175250624 - this.chunkY * -650085597);
			return coords;
		}
	}

	/**
	 * Forward shift like locate, with different read constants.
	 */
	@Override
	public AreaInfo locateAlt(int x, int y) {
		if (!this.inRegion(x, y, (byte) 4)) {
			return null;
		} else {
			int localX = this.chunkX * -1552429564 - this.originX * -1561474112 + x;
			int localY = this.chunkY * 568607782 - this.originY * -1097923811 + y;
			return new AreaInfo(this.plane * -1561552223, localX, localY);
		}
	}

	@Override
	public AreaInfo locateBy(int x, int y) {
		if (!this.inRegion(x, y, (byte) 4)) {
			return null;
		} else {
			int localX = this.chunkX * 1292819935 - this.originX * -1561474112 + x;
			int localY = this.chunkY * -1703256256 - this.originY * 2075259397 + y;
			return new AreaInfo(this.plane * -1061601708, localX, localY);
		}
	}

	/**
	 * Same block test as inRegion, without the offset argument.
	 */
	@Override
	public boolean atOriginY(int x, int y) {
		return originX * 982234927 == x >> 6 && y >> 6 == originY * -1272330125;
	}

	@Override
	public AreaInfo locateMinus(int x, int y) {
		if (!this.inRegion(x, y, (byte) 4)) {
			return null;
		} else {
			int localX = this.chunkX * -1166510016 - this.originX * 1703380395 + x;
			int localY = this.chunkY * -1703256256 - this.originY * -381732383 + y;
			return new AreaInfo(this.plane * -1561552223, localX, localY);
		}
	}

	@Override
	public AreaInfo locateOther(int x, int y) {
		if (!this.inRegion(x, y, (byte) 4)) {
			return null;
		} else {
			int localX = this.chunkX * -1789965275 - this.originX * 631040736 + x;
			int localY = this.chunkY * -1703256256 - this.originY * -1732504750 + y;
			return new AreaInfo(this.plane * 670190181, localX, localY);
		}
	}

	/**
	 * Reverse shift like adjacentCoords; when inBounds rejects the point, guard must equal
	 * 1545934424 for null to be returned, otherwise it throws.
	 */
	@Override
	public int[] adjacentWithSpace(int plane, int x, int y, int guard) {
		try {
			if (!this.inBounds(plane, x, y, (byte) 68)) {
				if (guard != 1545934424) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				int[] coords = new int[2];
				coords[0] = x + (this.originX * -1561474112 - this.chunkX * -1166510016);
				coords[1] = y + (this.originY * 175250624 - this.chunkY * -1703256256);
				return coords;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ah.w(").append(')').toString());
		}
	}

	/**
	 * Same layout as decodeFrom, without wrapping runtime failures.
	 */
	@Override
	public void readState(ByteBuffer buffer) {
		this.plane = buffer.readUnsignedByte((byte) 83) * 1381091681;
		this.size = buffer.readUnsignedByte((byte) 58) * -954781305;
		this.chunkX = buffer.readUnsignedShort((byte) -76) * -1088806367;
		this.chunkY = buffer.readUnsignedShort((byte) -63) * 1648924629;
		this.originX = buffer.readUnsignedShort((byte) -15) * -157356081;
		this.originY = buffer.readUnsignedShort((byte) -88) * 280632507;
		this.reset(-1647239127);
	}

	void prepareA() {
	}

	void prepareB() {
	}

	void prepareC() {
	}

	/**
	 * Leaves every field at zero until a read method fills it.
	 */
	CollisionMap() {
	}

	/**
	 * Same layout as decodeFrom, without wrapping runtime failures.
	 */
	@Override
	public void readSnapshot(ByteBuffer buffer) {
		this.plane = buffer.readUnsignedByte((byte) 39) * 1381091681;
		this.size = buffer.readUnsignedByte((byte) 72) * -954781305;
		this.chunkX = buffer.readUnsignedShort((byte) -85) * -1088806367;
		this.chunkY = buffer.readUnsignedShort((byte) -1) * 1648924629;
		this.originX = buffer.readUnsignedShort((byte) -104) * -157356081;
		this.originY = buffer.readUnsignedShort((byte) -93) * 280632507;
		this.reset(-1188058255);
	}

	/**
	 * Loads the varbit for id, shifts the stored word at its index right by the least significant
	 * bit, and masks with bitMasks[msb - lsb]. With lsb 4 and msb 6, the word is shifted by 4 and
	 * masked with entry 2.
	 */
	public static int getFlags(int id, int level) {
		try {
			VarbitDefinition varbit = Decoder.loadById(id, (byte) 16);
			int index = varbit.index * 1552575189;
			int lsb = varbit.leastSignificantBit * -870948181;
			int msb = varbit.mostSignificantBit * -1710935305;
			int mask = BitTables.bitMasks[msb - lsb];
			return BitTables.pageMask[index] >> lsb & mask;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ah.m(").append(')').toString());
		}
	}
}
