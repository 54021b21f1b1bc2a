package unnamed;

import net.runelite.rs.api.RSWidget;

/**
 * An interface component (widget). Groups are files of the interface archive: group g holds one
 * file per component, and component c of group g has the id (g << 16) + c. MenuRegistry loads a
 * group on first use into {@link #groups}. Int fields hold their value multiplied by a constant;
 * each is written with the inverse of the constant its readers use.
 *
 * A component file is a list of opcodes, each followed by its values, ended by opcode 0
 * (byte = unsigned byte, short = signed short, ushort = unsigned short, 65535 meaning -1 where
 * an id is read; int = 4 bytes; string = text ended by a zero byte):
 * <pre>
 *  1 if3 component (new layout rules, script handlers)
 *  2 type: byte (0 layer, 1 unused, 2 inventory, 3 rectangle, 4 text, 5 graphic, 6 model,
 *    7 text inventory, 8 tooltip text, 9 line)
 *  3 content type: ushort (special drawing and click handling, 1337 the game view, ...)
 *  4 position: short x, short y
 *  5 size: ushort width, ushort height
 *  6 layout modes: byte x mode, byte y mode, byte width mode, byte height mode
 *  7 parent: ushort component index in the same group
 *  8 hidden
 *  9 scroll size: ushort width, ushort height
 * 10 mouse-over redirect: short component index in the same group, -1 for none
 * 11 colour, 12 active colour, 13 mouse-over colour, 14 active mouse-over colour: int each
 * 15 filled
 * 16 fill mode: byte (0 solid, 1 gradient, 2 gradient with alpha)
 * 17 transparency: byte top, byte bottom
 * 18 line width: byte          19 line drawn from bottom left to top right
 * 20 graphic: int sprite id    21 active graphic: int sprite id
 * 22 graphic angle: ushort     23 graphic tiled
 * 24 model: byte type (1 model, 3 local player, 4 item), ushort id
 * 25 animations: ushort, ushort active
 * 26 model view: short offset x, short offset y, ushort angle x, ushort angle y,
 *    ushort angle z, ushort zoom
 * 27 orthographic model
 * 28 font: ushort id      29 text: string      30 active text: string
 * 31 text layout: byte x alignment, byte y alignment, byte line height
 * 32 text shadowed
 * 33 inventory: byte padding x, byte padding y (slots are width * height)
 * 34 slot graphics: byte count (up to 20), then per slot short x, short y, int sprite id
 * 35 options: byte count, then a string per option
 * 36 tooltip: string      37 option base: string      38 target verb: string
 * 39 dragged in place
 * 40 flags: int (click mask, used while no server value is set)
 * 41 value scripts: byte count, then per script ushort length and that many ints
 * 42 conditions: byte count, then per condition byte comparison type and int value
 * 43 item look: byte outline, int shadow colour, byte quantity mode
 * 44 aspect ratio: ushort x, ushort y
 * 45 uses the selected-spell filter
 * 50-73 script handlers: byte argument count, then per argument byte kind (0 int, 1 string)
 *    and the value; the first argument is the script id
 *    (50 load, 51 click, 52 enter, 53 leave, 54 and 55 hover, 56 and 57 press, 58 release,
 *    59 to 61 triggered by the lists of opcodes 80 to 82, 62 to 67 keys, 68 loop, 69 mouse
 *    wheel, 70 resize, 71 target enter, 72 update, 73 option chosen, 74 drag end)
 * 80, 81, 82 trigger lists: byte count, then ints
 * </pre>
 */
public class Definition2 implements RSWidget {

	/** Components by group then index; a group is null until loaded. */
	static Definition2[][] groups = new Definition2[0][];
	/** Whether each group has been loaded from the archive. */
	static boolean[] loaded = new boolean[0];
	/** The interface archive (one group per interface). */
	static Archive archive;
	static Archive spriteArchive;
	static Archive fontArchive;
	static Archive modelArchive;
	/** When set, a component whose sprite, font or model is still missing is redrawn later. */
	static boolean invalidateOnMissing;
	/** World map element definitions by id (filled by the world map loader). */
	static ObjectDefinition[] entries = new ObjectDefinition[0];

