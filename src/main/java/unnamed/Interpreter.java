package unnamed;

/**
 * Runs client scripts. The int and string stacks are shared by every opcode handler: the int
 * stack's size is EntityBase.tileFlags (read as tileFlags * -1237576843), the string stack's is
 * stringStackSize (read as stringStackSize * -114766123).
 *
 * The loop itself runs the opcodes below 100:
 * 0 push int, 1 push varp, 2 set varp, 3 push string, 6 jump, 7 to 10 branch when not equal,
 * equal, less, greater, 21 return, 25 push varbit, 27 set varbit, 31 and 32 branch when less or
 * equal, greater or equal, 33 to 36 load and store int and string locals, 37 join strings, 38 and
 * 39 pop an int or a string, 40 call a script, 42 and 43 get and set an int varc, 47 and 48 get
 * and set a string varc, 49 and 50 get and set an old string variable (VarcCache's string slots,
 * not kept on disk), 60 switch. Jumps add their operand to the instruction index. Opcodes from
 * 100 up go to ScriptOps.runOpcodeRange by range, with an operand of 1 selecting the second
 * widget register.
 */
public class Interpreter {

	/** Argument values replaced by the event's data when a script starts. */
	static final int ARG_MOUSE_X = Integer.MIN_VALUE + 1;
	/**
	 * An int argument equal to one of these is replaced; any other value passes through unchanged.
	 */
	static final int ARG_MOUSE_Y = Integer.MIN_VALUE + 2;
	static final int ARG_WIDGET_ID = Integer.MIN_VALUE + 3;
	static final int ARG_KEY_CODE = Integer.MIN_VALUE + 7;
	static final int ARG_KEY_CHAR = Integer.MIN_VALUE + 8;

	/**
	 * Fixed at 1000 entries. An overflow throws inside runScript, which catches and reports it.
	 */
	static int[] intStack = new int[1000];
	static String[] stringStack = new String[1000];
	/** Size of the string stack (x-114766123). */
	static int stringStackSize;

	/** Frames of the scripts waiting for a called script to return. */
	static ScriptFrame[] frames = new ScriptFrame[50];
	static int frameCount;

	static int intSize() {
		return EntityBase.tileFlags * -1237576843;
	}

	static void setIntSize(int size) {
		EntityBase.tileFlags = size * 179561693;
	}

	static int stringSize() {
		return stringStackSize * -114766123;
	}

	static void setStringSize(int size) {
		stringStackSize = size * -1975780739;
	}

	static void pushInt(int value) {
		int size = intSize();
		intStack[size] = value;
		setIntSize(size + 1);
	}

	static int popInt() {
		// There is no empty check: popping at size 0 leaves size -1 and throws on the index.
		int size = intSize() - 1;
		setIntSize(size);
		return intStack[size];
	}

	static void pushString(String value) {
		int size = stringSize();
		stringStack[size] = value;
		setStringSize(size + 1);
	}

	static String popString() {
		int size = stringSize() - 1;
		setStringSize(size);
		return stringStack[size];
	}

	/** The client's varc store, made on first use. */
	static VarcCache varcs() {
		if (ScriptOps.handler == null) {
			ScriptOps.handler = new VarcCache();
		}
		return ScriptOps.handler;
	}

