/*
 * Decodes a map area's cached data from two byte buffers: readFromStream consumes the first, then
 * the second supplies, in order, a count-prefixed set of MapRegion headers, a count-prefixed set
 * of TilePosition states and a count-prefixed list of SlotEntity items. The readTablesAndItems
 * variants and readLookupTables run the same sequence, and each assigns new collections to
 * entries, records and items, so a repeat call replaces earlier contents. Alongside sit static
 * helpers: a cached SeqDefinition loader, a script-opcode handler that edits widget definitions
 * from the interpreter stacks, and small flag, range and coordinate-packing routines.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class DataCache extends WorldMapArea {
	static final int ITEM_LIMIT = 1005;
	static final int RECORD_LIMIT = 87;

	/**
	 * SlotEntity items built by the item readers; replaced by a new LinkedList on every read.
	 */
	List items;

	/**
	 * MapRegion headers from the second buffer; entries whose header read throws
	 * IllegalStateException are left out.
	 */
	HashSet entries;

	/**
	 * TilePosition states from the second buffer; like entries, a failed read drops that element
	 * instead of aborting the load.
	 */
	HashSet records;

	/**
	 * Reads an unsigned-short count, then per item a var int value, an int that seeds an AreaInfo
	 * and a hidden byte; a hidden byte of 1 drops the item unless includeHidden is true. The
	 * callers in this class pass mode 48, 72, 18, -25, 3 or 66, none of which equals 1, so the
	 * mode guards never throw for them.
	 */
	void readItemList(ByteBuffer in, boolean includeHidden, byte mode) {
		try {
			// The list is reset before the count is read, so a zero count leaves items empty
			// rather than holding stale data.
			this.items = new LinkedList();

			int count = in.readUnsignedShort((byte) -98);

			for (int idx = 0; idx < count; idx++) {
				if (mode == 1) {
					throw new IllegalStateException();
				}

				int value = in.readVarInt(-1462139764);

				AreaInfo area = new AreaInfo(in.readInt(-1338012999));
				boolean skip;

				// Only the exact byte value 1 counts as hidden; 0 and every other value keep the
				// item.
				if (in.readUnsignedByte((byte) 17) == 1) {
					if (mode == 1) {
						throw new IllegalStateException();
					}

					skip = true;
				} else {
					skip = false;
				}

				if (!includeHidden) {
					if (mode == 1) {
						throw new IllegalStateException();
					}

					if (skip) {
						continue;
					}

					if (mode == 1) {
						throw new IllegalStateException();
					}
				}

				// Example: value 7, area int 42, hidden byte 1 and includeHidden false skips the
				// item; the same bytes with includeHidden true add a SlotEntity carrying area 42
				// and value 7.
				this.items.add(new SlotEntity(null, area, value, null));
			}

		} catch (RuntimeException e) {
			// Any runtime failure, including running past the end of the buffer, is rethrown
			// through ExceptionWrapper tagged with this method's short label.
			throw ExceptionWrapper.wrapException(e,
					"ae.cy(" + ')');
		}
	}

	/**
	 * The two buffers are read strictly in sequence: first in via readFromStream, then in2 for the
	 * regions, the positions and the item list, so the sections in in2 must appear in exactly that
	 * order.
	 */
	void readLookupTables(ByteBuffer in, ByteBuffer in2, int flags,
			boolean includeHidden, int check) {
		try {
			readFromStream(in, flags, 1854512327);

			int count = in2.readUnsignedShort((byte) -74);

			// Sized from the count, but the final size can be smaller when reads fail or elements
			// compare equal.
			this.entries = new HashSet(count);

			for (int idx = 0; idx < count; idx++) {
				MapRegion coord = new MapRegion();

				try {
					coord.readHeader(in2, 962518033);
				} catch (IllegalStateException e) {
					continue;
				}

				this.entries.add(coord);
			}

			int count2 = in2.readUnsignedShort((byte) -107);

			this.records = new HashSet(count2);

			for (int idx = 0; idx < count2; idx++) {
				// This guard throws only for that single check value; any other value lets the
				// loop run.
				if (check == 2002558113) {
					throw new IllegalStateException();
				}

				TilePosition pos = new TilePosition();

				try {
					pos.readState(in2, 101973298);
				} catch (IllegalStateException e) {
					continue;
				}

				this.records.add(pos);
			}

			// The item list is the last section of in2, so it is read only after both sets have
			// been consumed.
			readItemList(in2, includeHidden, (byte) 48);

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ae.ce(" + ')');
		}
	}

	/**
	 * Same decoding as readItemList, without the mode guards or exception wrapping: an item is
	 * kept when includeHidden is set or its hidden byte is not 1.
	 */
	void readPlainItems(ByteBuffer in, boolean includeHidden) {
		this.items = new LinkedList();

		int count = in.readUnsignedShort((byte) -81);

		for (int idx = 0; idx < count; idx++) {
			int value = in.readVarInt(-300694432);

			AreaInfo area = new AreaInfo(in.readInt(-1338012999));
			boolean skip;

			if (in.readUnsignedByte((byte) 6) == 1) {
				skip = true;
			} else {
				skip = false;
			}

			if (includeHidden || !skip) {
				this.items.add(new SlotEntity(null, area, value, null));
			}
		}
	}

	/**
	 * Same three-section sequence as readLookupTables but without the check guard or wrapper, so
	 * failures propagate unwrapped.
	 */
	void readTablesAndItemsB(ByteBuffer in, ByteBuffer in2, int flags,
			boolean includeHidden) {
		readFromStream(in, flags, 1854512327);

		int count = in2.readUnsignedShort((byte) -88);

		this.entries = new HashSet(count);

		for (int idx = 0; idx < count; idx++) {
			MapRegion coord = new MapRegion();

			try {
				coord.readHeader(in2, 962518033);
			} catch (IllegalStateException e) {
				continue;
			}

			this.entries.add(coord);
		}

		int count2 = in2.readUnsignedShort((byte) -76);

		this.records = new HashSet(count2);

		for (int idx = 0; idx < count2; idx++) {
			TilePosition pos = new TilePosition();

			try {
				pos.readState(in2, -1284503179);
			} catch (IllegalStateException e) {
				continue;
			}

			this.records.add(pos);
		}

		readItemList(in2, includeHidden, (byte) 72);
	}

	/**
	 * Identical item decoding to readPlainItems; the result replaces items entirely.
	 */
	void readFilteredItems(ByteBuffer in, boolean includeHidden) {
		this.items = new LinkedList();

		int count = in.readUnsignedShort((byte) -103);

		for (int idx = 0; idx < count; idx++) {
			int value = in.readVarInt(-1126028660);

			AreaInfo area = new AreaInfo(in.readInt(-1338012999));
			boolean skip;

			if (in.readUnsignedByte((byte) 27) == 1) {
				skip = true;
			} else {
				skip = false;
			}

			if (includeHidden || !skip) {
				this.items.add(new SlotEntity(null, area, value, null));
			}
		}
	}

	/**
	 * Another copy of the region, position and item sequence; only the extra arguments handed to
	 * the readers differ.
	 */
	void readTablesAndItemsC(ByteBuffer in, ByteBuffer in2, int flags,
			boolean includeHidden) {
		readFromStream(in, flags, 1854512327);

		int count = in2.readUnsignedShort((byte) -3);

		this.entries = new HashSet(count);

		for (int idx = 0; idx < count; idx++) {
			MapRegion coord = new MapRegion();

			try {
				coord.readHeader(in2, 962518033);
			} catch (IllegalStateException e) {
				continue;
			}

			this.entries.add(coord);
		}

		int count2 = in2.readUnsignedShort((byte) -6);

		this.records = new HashSet(count2);

		for (int idx = 0; idx < count2; idx++) {
			TilePosition pos = new TilePosition();

			try {
				pos.readState(in2, -1824051940);
			} catch (IllegalStateException e) {
				continue;
			}

			this.records.add(pos);
		}

		readItemList(in2, includeHidden, (byte) 18);
	}

	/**
	 * Same sequence again: readFromStream on in, then regions, positions and items from in2.
	 */
	void readTablesAndItemsD(ByteBuffer in, ByteBuffer in2, int flags,
			boolean includeHidden) {
		readFromStream(in, flags, 1854512327);

		int count = in2.readUnsignedShort((byte) -103);

		this.entries = new HashSet(count);

		for (int idx = 0; idx < count; idx++) {
			MapRegion coord = new MapRegion();

			try {
				coord.readHeader(in2, 962518033);
			} catch (IllegalStateException e) {
				continue;
			}

			this.entries.add(coord);
		}

		int count2 = in2.readUnsignedShort((byte) -33);

		this.records = new HashSet(count2);

		for (int idx = 0; idx < count2; idx++) {
			TilePosition pos = new TilePosition();

			try {
				pos.readState(in2, 584854385);
			} catch (IllegalStateException e) {
				continue;
			}

			this.records.add(pos);
		}

		readItemList(in2, includeHidden, (byte) -25);
	}

	/**
	 * The constructor does no work; fields stay null until one of the readers assigns them.
	 */
	DataCache() {
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ae.<init>(" + ')');
		}
	}

	/**
	 * Same sequence as the other readTablesAndItems variants; entries and records are always
	 * reassigned even when a count is zero.
	 */
	void readTablesAndItemsE(ByteBuffer in, ByteBuffer in2, int flags,
			boolean includeHidden) {
		readFromStream(in, flags, 1854512327);

		int count = in2.readUnsignedShort((byte) -110);

		this.entries = new HashSet(count);

		for (int idx = 0; idx < count; idx++) {
			MapRegion coord = new MapRegion();

			try {
				coord.readHeader(in2, 962518033);
			} catch (IllegalStateException e) {
				continue;
			}

			this.entries.add(coord);
		}

		int count2 = in2.readUnsignedShort((byte) -34);

		this.records = new HashSet(count2);

		for (int idx = 0; idx < count2; idx++) {
			TilePosition pos = new TilePosition();

			try {
				pos.readState(in2, 595247328);
			} catch (IllegalStateException e) {
				continue;
			}

			this.records.add(pos);
		}

		readItemList(in2, includeHidden, (byte) 3);
	}

	/**
	 * Same item decoding as readPlainItems, replacing items with a fresh list.
	 */
	void readPlainItemsB(ByteBuffer in, boolean includeHidden) {
		this.items = new LinkedList();

		int count = in.readUnsignedShort((byte) -40);

		for (int idx = 0; idx < count; idx++) {
			int value = in.readVarInt(-1583847660);

			AreaInfo area = new AreaInfo(in.readInt(-1338012999));
			boolean skip;

			if (in.readUnsignedByte((byte) 69) == 1) {
				skip = true;
			} else {
				skip = false;
			}

			if (includeHidden || !skip) {
				this.items.add(new SlotEntity(null, area, value, null));
			}
		}
	}

	/**
	 * Writes the shared static client.clientFlag; code does not affect the result.
	 */
	static void setClientFlag(boolean flag, int code) {
		try {
			client.clientFlag = flag;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ae.jb(" + ')');
		}
	}

	/**
	 * Same filtered item decoding as readFilteredItems, rebuilding items from scratch.
	 */
	void readFilteredItemsB(ByteBuffer in, boolean includeHidden) {
		this.items = new LinkedList();

		int count = in.readUnsignedShort((byte) -36);

		for (int idx = 0; idx < count; idx++) {
			int value = in.readVarInt(-1165782225);

			AreaInfo area = new AreaInfo(in.readInt(-1338012999));
			boolean skip;

			if (in.readUnsignedByte((byte) 84) == 1) {
				skip = true;
			} else {
				skip = false;
			}

			if (includeHidden || !skip) {
				this.items.add(new SlotEntity(null, area, value, null));
			}
		}
	}

	/**
	 * Final copy of the two-buffer load; the item list is delegated to readItemList with mode 66.
	 */
	void readTablesAndItemsF(ByteBuffer in, ByteBuffer in2, int flags,
			boolean includeHidden) {
		readFromStream(in, flags, 1854512327);

		int count = in2.readUnsignedShort((byte) -126);

		this.entries = new HashSet(count);

		for (int idx = 0; idx < count; idx++) {
			MapRegion coord = new MapRegion();

			try {
				coord.readHeader(in2, 962518033);
			} catch (IllegalStateException e) {
				continue;
			}

			this.entries.add(coord);
		}

		int count2 = in2.readUnsignedShort((byte) -86);

		this.records = new HashSet(count2);

		for (int idx = 0; idx < count2; idx++) {
			TilePosition pos = new TilePosition();

			try {
				pos.readState(in2, 961398958);
			} catch (IllegalStateException e) {
				continue;
			}

			this.records.add(pos);
		}

		readItemList(in2, includeHidden, (byte) 66);
	}

	// Tests bit 30 of the given flags.
	public static boolean isFlagBitSet(int flags, byte mode) {
		try {
			boolean set;

			// Example: flags 0x40000000 with mode 1 returns true; the same flags with mode 0 or
			// below throw, while a clear bit returns false whatever mode is.
			if ((flags >> 30 & 0x1) != 0) {
				if (mode <= 0) {
					throw new IllegalStateException();
				}

				set = true;
			} else {
				set = false;
			}

			return set;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ae.u(" + ')');
		}
	}

	/**
	 * Returns the cached definition for id, or builds one: the raw bytes come from group 12 of
	 * SeqDefinition.store, are decoded if present, finished and stored in the cache.
	 */
	public static SeqDefinition getDefinition(int id, int check) {
		try {
			SeqDefinition cached = (SeqDefinition) SeqDefinition.cache.get(id);

			if (cached != null) {
				if (check != 1432369110) {
					throw new IllegalStateException();
				}

				return cached;
			}

			byte[] data = SeqDefinition.store.getFile(12, id, 2053575175);

			SeqDefinition fresh = new SeqDefinition();

			// When the store has no file for id, decode is skipped and a default-initialised
			// definition is still finished and cached, so later calls return it without retrying
			// the store.
			if (data != null) {
				if (check != 1432369110) {
					throw new IllegalStateException();
				}

				fresh.decode(new ByteBuffer(data), (short) 259);
			}

			fresh.finish((byte) 1);

			// Cached only after finish, so callers never see a half-built definition from the
			// cache.
			SeqDefinition.cache.put(fresh, id);

			return fresh;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ae.m(" + ')');
		}
	}

	// Handles widget opcodes 1300-1355; opcodes from 2000 on take the target widget id from the int stack.
	static int runScriptOp(int opcode, ScriptState state,
			boolean useAlt, int check) {
		// Returns 1 when the opcode was handled and 2 for any opcode it does not recognise; the
		// stack moves below decide how many arguments each opcode consumes.
		try {
			Definition2 widget;

			boolean single = true;

			// Opcodes from 2000 map onto the same handlers after subtracting 1000, e.g. 2305 runs
			// the 1305 code on the widget whose id was read from the int stack; single is cleared
			// so 1350 reads one coordinate pair instead of a list.
			if (opcode >= 2000) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				opcode -= 1000;

				widget = MenuRegistry.getWidget(
						Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843], (byte) 64);

				single = false;
			} else {

				// Without an explicit widget id, useAlt selects between two shared widget
				// references held elsewhere.
				if (useAlt) {
					if (check != -714719812) {
						throw new IllegalStateException();
					}

					widget = SlotEntity.lastHandler;
				} else {
					widget = LongKeyComparator.cache;
				}
			}

			if (1300 == opcode) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				// Script slots are 1-based: an int of 1 selects option 0 and 10 selects option 9.
				int index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] - 1;

				if (index >= 0) {
					if (check != -714719812) {
						throw new IllegalStateException();
					}

					if (index <= 9) {
						widget.setOption(index,
								Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123], (byte) -30);

						return 1;
					}

					if (check != -714719812) {
						throw new IllegalStateException();
					}
				}

				// Out-of-range slot: discard the string argument.
				Interpreter.stringStackSize -= -1975780739;

				return 1;
			}

			if (opcode == 1301) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				// The decrement is twice the single-value step, exposing two ints read at the
				// adjusted index and the one after it.
				EntityBase.tileFlags -= 359123386;

				widget.fallbackParent = SceneUtils.getSubEntry(
						Interpreter.intStack[EntityBase.tileFlags * -1237576843],
						Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843], -1975300504);

				return 1;
			}

			if (1302 == opcode) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				// Only the exact value 1 sets dragInPlace; any other int clears it.
				widget.dragInPlace = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;

				return 1;
			}

			if (1303 == opcode) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				widget.maxChars = -1826545003 * Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];

				return 1;
			}

			if (opcode == 1304) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				widget.dragDeadTime = 463993373 * Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];

				return 1;
			}

			if (opcode == 1305) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				widget.label = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];

				return 1;
			}

			if (opcode == 1306) {
				widget.name = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];

				return 1;
			}

			if (1307 == opcode) {
				// Clears actions entirely; no argument is consumed.
				widget.actions = null;

				return 1;
			}

			if (1308 == opcode) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				Definition2 target = widget;
				boolean flag;

				if (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1) {
					if (check != -714719812) {
						throw new IllegalStateException();
					}

					flag = true;
				} else {
					flag = false;
				}

				target.hidden = flag;

				return 1;
			}

			if (1350 == opcode) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				byte[] xBytes = null;

				byte[] yBytes = null;

				if (single) {
					// The decrement is ten single-value steps, exposing a block of ten ints read
					// as up to five x,y pairs.
					EntityBase.tileFlags -= 1795616930;

					int count;
					// count advances by pair and stops at the first negative x, so it ends as
					// twice the number of valid pairs, at most 10.
					for (count = 0; count < 10; count += 2) {
						if (check != -714719812) {
							throw new IllegalStateException();
						}

						if (Interpreter.intStack[EntityBase.tileFlags * -1237576843 + count] < 0) {
							break;
						}
					}

					if (count > 0) {
						if (check != -714719812) {
							throw new IllegalStateException();
						}

						xBytes = new byte[count / 2];

						yBytes = new byte[count / 2];

						// Pairs are copied back to front, pair i landing at slot count/2. Example:
						// ints 3,4,5,6,-1 give count 4, so x bytes 3,5 and y bytes 4,6.
						count -= 2;
						for (; count >= 0; count -= 2) {
							if (check != -714719812) {
								throw new IllegalStateException();
							}

							xBytes[count / 2] = (byte) Interpreter.intStack[EntityBase.tileFlags * -1237576843 + count];

							yBytes[count / 2] = (byte) Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843
									+ count];
						}
					}
				} else {
					EntityBase.tileFlags -= 359123386;

					xBytes = new byte[] {
							(byte) Interpreter.intStack[EntityBase.tileFlags * -1237576843] };

					yBytes = new byte[] {
							(byte) Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843] };
				}

				// The slot index is read after the coordinates; an index outside 1..10 as written
				// falls through to the RuntimeException below.
				int index = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] - 1;

				if (index >= 0) {
					if (check != -714719812) {
						throw new IllegalStateException();
					}

					if (index <= 9) {
						AsyncOutputStream.setBuffers(widget, index, xBytes, yBytes, -1337774818);

						return 1;
					}
				}

				// Thrown inside the try, so it reaches the caller wrapped by ExceptionWrapper like
				// every other failure here.
				throw new RuntimeException();
			}

			if (opcode == 1351) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;

				// Slot 10 sits just past the ten script-addressable slots and is reached only
				// through this opcode and 1353.
				AsyncOutputStream.setBuffers(widget, 10,
						new byte[] { (byte) Interpreter.intStack[-1237576843 * EntityBase.tileFlags] },
						new byte[] { (byte) Interpreter.intStack[1 + -1237576843 * EntityBase.tileFlags] },
						-1337774818);

				return 1;
			}

			if (opcode == 1352) {
				// Three single-value steps: the index comes first, then argA and argB at the next
				// two positions.
				EntityBase.tileFlags -= 538685079;

				int index = Interpreter.intStack[-1237576843 * EntityBase.tileFlags] - 1;

				int argA = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1];

				int argB = Interpreter.intStack[2 + -1237576843 * EntityBase.tileFlags];

				if (index >= 0) {
					if (index <= 9) {
						VarcCache.setCollisionEntry(widget, index, argA, argB, 1367015490);

						return 1;
					}

					if (check != -714719812) {
						throw new IllegalStateException();
					}
				}

				throw new RuntimeException();
			}

			if (1353 == opcode) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				// Java evaluates arguments left to right, so the first adjusted read becomes the
				// first value and the second adjusted read the second.
				VarcCache.setCollisionEntry(widget, 10,
						Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843],
						Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843], 1592367053);

				return 1;
			}

			if (opcode == 1354) {
				// Reads one 1-based slot index; values outside 1..10 throw instead of being
				// ignored as 1300 does.
				EntityBase.tileFlags -= 179561693;

				int index = Interpreter.intStack[-1237576843 * EntityBase.tileFlags] - 1;

				if (index >= 0) {
					if (check != -714719812) {
						throw new IllegalStateException();
					}

					if (index <= 9) {
						WorldMapPolygon.resetLimit(widget, index, 352911677);

						return 1;
					}

					if (check != -714719812) {
						throw new IllegalStateException();
					}
				}

				throw new RuntimeException();
			}

			if (opcode == 1355) {
				if (check != -714719812) {
					throw new IllegalStateException();
				}

				// Same reset as 1354 applied to slot 10, taking no stack arguments.
				WorldMapPolygon.resetLimit(widget, 10, 1115233428);

				return 1;
			}

			// Unrecognised opcodes leave both stacks untouched so another handler can try them.
			return 2;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,

					"ae.l(" + ')');
		}
	}

	/**
	 * True when value lies inclusively between the HALF and SUPER size codes, each scaled by the
	 * same multiplier before comparison.
	 */
	public static boolean isInRange(int value, int check) {
		try {
			if (value >= 899733687 * TextSize.HALF.sizeCode) {
				if (check >= 1696660246) {
					throw new IllegalStateException();
				}

				if (value <= 899733687 * TextSize.SUPER.sizeCode) {
					if (check >= 1696660246) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ae.m(" + ')');
		}
	}

	/**
	 * Halves y once for each of the level thresholds 179, 192, 217 and 243 that level exceeds,
	 * then adds level/2, y/32 shifted left by 7 and x/4 shifted left by 10.
	 */
	static final int packCoords(int x, int y, int level, int check) {
		try {
			if (level > 179) {
				if (check != 1705746695) {
					throw new IllegalStateException();
				}

				y /= 2;
			}

			if (level > 192) {
				if (check != 1705746695) {
					throw new IllegalStateException();
				}

				y /= 2;
			}

			if (level > 217) {
				if (check != 1705746695) {
					throw new IllegalStateException();
				}

				y /= 2;
			}

			if (level > 243) {
				if (check != 1705746695) {
					throw new IllegalStateException();
				}

				y /= 2;
			}

			// Example: x 100, y 640, level 200 halves y twice to 160, giving 100 + (25 << 10) + (5
			// << 7) = 100 + 25600 + 640 = 26340.
			return level / 2 + ((x / 4 << 10) + (y / 32 << 7));

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ae.s(" + ')');
		}
	}
}
