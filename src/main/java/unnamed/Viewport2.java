package unnamed;

/**
 * Camera height in scene units, in stored form (read x-1945589829).
 */
public class Viewport2 {

	static int cameraZ;

	/**
	 * Script handler setters, opcodes 1400-1422 (and 2400-2422, which first pop the component id).
	 * The string stack holds the handler's signature: one character per argument after the script
	 * id, 's' for a string and anything else for an int. The arguments are popped from the last,
	 * then the script id; a script id of -1 removes the handler. 1400 + n sets the handler that
	 * component opcode 50 + n decodes (load, click, enter, leave, hover, press, release, triggers,
	 * keys, loop, mouse wheel, resize, target enter, update). Other opcodes return 2.
	 */
	static int runViewportOp(int opcode, ScriptState state, boolean alternate, int guard) {
		Definition2 widget;
		// 24xx opcodes share the 14xx cases. Their component id is on top of the int stack, above
		// the handler's script id and arguments.
		if (opcode >= 2000) {
			opcode -= 1000;
			widget = MenuRegistry.getWidget(Interpreter.popInt(), (byte) 0);
		} else {
			widget = alternate ? SlotEntity.lastHandler : LongKeyComparator.cache;
		}
		// This check comes after the component id is popped, so an out-of-range 2xxx opcode has
		// still used up its id.
		if (opcode > 1422) {
			return 2;
		}
		String signature = Interpreter.popString();
		// Slot 0 holds the script id and slots 1 to n hold the arguments in signature order. They
		// are popped from the last because the last argument is on top.
		Object[] handler = new Object[signature.length() + 1];
		for (int i = signature.length(); i >= 1; --i) {
			if (signature.charAt(i - 1) == 's') {
				handler[i] = Interpreter.popString();
			} else {
				handler[i] = Interpreter.popInt();
			}
		}
		int scriptId = Interpreter.popInt();
		// The arguments were popped even for -1, so the stacks stay balanced when a handler is
		// removed.
		if (scriptId == -1) {
			handler = null;
		} else {
			handler[0] = scriptId;
		}
		switch (opcode) {
			case 1400: widget.onLoadHandler = handler; break;
			case 1401: widget.onClick = handler; break;
			case 1402: widget.onEnter = handler; break;
			case 1403: widget.onLeave = handler; break;
			case 1404: widget.onHoverA = handler; break;
			case 1405: widget.onHoverB = handler; break;
			case 1406: widget.onPressA = handler; break;
			case 1407: widget.onPressB = handler; break;
			case 1408: widget.onReleaseA = handler; break;
			case 1409: widget.onTickA = handler; break;
			case 1410: widget.onTickB = handler; break;
			case 1411: widget.onTickC = handler; break;
			case 1412: widget.onKeyA = handler; break;
			case 1413: widget.onKeyB = handler; break;
			case 1414: widget.onKeyC = handler; break;
			case 1415: widget.onKeyD = handler; break;
			case 1416: widget.onKeyE = handler; break;
			case 1417: widget.onKeyF = handler; break;
			case 1418: widget.onLoop = handler; break;
			case 1419: widget.eventScript = handler; break;
			case 1420: widget.listener = handler; break;
			case 1421: widget.targetRef = handler; break;
			// Opcode 1422 lands here.
			default: widget.onUpdateHandler = handler; break;
		}
		// This is set on every handler change, removal included.
		widget.detached = true;
		return 1;
	}

	/**
	 * Item getters by component id, opcodes 2700-2702: they pop the id and push what 1700-1702
	 * push for a selected component (item id, quantity or 0 without an item, slot index). Other
	 * opcodes return 2.
	 */
	static int runViewportOpAlt(int opcode, ScriptState state, boolean alternate, int guard) {
		if (opcode < 2700 || opcode > 2702) {
			return 2;
		}
		Definition2 widget = MenuRegistry.getWidget(Interpreter.popInt(), (byte) 0);
		int value;
		if (opcode == 2700) {
			value = widget.itemId * 1248629915;
		} else if (opcode == 2701) {
			// An item id that reads -1 means no item, so the quantity is pushed as 0.
			value = widget.itemId * 1248629915 != -1 ? widget.itemQuantity * 340244859 : 0;
		} else {
			value = widget.childIndex * -648033351;
		}
		Interpreter.pushInt(value);
		return 1;
	}
}
