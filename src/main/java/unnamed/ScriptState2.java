/*
 * Provides script-interpreter handlers for param lookups and widget item fields, plus builders for
 * <img=...> and <col=...> markup strings. execStringOp and execWidgetOp read their arguments from
 * Interpreter.intStack through the EntityBase.tileFlags counter. They write results to
 * Interpreter.intStack or Interpreter.stringStack and return 1 for an opcode they handled or 2 for
 * any other. On handled paths, execStringOp throws when seed is at or above 1698993109, and
 * execWidgetOp throws unless seed is exactly 1654486766.
 */
package unnamed;

public class ScriptState2 {

	static String TRUE = "true";
	static String LINE_BREAK = "<br>";
	static String SEPARATOR = "|";
	static String OPEN_PAREN = " (";
	static String CLOSE_PAREN = ")";
	static String ARROW = "->";
	static String COMMA = ",";
	static Archive fontSet;
	static int[] indexes;
	static String COL_CLOSE = "</col>";
	static final int SHIFT = 7;

	/**
	 * Error is not a RuntimeException, so the catch never runs and every construction attempt
	 * fails with Error.
	 */
	ScriptState2() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("cy.<init>(").append(')').toString());
		}
	}

	/**
	 * Builds <img=N> with N in decimal, so 5 gives <img=5>; imgTagIndex, imgTagId and imgTagNum
	 * build the same string.
	 */
	static String imgTag(int idx) {
		return (new StringBuilder()).append("<img=").append(idx).append(">").toString();
	}

	/**
	 * Integer.toHexString gives lowercase digits with no zero padding. For example, 0xff0000 gives
	 * <col=ff0000> but 0x00ff00 gives <col=ff00>, and any negative value gives eight digits.
	 */
	static String colTag(int rgb) {
		return (new StringBuilder()).append("<col=").append(Integer.toHexString(rgb)).append(">").toString();
	}

	static String imgTagIndex(int imageId) {
		return (new StringBuilder()).append("<img=").append(imageId).append(">").toString();
	}

	static String imgTagId(int id) {
		return (new StringBuilder()).append("<img=").append(id).append(">").toString();
	}

	static String imgTagNum(int num) {
		return (new StringBuilder()).append("<img=").append(num).append(">").toString();
	}

	/**
	 * Produces the same output as colTag.
	 */
	static String colTagHex(int colorHex) {
		return (new StringBuilder()).append("<col=").append(Integer.toHexString(colorHex)).append(">").toString();
	}

	static int execStringOp(int opcode, ScriptState state, boolean secondary, int seed) {
		try {
			if (opcode == 3400) {
				// Subtracting 359123386, which is twice the 179561693 that each push adds, pops
				// two ints: the param id and then the key.
				EntityBase.tileFlags -= 359123386;
				int paramId = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				int key = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1];
				ParamDefinition param = PacketBuilder.getParamDefinition(paramId, -1888252818);
				// A type other than 115 matters only when seed is at or above 1698993109, and in
				// that case every branch of this opcode throws anyway.
				if (115 != param.type && seed >= 1698993109) {
					throw new IllegalStateException();
				}

				int index = 0;

				// Searches keys[0..count) linearly, with count scaled by -12324053, and the first
				// matching key wins. Setting param to null marks a hit, so the default below is
				// skipped.
				while (index < -12324053 * param.count) {
					if (seed >= 1698993109) {
						throw new IllegalStateException();
					}

					if (param.keys[index] != key) {
						++index;
					} else {
						if (seed >= 1698993109) {
							throw new IllegalStateException();
						}

						Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = param.stringValues[index];
						param = null;
						break;
					}
				}

				if (null != param) {
					if (seed >= 1698993109) {
						throw new IllegalStateException();
					}

					// When no key matches, including when count is 0, the param's defaultString is
					// used.
					Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = param.defaultString;
				}

				return 1;
			}

			if (3408 == opcode) {
				if (seed >= 1698993109) {
					throw new IllegalStateException();
				}

				// Subtracting 718246772, four times the push step, pops the expected id, the type,
				// the param id and the key, in that order.
				EntityBase.tileFlags -= 718246772;
				int expectedId = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
				int type = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1];
				int paramId = Interpreter.intStack[2 + -1237576843 * EntityBase.tileFlags];
				int key = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 3];
				ParamDefinition param = PacketBuilder.getParamDefinition(paramId, -1279900713);
				// If the loaded param's id or type differs from the requested values, the lookup
				// is skipped and an empty string (for type 115) or 0 is stored instead.
				if (param.id == expectedId) {
					if (seed >= 1698993109) {
						throw new IllegalStateException();
					}

					if (param.type == type) {
						int index = 0;

						while (index < param.count * -12324053) {
							if (seed >= 1698993109) {
								throw new IllegalStateException();
							}

							if (key != param.keys[index]) {
								++index;
							} else {
								if (seed >= 1698993109) {
									throw new IllegalStateException();
								}

								// Type 115 selects stringValues and the string stack; any other
								// type selects intValues and the int stack.
								if (115 == type) {
									if (seed >= 1698993109) {
										throw new IllegalStateException();
									}

									Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = param.stringValues[index];
								} else {
									Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = param.intValues[index];
								}

								param = null;
								break;
							}
						}

						if (param != null) {
							if (seed >= 1698993109) {
								throw new IllegalStateException();
							}

							if (type == 115) {
								if (seed >= 1698993109) {
									throw new IllegalStateException();
								}

								Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = param.defaultString;
							} else {
								// The default int is stored multiplied by 1948115527, whereas
								// matched values are copied from intValues as they are.
								Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = param.defaultInt * 1948115527;
							}
						}

						return 1;
					}
				}

				if (type == 115) {
					if (seed >= 1698993109) {
						throw new IllegalStateException();
					}

					Interpreter.stringStack[(Interpreter.stringStackSize -= 1975780739) * -114766123 - 1] = MenuStrings.EMPTY;
				} else {
					Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
				}

				return 1;
			}

			if (3411 == opcode) {
				if (seed >= 1698993109) {
					throw new IllegalStateException();
				}

				// Pops the param id and writes getDefaultValue back into the same slot, so the
				// depth of the int stack is unchanged.
				ParamDefinition param = PacketBuilder.getParamDefinition(Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843], -1257741166);
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = param.getDefaultValue((byte) 1);
				return 1;
			}

			return 2;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("cy.aj(").append(')').toString());
		}
	}

	static int execWidgetOp(int opcode, ScriptState scriptState, boolean secondary, int seed) {
		try {
			Definition2 selected;
			// When secondary is set the widget is SlotEntity.lastHandler, and seed must equal
			// 1654486766; otherwise the widget is LongKeyComparator.cache.
			if (secondary) {
				if (seed != 1654486766) {
					throw new IllegalStateException();
				}

				selected = SlotEntity.lastHandler;
			} else {
				selected = LongKeyComparator.cache;
			}

			Definition2 widget = selected;
			if (opcode == 1700) {
				if (seed != 1654486766) {
					throw new IllegalStateException();
				}

				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = widget.itemId * 1248629915;
				return 1;
			}

			if (1701 == opcode) {
				if (seed != 1654486766) {
					throw new IllegalStateException();
				}

				// When the scaled itemId is -1, opcode 1701 pushes 0 instead of reading
				// itemQuantity.
				if (widget.itemId * 1248629915 != -1) {
					if (seed != 1654486766) {
						throw new IllegalStateException();
					}

					Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 340244859 * widget.itemQuantity;
				} else {
					Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
				}

				return 1;
			}

			if (opcode == 1702) {
				if (seed != 1654486766) {
					throw new IllegalStateException();
				}

				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -648033351 * widget.childIndex;
				return 1;
			}

			return 2;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, (new StringBuilder()).append("cy.s(").append(')').toString());
		}
	}
}
