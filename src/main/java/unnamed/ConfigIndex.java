package unnamed;

/** Holds the archive the setting definitions are read from (group 5). */
public class ConfigIndex {
	/**
	 * Static and never set here, so it stays null until something assigns it.
	 */
	public static Archive archive;
}
