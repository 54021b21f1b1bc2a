/*
 * Keeps varc values in a map keyed by integer id and saves the ones flagged persistent to a local
 * block store. The constructor sizes a per-id persistent flag array and a separate string-slot
 * array from two definition groups, then loads any saved values. Setters write into the map, mark
 * the cache dirty when the id is persistent, and some post RuneLite change events. A periodic
 * check writes the persistent entries back once the cache is dirty and enough time has passed
 * since the last save. Loading accepts format versions 0 to 2, and every save method writes
 * version 2 with a type byte per value.
 */
package unnamed;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Map;

import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VarClientStrChanged;
import net.runelite.rs.api.RSVarcs;

/**
 * Implementing RSVarcs exposes the varc map to the RuneLite API through getVarcMap, so external
 * readers see the same map every setter here mutates.
 */
public class VarcCache implements RSVarcs {

	/**
	 * Set to true by setIntVarc, putIntNoNotify and putIntNoEvent when the id is persistent.
	 * Cleared by a completed or failed load and by every save, and read by the auto-save checks.
	 */
	boolean dirty;

	/**
	 * Holds the same literal that every open method passes to FileOpener.open as the store name.
	 */
	static final String archiveName = "2";

	/**
	 * Raw map from Integer id to an Integer or String value. A key is used to index the persistent
	 * array, so it must be below persistent.length or saving throws.
	 */
	Map varcs;

	/**
	 * Matches the version byte written by the save methods and the highest version the loaders
	 * accept.
	 */
	static final int FORMAT_VERSION = 2;

	/**
	 * Indexed by varc id. Only ids whose flag is true are kept when loading and written when
	 * saving, and only they mark the cache dirty when set.
	 */
	boolean[] persistent;

	/**
	 * Separate from the varc map: these strings are never written to the store, and every clear
	 * method resets all of them to null.
	 */
	String[] stringSlots;

	/**
	 * Stored in a scaled form; the auto-save checks multiply it by a constant before comparing it
	 * with the clock, so it must only be assigned the way the save methods do.
	 */
	long lastSaveTime;

	static final int RESERVED_INDEX = 39;

