package unnamed;

/**
 * The game view of game state 30: the camera follows the local player; the scene's menu entries
 * ("Walk here" and what the last frame picked under the mouse, ActionBinder.processSelection);
 * "Walk here" chosen (menu opcode 23): the tile under the point, as the last frame's camera saw
 * it, and a walk to it sent; a scenery, NPC or ground item option chosen: sent (chooseEntity).
 * The minimap beside the view (MouseRecorder.drawMinimapOverlay) and its presses
 * (ObjectRenderer.drawCursorOverlay). An interface's viewport and minimap
 * components do the same through EntityRules and WidgetRenderer; the frame here has neither.
 */
final class GameView {

	/**
	 * The minimap's top-left corner on screen.
	 */
	static final int MINIMAP_X = 570;
	static final int MINIMAP_Y = 150;
	static final int MINIMAP_SIZE = 152;
	/** The camera looks at this height above the ground under the local player. */
	static final int FOCUS_HEIGHT = 50;
	/** Guards: SceneHelper.interpolateHeight, ObjectRenderer.drawCursorOverlay. */
	static final int HEIGHT_GUARD = 2135834375;
	static final short MINIMAP_CLICK_GUARD = 597;
	static final int MENU_WALK = 23;
	/** Size of a walk from the scene (client packet 52, sized by its first byte); the minimap's is 18. */
	static final int SCENE_WALK_SIZE = 5;
	/** Nearest depth a tile corner is projected at. */
	static final int NEAR = 50;
	/**
	 * The hint arrow ([type: byte] [NPC or player index, or tile x: ushort] [tile y: ushort]
	 * [offset x, offset y in the tile: ushorts, 128 a tile] [height: byte]): 1 on an NPC, 10 on a
	 * player, 2 on the tile (absolute) at the offsets and height; 0 takes it away.
	 */
	static final Node2 PACKET_HINT_ARROW = Node2.LAYER_50;
	/**
	 * Sprite groups (by name) of the minimap's markers (0 the destination's flag, 1 the hint
	 * arrow's target), the hint arrow at the minimap's edge and the hint tile's marker in the view.
	 */
	static final String MARKER_SPRITES = "minimap_markers";
	static final String ARROW_SPRITE = "hint_arrow";
	static final String HINT_SPRITES = "hint_markers";
	/**
	 * Menu opcodes of the scene's entities (ActionBinder.processSelection) by kind: scenery, NPC,
	 * ground item; in each its options 1 to 5, then Examine.
	 */
	static final int[][] ENTITY_OPCODES = {{3, 4, 5, 6, 1001, 1002}, {9, 10, 11, 12, 13, 1003}, {18, 19, 20, 21, 22, 1004}};
	/**
	 * The packet of each kind: [option 1 to 5, 6 for Examine: byte] then for scenery [id] [tile x]
	 * [tile y], for an NPC [index], for a ground item [id] [tile x] [tile y] (ushorts, tiles
	 * absolute).
	 */
	static final SpriteType[] ENTITY_PACKETS = {SpriteType.INDEX_3, SpriteType.INDEX_33, SpriteType.INDEX_5};

	/** The minimap's component beside the view: a round shape. */
	static Definition2 minimap;
	/**
	 * The projection of the last frame's scene: its centre in the viewport and its scale (see
	 * TrigTables), and the camera's position; its angles are in Camera.
	 */
	static int viewCentreX;
	static int viewCentreY;
	static int viewScale;
	static int cameraX;
	static int cameraY;
	static int cameraZ;

	private GameView() {
	}

	/**
	 * The session cycle's step after the interfaces': the minimap's press, and the scene's menu
	 * entries for the mouse over the viewport of the last frame, put under the components'.
	 */
	static void cycle() {
		if (client.gameState * 244995961 != 30) {
			return;
		}
		// Built on first use; either cycle or drawMinimap may be the first to need it.
		if (minimap == null) {
			minimap = newMinimap();
		}
		ObjectRenderer.drawCursorOverlay(minimap, MINIMAP_X, MINIMAP_Y, MINIMAP_CLICK_GUARD);
		int mouseX = MouseHandler.pressCount * -649043937;
		int mouseY = MouseHandler.releaseState * 1291011547;
		int left = client.viewportX * 386331251;
		int top = client.viewportY * 992721193;
		// No scene entries while a menu is open, input is locked, or the mouse is outside the
		// viewport.
		if (!client.menuOpen && !client.inputLocked && mouseX >= left && mouseY >= top && mouseX < left + client.viewportWidth * 2035623995
				&& mouseY < top + client.viewportHeight * -629885193) {
			// Entries so far belong to the components; the scene appends after them, and putUnder
			// then moves its entries lower.
			int components = client.menuOptionsCount * -1749538901;
			ActionBinder.processSelection(mouseX, mouseY, left, top, (byte) 2);
			putUnder(components);
		}
	}

