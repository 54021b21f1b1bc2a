package unnamed;

/**
 * The player's social lists: the friend list and the ignore list, with their load state (0 not
 * loaded, 1 loading, 2 loaded; x1477282369). Changes go to the server as name packets; the
 * ignore list also changes here at once, while the friend list follows the server's updates.
 */
public class MapManager {

	final NameTable nameTable;
	final FriendList friendList;
	final IgnoreList ignoreList;
	int loadState;

	MapManager(NameTable nameTable) {
		this.nameTable = nameTable;
		this.friendList = new FriendList(nameTable);
		this.ignoreList = new IgnoreList(nameTable);
	}

	/**
	 * True only in load state 2, once both lists have arrived.
	 */
	final boolean isLoaded(byte guard) {
		return this.loadState * 1477282369 == 2;
	}

	/** Whether the name is on the friend list; with requireOnline, only while on a world. */
	final boolean isFriend(HashedName name, boolean requireOnline, int guard) {
		return name != null && this.friendList.containsFriend(name, requireOnline);
	}

	final boolean isIgnored(HashedName name, int guard) {
		return name != null && this.ignoreList.contains(name, 0);
	}

	final void addFriend(String name, int guard) {
		HashedName key = this.validName(name);
		// A name already on the list, or the player's own name, sends nothing; the list itself
		// changes only when the server answers.
		if (key != null && !this.friendList.contains(key, 0) && !this.isLocalPlayer(key)) {
			sendName(SpriteType.INDEX_4, name);
		}
	}

	final void removeFriend(String name, int guard) {
		HashedName key = this.validName(name);
		// The entry goes at once; the packet is sent only when the name was on the list.
		if (key != null && this.friendList.removeByKey(key)) {
			sendName(SpriteType.INDEX_13, name);
		}
	}

	final void addIgnore(String name, byte guard) {
		HashedName key = this.validName(name);
		// At most 400 ignores; a full list, a duplicate or the player's own name is passed over
		// without a packet.
		if (key != null && !this.ignoreList.contains(key, 0) && !this.isLocalPlayer(key) && this.ignoreList.size(0) < 400) {
			// The sort key is the entry's place in adding order, taken before the node exists: the
			// first ignore gets 0.
			int order = this.ignoreList.size(0);
			PlayerNameEntry entry = (PlayerNameEntry) this.ignoreList.createNode(key, null, 0);
			entry.sortKey = order * -1266020603;
			OrderComparator.markDirty((byte) 0);
			sendName(SpriteType.INDEX_28, name);
		}
	}

	final void removeIgnore(String name, int guard) {
		HashedName key = this.validName(name);
		if (key != null && this.ignoreList.removeByKey(key)) {
			OrderComparator.markDirty((byte) 0);
			sendName(SpriteType.INDEX_34, name);
		}
	}

	/** Empties both lists on logout; they count as not loaded until the server sends them. */
	final void clear(int guard) {
		this.loadState = 0;
		this.friendList.clear();
		this.ignoreList.clear();
	}

	private HashedName validName(String name) {
		if (name == null) {
			return null;
		}
		HashedName key = new HashedName(name, this.nameTable);
		return key.isValid(0) ? key : null;
	}

	private boolean isLocalPlayer(HashedName key) {
		return GameState.localPlayer != null && key.equals(GameState.localPlayer.username);
	}

	/** Queues a packet holding only the name, after a size byte. */
	static void sendName(SpriteType type, String name) {
		OutgoingPacket packet = OutgoingPacket.obtain(type, client.connection.cipher);
		// The size byte is the name length plus one: 4 for "abc".
		packet.buffer.writeByte(name.length() + 1, 0);
		packet.buffer.writeString(name, (byte) 0);
		client.connection.enqueue(packet, 0);
	}

	/**
	 * Script opcodes 1900-1999 and 2900-2999. None of them is defined in this code base, so each is
	 * reported as not handled (2).
	 */
	static int runMapOp(int opcode, ScriptState state, boolean alternate, int guard) {
		return 2;
	}
}
