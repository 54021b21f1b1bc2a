package unnamed;

/**
 * Builds the loaded area from the map squares a region change listed (TileRegistry
 * .loadMapRegions: the square ids in TextUtil2.digitBuffer, their ground groups in
 * LoginScreen.slotOffsets, their scenery groups in MouseHandler.buttonHistory, all of archive 5;
 * Clock.rebuildRegion asked for them and emptied the scene and the collision maps). The ground
 * goes into the tile arrays (WeightComparator.decodeTerrain), the scenery into the scene and
 * the collision maps (TileRotation.addLocation), blocked ground into the collision maps, the
 * ground colours into the scene's tiles, and from those the minimap (Listener.buildSceneTiles).
 */
final class MapBuilder {

	/** Guard of Listener.buildSceneTiles: any value below -1522097674. */
	static final int MINIMAP_GUARD = -1600000000;
	/** Settings bit of a blocked tile, and of a tile whose plane 1 lies over plane 0 (a bridge). */
	static final int BLOCKED = 1;
	static final int BRIDGE = 2;
	/** Guard of ObjectDefinition2.placeObject. */
	static final int PLACE_GUARD = -904254947;

	/** The square file arrays of the region whose files were last read (ClipMasks.sharedMasks). */
	private static byte[][] filesRead;

	private MapBuilder() {
	}

	/**
	 * The region step of game state 25 once every listed group is in: reads the squares' files
	 * (ground into ClipMasks.sharedMasks, scenery into HealthBarUpdate.dataBlocks), waits until
	 * the models of their scenery are in too, then builds. True when the area is built.
	 */
	static boolean build() {
		int count = TextUtil2.digitBuffer.length;
		if (filesRead != ClipMasks.sharedMasks) {
			Archive maps = SeedProvider.sharedTimer;
			for (int square = 0; square < count; ++square) {
				int ground = LoginScreen.slotOffsets[square];
				int scenery = MouseHandler.buttonHistory[square];
				// A group of -1 means the square has no such file; null means it is skipped later.
				ClipMasks.sharedMasks[square] = ground == -1 ? null : maps.getFile(ground, 0, 0);
				HealthBarUpdate.dataBlocks[square] = scenery == -1 ? null : maps.getFile(scenery, 0, 0);
			}
			filesRead = ClipMasks.sharedMasks;
		}
		int baseX = TileRegistry.pendingCount * -790717597;
		int baseY = MapOffsetY.baseY * -438288575;
		boolean ready = true;
		for (int square = 0; square < count; ++square) {
			byte[] scenery = HealthBarUpdate.dataBlocks[square];
			if (scenery != null) {
				int region = TextUtil2.digitBuffer[square];
				// Uses & rather than && so that every square's models are asked for in the same
				// pass. The region id packs square x high and y low: 0x3232 is square (50, 50),
				// scene tile 3200 - baseX.
				ready &= TextureLoader.validateMapTiles(scenery, (region >> 8) * 64 - baseX, (region & 255) * 64 - baseY, (byte) 1);
			}
		}
		if (!ready) {
			return false;
		}
		CharFolder[] collision = client.collisionMaps;
		ChunkCache scene = MovementHandler.cache;
		// Fresh arrays keep ground from the old area out of the new one.
		newTileArrays();
		if (client.inInstance) {
			buildChunks(scene, collision);
		} else {
			buildSquares(count, baseX, baseY, scene, collision);
		}
		// Runs after both decoders, because it reads the tile flags they fill; paintGround reads
		// their overlays.
		blockGround(collision);
		paintGround(scene);
		// Runs after the build, so the lasting changes go back in over the new scenery.
		keepChanges();
		// The ground items (moved with the base, see changeRegion) go into the new scene.
		for (int x = 0; x < 104; ++x) {
			for (int y = 0; y < 104; ++y) {
				// Only the piles on the current plane are refreshed.
				if (client.tileObjects[MixerTask.plane * -631434243][x][y] != null) {
					HoverButton.refreshTile(x, y, (byte) 0);
				}
			}
		}
		// The same value placeChanges stores after a change; it makes the minimap get drawn again.
		client.minimapPlane = -30114875;
		Listener.buildSceneTiles(MINIMAP_GUARD);
		return true;
	}

