package unnamed;

/**
 * The digits of base-37 names: 0 is '_' (a space), 1 to 26 the letters, 27 to 36 the digits.
 */
public class Base37Table {

	/**
	 * The index is the digit value, so a digit must be below 37.
	 */
	static final char[] characters = {'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
}
