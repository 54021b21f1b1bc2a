/*
 * ObjectDefinition2 holds a small definition (a shape character, an id, a name and an enabled
 * flag) decoded from an opcode stream fetched from the shared archive. Each static load method
 * looks the id up in the shared cache and on a miss fetches the bytes with getFile(11, id),
 * decodes them when present, runs finish, caches the instance and returns it. decode reads opcodes
 * until a zero byte and hands each to decodeOpcode; decodeBody and the applyOpcode methods repeat
 * that dispatch. The static placeObject first removes the object on one layer of a tile and clears
 * its collision flags, then builds the model for a new object and adds it to the scene and the
 * collision map.
 */
package unnamed;

public class ObjectDefinition2 extends Definition {
	static final int FLAG_ONE = 1;

	/**
	 * Keyed by definition id; every load method reads and fills it, and each clear method empties
	 * it.
	 */
	static NodeCache cache = new NodeCache(64);

	/**
	 * Must be assigned before any load method runs, since each one calls getFile on it after a
	 * cache miss.
	 */
	public static Archive archive;

	/**
	 * Opcode 2 stores the value it reads multiplied by a fixed factor, so this field does not hold
	 * the raw number from the stream.
	 */
	public int id;

	public String name;

	/**
	 * Set by opcode 1 from one byte mapped through decodeCp1252Byte; isTypeS, isTypeSAlt and
	 * isTypeSAgain compare it with 's'.
	 */
	char shape;

	/**
	 * True from the constructor; opcode 4 clears it and reads no payload.
	 */
	boolean enabled;

	void resetDefaults() {
	}

	/**
	 * Every load method calls this after decoding, even when no file was found; the body returns
	 * at once, so it changes no state and ignores check.
	 */
	void finish(byte check) {
		try {
			return;
		} catch (RuntimeException ex) {
			// Any RuntimeException is rethrown through ExceptionWrapper with a fixed label string;
			// each try block in this class follows this pattern.
			throw ExceptionWrapper.wrapException(ex, "jb.f(" + ')');
		}
	}

	/**
	 * Reads one unsigned byte at a time as an opcode and passes each non-zero one to decodeOpcode
	 * with the value that passes its checks, so fields are set in stream order and a repeated
	 * opcode overwrites the earlier value.
	 */
	void decode(ByteBuffer buffer, int check) {
		try {
			for (; ; ) {
				int opcode = buffer.readUnsignedByte((byte) 15);
				if (0 == opcode) {
					// On the zero terminator, a check at or above this threshold throws instead of
					// returning; every load method passes a value below it, so the normal path
					// ends here.
					if (check >= -882756225) {
						throw new IllegalStateException();
					}

					return;
				}

				this.decodeOpcode(buffer, opcode, 1664350313);
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "jb.q(" + ')');
		}
	}

	/**
	 * Opcode 1 reads one byte into shape, 2 reads an int into id, 4 clears enabled and 5 reads a
	 * string into name; any other opcode reads no bytes and changes nothing.
	 */
	void decodeOpcode(ByteBuffer buffer, int opcode, int check) {
		try {
			if (1 == opcode) {
				// With a wrong check, opcode 1 returns without reading its byte, while opcodes 2
				// and 5 throw.
				if (check != 1664350313) {
					return;
				}

				this.shape = GeneralUtils.decodeCp1252Byte(buffer.readByte(-2142775920), -1102775612);
			} else if (2 == opcode) {
				if (check != 1664350313) {
					throw new IllegalStateException();
				}

				// This path reads a full int, whereas applyOpcode and its variants read an
				// unsigned short for the same opcode.
				this.id = buffer.readInt(-1338012999) * 1236349889;
			} else if (4 == opcode) {
				this.enabled = false;
			} else if (opcode == 5) {
				if (check != 1664350313) {
					throw new IllegalStateException();
				}

				this.name = buffer.readString(-1295998410);
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "jb.w(" + ')');
		}
	}

	/**
	 * A cache hit returns the same instance each time, so changes made to it are seen by every
	 * later caller of that id.
	 */
	public static ObjectDefinition2 load(int definitionId) {
		ObjectDefinition2 cached = (ObjectDefinition2) cache.get2(definitionId);
		if (null != cached) {
			return cached;
		}

		// A null result leaves the definition at its constructor defaults; that instance is still
		// cached, so later calls for the id return it without asking the archive again unless the
		// cache has dropped it.
		byte[] data = archive.getFile(11, definitionId, 2077177868);
		ObjectDefinition2 definition = new ObjectDefinition2();

		if (data != null) {
			definition.decode(new ByteBuffer(data), -1137237038);
		}
		definition.finish((byte) 13);
		cache.put(definition, definitionId);
		return definition;
	}

