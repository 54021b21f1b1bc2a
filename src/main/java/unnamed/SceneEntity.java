package unnamed;

/**
 * A projectile: a graphic effect flying from a source tile to a target, from startCycle to
 * endCycle. It leaves its source startDistance units towards the target, climbs at the angle
 * slope (in 256ths of a half turn) and falls under a constant acceleration so that it arrives at
 * the target height on the end cycle. targetIndex is an actor: NPC index + 1 when positive, player
 * index + 1 negated when negative, none when 0.
 *
 * Encoded ints: plane times -1478383849 (read -1038876505), startCycle 1194116167 (358196599),
 * endCycle -362618589 (2121946763), targetIndex -1819273367 (551413977), heightOffset 1547280371
 * (-675081925), yaw 985220047 (1281680175).
 */
public final class SceneEntity extends EntityNode {

	final int id;
	int plane;
	final int sourceX;
	final int sourceY;
	final int sourceZ;
	final int startDistance;
	final int slope;
	int startCycle;
	int endCycle;
	int targetIndex;
	/** Height above the target's ground at which the projectile arrives. */
	int heightOffset;
	/** Position in fine units; z is the height (negative is up). */
	double x;
	double y;
	double z;
	private double speedX;
	private double speedY;
	private double speedZ;
	private double speed;
	private double accelerationZ;
	private boolean moving;
	int yaw;
	int pitch;
	private final SeqDefinition sequence;
	private int frame;
	private int frameCycle;

	SceneEntity(int id, int plane, int sourceX, int sourceY, int sourceZ, int startCycle, int endCycle, int slope, int startDistance, int targetIndex, int heightOffset) {
		this.id = id;
		this.plane = plane * -1478383849;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceZ = sourceZ;
		this.startCycle = startCycle * 1194116167;
		this.endCycle = endCycle * -362618589;
		this.slope = slope;
		this.startDistance = startDistance;
		this.targetIndex = targetIndex * -1819273367;
		this.heightOffset = heightOffset * 1547280371;
		// The decoded animIndex is -1 for none. Then sequence stays null and getChildModel asks
		// for frame -1.
		int animation = ObjectDefinition3.loadObjectDefinitionCached(id).animIndex * 1580078789;
		this.sequence = animation != -1 ? DataCache.getDefinition(animation, 1432369110) : null;
	}

	/**
	 * Aims the projectile at (targetX, targetY, targetZ) for the given cycle. Before it has moved
	 * it is first put at its start point.
	 */
	void setTarget(int targetX, int targetY, int targetZ, int cycle, int guard) {
		if (!this.moving) {
			double dx = targetX - this.sourceX;
			double dy = targetY - this.sourceY;
			double distance = Math.sqrt(dx * dx + dy * dy);
			// A target on the source tile would divide by zero. With 1, dx and dy are 0, so the
			// start is the source itself.
			if (distance == 0.0D) {
				distance = 1.0D;
			}
			// Starts startDistance along the line to the target. For example, source (0,0), target
			// (300,400) and startDistance 50 give (30,40).
			this.x = this.sourceX + dx * this.startDistance / distance;
			this.y = this.sourceY + dy * this.startDistance / distance;
			this.z = this.sourceZ;
		}
		// The +1 counts the end cycle itself: endCycle 100 at cycle 90 gives 11 cycles.
		double cyclesLeft = this.endCycle * 2121946763 + 1 - cycle;
		this.speedX = (targetX - this.x) / cyclesLeft;
		this.speedY = (targetY - this.y) / cyclesLeft;
		this.speed = Math.sqrt(this.speedX * this.speedX + this.speedY * this.speedY);
		if (!this.moving) {
			// 0.02454369 is pi/128, so slope 32 gives 45 degrees and speedZ = -speed, climbing.
			// The launch angle is fixed once the projectile moves.
			this.speedZ = -this.speed * Math.tan(this.slope * 0.02454369D);
		}
		// Solves z + t*speedZ + a*t^2/2 = targetZ over the cycles left. Re-aiming each cycle
		// follows a moving target.
		this.accelerationZ = 2.0D * (targetZ - this.z - cyclesLeft * this.speedZ) / (cyclesLeft * cyclesLeft);
	}

	/** Moves the projectile on by the given number of cycles and turns it along its path. */
	void advance(int cycles, int guard) {
		this.moving = true;
		this.x += cycles * this.speedX;
		this.y += cycles * this.speedY;
		// This is the exact constant-acceleration step, so one call of n cycles lands where n
		// calls of 1 would.
		this.z += 0.5D * this.accelerationZ * cycles * cycles + cycles * this.speedZ;
		this.speedZ += cycles * this.accelerationZ;
		// 325.949 is 2048/(2*pi), which turns radians into 2048ths of a turn. The +1024 is half a
		// turn; yaw is stored encoded.
		this.yaw = ((int) (Math.atan2(this.speedX, this.speedY) * 325.949D) + 1024 & 2047) * 985220047;
		this.pitch = (int) (Math.atan2(this.speedZ, this.speed) * 325.949D) & 2047;
		if (this.sequence != null && this.sequence.frameDurations != null && this.sequence.frameDurations.length > 0) {
			this.frameCycle += cycles;
			// Leftover cycles carry into the next frame, and several frames may pass in one call
			// before wrapping to frame 0.
			while (this.frameCycle > this.sequence.frameDurations[this.frame]) {
				this.frameCycle -= this.sequence.frameDurations[this.frame];
				++this.frame;
				if (this.frame >= this.sequence.frameDurations.length) {
					this.frame = 0;
				}
			}
		}
	}

	/** The graphic effect's model at the current frame. */
	@Override
	protected EntityModel getChildModel(int flag) {
		ObjectDefinition3 definition = ObjectDefinition3.loadObjectDefinitionCached(this.id);
		return definition.getModel(this.sequence != null ? this.frame : -1, 0);
	}

	/** Drops the cached graphic-effect definitions and their models. */
	static void clearCache(int guard) {
		ObjectDefinition3.clearCaches();
	}
}
