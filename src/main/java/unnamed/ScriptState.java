/*
 * Loads, caches and parses compiled script bytecode, alongside a few unrelated helpers: queuing a
 * positioned sound effect from an animation frame, smoothing and interpolating noise, and removing
 * a keyed table entry. Every loader checks the shared scriptCache first. On a miss it reads bytes
 * from ScriptState2.fontSet, decodes them through Decoder.decodeDefinitions and stores the result
 * back in the cache. The parse methods read the footer at the end of the buffer first: the
 * instruction count, the argument and local counts, and the switch tables. They then return to
 * offset 0 to decode the opcode stream up to where that footer begins.
 */
package unnamed;

import net.runelite.rs.api.RSScript;

public class ScriptState extends Definition implements RSScript {

	/**
	 * Opcode of each instruction in stream order; intOperands and stringOperands are parallel
	 * arrays filled at the same index by the parse methods.
	 */
	int[] instructions;

	public static final int TYPE_COUNT = 13;

	int[] intOperands;

	String[] stringOperands;

	/**
	 * Read by the parse methods as an unsigned short from the footer and multiplied by a constant
	 * before storing, as are the other three count fields below.
	 */
	int intArgCount;

	int stringArgCount;

	int intLocalCount;

	int stringLocalCount;

	/**
	 * One NodeTable per switch, mapping each case key to an IntegerNode value; left null when the
	 * footer declares no switches.
	 */
	NodeTable[] switchTables;

	static final long UNSIGNED_INT_MASK = 4294967295L;

	/**
	 * Shared by every loader below: loadScriptFromCache and loadScriptById key entries by the
	 * plain id, while the string-named loaders key them by id << 16.
	 */
	static NodeCache scriptCache = new NodeCache(128);

