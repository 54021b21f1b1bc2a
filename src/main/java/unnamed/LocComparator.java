/*
 * Compares ClientScriptDef entries by their settings.price field and also holds several static
 * helpers. One helper walks the tiles from the camera to its target to choose a render plane from
 * tileFlags. Others draw a blinking click marker at a hint arrow, extract bits from numbers and
 * set VarbitDefinition.archive. compare, compareLocs and compareLocsUnchecked all funnel into
 * compareKeyChecked. Most methods catch RuntimeException and rethrow it through
 * ExceptionWrapper.wrapException with a short label string. The static methods read shared client
 * state such as MixerTask.plane, GameState.localPlayer and the client camera and hint-arrow
 * fields, and keep no state of their own.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders ClientScriptDef objects by settings.price, ascending. Any other type makes compare
 * throw ClassCastException.
 */
final class LocComparator implements Comparator {

	static ChunkCache2 cache;
	static MenuEntry sorter;
	/**
	 * Both block constants hold 16384, which is 2 to the 14th.
	 */
	static final int BLOCK_UNITS = 16384;
	static final int BLOCK_UNITS_ALT = 16384;

	/**
	 * Returns -1, 0 or 1 by comparing the two prices, each multiplied by -1627453165 in int
	 * arithmetic, with no seed check and no exception wrapping.
	 */
	int compareKey(ClientScriptDef left, ClientScriptDef right) {
		return -1627453165 * left.settings.price < -1627453165 * right.settings.price ? -1 : (-1627453165 * left.settings.price == -1627453165 * right.settings.price ? 0 : 1);
	}

