/*
 * Defines 85 shared Node2 constants, each pairing a position from 0 to 84 with a small signed
 * level, plus two static routines. decodeRegion reads a delta-coded stream of keys and packed
 * positions and keeps the entries whose level and 8x8 local window match its arguments. It turns
 * each kept entry into rotated coordinates through TileRotation and hands it to
 * TileRotation.addLocation, with a callback chosen using LandscapeLoader.tileFlags. snapshotState
 * copies the first entry of PaletteData and related static arrays into a new CacheEntry2 and then
 * releases those arrays. Both rethrow any RuntimeException wrapped by ExceptionWrapper.
 */
package unnamed;

public class Node2 {

	/**
	 * Each constant's first argument equals its slot in indexed, values and copyValues, and
	 * several constants share the same level.
	 */
	public static final Node2 LAYER_0 = new Node2(0, -2);
	public static final Node2 LAYER_1 = new Node2(1, 0);
	public static final Node2 LAYER_2 = new Node2(2, 0);
	public static final Node2 LAYER_3 = new Node2(3, -1);
	public static final Node2 LAYER_4 = new Node2(4, 6);
	public static final Node2 LAYER_5 = new Node2(5, 4);
	public static final Node2 LAYER_6 = new Node2(6, 4);
	public static final Node2 LAYER_7 = new Node2(7, 4);
	public static final Node2 LAYER_8 = new Node2(8, 6);
	public static final Node2 LAYER_9 = new Node2(9, 4);
	public static final Node2 LAYER_10 = new Node2(10, -2);
	public static final Node2 LAYER_11 = new Node2(11, 15);
	public static final Node2 LAYER_12 = new Node2(12, 5);
	public static final Node2 LAYER_13 = new Node2(13, 2);
	public static final Node2 LAYER_14 = new Node2(14, 3);
	public static final Node2 LAYER_15 = new Node2(15, 7);
	public static final Node2 LAYER_16 = new Node2(16, 1);
	public static final Node2 LAYER_17 = new Node2(17, -2);
	public static final Node2 LAYER_18 = new Node2(18, -2);
	public static final Node2 LAYER_19 = new Node2(19, -2);
	public static final Node2 LAYER_20 = new Node2(20, 10);
	public static final Node2 LAYER_21 = new Node2(21, 5);
	public static final Node2 LAYER_22 = new Node2(22, 6);
	public static final Node2 LAYER_23 = new Node2(23, 2);
	public static final Node2 LAYER_24 = new Node2(24, 6);
	public static final Node2 LAYER_25 = new Node2(25, 2);
	public static final Node2 LAYER_26 = new Node2(26, 5);
	public static final Node2 LAYER_27 = new Node2(27, -2);
	public static final Node2 LAYER_28 = new Node2(28, 0);
	public static final Node2 LAYER_29 = new Node2(29, 0);
	public static final Node2 LAYER_30 = new Node2(30, 4);
	public static final Node2 LAYER_31 = new Node2(31, 6);
	public static final Node2 LAYER_32 = new Node2(32, -2);
	public static final Node2 LAYER_33 = new Node2(33, -2);
	public static final Node2 LAYER_34 = new Node2(34, 1);
	public static final Node2 LAYER_35 = new Node2(35, 6);
	public static final Node2 LAYER_36 = new Node2(36, 6);
	public static final Node2 LAYER_37 = new Node2(37, -1);
	public static final Node2 LAYER_38 = new Node2(38, -2);
	public static final Node2 LAYER_39 = new Node2(39, 4);
	public static final Node2 LAYER_40 = new Node2(40, 5);
	public static final Node2 LAYER_41 = new Node2(41, 8);
	public static final Node2 LAYER_42 = new Node2(42, 14);
	public static final Node2 LAYER_43 = new Node2(43, -2);
	public static final Node2 LAYER_44 = new Node2(44, -2);
	public static final Node2 LAYER_45 = new Node2(45, -1);
	public static final Node2 LAYER_46 = new Node2(46, 2);
	public static final Node2 LAYER_47 = new Node2(47, -1);
	public static final Node2 LAYER_48 = new Node2(48, 12);
	public static final Node2 LAYER_49 = new Node2(49, 4);
	public static final Node2 LAYER_50 = new Node2(50, 10);
	public static final Node2 LAYER_51 = new Node2(51, -2);
	public static final Node2 LAYER_52 = new Node2(52, 0);
	public static final Node2 LAYER_53 = new Node2(53, -2);
	public static final Node2 LAYER_54 = new Node2(54, -1);
	public static final Node2 LAYER_55 = new Node2(55, 20);
	public static final Node2 LAYER_56 = new Node2(56, -2);
	public static final Node2 LAYER_57 = new Node2(57, 28);
	public static final Node2 LAYER_58 = new Node2(58, -2);
	public static final Node2 LAYER_59 = new Node2(59, 8);
	public static final Node2 LAYER_60 = new Node2(60, 1);
	public static final Node2 LAYER_61 = new Node2(61, 6);
	public static final Node2 LAYER_62 = new Node2(62, -2);
	public static final Node2 LAYER_63 = new Node2(63, 3);
	public static final Node2 LAYER_64 = new Node2(64, 2);
	public static final Node2 LAYER_65 = new Node2(65, 5);
	public static final Node2 LAYER_66 = new Node2(66, -1);
	public static final Node2 LAYER_67 = new Node2(67, 2);
	public static final Node2 LAYER_68 = new Node2(68, 1);
	public static final Node2 LAYER_69 = new Node2(69, 8);
	public static final Node2 LAYER_70 = new Node2(70, -2);
	public static final Node2 LAYER_71 = new Node2(71, 2);
	public static final Node2 LAYER_72 = new Node2(72, 2);
	public static final Node2 LAYER_73 = new Node2(73, 0);
	public static final Node2 LAYER_74 = new Node2(74, 1);
	public static final Node2 LAYER_75 = new Node2(75, 6);
	public static final Node2 LAYER_76 = new Node2(76, 6);
	public static final Node2 LAYER_77 = new Node2(77, 7);
	public static final Node2 LAYER_78 = new Node2(78, 0);
	public static final Node2 LAYER_79 = new Node2(79, -2);
	public static final Node2 LAYER_80 = new Node2(80, 2);
	public static final Node2 LAYER_81 = new Node2(81, -2);
	public static final Node2 LAYER_82 = new Node2(82, 8);
	public static final Node2 LAYER_83 = new Node2(83, 6);
	public static final Node2 LAYER_84 = new Node2(84, 2);

