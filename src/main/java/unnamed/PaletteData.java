/*
 * Decodes an indexed-colour sprite container into static tables, then turns those tables into
 * frame objects. A parse method fills the tables: frameCount, canvas size, per-frame offsets,
 * per-frame widths in VarbitDefinition.tempValues, heights in BitmapData.stack, palette and
 * per-frame index bytes. The build methods then read the tables to make CacheEntry2 frames, which
 * keep palette and indices, or ChunkCache2 images, whose indices are resolved through the palette.
 * The FontRenderer loaders also read them. Every build method nulls all six arrays, so each parse
 * feeds exactly one build, and a parse must come before a build.
 */
package unnamed;

public class PaletteData {
	/**
	 * Count of frames in the container last parsed; it sizes every per-frame table and bounds
	 * every build loop.
	 */
	static int frameCount;
	static int canvasWidth;// Virtual bounding width for the sprite
	static int canvasHeight;
	/**
	 * X offsets for each frame within the canvas
	 */
	static int[] offsetsX;
	/**
	 * Y offset of each frame within the canvas, indexed like offsetsX.
	 */
	static int[] offsetsY;
	/**
	 * Colour table for the container last parsed; index 0 is never written by the parsers, and
	 * they replace any other zero entry with 1.
	 */
	static int[] palette;
	/**
	 * One array of palette indices per frame, laid out row-major with width times height entries
	 * whatever the stored order.
	 */
	static byte[][] pixelData;

	/**
	 * Wraps each parsed frame in a CacheEntry2 that shares the one palette array and keeps its own
	 * index bytes without resolving colours. It then releases the tables, so a second call before
	 * another parse fails on the nulled arrays.
	 */
	public static CacheEntry2[] buildFrames() {
		CacheEntry2[] entries = new CacheEntry2[-1119867679 * frameCount];

		for (int i = 0; i < frameCount * -1119867679; i++) {
			CacheEntry2 entry = entries[i] = new CacheEntry2();
			entry.width = canvasWidth * 161627197;
			entry.height = -76329055 * canvasHeight;
			entry.offsetX = offsetsX[i];
			entry.offsetY = offsetsY[i];
			entry.subWidth = VarbitDefinition.tempValues[i];
			entry.subHeight = BitmapData.stack[i];
			entry.palette = palette;
			entry.pixels = pixelData[i];
		}

		// Releasing the tables here means they hold data only between a parse and one build; a
		// build called again without a fresh parse dereferences null.
		offsetsX = null;
		offsetsY = null;
		VarbitDefinition.tempValues = null;
		BitmapData.stack = null;
		palette = null;
		pixelData = null;
		return entries;
	}

	/**
	 * Returns null when RangeTable.loadBytes reports failure; otherwise the sprite comes from
	 * SpriteLoader.buildSprite.
	 */
	public static ChunkCache2 loadImageChecked(Archive archive, int group, int file) {
		if (!RangeTable.loadBytes(archive, group, file, (byte) 1)) {
			return null;
		}
		ChunkCache2 sprite = SpriteLoader.buildSprite((byte) -77);
		return sprite;
	}

