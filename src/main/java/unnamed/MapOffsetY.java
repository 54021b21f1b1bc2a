package unnamed;

/**
 * A graphics object: a graphic effect played once at a fine position (worldX, worldY, height
 * worldZ) of a plane, from startCycle on, until its animation has run through (finished).
 *
 * The class also holds the base Y of the loaded map area (the world y of scene row 0; the base X
 * is TileRegistry.pendingCount) and the absolute half x length of the mouse ray.
 *
 * Encoded ints: plane times 1843179133 (read 432847573), worldX -1798629887 (-1189549567), worldY
 * -1553189511 (1416438985), worldZ 1750530801 (1156757009), startCycle -701818091 (-1245488067),
 * baseY -13872959 (-438288575), extentX 1504429637 (-1807262579).
 */
public final class MapOffsetY extends EntityNode {

	static int baseY;
	static int extentX;

	final int id;
	int plane;
	int worldX;
	int worldY;
	int worldZ;
	int startCycle;
	boolean finished;
	private final SeqDefinition sequence;
	private int frame;
	private int frameCycle;

	/** The effect id shown at (x, y, z) of plane, delay cycles after cycle. */
	MapOffsetY(int id, int plane, int x, int y, int z, int delay, int cycle) {
		this.id = id;
		this.plane = plane * 1843179133;
		this.worldX = x * -1798629887;
		this.worldY = y * -1553189511;
		this.worldZ = z * 1750530801;
		// Kept as the cycle the effect starts on: cycle 500 with delay 20 starts at 520.
		this.startCycle = (cycle + delay) * -701818091;
		int animation = ObjectDefinition3.loadObjectDefinitionCached(id).animIndex * 1580078789;
		// With no animation the effect is finished from the start, and its model is asked for with
		// frame -1.
		if (animation != -1) {
			this.sequence = DataCache.getDefinition(animation, 1432369110);
		} else {
			this.sequence = null;
			this.finished = true;
		}
	}

	/** Plays the animation on by the given number of cycles; past its last frame it is finished. */
	void advance(int cycles, int guard) {
		// An effect without frame durations ends at once.
		if (this.finished || this.sequence == null || this.sequence.frameDurations == null) {
			this.finished = true;
			return;
		}
		this.frameCycle += cycles;
		int[] durations = this.sequence.frameDurations;
		// Leftover cycles carry over, so one step can pass several frames: durations {3, 4} and 8
		// cycles pass both and finish.
		while (this.frameCycle > durations[this.frame]) {
			this.frameCycle -= durations[this.frame];
			++this.frame;
			if (this.frame >= durations.length) {
				this.finished = true;
				return;
			}
		}
	}

	/** The effect's model at the current frame. */
	@Override
	protected EntityModel getChildModel(int flag) {
		return ObjectDefinition3.loadObjectDefinitionCached(this.id).getModel(this.finished ? -1 : this.frame, 0);
	}
}
