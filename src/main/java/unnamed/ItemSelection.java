package unnamed;

/** Slot of the item selected for use, read as slot * 1912123225. */
public class ItemSelection {

	/**
	 * The raw value is not the slot; decode it before indexing or comparing.
	 */
	static int slot;
}