	/**
	 * Moves the menu entries from first on (the scene's) under the ones before them (the
	 * components'), over Cancel at the bottom: a component's option over the view stays the top
	 * entry, and "Walk here" is on top where no component has one.
	 */
	static void putUnder(int first) {
		int moved = client.menuOptionsCount * -1749538901 - first;
		// Nothing to move when only Cancel comes before the scene's entries, or when the scene
		// added none.
		if (first <= 1 || moved <= 0) {
			return;
		}
		// Every parallel menu array gets the same rotation. Leaving one out would pair options
		// with the wrong targets.
		for (Object entries : new Object[] {client.menuActions, client.menuTargets, client.menuOpcodes, client.menuIdentifiers,
				client.menuArguments1, client.menuArguments2, client.menuFlags}) {
			// Array.newInstance handles primitive and String arrays alike.
			Object scene = java.lang.reflect.Array.newInstance(entries.getClass().getComponentType(), moved);
			System.arraycopy(entries, first, scene, 0, moved);
			// The scene slice was saved first because this overlapping copy writes over it.
			// Example: Cancel, 2 components and 3 scene entries. Indices 1-2 move to 4-5, and the
			// scene fills 1-3.
			System.arraycopy(entries, 1, entries, 1 + moved, first - 1);
			System.arraycopy(scene, 0, entries, 1, moved);
		}
	}

	/** A chosen menu entry of the scene (Actor.place): "Walk here"; false for other opcodes. */
	static boolean choose(int opcode, int argument1, int argument2) {
		if (opcode != MENU_WALK) {
			return false;
		}
		// Even with no tile under the point, the entry counts as handled and true is returned.
		int tile = pickTile(argument1, argument2);
		if (tile != -1) {
			sendWalk(tile >> 16, tile & 0xffff);
		}
		return true;
	}

	/**
	 * A chosen option or Examine of a scenery object, NPC or ground item (identifier its id or
	 * NPC index, on the scene tile tileX, tileY), sent to the server; false for other opcodes.
	 */
	static boolean chooseEntity(int opcode, int identifier, int tileX, int tileY) {
		for (int kind = 0; kind < ENTITY_OPCODES.length; ++kind) {
			for (int option = 0; option < ENTITY_OPCODES[kind].length; ++option) {
				if (ENTITY_OPCODES[kind][option] != opcode) {
					continue;
				}
				OutgoingPacket packet = OutgoingPacket.obtain(ENTITY_PACKETS[kind], client.connection.cipher);
				// Options go out 1-based; Examine is 6.
				packet.buffer.writeByte(option + 1, 0);
				packet.buffer.writeShort(identifier, 0);
				// Kind 1, an NPC, sends only its index. Scenery and items add the tile, made
				// absolute by the region base.
				if (kind != 1) {
					packet.buffer.writeShort(tileX + TileRegistry.pendingCount * -790717597, 0);
					packet.buffer.writeShort(tileY + MapOffsetY.baseY * -438288575, 0);
				}
				client.connection.enqueue(packet, 0);
				return true;
			}
		}
		return false;
	}

	/**
	 * The scene in the viewport (x, y, width, height) (ClipMasks.renderScene) for the camera
	 * following the local player; its projection is kept for the tile picks.
	 */
	static void drawScene(int x, int y, int width, int height, int guard) {
		followPlayer();
		ClipMasks.renderScene(x, y, width, height, guard);
		// Saved after rendering so pickTile projects with the camera of the frame the player
		// actually saw.
		viewCentreX = TrigTables.centerX;
		viewCentreY = TrigTables.centerY;
		viewScale = client.projectionDepth * 541065633;
		cameraX = WorldMapIcon.pendingCount * 1052834531;
		cameraY = MenuHelper.cameraY * 1326137897;
		cameraZ = Viewport2.cameraZ * -1945589829;
	}

	/** The camera's focus: the local player, FOCUS_HEIGHT above the ground. */
	static void followPlayer() {
		PlayerEntry local = GameState.localPlayer;
		// With no player or no map loaded, the camera keeps its previous focus.
		if (local == null || !client.mapLoaded) {
			return;
		}
		int x = local.x * -1573449469;
		int y = local.y * 676600595;
		MouseHandler.hzState = x * -991482629;
		CameraTarget.focusY = y * 1469643507;
		// Subtracting raises the focus, so smaller heights are higher.
		MouseRecorder.spareValue = (SceneHelper.interpolateHeight(x, y, MixerTask.plane * -631434243, HEIGHT_GUARD) - FOCUS_HEIGHT) * -196738571;
	}

