// Stand-in for the host API enum of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api;

public enum GrandExchangeOfferState {
	EMPTY,
	CANCELLED_BUY,
	BUYING,
	BOUGHT,
	CANCELLED_SELL,
	SELLING,
	SOLD
}
