package unnamed;

/**
 * The states MapRegion.updateClientMode puts in client.mode: FLAGGED or UNFLAGGED follow
 * ClickTypes.enabled, SAVED or UNSAVED tell whether FieldBundle already holds an entry for
 * ClickTypes.currentKey.
 */
public class ClientMode {

	static final ClientMode FLAGGED = new ClientMode();
	static final ClientMode UNFLAGGED = new ClientMode();
	static final ClientMode SAVED = new ClientMode();
	static final ClientMode UNSAVED = new ClientMode();

	ClientMode() {
	}
}
