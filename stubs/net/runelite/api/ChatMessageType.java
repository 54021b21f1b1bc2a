// Stand-in for the host API enum of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api;

public enum ChatMessageType {
	// No constants: the project names none.
	;

	// This stand-in knows no message types, so every raw type maps to none.
	public static ChatMessageType of(int type) {
		return null;
	}
}
