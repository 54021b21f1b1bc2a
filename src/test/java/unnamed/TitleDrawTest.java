/*
 * Checks that sprites and fonts decode from in-memory archives and draw into a pixel raster.
 * sprite() writes a sprite file in the order the loader reads it: each frame's pixel indices, the
 * palette, the canvas size, the palette count, the four frame fields grouped by field, and the
 * frame count last. raster() makes a fresh array the Drawing target, so each test reads back
 * exactly what was drawn. The tests cover placement offsets, transparency of index 0, glyph
 * placement on a baseline, and clipping.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/** Sprites and fonts decoded from cache bytes and drawn into a raster, as the login screen does. */
class TitleDrawTest {

	/** A sprite file: frames {x, y, w, h} with their palette indices, the palette from index 1. */
	static byte[] sprite(int canvasW, int canvasH, int[] colors, int[][] frames, byte[][] indices) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (byte[] frame : indices) {
			// A zero byte precedes each frame's indices.
			out.writeByte(0);
			out.write(frame);
		}
		for (int color : colors) {
			// Each colour is stored as 3 bytes: the top byte, then the low 16 bits.
			out.writeByte(color >> 16);
			out.writeShort(color);
		}
		out.writeShort(canvasW);
		out.writeShort(canvasH);
		out.writeByte(colors.length);
		// Fields are written column by column: every frame's x, then every y, then the widths,
		// then the heights.
		for (int field = 0; field < 4; ++field) {
			for (int[] frame : frames) {
				out.writeShort(frame[field]);
			}
		}
		out.writeShort(frames.length);
		return bytes.toByteArray();
	}

	static int[] raster(int width, int height) {
		int[] pixels = new int[width * height];
		Drawing.setRasterTarget(pixels, width, height);
		return pixels;
	}

	@Test
	void spriteFromArchiveDrawsItsPixelsAndSkipsIndexZero() throws IOException {
		// One 3 by 2 frame at (1, 1) with rows 1 0 2 and 2 1 0; index 1 is red, 2 is green and 0
		// is transparent.
		byte[] file = sprite(5, 4, new int[] {0xff0000, 0x00ff00}, new int[][] {{1, 1, 3, 2}}, new byte[][] {{1, 0, 2, 2, 1, 0}});
		Archive archive = MemoryArchive.of(8, new byte[][] {file});
		// loadBytes returns true once the file is decoded; the sprite is then read back through
		// snapshotState(0).
		assertEquals(true, RangeTable.loadBytes(archive, 0, 0, (byte) 1));
		CacheEntry2 sprite = Node2.snapshotState(0);
		assertEquals(5, sprite.width);
		assertEquals(4, sprite.height);
		int[] pixels = raster(8, 6);
		pixels[4 + 2 * 8] = 0x777777;
		sprite.draw(2, 1);
		// the frame sits at (1, 1) in the sprite, so at (3, 2) in the raster
		assertEquals(0xff0000, pixels[3 + 2 * 8]);
		// Index 0 leaves the raster untouched, so the marker value survives.
		assertEquals(0x777777, pixels[4 + 2 * 8]);
		assertEquals(0x00ff00, pixels[5 + 2 * 8]);
		assertEquals(0x00ff00, pixels[3 + 3 * 8]);
		assertEquals(0xff0000, pixels[4 + 3 * 8]);
		assertEquals(0, pixels[5 + 3 * 8]);
		// Canvas area outside the frame is not drawn, so (2, 1) stays 0.
		assertEquals(0, pixels[2 + 1 * 8]);
	}

	/** A font whose 'A' is a 2 by 3 block at (1, 0) of its cell and 'B' one pixel at (0, 2). */
	static FontRenderer font() throws IOException {
		int[][] frames = new int[256][4];
		byte[][] indices = new byte[256][0];
		frames['A'] = new int[] {1, 0, 2, 3};
		indices['A'] = new byte[] {1, 1, 1, 1, 1, 1};
		frames['B'] = new int[] {0, 2, 1, 1};
		indices['B'] = new byte[] {1};
		// One advance per character, with the ascent in entry 256; "AB" is 4 + 5 = 9 wide.
		byte[] metrics = new byte[257];
		metrics['A'] = 4;
		metrics['B'] = 5;
		metrics[256] = 3;
		Archive sprites = MemoryArchive.of(8, new byte[][] {sprite(5, 3, new int[] {0xffffff}, frames, indices)});
		Archive fonts = MemoryArchive.of(13, new byte[][] {metrics});
		return ActorUtils.loadBundle(sprites, fonts, 0, 0, 0);
	}

	@Test
	void fontDrawsGlyphsOnTheBaselineInTheColourAsked() throws IOException {
		FontRenderer font = font();
		assertEquals(9, font.stringWidth("AB"));
		assertEquals(3, font.ascent);
		int[] pixels = raster(12, 6);
		// baseline 4: the cell's top is 3 above it
		font.drawLeft("AB", 2, 4, 0x123456, -1);
		for (int y = 0; y < 6; ++y) {
			for (int x = 0; x < 12; ++x) {
				boolean a = x >= 3 && x < 5 && y >= 1 && y < 4;
				boolean b = x == 6 && y == 3;
				assertEquals(a || b ? 0x123456 : 0, pixels[x + y * 12], "pixel " + x + "," + y);
			}
		}
	}

	@Test
	void clippedDrawsStayInsideTheClip() throws IOException {
		FontRenderer font = font();
		byte[] file = sprite(6, 6, new int[] {0xff00ff}, new int[][] {{0, 0, 6, 6}}, new byte[][] {filled(36)});
		Archive archive = MemoryArchive.of(8, new byte[][] {file});
		RangeTable.loadBytes(archive, 0, 0, (byte) 1);
		CacheEntry2 sprite = Node2.snapshotState(0);
		int[] pixels = raster(10, 10);
		// The clip covers x 2..5 and y 3..6; the right and bottom edges are exclusive, as the loop
		// below asserts.
		Drawing.setClip(2, 3, 6, 7);
		sprite.draw(-1, 0);
		font.drawLeft("ABABAB", 0, 9, 0xffffff, 0x000001);
		Drawing.fillRect(5, 5, 20, 20, 0x00ffff);
		Drawing.drawRect(-3, -3, 30, 30, 0xffff00);
		for (int y = 0; y < 10; ++y) {
			for (int x = 0; x < 10; ++x) {
				if (x < 2 || x >= 6 || y < 3 || y >= 7) {
					assertEquals(0, pixels[x + y * 10], "pixel " + x + "," + y + " outside the clip");
				}
			}
		}
		// inside: the sprite's corner, the first glyph's top row, the fill's corner, and nothing
		assertEquals(0xff00ff, pixels[2 + 3 * 10]);
		// The sprite drawn at (-1, 0) ends at x 4, y 5, its last pixel inside the clip.
		assertEquals(0xff00ff, pixels[4 + 5 * 10]);
		// 'A' at baseline 9 has its top row at y 6 and spans x 1..2, so only x 2 falls inside the
		// clip.
		assertEquals(0xffffff, pixels[2 + 6 * 10]);
		assertEquals(0x00ffff, pixels[5 + 6 * 10]);
		// (5, 3) is right of the sprite and above the fill, and the outline's edges lie outside
		// the clip, so it stays 0.
		assertEquals(0, pixels[5 + 3 * 10]);
	}

	static byte[] filled(int length) {
		byte[] bytes = new byte[length];
		java.util.Arrays.fill(bytes, (byte) 1);
		return bytes;
	}
}
