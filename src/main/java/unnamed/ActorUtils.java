/*
 * Parses an opcode stream from a configuration file into eleven int settings, builds a font from
 * loaded sprite data, and moves an actor toward the start of a forced move. The five instance
 * loaders read the same file, chosen by Config.settings.archiveId, in the same format and write
 * the same fields. A later call therefore overwrites every field that its stream sets, and the
 * constructor and field initialisers supply the values before any load. The static methods touch
 * no instance state, and they rethrow any RuntimeException through ExceptionWrapper.
 */
package unnamed;

public class ActorUtils {

	// field values are kept multiplied by fixed keys
	public int rateB;
	public int rateA;
	public int offsetA;
	/**
	 * seedA and seedB get their starting values here; the constructor sets the other nine fields.
	 */
	public int seedA = -118537095;
	public int durationA;
	public int offsetB;
	public int seedB = 2013583881;
	public int durationB;
	public int limitA;
	public int limitB;
	public int capacity;

	/**
	 * Returns null when RangeTable.loadBytes reports failure or the sprite archive has no data for
	 * group and file, except that a check of 1201814254 or more makes either case throw
	 * IllegalStateException instead. Otherwise the font is built from the file bytes plus the
	 * staged static arrays in PaletteData, VarbitDefinition and BitmapData.
	 */
	public static FontRenderer loadBundle(final Archive metaIndex, final Archive spriteIndex, final int group, final int file, final int check) {
		try {
			boolean success = RangeTable.loadBytes(metaIndex, group, file, (byte) 1);
			if (!success) {
				if (check >= 1201814254) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				byte[] data = spriteIndex.getFile(group, file, 2115017456);
				FontRenderer result;

				if (data == null) {
					if (check >= 1201814254) {
						throw new IllegalStateException();
					}
					result = null;
				} else {
					result = new FontRenderer(data, PaletteData.offsetsX, PaletteData.offsetsY, VarbitDefinition.tempValues, BitmapData.stack, PaletteData.palette, PaletteData.pixelData);

					// The staged arrays are cleared once the font holds them, so they stay null
					// until something fills them again before another font is built.
					PaletteData.offsetsX = null;
					PaletteData.offsetsY = null;
					VarbitDefinition.tempValues = null;
					BitmapData.stack = null;
					PaletteData.palette = null;
					PaletteData.pixelData = null;
				}

				return result;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "lg.f(" + ')');
		}
	}

	/**
	 * The defaults are written as already-multiplied constants, the same form the loaders store,
	 * so the fields read alike whether or not a file was parsed.
	 */
	public ActorUtils() {
		rateA = -218518955;
		rateB = 1019962749;
		offsetA = -511213453;
		offsetB = 1570898579;
		durationA = 922455657;
		durationB = 1605818891;
		limitA = 1528725271;
		limitB = -380943307;
		capacity = 1478177189;
	}

