package unnamed;

/**
 * The scene: for every plane and tile of the loaded area it holds the wall, the wall decoration,
 * the floor decoration and up to five game objects standing on the tile, and it takes the moving
 * entities (actors, projectiles, graphics objects) of the frame being drawn. Objects are found
 * again by tile through their tags (GameCaches.packKey: x in bits 0-6, y in bits 7-13, kind in
 * bits 14-15, kind 2 for map objects, the object id from bit 17).
 *
 * The tag fields of the scene objects are encoded; the constants below turn a tag into the
 * stored value and back.
 */
public final class ChunkCache {

	/** Cleared with the session flags (ClientFlags.resetSessionFlags). */
	static boolean active;

	/** Most game objects one tile holds. */
	static final int MAX_OBJECTS_PER_TILE = 5;

	private static final long WALL_TAG_STORE = -8113528385286809549L;
	private static final long WALL_TAG_READ = -4401157754236673285L;
	private static final long DECORATION_TAG_STORE = -5225305139908979001L;
	private static final long DECORATION_TAG_READ = 3167575053900974839L;
	private static final long OBJECT_TAG_STORE = 6106034332221860699L;
	private static final long OBJECT_TAG_READ = -114546124748632877L;
	private static final long FLOOR_TAG_STORE = -3009439363601189973L;
	private static final long FLOOR_TAG_READ = -5063688075016130813L;

	/**
	 * Which of the 16 pixels of a minimap tile belong to the overlay, for the tile shapes 1 to
	 * 12 (shape 0 is a plain tile). Row by row, top row first.
	 */
	private static final int[][] MINIMAP_SHAPES = {
			new int[16],
			{ 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 1, 0, 0, 0, 1, 1, 0, 0, 1, 1, 1, 0, 1, 1, 1, 1 },
			{ 1, 1, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0 },
			{ 0, 0, 1, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 1, 1, 1, 0, 1, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0 },
			{ 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 0, 1, 1 },
			{ 1, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 1, 1 },
			{ 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 0, 0 } };

