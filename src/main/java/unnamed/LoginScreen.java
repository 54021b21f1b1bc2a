/*
 * Renders the login front end of the client once per call, and checks whether the groups of an
 * Archive are loaded. drawLoginScreen takes one of two paths. When LoginState.worldSelectOpen is
 * set it draws a scrollable grid of worlds. Otherwise it draws the title backgrounds, a loading
 * bar, and the login box for the current client.gameState and LoginState.screen. It reads and
 * writes shared static state in LoginState, World, MouseHandler and BitTables, and loads sprites
 * from WorldMapPolygon.cachedAsset on the first call that finds them null. Instances count how
 * many groups of their Archive are absent or ready, to report whether everything is available.
 */
package unnamed;

/**
 * Each instance is bound to one Archive and a group count fixed at construction; only hitCount
 * changes afterwards.
 */
public class LoginScreen {
	/**
	 * Archive whose groups are tested by the three checking methods.
	 */
	final Archive dataSource;
	/**
	 * Group count, stored as the archive's count times a constant; every loop multiplies it by
	 * 1459455501 before comparing.
	 */
	final int size;
	static final int maxSize = 10000;
	/**
	 * Running count for the current check; it is reset to 0 at the start of each check and read
	 * back multiplied by 782003089.
	 */
	int hitCount;
	public static short[][] shortTables;
	static int sharedValue;
	static int[] slotOffsets;
	/**
	 * Sprite drawn behind every login-box button, framed 73 px left of and 20 px above each
	 * button's centre; it must be set before a login screen with buttons is drawn.
	 */
	static CacheEntry2 buttonBackground;
	static Archive resource;

