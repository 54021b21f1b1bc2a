package unnamed;

/**
 * Commands of the clan channel sent by name.
 */
public class ChatCommands {

	/** Asks the server to kick the named player from the clan channel. */
	static final void sendNameCommand(String name, byte guard) {
		// The name goes unchanged; this method adds no checks.
		MapManager.sendName(SpriteType.INDEX_38, name);
	}
}
