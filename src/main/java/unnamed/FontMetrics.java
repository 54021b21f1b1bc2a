package unnamed;

/**
 * A bitmap font: the advance of each of the 256 CP1252 characters, the ascent (baseline distance
 * from the top of a line), and for drawing fonts one glyph per character (palette indices, non-zero
 * is ink) with its offset in the character cell. Subclasses copy the glyph pixels into the Drawing
 * target.
 *
 * The metrics file holds the 256 advances, one byte each, then the ascent byte. Text may carry
 * markup: {@code <col=rrggbb>} and {@code </col>} change the colour, {@code <lt>} and {@code <gt>}
 * stand for '<' and '>', {@code <br>} starts a new line where text is wrapped; other tags are
 * skipped. y coordinates given to the draw methods are baselines.
 */
public abstract class FontMetrics extends Drawing {

	/**
	 * One advance per CP1252 byte; code() masks to 0-255, so every lookup stays in range.
	 */
	int[] advances = new int[256];
	public int ascent;
	byte[][] glyphs;
	int[] glyphOffsetsX;
	int[] glyphOffsetsY;
	int[] glyphWidths;
	int[] glyphHeights;

	/**
	 * A font that only measures: no glyphs are drawn.
	 */
	FontMetrics(byte[] data) {
		// With no glyph tables set, a missing or short metrics file leaves every advance and the
		// ascent at 0.
		readMetrics(data);
	}