	/**
	 * The tile of the current plane under the viewport point (screenX, screenY) as the last
	 * frame's camera saw it: x << 16 | y, or -1. Where tiles overlap, the nearest one.
	 */
	static int pickTile(int screenX, int screenY) {
		int plane = MixerTask.plane * -631434243;
		int[][] heights = LandscapeLoader.tileHeights[plane];
		int[] xs = new int[4];
		int[] ys = new int[4];
		int best = -1;
		long bestDepth = Long.MAX_VALUE;
		// Corners reach index 104, so the height table needs 105 entries per side.
		for (int x = 0; x < 104; ++x) {
			for (int y = 0; y < 104; ++y) {
				long depth = 0L;
				boolean seen = true;
				for (int corner = 0; corner < 4 && seen; ++corner) {
					// Corners go (x,y), (x+1,y), (x+1,y+1), (x,y+1), so triangles 0-1-2 and 0-2-3
					// cover the tile.
					int cx = x + (corner == 1 || corner == 2 ? 1 : 0);
					int cy = y + (corner >= 2 ? 1 : 0);
					int z = project(cx * 128, heights[cx][cy], cy * 128, xs, ys, corner);
					// A tile with any corner nearer than NEAR is skipped, because that corner gets
					// no projected point.
					seen = z >= NEAR;
					// The sum of corner depths ranks overlapping tiles; the smallest sum wins.
					depth += z;
				}
				if (seen && depth < bestDepth && (inside(screenX, screenY, xs[0], ys[0], xs[1], ys[1], xs[2], ys[2])
						|| inside(screenX, screenY, xs[0], ys[0], xs[2], ys[2], xs[3], ys[3]))) {
					// x and y are below 104, so each fits in 16 bits.
					best = x << 16 | y;
					bestDepth = depth;
				}
			}
		}
		return best;
	}

	/**
	 * Projects the scene point (x, height, z) with the camera of the last frame (see TrigTables)
	 * into xs[slot], ys[slot], relative to the viewport; returns its depth.
	 */
	static int project(int x, int height, int z, int[] xs, int[] ys, int slot) {
		int dx = x - cameraX;
		int dy = height - cameraY;
		int dz = z - cameraZ;
		// Yaw and then pitch rotation; each shift removes the scale of the sin and cos values.
		int turnedX = dz * Camera.yawSin + dx * Camera.yawCos >> 16;
		int turnedZ = dz * Camera.yawCos - dx * Camera.yawSin >> 16;
		int screenY = dy * Camera.pitchCos - turnedZ * Camera.pitchSin >> 16;
		int depth = dy * Camera.pitchSin + turnedZ * Camera.pitchCos >> 16;
		// Near points are left unprojected, which also avoids dividing by zero or by a negative
		// depth.
		if (depth >= NEAR) {
			xs[slot] = viewCentreX + turnedX * viewScale / depth;
			ys[slot] = viewCentreY + screenY * viewScale / depth;
		}
		return depth;
	}

	/** Whether (x, y) lies in the triangle (x0, y0), (x1, y1), (x2, y2), edges included. */
	static boolean inside(int x, int y, int x0, int y0, int x1, int y1, int x2, int y2) {
		// Cross products are computed in long, so far off-screen coordinates cannot overflow int.
		long a = (long) (x1 - x0) * (y - y0) - (long) (y1 - y0) * (x - x0);
		long b = (long) (x2 - x1) * (y - y1) - (long) (y2 - y1) * (x - x1);
		long c = (long) (x0 - x2) * (y - y2) - (long) (y0 - y2) * (x - x2);
		// Either winding is accepted, since projection can flip a triangle's orientation.
		return a >= 0 && b >= 0 && c >= 0 || a <= 0 && b <= 0 && c <= 0;
	}

