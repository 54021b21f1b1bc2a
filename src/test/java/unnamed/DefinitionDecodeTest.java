/*
 * Feeds each definition type a hand-built record and checks the fields it decodes to. Each record
 * is built with Rec as opcodes followed by their operands, then handed to that type's own decode
 * entry point, in some cases followed by its finishing step. Several records encode one rule worth
 * knowing: 65535 read as -1, an action named hidden stored as null, shorts over 32767 wrapping in
 * short arrays, and counted id lists with an extra last slot. Two tests go beyond a single record.
 * The health bar is stepped opcode by opcode, and the hitsplat switch swaps the static definition
 * archive and cache and restores both afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** One record per definition type, decoded by the code its loader runs; fields read as the users read them. */
class DefinitionDecodeTest {
	@Test
	void sceneryObject() {
		SceneTile d = new SceneTile();
		// Opcode 1 gives a count of 2, then a model id and a type per entry: models 100 and 200
		// with types 10 and 22.
		d.readAll(new Rec().b(1, 2).s(100).b(10).s(200).b(22).b(2).str("Door").b(14, 2, 15, 3, 19, 1, 28, 200)
				.b(29).i(20).b(39).i(-30).b(30).str("Open").b(31).str("Hidden").b(40, 1).s(10, 40000).b(68).s(5)
				.b(75, 1).b(77).s(65535, 12).b(1).s(300, 65535).b(81, 7).b(82).s(9).params(10, 5000, 11, "x").buf(), 1210669830);
		assertArrayEquals(new int[] {100, 200}, d.modelIds);
		assertArrayEquals(new int[] {10, 22}, d.types);
		assertEquals("Door", d.name);
		assertEquals(2, d.sizeX * 998026479);
		assertEquals(3, d.sizeY * -301273619);
		assertEquals(1, d.hollow * 1419333853);
		assertEquals(200, d.mapSize * 713665805);
		assertEquals(20, d.offsetX * 533219139);
		assertEquals(-30, d.offsetY * -216646581);
		// Opcode 31's "Hidden" is stored as null, leaving "Open" as the only action.
		assertArrayEquals(new String[] {"Open", null, null, null, null}, d.actions);
		// 40000 does not fit a short: 40000 - 65536 = -25536.
		assertArrayEquals(new short[] {-25536}, d.recolorTo);
		assertEquals(5, d.mapSceneId * -324183669);
		assertEquals(1, d.animMode * 1455451843);
		// Opcode 77: 65535 reads as -1 and the index is 12. Count 1 then gives two ids, 300 and
		// -1, and a final slot stays -1.
		assertEquals(-1, d.impostorId * 1136644531);
		assertEquals(12, d.impostorIndex * -2119965579);
		assertArrayEquals(new int[] {300, -1, -1}, d.impostorIds);
		assertEquals(7, d.rotation * -268374709);
		assertEquals(9, d.mapIconId * -1737602209);
		// Params are looked up by key: 10 holds an int and 11 a string.
		assertEquals(5000, d.getIntParam(10, -1, (byte) 0));
		assertEquals("x", d.getStringParam(11, null, 0));
	}

	@Test
	void npc() {
		ConfigDefinition d = new ConfigDefinition();
		d.decode(new Rec().b(1, 2, 2).s(64).b(3).s(808).b(10).str("Guard").b(11).str("Talk-to").b(12).str("hidden")
				.b(16).s(21).b(17).b(20).s(65535, 50).b(1).s(5, 65535).params(1, 7, 2, "y").buf(), 0);
		// The loader runs init after decoding, so the values asserted here are those after init.
		d.init(0);
		assertEquals(2, d.size * -1541308911);
		assertEquals(64, d.rotation * -506638747);
		assertEquals(808, d.idleSequence * 275200787);
		assertEquals(-1, d.walkSequence * -284110917);
		assertEquals("Guard", d.name);
		// "hidden" under opcode 12 is stored as null, as with the scenery action.
		assertArrayEquals(new String[] {"Talk-to", null, null, null, null}, d.actions);
		assertEquals(21, d.combatLevel);
		// Opcode 17 takes no operand and turns shownOnMinimap off.
		assertFalse(d.shownOnMinimap);
		// Opcode 20: 65535 gives varbit -1, then varp 50, count 1 and two transforms, where 65535
		// again becomes -1.
		assertEquals(-1, d.transformVarbit);
		assertEquals(50, d.transformVarp);
		assertArrayEquals(new int[] {5, -1}, d.transforms);
		assertEquals(7, d.getIntValue(1, 0, 0));
	}