	/**
	 * Decodes a palette sprite container into the static frame tables.
	 *
	 * @param data raw container bytes
	 */
	static void parseHeader(byte[] data) {
		ByteBuffer buf = new ByteBuffer(data);
		// Reading starts near the end of the buffer, because the header sits in a trailer and the
		// pixel data begins at offset 0.
		buf.offset = (data.length - 2) * 838865281;

		/*
		Trailer: the last two bytes hold the frame count; before them sit the
		canvas size, the palette size (stored minus one) and the per-frame tables.
		*/
		frameCount = buf.readShort((byte) -46) * -1426974943;
		// All five per-frame arrays are allocated before any table is read, so the loops below can
		// fill them by index.
		offsetsX = new int[frameCount * -1119867679];
		offsetsY = new int[frameCount * -1119867679];
		VarbitDefinition.tempValues = new int[frameCount * -1119867679];
		BitmapData.stack = new int[-1119867679 * frameCount];
		pixelData = new byte[-1119867679 * frameCount][];

		// Jumps back from the end to the start of the header block. The 7 covers the width, the
		// height, the palette-size byte and the trailing frame count; the per-frame part covers
		// the four tables that follow.
		buf.offset = 838865281 * (data.length - 7 - -369006840 * frameCount);
		canvasWidth = buf.readShort((byte) -70) * -352634091;
		canvasHeight = buf.readShort((byte) -42) * 745428065;
		// The stored byte is one less than the palette length. A stored 0 gives a one-entry
		// palette holding only index 0, and a stored 255 gives 256 entries, enough for any
		// unsigned index byte.
		int paletteSize = (buf.readUnsignedByte((byte) 65) & 0xff) + 1;

		// The four tables are read back to back in this order: X offsets, Y offsets, widths,
		// heights, one value per frame each.
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			offsetsX[idx] = buf.readShort((byte) -74);
		}
		for (int idx = 0; idx < -1119867679 * frameCount; idx++) {
			offsetsY[idx] = buf.readShort((byte) -59);
		}
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			VarbitDefinition.tempValues[idx] = buf.readShort((byte) -34);
		}
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			BitmapData.stack[idx] = buf.readShort((byte) -24);
		}

		// The colour entries lie just before the header block, three bytes for each of the
		// paletteSize - 1 entries; with paletteSize 4 that is 9 bytes.
		buf.offset = (data.length - 7 - frameCount * -369006840 - 3 * (paletteSize - 1)) * 838865281;
		palette = new int[paletteSize];
		// The loop starts at 1, so palette[0] stays 0. Forcing stored zeros to 1 keeps 0 unique to
		// index 0 in the resolved pixels.
		for (int idx = 1; idx < paletteSize; idx++) {
			palette[idx] = buf.readMedium(152201776);
			if (0 == palette[idx]) {
				palette[idx] = 1;
			}
		}

		// Frame pixel data starts at the beginning of the buffer: each frame holds one mode byte,
		// then width times height index bytes.
		buf.offset = 0;
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			int frameW = VarbitDefinition.tempValues[idx];
			int frameH = BitmapData.stack[idx];
			int frameSize = frameW * frameH;

			byte[] pixels = new byte[frameSize];
			pixelData[idx] = pixels;

			// Mode 0 stores indices row by row. Mode 1 stores them column by column. Any other
			// value leaves the frame all index 0 and reads no pixel bytes, so the next frame's
			// mode byte is taken from the very next position.
			int mode = buf.readUnsignedByte((byte) 8);
			if (mode == 0) {
				for (int k = 0; k < frameSize; k++) {
					pixels[k] = buf.readByte(-1786466590);
				}
			} else if (1 == mode) {
				// Column order is rewritten into row-major positions. For width 2 and height 3,
				// the bytes land at indices 0, 2, 4, 1, 3, 5.
				for (int x = 0; x < frameW; x++) {
					for (int y = 0; y < frameH; y++) {
						pixels[x + y * frameW] = buf.readByte(-1830791693);
					}
				}
			}
		}
	}

	public static ChunkCache2 loadImageSafe(Archive archive, int group, int file) {
		if (!RangeTable.loadBytes(archive, group, file, (byte) 1)) {
			return null;
		}
		ChunkCache2 sprite = SpriteLoader.buildSprite((byte) -20);
		return sprite;
	}

	public static ChunkCache2 loadImageStrict(Archive archive, int group, int file) {
		if (!RangeTable.loadBytes(archive, group, file, (byte) 1)) {
			return null;
		}
		ChunkCache2 sprite = SpriteLoader.buildSprite((byte) -67);
		return sprite;
	}

	/**
	 * Requires RangeTable.loadBytes on the first archive to succeed, then fetches the same group
	 * and file from the second archive and hands the parsed tables to a FontRenderer.
	 */
	public static FontMetrics loadArchiveEntry(Archive archive, Archive archive2, int group, int file) {
		if (!RangeTable.loadBytes(archive, group, file, (byte) 1)) {
			return null;
		}
		byte[] data = archive2.getFile(group, file, 2101165740);
		FontMetrics metrics;
		// When the second archive has no such file, the method returns null and the tables are not
		// cleared, so they still hold the parsed data.
		if (data == null) {
			metrics = null;
		} else {
			metrics = new FontRenderer(data, offsetsX, offsetsY, VarbitDefinition.tempValues, BitmapData.stack, palette, pixelData);
			offsetsX = null;
			offsetsY = null;
			VarbitDefinition.tempValues = null;
			BitmapData.stack = null;
			palette = null;
			pixelData = null;
		}
		return metrics;
	}

	/**
	 * Loads by a single id through EntityBase.loadBytes and returns null on failure; otherwise the
	 * frame comes from Node2.snapshotState.
	 */
	public static CacheEntry2 loadFrameById(Archive archive, int id) {
		if (!EntityBase.loadBytes(archive, id, 1830244692)) {
			return null;
		}
		CacheEntry2 frame = Node2.snapshotState(2139402191);
		return frame;
	}

	/**
	 * Resolves both names to ids through the archive before loading; the file lookup depends on
	 * the group id found first.
	 */
	public static CacheEntry2 loadFrameByName(Archive archive, String groupName, String fileName) {
		int g = archive.getGroupId(groupName, -224510300);
		int f = archive.getFileId(g, fileName, -1205390920);
		if (!RangeTable.loadBytes(archive, g, f, (byte) 1)) {
			return null;
		}
		CacheEntry2 frame = Node2.snapshotState(2028257592);
		return frame;
	}

	/**
	 * Same flow as loadArchiveEntry: null on a failed load or a missing file, and otherwise a
	 * FontRenderer built from the tables, which are then cleared.
	 */
	public static FontMetrics loadArchiveEntryAlt(Archive archive, Archive archive2, int group, int file) {
		if (!RangeTable.loadBytes(archive, group, file, (byte) 1)) {
			return null;
		}
		byte[] data = archive2.getFile(group, file, 1809989462);
		FontMetrics metrics;
		if (data == null) {
			metrics = null;
		} else {
			metrics = new FontRenderer(data, offsetsX, offsetsY, VarbitDefinition.tempValues, BitmapData.stack, palette, pixelData);
			offsetsX = null;
			offsetsY = null;
			VarbitDefinition.tempValues = null;
			BitmapData.stack = null;
			palette = null;
			pixelData = null;
		}
		return metrics;
	}

	/**
	 * Builds one CacheEntry2 per frame that shares the palette array and keeps raw indices, then
	 * releases the tables.
	 */
	public static CacheEntry2[] buildFramesCompact() {
		CacheEntry2[] entries = new CacheEntry2[-1119867679 * frameCount];

		for (int i = 0; i < frameCount * -1119867679; i++) {
			CacheEntry2 entry = entries[i] = new CacheEntry2();
			entry.width = canvasWidth * 161627197;
			entry.height = -76329055 * canvasHeight;
			entry.offsetX = offsetsX[i];
			entry.offsetY = offsetsY[i];
			entry.subWidth = VarbitDefinition.tempValues[i];
			entry.subHeight = BitmapData.stack[i];
			entry.palette = palette;
			entry.pixels = pixelData[i];
		}

		offsetsX = null;
		offsetsY = null;
		VarbitDefinition.tempValues = null;
		BitmapData.stack = null;
		palette = null;
		pixelData = null;
		return entries;
	}

	/**
	 * Uses only frame 0, so it needs at least one parsed frame or the index reads fail. The other
	 * frames are dropped when the tables are cleared.
	 */
	static CacheEntry2 buildFirstFrame() {
		CacheEntry2 entry = new CacheEntry2();
		entry.width = 161627197 * canvasWidth;
		entry.height = -76329055 * canvasHeight;
		entry.offsetX = offsetsX[0];
		entry.offsetY = offsetsY[0];
		entry.subWidth = VarbitDefinition.tempValues[0];
		entry.subHeight = BitmapData.stack[0];
		entry.palette = palette;
		entry.pixels = pixelData[0];

		offsetsX = null;
		offsetsY = null;
		VarbitDefinition.tempValues = null;
		BitmapData.stack = null;
		palette = null;
		pixelData = null;
		return entry;
	}

	/**
	 * Builds an image from frame 0 with colours already resolved, so the result no longer depends
	 * on the palette array after it is nulled.
	 */
	static ChunkCache2 buildFirstImage() {
		ChunkCache2 chunk = new ChunkCache2();
		chunk.width = 161627197 * canvasWidth;
		chunk.height = -76329055 * canvasHeight;
		chunk.offsetX = offsetsX[0];
		chunk.offsetY = offsetsY[0];
		chunk.subWidth = VarbitDefinition.tempValues[0];
		chunk.subHeight = BitmapData.stack[0];

		// The pixel count comes from the frame's own size, not the canvas; a zero width or height
		// gives an empty pixel array.
		int size = chunk.subHeight * chunk.subWidth;
		byte[] data = pixelData[0];

		chunk.pixels = new int[size];

		for (int idx = 0; idx < size; idx++) {
			// Masking with 0xff turns the signed byte into an index from 0 to 255, so byte -1
			// reads palette[255]. Any index at or above the palette length throws
			// ArrayIndexOutOfBoundsException.
			chunk.pixels[idx] = palette[data[idx] & 0xff];
		}

		offsetsX = null;
		offsetsY = null;
		VarbitDefinition.tempValues = null;
		BitmapData.stack = null;
		palette = null;
		pixelData = null;
		return chunk;
	}

	/**
	 * Looks up a file by a single id; when the archive returns no bytes, reports false and calls
	 * nothing else, otherwise passes the bytes to WidgetRenderer.loadIndexData and reports true.
	 */
	static boolean prefetchResource(Archive archive, int id) {
		byte[] data = archive.getFileFlat(id, (short) 2640);
		if (data == null) {
			return false;
		}
		WidgetRenderer.loadIndexData(data, (byte) -32);
		return true;
	}

	/**
	 * Resolves every frame into a ChunkCache2 of palette colours, so each image owns its pixel
	 * ints. The tables are released once all frames are built.
	 */
	public static ChunkCache2[] buildImages() {
		ChunkCache2[] chunks = new ChunkCache2[-1119867679 * frameCount];

		for (int i = 0; i < frameCount * -1119867679; i++) {
			ChunkCache2 chunk = chunks[i] = new ChunkCache2();
			chunk.width = canvasWidth * 161627197;
			chunk.height = -76329055 * canvasHeight;
			chunk.offsetX = offsetsX[i];
			chunk.offsetY = offsetsY[i];
			chunk.subWidth = VarbitDefinition.tempValues[i];
			chunk.subHeight = BitmapData.stack[i];

			int size = chunk.subHeight * chunk.subWidth;
			byte[] data = pixelData[i];

			chunk.pixels = new int[size];

			for (int idx = 0; idx < size; idx++) {
				chunk.pixels[idx] = palette[data[idx] & 0xff];
			}
		}

		offsetsX = null;
		offsetsY = null;
		VarbitDefinition.tempValues = null;
		BitmapData.stack = null;
		palette = null;
		pixelData = null;
		return chunks;
	}

	/**
	 * Resolves every frame through the palette into its own ChunkCache2, then releases the tables.
	 */
	public static ChunkCache2[] buildImagesScaled() {
		ChunkCache2[] chunks = new ChunkCache2[-1119867679 * frameCount];

		for (int i = 0; i < frameCount * -1119867679; i++) {
			ChunkCache2 chunk = chunks[i] = new ChunkCache2();
			chunk.width = canvasWidth * 161627197;
			chunk.height = -76329055 * canvasHeight;
			chunk.offsetX = offsetsX[i];
			chunk.offsetY = offsetsY[i];
			chunk.subWidth = VarbitDefinition.tempValues[i];
			chunk.subHeight = BitmapData.stack[i];

			int size = chunk.subHeight * chunk.subWidth;
			byte[] data = pixelData[i];

			chunk.pixels = new int[size];

			for (int idx = 0; idx < size; idx++) {
				chunk.pixels[idx] = palette[data[idx] & 0xff];
			}
		}

		offsetsX = null;
		offsetsY = null;
		VarbitDefinition.tempValues = null;
		BitmapData.stack = null;
		palette = null;
		pixelData = null;
		return chunks;
	}

	/**
	 * Builds a resolved ChunkCache2 per frame like the other image builders, scaling canvas width
	 * and height by its own multipliers.
	 */
	public static ChunkCache2[] buildImagesTall() {
		ChunkCache2[] chunks = new ChunkCache2[-1119867679 * frameCount];

		for (int i = 0; i < frameCount * -1119867679; i++) {
			ChunkCache2 chunk = chunks[i] = new ChunkCache2();
			chunk.width = canvasWidth * -581508518;
			chunk.height = 1816030475 * canvasHeight;
			chunk.offsetX = offsetsX[i];
			chunk.offsetY = offsetsY[i];
			chunk.subWidth = VarbitDefinition.tempValues[i];
			chunk.subHeight = BitmapData.stack[i];

			int size = chunk.subHeight * chunk.subWidth;
			byte[] data = pixelData[i];

			chunk.pixels = new int[size];

			for (int idx = 0; idx < size; idx++) {
				chunk.pixels[idx] = palette[data[idx] & 0xff];
			}
		}

		offsetsX = null;
		offsetsY = null;
		VarbitDefinition.tempValues = null;
		BitmapData.stack = null;
		palette = null;
		pixelData = null;
		return chunks;
	}

	/**
	 * Resolves the group name, then the file name within that group, and returns null if the bytes
	 * cannot be loaded.
	 */
	public static CacheEntry2 loadFrameByKey(Archive archive, String groupName, String fileName) {
		int g = archive.getGroupId(groupName, -224510300);
		int f = archive.getFileId(g, fileName, -1522181069);
		if (!RangeTable.loadBytes(archive, g, f, (byte) 1)) {
			return null;
		}
		CacheEntry2 frame = Node2.snapshotState(1965631357);
		return frame;
	}

	/**
	 * Returns null when the load fails; otherwise returns the result of SpriteLoader.buildSprite.
	 */
	public static ChunkCache2 loadImageQuiet(Archive archive, int group, int file) {
		if (!RangeTable.loadBytes(archive, group, file, (byte) 1)) {
			return null;
		}
		ChunkCache2 sprite = SpriteLoader.buildSprite((byte) -47);
		return sprite;
	}

	/**
	 * Frame-0-only image build: needs at least one frame, resolves indices through the palette,
	 * then clears every table.
	 */
	static ChunkCache2 buildFirstImageIndexed() {
		ChunkCache2 chunk = new ChunkCache2();
		chunk.width = -263358279 * canvasWidth;
		chunk.height = -76329055 * canvasHeight;
		chunk.offsetX = offsetsX[0];
		chunk.offsetY = offsetsY[0];
		chunk.subWidth = VarbitDefinition.tempValues[0];
		chunk.subHeight = BitmapData.stack[0];

		int size = chunk.subHeight * chunk.subWidth;
		byte[] data = pixelData[0];

		chunk.pixels = new int[size];

		for (int idx = 0; idx < size; idx++) {
			chunk.pixels[idx] = palette[data[idx] & 0xff];
		}

		offsetsX = null;
		offsetsY = null;
		VarbitDefinition.tempValues = null;
		BitmapData.stack = null;
		palette = null;
		pixelData = null;
		return chunk;
	}

	/**
	 * Returns false, without calling WidgetRenderer, when the archive has no such group and file.
	 */
	public static boolean prefetchRange(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 2068433509);
		if (null == data) {
			return false;
		} else {
			WidgetRenderer.loadIndexData(data, (byte) -43);
			return true;
		}
	}

	/**
	 * Fetches by group and file; a null result gives false and nothing else happens.
	 */
	public static boolean prefetchSpan(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 1947776429);
		if (null == data) {
			return false;
		} else {
			WidgetRenderer.loadIndexData(data, (byte) 37);
			return true;
		}
	}

	/**
	 * Reports whether the group and file were found; only found bytes reach
	 * WidgetRenderer.loadIndexData.
	 */
	public static boolean prefetchSegment(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 2054469815);
		if (null == data) {
			return false;
		} else {
			WidgetRenderer.loadIndexData(data, (byte) -41);
			return true;
		}
	}

	/**
	 * Single-id lookup: returns false on missing data, otherwise hands the bytes on and returns
	 * true.
	 */
	static boolean prefetchBlock(Archive archive, int id) {
		byte[] data = archive.getFileFlat(id, (short) -15433);
		if (data == null) {
			return false;
		}
		WidgetRenderer.loadIndexData(data, (byte) -8);
		return true;
	}

	/**
	 * Returns null if either the load or the second archive's fetch fails. The tables are cleared
	 * only after a FontRenderer is made.
	 */
	public static FontMetrics loadArchiveEntryDirect(Archive archive, Archive archive2, int group, int file) {
		if (!RangeTable.loadBytes(archive, group, file, (byte) 1)) {
			return null;
		}
		byte[] data = archive2.getFile(group, file, 1893299651);
		FontMetrics metrics;
		if (data == null) {
			metrics = null;
		} else {
			metrics = new FontRenderer(data, offsetsX, offsetsY, VarbitDefinition.tempValues, BitmapData.stack, palette, pixelData);
			offsetsX = null;
			offsetsY = null;
			VarbitDefinition.tempValues = null;
			BitmapData.stack = null;
			palette = null;
			pixelData = null;
		}
		return metrics;
	}

	/**
	 * Returns false when getFileFlat yields null; otherwise passes the bytes to
	 * WidgetRenderer.loadIndexData.
	 */
	static boolean prefetchChunk(Archive archive, int id) {
		byte[] data = archive.getFileFlat(id, (short) 334);
		if (data == null) {
			return false;
		}
		WidgetRenderer.loadIndexData(data, (byte) 46);
		return true;
	}

	/**
	 * Decodes a palette sprite container into the static frame tables.
	 *
	 * @param data raw container bytes
	 */
	static void parseBlob(byte[] data) {
		ByteBuffer buf = new ByteBuffer(data);
		buf.offset = (data.length - 2) * 838865281;

		/*
		Trailer: the last two bytes hold the frame count; before them sit the
		canvas size, the palette size (stored minus one) and the per-frame tables.
		*/
		frameCount = buf.readShort((byte) -94) * -1426974943;
		offsetsX = new int[frameCount * -1911188145];
		offsetsY = new int[frameCount * 32238265];
		VarbitDefinition.tempValues = new int[frameCount * -1119867679];
		BitmapData.stack = new int[-1119867679 * frameCount];
		pixelData = new byte[-1119867679 * frameCount][];

		// The header block is found by counting back from the end of the data, as in parseHeader.
		buf.offset = 838865281 * (data.length - 7 - -369006840 * frameCount);
		canvasWidth = buf.readShort((byte) -7) * 1862149392;
		canvasHeight = buf.readShort((byte) -12) * 745428065;
		int paletteSize = (buf.readUnsignedByte((byte) 110) & 0xff) + 1;

		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			offsetsX[idx] = buf.readShort((byte) -87);
		}
		for (int idx = 0; idx < -1119867679 * frameCount; idx++) {
			offsetsY[idx] = buf.readShort((byte) -89);
		}
		for (int idx = 0; idx < frameCount * 69977395; idx++) {
			VarbitDefinition.tempValues[idx] = buf.readShort((byte) -47);
		}
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			BitmapData.stack[idx] = buf.readShort((byte) -56);
		}

		buf.offset = (data.length - 7 - frameCount * -369006840 - 3 * (paletteSize - 1)) * 121322186;
		palette = new int[paletteSize];
		// Index 0 is skipped and stored zeros become 1, so only index 0 resolves to 0.
		for (int idx = 1; idx < paletteSize; idx++) {
			palette[idx] = buf.readMedium(-1335440257);
			if (0 == palette[idx]) {
				palette[idx] = 1;
			}
		}

		buf.offset = 0;
		for (int idx = 0; idx < frameCount * -1810803997; idx++) {
			int frameW = VarbitDefinition.tempValues[idx];
			int frameH = BitmapData.stack[idx];
			int frameSize = frameW * frameH;

			byte[] pixels = new byte[frameSize];
			pixelData[idx] = pixels;

			int mode = buf.readUnsignedByte((byte) 51);
			// Mode 0 is row-major and mode 1 is column-major; other modes consume no pixel bytes.
			if (mode == 0) {
				for (int k = 0; k < frameSize; k++) {
					pixels[k] = buf.readByte(-1340987590);
				}
			} else if (1 == mode) {
				for (int x = 0; x < frameW; x++) {
					for (int y = 0; y < frameH; y++) {
						pixels[x + y * frameW] = buf.readByte(-1583200895);
					}
				}
			}
		}
	}

	/**
	 * Decodes a palette sprite container into the static frame tables.
	 *
	 * @param data raw container bytes
	 */
	static void parseStream(byte[] data) {
		ByteBuffer buf = new ByteBuffer(data);
		buf.offset = (data.length - 2) * -93302461;

		/*
		Trailer: the last two bytes hold the frame count; before them sit the
		canvas size, the palette size (stored minus one) and the per-frame tables.
		*/
		frameCount = buf.readShort((byte) -123) * -1426974943;
		offsetsX = new int[frameCount * -1119867679];
		offsetsY = new int[frameCount * 1790033407];
		VarbitDefinition.tempValues = new int[frameCount * -1119867679];
		BitmapData.stack = new int[-1119867679 * frameCount];
		pixelData = new byte[-432565035 * frameCount][];

		// Header position is derived from the data length and the frame count, since the header
		// sits at the tail.
		buf.offset = 838865281 * (data.length - 7 - -369006840 * frameCount);
		canvasWidth = buf.readShort((byte) -110) * -352634091;
		canvasHeight = buf.readShort((byte) -56) * 1586229795;
		int paletteSize = (buf.readUnsignedByte((byte) 98) & 0xff) + 1;

		for (int idx = 0; idx < frameCount * -1811392583; idx++) {
			offsetsX[idx] = buf.readShort((byte) -4);
		}
		for (int idx = 0; idx < -368355821 * frameCount; idx++) {
			offsetsY[idx] = buf.readShort((byte) -79);
		}
		for (int idx = 0; idx < frameCount * -992030306; idx++) {
			VarbitDefinition.tempValues[idx] = buf.readShort((byte) -45);
		}
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			BitmapData.stack[idx] = buf.readShort((byte) -17);
		}

		buf.offset = (data.length - 7 - frameCount * -369006840 - 3 * (paletteSize - 1)) * 838865281;
		palette = new int[paletteSize];
		for (int idx = 1; idx < paletteSize; idx++) {
			palette[idx] = buf.readMedium(-96014273);
			if (0 == palette[idx]) {
				palette[idx] = 1;
			}
		}

		buf.offset = 0;
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			int frameW = VarbitDefinition.tempValues[idx];
			int frameH = BitmapData.stack[idx];
			int frameSize = frameW * frameH;

			byte[] pixels = new byte[frameSize];
			pixelData[idx] = pixels;

			// One mode byte precedes each frame's indices; only modes 0 and 1 read pixel bytes.
			int mode = buf.readUnsignedByte((byte) 104);
			if (mode == 0) {
				for (int k = 0; k < frameSize; k++) {
					pixels[k] = buf.readByte(-1999954834);
				}
			} else if (1 == mode) {
				for (int x = 0; x < frameW; x++) {
					for (int y = 0; y < frameH; y++) {
						pixels[x + y * frameW] = buf.readByte(-1549654544);
					}
				}
			}
		}
	}

	/**
	 * Per-frame resolved image build that releases all six tables before returning the array.
	 */
	public static ChunkCache2[] buildImagesWide() {
		ChunkCache2[] chunks = new ChunkCache2[-1119867679 * frameCount];

		for (int i = 0; i < frameCount * -1119867679; i++) {
			ChunkCache2 chunk = chunks[i] = new ChunkCache2();
			chunk.width = canvasWidth * -1912561953;
			chunk.height = -76329055 * canvasHeight;
			chunk.offsetX = offsetsX[i];
			chunk.offsetY = offsetsY[i];
			chunk.subWidth = VarbitDefinition.tempValues[i];
			chunk.subHeight = BitmapData.stack[i];

			int size = chunk.subHeight * chunk.subWidth;
			byte[] data = pixelData[i];

			chunk.pixels = new int[size];

			for (int idx = 0; idx < size; idx++) {
				chunk.pixels[idx] = palette[data[idx] & 0xff];
			}
		}

		offsetsX = null;
		offsetsY = null;
		VarbitDefinition.tempValues = null;
		BitmapData.stack = null;
		palette = null;
		pixelData = null;
		return chunks;
	}

	/**
	 * Decodes a palette sprite container into the static frame tables.
	 *
	 * @param data raw container bytes
	 */
	static void parseData(byte[] data) {
		ByteBuffer buf = new ByteBuffer(data);
		buf.offset = (data.length - 2) * -1337820597;

		/*
		Trailer: the last two bytes hold the frame count; before them sit the
		canvas size, the palette size (stored minus one) and the per-frame tables.
		*/
		frameCount = buf.readShort((byte) -8) * -1426974943;
		offsetsX = new int[frameCount * -1119867679];
		offsetsY = new int[frameCount * -1119867679];
		VarbitDefinition.tempValues = new int[frameCount * -2060590847];
		BitmapData.stack = new int[-1119867679 * frameCount];
		pixelData = new byte[1427194626 * frameCount][];

		// Seeks back from the end to the header: canvas width, height, palette-size byte, then the
		// four per-frame tables.
		buf.offset = 838865281 * (data.length - 7 - -369006840 * frameCount);
		canvasWidth = buf.readShort((byte) -125) * 1069912241;
		canvasHeight = buf.readShort((byte) -52) * 2127110638;
		int paletteSize = (buf.readUnsignedByte((byte) 13) & 0xff) + 1;

		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			offsetsX[idx] = buf.readShort((byte) -90);
		}
		for (int idx = 0; idx < -1119867679 * frameCount; idx++) {
			offsetsY[idx] = buf.readShort((byte) -76);
		}
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			VarbitDefinition.tempValues[idx] = buf.readShort((byte) -9);
		}
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			BitmapData.stack[idx] = buf.readShort((byte) 1);
		}

		buf.offset = (data.length - 7 - frameCount * -369006840 - 3 * (paletteSize - 1)) * 406828701;
		palette = new int[paletteSize];
		for (int idx = 1; idx < paletteSize; idx++) {
			palette[idx] = buf.readMedium(-741022347);
			if (0 == palette[idx]) {
				palette[idx] = 1;
			}
		}

		buf.offset = 0;
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			int frameW = VarbitDefinition.tempValues[idx];
			int frameH = BitmapData.stack[idx];
			int frameSize = frameW * frameH;

			byte[] pixels = new byte[frameSize];
			pixelData[idx] = pixels;

			// Mode 1 frames are stored column by column and are remapped to row-major positions.
			int mode = buf.readUnsignedByte((byte) 115);
			if (mode == 0) {
				for (int k = 0; k < frameSize; k++) {
					pixels[k] = buf.readByte(-1196139976);
				}
			} else if (1 == mode) {
				for (int x = 0; x < frameW; x++) {
					for (int y = 0; y < frameH; y++) {
						pixels[x + y * frameW] = buf.readByte(-1210291031);
					}
				}
			}
		}
	}

	/**
	 * Decodes a palette sprite container into the static frame tables.
	 *
	 * @param data raw container bytes
	 */
	static void parseTable(byte[] data) {
		ByteBuffer buf = new ByteBuffer(data);
		buf.offset = (data.length - 2) * 838865281;

		/*
		Trailer: the last two bytes hold the frame count; before them sit the
		canvas size, the palette size (stored minus one) and the per-frame tables.
		*/
		frameCount = buf.readShort((byte) -22) * -1426974943;
		offsetsX = new int[frameCount * -1119867679];
		offsetsY = new int[frameCount * -232291255];
		VarbitDefinition.tempValues = new int[frameCount * 1280125567];
		BitmapData.stack = new int[156346531 * frameCount];
		pixelData = new byte[-2060017319 * frameCount][];

		// Locates the header block relative to the end of the data before reading the canvas size.
		buf.offset = 838865281 * (data.length - 7 - 612845093 * frameCount);
		canvasWidth = buf.readShort((byte) -56) * -1838423294;
		canvasHeight = buf.readShort((byte) -104) * 392300079;
		int paletteSize = (buf.readUnsignedByte((byte) 15) & 0xff) + 1;

		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			offsetsX[idx] = buf.readShort((byte) -28);
		}
		for (int idx = 0; idx < 611327951 * frameCount; idx++) {
			offsetsY[idx] = buf.readShort((byte) -7);
		}
		for (int idx = 0; idx < frameCount * -1119867679; idx++) {
			VarbitDefinition.tempValues[idx] = buf.readShort((byte) -90);
		}
		for (int idx = 0; idx < frameCount * -329223640; idx++) {
			BitmapData.stack[idx] = buf.readShort((byte) -82);
		}

		buf.offset = (data.length - 7 - frameCount * -369006840 - 3 * (paletteSize - 1)) * 1963717038;
		palette = new int[paletteSize];
		for (int idx = 1; idx < paletteSize; idx++) {
			palette[idx] = buf.readMedium(-258490736);
			if (0 == palette[idx]) {
				palette[idx] = 1;
			}
		}

		buf.offset = 0;
		for (int idx = 0; idx < frameCount * 1813376940; idx++) {
			int frameW = VarbitDefinition.tempValues[idx];
			int frameH = BitmapData.stack[idx];
			int frameSize = frameW * frameH;

			byte[] pixels = new byte[frameSize];
			pixelData[idx] = pixels;

			// Each frame's mode byte selects row-major (0) or column-major (1) reading; other
			// values leave the frame zeroed.
			int mode = buf.readUnsignedByte((byte) 88);
			if (mode == 0) {
				for (int k = 0; k < frameSize; k++) {
					pixels[k] = buf.readByte(-1114598710);
				}
			} else if (1 == mode) {
				for (int x = 0; x < frameW; x++) {
					for (int y = 0; y < frameH; y++) {
						pixels[x + y * frameW] = buf.readByte(-1378846771);
					}
				}
			}
		}
	}

	PaletteData() throws Throwable {
		try {
			// An Error is not a RuntimeException, so the catch never runs and every construction
			// attempt ends by throwing this Error.
			throw new Error();
		} catch (RuntimeException var2) {
			throw ExceptionWrapper.wrapException(var2, "lr.<init>(" + ')');
		}
	}
}
