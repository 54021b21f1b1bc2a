package unnamed;

import net.runelite.rs.api.RSNPCDefinition;

/**
 * An NPC: an actor with its NPC definition, kept in client.npcs by its server index.
 */
public class PlayerActor extends Actor {

	/** One-tile step of each 3-bit direction: 0 (-1,-1), 1 (0,-1), 2 (+1,-1), 3 (-1,0), 4 (+1,0),
	 * 5 (-1,+1), 6 (0,+1), 7 (+1,+1), as for players. */
	static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
	static final int[] STEP_Y = {-1, -1, -1, 0, 0, 1, 1, 1};

	ConfigDefinition definition;
	/** Cycle of the last update that listed this NPC (x2051334073). */
	int lastUpdateCycle;
	/** The id sent by the overhead text update. */
	int overheadTextId;

	PlayerActor() {
	}

	@Override
	final boolean isVisible(byte guard) {
		return this.definition != null;
	}

	/** The model of the definition it stands for (its transform, when it has transforms). */
	@Override
	protected EntityModel getChildModel(int flag) {
		// A transform may give no definition; then no model is shown.
		ConfigDefinition shown = this.definition != null && this.definition.transforms != null ? this.definition.transform((byte) 0)
				: this.definition;
		return shown == null ? null : shown.getModel();
	}

	/** Walks (type 1) or runs (type 2) one tile in the given direction from the newest tile. */
	final void queueStep(int direction, byte type, int guard) {
		// pathX[0] and pathY[0] hold the newest queued tile, so steps chain from there. For
		// example, direction 7 from (10,20) queues (11,21).
		int tileX = this.pathX[0] + STEP_X[direction];
		int tileY = this.pathY[0] + STEP_Y[direction];
		this.stopBlockingAnimation();
		this.addStep(tileX, tileY, type, 0);
	}

	/**
	 * Puts a newly listed NPC on its tile. Unless it teleports, an NPC already near that tile
	 * walks there instead.
	 */
	final void setPosition(int tileX, int tileY, boolean teleport, int guard) {
		if (!teleport) {
			int deltaX = tileX - this.pathX[0];
			int deltaY = tileY - this.pathY[0];
			// A move of up to 8 tiles on each axis is walked. For example, from (10,10) a move to
			// (18,2) is walked, while a move to (19,10) places the NPC.
			if (deltaX >= -8 && deltaX <= 8 && deltaY >= -8 && deltaY <= 8) {
				this.stopBlockingAnimation();
				this.addStep(tileX, tileY, (byte) 1, 0);
				return;
			}
		}
		this.placeOnTile(tileX, tileY);
	}

	/** The host's hook, run before the definition changes; nothing listens to it here. */
	public void onDefinitionChanged(RSNPCDefinition definition) {
	}
}
