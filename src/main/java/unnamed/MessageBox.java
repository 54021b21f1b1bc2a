package unnamed;

/**
 * Puts a three-line message in the login box.
 */
public class MessageBox {

	static void show(String top, String middle, String bottom, byte guard) {
		// Each call replaces all three lines at once.
		LoginState.responseTop = top;
		LoginState.responseMiddle = middle;
		LoginState.responseBottom = bottom;
	}
}
