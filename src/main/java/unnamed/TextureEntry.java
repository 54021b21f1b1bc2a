package unnamed;

import net.runelite.rs.api.RSTexture;

/**
 * One texture of the texture archive: the sprites it is drawn from and how it scrolls. Its
 * pixels are built from the sprites on first use (load) and dropped again when the texture cache
 * needs room (reset).
 *
 * Data layout: average colour (unsigned short, HSL), opaque flag (byte, 1 when no pixel is
 * transparent), sprite count (byte, 1 to 4), the sprite file ids (unsigned shorts), then for the
 * second and later sprites their sprite types and blend modes (bytes), a colour per sprite (ints),
 * the scroll direction (byte: 1 down, 2 left, 3 up, 4 right) and the scroll speed (byte, pixels
 * per animation tick).
 */
public class TextureEntry extends Node3 implements RSTexture {

	/** The average colour of the texture, as HSL, used where it is too small to draw. */
	int animationLength;
	/** True when the texture has no transparent pixel. */
	boolean ready;
	int[] fileIds;
	int[] spriteTypes;
	int[] blendModes;
	int[] colors;
	int animationDirection;
	int animationSpeed;
	/** size * size RGB pixels, 0 for transparent; null until loaded. */
	int[] pixels;
	/** Set when the texture was used since the last animation pass. */
	boolean hasPixels;

	/**
	 * Fields are read in the order of the data layout; reading one out of turn misreads all the
	 * rest.
	 */
	TextureEntry(ByteBuffer buffer) {
		this.animationLength = buffer.readUnsignedShort(0);
		this.ready = buffer.readUnsignedByte((byte) 0) == 1;
		int count = buffer.readUnsignedByte((byte) 0);
		// A count outside 1 to 4 means the data is bad; stopping here keeps the arrays from being
		// sized on garbage.
		if (count < 1 || count > 4) {
			throw new RuntimeException();
		}
		this.fileIds = new int[count];
		for (int i = 0; i < count; ++i) {
			this.fileIds[i] = buffer.readUnsignedShort(0);
		}
		// The first sprite has no type or blend mode; it is the base the others are drawn over.
		if (count > 1) {
			this.spriteTypes = new int[count - 1];
			for (int i = 0; i < count - 1; ++i) {
				this.spriteTypes[i] = buffer.readUnsignedByte((byte) 0);
			}
			this.blendModes = new int[count - 1];
			for (int i = 0; i < count - 1; ++i) {
				this.blendModes[i] = buffer.readUnsignedByte((byte) 0);
			}
		}
		this.colors = new int[count];
		for (int i = 0; i < count; ++i) {
			this.colors[i] = buffer.readInt(0);
		}
		this.animationDirection = buffer.readUnsignedByte((byte) 0);
		this.animationSpeed = buffer.readUnsignedByte((byte) 0);
		// pixels stays null until load; animate checks for that.
		this.pixels = null;
	}

	/**
	 * Builds the size by size pixels from the sprites in spriteArchive, each sprite scaled to the
	 * full texture and drawn over the ones before it, with every colour raised to the power
	 * brightness (lower is brighter). False, building nothing, while a sprite is not available.
	 */
	boolean load(double brightness, int size, Archive spriteArchive) {
		CacheEntry2[] sprites = new CacheEntry2[this.fileIds.length];
		for (int i = 0; i < this.fileIds.length; ++i) {
			sprites[i] = PaletteData.loadFrameById(spriteArchive, this.fileIds[i]);
			// With any sprite missing nothing is built, so a half-drawn texture is never kept; the
			// caller can try again later.
			if (sprites[i] == null) {
				return false;
			}
		}
		int[] built = new int[size * size];
		for (CacheEntry2 sprite : sprites) {
			int[] palette = new int[sprite.palette.length];
			// Palette entry 0 stays 0, matching the index 0 pixels skipped below.
			for (int i = 1; i < palette.length; ++i) {
				palette[i] = adjust(sprite.palette[i], brightness);
			}
			// At least 1 so a zero-sized sprite does not make every position 0. Size 128 and width
			// 64 map x = 10 to sprite column 5 - offsetX.
			int width = Math.max(1, sprite.width);
			int height = Math.max(1, sprite.height);
			for (int y = 0; y < size; ++y) {
				int spriteY = y * height / size - sprite.offsetY;
				if (spriteY < 0 || spriteY >= sprite.subHeight) {
					continue;
				}
				for (int x = 0; x < size; ++x) {
					int spriteX = x * width / size - sprite.offsetX;
					if (spriteX < 0 || spriteX >= sprite.subWidth) {
						continue;
					}
					// Pixel indices are bytes, so & 255 keeps indices above 127 from going
					// negative.
					int index = sprite.pixels[spriteY * sprite.subWidth + spriteX] & 255;
					if (index != 0) {
						built[y * size + x] = palette[index];
					}
				}
			}
		}
		this.pixels = built;
		return true;
	}

	/** The RGB colour with every channel raised to the power brightness; never 0 unless black. */
	private static int adjust(int rgb, double brightness) {
		// Dividing by 256 keeps the result under 256 after the power; channel 128 at brightness
		// 0.5 becomes 0.707 * 256 = 181.
		double red = (rgb >> 16 & 255) / 256.0D;
		double green = (rgb >> 8 & 255) / 256.0D;
		double blue = (rgb & 255) / 256.0D;
		int r = (int) (Math.pow(red, brightness) * 256.0D);
		int g = (int) (Math.pow(green, brightness) * 256.0D);
		int b = (int) (Math.pow(blue, brightness) * 256.0D);
		int adjusted = (Math.min(r, 255) << 16) | (Math.min(g, 255) << 8) | Math.min(b, 255);
		// A colour that rounds down to black becomes 1, since 0 in pixels means transparent.
		return adjusted == 0 && rgb != 0 ? 1 : adjusted;
	}

	/** Scrolls the pixels by speed * ticks in the texture's direction. */
	void animate(int ticks) {
		if (this.pixels == null || this.animationSpeed == 0) {
			return;
		}
		// Pixels are square, so the side comes from the length; 16384 pixels give 128.
		int size = (int) Math.sqrt((double) this.pixels.length);
		if (size == 0) {
			return;
		}
		// The scroll wraps; speed 3 for 50 ticks on size 128 gives 150 % 128 = 22.
		int shift = this.animationSpeed * ticks % size;
		if (shift == 0) {
			return;
		}
		// A fresh array, because scrolling in place would copy pixels that were already moved. Any
		// direction other than 1 to 4 copies them unchanged.
		int[] scrolled = new int[this.pixels.length];
		for (int y = 0; y < size; ++y) {
			for (int x = 0; x < size; ++x) {
				int fromX = x;
				int fromY = y;
				if (this.animationDirection == 1) {
					fromY = (y - shift + size) % size;
				} else if (this.animationDirection == 3) {
					fromY = (y + shift) % size;
				} else if (this.animationDirection == 2) {
					fromX = (x + shift) % size;
				} else if (this.animationDirection == 4) {
					fromX = (x - shift + size) % size;
				}
				scrolled[y * size + x] = this.pixels[fromY * size + fromX];
			}
		}
		this.pixels = scrolled;
	}

	/** Drops the pixels; the next use builds them again. */
	void reset() {
		this.pixels = null;
	}
}
