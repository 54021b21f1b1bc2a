// Stand-in for the 3D renderer (the scene's draw and the triangle rasterizer behind it), which is not rebuilt: it draws nothing, and only walks the scene so that the models under the mouse are still picked.
package unnamed;

final class Rasterizer3D {

	private Rasterizer3D() {
	}

	/**
	 * Hands every object of the planes 0 to maxPlane to its renderable with its position
	 * relative to the camera, so that the models test themselves against the mouse ray. No
	 * occlusion, no sorting, no pixels.
	 */
	static void drawScene(ChunkCache scene, int cameraX, int cameraY, int cameraZ, int maxPlane) {
		for (int plane = 0; plane <= maxPlane; ++plane) {
			for (int x = 0; x < scene.width; ++x) {
				for (int y = 0; y < scene.height; ++y) {
					ChunkCache.Tile tile = scene.tiles[plane][x][y];
					if (tile == null) {
						continue;
					}
					FloorDecoration floor = tile.floorDecoration;
					if (floor != null) {
						draw(floor.renderable, 0, floor.getX() - cameraX, floor.tag - cameraY, floor.getY() - cameraZ, floor.getHash());
					}
					WallObject wall = tile.wall;
					if (wall != null) {
						long tag = wall.tag * -4401157754236673285L;
						draw(wall.renderable, 0, wall.x - cameraX, wall.z - cameraY, wall.y - cameraZ, tag);
						draw(wall.extraRenderable, 0, wall.x - cameraX, wall.z - cameraY, wall.y - cameraZ, tag);
					}
					WallDecoration decoration = tile.wallDecoration;
					if (decoration != null) {
						long tag = decoration.tag * 3167575053900974839L;
						int dx = decoration.x + decoration.xOffset - cameraX;
						int dz = decoration.y + decoration.yOffset - cameraZ;
						draw(decoration.renderable, 0, dx, decoration.z - cameraY, dz, tag);
						draw(decoration.extraRenderable, 0, dx, decoration.z - cameraY, dz, tag);
					}
					for (int i = 0; i < tile.objectCount; ++i) {
						InteractiveObject object = tile.objects[i];
						// An object covering several tiles is handed over once, from its first tile.
						if (object.startX == x && object.startY == y) {
							draw(object.renderable, object.orientation, object.x - cameraX, object.z - cameraY, object.y - cameraZ, object.getTag());
						}
					}
					ChunkCache.ItemPile pile = tile.itemPile;
					if (pile != null) {
						draw(pile.first, 0, pile.x - cameraX, pile.z - cameraY, pile.y - cameraZ, pile.tag);
						draw(pile.second, 0, pile.x - cameraX, pile.z - pile.secondOffset - cameraY, pile.y - cameraZ, pile.tag);
						draw(pile.third, 0, pile.x - cameraX, pile.z - pile.thirdOffset - cameraY, pile.y - cameraZ, pile.tag);
					}
				}
			}
		}
	}

	private static void draw(EntityNode renderable, int orientation, int x, int y, int z, long tag) {
		if (renderable != null) {
			renderable.draw(orientation, Camera.pitchSin, Camera.pitchCos, Camera.yawSin, Camera.yawCos, x, y, z, tag);
		}
	}

	/** Would fill the triangles of a model placed at the camera-relative (x, y, z); draws nothing. */
	static void drawModel(EntityModel model, int orientation, int x, int y, int z) {
	}
}
