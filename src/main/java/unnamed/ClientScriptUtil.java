/*
 * Holds static client helpers that all read and write shared global state: the client fields,
 * GameState, the current plane, the region base and the local player. A widget script evaluator
 * and a string opcode handler serve the interpreter and widget layer. A region update reader pulls
 * one message from the connection's input buffer and changes scene objects, ground items, sounds,
 * graphics and projectiles. A UTF-8 writer and a menu appender round out the group. None of these
 * methods calls another, so their only coupling is the global state they touch, which must already
 * be set up when they run. Each wraps any RuntimeException with a short tag naming the method
 * before rethrowing.
 */
package unnamed;

public class ClientScriptUtil {
	static final int MAX_LEVEL_BITS = 4;
	static final int FLAG_SHIFT = 2;
	static Archive sceneStream;
	static DefinitionRegistry mapCache;
	static SoundQueue soundQueue;
	static final int TILE_SIZE_SHIFT = 128;
	static ChunkCache2[] regionLayers;
	public static final int MAX_ACTIONS = 100;
	public static final int MENU_LIMIT = 64;
	static final int NONE = 0;

	// Runs one of the widget's value scripts; -1 if the script fails, -2 if there is no such script
	static final int evaluateOperand(Definition2 widget, int index, int guard) {
		try {
			if (null != widget.scripts) {
				if (guard == -738193840) {
					throw new IllegalStateException();
				}
				// A negative index passes this test, then fails inside the inner try and yields -1
				// rather than -2.
				if (index < widget.scripts.length) {
					try {
						int[] script = widget.scripts[index];
						int result = 0;
						int pc = 0;
						int op = 0;
						// The loop ends only at a 0 opcode or an exception. A script that runs off
						// its end throws ArrayIndexOutOfBoundsException, which the inner catch
						// turns into -1.
						while (true) {
							// Operands sit inline after their opcode and each branch consumes them
							// with pc++. The number of words read per opcode must match the script
							// layout, or every later opcode is misread.
							int code = script[pc++];
							// value and mode are reset for each opcode. An unrecognised opcode
							// therefore folds a 0 with the pending operator: under multiply it
							// zeroes result, and under divide it is skipped.
							int value = 0;
							int mode = 0;
							if (0 == code) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								return result;
							}
							if (code == 1) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								value = client.varps[script[pc++]];
							}
							if (2 == code) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								value = client.skillLevels[script[pc++]];
							}
							if (3 == code) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								value = client.clientSettings[script[pc++]];
							}
							sumBlock: {
								if (code == 4) {
									// Opcode 4 reads three operands: a widget id built from a high
									// and a low 16-bit half, then an item id. It sums the
									// quantities of every slot whose stored id equals item id + 1.
									Definition2 sub = MenuRegistry.getWidget((script[pc++] << 16) + script[pc++], (byte) 71);
									int id = script[pc++];
									if (id != -1) {
										if (guard == -738193840) {
											throw new IllegalStateException();
										}
										// On a non-members client a members-only item leaves value
										// at 0, because the labelled break skips the slot scan.
										if (XpTable.loadType(id, -1604168346).membersOnly) {
											if (guard == -738193840) {
												throw new IllegalStateException();
											}
											if (!client.isMembers) {
												break sumBlock;
											}
											if (guard == -738193840) {
												throw new IllegalStateException();
											}
										}
										for (int k = 0; k < sub.itemIds.length; k++) {
											if (guard == -738193840) {
												throw new IllegalStateException();
											}
											if (sub.itemIds[k] == id + 1) {
												value += sub.itemQuantities[k];
											}
										}
									}
								}
							}
							if (code == 5) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								value = BitTables.pageMask[script[pc++]];
							}
							if (6 == code) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								// Indexes the experience table by level minus one. A level of 0
								// would index -1, and the catch would turn the whole script's
								// result into -1.
								value = XpTable.levelXp[client.skillLevels[script[pc++]] - 1];
							}
							if (7 == code) {
								// The multiply runs before the integer divide, so small values
								// keep precision. For example 93750 gives 9375000 / 46875 = 200.
								value = BitTables.pageMask[script[pc++]] * 100 / 46875;
							}
							if (code == 8) {
								value = GameState.localPlayer.combatLevel * 984869133;
							}
							if (code == 9) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								// Adds the levels of those skill indices from 0 to 24 whose
								// MEMBER_FLAGS entry is true.
								for (int k = 0; k < 25; k++) {
									if (guard == -738193840) {
										throw new IllegalStateException();
									}
									if (XpTable.MEMBER_FLAGS[k]) {
										if (guard == -738193840) {
											throw new IllegalStateException();
										}
										value += client.skillLevels[k];
									}
								}
							}
							maxBlock: {
								if (code == 10) {
									if (guard == -738193840) {
										throw new IllegalStateException();
									}
									// Opcode 10 reads the same three operands as opcode 4 and
									// applies the same members-only rule. It yields 999999999 as
									// soon as any slot holds item id + 1, and 0 otherwise.
									Definition2 sub = MenuRegistry.getWidget((script[pc++] << 16) + script[pc++], (byte) 126);
									int id = script[pc++];
									if (-1 != id) {
										if (guard == -738193840) {
											throw new IllegalStateException();
										}
										if (XpTable.loadType(id, -1276810874).membersOnly) {
											if (guard == -738193840) {
												throw new IllegalStateException();
											}
											if (!client.isMembers) {
												break maxBlock;
											}
											if (guard == -738193840) {
												throw new IllegalStateException();
											}
										}
										for (int k = 0; k < sub.itemIds.length; k++) {
											if (guard == -738193840) {
												throw new IllegalStateException();
											}
											if (id + 1 == sub.itemIds[k]) {
												if (guard == -738193840) {
													throw new IllegalStateException();
												}
												value = 999999999;
												break;
											}
										}
									}
								}
							}
							if (11 == code) {
								value = client.lastMoveX * 933910819;
							}
							if (code == 12) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								value = 36001423 * client.lastMoveY;
							}
							if (code == 13) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								// Tests a single bit. The operands are a page and a bit number,
								// and the result is 1 when that bit of pageMask[page] is set. For
								// example, mask 6 gives 1 for bit 1 and 0 for bit 0.
								value = 0 != (BitTables.pageMask[script[pc++]] & 1 << script[pc++]) ? 1 : 0;
							}
							if (14 == code) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								value = CollisionMap.getFlags(script[pc++], 760380901);
							}
							if (15 == code) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								mode = 1;
							}
							if (code == 16) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								mode = 2;
							}
							if (code == 17) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								mode = 3;
							}
							if (18 == code) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								// Shifting right by 7 turns the local player's fine x into a tile
								// count before a base offset is added. Opcode 19 does the same for
								// y.
								value = (-1573449469 * GameState.localPlayer.x >> 7) + TileRegistry.pendingCount * -790717597;
							}
							if (code == 19) {
								value = (GameState.localPlayer.y * 676600595 >> 7) + -438288575 * MapOffsetY.baseY;
							}
							if (20 == code) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								// Opcode 20 is a literal: the next script word is the operand
								// itself.
								value = script[pc++];
							}
							// mode 0 applies the pending operator; modes 1-3 select the next one
							if (mode == 0) {
								if (guard == -738193840) {
									throw new IllegalStateException();
								}
								if (0 == op) {
									if (guard == -738193840) {
										throw new IllegalStateException();
									}
									result += value;
								}
								if (op == 1) {
									if (guard == -738193840) {
										throw new IllegalStateException();
									}
									result -= value;
								}
								if (2 == op) {
									if (guard == -738193840) {
										throw new IllegalStateException();
									}
									// A zero divisor is skipped, leaving result unchanged instead
									// of throwing.
									if (0 != value) {
										result /= value;
									}
								}
								if (3 == op) {
									if (guard == -738193840) {
										throw new IllegalStateException();
									}
									result *= value;
								}
								// Resetting to add after every fold makes an operator apply to
								// exactly one following operand.
								op = 0;
							} else {
								op = mode;
							}
						}
					} catch (Exception e) {
						// Any failure while the script runs, including bad indexes into the client
						// arrays, becomes -1 instead of propagating.
						return -1;
					}
				}
			}
			// Reached when the widget has no scripts or index is not below their count.
			return -2;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("j.ii(").append(')').toString());
		}
	}

	// Returns 1 when the opcode was handled here, 2 otherwise
	static int runStringCommand(int opcode, ScriptState state, boolean useFirst, int guard) {
		try {
			Definition2 widget;
			if (useFirst) {
				if (guard >= 1580670801) {
					throw new IllegalStateException();
				}
				widget = SlotEntity.lastHandler;
			} else {
				widget = LongKeyComparator.cache;
			}
			Definition2 target = widget;
			if (1800 == opcode) {
				if (guard >= 1580670801) {
					throw new IllegalStateException();
				}
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = BitUtil.unpackSixBits(KeyLookup
						.getWidgetValue(target, 772281382), 2034023208);
				return 1;
			} else if (opcode == 1801) {
				if (guard >= 1580670801) {
					throw new IllegalStateException();
				}
				// The popped number is 1-based: 3 selects actions[2].
				int idx = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				--idx;
				if (target.actions != null) {
					if (guard >= 1580670801) {
						throw new IllegalStateException();
					}
					if (idx < target.actions.length) {
						if (guard >= 1580670801) {
							throw new IllegalStateException();
						}
						if (target.actions[idx] != null) {
							Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = target.actions[idx];
							return 1;
						}
					}
				}
				// A missing actions array, an index past its end and a null entry all yield the
				// empty string, so this opcode always writes one string.
				Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
				return 1;
			} else if (opcode == 1802) {
				if (guard >= 1580670801) {
					throw new IllegalStateException();
				}
				// A null label is replaced by the empty string, so the string stack never receives
				// null here.
				if (null == target.label) {
					Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = "";
				} else {
					Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = target.label;
				}
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("j.t(").append(')').toString());
		}
	}

	/**
	 * Construction always fails. The thrown Error is not a RuntimeException, so the catch does not
	 * handle it and it reaches the caller; the class is used only through its static members.
	 */
	ClientScriptUtil() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("j.<init>(").append(')').toString());
		}
	}

	// Reads one region update from the incoming buffer and applies it to the scene
	static final void processMapUpdate(Brush brush, int guard) {
		try {
			// Most branches decode a position byte: bits 4 to 6 give the x offset and bits 0 to 2
			// the y offset, each added to the region base. For example, 0x35 gives x + 3 and y +
			// 5. Updates that land outside the 104-tile scene are dropped.
			InputBuffer in = client.connection.inBuffer;
			// Attaches a temporary object model to a player. The model is built at the footprint
			// centre, shown between two cycle offsets and bounded by the signed min/max offsets
			// read here.
			if (brush == Brush.BRUSH_2) {
				if (guard <= 586943287) {
					throw new IllegalStateException();
				}
				byte minX = in.readByteAdd(1415936818);
				int endDelay = in.readShort((byte) -100);
				byte maxY = in.readByteAdd(1415936818);
				int objectId = in.readUnsignedShortAdd(-1339756748);
				int startDelay = in.readUnsignedByte((byte) -71);
				int packed = in.readUnsignedByteNeg(-86972759);
				// The packed byte splits into rot = packed >> 2 and shape = packed & 3, so 42
				// gives rot 10 and shape 2. rot also indexes floorTypes.
				int rot = packed >> 2;
				int shape = packed & 3;
				int floorType = client.floorTypes[rot];
				byte minY = in.readByteSub(2138468101);
				int index = in.readUnsignedShortAddLE(2128736154);
				byte maxX = in.readByteAdd(1415936818);
				int position = in.readUnsignedByteSub(-2092659564);
				int baseX = (position >> 4 & 7) + WorldMapPolygon.regionX * -948290091;
				int baseY = GameState.regionY * -1131782991 + (position & 7);
				PlayerEntry player;
				// When index matches the local player, GameState.localPlayer is used instead of
				// the players array.
				if (index == client.localPlayerIndex * -1869532553) {
					if (guard <= 586943287) {
						throw new IllegalStateException();
					}
					player = GameState.localPlayer;
				} else {
					player = client.players[index];
				}
				if (player != null) {
					if (guard <= 586943287) {
						return;
					}
					SceneTile tile = TileRegistry.loadJrDefinition(objectId, 151801733);
					int w;
					int h;
					// Shapes 1 and 3 swap the tile's sizeX and sizeY into w and h; shapes 0 and 2
					// keep them as they are.
					if (1 != shape) {
						if (guard <= 586943287) {
							throw new IllegalStateException();
						}
						if (3 != shape) {
							w = 998026479 * tile.sizeX;
							h = tile.sizeY * -301273619;
						} else {
							if (guard <= 586943287) {
								throw new IllegalStateException();
							}
							w = -301273619 * tile.sizeY;
							h = tile.sizeX * 998026479;
						}
					} else {
						w = -301273619 * tile.sizeY;
						h = tile.sizeX * 998026479;
					}
					// Picks the corner tiles for height sampling. For w = 3, west is baseX + 1 and
					// east is baseX + 2; for w = 1 they are baseX + 0 and baseX + 1.
					int west = baseX + (w >> 1);
					int east = baseX + (w + 1 >> 1);
					int south = (h >> 1) + baseY;
					int north = (1 + h >> 1) + baseY;
					int[][] heights = LandscapeLoader.tileHeights[-631434243 * MixerTask.plane];
					// Averages the four corner heights, dividing by four with >> 2.
					int avg = heights[east][south] + heights[west][south] + heights[west][north] + heights[east][north] >> 2;
					// The centre is baseX * 128 + w * 64, that is half the footprint past the tile
					// corner, counting 128 units per tile.
					EntityModel model = tile.getModel(rot, shape, heights, (baseX << 7) + (w << 6), avg, (baseY << 7) + (h << 6),
							(byte) 0);
					if (null != model) {
						if (guard <= 586943287) {
							return;
						}
						SpriteLoader.applyConfig(MixerTask.plane * -631434243, baseX, baseY, floorType, -1, 0, 0, 1 + startDelay,
								1 + endDelay, -1580081587);
						// Start and end cycles are stored relative to the current client cycle, so
						// the model shows only within that window.
						player.objectStartCycle = (startDelay + 1909006131 * client.cycle) * -601335833;
						player.objectEndCycle = 833777209 * (client.cycle * 1909006131 + endDelay);
						player.objectModel = model;
						player.objectX = 1463898496 * baseX + w * 731949248;
						player.objectY = -663679104 * baseY + h * -331839552;
						player.objectHeight = avg * -1981543755;
						// The offsets can arrive in either order. Swapping keeps min <= max before
						// they are stored relative to the base tile.
						if (minX > maxX) {
							if (guard <= 586943287) {
								throw new IllegalStateException();
							}
							byte swap = minX;
							minX = maxX;
							maxX = swap;
						}
						if (minY > maxY) {
							if (guard <= 586943287) {
								return;
							}
							byte swap = minY;
							minY = maxY;
							maxY = swap;
						}
						player.objectMinX = (baseX + minX) * 550594719;
						player.objectMaxX = 1693472589 * (maxX + baseX);
						player.objectMinY = (minY + baseY) * -1531168165;
						player.objectMaxY = 678003375 * (maxY + baseY);
					}
				}
			}
			if (brush == Brush.BRUSH_9) {
				// Places an object with the read id, rot and shape through
				// SpriteLoader.applyConfig. The BRUSH_6 branch makes the same call with id -1 and
				// reads no id.
				int position = in.readUnsignedByteNeg(-86972759);
				int baseX = WorldMapPolygon.regionX * -948290091 + (position >> 4 & 7);
				int baseY = (position & 7) + -1131782991 * GameState.regionY;
				int packed = in.readUnsignedByteSub(963043545);
				int rot = packed >> 2;
				int shape = packed & 3;
				int floorType = client.floorTypes[rot];
				int objectId = in.readUnsignedShortAdd(-1482862955);
				if (baseX >= 0 && baseY >= 0) {
					if (guard <= 586943287) {
						throw new IllegalStateException();
					}
					if (baseX < 104) {
						if (guard <= 586943287) {
							throw new IllegalStateException();
						}
						if (baseY < 104) {
							SpriteLoader.applyConfig(MixerTask.plane * -631434243, baseX, baseY, floorType, objectId, rot,
									shape, 0, -1, 772902595);
						}
					}
				}
			} else if (brush == Brush.BRUSH_5) {
				if (guard <= 586943287) {
					return;
				}
				int position = in.readUnsignedByte((byte) 59);
				int baseX = -948290091 * WorldMapPolygon.regionX + (position >> 4 & 7);
				int baseY = -1131782991 * GameState.regionY + (position & 7);
				int loops = in.readUnsignedByteSub(520074530);
				int packed = in.readUnsignedByteNeg(-86972759);
				// radius comes from bits 4 to 7 and delay from bits 0 to 2, so 0x35 gives radius 3
				// and delay 5.
				int radius = packed >> 4 & 15;
				int delay = packed & 7;
				int soundId = in.readShort((byte) -120);
				if (baseX >= 0) {
					if (guard <= 586943287) {
						throw new IllegalStateException();
					}
					if (baseY >= 0) {
						if (guard <= 586943287) {
							throw new IllegalStateException();
						}
						if (baseX < 104) {
							if (guard <= 586943287) {
								return;
							}
							if (baseY < 104) {
								// The sound is queued only if all of these hold: the local
								// player's first path position is within radius + 1 tiles on both
								// axes, area volume is not zero, delay is positive and fewer than
								// 50 effects are queued. Otherwise the message is consumed and
								// dropped.
								int range = radius + 1;
								if (GameState.localPlayer.pathX[0] >= baseX - range) {
									if (guard <= 586943287) {
										throw new IllegalStateException();
									}
									if (GameState.localPlayer.pathX[0] <= range + baseX) {
										if (guard <= 586943287) {
											throw new IllegalStateException();
										}
										if (GameState.localPlayer.pathY[0] >= baseY - range) {
											if (guard <= 586943287) {
												throw new IllegalStateException();
											}
											if (GameState.localPlayer.pathY[0] <= range + baseY) {
												if (guard <= 586943287) {
													throw new IllegalStateException();
												}
												if (client.areaSoundVolume * -818676431 != 0) {
													if (guard <= 586943287) {
														throw new IllegalStateException();
													}
													if (delay > 0) {
														if (guard <= 586943287) {
															return;
														}
														if (client.soundEffectCount * -1481002083 < 50) {
															if (guard <= 586943287) {
																return;
															}
															client.soundEffectIds[client.soundEffectCount * -1481002083] = soundId;
															client.soundEffectDelays[client.soundEffectCount * -1481002083] = delay;
															client.soundEffectLoops[client.soundEffectCount * -1481002083] = loops;
															client.soundEffects[client.soundEffectCount * -1481002083] = null;
															// Packs x, y and radius into one int. Tile 10, 20
															// with radius 3 gives 655360 + 5120 + 3 = 660483.
															client.soundEffectLocations[client.soundEffectCount * -1481002083] = (baseX << 16)
																	+ (baseY << 8) + radius;
															client.soundEffectCount += 1998154421;
															client.queuedSoundEffectCountChanged(-1);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (brush == Brush.BRUSH_3) {
				if (guard <= 586943287) {
					return;
				}
				int graphicId = in.readUnsignedByte((byte) -86);
				int heightOffset = in.readUnsignedByteNeg(-86972759);
				int objectId = in.readUnsignedShortAdd(-2137518358);
				int position = in.readUnsignedByte((byte) 69);
				int baseX = -948290091 * WorldMapPolygon.regionX + (position >> 4 & 7);
				int baseY = (position & 7) + GameState.regionY * -1131782991;
				if (baseX >= 0) {
					if (guard <= 586943287) {
						throw new IllegalStateException();
					}
					if (baseY >= 0) {
						if (guard <= 586943287) {
							throw new IllegalStateException();
						}
						if (baseX < 104 && baseY < 104) {
							if (guard <= 586943287) {
								throw new IllegalStateException();
							}
							// Uses the tile centre in 128-unit scene coordinates, so tile 5 gives
							// 704. The height is the interpolated ground height there minus the
							// offset read from the message.
							int x = 128 * baseX + 64;
							int y = 64 + baseY * 128;
							MapOffsetY effect = new MapOffsetY(graphicId, -631434243 * MixerTask.plane, x, y, SceneHelper.interpolateHeight(
									x, y, -631434243 * MixerTask.plane, 1980136381) - heightOffset, objectId,
									client.cycle * 1909006131);
							client.graphicsObjects.add(effect);
						}
					}
				}
			} else if (Brush.BRUSH_4 == brush) {
				if (guard <= 586943287) {
					throw new IllegalStateException();
				}
				// Wraps an existing scene object's renderable in a DynamicRenderable that keeps
				// the previous one. floorType chooses the layer: 0 wall, 1 wall decoration, 2
				// interactive object, 3 floor decoration. Only tiles below 103 on both axes are
				// accepted here.
				int packed = in.readUnsignedByteSub(-78497859);
				int rot = packed >> 2;
				int shape = packed & 3;
				int floorType = client.floorTypes[rot];
				int position = in.readUnsignedByteSub(-349571747);
				int baseX = (position >> 4 & 7) + -948290091 * WorldMapPolygon.regionX;
				int baseY = -1131782991 * GameState.regionY + (position & 7);
				int extraX = in.readUnsignedByte((byte) -121);
				if (baseX >= 0 && baseY >= 0 && baseX < 103) {
					if (guard <= 586943287) {
						return;
					}
					if (baseY < 103) {
						if (0 == floorType) {
							if (guard <= 586943287) {
								throw new IllegalStateException();
							}
							WallObject wall = MovementHandler.cache.getWallObject(-631434243 * MixerTask.plane, baseX, baseY);
							if (wall != null) {
								if (guard <= 586943287) {
									throw new IllegalStateException();
								}
								int keyHash = ScriptOpcodes.unpackId(wall.tag * -4401157754236673285L);
								// rot 2 animates both wall parts. The main part gets orientation 4
								// + shape and the extra part (shape + 1) & 3, so shape 3 gives 7
								// and 0.
								if (2 == rot) {
									if (guard <= 586943287) {
										throw new IllegalStateException();
									}
									wall.renderable = new DynamicRenderable(keyHash, 2, 4 + shape, -631434243 * MixerTask.plane, baseX,
											baseY, extraX, false, wall.renderable);
									wall.extraRenderable = new DynamicRenderable(keyHash, 2, 1 + shape & 3, -631434243 * MixerTask.plane,
											baseX, baseY, extraX, false, wall.extraRenderable);
								} else {
									wall.renderable = new DynamicRenderable(keyHash, rot, shape, MixerTask.plane * -631434243, baseX,
											baseY, extraX, false, wall.renderable);
								}
							}
						}
						wallBlock: {
							if (1 == floorType) {
								WallDecoration decoration = MovementHandler.cache.getWallDecoration(-631434243 * MixerTask.plane, baseX, baseY);
								if (null != decoration) {
									if (guard <= 586943287) {
										return;
									}
									int keyBits = ScriptOpcodes.unpackId(decoration.tag * 3167575053900974839L);
									// For decorations, rot 4 and 5 fall through to the plain shape
									// below. 6 uses 4 + shape, 7 uses 4 + ((shape + 2) & 3) and 8
									// sets both parts. Any other rot leaves the decoration
									// unchanged.
									if (4 != rot) {
										if (guard <= 586943287) {
											return;
										}
										if (5 != rot) {
											if (rot == 6) {
												if (guard <= 586943287) {
													throw new IllegalStateException();
												}
												decoration.renderable = new DynamicRenderable(keyBits, 4, 4 + shape, MixerTask.plane * -631434243,
														baseX, baseY, extraX, false, decoration.renderable);
												break wallBlock;
											}
											if (rot == 7) {
												if (guard <= 586943287) {
													throw new IllegalStateException();
												}
												decoration.renderable = new DynamicRenderable(keyBits, 4, 4 + (shape + 2 & 3), MixerTask.plane
														* -631434243, baseX, baseY, extraX, false, decoration.renderable);
												break wallBlock;
											}
											if (8 == rot) {
												decoration.renderable = new DynamicRenderable(keyBits, 4, shape + 4, MixerTask.plane
														* -631434243,
														baseX, baseY, extraX, false, decoration.renderable);
												decoration.extraRenderable = new DynamicRenderable(keyBits, 4, (2 + shape & 3) + 4,
														-631434243 * MixerTask.plane,
														baseX, baseY, extraX, false, decoration.extraRenderable);
											}
											break wallBlock;
										}
										if (guard <= 586943287) {
											throw new IllegalStateException();
										}
									}
									decoration.renderable = new DynamicRenderable(keyBits, 4, shape, MixerTask.plane * -631434243, baseX,
											baseY, extraX, false, decoration.renderable);
								}
							}
						}
						if (floorType == 2) {
							if (guard <= 586943287) {
								throw new IllegalStateException();
							}
							InteractiveObject object = MovementHandler.cache.getInteractiveObject(MixerTask.plane * -631434243, baseX, baseY);
							// rot 11 is treated as 10 for interactive objects.
							if (rot == 11) {
								rot = 10;
							}
							if (null != object) {
								if (guard <= 586943287) {
									throw new IllegalStateException();
								}
								object.renderable = new DynamicRenderable(ScriptOpcodes.unpackId(-114546124748632877L * object.tag), rot, shape, -631434243
										* MixerTask.plane, baseX, baseY, extraX, false, object.renderable);
							}
						}
						if (floorType == 3) {
							if (guard <= 586943287) {
								return;
							}
							FloorDecoration decor = MovementHandler.cache.getFloorDecoration(-631434243 * MixerTask.plane, baseX, baseY);
							if (null != decor) {
								// Floor decorations always use type 22, whatever rot was read.
								decor.renderable = new DynamicRenderable(ScriptOpcodes.unpackId(-5063688075016130813L * decor.hash), 22,
										shape, MixerTask.plane * -631434243, baseX, baseY, extraX, false, decor.renderable);
							}
						}
					}
				}
			} else if (brush == Brush.BRUSH_7) {
				if (guard <= 586943287) {
					return;
				}
				int position = in.readUnsignedByteNeg(-86972759);
				int baseX = WorldMapPolygon.regionX * -948290091 + (position >> 4 & 7);
				int baseY = GameState.regionY * -1131782991 + (position & 7);
				int itemId = in.readShort((byte) -14);
				if (baseX >= 0) {
					if (guard <= 586943287) {
						return;
					}
					if (baseY >= 0) {
						if (guard <= 586943287) {
							throw new IllegalStateException();
						}
						if (baseX < 104) {
							if (guard <= 586943287) {
								throw new IllegalStateException();
							}
							if (baseY < 104) {
								if (guard <= 586943287) {
									throw new IllegalStateException();
								}
								// Removes the first ground item whose key matches the low 15 bits
								// of itemId. Once the tile's queue is empty it is set to null, so
								// later lookups see no queue. The tile is refreshed even if
								// nothing matched.
								NodeQueue queue = client.tileObjects[MixerTask.plane * -631434243][baseX][baseY];
								if (null != queue) {
									if (guard <= 586943287) {
										throw new IllegalStateException();
									}
									for (LinkedNode node = (LinkedNode) queue.first(); node != null; node = (LinkedNode) queue
											.next()) {
										if (guard <= 586943287) {
											throw new IllegalStateException();
										}
										if ((itemId & 32767) == 893970699 * node.key) {
											node.unlink();
											break;
										}
									}
									if (queue.first() == null) {
										if (guard <= 586943287) {
											return;
										}
										client.tileObjects[-631434243 * MixerTask.plane][baseX][baseY] = null;
									}
									HoverButton.refreshTile(baseX, baseY, (byte) 0);
								}
							}
						}
					}
				}
			} else if (Brush.BRUSH_6 == brush) {
				if (guard <= 586943287) {
					return;
				}
				int packed = in.readUnsignedByteSub(-1089546292);
				int rot = packed >> 2;
				int shape = packed & 3;
				int floorType = client.floorTypes[rot];
				int position = in.readUnsignedByteSub(-829311224);
				int baseX = (position >> 4 & 7) + WorldMapPolygon.regionX * -948290091;
				int baseY = (position & 7) + -1131782991 * GameState.regionY;
				if (baseX >= 0) {
					if (guard <= 586943287) {
						throw new IllegalStateException();
					}
					if (baseY >= 0) {
						if (guard <= 586943287) {
							throw new IllegalStateException();
						}
						if (baseX < 104) {
							if (guard <= 586943287) {
								return;
							}
							if (baseY < 104) {
								if (guard <= 586943287) {
									throw new IllegalStateException();
								}
								SpriteLoader.applyConfig(MixerTask.plane * -631434243, baseX, baseY, floorType, -1, rot,
										shape, 0, -1, 72535544);
							}
						}
					}
				}
			} else if (brush == Brush.BRUSH_15) {
				if (guard <= 586943287) {
					throw new IllegalStateException();
				}
				// Both reads here are scaled by 4. shape is later subtracted from the start
				// height, and rot from the end height and passed to SceneEntity.
				int rot = in.readUnsignedByteSub(797090340) * 4;
				int extraX = in.readUnsignedByte((byte) -15);
				int objectId = in.readUnsignedShortAdd(-1998948275);
				int shape = in.readUnsignedByteSub(1428887353) * 4;
				int targetIndex = in.readUnsignedShortLE((byte) 122);
				int slope = in.readUnsignedByte((byte) 121);
				int startDistance = in.readUnsignedByteSub(1787125848);
				int delay = in.readUnsignedShortAddLE(2131855818);
				int position = in.readUnsignedByteNeg(-86972759);
				int baseX = (position >> 4 & 7) + WorldMapPolygon.regionX * -948290091;
				int baseY = -1131782991 * GameState.regionY + (position & 7);
				byte extraY = in.readByteSub(2136264131);
				// The target tile is the base tile plus two signed byte offsets, so it can lie on
				// either side of the source.
				int targetX = in.readByteAdd(1415936818) + baseX;
				int targetY = extraY + baseY;
				if (baseX >= 0) {
					if (guard <= 586943287) {
						throw new IllegalStateException();
					}
					if (baseY >= 0) {
						if (guard <= 586943287) {
							throw new IllegalStateException();
						}
						if (baseX < 104) {
							if (guard <= 586943287) {
								return;
							}
							if (baseY < 104) {
								if (guard <= 586943287) {
									throw new IllegalStateException();
								}
								if (targetX >= 0) {
									if (guard <= 586943287) {
										throw new IllegalStateException();
									}
									if (targetY >= 0) {
										if (guard <= 586943287) {
											throw new IllegalStateException();
										}
										if (targetX < 104) {
											if (guard <= 586943287) {
												return;
											}
											if (targetY < 104) {
												if (guard <= 586943287) {
													throw new IllegalStateException();
												}
												// An objectId of 65535 creates no projectile, but
												// all of the message's fields have already been
												// consumed.
												if (objectId != 65535) {
													if (guard <= 586943287) {
														throw new IllegalStateException();
													}
													int startX = 64 + baseX * 128;
													int startY = baseY * 128 + 64;
													int endX = 64 + 128 * targetX;
													int endY = 64 + targetY * 128;
													// The projectile starts at the source tile centre at
													// cycle + delay and ends at cycle + extraX.
													// setTarget then aims it at the target tile centre.
													SceneEntity entity = new SceneEntity(objectId, MixerTask.plane * -631434243,
															startX,
															startY, SceneHelper.interpolateHeight(startX, startY, -631434243
																	* MixerTask.plane, 2059329306) - shape,
															client.cycle * 1909006131 + delay, client.cycle * 1909006131
																	+ extraX, slope, startDistance, targetIndex, rot);
													entity.setTarget(endX, endY, SceneHelper.interpolateHeight(endX, endY, -631434243
															* MixerTask.plane, 2140575143) - rot,
															client.cycle * 1909006131 + delay, -553495769);
													client.sceneEntities.add(entity);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else if (Brush.BRUSH_0 == brush) {
				if (guard <= 586943287) {
					throw new IllegalStateException();
				}
				// Updates the first ground item that matches both the masked item id and the old
				// quantity. The tile is refreshed whether or not a node matched.
				int itemId = in.readUnsignedShortAddLE(2145757808);
				int newQuantity = in.readShort((byte) -19);
				int oldQuantity = in.readUnsignedShortAddLE(2143544645);
				int position = in.readUnsignedByteNeg(-86972759);
				int baseX = WorldMapPolygon.regionX * -948290091 + (position >> 4 & 7);
				int baseY = -1131782991 * GameState.regionY + (position & 7);
				if (baseX >= 0) {
					if (guard <= 586943287) {
						return;
					}
					if (baseY >= 0) {
						if (guard <= 586943287) {
							return;
						}
						if (baseX < 104) {
							if (guard <= 586943287) {
								throw new IllegalStateException();
							}
							if (baseY < 104) {
								if (guard <= 586943287) {
									return;
								}
								NodeQueue queue = client.tileObjects[MixerTask.plane * -631434243][baseX][baseY];
								if (queue != null) {
									if (guard <= 586943287) {
										return;
									}
									LinkedNode node = (LinkedNode) queue.first();
									while (null != node) {
										if (guard <= 586943287) {
											throw new IllegalStateException();
										}
										if ((itemId & 32767) != 893970699 * node.key || node.quantity * 454094667 != oldQuantity) {
											node = (LinkedNode) queue.next();
										} else {
											if (guard <= 586943287) {
												throw new IllegalStateException();
											}
											int encoded = -1588419997 * newQuantity;
											node.quantityChanged(encoded * 454094667);
											node.quantity = encoded;
											break;
										}
									}
									HoverButton.refreshTile(baseX, baseY, (byte) 0);
								}
							}
						}
					}
				}
			} else if (Brush.BRUSH_8 == brush) {
				if (guard <= 586943287) {
					return;
				}
				int quantity = in.readUnsignedShortAdd(-1400411504);
				int itemId = in.readShort((byte) -73);
				int position = in.readUnsignedByteNeg(-86972759);
				int baseX = -948290091 * WorldMapPolygon.regionX + (position >> 4 & 7);
				int baseY = (position & 7) + -1131782991 * GameState.regionY;
				if (baseX >= 0) {
					if (guard <= 586943287) {
						throw new IllegalStateException();
					}
					if (baseY >= 0) {
						if (guard <= 586943287) {
							throw new IllegalStateException();
						}
						if (baseX < 104) {
							if (guard <= 586943287) {
								return;
							}
							if (baseY < 104) {
								if (guard <= 586943287) {
									return;
								}
								// Builds the new ground item and creates the tile's queue on first
								// use. The node is appended at the end, and the tile is refreshed.
								LinkedNode node = new LinkedNode();
								node.key = 789158563 * itemId;
								int encoded = quantity * -1588419997;
								node.quantityChanged(encoded * 454094667);
								node.quantity = encoded;
								if (null == client.tileObjects[-631434243 * MixerTask.plane][baseX][baseY]) {
									if (guard <= 586943287) {
										return;
									}
									client.tileObjects[-631434243 * MixerTask.plane][baseX][baseY] = new NodeQueue();
								}
								client.tileObjects[-631434243 * MixerTask.plane][baseX][baseY].add(node);
								HoverButton.refreshTile(baseX, baseY, (byte) 0);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("j.hh(").append(')').toString());
		}
	}

	// Writes the sequence as UTF-8 (up to three bytes per char) and returns the number of bytes written
	public static int encodeUtf8(byte[] buffer, int offset, CharSequence sequence, int guard) {
		try {
			int length = sequence.length();
			int pos = offset;
			for (int i = 0; i < length; i++) {
				if (guard >= -1237576843) {
					throw new IllegalStateException();
				}
				char ch = sequence.charAt(i);
				if (ch <= 127) {
					if (guard >= -1237576843) {
						throw new IllegalStateException();
					}
					buffer[pos++] = (byte) ch;
				} else if (ch <= 2047) {
					// For example, 'é' (233) gives 192 | 3 = 0xC3, then 128 | 41 = 0xA9.
					buffer[pos++] = (byte) (192 | ch >> 6);
					buffer[pos++] = (byte) (128 | ch & 63);
				} else {
					// For example, U+20AC gives 224 | 2 = 0xE2, then 0x82 and 0xAC.
					buffer[pos++] = (byte) (224 | ch >> 12);
					buffer[pos++] = (byte) (128 | ch >> 6 & 63);
					buffer[pos++] = (byte) (128 | ch & 63);
				}
			}
			// Returns a byte count, not an end position: "aé" written from offset 10 leaves pos at
			// 13 and returns 3.
			return pos - offset;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("j.m(").append(')').toString());
		}
	}

	// Adds an entry to the menu unless the menu is disabled or already holds 500 entries
	static final void queueMenuOption(String action, String target, int opcode, int identifier, int argument1, int argument2,
			boolean flag, byte guard) {
		try {
			if (client.menuDisabled) {
				if (guard != 0) {
					return;
				}
			} else {
				if (-1749538901 * client.menuOptionsCount < 500) {
					if (guard != 0) {
						throw new IllegalStateException();
					}
					client.menuActions[client.menuOptionsCount * -1749538901] = action;
					client.menuTargets[-1749538901 * client.menuOptionsCount] = target;
					client.menuOpcodes[-1749538901 * client.menuOptionsCount] = opcode;
					client.menuIdentifiers[client.menuOptionsCount * -1749538901] = identifier;
					client.menuArguments1[-1749538901 * client.menuOptionsCount] = argument1;
					client.menuArguments2[-1749538901 * client.menuOptionsCount] = argument2;
					client.menuFlags[client.menuOptionsCount * -1749538901] = flag;
					client.menuOptionsCount -= 344351997;
					client.onMenuOptionsChanged(-1);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("j.il(").append(')').toString());
		}
	}
}