	/**
	 * A drawing font: the metrics file and the glyph tables decoded from its sprite file, indexed
	 * by character.
	 */
	FontMetrics(byte[] data, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] pixels) {
		glyphOffsetsX = offsetsX;
		glyphOffsetsY = offsetsY;
		glyphWidths = widths;
		glyphHeights = heights;
		glyphs = pixels;
		// The glyph tables are set first so that readMetrics can fall back to them when data is
		// missing or short.
		readMetrics(data);
	}

	private void readMetrics(byte[] data) {
		// Needs at least 257 bytes: 256 advances, then the ascent at index 256. Shorter data is
		// ignored.
		if (data != null && data.length > 256) {
			for (int i = 0; i < 256; i++) {
				advances[i] = data[i] & 0xff;
			}
			ascent = data[256] & 0xff;
			return;
		}
		// without a metrics file the glyphs give the sizes
		if (glyphs != null) {
			// Fallback: advance = offset + width, and ascent = the lowest glyph bottom. For
			// example, offset 1 and width 6 give advance 7.
			for (int i = 0; i < 256 && i < glyphWidths.length; i++) {
				advances[i] = glyphOffsetsX[i] + glyphWidths[i];
				ascent = Math.max(ascent, glyphOffsetsY[i] + glyphHeights[i]);
			}
		}
	}

	abstract void drawGlyph(byte[] pixels, int x, int y, int width, int height, int rgb);

	abstract void renderGlyph(byte[] pixels, int x, int y, int width, int height, int rgb);

	abstract void paintGlyph(byte[] pixels, int x, int y, int width, int height, int rgb);

	abstract void drawGlyphAlpha(byte[] pixels, int x, int y, int width, int height, int rgb, int alpha);

	abstract void renderGlyphAlpha(byte[] pixels, int x, int y, int width, int height, int rgb, int alpha);

	abstract void paintGlyphAlpha(byte[] pixels, int x, int y, int width, int height, int rgb, int alpha);

	abstract void blitGlyphAlpha(byte[] pixels, int x, int y, int width, int height, int rgb, int alpha);

	/**
	 * Copies height rows of width glyph pixels into the raster in rgb, skipping the zero ones. Each
	 * index moves on by its stride after a row.
	 */
	static void copyGlyph(int[] raster, byte[] glyph, int rgb, int sourceIndex, int targetIndex, int width, int height, int targetStride, int sourceStride) {
		for (int row = 0; row < height; row++) {
			// Both indices move on per pixel, so a stride is only the extra skip at a row's end.
			// For example, a 5-wide glyph in a 765-wide raster needs targetStride 760.
			for (int column = 0; column < width; column++, sourceIndex++, targetIndex++) {
				if (glyph[sourceIndex] != 0) {
					raster[targetIndex] = rgb;
				}
			}
			sourceIndex += sourceStride;
			targetIndex += targetStride;
		}
	}

	/**
	 * copyGlyph blended at alpha (0 to 256).
	 */
	static void copyGlyphAlpha(int[] raster, byte[] glyph, int rgb, int sourceIndex, int targetIndex, int width, int height, int targetStride, int sourceStride, int alpha) {
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++, sourceIndex++, targetIndex++) {
				if (glyph[sourceIndex] != 0) {
					// Blends with the pixel already in the raster, not with a background colour.
					raster[targetIndex] = Drawing.blend(rgb, raster[targetIndex], alpha);
				}
			}
			sourceIndex += sourceStride;
			targetIndex += targetStride;
		}
	}

	/**
	 * The character a markup tag stands for, or -1 when it draws nothing.
	 */
	private static int tagCharacter(String tag) {
		// Only lt and gt draw a character. Every other tag, col and br included, draws nothing.
		if (tag.equals("lt")) {
			return '<';
		}
		if (tag.equals("gt")) {
			return '>';
		}
		return -1;
	}

	private static int code(int character) {
		return HealthBar.toCp1252Byte((char) character, 0) & 0xff;
	}

	/**
	 * Width in pixels of text on one line, markup excluded.
	 */
	public int stringWidth(String text) {
		if (text == null) {
			return 0;
		}
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			int character = text.charAt(i);
			if (character == '<') {
				// A '<' with no later '>' is measured as a plain '<'.
				int end = text.indexOf('>', i + 1);
				if (end > i) {
					character = tagCharacter(text.substring(i + 1, end));
					// Jumps to the '>'; the loop's increment then moves past it.
					i = end;
					if (character < 0) {
						continue;
					}
				}
			}
			width += advances[code(character)];
		}
		return width;
	}

	/**
	 * Splits text into lines: at each {@code <br>}, and where a line would get wider than
	 * widths[i] (the last entry serves every later line; null means no limit), before the word
	 * that does not fit, or inside a word wider than the limit. A colour set on one line is carried
	 * to the next. Lines go into out when it is not null; returns the number of lines.
	 */
	public int splitLines(String text, int[] widths, String[] out) {
		if (text == null) {
			return 0;
		}
		int count = 0;
		StringBuilder line = new StringBuilder();
		String color = null;
		int lineWidth = 0;
		// breakAt is the index in line of the last space since the last break, or -1. breakWidth
		// is the line width up to and including that space.
		int breakAt = -1;
		int breakWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			int character = text.charAt(i);
			String tag = null;
			if (character == '<') {
				int end = text.indexOf('>', i + 1);
				if (end > i) {
					tag = text.substring(i + 1, end);
					i = end;
					if (tag.equals("br")) {
						count = addLine(out, count, line.toString());
						line.setLength(0);
						if (color != null) {
							// The colour is reopened so the new line keeps drawing in it.
							line.append('<').append(color).append('>');
						}
						lineWidth = 0;
						breakAt = -1;
						continue;
					}
					if (tag.startsWith("col=")) {
						color = tag;
					} else if (tag.equals("/col")) {
						color = null;
					}
					character = tagCharacter(tag);
					if (character < 0) {
						// Non-drawing tags are copied into the line with no width, so colour and
						// other markup survive the split.
						line.append('<').append(tag).append('>');
						continue;
					}
				}
			}
			int advance = advances[code(character)];
			int limit = widths == null ? Integer.MAX_VALUE : widths[Math.min(count, widths.length - 1)];
			// lineWidth > 0 lets a character wider than the limit still go on an empty line, so
			// the loop always moves forward.
			if (lineWidth + advance > limit && lineWidth > 0) {
				String rest;
				// Breaks at the last space and drops the space. The text after it moves to the new
				// line and keeps its width.
				if (breakAt >= 0) {
					rest = line.substring(breakAt + 1);
					line.setLength(breakAt);
					lineWidth -= breakWidth;
				} else {
					// No space on the line: the break falls inside the word, and the current
					// character starts the new line.
					rest = "";
					lineWidth = 0;
				}
				count = addLine(out, count, line.toString());
				line.setLength(0);
				if (color != null) {
					line.append('<').append(color).append('>');
				}
				line.append(rest);
				if (breakAt < 0) {
					lineWidth = 0;
				}
				breakAt = -1;
			}
			if (character == ' ') {
				// This is the index the space is about to take.
				breakAt = line.length();
				breakWidth = lineWidth + advance;
			}
			if (tag != null) {
				// Tags standing for lt and gt are kept as tags, so the line measures and draws the
				// same when parsed again.
				line.append('<').append(tag).append('>');
			} else {
				line.append((char) character);
			}
			lineWidth += advance;
		}
		// Empty text still gives one empty line. Text ending right after a plain <br> gives no
		// trailing empty line.
		if (line.length() > 0 || count == 0) {
			count = addLine(out, count, line.toString());
		}
		return count;
	}

	private static int addLine(String[] out, int count, String line) {
		// Counting goes on past out's length. A null out therefore just measures the number of
		// lines.
		if (out != null && count < out.length) {
			out[count] = line;
		}
		return count + 1;
	}

	/**
	 * Number of lines text takes when wrapped at maxWidth.
	 */
	public int lineCount(String text, int maxWidth) {
		return splitLines(text, new int[] {maxWidth}, null);
	}

	/**
	 * Width of the widest line of text wrapped at maxWidth.
	 */
	public int lineWidth(String text, int maxWidth) {
		// Two passes: the first counts the lines to size the array, the second fills it.
		String[] lines = new String[lineCount(text, maxWidth)];
		splitLines(text, new int[] {maxWidth}, lines);
		int widest = 0;
		for (String line : lines) {
			widest = Math.max(widest, stringWidth(line));
		}
		return widest;
	}

	/**
	 * Draws text from x on baseline y; a shadow colour of -1 means no shadow, any other is drawn
	 * one pixel down and right first.
	 */
	public void drawLeft(String text, int x, int y, int color, int shadow) {
		drawEffect(text, x, y, color, shadow, 0, 0, 0);
	}

	public void drawCentered(String text, int x, int y, int color, int shadow) {
		// Half the width, rounded toward zero, goes left of x.
		drawEffect(text, x - stringWidth(text) / 2, y, color, shadow, 0, 0, 0);
	}

	public void drawRightAligned(String text, int x, int y, int color, int shadow) {
		drawEffect(text, x - stringWidth(text), y, color, shadow, 0, 0, 0);
	}

	/**
	 * Centred text whose characters bob up and down in a wave moving with cycle.
	 */
	public void drawCenteredWave(String text, int x, int y, int color, int shadow, int cycle) {
		drawEffect(text, x - stringWidth(text) / 2, y, color, shadow, 1, cycle, 0);
	}

	/**
	 * Centred text whose characters move in small circles, moving with cycle.
	 */
	public void drawCenteredWaveXY(String text, int x, int y, int color, int shadow, int cycle) {
		drawEffect(text, x - stringWidth(text) / 2, y, color, shadow, 2, cycle, 0);
	}

	/**
	 * Centred text that shakes up and down, strongly while strength is high (150 at most) and
	 * not at all at 0.
	 */
	public void drawCenteredShake(String text, int x, int y, int color, int shadow, int cycle, int strength) {
		drawEffect(text, x - stringWidth(text) / 2, y, color, shadow, 3, cycle, strength);
	}

	private void drawEffect(String text, int x, int y, int color, int shadow, int effect, int cycle, int strength) {
		if (text == null) {
			return;
		}
		if (shadow != -1) {
			// The shadow is drawn first so that the text covers it.
			drawRun(text, x + 1, y + 1, shadow, true, effect, cycle, strength);
		}
		drawRun(text, x, y, color, false, effect, cycle, strength);
	}

	private void drawRun(String text, int x, int y, int color, boolean shadow, int effect, int cycle, int strength) {
		// The top byte is dropped; colours are 24-bit RGB.
		int rgb = color & 0xffffff;
		int index = 0;
		for (int i = 0; i < text.length(); i++) {
			int character = text.charAt(i);
			if (character == '<') {
				int end = text.indexOf('>', i + 1);
				if (end > i) {
					String tag = text.substring(i + 1, end);
					i = end;
					// The shadow ignores colour tags and stays in its one colour.
					if (!shadow && tag.startsWith("col=")) {
						try {
							rgb = Integer.parseInt(tag.substring(4), 16) & 0xffffff;
						} catch (NumberFormatException e) {
							// a malformed colour keeps the current one
						}
					} else if (!shadow && tag.equals("/col")) {
						// </col> returns to the colour passed in, not to an earlier tag's colour.
						rgb = color & 0xffffff;
					}
					character = tagCharacter(tag);
					if (character < 0) {
						continue;
					}
				}
			}
			int code = code(character);
			int dx = 0;
			int dy = 0;
			if (effect == 1) {
				// Offsets are whole pixels, sin * 5 truncated, so they span -4 to 4. index spaces
				// the characters along the wave.
				dy = (int) (Math.sin(index / 2.0D + cycle / 5.0D) * 5.0D);
			} else if (effect == 2) {
				dx = (int) (Math.sin(index / 5.0D + cycle / 5.0D) * 5.0D);
				dy = (int) (Math.sin(index / 3.0D + cycle / 5.0D) * 5.0D);
			} else if (effect == 3) {
				// Amplitude is strength * 7 / 150: up to 7 px at 150, 3 px at 75 after truncation,
				// and 0 at 0.
				dy = (int) (Math.sin(index / 1.5D + cycle) * strength * 7 / 150.0D);
			}
			// A character with no glyph, or any character of a measuring-only font, still moves x
			// on.
			if (glyphs != null && code < glyphs.length && glyphs[code] != null) {
				// y is a baseline. Minus ascent gives the top of the character cell, from which
				// glyph offsets are measured.
				drawGlyph(glyphs[code], x + dx + glyphOffsetsX[code], y + dy - ascent + glyphOffsetsY[code], glyphWidths[code], glyphHeights[code], rgb);
			}
			x += advances[code];
			// Only characters count, so tags do not shift the wave.
			index++;
		}
	}

	/**
	 * Draws text wrapped into the width by height box at x, y. horizontal is 0 for left, 1 for
	 * centred and 2 for right-aligned lines, vertical 0, 1 and 2 for the top, middle and bottom of
	 * the box; lines are lineHeight apart, or ascent + 1 when it is 0. Returns the number of lines.
	 */
	public int drawWrapped(String text, int x, int y, int width, int height, int color, int shadow, int horizontal, int vertical, int lineHeight) {
		if (text == null) {
			return 0;
		}
		int[] widths = {width};
		String[] lines = new String[splitLines(text, widths, null)];
		splitLines(text, widths, lines);
		// For example, ascent 12 gives baselines 13 apart.
		int spacing = lineHeight == 0 ? ascent + 1 : lineHeight;
		int baseline;
		if (vertical == 1) {
			// Half the leftover height goes above. With height 100 and 3 lines of 13: y + 30 +
			// ascent. Text taller than the box starts above y.
			baseline = y + (height - lines.length * spacing) / 2 + ascent;
		} else if (vertical == 2) {
			baseline = y + height - lines.length * spacing + ascent;
		} else {
			baseline = y + ascent;
		}
		for (String line : lines) {
			if (horizontal == 1) {
				drawCentered(line, x + width / 2, baseline, color, shadow);
			} else if (horizontal == 2) {
				drawRightAligned(line, x + width, baseline, color, shadow);
			} else {
				drawLeft(line, x, baseline, color, shadow);
			}
			baseline += spacing;
		}
		return lines.length;
	}
}
