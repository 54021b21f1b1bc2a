// Stand-in for the host API interface of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.rs.api;

public interface RSMenuAction {
}
