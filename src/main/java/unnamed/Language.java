package unnamed;

/**
 * The name table that player names are read and compared with. The client sets it when it
 * starts.
 */
public class Language {

	/**
	 * This is null until the client sets it, so name reads before then have no table.
	 */
	static NameTable current;
}
