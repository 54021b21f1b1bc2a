package unnamed;

/**
 * Game-session state shared by the player update, the scene and the scripts.
 */
public class GameState {

	/**
	 * The player this client controls; ExceptionWrapper.addLocalPlayer creates it at login.
	 */
	static PlayerEntry localPlayer;

	/**
	 * A player drawn after all the others (ClickTarget), so that it stays on top; null for none.
	 */
	static PlayerEntry highlightActor;

	/**
	 * Base tile y of the zone that the zone update packets address, stored as y * 2055105617 (read
	 * it as regionY * -1131782991). The matching x is WorldMapPolygon.regionX.
	 */
	static int regionY;

	/**
	 * Samples the mouse for the mouse-movement packet; the session reset empties it.
	 */
	static MouseRecorder tracker;

	/**
	 * Script opcodes below 1000 that reach ScriptOps.runOpcodeRange. Nothing in this code base
	 * defines one of them, so every opcode is reported as not handled (2).
	 */
	static int runStateOp(int opcode, ScriptState state, boolean alternate, int guard) {
		// Arguments are ignored; the caller gets 2 for any opcode, state or flag.
		return 2;
	}
}
