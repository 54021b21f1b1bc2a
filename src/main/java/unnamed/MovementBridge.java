package unnamed;

/**
 * One chat channel of ChannelRegistry: its latest 100 messages (Listener), newest first. A new
 * message past the hundredth reuses the oldest one, which leaves the registry's table and list.
 */
public class MovementBridge {

	static final int CAPACITY = 100;

	final Listener[] messages = new Listener[CAPACITY];
	int count;

	MovementBridge() {
	}

	/** Adds a message of the given type from name, with the sender prefix, at the front. */
	Listener create(int type, String name, String value, String sender, int guard) {
		// The last slot's message is taken before the shift overwrites it, so it can be reused.
		Listener message = this.messages[CAPACITY - 1];
		for (int index = this.count; index > 0; --index) {
			// Slot 100 is past the array; with a full list the loop starts there and skips it.
			if (index != CAPACITY) {
				this.messages[index] = this.messages[index - 1];
			}
		}
		if (message == null) {
			message = new Listener(type, name, sender, value);
		} else {
			// A reused message leaves both lists of the registry before it takes its new values.
			message.unlink();
			message.unlink2();
			message.setValues(type, name, sender, value);
		}
		this.messages[0] = message;
		// count stays at 100 once full.
		if (this.count < CAPACITY) {
			++this.count;
		}
		return message;
	}

	/** The message at the index, 0 being the newest, or null past the end. */
	Listener lookup(int index, int guard) {
		return index >= 0 && index < this.count ? this.messages[index] : null;
	}

	Listener getMessage(int index, int guard) {
		return this.lookup(index, guard);
	}

	int size(int guard) {
		return this.count;
	}

	/** ASCII letters and digits only. */
	static boolean isAlphaNumeric(char character, int guard) {
		return character >= '0' && character <= '9' || character >= 'A' && character <= 'Z' || character >= 'a' && character <= 'z';
	}

	/**
	 * A component other than the world map under the mouse while the menu is closed
	 * (EntityRules), at a point relative to the component: an item drag's press or slot, and its
	 * menu entries.
	 */
	static final void shiftWidget(Definition2 widget, int x, int y, byte guard) {
		ItemDrag.mouseOver(widget, x, y);
		WidgetMenu.addEntries(widget, x, y);
	}
}
