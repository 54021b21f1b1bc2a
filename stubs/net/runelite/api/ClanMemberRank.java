// Stand-in for the host API enum of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api;

public enum ClanMemberRank {
	// No constants: the project names none.
	;

	// This stand-in knows no ranks, so every raw rank maps to none.
	public static ClanMemberRank valueOf(int rank) {
		return null;
	}
}
