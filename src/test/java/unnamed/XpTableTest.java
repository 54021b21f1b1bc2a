package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The experience table: the xp at which each level starts, as widget value scripts read it. */
class XpTableTest {
	@Test
	void levelsStartAtTheKnownBoundaries() {
		// Index i holds the xp at which level i + 2 starts.
		assertEquals(99, XpTable.levelXp.length);
		assertEquals(83, XpTable.levelXp[0]); // level 2
		assertEquals(174, XpTable.levelXp[1]); // level 3
		assertEquals(13034431, XpTable.levelXp[97]); // level 99
		assertEquals(14391160, XpTable.levelXp[98]); // the xp past level 99 that level 100 would need
		for (int i = 1; i < 99; ++i) {
			// Every level needs strictly more xp than the one before.
			assertTrue(XpTable.levelXp[i] > XpTable.levelXp[i - 1]);
		}
	}

	@Test
	void valueScriptGivesTheXpOfTheNextLevel() {
		int[] levels = client.skillLevels.clone();
		Definition2 widget = new Definition2();
		// opcode 6 with skill 3, end
		widget.scripts = new int[][] {{6, 3, 0}};
		try {
			client.skillLevels[3] = 1;
			// Level 1 gives the xp at which level 2 starts.
			assertEquals(83, ClientScriptUtil.evaluateOperand(widget, 0, 0));
			client.skillLevels[3] = 98;
			assertEquals(13034431, ClientScriptUtil.evaluateOperand(widget, 0, 0));
			client.skillLevels[3] = 0;
			// Level 0 gives -1. Index 1 has no script, which gives -2.
			assertEquals(-1, ClientScriptUtil.evaluateOperand(widget, 0, 0));
			assertEquals(-2, ClientScriptUtil.evaluateOperand(widget, 1, 0));
		} finally {
			// The skill levels are shared, so they are restored even if an assertion fails.
			System.arraycopy(levels, 0, client.skillLevels, 0, levels.length);
		}
	}
}
