package unnamed;

/**
 * The states MapRegion.updateClientMode puts in client.mode: FLAGGED or UNFLAGGED follow
 * LoginState.trustDevice, SAVED or UNSAVED tell whether the preferences (MemberLookup.current)
 * already hold an entry for LoginState.username.
 */
public class ClientMode {

	/**
	 * Instances carry no data, so states are told apart only by reference (==).
	 */
	static final ClientMode FLAGGED = new ClientMode();
	static final ClientMode UNFLAGGED = new ClientMode();
	static final ClientMode SAVED = new ClientMode();
	static final ClientMode UNSAVED = new ClientMode();

	ClientMode() {
	}
}
