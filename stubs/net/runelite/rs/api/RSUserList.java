// Stand-in for the host API interface of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.rs.api;

public interface RSUserList {
	void rl$add(RSUsername username, RSUsername secondaryName);

	void rl$remove(RSUser user);

	int getCount();

	RSUser[] getNameables();

	boolean isMember(RSUsername username);

	RSUser findByName(RSUsername key);
}