	/**
	 * Reads opcodes until a 0 byte: opcode 1 carries a four-byte int that is read and dropped, and
	 * opcode 2 carries eleven unsigned shorts, each 0 to 65535, stored in the order seedA, seedB,
	 * rateA, rateB, offsetA, offsetB, durationA, durationB, limitA, limitB, capacity. A stream of
	 * 1, four bytes, 0 leaves every field unchanged.
	 */
	public void loadFromArchive(final Archive config) {
		byte[] payload = config.getFileFlat(-800980069 * Config.settings.archiveId, (short) -15177);
		ByteBuffer buffer = new ByteBuffer(payload);
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 101);
			if (0 == opcode) {
				break;
			}
			// Any other opcode reads nothing further, so the byte after it is taken as the next
			// opcode.
			switch (opcode) {
				case 1:
					// Read only to skip its four bytes, so that the next opcode lines up.
					buffer.readInt(-786646838);
					break;

				case 2:
					// The reads must stay in this order to match the layout; if opcode 2 appears
					// twice, the second one overwrites all eleven fields.
					seedA = buffer.readUnsignedShort(1514837817) * 118537095;
					seedB = buffer.readUnsignedShort(2091818724) * -2013583881;
					rateA = buffer.readUnsignedShort(1440875932) * 218518955;
					rateB = buffer.readUnsignedShort(-2104147555) * -1019962749;
					offsetA = buffer.readUnsignedShort(-112006678) * 511213453;
					offsetB = buffer.readUnsignedShort(111859767) * -1570898579;
					durationA = buffer.readUnsignedShort(849744240) * -922455657;
					durationB = buffer.readUnsignedShort(2052493191) * -1605818891;
					limitA = buffer.readUnsignedShort(1763907627) * -1528725271;
					limitB = buffer.readUnsignedShort(1949648120) * 380943307;
					capacity = buffer.readUnsignedShort(761070297) * -1478177189;
			}
		}
	}

	/**
	 * Same format as loadFromArchive, but on the 0 opcode it throws IllegalStateException when
	 * check is 1443846573 or less and returns normally only above that. That exception, like any
	 * RuntimeException here, comes out wrapped by ExceptionWrapper.
	 */
	public void loadFromArchiveChecked(final Archive config, int check) {
		try {
			byte[] payload = config.getFileFlat(-800980069 * Config.settings.archiveId, (short) -10015);
			ByteBuffer buffer = new ByteBuffer(payload);
			while (true) {
				int opcode = buffer.readUnsignedByte((byte) 47);
				if (0 == opcode) {
					if (check <= 1443846573) {
						throw new IllegalStateException();
					}
					return;
				}

				switch (opcode) {
					case 1:
						buffer.readInt(-1080768729);
						break;

					case 2:
						seedA = buffer.readUnsignedShort(-1151173205) * 118537095;
						seedB = buffer.readUnsignedShort(-1041020608) * -2013583881;
						rateA = buffer.readUnsignedShort(476110785) * 218518955;
						rateB = buffer.readUnsignedShort(1819349416) * -1019962749;
						offsetA = buffer.readUnsignedShort(-757804073) * 511213453;
						offsetB = buffer.readUnsignedShort(-628023376) * -1570898579;
						durationA = buffer.readUnsignedShort(-877402374) * -922455657;
						durationB = buffer.readUnsignedShort(-1904030947) * -1605818891;
						this.limitA = buffer.readUnsignedShort(666689647) * -1528725271;
						limitB = buffer.readUnsignedShort(228886296) * 380943307;
						capacity = buffer.readUnsignedShort(-1519219643) * -1478177189;
				}
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "lg.m(" + ')');
		}
	}

	/**
	 * Same file and format as loadFromArchive; only the argument passed to getFileFlat differs.
	 */
	public void loadOverrides(Archive archive) {
		byte[] payload = archive.getFileFlat(-800980069 * Config.settings.archiveId, (short) -9775);
		ByteBuffer buffer = new ByteBuffer(payload);
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 92);
			if (0 == opcode) {
				break;
			}
			switch (opcode) {
				case 1:
					buffer.readInt(1115230533);
					break;

				case 2:
					seedA = buffer.readUnsignedShort(863683629) * 118537095;
					seedB = buffer.readUnsignedShort(-621351596) * -2013583881;
					rateA = buffer.readUnsignedShort(-805651011) * 218518955;
					rateB = buffer.readUnsignedShort(710055491) * -1019962749;
					offsetA = buffer.readUnsignedShort(658144725) * 511213453;
					offsetB = buffer.readUnsignedShort(1771853778) * -1570898579;
					durationA = buffer.readUnsignedShort(-1759256116) * -922455657;
					durationB = buffer.readUnsignedShort(2018206034) * -1605818891;
					limitA = buffer.readUnsignedShort(1489546074) * -1528725271;
					limitB = buffer.readUnsignedShort(-2139138074) * 380943307;
					capacity = buffer.readUnsignedShort(1481426342) * -1478177189;
			}
		}
	}

	/**
	 * Same file and format as loadFromArchive; only the argument passed to getFileFlat differs.
	 */
	public void loadExtras(Archive archive) {
		byte[] payload = archive.getFileFlat(-800980069 * Config.settings.archiveId, (short) -5714);
		ByteBuffer buffer = new ByteBuffer(payload);
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 7);
			if (0 == opcode) {
				break;
			}

			switch (opcode) {
				case 1:
					buffer.readInt(-1383513197);
					break;

				case 2:
					seedA = buffer.readUnsignedShort(-758560253) * 118537095;
					seedB = buffer.readUnsignedShort(-908735651) * -2013583881;
					rateA = buffer.readUnsignedShort(-576304117) * 218518955;
					rateB = buffer.readUnsignedShort(1794301369) * -1019962749;
					offsetA = buffer.readUnsignedShort(-176337451) * 511213453;
					offsetB = buffer.readUnsignedShort(-904864619) * -1570898579;
					durationA = buffer.readUnsignedShort(1937422662) * -922455657;
					durationB = buffer.readUnsignedShort(952110976) * -1605818891;
					limitA = buffer.readUnsignedShort(1925016025) * -1528725271;
					limitB = buffer.readUnsignedShort(986795975) * 380943307;
					capacity = buffer.readUnsignedShort(-1930326733) * -1478177189;
			}
		}
	}

	/**
	 * Before a forced move starts: pulls the position toward the move's start tile, with the
	 * correction spread over the cycles left until the start, and turns the actor to the move's
	 * direction. If remainingSteps works out to 0, the division throws ArithmeticException, which
	 * is wrapped.
	 */
	static final void updateMovement(final Actor entity, final byte check) {
		try {
			int remainingSteps = entity.moveStartCycle * -1630403001 - 1909006131 * client.cycle;
			// deltaX and deltaY are target coordinates built from the start tile and the actor's
			// size, not differences; the difference from the current x or y is taken below.
			int deltaX = 981804160 * entity.moveStartX + -988509376 * entity.size;
			int deltaY = entity.size * -988509376 + -111585664 * entity.moveStartY;
			// The gap is divided before the final multiply, so the step is truncated toward zero,
			// and a gap smaller in size than remainingSteps adds nothing on this call.
			entity.x += (deltaX - -1573449469 * entity.x) / remainingSteps * 107798955;
			entity.y += (deltaY - 676600595 * entity.y) / remainingSteps * -1780357349;
			entity.waitTicks = 0;
			entity.targetOrientation = -842214075 * entity.moveDirection;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "lg.fe(" + ')');
		}
	}

	/**
	 * Same file and format as loadFromArchive; only the argument passed to getFileFlat differs.
	 */
	public void loadVariant(Archive archive) {
		byte[] payload = archive.getFileFlat(-800980069 * Config.settings.archiveId, (short) -3596);
		ByteBuffer buffer = new ByteBuffer(payload);
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 103);
			if (0 == opcode) {
				break;
			}

			switch (opcode) {
				case 1:
					buffer.readInt(226846959);
					break;

				case 2:
					seedA = buffer.readUnsignedShort(1766414111) * 118537095;
					seedB = buffer.readUnsignedShort(-2114688504) * -2013583881;
					rateA = buffer.readUnsignedShort(-2142441656) * 218518955;
					rateB = buffer.readUnsignedShort(-1791539669) * -1019962749;
					offsetA = buffer.readUnsignedShort(-1204464629) * 511213453;
					offsetB = buffer.readUnsignedShort(-466129760) * -1570898579;
					durationA = buffer.readUnsignedShort(1397675222) * -922455657;
					durationB = buffer.readUnsignedShort(-697184822) * -1605818891;
					limitA = buffer.readUnsignedShort(-1119756667) * -1528725271;
					limitB = buffer.readUnsignedShort(1051821085) * 380943307;
					capacity = buffer.readUnsignedShort(751487205) * -1478177189;
			}
		}
	}
}