	public final int index;

	public final int level;

	/**
	 * Both fields hold the argument multiplied by a fixed int constant, with int wraparound, so
	 * reading a field directly does not give back the argument.
	 */
	Node2(int index, int level) {
		this.index = index * 1300582441;
		this.level = level * -2015760299;
	}

	static int counter;

	/**
	 * Builds a fresh 85-slot array in which slot i holds the constant built with index i. values
	 * and copyValues return arrays with the same contents, each one also newly allocated.
	 */
	public static Node2[] indexed() {
		Node2[] layers = new Node2[85];
		layers[0] = LAYER_0;
		layers[1] = LAYER_1;
		layers[2] = LAYER_2;
		layers[3] = LAYER_3;
		layers[4] = LAYER_4;
		layers[5] = LAYER_5;
		layers[6] = LAYER_6;
		layers[7] = LAYER_7;
		layers[8] = LAYER_8;
		layers[9] = LAYER_9;
		layers[10] = LAYER_10;
		layers[11] = LAYER_11;
		layers[12] = LAYER_12;
		layers[13] = LAYER_13;
		layers[14] = LAYER_14;
		layers[15] = LAYER_15;
		layers[16] = LAYER_16;
		layers[17] = LAYER_17;
		layers[18] = LAYER_18;
		layers[19] = LAYER_19;
		layers[20] = LAYER_20;
		layers[21] = LAYER_21;
		layers[22] = LAYER_22;
		layers[23] = LAYER_23;
		layers[24] = LAYER_24;
		layers[25] = LAYER_25;
		layers[26] = LAYER_26;
		layers[27] = LAYER_27;
		layers[28] = LAYER_28;
		layers[29] = LAYER_29;
		layers[30] = LAYER_30;
		layers[31] = LAYER_31;
		layers[32] = LAYER_32;
		layers[33] = LAYER_33;
		layers[34] = LAYER_34;
		layers[35] = LAYER_35;
		layers[36] = LAYER_36;
		layers[37] = LAYER_37;
		layers[38] = LAYER_38;
		layers[39] = LAYER_39;
		layers[40] = LAYER_40;
		layers[41] = LAYER_41;
		layers[42] = LAYER_42;
		layers[43] = LAYER_43;
		layers[44] = LAYER_44;
		layers[45] = LAYER_45;
		layers[46] = LAYER_46;
		layers[47] = LAYER_47;
		layers[48] = LAYER_48;
		layers[49] = LAYER_49;
		layers[50] = LAYER_50;
		layers[51] = LAYER_51;
		layers[52] = LAYER_52;
		layers[53] = LAYER_53;
		layers[54] = LAYER_54;
		layers[55] = LAYER_55;
		layers[56] = LAYER_56;
		layers[57] = LAYER_57;
		layers[58] = LAYER_58;
		layers[59] = LAYER_59;
		layers[60] = LAYER_60;
		layers[61] = LAYER_61;
		layers[62] = LAYER_62;
		layers[63] = LAYER_63;
		layers[64] = LAYER_64;
		layers[65] = LAYER_65;
		layers[66] = LAYER_66;
		layers[67] = LAYER_67;
		layers[68] = LAYER_68;
		layers[69] = LAYER_69;
		layers[70] = LAYER_70;
		layers[71] = LAYER_71;
		layers[72] = LAYER_72;
		layers[73] = LAYER_73;
		layers[74] = LAYER_74;
		layers[75] = LAYER_75;
		layers[76] = LAYER_76;
		layers[77] = LAYER_77;
		layers[78] = LAYER_78;
		layers[79] = LAYER_79;
		layers[80] = LAYER_80;
		layers[81] = LAYER_81;
		layers[82] = LAYER_82;
		layers[83] = LAYER_83;
		layers[84] = LAYER_84;
		return layers;
	}

