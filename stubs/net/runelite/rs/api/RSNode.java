// Stand-in for the host API interface of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.rs.api;

public interface RSNode {
	void onUnlink();

	long getHash();

	RSNode getNext_2();

	RSNode getPrevious_2();

	void unlink();
}
