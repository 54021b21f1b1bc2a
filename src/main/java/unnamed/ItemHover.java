package unnamed;

/** The inventory component the dragged item is over. */
public class ItemHover {

	/**
	 * Set by ItemDrag.mouseOver during a drag and cleared at the end of every ItemDrag.cycle.
	 */
	static Definition2 widget;
}