	/**
	 * The seed matters only on the less-than branch, where a value at or below -591568852 throws
	 * before -1 is returned. compare passes -120071238, compareLocs passes 1323044035 and
	 * compareLocsUnchecked passes -13540363; all are above that threshold, so none of them trips
	 * the check.
	 */
	int compareKeyChecked(ClientScriptDef left, ClientScriptDef right, int seed) {
		try {
			int result;
			if (-1627453165 * left.settings.price < -1627453165 * right.settings.price) {
				if (seed <= -591568852) {
					throw new IllegalStateException();
				}

				result = -1;
			} else {
				result = -1627453165 * left.settings.price == -1627453165 * right.settings.price ? 0 : 1;
			}

			return result;
		} catch (RuntimeException e) {
			// A null argument, a null settings field or the IllegalStateException above all arrive
			// here and are rethrown wrapped with this label.
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("d.m(").append(')').toString());
		}
	}

	@Override
	public int compare(Object a, Object b) {
		try {
			// A non-ClientScriptDef argument fails in these casts, and the resulting
			// ClassCastException is caught below and rethrown through ExceptionWrapper.
			return compareKeyChecked((ClientScriptDef) a, (ClientScriptDef) b, -120071238);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("d.compare(").append(')').toString());
		}
	}

	/**
	 * The result is x shifted left 8 bits plus y, so pack(3, 5, 9) gives 768 + 5 = 773.
	 */
	public static int pack(int x, int y, int z) {
		try {
			return (x << 8) + y;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("d.m(").append(')').toString());
		}
	}

	/**
	 * Unlike compare, this method and compareLocsUnchecked have no catch of their own, so a
	 * ClassCastException from these casts escapes unwrapped; failures inside compareKeyChecked are
	 * still wrapped there.
	 */
	public int compareLocs(Object left, Object right) {
		return compareKeyChecked((ClientScriptDef) left, (ClientScriptDef) right, 1323044035);
	}

	public int compareLocsUnchecked(Object left, Object right) {
		return compareKeyChecked((ClientScriptDef) left, (ClientScriptDef) right, -13540363);
	}

	/**
	 * matchesLoc, matchesOther and isSameAs all defer to Object.equals, so each is true only when
	 * other is this very instance.
	 */
	public boolean matchesLoc(Object other) {
		return super.equals(other);
	}

	public boolean matchesOther(Object other) {
		return super.equals(other);
	}

	public boolean isSameAs(Object other) {
		return super.equals(other);
	}

	// Walks the tiles between the camera and its target and returns the level to render from.
	static final int lineOfSightPlane(int seed) {
		try {
			// When MemberLookup.current.flagOne is set, the walk is skipped and the current plane
			// (MixerTask.plane times -631434243) is returned. Every seed check in this method
			// throws IllegalStateException unless seed is exactly 2032203362.
			if (MemberLookup.current.flagOne) {
				if (seed != 2032203362) {
					throw new IllegalStateException();
				} else {
					return -631434243 * MixerTask.plane;
				}
			} else {
				// The result stays 3 unless a checked tile has the 4 bit set in tileFlags, in
				// which case it becomes the current plane. Every return in the method therefore
				// yields either 3 or the current plane.
				int plane = 3;

				int targetX;
				int targetY;
				int cameraX;
				label374: {
					// The camera walk runs only while SlotEntity.counter times 490189491 is below
					// 310; otherwise control jumps past this labelled block to the player-tile
					// check.
					if (SlotEntity.counter * 490189491 < 310) {
						if (seed != 2032203362) {
							throw new IllegalStateException();
						}

						// Camera mode 1 aims at the point in MouseHandler.hzState and
						// CameraTarget.focusY, while any other mode aims at the local player.
						if (1 == client.cameraMode * -1420078475) {
							if (seed != 2032203362) {
								throw new IllegalStateException();
							}

							// Shifting right by 7 divides by 128 to turn fine coordinates into
							// tile indices; for example, 1300 >> 7 gives 10.
							targetX = -215744973 * MouseHandler.hzState >> 7;
							targetY = -1218466245 * CameraTarget.focusY >> 7;
						} else {
							targetX = -1573449469 * GameState.localPlayer.x >> 7;
							targetY = 676600595 * GameState.localPlayer.y >> 7;
						}

						// The camera's tile comes from WorldMapIcon.pendingCount and
						// Viewport2.cameraZ, scaled and then shifted the same way.
						cameraX = WorldMapIcon.pendingCount * 1052834531 >> 7;
						int cameraY = -1945589829 * Viewport2.cameraZ >> 7;
						// Camera and target tiles must both lie in 0..103 on each axis before
						// tileFlags is indexed. If any of the eight bounds fails, the method
						// returns the current plane without walking.
						if (cameraX >= 0) {
							if (seed != 2032203362) {
								throw new IllegalStateException();
							}

							if (cameraY >= 0) {
								if (seed != 2032203362) {
									throw new IllegalStateException();
								}

								if (cameraX < 104) {
									if (seed != 2032203362) {
										throw new IllegalStateException();
									}

									if (cameraY < 104) {
										if (targetX >= 0) {
											if (seed != 2032203362) {
												throw new IllegalStateException();
											}

											if (targetY >= 0) {
												if (seed != 2032203362) {
													throw new IllegalStateException();
												}

												if (targetX < 104) {
													if (seed != 2032203362) {
														throw new IllegalStateException();
													}

													if (targetY < 104) {
														int deltaX;
														// The camera's own tile is tested here because the
														// loops below test a tile only after moving onto it.
														if (0 != (LandscapeLoader.tileFlags[-631434243 * MixerTask.plane][cameraX][cameraY] & 4)) {
															plane = -631434243 * MixerTask.plane;
														}

														// deltaX and deltaY are absolute tile distances, and
														// the larger one picks the axis that advances one
														// tile on each iteration.
														if (targetX > cameraX) {
															if (seed != 2032203362) {
																throw new IllegalStateException();
															}

															deltaX = targetX - cameraX;
														} else {
															deltaX = cameraX - targetX;
														}

														int deltaY;
														if (targetY > cameraY) {
															if (seed != 2032203362) {
																throw new IllegalStateException();
															}

															deltaY = targetY - cameraY;
														} else {
															deltaY = cameraY - targetY;
														}

														if (deltaX > deltaY) {
															if (seed != 2032203362) {
																throw new IllegalStateException();
															}

															// The slope of the minor axis is kept in 16.16 fixed
															// point, and deltaX > deltaY >= 0 keeps the divisor
															// positive. fraction starts at half a tile (32768).
															// For example, camera (10,10) to target (14,12)
															// gives a step of 2*65536/4 = 32768. The walk then
															// tests tiles (11,10), (11,11), (12,11), (13,11),
															// (13,12) and (14,12).
															int step = deltaY * 65536 / deltaX;
															int fraction = 32768;

															while (cameraX != targetX) {
																if (cameraX < targetX) {
																	if (seed != 2032203362) {
																		throw new IllegalStateException();
																	}

																	++cameraX;
																} else if (cameraX > targetX) {
																	if (seed != 2032203362) {
																		throw new IllegalStateException();
																	}

																	--cameraX;
																}

																if (0 != (LandscapeLoader.tileFlags[MixerTask.plane * -631434243][cameraX][cameraY] & 4)) {
																	if (seed != 2032203362) {
																		throw new IllegalStateException();
																	}

																	plane = MixerTask.plane * -631434243;
																}

																// Once fraction reaches a whole tile, the minor axis
																// moves one tile toward the target and that tile is
																// tested as well. A diagonal move therefore checks
																// both the side tile and the diagonal tile.
																fraction += step;
																if (fraction >= 65536) {
																	if (seed != 2032203362) {
																		throw new IllegalStateException();
																	}

																	fraction -= 65536;
																	if (cameraY < targetY) {
																		if (seed != 2032203362) {
																			throw new IllegalStateException();
																		}

																		++cameraY;
																	} else if (cameraY > targetY) {
																		if (seed != 2032203362) {
																			throw new IllegalStateException();
																		}

																		--cameraY;
																	}

																	if ((LandscapeLoader.tileFlags[-631434243 * MixerTask.plane][cameraX][cameraY] & 4) != 0) {
																		if (seed != 2032203362) {
																			throw new IllegalStateException();
																		}

																		plane = MixerTask.plane * -631434243;
																	}
																}
															}

															// The walk ends when the major coordinate reaches
															// the target. Breaking out of label374 then falls
															// through to the player-tile check instead of
															// returning.
															break label374;
														}

														// This branch is reached when deltaY >= deltaX. If
														// both are 0, the camera and target share a tile and
														// there is nothing to walk.
														if (deltaY > 0) {
															if (seed != 2032203362) {
																throw new IllegalStateException();
															}

															// This is the same walk with Y as the major axis;
															// deltaY > 0 here, so the division is never by zero.
															int step = deltaX * 65536 / deltaY;
															int fraction = 32768;

															while (cameraY != targetY) {
																if (seed != 2032203362) {
																	throw new IllegalStateException();
																}

																if (cameraY < targetY) {
																	if (seed != 2032203362) {
																		throw new IllegalStateException();
																	}

																	++cameraY;
																} else if (cameraY > targetY) {
																	if (seed != 2032203362) {
																		throw new IllegalStateException();
																	}

																	--cameraY;
																}

																if ((LandscapeLoader.tileFlags[MixerTask.plane * -631434243][cameraX][cameraY] & 4) != 0) {
																	if (seed != 2032203362) {
																		throw new IllegalStateException();
																	}

																	plane = -631434243 * MixerTask.plane;
																}

																fraction += step;
																if (fraction >= 65536) {
																	if (seed != 2032203362) {
																		throw new IllegalStateException();
																	}

																	fraction -= 65536;
																	if (cameraX < targetX) {
																		if (seed != 2032203362) {
																			throw new IllegalStateException();
																		}

																		++cameraX;
																	} else if (cameraX > targetX) {
																		--cameraX;
																	}

																	if (0 != (LandscapeLoader.tileFlags[-631434243 * MixerTask.plane][cameraX][cameraY] & 4)) {
																		if (seed != 2032203362) {
																			throw new IllegalStateException();
																		}

																		plane = -631434243 * MixerTask.plane;
																	}
																}
															}
														}

														break label374;
													}
												}
											}
										}

										// This return is reached when the camera tile is in bounds
										// but the target tile is not.
										return MixerTask.plane * -631434243;
									}

									if (seed != 2032203362) {
										throw new IllegalStateException();
									}
								}
							}
						}

						// This return is reached when any camera bound fails.
						return -631434243 * MixerTask.plane;
					}
				}

				// The player's fine position must lie within 0..13311 on both axes. 13312 is 104 *
				// 128, so the shifted tile index stays inside 0..103.
				if (GameState.localPlayer.x * -1573449469 >= 0) {
					if (seed != 2032203362) {
						throw new IllegalStateException();
					}

					if (676600595 * GameState.localPlayer.y >= 0) {
						if (seed != 2032203362) {
							throw new IllegalStateException();
						}

						if (-1573449469 * GameState.localPlayer.x < 13312) {
							if (seed != 2032203362) {
								throw new IllegalStateException();
							}

							if (676600595 * GameState.localPlayer.y < 13312) {
								// A flagged player tile also forces the current plane; otherwise
								// plane keeps 3 or whatever value the walk set.
								if (0 != (LandscapeLoader.tileFlags[-631434243 * MixerTask.plane][GameState.localPlayer.x * -1573449469 >> 7][GameState.localPlayer.y * 676600595 >> 7] & 4)) {
									if (seed != 2032203362) {
										throw new IllegalStateException();
									}

									plane = -631434243 * MixerTask.plane;
								}

								return plane;
							}

							if (seed != 2032203362) {
								throw new IllegalStateException();
							}
						}
					}
				}

				// A player outside the tile grid gets the current plane, and any result from the
				// walk is discarded.
				return MixerTask.plane * -631434243;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("d.gz(").append(')').toString());
		}
	}

	/**
	 * This gives the same result as compareKey.
	 */
	int compareKeyBoth(ClientScriptDef left, ClientScriptDef right) {
		return -1627453165 * left.settings.price < -1627453165 * right.settings.price ? -1 : (-1627453165 * left.settings.price == -1627453165 * right.settings.price ? 0 : 1);
	}

	int compareKeyMixed(ClientScriptDef left, ClientScriptDef right) {
		return -1627453165 * left.settings.price < -1627453165 * right.settings.price ? -1 : (-1627453165 * left.settings.price == 1889136609 * right.settings.price ? 0 : 1);
	}

	/**
	 * Keeps the low 7 bits of value, so the result always falls in 0..127; for example, 300 gives
	 * 44 and -1 gives 127.
	 */
	public static int extractLow7(long value) {
		try {
			return (int) (value >>> 0 & 127L);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("d.f(").append(')').toString());
		}
	}

	/**
	 * Stores archive in the static field VarbitDefinition.archive, replacing any earlier value,
	 * and a null archive is stored as given.
	 */
	public static void setTarget(Archive archive, byte seed) {
		try {
			VarbitDefinition.archive = archive;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("d.m(").append(')').toString());
		}
	}

	@Override
	public boolean equals(Object o) {
		try {
			// This is reference identity from Object.equals; hashCode is not overridden, so the
			// two methods stay consistent.
			return super.equals(o);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("d.equals(").append(')').toString());
		}
	}

	static final void drawClickMarker(int dx, int dy, int window) {
		try {
			// Only hint-arrow type 2 draws anything; for any other type the method returns,
			// whatever window holds.
			if (-871534943 * client.hintArrowType != 2) {
				if (window != -239357025) {
					return;
				}
			} else {
				// The hint-arrow tile is made relative to TileRegistry.pendingCount and
				// MapOffsetY.baseY, shifted left 7 into fine units of 128 per tile, then offset by
				// client.destX and client.cameraX. Operator precedence makes the subtraction
				// happen before the shift.
				ScriptEntry.projectToScreen(749254081 * client.destX + (-1757834373 * client.hintArrowX - TileRegistry.pendingCount * -790717597 << 7), client.cameraX * 1393270633 + (client.hintArrowY * -123748133 - -438288575 * MapOffsetY.baseY << 7), -1255301134 * client.cameraZ, -1610474394);
				// A client.currentX above -1 counts as a usable screen point. window must then
				// equal -239357025, or IllegalStateException is thrown.
				if (424442889 * client.currentX > -1) {
					if (window != -239357025) {
						throw new IllegalStateException();
					}

					// The marker blinks over a 20-cycle period and is drawn on the first 10
					// cycles; for example, cycle 25 gives 5 and draws, while cycle 35 gives 15 and
					// skips.
					if (1909006131 * client.cycle % 20 < 10) {
						// The sprite's corner is placed 12 left of and 28 above the projected
						// point, after adding the dx and dy offsets.
						PlayerEntry.clickMarkers[0].draw(424442889 * client.currentX + dx - 12, client.currentY * -81902865 + dy - 28);
					}
				}

			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("d.gv(").append(')').toString());
		}
	}

}
