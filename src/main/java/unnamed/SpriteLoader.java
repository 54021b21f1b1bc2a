/*
 * Holds static helpers: one updates or adds an entry in the client's list, one reads a string from
 * a table with a fallback, and one turns the shared palette buffers into a pixel sprite. The
 * constructor always throws Error, which the RuntimeException handler does not catch, so the class
 * is never instantiated.
 */
package unnamed;

public class SpriteLoader {

	static final int MAX = 5;
	
	SpriteLoader() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ig.<init>(" + ')');
		}
	}

	/**
	 * Finds the first entry whose level, x, y and slotType, each multiplied back, match the four
	 * key arguments; otherwise creates one. The remaining arguments are then written into the
	 * entry, so a repeat call with the same keys replaces the earlier values and does not add a
	 * duplicate.
	 */
	static final void applyConfig(int typeId, int objectId, int slotId, int sourceId, int x, int y, int width, int height, int rotation, int flag) {
		try {
			CacheEntry entry = null;
			for (CacheEntry node = (CacheEntry) client.cacheEntries.first(); null != node; node = (CacheEntry) client.cacheEntries.next()) {
				if (flag == -574834387) {
					throw new IllegalStateException();
				}

				if (typeId == node.level * 1439936951 && 1059464897 * node.x == objectId) {
					if (flag == -574834387) {
						throw new IllegalStateException();
					}

					if (slotId == -1306474107 * node.y) {
						if (flag == -574834387) {
							throw new IllegalStateException();
						}

						if (node.slotType * -1471611383 == sourceId) {
							if (flag == -574834387) {
								throw new IllegalStateException();
							}

							entry = node;
							break;
						}
					}
				}
			}

			// A new entry gets its keys and refreshSlotState before it joins the list, so the list
			// never holds an entry without its keys.
			if (entry == null) {
				if (flag == -574834387) {
					throw new IllegalStateException();
				}

				entry = new CacheEntry();
				entry.level = typeId * -974455801;
				entry.slotType = sourceId * 1117777977;
				entry.x = objectId * -1892980415;
				entry.y = slotId * 865716045;
				ScriptUtil.refreshSlotState(entry, -527387190);
				client.cacheEntries.add(entry);
			}

			entry.newId = x * -413159015;
			entry.newRotation = y * 682998981;
			entry.newKind = width * 454303771;
			entry.startDelay = height * 487026837;
			entry.endDelay = rotation * 1505604325;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ig.hd(" + ')');
		}
	}

	/**
	 * Returns the fallback when there is no table or no entry for the key. A stored value that is
	 * not a String throws ClassCastException.
	 */
	static String getStringOrDefault(NodeTable nodeTable, int key, String fallback) {
		if (null == nodeTable) {
			return fallback;
		}
		Node node = (Node) nodeTable.getByKey(key);
		if (node == null) {
			return fallback;
		}

		return (String) node.value;
	}

	/**
	 * Builds a sprite from frame 0 of the shared palette buffers, then releases those buffers. Each
	 * of the subWidth * subHeight pixels becomes one palette lookup, so 4 x 3 gives 12.
	 */
	static ChunkCache2 buildSprite(byte flag) {
		try {
			ChunkCache2 result = new ChunkCache2();
			result.width = 161627197 * PaletteData.canvasWidth;
			result.height = -76329055 * PaletteData.canvasHeight;
			result.offsetX = PaletteData.offsetsX[0];
			result.offsetY = PaletteData.offsetsY[0];
			result.subWidth = VarbitDefinition.tempValues[0];
			result.subHeight = BitmapData.stack[0];
			// Precondition: the shared buffers must be filled again before each call, because they
			// are set to null below; a second call without that fails with NullPointerException,
			// which is wrapped.
			int count = result.subHeight * result.subWidth;
			byte[] indices = PaletteData.pixelData[0];
			result.pixels = new int[count];
			for (int index = 0; index < count; index++) {
				if (flag >= 0) {
					throw new IllegalStateException();
				}

				// The & 0xff turns the signed byte into an index from 0 to 255, so byte -1 reads
				// palette[255].
				result.pixels[index] = PaletteData.palette[indices[index] & 0xff];
			}

			PaletteData.offsetsX = null;
			PaletteData.offsetsY = null;
			VarbitDefinition.tempValues = null;
			BitmapData.stack = null;
			PaletteData.palette = null;
			PaletteData.pixelData = (byte[][]) null;

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ig.e(" + ')');
		}
	}
}