	/** The unturned map squares, each whole at its place. */
	static void buildSquares(int count, int baseX, int baseY, ChunkCache scene, CharFolder[] collision) {
		for (int square = 0; square < count; ++square) {
			int region = TextUtil2.digitBuffer[square];
			int x = (region >> 8) * 64 - baseX;
			int y = (region & 255) * 64 - baseY;
			byte[] ground = ClipMasks.sharedMasks[square];
			if (ground != null) {
				LandscapeLoader.decodeRegionLandscape(ground, x, y, baseX, baseY, collision);
			} else {
				// No ground: level, at the height of the ground beside it.
				KeyComparator2.smoothHeights(x, y, 64, 64, 0);
			}
		}
		// Scenery goes in after all the ground, so the bridge flags of every square are already
		// set.
		for (int square = 0; square < count; ++square) {
			byte[] scenery = HealthBarUpdate.dataBlocks[square];
			if (scenery != null) {
				int region = TextUtil2.digitBuffer[square];
				addScenery(scenery, (region >> 8) * 64 - baseX, (region & 255) * 64 - baseY, scene, collision);
			}
		}
	}

	/**
	 * An instance (TileRegistry.loadMapRegions with template chunks): each 8x8 chunk of the 13 by
	 * 13 on each plane is a chunk of a listed map square (client.templateChunks: plane << 24 |
	 * chunk x << 14 | chunk y << 3 | quarter turns << 1, or -1 for none), its ground
	 * (LandscapeLoader.decodeRotatedTerrain) and then its scenery (Node2.decodeRegion) turned into
	 * place. A chunk without ground is level with the ground beside it.
	 */
	static void buildChunks(ChunkCache scene, CharFolder[] collision) {
		// Pass 0 decodes the ground of every plane before pass 1 places any scenery, so the
		// scenery reads finished flags.
		for (int pass = 0; pass < 2; ++pass) {
			for (int plane = 0; plane < 4; ++plane) {
				for (int x = 0; x < 13; ++x) {
					for (int y = 0; y < 13; ++y) {
						int chunk = client.templateChunks[plane][x][y];
						// Chunk x is bits 14 to 23 and chunk y bits 3 to 13; dividing by 8 gives
						// the square. Chunk x 403 gives square 50 and fromX (403 & 7) * 8 = 24.
						int square = chunk == -1 ? -1 : indexOf(((chunk >> 14 & 1023) / 8 << 8) + (chunk >> 3 & 2047) / 8);
						int fromX = (chunk >> 14 & 7) * 8;
						int fromY = (chunk >> 3 & 7) * 8;
						byte[] ground = square < 0 ? null : ClipMasks.sharedMasks[square];
						byte[] scenery = square < 0 ? null : HealthBarUpdate.dataBlocks[square];
						if (pass == 0 && ground != null) {
							LandscapeLoader.decodeRotatedTerrain(ground, plane, x * 8, y * 8, chunk >> 24 & 3, fromX, fromY, chunk >> 1 & 3, collision);
						} else if (pass == 0 && plane == 0) {
							KeyComparator2.smoothHeights(x * 8, y * 8, 8, 8, 0);
						} else if (pass == 1 && scenery != null) {
							Node2.decodeRegion(scenery, plane, x * 8, y * 8, chunk >> 24 & 3, fromX, fromY, chunk >> 1 & 3, scene, collision, 0);
						}
					}
				}
			}
		}
	}

	/** The index of a map square in the region's list, or -1. */
	static int indexOf(int region) {
		for (int square = 0; square < TextUtil2.digitBuffer.length; ++square) {
			if (TextUtil2.digitBuffer[square] == region) {
				return square;
			}
		}
		return -1;
	}

