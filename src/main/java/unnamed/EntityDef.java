/*
 * Stores an entity definition's optional key-to-value parameter table and also runs the script
 * opcodes that set properties on interface components. load, fetch and obtain follow the same
 * path: look in the shared static cache, else read file id of group 34 from the static archive,
 * decode it with readFrom, call reset, and cache the result. Decoding reads opcodes until a 0, and
 * only opcode 249 fills the table. The int and string getters return the caller's fallback when
 * the table or the key is missing. runScript pops its arguments from the interpreter's shared
 * stacks and marks the changed component dirty.
 */
package unnamed;

public class EntityDef extends Definition {

	/**
	 * Parameter table filled only by opcode 249; stays null for an entry with no data or no 249
	 * opcode, which every getter treats as "return the fallback".
	 */
	NodeTable nodes;
	/**
	 * Shared by load, fetch and obtain, so one id decodes only once whichever of them is called
	 * first.
	 */
	public static NodeCache cache = new NodeCache(64);
	/**
	 * Must be assigned before the first cache miss in load, fetch or obtain, since they read it
	 * with no null check.
	 */
	public static Archive archive;

	/**
	 * Reads variable-width opcodes with readSmart and stops at 0, while readFrom reads one byte
	 * per opcode; both hand each nonzero opcode to readField.
	 */
	void readAll(ByteBuffer src) {
		while (true) {
			int opcode = src.readSmart((byte) 1);

			if (0 == opcode) {
				break;
			}

			readField(src, opcode, 178000559);
		}
	}