	static NodeCache sprites = new NodeCache(200);
	static NodeCache fonts = new NodeCache(20);
	static NodeCache models = new NodeCache(50);
	static NodeCache masks = new NodeCache(8);

	int id = 1606913615;
	int childIndex = -316459657;
	boolean isIf3;
	int type;
	int contentType;
	int x;
	int y;
	int width;
	int height;
	int posX;
	int posY;
	int posXMode;
	int posYMode;
	int rawWidth;
	int rawHeight;
	int widthMode;
	int heightMode;
	int scaleX = 563031965;
	int scaleY = -671799255;
	int parentId = -389430739;
	boolean hidden;
	int scrollX;
	int scrollY;
	int scrollWidth;
	int scrollHeight;
	int parentIdx = -1270384697;
	int color;
	int activeColor;
	int hoverColor;
	int activeHoverColor;
	boolean filled;
	OrderKind fillMode = OrderKind.NORMAL;
	int transparency;
	int transparencyBottom;
	int alpha;
	int lineWidth = -2066229187;
	boolean lineMirrored;
	int spriteId = -1539777817;
	int alternateSpriteId = -1612221519;
	int spriteAngle;
	boolean spriteTiling;
	boolean selectable;
	boolean clickable;
	int modelType = -114129439;
	int modelTypeId = -1534704513;
	int animationId = -903188751;
	int activeAnimationId = 2013187101;
	int animationFrame;
	int animationFrameCycle;
	int modelOffsetX;
	int modelOffsetY;
	int modelAngleX;
	int modelAngleY;
	int modelAngleZ;
	/**
	 * 100 in stored form, used as the zoom until opcode 26 sets one.
	 */
	int modelZoom = 1851772901 * 100;
	int scaleDivisorA;
	boolean orthographic;
	boolean looping;
	boolean transparent;
	int fontSize = 1404648241;
	String text = "";
	String activeText = "";
	int textAlignX;
	int textAlignY;
	int textLineHeight;
	boolean textShadowed;
	int itemId = 462474861;
	int itemQuantity;
	int itemOutline;
	int itemShadowColor;
	int itemQuantityMode = -1025688763;
	int[] itemIds;
	int[] itemQuantities;
	int paddingX;
	int paddingY;
	int[] slotOffsetsX;
	int[] slotOffsetsY;
	int[] slotSprites;
	String[] actions;
	String tooltip = "Ok";
	String label = "";
	String name = "";
	boolean dragInPlace;
	Definition2 fallbackParent;
	int maxChars;
	int dragDeadTime;
	int defaultValue;
	int[][] scripts;
	int[] opTypes;
	int[] opValues;
	boolean useFilter;
	boolean scrollableV;
	boolean scrollableH;
	/** Whether any script handler is set, so the component takes part in event handling. */
	boolean detached;
	Object[] onLoadHandler;
	Object[] onClick;
	Object[] onEnter;
	Object[] onLeave;
	Object[] onHoverA;
	Object[] onHoverB;
	Object[] onPressA;
	Object[] onPressB;
	Object[] onReleaseA;
	Object[] onTickA;
	Object[] onTickB;
	Object[] onTickC;
	Object[] onKeyA;
	Object[] onKeyB;
	Object[] onKeyC;
	Object[] onKeyD;
	Object[] onKeyE;
	Object[] onKeyF;
	Object[] onLoop;
	Object[] eventScript;
	Object[] listener;
	Object[] targetRef;
	Object[] onUpdateHandler;
	/** Runs when one of the component's options is chosen (WidgetMenu.choose). */
	Object[] onOp;
	/** Runs when a drag of the component ends (WidgetDrag). */
	Object[] onDragEnd;
	int[] triggersA;
	int[] triggersB;
	int[] triggersC;
	/** Keys per op (ops 0 to 9 are menu options, 10 the target action), with modifier flags. */
	byte[][] opLists;
	byte[][] opFlags;
	int[] opDelays;
	int[] timerBase;
	int[] timers;
	boolean hasBuffers;
	Definition2[] children;
	boolean hovered;
	boolean pressed;
	int lastKeyTick;
	int lastTickA;
	int lastTickB;
	int lastTickC;
	int rootIndex = -1220324713;
	int lastDrawCycle = 519447021;

