/*
 * MobRecord is a MenuTimer whose index, ScriptEntry and model width and height all come from one
 * definition, chosen by the slot it was built with. The constructor stores the slot and context,
 * then calls load. reset, reloadState and refresh repeat the same three-step derivation, so the
 * derived state can be recomputed at any time. Every slot-style getter (getSlot, getIndex,
 * getSlotValue, getBaseSlot) reads index, not slot. The static helpers resolveFile and walkRoute
 * work only on shared FileStore and client state.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

public class MobRecord extends MenuTimer {

	public static final int MIN_COUNT = 7;
	
	static final int MAX_COUNT = 47;
	
	static final int BASE_SIZE = 12;
	
	/**
	 * Stored as 486637499 * slot at construction and read back as -985436813 * slot for each
	 * definition lookup; because it is final, every recomputation uses the same slot.
	 */
	final int slot;
	
	final ObjectRenderer context;
	
	/**
	 * Built by context from the cached entry keyed on index, and replaced on every load, reset,
	 * reloadState or refresh.
	 */
	ScriptEntry entry;
	
	/**
	 * Model width and height, both set to 0 when no model is available for the current index.
	 */
	int width;
	
	int height;
	
	/**
	 * Holds the resolved definition's mapIconId in stored form, so lookups keyed on getSlot use
	 * this value rather than slot.
	 */
	int index;
	
	@Override
	public int getSlot(int dummy) {
		try {
			return -25914375 * this.index;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("r.m(").append(')').toString());
		}
	}
	
	@Override
	ScriptEntry getEntry(int dummy) {
		try {
			return this.entry;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("r.f(").append(')').toString());
		}
	}
	
	@Override
	int getWidth(byte dummy) {
		try {
			return 927871683 * this.width;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("r.q(").append(')').toString());
		}
	}
	
	void reset() {
		// First the definition for slot is resolved through resolveImpostor and its mapIconId
		// becomes index; this must come before the next two lines, which both key their lookups on
		// index.
		this.index = TileRegistry.loadJrDefinition(-985436813 * this.slot, 151801733).resolveImpostor((byte) -81).mapIconId * 1859977239;
		this.entry = this.context.makeScriptEntry(ScriptOpcodes.lookupCached(this.index * -25914375, (byte) 48), (byte) 12);
		// getSlot reads the index set just above, so this model belongs to the same entry as the
		// ScriptEntry built on the previous line.
		ChunkCache2 cache = ScriptOpcodes.lookupCached(this.getSlot(2071833145), (byte) 115).getModelChecked(false, 1988857271);
		if (null != cache) {
			this.width = cache.width * 966168043;
			this.height = cache.height * -598810179;
		} else {
			this.width = 0;
			this.height = 0;
		}
	}
	
	/**
	 * Builds a new five-element array on each call, so a caller may change it without affecting
	 * later calls.
	 */
	static GameModeHolder[] getAllModes(int dummy) {
		try {
			return new GameModeHolder[] { GameModeHolder.PRIMARY, GameModeHolder.SECONDARY, GameModeHolder.TERTIARY, GameModeHolder.QUATERNARY, GameModeHolder.QUINARY };
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("r.m(").append(')').toString());
		}
	}
	
	/**
	 * Returns the File for name under FileStore.cacheDirectory and caches it in
	 * FileStore.fileCache after the first successful open, so later calls for the same name skip
	 * the disk check.
	 */
	public static File resolveFile(String name, int dummy) {
		try {
			// Before FileStore is initialized, every call fails. It throws IllegalStateException
			// unless dummy is 16723968, and RuntimeException in that case; the outer catch wraps
			// both.
			if (!FileStore.initialized) {
				if (dummy != 16723968) {
					throw new IllegalStateException();
				}
				throw new RuntimeException("");
			} else {
				File file = (File) FileStore.fileCache.get(name);
				if (file != null) {
					return file;
				}
				File target = new File(FileStore.cacheDirectory, name);
				RandomAccessFile randomaccessfile = null;
				try {
					// The parent directory is not created here; if it is absent, the inner catch
					// turns this into a fresh RuntimeException.
					File parentDir = new File(target.getParent());
					if (!parentDir.exists()) {
						throw new RuntimeException("");
					}
					// Rewrite the first byte to confirm the file can be opened for writing
					randomaccessfile = new RandomAccessFile(target, "rw");
					// Opening with rw creates the file if it does not exist; the name is cached
					// only when open, read, write and close all succeed.
					int i = randomaccessfile.read();
					randomaccessfile.seek(0L);
					randomaccessfile.write(i);
					randomaccessfile.seek(0L);
					randomaccessfile.close();
					FileStore.fileCache.put(name, target);
					return target;
				} catch (Exception exception) {
					try {
						if (randomaccessfile != null) {
							randomaccessfile.close();
							randomaccessfile = null;
						}
					} catch (Exception closeError) {
						/* empty */
					}
					throw new RuntimeException();
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("r.m(").append(')').toString());
		}
	}
	
	@Override
	ScriptEntry getEntryAlt() {
		return this.entry;
	}
	
	@Override
	int getScaledWidth() {
		return 927871683 * this.width;
	}
	
	@Override
	int getScaledHeight() {
		return -1431936619 * this.height;
	}
	
	/**
	 * Queues steps on player toward (destX, destY) along a path found from the player's first path
	 * entry. dummy must be 1, otherwise the method returns or throws IllegalStateException before
	 * adding any step.
	 */
	static final void walkRoute(PlayerEntry player, int destX, int destY, byte stepType, byte dummy) {
		try {
			int baseX = player.pathX[0];
			int baseY = player.pathY[0];
			int size = player.getSize(24947576);
			// Both ends of the route must lie inside the 104x104 scene
			if (baseX >= size && baseX < 104 - size) {
				if (dummy != 1) {
					return;
				}
				if (baseY >= size) {
					if (dummy != 1) {
						throw new IllegalStateException();
					}
					if (baseY < 104 - size) {
						if (destX >= size) {
							if (dummy != 1) {
								throw new IllegalStateException();
							}
							if (destX < 104 - size) {
								if (dummy != 1) {
									throw new IllegalStateException();
								}
								if (destY >= size && destY < 104 - size) {
									int startX = baseX;
									int startY = baseY;
									// level comes from the same getSize method as size, called
									// with a different argument.
									int level = player.getSize(826657564);
									// routeTarget is shared client state and is overwritten on
									// each call before findPath reads it.
									client.routeTarget.baseX = destX * 2066595927;
									client.routeTarget.baseY = destY * -349314743;
									client.routeTarget.sizeX = -121796285;
									client.routeTarget.sizeY = -676718497;
									// findPath writes into client.pathBufferX and pathBufferY; the
									// code treats a returned length below 1 as no route and
									// returns.
									int length = BufferedSocketStream.findPath(startX, startY, level, client.routeTarget, client.collisionMaps[1332604413 * player.plane], true, client.pathBufferX, client.pathBufferY, (byte) -98);
									if (length < 1) {
										if (dummy != 1) {
											throw new IllegalStateException();
										}
										return;
									}
									// Only length - 1 buffered points become steps, so the last
									// entry is never queued: for length 4, entries 0 to 2 are
									// added, and length 1 adds none.
									for (int i = 0; i < length - 1; ++i) {
										if (dummy != 1) {
											throw new IllegalStateException();
										}
										player.addStep(client.pathBufferX[i], client.pathBufferY[i], stepType, -659852925);
									}
								}
							}
						}
						return;
					}
					if (dummy != 1) {
						throw new IllegalStateException();
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("r.hw(").append(')').toString());
		}
	}
	
	@Override
	int getHeight() {
		return -1431936619 * this.height;
	}
	
	@Override
	int getHeightAt(int dummy) {
		try {
			return -1431936619 * this.height;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("r.w(").append(')').toString());
		}
	}
	
	@Override
	public int getIndex() {
		return -25914375 * this.index;
	}
	
	@Override
	public int getSlotValue() {
		return -25914375 * this.index;
	}
	
	@Override
	public int getBaseSlot() {
		return -25914375 * this.index;
	}
	
	@Override
	ScriptEntry getCurrentEntry() {
		return this.entry;
	}
	
	/**
	 * Same derivation as reset, and the one the constructor uses; dummy must be -806344204,
	 * otherwise it throws IllegalStateException, but only when a model is found.
	 */
	void load(int dummy) {
		try {
			this.index = (TileRegistry.loadJrDefinition(-985436813 * this.slot, 151801733).resolveImpostor((byte) -69).mapIconId * 1859977239);
			this.entry = this.context.makeScriptEntry(ScriptOpcodes.lookupCached(-25914375 * this.index, (byte) 16), (byte) 59);
			ChunkCache2 cache = ScriptOpcodes.lookupCached(this.getSlot(1635912879), (byte) 42).getModelChecked(false, 826410400);
			if (null != cache) {
				if (dummy != -806344204) {
					throw new IllegalStateException();
				}
				this.width = cache.width * 966168043;
				this.height = -598810179 * cache.height;
			} else {
				this.width = 0;
				this.height = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("r.z(").append(')').toString());
		}
	}
	
	/**
	 * Repeats the derivation in reset, with no dummy check.
	 */
	void reloadState() {
		this.index = (TileRegistry.loadJrDefinition(-985436813 * this.slot, 151801733).resolveImpostor((byte) -82).mapIconId * 1859977239);
		this.entry = this.context.makeScriptEntry(ScriptOpcodes.lookupCached(-25914375 * this.index, (byte) 120), (byte) 53);
		ChunkCache2 cache = ScriptOpcodes.lookupCached(this.getSlot(1754467491), (byte) 90).getModelChecked(false, -278011053);
		if (null != cache) {
			this.width = cache.width * 966168043;
			this.height = cache.height * -598810179;
		} else {
			this.width = 0;
			this.height = 0;
		}
	}
	
	/**
	 * Repeats the derivation in reset, with no dummy check.
	 */
	void refresh() {
		this.index = (TileRegistry.loadJrDefinition(-985436813 * this.slot, 151801733).resolveImpostor((byte) -64).mapIconId * 1859977239);
		this.entry = this.context.makeScriptEntry(ScriptOpcodes.lookupCached(-25914375 * this.index, (byte) 40), (byte) 127);
		ChunkCache2 cache = ScriptOpcodes.lookupCached(this.getSlot(1659016812), (byte) 26).getModelChecked(false, 281362523);
		if (null != cache) {
			this.width = 966168043 * cache.width;
			this.height = cache.height * -598810179;
		} else {
			this.width = 0;
			this.height = 0;
		}
	}
	
	/**
	 * load runs last because it needs context to build the entry and the stored slot to find the
	 * definition.
	 */
	MobRecord(AreaInfo firstArea, AreaInfo secondArea, int slot, ObjectRenderer context) {
		super(firstArea, secondArea);
		try {
			this.slot = 486637499 * slot;
			this.context = context;
			this.load(-806344204);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("r.<init>(").append(')').toString());
		}
	}
}
