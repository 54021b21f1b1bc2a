package unnamed;

/**
 * What players (PlayerEntry) and NPCs (PlayerActor) share: the fine position, the walking queue,
 * the turn towards a target, the pose and action sequences, the spot animation, the forced move,
 * overhead text, hitsplats and health bars. Int fields hold their value times a constant; each
 * is written with the inverse of the constant its readers use (noted beside the field).
 */
public abstract class Actor extends EntityNode {

	/** Fine position in 1/128 of a tile (x-1573449469, y 676600595). */
	int x;
	int y;
	/** Tiles covered per side (x-1357622739); 1 for players. */
	int size;
	/** Orientation units turned per cycle (x-336931157); 0 never turns. */
	int rotation;

	/** Target: an NPC index, a player index + 32768, or -1 (x-1387109107). */
	int interactingIndex;
	boolean interactionPending;
	/** Orientation to take once the path is done, or -1 (x139384875). */
	int pendingOrientation;
	/** Orientation turned towards (x-1189634367) and the current one (x1439711403), 0-2047. */
	int targetOrientation;
	int orientation;
	/** Cycles spent turning (x1252341007). */
	int idleCounter;

	/** The pose sequence playing (x1614854211), chosen among the ones below. */
	int currentSequence;
	int idleSequence; // x-299122235
	int turnLeftSequence; // x-831787909
	int turnRightSequence; // x1788714977
	int walkSequence; // x-2075997699
	int walkBackSequence; // x-1598871111
	int walkLeftSequence; // x-568830521
	int walkRightSequence; // x-257240117
	int runSequence; // x1708570917
	int currentSequenceFrame;
	int currentSequenceFrameCycle;

	/** The action sequence (x323216015), its frame (x1425662251), cycle in frame (x-1753867715),
	 * start delay (x-134491649) and loops played. */
	int animationId;
	int animationFrame;
	int animationFrameCycle;
	int animationDelay;
	int animationLoops;
	/** Queued steps the action sequence may still walk (x1584102533). */
	int queueTicks;

	/** Walking queue: pathX[0]/pathY[0] is the newest tile, pathLength-1 the next to reach. */
	int pathLength; // x-2033082375
	int[] pathX;
	int[] pathY;
	byte[] pathTypes;
	/** Cycles the walk fell behind (x-1583514013). */
	int waitTicks;

	/** Spot animation (x-220610999), frame (x-2125404733; -1 before it starts), cycle in frame,
	 * height (x-779457309) and start cycle (x886371765). */
	int spotAnimation;
	int spotAnimationFrame;
	int spotAnimationFrameCycle;
	int spotAnimationHeight;
	int spotAnimationStartCycle;

	/** Forced move: start and end tiles, the cycles it runs between, and the facing it ends on. */
	int moveStartX; // x2121599561
	int moveStartY; // x837989037
	int moveEndX; // x280591281
	int moveEndY; // x-1857513783
	int moveStartCycle; // x-1630403001
	int moveEndCycle; // x1367256299
	int moveDirection; // x-1723834619

	/** Overhead text, its colour (x-1905191799) and effect (x541000549), and the cycles it stays
	 * up (x137508815). */
	String overheadText;
	int overheadTextColor;
	int overheadTextEffect;
	int overheadTextCycle;
	boolean overheadTextAutoChat;

	/** Up to four hitsplats; a slot is free once its cycle is past. */
	int[] hitSplatTypes = new int[4];
	int[] hitSplatValues = new int[4];
	int[] hitSplatTypes2 = new int[4];
	int[] hitSplatValues2 = new int[4];
	int[] hitSplatCycles = new int[4];
	int hitSplatCount;
	/** Health bars shown over the actor, at most four. */
	NodeQueue healthBars = new NodeQueue();

	Actor() {
		this.size = -1088565851;
		this.rotation = 32 * -1058114557;
		this.interactingIndex = -680784325;
		this.pendingOrientation = -1899177603;
		this.currentSequence = -272585835;
		this.idleSequence = 1518725875;
		this.turnLeftSequence = -1307251379;
		this.turnRightSequence = 1333074911;
		this.walkSequence = -1543396181;
		this.walkBackSequence = -2021264521;
		this.walkLeftSequence = 507716617;
		this.walkRightSequence = -240794083;
		this.runSequence = -266386093;
		this.animationId = -448068719;
		this.spotAnimation = 1704815623;
		this.pathX = new int[10];
		this.pathY = new int[10];
		this.pathTypes = new byte[10];
	}

