package unnamed;

/**
 * Fixed texts of the scenery definitions.
 */
public class Strings2 {

	/** Name of a definition whose data gives none. */
	static String DEFAULT_NAME = "null";
	/** An action with this text (any case) is hidden: its slot is cleared. */
	static String EMPTY = "Hidden";
}
