/*
 * Compares ClientScriptDef entries by settings.totalQuantity and also holds three static helpers
 * that share no state with the comparator. compare, compareSorted and compareOrdered cast their
 * arguments and call compareByWeight, which adds a flag check; compareWeights, compareAscending
 * and compareDescending run the same test without it. addChatLine builds a player's menu entries
 * from client and GameState fields, sendMapDestination routes from the local player's tile, and
 * decodeTerrain reads one tile's codes from a ByteBuffer into the landscape grids.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders ClientScriptDef objects by their offer quantity. Callers must pass ClientScriptDef
 * instances, or the casts fail and the error is rethrown wrapped.
 */
final class WeightComparator implements Comparator {

	/**
	 * Both quantities are multiplied by the same constant in int arithmetic, so the order follows
	 * the wrapped products; the result is always -1, 0 or 1.
	 */
	int compareWeights(ClientScriptDef entryA, ClientScriptDef entryB) {
		if (entryA.settings.totalQuantity * 562564821 < entryB.settings.totalQuantity * 562564821) {
			return -1;
		}
		if (562564821 * entryA.settings.totalQuantity == entryB.settings.totalQuantity * 562564821) {
			return 0;
		}
		return 1;
	}

	@Override
	public int compare(Object objectA, Object objectB) {
		try {
			// -573736433 is above -897920818, so the guard in compareByWeight never fires for this
			// caller; compareSorted and compareOrdered also pass values above it.
			return compareByWeight((ClientScriptDef) objectA, (ClientScriptDef) objectB, -573736433);
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "e.compare(" + ')');
		}
	}

	int compareByWeight(ClientScriptDef entryA, ClientScriptDef entryB, int modeFlag) {
		try {
			int result;
			if (entryA.settings.totalQuantity * 562564821 < entryB.settings.totalQuantity * 562564821) {
				// The guard applies only on the less-than and equal branches; a greater quantity
				// returns 1 whatever the flag.
				if (modeFlag <= -897920818) {
					throw new IllegalStateException();
				}
				result = -1;
			} else if (entryA.settings.totalQuantity * 562564821 == 562564821 * entryB.settings.totalQuantity) {
				if (modeFlag <= -897920818) {
					throw new IllegalStateException();
				}
				result = 0;
			} else {
				result = 1;
			}
			return result;
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "e.m(" + ')');
		}
	}

	/**
	 * Builds a label from the player's name plus either combat level or rank, adds a use entry, a
	 * chatOpen entry, or one entry per action slot, then copies the label into the first entry
	 * whose opcode is MARKER_VALUE.
	 */
	static final void addChatLine(PlayerEntry player, int option, int type, int itemId, int bit) {
		try {
			// The local player never gets entries, because both branches return.
			if (player == GameState.localPlayer) {
				if (bit >= 1047789237) {
					return;
				}
				return;
			}
			// No entries are added once the scaled option count reaches 400.
			if (400 <= -1749538901 * client.menuOptionsCount) {
				if (bit >= 1047789237) {
					throw new IllegalStateException();
				}
				return;
			}
			String playerLabel;
			// Rank 0 shows a combat level tagged by the level gap; any other rank shows the rank
			// value instead.
			if (0 == player.rank * -1136542281) {
				if (bit >= 1047789237) {
					throw new IllegalStateException();
				}
				String styledName = player.nameParts[0] + player.username.getName() + player.nameParts[1];
				// combatDiff is the local level minus the target's, both scaled; with 50 local and
				// 58 target it is -8, which lands in the below -6 band. The nine bands are below
				// -9, -9..-7, -6..-4, -3..-1, above 9, 7..9, 4..6, 1..3 and exactly 0, each with
				// its own colorTag value.
				int combatDiff = GameState.localPlayer.combatLevel * 984869133
						- player.combatLevel * 984869133;
				String colorPrefix;
				if (combatDiff < -9) {
					colorPrefix = StreamBuffer.colorTag(16711680, -792629541);
				} else if (combatDiff < -6) {
					if (bit >= 1047789237) {
						throw new IllegalStateException();
					}
					colorPrefix = StreamBuffer.colorTag(16723968, -792629541);
				} else if (combatDiff < -3) {
					if (bit >= 1047789237) {
						throw new IllegalStateException();
					}
					colorPrefix = StreamBuffer.colorTag(16740352, -792629541);
				} else if (combatDiff < 0) {
					if (bit >= 1047789237) {
						throw new IllegalStateException();
					}
					colorPrefix = StreamBuffer.colorTag(16756736, -792629541);
				} else if (combatDiff > 9) {
					if (bit >= 1047789237) {
						throw new IllegalStateException();
					}
					colorPrefix = StreamBuffer.colorTag(65280, -792629541);
				} else if (combatDiff > 6) {
					colorPrefix = StreamBuffer.colorTag(4259584, -792629541);
				} else if (combatDiff > 3) {
					if (bit >= 1047789237) {
						return;
					}
					colorPrefix = StreamBuffer.colorTag(8453888, -792629541);
				} else if (combatDiff > 0) {
					if (bit >= 1047789237) {
						return;
					}
					colorPrefix = StreamBuffer.colorTag(12648192, -792629541);
				} else {
					colorPrefix = StreamBuffer.colorTag(16776960, -792629541);
				}
				playerLabel = styledName + colorPrefix + " " + ScriptState2.OPEN_PAREN + MenuStrings.combatLevelPrefix
						+ player.combatLevel * 984869133 + ScriptState2.CLOSE_PAREN
						+ player.nameParts[2];
			} else {
				playerLabel = player.nameParts[0] + player.username.getName() + player.nameParts[1] + " "
						+ ScriptState2.OPEN_PAREN + MenuStrings.rankPrefix + -1136542281 * player.rank
						+ ScriptState2.CLOSE_PAREN + player.nameParts[2];
			}
			// With item selection state 1, only a single use entry with opcode 14 is added,
			// running from client.playerName to the label.
			if (1630772923 * client.itemSelectionState == 1) {
				if (bit >= 1047789237) {
					throw new IllegalStateException();
				}
				LandscapeLoader.addMenuOption(MenuStrings.USE_LABEL,
						client.playerName + " " + ScriptState2.ARROW + " "
								+ StreamBuffer.colorTag(16777215, -792629541) + playerLabel,
						14, option, type, itemId, -1525245246);
			} else {
				if (client.chatOpen) {
					// On this path an entry with opcode 15 appears only when the 8 bit of the
					// scaled shared counter is set and the attack option is not hidden for this
					// player.
					if (8 == (FloorDecoration.sharedCounter * -1344682613 & 8)
							&& !client.shouldHideAttackOptionFor(player)) {
						if (bit >= 1047789237) {
							throw new IllegalStateException();
						}
						LandscapeLoader.addMenuOption(client.menuText,
								client.reportPrefix + " " + ScriptState2.ARROW + " "
										+ StreamBuffer.colorTag(16777215, -792629541) + playerLabel,
								15, option, type, itemId, -1525245246);
					}
				} else {
					for (int index = 7; index >= 0; index--) {
						if (bit >= 1047789237) {
							return;
						}
						if (client.playerMenuActions[index] != null) {
							if (bit >= 1047789237) {
								throw new IllegalStateException();
							}
							int priority = 0;
							// The attack slot is skipped when attackOption is THREE or hidden.
							// Otherwise priority is 2000 when ONE, or when ZERO and the target's
							// level is higher; if both team values are non-zero, same team gives
							// 2000 and different teams reset it to 0. E.g. ZERO, target higher,
							// teams 3 and 5 ends at 0.
							if (client.playerMenuActions[index].equalsIgnoreCase(MenuStrings.attackAction)) {
								if (bit >= 1047789237) {
									throw new IllegalStateException();
								}
								if (SecureUtils.THREE == client.attackOption
										|| client.shouldHideAttackOptionFor(player)) {
									if (bit >= 1047789237) {
										throw new IllegalStateException();
									}
									continue;
								}
								if (SecureUtils.ONE == client.attackOption) {
									priority = 2000;
								} else if (SecureUtils.ZERO == client.attackOption) {
									if (bit >= 1047789237) {
										throw new IllegalStateException();
									}
									if (player.combatLevel * 984869133 > 984869133
											* GameState.localPlayer.combatLevel) {
										if (bit >= 1047789237) {
											throw new IllegalStateException();
										}
										priority = 2000;
									}
								}
								if (0 != 91041167 * GameState.localPlayer.team) {
									if (bit >= 1047789237) {
										throw new IllegalStateException();
									}
									if (0 != player.team * 91041167) {
										if (player.team * 91041167 == 91041167
												* GameState.localPlayer.team) {
											if (bit >= 1047789237) {
												throw new IllegalStateException();
											}
											priority = 2000;
										} else {
											priority = 0;
										}
									}
								}
							} else if (client.playerOptionsPriorities[index]) {
								// Non-attack slots marked in playerOptionsPriorities start at
								// 2000; the others start at 0.
								priority = 2000;
							}
							// The slot's menuPriorities value is added on top, e.g. 2000 plus 5
							// gives 2005, and the sum goes where the use and report entries pass
							// 14 and 15.
							priority += client.menuPriorities[index];
							LandscapeLoader.addMenuOption(client.playerMenuActions[index],
									StreamBuffer.colorTag(16777215, -792629541) + playerLabel, priority,
									option, type, itemId, -1525245246);
						}
					}
				}
			}
			// Only the first entry whose opcode equals MARKER_VALUE (23) has its target text
			// replaced by the tagged label; the break leaves any later matches untouched.
			for (int index = 0; index < -1749538901 * client.menuOptionsCount; index++) {
				if (client.menuOpcodes[index] == MARKER_VALUE) {
					if (bit >= 1047789237) {
						throw new IllegalStateException();
					}
					client.menuTargets[index] = StreamBuffer.colorTag(16777215, -792629541) + playerLabel;
					break;
				}
			}
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "e.ik(" + ')');
		}
	}

	public int compareSorted(Object objectA, Object objectB) {
		return compareByWeight((ClientScriptDef) objectA, (ClientScriptDef) objectB, 165807902);
	}

	public int compareOrdered(Object objectA, Object objectB) {
		return compareByWeight((ClientScriptDef) objectA, (ClientScriptDef) objectB, 1460539169);
	}

	public boolean isSame(Object obj) {
		return super.equals(obj);
	}

	public boolean isIdentical(Object obj) {
		return super.equals(obj);
	}

	/**
	 * Finds the map area containing region and asks the config to route from the local player's
	 * tile to destination; both calls fetch the config through StreamBuffer.getConfig.
	 */
	static void sendMapDestination(int region, AreaInfo destination, boolean queue, int modeFlag) {
		try {
			WorldMapArea mapArea = StreamBuffer.getConfig(-1653835085).containsTileAt(region, -1720403014);
			// Tile coordinates come from shifting the scaled position right by 7 and adding the
			// scaled base offsets; a scaled x of 6464 gives 50 before the offset.
			AreaInfo origin = new AreaInfo((GameState.localPlayer.plane * 1332604413),
					-790717597 * TileRegistry.pendingCount + (-1573449469 * GameState.localPlayer.x >> 7),
					-438288575 * MapOffsetY.baseY + (676600595 * GameState.localPlayer.y >> 7));
			StreamBuffer.getConfig(-1653835085).route(mapArea, origin, destination, queue, -1430939646);
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "e.an(" + ')');
		}
	}

	/**
	 * Same test as compareWeights without the flag guard; compareDescending below returns
	 * identical results for the same inputs.
	 */
	int compareAscending(ClientScriptDef entryA, ClientScriptDef entryB) {
		if (562564821 * entryA.settings.totalQuantity < 562564821 * entryB.settings.totalQuantity) {
			return -1;
		} else {
			return entryA.settings.totalQuantity * 562564821 == entryB.settings.totalQuantity * 562564821 ? 0 : 1;
		}
	}

	int compareDescending(ClientScriptDef entryA, ClientScriptDef entryB) {
		if (562564821 * entryA.settings.totalQuantity < 562564821 * entryB.settings.totalQuantity) {
			return -1;
		} else {
			return entryA.settings.totalQuantity * 562564821 == entryB.settings.totalQuantity * 562564821 ? 0 : 1;
		}
	}

	public boolean isEquivalent(Object obj) {
		return super.equals(obj);
	}

	@Override
	public boolean equals(Object obj) {
		try {
			return super.equals(obj);
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "e.equals(" + ')');
		}
	}

	/**
	 * For a tile inside 0..103 on both axes, the codes are stored in the per-plane grids. For any
	 * other tile, the final loop reads the same codes and discards them, so the buffer position
	 * ends the same either way. dummy must be positive, or the method returns early or throws.
	 */
	static final void decodeTerrain(ByteBuffer buffer, int plane, int tileX, int tileY, int offsetX, int offsetY, int rotation, byte dummy) {
		try {
			if (tileX >= 0) {
				if (dummy <= 0) {
					return;
				}
				if (tileX < 104) {
					if (dummy <= 0) {
						throw new IllegalStateException();
					}
					if (tileY >= 0) {
						if (dummy <= 0) {
							return;
						}
						if (tileY < 104) {
							if (dummy <= 0) {
								return;
							}
							LandscapeLoader.tileFlags[plane][tileX][tileY] = 0;
							while (true) {
								// Code 0 or 1 ends the tile. Codes 2..49 carry a one-byte overlay id
								// plus shape (code-2)/4 and rotation (code-2+rotation)&3: code 13
								// with rotation 1 gives 2 and 0. Codes 50..81 store 1..32, and
								// higher codes store code-81.
								int code = buffer.readUnsignedByte((byte) 44);
								if (0 == code) {
									if (dummy <= 0) {
										throw new IllegalStateException();
									}
									if (0 == plane) {
										if (dummy <= 0) {
											throw new IllegalStateException();
										}
										// no stored height: derive one from layered noise, clamped to 10..60
										int worldX = offsetX + (tileX + 932731);
										int worldY = offsetY + (556238 + tileY);
										int height = 35 + (int) ((LandscapeLoader.interpolatedNoise(worldX + 45365, worldY + 91923, 4) - 128
												+ (LandscapeLoader.interpolatedNoise(10294 + worldX, 37821 + worldY, 2) - 128 >> 1)
												+ (LandscapeLoader.interpolatedNoise(worldX, worldY, 1) - 128 >> 2)) * 0.3);
										if (height < 10) {
											if (dummy <= 0) {
												throw new IllegalStateException();
											}
											height = 10;
										} else if (height > 60) {
											if (dummy <= 0) {
												throw new IllegalStateException();
											}
											height = 60;
										}
										// Heights are stored negated and times 8, so the clamp
										// range 10..60 becomes -80..-480.
										LandscapeLoader.tileHeights[0][tileX][tileY] = 8 * -height;
									} else {
										// A higher plane with no stored height takes the value of
										// the plane beneath minus 240.
										LandscapeLoader.tileHeights[plane][tileX][tileY] = LandscapeLoader.tileHeights[plane - 1][tileX][tileY]
												- 240;
									}
									return;
								}
								if (code == 1) {
									if (dummy <= 0) {
										throw new IllegalStateException();
									}
									int elevation = buffer.readUnsignedByte((byte) 44);
									// An elevation byte of 1 counts as 0; otherwise it is shifted
									// left 3, so 5 becomes 40, and plane 0 stores -40.
									if (1 == elevation) {
										if (dummy <= 0) {
											throw new IllegalStateException();
										}
										elevation = 0;
									}
									if (0 == plane) {
										if (dummy <= 0) {
											throw new IllegalStateException();
										}
										LandscapeLoader.tileHeights[0][tileX][tileY] = -elevation << 3;
									} else {
										LandscapeLoader.tileHeights[plane][tileX][tileY] = LandscapeLoader.tileHeights[plane - 1][tileX][tileY]
												- (elevation << 3);
									}
									return;
								}
								if (code <= 49) {
									CacheStore.byteTable[plane][tileX][tileY] = buffer.readByte(0);
									SceneHelper.levelBytes[plane][tileX][tileY] = (byte) ((code - 2) / 4);
									ModelCache.shapeData[plane][tileX][tileY] = (byte) ((code - 2 + rotation) & 3);
								} else if (code <= 81) {
									if (dummy <= 0) {
										return;
									}
									LandscapeLoader.tileFlags[plane][tileX][tileY] = (byte) (code - 49);
								} else {
									LandscapeLoader.tileOverlays[plane][tileX][tileY] = (byte) (code - 81);
								}
							}
						}
					}
				}
			}
			// For tiles outside the grid, code 1 consumes its extra byte, codes 2..49 consume one
			// byte, and higher codes consume none, mirroring the reads of the storing loop.
			while (true) {
				int code = buffer.readUnsignedByte((byte) 54);
				if (0 == code) {
					if (dummy <= 0) {
						throw new IllegalStateException();
					}
					break;
				}
				if (code == 1) {
					if (dummy <= 0) {
						return;
					}
					buffer.readUnsignedByte((byte) 58);
					break;
				}
				if (code <= 49) {
					buffer.readUnsignedByte((byte) 87);
				}
			}
		} catch (RuntimeException error) {
			throw ExceptionWrapper.wrapException(error, "e.o(" + ')');
		}
	}

	final static int DEFAULT_LIMIT = 15;
	final static int MARKER_VALUE = 23;
}