	/**
	 * The name argument is not used; only the archive and its group count are kept.
	 */
	LoginScreen(Archive dataSource, String name) {
		try {
			hitCount = 0;
			this.dataSource = dataSource;
			// The archive is asked for its group count once, so groups added later are not
			// checked.
			this.size = dataSource.getGroupCount(1966719091) * -945211195;
		} catch (RuntimeException e) {
			// Any runtime failure here, including a null archive, is rethrown through
			// ExceptionWrapper with the tag "bd.<init>()".
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("bd.<init>(").append(')').toString());
		}
	}

	/**
	 * hitCount is reset first, so a call never counts groups from an earlier call. A group counts
	 * when dataSource does not contain it or it is ready. The count and size are compared the same
	 * way as in allEntriesValid.
	 */
	boolean allEntriesValidStrict() {
		hitCount = 0;
		for (int i = 0; i < size * 1459455501; ++i) {
			if (!dataSource.containsGroup(i, 1508642204) || dataSource.isReady(i, 0)) {
				hitCount += 1291302257;
			}
		}
		return hitCount * 782003089 >= size * 1459455501;
	}

	/**
	 * Returns true once every group index from 0 up to the stored count is either not in the
	 * archive or ready. With zero groups, 0 >= 0 and the result is true at once.
	 */
	boolean allEntriesValid() {
		hitCount = 0;
		for (int i = 0; i < size * 1459455501; ++i) {
			// A group the archive does not contain still counts, so a missing group never blocks
			// the result.
			if (!dataSource.containsGroup(i, 1817059033) || dataSource.isReady(i, 0)) {
				hitCount += 1291302257;
			}
		}
		return hitCount * 782003089 >= size * 1459455501;
	}

	/**
	 * Gives the same result as allEntriesValid, but only when guard is 1352221725. Any other value
	 * always throws: on the first group if there are groups, or at the success check if there are
	 * none.
	 */
	boolean checkAllValid(int guard) {
		try {
			hitCount = 0;
			for (int i = 0; i < size * 1459455501; ++i) {
				if (1352221725 != guard) {
					throw new IllegalStateException();
				}
				if (!dataSource.containsGroup(i, 1943315682) || dataSource.isReady(i, 0)) {
					hitCount += 1291302257;
				}
			}
			if (hitCount * 782003089 >= size * 1459455501) {
				if (1352221725 != guard) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			// The IllegalStateException from a wrong guard also passes through here and is wrapped
			// with the tag "bd.m()".
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("bd.m(").append(')').toString());
		}
	}

	/**
	 * boldFont draws titles, labels and world ids. smallFont draws legends, populations and hints.
	 * regularFont draws a few message screens. Throughout, a guard at or above 2090374243 makes
	 * the method throw or return part way, so callers must pass a smaller value for a full draw.
	 */
	static void drawLoginScreen(FontMetrics boldFont, FontMetrics smallFont, FontMetrics regularFont, int guard) {
		try {
			// Left edge that centres a 765-px frame: half of what remains after 765 is taken from
			// the value read from Viewport.canvasWidth, so 1000 gives (1000 - 765) / 2 = 117. It
			// is stored scaled and read back with 1606541885.
			LoginState.offsetX = (1784515731 * Viewport.canvasWidth - 765) / 2 * -1216985835;
			// The login box origin is derived from offsetX here; later code reads it with
			// 932541923 and adds 180 to find the box centre.
			LoginState.boxX = -1931886241 * LoginState.offsetX + 902858286;
			// BitTables.counter is derived from boxX; screens 2 and 5 use it, read with 120772859,
			// as the centre x of their text and buttons.
			BitTables.counter = LoginState.boxX * 692884025 + 2071219164;
			// World-select branch; the frame is 765 by 480 below a 23-px header, and all positions
			// are relative to offsetX.
			if (LoginState.worldSelectOpen) {
				if (guard >= 2090374243) {
					throw new IllegalStateException();
				}
				// Each sprite set is loaded only while its field is null, so a failed load leaves
				// it null and is retried on the next call.
				if (null == LoginState.worldBackgrounds) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					LoginState.worldBackgrounds = ChatPanel.loadMapOverviews(WorldMapPolygon.cachedAsset, "sl_back", "", (byte) 0);
				}
				if (null == LoginState.flagSprites) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					Archive archive = WorldMapPolygon.cachedAsset;
					int groupId = archive.getGroupId("sl_flags", -224510300);
					CacheEntry2[] sprites;
					// If the file bytes are not yet available, the field stays null and the
					// drawing that needs it is skipped this frame.
					if (!RangeTable.loadBytes(archive, groupId, archive.getFileId(groupId, "", -443631072), (byte) 1)) {
						sprites = null;
					} else {
						sprites = ScriptEntry.buildCacheEntries(1001476416);
					}
					LoginState.flagSprites = sprites;
				}
				if (null == SecureUtils.entries) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					Archive archive = WorldMapPolygon.cachedAsset;
					int groupId = archive.getGroupId("sl_arrows", -224510300);
					CacheEntry2[] sprites;
					if (!RangeTable.loadBytes(archive, groupId, archive.getFileId(groupId, "", 57135510), (byte) 1)) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						sprites = null;
					} else {
						sprites = ScriptEntry.buildCacheEntries(579091313);
					}
					SecureUtils.entries = sprites;
				}
				if (null == ResourceFetcher.pool) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					Archive archive = WorldMapPolygon.cachedAsset;
					int groupId = archive.getGroupId("sl_stars", -224510300);
					CacheEntry2[] sprites;
					if (!RangeTable.loadBytes(archive, groupId, archive.getFileId(groupId, "", -187865634), (byte) 1)) {
						sprites = null;
					} else {
						sprites = ScriptEntry.buildCacheEntries(499114843);
					}
					ResourceFetcher.pool = sprites;
				}
				// Unlike the neighbouring checks, a high guard here returns instead of throwing.
				if (null == SeedProvider.sharedEntry) {
					if (guard >= 2090374243) {
						return;
					}
					SeedProvider.sharedEntry = MenuEntry.load(WorldMapPolygon.cachedAsset, "leftarrow", "", (byte) 0);
				}
				if (null == BufferedSocketStream.configHolder) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					BufferedSocketStream.configHolder = MenuEntry.load(WorldMapPolygon.cachedAsset, "rightarrow", "", (byte) 0);
				}

				// Black body below the header. The two header gradients are 125 and 640 px wide,
				// together spanning the 765-px frame.
				Drawing.fillRect(LoginState.offsetX * 1606541885, 23, 765, 480, 0);
				Drawing.fillGradient(1606541885 * LoginState.offsetX, 0, 125, 23, 12425273, 9135624);
				Drawing.fillGradient(125 + LoginState.offsetX * 1606541885, 0, 640, 23, 5197647, 2697513);

				// The title is centred at x 62, the middle of the 125-px first header strip.
				boldFont.drawCentered(MenuStrings.worldListTitle, 62 + 1606541885 * LoginState.offsetX, 15, 0, -1);
				// Star legend: pool[1] at y 1 and pool[0] at y 12, each with white text 12 px to
				// its right, so the set needs at least two sprites.
				if (null != ResourceFetcher.pool) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					ResourceFetcher.pool[1].draw(LoginState.offsetX * 1606541885 + 140, 1);
					smallFont.drawLeft(MenuStrings.starLegendFirst, LoginState.offsetX * 1606541885 + 152, 10, 16777215, -1);
					ResourceFetcher.pool[0].draw(140 + LoginState.offsetX * 1606541885, 12);
					smallFont.drawLeft(MenuStrings.starLegendSecond, 152 + LoginState.offsetX * 1606541885, 21, 16777215, -1);
				}

				// Four sort columns at offsets 280, 390, 500 and 610. Each has two arrows 15 px
				// apart and a label 32 px right. The active column, World.sortColumns[0] equal to
				// 0 to 3, shows entries[2] for order 0 or entries[3] for order 1 instead of the
				// plain arrows entries[0] and entries[1], so the set needs four sprites.
				if (null != SecureUtils.entries) {
					if (guard >= 2090374243) {
						return;
					}
					int slot1X = 1606541885 * LoginState.offsetX + 280;
					if (0 == World.sortColumns[0]) {
						if (guard >= 2090374243) {
							return;
						}
						if (World.sortOrders[0] == 0) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							SecureUtils.entries[2].draw(slot1X, 4);
						} else {
							SecureUtils.entries[0].draw(slot1X, 4);
						}
					} else {
						SecureUtils.entries[0].draw(slot1X, 4);
					}
					if (0 == World.sortColumns[0]) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						if (World.sortOrders[0] == 1) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							SecureUtils.entries[3].draw(15 + slot1X, 4);
						} else {
							SecureUtils.entries[1].draw(slot1X + 15, 4);
						}
					} else {
						SecureUtils.entries[1].draw(slot1X + 15, 4);
					}
					boldFont.drawLeft(MenuStrings.sortLabelFirst, 32 + slot1X, 17, 16777215, -1);
					int slot2X = LoginState.offsetX * 1606541885 + 390;
					if (1 == World.sortColumns[0]) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						if (World.sortOrders[0] == 0) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							SecureUtils.entries[2].draw(slot2X, 4);
						} else {
							SecureUtils.entries[0].draw(slot2X, 4);
						}
					} else {
						SecureUtils.entries[0].draw(slot2X, 4);
					}
					if (1 == World.sortColumns[0]) {
						if (guard >= 2090374243) {
							return;
						}
						if (1 == World.sortOrders[0]) {
							if (guard >= 2090374243) {
								return;
							}
							SecureUtils.entries[3].draw(slot2X + 15, 4);
						} else {
							SecureUtils.entries[1].draw(slot2X + 15, 4);
						}
					} else {
						SecureUtils.entries[1].draw(slot2X + 15, 4);
					}
					boldFont.drawLeft(MenuStrings.sortLabelSecond, 32 + slot2X, 17, 16777215, -1);
					int slot3X = LoginState.offsetX * 1606541885 + 500;
					if (2 == World.sortColumns[0]) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						if (World.sortOrders[0] == 0) {
							SecureUtils.entries[2].draw(slot3X, 4);
						} else {
							SecureUtils.entries[0].draw(slot3X, 4);
						}
					} else {
						SecureUtils.entries[0].draw(slot3X, 4);
					}
					if (2 == World.sortColumns[0]) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						if (1 == World.sortOrders[0]) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							SecureUtils.entries[3].draw(15 + slot3X, 4);
						} else {
							SecureUtils.entries[1].draw(15 + slot3X, 4);
						}
					} else {
						SecureUtils.entries[1].draw(15 + slot3X, 4);
					}
					boldFont.drawLeft(MenuStrings.sortLabelThird, slot3X + 32, 17, 16777215, -1);
					int slot4X = 610 + LoginState.offsetX * 1606541885;
					if (World.sortColumns[0] == 3) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						if (World.sortOrders[0] == 0) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							SecureUtils.entries[2].draw(slot4X, 4);
						} else {
							SecureUtils.entries[0].draw(slot4X, 4);
						}
					} else {
						SecureUtils.entries[0].draw(slot4X, 4);
					}
					if (3 == World.sortColumns[0]) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						if (1 == World.sortOrders[0]) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							SecureUtils.entries[3].draw(15 + slot4X, 4);
						} else {
							SecureUtils.entries[1].draw(slot4X + 15, 4);
						}
					} else {
						SecureUtils.entries[1].draw(slot4X + 15, 4);
					}
					boldFont.drawLeft(MenuStrings.sortLabelFourth, 32 + slot4X, 17, 16777215, -1);
				}

				// Cancel box, 50 by 16 at offset 708, with its label centred at 708 + 25 = 733.
				Drawing.fillRect(LoginState.offsetX * 1606541885 + 708, 4, 50, 16, 0);
				smallFont.drawCentered(MenuStrings.cancelLabel, 25 + (LoginState.offsetX * 1606541885 + 708), 16, 16777215, -1);
				LoginState.hoveredWorld = -1202713443;
				if (null != LoginState.worldBackgrounds) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					// Cells are 88 by 19 with at least 1 px spacing. The start is 765 / 89 - 1 = 7
					// columns and 480 / 20 = 24 rows, before shrinking.
					int cellWidth = 88;
					int cellHeight = 19;
					int columns = 765 / (cellWidth + 1) - 1;
					int rows = 480 / (1 + cellHeight);
					// shrink the grid until it no longer has spare rows or columns for the world count
					while (true) {
						int previousRows = rows;
						int previousColumns = columns;
						if (rows * (columns - 1) >= World.worldCount * 233222155) {
							columns -= 1;
						}
						if (columns * (rows - 1) >= 233222155 * World.worldCount) {
							rows -= 1;
						}
						if (columns * (rows - 1) >= World.worldCount * 233222155) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							rows -= 1;
						}
						if (rows == previousRows) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							if (columns == previousColumns) {
								if (guard >= 2090374243) {
									throw new IllegalStateException();
								}
								break;
							}
						}
					}
					// Gaps share the spare space between cells and edges, capped at 5. For 2
					// columns: (765 - 176) / 3 = 196, so 5. For 15 rows: (480 - 285) / 16 = 12, so
					// 5.
					int gapX = (765 - cellWidth * columns) / (1 + columns);
					if (gapX > 5) {
						gapX = 5;
					}
					int gapY = (480 - cellHeight * rows) / (1 + rows);
					if (gapY > 5) {
						if (guard >= 2090374243) {
							return;
						}
						gapY = 5;
					}
					// Margins centre the grid. For 15 by 2: x = (765 - 176 - 5) / 2 = 292 and y =
					// (480 - 285 - 70) / 2 = 62.
					int marginX = (765 - columns * cellWidth - (columns - 1) * gapX) / 2;
					int marginY = (480 - rows * cellHeight - (rows - 1) * gapY) / 2;
					// Number of columns needed to hold every world, rounded up, minus the visible
					// columns; 30 worlds in 15 rows with 2 columns gives (15 + 30 - 1) / 15 - 2 =
					// 0, so no scrolling.
					LoginState.maxScroll = -1031164657 * ((rows + 233222155 * World.worldCount - 1) / rows - columns);
					// The left arrow sits 8 px from the canvas left and is vertically centred; it
					// shows only after scrolling past the first column.
					if (null != SeedProvider.sharedEntry && 0 < LoginState.scroll * -376233039) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						SeedProvider.sharedEntry.draw(8, -842662451 * Viewport.canvasHeight / 2 - SeedProvider.sharedEntry.height / 2);
					}
					if (null != BufferedSocketStream.configHolder) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						// The right arrow sits 8 px from the canvas right edge and shows only
						// while more columns lie beyond the visible ones.
						if (LoginState.scroll * -376233039 < LoginState.maxScroll * 1548722671) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							BufferedSocketStream.configHolder.draw(1784515731 * Viewport.canvasWidth - BufferedSocketStream.configHolder.width - 8, Viewport.canvasHeight * -842662451 / 2 - BufferedSocketStream.configHolder.height / 2);
						}
					}
					// Drawing starts at the top-left cell, below the 23-px header.
					int cellY = marginY + 23;
					int cellX = marginX + LoginState.offsetX * 1606541885;
					int rowIndex = 0;
					boolean hovering = false;
					// The first drawn world is the top of the first visible column, scroll × rows.
					// The loop ends when the worlds run out or when the visible columns are full.
					int column = LoginState.scroll * -376233039;
					int worldIndex = rows * column;
					while (worldIndex < World.worldCount * 233222155) {
						if (guard >= 2090374243) {
							return;
						}
						if (column - -376233039 * LoginState.scroll >= columns) {
							break;
						}
						World world = ByteTable.worlds[worldIndex];
						boolean selectable = true;
						// A population of -1 shows the offline label and one above 1980 shows the
						// full label; both make the cell unselectable, so it gets no hover.
						String populationText = Integer.toString(world.population * 1863464125);
						if (1863464125 * world.population == -1) {
							populationText = MenuStrings.offlineLabel;
							selectable = false;
						} else if (1863464125 * world.population > 1980) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							populationText = MenuStrings.fullLabel;
							selectable = false;
						}
						int textColor = 0;
						// Background index by the first matching type: special 6/7, PvP 4/5 (with
						// red text), restricted 2/3, plain 0/1. The odd index of each pair is for
						// members worlds, so worldBackgrounds needs eight sprites.
						int backgroundIndex;
						if (world.isSpecial(2033779841)) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							if (world.isMembers(-1059414592)) {
								if (guard >= 2090374243) {
									return;
								}
								backgroundIndex = 7;
							} else {
								backgroundIndex = 6;
							}
						} else if (world.isPvp((byte) -1)) {
							textColor = 16711680;
							if (world.isMembers(370342165)) {
								backgroundIndex = 5;
							} else {
								backgroundIndex = 4;
							}
						} else if (world.isRestricted(-354931924)) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							if (world.isMembers(1317013706)) {
								if (guard >= 2090374243) {
									throw new IllegalStateException();
								}
								backgroundIndex = 3;
							} else {
								backgroundIndex = 2;
							}
						} else if (world.isMembers(578813442)) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							backgroundIndex = 1;
						} else {
							backgroundIndex = 0;
						}
						// Hover needs the cursor x (pressCount) and y (releaseState) inside the
						// half-open cell [cellX, cellX+88) × [cellY, cellY+19), plus a selectable
						// world; every other case draws the background opaque.
						if (-649043937 * MouseHandler.pressCount >= cellX) {
							if (guard >= 2090374243) {
								return;
							}
							if (MouseHandler.releaseState * 1291011547 >= cellY) {
								if (guard >= 2090374243) {
									throw new IllegalStateException();
								}
								if (-649043937 * MouseHandler.pressCount < cellX + cellWidth) {
									if (guard >= 2090374243) {
										throw new IllegalStateException();
									}
									if (1291011547 * MouseHandler.releaseState < cellY + cellHeight && selectable) {
										if (guard >= 2090374243) {
											return;
										}
										// Stores the hovered index scaled; the tooltip reads it
										// back with 1431381579.
										LoginState.hoveredWorld = worldIndex * 1202713443;
										LoginState.worldBackgrounds[backgroundIndex].drawBlended(cellX, cellY, 128, 16777215);
										hovering = true;
									} else {
										LoginState.worldBackgrounds[backgroundIndex].drawOpaque(cellX, cellY);
									}
								} else {
									LoginState.worldBackgrounds[backgroundIndex].drawOpaque(cellX, cellY);
								}
							} else {
								LoginState.worldBackgrounds[backgroundIndex].drawOpaque(cellX, cellY);
							}
						} else {
							LoginState.worldBackgrounds[backgroundIndex].drawOpaque(cellX, cellY);
						}
						if (null != LoginState.flagSprites) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							CacheEntry2[] flags = LoginState.flagSprites;
							int flagOffset;
							// Flag sprite index is world.level for free worlds, and level plus 8
							// for members worlds.
							if (world.isMembers(1368342034)) {
								if (guard >= 2090374243) {
									throw new IllegalStateException();
								}
								flagOffset = 8;
							} else {
								flagOffset = 0;
							}
							flags[flagOffset + world.level * 1942858323].draw(cellX + 29, cellY);
						}
						// The id is centred 15 px into the cell and the population 60 px in, both
						// 5 px below the cell's middle.
						boldFont.drawCentered(Integer.toString(-144265493 * world.id), 15 + cellX, 5 + (cellHeight / 2 + cellY), textColor, -1);
						smallFont.drawCentered(populationText, 60 + cellX, 5 + (cellHeight / 2 + cellY), 268435455, -1);
						// Cells run down a column; after the last row the cursor returns to the
						// top and moves right by cellWidth + gapX.
						cellY += gapY + cellHeight;
						rowIndex += 1;
						if (rowIndex >= rows) {
							if (guard >= 2090374243) {
								return;
							}
							cellY = 23 + marginY;
							cellX += cellWidth + gapX;
							rowIndex = 0;
							column += 1;
						}
						worldIndex += 1;
					}
					// Tooltip with the hovered world's name: text width + 6 wide and ascent + 8
					// tall, centred on the cursor x and 25 px below it. When it would pass y 480
					// it is placed 25 px above the cursor instead.
					if (hovering) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						int tooltipWidth = smallFont.stringWidth(ByteTable.worlds[1431381579 * LoginState.hoveredWorld].name) + 6;
						int tooltipHeight = 8 + smallFont.ascent;
						int tooltipY = 25 + MouseHandler.releaseState * 1291011547;
						if (tooltipY + tooltipHeight > 480) {
							tooltipY = MouseHandler.releaseState * 1291011547 - 25 - tooltipHeight;
						}
						Drawing.fillRect(MouseHandler.pressCount * -649043937 - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 16777120);
						Drawing.drawRect(-649043937 * MouseHandler.pressCount - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 0);
						smallFont.drawCentered(ByteTable.worlds[LoginState.hoveredWorld * 1431381579].name, -649043937 * MouseHandler.pressCount, 4 + (smallFont.ascent + tooltipY), 0, -1);
					}
				}
				// Drawn last in the world-select branch, after the grid and tooltip.
				Settings2.cache.drawFull(0, 0, -430495007);
			} else {
				// Title path: a left background at the frame edge, a second background from offset
				// 382, and a sprite centred on x 382 at y 18.
				LoginState.leftBackground.drawOpaque(LoginState.offsetX * 1606541885, 0);
				CacheStore.staticCache.drawOpaque(382 + LoginState.offsetX * 1606541885, 0);
				ElementType.pendingRecord.draw(382 + 1606541885 * LoginState.offsetX - ElementType.pendingRecord.width / 2, 18);
				// Loading bar for game states 0 and 5; the check below lets a high guard return
				// only in state 5.
				if (0 == client.gameState * 244995961 || 5 == client.gameState * 244995961) {
					if (0 != client.gameState * 244995961 && guard >= 2090374243) {
						return;
					}
					int pad = 20;
					boldFont.drawCentered(MenuStrings.loadingTitle, 180 + 932541923 * LoginState.boxX, 245 - pad, 16777215, -1);
					// A 304 × 34 outline around a 302 × 32 black border. The fill is as wide as
					// the value read from loadingPercent, and the rest of the 300-px track is
					// black.
					Drawing.drawRect(180 + 932541923 * LoginState.boxX - 152, 253 - pad, 304, 34, 9179409);
					Drawing.drawRect(180 + LoginState.boxX * 932541923 - 151, 1 + (253 - pad), 302, 32, 0);
					Drawing.fillRect(180 + LoginState.boxX * 932541923 - 150, 2 + (253 - pad), -1514610183 * LoginState.loadingPercent, 30, 9179409);
					Drawing.fillRect(180 + 932541923 * LoginState.boxX - 150 + LoginState.loadingPercent * -1514610183, 2 + (253 - pad), 300 - LoginState.loadingPercent * -1514610183, 30, 0);
					boldFont.drawCentered(LoginState.loadingText, 180 + LoginState.boxX * 932541923, 276 - pad, 16777215, -1);
				}

				// State 20 draws the login box centred at y 271, three response lines from y 201,
				// 15 px apart, and then the username and password rows unless the screen is 4.
				if (244995961 * client.gameState == 20) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					LoginState.loginBox.draw(932541923 * LoginState.boxX + 180 - LoginState.loginBox.width / 2, 271 - LoginState.loginBox.height / 2);
					int pad = 201;
					boldFont.drawCentered(LoginState.responseTop, 180 + LoginState.boxX * 932541923, pad, 16776960, 0);
					pad += 15;
					boldFont.drawCentered(LoginState.responseMiddle, 180 + 932541923 * LoginState.boxX, pad, 16776960, 0);
					pad += 15;
					boldFont.drawCentered(LoginState.responseBottom, 180 + LoginState.boxX * 932541923, pad, 16776960, 0);
					pad += 15;
					pad += 7;
					if (1861681835 * LoginState.screen != 4) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						boldFont.drawLeft(MenuStrings.usernamePrompt, 180 + LoginState.boxX * 932541923 - 110, pad, 16777215, 0);
						// The username is shown as asterisks when autoLogin is set. It loses
						// characters from its end until it fits in 200 px.
						String idField = MemberLookup.current.autoLogin ? TextUtil2.repeatChar('*', LoginState.username.length()) : LoginState.username;
						for (int maxIdWidth = 200; boldFont.stringWidth(idField) > maxIdWidth; idField = idField.substring(0, idField.length() - 1));
						boldFont.drawLeft(StringDecoder.escape(idField), 932541923 * LoginState.boxX + 180 - 70, pad, 16777215, 0);
						pad += 15;
						boldFont.drawLeft(MenuStrings.passwordPrompt + TextUtil2.repeatChar('*', LoginState.password.length()), 180 + LoginState.boxX * 932541923 - 108, pad, 16777215, 0);
						pad += 15;
					}
				}

				// Outside state 10, a high guard ends the call here, before the login box, the
				// side animations, the sound toggle and the world button.
				if (client.gameState * 244995961 != 10 && guard >= 2090374243) {
					return;
				}
				// States 10 and 11 draw the login box at (boxX, 171) and then the content chosen
				// by LoginState.screen.
				if (client.gameState * 244995961 == 10 || 11 == client.gameState * 244995961) {
					if (client.gameState * 244995961 != 10 && guard >= 2090374243) {
						throw new IllegalStateException();
					}
					LoginState.loginBox.draw(LoginState.boxX * 932541923, 171);
					// Welcome screen with two buttons at box centre ∓ 80, i.e. boxX + 100 and boxX
					// + 260. Their labels wrap inside the 144 × 40 frame area.
					if (1861681835 * LoginState.screen == 0) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						int pad = 251;
						boldFont.drawCentered(MenuStrings.welcomeMessage, 932541923 * LoginState.boxX + 180, pad, 16776960, 0);
						pad += 30;
						int buttonX = 180 + 932541923 * LoginState.boxX - 200 + 120;
						int buttonY = 291;
						int frameX = buttonX - 73;
						int frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawWrapped(MenuStrings.welcomeLeftButton, buttonX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
						buttonX = 180 + 932541923 * LoginState.boxX + 200 - 120;
						buttonY = 291;
						frameX = buttonX - 73;
						frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawWrapped(MenuStrings.welcomeRightButton, buttonX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
					} else if (1 == LoginState.screen * 1861681835) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						boldFont.drawCentered(LoginState.bannerText, LoginState.boxX * 932541923 + 180, 201, 16776960, 0);
						int pad = 236;
						boldFont.drawCentered(LoginState.responseTop, 932541923 * LoginState.boxX + 180, pad, 16777215, 0);
						pad += 15;
						boldFont.drawCentered(LoginState.responseMiddle, 180 + 932541923 * LoginState.boxX, pad, 16777215, 0);
						pad += 15;
						boldFont.drawCentered(LoginState.responseBottom, 180 + LoginState.boxX * 932541923, pad, 16777215, 0);
						pad += 15;
						int buttonX = LoginState.boxX * 932541923 + 180 - 200 + 120;
						int buttonY = 321;
						int frameX = buttonX - 73;
						int frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.confirmLabel, buttonX, buttonY + 5, 16777215, 0);
						buttonX = 932541923 * LoginState.boxX + 180 + 200 - 120;
						buttonY = 321;
						frameX = buttonX - 73;
						frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.cancelLabel, buttonX, 5 + (321), 16777215, 0);
					} else if (1861681835 * LoginState.screen == 2) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						int pad = 201;
						boldFont.drawCentered(LoginState.responseTop, BitTables.counter * 120772859, pad, 16776960, 0);
						pad += 15;
						boldFont.drawCentered(LoginState.responseMiddle, 120772859 * BitTables.counter, pad, 16776960, 0);
						pad += 15;
						boldFont.drawCentered(LoginState.responseBottom, 120772859 * BitTables.counter, pad, 16776960, 0);
						pad += 15;
						pad += 7;
						boldFont.drawLeft(MenuStrings.usernamePrompt, 120772859 * BitTables.counter - 110, pad, 16777215, 0);
						String idField = MemberLookup.current.autoLogin ? TextUtil2.repeatChar('*', LoginState.username.length()) : LoginState.username;
						// Unlike state 20, this trims characters from the start, so the end of a
						// long name stays visible while typing.
						for (int maxIdWidth = 200; boldFont.stringWidth(idField) > maxIdWidth; idField = idField.substring(1));
						// blinking cursor on the focused field
						idField = StringDecoder.escape(idField) + (0 == 1769484271 * LoginState.focusedField & (client.cycle * 1909006131 % 40 < 20) ? StreamBuffer.colorTag(16776960, -792629541) + ScriptState2.SEPARATOR : "");
						boldFont.drawLeft(idField, 120772859 * BitTables.counter - 70, pad, 16777215, 0);
						pad += 15;
						String passField = MenuStrings.passwordPrompt + TextUtil2.repeatChar('*', LoginState.password.length()) + (1 == 1769484271 * LoginState.focusedField & client.cycle * 1909006131 % 40 < 20 ? StreamBuffer.colorTag(16776960, -792629541) + ScriptState2.SEPARATOR : "");
						boldFont.drawLeft(passField, 120772859 * BitTables.counter - 108, pad, 16777215, 0);
						pad += 15;
						int checkboxY = 277;
						int pos = -117 + BitTables.counter * 120772859;
						CacheEntry2 rememberSprite;
						// The checkbox sprite depends on whether the option is set and whether it
						// is hovered, giving four sprites shared by both boxes.
						if (client.usernameRemembered) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							rememberSprite = LoginState.rememberHovered ? LoginState.checkedBoxHover : LoginState.checkedBox;
						} else {
							rememberSprite = LoginState.rememberHovered ? TextUtil2.cachedLookup : LoginState.uncheckedBox;
						}
						CacheEntry2 rememberBox = rememberSprite;
						rememberBox.draw(pos, checkboxY);
						smallFont.drawLeft(MenuStrings.rememberUsernameLabel, pos + (5 + rememberBox.width), checkboxY + 13, 16776960, 0);
						pos = 24 + BitTables.counter * 120772859;
						CacheEntry2 hideSprite;
						if (MemberLookup.current.autoLogin) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							hideSprite = LoginState.hideHovered ? LoginState.checkedBoxHover : LoginState.checkedBox;
						} else {
							hideSprite = LoginState.hideHovered ? TextUtil2.cachedLookup : LoginState.uncheckedBox;
						}
						CacheEntry2 hideBox = hideSprite;
						hideBox.draw(pos, checkboxY);
						smallFont.drawLeft(MenuStrings.hideUsernameLabel, pos + (5 + hideBox.width), 13 + (277), 16776960, 0);
						checkboxY += 15;
						int buttonX = 120772859 * BitTables.counter - 200 + 120;
						pos = 321;
						int frameX = buttonX - 73;
						int frameY = pos - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.loginLabel, buttonX, pos + 5, 16777215, 0);
						buttonX = BitTables.counter * 120772859 + 200 - 120;
						pos = 321;
						frameX = buttonX - 73;
						frameY = pos - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.cancelLabel, buttonX, 5 + (321), 16777215, 0);
						pos = 357;
						// Link mode 2 selects the alternate text; any other mode uses the default.
						switch (LoginState.linkMode * 1677133239) {
							case 2 -> {
								SecureUtils.label = MenuStrings.alternateLinkText;
							}
							default -> {
								SecureUtils.label = MenuStrings.defaultLinkText;
							}
						}
						// Both link bounds are rebuilt on every draw at the same spot, 11 px tall.
						// The second one takes its width from secondaryLinkText, while the text
						// drawn is SecureUtils.label.
						LoginState.optionBounds = new Button(120772859 * BitTables.counter, pos, smallFont.stringWidth(SecureUtils.label), 11);
						LoginState.secondaryBounds = new Button(120772859 * BitTables.counter, pos, smallFont.stringWidth(MenuStrings.secondaryLinkText), 11);
						smallFont.drawCentered(SecureUtils.label, 120772859 * BitTables.counter, pos, 16777215, 0);
					} else if (LoginState.screen * 1861681835 == 3) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						int pad = 201;
						boldFont.drawCentered(MenuStrings.errorTitle, LoginState.boxX * 932541923 + 180, pad, 16776960, 0);
						pad += 20;
						smallFont.drawCentered(MenuStrings.errorLineOne, 180 + LoginState.boxX * 932541923, pad, 16776960, 0);
						pad += 15;
						smallFont.drawCentered(MenuStrings.errorLineTwo, 180 + 932541923 * LoginState.boxX, pad, 16776960, 0);
						pad += 15;
						int buttonX = 180 + LoginState.boxX * 932541923;
						int buttonY = 276;
						int frameX = buttonX - 73;
						int frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						regularFont.drawCentered(MenuStrings.errorTopButton, buttonX, buttonY + 5, 16777215, 0);
						buttonX = 180 + 932541923 * LoginState.boxX;
						buttonY = 326;
						frameX = buttonX - 73;
						frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						regularFont.drawCentered(MenuStrings.errorBottomButton, buttonX, buttonY + 5, 16777215, 0);
					} else if (4 == LoginState.screen * 1861681835) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						boldFont.drawCentered(MenuStrings.codeTitle, 932541923 * LoginState.boxX + 180, 201, 16776960, 0);
						int pad = 236;
						boldFont.drawCentered(LoginState.responseTop, LoginState.boxX * 932541923 + 180, pad, 16777215, 0);
						pad += 15;
						boldFont.drawCentered(LoginState.responseMiddle, 180 + LoginState.boxX * 932541923, pad, 16777215, 0);
						pad += 15;
						boldFont.drawCentered(LoginState.responseBottom, 180 + LoginState.boxX * 932541923, pad, 16777215, 0);
						pad += 15;
						String passField = MenuStrings.codePrompt + TextUtil2.repeatChar('*', LoginState.authCode.length()) + (1909006131 * client.cycle % 40 < 20 ? StreamBuffer.colorTag(16776960, -792629541) + ScriptState2.SEPARATOR : "");
						boldFont.drawLeft(passField, 932541923 * LoginState.boxX + 180 - 108, pad, 16777215, 0);
						// The two trust lines start 8 px above the code row's next line, 9 px left
						// of centre.
						pad -= 8;
						boldFont.drawLeft(MenuStrings.trustLineOne, 180 + LoginState.boxX * 932541923 - 9, pad, 16776960, 0);
						pad += 15;
						boldFont.drawLeft(MenuStrings.trustLineTwo, 180 + LoginState.boxX * 932541923 - 9, pad, 16776960, 0);
						// The trust checkbox sits 15 px right of the second trust line, with its
						// top at that line's baseline minus the font ascent.
						int boxX = 932541923 * LoginState.boxX + 180 - 9 + boldFont.stringWidth(MenuStrings.trustLineTwo) + 15;
						int boxY = pad - boldFont.ascent;
						CacheEntry2 trustSprite;
						if (LoginState.trustDevice) {
							if (guard >= 2090374243) {
								return;
							}
							trustSprite = LoginState.checkedBox;
						} else {
							trustSprite = LoginState.uncheckedBox;
						}
						trustSprite.draw(boxX, boxY);
						pad += 15;
						int buttonX = 932541923 * LoginState.boxX + 180 - 200 + 120;
						int buttonY = 321;
						int frameX = buttonX - 73;
						int frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.confirmLabel, buttonX, 5 + (321), 16777215, 0);
						buttonX = 180 + 932541923 * LoginState.boxX + 200 - 120;
						buttonY = 321;
						frameX = buttonX - 73;
						frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.cancelLabel, buttonX, 5 + (321), 16777215, 0);
						smallFont.drawCentered(MenuStrings.codeHelpText, 180 + 932541923 * LoginState.boxX, 357, 255, 0);
					} else if (5 == LoginState.screen * 1861681835) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						boldFont.drawCentered(MenuStrings.recoveryTitle, 180 + LoginState.boxX * 932541923, 201, 16776960, 0);
						int pad = 221;
						regularFont.drawCentered(LoginState.responseTop, 180 + 932541923 * LoginState.boxX, pad, 16776960, 0);
						pad += 15;
						regularFont.drawCentered(LoginState.responseMiddle, 932541923 * LoginState.boxX + 180, pad, 16776960, 0);
						pad += 15;
						regularFont.drawCentered(LoginState.responseBottom, 932541923 * LoginState.boxX + 180, pad, 16776960, 0);
						pad += 15;
						pad += 14;
						boldFont.drawLeft(MenuStrings.recoveryPrompt, 932541923 * LoginState.boxX + 180 - 145, pad, 16777215, 0);
						String idField = MemberLookup.current.autoLogin ? TextUtil2.repeatChar('*', LoginState.username.length()) : LoginState.username;
						for (int maxIdWidth = 174; boldFont.stringWidth(idField) > maxIdWidth; idField = idField.substring(1));
						idField = StringDecoder.escape(idField) + (client.cycle * 1909006131 % 40 < 20 ? StreamBuffer.colorTag(16776960, -792629541) + ScriptState2.SEPARATOR : "");
						boldFont.drawLeft(idField, 180 + 932541923 * LoginState.boxX - 34, pad, 16777215, 0);
						pad += 15;
						int buttonX = 180 + LoginState.boxX * 932541923 - 200 + 120;
						int buttonY = 321;
						int frameX = buttonX - 73;
						int frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.recoverySubmitLabel, buttonX, 5 + (321), 16777215, 0);
						buttonX = LoginState.boxX * 932541923 + 180 + 200 - 120;
						buttonY = 321;
						frameX = buttonX - 73;
						frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.backLabel, buttonX, 5 + (321), 16777215, 0);
						smallFont.drawCentered(MenuStrings.secondaryLinkText, 120772859 * BitTables.counter, 356, 268435455, 0);
					} else if (LoginState.screen * 1861681835 == 6) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						int pad = 201;
						boldFont.drawCentered(LoginState.responseTop, 932541923 * LoginState.boxX + 180, pad, 16776960, 0);
						pad += 15;
						boldFont.drawCentered(LoginState.responseMiddle, 932541923 * LoginState.boxX + 180, pad, 16776960, 0);
						pad += 15;
						boldFont.drawCentered(LoginState.responseBottom, 932541923 * LoginState.boxX + 180, pad, 16776960, 0);
						pad += 15;
						int buttonX = 180 + LoginState.boxX * 932541923;
						int buttonY = 321;
						int frameX = buttonX - 73;
						int frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.backLabel, buttonX, 5 + (321), 16777215, 0);
					} else if (7 == 1861681835 * LoginState.screen) {
						int pad = 216;
						boldFont.drawCentered(MenuStrings.noticeTitle, 180 + LoginState.boxX * 932541923, pad, 16776960, 0);
						pad += 15;
						regularFont.drawCentered(MenuStrings.noticeLineOne, 180 + 932541923 * LoginState.boxX, pad, 16776960, 0);
						pad += 15;
						regularFont.drawCentered(MenuStrings.noticeLineTwo, 932541923 * LoginState.boxX + 180, pad, 16776960, 0);
						pad += 15;
						int buttonX = 180 + 932541923 * LoginState.boxX - 200 + 120;
						int buttonY = 321;
						int frameX = buttonX - 73;
						int frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.noticeButton, buttonX, 5 + (321), 16777215, 0);
						buttonX = 180 + LoginState.boxX * 932541923 + 200 - 120;
						buttonY = 321;
						frameX = buttonX - 73;
						frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.backLabel, buttonX, 5 + (321), 16777215, 0);
					} else if (8 == LoginState.screen * 1861681835) {
						int pad = 216;
						boldFont.drawCentered(MenuStrings.warningTitle, 932541923 * LoginState.boxX + 180, pad, 16776960, 0);
						pad += 15;
						regularFont.drawCentered(MenuStrings.warningLineOne, 932541923 * LoginState.boxX + 180, pad, 16776960, 0);
						pad += 15;
						regularFont.drawCentered(MenuStrings.warningLineTwo, 180 + LoginState.boxX * 932541923, pad, 16776960, 0);
						pad += 15;
						int buttonX = 180 + 932541923 * LoginState.boxX - 200 + 120;
						int buttonY = 321;
						int frameX = buttonX - 73;
						int frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.warningButton, buttonX, 5 + (321), 16777215, 0);
						buttonX = 180 + LoginState.boxX * 932541923 + 200 - 120;
						buttonY = 321;
						frameX = buttonX - 73;
						frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.backLabel, buttonX, 5 + (321), 16777215, 0);
					} else if (12 == LoginState.screen * 1861681835) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						int pad = 201;
						String title = "";
						String lineOne = "";
						String lineTwo = "";
						// Only reasons 0 and 1 have text. For any other value MouseHandler.resetClientState is
						// called and the three empty strings are still drawn.
						switch (1077910071 * LoginState.blockReason) {
							case 0 -> {
								title = MenuStrings.reasonZeroTitle;
								lineOne = MenuStrings.reasonZeroLineOne;
								lineTwo = MenuStrings.reasonZeroLineTwo;
							}
							case 1 -> {
								title = MenuStrings.reasonOneTitle;
								lineOne = MenuStrings.reasonOneLineOne;
								lineTwo = MenuStrings.reasonOneLineTwo;
							}
							default -> MouseHandler.resetClientState(false, 1413778271);
						}
						boldFont.drawCentered(title, 180 + LoginState.boxX * 932541923, pad, 16776960, 0);
						pad += 15;
						regularFont.drawCentered(lineOne, 180 + 932541923 * LoginState.boxX, pad, 16776960, 0);
						pad += 15;
						regularFont.drawCentered(lineTwo, LoginState.boxX * 932541923 + 180, pad, 16776960, 0);
						pad += 15;
						// Reason screen buttons are stacked at the box centre, at y 276 and 326.
						int buttonX = 180 + 932541923 * LoginState.boxX;
						int buttonY = 276;
						int frameX = buttonX - 73;
						int frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.reasonButton, buttonX, 5 + (276), 16777215, 0);
						buttonX = 180 + 932541923 * LoginState.boxX;
						buttonY = 326;
						frameX = buttonX - 73;
						frameY = buttonY - 20;
						buttonBackground.draw(frameX, frameY);
						boldFont.drawCentered(MenuStrings.backLabel, buttonX, 5 + (326), 16777215, 0);
					}
				}

				// From state 10 on, the current clip is saved and drawing is limited to the frame
				// columns. Two animations are drawn, one 22 px beyond each frame edge and 128 px
				// wide, driven by client.cycle, and then the clip is restored.
				if (244995961 * client.gameState >= 10) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					int[] clip = new int[4];
					Drawing.getClip(clip);
					Drawing.setClip(1606541885 * LoginState.offsetX, 0, 765 + LoginState.offsetX * 1606541885, -842662451 * Viewport.canvasHeight);
					ClientScriptUtil.mapCache.drawProgress(LoginState.offsetX * 1606541885 - 22, client.cycle * 1909006131, -1684910110);
					ClientScriptUtil.mapCache.drawProgress(LoginState.offsetX * 1606541885 + 765 + 22 - 128, 1909006131 * client.cycle, 1649616592);
					Drawing.setClip(clip);
				}

				// Sound toggle sprite: index 1 when enabledFlag is set, otherwise 0. It is drawn
				// 40 px left of the frame's right edge at y 463.
				CacheEntry2[] soundSprites = LoginState.soundToggleSprites;
				int soundIndex;
				if (MemberLookup.current.enabledFlag) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					soundIndex = 1;
				} else {
					soundIndex = 0;
				}
				soundSprites[soundIndex].draw(765 + LoginState.offsetX * 1606541885 - 40, 463);
				// The world button shows only after state 5 with language 0. On the first such
				// call it is loaded instead of drawn, so it appears from the next frame.
				if (244995961 * client.gameState > 5 && 0 == client.languageId * 2068355509) {
					if (guard >= 2090374243) {
						throw new IllegalStateException();
					}
					if (null != LoginState.worldButton) {
						if (guard >= 2090374243) {
							throw new IllegalStateException();
						}
						int buttonX = 5 + 1606541885 * LoginState.offsetX;
						int buttonY = 463;
						int buttonWidth = 100;
						int buttonHeight = 35;
						LoginState.worldButton.draw(buttonX, buttonY);
						// The label is the world text plus the current world number, centred in
						// the 100 × 35 button. The hint 12 px lower depends on whether
						// ConnectionHolder.sharedCache is null.
						boldFont.drawCentered(MenuStrings.worldLabel + " " + 1412639841 * client.currentWorld, buttonX + buttonWidth / 2, buttonY + buttonHeight / 2 - 2, 16777215, 0);
						if (null != ConnectionHolder.sharedCache) {
							if (guard >= 2090374243) {
								throw new IllegalStateException();
							}
							smallFont.drawCentered(MenuStrings.worldButtonBusyHint, buttonX + buttonWidth / 2, 12 + (buttonY + buttonHeight / 2), 16777215, 0);
						} else {
							smallFont.drawCentered(MenuStrings.worldButtonIdleHint, buttonWidth / 2 + buttonX, buttonHeight / 2 + buttonY + 12, 16777215, 0);
						}
					} else {
						LoginState.worldButton = MenuEntry.load(WorldMapPolygon.cachedAsset, "sl_button", "", (byte) 0);
					}
				}
			}
		} catch (RuntimeException e) {
			// Failures from any shared state read here, such as a missing sprite, are rethrown
			// through ExceptionWrapper with the tag "bd.x()".
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("bd.x(").append(')').toString());
		}
	}
}
