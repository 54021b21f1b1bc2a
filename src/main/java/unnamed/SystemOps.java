package unnamed;

/**
 * Handler for script opcodes 6600 to 6699 (see ScriptOps.runOpcodeRange).
 */
public class SystemOps {

	/**
	 * Nothing in this code base defines an opcode of this band, so every opcode is reported as
	 * not handled (2) and the stacks are left alone.
	 */
	static int runSystemOp(int opcode, ScriptState state, boolean alternate, int guard) {
		// Pops nothing, so arguments the script pushed stay on the stack.
		return 2;
	}
}