	/**
	 * Runs the script named by event.script[0] with the other elements as its arguments. An error,
	 * or more than maxOps instructions, ends the script and is reported; passing warnOps
	 * instructions is reported once as a warning.
	 */
	static void runScript(CameraTarget event, int maxOps, int warnOps) {
		Object[] args = event.script;
		int scriptId = (Integer) args[0];
		ScriptState script = ScriptState.loadScriptFromCache(scriptId);
		if (script == null) {
			return;
		}
		// The stacks and frames are shared statics, so a nested runScript would wipe the caller's
		// state.
		setIntSize(0);
		setStringSize(0);
		frameCount = 0;
		LongKeyComparator.cache = event.widget;
		SlotEntity.lastHandler = event.widget;
		int[] intLocals = new int[script.intLocalCount * -1077473933];
		String[] stringLocals = new String[script.stringLocalCount * -503680987];
		int intArg = 0;
		int stringArg = 0;
		// Ints fill the int locals and strings the string locals, in order; extras past the local
		// counts are dropped.
		for (int i = 1; i < args.length; ++i) {
			if (args[i] instanceof Integer) {
				int value = (Integer) args[i];
				if (value == ARG_MOUSE_X) {
					value = event.dx * 488198377;
				} else if (value == ARG_MOUSE_Y) {
					value = event.offsetY * 95719815;
				} else if (value == ARG_WIDGET_ID) {
					// -1 when the event has no component.
					value = event.widget != null ? event.widget.id * -941148335 : -1;
				} else if (value == ARG_KEY_CODE) {
					value = event.valueA * -1330602393;
				} else if (value == ARG_KEY_CHAR) {
					value = event.valueB * 327085889;
				}
				if (intArg < intLocals.length) {
					intLocals[intArg++] = value;
				}
			} else if (args[i] instanceof String) {
				if (stringArg < stringLocals.length) {
					stringLocals[stringArg++] = (String) args[i];
				}
			}
		}

		client.currentScript = script;
		int[] instructions = script.instructions;
		int[] intOperands = script.intOperands;
		// pc is incremented before each fetch, so starting at -1 makes the first instruction 0.
		int pc = -1;
		int opcode = -1;
		int ops = 0;
		try {
			while (true) {
				++ops;
				// The count spans the whole run, called scripts included.
				if (ops > maxOps) {
					throw new RuntimeException("more than " + maxOps + " instructions");
				}
				// Compared with ==, so the warning is reported once.
				if (ops == warnOps) {
					ErrorReporter.report("script " + scriptId + " has run " + warnOps + " instructions", null, 0);
				}
				++pc;
				opcode = instructions[pc];
				int operand = intOperands[pc];
				if (opcode >= 100) {
					// Any result other than 1 means the opcode went unhandled.
					if (ScriptOps.runOpcodeRange(opcode, script, operand == 1, (byte) 1) != 1) {
						throw new IllegalStateException("unknown opcode " + opcode);
					}
					continue;
				}
				switch (opcode) {
					case 0:
						pushInt(operand);
						break;
					case 1:
						pushInt(BitTables.pageMask[operand]);
						break;
					case 2:
						BitTables.pageMask[operand] = popInt();
						break;
					case 3:
						pushString(script.stringOperands[pc]);
						break;
					case 6:
						// A relative jump, and pc is incremented before the next fetch. Operand 0
						// falls through; -1 repeats this jump until maxOps.
						pc += operand;
						break;
					case 7:
					case 8:
					case 9:
					case 10:
					case 31:
					case 32: {
						// The right operand is on top: push 3, then 5, and opcode 9 tests 3 < 5.
						int right = popInt();
						int left = popInt();
						boolean taken;
						if (opcode == 7) {
							taken = left != right;
						} else if (opcode == 8) {
							taken = left == right;
						} else if (opcode == 9) {
							taken = left < right;
						} else if (opcode == 10) {
							taken = left > right;
						} else if (opcode == 31) {
							taken = left <= right;
						} else {
							taken = left >= right;
						}
						if (taken) {
							pc += operand;
						}
						break;
					}
					case 21:
						// A return with no saved frame ends the run; finally still clears the
						// frames.
						if (frameCount == 0) {
							return;
						}
						ScriptFrame frame = frames[--frameCount];
						// Nulled so the frame array keeps no caller alive.
						frames[frameCount] = null;
						script = frame.script;
						instructions = script.instructions;
						intOperands = script.intOperands;
						// The saved pc is the call's, and the loop increments first, so execution
						// resumes just after the call.
						pc = frame.pc;
						intLocals = frame.intLocals;
						stringLocals = frame.stringLocals;
						client.currentScript = script;
						break;
					case 25:
						pushInt(BitTables.getBitField(operand));
						break;
					case 27:
						BitTables.setBitField(operand, popInt());
						break;
					case 33:
						pushInt(intLocals[operand]);
						break;
					case 34:
						intLocals[operand] = popInt();
						break;
					case 35:
						pushString(stringLocals[operand]);
						break;
					case 36:
						stringLocals[operand] = popString();
						break;
					case 37: {
						// Joins the top operand strings, deepest first: with "a", "b", "c" on top
						// and operand 3, the result is "abc".
						int size = stringSize() - operand;
						StringBuilder joined = new StringBuilder();
						for (int i = 0; i < operand; ++i) {
							joined.append(stringStack[size + i]);
						}
						setStringSize(size);
						pushString(joined.toString());
						break;
					}
					case 38:
						popInt();
						break;
					case 39:
						popString();
						break;
					case 40: {
						ScriptState callee = ScriptState.loadScriptFromCache(operand);
						if (callee == null) {
							// A missing callee ends the run with a report, while a missing entry
							// script just returns.
							throw new IllegalStateException("no script " + operand);
						}
						if (frameCount >= frames.length) {
							throw new RuntimeException("scripts nested too deep");
						}
						int[] calleeInts = new int[callee.intLocalCount * -1077473933];
						String[] calleeStrings = new String[callee.stringLocalCount * -503680987];
						int intArgs = callee.intArgCount * 1952727759;
						int stringArgs = callee.stringArgCount * -1124477681;
						// Arguments leave the stacks in push order, so the first one pushed
						// becomes local 0.
						int intBase = intSize() - intArgs;
						System.arraycopy(intStack, intBase, calleeInts, 0, intArgs);
						setIntSize(intBase);
						int stringBase = stringSize() - stringArgs;
						System.arraycopy(stringStack, stringBase, calleeStrings, 0, stringArgs);
						setStringSize(stringBase);
						frames[frameCount++] = new ScriptFrame(script, pc, intLocals, stringLocals);
						script = callee;
						instructions = script.instructions;
						intOperands = script.intOperands;
						// -1 so the first fetch reads the callee's instruction 0.
						pc = -1;
						intLocals = calleeInts;
						stringLocals = calleeStrings;
						client.currentScript = script;
						break;
					}
					case 42:
						pushInt(varcs().getIntOrDefault(operand));
						break;
					case 43:
						varcs().setIntVarc(operand, popInt(), 920518911);
						break;
					case 47:
						pushString(varcs().getStringValue(operand));
						break;
					case 48:
						varcs().setStringVarc(operand, popString(), 0);
						break;
					case 49:
						pushString(varcs().readStringSlot(operand, (byte) 0));
						break;
					case 50:
						varcs().setStringSlot(operand, popString());
						break;
					case 60: {
						// A value with no table entry falls through to the next instruction.
						IntegerNode target = (IntegerNode) script.switchTables[operand].getByKey(popInt());
						if (target != null) {
							pc += target.value;
						}
						break;
					}
					default:
						throw new IllegalStateException("unknown opcode " + opcode);
				}
			}
		} catch (Exception e) {
			// pc and opcode are those of the innermost running script.
			ErrorReporter.report("script " + scriptId + " at " + pc + ", opcode " + opcode, e, 0);
		} finally {
			// Frames are cleared on every exit, so a failed run leaves no scripts referenced.
			for (int i = 0; i < frameCount; ++i) {
				frames[i] = null;
			}
			frameCount = 0;
		}
	}
}
