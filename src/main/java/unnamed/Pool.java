package unnamed;

import net.runelite.rs.api.RSClanChat;

/**
 * The clan channel the player is in: its name, its owner, the rank needed to kick, the local
 * player's own rank and the members (ClanMember) as a sorted user list.
 */
public class Pool extends AbstractUserList implements RSClanChat {

	String name;
	String ownerName;
	/** Rank needed to kick members. */
	byte minRank;
	/** The local player's rank in the channel (x-1534670751). */
	int count;

	Pool() {
		super(100);
		// The constant is -1 in the rank's encoding: no rank until read sets one.
		this.count = -661773217;
	}

	/**
	 * Reads a channel to the end: [owner: string] [name: string] [kick rank: byte] [own rank:
	 * byte], then the members ([name: string] [world: ushort] [rank: byte]), sorted by rank, the
	 * highest first, then by name.
	 */
	static Pool read(ByteBuffer in, int end) {
		Pool pool = new Pool();
		pool.ownerName = in.readString(0);
		pool.name = in.readString(0);
		pool.minRank = in.readByte(0);
		pool.count = in.readByte(0) * 661773217;
		// No member count is sent. Members run until the decoded offset reaches end, so end must
		// fall on a member boundary.
		while (in.offset * -271438207 < end) {
			// createNode adds the member to the list as well as returning it.
			ClanMember member = (ClanMember) pool.createNode(new HashedName(in.readString(0), Language.current), null, 0);
			member.setWorld(in.readUnsignedShort(0), 0, (short) 0);
			member.rank = in.readByte(0) * -817291789;
		}
		pool.addComparator(new SortComparator(false), (byte) -124);
		pool.addComparator(new OrderComparator2(true), (byte) -50);
		// Sorts once, after every member is in and both comparators are set.
		pool.sort(-1030917340);
		return pool;
	}

	/** The friend list changed: each member's friend status is looked up again. */
	final void flush(int guard) {
		for (int index = 0; index < this.size(0); ++index) {
			((ClanMember) this.nodes[index]).resetRankState(0);
		}
	}

	/** The ignore list changed: each member's ignore status is looked up again. */
	final void release(int guard) {
		for (int index = 0; index < this.size(0); ++index) {
			((ClanMember) this.nodes[index]).resetFriendState(0);
		}
	}

	@Override
	SortableNode[] createNodeArray(int size, int guard) {
		// Every node factory here makes a ClanMember, because flush and release cast nodes to
		// ClanMember.
		return new ClanMember[size];
	}

	@Override
	SortableNode newNode(int guard) {
		return new ClanMember();
	}

	@Override
	SortableNode allocateNode() {
		return new ClanMember();
	}

	@Override
	SortableNode makeNode() {
		return new ClanMember();
	}

	@Override
	SortableNode buildNode() {
		return new ClanMember();
	}

	@Override
	SortableNode[] allocateNodeArray(int size) {
		return new ClanMember[size];
	}

	@Override
	SortableNode[] makeNodeArray(int size) {
		return new ClanMember[size];
	}

	@Override
	SortableNode[] newNodeArray(int size) {
		return new ClanMember[size];
	}
}
