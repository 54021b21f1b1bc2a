package unnamed;

import net.runelite.rs.api.RSAnimation;

/**
 * One animation frame: a list of transforms over the groups of its skeleton, applied in order by
 * EntityModel.animate. Each transform names a skeleton group, whose type (Skeleton.types) says
 * what the x, y and z values do to the vertices listed for it (Skeleton.lists).
 *
 * Data layout: the skeleton id (unsigned short, read by AnimationSet), a transform count
 * (unsigned byte), then per transform the group index (unsigned byte) and x, y, z (signed
 * shorts).
 */
public class FrameSet implements RSAnimation {

	/** Skeleton group type that changes transparency. */
	static final int ALPHA_TYPE = 5;

	Skeleton skeleton;
	int count;
	int[] groups;
	int[] xs;
	int[] ys;
	int[] zs;
	/** True when a transform of this frame changes transparency. */
	boolean visible;

	FrameSet(byte[] data, Skeleton skeleton) {
		this.skeleton = skeleton;
		ByteBuffer buffer = new ByteBuffer(data);
		// Read only to skip past it; AnimationSet uses the id.
		buffer.readUnsignedShort((byte) -85);
		this.count = buffer.readUnsignedByte((byte) 104);
		this.groups = new int[this.count];
		this.xs = new int[this.count];
		this.ys = new int[this.count];
		this.zs = new int[this.count];
		for (int i = 0; i < this.count; ++i) {
			this.groups[i] = buffer.readUnsignedByte((byte) 104);
			// The cast makes the value signed: 65535 becomes -1, so the range is -32768 to 32767.
			this.xs[i] = (short) buffer.readUnsignedShort((byte) -85);
			this.ys[i] = (short) buffer.readUnsignedShort((byte) -85);
			this.zs[i] = (short) buffer.readUnsignedShort((byte) -85);
			// groups[i] must index skeleton.types, or construction throws.
			if (skeleton.types[this.groups[i]] == ALPHA_TYPE) {
				this.visible = true;
			}
		}
	}
}
