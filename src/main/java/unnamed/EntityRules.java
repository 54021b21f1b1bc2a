/*
 * Runs the per-frame input pass over a tree of widget definitions. processEntityRange walks one
 * array, keeps the widgets whose parent id matches, and works out each one's absolute origin and
 * its clip rectangle inside the parent's. It then hit-tests the mouse, fires key-bound options
 * with repeat timers, and queues event scripts on client's script queues. Container widgets
 * recurse, so children are handled after their parent, in array order. The pass reads and writes
 * shared static state in client, MouseHandler and KeyboardState, so a widget handled earlier can
 * change how later ones behave in the same pass. meetsConditions tests a widget's operand list
 * against its expected values.
 */
package unnamed;

/**
 * Holds only static members; instances cannot be created because the constructor always throws.
 */
public final class EntityRules {

	public static final int MAX_LAYERS = 0x10;

	/**
	 * Matches opTypes code 3 in meetsConditions, which passes only when the evaluated operand is
	 * strictly greater than its expected value.
	 */
	public static final int COMPARE_GREATER = 3;

	/**
	 * Matches opTypes code 4 in meetsConditions, which passes only when the operand differs from
	 * its expected value.
	 */
	public static final int COMPARE_NOT_EQUAL = 4;

	public static final int MAX_SLOTS = 0xF;

	public static final int LAST_SLOT = 0xE;

	public static final int MAX_PRIORITY = 0x5;

	/**
	 * Code 1 falls into the default branch of meetsConditions, which requires equality; every code
	 * other than 2, 3 and 4 is treated the same way.
	 */
	public static final int COMPARE_EQUAL = 1;

	static Archive spriteLoader;

