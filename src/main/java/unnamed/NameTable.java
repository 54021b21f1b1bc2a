package unnamed;

/**
 * The rules player names are cleaned and compared by (Listener.sanitizeName). The id (stored as
 * id * -933066635, read as id * -1916729379) picks the length limit: 20 characters for id 7, 12
 * for any other.
 */
public class NameTable {

	final int id;

	NameTable(int id) {
		// Fixed for the table's life, so cleaned names stay comparable.
		this.id = id * -933066635;
	}
}
