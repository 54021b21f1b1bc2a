package unnamed;

/**
 * Handler for script opcodes 4300 to 5099 (see ScriptOps.runOpcodeRange).
 */
public class SortUtil {

	/**
	 * Nothing in this code base defines an opcode of this band, so every opcode is reported as
	 * not handled (2) and the stacks are left alone.
	 */
	static int runSortOp(int opcode, ScriptState state, boolean alternate, byte guard) {
		return 2;
	}
}
