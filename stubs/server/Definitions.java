// Part of the stand-in for the game's server (see GameServer): one small definition of each type
// in the config archive (2), id 0 of its group, in the opcode form the client's decoders read,
// the frame set and skeleton its sequence uses (archives 0 and 1), and the one placeholder model
// (archive 7) that the body kits, the NPC, the item and the scenery are built from.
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
 *  9 NPC             1 size (byte); 10 name; 11 first action; 16 combat level (short);
 *                    21 model count (byte), models (shorts)
 * 10 item            1 model (short); 2 name; 12 first option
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
 *
 * <p>Model BOX (archive 7, group BOX, file 0), in the form CompositeModel.decode reads: a box of
 * BOX_WIDTH by BOX_WIDTH standing BOX_HEIGHT high (about a player's height) on its origin, 8
 * vertices and 12 faces of one colour. The renderer stand-in draws nothing; the box gives an
 * entity the bounds the mouse picks it by and the height its overhead text and health bar go
 * over. The data: the vertices' flag bytes (7: x, y and z change), the faces' type bytes (1:
 * three new corners), the corners (signed smarts, each from the last one read), the faces'
 * colours (shorts), the x, y and z changes (signed smarts), then an 18-byte footer: vertex and
 * face counts (shorts), texture triangles, render types, priority, transparency, face labels,
 * vertex labels (bytes, all 0), the byte lengths of the x, y and z changes and of the corners
 * (shorts).
 */
final class Definitions {

	static final int FRAMES = 0;
	static final int SKELETONS = 1;
	static final int CONFIG = 2;
	static final int MODELS = 7;
	static final int BOX = 11;
	static final int BOX_WIDTH = 96;
	static final int BOX_HEIGHT = 192;
	/** The empty varbit and varp type records 1 to PLACEHOLDERS - 1. */
	static final int PLACEHOLDERS = 100;

	static void addTo(Cache cache) {
		add(cache, 1, new Output().writeByte(1).writeMedium(0x804020));
		add(cache, 3, new Output().writeByte(1).writeByte(4).writeByte(2).writeByte(1).writeShort(BOX).writeByte(3));
		add(cache, 4, new Output().writeByte(1).writeMedium(0x804020));
		add(cache, 5, new Output().writeByte(2).writeShort(500));
		add(cache, 6, new Output().writeByte(2).writeString("Rock").writeByte(14).writeByte(2).writeByte(15).writeByte(2)
				.writeByte(30).writeString("Mine"));
		add(cache, 8, new Output().writeByte(1).writeByte('i').writeByte(2).writeByte('s').writeByte(3).writeString("none")
				.writeByte(5).writeShort(1).writeInt(7).writeString("seven"));
		add(cache, 9, new Output().writeByte(1).writeByte(2).writeByte(10).writeString("Guard").writeByte(11)
				.writeString("Talk-to").writeByte(16).writeShort(21).writeByte(21).writeByte(1).writeShort(BOX));
		add(cache, 10, new Output().writeByte(1).writeShort(BOX).writeByte(2).writeString("Cake").writeByte(12).writeString("Eat"));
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
		cache.addFile(MODELS, BOX, 0, null, box());
		for (int id = 1; id < PLACEHOLDERS; ++id) {
			cache.addFile(CONFIG, 14, id, null, new byte[] {0});
			cache.addFile(CONFIG, 16, id, null, new byte[] {0});
		}
	}

	/** The placeholder model: a box (see above). */
	static byte[] box() {
		int half = BOX_WIDTH / 2;
		int[][] corners = new int[8][];
		for (int i = 0; i < 8; ++i) {
			corners[i] = new int[] {i % 4 == 1 || i % 4 == 2 ? half : -half, i < 4 ? 0 : -BOX_HEIGHT, i % 4 >= 2 ? half : -half};
		}
		int[] faces = {0, 1, 2, 0, 2, 3, 4, 6, 5, 4, 7, 6, 0, 4, 5, 0, 5, 1, 1, 5, 6, 1, 6, 2, 2, 6, 7, 2, 7, 3, 3, 7, 4, 3, 4, 0};
		Output out = new Output();
		Output[] axes = {new Output(), new Output(), new Output()};
		int[] last = new int[3];
		for (int[] corner : corners) {
			out.writeByte(7);
			for (int axis = 0; axis < 3; ++axis) {
				signedSmart(axes[axis], corner[axis] - last[axis]);
				last[axis] = corner[axis];
			}
		}
		Output indices = new Output();
		int previous = 0;
		for (int face = 0; face < faces.length / 3; ++face) {
			out.writeByte(1);
			for (int k = 0; k < 3; ++k) {
				signedSmart(indices, faces[face * 3 + k] - previous);
				previous = faces[face * 3 + k];
			}
		}
		out.writeBytes(indices.toByteArray());
		for (int face = 0; face < faces.length / 3; ++face) {
			out.writeShort(0x1c40);
		}
		for (Output axis : axes) {
			out.writeBytes(axis.toByteArray());
		}
		return out.writeShort(8).writeShort(faces.length / 3).writeBytes(new byte[6]).writeShort(axes[0].length())
				.writeShort(axes[1].length()).writeShort(axes[2].length()).writeShort(indices.length()).toByteArray();
	}

	/** -64..63 as one byte (+64), else two bytes (+49152), as CompositeModel reads them. */
	static void signedSmart(Output out, int value) {
		if (value >= -64 && value < 64) {
			out.writeByte(value + 64);
		} else {
			out.writeShort(value + 49152);
		}
	}

	/** Record 0 of the group: the opcodes written so far and the closing 0. */
	private static void add(Cache cache, int group, Output record) {
		cache.addFile(CONFIG, group, 0, null, record.writeByte(0).toByteArray());
	}
}
