package unnamed;

/**
 * A script event: the widget it comes from, the handler's arguments (element 0 is the script id,
 * the rest are ints or strings), and the mouse position and key it carries. Events wait in
 * client.scriptQueue and are run by Interpreter.runScript. The class also holds the camera focus
 * and two handlers of the script opcode range.
 */
public class CameraTarget extends Node3 {

	/** Camera focus Y in fine units (128 per tile), read as focusY * -1218466245. */
	static int focusY;

	/** True for events raised by mouse input, which a new drag or click cancels. */
	boolean active;

	/** The widget the event comes from. */
	Definition2 widget;

	/** The handler's arguments; script[0] is the id of the script to run. */
	Object[] script;

	/** Mouse X relative to the widget, read as dx * 488198377. */
	int dx;

	/** Mouse Y relative to the widget (or the wheel rotation), read as offsetY * 95719815. */
	int offsetY;

	/** Key code of a key event, read as valueA * -1330602393. */
	int valueA;

	/** Key character of a key event, read as valueB * 327085889. */
	int valueB;

	public Object[] getArguments() {
		return this.script;
	}

	/**
	 * Camera distance for a base distance at a given view height. setViewport already fits the
	 * zoom to the view height, so the base distance is used as it is.
	 */
	static int computeCameraDistance(int distance, int viewHeight, int guard) {
		return distance;
	}

	/**
	 * Called by setViewport when the viewport changes size. The host's hook; nothing here keeps
	 * state that depends on the viewport size.
	 */
	static void resizeViewport(int width, int height, byte guard) {
		// The host's hook.
	}

	/**
	 * Widget getters, opcodes 1600-1699. alternate selects SlotEntity.lastHandler, otherwise
	 * LongKeyComparator.cache; opcodes 2600-2699 instead pop a component id and then act as the
	 * opcode 1000 below. Each pushes one value and returns 1; other opcodes return 2.
	 */
	static int runTargetOp(int opcode, ScriptState state, boolean alternate, byte guard) {
		Definition2 widget;
		// Opcodes of 2000 and up take a popped widget and map onto the cases below. Example: 2605
		// reads modelZoom of the popped widget.
		if (opcode >= 2000) {
			opcode -= 1000;
			widget = MenuRegistry.getWidget(Interpreter.popInt(), (byte) 0);
		} else {
			widget = alternate ? SlotEntity.lastHandler : LongKeyComparator.cache;
		}
		int value;
		switch (opcode) {
			case 1600:
				value = widget.scrollX * 2090399935;
				break;
			case 1601:
				value = widget.scrollY * -537618643;
				break;
			case 1602:
				// The one opcode yielding a string; it goes to the string stack and returns before
				// the int push below.
				Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = widget.text;
				return 1;
			case 1604:
				value = widget.scrollHeight * -867175629;
				break;
			case 1605:
				value = widget.modelZoom * -2133338643;
				break;
			case 1606:
				value = widget.modelAngleX * 2044722063;
				break;
			case 1607:
				value = widget.modelAngleZ * -692411223;
				break;
			case 1608:
				value = widget.modelAngleY * -1253859481;
				break;
			case 1609:
				value = widget.transparency * -638557371;
				break;
			case 1610:
				value = widget.transparencyBottom * -1853255291;
				break;
			case 1611:
				value = widget.color * -2022638615;
				break;
			case 1612:
				value = widget.activeColor * -365781561;
				break;
			default:
				return 2;
		}
		// The single int push shared by every case that broke out of the switch.
		Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = value;
		return 1;
	}

	/**
	 * Clock, item containers, skills, position and membership, opcodes 3300-3399. Each pushes one
	 * int and returns 1; other opcodes return 2. 3301 to 3303 pop a container and a slot or an
	 * item (the item in the slot, its quantity, the item's total), 3304 a container (its size,
	 * from its inventory type). A position is packed as plane << 28 | x << 14 | y in world tiles.
	 */
	static int runTargetOpAlt(int opcode, ScriptState state, boolean alternate, int guard) {
		int value;
		if (opcode == 3300) {
			value = client.cycle * 1909006131;
		} else if (opcode >= 3301 && opcode <= 3303) {
			// Moves the stack by twice the single-pop step, popping two values. The container is
			// the lower one, pushed first.
			int container = Interpreter.intStack[(EntityBase.tileFlags -= 359123386) * -1237576843];
			int key = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1];
			if (opcode == 3301) {
				value = ByteTable.getItemAt(container, key);
			} else if (opcode == 3302) {
				value = ByteTable.getQuantityAt(container, key);
			} else {
				value = ByteTable.countItem(container, key);
			}
		} else if (opcode == 3304) {
			int container = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
			value = TextSize.loadDefinition(container, (byte) 1).value * 1358868971;
		} else if (opcode >= 3305 && opcode <= 3307) {
			int skill = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
			if (opcode == 3305) {
				value = client.varps[skill];
			} else if (opcode == 3306) {
				value = client.skillLevels[skill];
			} else {
				value = client.clientSettings[skill];
			}
		} else if (opcode == 3308) {
			PlayerEntry player = GameState.localPlayer;
			// >> 7 turns fine units (128 per tile) into a scene tile; adding the base gives the
			// world tile.
			int x = (player.x * -1573449469 >> 7) + TileRegistry.pendingCount * -790717597;
			int y = (player.y * 676600595 >> 7) + MapOffsetY.baseY * -438288575;
			// Example: plane 1 at world 3200, 3200 packs to 320867456.
			value = (player.plane * 1332604413 << 28) + (x << 14) + y;
		} else if (opcode >= 3309 && opcode <= 3311) {
			int packed = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
			if (opcode == 3309) {
				// x and y take 14 bits each, hence the mask 16383.
				value = packed >> 14 & 16383;
			} else if (opcode == 3310) {
				value = packed >> 28;
			} else {
				value = packed & 16383;
			}
		} else if (opcode == 3312) {
			value = client.isMembers ? 1 : 0;
		} else {
			return 2;
		}
		Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = value;
		return 1;
	}
}
