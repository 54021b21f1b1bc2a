package unnamed;

/** Holds one of the archives GameCaches.clearCaches empties. */
public class ArchiveSet {
	/**
	 * This stays null until assigned.
	 */
	static Archive archive;
}
