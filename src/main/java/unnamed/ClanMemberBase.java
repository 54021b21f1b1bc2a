/*
 * A sortable list entry holding a rank, an index and a world state, plus a static per-tick routine
 * that expires overhead text on players and NPCs. The world value is never kept as is: writers
 * multiply it by -1243741401, and each reader in this class multiplies state by 429472919. A
 * positive product counts as online. The RSBuddy accessors at the end go through these same reads.
 */
package unnamed;

import net.runelite.rs.api.RSBuddy;

public class ClanMemberBase extends SortableNode implements RSBuddy {

	public int rank;

	public int index;

	public int state;

	static final int STATE_FLAG = 45;

	/**
	 * Only state gets a starting value; rank and index start at zero.
	 */
	ClanMemberBase() {
		try {
			this.state = 1243741401;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ke.<init>(" + ')');
		}
	}

	public boolean isOnline() {
		return this.state * 429472919 > 0;
	}

	public int getWorldId(byte guard) {
		try {
			return 429472919 * this.state;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ke.az(" + ')');
		}
	}

	/**
	 * Same test as isOnline, except that an online entry throws IllegalStateException when guard
	 * is at or above 1234041597.
	 */
	public boolean hasWorld(int guard) {
		try {
			boolean online;
			if (this.state * 429472919 > 0) {
				if (guard >= 1234041597) {
					throw new IllegalStateException();
				}

				online = true;
			} else {
				online = false;
			}

			return online;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ke.au(" + ')');
		}
	}

	/**
	 * Stores both values scaled, so later code must read them back through the class's readers,
	 * not the raw fields. setWorld stores them the same way inside the wrapping handler.
	 */
	void assignWorld(int worldValue, int indexValue) {
		this.state = worldValue * -1243741401;
		this.index = -1377538447 * indexValue;
	}

	void setWorld(int worldValue, int indexValue, short guard) {
		try {
			this.state = worldValue * -1243741401;
			this.index = -1377538447 * indexValue;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ke.an(" + ')');
		}
	}

	/**
	 * worldId, currentWorld and getWorldId return the same product. isOnline, inWorld and hasWorld
	 * test it for being positive.
	 */
	public int worldId() {
		return 429472919 * this.state;
	}

	public boolean inWorld() {
		return this.state * 429472919 > 0;
	}

	public int currentWorld() {
		return 429472919 * this.state;
	}

	// Counts down the overhead text timers and clears the text once they expire.
	static final void tickOverheadText(int guard) {
		try {
			// Players are reached through the playerIndices list, not by scanning the whole
			// players array, so only listed slots are visited. The bound is playerCount read
			// through its multiplier.
			int[] indices = ExceptionWrapper.playerIndices;

			int position;
			PlayerEntry player;
			for (position = 0; position < ExceptionWrapper.playerCount * -766468303; ++position) {
				if (guard == 1764645917) {
					return;
				}

				player = client.players[indices[position]];
				if (player != null && player.overheadTextCycle * 137508815 > 0) {
					// Subtracting 2119921455 from the stored field moves the countdown on. The
					// timer is tested through its product with 137508815, and when that reaches
					// zero the text is dropped and overheadTextChanged(-1) is called.
					player.overheadTextCycle -= 2119921455;
					if (player.overheadTextCycle * 137508815 == 0) {
						if (guard == 1764645917) {
							return;
						}

						player.overheadText = null;
						player.overheadTextChanged(-1);
					}
				}
			}

			// The second pass covers the entries listed in client.npcIndices. Null slots are
			// skipped.
			for (position = 0; position < client.npcCount * -1569269731; ++position) {
				if (guard == 1764645917) {
					throw new IllegalStateException();
				}

				int actorIndex = client.npcIndices[position];
				PlayerActor actor = client.npcs[actorIndex];
				if (actor != null) {
					if (guard == 1764645917) {
						return;
					}

					// Timers whose product is zero or negative are left alone, so an expired timer
					// is not decremented again.
					if (actor.overheadTextCycle * 137508815 > 0) {
						actor.overheadTextCycle -= 2119921455;
						if (actor.overheadTextCycle * 137508815 == 0) {
							actor.overheadText = null;
							actor.overheadTextChanged(-1);
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ke.ff(" + ')');
		}
	}

	@Override
	public int getRSRank() {
		// rank is read through -304954565. FriendList writes it multiplied by -817291789.
		return this.rank * -304954565;
	}

	@Override
	public int getWorld() {
		// Passes a zero guard, which getWorldId does not use.
		return this.getWorldId((byte) 0);
	}
}
