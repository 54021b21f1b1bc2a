// Part of the stand-in for the game's server (see GameServer): one small definition of each type
// in the config archive (2), id 0 of its group, in the opcode form the client's decoders read,
// and the frame set and skeleton its sequence uses (archives 0 and 1).
package server;

/**
 * A definition is a run of opcodes, each followed by its operands, ended by opcode 0. Shorts,
 * mediums and ints are big-endian; strings are cp1252 ended by a zero byte. The records (group:
 * type, then the opcodes used):
 *
 * <pre>
 *  1 underlay        1 rgb (medium)
 *  3 body kit        1 body part (byte); 2 model count (byte), models (shorts); 3 solid
 *  4 overlay         1 rgb (medium)
 *  5 setting         2 value (short)
 *  6 scenery object  2 name; 14 width, 15 length (bytes); 30 first action
 *  8 enum            1 key type, 2 value type (bytes, 'i' or 's'); 3 default string;
 *                    5 string entries: count (short), per entry key (int) and string
 *  9 NPC             1 size (byte); 10 name; 11 first action; 16 combat level (short)
 * 10 item            2 name; 12 first option
 * 11 param           1 type (byte, 'i' or 's'); 2 default int (int)
 * 12 sequence        1 frame count (short), durations, frame files, frame groups (shorts)
 * 13 graphic effect  1 model (short); 2 sequence (short)
 * 14 varbit          1 varp (short), lowest bit, highest bit (bytes)
 * 16 varp type       1 type (short)
 * 19 varc            2 kept between sessions
 * 32 hitsplat        2 colour (int); 8 text
 * 33 health bar      5 duration (short); 14 width (byte)
 * 34 struct          249 param count (byte), per param: is-string (byte), key (medium), int
 *                    value or string
 * </pre>
 *
 * Groups 14 and 16 also hold the records 1 to 99 that end at once (every value its default).
 * Other ids are missing: the client's loaders give their defaults for those.
 *
 * <p>The sequence's frame is file 0 of group 0 in archive 0 (frames): [skeleton: short]
 * [transform count: byte], per transform [skeleton group: byte] [x, y, z: shorts]. Its skeleton is
 * file 0 of group 0 in archive 1 (skeletons): [group count: byte] [type of each group: bytes]
 * [label count of each group: bytes] [labels: bytes]. Here one group of type 1 (a move) over
 * label 0, moved by (0, -4, 0).
 */
final class Definitions {

	static final int FRAMES = 0;
	static final int SKELETONS = 1;
	static final int CONFIG = 2;
	/** The empty varbit and varp type records 1 to PLACEHOLDERS - 1. */
	static final int PLACEHOLDERS = 100;

	static void addTo(Cache cache) {
		add(cache, 1, new Output().writeByte(1).writeMedium(0x804020));
		add(cache, 3, new Output().writeByte(1).writeByte(4).writeByte(2).writeByte(1).writeShort(11).writeByte(3));
		add(cache, 4, new Output().writeByte(1).writeMedium(0x804020));
		add(cache, 5, new Output().writeByte(2).writeShort(500));
		add(cache, 6, new Output().writeByte(2).writeString("Rock").writeByte(14).writeByte(2).writeByte(15).writeByte(2)
				.writeByte(30).writeString("Mine"));
		add(cache, 8, new Output().writeByte(1).writeByte('i').writeByte(2).writeByte('s').writeByte(3).writeString("none")
				.writeByte(5).writeShort(1).writeInt(7).writeString("seven"));
		add(cache, 9, new Output().writeByte(1).writeByte(2).writeByte(10).writeString("Guard").writeByte(11)
				.writeString("Talk-to").writeByte(16).writeShort(21));
		add(cache, 10, new Output().writeByte(2).writeString("Cake").writeByte(12).writeString("Eat"));
		add(cache, 11, new Output().writeByte(1).writeByte('i').writeByte(2).writeInt(7));
		add(cache, 12, new Output().writeByte(1).writeShort(1).writeShort(4).writeShort(0).writeShort(0));
		add(cache, 13, new Output().writeByte(1).writeShort(55).writeByte(2).writeShort(0));
		add(cache, 14, new Output().writeByte(1).writeShort(1).writeByte(4).writeByte(6));
		add(cache, 16, new Output().writeByte(1).writeShort(3));
		add(cache, 19, new Output().writeByte(2));
		add(cache, 32, new Output().writeByte(2).writeInt(0xff0000).writeByte(8).writeString("Hit"));
		add(cache, 33, new Output().writeByte(5).writeShort(100).writeByte(14).writeByte(60));
		add(cache, 34, new Output().writeByte(249).writeByte(2).writeByte(0).writeMedium(5).writeInt(123456).writeByte(1)
				.writeMedium(6).writeString("w"));
		cache.addFile(FRAMES, 0, 0, null, new Output().writeShort(0).writeByte(1).writeByte(0).writeShort(0).writeShort(-4)
				.writeShort(0).toByteArray());
		cache.addFile(SKELETONS, 0, 0, null, new byte[] {1, 1, 1, 0});
		for (int id = 1; id < PLACEHOLDERS; ++id) {
			cache.addFile(CONFIG, 14, id, null, new byte[] {0});
			cache.addFile(CONFIG, 16, id, null, new byte[] {0});
		}
	}

	/** Record 0 of the group: the opcodes written so far and the closing 0. */
	private static void add(Cache cache, int group, Output record) {
		cache.addFile(CONFIG, group, 0, null, record.writeByte(0).toByteArray());
	}
}
