package unnamed;

/**
 * Handler for script opcodes 4300 to 5099 (see ScriptOps.runOpcodeRange): the chat history, the
 * messages ChannelRegistry keeps per type (SlotEntity.sendMessage). The first commit fixes no
 * numbers for them; these are ours:
 * 4300 [type, line] the message of the type at the line, 0 the newest; 4301 [type] the count of
 * messages of the type; 4302 [id] the message with the id; a message pushes its id and type
 * (-1 for none) and its name, sender and text ("" for none). 4303 [id] the id of the next
 * (newer) message, 4304 [id] of the previous (older) one, -1 at the ends or for an unknown id.
 * Every other opcode of the band is not handled (2).
 */
public class SortUtil {

	/**
	 * Returns 1 once the opcode has run and 2 for any other opcode of the band, leaving the stacks
	 * untouched.
	 */
	static int runSortOp(int opcode, ScriptState state, boolean alternate, byte guard) {
		if (opcode == 4301) {
			Interpreter.pushInt(ChannelRegistry.getGroupSizeA(Interpreter.popInt()));
		} else if (opcode == 4303) {
			Interpreter.pushInt(RangeTable.findIndex(Interpreter.popInt(), (byte) 0));
		} else if (opcode == 4304) {
			Interpreter.pushInt(LongKeyComparator.resolveIndex(Interpreter.popInt(), (byte) 2));
		} else if (opcode == 4300 || opcode == 4302) {
			Listener message;
			if (opcode == 4302) {
				message = ChannelRegistry.getEntryAt(Interpreter.popInt());
			} else {
				// The line was pushed after the type, so it comes off the stack first.
				int line = Interpreter.popInt();
				int type = Interpreter.popInt();
				// a type with no message has no group, which the lookup can't take
				message = ChannelRegistry.getGroupSizeA(type) > 0 ? Listener.lookupMessage(type, line, 0) : null;
			}
			// All five values are pushed even when there is no message, so the stack layout seen
			// by the script is the same either way.
			Interpreter.pushInt(message == null ? -1 : message.getId());
			Interpreter.pushInt(message == null ? -1 : message.getRSType());
			Interpreter.pushString(message == null || message.name == null ? "" : message.name);
			Interpreter.pushString(message == null || message.sender == null ? "" : message.sender);
			Interpreter.pushString(message == null || message.value == null ? "" : message.value);
		} else {
			return 2;
		}
		return 1;
	}
}