	/** Whether the actor has what it needs to be drawn (appearance or definition). */
	abstract boolean isVisible(byte guard);

	/**
	 * Puts the tile at the head of the walking queue, shifting the older steps back; the queue
	 * keeps ten tiles.
	 */
	final void addStep(int tileX, int tileY, byte type, int guard) {
		// The length grows only while below 9, so the shift below writes at most index 9 of the
		// ten-slot arrays. Once the queue is full, the entry at index 9 is overwritten and lost.
		if (this.pathLength * -2033082375 < 9) {
			this.pathLength += -855575991;
		}
		// The shift runs from the back so each entry is copied before its slot is overwritten.
		for (int i = this.pathLength * -2033082375; i > 0; --i) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathTypes[i] = this.pathTypes[i - 1];
		}
		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		this.pathTypes[0] = type;
	}

	/** An action sequence that cannot be walked through (priority 1) stops when the actor moves. */
	final void stopBlockingAnimation() {
		// The -1 check comes first, so no definition is looked up when no action sequence is
		// playing.
		if (this.animationId * 323216015 != -1 && DataCache.getDefinition(this.animationId * 323216015, 1432369110).priority * 1339014215 == 1) {
			this.animationId = -448068719;
			this.animationChanged(-1);
		}
	}

	/** Places the actor on the tile at once, with an empty walking queue. */
	final void placeOnTile(int tileX, int tileY) {
		this.pathLength = 0;
		this.queueTicks = 0;
		this.waitTicks = 0;
		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		// This centres the actor on its footprint: size 1 gives half 64, so tile 10 puts x at 1344
		// fine units.
		int half = this.size * -1357622739 * 64;
		// Each value is written with the inverse of the constant its readers use.
		this.x = (tileX * 128 + half) * 107798955;
		this.y = (tileY * 128 + half) * -1780357349;
	}

	/** Empties the walking queue; the actor stays where it is. */
	final void resetPosition(int guard) {
		// Unlike placeOnTile, waitTicks and the fine position are kept.
		this.pathLength = 0;
		this.queueTicks = 0;
	}

	/** Adds a hitsplat in a free slot, or over the one that shows longest already. */
	final void addHitSplat(int type, int value, int secondaryType, int secondaryValue, int cycle, int delay, int guard) {
		int slot = 0;
		// The slot with the smallest cycle wins, and a free slot's cycle is already past. On a tie
		// the lowest index is used.
		for (int i = 1; i < 4; ++i) {
			if (this.hitSplatCycles[i] < this.hitSplatCycles[slot]) {
				slot = i;
			}
		}
		this.hitSplatTypes[slot] = type;
		this.hitSplatValues[slot] = value;
		this.hitSplatTypes2[slot] = secondaryType;
		this.hitSplatValues2[slot] = secondaryValue;
		// The splat shows until cycle + delay.
		this.hitSplatCycles[slot] = cycle + delay;
		// Slots are reused, so the count stops at 4.
		if (this.hitSplatCount < 4) {
			++this.hitSplatCount;
		}
	}

	/**
	 * Queues a health change on the bar of the given definition: from health to targetHealth over
	 * duration cycles, starting delay cycles after cycle. A bar is added for a new definition; the
	 * oldest goes when there are four.
	 */
	final void addHealthBar(int definitionId, int cycle, int duration, int delay, int health, int targetHealth, byte guard) {
		HealthBarDefinition definition = loadHealthBarDefinition(definitionId);
		HealthBar bar = this.findHealthBar(definition);
		if (bar == null) {
			int count = 0;
			for (HealthBar each = (HealthBar) this.healthBars.first(); each != null; each = (HealthBar) this.healthBars.next()) {
				++count;
			}
			if (count >= 4) {
				this.healthBars.removeFirst();
			}
			bar = new HealthBar(definition);
			this.healthBars.add(bar);
		}
		// findHealthBar compares definitions by identity, which matches only because
		// loadHealthBarDefinition hands back the cached object for an id.
		bar.addUpdate(cycle + delay, health, targetHealth, duration, (byte) 1);
	}

	/** Takes the bar of the given definition off the actor. */
	final void removeHealthBar(int definitionId, short guard) {
		HealthBar bar = this.findHealthBar(loadHealthBarDefinition(definitionId));
		if (bar != null) {
			bar.unlink();
		}
	}

	private HealthBar findHealthBar(HealthBarDefinition definition) {
		for (HealthBar bar = (HealthBar) this.healthBars.first(); bar != null; bar = (HealthBar) this.healthBars.next()) {
			// This is an identity comparison, not equals.
			if (bar.definition == definition) {
				return bar;
			}
		}
		return null;
	}

	/** Health bar definitions come from group 33 of the config archive and are cached by id. */
	static HealthBarDefinition loadHealthBarDefinition(int id) {
		HealthBarDefinition definition = (HealthBarDefinition) HealthBarDefinition.definitionCache.get2(id);
		if (definition != null) {
			return definition;
		}
		// With no data, an undecoded definition is still cached under this id.
		byte[] data = HealthBarDefinition.loader.getFile(33, id, 1768396494);
		definition = new HealthBarDefinition();
		if (data != null) {
			definition.decodeFrom(new ByteBuffer(data), 280763431);
		}
		HealthBarDefinition.definitionCache.put(definition, id);
		return definition;
	}

	// The host's hooks for changes it may watch; nothing listens to them here.
	public void animationChanged(int index) {
	}

	public void spotAnimationChanged(int index) {
	}

	public void interactingChanged(int index) {
	}

	public void overheadTextChanged(int index) {
	}

	/**
	 * Draws the root interface inside the given bounds (right and bottom edges), offset by
	 * (offsetX, offsetY). The mouse position is not needed for drawing.
	 */
	static final void drawGroup(int x, int y, int width, int height, int offsetX, int offsetY, int mouseX, int mouseY, int guard) {
		// -1 means there is no root interface, so nothing is drawn.
		int root = client.rootInterface * -783816509;
		if (root != -1) {
			TextSize.drawSprite(root, x, y, x + width, y + height, offsetX, offsetY, 669090820);
		}
	}

	/**
	 * Performs a chosen menu option: opcode, arguments and texts as the menu holds them. An opcode
	 * of 2000 or more is the same option moved down the menu. A player option (one of the opcodes
	 * in client.menuPriorities, identifier being the player's index) sends that option for the
	 * player; a component option goes to WidgetMenu.choose, "Walk here" to GameView.choose, a
	 * scenery, NPC or ground item option or Examine to GameView.chooseEntity, the selections'
	 * entries (Use, targets, Cancel) to NpcEntity.choose.
	 */
	static final void place(int opcode, int argument1, int identifier, int argument2, String action, String target, int mouseX, int mouseY, int guard) {
		// The moved-down form of an option maps back to the same opcode.
		if (opcode >= 2000) {
			opcode -= 2000;
		}
		// Each handler returns true when it took the opcode, so the order matters; player options
		// are tried last.
		if (WidgetMenu.choose(opcode, identifier, argument1, argument2, target)) {
			return;
		}
		if (GameView.choose(opcode, argument1, argument2)) {
			return;
		}
		if (GameView.chooseEntity(opcode, identifier, argument1, argument2)) {
			return;
		}
		if (NpcEntity.choose(opcode, argument1, identifier, argument2, target)) {
			return;
		}
		for (int option = 0; option < 8; ++option) {
			if (client.playerMenuActions[option] != null && client.menuPriorities[option] == opcode) {
				// An identifier outside the players array, a missing player or a missing name
				// sends nothing, but the option still counts as handled.
				PlayerEntry player = identifier >= 0 && identifier < client.players.length ? client.players[identifier] : null;
				if (player != null && player.username != null) {
					// The option number sent is 1-based.
					CollisionMap.sendPlayerAction(option + 1, player.username.getName(), -1850233906);
				}
				return;
			}
		}
	}
}
