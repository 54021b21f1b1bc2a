/*
 * Turns a compiled script blob into a ScriptState and loads varbit definitions. decodeDefinitions
 * first reads a trailer at the end of the array: an instruction count, four argument and local
 * counts, and the switch tables. It then returns to the start and decodes opcodes and operands up
 * to where that trailer begins. loadById returns a cached definition, or decodes one from archive
 * group 14 and caches it.
 */
package unnamed;

public final class Decoder {

	int fieldX;

	int fieldS;

	int fieldQ;

	int fieldW;

	int fieldO;

	int fieldD;

	int fieldG;

	int fieldK;

	int fieldE;

	int fieldF;

	int fieldI;

	int fieldN;

	int fieldM;

	int fieldU;

	int fieldA;

	int fieldZ;

	int fieldJ;

	int fieldL;

	Decoder() {
		try {
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ee.<init>(").append(')').toString());
		}
	}

	static ScriptState decodeDefinitions(byte[] data, int operandCount) {

		try {

			ScriptState node = new ScriptState();

			ByteBuffer buffer = new ByteBuffer(data);

			// The last two bytes give the length of the switch-table block, and every other
			// position in the trailer is found from it.
			buffer.offset = 838865281 * (buffer.array.length - 2);

			int switchDataLength = buffer.readUnsignedShort((byte) -68);

			// The 12 bytes before the switch block hold a 4-byte instruction count and four 2-byte
			// counts; a 100-byte array with switchDataLength 10 puts instructionStart at
			// 100-2-10-12 = 76.
			int instructionStart = buffer.array.length
					- 2
					- switchDataLength
					- 12;

			buffer.offset = 838865281 * instructionStart;

			int instructionCount = buffer.readInt(-1338012999);

			node.intArgCount = buffer.readUnsignedShort((byte) -97) * -70548433;

			node.stringArgCount = buffer.readUnsignedShort((byte) -81) * 1578269167;

			node.intLocalCount = buffer.readUnsignedShort((byte) -62) * -283713605;

			node.stringLocalCount = buffer.readUnsignedShort((byte) -19) * 461122477;

			int switchTableCount = buffer.readUnsignedByte((byte) 5);

			if (switchTableCount > 0) {

				// Each check on operandCount throws IllegalStateException at or above this
				// threshold and has no effect below it.
				if (operandCount >= 1536079695) {

					throw new IllegalStateException();

				}

				node.switchTables = node.createSwitchTables(switchTableCount,
						-729647116);

				for (int table = 0; table < switchTableCount; ++table) {

					if (operandCount >= 1536079695) {

						throw new IllegalStateException();

					}

					int entryCount = buffer.readUnsignedShort((byte) -71);

					int slotCount;

					if (entryCount > 0) {

						if (operandCount >= 1536079695) {

							throw new IllegalStateException();

						}

						// The slot count comes from BitMath.nextPowerOfTwo of the entry count, and
						// an empty table still gets one slot.
						slotCount = BitMath.nextPowerOfTwo(entryCount);

					} else {
						slotCount = 1;

					}

					NodeTable nodeTable = new NodeTable(slotCount);

					node.switchTables[table] = nodeTable;

					while (entryCount-- > 0) {

						if (operandCount >= 1536079695) {

							throw new IllegalStateException();

						}

						// Each entry is an int case key followed by an int target, which is stored
						// as an IntegerNode under that key.
						int key = buffer.readInt(-1338012999);

						int target = buffer.readInt(-1338012999);

						nodeTable
								.insertNode(
										new IntegerNode(target),
										key);

					}
				}
			}

			buffer.offset = 0;

			// The leading nullable string is read only to move past it, and its value is dropped.
			buffer.readNullableString(-529939612);

			node.instructions = new int[instructionCount];

			node.intOperands = new int[instructionCount];

			node.stringOperands = new String[instructionCount];

			int lineNumber = 0;

			// Decoding stops at instructionStart, so the trailer is never read as code; lineNumber
			// indexes all three parallel arrays.
			while (buffer.offset * -271438207 < instructionStart) {

				if (operandCount >= 1536079695) {

					throw new IllegalStateException();

				}

				int opc = buffer.readUnsignedShort((byte) -105);

				// Opcode 3 takes a string operand, opcode 21 and opcodes of 100 and up take one
				// unsigned byte, 38 and 39 also take one byte, and any other opcode takes a 4-byte
				// int; for example, 50 reads an int and 150 reads a byte.
				if (3 == opc) {

					node.stringOperands[lineNumber] = buffer
							.readString(-1987173079);

				} else {
					if (opc < 100 && 21 != opc) {

						if (operandCount >= 1536079695) {

							throw new IllegalStateException();

						}

					} else {
						node.intOperands[lineNumber] = buffer.readUnsignedByte((byte) 67);

						node.instructions[lineNumber++] = opc;

						continue;
					}

					if (38 == opc || opc == 39) {

						node.intOperands[lineNumber] = buffer.readUnsignedByte((byte) 67);

					} else {

						if (operandCount >= 1536079695) {

							throw new IllegalStateException();

						}

						node.intOperands[lineNumber] = buffer.readInt(-1338012999);

					}

				}

				node.instructions[lineNumber++] = opc;

			}

			return node;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ee.w(").append(')').toString());
		}

	}

	public static VarbitDefinition loadById(int id, byte flag) {

		try {

			VarbitDefinition def = (VarbitDefinition) VarbitDefinition.cache
					.get(id);

			if (null != def) {

				if (flag != 16) {

					throw new IllegalStateException();

				}

				return def;

			}

			// A missing file still yields a default VarbitDefinition, and it is cached so that
			// later lookups of the same id skip the archive.
			byte[] data = VarbitDefinition.archive.getFile(14, id, 2097011665);

			def = new VarbitDefinition();

			if (null != data) {

				if (flag != 16) {

					throw new IllegalStateException();

				}

				def.decodeAll(new ByteBuffer(data),
						-1888757206);

			}

			VarbitDefinition.cache.put(def, id);

			return def;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ee.f(").append(')').toString());
		}

	}

	static final int magicKey = 19136824;

}