	public static Node2[] values() {
		return new Node2[] { LAYER_0, LAYER_1, LAYER_2, LAYER_3, LAYER_4, LAYER_5, LAYER_6, LAYER_7, LAYER_8,
				LAYER_9, LAYER_10, LAYER_11, LAYER_12, LAYER_13, LAYER_14, LAYER_15, LAYER_16, LAYER_17, LAYER_18,
				LAYER_19, LAYER_20, LAYER_21, LAYER_22, LAYER_23, LAYER_24, LAYER_25, LAYER_26, LAYER_27, LAYER_28,
				LAYER_29, LAYER_30, LAYER_31, LAYER_32, LAYER_33, LAYER_34, LAYER_35, LAYER_36, LAYER_37, LAYER_38,
				LAYER_39, LAYER_40, LAYER_41, LAYER_42, LAYER_43, LAYER_44, LAYER_45, LAYER_46, LAYER_47, LAYER_48,
				LAYER_49, LAYER_50, LAYER_51, LAYER_52, LAYER_53, LAYER_54, LAYER_55, LAYER_56, LAYER_57, LAYER_58,
				LAYER_59, LAYER_60, LAYER_61, LAYER_62, LAYER_63, LAYER_64, LAYER_65, LAYER_66, LAYER_67, LAYER_68,
				LAYER_69, LAYER_70, LAYER_71, LAYER_72, LAYER_73, LAYER_74, LAYER_75, LAYER_76, LAYER_77, LAYER_78,
				LAYER_79, LAYER_80, LAYER_81, LAYER_82, LAYER_83, LAYER_84 };
	}

