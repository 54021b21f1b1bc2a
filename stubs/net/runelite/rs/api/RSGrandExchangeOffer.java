// Stand-in for the host API interface of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.rs.api;

import net.runelite.api.GrandExchangeOfferState;

public interface RSGrandExchangeOffer {
	int getItemId();

	int getPrice();

	int getQuantitySold();

	int getTotalQuantity();

	int getSpent();

	GrandExchangeOfferState getState();

	byte getRSState();
}
