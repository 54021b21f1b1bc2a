package unnamed;

/**
 * A chat filter mode of the public and private chat lines (client.publicChatLine,
 * client.privateChatLine).
 */
public class ClientChatLine {

	/** The mode both lines take when a session is reset. */
	static final ClientChatLine THREE = new ClientChatLine(3);

	/**
	 * The mode number; THREE uses 3.
	 */
	final int id;

	ClientChatLine(int id) {
		this.id = id;
	}
}
