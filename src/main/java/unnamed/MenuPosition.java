package unnamed;

/** Top of the open menu, read as menuY * 1875936371. */
public class MenuPosition {

	/**
	 * Kept in stored form; a write must give back menuY under the read multiplier.
	 */
	static int menuY;
}