	public boolean isLoaded() {
		return this.shape == -1549444623;
	}

	/**
	 * Same lookup, fetch, decode, finish and cache steps as load; only the constant arguments
	 * differ.
	 */
	public static ObjectDefinition2 loadCached(int definitionId) {
		ObjectDefinition2 cached = (ObjectDefinition2) cache.get2(definitionId);
		if (null != cached) {
			return cached;
		}

		byte[] data = archive.getFile(11, definitionId, 1800120734);
		ObjectDefinition2 definition = new ObjectDefinition2();

		if (data != null) {
			definition.decode(new ByteBuffer(data), -1687883292);
		}
		definition.finish((byte) 98);
		cache.put(definition, definitionId);
		return definition;
	}

	/**
	 * When shape is 's', a check at or above the threshold throws rather than returning true; any
	 * other shape yields false for every check value.
	 */
	public boolean isTypeS(int check) {
		try {
			boolean result;
			if (this.shape == 's') {
				if (check >= -1844509642) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "jb.o(" + ')');
		}
	}

	/**
	 * Same steps as load with different constant arguments.
	 */
	public static ObjectDefinition2 loadOther(int definitionId) {
		ObjectDefinition2 cached = (ObjectDefinition2) cache.get2(definitionId);
		if (null != cached) {
			return cached;
		}

		byte[] data = archive.getFile(11, definitionId, 1858796983);
		ObjectDefinition2 definition = new ObjectDefinition2();

		if (data != null) {
			definition.decode(new ByteBuffer(data), -1567036074);
		}
		definition.finish((byte) 5);
		cache.put(definition, definitionId);
		return definition;
	}

	/**
	 * Same steps as load with different constant arguments.
	 */
	public static ObjectDefinition2 loadThird(int definitionId) {
		ObjectDefinition2 cached = (ObjectDefinition2) cache.get2(definitionId);
		if (null != cached) {
			return cached;
		}

		byte[] data = archive.getFile(11, definitionId, 1947993300);
		ObjectDefinition2 definition = new ObjectDefinition2();

		if (data != null) {
			definition.decode(new ByteBuffer(data), -1026439021);
		}
		definition.finish((byte) 36);
		cache.put(definition, definitionId);
		return definition;
	}

