/*
 * Links two 8-by-8 tile squares: a source square valid on a run of levels, and a target square,
 * built from ten unsigned values read from a ByteBuffer. Every stored field is kept multiplied by
 * one constant and multiplied by another wherever it is used, so a raw field value means nothing
 * on its own. The containment tests build each square's inclusive bounds from pairs of shifted
 * fields. The mapping methods first run a containment test, return null on a miss, and otherwise
 * shift the coordinates by offsets built from the same fields. Two static helpers share the class:
 * one resets client session state and one caches LocDefinition loads.
 */
package unnamed;

	/**
	 * The constructor sets nothing, so every field is zero until a read method runs, and
	 * containment or mapping calls made before that use an all-zero square.
	 */
	public class WorldMapIcon implements CollisionSource {

		// Region values are shifted by 6 (64 tiles), chunk values by 3 (8 tiles).
		int tileBaseX;

		/**
		 * Read as an unsigned short; in the source-square x test it is the term shifted left by 6,
		 * and tileBaseX supplies the term shifted by 3.
		 */
		int chunkBaseX;

		/**
		 * Number of levels, counted from baseLevel, on which the source square applies; the level
		 * test is half-open, so a count of zero matches no level.
		 */
		int levelCount;

		static int pendingCount;

		/**
		 * Target-square x term shifted left by 6; the bounds methods also compare it with
		 * area.minX and area.maxX and copy it into them.
		 */
		int regionMinX;

		/**
		 * Target-square y term shifted left by 6, and the only field the bounds methods use for
		 * area.minY and area.maxY.
		 */
		int regionSpanZ;

		int regionMinY;

		int chunkBaseY;

		static Archive sharedHolder;

		/**
		 * Target-square y term shifted left by 3.
		 */
		int regionMinZ;

		/**
		 * First level of the source square, and the level put on every AreaInfo the reverse
		 * mappings return.
		 */
		int baseLevel;

		static int sentinelValue;

		/**
		 * Source-square y term shifted left by 6, read as an unsigned short; chunkBaseY gives the
		 * term shifted by 3.
		 */
		int tileBaseY;

		public static String debugLabel;

		@Override
		public void read(ByteBuffer buffer) {
			// The ten reads consume the stream in this fixed order: byte, byte, short, byte,
			// short, byte, short, byte, short, byte. Each unsigned value is multiplied in int
			// arithmetic, so the stored field may be negative or wrapped.
			this.baseLevel = buffer.readUnsignedByte((byte) 52) * 664217791;
			this.levelCount = buffer.readUnsignedByte((byte) 8) * -1388006365;
			this.chunkBaseX = buffer.readUnsignedShort((byte) -83) * 2076277215;
			this.tileBaseX = buffer.readUnsignedByte((byte) 71) * -1306525489;
			this.tileBaseY = buffer.readUnsignedShort((byte) -78) * 1879671221;
			this.chunkBaseY = buffer.readUnsignedByte((byte) 13) * -1934434941;
			this.regionMinX = buffer.readUnsignedShort((byte) 1) * 750978551;
			this.regionMinY = buffer.readUnsignedByte((byte) 34) * 1821903043;
			this.regionSpanZ = buffer.readUnsignedShort((byte) -28) * -1592652475;
			this.regionMinZ = buffer.readUnsignedByte((byte) 115) * 1184949659;
			this.afterRead(2066655823);
		}

		@Override
		public boolean containsCoord(int x, int y, byte state) {
			try {
				// The x range is inclusive and eight tiles wide: if the scaled regionMinX term is
				// 50 and the regionMinY term is 3, it runs from 50*64 + 3*8 = 3224 up to 3231.
				if(x >= (this.regionMinY * -1797724181 << 3) + (this.regionMinX * -1513010233 << 6)) {
					// State must be 4 or the call throws, but only after the x lower bound passes;
					// a coordinate below it returns false unchecked. Every caller in this class
					// passes 4.
					if(state != 4) {
						throw new IllegalStateException();
					}
					if(x <= 7 + ((-1513010233 * this.regionMinX << 6) + (-1797724181 * this.regionMinY << 3))) {
						if(state != 4) {
							throw new IllegalStateException();
						}
						// The same inclusive eight-wide test for y, with regionSpanZ as the
						// 64-tile term and regionMinZ as the 8-tile term.
						if(y >= (325777555 * this.regionMinZ << 3) + (-1383826035 * this.regionSpanZ << 6)) {
							if(state != 4) {
								throw new IllegalStateException();
							}
							if(y <= 7 + ((this.regionMinZ * 325777555 << 3) + (-1383826035 * this.regionSpanZ << 6))) {
								if(state != 4) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
				}
				return false;
			} catch(RuntimeException runtimeexception) {
				// Any runtime failure is rethrown as whatever ExceptionWrapper.wrapException
				// returns, tagged with a fixed label.
				throw ExceptionWrapper.wrapException(runtimeexception, ("as.q(" + ')'));
			}

		}

		@Override
		public boolean containsPosition(int level, int x, int y, byte state) {
			try {
				// Level must lie in the half-open range from baseLevel up to baseLevel plus
				// levelCount: with base 1 and count 2, levels 1 and 2 match and 3 does not.
				if(level >= this.baseLevel * -1971304641) {
					// State must exceed 1; callers in this class pass 6, 37 and 44, so for them
					// the guard never throws.
					if(state <= 1) {
						throw new IllegalStateException();
					}
					if(level < this.baseLevel * -1971304641 + this.levelCount * 1483447179) {
						// x and y are then tested against inclusive eight-tile ranges. For x,
						// chunkBaseX is the 64-tile term and tileBaseX the 8-tile term; for y,
						// tileBaseY and chunkBaseY play those roles.
						if(x >= (1526007343 * this.tileBaseX << 3) + (this.chunkBaseX * -1875803617 << 6)) {
							if(state <= 1) {
								throw new IllegalStateException();
							}
							if(x <= 7 + ((this.tileBaseX * 1526007343 << 3) + (this.chunkBaseX * -1875803617 << 6))
									&& y >= (this.tileBaseY * 284566685 << 6) + (-890169045 * this.chunkBaseY << 3)) {
								if(state <= 1) {
									throw new IllegalStateException();
								}
								if(y <= 7 + ((this.tileBaseY * 284566685 << 6) + (this.chunkBaseY * -890169045 << 3))) {
									if(state <= 1) {
										throw new IllegalStateException();
									}
									return true;
								}
							}
						}
						// Level matched but x or y fell outside, so the result is false without
						// reaching the state check below.
						return false;
					}
					// Reached when level is at or above the top of the range; a small state still
					// throws here before false is returned.
					if(state <= 1) {
						throw new IllegalStateException();
					}
				}
				return false;
			} catch(RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrapException(runtimeexception, ("as.f(" + ')'));
			}

		}

		@Override
		public int[] mapToTarget(int level, int x, int y) {
			// Forward mapping out of the source square; a miss returns null rather than an array,
			// so callers must check for null.
			if(!this.containsPosition(level, x, y, (byte) 6)) {
				return null;
			}
			int[] data = new int[2];
			// Index 0 holds x and index 1 holds y, each shifted by a fixed offset built from the
			// fields. The level only gates containment and is not part of the result. Products
			// wrap as int, so the offsets hold modulo 2^32.
			data[0] = x + (this.regionMinX * 1951592896 - 207652800 * this.chunkBaseX) + (-1496891560 * this.regionMinY - this.tileBaseX * -676843144);
			data[1] = 1629446976 * this.regionSpanZ - 1032398656 * this.tileBaseY + y + (-1688746856 * this.regionMinZ - this.chunkBaseY * 1468582232);
			return data;
		}

		@Override
		public int[] mapPosition(int level, int x, int y, int state) {
			try {
				// Same computation as mapToTarget, except that on a miss the state must equal
				// 1545934424, or the call throws instead of returning null.
				if(!this.containsPosition(level, x, y, (byte) 37)) {
					if(state != 1545934424) {
						throw new IllegalStateException();
					}
					return null;
				}
				int[] data = new int[2];
				data[0] = x + (this.regionMinX * 1951592896 - 207652800 * this.chunkBaseX) + (-1496891560 * this.regionMinY - this.tileBaseX * -676843144);
				data[1] = 1629446976 * this.regionSpanZ - 1032398656 * this.tileBaseY + y + (-1688746856 * this.regionMinZ - this.chunkBaseY * 1468582232);
				return data;
			} catch(RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrapException(runtimeexception, ("as.w(" + ')'));
			}

		}

		@Override
		public AreaInfo getSourceCoord(int x, int y, int state) {
			try {
				// Reverse direction: a target-square point is shifted back by subtracting exactly
				// the offsets mapToTarget adds. If that offset is +100 on x, 3200 maps forward to
				// 3300 and back to 3200. The level comes from baseLevel.
				if(!this.containsCoord(x, y, (byte) 4)) {
					// On a miss, a state equal to 838865281 throws; any other value gives null.
					if(state == 838865281) {
						throw new IllegalStateException();
					}
					return null;
				}
				int sourceX = this.tileBaseX * -676843144 - this.regionMinY * -1496891560 + (x + (207652800 * this.chunkBaseX - 1951592896 * this.regionMinX));
				int sourceY = 1468582232 * this.chunkBaseY - -1688746856 * this.regionMinZ + (this.tileBaseY * 1032398656 - this.regionSpanZ * 1629446976 + y);
				return new AreaInfo(-1971304641 * this.baseLevel, sourceX, sourceY);
			} catch(RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrapException(runtimeexception, ("as.o(" + ')'));
			}

		}

		@Override
		public AreaInfo toSourceCoord(int x, int y) {
			// Same reverse mapping as getSourceCoord but without the state guard; resolveCoord and
			// coordAt repeat it exactly.
			if(!this.containsCoord(x, y, (byte) 4)) {
				return null;
			}
			int sourceX = this.tileBaseX * -676843144 - this.regionMinY * -1496891560 + (x + (207652800 * this.chunkBaseX - 1951592896 * this.regionMinX));
			int sourceY = 1468582232 * this.chunkBaseY - -1688746856 * this.regionMinZ + (this.tileBaseY * 1032398656 - this.regionSpanZ * 1629446976 + y);
			return new AreaInfo(-1971304641 * this.baseLevel, sourceX, sourceY);
		}

		@Override
		public boolean isInTargetArea(int x, int y) {
			// The same four inclusive tests as containsCoord, with no state argument and no
			// exception wrapping.
			return x >= (this.regionMinY * -1797724181 << 3) + (this.regionMinX * -1513010233 << 6)
					&& x <= 7 + ((-1513010233 * this.regionMinX << 6) + (-1797724181 * this.regionMinY << 3))
					&& y >= (325777555 * this.regionMinZ << 3) + (-1383826035 * this.regionSpanZ << 6)
					&& y <= 7 + ((this.regionMinZ * 325777555 << 3) + (-1383826035 * this.regionSpanZ << 6));
		}

		@Override
		public void expandBounds(WorldMapArea area) {
			// Each check replaces one area bound with a scaled field when the comparison of the
			// two scaled values holds. x bounds use only regionMinX and y bounds only regionSpanZ,
			// so no other field affects the area.
			if(area.minX * 1238532539 > -1513010233 * this.regionMinX) {
				area.minX = 220727141 * this.regionMinX;
			}
			if(225384859 * area.maxX < -1513010233 * this.regionMinX) {
				area.maxX = 187815619 * this.regionMinX;
			}
			if(area.minY * 963380367 > 2034508999 * this.regionSpanZ) {
				area.minY = 331170339 * this.regionSpanZ;
			}
			if(1025105175 * area.maxY < this.regionSpanZ * -582941682) {
				area.maxY = 2016322300 * this.regionSpanZ;
			}
		}

		@Override
		public void extendBounds(WorldMapArea area) {
			// Same compare-and-assign pattern as expandBounds, still using only regionMinX and
			// regionSpanZ but with different multipliers.
			if(area.minX * 1238532539 > 847635382 * this.regionMinX) {
				area.minX = -1372479169 * this.regionMinX;
			}
			if(-1029737937 * area.maxX < -1513010233 * this.regionMinX) {
				area.maxX = 1106968389 * this.regionMinX;
			}
			if(area.minY * -43036739 > 801371389 * this.regionSpanZ) {
				area.minY = -582542866 * this.regionSpanZ;
			}
			if(1989251597 * area.maxY < this.regionSpanZ * -1383826035) {
				area.maxY = -250705694 * this.regionSpanZ;
			}
		}

		@Override
		public void growBounds(WorldMapArea area) {
			// The same four checks and assignments as includeBounds, without its state guard.
			if(area.minX * 1238532539 > -1513010233 * this.regionMinX) {
				area.minX = 220727141 * this.regionMinX;
			}
			if(225384859 * area.maxX < -1513010233 * this.regionMinX) {
				area.maxX = 1106968389 * this.regionMinX;
			}
			if(area.minY * 963380367 > -1383826035 * this.regionSpanZ) {
				area.minY = 331170339 * this.regionSpanZ;
			}
			if(1025105175 * area.maxY < this.regionSpanZ * -1383826035) {
				area.maxY = 599787771 * this.regionSpanZ;
			}
		}

		@Override
		public AreaInfo resolveCoord(int x, int y) {
			if(!this.containsCoord(x, y, (byte) 4)) {
				return null;
			}
			int sourceX = this.tileBaseX * -676843144 - this.regionMinY * -1496891560 + (x + (207652800 * this.chunkBaseX - 1951592896 * this.regionMinX));
			int sourceY = 1468582232 * this.chunkBaseY - -1688746856 * this.regionMinZ + (this.tileBaseY * 1032398656 - this.regionSpanZ * 1629446976 + y);
			return new AreaInfo(-1971304641 * this.baseLevel, sourceX, sourceY);
		}

		@Override
		public int[] translatePosition(int level, int x, int y) {
			// Forward mapping shaped like mapToTarget and gated by containsPosition, but with
			// different multipliers in the x and y offsets.
			if(!this.containsPosition(level, x, y, (byte) 44)) {
				return null;
			}
			int[] data = new int[2];
			data[0] = x + (this.regionMinX * -1526779631 - -1302612512 * this.chunkBaseX) + (-104295485 * this.regionMinY - this.tileBaseX * -676843144);
			data[1] = 1629446976 * this.regionSpanZ - 1147098344 * this.tileBaseY + y + (-1688746856 * this.regionMinZ - this.chunkBaseY * 1468582232);
			return data;
		}

		@Override
		public boolean isInSourceArea(int level, int x, int y) {
			// Half-open level test, then inclusive eight-wide x and y ranges, with no state
			// argument; its multipliers differ from those in containsPosition.
			if(level >= this.baseLevel * 1879237099 && level < this.baseLevel * -1224008721 + this.levelCount * 636759465) {
				return x >= (-1813747943 * this.tileBaseX << 3) + (this.chunkBaseX * 576546595 << 6)
						&& x <= 7 + ((this.tileBaseX * 1526007343 << 3) + (this.chunkBaseX * -1132310059 << 6)) && (y
						>= (this.tileBaseY * 1313757789 << 6) + (-890169045 * this.chunkBaseY << 3)
						&& y <= 7 + ((this.tileBaseY * 818568370 << 6) + (this.chunkBaseY * -680452163 << 3)));
			}
			return false;
		}

		@Override
		public boolean isTargetCoord(int x, int y) {
			// Inclusive eight-wide x and y tests shaped like isInTargetArea, with several
			// different multipliers.
			return x >= (this.regionMinY * -1321952645 << 3) + (this.regionMinX * -1513010233 << 6)
					&& x <= 7 + ((2059748273 * this.regionMinX << 6) + (-1797724181 * this.regionMinY << 3)) && (y
					>= (325777555 * this.regionMinZ << 3) + (-852567824 * this.regionSpanZ << 6)
					&& y <= 7 + ((this.regionMinZ * -986386197 << 3) + (-599256340 * this.regionSpanZ << 6)));
		}

		void afterRead(int state) {
			try {
				return;
			} catch(RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrapException(runtimeexception, ("as.g(" + ')'));
			}

		}

		@Override
		public void includeBounds(WorldMapArea area, int state) {
			try {
				// A state of 801157533 or less throws when area.minX or area.maxY needs changing.
				// When area.minY needs changing it returns early instead, which leaves area.maxY
				// unchecked.
				if(area.minX * 1238532539 > -1513010233 * this.regionMinX) {
					if(state <= 801157533) {
						throw new IllegalStateException();
					}
					area.minX = 220727141 * this.regionMinX;
				}
				if(225384859 * area.maxX < -1513010233 * this.regionMinX) {
					area.maxX = 1106968389 * this.regionMinX;
				}
				if(area.minY * 963380367 > -1383826035 * this.regionSpanZ) {
					if(state <= 801157533) {
						return;
					}
					area.minY = 331170339 * this.regionSpanZ;
				}
				if(1025105175 * area.maxY < this.regionSpanZ * -1383826035) {
					if(state <= 801157533) {
						throw new IllegalStateException();
					}
					area.maxY = 599787771 * this.regionSpanZ;
				}
				return;
			} catch(RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrapException(runtimeexception, ("as.m(" + ')'));
			}

		}

		@Override
		public AreaInfo findSourceCoord(int x, int y) {
			// Shaped like toSourceCoord, but several multipliers in the x and y offsets differ.
			if(!this.containsCoord(x, y, (byte) 4)) {
				return null;
			}
			int sourceX = this.tileBaseX * 1948916532 - this.regionMinY * -1496891560 + (x + (207652800 * this.chunkBaseX - 1895108243 * this.regionMinX));
			int sourceY = -615853847 * this.chunkBaseY - -589382550 * this.regionMinZ + (this.tileBaseY * 1032398656 - this.regionSpanZ * 1629446976 + y);
			return new AreaInfo(-1971304641 * this.baseLevel, sourceX, sourceY);
		}

		@Override
		public AreaInfo lookupCoord(int x, int y) {
			// Shaped like toSourceCoord, but the offset multipliers and the level multiplier
			// differ.
			if(!this.containsCoord(x, y, (byte) 4)) {
				return null;
			}
			int sourceX = this.tileBaseX * -676843144 - this.regionMinY * -1496891560 + (x + (-842922969 * this.chunkBaseX - 1079763920 * this.regionMinX));
			int sourceY = -637112009 * this.chunkBaseY - -1688746856 * this.regionMinZ + (this.tileBaseY * 868488561 - this.regionSpanZ * 1738998185 + y);
			return new AreaInfo(765391309 * this.baseLevel, sourceX, sourceY);
		}

		@Override
		public void readFields(ByteBuffer buffer, byte state) {
			try {
				// Reads the same ten values as read, in the same order, with the same multipliers.
				this.baseLevel = buffer.readUnsignedByte((byte) 38) * 664217791;
				this.levelCount = buffer.readUnsignedByte((byte) 97) * -1388006365;
				this.chunkBaseX = buffer.readUnsignedShort((byte) -96) * 2076277215;
				this.tileBaseX = buffer.readUnsignedByte((byte) 70) * -1306525489;
				this.tileBaseY = buffer.readUnsignedShort((byte) -38) * 1879671221;
				this.chunkBaseY = buffer.readUnsignedByte((byte) 78) * -1934434941;
				this.regionMinX = buffer.readUnsignedShort((byte) -66) * 750978551;
				this.regionMinY = buffer.readUnsignedByte((byte) 53) * 1821903043;
				this.regionSpanZ = buffer.readUnsignedShort((byte) -84) * -1592652475;
				this.regionMinZ = buffer.readUnsignedByte((byte) 95) * 1184949659;
				this.afterRead(2026323437);
				return;
			} catch(RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrapException(runtimeexception, ("as.u(" + ')'));
			}

		}

		@Override
		public AreaInfo coordAt(int x, int y) {
			if(!this.containsCoord(x, y, (byte) 4)) {
				return null;
			}
			int sourceX = this.tileBaseX * -676843144 - this.regionMinY * -1496891560 + (x + (207652800 * this.chunkBaseX - 1951592896 * this.regionMinX));
			int sourceY = 1468582232 * this.chunkBaseY - -1688746856 * this.regionMinZ + (this.tileBaseY * 1032398656 - this.regionSpanZ * 1629446976 + y);
			return new AreaInfo(-1971304641 * this.baseLevel, sourceX, sourceY);
		}

		WorldMapIcon() {
			try {
				return;
			} catch(RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrapException(runtimeexception, ("as.<init>(" + ')'));
			}

		}

		void update() {}

		@Override
		public void readBounds(ByteBuffer buffer) {
			// Same byte/short read order as read, but only regionMinX and regionMinZ are stored
			// with the multipliers read uses.
			this.baseLevel = buffer.readUnsignedByte((byte) 121) * 1531166120;
			this.levelCount = buffer.readUnsignedByte((byte) 120) * 1966602940;
			this.chunkBaseX = buffer.readUnsignedShort((byte) -108) * -951208530;
			this.tileBaseX = buffer.readUnsignedByte((byte) 99) * -1586295165;
			this.tileBaseY = buffer.readUnsignedShort((byte) -118) * 1441488274;
			this.chunkBaseY = buffer.readUnsignedByte((byte) 51) * -286101793;
			this.regionMinX = buffer.readUnsignedShort((byte) -35) * 750978551;
			this.regionMinY = buffer.readUnsignedByte((byte) 22) * -816221916;
			this.regionSpanZ = buffer.readUnsignedShort((byte) -10) * 1740634233;
			this.regionMinZ = buffer.readUnsignedByte((byte) 45) * 1184949659;
			this.afterRead(2015516106);
		}

		void invalidate() {}

		void release() {}

		void dispose() {}

		// Clears the per-session client state.
		static void resetClientState(int state) {
			// The reset runs in order: connection, entity tables, scene, settings, interfaces,
			// menus, then offers. In the loops, any state at or below -253264868 returns or throws
			// at the first pass, which leaves that table and everything after it uncleared.
			try {
				client.resetTimestamp = -6097937881439523593L;
				GameState.tracker.index = 0;
				GroundItem.initialized = true;
				client.needsRedraw = true;
				client.lastUpdateTime = 329283624509897791L;
				CacheEntry.resetLookupCache((byte) 100);
				client.connection.clearQueue(914445444);
				// The read offset, current packet, the three earlier packets and the length are
				// reset together, so the next packet starts from an empty buffer.
				client.connection.inBuffer.offset = 0;
				client.connection.currentPacket = null;
				client.connection.lastPacket = null;
				client.connection.secondLastPacket = null;
				client.connection.thirdLastPacket = null;
				client.connection.packetLength = 0;
				client.connection.idleTicks = 0;
				client.hintArrowType = 0;
				client.hintArrowX = 0;
				client.hintArrowY = 0;
				client.menuOptionsCount = 0;
				// Each reset of the menu count is followed by onMenuOptionsChanged; later loops
				// call the matching per-index changed callback after each slot.
				client.onMenuOptionsChanged(-1);
				client.menuOpen = false;
				MouseHandler.eventCounter = 0;
				ObjectDefinition3.clearCaches();
				client.dragCycles = 0;
				client.isDraggingWidget = false;
				client.soundEffectCount = 0;
				client.queuedSoundEffectCountChanged(-1);
				client.destinationX = 0;
				client.destinationY = 0;
				WorldType.loader = null;
				client.chatCycle = 0;
				client.minimapPlane = -30114875;
				client.chatOpen = false;
				client.selectedItemId = 0;
				client.publicChatLine = ClientChatLine.THREE;
				client.privateChatLine = ClientChatLine.THREE;
				client.rebootTimer = 0;
				ExceptionWrapper.playerCount = 0;

				// The appearance and movement tables for the 2048 slots are reset with no guard,
				// before the guarded loop over the players array.
				for(int index = 0; index < 2048; index++) {
					ExceptionWrapper.appearances[index] = null;
					ExceptionWrapper.movementTypes[index] = 1;
				}

				for(int index = 0; index < 2048; index++) {
					if(state <= -253264868) {
						return;
					}
					client.players[index] = null;
					client.cachedPlayersChanged(index);
				}

				// All 32768 NPC slots are nulled and reported one at a time.
				for(int index = 0; index < 32768; index++) {
					if(state <= -253264868) {
						throw new IllegalStateException();
					}
					client.npcs[index] = null;
					client.cachedNPCsChanged(index);
				}

				client.selectedPlayerIndex = 295478893;
				client.sceneEntities.clear();
				client.graphicsObjects.clear();

				// 4 planes of 104 by 104 tiles, 43,264 slots in all, have their tile object
				// nulled.
				for(int plane = 0; plane < 4; plane++) {
					if(state <= -253264868) {
						throw new IllegalStateException();
					}
					for(int tileX = 0; tileX < 104; tileX++) {
						for(int tileY = 0; tileY < 104; tileY++) {
							if(state <= -253264868) {
								throw new IllegalStateException();
							}
							client.tileObjects[plane][tileX][tileY] = null;
						}
					}
				}

				client.cacheEntries = new NodeQueue();
				WorldMapArea.sharedManager.clear(1170844364);

				// The loop bound is ObjectDefinition4.count through its multiplier; only indices
				// whose definition loads get both entries zeroed and a settingsChanged call.
				for(int index = 0; index < 510774535 * ObjectDefinition4.count; index++) {
					if(state <= -253264868) {
						return;
					}
					if(BitmapData.loadDefinition(index, (byte) 0) != null) {
						BitTables.pageBuffer[index] = 0;
						BitTables.pageMask[index] = 0;
						client.settingsChanged(index);
					}
				}

				Interpreter.varcs().clearNonPersistent(-1668901140);
				client.interfaceCycle = -1325775063;
				// The root interface's cache entry is cleared only when its scaled value is not
				// -1.
				if(client.rootInterface * -783816509 != -1) {
					if(state <= -253264868) {
						throw new IllegalStateException();
					}
					ByteSource.clearCacheEntry(-783816509 * client.rootInterface, -1941491045);
				}

				// Each interface parent is closed before interfaceParents is replaced with a new
				// NodeTable(8) below; replacing it first would drop these entries without closing
				// them.
				for(Destination destination = (Destination) client.interfaceParents.firstNode(); destination != null; destination = (Destination) client.interfaceParents.nextNode()) {
					if(state <= -253264868) {
						throw new IllegalStateException();
					}
					MenuEntry.closeInterface(destination, true, 1537219807);
				}

				client.rootInterface = 1411381269;
				client.interfaceParents = new NodeTable(8);
				client.pendingWidget = null;
				client.menuOptionsCount = 0;
				client.onMenuOptionsChanged(-1);
				client.menuOpen = false;
				// The local appearance is reset with a five-entry array of zeros.
				client.playerAppearance.update(null, new int[]{0, 0, 0, 0, 0}, false, -1, 727056871);

				for(int index = 0; index < 8; index++) {
					if(state <= -253264868) {
						return;
					}
					client.playerMenuActions[index] = null;
					client.playerOptionsChanged(index);
					client.playerOptionsPriorities[index] = false;
				}

				RangeTable.initCache(1214870382);
				client.isRedrawRequired = true;

				// All 100 root redraw flags are set, so every root is drawn again.
				for(int index = 0; index < 100; index++) {
					if(state <= -253264868) {
						throw new IllegalStateException();
					}
					client.rootNeedsRedraw[index] = true;
				}

				ByteSource.sendClientPacket(1205555031);
				PacketBuffer.pool = null;
				client.clanMemberManagerChanged(-1);

				for(int index = 0; index < 8; index++) {
					if(state <= -253264868) {
						throw new IllegalStateException();
					}
					// Each of the 8 offer slots gets a new ExchangeOffer rather than null.
					client.grandExchangeOffers[index] = new ExchangeOffer();
					client.onGrandExchangeOffersChanged(index);
				}

				FloorDecoration.tradeHistory = null;
				return;
			} catch(RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrapException(runtimeexception, ("as.fc(" + ')'));
			}

		}

		@Override
		public boolean isSourcePosition(int level, int x, int y) {
			if(level >= this.baseLevel * -1971304641 && level < this.baseLevel * -1971304641 + this.levelCount * 1550084744) {
				return x >= (1600329357 * this.tileBaseX << 3) + (this.chunkBaseX * -1875803617 << 6)
						&& x <= 7 + ((this.tileBaseX * 1526007343 << 3) + (this.chunkBaseX * 596477279 << 6)) && (y
						>= (this.tileBaseY * 284566685 << 6) + (-2116555305 * this.chunkBaseY << 3)
						&& y <= 7 + ((this.tileBaseY * 556666643 << 6) + (this.chunkBaseY * -890169045 << 3)));
			}
			return false;
		}

		public static LocDefinition loadObjectDefinition(int location, int level) {
			// Cache first: a hit returns the stored definition, except that a level of -2024447473
			// throws instead.
			try {
				LocDefinition cached = (LocDefinition) LocDefinition.cache.get(location);
				if(cached != null) {
					if(level == -2024447473) {
						throw new IllegalStateException();
					}
					return cached;
				}
				// On a miss, the file from group 3 is fetched. If it is null, the definition keeps
				// its default fields undecoded, and it is cached either way, so a missing file is
				// not fetched again while the entry stays cached.
				byte[] data = LocDefinition.configArchive.getFile(3, location, 1925505032);
				LocDefinition definition = new LocDefinition();
				if(data != null) {
					if(level == -2024447473) {
						throw new IllegalStateException();
					}
					definition.decode(new ByteBuffer(data), (short) 22753);
				}

				LocDefinition.cache.put(definition, location);
				return definition;
			} catch(RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrapException(runtimeexception, ("as.m(" + ')'));
			}

		}

	}
