package unnamed;

/** Y offset of the parent of the dragged component, read as offset * 1006519291. */
public class DraggedParentY {

	/**
	 * Stored encoded; read it through the multiplier named above, not raw.
	 */
	static int offset;
}
