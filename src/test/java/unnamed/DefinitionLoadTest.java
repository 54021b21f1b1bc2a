package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** Config archive -> decode -> cache, and varbits over varps. */
class DefinitionLoadTest {
	/** A config archive whose group holds one file. */
	private static Archive config(int group, int file, byte[] data) {
		// Sized so only the requested group and file exist; every other slot stays null.
		byte[][][] groups = new byte[group + 1][][];
		groups[group] = new byte[file + 1][];
		groups[group][file] = data;
		return MemoryArchive.of(2, groups);
	}

	@Test
	void sceneryObjectLoadsOnceThenComesFromTheCache() {
		int id = 40123;
		// opcode 27: clipOffset 1; 74: inverted, which the loader turns into no clipping at all
		SceneTile.configArchive = config(6, id, new Rec().b(2).str("Rock").b(27, 74).buf().array);
		SceneTile first = TileRegistry.loadJrDefinition(id, 151801733);
		assertEquals("Rock", first.name);
		// The loader sets objectId from the requested id; the record does not carry it.
		assertEquals(id, first.objectId * -2034835389);
		assertEquals(1, first.animMode * 1455451843);
		assertEquals(0, first.clipOffset * -553719901);
		assertFalse(first.clipping);
		assertFalse(first.obstructsGround);

		// The archive now holds another record, but the same object comes back, so the second load
		// never reads the archive.
		SceneTile.configArchive = config(6, id, new Rec().b(2).str("Other").buf().array);
		assertSame(first, TileRegistry.loadJrDefinition(id, 151801733));
	}

	@Test
	void varbitWriteThenReadLeavesOtherBits() {
		int id = 7001;
		int varp = 3999;
		VarbitDefinition.archive = config(14, id, new Rec().b(1).s(varp).b(4, 6).buf().array);
		// Bits 4 to 6 form the mask 0x70. Writing 2 clears them and ORs in 2 << 4: 0xFF becomes
		// 0xAF.
		BitTables.pageMask[varp] = 0xFF;
		BitTables.setBitField(id, 2);
		assertEquals(0xAF, BitTables.pageMask[varp]);
		assertEquals(2, BitTables.getBitField(id));
		assertEquals(2, CollisionMap.getFlags(id, 0));
		// 8 needs 4 bits. It is masked to the field's 3 bits, giving 0, so 0xAF becomes 0x8F, and
		// bits outside the field stay as they were.
		BitTables.setBitField(id, 8); // too wide for 3 bits: stored as 0
		assertEquals(0x8F, BitTables.pageMask[varp]);
	}
}
