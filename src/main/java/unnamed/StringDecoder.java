package unnamed;

/**
 * Text shown through the fonts' markup.
 */
public class StringDecoder {
	/**
	 * Replaces '<' with "<lt>" and '>' with "<gt>", so text typed by players draws as it is
	 * instead of being read as markup. Text without either character is returned unchanged.
	 */
	static String escape(String text) {
		int length = text.length();
		// Each escaped character adds 3 chars; "a<b" becomes "a<lt>b", 3 longer.
		int extra = 0;
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if (c == '<' || c == '>') {
				extra += 3;
			}
		}
		if (extra == 0) {
			// The same instance comes back, so text without markup characters allocates nothing.
			return text;
		}
		StringBuilder escaped = new StringBuilder(length + extra);
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				escaped.append("<lt>");
			} else if (c == '>') {
				escaped.append("<gt>");
			} else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
