package unnamed;

import net.runelite.rs.api.RSNPCDefinition;

/**
 * NPC definition, read from group 9 of the config archive by SceneTile.loadConfigDefinition and
 * cached by id. Int fields hold their value multiplied by a constant; each is written with the
 * inverse of the constant its readers use.
 *
 * Opcode layout (0 ends the record): 1 size (unsigned byte), 2 rotation, 3 idle, 4 walk, 5 walk
 * back, 6 walk left, 7 walk right, 8 turn left, 9 turn right (unsigned shorts; 65535 is none),
 * 249 params.
 */
public class ConfigDefinition extends Definition implements RSNPCDefinition {

	static Archive archive;
	static NodeCache cache = new NodeCache(64);

	int id;
	public int size;
	public int rotation;
	public int idleSequence;
	public int walkSequence;
	public int walkBackSequence;
	public int walkLeftSequence;
	public int walkRightSequence;
	public int turnLeftSequence;
	public int turnRightSequence;
	NodeTable params;

	ConfigDefinition() {
		this.size = -603773347;
		// 32 in the rotation encoding.
		this.rotation = 32 * -1671301169;
		// -1 in each sequence field's encoding.
		this.idleSequence = 464219449;
		this.walkSequence = 1654921817;
		this.walkBackSequence = 947484461;
		this.walkLeftSequence = 1769182007;
		this.walkRightSequence = 1585400541;
		this.turnLeftSequence = 198572193;
		this.turnRightSequence = 1444765779;
	}

	void decode(ByteBuffer buffer, int guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 104);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				this.size = buffer.readUnsignedByte((byte) 104) * -603773347;
			} else if (opcode == 2) {
				this.rotation = buffer.readUnsignedShort((byte) -85) * -1671301169;
			} else if (opcode == 3) {
				this.idleSequence = readSequence(buffer) * -464219449;
			} else if (opcode == 4) {
				this.walkSequence = readSequence(buffer) * -1654921817;
			} else if (opcode == 5) {
				this.walkBackSequence = readSequence(buffer) * -947484461;
			} else if (opcode == 6) {
				this.walkLeftSequence = readSequence(buffer) * -1769182007;
			} else if (opcode == 7) {
				this.walkRightSequence = readSequence(buffer) * -1585400541;
			} else if (opcode == 8) {
				this.turnLeftSequence = readSequence(buffer) * -198572193;
			} else if (opcode == 9) {
				this.turnRightSequence = readSequence(buffer) * -1444765779;
			} else if (opcode == 249) {
				this.params = Archive.readParams(buffer, this.params, 15597880);
			}
		}
	}

	static int readSequence(ByteBuffer buffer) {
		int id = buffer.readUnsignedShort((byte) -85);
		return id == 65535 ? -1 : id;
	}

	/**
	 * An NPC takes at least one tile, so a size below 1 becomes 1.
	 */
	void init(int guard) {
		if (this.size * -1837703691 < 1) {
			this.size = -603773347;
		}
	}

	public String getStringValue(int key, String defaultValue, int guard) {
		return AnimationSet.lookupString(this.params, key, defaultValue, 1579374426);
	}

	public int getIntValue(int key, int defaultValue, int guard) {
		if (this.params == null) {
			return defaultValue;
		}
		IntegerNode node = (IntegerNode) this.params.getByKey(key);
		return node == null ? defaultValue : node.value;
	}
}