	@Test
	void item() {
		ClientStore d = new ClientStore();
		d.decode(new Rec().b(1).s(1234).b(2).str("Cake").b(3).s(900).b(6).s(-4).b(9).i(100000).b(10).b(12).str("Eat")
				.b(18).str("Wield").b(23).s(7).b(28, 1).s(8, 5).b(29, 1).params(3, -9, 4, "z").buf(), 0);
		// finish runs after decoding, as the loader does.
		d.finish(0);
		assertEquals(1234, d.model * 14083033);
		assertEquals("Cake", d.name);
		assertEquals(900, d.scale * 1947636739);
		assertEquals(-4, d.offsetX * 821128911);
		assertEquals(100000, d.count * -343501105);
		assertTrue(d.membersOnly);
		// No opcode names "Take" or "Drop", so those come from a new item's defaults or from
		// finish.
		assertArrayEquals(new String[] {"Eat", null, "Take", null, null}, d.options);
		assertArrayEquals(new String[] {null, "Wield", null, null, "Drop"}, d.altStrings);
		assertEquals(7, d.primaryParentId * -2121346423);
		// Opcode 23 sets only the parent id, so the slot keeps -1.
		assertEquals(-1, d.primaryParentSlot * 619422509);
		// Opcode 28 gives count 1, then the count id 8 and its threshold 5.
		assertArrayEquals(new int[] {8}, d.countIds);
		assertArrayEquals(new int[] {5}, d.countThresholds);
		assertEquals(1, d.stateCode * 881309855);
		assertEquals(-9, d.getIntValue(3, 0, (short) 0));
	}

	@Test
	void bodyKit() {
		LocDefinition d = new LocDefinition();
		// Opcode 40 gives count 1 and the pair 1 and 2, and only the second value, the target, is
		// kept in recolorTo.
		d.decode(new Rec().b(1, 4).b(2, 2).s(11, 12).b(3).b(40, 1).s(1, 2).b(60).s(70).b(64).s(74).buf(), (short) 0);
		assertEquals(4, d.sizeX * 1619779051);
		assertArrayEquals(new int[] {11, 12}, d.modelIds);
		assertTrue(d.solid);
		assertArrayEquals(new short[] {2}, d.recolorTo);
		// Opcodes 60 and 64 fill slots 0 and 64 - 60 = 4 of five; the slots between stay -1.
		assertArrayEquals(new int[] {70, -1, -1, -1, 74}, d.multiModelIds);
	}

	@Test
	void graphicEffect() {
		ObjectDefinition3 d = new ObjectDefinition3();
		d.readDefinitionData(new Rec().b(1).s(55).b(2).s(66).b(4).s(100).b(5).s(140).b(6).s(90).b(7, 10, 8, 20)
				.b(41, 1).s(3, 4).buf(), 1176773556);
		assertEquals(55, d.modelIndex * -2065492247);
		assertEquals(66, d.animIndex * 1580078789);
		assertEquals(100, d.resizeX * 680796997);
		assertEquals(140, d.resizeY * 1199960995);
		assertEquals(90, d.rotation * 1650590363);
		assertEquals(10, d.ambient * -20619847);
		assertEquals(20, d.contrast * 1866148625);
		// Opcode 41 gives count 1 and the pair 3 and 4, and textureTo keeps the 4.
		assertArrayEquals(new short[] {4}, d.textureTo);
	}

