package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The grand exchange history shown by scripts (an instance is FloorDecoration.tradeHistory: its
 * entries are ClientScriptDef events, sorted by the four orders below or by
 * client.combinedOption), and a few interface helpers: group scripts, the widget getters by id
 * (opcodes 2600-2699) and the widget caches. Also holds the camera height of the scene.
 */
public class MenuHelper {

	/** Camera height in fine units, read as cameraY * 1326137897. */
	static int cameraY;

	/** History orders: by time, by price, by world, by quantity. */
	static Comparator byTime = new LongKeyComparator();
	static Comparator byPrice = new LocComparator();
	static Comparator byWorld = new NpcOrderComparator();
	static Comparator byQuantity = new WeightComparator();

	/** The history events, ClientScriptDef each. */
	List entries = new ArrayList();

	/** Sorts the events by the order, or against it when reverse is set. */
	void applyOption(Comparator order, boolean reverse, int guard) {
		if (reverse) {
			// Collections.sort is stable, so equal events keep their order in either direction.
			Collections.sort(entries, Collections.reverseOrder(order));
		} else {
			Collections.sort(entries, order);
		}
	}

	/**
	 * Runs the handlers of a whole interface group for one phase (0 load, 1 update), loading the
	 * group first; nothing happens while it is not loaded.
	 */
	static void applyScript(int group, int phase, int guard) {
		if (MenuRegistry.loadInterface(group, (byte) 0)) {
			ClientVersion.processWidgets(Definition2.groups[group], phase, -1547114376);
		}
	}

	/**
	 * Widget getters for a widget named by id on the int stack, opcodes 2600-2699: the same values
	 * as opcodes 1600-1699 give for the selected widget.
	 */
	static int runMenuOp(int opcode, ScriptState state, boolean alternate, int guard) {
		// Pops the widget id off the int stack; the pointer is moved before the read.
		Definition2 widget = MenuRegistry.getWidget(Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843], (byte) 0);
		Definition2 selected = LongKeyComparator.cache;
		// The widget, null for an unloaded group too, is made the selection for the 1600-range
		// handler, and the old one is put back in finally, even on a throw.
		LongKeyComparator.cache = widget;
		try {
			// Opcode 2600 runs as 1600, 2699 as 1699.
			return CameraTarget.runTargetOp(opcode - 1000, state, false, (byte) 0);
		} finally {
			LongKeyComparator.cache = selected;
		}
	}

	/** Drops the cached widget sprites, fonts, models and masks. */
	static void clearCache(int guard) {
		Definition2.sprites.clear();
		Definition2.fonts.clear();
		Definition2.models.clear();
		Definition2.masks.clear();
	}
}