	/**
	 * enabled starts true; id stays 0, name null and shape the zero character until an opcode
	 * overwrites them.
	 */
	ObjectDefinition2() {
		try {
			this.enabled = true;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "jb.<init>(" + ')');
		}
	}

	/**
	 * Same steps as load with different constant arguments.
	 */
	public static ObjectDefinition2 loadFourth(int definitionId) {
		ObjectDefinition2 cached = (ObjectDefinition2) cache.get2(definitionId);
		if (null != cached) {
			return cached;
		}

		byte[] data = archive.getFile(11, definitionId, 1952991806);
		ObjectDefinition2 definition = new ObjectDefinition2();

		if (data != null) {
			definition.decode(new ByteBuffer(data), -974759321);
		}
		definition.finish((byte) 110);
		cache.put(definition, definitionId);
		return definition;
	}

	void resetFields() {

	}

	/**
	 * Same zero-terminated loop as decode but with no terminator check, so a zero byte always ends
	 * it normally.
	 */
	void decodeBody(ByteBuffer buf) {
		for (;;) {
			var opcode = buf.readUnsignedByte((byte) 78);

			if (0 == opcode) {
				return;
			}

			decodeOpcode(buf, opcode, 1664350313);
		}
	}

	/**
	 * Same opcode set as decodeOpcode without the check argument; opcode 2 reads an unsigned short
	 * here instead of an int.
	 */
	void applyOpcode(ByteBuffer buf, int opcode) {
		if (1 == opcode) {
			this.shape = GeneralUtils.decodeCp1252Byte(buf.readByte(-1409516960), -1102775612);
		} else if (2 == opcode) {
			this.id = buf.readUnsignedShort(-1338012999) * 1236349889;
		} else if (4 == opcode) {
			this.enabled = false;
		} else if (opcode == 5) {
			this.name = buf.readString(-1777786945);
		}
	}

	/**
	 * Matches applyOpcode except for the factor that multiplies id under opcode 2.
	 */
	void applyOpcodeAlt(ByteBuffer buffer, int value) {
		if (1 == value) {
			this.shape = GeneralUtils.decodeCp1252Byte(buffer.readByte(-1087923924), -1102775612);
		} else if (2 == value) {
			this.id = buffer.readUnsignedShort(-1338012999) * -126841692;
		} else if (4 == value) {
			this.enabled = false;
		} else if (5 == value) {
			this.name = buffer.readString(-1681109976);
		}
	}

	/**
	 * Matches applyOpcode except for the factor that multiplies id under opcode 2.
	 */
	void applyOpcodeAlt2(ByteBuffer buffer, int value) {
		if (1 == value) {
			this.shape = GeneralUtils.decodeCp1252Byte(buffer.readByte(-1119054737), -1102775612);
		} else if (2 == value) {
			this.id = buffer.readUnsignedShort(-1338012999) * -1464639114;
		} else if (4 == value) {
			this.enabled = false;
		} else if (5 == value) {
			this.name = buffer.readString(-1452239464);
		}
	}

	/**
	 * Same steps as load with different constant arguments.
	 */
	public static ObjectDefinition2 loadFifth(int definitionId) {
		ObjectDefinition2 cached = (ObjectDefinition2) cache.get2(definitionId);
		if (null != cached) {
			return cached;
		}

		byte[] data = archive.getFile(11, definitionId, 2042223636);
		ObjectDefinition2 definition = new ObjectDefinition2();

		if (data != null) {
			definition.decode(new ByteBuffer(data), -913578722);
		}
		definition.finish((byte) 109);
		cache.put(definition, definitionId);
		return definition;
	}

	/**
	 * Same test as isTypeS without the check argument.
	 */
	public boolean isTypeSAlt() {
		return this.shape == 's';
	}

	public boolean isTypeSAgain() {
		return this.shape == 's';
	}

	/**
	 * Empties the shared cache, so the next load of any id fetches and decodes it from the archive
	 * again.
	 */
	public static void clearCache() {
		cache.clear();
	}

	public static void clearCacheB() {
		cache.clear();
	}

	public static void clearCacheC() {
		cache.clear();
	}

	// Removes the object on the given layer of a tile, then adds the new object to the scene and its collision map.
	final static void placeObject(int loadState, int what, int plane, int worldX,
								  int worldY, int currentHeight, int someInt, int objectId) {
		// Each nested step compares objectId with one fixed value, and any other value makes that
		// step throw or return, so callers must pass that value for anything to be removed or
		// placed.
		try {
			// Only tiles whose plane and worldX both lie in 1..102 are touched; a tile on the
			// outer edge returns with no removal and no placement.
			if (plane >= 1) {
				if (objectId != -904254947) {
					throw new IllegalStateException();
				}

				if (worldX >= 1) {
					if (objectId != -904254947) {
						throw new IllegalStateException();
					}

					if (plane <= 102) {
						if (objectId != -904254947) {
							throw new IllegalStateException();
						}

						if (worldX <= 102) {
							// In low detail, objects are placed only on the level derived from
							// MixerTask.plane.
							if (client.lowDetail) {
								if (objectId != -904254947) {
									throw new IllegalStateException();
								}

								if (-631434243 * MixerTask.plane != loadState) {
									return;
								}
							}

							long tag = 0L;
							// what selects the layer to clear: 0 boundary, 1 wall decoration, 2
							// game object, 3 floor decoration; any other value leaves tag at 0.
							if (0 == what) {
								if (objectId != -904254947) {
									throw new IllegalStateException();
								}

								tag = MovementHandler.cache.getBoundaryTag(loadState, plane, worldX);
							}

							if (what == 1) {
								if (objectId != -904254947) {
									throw new IllegalStateException();
								}

								tag = MovementHandler.cache.getWallDecorationTag(loadState, plane, worldX);
							}

							if (what == 2) {
								if (objectId != -904254947) {
									throw new IllegalStateException();
								}

								tag = MovementHandler.cache.getGameObjectTag(loadState, plane, worldX);
							}

							if (what == 3) {
								if (objectId != -904254947) {
									throw new IllegalStateException();
								}

								tag = MovementHandler.cache.getFloorDecorationTag(loadState, plane, worldX);
							}

							// A zero tag skips removal entirely and goes straight to placement.
							if (0L != tag) {
								if (objectId != -904254947) {
									return;
								}

								// The stored flags hold the old object's type in the low five bits
								// and its rotation in bits 6 and 7; for example flags 0x4A give
								// type 10 and rotation 1.
								int tileFlags = MovementHandler.cache.getObjectFlags(loadState, plane, worldX, tag);
								int existingId = ObjectDefinition5.unpackBitField(tag);
								int existingType = tileFlags & 0x1f;
								int existingRotation = tileFlags >> 6 & 3;
								if (0 == what) {
									if (objectId != -904254947) {
										throw new IllegalStateException();
									}

									// A boundary's wall flags are cleared only when its definition
									// has a non-zero clipOffset, using the type and rotation
									// stored with the removed object.
									MovementHandler.cache.removeBoundary(loadState, plane, worldX);
									SceneTile def = TileRegistry.loadJrDefinition(existingId, 151801733);
									if (-553719901 * def.clipOffset != 0) {
										if (objectId != -904254947) {
											throw new IllegalStateException();
										}

										client.collisionMaps[loadState].removeWallFlagsChecked(plane, worldX, existingType, existingRotation,
												def.obstructsGround, (byte) 54);
									}
								}

								if (what == 1) {
									if (objectId != -904254947) {
										throw new IllegalStateException();
									}

									MovementHandler.cache.removeWallDecoration(loadState, plane, worldX);
								}

								// The removed object's footprint is checked against 103 on both
								// coordinates; if it runs past, the method returns here, which
								// also skips placing the new object.
								if (2 == what) {
									MovementHandler.cache.removeGameObject(loadState, plane, worldX);
									SceneTile sceneTileDefinition = TileRegistry.loadJrDefinition(existingId, 151801733);
									if (plane + 998026479 * sceneTileDefinition.sizeX > 103) {
										return;
									}

									if (objectId != -904254947) {
										throw new IllegalStateException();
									}

									if (worldX + 998026479 * sceneTileDefinition.sizeX > 103) {
										return;
									}

									if (objectId != -904254947) {
										throw new IllegalStateException();
									}

									if (plane + sceneTileDefinition.sizeY * -301273619 > 103) {
										return;
									}

									if (objectId != -904254947) {
										throw new IllegalStateException();
									}

									if (worldX + sceneTileDefinition.sizeY * -301273619 > 103) {
										if (objectId != -904254947) {
											return;
										}

										return;
									}

									// Clears the rotated footprint from the collision map, using
									// the stored rotation of the removed object.
									if (0 != -553719901 * sceneTileDefinition.clipOffset) {
										if (objectId != -904254947) {
											return;
										}

										client.collisionMaps[loadState].clearBlockedRotated(plane, worldX, 998026479 * sceneTileDefinition.sizeX,
												sceneTileDefinition.sizeY * -301273619, existingRotation, sceneTileDefinition.obstructsGround, (byte) 23);
									}
								}

								if (what == 3) {
									if (objectId != -904254947) {
										throw new IllegalStateException();
									}

									MovementHandler.cache.removeFloorDecoration(loadState, plane, worldX);
									// Only a clipOffset of exactly 1 frees the floor tile, the
									// same value the type 22 branch below tests before blocking
									// it.
									if (1 == TileRegistry.loadJrDefinition(existingId, 151801733).clipOffset * -553719901) {
										if (objectId != -904254947) {
											throw new IllegalStateException();
										}

										client.collisionMaps[loadState].clearBlockedTile(plane, worldX, (byte) 37);
									}
								}
							}

							// A negative worldY means removal only; otherwise worldY is the
							// definition id to place.
							if (worldY >= 0) {
								if (objectId != -904254947) {
									throw new IllegalStateException();
								}

								// level is the height index for terrain sampling and models: below
								// 3 it moves up one when tileFlags on level 1 has bit value 2 at
								// this tile, while the scene and collision calls keep using
								// loadState.
								int level = loadState;
								if (level < 3) {
									if (objectId != -904254947) {
										throw new IllegalStateException();
									}

									if (2 == (LandscapeLoader.tileFlags[1][plane][worldX] & 2)) {
										if (objectId != -904254947) {
											throw new IllegalStateException();
										}

										level++;
									}
								}

								ChunkCache scene = MovementHandler.cache;
								CharFolder collisionMap = client.collisionMaps[loadState];
								SceneTile definition = TileRegistry.loadJrDefinition(worldY, 151801733);
								int width;
								int length;
								// Rotations 1 and 3 swap the footprint; for example a definition
								// with sizeX 2 and sizeY 3 gets width 3 and length 2 at rotation
								// 1, and width 2 and length 3 at rotations 0 and 2.
								if (currentHeight != 1) {
									if (objectId != -904254947) {
										return;
									}

									if (currentHeight != 3) {
										width = 998026479 * definition.sizeX;
										length = -301273619 * definition.sizeY;
									} else {
										if (objectId != -904254947) {
											return;
										}

										width = definition.sizeY * -301273619;
										length = 998026479 * definition.sizeX;
									}
								} else {
									width = definition.sizeY * -301273619;
									length = 998026479 * definition.sizeX;
								}

								int lowX;
								int highX;
								// lowX and highX are the two tile columns around the footprint
								// centre used for height sampling; plane 10 with width 3 gives 11
								// and 12, with width 1 gives 10 and 11, and a footprint past 104
								// falls back to the tile and its neighbour.
								if (plane + width <= 104) {
									if (objectId != -904254947) {
										throw new IllegalStateException();
									}

									lowX = plane + (width >> 1);
									highX = plane + (1 + width >> 1);
								} else {
									lowX = plane;
									highX = plane + 1;
								}

								int lowY;
								int highY;
								if (length + worldX <= 104) {
									if (objectId != -904254947) {
										throw new IllegalStateException();
									}

									lowY = worldX + (length >> 1);
									highY = worldX + (1 + length >> 1);
								} else {
									lowY = worldX;
									highY = 1 + worldX;
								}

								int[][] heights = LandscapeLoader.tileHeights[level];
								// Averages the four sampled corner heights by summing and shifting
								// right by 2; heights 100, 104, 108 and 112 give 106.
								int height = heights[lowX][highY] + (heights[highX][lowY] + heights[lowX][lowY]) + heights[highX][highY] >> 2;
								// Centres are in units of 128 per tile plus half the footprint;
								// plane 10 with width 3 gives 1280 + 192 = 1472, and centerY is
								// built the same way from worldX and length.
								int centerX = (width << 6) + (plane << 7);
								int centerY = (worldX << 7) + (length << 6);
								boolean notInteractive;
								// notInteractive is true only when hollow is 0, and it is packed
								// into the key along with the tile, the value 2 and the definition
								// id.
								if (1419333853 * definition.hollow == 0) {
									if (objectId != -904254947) {
										throw new IllegalStateException();
									}

									notInteractive = true;
								} else {
									notInteractive = false;
								}

								long key = GameCaches.packKey(plane, worldX, 2, notInteractive, worldY, 1039369805);
								// config holds rotation from bit 6 up and the type below it, plus
								// 256 when animMode is 1; rotation 2 and type 10 give 138, or 394
								// with the extra value, the same layout the removal step splits
								// with & 0x1f and >> 6 & 3.
								int config = (currentHeight << 6) + someInt;
								if (definition.animMode * 1455451843 == 1) {
									if (objectId != -904254947) {
										return;
									}

									config += 256;
								}

								// Type 22 adds a floor decoration and, for clipOffset 1, blocks
								// the tile.
								if (someInt == 22) {
									if (objectId != -904254947) {
										return;
									}

									EntityNode renderable;
									floorModel: {
										// As in every branch below, a static model from getModel
										// is used only when contouredHeight is -1 and impostorIds
										// is null; otherwise a DynamicRenderable is built from the
										// id, type, rotation, level and tile.
										if (definition.contouredHeight * -1018236769 == -1) {
											if (objectId != -904254947) {
												return;
											}

											if (definition.impostorIds == null) {
												if (objectId != -904254947) {
													throw new IllegalStateException();
												}

												renderable = definition.getModel(22, currentHeight, heights, centerX, height, centerY, (byte) 0);
												break floorModel;
											}
										}

										renderable = new DynamicRenderable(worldY, 22, currentHeight, level, plane, worldX,
												-1018236769 * definition.contouredHeight, true, null);
									}

									scene.addFloorDecoration(loadState, plane, worldX, height, renderable, key, config);
									if (1 == -553719901 * definition.clipOffset) {
										if (objectId != -904254947) {
											throw new IllegalStateException();
										}

										collisionMap.setBlockedTile(plane, worldX, 2146875813);
									}
								} else {
									// Types 10 and 11 skip this chain and use the shared game
									// object code after it; every other type is handled here and
									// returns, and a type that matches no branch, such as a
									// negative one, places nothing.
									if (10 != someInt) {
										if (objectId != -904254947) {
											throw new IllegalStateException();
										}

										if (someInt != 11) {
											// Types 12 and above (22 was handled earlier) are
											// added as a 1 by 1 game object, while collision still
											// blocks the full width and length.
											if (someInt >= 12) {
												if (objectId != -904254947) {
													throw new IllegalStateException();
												}

												EntityNode renderable;
												roofModel: {
													if (-1 == definition.contouredHeight * -1018236769) {
														if (objectId != -904254947) {
															throw new IllegalStateException();
														}

														if (null == definition.impostorIds) {
															if (objectId != -904254947) {
																throw new IllegalStateException();
															}

															renderable = definition.getModel(someInt, currentHeight, heights, centerX, height, centerY, (byte) 0);
															break roofModel;
														}
													}

													renderable = new DynamicRenderable(worldY, someInt, currentHeight, level, plane, worldX,
															definition.contouredHeight * -1018236769, true, null);
												}

												scene.addGameObject(loadState, plane, worldX, height, 1, 1, renderable, 0, key, config);
												if (definition.clipOffset * -553719901 != 0) {
													collisionMap.addBlockedBox(plane, worldX, width, length, definition.obstructsGround, 1962057186);
												}

												return;
											}

											// Type 0 adds a single boundary model masked by
											// directionMasks for the rotation and, with a non-zero
											// clipOffset, a wall in the collision map.
											if (0 == someInt) {
												if (objectId != -904254947) {
													throw new IllegalStateException();
												}

												EntityNode renderable;
												if (definition.contouredHeight * -1018236769 == -1 && definition.impostorIds == null) {
													if (objectId != -904254947) {
														throw new IllegalStateException();
													}

													renderable = definition.getModel(0, currentHeight, heights, centerX, height, centerY, (byte) 0);
												} else {
													renderable = new DynamicRenderable(worldY, 0, currentHeight, level, plane, worldX,
															-1018236769 * definition.contouredHeight, true, null);
												}

												scene.addBoundary(loadState, plane, worldX, height, renderable, null,
														LandscapeLoader.directionMasks[currentHeight], 0, key, config);
												if (0 != definition.clipOffset * -553719901) {
													collisionMap.addWall(plane, worldX, someInt, currentHeight, definition.obstructsGround, (byte) 2);
												}

												return;
											}

											// Type 1 is handled like type 0 but takes its mask
											// from wallFlagBits.
											if (1 == someInt) {
												if (objectId != -904254947) {
													return;
												}

												EntityNode renderable;
												if (-1 == -1018236769 * definition.contouredHeight && definition.impostorIds == null) {
													if (objectId != -904254947) {
														throw new IllegalStateException();
													}

													renderable = definition.getModel(1, currentHeight, heights, centerX, height, centerY, (byte) 0);
												} else {
													renderable = new DynamicRenderable(worldY, 1, currentHeight, level, plane, worldX,
															-1018236769 * definition.contouredHeight, true, null);
												}

												scene.addBoundary(loadState, plane, worldX, height, renderable, null,
														LandscapeLoader.wallFlagBits[currentHeight], 0, key, config);
												if (0 != definition.clipOffset * -553719901) {
													if (objectId != -904254947) {
														throw new IllegalStateException();
													}

													collisionMap.addWall(plane, worldX, someInt, currentHeight, definition.obstructsGround, (byte) 2);
												}

												return;
											}

											if (2 == someInt) {
												// Type 2 places two boundary models, the first at
												// rotation + 4 and the second at the next rotation;
												// rotation 3 gives a second rotation of 0.
												int secondRotation = currentHeight + 1 & 3;
												EntityNode second;
												EntityNode first;
												cornerModels: {
													if (definition.contouredHeight * -1018236769 == -1) {
														if (objectId != -904254947) {
															throw new IllegalStateException();
														}

														if (definition.impostorIds == null) {
															if (objectId != -904254947) {
																throw new IllegalStateException();
															}

															first = definition.getModel(2, 4 + currentHeight, heights, centerX, height, centerY, (byte) 0);
															second = definition.getModel(2, secondRotation, heights, centerX, height, centerY, (byte) 0);
															break cornerModels;
														}
													}

													first = new DynamicRenderable(worldY, 2, 4 + currentHeight, level, plane, worldX,
															definition.contouredHeight * -1018236769, true, null);
													second = new DynamicRenderable(worldY, 2, secondRotation, level, plane, worldX,
															-1018236769 * definition.contouredHeight, true, null);
												}

												scene.addBoundary(loadState, plane, worldX, height, first, second,
														LandscapeLoader.directionMasks[currentHeight],
														LandscapeLoader.directionMasks[secondRotation], key, config);
												if (0 != definition.clipOffset * -553719901) {
													if (objectId != -904254947) {
														throw new IllegalStateException();
													}

													collisionMap.addWall(plane, worldX, someInt, currentHeight, definition.obstructsGround, (byte) 2);
												}

												return;
											}

											// Type 3 adds one boundary model masked by
											// wallFlagBits, plus a collision wall when clipOffset
											// is non-zero.
											if (someInt == 3) {
												if (objectId != -904254947) {
													throw new IllegalStateException();
												}

												EntityNode renderable;
												wallCornerModel: {
													if (-1 == definition.contouredHeight * -1018236769) {
														if (objectId != -904254947) {
															throw new IllegalStateException();
														}

														if (definition.impostorIds == null) {
															if (objectId != -904254947) {
																throw new IllegalStateException();
															}

															renderable = definition.getModel(3, currentHeight, heights, centerX, height, centerY, (byte) 0);
															break wallCornerModel;
														}
													}

													renderable = new DynamicRenderable(worldY, 3, currentHeight, level, plane, worldX,
															definition.contouredHeight * -1018236769, true, null);
												}

												scene.addBoundary(loadState, plane, worldX, height, renderable, null,
														LandscapeLoader.wallFlagBits[currentHeight], 0, key, config);
												if (0 != -553719901 * definition.clipOffset) {
													if (objectId != -904254947) {
														throw new IllegalStateException();
													}

													collisionMap.addWall(plane, worldX, someInt, currentHeight, definition.obstructsGround, (byte) 2);
												}

												return;
											}

											// Type 9 is added as a 1 by 1 game object but blocks
											// the full footprint in collision.
											if (someInt == 9) {
												if (objectId != -904254947) {
													throw new IllegalStateException();
												}

												EntityNode renderable;
												diagonalModel: {
													if (definition.contouredHeight * -1018236769 == -1) {
														if (objectId != -904254947) {
															throw new IllegalStateException();
														}

														if (definition.impostorIds == null) {
															if (objectId != -904254947) {
																throw new IllegalStateException();
															}

															renderable = definition.getModel(someInt, currentHeight, heights, centerX, height, centerY, (byte) 0);
															break diagonalModel;
														}
													}

													renderable = new DynamicRenderable(worldY, someInt, currentHeight, level, plane, worldX,
															-1018236769 * definition.contouredHeight, true, null);
												}

												scene.addGameObject(loadState, plane, worldX, height, 1, 1, renderable, 0, key, config);
												if (0 != -553719901 * definition.clipOffset) {
													if (objectId != -904254947) {
														throw new IllegalStateException();
													}

													collisionMap.addBlockedBox(plane, worldX, width, length, definition.obstructsGround, -84447931);
												}

												return;
											}

											// Type 4 adds a wall decoration with no offset and no
											// collision change.
											if (someInt == 4) {
												EntityNode renderable;
												if (definition.contouredHeight * -1018236769 == -1 && definition.impostorIds == null) {
													if (objectId != -904254947) {
														throw new IllegalStateException();
													}

													renderable = definition.getModel(4, currentHeight, heights, centerX, height, centerY, (byte) 0);
												} else {
													renderable = new DynamicRenderable(worldY, 4, currentHeight, level, plane, worldX,
															-1018236769 * definition.contouredHeight, true, null);
												}

												scene.addWallDecoration(loadState, plane, worldX, height, renderable, null,
														LandscapeLoader.directionMasks[currentHeight], 0, 0, 0, key, config);
												return;
											}

											if (someInt == 5) {
												if (objectId != -904254947) {
													throw new IllegalStateException();
												}

												// Type 5 is pushed out from the tile by 16, or by
												// the mapSize of the boundary already on this tile,
												// scaled along the rotation by dirXOffsets and
												// dirYOffsets.
												int offset = 16;
												long wallTag = scene.getBoundaryTag(loadState, plane, worldX);
												if (wallTag != 0L) {
													offset = TileRegistry.loadJrDefinition(ObjectDefinition5.unpackBitField(wallTag), 151801733).mapSize * 713665805;
												}

												EntityNode renderable;
												offsetDecorModel: {
													if (-1018236769 * definition.contouredHeight == -1) {
														if (objectId != -904254947) {
															throw new IllegalStateException();
														}

														if (definition.impostorIds == null) {
															renderable = definition.getModel(4, currentHeight, heights, centerX, height, centerY, (byte) 0);
															break offsetDecorModel;
														}
													}

													renderable = new DynamicRenderable(worldY, 4, currentHeight, level, plane, worldX,
															-1018236769 * definition.contouredHeight, true, null);
												}

												scene.addWallDecoration(loadState, plane, worldX, height, renderable, null,
														LandscapeLoader.directionMasks[currentHeight], 0,
														LandscapeLoader.dirXOffsets[currentHeight] * offset,
														offset * LandscapeLoader.dirYOffsets[currentHeight], key, config);
												return;
											}

											if (6 == someInt) {
												if (objectId != -904254947) {
													return;
												}

												// Type 6 uses offset 8, or half the existing
												// boundary's mapSize, along the diagonal tables,
												// with the model at rotation + 4.
												int offset = 8;
												long wallTag = scene.getBoundaryTag(loadState, plane, worldX);
												if (wallTag != 0L) {
													if (objectId != -904254947) {
														throw new IllegalStateException();
													}

													offset = TileRegistry.loadJrDefinition(ObjectDefinition5.unpackBitField(wallTag), 151801733).mapSize * 713665805 / 2;
												}

												EntityNode renderable;
												diagonalDecorModel: {
													if (definition.contouredHeight * -1018236769 == -1) {
														if (objectId != -904254947) {
															throw new IllegalStateException();
														}

														if (definition.impostorIds == null) {
															renderable = definition.getModel(4, currentHeight + 4, heights, centerX, height, centerY, (byte) 0);
															break diagonalDecorModel;
														}
													}

													renderable = new DynamicRenderable(worldY, 4, currentHeight + 4, level, plane, worldX,
															-1018236769 * definition.contouredHeight, true, null);
												}

												scene.addWallDecoration(loadState, plane, worldX, height, renderable, null, 256, currentHeight,
														LandscapeLoader.diagXOffsets[currentHeight] * offset,
														offset * LandscapeLoader.diagYOffsets[currentHeight], key, config);
												return;
											}

											if (someInt == 7) {
												if (objectId != -904254947) {
													throw new IllegalStateException();
												}

												// Type 7 turns the model to the opposite rotation;
												// rotation 3 gives (2 + 3) & 3 = 1, and no offset is
												// applied.
												int oppositeRotation = 2 + currentHeight & 3;
												EntityNode renderable;
												if (-1 == -1018236769 * definition.contouredHeight) {
													if (objectId != -904254947) {
														throw new IllegalStateException();
													}

													if (definition.impostorIds == null) {
														if (objectId != -904254947) {
															throw new IllegalStateException();
														}

														renderable = definition.getModel(4, oppositeRotation + 4, heights, centerX, height, centerY, (byte) 0);
														scene.addWallDecoration(loadState, plane, worldX, height, renderable, null, 256, oppositeRotation, 0, 0, key, config);
														return;
													}
												}

												renderable = new DynamicRenderable(worldY, 4, oppositeRotation + 4, level, plane, worldX,
														definition.contouredHeight * -1018236769, true, null);
												scene.addWallDecoration(loadState, plane, worldX, height, renderable, null, 256, oppositeRotation, 0, 0, key, config);
												return;
											}

											if (8 == someInt) {
												if (objectId != -904254947) {
													throw new IllegalStateException();
												}

												// Type 8 combines types 6 and 7: two models at the
												// current and opposite rotations sharing one
												// diagonal offset of 8 or half the existing
												// boundary's mapSize.
												int offset = 8;
												long wallTag = scene.getBoundaryTag(loadState, plane, worldX);
												if (wallTag != 0L) {
													if (objectId != -904254947) {
														throw new IllegalStateException();
													}

													offset = TileRegistry.loadJrDefinition(ObjectDefinition5.unpackBitField(wallTag), 151801733).mapSize * 713665805 / 2;
												}

												int oppositeRotation = currentHeight + 2 & 3;
												EntityNode second;
												EntityNode first;
												doubleDecorModels: {
													if (-1 == -1018236769 * definition.contouredHeight) {
														if (objectId != -904254947) {
															throw new IllegalStateException();
														}

														if (definition.impostorIds == null) {
															if (objectId != -904254947) {
																throw new IllegalStateException();
															}

															first = definition.getModel(4, currentHeight + 4, heights, centerX, height, centerY, (byte) 0);
															second = definition.getModel(4, oppositeRotation + 4, heights, centerX, height, centerY, (byte) 0);
															break doubleDecorModels;
														}
													}

													first = new DynamicRenderable(worldY, 4, currentHeight + 4, level, plane, worldX,
															-1018236769 * definition.contouredHeight, true, null);
													second = new DynamicRenderable(worldY, 4, 4 + oppositeRotation, level, plane, worldX,
															-1018236769 * definition.contouredHeight, true, null);
												}

												scene.addWallDecoration(loadState, plane, worldX, height, first, second, 256, currentHeight,
														LandscapeLoader.diagXOffsets[currentHeight] * offset,
														offset * LandscapeLoader.diagYOffsets[currentHeight], key, config);
											}

											// Every type from this chain ends here, including type
											// 8, which has no return of its own.
											return;
										}

										if (objectId != -904254947) {
											throw new IllegalStateException();
										}
									}

									// Types 10 and 11 both build their model with type 10; they
									// differ only in the orientation passed to the scene.
									EntityNode renderable;
									objectModel: {
										if (-1018236769 * definition.contouredHeight == -1) {
											if (objectId != -904254947) {
												throw new IllegalStateException();
											}

											if (definition.impostorIds == null) {
												renderable = definition.getModel(10, currentHeight, heights, centerX, height, centerY, (byte) 0);
												break objectModel;
											}
										}

										renderable = new DynamicRenderable(worldY, 10, currentHeight, level, plane, worldX,
												definition.contouredHeight * -1018236769, true, null);
									}

									// A null model skips the scene add, but the collision box
									// below is still applied.
									if (renderable != null) {
										if (objectId != -904254947) {
											throw new IllegalStateException();
										}

										int orientation;
										// Type 11 gets orientation 256 and type 10 gets 0.
										if (11 == someInt) {
											if (objectId != -904254947) {
												throw new IllegalStateException();
											}

											orientation = 256;
										} else {
											orientation = 0;
										}

										scene.addGameObject(loadState, plane, worldX, height, width, length, renderable, orientation, key, config);
									}

									// The full rotated footprint is blocked whenever clipOffset is
									// non-zero.
									if (0 != definition.clipOffset * -553719901) {
										if (objectId != -904254947) {
											throw new IllegalStateException();
										}

										collisionMap.addBlockedBox(plane, worldX, width, length, definition.obstructsGround, 1053446538);
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "jb.hs(" + ')');
		}
	}
}