	@Test
	void underlay() {
		OverlayType d = new OverlayType();
		d.decodeAll(new Rec().b(1).m(0x804020).buf(), 0, 0);
		// applyRgb derives hue, saturation, lightness and the packed colour, so it must run after
		// decoding.
		d.applyRgb(0);
		// 0x804020: lightness 0.3125, saturation 0.6, hue sector 1/3
		assertEquals(0x804020, d.rgb * -635678213);
		assertEquals(153, d.hue * 2031118785);
		assertEquals(80, d.saturation * -1691813081);
		assertEquals(96, d.lightness * 1484542081);
		assertEquals(5, d.packedColour * -1465372343);
	}

	@Test
	void overlay() {
		HslColorNode d = new HslColorNode();
		d.readAllFields(new Rec().b(1).m(0x804020).b(2, 3).b(5).b(7).m(0xFF00FF).buf(), 0, -424203051);
		// refreshChecked derives the colour fields after decoding. Opcode 5 takes no operand and
		// clears enabled.
		d.refreshChecked(0);
		assertEquals(0x804020, d.baseColor * -111851793);
		assertEquals(0xFF00FF, d.colorOverride * 528865753);
		assertEquals(3, d.widthMode * 733377225);
		assertFalse(d.enabled);
		assertEquals(14, d.hue * 2013422835);
		assertEquals(153, d.lightness * -1719896767);
		assertEquals(80, d.saturation * -624223733);
	}

	@Test
	void varbit() {
		VarbitDefinition d = new VarbitDefinition();
		// Opcode 1's short names the varp, and opcode 4's two bytes are the low and high bit.
		d.decodeAll(new Rec().b(1).s(300).b(4, 6).buf(), 0);
		assertEquals(300, d.index * 1552575189);
		assertEquals(4, d.leastSignificantBit * -870948181);
		assertEquals(6, d.mostSignificantBit * -1710935305);
	}

	@Test
	void setting() {
		SettingDefinition d = new SettingDefinition();
		d.decodeRecords(new Rec().b(2).s(40000).buf(), 628080573);
		// The short comes back unsigned as 40000, unlike the recolour values kept in short arrays.
		assertEquals(40000, d.value * 1358868971);
	}

	@Test
	void healthBar() {
		HealthBarDefinition d = new HealthBarDefinition();
		// decodeFrom ends by posting an event to the running client, so its opcode step is driven here
		ByteBuffer in = new Rec().b(1).s(9).b(5).s(100).b(7).i(0x80000000 | 70000).b(8).s(12).b(14, 60).buf();
		// Stops at opcode 0. readOpcode consumes each other opcode's operands, so the next read
		// lands on the next opcode.
		for (int op; (op = in.readUnsignedByte((byte) 0)) != 0;) {
			d.readOpcode(in, op, (byte) 10);
		}
		assertEquals(100, d.borderColor * -642961053);
		// Opcode 7's int carries the top bit and still gives 70000.
		assertEquals(70000, d.frontSpriteId * 1310001257);
		assertEquals(12, d.backSpriteId * -1707680631);
		assertEquals(60, d.healthScale * -354704697);
	}

	@Test
	void hitsplat() {
		ObjectDefinition5 d = new ObjectDefinition5();
		d.decodeOpcodes(new Rec().b(1).smart(200).b(2).i(0xFF0000).b(3).smart(5).b(8).str("Hit").b(9).s(80)
				.b(13, -2).b(14).s(1000).b(18).s(65535, 9, 77).b(1).s(3, 65535).buf(), 0);
		assertEquals(200, d.spriteId * 431076793);
		assertEquals(0xFF0000, d.dataOffset * -1151968735);
		assertEquals(5, d.modelId * -1533306389);
		assertEquals("Hit", d.displayName);
		assertEquals(80, d.scale * -102270561);
		// Opcode 13's byte is signed, so -2 stays -2.
		assertEquals(-2, d.rotation * 1498880475);
		assertEquals(1000, d.elevation * 199815415);
		assertEquals(-1, d.mapLinkId * 516423393);
		assertEquals(9, d.secondaryLinkId * -1841054487);
		// Opcode 18: 65535 gives -1, then 9, then 77. Count 1 gives ids 3 and -1, and the 77 read
		// before the count becomes the last child.
		assertArrayEquals(new int[] {3, -1, 77}, d.childIds);
	}