	/**
	 * A region change (client packet REGION, or INSTANCE with template chunks): the squares to
	 * load (TileRegistry.loadMapRegions), then what the scene holds moves with the base: the
	 * actors' tiles, the ground items and the queued scenery changes (those off the scene go).
	 */
	static void changeRegion(boolean instance, InputBuffer in) {
		int oldX = TileRegistry.pendingCount * -790717597;
		int oldY = MapOffsetY.baseY * -438288575;
		TileRegistry.loadMapRegions(instance, in, (byte) 1);
		// The shift in tiles: a base moving from 3136 to 3200 gives dx = 64.
		int dx = TileRegistry.pendingCount * -790717597 - oldX;
		int dy = MapOffsetY.baseY * -438288575 - oldY;
		for (Actor[] actors : new Actor[][] {client.players, client.npcs}) {
			for (Actor actor : actors) {
				if (actor != null) {
					for (int step = 0; step < actor.pathX.length; ++step) {
						actor.pathX[step] -= dx;
						actor.pathY[step] -= dy;
					}
					// Actor positions use 128 units per tile, so the shift is dx * 128.
					actor.x = (actor.x * -1573449469 - dx * 128) * 107798955;
					actor.y = (actor.y * 676600595 - dy * 128) * -1780357349;
				}
			}
		}
		// Tiles shifted outside 0..103 lose their items, and tiles new to the scene start empty.
		NodeQueue[][][] items = new NodeQueue[4][104][104];
		for (int plane = 0; plane < 4; ++plane) {
			// With dx = 64, x runs from 64 to 103 and lands at 0 to 39.
			for (int x = Math.max(0, dx); x < Math.min(104, 104 + dx); ++x) {
				for (int y = Math.max(0, dy); y < Math.min(104, 104 + dy); ++y) {
					items[plane][x - dx][y - dy] = client.tileObjects[plane][x][y];
				}
			}
		}
		client.tileObjects = items;
		for (CacheEntry change = (CacheEntry) client.cacheEntries.first(); change != null; change = (CacheEntry) client.cacheEntries.next()) {
			int x = change.x * 1059464897 - dx;
			int y = change.y * -1306474107 - dy;
			change.x = x * -1892980415;
			change.y = y * 865716045;
			// A change shifted off the scene is dropped; the walk survives this because the cursor
			// has already moved on.
			if (x < 0 || y < 0 || x >= 104 || y >= 104) {
				change.removeFromChain();
			}
		}
	}

	/**
	 * The session cycle's pass over the scenery changes that zone updates queued
	 * (client.cacheEntries, SpriteLoader.applyConfig): once its start delay has run out, a change
	 * puts its object on its tile's layer (ObjectDefinition2.placeObject: the scene and the
	 * collision map; an id of -1 only removes), when the object's models are in
	 * (LandscapeLoader.hasLocType); one whose end delay runs out puts back the object it replaced
	 * and goes. A change that leaves the layer as it was before the queue goes at once. The
	 * minimap is drawn again after a change. applyConfig keeps the new type in newRotation and
	 * the new orientation in newKind; ScriptUtil.refreshSlotState the old ones in kind and
	 * rotation.
	 */
	static void placeChanges() {
		for (CacheEntry change = (CacheEntry) client.cacheEntries.first(); change != null; change = (CacheEntry) client.cacheEntries.next()) {
			int level = change.level * 1439936951;
			int x = change.x * 1059464897;
			int y = change.y * -1306474107;
			int layer = change.slotType * -1471611383;
			int oldId = change.id * -1889242993;
			int oldType = change.kind * 629071861;
			int oldOrientation = change.rotation * 318288659;
			int end = change.endDelay * -2141472019;
			// A negative end delay never counts down, so that change lasts.
			if (end > 0) {
				change.endDelay = --end * 1505604325;
			}
			// The old object is put back only once its models are in; until then the change stays
			// and is retried, and it is never placed again.
			if (end == 0) {
				if (oldId < 0 || LandscapeLoader.hasLocType(oldId, oldType)) {
					ObjectDefinition2.placeObject(level, layer, x, y, oldId, oldOrientation, oldType, PLACE_GUARD);
					change.removeFromChain();
					client.minimapPlane = -30114875;
				}
				continue;
			}
			int start = change.startDelay * -715662659;
			if (start > 0) {
				change.startDelay = --start * 487026837;
			}
			int id = change.newId * 1986990761;
			int type = change.newRotation * 1989829133;
			int orientation = change.newKind * 1768602131;
			// The tile test leaves out the scene's outer ring, as addScenery does.
			if (start == 0 && x >= 1 && y >= 1 && x <= 102 && y <= 102 && (id < 0 || LandscapeLoader.hasLocType(id, type))) {
				ObjectDefinition2.placeObject(level, layer, x, y, id, orientation, type, PLACE_GUARD);
				change.startDelay = -487026837;
				// A change that puts back exactly what was there, or removes nothing, leaves
				// nothing to undo.
				if (id == oldId && (id == -1 || orientation == oldOrientation && type == oldType)) {
					change.removeFromChain();
				}
				client.minimapPlane = -30114875;
			}
		}
	}