	public static Node2[] copyValues() {
		Node2[] layers = new Node2[85];
		layers[0] = LAYER_0;
		layers[1] = LAYER_1;
		layers[2] = LAYER_2;
		layers[3] = LAYER_3;
		layers[4] = LAYER_4;
		layers[5] = LAYER_5;
		layers[6] = LAYER_6;
		layers[7] = LAYER_7;
		layers[8] = LAYER_8;
		layers[9] = LAYER_9;
		layers[10] = LAYER_10;
		layers[11] = LAYER_11;
		layers[12] = LAYER_12;
		layers[13] = LAYER_13;
		layers[14] = LAYER_14;
		layers[15] = LAYER_15;
		layers[16] = LAYER_16;
		layers[17] = LAYER_17;
		layers[18] = LAYER_18;
		layers[19] = LAYER_19;
		layers[20] = LAYER_20;
		layers[21] = LAYER_21;
		layers[22] = LAYER_22;
		layers[23] = LAYER_23;
		layers[24] = LAYER_24;
		layers[25] = LAYER_25;
		layers[26] = LAYER_26;
		layers[27] = LAYER_27;
		layers[28] = LAYER_28;
		layers[29] = LAYER_29;
		layers[30] = LAYER_30;
		layers[31] = LAYER_31;
		layers[32] = LAYER_32;
		layers[33] = LAYER_33;
		layers[34] = LAYER_34;
		layers[35] = LAYER_35;
		layers[36] = LAYER_36;
		layers[37] = LAYER_37;
		layers[38] = LAYER_38;
		layers[39] = LAYER_39;
		layers[40] = LAYER_40;
		layers[41] = LAYER_41;
		layers[42] = LAYER_42;
		layers[43] = LAYER_43;
		layers[44] = LAYER_44;
		layers[45] = LAYER_45;
		layers[46] = LAYER_46;
		layers[47] = LAYER_47;
		layers[48] = LAYER_48;
		layers[49] = LAYER_49;
		layers[50] = LAYER_50;
		layers[51] = LAYER_51;
		layers[52] = LAYER_52;
		layers[53] = LAYER_53;
		layers[54] = LAYER_54;
		layers[55] = LAYER_55;
		layers[56] = LAYER_56;
		layers[57] = LAYER_57;
		layers[58] = LAYER_58;
		layers[59] = LAYER_59;
		layers[60] = LAYER_60;
		layers[61] = LAYER_61;
		layers[62] = LAYER_62;
		layers[63] = LAYER_63;
		layers[64] = LAYER_64;
		layers[65] = LAYER_65;
		layers[66] = LAYER_66;
		layers[67] = LAYER_67;
		layers[68] = LAYER_68;
		layers[69] = LAYER_69;
		layers[70] = LAYER_70;
		layers[71] = LAYER_71;
		layers[72] = LAYER_72;
		layers[73] = LAYER_73;
		layers[74] = LAYER_74;
		layers[75] = LAYER_75;
		layers[76] = LAYER_76;
		layers[77] = LAYER_77;
		layers[78] = LAYER_78;
		layers[79] = LAYER_79;
		layers[80] = LAYER_80;
		layers[81] = LAYER_81;
		layers[82] = LAYER_82;
		layers[83] = LAYER_83;
		layers[84] = LAYER_84;
		return layers;
	}