	/**
	 * Always throws an Error. The catch handles only RuntimeException, so the Error escapes
	 * unwrapped and no instance is ever built.
	 */
	EntityRules() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "il.<init>(" + ')');
		}
	}

	/**
	 * Returns true only if every entry of opTypes passes its comparison, and returns at the first
	 * failure. A null opTypes gives false, but an empty array gives true because the loop never
	 * runs. opValues must be at least as long as opTypes or the lookup throws. Example:
	 * opTypes[0]=2, evaluated 5, expected 7 passes because 5 < 7; evaluated 7 fails.
	 */
	static final boolean meetsConditions(Definition2 widget, int check) {
		try {
			if (widget.opTypes == null) {
				return false;
			} else {
				int index;
				for (index = 0; index < widget.opTypes.length; ++index) {
					// Any check at or below this bound throws instead of evaluating; callers must
					// pass a larger value.
					if (check <= -1714518364) {
						throw new IllegalStateException();
					}

					// The operand is evaluated for each index in turn; the expected value comes
					// from the parallel opValues array.
					int value = ClientScriptUtil.evaluateOperand(widget, index, 931169314);
					int expected = widget.opValues[index];
					// Code 2 passes only when the value is strictly less than the expected one, so
					// equality fails.
					if (2 == widget.opTypes[index]) {
						if (check <= -1714518364) {
							throw new IllegalStateException();
						}

						if (value >= expected) {
							return false;
						}
					} else if (widget.opTypes[index] == 3) {
						if (check <= -1714518364) {
							throw new IllegalStateException();
						}

						if (value <= expected) {
							if (check <= -1714518364) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (4 == widget.opTypes[index]) {
						if (check <= -1714518364) {
							throw new IllegalStateException();
						}

						if (value == expected) {
							if (check <= -1714518364) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (expected != value) {
						if (check <= -1714518364) {
							throw new IllegalStateException();
						}

						return false;
					}
				}

				return true;
			}
		} catch (RuntimeException e) {
			// Runtime failures are rethrown wrapped, tagged with this method's marker string.
			throw ExceptionWrapper.wrapException(e, "il.im(" + ')');
		}
	}

	/**
	 * Handles every widget in widgets whose parent id equals parentId. left/top/right/bottom is
	 * the inherited clip rectangle, with the right and bottom edges exclusive. offsetX/offsetY is
	 * the parent's absolute origin, already shifted by the parent's scroll. Each guard that
	 * compares check with 810322343 returns or throws. The two recursive calls below pass other
	 * values, so those guards never fire inside the recursion.
	 */
	static final void processEntityRange(Definition2[] widgets, int parentId, int left, int top, int right, int bottom, int offsetX, int offsetY, int check) {
		try {
			for (int index = 0; index < widgets.length; ++index) {
				if (check == 810322343) {
					throw new IllegalStateException();
				}

				Definition2 widget = widgets[index];
				// Null slots are skipped; the array may be sparse.
				if (null == widget) {
					if (check == 810322343) {
						throw new IllegalStateException();
					}
				} else if (parentId != -617209253 * widget.parentId) {
					if (check == 810322343) {
						return;
					}
				} else {
					// An if3 widget with a nonzero type that is not detached is skipped when its
					// widget value is 0. The exceptions are the current drag area and widgets with
					// content type 1338, which are still processed.
					if (widget.isIf3) {
						if (check == 810322343) {
							return;
						}

						if (widget.type * 1521310729 != 0 && !widget.detached) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							if (KeyLookup.getWidgetValue(widget, 1954428765) == 0) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								if (widget != client.dragArea) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (1338 != -581762425 * widget.contentType) {
										continue;
									}
								}
							}
						}
					}

					if (widget.isIf3) {
						if (check == 810322343) {
							return;
						}

						// A hidden if3 widget is skipped, and so are all of its descendants,
						// because the recursion happens further down in this iteration.
						if (WidgetVisibility.isHidden(widget, -739353556)) {
							continue;
						}
					} else if (0 == widget.type * 1521310729) {
						if (check == 810322343) {
							return;
						}

						// A non-if3 container is checked for visibility only when it is not the
						// widget stored in WebUtils.hookRegistry, which the hover code near the
						// end of this method sets. The hovered container therefore keeps being
						// processed even while hidden.
						if (WebUtils.hookRegistry != widget) {
							if (check == 810322343) {
								return;
							}

							if (WidgetVisibility.isHidden(widget, -598556258)) {
								continue;
							}
						}
					}

					// Absolute screen position is the widget's stored offset added to the parent
					// origin passed in.
					int absX = widget.x * 1271321381 + offsetX;
					int absY = offsetY + widget.y * 1492291497;
					// Clip rectangle of this widget within the parent's bounds
					int clipLeft;
					int clipRight;
					int clipTop;
					int clipBottom;
					// Type 2 widgets do not narrow the clip; they inherit the parent's rectangle
					// unchanged.
					if (1521310729 * widget.type == 2) {
						clipLeft = left;
						clipTop = top;
						clipRight = right;
						clipBottom = bottom;
					} else if (9 == 1521310729 * widget.type) {
						int x1 = absX;
						int y1 = absY;
						int x2 = absX + 1716081883 * widget.width;
						int y2 = absY + 1656646737 * widget.height;
						if (x2 < x1) {
							int swap = x1;
							x1 = x2;
							x2 = swap;
						}

						if (y2 < y1) {
							if (check == 810322343) {
								return;
							}

							int swap = y1;
							y1 = y2;
							y2 = swap;
						}

						// The +1 turns the inclusive far corner into an exclusive bound, matching
						// the half-open tests used later.
						++x2;
						++y2;
						if (x1 > left) {
							if (check == 810322343) {
								return;
							}

							clipLeft = x1;
						} else {
							clipLeft = left;
						}

						if (y1 > top) {
							if (check == 810322343) {
								return;
							}

							clipTop = y1;
						} else {
							clipTop = top;
						}

						if (x2 < right) {
							if (check == 810322343) {
								return;
							}

							clipRight = x2;
						} else {
							clipRight = right;
						}

						if (y2 < bottom) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							clipBottom = y2;
						} else {
							clipBottom = bottom;
						}
					} else {
						int x2 = 1716081883 * widget.width + absX;
						int y2 = absY + 1656646737 * widget.height;
						if (absX > left) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							clipLeft = absX;
						} else {
							clipLeft = left;
						}

						if (absY > top) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							clipTop = absY;
						} else {
							clipTop = top;
						}

						if (x2 < right) {
							clipRight = x2;
						} else {
							clipRight = right;
						}

						if (y2 < bottom) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							clipBottom = y2;
						} else {
							clipBottom = bottom;
						}
					}

					// The active widget's absolute position is published each pass so code
					// elsewhere can use it after this traversal.
					if (widget == client.activeWidget) {
						if (check == 810322343) {
							return;
						}

						client.pendingFlag = true;
						client.pendingX = absX * -798030689;
						client.pendingY = absY * 109668725;
					}

					// filterMatch decides whether this widget's key-bound options are handled
					// below. Mode 0 matches every filtered widget. Mode 2 matches when modeValue
					// equals the id shifted right by 16 bits; the multiplication binds before >>>.
					// Mode 3 needs the full id to be equal. Any other mode matches nothing.
					boolean filterMatch = false;
					if (widget.useFilter) {
						if (check == 810322343) {
							throw new IllegalStateException();
						}

						switch (client.modeCode * -1715020411) {
							case 0:
								filterMatch = true;
								break;
							case 2:
								if (2128395635 * client.modeValue == -941148335 * widget.id >>> 16) {
									filterMatch = true;
								}
								break;
							case 3:
								if (client.modeValue * 2128395635 == -941148335 * widget.id) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									filterMatch = true;
								}
								break;
							default:
								break;
						}
					}

					// If3 widgets that are not filter matches are skipped once their clip is
					// empty. A filter match goes on even when fully clipped, so its options still
					// work.
					if (!filterMatch) {
						if (check == 810322343) {
							throw new IllegalStateException();
						}

						if (widget.isIf3) {
							if (clipLeft >= clipRight) {
								continue;
							}

							if (check == 810322343) {
								return;
							}

							if (clipTop >= clipBottom) {
								if (check == 810322343) {
									return;
								}

								continue;
							}
						}
					}

					if (widget.isIf3) {
						// When the mouse is inside a scrollableV widget, every active queued
						// target is removed and its widget's pressed flag is cleared. Drag state
						// is cleared only when spareCount is zero, and the client state is reset
						// unless input is locked.
						if (widget.scrollableV) {
							if (-649043937 * MouseHandler.pressCount >= clipLeft) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								if (MouseHandler.releaseState * 1291011547 >= clipTop) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (-649043937 * MouseHandler.pressCount < clipRight) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										if (1291011547 * MouseHandler.releaseState < clipBottom) {
											for (CameraTarget target = (CameraTarget) client.scriptQueue.first(); target != null; target = (CameraTarget) client.scriptQueue.next()) {
												if (target.active) {
													if (check == 810322343) {
														throw new IllegalStateException();
													}

													target.unlink();
													target.widget.pressed = false;
												}
											}

											if (0 == 2059180753 * MouseRecorder.spareCount) {
												if (check == 810322343) {
													throw new IllegalStateException();
												}

												client.activeWidget = null;
												client.dragArea = null;
											}

											if (!client.inputLocked) {
												if (check == 810322343) {
													return;
												}

												ClientVersion.resetClientState((byte) -36);
											}
										}
									}
								}
							}
						} else if (widget.scrollableH) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							if (MouseHandler.pressCount * -649043937 >= clipLeft && MouseHandler.releaseState * 1291011547 >= clipTop) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								if (MouseHandler.pressCount * -649043937 < clipRight) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (1291011547 * MouseHandler.releaseState < clipBottom) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										for (CameraTarget target = (CameraTarget) client.scriptQueue.first(); null != target; target = (CameraTarget) client.scriptQueue.next()) {
											if (check == 810322343) {
												throw new IllegalStateException();
											}

											if (target.active) {
												if (check == 810322343) {
													throw new IllegalStateException();
												}

												if (target.widget.eventScript == target.script) {
													if (check == 810322343) {
														throw new IllegalStateException();
													}

													target.unlink();
												}
											}
										}
									}
								}
							}
						}
					}

					// The hit point is the current mouse position, except while pressState is
					// nonzero. In that case the stored focus coordinates are used, so hit tests
					// follow where the press happened.
					int mouseX = MouseHandler.pressCount * -649043937;
					int mouseY = MouseHandler.releaseState * 1291011547;
					if (2126310249 * MouseHandler.pressState != 0) {
						if (check == 810322343) {
							return;
						}

						mouseX = MouseHandler.focusState * -1853704165;
						mouseY = MouseHandler.focusFlag * 1876967757;
					}

					// Half-open test: inside means clipLeft <= x < clipRight and clipTop <= y <
					// clipBottom. An empty clip therefore never contains the point.
					boolean mouseInside;
					if (mouseX >= clipLeft) {
						if (check == 810322343) {
							return;
						}

						if (mouseY >= clipTop) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							if (mouseX < clipRight) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								if (mouseY < clipBottom) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									mouseInside = true;
								} else {
									mouseInside = false;
								}
							} else {
								mouseInside = false;
							}
						} else {
							mouseInside = false;
						}
					} else {
						mouseInside = false;
					}

					// Content type 1337 takes only the selection path, and only when selection is
					// not blocked, input is unlocked and the point is inside. Content type 1338
					// only draws an overlay. Every other type takes the general path below.
					if (1337 == widget.contentType * -581762425) {
						if (check == 810322343) {
							throw new IllegalStateException();
						}

						if (!client.selectionBlocked) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							if (!client.inputLocked) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								if (mouseInside) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									ActionBinder.processSelection(mouseX, mouseY, clipLeft, clipTop, (byte) 2);
								}
							}
						}
					} else if (1338 == -581762425 * widget.contentType) {
						if (check == 810322343) {
							return;
						}

						ObjectRenderer.drawCursorOverlay(widget, absX, absY, (short) 597);
					} else {
						if (widget.contentType * -581762425 == 1400) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							// drawLayerA gets the raw current mouse coordinates, not the
							// press-adjusted point, together with the inside flag and the widget
							// bounds.
							ConfigHolder.settings.drawLayerA(-649043937 * MouseHandler.pressCount, 1291011547 * MouseHandler.releaseState, mouseInside, absX, absY, 1716081883 * widget.width, widget.height * 1656646737, (byte) -35);
						}

						if (!client.inputLocked) {
							if (check == 810322343) {
								return;
							}

							// When the point is inside and input is unlocked, type 1400 forwards
							// the absolute point. Any other widget is shifted by the point
							// relative to its own origin; for example, mouse 130,60 on a widget at
							// 100,50 passes 30,10.
							if (mouseInside) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								if (1400 == -581762425 * widget.contentType) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									ConfigHolder.settings.drawLayerB(absX, absY, 1716081883 * widget.width, 1656646737 * widget.height, mouseX, mouseY, (byte) -73);
								} else {
									MovementBridge.shiftWidget(widget, mouseX - absX, mouseY - absY, (byte) 94);
								}
							}
						}

						// Each op in opLists has a list of key codes. An op fires through the
						// first key that is active and not held back by its repeat timer or its
						// flags. A key counts as active if KeyLookup lists it, or if it is held in
						// KeyboardState. Held keys are read only once the widget has a timers
						// array, which happens after its first trigger.
						if (filterMatch) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							for (int op = 0; op < widget.opLists.length; ++op) {
								if (check == 810322343) {
									return;
								}

								boolean matched = false;
								boolean triggered = false;
								if (!matched) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (null != widget.opLists[op]) {
										for (int key = 0; key < widget.opLists[op].length; ++key) {
											if (check == 810322343) {
												throw new IllegalStateException();
											}

											boolean held = false;
											if (null != widget.timers) {
												held = KeyboardState.keys[widget.opLists[op][key]];
											}

											if (!KeyLookup.isInList(widget.opLists[op][key], -370289311)) {
												if (check == 810322343) {
													throw new IllegalStateException();
												}

												if (!held) {
													continue;
												}

												if (check == 810322343) {
													throw new IllegalStateException();
												}
											}

											matched = true;
											if (widget.timers != null) {
												if (check == 810322343) {
													return;
												}

												// A matched key whose repeat timer lies in the
												// future ends the scan for this op without firing.
												// matched stays true, so the timer is kept rather
												// than reset.
												if (widget.timers[op] > client.cycle * 1909006131) {
													break;
												}

												if (check == 810322343) {
													throw new IllegalStateException();
												}
											}

											// A nonzero flags byte adds conditions on three key
											// slots, 86, 82 and 81. Bit 8 requires all three to be
											// up. Bits 2, 1 and 4 require slot 86, 82 or 81 to be
											// down. A key that fails these conditions is passed
											// over, and the next key in the list is tried.
											byte flags = widget.opFlags[op][key];
											if (flags != 0) {
												if (check == 810322343) {
													throw new IllegalStateException();
												}

												if ((flags & 8) != 0) {
													if (KeyboardState.keys[86]) {
														continue;
													}

													if (check == 810322343) {
														throw new IllegalStateException();
													}

													if (KeyboardState.keys[82]) {
														continue;
													}

													if (check == 810322343) {
														throw new IllegalStateException();
													}

													if (KeyboardState.keys[81]) {
														if (check == 810322343) {
															throw new IllegalStateException();
														}

														continue;
													}
												}

												if (0 != (flags & 2)) {
													if (check == 810322343) {
														throw new IllegalStateException();
													}

													if (!KeyboardState.keys[86]) {
														continue;
													}
												}

												if ((flags & 1) != 0) {
													if (check == 810322343) {
														throw new IllegalStateException();
													}

													if (!KeyboardState.keys[82]) {
														if (check == 810322343) {
															return;
														}

														continue;
													}
												}

												if (0 != (flags & 4)) {
													if (check == 810322343) {
														throw new IllegalStateException();
													}

													if (!KeyboardState.keys[81]) {
														if (check == 810322343) {
															throw new IllegalStateException();
														}

														continue;
													}
												}
											}

											triggered = true;
											break;
										}
									}
								}

								if (triggered) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									// Ops 0 to 9 add a menu entry numbered op+1. Op 10 instead
									// clears targets, loads a scene, sets the menu text and sets
									// the report prefix. Ops above 10 only update their timers.
									if (op < 10) {
										if (check == 810322343) {
											return;
										}

										LocOffsetMath.showMenuEntry(op + 1, widget.id * -941148335, -648033351 * widget.childIndex, widget.itemId * 1248629915, "", 49247882);
									} else if (op == 10) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										NpcEntity.clearTargets((byte) 13);
										Layout.loadScene(widget.id * -941148335, widget.childIndex * -648033351, BitUtil.unpackSixBits(KeyLookup.getWidgetValue(widget, -679405558), 2034023208), widget.itemId * 1248629915, 162108213);
										client.menuText = StringSorter.getNonBlankName(widget, 1713547686);
										// getNonBlankName may return null, so a fallback string
										// keeps menuText non-null.
										if (null == client.menuText) {
											if (check == 810322343) {
												throw new IllegalStateException();
											}

											client.menuText = MenuStrings.nullText;
										}

										client.reportPrefix = widget.label + StreamBuffer.colorTag(16777215, -792629541);
									}

									// The timer arrays are created lazily, sized to opLists so any
									// op index fits. With a nonzero delay the first firing waits
									// delay plus timerBase[op], and later repeats wait only delay.
									// Example: cycle 100, delay 5, base 20 gives 125, then 105 on
									// a repeat at cycle 100. A zero delay stores
									// Integer.MAX_VALUE, so the op fires once per press.
									int delay = widget.opDelays[op];
									if (widget.timers == null) {
										widget.timers = new int[widget.opLists.length];
									}

									if (null == widget.timerBase) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										widget.timerBase = new int[widget.opLists.length];
									}

									if (0 != delay) {
										if (widget.timers[op] == 0) {
											if (check == 810322343) {
												throw new IllegalStateException();
											}

											widget.timers[op] = client.cycle * 1909006131 + delay + widget.timerBase[op];
										} else {
											widget.timers[op] = 1909006131 * client.cycle + delay;
										}
									} else {
										widget.timers[op] = Integer.MAX_VALUE;
									}
								}

								// When no key of the op is active, its timer returns to 0. The
								// next press then counts as a first press and gets the initial
								// delay again.
								if (!matched) {
									if (check == 810322343) {
										return;
									}

									if (widget.timers != null) {
										if (check == 810322343) {
											return;
										}

										widget.timers[op] = 0;
									}
								}
							}
						}

						// The if3 event block below detects presses and hovers and queues the
						// widget's event scripts.
						if (widget.isIf3) {
							if (check == 810322343) {
								return;
							}

							// hovering uses the current mouse position inside the clip, not the
							// press-adjusted point.
							boolean hovering;
							if (-649043937 * MouseHandler.pressCount >= clipLeft) {
								if (check == 810322343) {
									return;
								}

								if (MouseHandler.releaseState * 1291011547 >= clipTop && MouseHandler.pressCount * -649043937 < clipRight) {
									if (check == 810322343) {
										return;
									}

									if (MouseHandler.releaseState * 1291011547 < clipBottom) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										hovering = true;
									} else {
										hovering = false;
									}
								} else {
									hovering = false;
								}
							} else {
								hovering = false;
							}

							// clicked needs hovering, plus clickState 1, or clickState 4 while
							// InputState is not blocked. Any other clickState leaves it false.
							boolean clicked = false;
							clickCheck:
							{
								if (-2044247305 * MouseHandler.clickState != 1) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (InputState.blocked) {
										break clickCheck;
									}

									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (4 != -2044247305 * MouseHandler.clickState) {
										break clickCheck;
									}
								}

								if (hovering) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									clicked = true;
								}
							}

							// pressed uses the same rule on pressState, but tests the stored focus
							// coordinates, the press position, against the clip instead of the
							// current mouse.
							boolean pressed = false;
							pressCheck:
							{
								if (2126310249 * MouseHandler.pressState != 1) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (InputState.blocked) {
										break pressCheck;
									}

									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (4 != MouseHandler.pressState * 2126310249) {
										break pressCheck;
									}

									if (check == 810322343) {
										throw new IllegalStateException();
									}
								}

								if (-1853704165 * MouseHandler.focusState >= clipLeft) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (MouseHandler.focusFlag * 1876967757 >= clipTop) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										if (MouseHandler.focusState * -1853704165 < clipRight && MouseHandler.focusFlag * 1876967757 < clipBottom) {
											if (check == 810322343) {
												throw new IllegalStateException();
											}

											pressed = true;
										}
									}
								}
							}

							if (pressed) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								// The press offset from the widget origin is handed over so a drag
								// can keep the grab point.
								ExceptionWrapper.trySetDraggedWidget(widget, -1853704165 * MouseHandler.focusState - absX, 1876967757 * MouseHandler.focusFlag - absY, -1991202495);
							}

							if (-581762425 * widget.contentType == 1400) {
								ConfigHolder.settings.drawLayerC(mouseX, mouseY, hovering & clicked, hovering & pressed, (short) 18431);
							}

							// While a different widget is active, a hovered widget whose value
							// passes WidgetFlags becomes the pending target. If several qualify,
							// the last one processed in the traversal wins.
							if (null != client.activeWidget) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								if (client.activeWidget != widget) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (hovering) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										if (WidgetFlags.matches(KeyLookup.getWidgetValue(widget, 1372867904), (byte) 1)) {
											if (check == 810322343) {
												throw new IllegalStateException();
											}

											client.pendingTarget = widget;
										}
									}
								}
							}

							// The drag area's absolute origin is published, and focusActive is set
							// for use later in the frame.
							if (widget == client.dragArea) {
								if (check == 810322343) {
									return;
								}

								client.focusActive = true;
								client.dragAreaX = -508468673 * absX;
								client.dragAreaY = absY * 281146933;
							}

							if (widget.detached) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								if (hovering) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									// A wheel script is queued with the wheel delta whenever the
									// mouse is over the widget and the delta is nonzero. This
									// happens before the suppression below, so it still runs while
									// another widget is active.
									if (0 != client.mouseWheelDelta * -1628183831 && widget.eventScript != null) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										CameraTarget target = new CameraTarget();
										target.active = true;
										target.widget = widget;
										target.offsetY = 1936507919 * client.mouseWheelDelta;
										target.script = widget.eventScript;
										client.scriptQueue.add(target);
									}
								}

								// hovering, clicked and pressed are all forced false while a
								// widget is active or focused, or input is locked. No enter, hold,
								// press or release transition can start then, although ones
								// already started can still end below.
								if (null == client.activeWidget) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (null == WidgetRenderer.focusedWidget) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										if (client.inputLocked) {
											if (check == 810322343) {
												throw new IllegalStateException();
											}

											pressed = false;
											clicked = false;
											hovering = false;
										}
									} else {
										pressed = false;
										clicked = false;
										hovering = false;
									}
								} else {
									pressed = false;
									clicked = false;
									hovering = false;
								}

								// The hovered flag starts on a press inside the clip and queues
								// onEnter with the press offset. It ends on the first pass without
								// a click and queues onLeave on scriptQueue2. While it stays set,
								// onHoverA is queued on every clicking pass.
								if (!widget.hovered) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (pressed) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										widget.hovered = true;
										if (null != widget.onEnter) {
											CameraTarget target = new CameraTarget();
											target.active = true;
											target.widget = widget;
											target.dx = (-1853704165 * MouseHandler.focusState - absX) * 793282393;
											target.offsetY = 516187191 * (MouseHandler.focusFlag * 1876967757 - absY);
											target.script = widget.onEnter;
											client.scriptQueue.add(target);
										}
									}
								}

								if (widget.hovered) {
									if (check == 810322343) {
										return;
									}

									if (clicked && null != widget.onHoverA) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										CameraTarget target = new CameraTarget();
										target.active = true;
										target.widget = widget;
										target.dx = 793282393 * (-649043937 * MouseHandler.pressCount - absX);
										target.offsetY = 516187191 * (1291011547 * MouseHandler.releaseState - absY);
										target.script = widget.onHoverA;
										client.scriptQueue.add(target);
									}
								}

								// This is tested after the enter step, so a pass that sets hovered
								// without a click also clears it straight away and queues both
								// onEnter and onLeave.
								if (widget.hovered) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (!clicked) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										widget.hovered = false;
										if (null != widget.onLeave) {
											CameraTarget target = new CameraTarget();
											target.active = true;
											target.widget = widget;
											target.dx = (MouseHandler.pressCount * -649043937 - absX) * 793282393;
											target.offsetY = (1291011547 * MouseHandler.releaseState - absY) * 516187191;
											target.script = widget.onLeave;
											client.scriptQueue2.add(target);
										}
									}
								}

								// onHoverB is queued on every clicking pass, whatever the hovered
								// flag says.
								if (clicked) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (widget.onHoverB != null) {
										if (check == 810322343) {
											return;
										}

										CameraTarget target = new CameraTarget();
										target.active = true;
										target.widget = widget;
										target.dx = (MouseHandler.pressCount * -649043937 - absX) * 793282393;
										target.offsetY = 516187191 * (MouseHandler.releaseState * 1291011547 - absY);
										target.script = widget.onHoverB;
										client.scriptQueue.add(target);
									}
								}

								// The pressed flag follows hovering. Entering queues onPressA,
								// each pass still over the widget queues onPressB, and leaving
								// queues onReleaseA on scriptQueue2. The entering pass queues
								// onPressA and onPressB together.
								if (!widget.pressed) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (hovering) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										widget.pressed = true;
										if (widget.onPressA != null) {
											if (check == 810322343) {
												return;
											}

											CameraTarget target = new CameraTarget();
											target.active = true;
											target.widget = widget;
											target.dx = (-649043937 * MouseHandler.pressCount - absX) * 793282393;
											target.offsetY = 516187191 * (1291011547 * MouseHandler.releaseState - absY);
											target.script = widget.onPressA;
											client.scriptQueue.add(target);
										}
									}
								}

								if (widget.pressed) {
									if (check == 810322343) {
										return;
									}

									if (hovering) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										if (widget.onPressB != null) {
											if (check == 810322343) {
												throw new IllegalStateException();
											}

											CameraTarget target = new CameraTarget();
											target.active = true;
											target.widget = widget;
											target.dx = (-649043937 * MouseHandler.pressCount - absX) * 793282393;
											target.offsetY = 516187191 * (MouseHandler.releaseState * 1291011547 - absY);
											target.script = widget.onPressB;
											client.scriptQueue.add(target);
										}
									}
								}

								if (widget.pressed) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (!hovering) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										widget.pressed = false;
										if (null != widget.onReleaseA) {
											if (check == 810322343) {
												return;
											}

											CameraTarget target = new CameraTarget();
											target.active = true;
											target.widget = widget;
											target.dx = 793282393 * (-649043937 * MouseHandler.pressCount - absX);
											target.offsetY = 516187191 * (1291011547 * MouseHandler.releaseState - absY);
											target.script = widget.onReleaseA;
											client.scriptQueue2.add(target);
										}
									}
								}

								// onClick is queued on scriptQueue3 on every pass for this widget,
								// with no coordinates and no active flag. The removal loops above
								// therefore never cancel it.
								if (null != widget.onClick) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									CameraTarget target = new CameraTarget();
									target.widget = widget;
									target.script = widget.onClick;
									client.scriptQueue3.add(target);
								}

								if (widget.onTickA != null) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (client.tickA * 760022015 > 209458049 * widget.lastTickA) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										// Fire once if a recent key code matches a trigger, or unconditionally when there is no trigger list or the backlog exceeds the buffer
										tickCheckA:
										{
											if (null != widget.triggersA) {
												if (check == 810322343) {
													return;
												}

												// The key codes sit in a 32-slot ring indexed by
												// tick & 0x1f, so only backlogs of at most 32 can be
												// scanned. Example: lastTickA 40 and tickA 43 check
												// slots 8, 9 and 10. A gap of 33 or more, or a
												// missing trigger list, falls through and fires
												// unconditionally. A match fires only once, however
												// many ticks match.
												if (client.tickA * 760022015 - 209458049 * widget.lastTickA <= 32) {
													scanA:
													for (int tick = 209458049 * widget.lastTickA; tick < 760022015 * client.tickA; ++tick) {
														if (check == 810322343) {
															throw new IllegalStateException();
														}

														int code = client.keyBufferA[tick & 0x1f];
														for (int trigger = 0; trigger < widget.triggersA.length; ++trigger) {
															if (check == 810322343) {
																throw new IllegalStateException();
															}

															if (code == widget.triggersA[trigger]) {
																CameraTarget target = new CameraTarget();
																target.widget = widget;
																target.script = widget.onTickA;
																client.scriptQueue.add(target);
																break scanA;
															}
														}
													}

													break tickCheckA;
												}
											}

											CameraTarget target = new CameraTarget();
											target.widget = widget;
											target.script = widget.onTickA;
											client.scriptQueue.add(target);
										}

										// Saving the current counter makes each buffered tick
										// count only once, even when nothing matched.
										widget.lastTickA = client.tickA * -1637951617;
									}
								}

								if (null != widget.onTickB) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									// Same ring-buffer rule as above, over the B counter, buffer
									// and triggers.
									if (client.tickB * 743073293 > widget.lastTickB * -672198209) {
										if (check == 810322343) {
											return;
										}

										tickCheckB:
										{
											if (null != widget.triggersB) {
												if (client.tickB * 743073293 - -672198209 * widget.lastTickB <= 32) {
													scanB:
													for (int tick = -672198209 * widget.lastTickB; tick < 743073293 * client.tickB; ++tick) {
														if (check == 810322343) {
															throw new IllegalStateException();
														}

														int code = client.keyBufferB[tick & 0x1f];
														for (int trigger = 0; trigger < widget.triggersB.length; ++trigger) {
															if (check == 810322343) {
																throw new IllegalStateException();
															}

															if (code == widget.triggersB[trigger]) {
																if (check == 810322343) {
																	throw new IllegalStateException();
																}

																CameraTarget target = new CameraTarget();
																target.widget = widget;
																target.script = widget.onTickB;
																client.scriptQueue.add(target);
																break scanB;
															}
														}
													}

													break tickCheckB;
												}

												if (check == 810322343) {
													return;
												}
											}

											CameraTarget target = new CameraTarget();
											target.widget = widget;
											target.script = widget.onTickB;
											client.scriptQueue.add(target);
										}

										widget.lastTickB = client.tickB * 91448115;
									}
								}

								// Same ring-buffer rule again, over the C counter, buffer and
								// triggers.
								if (null != widget.onTickC && 1132932607 * client.tickC > 876695207 * widget.lastTickC) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									tickCheckC:
									{
										if (widget.triggersC != null) {
											if (1132932607 * client.tickC - 876695207 * widget.lastTickC <= 32) {
												scanC:
												for (int tick = 876695207 * widget.lastTickC; tick < client.tickC * 1132932607; ++tick) {
													if (check == 810322343) {
														return;
													}

													int code = client.keyBufferC[tick & 0x1f];
													for (int trigger = 0; trigger < widget.triggersC.length; ++trigger) {
														if (check == 810322343) {
															throw new IllegalStateException();
														}

														if (code == widget.triggersC[trigger]) {
															if (check == 810322343) {
																throw new IllegalStateException();
															}

															CameraTarget target = new CameraTarget();
															target.widget = widget;
															target.script = widget.onTickC;
															client.scriptQueue.add(target);
															break scanC;
														}
													}
												}

												break tickCheckC;
											}

											if (check == 810322343) {
												throw new IllegalStateException();
											}
										}

										CameraTarget target = new CameraTarget();
										target.widget = widget;
										target.script = widget.onTickC;
										client.scriptQueue.add(target);
									}

									widget.lastTickC = client.tickC * -1545623319;
								}

								// The six counters below are each compared with the single
								// lastKeyTick. Each handler is queued at most once per pass when
								// its counter is ahead, however far ahead it is.
								if (1467519791 * client.chatCycle > widget.lastKeyTick * -1520351537) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (widget.onKeyA != null) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										CameraTarget target = new CameraTarget();
										target.widget = widget;
										target.script = widget.onKeyA;
										client.scriptQueue.add(target);
									}
								}

								if (-934082817 * client.tickE > widget.lastKeyTick * -1520351537) {
									if (check == 810322343) {
										return;
									}

									if (null != widget.onKeyB) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										CameraTarget target = new CameraTarget();
										target.widget = widget;
										target.script = widget.onKeyB;
										client.scriptQueue.add(target);
									}
								}

								if (client.tickF * -278874973 > -1520351537 * widget.lastKeyTick) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (null != widget.onKeyC) {
										CameraTarget target = new CameraTarget();
										target.widget = widget;
										target.script = widget.onKeyC;
										client.scriptQueue.add(target);
									}
								}

								if (-758575207 * client.tickG > widget.lastKeyTick * -1520351537) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (widget.onKeyD != null) {
										CameraTarget target = new CameraTarget();
										target.widget = widget;
										target.script = widget.onKeyD;
										client.scriptQueue.add(target);
									}
								}

								if (client.tickH * 344308849 > -1520351537 * widget.lastKeyTick && widget.onKeyE != null) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									CameraTarget target = new CameraTarget();
									target.widget = widget;
									target.script = widget.onKeyE;
									client.scriptQueue.add(target);
								}

								if (1990512261 * client.tickI > widget.lastKeyTick * -1520351537) {
									if (check == 810322343) {
										return;
									}

									if (widget.onKeyF != null) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										CameraTarget target = new CameraTarget();
										target.widget = widget;
										target.script = widget.onKeyF;
										client.scriptQueue.add(target);
									}
								}

								// lastKeyTick is set only after all six comparisons, so all of
								// them saw the same previous value. It is taken from tickJ, not
								// from any of the six counters.
								widget.lastKeyTick = 168267553 * client.tickJ;
								// onLoop is queued once for each pending entry, each copy carrying
								// that entry's id and argument. With pendingCount zero nothing is
								// queued.
								if (widget.onLoop != null) {
									for (int pending = 0; pending < -460406997 * client.pendingCount; ++pending) {
										if (check == 810322343) {
											return;
										}

										CameraTarget target = new CameraTarget();
										target.widget = widget;
										target.valueA = client.pendingIds[pending] * -144466601;
										target.valueB = client.pendingArgs[pending] * -343564095;
										target.script = widget.onLoop;
										client.scriptQueue.add(target);
									}
								}
							}
						}

						// Non-if3 widgets get hover, pool and scrollbar handling only while no
						// widget is active or focused and input is unlocked. The continue skips
						// this widget's recursion as well.
						if (!widget.isIf3) {
							if (check == 810322343) {
								throw new IllegalStateException();
							}

							if (null != client.activeWidget) {
								continue;
							}

							if (check == 810322343) {
								return;
							}

							if (WidgetRenderer.focusedWidget != null) {
								continue;
							}

							if (check == 810322343) {
								return;
							}

							if (client.inputLocked) {
								continue;
							}

							hoverCheck:
							{
								// A widget with no parent index and a zero hoverColor is left out
								// of hover tracking.
								if (widget.parentIdx * -1390352887 < 0) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (0 == widget.hoverColor * -1831692129) {
										break hoverCheck;
									}

									if (check == 810322343) {
										throw new IllegalStateException();
									}
								}

								if (MouseHandler.pressCount * -649043937 >= clipLeft) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (MouseHandler.releaseState * 1291011547 >= clipTop) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										if (-649043937 * MouseHandler.pressCount < clipRight && 1291011547 * MouseHandler.releaseState < clipBottom) {
											if (check == 810322343) {
												throw new IllegalStateException();
											}

											// When the mouse is inside, the hover record is set to
											// the widget at parentIdx in this same array, or to
											// the widget itself. That record exempts the container
											// from the hidden check near the top.
											if (widget.parentIdx * -1390352887 >= 0) {
												WebUtils.hookRegistry = widgets[-1390352887 * widget.parentIdx];
											} else {
												WebUtils.hookRegistry = widget;
											}
										}
									}
								}
							}

							// A type 8 widget under the mouse is stored in BlockStore.pool. Later
							// widgets in the traversal overwrite earlier ones.
							if (widget.type * 1521310729 == 8 && MouseHandler.pressCount * -649043937 >= clipLeft) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								if (1291011547 * MouseHandler.releaseState >= clipTop && -649043937 * MouseHandler.pressCount < clipRight) {
									if (check == 810322343) {
										throw new IllegalStateException();
									}

									if (1291011547 * MouseHandler.releaseState < clipBottom) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										BlockStore.pool = widget;
									}
								}
							}

							// A scrollbar is handled only when the content is taller than the
							// widget. It sits just past the right edge at absX + width and spans
							// the widget's height.
							if (-867175629 * widget.scrollHeight > 1656646737 * widget.height) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								WorldMapOverlay.updateScrollbar(widget, absX + 1716081883 * widget.width, absY, 1656646737 * widget.height, widget.scrollHeight * -867175629, MouseHandler.pressCount * -649043937, 1291011547 * MouseHandler.releaseState, -1723792771);
							}
						}

						// Type 0 containers recurse twice: first into this same array for children
						// whose parent id is this widget's id, then into its own children array if
						// present. Both calls use this widget's clip, with the origin moved back
						// by the scroll offsets.
						if (0 == 1521310729 * widget.type) {
							if (check == 810322343) {
								return;
							}

							processEntityRange(widgets, widget.id * -941148335, clipLeft, clipTop, clipRight, clipBottom, absX - widget.scrollX * 2090399935, absY - widget.scrollY * -537618643, -492472701);
							if (widget.children != null) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								processEntityRange(widget.children, widget.id * -941148335, clipLeft, clipTop, clipRight, clipBottom, absX - 2090399935 * widget.scrollX, absY - widget.scrollY * -537618643, -528416396);
							}

							// An interface entry of type 0 under the mouse, with input unlocked,
							// cancels the active queued scripts and clears drag state in the same
							// way as the scrollableV path. Then any attached entry, whatever its
							// type, is drawn into this widget's clip.
							Destination destination = (Destination) client.interfaceParents.getByKey(widget.id * -941148335);
							if (null != destination) {
								if (check == 810322343) {
									throw new IllegalStateException();
								}

								if (destination.type * 1712037041 == 0) {
									if (check == 810322343) {
										return;
									}

									if (MouseHandler.pressCount * -649043937 >= clipLeft) {
										if (check == 810322343) {
											throw new IllegalStateException();
										}

										if (1291011547 * MouseHandler.releaseState >= clipTop) {
											if (check == 810322343) {
												throw new IllegalStateException();
											}

											if (-649043937 * MouseHandler.pressCount < clipRight) {
												if (check == 810322343) {
													throw new IllegalStateException();
												}

												if (MouseHandler.releaseState * 1291011547 < clipBottom) {
													if (check == 810322343) {
														throw new IllegalStateException();
													}

													if (!client.inputLocked) {
														if (check == 810322343) {
															throw new IllegalStateException();
														}

														for (CameraTarget target = (CameraTarget) client.scriptQueue.first(); target != null; target = (CameraTarget) client.scriptQueue.next()) {
															if (check == 810322343) {
																throw new IllegalStateException();
															}

															if (target.active) {
																if (check == 810322343) {
																	return;
																}

																target.unlink();
																target.widget.pressed = false;
															}
														}

														if (MouseRecorder.spareCount * 2059180753 == 0) {
															if (check == 810322343) {
																throw new IllegalStateException();
															}

															client.activeWidget = null;
															client.dragArea = null;
														}

														if (!client.inputLocked) {
															ClientVersion.resetClientState((byte) -44);
														}
													}
												}
											}
										}
									}
								}

								TextSize.drawSprite(-707461797 * destination.group, clipLeft, clipTop, clipRight, clipBottom, absX, absY, 669090820);
							}
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "il.jr(" + ')');
		}
	}
}