	/**
	 * After a build, the queued scenery changes that end on a timer go; the lasting ones are put
	 * in again by the next placeChanges (over what the map square has there now).
	 */
	static void keepChanges() {
		for (CacheEntry change = (CacheEntry) client.cacheEntries.first(); change != null; change = (CacheEntry) client.cacheEntries.next()) {
			// An end delay of -1 marks a lasting change; every other change is dropped.
			if (change.endDelay * -2141472019 != -1) {
				change.removeFromChain();
			} else {
				// A start delay of 0 makes the next placeChanges put the change in at once.
				change.startDelay = 0;
				ScriptUtil.refreshSlotState(change, -527387190);
			}
		}
	}

	/** Fresh tile arrays for the decoders (the ones LandscapeLoader.clearMapData drops). */
	static void newTileArrays() {
		LandscapeLoader.tileOverlays = new byte[4][104][104];
		CacheStore.byteTable = new byte[4][104][104];
		SceneHelper.levelBytes = new byte[4][104][104];
		ModelCache.shapeData = new byte[4][104][104];
		LandscapeLoader.tileAttributes = new int[4][105][105];
		LandscapeLoader.tileBlocked = new byte[4][105][105];
		LandscapeLoader.tileFlags = new byte[4][104][104];
		// The heights are zeroed in place rather than reallocated.
		for (int[][] plane : LandscapeLoader.tileHeights) {
			for (int[] row : plane) {
				java.util.Arrays.fill(row, 0);
			}
		}
		LandscapeLoader.lowestPlane = 99 * -1074257799;
	}

	/**
	 * Places the scenery of one unturned map square whose tile (0, 0) is the scene tile (baseX,
	 * baseY): per id (the first as id + 1, then steps, ended by 0) its tiles (steps from the last
	 * packed tile plus one, ended by 0; packed plane << 12 | x << 6 | y) and for each tile a byte
	 * of type << 2 | orientation. Scenery on the scene's outer ring or outside it is left out; on a
	 * tile under a bridge its collision goes to the plane below.
	 */
	static void addScenery(byte[] data, int baseX, int baseY, ChunkCache scene, CharFolder[] collision) {
		ByteBuffer buffer = new ByteBuffer(data);
		int id = -1;
		// Ids are delta-coded from -1, so steps 5 then 3 give ids 4 and 7.
		for (int step = buffer.readExtendedSmart(0); step != 0; step = buffer.readExtendedSmart(0)) {
			id += step;
			int position = 0;
			for (int delta = buffer.readSmart(0); delta != 0; delta = buffer.readSmart(0)) {
				// Each delta is one more than the step, so a delta of 1 repeats the tile. A first
				// delta of 4097 gives position 4096: plane 1, x 0, y 0.
				position += delta - 1;
				int y = (position & 63) + baseY;
				int x = (position >> 6 & 63) + baseX;
				int plane = position >> 12;
				int attributes = buffer.readUnsignedByte((byte) 0);
				if (x > 0 && y > 0 && x < 103 && y < 103) {
					int collisionPlane = plane;
					// The bridge flag is always read from plane 1, whatever plane the scenery is
					// on.
					if ((LandscapeLoader.tileFlags[1][x][y] & BRIDGE) == BRIDGE) {
						--collisionPlane;
					}
					// Plane 0 under a bridge gives -1, so no collision map gets this scenery.
					CharFolder map = collisionPlane >= 0 ? collision[collisionPlane] : null;
					TileRotation.addLocation(plane, x, y, id, attributes & 3, attributes >> 2, scene, map, (byte) 0);
				}
			}
		}
	}

