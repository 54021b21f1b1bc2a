/*
 * Orders ClientScriptDef entries by flags, lowest first. When ascending is set, an entry whose
 * flags equal the current world goes ahead of all others. compare, compareAsEntries and
 * compareObjects route to compareEntries with nonzero check bytes, and the equality methods defer
 * to Object.equals. runCameraOpcode is a separate static handler that moves camera values between
 * client fields and the interpreter int stack.
 */
package unnamed;

import java.util.Comparator;

public class EntryComparator implements Comparator {
	public static final int ONE_HUNDRED_TWENTY_EIGHT = 128;
	static final int FIVE_HUNDRED = 500;
	static final int ONE_HUNDRED_SEVENTY_ONE = 171;
	/**
	 * When true, the entry matching the current world sorts first; the rest sort by flags either
	 * way.
	 */
	boolean ascending;
	public static final int SIXTY_FOUR = 64;

	EntryComparator() {
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bj.<init>(" + ')');
		}
	}

	/**
	 * Equal flags give 0 before the world test runs. Example: flags 5 and 9 with current world 9
	 * and ascending set return 1, so 9 sorts before 5. A zero check throws.
	 */
	int compareEntries(ClientScriptDef first, ClientScriptDef second, byte check) {
		try {
			if (second.flags * -633089807 == first.flags * -633089807) {
				if (check == 0) {
					throw new IllegalStateException();
				}
				return 0;
			} else {
				if (this.ascending) {
					if (check == 0) {
						throw new IllegalStateException();
					}
					if (1412639841 * client.currentWorld == -633089807 * first.flags) {
						return -1;
					}

					if (client.currentWorld * 1412639841 == second.flags * -633089807) {
						return 1;
					}
				}

				return -633089807 * first.flags < second.flags * -633089807 ? -1 : 1;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bj.m(" + ')');
		}
	}

	/**
	 * Returns 1 for the five camera opcodes and 2 for any other, leaving the stack untouched in
	 * that case. EntityBase.tileFlags serves as the stack pointer.
	 */
	static int runCameraOpcode(int opcode, ScriptState script, boolean isInterface, int check) {
		try {
			if (opcode == 5504) {
				if (check <= -1820004517) {
					throw new IllegalStateException();
				}
				// The decrement is twice the single-slot step, popping pitch and yaw together.
				EntityBase.tileFlags -= 359123386;
				int pitch = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				int yaw = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1];
				// While camera movement is locked both values are still popped but ignored.
				if (!client.cameraMoveLocked) {
					client.cameraPitch = pitch * -557485219;
					client.onCameraPitchTargetChanged(-1);
					client.cameraYaw = yaw * -1206686669;
				}

				return 1;
			} else if (opcode == 5505) {
				// Pushes the current pitch by bumping the pointer and writing into the slot just
				// below it.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 410614005 * client.cameraPitch;
				return 1;
			} else if (opcode == 5506) {
				if (check <= -1820004517) {
					throw new IllegalStateException();
				}
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = client.cameraYaw * -1163038981;
				return 1;
			} else if (opcode == 5530) {
				if (check <= -1820004517) {
					throw new IllegalStateException();
				}
				int offset = Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
				// Negative offsets are clamped to 0 before storing.
				if (offset < 0) {
					offset = 0;
				}

				client.cameraHeightOffset = offset * -304798281;
				return 1;
			} else if (5531 == opcode) {
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 1005832199 * client.cameraHeightOffset;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bj.al(" + ')');
		}
	}

	/**
	 * Object.equals compares identity, so two comparators are equal only when they are the same
	 * instance.
	 */
	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bj.equals(" + ')');
		}
	}

	public int compareAsEntries(Object first, Object second) {
		return this.compareEntries((ClientScriptDef) first, (ClientScriptDef) second, (byte) 28);
	}

	public int compareObjects(Object first, Object second) {
		return this.compareEntries((ClientScriptDef) first, (ClientScriptDef) second, (byte) -9);
	}

	public boolean isSame(Object other) {
		return super.equals(other);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareEntries(((ClientScriptDef) first), ((ClientScriptDef) second), (byte) 21);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bj.compare(" + ')');
		}
	}

	public boolean isEqual(Object other) {
		return super.equals(other);
	}

	/**
	 * Same ordering as compareEntries, without the check argument or exception wrapping.
	 */
	int compareFlags(ClientScriptDef first, ClientScriptDef second) {
		if (second.flags * -633089807 == first.flags * -633089807) {
			return 0;
		} else {
			if (this.ascending) {
				if (1412639841 * client.currentWorld == first.flags * -633089807) {
					return -1;
				}

				if (second.flags * -633089807 == client.currentWorld * 1412639841) {
					return 1;
				}
			}

			return -633089807 * first.flags < second.flags * -633089807 ? -1 : 1;
		}
	}

	/**
	 * The equality and world tests apply multipliers other than -633089807 to one side, while the
	 * final ordering test matches compareEntries.
	 */
	int compareFlagsScaled(ClientScriptDef first, ClientScriptDef second) {
		if (second.flags * 799329692 == first.flags * -633089807) {
			return 0;
		}
		if (this.ascending) {
			if (client.currentWorld * 1412639841 == 1633231076 * first.flags) {
				return -1;
			}
			if (second.flags * 219832260 == client.currentWorld * 1412639841) {
				return 1;
			}
		}
		return -633089807 * first.flags < second.flags * -633089807 ? -1 : 1;
	}

	/**
	 * Every test here uses a different multiplier on each side, including the final ordering.
	 */
	int compareFlagsMixed(ClientScriptDef first, ClientScriptDef second) {
		if (second.flags * -633089807 == first.flags * -1751186913) {
			return 0;
		}
		if (this.ascending) {
			if (client.currentWorld * -1581148670 == 138458633 * first.flags) {
				return -1;
			}
			if (second.flags * -2069176064 == client.currentWorld * -689935381) {
				return 1;
			}
		}
		return 1801196127 * first.flags < second.flags * 681361078 ? -1 : 1;
	}

	public boolean matches(Object other) {
		return super.equals(other);
	}
}