	/**
	 * Sends a walk to the scene tile (x, y), and flags the tile as the destination. The code has
	 * no packet of its own for a walk from the scene: it goes as the minimap's walk
	 * (ObjectRenderer.drawCursorOverlay) without the minimap's fields: [size: byte] [tile y:
	 * short] [tile x: short] (absolute) [modifier: smart].
	 */
	static void sendWalk(int x, int y) {
		OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_52, client.connection.cipher);
		// 5 = two shorts plus a one-byte smart; the modifier is 0 to 2.
		packet.buffer.writeByte(SCENE_WALK_SIZE, 0);
		// y goes before x here, unlike pickTile's x << 16 | y.
		packet.buffer.writeShort(y + MapOffsetY.baseY * -438288575, 0);
		packet.buffer.writeShort(x + TileRegistry.pendingCount * -790717597, 0);
		// Modifier: 0 with key 82 up, 1 with key 82 down, 2 with keys 82 and 81 both down.
		packet.buffer.writeSmart(KeyboardState.keys[82] ? KeyboardState.keys[81] ? 2 : 1 : 0, 0);
		client.connection.enqueue(packet, 0);
		// The destination is kept scene-relative, not absolute like the packet's tile.
		client.destinationX = x * -351665259;
		client.destinationY = y * 114884183;
	}

	/** The minimap beside the view, made again when the plane changed. */
	static void drawMinimap() {
		if (client.gameState * 244995961 != 30) {
			return;
		}
		if (minimap == null) {
			minimap = newMinimap();
		}
		if (!loadSprites()) {
			return;
		}
		if (TilePosition.chunkCache == null) {
			// Dots: item, NPC, player, friend, team mate, clan member.
			TilePosition.chunkCache = new ChunkCache2[] {dot(0xff0000, 3), dot(0xffff00, 3), dot(0xffffff, 3), dot(0x00ff00, 3),
					dot(0x0000ff, 3), dot(0xa000ff, 3)};
		}
		Listener.buildSceneTiles(MapBuilder.MINIMAP_GUARD);
		MouseRecorder.drawMinimapOverlay(minimap, MINIMAP_X, MINIMAP_Y, 0, 0);
		// Resets the clip to the whole frame for whatever draws next.
		Drawing.setClip(0, 0, client.WIDTH, client.HEIGHT);
	}

	/** The minimap's and the hint arrow's sprites, each loaded once its group is in; true when all are. */
	static boolean loadSprites() {
		Archive sprites = WorldMapPolygon.cachedAsset;
		if (ClientScriptUtil.regionLayers == null) {
			ClientScriptUtil.regionLayers = ChatPanel.loadMapOverviews(sprites, MARKER_SPRITES, "", (byte) 0);
		}
		if (HintSprites.spriteDrawer == null) {
			ChunkCache2[] arrow = ChatPanel.loadMapOverviews(sprites, ARROW_SPRITE, "", (byte) 0);
			// The arrow is the group's first sprite.
			HintSprites.spriteDrawer = arrow == null ? null : arrow[0];
		}
		if (PlayerEntry.clickMarkers == null) {
			PlayerEntry.clickMarkers = ChatPanel.loadMapOverviews(sprites, HINT_SPRITES, "", (byte) 0);
		}
		return ClientScriptUtil.regionLayers != null && HintSprites.spriteDrawer != null && PlayerEntry.clickMarkers != null;
	}

	/** Reads the hint arrow (PACKET_HINT_ARROW) into the fields the minimap and the view draw it from. */
	static void readHintArrow(InputBuffer in) {
		int type = in.readUnsignedByte((byte) 0);
		// Both shorts are read whatever the type, so the offsets that follow are read from the
		// same position every time.
		int index = in.readUnsignedShort(0);
		int y = in.readUnsignedShort(0);
		client.hintArrowType = type * -194382495;
		if (type == 1) {
			client.hintArrowNpcIndex = index * -1612177907;
		} else if (type == 10) {
			client.hintArrowPlayerIndex = index * -1452130969;
		} else {
			client.hintArrowX = index * 297227187;
			client.hintArrowY = y * 1256602451;
		}
		// the offsets and the height (read doubled), under the names the view reads them by
		client.destX = in.readUnsignedShort(0) * -1841014207;
		client.cameraX = in.readUnsignedShort(0) * 1729814745;
		client.cameraZ = in.readUnsignedByte((byte) 0) * -1920679351;
	}

	/** The minimap's component, whose shape is a circle MINIMAP_SIZE across. */
	static Definition2 newMinimap() {
		int radius = MINIMAP_SIZE / 2;
		int[] offsets = new int[MINIMAP_SIZE];
		int[] lengths = new int[MINIMAP_SIZE];
		for (int row = 0; row < MINIMAP_SIZE; ++row) {
			// Measured at each row's centre. Row 0: dy = -75.5, half = sqrt(5776 - 5700.25) ≈ 8,
			// so the row spans columns 68 to 83.
			double dy = row + 0.5D - radius;
			// The max keeps the root real for rows at the edge.
			int half = (int) Math.sqrt(Math.max(0.0D, radius * radius - dy * dy));
			offsets[row] = radius - half;
			// Lengths are even and centred on the radius, so the circle is symmetric.
			lengths[row] = half * 2;
		}
		RangeTable shape = new RangeTable(MINIMAP_SIZE, MINIMAP_SIZE, lengths, offsets, 0);
		return new Definition2() {
			@Override
			RangeTable getRange(boolean active, byte guard) {
				return shape;
			}
		};
	}

	/** A square marker of the colour, size pixels across. */
	static ChunkCache2 dot(int rgb, int size) {
		ChunkCache2 sprite = new ChunkCache2(size, size);
		java.util.Arrays.fill(sprite.pixels, rgb);
		return sprite;
	}
}
