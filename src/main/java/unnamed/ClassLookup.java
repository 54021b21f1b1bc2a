package unnamed;

/**
 * A client variable (varc) definition, file id of group 19 in the config archive: it says whether
 * the varc is kept on disk between sessions. The class also holds the character tests used by
 * name input and scripts, and the class lookup of reflection checks.
 */
public class ClassLookup extends Definition {
	/** The config archive the definitions are read from. */
	static Archive archive;
	/** Decoded definitions by id. */
	static NodeCache cache = new NodeCache(64);

	/** Whether the varc is saved with the others and restored at the next start. */
	boolean persistent;

	/**
	 * Reads opcodes up to a 0: opcode 2 marks the varc persistent; other opcodes carry nothing.
	 */
	void decode(ByteBuffer buffer, int guard) {
		while (true) {
			// Each opcode is one unsigned byte, and the loop only ends on a 0.
			int opcode = buffer.readUnsignedByte((byte) 90);
			if (opcode == 0) {
				return;
			}
			// No other opcode reads any bytes, so any opcode besides 0 and 2 is simply passed
			// over.
			if (opcode == 2) {
				this.persistent = true;
			}
		}
	}

	/**
	 * Whether the fonts can draw the character: printable ASCII, Latin-1 from 160, and the
	 * Windows-1252 characters above 255 (the euro sign, curly quotes and the like).
	 */
	static boolean isPrintable(char c, int guard) {
		if (c >= ' ' && c <= '~') {
			return true;
		}
		if (c >= 160 && c <= 255) {
			return true;
		}
		// A character above 255 counts only if HealthBar.toCp1252Byte gives something other than
		// 63.
		return c > 255 && HealthBar.toCp1252Byte(c, 0) != 63;
	}

	/** Whether a name may hold the character as it is: a printable letter or digit. */
	static boolean isAllowedChar(char c, int guard) {
		// Character.isLetterOrDigit accepts letters from every script, but isPrintable limits
		// these to the fonts' set.
		return isPrintable(c, guard) && Character.isLetterOrDigit(c);
	}

	/**
	 * The class for a name in a reflection check: the primitive types by keyword or descriptor
	 * letter, any other name through Class.forName.
	 */
	static Class<?> loadClass(String name, int guard) throws ClassNotFoundException {
		// Both the keyword and the one-letter descriptor map to the same primitive class. A switch
		// on a null name throws NullPointerException.
		switch (name) {
			case "B":
			case "byte":
				return byte.class;
			case "I":
			case "int":
				return int.class;
			case "S":
			case "short":
				return short.class;
			case "J":
			case "long":
				return long.class;
			case "Z":
			case "boolean":
				return boolean.class;
			case "F":
			case "float":
				return float.class;
			case "D":
			case "double":
				return double.class;
			case "C":
			case "char":
				return char.class;
			case "V":
			case "void":
				return void.class;
			default:
				// Class.forName throws ClassNotFoundException for a name it cannot resolve, and
				// that exception is passed to the caller.
				return Class.forName(name);
		}
	}
}
