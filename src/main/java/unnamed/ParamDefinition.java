package unnamed;

/**
 * A keyed table of script values: count keys, each with an int value or, when type is 's'
 * (115), a string value, plus the default of each kind for keys not in the table. id holds the
 * type of the keys. count and defaultInt hold their value multiplied by a constant; each is
 * written with the inverse of the constant its readers use.
 *
 * Opcode layout (0 ends the record): 1 key type, 2 value type (unsigned bytes), 3 default string,
 * 4 default int (int), 5 string entries, 6 int entries (an unsigned short count, then per entry
 * an int key and the string or int value).
 */
public class ParamDefinition extends Definition {

	static Archive archive;
	static NodeCache cache = new NodeCache(64);

	public int id;
	public int type;
	public String defaultString;
	public int defaultInt;
	public int count;
	public int[] keys;
	public int[] intValues;
	public String[] stringValues;

	ParamDefinition() {
		// The text "null", not a null reference, is what lookups of absent string keys get.
		this.defaultString = "null";
		this.defaultInt = 0;
		this.count = 0;
	}

	void decode(ByteBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 104);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				this.id = buffer.readUnsignedByte((byte) 104);
			} else if (opcode == 2) {
				this.type = buffer.readUnsignedByte((byte) 104);
			} else if (opcode == 3) {
				this.defaultString = buffer.readString(-1467072687);
			} else if (opcode == 4) {
				// Stored times a constant. getDefaultValue multiplies by its inverse and returns
				// the int as read.
				this.defaultInt = buffer.readInt(-1338012999) * -389732489;
			} else if (opcode == 5 || opcode == 6) {
				int entries = buffer.readUnsignedShort((byte) -85);
				// count is kept scaled. keys.length holds the plain number of entries.
				this.count = entries * -203738237;
				// Opcodes 5 and 6 each make new key arrays, so the last such opcode decides the
				// keys.
				this.keys = new int[entries];
				if (opcode == 5) {
					this.stringValues = new String[entries];
				} else {
					this.intValues = new int[entries];
				}
				for (int i = 0; i < entries; ++i) {
					this.keys[i] = buffer.readInt(-1338012999);
					// Only one value array is filled. The other stays null unless an earlier
					// opcode made it.
					if (opcode == 5) {
						this.stringValues[i] = buffer.readString(-1467072687);
					} else {
						this.intValues[i] = buffer.readInt(-1338012999);
					}
				}
			}
		}
	}

	public int getDefaultValue(byte guard) {
		return this.defaultInt * 1948115527;
	}
}
