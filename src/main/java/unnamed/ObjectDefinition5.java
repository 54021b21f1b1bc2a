/*
 * Holds one object definition decoded from an opcode stream, along with the static caches and
 * archives that serve all definitions. Lookups by id check objectCache first; on a miss they read
 * the id's bytes from definitionArchive, decode them through decodeOpcodes into a fresh instance
 * and cache it even when no bytes exist. The model and sprite getters follow the same pattern: a
 * decoded id marked absent yields null, a hit in the shared modelCache or spriteCache is returned,
 * otherwise the item is loaded from modelArchive (plus textureArchive for sprites) and cached when
 * non-null. Link resolution turns state from CollisionMap or BitTables into an index into childIds
 * and returns that child's definition. setArchives must run before any cache miss, and every clear
 * method empties all three caches together.
 */
package unnamed;

public class ObjectDefinition5 extends Definition {
	public static final int FLAG_VISIBLE = 1;
	/**
	 * Definitions keyed by object id, built with capacity argument 64; the three lookup methods
	 * read and fill it, and every clear method empties it.
	 */
	static NodeCache objectCache = new NodeCache(64);
	/**
	 * Shared by all four model slots of every definition and keyed by the decoded model id, so
	 * slots or definitions naming the same id share one entry.
	 */
	static NodeCache modelCache = new NodeCache(64);
	int spriteId;
	public int dataOffset;
	public int scale;
	int modelId;
	int mapLinkId;
	int secondModelId;
	/**
	 * Sprite bundles keyed by the decoded sprite id, built with capacity argument 20; only the
	 * sprite getters touch it.
	 */
	static NodeCache spriteCache = new NodeCache(20);
	int secondaryLinkId;
	public int elevation;
	String displayName;
	int fourthModelId;
	int thirdModelId;
	
