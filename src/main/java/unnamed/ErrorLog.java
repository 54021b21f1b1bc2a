package unnamed;

/**
 * Sender names of chat messages.
 */
public class ErrorLog {

	/**
	 * The name without the markup tags (such as a rank icon, "<img=1>") that chat puts before it.
	 */
	static String formatUsername(String name, int guard) {
		StringBuilder plain = new StringBuilder(name.length());
		// Characters are kept only at depth 0. A '>' outside any tag is kept as text, and an
		// unclosed '<' drops the rest of the name.
		int depth = 0;
		for (int index = 0; index < name.length(); ++index) {
			char character = name.charAt(index);
			if (character == '<') {
				++depth;
			} else if (character == '>' && depth > 0) {
				--depth;
			} else if (depth == 0) {
				plain.append(character);
			}
		}
		return plain.toString();
	}
}
