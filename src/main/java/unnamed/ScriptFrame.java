package unnamed;

/**
 * A calling script saved while the script it called runs: the script, the index of its call
 * instruction, and its locals.
 */
public class ScriptFrame {
	ScriptState script;
	int pc;
	/**
	 * The locals arrays are held by reference, so the caller finds them as they were left when it
	 * resumes.
	 */
	int[] intLocals;
	String[] stringLocals;

	ScriptFrame(ScriptState script, int pc, int[] intLocals, String[] stringLocals) {
		this.script = script;
		this.pc = pc;
		this.intLocals = intLocals;
		this.stringLocals = stringLocals;
	}
}