	@Test
	void hitsplatTypeSwitchesOnItsVarpAndShowsForItsTime() {
		Archive saved = ObjectDefinition5.definitionArchive;
		// Group 32 of the config archive gets files 1 to 3, and file 0 stays null.
		byte[][][] config = new byte[33][][];
		config[32] = new byte[][] {null, new Rec().b(17).s(65535, 7).b(1).s(2, 3).b(0).buf().array,
				new Rec().b(8).str("%1 hit").b(9).s(30).b(0).buf().array, new Rec().b(8).str("blocked").b(0).buf().array};
		// The archive and cache are static, so the cache is cleared both before and after.
		// Otherwise definitions decoded from one archive could be returned for the other.
		ObjectDefinition5.definitionArchive = MemoryArchive.of(2, config);
		ObjectDefinition5.objectCache.clear();
		try {
			// File 1 switches on varp 7 over its children 2 and 3: value 1 picks file 3,
			// "blocked", and value 0 picks file 2.
			BitTables.pageMask[7] = 1;
			assertEquals("blocked", ChunkCache.hitSplat(1, 100, 100).displayName);
			BitTables.pageMask[7] = 0;
			// formatName puts 12 in place of %1. At cycle 129, the last of 100 + 30 cycles, the
			// hitsplat is still shown.
			assertEquals("12 hit", ChunkCache.hitSplat(1, 100, 129).formatName(12, (short) 1000));
			// Up from its cycle for its 30 display cycles only.
			assertNull(ChunkCache.hitSplat(1, 100, 130));
			// Nothing is shown before the start cycle of 100.
			assertNull(ChunkCache.hitSplat(1, 100, 99));
		} finally {
			ObjectDefinition5.definitionArchive = saved;
			ObjectDefinition5.objectCache.clear();
		}
	}

	@Test
	void param() {
		ObjectDefinition2 d = new ObjectDefinition2();
		d.decode(new Rec().b(1, 's').b(2).i(-1).b(4).b(5).str("none").buf(), -975533635);
		assertTrue(d.isTypeS(-1897943299));
		assertEquals(-1, d.id * 1133042753);
		// Opcode 4 takes no operand and clears enabled.
		assertFalse(d.enabled);
		assertEquals("none", d.name);
	}

	@Test
	void struct() {
		EntityDef d = new EntityDef();
		// A struct record is only a param table.
		d.readFrom(new Rec().params(5, 123456, 6, "w").buf(), 0);
		assertEquals(123456, d.getIntParam(5, 0, (byte) 0));
		assertEquals("w", d.getStr(6, null, 0));
	}

	@Test
	void varp() {
		ObjectDefinition4 d = new ObjectDefinition4();
		d.decode(new Rec().b(1).s(3).buf(), (byte) 0);
		assertEquals(3, d.type);
	}

	@Test
	void sequence() {
		SeqDefinition d = new SeqDefinition();
		// Opcode 1: count 2, durations 4 and 5, low ids 1 and 2, high ids 10 and 10, combined as
		// high << 16 | low.
		d.decode(new Rec().b(1).s(2, 4, 5, 1, 2, 10, 10).b(2, 1).i(0x1234).b(3, 8, 5, 2).buf(), (short) 0);
		d.finish((byte) 0);
		assertArrayEquals(new int[] {4, 5}, d.frameDurations);
		assertArrayEquals(new int[] {10 << 16 | 1, 10 << 16 | 2}, d.frameIds);
		assertArrayEquals(new int[] {0x1234}, d.sounds);
		assertEquals(8, d.renderPriority * 1309695045);
		// The record never sets priority, and after finish it is 0.
		assertEquals(0, d.priority * 1339014215);
		assertEquals(2, d.sequenceFlag * 2012242069);
	}
}
