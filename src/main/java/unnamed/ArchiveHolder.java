package unnamed;

/** Holds one of the archives GameCaches.clearCaches empties. */
public class ArchiveHolder {
	/**
	 * This stays null until assigned.
	 */
	static Archive archive;
}
