package unnamed;

/** Id of the inventory component holding the item selected for use, read as widgetId * -1645409107. */
public class ItemSelectionWidget {

	/**
	 * The raw value is not the id; decode it before comparing with a component id.
	 */
	static int widgetId;
}
