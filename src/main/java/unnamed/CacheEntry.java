/*
 * Holds per-location values as a Node3: level, x, y, slot type, current and new id, kind and
 * rotation, and start and end delays. Three unrelated statics sit beside it. resetLookupCache
 * replaces the lookup queue, setVarbit writes a bit range inside one settings word, and
 * drawTextBox draws a bordered text box and flags what it overlaps for redraw.
 */
package unnamed;

public final class CacheEntry extends Node3 {
	static final int ONE_THOUSAND_TWENTY_FOUR = 1024;
	static final int SEVENTEEN = 17;
	public static final int FIFTY_ONE = 51;
	int level;
	int x;
	int y;
	int slotType;
	int id;
	int kind;
	int rotation;
	int newId;
	int startDelay = 0;
	int endDelay;
	int newRotation;
	int newKind;

	CacheEntry() {
		try {
			endDelay = -1505604325;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bi.<init>(" + ')');
		}
	}

	public static void resetLookupCache(byte check) {
		try {
			ModelLoader.lookupCache = new NodeQueue();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bi.m(" + ')');
		}
	}

	/**
	 * Looks up the varbit to get its settings index and its bit range low to high. It replaces
	 * only those bits in BitTables.pageMask[index], then reports the index as changed.
	 */
	public static void setVarbit(int varbitId, int value, int check) {
		try {
			VarbitDefinition varbit = Decoder.loadById(varbitId, (byte) 16);
			int index = varbit.index * 1552575189;
			int low = varbit.leastSignificantBit * -870948181;
			int high = varbit.mostSignificantBit * -1710935305;
			int mask = BitTables.bitMasks[high - low];
			// A non-negative value returns without writing unless check exceeds 179561693.
			if (value >= 0 && check <= 179561693) {
				return;
			}
			// Values outside 0..mask become 0, which clears the field instead of spilling into
			// neighbouring bits.
			if (value < 0 || value > mask) {
				value = 0;
			}

			mask <<= low;
			// Example: low 4, mask 0xF, value 9. The mask shifts to 0xF0, bits 4 to 7 of the word
			// are cleared, and 0x90 is ORed in.
			BitTables.pageMask[index] = BitTables.pageMask[index] & ~mask | value << low & mask;
			client.settingsChanged(index);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bi.f(" + ')');
		}
	}

	/**
	 * Draws the text in a black box with a white (0xFFFFFF) border, padded 4 pixels on each side.
	 * The text starts at 10,10, wraps at 250 and uses 13 pixels per line.
	 */
	static final void drawTextBox(String text, boolean fullRedraw, int check) {
		try {
			if (client.textBoxEnabled) {
				int padding = 4;
				int x = padding + 6;
				int y = padding + 6;
				int width = WidgetRenderer.textFont.lineWidth(text, 250);
				int height = WidgetRenderer.textFont.lineCount(text, 250) * 13;
				Drawing.fillRect(x - padding, y - padding, width + padding + padding, height + padding + padding, 0);
				Drawing.drawRect(x - padding, y - padding, width + padding + padding, height + padding + padding, 16777215);
				WidgetRenderer.textFont.drawWrapped(text, x, y, width, height, 16777215, -1, 1, 1, 0);
				ExceptionWrapper.markOverlappingEntities(x - padding, y - padding, width + padding + padding, height + padding + padding, 46802049);
				// Without a full redraw only root regions intersecting the box are flagged; with
				// one, the whole cache is drawn from 0,0.
				if (!fullRedraw) {
					int left = x;
					int top = y;
					int boxWidth = width;
					int boxHeight = height;

					// Flag every region that overlaps the text box
					for (int region = 0; region < client.rootCount * -546798303; ++region) {
						if (client.rootWidgetWidths[region] + client.rootWidgetXs[region] > left) {
							if (check >= -51748438) {
								throw new IllegalStateException();
							}
							if (client.rootWidgetXs[region] < left + boxWidth && client.rootWidgetHeights[region] + client.rootWidgetYs[region] > top && client.rootWidgetYs[region] < top + boxHeight) {
								client.rootNeedsRedraw[region] = true;
							}
						}
					}
				} else {
					Settings2.cache.drawFull(0, 0, -430495007);
				}
			} else if (check >= -51748438) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bi.gl(" + ')');
		}
	}
}
