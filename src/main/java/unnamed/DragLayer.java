package unnamed;

/** The component group holding the dragged component, kept to draw it above the rest. */
public class DragLayer {

	/**
	 * One static field, so only one dragged group is held at a time.
	 */
	static Definition2[] widgets;
}
