// Stand-in for the host API interface of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.rs.api;

import net.runelite.api.ChatMessageType;

public interface RSMessage {
	ChatMessageType getType();

	String getRuneLiteFormatMessage();

	void setRuneLiteFormatMessage(String runeLiteFormatMessage);

	int getTimestamp();

	void setTimestamp(int timestamp);

	boolean isFromFriend();

	boolean isFromClanMate();

	int getId();

	int getRSType();

	void setName(String name);

	String getName();

	RSUsername getSenderUsername();

	void setSender(String sender);

	String getSender();

	void setValue(String value);

	String getValue();
}