	void reset(byte dummy) {
		try {
			// nothing to finish after decoding
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jq.f(" + ')');
		}
	}

	/**
	 * Decodes a whole entry: each unsigned byte is an opcode, 0 ends the stream, and any other
	 * value goes to readField, which reads further bytes only for 249.
	 */
	void readFrom(ByteBuffer src, int dummy) {
		try {
			while (true) {
				int opcode = src.readUnsignedByte((byte) 120);
				if (0 == opcode) {
					break;
				}
				readField(src, opcode, -2035893488);
			}

			if (dummy == 1597846204) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jq.q(" + ')');
		}
	}

	void readField(ByteBuffer src, int opcode, int dummy) {
		try {
			// Only opcode 249 reads anything; the table returned by Archive.readParams replaces
			// nodes, and the current table is passed in.
			if (249 == opcode) {
				if (dummy == 227858298) {
					return;
				}
				nodes = Archive.readParams(src, nodes, 391160633);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jq.w(" + ')');
		}
	}

	/**
	 * The entry stored under key must be an IntegerNode, or the cast throws a ClassCastException,
	 * which comes back wrapped. A missing table or key returns fallback, so getIntParam(5, -1, b)
	 * on an entry without params gives -1.
	 */
	public int getIntParam(int key, int fallback, byte dummy) {
		try {
			if (null == nodes) {
				if (dummy == 6) {
					throw new IllegalStateException();
				}
				return fallback;
			}
			IntegerNode node = (IntegerNode) nodes.getByKey(key);
			if (node == null) {
				if (dummy == 6) {
					throw new IllegalStateException();
				}
				return fallback;
			}
			return node.value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jq.o(" + ')');
		}
	}

	/**
	 * Passes the table, which may be null, to SpriteLoader.getStringOrDefault, which picks between
	 * the stored string and fallback.
	 */
	public String getStr(int key, String fallback, int dummy) {
		try {
			return SpriteLoader.getStringOrDefault(nodes, key, fallback);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "jq.u(" + ')');
		}
	}

	/**
	 * Same lookup as getIntParam without the wrapping: a null table or a missing key gives
	 * fallback, and a non-integer entry fails the cast.
	 */
	public int getIntValue(int key, int fallback) {
		if (null == nodes) {
			return fallback;
		}
		IntegerNode node = (IntegerNode) nodes.getByKey(key);
		return node == null ? fallback : node.value;
	}

	EntityDef() {
	}

	/**
	 * On a miss, an entry is built and cached even when the archive returns no data, so an absent
	 * id yields a definition with no params. Later calls then return it from the cache without
	 * asking the archive again.
	 */
	public static EntityDef load(int id) {
		EntityDef entry = (EntityDef) cache.get2(id);
		if (entry != null) {
			return entry;
		}

		byte[] data = archive.getFile(34, id, 2088180041);
		entry = new EntityDef();
		if (null != data) {
			entry.readFrom(new ByteBuffer(data), -709579113);
		}

		// Runs after decoding, and for entries with no data, before the entry is cached.
		entry.reset((byte) -23);
		cache.put(entry, id);
		
		return entry;
	}

	void postInit() {
	}

	/**
	 * Same cache-then-archive path as load, with other constants passed to the archive and
	 * decoder.
	 */
	public static EntityDef fetch(int id) {
		EntityDef entry = (EntityDef) cache.get2(id);
		if (entry != null) {
			return entry;
		}

		byte[] data = archive.getFile(34, id, 1986010106);
		entry = new EntityDef();
		if (null != data) {
			entry.readFrom(new ByteBuffer(data), -1256432651);
		}

		entry.reset((byte) -77);
		cache.put(entry, id);
		
		return entry;
	}

	public int getIntSetting(int key, int fallback) {
		if (null == nodes) {
			return fallback;
		}
		IntegerNode node = (IntegerNode) nodes.getByKey(key);
		return node == null ? fallback : node.value;
	}

	/**
	 * Handles opcode 249 like readField, without the exception wrapping.
	 */
	void readOne(ByteBuffer src, int opcode) {
		if (249 == opcode) {
			nodes = Archive.readParams(src, nodes, 1550888626);
		}
	}

	/**
	 * Third copy of the load path; any change to how entries are decoded or cached must be made in
	 * all three.
	 */
	public static EntityDef obtain(int id) {
		EntityDef entry = (EntityDef) cache.get2(id);
		if (entry != null) {
			return entry;
		}

		byte[] data = archive.getFile(34, id, 2133852485);
		entry = new EntityDef();
		if (null != data) {
			entry.readFrom(new ByteBuffer(data), 821152994);
		}

		entry.reset((byte) 22);
		cache.put(entry, id);
		
		return entry;
	}

	void readEach(ByteBuffer src) {
		while (true) {
			int opcode = src.readSmart((byte) 22);

			if (0 == opcode) {
				break;
			}

			readField(src, opcode, -1354155878);
		}
	}

	public int getIntOption(int key, int fallback) {
		if (null == nodes) {
			return fallback;
		}
		IntegerNode node = (IntegerNode) nodes.getByKey(key);
		return node == null ? fallback : node.value;
	}

	public int getIntDefault(int key, int fallback) {
		if (null == nodes) {
			return fallback;
		}
		IntegerNode node = (IntegerNode) nodes.getByKey(key);
		return node == null ? fallback : node.value;
	}

	public String getText(int key, String fallback) {
		return SpriteLoader.getStringOrDefault(nodes, key, fallback);
	}

	public String getName(int key, String fallback) {
		return SpriteLoader.getStringOrDefault(nodes, key, fallback);
	}
	
	// Runs a component setter opcode; returns 1 when handled, 2 otherwise
	static int runScript(int opcode, ScriptState width, boolean height, int depth) {
		try {
			Definition2 component;
			int cacheId = -1;
			// Opcodes at 2000 and above address a component by id popped from the int stack and
			// are mapped onto the 1000 range, so 2101 acts as 1101 on that widget. An unhandled
			// opcode here has already used up that stack value.
			if (opcode >= 2000) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				opcode -= 1000;
				// EntityBase.tileFlags serves as the int stack pointer: one pop subtracts
				// 179561693 from it, and the slot read is the new value times -1237576843.
				cacheId = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				component = MenuRegistry.getWidget(cacheId, (byte) 41);
			} else {
				if (height) {
					if (depth == 356973449) {
						throw new IllegalStateException();
					}
					// Lower opcodes act on a component the caller chose: SlotEntity.lastHandler
					// when height is true, otherwise LongKeyComparator.cache.
					component = SlotEntity.lastHandler;
				} else {
					component = LongKeyComparator.cache;
				}
			}
			if (1100 == opcode) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				// 359123386 is twice the single-pop step, so two values are read, at the new top
				// and the slot above it.
				EntityBase.tileFlags -= 359123386;
				component.scrollX = Interpreter.intStack[EntityBase.tileFlags * -1237576843] * -372869313;
				// scrollX is first capped at scrollWidth minus width and only then raised to 0.
				// When the content is narrower than the component, the lower bound wins and
				// scrollX ends at 0; scrollY below is clamped the same way.
				if (component.scrollX * 2090399935 > component.scrollWidth * -623790443 - component.width * 1716081883) {
					if (depth == 356973449) {
						throw new IllegalStateException();
					}
					component.scrollX = component.scrollWidth * 700002731 - component.width * 920628965;
				}
				if (component.scrollX * 2090399935 < 0) {
					if (depth == 356973449) {
						throw new IllegalStateException();
					}
					component.scrollX = 0;
				}
				component.scrollY = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1] * 1381945509;
				if (component.scrollY * -537618643 > component.scrollHeight * -867175629 - component.height * 1656646737) {
					if (depth == 356973449) {
						throw new IllegalStateException();
					}
					component.scrollY = 1205546975 * component.scrollHeight - component.height * 343646261;
				}
				if (component.scrollY * -537618643 < 0) {
					if (depth == 356973449) {
						throw new IllegalStateException();
					}
					component.scrollY = 0;
				}
				MenuUtils.setDirtyFlag(component, 814880383);
				return 1;
			}
			if (opcode == 1101) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.color = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * 405638233;
				MenuUtils.setDirtyFlag(component, 255531569);
				return 1;
			}
			if (opcode == 1102) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				boolean hidden = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
				if (hidden && depth == 356973449) {
					throw new IllegalStateException();
				}
				component.filled = hidden;
				MenuUtils.setDirtyFlag(component, 402758154);
				return 1;
			}
			if (opcode == 1103) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.transparency = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * -238569587;
				MenuUtils.setDirtyFlag(component, 537136939);
				return 1;
			}
			if (opcode == 1104) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.lineWidth = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * -2066229187;
				MenuUtils.setDirtyFlag(component, 163321604);
				return 1;
			}
			if (opcode == 1105) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.spriteId = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * 1539777817;
				MenuUtils.setDirtyFlag(component, 1161126900);
				return 1;
			}
			if (opcode == 1106) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.spriteAngle = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * 1003678309;
				MenuUtils.setDirtyFlag(component, -171889630);
				return 1;
			}
			if (opcode == 1107) {
				boolean locked = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
				if (locked && depth == 356973449) {
					throw new IllegalStateException();
				}
				component.spriteTiling = locked;
				MenuUtils.setDirtyFlag(component, 825553674);
				return 1;
			}
			if (1108 == opcode) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				// The model type is set to this fixed value before the model id is popped.
				component.modelType = -114129439;
				component.modelTypeId = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * 1534704513;
				MenuUtils.setDirtyFlag(component, 2047350939);
				return 1;
			}
			if (opcode == 1109) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				// 1077370158 is six single-pop steps, for the six offset, angle and zoom values
				// read in stack order.
				EntityBase.tileFlags -= 1077370158;
				component.modelOffsetX = Interpreter.intStack[EntityBase.tileFlags * -1237576843] * 922929067;
				component.modelOffsetY = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1] * -165627383;
				component.modelAngleX = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 2] * 779928431;
				component.modelAngleY = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 3] * 1972636759;
				component.modelAngleZ = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 4] * -482459751;
				component.modelZoom = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 5] * 1851772901;
				MenuUtils.setDirtyFlag(component, -531235417);
				return 1;
			}
			if (opcode == 1110) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				int newValue = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				// Only a different animation resets the frame and cycle counters and marks the
				// component dirty, so setting the current one again does not restart it.
				if (newValue != component.animationId * -1423753745) {
					if (depth == 356973449) {
						throw new IllegalStateException();
					}
					component.animationId = newValue * 903188751;
					component.animationFrame = 0;
					component.animationFrameCycle = 0;
					MenuUtils.setDirtyFlag(component, 1944362448);
				}
				return 1;
			}
			if (opcode == 1111) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.orthographic = (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1);

				MenuUtils.setDirtyFlag(component, 1746320211);
				return 1;
			}
			if (1112 == opcode) {
				// Pops the string stack instead of the int stack. The popped string must not be
				// null, because equals is called on it, and the component is redrawn only when the
				// text changes.
				String string = Interpreter.stringStack[(Interpreter.stringStackSize -= -1975780739) * -114766123];
				if (!string.equals(component.text)) {
					if (depth == 356973449) {
						throw new IllegalStateException();
					}
					component.text = string;
					MenuUtils.setDirtyFlag(component, 1900794180);
				}
				return 1;
			}
			if (1113 == opcode) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.fontSize = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * -1404648241;
				MenuUtils.setDirtyFlag(component, -162251387);
				return 1;
			}
			if (1114 == opcode) {
				// 538685079 is three single-pop steps, for the horizontal and vertical alignment
				// and the line height.
				EntityBase.tileFlags -= 538685079;
				component.textAlignX = Interpreter.intStack[-1237576843 * EntityBase.tileFlags] * 905048363;
				component.textAlignY = Interpreter.intStack[1 + -1237576843 * EntityBase.tileFlags] * -1067135947;
				component.textLineHeight = Interpreter.intStack[2 + -1237576843 * EntityBase.tileFlags] * -1282736217;
				MenuUtils.setDirtyFlag(component, 1982683924);
				return 1;
			}
			if (1115 == opcode) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.textShadowed = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
				MenuUtils.setDirtyFlag(component, 1831166065);
				return 1;
			}
			if (1116 == opcode) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.itemOutline = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * -1517386967;
				MenuUtils.setDirtyFlag(component, 1688904507);
				return 1;
			}
			if (opcode == 1117) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.itemShadowColor = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * -1932498493;
				MenuUtils.setDirtyFlag(component, -631519042);
				return 1;
			}
			if (1118 == opcode) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				boolean selectable = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
				if (selectable && depth == 356973449) {
					throw new IllegalStateException();
				}
				component.selectable = selectable;
				MenuUtils.setDirtyFlag(component, -211456229);
				return 1;
			}
			if (1119 == opcode) {
				boolean clickable = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
				if (clickable && depth == 356973449) {
					throw new IllegalStateException();
				}
				component.clickable = clickable;
				MenuUtils.setDirtyFlag(component, 474849950);
				return 1;
			}
			if (1120 == opcode) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				EntityBase.tileFlags -= 359123386;
				component.scrollWidth = Interpreter.intStack[EntityBase.tileFlags * -1237576843] * 1945265341;
				component.scrollHeight = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1] * -1137623045;
				MenuUtils.setDirtyFlag(component, 1912059194);
				// When the component came from a popped widget id and its decoded type is 0, the
				// tile layers of group cacheId >> 16 are drawn again. For example, cacheId
				// 0x00050003 selects group 5.
				if (-1 != cacheId && 1521310729 * component.type == 0) {
					TilePosition.drawTileLayers(Definition2.groups[cacheId >> 16], component, false, 371435568);
				}
				return 1;
			}
			if (opcode == 1121) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				HoverButton.sendPauseButton(component.id * -941148335, component.childIndex * -648033351, -1952993055);
				// Makes this component the client's active definition after sending the pause button
				// for its widget and slot.
				client.pendingWidget = component;
				MenuUtils.setDirtyFlag(component, 741123478);
				return 1;
			}
			if (opcode == 1122) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.alpha = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * -1239601719;
				MenuUtils.setDirtyFlag(component, 85113199);
				return 1;
			}
			if (1123 == opcode) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.activeColor = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * -1930685449;
				MenuUtils.setDirtyFlag(component, -826745054);
				return 1;
			}
			if (1124 == opcode) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				component.transparencyBottom = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] * -722878643;
				MenuUtils.setDirtyFlag(component, -314676635);
				return 1;
			}
			if (opcode == 1125) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				int scriptId = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				// Values 0, 1 and 2 map to NORMAL, HIGH and LOW; any other value is still popped
				// and still returns 1, but leaves fillMode and the dirty flag as they were.
				OrderKind script = scriptId == 0 ? OrderKind.NORMAL : scriptId == 1 ? OrderKind.HIGH : scriptId == 2 ? OrderKind.LOW : null;
				if (null != script) {
					if (depth == 356973449) {
						throw new IllegalStateException();
					}
					component.fillMode = script;
					MenuUtils.setDirtyFlag(component, 716927573);
				}
				return 1;
			}
			if (1126 == opcode) {
				if (depth == 356973449) {
					throw new IllegalStateException();
				}
				boolean looping = (Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1);
				if (looping && depth == 356973449) {
					throw new IllegalStateException();
				}
				// Unlike most setters, 1126 and 1127 do not call setDirtyFlag.
				component.looping = looping;
				return 1;
			}
			if (opcode == 1127) {
				boolean transparent = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843] == 1;
				if (transparent && depth == 356973449) {
					throw new IllegalStateException();
				}
				component.transparent = transparent;
				return 1;
			}
			// Nothing is popped on this path except the widget id for opcodes at 2000 and above.
			return 2;
		} catch (RuntimeException e) {
			// Any runtime failure, such as a wrong cast or an index outside the stack, comes back
			// wrapped with this method's tag.
			throw ExceptionWrapper.wrapException(e, "jq.u(" + ')');
		}
	}
}