	/**
	 * Publishes the archive through a static field on WorldMapPolygon; the guard value is not
	 * read.
	 */
	public static void setCacheSource(Archive archive, int guard) {
		try {
			WorldMapPolygon.cachedAsset = archive;
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.m(" + ')');
		}
	}

	VarcCache() {
		try {
			this.dirty = false;
			// The number of files in group 19 becomes the length of the persistent array, which
			// bounds every valid varc id.
			final int count = AnimatedModel.itemDefs.getFileCount(19, -1052668375);
			this.varcs = new HashMap();
			this.persistent = new boolean[count];
			for (int index = 0; index < count; ++index) {
				// Each id's definition supplies its persistent flag, so the flags are fixed at
				// construction and never change afterwards.
				final ClassLookup lookup = ByteSource.getIndex(index, 1102198559);
				this.persistent[index] = lookup.persistent;
			}
			int slotCount = 0;
			// If group 15 is absent, slotCount stays 0 and the string-slot array is empty, so any
			// slot access then throws ArrayIndexOutOfBoundsException.
			if (AnimatedModel.itemDefs.containsGroup(15, 1419648188)) {
				slotCount = AnimatedModel.itemDefs.getFileCount(15, -258287772);
			}
			this.stringSlots = new String[slotCount];
			// Must run after persistent is filled, because the loader drops entries whose flag is
			// false. It passes 1824591047, which is above the 1105920522 threshold that would make
			// loadFromStore return early.
			this.loadFromStore(1824591047);
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.<init>(" + ')');
		}
	}

	// Format 2 stores typed values; older formats store ints followed by strings that are skipped.
	void loadVarcs() {
		// Opens the store for reading and pulls its whole length into memory before parsing
		// anything.
		final BlockStore store = this.openVarcStore(false, (byte) 8);
		empty: {
			unsupported: {
				done: {
					try {
						final byte[] data = new byte[(int) store.length(366497200)];
						int read;
						// The loop keeps reading until the array is full. A -1 from readChecked
						// raises EOFException, which the catch below turns into a closed store
						// with dirty cleared.
						for (int position = 0; position < data.length; position += read) {
							read = store.readChecked(data, position, data.length - position, 971670468);
							if (read == -1) {
								throw new EOFException();
							}
						}
						final ByteBuffer buffer = new ByteBuffer(data);
						// When this length check fails, control leaves through the 'empty' label:
						// the store is closed and dirty is left as it was.
						if (buffer.array.length - buffer.offset * -271438207 < 1) {
							break empty;
						}
						final int version = buffer.readUnsignedByte((byte) 52);
						// A version outside 0 to 2 leaves through 'unsupported', which closes the
						// store without touching the map or dirty.
						if (version < 0 || version > 2) {
							break unsupported;
						}
						if (version >= 2) {
							final int count = buffer.readUnsignedShort((byte) (-48));
							for (int index = 0; index < count; ++index) {
								final int id = buffer.readUnsignedShort((byte) (-57));
								final int typeId = buffer.readUnsignedByte((byte) 80);
								// The type byte selects a VarType by id, and that type reads the
								// value from the buffer, so the bytes consumed depend on the
								// stored type.
								final Object value = ((VarType) ArrayUtils.findById(VarType.allTypesChecked((byte) (-11)), typeId, -1775369294)).readValueChecked(buffer, 847820196);
								// Values for non-persistent ids are still read, to keep the buffer
								// aligned, but are discarded. An id at or past persistent.length
								// throws here, and the catch keeps whatever entries were already
								// put.
								if (this.persistent[id]) {
									this.varcs.put(id, value);
								}
							}
						} else {
							final int count = buffer.readUnsignedShort((byte) (-80));
							for (int index = 0; index < count; ++index) {
								final int id = buffer.readUnsignedShort((byte) (-45));
								final int value = buffer.readInt(-1338012999);
								if (this.persistent[id]) {
									this.varcs.put(id, value);
								}
							}
							// Older formats carry a string section that is read past and ignored,
							// so string values saved in those versions are not restored.
							final int stringCount = buffer.readUnsignedShort((byte) (-33));
							for (int index = 0; index < stringCount; ++index) {
								buffer.readUnsignedShort((byte) (-73));
								buffer.readString(-1988827928);
							}
						}
					} catch (final Exception ex) {
						// Any Exception during reading or parsing is swallowed after closing the
						// store, and control falls through to clear dirty just like a successful
						// load.
						try {
							store.close(1347026700);
						} catch (final Exception ignored) {
						}
						break done;
					} catch (final Throwable t) {
						try {
							store.close(1826358373);
						} catch (final Exception ignored) {
						}
						throw t;
					}
					try {
						store.close(-1891137620);
					} catch (final Exception ignored) {
					}
				}
				// Reached on success and on a swallowed Exception, so after a failed read the map
				// may be partly filled while dirty is already false.
				this.dirty = false;
				return;
			}
			try {
				store.close(-1572488922);
			} catch (final Exception ignored) {
			}
			return;
		}
		try {
			store.close(1082793249);
		} catch (final Exception ignored) {
		}
	}

	/**
	 * Same read, version check and parsing as loadVarcs, with the same exits: unsupported or empty
	 * data leave dirty unchanged, and success or a swallowed Exception clears it.
	 */
	void readVarcs() {
		final BlockStore store = this.openVarcStore(false, (byte) 8);
		empty: {
			unsupported: {
				done: {
					try {
						final byte[] data = new byte[(int) store.length(652357823)];
						int read;
						for (int position = 0; position < data.length; position += read) {
							read = store.readChecked(data, position, data.length - position, 971670468);
							if (read == -1) {
								throw new EOFException();
							}
						}
						final ByteBuffer buffer = new ByteBuffer(data);
						if (buffer.array.length - buffer.offset * -1089135196 < 1) {
							break empty;
						}
						final int version = buffer.readUnsignedByte((byte) 15);
						if (version < 0 || version > 2) {
							break unsupported;
						}
						if (version >= 2) {
							final int count = buffer.readUnsignedShort((byte) (-123));
							for (int index = 0; index < count; ++index) {
								final int id = buffer.readUnsignedShort((byte) (-84));
								final int typeId = buffer.readUnsignedByte((byte) 8);
								final Object value = ((VarType) ArrayUtils.findById(VarType.allTypesChecked((byte) (-62)), typeId, -1104797613)).readValueChecked(buffer, 341789820);
								if (this.persistent[id]) {
									this.varcs.put(id, value);
								}
							}
						} else {
							final int count = buffer.readUnsignedShort((byte) (-115));
							for (int index = 0; index < count; ++index) {
								final int id = buffer.readUnsignedShort((byte) (-107));
								final int value = buffer.readInt(-1338012999);
								if (this.persistent[id]) {
									this.varcs.put(id, value);
								}
							}
							final int stringCount = buffer.readUnsignedShort((byte) (-16));
							for (int index = 0; index < stringCount; ++index) {
								buffer.readUnsignedShort((byte) (-73));
								buffer.readString(-1525538452);
							}
						}
					} catch (final Exception ex) {
						try {
							store.close(-1702459855);
						} catch (final Exception ignored) {
						}
						break done;
					} catch (final Throwable t) {
						try {
							store.close(-1876259954);
						} catch (final Exception ignored) {
						}
						throw t;
					}
					try {
						store.close(-1702083188);
					} catch (final Exception ignored) {
					}
				}
				this.dirty = false;
				return;
			}
			try {
				store.close(-957908853);
			} catch (final Exception ignored) {
			}
			return;
		}
		try {
			store.close(1500596824);
		} catch (final Exception ignored) {
		}
	}

	/**
	 * Same load procedure as loadVarcs. Entries are put into the existing map without clearing it
	 * first, so values already present for ids missing from the store survive.
	 */
	void reloadVarcs() {
		final BlockStore store = this.openVarcStore(false, (byte) 8);
		empty: {
			unsupported: {
				done: {
					try {
						final byte[] data = new byte[(int) store.length(-119122031)];
						int read;
						for (int position = 0; position < data.length; position += read) {
							read = store.readChecked(data, position, data.length - position, 971670468);
							if (read == -1) {
								throw new EOFException();
							}
						}
						final ByteBuffer buffer = new ByteBuffer(data);
						if (buffer.array.length - buffer.offset * -271438207 < 1) {
							break empty;
						}
						final int version = buffer.readUnsignedByte((byte) 78);
						if (version < 0 || version > 2) {
							break unsupported;
						}
						if (version >= 2) {
							final int count = buffer.readUnsignedShort((byte) (-55));
							for (int index = 0; index < count; ++index) {
								final int id = buffer.readUnsignedShort((byte) (-93));
								final int typeId = buffer.readUnsignedByte((byte) 67);
								final Object value = ((VarType) ArrayUtils.findById(VarType.allTypesChecked((byte) 26), typeId, -562272555)).readValueChecked(buffer, 244221875);
								if (this.persistent[id]) {
									this.varcs.put(id, value);
								}
							}
						} else {
							final int count = buffer.readUnsignedShort((byte) (-23));
							for (int index = 0; index < count; ++index) {
								final int id = buffer.readUnsignedShort((byte) (-91));
								final int value = buffer.readInt(-1338012999);
								if (this.persistent[id]) {
									this.varcs.put(id, value);
								}
							}
							final int stringCount = buffer.readUnsignedShort((byte) (-48));
							for (int index = 0; index < stringCount; ++index) {
								buffer.readUnsignedShort((byte) (-115));
								buffer.readString(-1415759702);
							}
						}
					} catch (final Exception ex) {
						try {
							store.close(-2031348590);
						} catch (final Exception ignored) {
						}
						break done;
					} catch (final Throwable t) {
						try {
							store.close(-1322218994);
						} catch (final Exception ignored) {
						}
						throw t;
					}
					try {
						store.close(1694556296);
					} catch (final Exception ignored) {
					}
				}
				this.dirty = false;
				return;
			}
			try {
				store.close(1458655549);
			} catch (final Exception ignored) {
			}
			return;
		}
		try {
			store.close(-763694495);
		} catch (final Exception ignored) {
		}
	}

	/**
	 * Posts only the index through the client's callbacks; the value argument is not carried in
	 * the event.
	 */
	public void onVarCIntChanged(int index, int value) {
		TextureLoader.client.getCallbacks().post(new VarClientIntChanged(index));
	}

	/**
	 * Posts a VarClientStrChanged event for the index alone; the new string is not part of the
	 * event.
	 */
	public void onVarCStrChanged(int index, String value) {
		TextureLoader.client.getCallbacks().post(new VarClientStrChanged(index));
	}

	/**
	 * Returns the live map itself, so writes made through it skip the dirty flag and the change
	 * events.
	 */
	@Override
	public Map getVarcMap() {
		return this.varcs;
	}

	/**
	 * Removes every non-persistent id from the map and nulls all string slots. The loops throw or
	 * return unless guard is -1668901140.
	 */
	void clearNonPersistent(final int guard) {
		try {
			for (int index = 0; index < this.persistent.length; ++index) {
				if (guard != -1668901140) {
					throw new IllegalStateException();
				}
				if (!this.persistent[index]) {
					if (guard != -1668901140) {
						return;
					}
					// Ids are boxed to Integer here, matching the keys put by the setters, so the
					// removal hits the stored entry.
					this.varcs.remove(index);
				}
			}
			for (int index = 0; index < this.stringSlots.length; ++index) {
				if (guard != -1668901140) {
					return;
				}
				this.stringSlots[index] = null;
			}
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.g(" + ')');
		}
	}

	/**
	 * Writes every persistent entry in format version 2. Opening with write set to true is what
	 * lets the store accept the new bytes.
	 */
	void saveVarcs() {
		final BlockStore store = this.openVarcStore(true, (byte) 8);
		done: {
			try {
				// Starts at 3 for the version byte and the entry count short. For example, two
				// persistent Integer entries give 3 + 2 × (3 + 4) = 17 bytes.
				int size = 3;
				int count = 0;
				for (final Object element : this.varcs.entrySet()) {
					final Map.Entry entry = (Map.Entry) element;
					final int id = (Integer) entry.getKey();
					if (this.persistent[id]) {
						final Object value = entry.getValue();
						// 3 bytes per entry: a 2-byte id and a 1-byte type. Values that are
						// neither Integer nor String add nothing beyond this.
						size += 3;
						if (value instanceof Integer) {
							size += 4;
						} else if (value instanceof String) {
							// A String's size comes from ObjectRenderer.stringLength, so the
							// buffer matches whatever encoding the type's writer uses.
							size += ObjectRenderer.stringLength((String) value, 1870228360);
						}
						++count;
					}
				}
				// The first pass only sizes the buffer and counts entries; the second pass must
				// skip exactly the same ids so the count written matches the entries that follow.
				final ByteBuffer buffer = new ByteBuffer(size);
				buffer.writeByte(2, 151165508);
				buffer.writeShort(count, (byte) 0);
				for (final Object element : this.varcs.entrySet()) {
					final Map.Entry entry = (Map.Entry) element;
					final int id = (Integer) entry.getKey();
					// Non-persistent entries are skipped here, mirroring the sizing loop above.
					if (!this.persistent[id]) {
						continue;
					}
					buffer.writeShort(id, (byte) 0);
					final Object value = entry.getValue();
					// Finds the VarType whose javaType is exactly the value's class, with no
					// subclass matching, and writes its slot, transformed by the multiplier shown,
					// as the type byte the loaders pass to findById.
					final Class valueClass = value.getClass();
					VarType slotType = null;
					for (final VarType type : VarType.allTypesChecked((byte) (-52))) {
						if (valueClass == type.javaType) {
							slotType = type;
							break;
						}
					}
					buffer.writeByte(slotType.slot * -393250053, -710229361);
					// Looks the type up a second time to pick the writer; a value whose class
					// matches no VarType raises IllegalArgumentException, which the catch
					// swallows.
					final Class encodeClass = value.getClass();
					VarType encodeType = null;
					for (final VarType type : VarType.allTypesChecked((byte) 12)) {
						if (type.javaType == encodeClass) {
							encodeType = type;
							break;
						}
					}
					if (encodeType == null) {
						throw new IllegalArgumentException();
					}
					encodeType.decoder.write(value, buffer, 158677422);
				}
				// Only the bytes up to the buffer's write position are written, and writeStrict is
				// asked to write all of them from offset 0.
				store.writeStrict(buffer.array, 0, buffer.offset * -271438207, (byte) 0);
			} catch (final Exception ex) {
				try {
					store.close(1773521359);
				} catch (final Exception ignored) {
				}
				// A failed save is swallowed after closing the store and still falls through to
				// the lines below, which clear dirty and record the save time.
				break done;
			} catch (final Throwable t) {
				try {
					store.close(2146108056);
				} catch (final Exception ignored) {
				}
				throw t;
			}
			try {
				store.close(-1726789527);
			} catch (final Exception ignored) {
			}
		}
		// Clearing dirty here means changes are not retried until another persistent set happens,
		// even when the write failed.
		this.dirty = false;
		// Records the clock in the scaled form that the auto-save checks multiply back before
		// comparing.
		this.lastSaveTime = Clock.readClock(-743217476) * -2154105852390972775L;
	}

	/**
	 * Same two-pass sizing, encoding and write as saveVarcs, including clearing dirty and stamping
	 * the save time even when an Exception was swallowed.
	 */
	void flushVarcs() {
		final BlockStore store = this.openVarcStore(true, (byte) 8);
		done: {
			try {
				int size = 3;
				int count = 0;
				for (final Object element : this.varcs.entrySet()) {
					final Map.Entry entry = (Map.Entry) element;
					final int id = (Integer) entry.getKey();
					if (this.persistent[id]) {
						final Object value = entry.getValue();
						size += 3;
						if (value instanceof Integer) {
							size += 4;
						} else if (value instanceof String) {
							size += ObjectRenderer.stringLength((String) value, 2087789103);
						}
						++count;
					}
				}
				final ByteBuffer buffer = new ByteBuffer(size);
				buffer.writeByte(2, -1552704304);
				buffer.writeShort(count, (byte) 0);
				for (final Object element : this.varcs.entrySet()) {
					final Map.Entry entry = (Map.Entry) element;
					final int id = (Integer) entry.getKey();
					if (!this.persistent[id]) {
						continue;
					}
					buffer.writeShort(id, (byte) 0);
					final Object value = entry.getValue();
					final Class valueClass = value.getClass();
					VarType slotType = null;
					for (final VarType type : VarType.allTypesChecked((byte) (-35))) {
						if (valueClass == type.javaType) {
							slotType = type;
							break;
						}
					}
					buffer.writeByte(slotType.slot * -393250053, -1559904406);
					final Class encodeClass = value.getClass();
					VarType encodeType = null;
					for (final VarType type : VarType.allTypesChecked((byte) 102)) {
						if (type.javaType == encodeClass) {
							encodeType = type;
							break;
						}
					}
					if (encodeType == null) {
						throw new IllegalArgumentException();
					}
					encodeType.decoder.write(value, buffer, -1784360003);
				}
				store.writeStrict(buffer.array, 0, buffer.offset * -271438207, (byte) (-23));
			} catch (final Exception ex) {
				try {
					store.close(1688032133);
				} catch (final Exception ignored) {
				}
				break done;
			} catch (final Throwable t) {
				try {
					store.close(1149646248);
				} catch (final Exception ignored) {
				}
				throw t;
			}
			try {
				store.close(-804780355);
			} catch (final Exception ignored) {
			}
		}
		this.dirty = false;
		this.lastSaveTime = Clock.readClock(1799683508) * -2154105852390972775L;
	}

	/**
	 * Removes non-persistent ids from the map and nulls every string slot, with no guard check;
	 * the persistent entries stay in place.
	 */
	void clearTransientAlt() {
		for (int index = 0; index < this.persistent.length; ++index) {
			if (!this.persistent[index]) {
				this.varcs.remove(index);
			}
		}
		for (int index = 0; index < this.stringSlots.length; ++index) {
			this.stringSlots[index] = null;
		}
	}

	/**
	 * Returns the stored slot, or null after a clear or if it was never set. An index outside the
	 * array throws.
	 */
	String readStringSlotRaw(final int index) {
		return this.stringSlots[index];
	}

	// Saves at most once a minute while there are unsaved persistent changes.
	void saveIfDue() {
		// Both conditions must hold: dirty must be set, and the scaled save time must be more than
		// 60000 clock units behind the current clock. A cache that has never been saved is due as
		// soon as it becomes dirty.
		if (this.dirty && this.lastSaveTime * 4836824701467349417L < Clock.readClock(-519759193) - 60000L) {
			this.persistVarcs(230159779);
		}
	}

	/**
	 * Same check as saveIfDue, delegating to persistVarcs with a guard above its -63654286 cutoff.
	 */
	void autoSaveIfDue() {
		if (this.dirty && this.lastSaveTime * 4836824701467349417L < Clock.readClock(1742850842) - 60000L) {
			this.persistVarcs(457295932);
		}
	}

	/**
	 * Another copy of the load procedure; see loadVarcs for how each exit treats the store, the
	 * map and dirty.
	 */
	void loadVarcsFromStore() {
		final BlockStore store = this.openVarcStore(false, (byte) 8);
		empty: {
			unsupported: {
				done: {
					try {
						final byte[] data = new byte[(int) store.length(-1674461329)];
						int read;
						for (int position = 0; position < data.length; position += read) {
							read = store.readChecked(data, position, data.length - position, 971670468);
							if (read == -1) {
								throw new EOFException();
							}
						}
						final ByteBuffer buffer = new ByteBuffer(data);
						if (buffer.array.length - buffer.offset * -271438207 < 1) {
							break empty;
						}
						final int version = buffer.readUnsignedByte((byte) 108);
						if (version < 0 || version > 2) {
							break unsupported;
						}
						if (version >= 2) {
							final int count = buffer.readUnsignedShort((byte) (-77));
							for (int index = 0; index < count; ++index) {
								final int id = buffer.readUnsignedShort((byte) (-6));
								final int typeId = buffer.readUnsignedByte((byte) 6);
								final Object value = ((VarType) ArrayUtils.findById(VarType.allTypesChecked((byte) (-25)), typeId, -1675882748)).readValueChecked(buffer, -462935225);
								if (this.persistent[id]) {
									this.varcs.put(id, value);
								}
							}
						} else {
							final int count = buffer.readUnsignedShort((byte) (-63));
							for (int index = 0; index < count; ++index) {
								final int id = buffer.readUnsignedShort((byte) (-22));
								final int value = buffer.readInt(-1338012999);
								if (this.persistent[id]) {
									this.varcs.put(id, value);
								}
							}
							final int stringCount = buffer.readUnsignedShort((byte) (-32));
							for (int index = 0; index < stringCount; ++index) {
								buffer.readUnsignedShort((byte) (-57));
								buffer.readString(-1277138167);
							}
						}
					} catch (final Exception ex) {
						try {
							store.close(-1687591217);
						} catch (final Exception ignored) {
						}
						break done;
					} catch (final Throwable t) {
						try {
							store.close(-566643852);
						} catch (final Exception ignored) {
						}
						throw t;
					}
					try {
						store.close(-636818154);
					} catch (final Exception ignored) {
					}
				}
				this.dirty = false;
				return;
			}
			try {
				store.close(1789612806);
			} catch (final Exception ignored) {
			}
			return;
		}
		try {
			store.close(1290763382);
		} catch (final Exception ignored) {
		}
	}

	/**
	 * Clears one flag bit on four planes of a 64 by 64 block, then decodes terrain for every tile
	 * of the block from data. Each loop throws unless guard is above 622208853.
	 */
	static final void clearTileFlags(final byte[] data, final int baseX, final int baseY, final int xOffset, final int yOffset, final CharFolder[] planes, final int guard) {
		try {
			for (int plane = 0; plane < 4; ++plane) {
				for (int x = 0; x < 64; ++x) {
					if (guard <= 622208853) {
						throw new IllegalStateException();
					}
					for (int y = 0; y < 64; ++y) {
						if (guard <= 622208853) {
							throw new IllegalStateException();
						}
						// Only tiles whose absolute x and y both lie from 1 through 102 are
						// touched. For example, with baseX 64, x runs 0 to 38 before baseX + x
						// reaches 103.
						if (x + baseX > 0) {
							if (guard <= 622208853) {
								throw new IllegalStateException();
							}
							if (x + baseX < 103 && y + baseY > 0) {
								if (guard <= 622208853) {
									throw new IllegalStateException();
								}
								if (y + baseY < 103) {
									// The mask 0xFEFFFFFF clears bit 0x01000000 and keeps every
									// other flag bit.
									planes[plane].flags[baseX + x][y + baseY] &= 0xFEFFFFFF;
								}
							}
						}
					}
				}
			}
			// A single buffer is shared across all 4 × 64 × 64 decode calls, so each call
			// continues from where the previous tile stopped, in plane, x, y order.
			final ByteBuffer buffer = new ByteBuffer(data);
			for (int plane = 0; plane < 4; ++plane) {
				for (int x = 0; x < 64; ++x) {
					if (guard <= 622208853) {
						throw new IllegalStateException();
					}
					for (int y = 0; y < 64; ++y) {
						if (guard <= 622208853) {
							throw new IllegalStateException();
						}
						// Decoding runs for every tile, even those skipped by the bounds check
						// above, so the data is consumed in full order whatever the base position.
						WeightComparator.decodeTerrain(buffer, plane, baseX + x, y + baseY, xOffset, yOffset, 0, (byte) 46);
					}
				}
			}
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.q(" + ')');
		}
	}

	/**
	 * Writes id into opDelays[index] and value into timerBase[index] on the given Definition2 at
	 * the same position.
	 */
	static final void setCollisionEntry(final Definition2 widget, final int index, final int id, final int value, final int guard) {
		try {
			// A null opDelays array throws before anything is written; the exception type depends
			// on guard and is wrapped by the catch.
			if (null == widget.opDelays) {
				if (guard <= 1130586685) {
					throw new IllegalStateException();
				}
				throw new RuntimeException();
			}
			widget.opDelays[index] = id;
			widget.timerBase[index] = value;
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.x(" + ')');
		}
	}

	/**
	 * Reports whether a persistent varc changed since the last load or save; the guard is not
	 * read.
	 */
	boolean isDirty(final int guard) {
		try {
			return this.dirty;
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.a(" + ')');
		}
	}

	/**
	 * Every store access in this class goes through FileOpener.open with the same name and
	 * spriteCache.path; write selects read or write access.
	 */
	BlockStore openVarcStore(final boolean write, final byte guard) {
		try {
			return FileOpener.open("2", MenuUtils.spriteCache.path, write, (short) 15948);
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.l(" + ')');
		}
	}

	/**
	 * Stores the string with no dirty mark and no event; slots are not saved, so the value lasts
	 * until the next clear.
	 */
	void setStringSlotAlt(final int index, final String value) {
		this.stringSlots[index] = value;
	}

	/**
	 * Same clearing as clearTransientAlt: non-persistent ids leave the map and all string slots
	 * become null.
	 */
	void resetTransient() {
		for (int index = 0; index < this.persistent.length; ++index) {
			if (!this.persistent[index]) {
				this.varcs.remove(index);
			}
		}
		for (int index = 0; index < this.stringSlots.length; ++index) {
			this.stringSlots[index] = null;
		}
	}

	/**
	 * The loader the constructor calls. It parses like loadVarcs, but a guard at or below
	 * 1105920522 makes it return early or throw, and the outer catch wraps any RuntimeException.
	 */
	void loadFromStore(final int guard) {
		try {
			final BlockStore store = this.openVarcStore(false, (byte) 8);
			empty: {
				unsupported: {
					done: {
						try {
							final byte[] data = new byte[(int) store.length(-1136922296)];
							int read;
							for (int position = 0; position < data.length; position += read) {
								if (guard <= 1105920522) {
									return;
								}
								read = store.readChecked(data, position, data.length - position, 971670468);
								if (read == -1) {
									if (guard <= 1105920522) {
										throw new IllegalStateException();
									}
									throw new EOFException();
								}
							}
							final ByteBuffer buffer = new ByteBuffer(data);
							if (buffer.array.length - buffer.offset * -271438207 < 1) {
								break empty;
							}
							final int version = buffer.readUnsignedByte((byte) 74);
							// An unsigned byte cannot be negative, so in practice only versions
							// above 2 reach the 'unsupported' exit.
							if (version < 0) {
								break unsupported;
							}
							if (guard <= 1105920522) {
								return;
							}
							if (version > 2) {
								if (guard <= 1105920522) {
									return;
								}
								break unsupported;
							}
							// Version 2 entries carry their own type byte; versions 0 and 1 hold
							// only Integer values followed by a string section that is skipped.
							if (version >= 2) {
								if (guard <= 1105920522) {
									return;
								}
								final int count = buffer.readUnsignedShort((byte) (-111));
								for (int index = 0; index < count; ++index) {
									if (guard <= 1105920522) {
										throw new IllegalStateException();
									}
									final int id = buffer.readUnsignedShort((byte) (-1));
									final int typeId = buffer.readUnsignedByte((byte) 63);
									final Object value = ((VarType) ArrayUtils.findById(VarType.allTypesChecked((byte) 63), typeId, -1691372627)).readValueChecked(buffer, 1915331486);
									if (this.persistent[id]) {
										if (guard <= 1105920522) {
											throw new IllegalStateException();
										}
										this.varcs.put(id, value);
									}
								}
							} else {
								final int count = buffer.readUnsignedShort((byte) (-94));
								for (int index = 0; index < count; ++index) {
									if (guard <= 1105920522) {
										throw new IllegalStateException();
									}
									final int id = buffer.readUnsignedShort((byte) (-67));
									final int value = buffer.readInt(-1338012999);
									if (this.persistent[id]) {
										if (guard <= 1105920522) {
											throw new IllegalStateException();
										}
										this.varcs.put(id, value);
									}
								}
								final int stringCount = buffer.readUnsignedShort((byte) 1);
								for (int index = 0; index < stringCount; ++index) {
									if (guard <= 1105920522) {
										throw new IllegalStateException();
									}
									buffer.readUnsignedShort((byte) 1);
									buffer.readString(-1152967583);
								}
							}
						} catch (final Exception ex) {
							try {
								store.close(1579542893);
							} catch (final Exception ignored) {
							}
							break done;
						} catch (final Throwable t) {
							try {
								store.close(-2087222161);
							} catch (final Exception ignored) {
							}
							throw t;
						}
						try {
							store.close(-1625639956);
						} catch (final Exception ignored) {
						}
					}
					// As in the other loaders, this also runs after a swallowed Exception, leaving
					// dirty false whether or not parsing finished.
					this.dirty = false;
					return;
				}
				try {
					store.close(-1496681068);
				} catch (final Exception ignored) {
				}
				return;
			}
			try {
				store.close(1397057722);
			} catch (final Exception ignored) {
			}
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.x(" + ')');
		}
	}

	/**
	 * Returns the stored Integer, or -1 if the id is absent or holds a String. A stored -1
	 * therefore looks the same as a missing value.
	 */
	int getIntOrDefault(final int id) {
		final Object value = this.varcs.get(id);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		return -1;
	}

	/**
	 * Same as the other slot setters: a plain array write with no dirty mark or event.
	 */
	void setStringSlotQuiet(final int index, final String value) {
		this.stringSlots[index] = value;
	}

	/**
	 * Plain slot write; an out-of-range index is wrapped by ExceptionWrapper instead of
	 * propagating directly.
	 */
	void setStringSlotChecked(final int index, final String value, final byte guard) {
		try {
			this.stringSlots[index] = value;
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.o(" + ')');
		}
	}

	/**
	 * Puts the value, marks dirty only for persistent ids, then posts the change event. The guard
	 * must be 920518911 or a persistent write throws after the put has already happened.
	 */
	void setIntVarc(final int varc, final int value, final int guard) {
		try {
			this.varcs.put(varc, value);
			// The put comes first, so an id past persistent.length is stored in the map before
			// this lookup throws.
			if (this.persistent[varc]) {
				if (guard != 920518911) {
					throw new IllegalStateException();
				}
				this.dirty = true;
			}
			// The event is posted for every id, persistent or not.
			this.onVarCIntChanged(varc, value);
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.m(" + ')');
		}
	}

	/**
	 * Puts the string without marking dirty or posting an event, so a persistent string set here
	 * is saved only when another change makes the cache dirty.
	 */
	void putStringSilent(final int varc, final String value) {
		this.varcs.put(varc, value);
	}

	/**
	 * Same clearing as resetTransient and clearTransientAlt.
	 */
	void clearTransientVarcs() {
		for (int index = 0; index < this.persistent.length; ++index) {
			if (!this.persistent[index]) {
				this.varcs.remove(index);
			}
		}
		for (int index = 0; index < this.stringSlots.length; ++index) {
			this.stringSlots[index] = null;
		}
	}

	/**
	 * Returns the stored String, or "" when the id is absent or holds an Integer.
	 */
	String getStringValue(final int varc) {
		final Object value = this.varcs.get(varc);
		if (value instanceof String) {
			return (String) value;
		}
		return "";
	}

	/**
	 * Same as putStringSilent: a map write with no dirty mark and no event.
	 */
	void putStringNoEvent(final int varc, final String value) {
		this.varcs.put(varc, value);
	}

	/**
	 * Puts the string and posts the change event. Unlike setIntVarc, it never sets dirty, even for
	 * a persistent id.
	 */
	void setStringVarc(final int varc, final String value, final int guard) {
		try {
			this.varcs.put(varc, value);
			this.onVarCStrChanged(varc, value);
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.q(" + ')');
		}
	}

	/**
	 * Same due test as saveIfDue. When dirty, a guard at or below -289227529 throws before the
	 * time check.
	 */
	void checkAutoSave(final int guard) {
		try {
			if (this.dirty) {
				if (guard <= -289227529) {
					throw new IllegalStateException();
				}
				// For example, with a scaled save time of 10000 and a clock of 75000, 10000 <
				// 15000, so the save runs.
				if (this.lastSaveTime * 4836824701467349417L < Clock.readClock(1839617731) - 60000L) {
					this.persistVarcs(1386839686);
				}
			}
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.d(" + ')');
		}
	}

	/**
	 * Opens the same store as openVarcStore; only the last constant differs, and whether it reads
	 * or writes depends on the argument, not the name.
	 */
	BlockStore openStoreForRead(final boolean write) {
		return FileOpener.open("2", MenuUtils.spriteCache.path, write, (short) 7635);
	}

	/**
	 * Same lookup as getStringValue: "" for absent or non-String values.
	 */
	String getStringOrBlank(final int varc) {
		final Object value = this.varcs.get(varc);
		if (value instanceof String) {
			return (String) value;
		}
		return "";
	}

	/**
	 * Same lookup as getStringValue.
	 */
	String getStringOrEmpty(final int varc) {
		final Object value = this.varcs.get(varc);
		if (value instanceof String) {
			return (String) value;
		}
		return "";
	}

	/**
	 * Same lookup as getStringValue.
	 */
	String lookupString(final int varc) {
		final Object value = this.varcs.get(varc);
		if (value instanceof String) {
			return (String) value;
		}
		return "";
	}

	/**
	 * Opens the same store as openVarcStore; write still comes from the argument.
	 */
	BlockStore openStoreForWrite(final boolean write) {
		return FileOpener.open("2", MenuUtils.spriteCache.path, write, (short) 19772);
	}

	/**
	 * Direct slot read; returns null for an unset or cleared slot.
	 */
	String peekStringSlot(final int index) {
		return this.stringSlots[index];
	}

	/**
	 * Direct slot read, same as peekStringSlot.
	 */
	String getStringSlot(final int index) {
		return this.stringSlots[index];
	}

	/**
	 * Direct slot read, same as peekStringSlot.
	 */
	String stringSlotAt(final int index) {
		return this.stringSlots[index];
	}

	/**
	 * Returns "" for a missing or non-String value. A String is returned only when guard is
	 * 897961099; otherwise the check throws and the exception is wrapped.
	 */
	String getStringIfPresent(final int varc, final int guard) {
		try {
			final Object value = this.varcs.get(varc);
			if (value instanceof String) {
				if (guard != 897961099) {
					throw new IllegalStateException();
				}
				return (String) value;
			} else {
				return "";
			}
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.w(" + ')');
		}
	}

	/**
	 * The save path the auto-save checks call. It does the same two-pass write as saveVarcs, but a
	 * guard at or below -63654286 makes it return or throw partway, leaving the store open and
	 * dirty unchanged.
	 */
	void persistVarcs(final int guard) {
		try {
			final BlockStore store = this.openVarcStore(true, (byte) 8);
			done: {
				try {
					int size = 3;
					int count = 0;
					for (final Object element : this.varcs.entrySet()) {
						final Map.Entry entry = (Map.Entry) element;
						final int id = (Integer) entry.getKey();
						if (this.persistent[id]) {
							// The early returns inside the try skip the dirty reset and the
							// timestamp below, so the next check sees the cache as still due.
							if (guard <= -63654286) {
								return;
							}
							final Object value = entry.getValue();
							size += 3;
							if (value instanceof Integer) {
								if (guard <= -63654286) {
									throw new IllegalStateException();
								}
								size += 4;
							} else if (value instanceof String) {
								if (guard <= -63654286) {
									return;
								}
								size += ObjectRenderer.stringLength((String) value, 1877870965);
							}
							++count;
						}
					}
					final ByteBuffer buffer = new ByteBuffer(size);
					buffer.writeByte(2, -1221687456);
					buffer.writeShort(count, (byte) 0);
					for (final Object element : this.varcs.entrySet()) {
						if (guard <= -63654286) {
							return;
						}
						final Map.Entry entry = (Map.Entry) element;
						final int id = (Integer) entry.getKey();
						if (!this.persistent[id]) {
							continue;
						}
						if (guard <= -63654286) {
							return;
						}
						buffer.writeShort(id, (byte) 0);
						final Object value = entry.getValue();
						final Class valueClass = value.getClass();
						VarType slotType = null;
						for (final VarType type : VarType.allTypesChecked((byte) 23)) {
							if (guard <= -63654286) {
								throw new IllegalStateException();
							}
							if (valueClass == type.javaType) {
								if (guard <= -63654286) {
									throw new IllegalStateException();
								}
								slotType = type;
								break;
							}
						}
						buffer.writeByte(slotType.slot * -393250053, 995721431);
						final Class encodeClass = value.getClass();
						VarType encodeType = null;
						for (final VarType type : VarType.allTypesChecked((byte) 18)) {
							if (guard <= -63654286) {
								return;
							}
							if (type.javaType == encodeClass) {
								if (guard <= -63654286) {
									throw new IllegalStateException();
								}
								encodeType = type;
								break;
							}
						}
						if (encodeType == null) {
							throw new IllegalArgumentException();
						}
						encodeType.decoder.write(value, buffer, -223205903);
					}
					store.writeStrict(buffer.array, 0, buffer.offset * -271438207, (byte) (-11));
				} catch (final Exception ex) {
					try {
						store.close(254546487);
					} catch (final Exception ignored) {
					}
					break done;
				} catch (final Throwable t) {
					try {
						store.close(-978116423);
					} catch (final Exception ignored) {
					}
					throw t;
				}
				try {
					store.close(-2085786303);
				} catch (final Exception ignored) {
				}
			}
			// Reached after a full write or a swallowed Exception; both clear dirty and restart
			// the save interval.
			this.dirty = false;
			this.lastSaveTime = Clock.readClock(-494660204) * -2154105852390972775L;
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.e(" + ')');
		}
	}

	/**
	 * Slot read wrapped so that an out-of-range index is reported through ExceptionWrapper.
	 */
	String readStringSlot(final int index, final byte guard) {
		try {
			return this.stringSlots[index];
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.u(" + ')');
		}
	}

	/**
	 * Opens the same store as openVarcStore with a different last constant.
	 */
	BlockStore openStoreDefault(final boolean write) {
		return FileOpener.open("2", MenuUtils.spriteCache.path, write, (short) 23314);
	}

	/**
	 * Returns the stored Integer only when guard is 6; an absent id or a String value gives -1
	 * without checking the guard.
	 */
	int getIntVarc(final int varc, final byte guard) {
		try {
			final Object value = this.varcs.get(varc);
			if (value instanceof Integer) {
				if (guard != 6) {
					throw new IllegalStateException();
				}
				return (Integer) value;
			} else {
				return -1;
			}
		} catch (final RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "ch.f(" + ')');
		}
	}

	/**
	 * Opens the same store as openVarcStore with a different last constant.
	 */
	BlockStore openStoreForFlush(final boolean write) {
		return FileOpener.open("2", MenuUtils.spriteCache.path, write, (short) 8889);
	}

	/**
	 * Updates the map and marks dirty for persistent ids, but posts no change event.
	 */
	void putIntNoNotify(final int varc, final int value) {
		this.varcs.put(varc, value);
		if (this.persistent[varc]) {
			this.dirty = true;
		}
	}

	/**
	 * Opens the same store as openVarcStore with a different last constant.
	 */
	BlockStore openStoreForSync(final boolean write) {
		return FileOpener.open("2", MenuUtils.spriteCache.path, write, (short) 4976);
	}

	/**
	 * Plain slot write, identical to setStringSlotAlt.
	 */
	void setStringSlot(final int index, final String value) {
		this.stringSlots[index] = value;
	}

	/**
	 * Same as putIntNoNotify: the value is stored and dirty is set for persistent ids, with no
	 * event.
	 */
	void putIntNoEvent(final int varc, final int value) {
		this.varcs.put(varc, value);
		if (this.persistent[varc]) {
			this.dirty = true;
		}
	}
}