	void decode(ByteBuffer buffer) {
		// The group is the high half of the component id, so id must be set before decode. Opcode
		// 7 needs it to build the parent's full id.
		int group = (id * -941148335) >> 16;
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				isIf3 = true;
			} else if (opcode == 2) {
				type = buffer.readUnsignedByte((byte) 0) * -2135494087;
			} else if (opcode == 3) {
				contentType = buffer.readUnsignedShort(0) * 1109271351;
			} else if (opcode == 4) {
				posX = buffer.readShort(0) * -1081320287;
				posY = buffer.readShort(0) * -555611225;
			} else if (opcode == 5) {
				rawWidth = buffer.readUnsignedShort(0) * -1739597993;
				rawHeight = buffer.readUnsignedShort(0) * 960725511;
			} else if (opcode == 6) {
				posXMode = buffer.readByte(0) * 621508813;
				posYMode = buffer.readByte(0) * 1336117521;
				widthMode = buffer.readByte(0) * 1229400449;
				heightMode = buffer.readByte(0) * 1668113663;
			} else if (opcode == 7) {
				// The file gives only the index within the group. For example, group 3 and index 5
				// give (3 << 16) + 5 = 196613.
				parentId = ((group << 16) + buffer.readUnsignedShort(0)) * 389430739;
			} else if (opcode == 8) {
				hidden = true;
			} else if (opcode == 9) {
				scrollWidth = buffer.readUnsignedShort(0) * 1945265341;
				scrollHeight = buffer.readUnsignedShort(0) * -1137623045;
			} else if (opcode == 10) {
				// Read as a signed short, so -1 means no redirect without any 65535 mapping.
				parentIdx = buffer.readShort(0) * 1270384697;
			} else if (opcode == 11) {
				color = buffer.readInt(0) * 405638233;
			} else if (opcode == 12) {
				activeColor = buffer.readInt(0) * -1930685449;
			} else if (opcode == 13) {
				hoverColor = buffer.readInt(0) * 1749058399;
			} else if (opcode == 14) {
				activeHoverColor = buffer.readInt(0) * -1466505165;
			} else if (opcode == 15) {
				filled = true;
			} else if (opcode == 16) {
				int mode = buffer.readUnsignedByte((byte) 0);
				// Any mode other than 1 or 2 falls back to NORMAL.
				fillMode = mode == 1 ? OrderKind.HIGH : mode == 2 ? OrderKind.LOW : OrderKind.NORMAL;
			} else if (opcode == 17) {
				transparency = buffer.readUnsignedByte((byte) 0) * -238569587;
				transparencyBottom = buffer.readUnsignedByte((byte) 0) * -722878643;
			} else if (opcode == 18) {
				lineWidth = buffer.readUnsignedByte((byte) 0) * -2066229187;
			} else if (opcode == 19) {
				lineMirrored = true;
			} else if (opcode == 20) {
				spriteId = buffer.readInt(0) * 1539777817;
			} else if (opcode == 21) {
				alternateSpriteId = buffer.readInt(0) * 1612221519;
			} else if (opcode == 22) {
				spriteAngle = buffer.readUnsignedShort(0) * 1003678309;
			} else if (opcode == 23) {
				spriteTiling = true;
			} else if (opcode == 24) {
				modelType = buffer.readUnsignedByte((byte) 0) * -114129439;
				modelTypeId = readId(buffer) * 1534704513;
			} else if (opcode == 25) {
				animationId = readId(buffer) * 903188751;
				activeAnimationId = readId(buffer) * -2013187101;
			} else if (opcode == 26) {
				modelOffsetX = buffer.readShort(0) * 922929067;
				modelOffsetY = buffer.readShort(0) * -165627383;
				modelAngleX = buffer.readUnsignedShort(0) * 779928431;
				modelAngleY = buffer.readUnsignedShort(0) * 1972636759;
				modelAngleZ = buffer.readUnsignedShort(0) * -482459751;
				modelZoom = buffer.readUnsignedShort(0) * 1851772901;
			} else if (opcode == 27) {
				orthographic = true;
			} else if (opcode == 28) {
				fontSize = readId(buffer) * -1404648241;
			} else if (opcode == 29) {
				text = buffer.readString(0);
			} else if (opcode == 30) {
				activeText = buffer.readString(0);
			} else if (opcode == 31) {
				textAlignX = buffer.readUnsignedByte((byte) 0) * 905048363;
				textAlignY = buffer.readUnsignedByte((byte) 0) * -1067135947;
				textLineHeight = buffer.readUnsignedByte((byte) 0) * -1282736217;
			} else if (opcode == 32) {
				textShadowed = true;
			} else if (opcode == 33) {
				paddingX = buffer.readUnsignedByte((byte) 0) * -203094519;
				paddingY = buffer.readUnsignedByte((byte) 0) * -1510953813;
				// The slot count comes from the width and height of opcode 5, so opcode 5 must
				// come first. Without it both are 0 and the arrays are empty. For example, 4 by 7
				// gives 28 slots.
				int slots = (rawWidth * -2001402777) * (rawHeight * 1202342839);
				itemIds = new int[slots];
				itemQuantities = new int[slots];
			} else if (opcode == 34) {
				int count = buffer.readUnsignedByte((byte) 0);
				slotOffsetsX = new int[count];
				slotOffsetsY = new int[count];
				slotSprites = new int[count];
				for (int slot = 0; slot < count; slot++) {
					// Slot offsets and sprite ids are kept as read, not multiplied. getSlotSprite
					// uses slotSprites directly.
					slotOffsetsX[slot] = buffer.readShort(0);
					slotOffsetsY[slot] = buffer.readShort(0);
					slotSprites[slot] = buffer.readInt(0);
				}
			} else if (opcode == 35) {
				int count = buffer.readUnsignedByte((byte) 0);
				actions = new String[count];
				for (int option = 0; option < count; option++) {
					actions[option] = buffer.readString(0);
				}
			} else if (opcode == 36) {
				tooltip = buffer.readString(0);
			} else if (opcode == 37) {
				label = buffer.readString(0);
			} else if (opcode == 38) {
				name = buffer.readString(0);
			} else if (opcode == 39) {
				dragInPlace = true;
			} else if (opcode == 40) {
				defaultValue = buffer.readInt(0) * 505783599;
			} else if (opcode == 41) {
				int count = buffer.readUnsignedByte((byte) 0);
				scripts = new int[count][];
				for (int index = 0; index < count; index++) {
					int length = buffer.readUnsignedShort(0);
					scripts[index] = new int[length];
					for (int word = 0; word < length; word++) {
						scripts[index][word] = buffer.readInt(0);
					}
				}
			} else if (opcode == 42) {
				int count = buffer.readUnsignedByte((byte) 0);
				opTypes = new int[count];
				opValues = new int[count];
				for (int index = 0; index < count; index++) {
					opTypes[index] = buffer.readUnsignedByte((byte) 0);
					opValues[index] = buffer.readInt(0);
				}
			} else if (opcode == 43) {
				itemOutline = buffer.readUnsignedByte((byte) 0) * -1517386967;
				itemShadowColor = buffer.readInt(0) * -1932498493;
				itemQuantityMode = buffer.readUnsignedByte((byte) 0) * -1025688763;
			} else if (opcode == 44) {
				scaleX = buffer.readUnsignedShort(0) * 563031965;
				scaleY = buffer.readUnsignedShort(0) * -671799255;
			} else if (opcode == 45) {
				useFilter = true;
			} else if (opcode >= 50 && opcode <= 74) {
				setHandler(opcode, readHandler(buffer));
				detached = true;
			} else if (opcode >= 80 && opcode <= 82) {
				int count = buffer.readUnsignedByte((byte) 0);
				int[] list = new int[count];
				for (int index = 0; index < count; index++) {
					list[index] = buffer.readInt(0);
				}
				if (opcode == 80) {
					triggersA = list;
				} else if (opcode == 81) {
					triggersB = list;
				} else {
					triggersC = list;
				}
			} else {
				// An unknown opcode has no known data length, so the rest of the file cannot be
				// read. Decoding stops with an exception.
				throw new IllegalStateException("component opcode " + opcode);
			}
		}
	}

	private static int readId(ByteBuffer buffer) {
		// 65535 is the file's way of writing "none", returned as -1.
		int id = buffer.readUnsignedShort(0);
		return id == 65535 ? -1 : id;
	}

	/**
	 * Each argument starts with a kind byte. 0 reads an int, and any other kind reads a string.
	 */
	private static Object[] readHandler(ByteBuffer buffer) {
		int count = buffer.readUnsignedByte((byte) 0);
		Object[] handler = new Object[count];
		for (int index = 0; index < count; index++) {
			if (buffer.readUnsignedByte((byte) 0) == 0) {
				handler[index] = Integer.valueOf(buffer.readInt(0));
			} else {
				handler[index] = buffer.readString(0);
			}
		}
		return handler;
	}

	/**
	 * decode passes only 50 to 74, and all but 72 have a case, so only 72 reaches the default.
	 */
	private void setHandler(int opcode, Object[] handler) {
		switch (opcode) {
			case 50: onLoadHandler = handler; break;
			case 51: onClick = handler; break;
			case 52: onEnter = handler; break;
			case 53: onLeave = handler; break;
			case 54: onHoverA = handler; break;
			case 55: onHoverB = handler; break;
			case 56: onPressA = handler; break;
			case 57: onPressB = handler; break;
			case 58: onReleaseA = handler; break;
			case 59: onTickA = handler; break;
			case 60: onTickB = handler; break;
			case 61: onTickC = handler; break;
			case 62: onKeyA = handler; break;
			case 63: onKeyB = handler; break;
			case 64: onKeyC = handler; break;
			case 65: onKeyD = handler; break;
			case 66: onKeyE = handler; break;
			case 67: onKeyF = handler; break;
			case 68: onLoop = handler; break;
			case 69: eventScript = handler; break;
			case 70: listener = handler; break;
			case 71: targetRef = handler; break;
			case 73: onOp = handler; break;
			case 74: onDragEnd = handler; break;
			default: onUpdateHandler = handler; break;
		}
	}

	/** Sets menu option index (0 to 9), growing the option list as needed. */
	void setOption(int index, String option, byte guard) {
		// Grows to exactly index + 1 and keeps the earlier options. With 2 options and index 4,
		// the list becomes 5 long and slots 2 and 3 stay null.
		if (actions == null || actions.length <= index) {
			String[] grown = new String[index + 1];
			if (actions != null) {
				System.arraycopy(actions, 0, grown, 0, actions.length);
			}
			actions = grown;
		}
		actions[index] = option;
	}

	/** The graphic, or its active form; null for no graphic or while it is not loaded. */
	ChunkCache2 getSprite(boolean active, int guard) {
		// Each sprite field is decoded with its own constant.
		int sprite = active ? alternateSpriteId * -1171060049 : spriteId * -1101109463;
		return loadSprite(sprite);
	}

	/** The graphic of an inventory slot; null for none or while it is not loaded. */
	ChunkCache2 getSlotSprite(int slot, int guard) {
		if (slotSprites == null || slot >= slotSprites.length) {
			return null;
		}
		return loadSprite(slotSprites[slot]);
	}

	private static ChunkCache2 loadSprite(int sprite) {
		// -1 means no graphic, so it returns without a cache lookup or a load.
		if (sprite == -1) {
			return null;
		}
		ChunkCache2 cached = (ChunkCache2) sprites.get2(sprite);
		if (cached != null) {
			return cached;
		}
		ChunkCache2 loaded = ModelLoader.getSprite(spriteArchive, sprite, 0, 0);
		// A sprite that is not loaded yet is not cached, so the next call asks the archive again.
		// The flag asks for a later redraw.
		if (loaded == null) {
			invalidateOnMissing = true;
		} else {
			sprites.put(loaded, sprite);
		}
		return loaded;
	}

	/** The font of a text component; null while it is not loaded. */
	FontMetrics getFont(byte guard) {
		int font = fontSize * 1435746863;
		// -1 means no font, so nothing is loaded.
		if (font == -1) {
			return null;
		}
		FontMetrics cached = (FontMetrics) fonts.get2(font);
		if (cached != null) {
			return cached;
		}
		FontMetrics loaded = PaletteData.loadArchiveEntry(spriteArchive, fontArchive, font, 0);
		if (loaded == null) {
			invalidateOnMissing = true;
		} else {
			fonts.put(loaded, font);
		}
		return loaded;
	}

	/**
	 * The model of a model component (active and inactive share it), posed at the frame of the
	 * sequence when one is given; null for none or while its data is not loaded.
	 */
	EntityModel getModel(SeqDefinition sequence, int frame, boolean active, PlayerAppearance appearance, int guard) {
		int kind = modelType * 630750753;
		int model = modelTypeId * -2013625215;
		// Kind 0 has no model at all.
		if (kind == 0) {
			return null;
		}
		if (kind == 1 && model == -1) {
			return null;
		}
		EntityModel result;
		// The local player's model is never cached here; it is built from the appearance on every
		// call.
		if (kind == 3) {
			if (appearance == null) {
				return null;
			}
			result = appearance.getModel(sequence, frame, null, -1, 0);
			if (result == null) {
				invalidateOnMissing = true;
			}
			return result;
		}
		// Ids are at most 65535, so the kind in the bits above 16 keeps the kinds apart. For
		// example, kind 4 with item 995 gives 262144 + 995 = 263139.
		long key = ((long) kind << 16) + model;
		result = (EntityModel) models.get2(key);
		if (result == null) {
			if (kind == 1) {
				CompositeModel composite = CompositeModel.load(modelArchive, model, 0);
				if (composite == null) {
					invalidateOnMissing = true;
					return null;
				}
				result = composite.light(64, 768, -50, -10, -50);
			} else if (kind == 4) {
				ClientStore item = XpTable.loadType(model, -1718442289);
				result = item == null ? null : item.getModel(1, 0);
				if (result == null) {
					invalidateOnMissing = true;
					return null;
				}
			} else {
				return null;
			}
			// The key leaves out the sequence and the frame. The cached entry is the unposed
			// model, shared by every frame and by both the active and inactive states.
			models.put(result, key);
		}
		if (sequence != null) {
			result = sequence.animateModel(result, frame, 0);
		}
		return result;
	}

	/**
	 * The shape of the graphic as one span of opaque pixels per row (the minimap mask); null for
	 * no graphic or while it is not loaded.
	 */
	RangeTable getRange(boolean active, byte guard) {
		int sprite = active ? alternateSpriteId * -1171060049 : spriteId * -1101109463;
		if (sprite == -1) {
			return null;
		}
		// The active flag sits at bit 40, and the sprite is masked to its low 32 bits so a
		// negative id cannot reach the flag. For example, active sprite 12 gives 2^40 + 12.
		long key = ((long) (active ? 1 : 0) << 40) + ((long) sprite & 0xffffffffL);
		RangeTable cached = (RangeTable) masks.get2(key);
		if (cached != null) {
			return cached;
		}
		ChunkCache2 image = getSprite(active, 0);
		// No mask is cached while the graphic is missing, so a later call builds it once the
		// graphic loads.
		if (image == null) {
			return null;
		}
		int[] offsets = new int[image.height];
		int[] lengths = new int[image.height];
		for (int row = 0; row < image.height; row++) {
			int first = 0;
			int last = image.width;
			// Finds the first opaque column. A row with no opaque pixel keeps first 0 and last
			// width, so it spans the full width.
			for (int column = 0; column < image.width; column++) {
				if (image.pixels[row * image.width + column] != 0) {
					first = column;
					break;
				}
			}
			// Scans back only to first, so when an opaque pixel was found, last is at least first
			// + 1. For example, in a row of 8 with columns 2 to 5 opaque, the offset is 2 and the
			// length is 4.
			for (int column = image.width - 1; column >= first; column--) {
				if (image.pixels[row * image.width + column] != 0) {
					last = column + 1;
					break;
				}
			}
			offsets[row] = first;
			lengths[row] = last - first;
		}
		RangeTable mask = new RangeTable(image.width, image.height, lengths, offsets, 0);
		masks.put(mask, key);
		return mask;
	}

	/** Called after a script moved or resized the component; nothing listens in this client. */
	void onPositionChanged(int guard) {
	}

	/** Called after a script hid or showed the component; nothing listens in this client. */
	void onHiddenChanged(int guard) {
	}
}
