package unnamed;

/**
 * A map object that is animated or changes with a varbit or varp: instead of a fixed model it
 * keeps the object id, type, orientation and tile, and builds its model each time it is drawn,
 * from the object definition as currently resolved and the current frame of its animation.
 */
public final class DynamicRenderable extends EntityNode {

	final int id;
	final int type;
	final int orientation;
	final int plane;
	final int x;
	final int y;
	/** The animation, or null when the object is still or its animation has ended. */
	SeqDefinition sequence;
	int frame;
	/** The cycle at which the current frame started. */
	int frameCycle;

	/**
	 * animationId is the object's animation, -1 for none. A new object started from the map
	 * (randomFrame) begins at a random frame, so that objects of one kind do not move in step. An
	 * object replacing another one (previous) with the same animation carries on from its frame.
	 */
	DynamicRenderable(int id, int type, int orientation, int plane, int x, int y, int animationId, boolean randomFrame, EntityNode previous) {
		this.id = id;
		this.type = type;
		this.orientation = orientation;
		this.plane = plane;
		this.x = x;
		this.y = y;
		if (animationId != -1) {
			this.sequence = DataCache.getDefinition(animationId, 1432369110);
			this.frame = 0;
			// One cycle back, so the first frame counts as already running for one cycle.
			this.frameCycle = client.cycle * 1909006131 - 1;
			if (previous instanceof DynamicRenderable) {
				DynamicRenderable other = (DynamicRenderable) previous;
				// The same definition object means the same animation; frame and start carry over
				// and the random start is skipped.
				if (other.sequence == this.sequence) {
					this.frame = other.frame;
					this.frameCycle = other.frameCycle;
					return;
				}
			}
			if (randomFrame && this.sequence != null && this.sequence.frameIds != null && this.sequence.frameIds.length > 0) {
				this.frame = (int) (Math.random() * this.sequence.frameIds.length);
				// Moves the start back by up to that frame's length, so the first frame change
				// also comes at a random time.
				this.frameCycle -= (int) (Math.random() * this.sequence.frameDurations[this.frame]);
			}
		}
	}

	/**
	 * Advances the animation to the current cycle (at most 100 cycles at once), then builds the
	 * model of the definition the object resolves to now, contoured to the ground of its tile.
	 */
	@Override
	protected EntityModel getChildModel(int flag) {
		if (this.sequence != null && this.sequence.frameIds != null && this.sequence.frameIds.length > 0) {
			int elapsed = client.cycle * 1909006131 - this.frameCycle;
			// The cap bounds the catch-up loop after a long time unseen; the pose then lags the
			// full time passed.
			if (elapsed > 100) {
				elapsed = 100;
			}
			int[] durations = this.sequence.frameDurations;
			// Ends only if frame durations are positive; a frame lasting exactly the elapsed
			// cycles is kept.
			while (elapsed > durations[this.frame]) {
				elapsed -= durations[this.frame];
				++this.frame;
				if (this.frame >= durations.length) {
					this.frame = 0;
				}
			}
			// The leftover is kept so the next call resumes inside the current frame.
			this.frameCycle = client.cycle * 1909006131 - elapsed;
		}
		SceneTile definition = TileRegistry.loadJrDefinition(this.id, 151801733);
		if (definition.impostorIds != null) {
			definition = definition.resolveImpostor((byte) 0);
		}
		if (definition == null) {
			return null;
		}
		int sizeX;
		int sizeY;
		// Orientations 1 and 3 are quarter turns, so the footprint's x and y sizes swap.
		if (this.orientation == 1 || this.orientation == 3) {
			sizeX = definition.sizeY * -301273619;
			sizeY = definition.sizeX * 998026479;
		} else {
			sizeX = definition.sizeX * 998026479;
			sizeY = definition.sizeY * -301273619;
		}
		// The height is taken at the middle of the footprint, as when the object was placed.
		// A footprint reaching past the last corner falls back to the object's own tile.
		int westX = this.x + sizeX <= 104 ? this.x + (sizeX >> 1) : this.x;
		int eastX = this.x + sizeX <= 104 ? this.x + (sizeX + 1 >> 1) : this.x + 1;
		int southY = this.y + sizeY <= 104 ? this.y + (sizeY >> 1) : this.y;
		int northY = this.y + sizeY <= 104 ? this.y + (sizeY + 1 >> 1) : this.y + 1;
		int[][] heights = LandscapeLoader.tileHeights[this.plane];
		// >> 2 averages the four corner heights.
		int height = heights[westX][southY] + heights[eastX][southY] + heights[westX][northY] + heights[eastX][northY] >> 2;
		// Centre of the footprint in fine units, 128 a tile: a 2 by 1 object at tile (10, 20)
		// gives (1408, 2624).
		int fineX = (this.x << 7) + (sizeX << 6);
		int fineY = (this.y << 7) + (sizeY << 6);
		return definition.getModelWithTransform(this.type, this.orientation, heights, fineX, height, fineY, this.sequence, this.frame, 0);
	}
}
