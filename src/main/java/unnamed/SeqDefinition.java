package unnamed;

/**
 * Animation sequence, read from group 12 of store by DataCache.getDefinition and cached by id.
 * Each frame id packs a frame set (the group in spriteArchive, loaded by ByteTable.loadSprite)
 * in its high 16 bits and the frame file within that set in its low 16 bits. Int fields hold
 * their value multiplied by a constant; each is written with the inverse of the constant its
 * readers use.
 *
 * Opcode layout (0 ends the record): 1 frames (an unsigned short count, then that many
 * durations, then that many frame files, then that many frame sets, all unsigned shorts), 2
 * sounds (a count byte, then that many ints), 3 render priority, 4 priority, 5 sequence flag, 6
 * animation type (unsigned bytes).
 */
public class SeqDefinition extends Definition {

	static Archive store;
	static Archive spriteArchive;
	static Archive indexArchive;
	static NodeCache cache = new NodeCache(64);
	static NodeCache spriteCache = new NodeCache(100);

	int[] frameIds;
	public int[] frameDurations;
	/** Sound entries per frame: sound id << 8, type in bits 4-6, delay in bits 0-3; 0 is none. */
	public int[] sounds;
	public int renderPriority;
	public int priority;
	public int sequenceFlag;
	public int animType;

	SeqDefinition() {
		// 5 in the render priority encoding.
		this.renderPriority = 5 * -320448883;
		// -1 until finish resolves them.
		this.priority = -24194423;
		this.sequenceFlag = -1939827389;
		// 2 in the type encoding: a repeat of the running animation restarts its loop only.
		this.animType = 2 * -2089371463;
	}

	void decode(ByteBuffer buffer, short guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 104);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				int count = buffer.readUnsignedShort((byte) -85);
				// A second opcode 1 replaces the frames read before.
				this.frameDurations = new int[count];
				this.frameIds = new int[count];
				for (int i = 0; i < count; ++i) {
					this.frameDurations[i] = buffer.readUnsignedShort((byte) -85);
				}
				// The order must match the record: durations, then frame files (low 16 bits), then
				// frame sets ORed into the high 16 bits.
				for (int i = 0; i < count; ++i) {
					this.frameIds[i] = buffer.readUnsignedShort((byte) -85);
				}
				for (int i = 0; i < count; ++i) {
					this.frameIds[i] |= buffer.readUnsignedShort((byte) -85) << 16;
				}
			} else if (opcode == 2) {
				int count = buffer.readUnsignedByte((byte) 104);
				this.sounds = new int[count];
				for (int i = 0; i < count; ++i) {
					this.sounds[i] = buffer.readInt(-1338012999);
				}
			} else if (opcode == 3) {
				this.renderPriority = buffer.readUnsignedByte((byte) 104) * -320448883;
			} else if (opcode == 4) {
				this.priority = buffer.readUnsignedByte((byte) 104) * 24194423;
			} else if (opcode == 5) {
				this.sequenceFlag = buffer.readUnsignedByte((byte) 104) * 1939827389;
			} else if (opcode == 6) {
				this.animType = buffer.readUnsignedByte((byte) 104) * -2089371463;
			}
		}
	}

	/**
	 * Flags left unset become 0, so the actor's movement waits while the sequence plays.
	 */
	void finish(byte guard) {
		// -1 here is the "unset" value left by the constructor. Any byte decode read stays as
		// read.
		if (this.priority * 1339014215 == -1) {
			this.priority = 0;
		}
		if (this.sequenceFlag * 2012242069 == -1) {
			this.sequenceFlag = 0;
		}
	}

	/**
	 * A copy of model posed at the given frame. Without that frame, or while its frame set is not
	 * loaded, the copy is unposed.
	 */
	public EntityModel animateModel(EntityModel model, int frame, int guard) {
		return this.transform(model, frame, 0, (byte) 0);
	}

	/**
	 * Like animateModel, for a model placed with the given orientation (0 to 3 quarter turns):
	 * the copy is turned back to orientation 0, posed, and turned to its orientation again.
	 */
	public EntityModel transform(EntityModel model, int frame, int orientation, byte guard) {
		FrameSet pose = this.frameAt(frame);
		if (pose == null) {
			return model.copy(true);
		}
		// A pose that changes transparency needs a copy of its own alpha values.
		EntityModel copy = model.copy(!pose.visible);
		// Only the low two bits count, so 5 acts as 1.
		orientation &= 3;
		// (4 - orientation) & 3 quarter turns bring the copy back to orientation 0: orientation 1
		// turns 3 times and 0 not at all. The total always comes to 4 turns or none.
		for (int turn = 0; turn < (4 - orientation & 3); ++turn) {
			copy.rotate90();
		}
		copy.animate(pose);
		for (int turn = 0; turn < orientation; ++turn) {
			copy.rotate90();
		}
		return copy;
	}

	FrameSet frameAt(int frame) {
		if (this.frameIds == null || frame < 0 || frame >= this.frameIds.length) {
			return null;
		}
		int packed = this.frameIds[frame];
		// The unsigned shift keeps the set id non-negative. For example, 0x00030007 gives set 3,
		// file 7.
		AnimationSet set = ByteTable.loadSprite(packed >>> 16, 0);
		if (set == null) {
			return null;
		}
		int file = packed & 0xffff;
		// A file past the end of the set counts as no frame, so the model is copied unposed.
		if (file >= set.frames.length) {
			return null;
		}
		return set.frames[file];
	}
}