	static final void decodeRegion(byte[] data, int plane, int baseX, int baseY, int targetLevel, int originY,
			int originX, int rotation, ChunkCache chunkCache, CharFolder[] callbacks, int mode) {
		try {
			ByteBuffer buf = new ByteBuffer(data);
			// Starting at -1 makes a first key delta of 1 give key 0.
			int key = -1;
			while (true) {
				int keyDelta = buf.readExtendedSmart(960737093);
				if (0 == keyDelta) {
					if (mode == 179561693) {
						throw new IllegalStateException();
					}
					return;
				}
				key += keyDelta;
				// Positions are delta-coded afresh for each key, starting from 0.
				int packed = 0;
				while (true) {
					int packedDelta = buf.readSmart(1903423563);
					if (packedDelta == 0) {
						if (mode == 179561693) {
							throw new IllegalStateException();
						}
						break;
					}
					// Subtracting 1 lets a delta of 1 repeat the previous position, because a
					// delta of 0 is kept as the group terminator.
					packed += packedDelta - 1;
					// packed position: bits 0-5 local x, bits 6-11 local y, the rest the level
					int localX = packed & 0x3f;
					int localY = packed >> 6 & 0x3f;
					// For example, packed 8257 (2*4096 + 64 + 1) gives localX 1, localY 1 and
					// level 2.
					int level = packed >> 12;
					// The attribute byte holds the shape in its upper six bits and the orientation
					// in its low two. For example, 0x2B gives shape 10 and orientation 3.
					int attr = buf.readUnsignedByte((byte) 122);
					int shape = attr >> 2;
					int orientation = attr & 3;
					// Only entries on targetLevel and inside the 8x8 window starting at (originX,
					// originY) are placed. Skipped entries have already been fully read, so the
					// stream stays aligned.
					if (targetLevel == level) {
						if (mode == 179561693) {
							throw new IllegalStateException();
						}
						if (localY >= originY) {
							if (mode == 179561693) {
								throw new IllegalStateException();
							}
							if (localY < originY + 8) {
								if (mode == 179561693) {
									throw new IllegalStateException();
								}
								if (localX >= originX && localX < 8 + originX) {
									if (mode == 179561693) {
										throw new IllegalStateException();
									}
									// The definition is loaded for each entry that passes the
									// filters, so a key placed at several positions is looked up
									// once per position.
									SceneTile tile = TileRegistry.loadJrDefinition(key, 151801733);
									int regionX = baseX;
									// The low three bits give the position inside the 8x8 window.
									int innerY = localY & 7;
									int innerX = localX & 7;
									int rot = rotation;
									int sizeX = tile.sizeX * 998026479;
									int sizeY = -301273619 * tile.sizeY;
									// An odd orientation swaps width and height before the x
									// offset is computed.
									if (1 == (orientation & 1)) {
										if (mode == 179561693) {
											return;
										}
										int tmp = sizeX;
										sizeX = sizeY;
										sizeY = tmp;
									}
									// The x offset depends on the low two bits of rotation. Value
									// 0 uses innerY and value 1 uses innerX, while 2 and 3 mirror
									// these and subtract the object's extent so it stays inside
									// the window. For example, rotation 2 with innerY 3 and sizeX
									// 2 gives 7 - 3 - 1 = 3.
									int dir = rot & 3;
									int offset;
									if (0 == dir) {
										if (mode == 179561693) {
											throw new IllegalStateException();
										}
										offset = innerY;
									} else if (1 == dir) {
										offset = innerX;
									} else if (dir == 2) {
										if (mode == 179561693) {
											throw new IllegalStateException();
										}
										offset = 7 - innerY - (sizeX - 1);
									} else {
										offset = 7 - innerX - (sizeY - 1);
									}
									int worldX = regionX + offset;
									// The y coordinate comes from TileRotation.rotateObjectY,
									// which is given the unswapped sizes together with the
									// orientation.
									int worldY = baseY
											+ TileRotation.rotateObjectY(localY & 7, localX & 7, rotation,
													998026479 * tile.sizeX, tile.sizeY * -301273619, orientation);
									// Coordinates of 0, of 103 and beyond are dropped; both values
									// must lie from 1 to 102.
									if (worldX > 0) {
										if (mode == 179561693) {
											return;
										}
										if (worldY > 0) {
											if (mode == 179561693) {
												throw new IllegalStateException();
											}
											if (worldX < 103) {
												if (mode == 179561693) {
													throw new IllegalStateException();
												}
												if (worldY < 103) {
													if (mode == 179561693) {
														throw new IllegalStateException();
													}
													// If bit 2 of tileFlags[1][worldX][worldY] is set,
													// the callback is taken from one plane lower. The
													// flag is always read from index 1, whatever the
													// plane.
													int planeIdx = plane;
													if (2 == (LandscapeLoader.tileFlags[1][worldX][worldY] & 2)) {
														if (mode == 179561693) {
															throw new IllegalStateException();
														}
														planeIdx--;
													}
													CharFolder callback = null;
													// On plane 0 with that bit set, planeIdx becomes -1
													// and a null callback is passed.
													if (planeIdx >= 0) {
														if (mode == 179561693) {
															return;
														}
														callback = callbacks[planeIdx];
													}
													// The stored rotation is (rotation + orientation) &
													// 3; for example, rotation 3 with orientation 2
													// gives 1. The location keeps the original plane
													// even when the callback came from a lower one.
													TileRotation.addLocation(plane, worldX, worldY, key,
															rotation + orientation & 3, shape, chunkCache, callback,
															(byte) 99);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ge.g(" + ')');
		}
	}

	/**
	 * Reads element 0 of each static array and then nulls them all, so it must follow code that
	 * fills them. A second call before the arrays are refilled hits a null array and ends in the
	 * RuntimeException handler.
	 */
	static CacheEntry2 snapshotState(int index) {
		try {
			CacheEntry2 entry = new CacheEntry2();
			entry.width = 161627197 * PaletteData.canvasWidth;
			entry.height = -76329055 * PaletteData.canvasHeight;
			entry.offsetX = PaletteData.offsetsX[0];
			entry.offsetY = PaletteData.offsetsY[0];
			entry.subWidth = VarbitDefinition.tempValues[0];
			entry.subHeight = BitmapData.stack[0];
			// palette and pixels receive the same array references, not copies, so the entry keeps
			// those arrays after the statics are cleared.
			entry.palette = PaletteData.palette;
			entry.pixels = PaletteData.pixelData[0];
			// Clearing comes only after every read; moving any of these lines above the reads
			// would make those reads fail.
			PaletteData.offsetsX = null;
			PaletteData.offsetsY = null;
			VarbitDefinition.tempValues = null;
			BitmapData.stack = null;
			PaletteData.palette = null;
			PaletteData.pixelData = (byte[][]) null;
			return entry;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ge.g(" + ')');
		}
	}
}
