package unnamed;

/**
 * A file-server request: the archive (cache) that wants the group, the CRC expected for it
 * (trait, read x1487103265) and the number of spare bytes (type) the answer's buffer gets after
 * the container. Also draws sprites at map positions on the minimap.
 */
public class CacheEntry3 extends Definition {

	Archive cache;
	int trait;
	byte type;

	/**
	 * Draws sprite centred on a point dx pixels east and dy pixels north of the middle of the
	 * minimap box at x, y, turned with the minimap (client.cameraYaw). Nothing is drawn when the
	 * point falls outside the box's shape.
	 */
	static void drawOnMinimap(int x, int y, int dx, int dy, ChunkCache2 sprite, RangeTable shape, byte unused) {
		if (sprite == null) {
			return;
		}
		double radians = (client.cameraYaw * -1163038981 & 2047) * Math.PI / 1024.0D;
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		int boxWidth = shape.baseValue * 574541221;
		int boxHeight = shape.scale * -193097093;
		int column = boxWidth / 2 + (int) Math.floor(dx * cos + dy * sin);
		int row = boxHeight / 2 + (int) Math.floor(dx * sin - dy * cos);
		if (!shape.isInRange(column, row, 781236044)) {
			return;
		}
		sprite.draw(x + column - sprite.width / 2, y + row - sprite.height / 2);
	}
}
