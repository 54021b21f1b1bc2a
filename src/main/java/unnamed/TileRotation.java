/*
 * Places a single map object into a scene renderer and, when a collision callback is given, into
 * the collision map, and offers stateless helpers that rotate coordinates inside an 8-tile chunk.
 * addLocation loads the object's definition from TileRegistry and works out its rotated footprint,
 * ground height and scene centre. It packs a uid and a config value, then branches on the object
 * type to the renderer's floor, boundary, wall-decoration or game-object add methods. Along the
 * way it reads client.lowDetail, writes the shared LandscapeLoader arrays tileBlocked and
 * tileAttributes, and may append to AnimatedModel.animationList, so those must be set up for the
 * level before placement. Types 5, 6 and 8 read the wall already placed on their tile, so a wall
 * must be added before those decorations on the same tile, while the rotate helpers depend only on
 * their arguments.
 */
package unnamed;

public class TileRotation {

    public static final int rotationCount = 6;
    public static short[] shortBuffer;

    public static final int baseRegionId = 1338;
    static final int levelCount = 3;

    // Places a map object of the given type and rotation into the scene and the collision map.
    static final void addLocation(int level, int x, int y, int locId, int rotation, int type, ChunkCache renderer, CharFolder callback, byte guard) {
        // Every RuntimeException from the body, including the IllegalStateException thrown by the
        // guard checks, reaches the catch at the end and is rethrown wrapped. Each guard check
        // leaves, by throwing or by returning, when guard is -1 or less, so a caller must pass a
        // guard of 0 or more for any placement to happen.
        try {
            // In low detail, an object is skipped when the 2 bit of tileFlags on level 0 is clear
            // and the 16 bit of tileFlags on its own level is set. When the 2 bit is set on level
            // 0, the object is placed whatever its own level's flags say.
            if (client.lowDetail) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }
                if (0 == (LandscapeLoader.tileFlags[0][x][y] & 2)) {

                    if (guard <= -1) {
                        return;
                    }

                    if (0 != (LandscapeLoader.tileFlags[level][x][y] & 16)) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        return;
                    }
                }
            }
            // lowestPlane is both read and written through multiplying constants, and it is
            // updated only when level is below the value read.
            if (level < LandscapeLoader.lowestPlane * -1454618167) {
                LandscapeLoader.lowestPlane = level * -1074257799;
            }
            // The definition supplies the footprint, flags and models used below; it is looked up
            // once and shared by every type branch.
            SceneTile def = TileRegistry.loadJrDefinition(locId, 151801733);
            int dimX;
            int dimY;
            // Rotations 1 and 3 swap the footprint axes, and despite their names dimY ends up as
            // the extent along x and dimX as the extent along y. If the sizeX product is 2 and the
            // sizeY product is 3, rotations 0 and 2 give dimY 2 and dimX 3, while rotations 1 and
            // 3 give dimY 3 and dimX 2.
            if (rotation != 1) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }

                if (rotation != 3) {
                    dimY = def.sizeX * 998026479;
                    dimX = def.sizeY * -301273619;
                } else {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }

                    dimY = def.sizeY * -301273619;
                    dimX = 998026479 * def.sizeX;
                }
            } else {
                dimY = -301273619 * def.sizeY;
                dimX = 998026479 * def.sizeX;
            }

            int sx;
            int ex;
            int sy;
            int ey;
            // Picks the two tile columns whose corner heights are averaged: the middle of the
            // footprint when it ends within 104 tiles, otherwise just x and x + 1. (1 + dimY >> 1)
            // parses as (1 + dimY) >> 1, so x = 10 with dimY = 3 gives sx 11 and ex 12, and with
            // dimY = 2 both are 11.
            if (x + dimY <= 104) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }

                sx = x + (dimY >> 1);
                ex = (1 + dimY >> 1) + x;
            } else {
                sx = x;
                ex = x + 1;
            }

            // Same choice along y using dimX, with the same 104 limit.
            if (y + dimX <= 104) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }

                sy = y + (dimX >> 1);
                ey = y + (1 + dimX >> 1);
            } else {
                sy = y;
                ey = y + 1;
            }

            // bank is this level's height grid; it is also passed to every getRenderable call
            // below.
            int[][] bank = LandscapeLoader.tileHeights[level];
            // z is the mean of the samples at (sx, sy), (ex, sy), (sx, ey) and (ex, ey), with the
            // shift by 2 dividing by 4: heights 100, 104, 96 and 100 give 100.
            int z = (bank[ex][ey] + (bank[sx][ey] + (bank[sx][sy] + bank[ex][sy]))) >> 2;
            // Scene coordinates use 128 units per tile (shift by 7) plus half the extent (shift by
            // 6 is 64 per tile), which lands on the footprint's centre: x = 10 with dimY = 3 gives
            // 1280 + 192 = 1472, the middle of tiles 10 to 12.
            int sceneX = (x << 7) + (dimY << 6);
            int sceneY = (y << 7) + (dimX << 6);
            boolean noInteract;
            // noInteract is true exactly when the hollow product is 0; it is packed into uid
            // together with x, y, the constant 2 and locId.
            if (0 == (1419333853 * def.hollow)) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }

                noInteract = true;
            } else {
                noInteract = false;
            }
            // The same uid and orientation values are given to every renderer add call below,
            // whichever type branch runs.
            long uid = GameCaches.packKey(x, y, 2, noInteract, locId, 1039369805);
            // Packs rotation from bit 6 upward and type in the low bits, so rotation 2 with type
            // 10 gives 138. The types handled here stay below 64, so the two fields do not
            // overlap; 256 is added on top when the animMode product is 1.
            int orientation = (rotation << 6) + type;

            if (1 == 1455451843 * def.animMode) {
                orientation += 256;
            }

            // Objects for which isMultiLoc holds get an AnimatedModel registered in the shared
            // AnimatedModel.animationList before the type dispatch, so it is added even when a
            // later branch returns without placing a model, such as the low-detail exit for type
            // 22.
            if (def.isMultiLoc(8470625)) {
                if (guard <= -1) {
                    return;
                }

                AnimatedModel emitter = new AnimatedModel();
                emitter.flags = level * 399025897;
                emitter.sequenceFrame = x * 1320308096;
                emitter.visibleFlag = -2139027072 * y;
                int mx = (998026479 * def.sizeX);
                int my = (-301273619 * def.sizeY);
                // As with dimY and dimX, the extents are swapped for rotations 1 and 3, so ownerId
                // and sequenceCycle are derived from x plus the x extent and y plus the y extent
                // after rotation.
                if (rotation == 1 || rotation == 3) {
                    mx = (my);
                    my = (998026479 * def.sizeX);
                }
                emitter.ownerId = -377359488 * (x + mx);
                emitter.sequenceCycle = ((y + my) * -926505344);
                emitter.animationId = 149772515 * def.ambientSoundId;
                emitter.animationFrame = 1675643264 * def.ambientSoundRange;
                emitter.animationLength = -1596080751 * def.ambientSoundInterval;
                emitter.animationSpeed = (def.varbitId * 797500023);
                emitter.animationFrames = def.altIds;

                // applyAnimation is called only when the definition has impostorIds, and only
                // after animationDef has been set on the emitter.
                if (null != def.impostorIds) {
                    emitter.animationDef = def;
                    emitter.applyAnimation(585404027);
                }
                AnimatedModel.animationList.add(emitter);
                // With animationFrames present, sequenceTick starts at a value drawn with
                // Math.random() from the span between the two interval fields, each read through
                // its multiplier, and the result is then scaled by another constant.
                if (emitter.animationFrames != null) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }

                    emitter.sequenceTick = 1017240305 * (-1608400407 * emitter.animationLength + (int) (Math.random() * (1748890449 * emitter.animationSpeed - emitter.animationLength * -1608400407)));
                }
            }
            // Type 22 goes in through addFloorDecoration and, when the clipOffset product is 1,
            // marks only the single tile (x, y) as blocked.
            if (type == 22) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }

                // In low detail, a type 22 object is dropped when the hollow product is 0, the
                // clipOffset product is not 1 and castsShadow is false; if any one of those does
                // not hold, it is kept.
                if (client.lowDetail) {
                    if (guard <= -1) {
                        return;
                    }

                    if (def.hollow * 1419333853 == 0 && -553719901 * def.clipOffset != 1) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (!def.castsShadow) {
                            if (guard <= -1) {
                                return;
                            }

                            return;
                        }
                    }
                }
                EntityNode node;
                if (-1 == -1018236769 * def.contouredHeight && guard <= -1) {
                    throw new IllegalStateException();
                }
                // A fixed model is built only when there is neither a transform varbit nor a
                // transform list. Otherwise a DynamicRenderable carrying locId and the varbit
                // stands in the scene, so the shown model can change later. The same rule is used
                // for every type below.
                if (-1 == -1018236769 * def.contouredHeight && null == def.impostorIds) {
                    node = def.getRenderable(22, rotation, bank, sceneX, z, sceneY, (short) -27831);
                } else {
                    node = new DynamicRenderable(locId, 22, rotation, level, x, y, def.contouredHeight * -1018236769, true, null);
                }
                renderer.addFloorDecoration(level, x, y, z, node, uid, orientation);
                // Unlike every other type, which records collision for any non-zero clipOffset
                // product, type 22 records it only when the product equals exactly 1, and through
                // setBlockedTile rather than a box or wall.
                if (-553719901 * def.clipOffset == 1) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }

                    // callback may be null; the object then still enters the scene, but no
                    // collision is recorded for it.
                    if (null != callback) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        callback.setBlockedTile(x, y, 2022671149);
                    }
                }
                return;
            }
            // Every type except 10 and 11 is handled inside this block, while 10 and 11 fall
            // through to the shared code after it.
            if (10 != type && type != 11) {
                if (guard <= -1) {
                    return;
                }

                // Types 12 and up (22 has already returned) are added as 1 by 1 game objects
                // regardless of the definition's footprint, while their collision box below still
                // spans dimY by dimX.
                if (type >= 12) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }
                    EntityNode node;
                    if (-1 == -1018236769 * def.contouredHeight && guard <= -1) {
                        return;
                    }
                    if (-1 == -1018236769 * def.contouredHeight && null == def.impostorIds) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        node = def.getRenderable(type, rotation, bank, sceneX, z, sceneY, (short) -13971);
                    } else {
                        node = new DynamicRenderable(locId, type, rotation, level, x, y, def.contouredHeight * -1018236769, true, null);
                    }
                    renderer.addGameObject(level, x, y, z, 1, 1, node, 0, uid, orientation);
                    // For types 12 to 17 except 13, on levels above 0, the 2340 bits are ORed into
                    // tileAttributes at (x, y); the OR keeps bits already set there by earlier
                    // objects.
                    if (type >= 12 && type <= 17) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (type != 13) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            if (level > 0) {
                                if (guard <= -1) {
                                    return;
                                }

                                LandscapeLoader.tileAttributes[level][x][y] |= 2340;
                            }
                        }
                    }
                    // A collision box is recorded for any non-zero clipOffset product, and only
                    // when a callback is given.
                    if (0 != def.clipOffset * -553719901) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (callback != null) {
                            callback.addBlockedBox(x, y, dimY, dimX, def.clipping, 1772108074);
                        }
                    }
                    return;
                }
                // Type 0 is a single-model boundary with its mask taken from
                // directionMasks[rotation]. It sets two tileBlocked entries to 50 along one edge
                // picked by rotation, and some writes reach x + 1 or y + 1, so the arrays must
                // extend one tile past (x, y).
                if (type == 0) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }
                    EntityNode node;
                    if ((def.contouredHeight * -1018236769) == -1 && guard <= -1) {
                        throw new IllegalStateException();
                    }
                    if ((def.contouredHeight * -1018236769) == -1 && null == def.impostorIds) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        node = def.getRenderable(0, rotation, bank, sceneX, z, sceneY, (short) -259);
                    } else {
                        node = new DynamicRenderable(locId, 0, rotation, level, x, y, def.contouredHeight * -1018236769, true, null);
                    }

                    renderer.addBoundary(level, x, y, z, node, null, LandscapeLoader.directionMasks[rotation], 0, uid, orientation);
                    // Rotation 0 marks column x at rows y and y + 1 and ORs 585 into (x, y).
                    if (0 == rotation) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (def.blocksProjectile) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileBlocked[level][x][y] = 50;
                            LandscapeLoader.tileBlocked[level][x][1 + y] = 50;
                        }
                        if (def.obstructsGround) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileAttributes[level][x][y] |= 585;
                        }
                    } else if (1 == rotation) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (def.blocksProjectile) {
                            if (guard <= -1) {
                                return;
                            }

                            LandscapeLoader.tileBlocked[level][x][1 + y] = 50;
                            LandscapeLoader.tileBlocked[level][1 + x][1 + y] = 50;
                        }
                        if (def.obstructsGround) {
                            if (guard <= -1) {
                                return;
                            }

                            LandscapeLoader.tileAttributes[level][x][1 + y] |= 1170;
                        }
                    } else if (rotation == 2) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (def.blocksProjectile) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileBlocked[level][1 + x][y] = 50;
                            LandscapeLoader.tileBlocked[level][x + 1][y + 1] = 50;
                        }
                        if (def.obstructsGround) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileAttributes[level][x + 1][y] |= 585;
                        }
                    } else if (3 == rotation) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (def.blocksProjectile) {
                            LandscapeLoader.tileBlocked[level][x][y] = 50;
                            LandscapeLoader.tileBlocked[level][x + 1][y] = 50;
                        }
                        if (def.obstructsGround) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileAttributes[level][x][y] |= 1170;
                        }
                    }

                    if (0 != def.clipOffset * -553719901) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (null != callback) {
                            // addWall gets the raw type and rotation together with the
                            // definition's clipping, so the same rotation decides both the drawn
                            // edge and the collision.
                            callback.addWall(x, y, type, rotation, def.clipping, (byte) 2);
                        }
                    }
                    // A mapSize product other than 16 is stored as this tile's decoration offset.
                    // When types 5, 6 and 8 are placed on this tile later, they read the same
                    // mapSize product from this wall's definition.
                    if (713665805 * def.mapSize != 16) {
                        renderer.setDecorOffset(level, x, y, 713665805 * def.mapSize);
                    }
                    return;
                }
                // Type 1 uses wallFlagBits rather than directionMasks and blocks only one corner
                // tile chosen by rotation: 0 gives (x, y + 1), 1 gives (x + 1, y + 1), 2 gives (x
                // + 1, y) and 3 gives (x, y).
                if (type == 1) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }
                    EntityNode node;

                    if ((def.contouredHeight * -1018236769) == -1 && guard <= -1) {
                        throw new IllegalStateException();
                    }
                    if ((def.contouredHeight * -1018236769) == -1 && null == def.impostorIds) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        node = def.getRenderable(1, rotation, bank, sceneX, z, sceneY, (short) -19531);
                    } else {
                        node = new DynamicRenderable(locId, 1, rotation, level, x, y, -1018236769 * def.contouredHeight, true, null);
                    }
                    renderer.addBoundary(level, x, y, z, node, null, LandscapeLoader.wallFlagBits[rotation], 0, uid, orientation);
                    if (def.blocksProjectile) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (rotation == 0) {
                            if (guard <= -1) {
                                return;
                            }

                            LandscapeLoader.tileBlocked[level][x][y + 1] = 50;
                        } else if (rotation == 1) {
                            LandscapeLoader.tileBlocked[level][x + 1][y + 1] = 50;
                        } else if (2 == rotation) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileBlocked[level][x + 1][y] = 50;
                        } else if (rotation == 3) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileBlocked[level][x][y] = 50;
                        }
                    }
                    if (-553719901 * def.clipOffset != 0) {
                        if (guard <= -1) {
                            return;
                        }

                        if (null != callback) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            callback.addWall(x, y, type, rotation, def.clipping, (byte) 2);
                        }
                    }
                    return;
                }
                // Type 2 places two models on one boundary: one built with rotation + 4 and masked
                // by directionMasks[rotation], and one built with orient and masked by
                // directionMasks[orient]. The & 3 wraps orient, so rotation 3 gives 0.
                if (type == 2) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }
                    int orient = rotation + 1 & 3;
                    EntityNode node1;
                    EntityNode node2;
                    if ((-1018236769 * def.contouredHeight) == -1 && guard <= -1) {
                        throw new IllegalStateException();
                    }
                    if ((-1018236769 * def.contouredHeight) == -1 && null == def.impostorIds) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        node1 = def.getRenderable(2, 4 + rotation, bank, sceneX, z, sceneY, (short) -14499);
                        node2 = def.getRenderable(2, orient, bank, sceneX, z, sceneY, (short) -1941);
                    } else {
                        node1 = new DynamicRenderable(locId, 2, rotation + 4, level, x, y, def.contouredHeight * -1018236769, true, null);
                        node2 = new DynamicRenderable(locId, 2, orient, level, x, y, def.contouredHeight * -1018236769, true, null);
                    }

                    renderer.addBoundary(level, x, y, z, node1, node2, LandscapeLoader.directionMasks[rotation], LandscapeLoader.directionMasks[orient], uid, orientation);
                    // Each rotation ORs 585 and 1170 into the tiles on its two edges; for rotation
                    // 3 both values land on (x, y).
                    if (def.obstructsGround) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (0 == rotation) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileAttributes[level][x][y] |= 585;
                            LandscapeLoader.tileAttributes[level][x][1 + y] |= 1170;
                        } else if (1 == rotation) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileAttributes[level][x][1 + y] |= 1170;
                            LandscapeLoader.tileAttributes[level][1 + x][y] |= 585;
                        } else if (rotation == 2) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileAttributes[level][1 + x][y] |= 585;
                            LandscapeLoader.tileAttributes[level][x][y] |= 1170;
                        } else if (rotation == 3) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileAttributes[level][x][y] |= 1170;
                            LandscapeLoader.tileAttributes[level][x][y] |= 585;
                        }
                    }
                    if (0 != -553719901 * def.clipOffset) {
                        if (guard <= -1) {
                            return;
                        }

                        if (null != callback) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            callback.addWall(x, y, type, rotation, def.clipping, (byte) 2);
                        }
                    }
                    if (713665805 * def.mapSize != 16) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        renderer.setDecorOffset(level, x, y, 713665805 * def.mapSize);
                    }
                    return;
                }
                // Type 3 follows the type 1 pattern: the wallFlagBits mask, the same single corner
                // tile per rotation and the same addWall call.
                if (type == 3) {
                    EntityNode node;

                    if (-1018236769 * def.contouredHeight == -1 && guard <= -1) {
                        throw new IllegalStateException();
                    }
                    if (-1018236769 * def.contouredHeight == -1 && def.impostorIds == null) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        node = def.getRenderable(3, rotation, bank, sceneX, z, sceneY, (short) -26088);
                    } else {
                        node = new DynamicRenderable(locId, 3, rotation, level, x, y, -1018236769 * def.contouredHeight, true, null);
                    }

                    renderer.addBoundary(level, x, y, z, node, null, LandscapeLoader.wallFlagBits[rotation], 0, uid, orientation);
                    if (def.blocksProjectile) {
                        if (guard <= -1) {
                            return;
                        }

                        if (rotation == 0) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileBlocked[level][x][y + 1] = 50;
                        } else if (1 == rotation) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileBlocked[level][x + 1][y + 1] = 50;
                        } else if (2 == rotation) {
                            LandscapeLoader.tileBlocked[level][x + 1][y] = 50;
                        } else if (3 == rotation) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            LandscapeLoader.tileBlocked[level][x][y] = 50;
                        }
                    }
                    if (0 != -553719901 * def.clipOffset) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (callback != null) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }
                            callback.addWall(x, y, type, rotation, def.clipping, (byte) 2);
                        }
                    }
                    return;
                }
                // Type 9 is added as a 1 by 1 game object like types 12 and up, but its collision
                // box covers the full dimY by dimX footprint, and it also sets the decoration
                // offset like types 0 and 2.
                if (9 == type) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }
                    EntityNode node;
                    if (-1 == def.contouredHeight * -1018236769 && guard <= -1) {
                        return;
                    }
                    if (-1 == def.contouredHeight * -1018236769 && null == def.impostorIds) {
                        node = def.getRenderable(type, rotation, bank, sceneX, z, sceneY, (short) -25719);
                    } else {
                        node = new DynamicRenderable(locId, type, rotation, level, x, y, def.contouredHeight * -1018236769, true, null);
                    }

                    renderer.addGameObject(level, x, y, z, 1, 1, node, 0, uid, orientation);
                    if (-553719901 * def.clipOffset != 0) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        if (callback != null) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            callback.addBlockedBox(x, y, dimY, dimX, def.clipping, 1718111692);
                        }
                    }
                    if (713665805 * def.mapSize != 16) {
                        renderer.setDecorOffset(level, x, y, 713665805 * def.mapSize);
                    }
                    return;
                }
                // Type 4 is a wall decoration masked by directionMasks[rotation] and drawn with no
                // displacement.
                if (4 == type) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }
                    EntityNode node;
                    if (-1 == def.contouredHeight * -1018236769 && guard <= -1) {
                        return;
                    }
                    if (-1 == def.contouredHeight * -1018236769 && null == def.impostorIds) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        node = def.getRenderable(4, rotation, bank, sceneX, z, sceneY, (short) -15521);
                    } else {
                        node = new DynamicRenderable(locId, 4, rotation, level, x, y, -1018236769 * def.contouredHeight, true, null);
                    }

                    renderer.addWallDecoration(level, x, y, z, node, null, LandscapeLoader.directionMasks[rotation], 0, 0, 0, uid, orientation);
                    return;
                }
                // Type 5 is drawn with the type 4 model but displaced by the mapSize product of
                // the wall already on this tile; a tag of 0 leaves the default 16. The offset is
                // multiplied by dirXOffsets and dirYOffsets for the rotation, so the wall has to
                // be placed before this decoration for its size to be used.
                if (5 == type) {
                    int compensationOffset = 16;
                    long wallTag = renderer.getBoundaryTag(level, x, y);
                    if (wallTag != 0L) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        compensationOffset = TileRegistry.loadJrDefinition(ObjectDefinition5.unpackBitField(wallTag), 151801733).mapSize * 713665805;
                    }
                    EntityNode node;
                    if (-1 == -1018236769 * def.contouredHeight && guard <= -1) {
                        return;
                    }
                    if (-1 == -1018236769 * def.contouredHeight && null == def.impostorIds) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        node = def.getRenderable(4, rotation, bank, sceneX, z, sceneY, (short) -15133);
                    } else {
                        node = new DynamicRenderable(locId, 4, rotation, level, x, y, def.contouredHeight * -1018236769, true, null);
                    }

                    renderer.addWallDecoration(level, x, y, z, node, null, LandscapeLoader.directionMasks[rotation], 0, LandscapeLoader.dirXOffsets[rotation] * compensationOffset, compensationOffset * LandscapeLoader.dirYOffsets[rotation], uid, orientation);
                    return;
                }
                // Type 6 uses the diagonal model (rotation + 4) with mask 256, passes rotation
                // separately, and is offset by half the wall's mapSize product, or 8 when the tag
                // is 0. The integer division drops an odd remainder, so a product of 15 gives 7.
                if (type == 6) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }

                    int compensationOffset = 8;
                    long wallTag = renderer.getBoundaryTag(level, x, y);
                    if (wallTag != 0L) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        compensationOffset = 713665805 * TileRegistry.loadJrDefinition(ObjectDefinition5.unpackBitField(wallTag), 151801733).mapSize / 2;
                    }
                    EntityNode node;
                    if (-1 == -1018236769 * def.contouredHeight && guard <= -1) {
                        throw new IllegalStateException();
                    }
                    if (-1 == -1018236769 * def.contouredHeight && null == def.impostorIds) {
                        node = def.getRenderable(4, 4 + rotation, bank, sceneX, z, sceneY, (short) -14579);
                    } else {
                        node = new DynamicRenderable(locId, 4, 4 + rotation, level, x, y, -1018236769 * def.contouredHeight, true, null);
                    }

                    renderer.addWallDecoration(level, x, y, z, node, null, 256, rotation, compensationOffset * LandscapeLoader.diagXOffsets[rotation], LandscapeLoader.diagYOffsets[rotation] * compensationOffset, uid, orientation);
                    return;
                }
                if (type == 7) {
                    if (guard <= -1) {
                        return;
                    }

                    // Type 7 uses the diagonal model for the opposite corner: (rotation + 2) & 3,
                    // so rotation 1 gives k = 3, with no displacement.
                    int k = rotation + 2 & 3;
                    EntityNode node;
                    if ((-1018236769 * def.contouredHeight) == -1 && guard <= -1) {
                        throw new IllegalStateException();
                    }
                    if ((-1018236769 * def.contouredHeight) != -1 || null != def.impostorIds) {
                        node = new DynamicRenderable(locId, 4, 4 + k, level, x, y, def.contouredHeight * -1018236769, true, null);
                        renderer.addWallDecoration(level, x, y, z, node, null, 256, k, 0, 0, uid, orientation);
                        return;
                    }
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }

                    node = def.getRenderable(4, k + 4, bank, sceneX, z, sceneY, (short) -27778);
                    renderer.addWallDecoration(level, x, y, z, node, null, 256, k, 0, 0, uid, orientation);
                    return;
                }
                // Type 8 places two diagonal models, one on the rotation's corner and one on the
                // opposite corner (oppositeRotation). Both share the half-wall offset.
                if (8 == type) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }

                    int compensationOffset = 8;
                    long wallTag = renderer.getBoundaryTag(level, x, y);
                    if (wallTag != 0L) {
                        if (guard <= -1) {
                            return;
                        }

                        compensationOffset = 713665805 * TileRegistry.loadJrDefinition(ObjectDefinition5.unpackBitField(wallTag), 151801733).mapSize / 2;
                    }
                    // The & 3 wraps the opposite corner, so rotation 3 pairs with corner 1.
                    int oppositeRotation = 2 + rotation & 3;
                    EntityNode node;
                    EntityNode node2;

                    if (-1018236769 * def.contouredHeight == -1 && guard <= -1) {
                        return;
                    }
                    if (-1018236769 * def.contouredHeight != -1 || null != def.impostorIds) {
                        node = new DynamicRenderable(locId, 4, rotation + 4, level, x, y, -1018236769 * def.contouredHeight, true, null);
                        node2 = new DynamicRenderable(locId, 4, oppositeRotation + 4, level, x, y, -1018236769 * def.contouredHeight, true, null);
                    } else {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        node = def.getRenderable(4, rotation + 4, bank, sceneX, z, sceneY, (short) -992);
                        node2 = def.getRenderable(4, oppositeRotation + 4, bank, sceneX, z, sceneY, (short) -21805);
                    }

                    renderer.addWallDecoration(level, x, y, z, node, node2, 256, rotation, LandscapeLoader.diagXOffsets[rotation] * compensationOffset, compensationOffset * LandscapeLoader.diagYOffsets[rotation], uid, orientation);
                    return;
                }
                // Types 0 to 9 and 12 and up each return inside their own branch, so apart from
                // the guard exits this return is reached only by negative types, which place
                // nothing.
                return;
            }
            // Types 10 and 11 share one path and both build the model as type 10; only type 11
            // passes 256 to addGameObject.
            if (11 == type && guard <= -1) {
                return;
            }
            EntityNode node;
            if (-1 == def.contouredHeight * -1018236769 && def.impostorIds == null) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }

                node = def.getRenderable(10, rotation, bank, sceneX, z, sceneY, (short) -26221);
            } else {
                node = new DynamicRenderable(locId, 10, rotation, level, x, y, def.contouredHeight * -1018236769, true, null);
            }
            // Only getRenderable can leave node null. In that case no game object or tileBlocked
            // data is added, but the collision box below is still recorded.
            if (null != node) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }

                // The tileBlocked update runs only when addGameObject reports success, while the
                // collision box after it does not depend on that result.
                if (renderer.addGameObject(level, x, y, z, dimY, dimX, node, 11 == type ? 256 : 0, uid, orientation)) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }

                    if (def.blocksProjectile) {
                        if (guard <= -1) {
                            throw new IllegalStateException();
                        }

                        // The blocking value is 15 by default, or a quarter of an EntityModel's
                        // height capped at 30: a height of 100 gives 25, and a height of 200 gives
                        // 50, which is then cut to 30.
                        int shift = 15;
                        if (node instanceof EntityModel) {
                            if (guard <= -1) {
                                throw new IllegalStateException();
                            }

                            shift = ((EntityModel) node).getHeight() / 4;
                            if (shift > 30) {
                                if (guard <= -1) {
                                    throw new IllegalStateException();
                                }

                                shift = 30;
                            }
                        }
                        // Both loops include dimY and dimX themselves, so a 2 by 2 footprint
                        // writes a 3 by 3 block of tiles starting at (x, y). Each entry is only
                        // raised, never lowered, so overlapping objects leave the highest value.
                        for (int xAdvance = 0; xAdvance <= dimY; xAdvance++) {
                            if (guard <= -1) {
                                return;
                            }

                            for (int yAdvance = 0; yAdvance <= dimX; yAdvance++) {
                                if (guard <= -1) {
                                    throw new IllegalStateException();
                                }

                                if (shift > LandscapeLoader.tileBlocked[level][x + xAdvance][yAdvance + y]) {
                                    LandscapeLoader.tileBlocked[level][x + xAdvance][y + yAdvance] = (byte) shift;
                                }
                            }
                        }
                    }
                }
            }
            // For types 10 and 11, any non-zero clipOffset product adds a dimY by dimX box,
            // whether or not addGameObject succeeded.
            if (def.clipOffset * -553719901 != 0) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }

                if (null != callback) {
                    if (guard <= -1) {
                        throw new IllegalStateException();
                    }

                    callback.addBlockedBox(x, y, dimY, dimX, def.clipping, 1813281219);
                }
            }
        } catch (RuntimeException e) {
            // The wrapper is given a fixed tag string and its result is thrown, so callers receive
            // whatever wrapException returns rather than e itself.
            throw ExceptionWrapper.wrapException(e, "hj.l(" + ')');
        }
    }

    /**
     * Maps a coordinate inside an 8-tile chunk under quarter-turn rotation, using only the low two
     * bits of rotation, so rotation 5 acts as 1. Rotation 0 keeps x, 1 takes y, 2 gives 7 - x and
     * 3 gives 7 - y: for (2, 5) the four results are 2, 5, 5 and 2. Inputs in 0 to 7 give results
     * in 0 to 7.
     */
    public static int rotateTileIndex(int x, int y, int rotation) {
        int i = rotation & 3;
        if (0 == i) {
            return x;
        } else if (1 == i) {
            return y;
        } else if (2 == i) {
            return 7 - x;
        } else {
            return 7 - y;
        }

    }


    /**
     * Always throws an Error, which the RuntimeException handler does not catch, so no instance
     * can be created and the class is used only through its static members.
     */
    TileRotation() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "hj.<init>(" + ')');
        }
    }

    /**
     * Gives the new x of an object's origin tile after rotating the chunk. For rotations 2 and 3
     * the far edge becomes the origin, so the result is pulled back by the extent minus one, and
     * bit 0 of mirrorFlag swaps wf and hf first. With x = 2, wf = 2 and rotation 2 the result is 7
     * - 2 - 1 = 4: an object covering columns 2 and 3 now covers 4 and 5.
     */
    public static int rotateObjectX(int x, int y, int rotation, int wf, int hf, int mirrorFlag) {

        if (1 == (1 & mirrorFlag)) {
            int temp = wf;
            wf = hf;
            hf = temp;
        }
        int rotCode = 3 & rotation;
        if (0 == rotCode) {
            return x;
        } else if (1 == rotCode) {
            return y;
        } else if (2 == rotCode) {
            return 7 - x - (wf - 1);
        } else {
            return 7 - y - (hf - 1);
        }
    }

    /**
     * Companion to rotateObjectX for y, with the same swap on bit 0 of mirrorFlag: rotation 1
     * gives 7 - x - (wf - 1), 2 gives 7 - y - (hf - 1) and 3 gives x. For x = 1, wf = 3 and
     * rotation 1 the result is 4, because tiles 1 to 3 land on 6 down to 4.
     */
    public static int rotateObjectY(int x, int y, int rotation, int wf, int hf, int mirrorFlag) {

        if (1 == (1 & mirrorFlag)) {
            int temp = wf;
            wf = hf;
            hf = temp;
        }
        int rotCode = 3 & rotation;
        if (0 == rotCode) {
            return y;
        } else if (1 == rotCode) {
            return 7 - x - (wf - 1);
        } else if (2 == rotCode) {
            return 7 - y - (hf - 1);
        } else {
            return x;
        }
    }

    /**
     * Returns the same values as rotateTileIndex for every input: x, y, 7 - x or 7 - y, chosen by
     * the low two bits of rotation. It has no size correction, so it agrees with rotateObjectX
     * only when wf and hf are both 1.
     */
    public static int rotateTileOffset(int x, int y, int rotation) {

        int rotCode = 3 & rotation;
        if (0 == rotCode) {
            return x;
        } else if (1 == rotCode) {
            return y;
        } else if (2 == rotCode) {
            return 7 - x;
        } else {
            return 7 - y;
        }
    }
}
