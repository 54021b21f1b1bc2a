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
		this.count = -661773217;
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