	/** Pixel order of a minimap tile for the four rotations of its shape. */
	private static final int[][] MINIMAP_ROTATIONS = {
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 },
			{ 12, 8, 4, 0, 13, 9, 5, 1, 14, 10, 6, 2, 15, 11, 7, 3 },
			{ 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 },
			{ 3, 7, 11, 15, 2, 6, 10, 14, 1, 5, 9, 13, 0, 4, 8, 12 } };

	final int planes;
	final int width;
	final int height;
	/** Corner heights by plane, x and y; one more corner than tiles on each axis. */
	final int[][][] heights;
	final Tile[][][] tiles;
	/** The moving entities added for the frame being drawn, removed by clearTemporaryEntities. */
	private final InteractiveObject[] temporary = new InteractiveObject[5000];
	private int temporaryCount;

	/**
	 * Example: new ChunkCache(4, 104, 104, LandscapeLoader.tileHeights) for the 104 by 104 tile
	 * scene.
	 */
	ChunkCache(int planes, int width, int height, int[][][] heights) {
		this.planes = planes;
		this.width = width;
		this.height = height;
		this.heights = heights;
		this.tiles = new Tile[planes][width][height];
	}

	/** Removes every object and entity from the scene. */
	void clear() {
		for (int plane = 0; plane < this.planes; ++plane) {
			for (int x = 0; x < this.width; ++x) {
				for (int y = 0; y < this.height; ++y) {
					this.tiles[plane][x][y] = null;
				}
			}
		}
		for (int i = 0; i < this.temporaryCount; ++i) {
			this.temporary[i] = null;
		}
		this.temporaryCount = 0;
	}

	/** The tile at (plane, x, y), made when it does not exist yet. */
	private Tile tileAt(int plane, int x, int y) {
		Tile tile = this.tiles[plane][x][y];
		if (tile == null) {
			tile = new Tile(plane, x, y);
			this.tiles[plane][x][y] = tile;
		}
		return tile;
	}

	private Tile existingTile(int plane, int x, int y) {
		if (plane < 0 || plane >= this.planes || x < 0 || x >= this.width || y < 0 || y >= this.height) {
			return null;
		}
		return this.tiles[plane][x][y];
	}

	/**
	 * Gives a tile its ground colours (RGB, 0 for none): the underlay, and the overlay over the
	 * part of the tile its shape (0 plain, 1 to 12 as MINIMAP_SHAPES) covers, turned by rotation.
	 */
	void setTilePaint(int plane, int x, int y, int shape, int rotation, int underlayRgb, int overlayRgb) {
		Tile tile = this.tileAt(plane, x, y);
		tile.painted = true;
		tile.shape = shape;
		tile.rotation = rotation;
		tile.underlayRgb = underlayRgb;
		tile.overlayRgb = overlayRgb;
	}

	/**
	 * Puts a floor decoration on a tile, drawn at the tile centre and height z. A null renderable
	 * places nothing.
	 */
	void addFloorDecoration(int plane, int x, int y, int z, EntityNode renderable, long tag, int flags) {
		if (renderable == null) {
			return;
		}
		FloorDecoration decoration = new FloorDecoration();
		decoration.renderable = renderable;
		decoration.xRaw = (x * 128 + 64) * 1001680143;
		decoration.yRaw = (y * 128 + 64) * -986057923;
		decoration.tag = z;
		decoration.hash = tag * FLOOR_TAG_STORE;
		decoration.flag = flags;
		decoration.groundObjectPlane = plane;
		this.tileAt(plane, x, y).floorDecoration = decoration;
	}

	/**
	 * Puts a wall on a tile. orientationA and orientationB are the edge masks of the two pieces
	 * (see WallObject); nothing is placed when both pieces are null.
	 */
	void addBoundary(int plane, int x, int y, int z, EntityNode renderable, EntityNode extraRenderable, int orientationA, int orientationB, long tag, int flags) {
		if (renderable == null && extraRenderable == null) {
			return;
		}
		WallObject wall = new WallObject();
		wall.tag = tag * WALL_TAG_STORE;
		wall.flags = flags;
		wall.x = x * 128 + 64;
		wall.y = y * 128 + 64;
		wall.z = z;
		wall.renderable = renderable;
		wall.extraRenderable = extraRenderable;
		wall.orientationA = orientationA;
		wall.orientationB = orientationB;
		this.tileAt(plane, x, y).wall = wall;
	}

	/**
	 * Hangs a decoration on a wall of a tile, shifted by (xOffset, yOffset) fine units from the
	 * tile centre.
	 */
	void addWallDecoration(int plane, int x, int y, int z, EntityNode renderable, EntityNode extraRenderable, int orientation, int orientation2, int xOffset, int yOffset, long tag, int flags) {
		if (renderable == null) {
			return;
		}
		WallDecoration decoration = new WallDecoration();
		decoration.tag = tag * DECORATION_TAG_STORE;
		decoration.flags = flags;
		decoration.x = x * 128 + 64;
		decoration.y = y * 128 + 64;
		decoration.z = z;
		decoration.renderable = renderable;
		decoration.extraRenderable = extraRenderable;
		decoration.orientation = orientation;
		decoration.orientation2 = orientation2;
		decoration.xOffset = xOffset;
		decoration.yOffset = yOffset;
		this.tileAt(plane, x, y).wallDecoration = decoration;
	}

	/**
	 * Scales the offset of the wall decoration of a tile from the default wall thickness 16 to
	 * offset, for walls of another thickness.
	 */
	void setDecorOffset(int plane, int x, int y, int offset) {
		Tile tile = this.existingTile(plane, x, y);
		if (tile == null || tile.wallDecoration == null) {
			return;
		}
		WallDecoration decoration = tile.wallDecoration;
		decoration.xOffset = decoration.xOffset * offset / 16;
		decoration.yOffset = decoration.yOffset * offset / 16;
	}

	/**
	 * Puts a game object on the sizeX by sizeY tiles from (x, y), drawn at the middle of that
	 * area. Returns false, placing nothing, when the area leaves the scene or one of its tiles
	 * already holds five objects; a null renderable counts as placed.
	 */
	boolean addGameObject(int plane, int x, int y, int z, int sizeX, int sizeY, EntityNode renderable, int orientation, long tag, int flags) {
		if (renderable == null) {
			return true;
		}
		int fineX = x * 128 + sizeX * 64;
		int fineY = y * 128 + sizeY * 64;
		return this.place(plane, x, y, sizeX, sizeY, fineX, fineY, z, renderable, orientation, false, tag, flags);
	}

	/**
	 * Adds a moving entity for this frame only, standing at the fine position (x, y) with the
	 * given half size. A moving entity turned towards a neighbouring tile (moving is true) also
	 * covers that tile. The entity is taken off again by clearTemporaryEntities.
	 */
	boolean addEntity(int plane, int x, int y, int z, int size, EntityNode renderable, int orientation, long tag, boolean moving) {
		if (renderable == null) {
			return true;
		}
		int startX = x - size;
		int startY = y - size;
		int endX = x + size;
		int endY = y + size;
		if (moving) {
			// Orientation 0 faces south and 512 west; the entity reaches one tile further in the
			// direction it is turned to.
			if (orientation > 640 && orientation < 1408) {
				endY += 128;
			}
			if (orientation > 1152 && orientation < 1920) {
				endX += 128;
			}
			if (orientation > 1664 || orientation < 384) {
				startY -= 128;
			}
			if (orientation > 128 && orientation < 896) {
				startX -= 128;
			}
		}
		startX >>= 7;
		startY >>= 7;
		endX >>= 7;
		endY >>= 7;
		return this.place(plane, startX, startY, endX - startX + 1, endY - startY + 1, x, y, z, renderable, orientation, true, tag, 0);
	}

	private boolean place(int plane, int startX, int startY, int sizeX, int sizeY, int fineX, int fineY, int z, EntityNode renderable, int orientation, boolean temporary, long tag, int flags) {
		for (int x = startX; x < startX + sizeX; ++x) {
			for (int y = startY; y < startY + sizeY; ++y) {
				if (x < 0 || y < 0 || x >= this.width || y >= this.height) {
					return false;
				}
				Tile tile = this.tiles[plane][x][y];
				if (tile != null && tile.objectCount >= MAX_OBJECTS_PER_TILE) {
					return false;
				}
			}
		}
		if (temporary && this.temporaryCount >= this.temporary.length) {
			return false;
		}
		InteractiveObject object = new InteractiveObject();
		object.tag = tag * OBJECT_TAG_STORE;
		object.flags = flags;
		object.plane = plane;
		object.x = fineX;
		object.y = fineY;
		object.z = z;
		object.renderable = renderable;
		object.orientation = orientation;
		object.startX = startX;
		object.startY = startY;
		object.endX = startX + sizeX - 1;
		object.endY = startY + sizeY - 1;
		for (int x = startX; x < startX + sizeX; ++x) {
			for (int y = startY; y < startY + sizeY; ++y) {
				Tile tile = this.tileAt(plane, x, y);
				tile.objects[tile.objectCount++] = object;
			}
		}
		if (temporary) {
			this.temporary[this.temporaryCount++] = object;
		}
		return true;
	}

	/** Takes off every entity added by addEntity. */
	void clearTemporaryEntities() {
		for (int i = 0; i < this.temporaryCount; ++i) {
			this.unlink(this.temporary[i]);
			this.temporary[i] = null;
		}
		this.temporaryCount = 0;
	}

	/** Takes an object off every tile it covers. */
	private void unlink(InteractiveObject object) {
		for (int x = object.startX; x <= object.endX; ++x) {
			for (int y = object.startY; y <= object.endY; ++y) {
				Tile tile = this.tiles[object.plane][x][y];
				if (tile == null) {
					continue;
				}
				for (int i = 0; i < tile.objectCount; ++i) {
					if (tile.objects[i] == object) {
						--tile.objectCount;
						System.arraycopy(tile.objects, i + 1, tile.objects, i, tile.objectCount - i);
						tile.objects[tile.objectCount] = null;
						break;
					}
				}
			}
		}
	}

	void removeBoundary(int plane, int x, int y) {
		Tile tile = this.existingTile(plane, x, y);
		if (tile != null) {
			tile.wall = null;
		}
	}

	void removeWallDecoration(int plane, int x, int y) {
		Tile tile = this.existingTile(plane, x, y);
		if (tile != null) {
			tile.wallDecoration = null;
		}
	}

	/** Removes the map object whose south-west tile is (x, y). */
	void removeGameObject(int plane, int x, int y) {
		InteractiveObject object = this.getInteractiveObject(plane, x, y);
		if (object != null) {
			this.unlink(object);
		}
	}

	void removeFloorDecoration(int plane, int x, int y) {
		Tile tile = this.existingTile(plane, x, y);
		if (tile != null) {
			tile.floorDecoration = null;
		}
	}

	/**
	 * Puts the ground-item pile of a tile in the scene at the tile centre and height z, replacing
	 * the one there: the first item lies on the ground, the second (if any) on top of it and the
	 * third on top of that. A null first item places nothing.
	 */
	void addItemPile(int plane, int x, int y, int z, EntityNode first, EntityNode second, EntityNode third, long tag) {
		if (first == null) {
			return;
		}
		ItemPile pile = new ItemPile();
		pile.x = x * 128 + 64;
		pile.y = y * 128 + 64;
		pile.z = z;
		pile.first = first;
		pile.second = second;
		pile.third = third;
		pile.tag = tag;
		pile.secondOffset = first.getModelHeight();
		pile.thirdOffset = pile.secondOffset + (second != null ? second.getModelHeight() : 0);
		this.tileAt(plane, x, y).itemPile = pile;
	}

	void removeItemPile(int plane, int x, int y) {
		Tile tile = this.existingTile(plane, x, y);
		if (tile != null) {
			tile.itemPile = null;
		}
	}

	WallObject getWallObject(int plane, int x, int y) {
		Tile tile = this.existingTile(plane, x, y);
		return tile == null ? null : tile.wall;
	}

	WallDecoration getWallDecoration(int plane, int x, int y) {
		Tile tile = this.existingTile(plane, x, y);
		return tile == null ? null : tile.wallDecoration;
	}

	/**
	 * The map object (tag kind 2) whose south-west tile is (x, y); moving entities standing on
	 * the tile are not returned.
	 */
	InteractiveObject getInteractiveObject(int plane, int x, int y) {
		Tile tile = this.existingTile(plane, x, y);
		if (tile == null) {
			return null;
		}
		for (int i = 0; i < tile.objectCount; ++i) {
			InteractiveObject object = tile.objects[i];
			long tag = object.tag * OBJECT_TAG_READ;
			if ((tag >>> 14 & 3L) == 2L && object.startX == x && object.startY == y) {
				return object;
			}
		}
		return null;
	}

	FloorDecoration getFloorDecoration(int plane, int x, int y) {
		Tile tile = this.existingTile(plane, x, y);
		return tile == null ? null : tile.floorDecoration;
	}

	/** The tag of the wall on the tile, or 0 when it has none. */
	long getBoundaryTag(int plane, int x, int y) {
		WallObject wall = this.getWallObject(plane, x, y);
		return wall == null ? 0L : wall.tag * WALL_TAG_READ;
	}

	long getWallDecorationTag(int plane, int x, int y) {
		WallDecoration decoration = this.getWallDecoration(plane, x, y);
		return decoration == null ? 0L : decoration.tag * DECORATION_TAG_READ;
	}

	long getGameObjectTag(int plane, int x, int y) {
		InteractiveObject object = this.getInteractiveObject(plane, x, y);
		return object == null ? 0L : object.tag * OBJECT_TAG_READ;
	}

	long getFloorDecorationTag(int plane, int x, int y) {
		FloorDecoration decoration = this.getFloorDecoration(plane, x, y);
		return decoration == null ? 0L : decoration.getHash();
	}

	/**
	 * The flags (type in bits 0-5, rotation in bits 6-7) of the object on the tile that carries
	 * the given tag, whatever its layer, or -1 when no object there has it.
	 */
	int getObjectFlags(int plane, int x, int y, long tag) {
		Tile tile = this.existingTile(plane, x, y);
		if (tile == null) {
			return -1;
		}
		if (tile.wall != null && tile.wall.tag * WALL_TAG_READ == tag) {
			return tile.wall.flags & 255;
		}
		if (tile.wallDecoration != null && tile.wallDecoration.tag * DECORATION_TAG_READ == tag) {
			return tile.wallDecoration.flags & 255;
		}
		if (tile.floorDecoration != null && tile.floorDecoration.getHash() == tag) {
			return tile.floorDecoration.flag & 255;
		}
		for (int i = 0; i < tile.objectCount; ++i) {
			if (tile.objects[i].tag * OBJECT_TAG_READ == tag) {
				return tile.objects[i].flags & 255;
			}
		}
		return -1;
	}

	/**
	 * Paints one tile as 4 by 4 pixels of a minimap raster whose rows are rowWidth pixels long,
	 * from index on: the underlay colour, with the overlay colour over the pixels its shape covers.
	 * A colour of 0 leaves its pixels as they are. Tiles without ground colours paint nothing.
	 */
	void drawTileMinimap(int[] pixels, int index, int rowWidth, int plane, int x, int y) {
		Tile tile = this.existingTile(plane, x, y);
		if (tile == null || !tile.painted) {
			return;
		}
		int[] shape = MINIMAP_SHAPES[tile.shape];
		int[] order = MINIMAP_ROTATIONS[tile.rotation & 3];
		int pixel = 0;
		for (int row = 0; row < 4; ++row) {
			for (int column = 0; column < 4; ++column) {
				int color = shape[order[pixel++]] == 0 ? tile.underlayRgb : tile.overlayRgb;
				if (color != 0) {
					pixels[index + column] = color;
				}
			}
			index += rowWidth;
		}
	}

	/**
	 * Draws the planes up to maxPlane as seen from the fine camera position (cameraX, cameraY,
	 * cameraZ), turned by pitch and yaw (2048 units a turn). The camera's sines and cosines are
	 * kept in Camera for the mouse picking; the drawing itself is done by Rasterizer3D.
	 */
	void draw(int cameraX, int cameraY, int cameraZ, int pitch, int yaw, int maxPlane) {
		if (cameraX < 0) {
			cameraX = 0;
		} else if (cameraX >= this.width * 128) {
			cameraX = this.width * 128 - 1;
		}
		if (cameraZ < 0) {
			cameraZ = 0;
		} else if (cameraZ >= this.height * 128) {
			cameraZ = this.height * 128 - 1;
		}
		Camera.pitchSin = TrigTables.sine[pitch & 2047];
		Camera.pitchCos = TrigTables.cosine[pitch & 2047];
		Camera.yawSin = TrigTables.sine[yaw & 2047];
		Camera.yawCos = TrigTables.cosine[yaw & 2047];
		Rasterizer3D.drawScene(this, cameraX, cameraY, cameraZ, Math.min(maxPlane, this.planes - 1));
	}

	/**
	 * Whether an actor, projectile or graphics object is drawn; the host may hide some. Nothing is
	 * hidden here.
	 */
	static boolean shouldDraw(Object renderable, boolean drawingUi) {
		return true;
	}

	/**
	 * Draws what hangs over an actor in the viewport whose top left corner is (viewX, viewY): its
	 * health bars above the head, its hitsplats at mid height, and it queues its overhead text for
	 * ClickTarget.drawOverlays (at most 50 texts a frame). Points off screen draw nothing. index is
	 * the actor's place in the draw order; the guard is not read.
	 */
	static void copy$drawActor2d(Actor actor, int index, int viewX, int viewY, int viewWidth, int viewHeight, byte guard) {
		if (actor == null || !actor.isVisible((byte) 1)) {
			return;
		}
		int cycle = client.cycle * 1909006131;
		int height = actor.getModelHeight();
		FontRenderer font = SceneUtils.sceneSource;

		if (actor.overheadText != null && actor.overheadTextCycle * 137508815 > 0 && client.overlayCount * 616180377 < 50) {
			WidgetRenderer.applyState(actor, height, 0);
			if (client.currentX * 424442889 > -1) {
				int slot = client.overlayCount * 616180377;
				client.overlayHalfWidth[slot] = font.stringWidth(actor.overheadText) / 2;
				client.overlayHeight[slot] = font.ascent;
				client.overlayX[slot] = client.currentX * 424442889;
				client.overlayY[slot] = client.currentY * -81902865;
				client.overlayType[slot] = actor.overheadTextColor * -1905191799;
				client.overlayStyle[slot] = actor.overheadTextEffect * 541000549;
				client.overlayAge[slot] = actor.overheadTextCycle * 137508815;
				client.overlayTexts[slot] = actor.overheadText;
				client.overlayCount += 293505449;
			}
		}

		if (!actor.healthBars.isEmpty()) {
			WidgetRenderer.applyState(actor, height + 15, 0);
			if (client.currentX * 424442889 > -1) {
				int centreX = viewX + client.currentX * 424442889;
				int barY = viewY + client.currentY * -81902865;
				for (HealthBar bar = (HealthBar) actor.healthBars.first(); bar != null; bar = (HealthBar) actor.healthBars.next()) {
					HealthBarUpdate update = bar.takeUpdate(cycle, 0);
					if (update == null) {
						if (bar.isEmpty()) {
							bar.unlink();
						}
						continue;
					}
					// Health is counted in pixels of the bar; a change runs from the start value
					// to the end value over cycleLength cycles.
					int scale = bar.definition.healthScale * -354704697;
					int start = update.healthRatio * 1821995313;
					int end = update.health * -820353645;
					int duration = update.cycleLength * -1876302639;
					int since = cycle - update.cycle * 2103089795;
					int shown = duration > 0 && since < duration ? start + (end - start) * since / duration : end;
					shown = Math.max(0, Math.min(scale, shown));
					int left = centreX - scale / 2;
					ChunkCache2 back = bar.definition.getBackSprite((byte) -17);
					ChunkCache2 front = bar.definition.getFrontSprite((byte) -97);
					int barHeight;
					if (back != null && front != null) {
						barHeight = back.height;
						back.draw(left, barY - barHeight);
						int[] clip = new int[4];
						Drawing.getClip(clip);
						Drawing.intersectClip(left, barY - barHeight, left + shown, barY);
						front.draw(left, barY - barHeight);
						Drawing.setClip(clip);
					} else {
						barHeight = 5;
						Drawing.fillRect(left, barY - barHeight, shown, barHeight, 65280);
						Drawing.fillRect(left + shown, barY - barHeight, scale - shown, barHeight, 16711680);
					}
					barY -= barHeight + 2;
				}
			}
		}

		// Slots fill in order, so the first hitSplatCount slots are the ones ever used.
		boolean splats = false;
		for (int i = 0; i < actor.hitSplatCount; ++i) {
			splats |= hitSplat(actor.hitSplatTypes[i], actor.hitSplatCycles[i], cycle) != null;
		}
		if (splats) {
			WidgetRenderer.applyState(actor, height / 2, 0);
			if (client.currentX * 424442889 > -1) {
				int centreX = viewX + client.currentX * 424442889;
				int centreY = viewY + client.currentY * -81902865;
				for (int i = 0; i < actor.hitSplatCount; ++i) {
					ObjectDefinition5 splat = hitSplat(actor.hitSplatTypes[i], actor.hitSplatCycles[i], cycle);
					if (splat == null) {
						continue;
					}
					// Slot 0 in the middle, 1 above it, 2 and 3 to the left and right.
					int x = centreX + (i == 2 ? -15 : i == 3 ? 15 : 0);
					int y = centreY + (i == 1 ? -20 : i >= 2 ? -10 : 0);
					drawHitSplat(font, x, y, splat, actor.hitSplatValues[i]);
					ObjectDefinition5 second = hitSplat(actor.hitSplatTypes2[i], actor.hitSplatCycles[i], cycle);
					if (second != null) {
						drawHitSplat(font, x, y + 20, second, actor.hitSplatValues2[i]);
					}
				}
			}
		}
	}

	/**
	 * The hitsplat definition of a type (ObjectDefinition5, config group 32; one that switches
	 * gives the varbit's or varp's choice), while a splat of it that showed at the cycle start is
	 * up (its display cycles, opcode 9); else null.
	 */
	static ObjectDefinition5 hitSplat(int type, int start, int cycle) {
		if (type < 0 || start > cycle) {
			return null;
		}
		ObjectDefinition5 splat = ObjectDefinition5.getDefinition(type);
		if (splat.childIds != null) {
			splat = splat.getLinkedDefinition((byte) 0);
		}
		return splat == null || cycle >= start + splat.scale * -102270561 ? null : splat;
	}

	/**
	 * One hitsplat centred on (x, y) as its definition draws it: its left sprite (opcode 4), its
	 * middle sprite (5) repeated under the text, its right sprite (6), the icon (3) before them at
	 * its x offset (7); the text (8, formatName puts the value in for "%1") in its font (1, else
	 * the scene's) and colour (2), centred on the middle, at its y offset (13); the whole at the
	 * splat's y offset (10).
	 */
	static void drawHitSplat(FontRenderer font, int x, int y, ObjectDefinition5 splat, int value) {
		FontRenderer own = (FontRenderer) splat.loadSprite(0);
		font = own != null ? own : font;
		String text = splat.formatName(value, (short) 1000);
		ChunkCache2 icon = splat.loadPrimaryModel(-1700000000);
		ChunkCache2 left = splat.loadSecondModel((byte) 1);
		ChunkCache2 middle = splat.loadThirdModel((byte) 0);
		ChunkCache2 right = splat.getBodyModel(0);
		int textWidth = font.stringWidth(text);
		int middleWidth = middle == null ? textWidth : Math.max(1, (textWidth + middle.width - 1) / middle.width) * middle.width;
		int iconWidth = icon == null ? 0 : icon.width;
		int leftWidth = left == null ? 0 : left.width;
		int at = x - (iconWidth + leftWidth + middleWidth + (right == null ? 0 : right.width)) / 2;
		y += splat.offsetY * 1751286975;
		if (icon != null) {
			icon.draw(at + splat.contrast * -389283589, y - icon.height / 2);
		}
		at += iconWidth;
		if (left != null) {
			left.draw(at, y - left.height / 2);
		}
		at += leftWidth;
		for (int step = 0; middle != null && step < middleWidth; step += middle.width) {
			middle.draw(at + step, y - middle.height / 2);
		}
		if (right != null) {
			right.draw(at + middleWidth, y - right.height / 2);
		}
		font.drawCentered(text, at + middleWidth / 2, y + font.ascent / 2 + splat.rotation * 1498880475, splat.dataOffset * -1151968735, 0);
	}

	/** One tile of the scene and what stands on it. */
	static final class Tile {
		final int plane;
		final int x;
		final int y;
		WallObject wall;
		WallDecoration wallDecoration;
		FloorDecoration floorDecoration;
		final InteractiveObject[] objects = new InteractiveObject[MAX_OBJECTS_PER_TILE];
		int objectCount;
		/** Ground colours for the minimap, in RGB; set when the ground of the tile is built. */
		boolean painted;
		int underlayRgb;
		int overlayRgb;
		int shape;
		int rotation;
		/** The items lying on the tile (HoverButton.refreshTile), or null. */
		ItemPile itemPile;

		Tile(int plane, int x, int y) {
			this.plane = plane;
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Up to three item models on one tile at the fine position (x, y): the first at height z,
	 * the second secondOffset and the third thirdOffset above z. The tag is the tile's
	 * ground-item tag (GameCaches.packKey kind 3).
	 */
	static final class ItemPile {
		int x;
		int y;
		int z;
		EntityNode first;
		EntityNode second;
		EntityNode third;
		int secondOffset;
		int thirdOffset;
		long tag;
	}
}
