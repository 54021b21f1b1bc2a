package unnamed;

/**
 * Player variable definition, read from group 16 of archive by BitmapData.loadDefinition and
 * cached by id. count is the number of variables (stored times 570036407).
 *
 * Opcode layout (0 ends the record): 1 type (unsigned short).
 */
public class ObjectDefinition4 extends Definition {

	static Archive archive;
	static NodeCache cache = new NodeCache(64);
	static int count;

	int type;

	void decode(ByteBuffer buffer, byte guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 104);
			if (opcode == 0) {
				return;
			}
			// Other opcodes read no operand, so their bytes would be read as opcodes.
			if (opcode == 1) {
				this.type = buffer.readUnsignedShort((byte) -85);
			}
		}
	}
}
