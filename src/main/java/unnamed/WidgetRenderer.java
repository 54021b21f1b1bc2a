/*
 * Draws a layer of interface widgets through the Drawing routines, recursing into containers,
 * their child arrays and attached sub-interfaces, and clipping each widget to its parent's bounds.
 * drawWidgetTree reads and writes shared client state as it goes: it appends root rectangles,
 * stamps draw cycles, changes scroll offsets while an item is dragged, and sets dirty flags on
 * widgets whose sprite, font or model is not available yet. The class is also a ResourceLoader
 * whose three overrides each return a new AudioLineOutput. The remaining helpers probe whether a
 * file can be written, reset the animation counters of a widget group, and unpack a paletted
 * multi-frame image archive into static fields of PaletteData, VarbitDefinition and BitmapData.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

public class WidgetRenderer implements ResourceLoader {

	/**
	 * Font that drawWidgetTree uses for the FPS/memory overlay and for tooltip boxes; it is used
	 * without a null check, so it must be set before either of these is drawn.
	 */
	static FontMetrics textFont;
	static final int defaultLimit = 49;
	/**
	 * Vertical step in pixels between overlay lines; y moves down by this amount before each line
	 * and once more after the last line.
	 */
	public static final int lineSpacing = 15;
	/**
	 * Widget whose dragged item slot (client.draggedItemSlot) is drawn following the mouse; it is
	 * also the only widget whose slot is still drawn when that slot lies outside the clip.
	 */
	static Definition2 focusedWidget;

	/**
	 * Passes the actor's x and y, together with the given level, to ScriptEntry.projectToScreen;
	 * this method returns nothing itself.
	 */
	static final void applyState(Actor actor, int level, int guard) {
		try {
			ScriptEntry.projectToScreen(-1573449469 * actor.x, 676600595 * actor.y, level, 530291102);
		} catch (RuntimeException e) {
			// A runtime failure is rethrown after ExceptionWrapper wraps it with a fixed tag
			// string; most methods in this class follow the same pattern.
			throw ExceptionWrapper.wrapException(e, "az.ga(" + ')');
		}
	}

	public static void resetWidgets(int guard) {
		try {
			// Empties LocDefinition.cache, so every later lookup through that cache starts from
			// nothing.
			LocDefinition.cache.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "az.l(" + ')');
		}
	}

	@Override
	public SoundChannel transformBy(byte guard) {
		try {
			// Each call returns a new AudioLineOutput, so callers never share one.
			return new AudioLineOutput();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "az.m(" + ')');
		}
	}

	WidgetRenderer() {
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "az.<init>(" + ')');
		}
	}

	/**
	 * Gives the same result as transformBy and snapshot, a new AudioLineOutput, but without
	 * wrapping exceptions.
	 */
	@Override
	public SoundChannel copy() {
		return new AudioLineOutput();
	}

	// Draws every widget of the given layer whose parent is region, clipped to the given bounds.
	static final void drawWidgetTree(Definition2[] widgets, int region, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int slot, int guard) {
		// client.renderWidgetLayer gets the same arguments first. Only after that call does this
		// method set the clip to its own bounds and reset the viewport, so all drawing below
		// starts from those values.
		client.renderWidgetLayer(widgets, region, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, slot);
		try {
			Drawing.setClip(clipLeft, clipTop, clipRight, clipBottom);
			TrigTables.resetViewport();
			// Widgets are drawn in array order, so a later entry paints over an earlier sibling
			// where the two overlap.
			for (int idx = 0; idx < widgets.length; idx++) {
				if (guard == -1722088868) {
					return;
				}

				Definition2 widget = widgets[idx];
				if (widget != null) {

					// A widget whose parent is not region is normally skipped. The only exception
					// is client.activeWidget when region is -1412584499. That is the call in which
					// the deferred dragged widget is drawn, whatever its real parent is (see the
					// active-widget branch below).
					if (widget.parentId * -617209253 != region) {
						if (guard == -1722088868) {
							throw new IllegalStateException();
						}

						if (-1412584499 != region) {
							continue;
						}

						if (guard == -1722088868) {
							throw new IllegalStateException();
						}

						if (widget != client.activeWidget) {
							continue;
						}
					}

					int rootSlot;
					// A slot of -1 marks a top-level call. Each widget drawn here appends its own
					// root rectangle to client.rootWidgetXs/Ys/Widths/Heights at index rootCount.
					// rootSlot is the index just written, because the count is increased before
					// one is subtracted. Nested calls pass the parent's slot down, so all
					// descendants share their root's slot. Example: with rootCount 3, the box goes
					// to index 3, rootCount becomes 4 and rootSlot is 3.
					if (-1 == slot) {
						if (guard == -1722088868) {
							throw new IllegalStateException();
						}

						client.rootWidgetXs[-546798303 * client.rootCount] = offsetX + widget.x * 1271321381;
						client.rootWidgetYs[client.rootCount * -546798303] = widget.y * 1492291497 + offsetY;
						client.rootWidgetWidths[-546798303 * client.rootCount] = widget.width * 1716081883;
						client.rootWidgetHeights[-546798303 * client.rootCount] = widget.height * 1656646737;
						rootSlot = (client.rootCount += 323305185) * -546798303 - 1;
					} else {
						rootSlot = slot;
					}

					// Both values are stamped before any visibility or clip test, so even a hidden
					// or clipped-out widget records its root slot and the current cycle.
					widget.rootIndex = 1220324713 * rootSlot;
					widget.lastDrawCycle = -960066871 * client.cycle;
					// A hidden IF3 widget is dropped here together with its whole subtree, because
					// the recursion into containers happens further down.
					if (widget.isIf3) {
						if (guard == -1722088868) {
							throw new IllegalStateException();
						}

						if (WidgetVisibility.isHidden(widget, -1186858868)) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							continue;
						}
					}

					// Any positive contentType calls MapRegion.updateEntityState before positions
					// are worked out. This includes the special types 1336 to 1402 handled below.
					if (-581762425 * widget.contentType > 0) {
						MapRegion.updateEntityState(widget, 1585987978);
					}

					// The screen position is the parent offset plus the widget's own position.
					// alpha starts as the widget's transparency and may be replaced for a dragged
					// widget.
					int widgetX = widget.x * 1271321381 + offsetX;
					int widgetY = offsetY + widget.y * 1492291497;
					int alpha = -638557371 * widget.transparency;

					// Outside the -1412584499 call, an active widget that is not dragInPlace is
					// not drawn. Instead, the layer array and the parent offsets are saved in
					// DragLayer and DraggedParentX/Y, so the widget can be drawn later in that
					// call.
					if (widget == client.activeWidget) {
						if (guard == -1722088868) {
							throw new IllegalStateException();
						}

						if (-1412584499 != region) {
							if (guard == -1722088868) {
								return;
							}

							if (!widget.dragInPlace) {
								DragLayer.widgets = widgets;
								DraggedParentX.offset = offsetX * 623057703;
								DraggedParentY.offset = -1011200205 * offsetY;
								continue;
							}
						}

						// While a drag is in progress and focus is active, the widget follows the
						// mouse. Its top-left is the mouse position minus the grab offset, clamped
						// so the box stays inside client.dragArea. Example: dragAreaX 100, area
						// width 200, widget width 50 and a computed x of 280 give 280 + 50 > 300,
						// so x becomes 250. If the widget is wider than the area, the right-edge
						// clamp runs last and wins.
						if (client.isDraggingWidget) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							if (client.focusActive) {
								if (guard == -1722088868) {
									throw new IllegalStateException();
								}

								int mouseX = MouseHandler.pressCount * -649043937;
								int mouseY = 1291011547 * MouseHandler.releaseState;
								int newX = mouseX - -1972775883 * client.dragOffsetX;
								int newY = mouseY - 1052276727 * client.dragOffsetY;

								if (newX < -843739713 * client.dragAreaX) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									newX = client.dragAreaX * -843739713;
								}

								if (newX + 1716081883 * widget.width > client.dragAreaX * -843739713 + 1716081883 * client.dragArea.width) {
									if (guard == -1722088868) {
										return;
									}

									newX = client.dragArea.width * 1716081883 + client.dragAreaX * -843739713 - 1716081883 * widget.width;
								}

								if (newY < 1939745821 * client.dragAreaY) {
									newY = client.dragAreaY * 1939745821;
								}

								if (newY + 1656646737 * widget.height > client.dragAreaY * 1939745821 + client.dragArea.height * 1656646737) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									newY = client.dragArea.height * 1656646737 + 1939745821 * client.dragAreaY - widget.height * 1656646737;
								}

								widgetX = newX;
								widgetY = newY;
							}
						}

						// An active widget that is not dragInPlace is drawn with a fixed alpha of
						// 128.
						if (!widget.dragInPlace) {
							alpha = 128;
						}
					}

					int left;
					int top;
					int right;
					int bottom;
					// Works out the clip for the widget's content and its descendants. Type 2
					// keeps the parent clip unchanged, so an item grid may draw outside the
					// widget's own box.
					if (2 == 1521310729 * widget.type) {
						if (guard == -1722088868) {
							throw new IllegalStateException();
						}

						left = clipLeft;
						top = clipTop;
						right = clipRight;
						bottom = clipBottom;
					} else if (9 == 1521310729 * widget.type) {
						int left1 = widgetX;
						int top1 = widgetY;
						int right1 = widgetX + 1716081883 * widget.width;
						int bottom1 = widgetY + widget.height * 1656646737;

						if (right1 < left1) {
							int swap = left1;
							left1 = right1;
							right1 = swap;
						}

						if (bottom1 < top1) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							int swap = top1;
							top1 = bottom1;
							bottom1 = swap;
						}

						right1++;
						bottom1++;
						if (left1 > clipLeft) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							left = left1;
						} else {
							left = clipLeft;
						}

						if (top1 > clipTop) {
							top = top1;
						} else {
							top = clipTop;
						}

						if (right1 < clipRight) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							right = right1;
						} else {
							right = clipRight;
						}

						if (bottom1 < clipBottom) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							bottom = bottom1;
						} else {
							bottom = clipBottom;
						}
					} else {
						// Every other type intersects its own box with the incoming clip: the
						// larger of each left/top and the smaller of each right/bottom.
						int widgetRight = widget.width * 1716081883 + widgetX;
						int widgetBottom = widgetY + widget.height * 1656646737;
						if (widgetX > clipLeft) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							left = widgetX;
						} else {
							left = clipLeft;
						}

						if (widgetY > clipTop) {
							top = widgetY;
						} else {
							top = clipTop;
						}

						if (widgetRight < clipRight) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							right = widgetRight;
						} else {
							right = clipRight;
						}

						if (widgetBottom < clipBottom) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							bottom = widgetBottom;
						} else {
							bottom = clipBottom;
						}
					}

					// Only IF3 widgets are dropped when the intersection is empty. Older widgets
					// carry on and are drawn under this call's clip.
					if (widget.isIf3) {
						if (left >= right) {
							continue;
						}

						if (guard == -1722088868) {
							return;
						}

						if (top >= bottom) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}
							continue;
						}
					}

					// Content types choose special renderers. 1336 to 1339 finish the widget with
					// continue. 1400, 1401 and 1402 only add their own drawing and then fall
					// through to the normal drawing by type.
					if (0 != widget.contentType * -581762425) {
						// Content type 1336 draws the FPS and memory overlay
						if (-581762425 * widget.contentType == 1336) {
							if (guard == -1722088868) {
								return;
							}

							if (client.showFps) {
								// Each overlay line is drawn one lineSpacing below the previous
								// one, right-aligned to the widget's right edge.
								widgetY += lineSpacing;
								WidgetRenderer.textFont.drawRightAligned("Fps:" + 1789653893 * client.fps, widget.width * 1716081883 + widgetX, widgetY, 16776960, -1);
								widgetY += lineSpacing;
								Runtime runtime = Runtime.getRuntime();
								// Used heap is total memory minus free memory, in KiB. Above
								// 327680 KiB (320 MiB) the line switches to the second colour,
								// unless client.lowMemoryIgnored is set.
								int memoryKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
								int memoryColor = 16776960;
								if (memoryKb > 327680) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									if (!client.lowMemoryIgnored) {
										if (guard == -1722088868) {
											throw new IllegalStateException();
										}

										memoryColor = 16711680;
									}
								}

								WidgetRenderer.textFont.drawRightAligned("Mem:" + memoryKb + "k", widgetX + widget.width * 1716081883, widgetY, memoryColor, -1);
								widgetY += lineSpacing;
							}
							continue;
						} else if (1337 == -581762425 * widget.contentType) {
							// Keeps the widget's position on client as the viewport offset,
							// renders the scene into the widget's box and flags its root slot in
							// redrawFlags. The clip is then put back to this call's bounds before
							// the next sibling.
							client.viewportOffsetX = widgetX * -605133637;
							client.viewportOffsetY = widgetY * 1299597471;
							ClipMasks.renderScene(widgetX, widgetY, widget.width * 1716081883, 1656646737 * widget.height, -1557475479);
							client.redrawFlags[365867737 * widget.rootIndex] = true;
							Drawing.setClip(clipLeft, clipTop, clipRight, clipBottom);
							continue;
						} else if (1338 == -581762425 * widget.contentType) {
							// Content types 1338 and 1339 pass the widget, its position and
							// rootSlot to their own drawers, then restore this call's clip before
							// moving on.
							MouseRecorder.drawMinimapOverlay(widget, widgetX, widgetY, rootSlot, -335916694);
							Drawing.setClip(clipLeft, clipTop, clipRight, clipBottom);
							continue;
						} else if (1339 == widget.contentType * -581762425) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							MenuUtils.drawSprite(widget, widgetX, widgetY, rootSlot, 1417616898);
							Drawing.setClip(clipLeft, clipTop, clipRight, clipBottom);
							continue;
						} else if (1400 == widget.contentType * -581762425) {
							if (guard == -1722088868) {
								return;
							}

							ConfigHolder.settings.draw(widgetX, widgetY, 1716081883 * widget.width, widget.height * 1656646737, 1909006131 * client.cycle, -288419793);
						}

						if (1401 == -581762425 * widget.contentType) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							ConfigHolder.settings.drawOverview(widgetX, widgetY, widget.width * 1716081883, widget.height * 1656646737, (byte) -84);
						}

						if (widget.contentType * -581762425 == 1402) {
							ClientScriptUtil.mapCache.drawProgress(widgetX, client.cycle * 1909006131, -634159109);
						}
					}

					// Type 0 is a container. An old-style container that is hidden is skipped,
					// unless it is WebUtils.hookRegistry.
					if (0 == widget.type * 1521310729) {
						if (guard == -1722088868) {
							throw new IllegalStateException();
						}

						if (!widget.isIf3) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							if (WidgetVisibility.isHidden(widget, 1092028314) && widget != WebUtils.hookRegistry) {
								if (guard == -1722088868) {
									return;
								}

								continue;
							}
						}

						if (!widget.isIf3) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							// Old-style scroll is clamped to the range 0 to scrollHeight - height.
							// The upper bound is applied first, so if the content is shorter than
							// the widget (scrollHeight 100, height 150), scrollY first becomes -50
							// and the lower bound then sets it to 0.
							if (widget.scrollY * -537618643 > widget.scrollHeight * -867175629 - 1656646737 * widget.height) {
								if (guard == -1722088868) {
									throw new IllegalStateException();
								}

								widget.scrollY = 1205546975 * widget.scrollHeight - widget.height * 343646261;
							}

							if (widget.scrollY * -537618643 < 0) {
								if (guard == -1722088868) {
									return;
								}

								widget.scrollY = 0;
							}
						}

						// Descendants come from three sources, drawn in this order: widgets in
						// this same array whose parent is this widget's id, the widget's own
						// children array, and any sub-interface group stored under its id in
						// client.interfaceParents. Each one gets this widget's intersected clip
						// and an offset shifted by the scroll position.
						drawWidgetTree(widgets, -941148335 * widget.id, left, top, right, bottom, widgetX - 2090399935 * widget.scrollX, widgetY - widget.scrollY * -537618643, rootSlot, 724361502);

						if (widget.children != null) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							drawWidgetTree(widget.children, widget.id * -941148335, left, top, right, bottom, widgetX - widget.scrollX * 2090399935, widgetY - widget.scrollY * -537618643, rootSlot, -2073047272);
						}

						Destination destination = (Destination) client.interfaceParents.getByKey(-941148335 * widget.id);
						if (destination != null) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							InterfaceRenderer.drawSubInterface(destination.group * -707461797, left, top, right, bottom, widgetX, widgetY, rootSlot, (byte) -105);
						}

						// The recursive calls changed the clip and the viewport, so both are set
						// back to this call's values before the widget's own drawing.
						Drawing.setClip(clipLeft, clipTop, clipRight, clipBottom);
						TrigTables.resetViewport();
					}

					// Unless client.redrawAll is set, a widget whose root slot is not flagged in
					// rootNeedsRedraw is skipped when redrawCycles is at most 1. Its descendants
					// were already handled above, so this skips only the widget's own drawing.
					if (!client.redrawAll) {

						if (guard == -1722088868) {
							return;
						}

						if (!client.rootNeedsRedraw[rootSlot]) {

							if (guard == -1722088868) {
								throw new IllegalStateException();
							}
							if (client.redrawCycles * -12672775 <= 1) {
								if (guard == -1722088868) {
									throw new IllegalStateException();
								}
								continue;
							}
						}
					}

					if (1521310729 * widget.type == 0) {
						if (guard == -1722088868) {
							throw new IllegalStateException();
						}

						if (!widget.isIf3) {
							if (guard == -1722088868) {
								return;
							}

							// An old-style container whose content is taller than its view gets a
							// scrollbar just past its right edge, drawn from scrollY, the view
							// height and scrollHeight.
							if (widget.scrollHeight * -867175629 > 1656646737 * widget.height) {
								if (guard == -1722088868) {
									return;
								}

								Scrollbar.draw(widgetX + widget.width * 1716081883, widgetY, widget.scrollY * -537618643, widget.height * 1656646737, widget.scrollHeight * -867175629, -1292134247);
							}
						}
					}

					// Type 1 draws nothing in this method.
					if (widget.type * 1521310729 != 1) {

						if (widget.type * 1521310729 == 2) {
							// Type 2 is an item grid with rawHeight rows and rawWidth columns, and
							// slotIndex runs row by row. Each slot takes 32 pixels plus padding.
							// Only slots with an index below 20 add per-slot offsets from
							// slotOffsetsX/Y. Example: paddingX 10 in column 2 gives x = widgetX +
							// 84.
							int slotIndex = 0;

							for (int itemY = 0; itemY < 1202342839 * widget.rawHeight; itemY++) {
								if (guard == -1722088868) {
									throw new IllegalStateException();
								}

								for (int itemX = 0; itemX < -2001402777 * widget.rawWidth; itemX++) {
									if (guard == -1722088868) {
										return;
									}

									int slotX = (widget.paddingX * -23173063 + 32) * itemX + widgetX;
									int slotY = itemY * (widget.paddingY * 720760323 + 32) + widgetY;
									if (slotIndex < 20) {
										if (guard == -1722088868) {
											return;
										}

										slotX += widget.slotOffsetsX[slotIndex];
										slotY += widget.slotOffsetsY[slotIndex];
									}

									l2:
									{

										// itemIds hold the item id plus one. A stored 0 means an
										// empty slot, and the id used for the sprite is the stored
										// value minus one.
										if (widget.itemIds[slotIndex] > 0) {
											if (guard == -1722088868) {
												throw new IllegalStateException();
											}

											int dragDeltaX = 0;
											int dragDeltaY = 0;
											int itemId = widget.itemIds[slotIndex] - 1;

											l3:
											{

												// A slot is drawn when its 32-pixel box overlaps the
												// clip. A slot outside the clip is drawn only if it
												// is focusedWidget's dragged slot, so a dragged item
												// keeps following the mouse after its slot scrolls
												// away. Any other slot outside the clip breaks to l2
												// and draws nothing.
												if (slotX + 32 > clipLeft && slotX < clipRight && slotY + 32 > clipTop) {
													if (guard == -1722088868) {
														return;
													}
													if (slotY < clipBottom) {
														break l3;
													}

													if (guard == -1722088868) {
														throw new IllegalStateException();
													}
												}

												if (focusedWidget != widget) {
													break l2;
												}

												if (guard == -1722088868) {
													return;
												}

												if (slotIndex != client.draggedItemSlot * 485534011) {
													break l2;
												}
											}

											ChunkCache2 sprite;
											// In item-selection state 1, the selected slot's
											// sprite uses different outline arguments, with one
											// more variant when this widget is
											// ItemSelectionWidget's widget. Every other case uses
											// the default arguments.
											if (client.itemSelectionState * 1630772923 == 1) {
												if (guard == -1722088868) {
													throw new IllegalStateException();
												}

												if (ItemSelection.slot * 1912123225 == slotIndex) {
													if (guard == -1722088868) {
														throw new IllegalStateException();
													}

													if (-941148335 * widget.id == ItemSelectionWidget.widgetId * -1645409107) {
														if (guard == -1722088868) {
															throw new IllegalStateException();
														}

														sprite = ItemSprites.getSprite(itemId, widget.itemQuantities[slotIndex], 2, 0, 2, false, -76173898);
													} else {
														sprite = ItemSprites.getSprite(itemId, widget.itemQuantities[slotIndex], 1, 3153952, 2, false, -76173898);
													}
												} else {
													sprite = ItemSprites.getSprite(itemId, widget.itemQuantities[slotIndex], 1, 3153952, 2, false, -76173898);
												}
											} else {
												sprite = ItemSprites.getSprite(itemId, widget.itemQuantities[slotIndex], 1, 3153952, 2, false, -76173898);
											}

											if (null != sprite) {
												// The dragged item is drawn at its slot plus the
												// mouse movement since the drag began, at alpha 128.
												// Movement under 5 pixels on an axis counts as zero
												// on that axis. For the first 5 drag cycles both
												// axes stay at zero. Example: a move of (3, 12)
												// after 8 cycles gives a delta of (0, 12).
												if (focusedWidget == widget && 485534011 * client.draggedItemSlot == slotIndex) {
													if (guard == -1722088868) {
														throw new IllegalStateException();
													}

													dragDeltaX = -649043937 * MouseHandler.pressCount - client.itemDragStartX * 813973829;
													dragDeltaY = 1291011547 * MouseHandler.releaseState - client.itemDragStartY * 1959822241;
													if (dragDeltaX < 5) {
														if (guard == -1722088868) {
															throw new IllegalStateException();
														}

														if (dragDeltaX > -5) {
															if (guard == -1722088868) {
																throw new IllegalStateException();
															}

															dragDeltaX = 0;
														}
													}

													if (dragDeltaY < 5 && dragDeltaY > -5) {
														if (guard == -1722088868) {
															throw new IllegalStateException();
														}

														dragDeltaY = 0;
													}

													if (client.itemDragCycles * 1486366835 < 5) {
														if (guard == -1722088868) {
															throw new IllegalStateException();
														}

														dragDeltaX = 0;
														dragDeltaY = 0;
													}

													sprite.drawTransparent(slotX + dragDeltaX, dragDeltaY + slotY, 128);
													// The scrolling parent is read as widgets[region &
													// 65535], so the low 16 bits of region must index
													// that container in this same array.
													if (region != -1) {
														if (guard == -1722088868) {
															throw new IllegalStateException();
														}

														// Scroll the parent container while an item is dragged past its edges
														Definition2 scrollParent = widgets[region & 65535];
														// When the top of the dragged sprite goes above the
														// clip, the parent scrolls up. The amount grows with
														// elapsedCycles and with one third of the overshoot.
														// It is capped per frame and never takes scrollY
														// below 0. itemDragStartY moves by the same amount,
														// so the sprite stays under the cursor as the
														// content shifts.
														if (dragDeltaY + slotY < Drawing.clipTop) {
															if (guard == -1722088868) {
																throw new IllegalStateException();
															}

															if (-537618643 * scrollParent.scrollY > 0) {

																if (guard == -1722088868) {
																	throw new IllegalStateException();
																}

																int scrollAmount = -134014371 * client.elapsedCycles * (Drawing.clipTop - slotY - dragDeltaY) / 3;
																if (scrollAmount > -1340143710 * client.elapsedCycles) {
																	if (guard == -1722088868) {
																		return;
																	}

																	scrollAmount = -1340143710 * client.elapsedCycles;
																}

																if (scrollAmount > -537618643 * scrollParent.scrollY) {
																	scrollAmount = scrollParent.scrollY * -537618643;
																}

																scrollParent.scrollY -= 1381945509 * scrollAmount;
																client.itemDragStartY += -1605754783 * scrollAmount;
																MenuUtils.setDirtyFlag(scrollParent, 1972393747);
															}
														}

														// Same for the bottom edge: the amount is capped so
														// scrollY never exceeds scrollHeight - height, and
														// itemDragStartY moves the other way.
														if (slotY + dragDeltaY + 32 > Drawing.clipBottom) {
															if (guard == -1722088868) {
																throw new IllegalStateException();
															}

															if (-537618643 * scrollParent.scrollY < -867175629 * scrollParent.scrollHeight - 1656646737 * scrollParent.height) {
																if (guard == -1722088868) {
																	throw new IllegalStateException();
																}

																int scrollAmount = -134014371 * client.elapsedCycles * (slotY + dragDeltaY + 32 - Drawing.clipBottom) / 3;
																if (scrollAmount > client.elapsedCycles * -1340143710) {
																	if (guard == -1722088868) {
																		throw new IllegalStateException();
																	}

																	scrollAmount = client.elapsedCycles * -1340143710;
																}

																if (scrollAmount > -867175629 * scrollParent.scrollHeight - scrollParent.height * 1656646737 - scrollParent.scrollY * -537618643) {
																	if (guard == -1722088868) {
																		throw new IllegalStateException();
																	}

																	scrollAmount = scrollParent.scrollHeight * -867175629 - 1656646737 * scrollParent.height - scrollParent.scrollY * -537618643;
																}

																scrollParent.scrollY += 1381945509 * scrollAmount;
																client.itemDragStartY -= scrollAmount * -1605754783;
																MenuUtils.setDirtyFlag(scrollParent, 1286941283);
															}
														}
													}
												} else if (widget == ItemHover.widget) {
													if (guard == -1722088868) {
														throw new IllegalStateException();
													}

													if (slotIndex == -1267243587 * client.hoveredItemSlot) {
														if (guard == -1722088868) {
															throw new IllegalStateException();
														}

														sprite.drawTransparent(slotX, slotY, 128);
													} else {
														sprite.draw(slotX, slotY);
													}
												} else {
													sprite.draw(slotX, slotY);
												}
											} else {
												// A missing item sprite always marks the widget
												// dirty. The other missing-resource cases do this
												// only when Definition2.invalidateOnMissing is set.
												MenuUtils.setDirtyFlag(widget, -347485268);
											}
										} else if (widget.slotSprites != null) {
											if (guard == -1722088868) {
												throw new IllegalStateException();
											}

											if (slotIndex < 20) {
												if (guard == -1722088868) {
													throw new IllegalStateException();
												}

												ChunkCache2 sprite = widget.getSlotSprite(slotIndex, 285832400);
												if (null != sprite) {
													sprite.draw(slotX, slotY);
												} else if (Definition2.invalidateOnMissing) {
													if (guard == -1722088868) {
														throw new IllegalStateException();
													}

													MenuUtils.setDirtyFlag(widget, 1560115956);
												}
											}
										}
									}

									// slotIndex advances for every slot, empty or not, so it
									// always equals row * rawWidth + column.
									slotIndex++;
								}
							}
						} else if (3 == widget.type * 1521310729) {
							int fillRole;

							// Type 3 is a rectangle. Its colour is activeColor when the widget's
							// conditions hold, otherwise color. When the widget is
							// WebUtils.hookRegistry, a non-zero hover variant replaces it, so 0 in
							// a hover colour means it has none.
							if (EntityRules.meetsConditions(widget, 932870345)) {
								if (guard == -1722088868) {
									throw new IllegalStateException();
								}

								fillRole = -365781561 * widget.activeColor;
								if (widget == WebUtils.hookRegistry && 0 != 1236161275 * widget.activeHoverColor) {
									fillRole = 1236161275 * widget.activeHoverColor;
								}
							} else {
								fillRole = widget.color * -2022638615;
								if (widget == WebUtils.hookRegistry) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									if (0 != widget.hoverColor * -1831692129) {
										if (guard == -1722088868) {
											throw new IllegalStateException();
										}
										fillRole = -1831692129 * widget.hoverColor;
									}
								}
							}

							if (widget.filled) {
								if (guard == -1722088868) {
									throw new IllegalStateException();
								}

								// The default fill mode fills opaque when alpha is 0 and otherwise
								// blends with factor 256 - (alpha & 255); for example, alpha 128
								// gives 128. Mode 1 is a gradient from color to activeColor that
								// ignores transparency and the hover choice. Mode 2 adds separate
								// opacities, each 255 - (value & 255), from transparency and
								// transparencyBottom.
								switch (-1391612747 * widget.fillMode.key) {
									default:
										if (alpha == 0) {
											if (guard == -1722088868) {
												return;
											}

											Drawing.fillRect(widgetX, widgetY, widget.width * 1716081883, widget.height * 1656646737, fillRole);
											break;
										}

										Drawing.fillRectAlpha(widgetX, widgetY, 1716081883 * widget.width, 1656646737 * widget.height, fillRole, 256 - (alpha & 255));
										break;
									case 1:
										Drawing.fillGradient(widgetX, widgetY, widget.width * 1716081883, 1656646737 * widget.height, -2022638615 * widget.color, -365781561 * widget.activeColor);
										break;
									case 2:
										Drawing.fillGradientAlpha(widgetX, widgetY, widget.width * 1716081883, 1656646737 * widget.height, -2022638615 * widget.color, -365781561 * widget.activeColor, 255 - (widget.transparency * -638557371 & 255),
												255 - (-1853255291 * widget.transparencyBottom & 255));
								}
							}
							else if (alpha == 0) {
								if (guard == -1722088868) {
									throw new IllegalStateException();
								}

								Drawing.drawRect(widgetX, widgetY, widget.width * 1716081883, widget.height * 1656646737, fillRole);
							}
							else {
								Drawing.drawRectAlpha(widgetX, widgetY, widget.width * 1716081883, widget.height * 1656646737, fillRole, 256 - (alpha & 255));
							}
						}
						else if (1521310729 * widget.type == 4) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							// Type 4 is text. If the font is missing, the widget is marked dirty
							// only when invalidateOnMissing is set, and nothing is drawn this
							// frame.
							FontMetrics font = widget.getFont((byte) -2);
							if (null == font) {
								if (Definition2.invalidateOnMissing) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									MenuUtils.setDirtyFlag(widget, 950809855);
								}
							} else {
								String text = widget.text;
								int colour;

								// When the conditions hold, the active colour is used, and a
								// non-empty activeText replaces the text. The hover colour applies
								// only to WebUtils.hookRegistry.
								if (EntityRules.meetsConditions(widget, 738819480)) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									colour = widget.activeColor * -365781561;

									if (WebUtils.hookRegistry == widget) {
										if (guard == -1722088868) {
											return;
										}

										if (0 != widget.activeHoverColor * 1236161275) {
											colour = 1236161275 * widget.activeHoverColor;
										}
									}

									if (widget.activeText.length() > 0) {
										if (guard == -1722088868) {
											return;
										}

										text = widget.activeText;
									}
								} else {
									colour = widget.color * -2022638615;

									if (widget == WebUtils.hookRegistry) {
										if (guard == -1722088868) {
											throw new IllegalStateException();
										}

										if (0 != widget.hoverColor * -1831692129) {
											if (guard == -1722088868) {
												return;
											}

											colour = widget.hoverColor * -1831692129;
										}
									}
								}

								// The loop body runs once; it exists so that break can skip the
								// quantity suffix. For an IF3 widget showing an item, the text
								// becomes the item's name, or MenuStrings.nullText if the name is
								// null. A non-stackable item with quantity 1 keeps the bare name.
								// Otherwise, unless the quantity is -1, the name is colour-tagged
								// and followed by " x" and the quantity as formatted by
								// ClientScriptDef.formatWithCommas.
								while (true) {
									if (widget.isIf3) {
										if (guard == -1722088868) {
											throw new IllegalStateException();
										}

										if (1248629915 * widget.itemId != -1) {
											if (guard == -1722088868) {
												return;
											}

											ClientStore store = XpTable.loadType(widget.itemId * 1248629915, -1718442289);
											text = store.name;

											if (null == text) {
												if (guard == -1722088868) {
													throw new IllegalStateException();
												}
												text = MenuStrings.nullText;
											}

											if (1 != -237597001 * store.stackable) {
												if (guard == -1722088868) {
													throw new IllegalStateException();
												}

												if (340244859 * widget.itemQuantity == 1) {
													break;
												}

												if (guard == -1722088868) {
													throw new IllegalStateException();
												}
											}

											if (-1 != widget.itemQuantity * 340244859) {

												if (guard == -1722088868) {
													return;
												}

												text = new StringBuilder().append(StreamBuffer.colorTag(16748608, -792629541)).append(text).append(ScriptState2.COL_CLOSE).append(" ").append('x').append(ClientScriptDef.formatWithCommas(widget.itemQuantity * 340244859, 1819478902)).toString();
											}
										}
									}
									break;
								}

								// For client.pendingWidget, MenuStrings.pendingText is shown in
								// the base colour, replacing every text and colour chosen above.
								if (client.pendingWidget == widget) {
									if (guard == -1722088868) {
										return;
									}

									text = MenuStrings.pendingText;
									colour = -2022638615 * widget.color;
								}

								if (!widget.isIf3) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									// Placeholders are filled in only for old-style widgets; IF3
									// text is drawn as it is.
									text = MouseRecorder.formatPlaceholders(text, widget, (byte) 17);
								}

								// The text is wrapped inside the widget's box using its alignments
								// and line height; the shadow argument is 0 when textShadowed is
								// set, otherwise -1.
								font.drawWrapped(text, widgetX, widgetY, widget.width * 1716081883, 1656646737 * widget.height, colour, widget.textShadowed ? 0 : -1, widget.textAlignX * 1527989635, widget.textAlignY * 1271997981, widget.textLineHeight * 1401272343);
							}
						} else if (5 == 1521310729 * widget.type) {
							// Type 5 is a sprite. An old-style widget picks its sprite by whether
							// its conditions hold and draws it unscaled at the top-left.
							if (!widget.isIf3) {
								if (guard == -1722088868) {
									throw new IllegalStateException();
								}

								ChunkCache2 canvas = widget.getSprite(EntityRules.meetsConditions(widget, -196535029), 1271984781);
								if (canvas != null) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									canvas.draw(widgetX, widgetY);
								} else if (Definition2.invalidateOnMissing) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									MenuUtils.setDirtyFlag(widget, -347413855);
								}
							} else {
								ChunkCache2 canvas;

								// An IF3 widget with an itemId shows the item's icon, built from
								// its quantity, outline, shadow colour and quantity mode.
								// Otherwise it shows its own sprite.
								if (-1 != 1248629915 * widget.itemId) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									canvas = ItemSprites.getSprite(widget.itemId * 1248629915, 340244859 * widget.itemQuantity, -594884327 * widget.itemOutline, widget.itemShadowColor * 215797483, -1658511475 * widget.itemQuantityMode, false, -76173898);
								} else {
									canvas = widget.getSprite(false, 1241508760);
								}

								if (null != canvas) {
									int spriteWidth = canvas.width;
									int spriteHeight = canvas.height;
									// For tiling, the clip is narrowed to the widget's box so
									// partial tiles at the right and bottom are cut off, and the
									// tile counts use ceiling division. Example: width 100 with a
									// 32-pixel sprite gives (31 + 100) / 32 = 4 tiles, and only 4
									// pixels of the last one show. The clip is restored
									// afterwards.
									if (widget.spriteTiling) {
										if (guard == -1722088868) {
											throw new IllegalStateException();
										}

										Drawing.intersectClip(widgetX, widgetY, widgetX + widget.width * 1716081883, widgetY + widget.height * 1656646737);
										int tilesX = (spriteWidth - 1 + 1716081883 * widget.width) / spriteWidth;
										int tilesY = (spriteHeight - 1 + widget.height * 1656646737) / spriteHeight;

										for (int tileX = 0; tileX < tilesX; tileX++) {
											if (guard == -1722088868) {
												throw new IllegalStateException();
											}

											for (int tileY = 0; tileY < tilesY; tileY++) {
												if (guard == -1722088868) {
													throw new IllegalStateException();
												}

												// A rotated tile is drawn around its own centre at a
												// fixed zoom of 4096. Otherwise a tile is drawn
												// transparent when alpha is non-zero, or plain.
												if (widget.spriteAngle * -1361791123 != 0) {
													if (guard == -1722088868) {
														return;
													}

													canvas.drawRotated(spriteWidth / 2 + (spriteWidth * tileX + widgetX), spriteHeight / 2 + (widgetY + tileY * spriteHeight), -1361791123 * widget.spriteAngle, 4096);
												} else if (0 != alpha) {
													if (guard == -1722088868) {
														return;
													}

													canvas.drawTransparent(tileX * spriteWidth + widgetX, widgetY + spriteHeight * tileY, 256 - (alpha & 255));
												} else {
													canvas.draw(spriteWidth * tileX + widgetX, tileY * spriteHeight + widgetY);
												}
											}
										}

										Drawing.setClip(clipLeft, clipTop, clipRight, clipBottom);
									} else {
										// zoom grows with widget width over sprite width and is
										// used only for rotation. Otherwise a non-zero alpha draws
										// the sprite scaled and transparent, an exact size match
										// draws it directly, and any other size stretches it to
										// the box.
										int zoom = -1790070784 * widget.width / spriteWidth;
										if (0 != -1361791123 * widget.spriteAngle) {
											canvas.drawRotated(1716081883 * widget.width / 2 + widgetX, widget.height * 1656646737 / 2 + widgetY, widget.spriteAngle * -1361791123, zoom);
										} else if (0 != alpha) {
											if (guard == -1722088868) {
												throw new IllegalStateException();
											}

											canvas.drawScaledTransparent(widgetX, widgetY, widget.width * 1716081883, widget.height * 1656646737, 256 - (alpha & 255));
										} else if (widget.width * 1716081883 == spriteWidth && spriteHeight == widget.height * 1656646737) {
											canvas.draw(widgetX, widgetY);
										} else {

											if (guard == -1722088868) {
												throw new IllegalStateException();
											}

											canvas.drawScaled(widgetX, widgetY, widget.width * 1716081883, widget.height * 1656646737);
										}
									}
								} else if (Definition2.invalidateOnMissing) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									MenuUtils.setDirtyFlag(widget, 681271761);
								}
							}
						} else if (widget.type * 1521310729 == 6) {
							if (guard == -1722088868) {
								throw new IllegalStateException();
							}

							// Type 6 is a model. Its animation comes from activeAnimationId when
							// the conditions hold, otherwise from animationId, and -1 means no
							// animation.
							boolean active = EntityRules.meetsConditions(widget, 151819214);
							int bodyType;

							if (active) {
								if (guard == -1722088868) {
									throw new IllegalStateException();
								}

								bodyType = -856053301 * widget.activeAnimationId;
							} else {
								bodyType = widget.animationId * -1423753745;
							}

							EntityModel model = null;
							int heightOffset = 0;
							// For an item, the model matching its quantity is loaded and its
							// bounds are calculated. heightOffset is half the model's height and
							// is added to the y offset when drawing. If the item's store is null,
							// the model stays null and no dirty flag is set.
							if (1248629915 * widget.itemId != -1) {
								if (guard == -1722088868) {
									return;
								}

								ClientStore store = XpTable.loadType(1248629915 * widget.itemId, -1222377369);

								if (null != store) {
									if (guard == -1722088868) {
										return;
									}

									model = store.forQuantity(340244859 * widget.itemQuantity, (byte) 0).getModel(1, 1152916563);
									if (null != model) {
										if (guard == -1722088868) {
											return;
										}

										model.calculateBounds();
										heightOffset = model.modelHeight * 849583845 / 2;
									} else {
										MenuUtils.setDirtyFlag(widget, 1696524904);
									}
								}
							} else if (5 == widget.modelType * 630750753) {
								if (0 == -2013625215 * widget.modelTypeId) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									model = client.playerAppearance.getModel(null, -1, null, -1, -735725541);
								} else {
									model = GameState.localPlayer.getChildModel(-2134947096);
								}
							} else if (-1 == bodyType) {
								if (guard == -1722088868) {
									throw new IllegalStateException();
								}

								model = widget.getModel(null, -1, active, GameState.localPlayer.appearance, 1082545676);
								if (null == model) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									if (Definition2.invalidateOnMissing) {
										if (guard == -1722088868) {
											return;
										}

										MenuUtils.setDirtyFlag(widget, -288319122);
									}
								}
							} else {
								model = widget.getModel(DataCache.getDefinition(bodyType, 1432369110), -431656963 * widget.animationFrame, active, GameState.localPlayer.appearance, 1943226913);

								if (model == null) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									if (Definition2.invalidateOnMissing) {
										if (guard == -1722088868) {
											return;
										}

										MenuUtils.setDirtyFlag(widget, -892044929);
									}
								}
							}

							// The projection centre moves to the widget's centre. The camera's y
							// and z offsets are modelZoom times the sine and cosine of modelAngleX
							// from TrigTables, shifted right by 16. restoreCenter runs even when
							// no model was drawn.
							TrigTables.setCenter(1716081883 * widget.width / 2 + widgetX, widgetY + 1656646737 * widget.height / 2);
							int modelY = (-2133338643 * widget.modelZoom) * TrigTables.sine[widget.modelAngleX * 2044722063] >> 16;
							int modelZ = (-2133338643 * widget.modelZoom) * TrigTables.cosine[2044722063 * widget.modelAngleX] >> 16;
							if (model != null) {

								if (guard == -1722088868) {
									throw new IllegalStateException();
								}
								// An old-style model uses only the two angles and the camera
								// offsets. An IF3 model also uses modelAngleZ, its x/y offsets and
								// heightOffset, and may be drawn orthographically with modelZoom.
								if (!widget.isIf3) {

									if (guard == -1722088868) {
										return;
									}

									model.draw(0, widget.modelAngleY * -1253859481, 0, widget.modelAngleX * 2044722063, 0, modelY, modelZ);
								} else {
									model.calculateBounds();
									if (widget.orthographic) {
										if (guard == -1722088868) {
											return;
										}

										model.drawOrthographic(0, -1253859481 * widget.modelAngleY, widget.modelAngleZ * -692411223, 2044722063 * widget.modelAngleX, widget.modelOffsetX * -459670781, -2018053063 * widget.modelOffsetY + (modelY + heightOffset), -2018053063 * widget.modelOffsetY + modelZ, widget.modelZoom * -2133338643);
									} else {
										model.draw(0, widget.modelAngleY * -1253859481, widget.modelAngleZ * -692411223, widget.modelAngleX * 2044722063, -459670781 * widget.modelOffsetX, widget.modelOffsetY * -2018053063 + (modelY + heightOffset), -2018053063 * widget.modelOffsetY + modelZ);
									}
								}
							}

							TrigTables.restoreCenter();
						} else {
							// Type 7 is a list of item names. A missing font skips the whole
							// widget through continue. Columns are 115 pixels plus paddingX and
							// rows are 12 pixels plus paddingY, and slots are indexed row by row
							// as in type 2.
							if (7 == 1521310729 * widget.type) {
								FontMetrics font = widget.getFont((byte) -93);
								if (font == null) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									if (Definition2.invalidateOnMissing) {
										if (guard == -1722088868) {
											throw new IllegalStateException();
										}

										MenuUtils.setDirtyFlag(widget, 1615028145);
									}
									continue;
								}

								int cycle = 0;

								for (int currCycle = 0; currCycle < 1202342839 * widget.rawHeight; currCycle++) {
									if (guard == -1722088868) {
										return;
									}

									for (int col = 0; col < -2001402777 * widget.rawWidth; col++) {
										if (guard == -1722088868) {
											return;
										}

										if (widget.itemIds[cycle] > 0) {
											if (guard == -1722088868) {
												throw new IllegalStateException();
											}

											ClientStore val = XpTable.loadType(widget.itemIds[cycle] - 1, -2018448960);
											String toString;
											l6:
											{

												// Same suffix rule as type 4, but without the -1
												// check: a stackable item, or any quantity other
												// than 1, gets " x" and the formatted quantity.
												if (1 != -237597001 * val.stackable) {
													if (widget.itemQuantities[cycle] == 1) {
														toString = StreamBuffer.colorTag(16748608, -792629541) + (val.name) + ScriptState2.COL_CLOSE;
														break l6;
													}

													if (guard == -1722088868) {
														throw new IllegalStateException();
													}
												}
												toString = new StringBuilder().append(StreamBuffer.colorTag(16748608, -792629541)).append(val.name).append(ScriptState2.COL_CLOSE).append(" ").append('x').append(ClientScriptDef.formatWithCommas(widget.itemQuantities[cycle], 1936964169)).toString();
											}

											int textX = (115 + widget.paddingX * -23173063) * col + widgetX;
											int textY = widgetY + currCycle * (12 + widget.paddingY * 720760323);

											// textAlignX 0 draws left-aligned at the column x, 1
											// centres on column x + width / 2, and any other value
											// right-aligns to column x + width - 1.
											if (1527989635 * widget.textAlignX == 0) {
												if (guard == -1722088868) {
													throw new IllegalStateException();
												}
												font.drawLeft(toString, textX, textY, -2022638615 * widget.color, widget.textShadowed ? 0 : -1);
											} else if (1 == 1527989635 * widget.textAlignX) {
												if (guard == -1722088868) {
													throw new IllegalStateException();
												}

												String line = toString;
												int centerX = 1716081883 * widget.width / 2 + textX;
												int textColor = -2022638615 * widget.color;
												int shadow;
												if (widget.textShadowed) {
													if (guard == -1722088868) {
														throw new IllegalStateException();
													}
													shadow = 0;
												} else {
													shadow = -1;
												}
												font.drawCentered(line, centerX, textY, textColor, shadow);
											} else {
												font.drawRightAligned(toString, textX + widget.width * 1716081883 - 1, textY, widget.color * -2022638615, widget.textShadowed ? 0 : -1);
											}
										}
										cycle++;
									}
								}
							}
							// Type 8 is a tooltip. It is drawn only for the BlockStore.pool
							// widget, and only when tooltipTimer equals tooltipDelay.
							if (8 == 1521310729 * widget.type && BlockStore.pool == widget) {
								if (guard == -1722088868) {
									return;
								}

								if (-274968037 * client.tooltipTimer == 699084605 * client.tooltipDelay) {
									if (guard == -1722088868) {
										throw new IllegalStateException();
									}

									int maxWidth = 0;
									int maxHeight = 0;
									FontMetrics font = WidgetRenderer.textFont;
									String text = MouseRecorder.formatPlaceholders(widget.text, widget, (byte) 17);
									// The first pass measures the text. It splits on
									// ScriptState2.LINE_BREAK and skips 4 characters past each
									// break index. The box width is the widest line plus 6, and
									// the height is the line count times (ascent + 1), plus 7.
									// Example: two lines, the widest 80 pixels, ascent 12, give 86
									// by 33.
									while (text.length() > 0) {
										int indexOfBreak = text.indexOf(ScriptState2.LINE_BREAK);

										String lineText;
										if (indexOfBreak != -1) {
											lineText = text.substring(0, indexOfBreak);
											text = text.substring(indexOfBreak + 4);
										} else {
											lineText = text;
											text = "";
										}

										int lineLength = font.stringWidth(lineText);
										if (lineLength > maxWidth) {
											maxWidth = lineLength;
										}

										maxHeight += font.ascent + 1;
									}
									maxWidth += 6;
									maxHeight += 7;

									// The box is right-aligned 5 pixels inside the widget's right
									// edge and placed 5 pixels below its bottom. It is first kept
									// from starting before widgetX + 5, then its right edge is
									// kept within clipRight and its bottom within clipBottom;
									// these later clamps win over the first. Example: widgetX 100,
									// width 200 and box width 86 give drawX = 209.
									int drawX = widgetX + widget.width * 1716081883 - 5 - maxWidth;
									int drawY = widget.height * 1656646737 + widgetY + 5;


									if (drawX < widgetX + 5) {
										if (guard == -1722088868) {
											return;
										}

										drawX = widgetX + 5;
									}

									if (drawX + maxWidth > clipRight) {
										if (guard == -1722088868) {
											throw new IllegalStateException();
										}

										drawX = clipRight - maxWidth;
									}

									if (drawY + maxHeight > clipBottom) {
										if (guard == -1722088868) {
											throw new IllegalStateException();
										}

										drawY = clipBottom - maxHeight;
									}

									// The box is filled and outlined with colour 0. The text is
									// formatted again because the first pass used up its copy.
									// Lines start at drawX + 3 and drawY + ascent + 2 and move
									// down ascent + 1 each, matching the measured height.
									Drawing.fillRect(drawX, drawY, maxWidth, maxHeight, 16777120);
									Drawing.drawRect(drawX, drawY, maxWidth, maxHeight, 0);
									text = widget.text;

									int textX = drawX + 3;
									int y = 2 + (drawY + font.ascent);
									String string = MouseRecorder.formatPlaceholders(text, widget, (byte) 17);

									while (string.length() > 0) {
										if (guard == -1722088868) {
											throw new IllegalStateException();
										}

										int breakIndex = string.indexOf(ScriptState2.LINE_BREAK);
										String line;
										if (-1 != breakIndex) {
											if (guard == -1722088868) {
												throw new IllegalStateException();
											}
											line = string.substring(0, breakIndex);
											string = string.substring(breakIndex + 4);
										} else {
											line = string;
											string = "";
										}
										font.drawLeft(line, textX, y, 0, -1);
										y += 1 + font.ascent;
									}

								}

							}
							if (9 == widget.type * 1521310729) {
								int left3;
								int top3;
								int right3;
								int bottom3;
								// Type 9 is a line. lineMirrored swaps the vertical ends, so the
								// line runs from bottom-left to top-right. A width of 1 uses
								// drawLine; any other width goes to Brush.drawQuad.
								if (widget.lineMirrored) {
									left3 = widgetX;
									top3 = widgetY + widget.height * 1656646737;
									right3 = widgetX + widget.width * 1716081883;
									bottom3 = widgetY;
								} else {
									left3 = widgetX;
									top3 = widgetY;
									right3 = widgetX + widget.width * 1716081883;
									bottom3 = widgetY + widget.height * 1656646737;
								}
								if (widget.lineWidth * -110526699 == 1) {
									Drawing.drawLine(left3, top3, right3, bottom3, widget.color * -2022638615);
								} else {
									Brush.drawQuad(left3, top3, right3, bottom3, -2022638615 * widget.color, widget.lineWidth * -110526699, (byte) 0);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "az.ir(" + ')');
		}
	}

	/**
	 * When MenuRegistry.loadInterface reports the group as loaded, every non-null widget in
	 * Definition2.groups[interfaceId] has its animation frame and frame cycle set to 0, so model
	 * animations restart from the first frame. If the group is not loaded, no widget is changed.
	 */
	static final void resetWidgetGroup(int interfaceId, int guard) {
		try {
			if (!MenuRegistry.loadInterface(interfaceId, (byte) -31)) {
				if (guard >= -63792309) {
					throw new IllegalStateException();
				}
			} else {
				Definition2[] group = Definition2.groups[interfaceId];

				for (int index = 0; index < group.length; index++) {
					Definition2 widget = group[index];
					if (null == widget) {
						if (guard >= -63792309) {
							throw new IllegalStateException();
						}
					} else {
						widget.animationFrame = 0;
						widget.animationFrameCycle = 0;
					}
				}

			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "az.jy(" + ')');
		}
	}

	@Override
	public SoundChannel snapshot() {
		return new AudioLineOutput();
	}

	/**
	 * Opens the file read-write, reads its first byte, writes that byte back at offset 0 and
	 * closes the file; any exception on the way returns false. With delete set, the file is
	 * removed after a successful probe, and the result of delete is ignored.
	 */
	public static boolean checkFileWritable(File file, boolean delete, int guard) {
		try {
			try {
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				int value = raf.read();
				raf.seek(0L);
				raf.write(value);
				raf.seek(0L);
				raf.close();
				if (delete) {
					if (guard == -732964547) {
						throw new IllegalStateException();
					}
					file.delete();
				}

				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "az.f(" + ')');
		}
	}

	static void loadIndexData(byte[] data, byte guard) {
		try {

			ByteBuffer buffer = new ByteBuffer(data);
			// The last two bytes of data hold the frame count, which sizes every per-frame array.
			buffer.offset = (data.length - 2) * 838865281;
			PaletteData.frameCount = buffer.readUnsignedShort((byte) -33) * -1426974943;
			PaletteData.offsetsX = new int[PaletteData.frameCount * -1119867679];
			PaletteData.offsetsY = new int[PaletteData.frameCount * -1119867679];
			VarbitDefinition.tempValues = new int[PaletteData.frameCount * -1119867679];
			BitmapData.stack = new int[PaletteData.frameCount * -1119867679];
			PaletteData.pixelData = new byte[PaletteData.frameCount * -1119867679][];

			// Moves to the block before that count. It holds the canvas width, the canvas height
			// and the palette size minus one, then four runs of one unsigned short per frame, read
			// in this order: x offsets, y offsets, widths (VarbitDefinition.tempValues) and
			// heights (BitmapData.stack).
			buffer.offset = 838865281 * (data.length - 7 - -369006840 * PaletteData.frameCount);
			PaletteData.canvasWidth = buffer.readUnsignedShort((byte) -29) * -352634091;
			PaletteData.canvasHeight = buffer.readUnsignedShort((byte) -14) * 745428065;
			int paletteSize = (buffer.readUnsignedByte((byte) 104) & 255) + 1;

			for (int i = 0; i < PaletteData.frameCount * -1119867679; i++) {
				PaletteData.offsetsX[i] = buffer.readUnsignedShort((byte) -66);
			}

			for (int i = 0; i < PaletteData.frameCount * -1119867679; i++) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				PaletteData.offsetsY[i] = buffer.readUnsignedShort((byte) -57);
			}

			for (int i = 0; i < PaletteData.frameCount * -1119867679; i++) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				VarbitDefinition.tempValues[i] = buffer.readUnsignedShort((byte) -21);
			}

			for (int i = 0; i < PaletteData.frameCount * -1119867679; i++) {
				if (guard == 0) {
					return;
				}
				BitmapData.stack[i] = buffer.readUnsignedShort((byte) -88);
			}

			// The palette's 3-byte colours sit just before that block, one for each entry except
			// index 0. Index 0 is never read and stays 0, and a stored colour of 0 becomes 1, so
			// the value 0 appears only at index 0. Example: a size byte of 3 gives 4 entries, read
			// from 9 bytes.
			buffer.offset = (data.length - 7 - PaletteData.frameCount * -369006840 - 3 * (paletteSize - 1)) * 838865281;
			PaletteData.palette = new int[paletteSize];

			for (int i = 1; i < paletteSize; i++) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				PaletteData.palette[i] = buffer.readMedium(-1086728780);
				if (0 == PaletteData.palette[i]) {
					PaletteData.palette[i] = 1;
				}
			}

			// Pixel data starts at offset 0, with frames in order. Each frame has one encoding
			// byte followed by width × height palette indices.
			buffer.offset = 0;

			for (int i = 0; i < PaletteData.frameCount * -1119867679; i++) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				int width = VarbitDefinition.tempValues[i];
				int height = BitmapData.stack[i];
				int size = width * height;
				byte[] pixels = new byte[size];

				PaletteData.pixelData[i] = pixels;
				int encoding = buffer.readUnsignedByte((byte) 69);
				// 0: pixels stored row by row, 1: pixels stored column by column
				if (encoding == 0) {
					if (guard == 0) {
						throw new IllegalStateException();
					}
					for (int pixel = 0; pixel < size; pixel++) {
						if (guard == 0) {
							throw new IllegalStateException();
						}
						pixels[pixel] = buffer.readByte(-1970124374);
					}
				} else if (1 == encoding) {
					if (guard == 0) {
						throw new IllegalStateException();
					}
					// Column-order data is written into the row-major array. Example: width 3 and
					// height 2 store successive bytes at indices 0, 3, 1, 4, 2, 5. Any other
					// encoding byte reads no pixel bytes and leaves that frame's array all 0.
					for (int x = 0; x < width; x++) {
						if (guard == 0) {
							throw new IllegalStateException();
						}
						for (int y = 0; y < height; y++) {
							if (guard == 0) {
								throw new IllegalStateException();
							}
							pixels[x + y * width] = buffer.readByte(-2025753895);
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "az.a(" + ')');
		}
	}

}
