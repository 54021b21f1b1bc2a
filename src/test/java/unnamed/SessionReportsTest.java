/*
 * Checks that SessionReports.handle decodes account packets into the client's shared static state.
 * The packets covered are a skill update, an exchange offer, a trade history list, run energy and
 * carried weight. Each payload is built with Rec and fed through packet(), which also checks that
 * the handler accepts the packet and reads exactly the payload's length. keep() snapshots every
 * static the packets write and restore() puts it back, so one test's writes do not reach the next.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The account packets SessionReports reads: a skill, an exchange offer, the trade history, energy and weight. */
class SessionReportsTest {
	/**
	 * Arrays are cloned because the handler writes into them in place; the offer slot, history and
	 * the two ints are kept as they are.
	 */
	private int[] current;
	private int[] levels;
	private int[] experience;
	private ExchangeOffer slot;
	private MenuHelper history;
	private int energy;
	private int weight;

	@BeforeEach
	void keep() {
		current = client.varps.clone();
		levels = client.skillLevels.clone();
		experience = client.clientSettings.clone();
		slot = client.grandExchangeOffers[1];
		history = FloorDecoration.tradeHistory;
		energy = client.lastMoveX;
		weight = client.lastMoveY;
	}

	@AfterEach
	void restore() {
		// The arrays are copied back into the same instances rather than reassigned, so any code
		// holding the client's arrays sees the restored values.
		System.arraycopy(current, 0, client.varps, 0, current.length);
		System.arraycopy(levels, 0, client.skillLevels, 0, levels.length);
		System.arraycopy(experience, 0, client.clientSettings, 0, experience.length);
		client.grandExchangeOffers[1] = slot;
		FloorDecoration.tradeHistory = history;
		client.lastMoveX = energy;
		client.lastMoveY = weight;
	}

	private static void packet(Node2 type, byte[] payload) {
		// The buffer has 16 spare bytes, so a handler that reads past the payload does not throw
		// here; the offset check below catches that case.
		InputBuffer in = new InputBuffer(payload.length + 16);
		System.arraycopy(payload, 0, in.array, 0, payload.length);
		assertTrue(SessionReports.handle(type, in, payload.length));
		// The read position must equal the payload length: the handler consumed every byte and no
		// more.
		assertEquals(payload.length, in.offset * -271438207);
	}

	@Test
	void skillLevelComesFromTheExperienceTable() {
		// The tick counter is read first so the test can check that one skill packet advances it
		// by one and records the skill index at slot tick & 31.
		int tick = client.tickC * 1132932607;
		packet(SessionReports.PACKET_SKILL, new Rec().b(4).i(1200).b(7).bytes());
		assertEquals(1200, client.clientSettings[4]);
		assertEquals(7, client.varps[4]);
		// The level comes from the experience value, not from the byte stored in varps: 1200 gives
		// 10, 13034431 gives 99 and 0 gives 1.
		assertEquals(10, client.skillLevels[4]);
		assertEquals(tick + 1, client.tickC * 1132932607);
		assertEquals(4, client.keyBufferC[tick & 31]);
		packet(SessionReports.PACKET_SKILL, new Rec().b(4).i(13034431).b(99).bytes());
		assertEquals(99, client.skillLevels[4]);
		packet(SessionReports.PACKET_SKILL, new Rec().b(4).i(0).b(1).bytes());
		assertEquals(1, client.skillLevels[4]);
	}

	@Test
	void offerHistoryEnergyAndWeight() {
		// Slot 1 with state byte 10 (8 | 2), which the assertions read back as status 2 and
		// selling flag 1.
		packet(SessionReports.PACKET_EXCHANGE_OFFER, new Rec().b(1, 8 | 2).s(4151).i(1500).i(3).i(2).i(3000).bytes());
		ExchangeOffer offer = client.grandExchangeOffers[1];
		assertEquals(4151, offer.itemId * 1136727241);
		assertEquals(2, offer.getStatus(0));
		assertEquals(1, offer.isSellingFlag(0));

		Rec trades = new Rec().b(1, 1).s(995).str("name").str("other").s(301).i(0).i(1000).i(20).i(6);
		packet(SessionReports.PACKET_TRADE_HISTORY, trades.bytes());
		ClientScriptDef trade = (ClientScriptDef) FloorDecoration.tradeHistory.entries.get(0);
		assertEquals("name", trade.getLabel());
		assertEquals(995, trade.settings.itemId * 1136727241);
		assertEquals(1, trade.settings.isSellingFlag(0));

		packet(SessionReports.PACKET_RUN_ENERGY, new Rec().b(87).bytes());
		packet(SessionReports.PACKET_WEIGHT, new Rec().s(-3).bytes());
		assertEquals(87, client.lastMoveX * 933910819);
		assertEquals(-3, client.lastMoveY * 36001423);
		// An opcode this handler does not own returns false, so the caller can offer it to another
		// handler.
		assertFalse(SessionReports.handle(Node2.LAYER_1, new InputBuffer(4), 0));
	}
}