	/**
	 * Appends one entry to the client's parallel sound-effect arrays for frame.sounds[index], only
	 * while fewer than 50 are queued and the area volume is non-zero. When the queue has room, a
	 * mode of -164971950 or more throws IllegalStateException. A zero entry, a null sounds array
	 * or an index past its end queues nothing.
	 */
	static void queueSoundEffect(SeqDefinition frame, int index, int x, int y, int mode) {
		try {
			if (-1481002083 * client.soundEffectCount < 50) {
				if (mode >= -164971950) {
					throw new IllegalStateException();
				} else if (-818676431 * client.areaSoundVolume != 0) {
					if (null != frame.sounds) {
						if (mode >= -164971950) {
							throw new IllegalStateException();
						} else if (index < frame.sounds.length) {
							int entry = frame.sounds[index];
							if (0 == entry) {
								if (mode >= -164971950) {
									return;
								} else {
									return;
								}
							} else {
								// entry packs sound id, type and delay into one int
								int soundId = entry >> 8;
								int type = entry >> 4 & 7;
								int delay = entry & 0xf;
								client.soundEffectIds[client.soundEffectCount * -1481002083] = soundId;
								client.soundEffectLoops[-1481002083 * client.soundEffectCount] = type;
								// The type goes into the loops array, and the per-slot delay is
								// zeroed here because the entry's delay is folded into the
								// location word instead.
								client.soundEffectDelays[-1481002083 * client.soundEffectCount] = 0;
								client.soundEffects[client.soundEffectCount * -1481002083] = null;
								// Subtracting 64 and dividing by 128 turns the position into a
								// tile index; x = 192 gives tileX 1.
								int tileX = (x - 64) / 128;
								int tileY = (y - 64) / 128;
								// With tileX 1, tileY 2 and delay 5, the location word is 65536 +
								// 512 + 5 = 66053.
								client.soundEffectLocations[client.soundEffectCount * -1481002083] = delay + ((tileX << 16) + (tileY << 8));
								client.soundEffectCount += 1998154421;
								// The listener is told only after every array slot for the new
								// entry is written and the count advanced.
								client.queuedSoundEffectCountChanged(-1);
								return;
							}
						} else if (mode >= -164971950) {
							throw new IllegalStateException();
						}
					}

					return;
				} else if (mode >= -164971950) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException ex) {
			// Any runtime failure is rethrown wrapped with a tag naming this method.
			throw ExceptionWrapper.wrapException(ex, "cg.fs(" + ')');
		}
	}

	/**
	 * Returns an empty array of the requested size; the caller fills each slot afterwards.
	 */
	NodeTable[] createSwitchTables(int size, int unused) {
		try {
			return new NodeTable[size];
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cg.o(" + ')');
		}
	}

	ScriptState() {
		try {
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cg.<init>(" + ')');
		}
	}

	/**
	 * On a cache miss, fetches file 0 of group id and caches the decoded script under the plain
	 * id. A missing file returns null and is not cached, so it is fetched again on the next call.
	 */
	static ScriptState loadScriptFromCache(int id) {
		ScriptState script = (ScriptState) scriptCache.get2(id);
		if (null != script) {
			return script;
		} else {
			byte[] data = ScriptState2.fontSet.getFile(id, 0, 1870373473);
			if (null == data) {
				return null;
			} else {
				ScriptState loaded = Decoder.decodeDefinitions(data, -705982930);
				scriptCache.put(loaded, id);
				return loaded;
			}
		}
	}

	/**
	 * Bilinear blend of smoothed noise. Each coordinate is split into a cell and a fraction; the
	 * four corner cells are smoothed, blended along x by fracX through
	 * LandscapeLoader.interpolate, then along y by fracY. The mask scale - 1 equals the remainder
	 * only when scale is a power of two; x = 300 with scale 128 gives cellX 2 and fracX 44.
	 */
	static final int interpolateNoise(int x, int y, int scale, int unused) {
		try {
			int cellX = x / scale;
			int fracX = x & scale - 1;
			int cellY = y / scale;
			int fracY = y & scale - 1;
			int topLeft = smoothNoise(cellX, cellY, 445983180);
			int topRight = smoothNoise(1 + cellX, cellY, 1851512504);
			int bottomLeft = smoothNoise(cellX, 1 + cellY, 119429164);
			int bottomRight = smoothNoise(cellX + 1, 1 + cellY, 1247243676);
			int top = LandscapeLoader.interpolate(topLeft, topRight, fracX, scale);
			int bottom = LandscapeLoader.interpolate(bottomLeft, bottomRight, fracX, scale);
			return LandscapeLoader.interpolate(top, bottom, fracY, scale);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cg.e(" + ')');
		}
	}

	/**
	 * Tries the key built by CameraSource.pack first, then the one from InputBuffer.packCacheKey.
	 * Returns null when neither yields a script.
	 */
	static ScriptState lookupScriptInArchives(int key, int group, int file) {
		ScriptState script = loadScriptByString(CameraSource.pack(group, key, 1421374688), key);
		if (null != script) {
			return script;
		} else {
			ScriptState script2 = loadScriptByString(InputBuffer.packCacheKey(file, key, 1851189049), key);
			if (null != script2) {
				return script2;
			} else {
				return null;
			}
		}
	}

	/**
	 * Same two-step lookup as lookupScriptInArchives: CameraSource.pack(group, key) first, then
	 * InputBuffer.packCacheKey(file, key), with null when both miss.
	 */
	static ScriptState findScriptByKey(int key, int group, int file) {
		ScriptState script = loadScriptByString(CameraSource.pack(group, key, 2058325441), key);
		if (null != script) {
			return script;
		} else {
			ScriptState script2 = loadScriptByString(InputBuffer.packCacheKey(file, key, 969659349), key);
			if (null != script2) {
				return script2;
			} else {
				return null;
			}
		}
	}

	/**
	 * Identical lookup order and null result to findScriptByKey.
	 */
	static ScriptState findScriptByIndex(int key, int group, int file) {
		ScriptState script = loadScriptByString(CameraSource.pack(group, key, 1490454510), key);
		if (null != script) {
			return script;
		} else {
			ScriptState script2 = loadScriptByString(InputBuffer.packCacheKey(file, key, 754223689), key);
			if (null != script2) {
				return script2;
			} else {
				return null;
			}
		}
	}

	/**
	 * Checks the cache under id << 16, then uses the decimal text of id as a group name in
	 * ScriptState2.fontSet. Returns null when the name is unknown (group -1), when the flat file
	 * is missing or at most one byte long, or when decoding gives null. None of these failures is
	 * cached, so each is retried on the next call.
	 */
	static ScriptState loadScriptByString(int id, int unused) {
		ScriptState script = (ScriptState) scriptCache.get2(id << 16);
		if (null != script) {
			return script;
		} else {
			String text = String.valueOf(id);
			int groupId = ScriptState2.fontSet.getGroupId(text, -224510300);
			if (-1 == groupId) {
				return null;
			} else {
				byte[] data = ScriptState2.fontSet.getFileFlat(groupId, (short) -12477);
				if (null != data) {
					if (data.length <= 1) {
						return null;
					}
					ScriptState loaded = Decoder.decodeDefinitions(data, 1126701897);
					if (loaded != null) {
						scriptCache.put(loaded, id << 16);
						return loaded;
					}
				}
				return null;
			}
		}
	}

	/**
	 * Same steps, cache key and null cases as loadScriptByString.
	 */
	static ScriptState loadScriptByLabel(int id, int unused) {
		ScriptState script = (ScriptState) scriptCache.get2(id << 16);
		if (null != script) {
			return script;
		} else {
			String text = String.valueOf(id);
			int groupId = ScriptState2.fontSet.getGroupId(text, -224510300);
			if (-1 == groupId) {
				return null;
			} else {
				byte[] data = ScriptState2.fontSet.getFileFlat(groupId, (short) -19026);
				if (null != data) {
					if (data.length <= 1) {
						return null;
					}
					ScriptState loaded = Decoder.decodeDefinitions(data, 847643877);
					if (loaded != null) {
						scriptCache.put(loaded, id << 16);
						return loaded;
					}
				}
				return null;
			}
		}
	}

	/**
	 * Same steps as loadScriptFromCache: a cache check by plain id, then file 0 of group id, with
	 * null when absent.
	 */
	static ScriptState loadScriptById(int id) {
		ScriptState script = (ScriptState) scriptCache.get2(id);
		if (null != script) {
			return script;
		} else {
			byte[] data = ScriptState2.fontSet.getFile(id, 0, 1827386801);
			if (null == data) {
				return null;
			} else {
				ScriptState loaded = Decoder.decodeDefinitions(data, -268292688);
				scriptCache.put(loaded, id);
				return loaded;
			}
		}
	}

	/**
	 * Builds a script from its compiled bytes. The footer's first 12 bytes hold the instruction
	 * count as an int, followed by four unsigned shorts for the argument and local counts. After
	 * them come a switch-count byte and the switch tables.
	 */
	static ScriptState parseScript(byte[] bytes) {
		ScriptState script = new ScriptState();
		ByteBuffer buffer = new ByteBuffer(bytes);
		// the last two bytes hold the size of the footer that precedes them
		buffer.offset = 838865281 * (buffer.array.length - 2);
		int footerSize = buffer.readUnsignedShort((byte) -8);
		// The 12 is the fixed int plus four shorts ahead of the switch data; a 100-byte array with
		// footerSize 7 gives bodyEnd 100 - 2 - 7 - 12 = 79.
		int bodyEnd = buffer.array.length - 2 - footerSize - 12;
		buffer.offset = 838865281 * bodyEnd;
		int count = buffer.readInt(-1338012999);
		script.intArgCount = buffer.readUnsignedShort((byte) -21) * 2000392637;
		script.stringArgCount = buffer.readUnsignedShort((byte) -46) * 1578269167;
		script.intLocalCount = buffer.readUnsignedShort((byte) -88) * -982510871;
		script.stringLocalCount = buffer.readUnsignedShort((byte) -97) * 2041071046;
		// Each table starts with an unsigned-short pair count and is sized by
		// BitMath.nextPowerOfTwo(pairs), or 1 when it has no pairs.
		int switchCount = buffer.readUnsignedByte((byte) 56);
		if (switchCount > 0) {
			script.switchTables = script.createSwitchTables(switchCount, -2068468638);
			for (int t = 0; t < switchCount; t++) {
				int pairs = buffer.readUnsignedShort((byte) -67);
				NodeTable table = new NodeTable(pairs > 0 ? BitMath.nextPowerOfTwo(pairs) : 1);
				script.switchTables[t] = table;
				while (pairs-- > 0) {
					int key = buffer.readInt(-1338012999);
					int value = buffer.readInt(-1338012999);
					// Each pair is a key int followed by a value int; the value is stored as an
					// IntegerNode under the key.
					table.insertNode(new IntegerNode(value), key);
				}
			}
		}

		// The instruction stream starts at offset 0 after a nullable string, which is read and
		// discarded.
		buffer.offset = 0;
		buffer.readNullableString(-1920734675);
		script.instructions = new int[count];
		script.intOperands = new int[count];
		script.stringOperands = new String[count];
		int index = 0;
		// The footer's count sizes all three parallel arrays. A stream holding more instructions
		// than count overruns them with an ArrayIndexOutOfBoundsException before reaching bodyEnd.
		while (buffer.offset * -447467579 < bodyEnd) {
			int opcode = buffer.readUnsignedShort((byte) -49);
			// Opcode 3 carries a string operand, opcodes 21, 38 and 39 an unsigned byte, and other
			// opcodes a four-byte int, so these widths must match the encoder exactly or every
			// later instruction is misread.
			if (3 == opcode) {
				script.stringOperands[index] = buffer.readString(-1280943906);
			} else if (opcode < 1604929632 && 21 != opcode && 38 != opcode && opcode != 39) {
				script.intOperands[index] = buffer.readInt(-1338012999);
			} else {
				script.intOperands[index] = buffer.readUnsignedByte((byte) 67);
			}
			script.instructions[index++] = opcode;
		}
		return script;
	}

	/**
	 * Reads the same footer layout as parseScript into the same fields, then decodes instructions
	 * from offset 0 up to bodyEnd.
	 */
	static ScriptState parseScriptAlt(byte[] bytes) {
		ScriptState script = new ScriptState();
		ByteBuffer buffer = new ByteBuffer(bytes);
		buffer.offset = 838865281 * (buffer.array.length - 2);
		int footerSize = buffer.readUnsignedShort((byte) -84);
		int bodyEnd = buffer.array.length - 2 - footerSize - 12;
		buffer.offset = 838865281 * bodyEnd;
		int count = buffer.readInt(-1338012999);
		script.intArgCount = buffer.readUnsignedShort((byte) 1) * -70548433;
		script.stringArgCount = buffer.readUnsignedShort((byte) -107) * -704602060;
		script.intLocalCount = buffer.readUnsignedShort((byte) -55) * -283713605;
		script.stringLocalCount = buffer.readUnsignedShort((byte) -108) * 1175112068;
		int switchCount = buffer.readUnsignedByte((byte) 91);
		if (switchCount > 0) {
			script.switchTables = script.createSwitchTables(switchCount, -849824324);
			for (int t = 0; t < switchCount; t++) {
				int pairs = buffer.readUnsignedShort((byte) -97);
				int tableSize = pairs > 0 ? BitMath.nextPowerOfTwo(pairs) : 1;
				NodeTable table = new NodeTable(tableSize);
				script.switchTables[t] = table;
				while (pairs-- > 0) {
					int key = buffer.readInt(-1338012999);
					table.insertNode(new IntegerNode(buffer.readInt(-1338012999)), key);
				}
			}
		}

		buffer.offset = 0;
		buffer.readNullableString(-2144120245);
		script.instructions = new int[count];
		script.intOperands = new int[count];
		script.stringOperands = new String[count];
		int index = 0;
		while (buffer.offset * -2078851497 < bodyEnd) {
			int opcode = buffer.readUnsignedShort((byte) -124);
			if (3 == opcode) {
				script.stringOperands[index] = buffer.readString(-2035957065);
			} else if (opcode < 1686215869 && 21 != opcode && (-923894893 != opcode && opcode != 39)) {
				script.intOperands[index] = buffer.readInt(-1338012999);
			} else {
				script.intOperands[index] = buffer.readUnsignedByte((byte) 63);
			}
			script.instructions[index++] = opcode;
		}
		return script;
	}

	/**
	 * Also follows parseScript's footer layout: the count, the four argument and local counts,
	 * then switch tables of int keys mapped to IntegerNode values.
	 */
	static ScriptState parseScriptLegacy(byte[] bytes) {
		ScriptState script = new ScriptState();
		ByteBuffer buffer = new ByteBuffer(bytes);
		buffer.offset = 838865281 * (buffer.array.length - 2);
		int footerSize = buffer.readUnsignedShort((byte) -111);
		int bodyEnd = buffer.array.length - 2 - footerSize - 12;
		buffer.offset = 838865281 * bodyEnd;
		int count = buffer.readInt(-1338012999);
		script.intArgCount = buffer.readUnsignedShort((byte) -31) * -70548433;
		script.stringArgCount = buffer.readUnsignedShort((byte) -47) * 413327858;
		script.intLocalCount = buffer.readUnsignedShort((byte) -20) * -283713605;
		script.stringLocalCount = buffer.readUnsignedShort((byte) -111) * 461122477;
		int switchCount = buffer.readUnsignedByte((byte) 83);
		if (switchCount > 0) {
			script.switchTables = script.createSwitchTables(switchCount, -1927896575);
			for (int t = 0; t < switchCount; t++) {
				int pairs = buffer.readUnsignedShort((byte) -94);
				NodeTable table = new NodeTable(pairs > 0 ? BitMath.nextPowerOfTwo(pairs) : 1);
				script.switchTables[t] = table;
				while (pairs-- > 0) {
					int key = buffer.readInt(-1338012999);
					int value = buffer.readInt(-1338012999);
					table.insertNode(new IntegerNode(value), key);
				}
			}
		}

		buffer.offset = 0;
		buffer.readNullableString(662347567);
		script.instructions = new int[count];
		script.intOperands = new int[count];
		script.stringOperands = new String[count];
		int index = 0;
		while (buffer.offset * 1019369875 < bodyEnd) {
			int opcode = buffer.readUnsignedShort((byte) -65);
			if (3 == opcode) {
				script.stringOperands[index] = buffer.readString(-1987512275);
			} else if (opcode < -2026804281 && 21 != opcode && -1864612952 != opcode && opcode != -152907719) {
				script.intOperands[index] = buffer.readInt(-1338012999);
			} else {
				script.intOperands[index] = buffer.readUnsignedByte((byte) 88);
			}
			script.instructions[index++] = opcode;
		}
		return script;
	}

	/**
	 * Weighted 3x3 average of PlayerUpdater.noise around (x, y). The four diagonal neighbours
	 * weigh 1/16 each, the four edge neighbours 1/8 each and the centre 1/4, for a total weight of
	 * 1. Each group is summed before its integer division, so diagonals summing to 100 contribute
	 * 6.
	 */
	static final int smoothNoise(int x, int y, int unused) {
		try {
			int corners = PlayerUpdater.noise(x - 1, y - 1, -616244124) + PlayerUpdater.noise(x + 1, y - 1, -616244124) + PlayerUpdater.noise(x - 1, 1 + y, -616244124)
					+ PlayerUpdater.noise(x + 1, y + 1, -616244124);
			int edges = PlayerUpdater.noise(x - 1, y, -616244124) + PlayerUpdater.noise(x + 1, y, -616244124) + PlayerUpdater.noise(x, y - 1, -616244124)
					+ PlayerUpdater.noise(x, 1 + y, -616244124);
			int centre = PlayerUpdater.noise(x, y, -616244124);
			return corners / 16 + edges / 8 + centre / 4;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cg.d(" + ')');
		}
	}

	/**
	 * Same allocation as createSwitchTables, without the extra argument.
	 */
	NodeTable[] allocateSwitchTables(int size) {
		return new NodeTable[size];
	}

	/**
	 * Removes the node keyed by id from ByteTable.nodeTable. When none exists, a flag of
	 * 0 or less throws IllegalStateException, and any other flag just returns.
	 */
	static void resetSequence(int id, byte flag) {
		try {
			ByteTable container = (ByteTable) ByteTable.nodeTable.getByKey(id);
			if (container == null) {
				if (flag <= 0) {
					throw new IllegalStateException();
				}
				return;
			}
			container.unlinkAndNotify();
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cg.u(" + ')');
		}
	}

	static ScriptState loadScriptByCode(int id, int unused) {
		ScriptState script = (ScriptState) scriptCache.get2(id << 16);
		if (null != script) {
			return script;
		} else {
			String text = String.valueOf(id);
			int groupId = ScriptState2.fontSet.getGroupId(text, -224510300);
			if (-1 == groupId) {
				return null;
			} else {
				byte[] data = ScriptState2.fontSet.getFileFlat(groupId, (short) -20367);
				if (null != data) {
					if (data.length <= 1) {
						return null;
					}
					ScriptState loaded = Decoder.decodeDefinitions(data, 1453063866);
					if (loaded != null) {
						scriptCache.put(loaded, id << 16);
						return loaded;
					}
				}
				return null;
			}
		}
	}

	/**
	 * Hands out the instruction array itself, not a copy, so callers that write to it change this
	 * script.
	 */
	@Override
	public int[] getInstructions() {
		return instructions;
	}

	@Override
	public int[] getIntOperands() {
		return intOperands;
	}
}