	/**
	 * Assigned only by opcodes 17 and 18: count+1 ids from the stream followed by one default id,
	 * with 65535 mapped to -1. It stays null until one of those opcodes is decoded.
	 */
	public int[] childIds;
	public int width;
	public int offsetY;
	public static final int DEFAULT_VALUE = 0;
	public int contrast;
	public int rotation;
	/**
	 * Reads one opcode byte at a time and hands each nonzero one to decodeOpcode, which consumes
	 * that opcode's payload. Any RuntimeException, including one thrown by the buffer, is rethrown
	 * through ExceptionWrapper with a tag for this method.
	 */
	void decodeOpcodes(ByteBuffer buf, int guard) {
		try {
			for (;;) {
				// Read unsigned, so opcodes range from 0 to 255 and only 0 ends the definition.
				int opcode = buf.readUnsignedByte((byte)86);
				
				if (0 == opcode) {
					return;
				}
				decodeOpcode(buf, opcode, 1789835753);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jm.q(" + ')');
		}
	}
	static final int CACHE_LIMIT = 70;
	static Archive textureArchive;
	static Archive definitionArchive;
	/**
	 * Resolves the fourth model slot. A negative decoded id means no model and yields null, a
	 * cache hit is returned directly, and otherwise the model is loaded from modelArchive. Only a
	 * non-null load is cached, so an id the archive cannot supply is requested again on every
	 * call. A guard at or below -426282510 makes the null, cache-hit and successful-load paths
	 * throw IllegalStateException.
	 */
	public ChunkCache2 getBodyModel(int guard) {
		try {
			if (fourthModelId * 1845590719 < 0) {
				if (guard <= -426282510) {
					throw new IllegalStateException();
				}
				return null;
			}
			// The decoded id is both the lookup key here and the storage key below, so later hits
			// find what this method stores.
			ChunkCache2 cachedModel = (ChunkCache2)modelCache.get2(fourthModelId * 1845590719);
			if (cachedModel != null) {
				if (guard <= -426282510) {
					throw new IllegalStateException();
				}
				return cachedModel;
			}
			ChunkCache2 loadedModel = ModelLoader.getSprite(modelArchive, fourthModelId * 1845590719, 0, -2071649152);
			if (null != loadedModel) {
				if (guard <= -426282510) {
					throw new IllegalStateException();
				}
				modelCache.put(loadedModel, fourthModelId * 1845590719);
			}
			
			return loadedModel;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jm.x(" + ')');
		}
	}
	/**
	 * Same lookup as getBodyModel but for the primary model slot; here a guard at or above
	 * -1645409107 makes the null, hit and successful-load paths throw.
	 */
	public ChunkCache2 loadPrimaryModel(int guard) {
		try {
			if (modelId * -1533306389 < 0) {
				if (guard >= -1645409107) {
					throw new IllegalStateException();
				}
				return null;
			}
			ChunkCache2 cachedModel = (ChunkCache2)modelCache.get2(modelId * -1533306389);
			if (cachedModel != null) {
				if (guard >= -1645409107) {
					throw new IllegalStateException();
				}
				return cachedModel;
			}
			ChunkCache2 loadedModel = ModelLoader.getSprite(modelArchive, modelId * -1533306389, 0, -2136497602);
			if (null != loadedModel) {
				if (guard >= -1645409107) {
					throw new IllegalStateException();
				}
				modelCache.put(loadedModel, modelId * -1533306389);
			}
			
			return loadedModel;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jm.g(" + ')');
		}
	}
	/**
	 * Same lookup for the third model slot; a guard of exactly 25 makes the null, cache-hit and
	 * successful-load paths throw.
	 */
	public ChunkCache2 loadThirdModel(byte guard) {
		try {
			if (-1677628889 * thirdModelId < 0) {
				if (guard == 25) {
					throw new IllegalStateException();
				}
				return null;
			}
			ChunkCache2 cachedModel = (ChunkCache2)modelCache.get2(-1677628889 * thirdModelId);
			if (cachedModel != null) {
				if (guard == 25) {
					throw new IllegalStateException();
				}
				return cachedModel;
			}
			ChunkCache2 loadedModel = ModelLoader.getSprite(modelArchive, thirdModelId * -1677628889, 0, -2051765233);
			if (loadedModel != null) {
				if (guard == 25) {
					throw new IllegalStateException();
				}
				modelCache.put(loadedModel, -1677628889 * thirdModelId);
			}
			
			return loadedModel;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jm.l(" + ')');
		}
	}
	static Archive modelArchive;
	/**
	 * Applies one opcode's payload to this definition. Opcodes 1, 3, 4, 5 and 6 read a smart
	 * value, 2 reads an int, 7, 10 and 13 read a signed byte, 9 and 14 an unsigned short, 12 an
	 * unsigned byte and 8 a string. Opcode 11 consumes nothing and zeroes elevation. Opcodes 17
	 * and 18 share a link block. Any other opcode returns without reading, so its payload bytes
	 * are then taken as opcodes by the caller's loop. With guard 1224754296, opcodes 3 and 5
	 * return without reading and most others throw.
	 */
	void decodeOpcode(ByteBuffer varTransaction, int opcode, int guard) {
		try {
			if (opcode == 1) {
				int count = varTransaction.readSmart(115909444);
				spriteId = count * -1040990071;
			} else if (2 == opcode) {
				dataOffset = varTransaction.readInt(-359597805) * 1379641825;
			} else if (3 == opcode) {
				if (guard == 1224754296) {
					return;
				}
				modelId = varTransaction.readSmart(-968457943) * 868927171;
			} else if (4 == opcode) {
				if (guard == 1224754296) {
					throw new IllegalStateException();
				}
				secondModelId = varTransaction.readSmart(-1060980840) * 984611395;
			}
			 else if (opcode == 5) {
				if (guard == 1224754296) {
					return;
				}
				thirdModelId = varTransaction.readSmart(1738421907) * -1408277097;
			} else if (opcode == 6) {
				if (guard == 1224754296) {
					throw new IllegalStateException();
				}
				fourthModelId = varTransaction.readSmart(1549877932) * 2035742015;
			} else if (7 == opcode) {
				if (guard == 1224754296) {
					throw new IllegalStateException();
				}
				contrast = varTransaction.readByte((byte)1) * -1990849997;
			} else if (opcode == 8) {
				displayName = varTransaction.readString(-748903961);
			} else if (9 == opcode) {
				if (guard == 1224754296) {
					throw new IllegalStateException();
				}
				this.scale = varTransaction.readUnsignedShort((byte)-98) * 60121695;
			} else if (opcode == 10) {
				if (guard == 1224754296) {
					throw new IllegalStateException();
				}
				offsetY = varTransaction.readByte((byte)1) * 1000008511;
			} else if (11 == opcode) {
				elevation = 0;
			} else if (opcode == 12) {
				if (guard == 1224754296) {
					throw new IllegalStateException();
				}
				width = varTransaction.readUnsignedByte((byte)23) * -984400011;
			} else if (opcode == 13) {
				rotation = varTransaction.readByte((byte)1) * 1155873363;
			}
			 else if (14 == opcode) {
				if (guard == 1224754296) {
					throw new IllegalStateException();
				}
				elevation = varTransaction.readUnsignedShort((byte)-122) * 838652103;
			}
			 else {
				// Opcode 17 falls straight through to the shared link block; 18 continues past the
				// guard check, and any other opcode leaves here without consuming bytes.
				if (17 == opcode) {
				} else {
					if (guard == 1224754296) {
						throw new IllegalStateException();
					}
					if (18 != opcode) {
						return;
					}
					
					if (guard == 1224754296) {
						throw new IllegalStateException();
					}
				}
				mapLinkId = varTransaction.readUnsignedShort((byte)-90) * 1823851809;
				// 65535 is the no-link marker in the stream; instead of keeping it, the field is
				// reset to its constructor starting value.
				if (65535 == 516423393 * mapLinkId) {
					if (guard == 1224754296) {
						return;
					}
					mapLinkId = -1823851809;
				}
				
				
				// The second link id is always read, whether or not the first was set; 65535
				// likewise restores the constructor starting value.
				secondaryLinkId = varTransaction.readUnsignedShort((byte)-46) * -837231783;
				if (secondaryLinkId * -1841054487 == 65535) {
					secondaryLinkId = 837231783;
				}
				// Opcode 18 carries an explicit fallback child; 17 leaves it at -1
				int defaultChildId = -1;
				if (opcode == 18) {
					if (guard == 1224754296) {
						throw new IllegalStateException();
					}
					defaultChildId = varTransaction.readUnsignedShort((byte)-113);
					if (65535 == defaultChildId) {
						defaultChildId = -1;
					}
				}
				// The count byte is unsigned (0 to 255), and the loop below reads count+1 ids, not
				// count. With a count of 2 the array has 4 slots: indexes 0, 1 and 2 come from the
				// stream and index 3 holds defaultChildId.
				int childCount = varTransaction.readUnsignedByte((byte)12);
				
				childIds = new int[childCount + 2];
				
				for (int index = 0; index <= childCount; ++index) {
					if (guard == 1224754296) {
						throw new IllegalStateException();
					}
					// Each id is an unsigned short; 65535 becomes -1, the empty marker that the
					// link resolvers test before looking up a child.
					childIds[index] = varTransaction.readUnsignedShort((byte)-53);
					if (childIds[index] == 65535) {
						if (guard == 1224754296) {
							throw new IllegalStateException();
						}
						
						
						childIds[index] = -1;
					}
				
				}
				
				// The last slot is the fallback the resolvers use when the state index is negative
				// or beyond the ids read from the stream.
				childIds[childCount + 1] = defaultChildId;
				
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jm.w(" + ')');
		}
	}
	/**
	 * Gets an ObjectDefinition from the cache if possible, otherwise produces an ObjectDefinition
	 */
	public static ObjectDefinition5 getDefinition(int objectId) {
		ObjectDefinition5 cachedDef = (ObjectDefinition5)objectCache.get2(objectId);
		
		if (cachedDef != null) {
			return cachedDef;
		}
		// When the archive yields no bytes, the definition keeps its constructor values but is
		// still cached below, so later calls for this id are served from objectCache while it
		// holds the entry.
		byte[] data = definitionArchive.getFile(32, objectId, 1812088729);
		ObjectDefinition5 def = new ObjectDefinition5();
		if (null != data) {
			def.decodeOpcodes(new ByteBuffer(data), 1890881421);
		}
		
		
		objectCache.put(def, objectId);
		return def;
	}
	/**
	 * Starting values, kept for any field whose opcode is absent from the stream; the two link
	 * fields start at the same values that the 65535 marker restores during decoding.
	 */
	ObjectDefinition5() {
		spriteId = 1040990071;
		dataOffset = -1899735521;
		this.scale = -86448646;
		modelId = -868927171;
		thirdModelId = 1408277097;
		secondModelId = -984611395;
		fourthModelId = -2035742015;
		contrast = 0;
		offsetY = 0;
		elevation = -838652103;
		displayName = "";
		width = 984400011;
		rotation = 0;
		mapLinkId = -1823851809;
		secondaryLinkId = 837231783;
	}
	/**
	 * Replaces every "%1" in displayName with the text ByteBufferPool.toSignedString gives for
	 * value. Each pass replaces the first occurrence and rescans until none remain, so "%1 of %1"
	 * gets that text twice, and a name without "%1" is returned unchanged. The substitution always
	 * runs; only afterwards does any guard other than 1000 throw IllegalStateException instead of
	 * returning.
	 */
	public String formatName(int value, short guard) {
		try {
			String str = this.displayName;
			while (true) {
				int end = str.indexOf("%1");
				
				if (end < 0) {
					break;
				}
				
				str = str.substring(0, end) + ByteBufferPool.toSignedString(value, false, -399583759) + str.substring(end + 2);
			}
			
			
			if (guard != 1000) {
				throw new IllegalStateException();
			} else {
				return str;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jm.u(" + ')');
		}
	}
	/**
	 * Unguarded form of loadPrimaryModel: a negative decoded id gives null, a cache hit returns
	 * directly, and a miss loads the model and caches it only when non-null.
	 */
	public ChunkCache2 getPrimaryModel() {
		if (-1533306389 * this.modelId < 0) {
			return null;
		}
		ChunkCache2 model = (ChunkCache2)modelCache.get2(-1533306389 * this.modelId);
		if (model != null) {
			return model;
		}
		
		// Only a cached model is returned when modelId is negative-checked. On a miss, the value
		// passed to the loader is computed with the same multiplier as the cache key, and
		// the result is stored under the cache key.
		model = ModelLoader.getSprite(modelArchive, modelId * -1533306389, 0, -2136872586);
		if (null != model) {
			modelCache.put(model, -1533306389 * this.modelId);
		}
		
		
		
		return model;
	}
	/**
	 * Unguarded third-slot lookup with the same null, cache-then-load order as loadThirdModel.
	 */
	public ChunkCache2 getThirdModel() {
		if (thirdModelId * -1677628889 < 0) {
			return null;
		}
		ChunkCache2 model = (ChunkCache2)modelCache.get2(thirdModelId * -1677628889);
		if (model != null) {
			return model;
		}
		
		model = ModelLoader.getSprite(modelArchive, thirdModelId * -1677628889, 0, -2015424226);
		if (null != model) {
			modelCache.put(model, thirdModelId * -1677628889);
		}
		
		
		
		return model;
	}
	/**
	 * Second model slot lookup. The guard only matters on a cache hit, where 0 throws
	 * IllegalStateException, so a fresh load with guard 0 still returns and is cached.
	 */
	public ChunkCache2 loadSecondModel(byte guard) {
		try {
			if (secondModelId * 1683792491 < 0) {
				return null;
			}
			ChunkCache2 model = (ChunkCache2)modelCache.get2(secondModelId * 1683792491);
			if (null != model) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				return model;
			}
			
			model = ModelLoader.getSprite(modelArchive, secondModelId * 1683792491, 0, -2088425452);
			if (null != model) {
				modelCache.put(model, secondModelId * 1683792491);
			}
			
			
			return model;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jm.e(" + ')');
		}
	}
	/**
	 * Same cache-or-decode flow as getDefinition.
	 */
	public static ObjectDefinition5 lookupDefinition(int objectId) {
		// The definition to either find in cache or construct
		ObjectDefinition5 cachedDef = (ObjectDefinition5)objectCache.get2(objectId);
		
		if (cachedDef != null) {
			return cachedDef;
		}
		// Identical to getDefinition, including caching a definition for which the archive had no
		// bytes.
		byte[] data = definitionArchive.getFile(32, objectId, 1798318741);
		ObjectDefinition5 def = new ObjectDefinition5();
		if (null != data) {
			def.decodeOpcodes(new ByteBuffer(data), 1793123493);
		}
		
		
		objectCache.put(def, objectId);
		return def;
	}
	/**
	 * Sprites differ from models: only a decoded id of exactly -1 means none, so other negative
	 * ids still reach the cache and loader. The bundle is built by ActorUtils.loadBundle from both
	 * the model and texture archives, and only non-null results are cached. A guard at or below
	 * -665112443 makes the null and cache-hit paths throw.
	 */
	public FontMetrics loadSprite(int guard) {
		try {
			if (-1 == spriteId * 431076793) {
				if (guard <= -665112443) {
					throw new IllegalStateException();
				}
				return null;
			}
			FontMetrics sprite = (FontMetrics)spriteCache.get2(431076793 * spriteId);
			if (sprite != null) {
				if (guard <= -665112443) {
					throw new IllegalStateException();
				}
				return sprite;
			}
			
			sprite = ActorUtils.loadBundle(modelArchive, textureArchive, spriteId * 431076793, 0, 660743168);
			
			if (null != sprite) {
				spriteCache.put(sprite, 431076793 * spriteId);
			}
			
			
			return sprite;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jm.d(" + ')');
		}
	}
	/**
	 * Shifts the long right by 17 without sign extension and keeps the low 32 bits, which are bits
	 * 17 through 48 of hash. For hash = (5L << 17) | 0x1FFFF the low 17 bits drop and the result
	 * is 5; bits at position 49 and above never reach the result.
	 */
	public static int unpackBitField(long hash) {
		try {
		    return (int) (hash >>> 17 & 4294967295L);
		} catch (RuntimeException e) {
		    throw ExceptionWrapper.wrapException(e, "jm.o(" + ')');
		}
	    }
	/**
	 * Picks a child definition from childIds. The index comes from CollisionMap.getFlags when the
	 * decoded mapLinkId is not -1, otherwise from BitTables.pageMask when the secondary link is
	 * set, and otherwise stays -1. For childIds {10, 20, -1, 7}: index 1 gives 20, index 2 gives
	 * -1 and therefore null, and index 9 or -1 gives the default 7. childIds is assigned only by
	 * opcodes 17 and 18, so a definition without them ends here in a wrapped exception.
	 */
	public final ObjectDefinition5 getLinkedDefinition(byte guard) {
		try {
			int index = -1;
			if (-1 != 516423393 * mapLinkId) {
				if (guard == 6) {
					throw new IllegalStateException();
				}
				index = CollisionMap.getFlags(516423393 * mapLinkId, -125308024);
			} else {
				if (-1841054487 * secondaryLinkId != -1) {
					index = BitTables.pageMask[-1841054487 * secondaryLinkId];
				}
			}
			
			
			int idx;
			if (index < 0) {
				idx = childIds[childIds.length - 1];
			} else if (guard == 6) {
				throw new IllegalStateException();
			} else if (index < childIds.length - 1) {
				idx = childIds[index];
			} else {
				if (guard == 6) {
					throw new IllegalStateException();
				}
				
				idx = childIds[childIds.length - 1];
			}
			
			// -1 is the empty marker set during decoding; any other child id goes through
			// getDefinition and therefore through objectCache.
			if (idx != -1) {
				if (guard == 6) {
					throw new IllegalStateException();
				}
				return ObjectDefinition5.getDefinition(idx);
			}
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jm.o(" + ')');
		}
	}
	/**
	 * Unguarded second-slot lookup with the same null, cache and load order.
	 */
	public ChunkCache2 getSecondModel() {
		if (1683792491 * secondModelId < 0) {
			return null;
		}
		ChunkCache2 model = (ChunkCache2)modelCache.get2(secondModelId * 1683792491);
		if (null != model) {
			return model;
		}
		
		model = ModelLoader.getSprite(modelArchive, secondModelId * 1683792491, 0, -2142385717);
		if (null != model) {
			modelCache.put(model, 1683792491 * secondModelId);
		}
		
		return model;
	}
	/**
	 * Empties definitions, models and sprites together. Definitions already handed out remain
	 * usable, and their models and sprites are loaded again from the archives on the next request.
	 */
	public static void clearCaches() {
		objectCache.clear();
		modelCache.clear();
		spriteCache.clear();
		
	}
	/**
	 * The archives are static, so one call serves every definition. getDefinition and the model
	 * and sprite getters read them on cache misses, so those calls fail until the archives are
	 * set.
	 */
	public static void setArchives(Archive definitionsArchive, Archive modelsArchive, Archive texturesArchive) {
		ObjectDefinition5.definitionArchive = definitionsArchive;
		modelArchive = modelsArchive;
		textureArchive = texturesArchive;
	}
	

	/**
	 * Same "%1" substitution as formatName, without the guard check.
	 */
	public String formatLabelAlt(int value) {
		
		String str = this.displayName;
		while (true) {
			int end = str.indexOf("%1");
			
			if (end < 0) {
				break;
			}
			
			str = str.substring(0, end) + ByteBufferPool.toSignedString(value, false, -399583759) + str.substring(end + 2);
		}
		
		return str;
	}
	/**
	 * Same substitution again; a displayName with no "%1" comes back unchanged.
	 */
	public String formatDescription(int value) {
		String str = this.displayName;
		while (true) {
			int end = str.indexOf("%1");
			
			if (end < 0) {
				break;
			}
			
			str = str.substring(0, end) + ByteBufferPool.toSignedString(value, false, -399583759) + str.substring(end + 2);
		}
		
		
		return str;
	}
	/**
	 * Same substitution loop, rescanning from the start after each replacement.
	 */
	public String formatText(int value) {
		String str = this.displayName;
		while (true) {
			int end = str.indexOf("%1");
			
			if (end < 0) {
				break;
			}
			
			str = str.substring(0, end) + ByteBufferPool.toSignedString(value, false, -399583759) + str.substring(end + 2);
		}
		
		
		return str;
	}
	/**
	 * Same substitution loop as formatText.
	 */
	public String formatTextAlt(int value) {
		String str = this.displayName;
		while (true) {
			int end = str.indexOf("%1");
			
			if (end < 0) {
				break;
			}
			
			str = str.substring(0, end) + ByteBufferPool.toSignedString(value, false, -399583759) + str.substring(end + 2);
		}
		
		
		return str;
	}
	
	/**
	 * Same opcode loop as decodeOpcodes, but without the exception wrapping; a zero opcode ends
	 * it.
	 */
	void decodeAllFrom(ByteBuffer src) {
		for (;;) {
			int opcode = src.readUnsignedByte((byte)122);
			
			if (0 == opcode) {
				return;
			}
			
			decodeOpcode(src, opcode, 967596486);
		}
	}
	
	
	
	public static void clearAllCaches() {
		objectCache.clear();
		modelCache.clear();
		spriteCache.clear();
		
	}
	/**
	 * Third copy of the getDefinition flow: cache first, then archive bytes decoded into a new
	 * instance that is cached either way.
	 */
	public static ObjectDefinition5 loadDefinition(int index) {
		// The definition to either find in cache or construct
		ObjectDefinition5 cachedDef = (ObjectDefinition5)objectCache.get2(index);
		
		if (cachedDef != null) {
			return cachedDef;
		}
		byte[] data = definitionArchive.getFile(32, index, 2140128372);
		ObjectDefinition5 def = new ObjectDefinition5();
		if (null != data) {
			def.decodeOpcodes(new ByteBuffer(data), 1910214379);
		}
		
		
		objectCache.put(def, index);
		return def;
	}
	/**
	 * Standalone per-opcode decoder that consumes the same bytes per opcode as decodeOpcode,
	 * including the count+1 child ids plus a default slot, with no guard checks and no exception
	 * wrapping.
	 */
	void decodeVersionA(ByteBuffer buf, int opcode) {
		if (opcode == 1) {
			int count = buf.readSmart(881807740);
			spriteId = count * -1040990071;
		} else if (2 == opcode) {
			dataOffset = buf.readInt(-1714743881) * 1379641825;
		} else if (opcode == 3) {
			modelId = buf.readSmart(-1021159917) * 868927171;
		} else if (opcode == 4) {
			secondModelId = buf.readSmart(927795922) * 984611395;
		} else if (opcode == 5) {
			thirdModelId = buf.readSmart(-2107661126) * -2041130407;
		} else if (opcode == 6) {
			fourthModelId = buf.readSmart(1533261484) * 1402645586;
		} else if (7 == opcode) {
			contrast = buf.readByte((byte)1) * 1535437960;
		} else if (opcode == 8) {
			displayName = buf.readString(-1254641101);
		} else if (opcode == 9) {
			this.scale = buf.readUnsignedShort((byte)-82) * 2141979454;
		} else if (opcode == 10) {
			offsetY = buf.readByte((byte)1) * 1275516956;
		} else if (11 == opcode) {
			elevation = 0;
		} else if (opcode == 12) {
			width = buf.readUnsignedByte((byte)27) * 786232731;
		} else if (opcode == 13) {
			rotation = buf.readByte((byte)1) * 1883618727;
		} else if (14 == opcode) {
			elevation = buf.readUnsignedShort((byte)-38) * 838652103;
		} else {
			if (17 == opcode) {
			} else {
				if (18 != opcode) {
					return;
				}
			}
			
			mapLinkId = buf.readUnsignedShort((byte)-14) * 1823851809;
			if (65535 == -967141226 * mapLinkId) {
				mapLinkId = -1823851809;
			}
			
			
			secondaryLinkId = buf.readUnsignedShort((byte)-92) * -1779729016;
			if (secondaryLinkId * 968822298 == 654340799) {
				secondaryLinkId = -1508527778;
			}
			
			int defaultChildId = -1;
			if (opcode == 18) {
				defaultChildId = buf.readUnsignedShort((byte)-94);
				if (65535 == defaultChildId) {
					defaultChildId = -1;
				}
			}
			
			int childCount = buf.readUnsignedByte((byte)54);
			childIds = new int[childCount + 2];
			
			for (int index = 0; index <= childCount; ++index) {
				childIds[index] = buf.readUnsignedShort((byte)1);
				if (65535 == childIds[index]) {
					childIds[index] = -1;
				}
			}
			
			childIds[childCount + 1] = defaultChildId;
		}
	}
	/**
	 * Another standalone decoder that reads the same bytes per opcode as decodeOpcode.
	 */
	void decodeVersionB(ByteBuffer buf, int opcode) {
		if (opcode == 1) {
			int count = buf.readSmart(-2134178445);
			spriteId = count * 1143085438;
		} else if (2 == opcode) {
			dataOffset = buf.readInt(-2047814754) * 177836827;
		} else if (opcode == 3) {
			modelId = buf.readSmart(1667033360) * -1078164300;
		} else if (opcode == 4) {
			secondModelId = buf.readSmart(919619309) * 1279595589;
		} else if (opcode == 5) {
			thirdModelId = buf.readSmart(430516631) * -167579249;
		} else if (opcode == 6) {
			fourthModelId = buf.readSmart(1299782548) * 2035742015;
		} else if (7 == opcode) {
			contrast = buf.readByte((byte)1) * -1990849997;
		} else if (opcode == 8) {
			displayName = buf.readString(-2063780964);
		} else if (opcode == 9) {
			this.scale = buf.readUnsignedShort((byte)-72) * -24220057;
		} else if (opcode == 10) {
			offsetY = buf.readByte((byte)1) * 1000008511;
		} else if (11 == opcode) {
			elevation = 0;
		} else if (opcode == 12) {
			width = buf.readUnsignedByte((byte)73) * -984400011;
		} else if (opcode == 13) {
			rotation = buf.readByte((byte)1) * -1673978934;
		} else if (14 == opcode) {
			elevation = buf.readUnsignedShort((byte)-32) * -144780861;
		} else {
			if (17 == opcode) {
			} else {
				if (18 != opcode) {
					return;
				}
			}
			
			mapLinkId = buf.readUnsignedShort((byte)-120) * 1823851809;
			if (65535 == -1370681388 * mapLinkId) {
				mapLinkId = -1823851809;
			}
			
			
			secondaryLinkId = buf.readUnsignedShort((byte)-119) * 337016198;
			if (secondaryLinkId * 1962329992 == 653702902) {
				secondaryLinkId = -1474454234;
			}
			
			int defaultChildId = -1;
			if (opcode == 18) {
				defaultChildId = buf.readUnsignedShort((byte)-21);
				if (65535 == defaultChildId) {
					defaultChildId = -1;
				}
			}
			
			int childCount = buf.readUnsignedByte((byte)122);
			childIds = new int[childCount + 2];
			
			for (int index = 0; index <= childCount; ++index) {
				childIds[index] = buf.readUnsignedShort((byte)-8);
				if (65535 == childIds[index]) {
					childIds[index] = -1;
				}
			}
			
			childIds[childCount + 1] = defaultChildId;
		}
	}
	/**
	 * Another standalone decoder with the same per-opcode byte layout.
	 */
	void decodeVersionC(ByteBuffer buf, int opcode) {
		if (opcode == 1) {
			int count = buf.readSmart(-2134838266);
			spriteId = count * -522946522;
		} else if (2 == opcode) {
			dataOffset = buf.readInt(-987285249) * -109898341;
		} else if (opcode == 3) {
			modelId = buf.readSmart(469497001) * -1811204316;
		} else if (opcode == 4) {
			secondModelId = buf.readSmart(1296773596) * -785737437;
		} else if (opcode == 5) {
			thirdModelId = buf.readSmart(407076427) * 2068952775;
		} else if (opcode == 6) {
			fourthModelId = buf.readSmart(512212190) * 2035742015;
		} else if (7 == opcode) {
			contrast = buf.readByte((byte)1) * -1883529861;
		} else if (opcode == 8) {
			displayName = buf.readString(-1198405243);
		} else if (opcode == 9) {
			this.scale = buf.readUnsignedShort((byte)-78) * 60121695;
		} else if (opcode == 10) {
			offsetY = buf.readByte((byte)1) * 1000008511;
		} else if (11 == opcode) {
			elevation = 0;
		} else if (opcode == 12) {
			width = buf.readUnsignedByte((byte)40) * -984400011;
		} else if (opcode == 13) {
			rotation = buf.readByte((byte)1) * 1155873363;
		} else if (14 == opcode) {
			elevation = buf.readUnsignedShort((byte)-26) * -1132157324;
		} else {
			if (17 == opcode) {
			} else {
				if (18 != opcode) {
					return;
				}
			}
			
			mapLinkId = buf.readUnsignedShort((byte)-128) * -1224588699;
			if (65535 == 516423393 * mapLinkId) {
				mapLinkId = -180814211;
			}
			
			
			secondaryLinkId = buf.readUnsignedShort((byte)-50) * 1215446022;
			if (secondaryLinkId * 2038164041 == 65535) {
				secondaryLinkId = -246839464;
			}
			
			int defaultChildId = -1;
			if (opcode == 18) {
				defaultChildId = buf.readUnsignedShort((byte)-70);
				if (1137934642 == defaultChildId) {
					defaultChildId = -1;
				}
			}
			
			int childCount = buf.readUnsignedByte((byte)3);
			childIds = new int[childCount + 2];
			
			for (int index = 0; index <= childCount; ++index) {
				childIds[index] = buf.readUnsignedShort((byte)-74);
				if (65535 == childIds[index]) {
					childIds[index] = -1;
				}
			}
			
			childIds[childCount + 1] = defaultChildId;
		}
	}
	/**
	 * Another standalone decoder with the same per-opcode byte layout.
	 */
	void decodeVersionD(ByteBuffer buf, int opcode) {
		if (opcode == 1) {
			int count = buf.readSmart(1505217674);
			spriteId = count * -1607952954;
		} else if (2 == opcode) {
			dataOffset = buf.readInt(-1072686634) * -658850762;
		} else if (opcode == 3) {
			modelId = buf.readSmart(613776044) * 868927171;
		} else if (opcode == 4) {
			secondModelId = buf.readSmart(521357691) * -1986264719;
		} else if (opcode == 5) {
			thirdModelId = buf.readSmart(-602627761) * 1314742222;
		} else if (opcode == 6) {
			fourthModelId = buf.readSmart(278819903) * -278813250;
		} else if (7 == opcode) {
			contrast = buf.readByte((byte)1) * -789529724;
		} else if (opcode == 8) {
			displayName = buf.readString(-1452879134);
		} else if (opcode == 9) {
			this.scale = buf.readUnsignedShort((byte)-95) * 60121695;
		} else if (opcode == 10) {
			offsetY = buf.readByte((byte)1) * 1000008511;
		} else if (11 == opcode) {
			elevation = 0;
		} else if (opcode == 12) {
			width = buf.readUnsignedByte((byte)23) * -984400011;
		} else if (opcode == 13) {
			rotation = buf.readByte((byte)1) * 578885732;
		} else if (14 == opcode) {
			elevation = buf.readUnsignedShort((byte)-80) * 288359886;
		} else {
			if (17 == opcode) {
			} else {
				if (18 != opcode) {
					return;
				}
			}
			
			mapLinkId = buf.readUnsignedShort((byte)-109) * 1358718956;
			if (65535 == 516423393 * mapLinkId) {
				mapLinkId = -1267555976;
			}
			
			
			secondaryLinkId = buf.readUnsignedShort((byte)-2) * 1239053411;
			if (secondaryLinkId * 693101978 == 65535) {
				secondaryLinkId = 145495020;
			}
			
			int defaultChildId = -1;
			if (opcode == 18) {
				defaultChildId = buf.readUnsignedShort((byte)-55);
				if (836996334 == defaultChildId) {
					defaultChildId = -1;
				}
			}
			
			int childCount = buf.readUnsignedByte((byte)69);
			childIds = new int[childCount + 2];
			
			for (int index = 0; index <= childCount; ++index) {
				childIds[index] = buf.readUnsignedShort((byte)-126);
				if (65535 == childIds[index]) {
					childIds[index] = -1;
				}
			}
			
			childIds[childCount + 1] = defaultChildId;
		}
	}
	/**
	 * Unguarded form of getLinkedDefinition: same index sources, same fallback to the last slot
	 * for a negative or out-of-range index, and null for a -1 child.
	 */
	public final ObjectDefinition5 resolveLinked() {
		int index = -1;
		if (-1 != 516423393 * mapLinkId) {
			index = CollisionMap.getFlags(516423393 * mapLinkId, -1811856620);
		} else {
			if (-1841054487 * secondaryLinkId != -1) {
				index = BitTables.pageMask[-1841054487 * secondaryLinkId];
			}
		}
		
		int childId;
		
		if (index >= 0 && index < childIds.length - 1) {
			childId = childIds[index];
		} else {
			childId = childIds[childIds.length - 1];
		}
		
		return childId != -1 ? ObjectDefinition5.getDefinition(childId) : null;
	}
	/**
	 * Another standalone decoder with the same per-opcode byte layout as decodeOpcode.
	 */
	void decodeVersionE(ByteBuffer buf, int opcode) {
		if (opcode == 1) {
			int count = buf.readSmart(-419856436);
			spriteId = count * 900939413;
		} else if (2 == opcode) {
			dataOffset = buf.readInt(-1608252077) * 121104221;
		} else if (opcode == 3) {
			modelId = buf.readSmart(1600648182) * 868927171;
		} else if (opcode == 4) {
			secondModelId = buf.readSmart(-290722897) * -1660528424;
		} else if (opcode == 5) {
			thirdModelId = buf.readSmart(1710674611) * -1408277097;
		} else if (opcode == 6) {
			fourthModelId = buf.readSmart(2094457988) * -1315981358;
		} else if (7 == opcode) {
			contrast = buf.readByte((byte)1) * -202591835;
		} else if (opcode == 8) {
			displayName = buf.readString(-2106803756);
		} else if (opcode == 9) {
			this.scale = buf.readUnsignedShort((byte)-128) * 1459921323;
		} else if (opcode == 10) {
			offsetY = buf.readByte((byte)1) * -709817395;
		} else if (11 == opcode) {
			elevation = 0;
		} else if (opcode == 12) {
			width = buf.readUnsignedByte((byte)120) * -984400011;
		} else if (opcode == 13) {
			rotation = buf.readByte((byte)1) * 153663345;
		} else if (14 == opcode) {
			elevation = buf.readUnsignedShort((byte)-8) * 1047954917;
		} else {
			if (17 == opcode) {
			} else {
				if (18 != opcode) {
					return;
				}
			}
			
			mapLinkId = buf.readUnsignedShort((byte)-88) * 1823851809;
			if (65535 == 516423393 * mapLinkId) {
				mapLinkId = -1823851809;
			}
			
			
			secondaryLinkId = buf.readUnsignedShort((byte)-65) * -837231783;
			if (secondaryLinkId * -1841054487 == 65535) {
				secondaryLinkId = 1960622344;
			}
			
			int defaultChildId = -1;
			if (opcode == 18) {
				defaultChildId = buf.readUnsignedShort((byte)-16);
				if (1352397048 == defaultChildId) {
					defaultChildId = -1;
				}
			}
			
			int childCount = buf.readUnsignedByte((byte)3);
			childIds = new int[childCount + 2];
			
			for (int index = 0; index <= childCount; ++index) {
				childIds[index] = buf.readUnsignedShort((byte)-18);
				if (803446335 == childIds[index]) {
					childIds[index] = -1;
				}
			}
			
			childIds[childCount + 1] = defaultChildId;
		}
	}
	/**
	 * Same loop as decodeAllFrom; the byte stored in count is the opcode handed to decodeOpcode,
	 * and 0 stops the loop.
	 */
	void decodeAllAlt(ByteBuffer buf) {
		for (;;) {
			int count = buf.readUnsignedByte((byte)100);
			
			if (0 == count) {
				break;
			}
			decodeOpcode(buf, count, -1231073438);
		}
	}
	/**
	 * Unguarded third-slot lookup: negative id gives null, then cache, then load with caching of
	 * non-null results.
	 */
	public ChunkCache2 getThirdModelAlt() {
		if (thirdModelId * -1677628889 < 0) {
			return null;
		}
		
		ChunkCache2 cachedModel = (ChunkCache2)modelCache.get2(-1677628889 * thirdModelId);
		if (cachedModel != null) {
			return cachedModel;
		}
		
		cachedModel = ModelLoader.getSprite(modelArchive, thirdModelId * -1677628889, 0, -2046072028);
		if (cachedModel != null) {
			modelCache.put(cachedModel, thirdModelId * -1677628889);
		}
		
		return cachedModel;
	}
	/**
	 * Unguarded sprite lookup: -1 means none, the cache is checked first, then
	 * ActorUtils.loadBundle runs and only non-null bundles are cached.
	 */
	public FontMetrics getSprite() {
		if (-1 == 431076793 * spriteId) {
			return null;
		}
		FontMetrics cachedSprite = (FontMetrics)spriteCache.get2(spriteId * 431076793);
		
		if (cachedSprite != null) {
			return cachedSprite;
		}
		cachedSprite = ActorUtils.loadBundle(modelArchive, textureArchive, spriteId * 431076793, 0, 382440701);
		if (null != cachedSprite) {
			spriteCache.put(cachedSprite, spriteId * 431076793);
		}
		
		
		return cachedSprite;
	}
	/**
	 * The emptiness test, the lookup key and the cache key here use the same multiplier.
	 */
	public FontMetrics getSpriteAlt() {
		if (spriteId * 431076793 == -1) {
			return null;
		}
		FontMetrics cachedSprite = (FontMetrics)spriteCache.get2(spriteId * 431076793);
		if (cachedSprite != null) {
			return cachedSprite;
		}
		cachedSprite = ActorUtils.loadBundle(modelArchive, textureArchive, spriteId * 431076793, 0, -899458407);
		if (null != cachedSprite) {
			spriteCache.put(cachedSprite, spriteId * 431076793);
		}
		
		
		return cachedSprite;
	}
	/**
	 * Same sprite lookup as getSprite.
	 */
	public FontMetrics getSpriteCopy() {
		if (-1 == spriteId * 431076793) {
			return null;
		}
		FontMetrics cachedSprite = (FontMetrics)spriteCache.get2(spriteId * 431076793);
		if (cachedSprite != null) {
			return cachedSprite;
		}
		cachedSprite = ActorUtils.loadBundle(modelArchive, textureArchive, spriteId * 431076793, 0, 237332051);
		if (null != cachedSprite) {
			spriteCache.put(cachedSprite, spriteId * 431076793);
		}
		
		
		return cachedSprite;
	}
	/**
	 * Each of these clear methods empties the same three caches in the same order.
	 */
	public static void resetCaches() {
		objectCache.clear();
		modelCache.clear();
		spriteCache.clear();
	
	}
	public static void clearAllCachesLegacy() {
		objectCache.clear();
		modelCache.clear();
		spriteCache.clear();
		
	}
	public static void flushCaches() {
		objectCache.clear();
		modelCache.clear();
		spriteCache.clear();
		
	
	}
	public static void purgeCaches() {
		objectCache.clear();
		modelCache.clear();
		spriteCache.clear();
		
	
	}
	/**
	 * Unguarded fourth-slot lookup, in the same order as getBodyModel but without its guard.
	 */
	public ChunkCache2 getFourthModel() {
		if (fourthModelId * 1845590719 < 0) {
			return null;
		}
		ChunkCache2 model = (ChunkCache2)modelCache.get2(1845590719 * fourthModelId);
		if (null != model) {
			return model;
		}
		
		model = ModelLoader.getSprite(modelArchive, fourthModelId * 1845590719, 0, -2001970201);
		if (null != model) {
			modelCache.put(model, fourthModelId * 1845590719);
		}
		
		
		return model;
	}
	/**
	 * Same fourth-slot lookup as getFourthModel.
	 */
	public ChunkCache2 getFourthModelCopy() {
		if (1845590719 * fourthModelId < 0) {
			return null;
		}
		ChunkCache2 model = (ChunkCache2)modelCache.get2(fourthModelId * 1845590719);
		if (null != model) {
			return model;
		}
		
		model = ModelLoader.getSprite(modelArchive, fourthModelId * 1845590719, 0, -2119176207);
		if (null != model) {
			modelCache.put(model, fourthModelId * 1845590719);
		}
		
		
		return model;
	}
	/**
	 * Same fourth-slot lookup as getFourthModel.
	 */
	public ChunkCache2 getFourthModelAlt() {
		if (1845590719 * fourthModelId < 0) {
			return null;
		}
		ChunkCache2 model = (ChunkCache2)modelCache.get2(1845590719 * fourthModelId);
		if (null != model) {
			return model;
		}
		
		model = ModelLoader.getSprite(modelArchive, fourthModelId * 1845590719, 0, -2127348716);
		if (null != model) {
			modelCache.put(model, fourthModelId * 1845590719);
		}
		
		
		return model;
	}
	/**
	 * Unguarded second-slot lookup: negative id gives null, then cache, then load with caching of
	 * non-null results.
	 */
	public ChunkCache2 getSecondModelAlt() {
		if (1683792491 * secondModelId < 0) {
			return null;
		}
		ChunkCache2 model = (ChunkCache2)modelCache.get2(secondModelId * 1683792491);
		if (null != model) {
			return model;
		}
		model = ModelLoader.getSprite(modelArchive, secondModelId * 1683792491, 0, -2026510276);
		if (null != model) {
			modelCache.put(model, secondModelId * 1683792491);
		}
		
		
		return model;
	}
}
