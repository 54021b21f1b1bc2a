package unnamed;

/** X offset of the parent of the dragged component, read as offset * -1247107945. */
public class DraggedParentX {

	/**
	 * Stored encoded; read it through the multiplier named above, not raw.
	 */
	static int offset;
}
