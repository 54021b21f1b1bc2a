package unnamed;

/**
 * Handler for script opcodes 5100 to 5399 (see ScriptOps.runOpcodeRange).
 */
public class ClientOps {

	/**
	 * Nothing in this code base defines an opcode of this band, so every opcode is reported as
	 * not handled (2) and the stacks are left alone.
	 */
	static int runClientOp(int opcode, ScriptState state, boolean alternate, int guard) {
		// No argument is read; 2 is the only result this method gives.
		return 2;
	}
}
