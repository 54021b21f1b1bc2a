// Part of the stand-in for the game's server (see GameServer): placeholder art for the title and
// login screens, and fonts, in the formats the client's decoders read. The sprites are plain
// single-colour blocks; the fonts' glyphs are drawn from a JDK font.
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Sprite file (what the client's PaletteData.parseHeader reads), for n frames:
 *
 * <pre>
 * per frame:  [mode: 1 byte, 0 = row by row] [width * height palette indices: 1 byte each]
 * palette:    (size - 1) colours, 3 bytes each (index 0, transparent, is not stored)
 * trailer:    [canvas width: short] [canvas height: short] [size - 1: 1 byte]
 *             n x offsets, n y offsets, n widths, n heights (shorts)
 *             [n: short]
 * </pre>
 *
 * Font: a sprite file of 256 frames, the glyph of each cp1252 character (index 1 is ink), under
 * the font's name in the sprite archive, and in the font archive under the same group id the
 * metrics file: the 256 advances (1 byte each) and the ascent (1 byte). A glyph's offsets place
 * it in the character cell, whose top is the ascent above the baseline.
 */
final class TitleArt {

	/** One frame: its place in the canvas, size and palette indices (row by row). */
	static final class Frame {
		final int x;
		final int y;
		final int width;
		final int height;
		final byte[] indices;

		Frame(int x, int y, int width, int height, byte[] indices) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.indices = indices;
		}
	}

	static final int SPRITES = 8;
	static final int FONTS = 13;

	/**
	 * The fonts the client loads by name, with the JDK font each is drawn from. The login
	 * screen's layout leaves little room (a name is drawn 40 pixels after the start of its
	 * "Login: " prompt), so its three fonts are a size smaller than their names say.
	 */
	static final Object[][] FONT_NAMES = {
		{"p11_full", new Font(Font.SANS_SERIF, Font.PLAIN, 10)},
		{"p12_full", new Font(Font.SANS_SERIF, Font.PLAIN, 11)},
		{"b12_full", new Font(Font.SANS_SERIF, Font.BOLD, 10)},
		{"verdana_11pt_regular", new Font(Font.SANS_SERIF, Font.PLAIN, 11)},
		{"verdana_13pt_regular", new Font(Font.SANS_SERIF, Font.PLAIN, 13)},
		{"verdana_15pt_regular", new Font(Font.SANS_SERIF, Font.PLAIN, 15)},
	};

	/**
	 * The title and login screens' sprites (named groups of the sprite archive, one file each)
	 * and the fonts. Group ids of the sprite archive are handed out from 0 in this order.
	 */
	static void addTo(Cache cache) {
		int group = 0;
		group = plain(cache, group, "logo", 0x6b1010, 240, 60);
		group = plain(cache, group, "titlebox", 0x302820, 360, 200);
		group = plain(cache, group, "titlebutton", 0x5a4630, 144, 40);
		// rune shapes burned into the flames
		group = add(cache, group, "runes", blocks(new int[] {0xc0c0c0, 0xc0c0c0}, 16, 16));
		// 0 sound on, 1 muted
		group = add(cache, group, "title_mute", blocks(new int[] {0x3c783c, 0x783c3c}, 32, 32));
		// 0 unchecked, 2 unchecked under the mouse, 4 checked, 6 checked under the mouse
		group = plain(cache, group, "options_radio_buttons,0", 0x606060, 13, 13);
		group = plain(cache, group, "options_radio_buttons,2", 0x909090, 13, 13);
		group = plain(cache, group, "options_radio_buttons,4", 0x20a020, 13, 13);
		group = plain(cache, group, "options_radio_buttons,6", 0x60e060, 13, 13);
		// world select: cell backgrounds by type (free, members; restricted, pvp, special, each
		// free and members), flags (free 0-7, members 8-15), sort arrows (plain up, plain down,
		// chosen up, chosen down), the two legend stars, the world button and the scroll arrows
		group = add(cache, group, "sl_back", blocks(new int[] {0x406080, 0x6080a0, 0x607040, 0x809060, 0x804040, 0xa06060,
				0x706030, 0x908050}, 88, 19));
		int[] flags = new int[16];
		for (int i = 0; i < 16; ++i) {
			flags[i] = i < 8 ? 0xd0d0d0 : 0xe0c040;
		}
		group = add(cache, group, "sl_flags", blocks(flags, 16, 11));
		group = add(cache, group, "sl_arrows", blocks(new int[] {0x808080, 0x808080, 0xffff00, 0xffff00}, 12, 15));
		group = add(cache, group, "sl_stars", blocks(new int[] {0xc0c0c0, 0xe0c040}, 10, 10));
		group = plain(cache, group, "sl_button", 0x5a4630, 100, 35);
		group = plain(cache, group, "leftarrow", 0x808080, 20, 40);
		group = plain(cache, group, "rightarrow", 0x808080, 20, 40);
		for (Object[] font : FONT_NAMES) {
			addFont(cache, group++, (String) font[0], (Font) font[1]);
		}
	}

	static int plain(Cache cache, int group, String name, int rgb, int width, int height) {
		return add(cache, group, name, blocks(new int[] {rgb}, width, height));
	}

	static int add(Cache cache, int group, String name, byte[] sprite) {
		cache.addFile(SPRITES, group, 0, name, sprite);
		return group + 1;
	}

	/** A sprite of one width by height frame per colour, each frame filled with its colour. */
	static byte[] blocks(int[] colors, int width, int height) {
		Frame[] frames = new Frame[colors.length];
		int[] palette = new int[colors.length + 1];
		for (int i = 0; i < colors.length; ++i) {
			palette[i + 1] = colors[i];
			byte[] indices = new byte[width * height];
			java.util.Arrays.fill(indices, (byte) (i + 1));
			frames[i] = new Frame(0, 0, width, height, indices);
		}
		return sprite(width, height, palette, frames);
	}

	/** Encodes frames with palette (palette[0] is the transparent index and is not stored). */
	static byte[] sprite(int canvasWidth, int canvasHeight, int[] palette, Frame[] frames) {
		if (palette.length < 1 || palette.length > 256) {
			throw new IllegalArgumentException("palette size " + palette.length);
		}
		Output out = new Output();
		for (Frame frame : frames) {
			out.writeByte(0).writeBytes(frame.indices);
		}
		for (int i = 1; i < palette.length; ++i) {
			out.writeMedium(palette[i]);
		}
		out.writeShort(canvasWidth).writeShort(canvasHeight).writeByte(palette.length - 1);
		for (Frame frame : frames) {
			out.writeShort(frame.x);
		}
		for (Frame frame : frames) {
			out.writeShort(frame.y);
		}
		for (Frame frame : frames) {
			out.writeShort(frame.width);
		}
		for (Frame frame : frames) {
			out.writeShort(frame.height);
		}
		return out.writeShort(frames.length).toByteArray();
	}

	/** The glyph sprite under name in the sprite archive and the metrics in the font archive. */
	static void addFont(Cache cache, int group, String name, Font font) {
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D measure = scratch.createGraphics();
		measure.setFont(font);
		FontMetrics metrics = measure.getFontMetrics();
		int ascent = metrics.getAscent();
		int cellHeight = ascent + metrics.getDescent();
		measure.dispose();
		Frame[] glyphs = new Frame[256];
		byte[] advances = new byte[257];
		int cellWidth = 1;
		for (int code = 0; code < 256; ++code) {
			char character = character(code);
			boolean drawn = character != 0 && !Character.isISOControl(character) && font.canDisplay(character);
			int advance = drawn ? Math.min(255, metrics.charWidth(character)) : 0;
			advances[code] = (byte) advance;
			glyphs[code] = drawn ? glyph(font, character, ascent, cellHeight, advance) : new Frame(0, 0, 0, 0, new byte[0]);
			cellWidth = Math.max(cellWidth, advance);
		}
		advances[256] = (byte) ascent;
		cache.addFile(SPRITES, group, 0, name, sprite(cellWidth, cellHeight, new int[] {0, 0xffffff}, glyphs));
		cache.addFile(FONTS, group, 0, name, advances);
	}

	/** The ink of one character drawn at its pen position, cut to its bounding box in the cell. */
	static Frame glyph(Font font, char character, int ascent, int cellHeight, int advance) {
		int width = advance + 8;
		BufferedImage image = new BufferedImage(width, cellHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setColor(Color.white);
		g.setFont(font);
		g.drawString(String.valueOf(character), 0, ascent);
		g.dispose();
		int left = width;
		int top = cellHeight;
		int right = -1;
		int bottom = -1;
		for (int y = 0; y < cellHeight; ++y) {
			for (int x = 0; x < width; ++x) {
				if ((image.getRGB(x, y) & 0xffffff) != 0) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right < 0) {
			return new Frame(0, 0, 0, 0, new byte[0]);
		}
		int w = right - left + 1;
		int h = bottom - top + 1;
		byte[] indices = new byte[w * h];
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x) {
				if ((image.getRGB(left + x, top + y) & 0xffffff) != 0) {
					indices[y * w + x] = 1;
				}
			}
		}
		return new Frame(left, top, w, h, indices);
	}

	/** The character a cp1252 byte stands for (0 for the unused ones). */
	static char character(int code) {
		return code >= 0x80 && code < 0xa0 ? Output.CP1252_HIGH[code - 0x80] : (char) code;
	}
}
