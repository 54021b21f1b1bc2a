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
		// The yaw is stored encoded; & 2047 keeps 0..2047 of a 2048-unit turn. Example: 512 gives
		// pi / 2.
		double radians = (client.cameraYaw * -1163038981 & 2047) * Math.PI / 1024.0D;
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		int boxWidth = shape.baseValue * 574541221;
		int boxHeight = shape.scale * -193097093;
		// Turns (dx, dy) by the camera yaw. Math.floor rounds negative results down rather than
		// toward zero.
		int column = boxWidth / 2 + (int) Math.floor(dx * cos + dy * sin);
		int row = boxHeight / 2 + (int) Math.floor(dx * sin - dy * cos);
		if (!shape.isInRange(column, row, 781236044)) {
			return;
		}
		// The sprite's centre, not its corner, lands on the point.
		sprite.draw(x + column - sprite.width / 2, y + row - sprite.height / 2);
	}

	/**
	 * Moves the model animations of the widgets under parentId in widgets on by one client cycle,
	 * going down into their children and into the groups opened inside them. A model widget (type
	 * 6) plays its active sequence while its conditions hold, else its own; its frame advances when
	 * the frame's duration has run out, looping at the end, and the widget is then marked for
	 * redraw. parentId -1 starts at the group's root widgets; the guard is not read.
	 */
	static void showWidget(Definition2[] widgets, int parentId, int guard) {
		for (Definition2 widget : widgets) {
			// Only the direct children of parentId are visited here; deeper levels come through
			// the recursion.
			if (widget == null || widget.parentId * -617209253 != parentId) {
				continue;
			}
			int type = widget.type * 1521310729;
			if (type == 0) {
				int id = widget.id * -941148335;
				showWidget(widgets, id, guard);
				if (widget.children != null) {
					showWidget(widget.children, id, guard);
				}
				// A group opened in this layer widget is found by the widget id.
				Destination opened = (Destination) client.interfaceParents.getByKey(id);
				if (opened != null && MenuRegistry.loadInterface(opened.group * -707461797, (byte) -28)) {
					showWidget(Definition2.groups[opened.group * -707461797], -1, guard);
				}
			} else if (type == 6) {
				int sequenceId = EntityRules.meetsConditions(widget, 151819214)
						? widget.activeAnimationId * -856053301 : widget.animationId * -1423753745;
				if (sequenceId == -1) {
					continue;
				}
				SeqDefinition sequence = DataCache.getDefinition(sequenceId, 1432369110);
				int[] durations = sequence.frameDurations;
				if (durations == null || durations.length == 0) {
					continue;
				}
				int frame = widget.animationFrame * -431656963;
				// A frame out of range for the current sequence restarts it at 0.
				if (frame < 0 || frame >= durations.length) {
					frame = 0;
				}
				int start = frame;
				++widget.animationFrameCycle;
				// Durations of 0 or less count as 1, so the loop always ends. Example: durations
				// {3, 2}, frame 0 at cycle 4 gives cycle 1, frame 1.
				while (widget.animationFrameCycle > Math.max(1, durations[frame])) {
					widget.animationFrameCycle -= Math.max(1, durations[frame]);
					frame = (frame + 1) % durations.length;
				}
				// The widget is marked for redraw only when its frame changed.
				if (frame != start) {
					widget.animationFrame = frame * 2025809237;
					MenuUtils.setDirtyFlag(widget, 741123478);
				}
			}
		}
	}
}