	/** Blocked ground (settings bit 1) blocks its tile, on the plane below where a bridge is. */
	static void blockGround(CharFolder[] collision) {
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < 104; ++x) {
				for (int y = 0; y < 104; ++y) {
					if ((LandscapeLoader.tileFlags[plane][x][y] & BLOCKED) == BLOCKED) {
						int collisionPlane = plane;
						if ((LandscapeLoader.tileFlags[1][x][y] & BRIDGE) == BRIDGE) {
							--collisionPlane;
						}
						if (collisionPlane >= 0) {
							collision[collisionPlane].setBridgeTile(x, y, collisionPlane);
						}
					}
				}
			}
		}
	}

	/**
	 * Gives every tile with ground its colours (ChunkCache.setTilePaint): the underlay's colour,
	 * and over the overlay's shape the overlay's minimap colour.
	 */
	static void paintGround(ChunkCache scene) {
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < 104; ++x) {
				for (int y = 0; y < 104; ++y) {
					// An id of 0 means none; ids are stored one higher than the definition id.
					int underlay = LandscapeLoader.tileOverlays[plane][x][y] & 255;
					int overlay = CacheStore.byteTable[plane][x][y] & 255;
					if (underlay == 0 && overlay == 0) {
						continue;
					}
					int underlayRgb = underlay == 0 ? 0 : OverlayType.fetchById(underlay - 1).rgb * -635678213;
					if (overlay == 0) {
						scene.setTilePaint(plane, x, y, 0, 0, underlayRgb, 0);
					} else {
						scene.setTilePaint(plane, x, y, SceneHelper.levelBytes[plane][x][y] + 1, ModelCache.shapeData[plane][x][y],
								underlayRgb, overlayColour(overlay - 1));
					}
				}
			}
		}
	}

	/**
	 * The minimap colour of an overlay: its own minimap colour when it has one, else its colour
	 * (0, none, for the colour 0xff00ff that hides the overlay; a textured overlay takes its
	 * texture's colour).
	 */
	static int overlayColour(int id) {
		HslColorNode overlay = (HslColorNode) HslColorNode.cache.get(id);
		if (overlay == null) {
			// A missing file still gives a default overlay, and it is cached so the file is not
			// looked up again.
			byte[] data = HslColorNode.spriteSource.getFile(4, id, 0);
			overlay = new HslColorNode();
			if (data != null) {
				overlay.readAllFields(new ByteBuffer(data), id, -424203051);
			}
			overlay.refreshChecked(0);
			HslColorNode.cache.put(overlay, id);
		}
		// A non-negative override wins over both the texture and the base colour.
		if (overlay.colorOverride * 528865753 >= 0) {
			return overlay.colorOverride * 528865753;
		}
		int texture = overlay.widthMode * 733377225;
		// The texture's colour is used only while a texture provider is set.
		if (texture >= 0 && TrigTables.textureProvider != null) {
			return TrigTables.colorTable[WorldMapArea.computeShade(TrigTables.textureProvider.getTextureSize(texture, -1256338705), 96, -1490951132)];
		}
		int rgb = overlay.baseColor * -111851793;
		return rgb == 0xff00ff ? 0 : rgb;
	}
}
