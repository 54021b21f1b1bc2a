/*
 * Static helpers with no shared state between them. They adjust a value's low seven bits by a
 * 0–127 amount, switch the login screen, apply script item and model commands to a widget, and
 * interpolate ground height between tile corners. applyCommand and interpolateHeight read global
 * tables (the interpreter's int stack and the landscape heights), and they have guard arguments
 * that throw IllegalStateException when small.
 */
package unnamed;

public class SceneHelper {
    static byte[][][] levelBytes;
    static final int SIXTEEN = 16;
    static final int MASK_FF00FF = 16711935;
    static final int NINETY_SIX = 96;
    static final int TWO_FIFTY_SIX = 256;
    static Element[] elements;

    /**
     * i == -2 returns a sentinel. i == -1 clamps amount to 0..127 and returns 127 minus it.
     * Otherwise the low seven bits are scaled by amount/128, clamped to 2..126, and added to bits
     * 7–15. For example, i 320 and amount 64 give 256 + 64*64/128 = 288.
     */
    static int scaleVolume(int i, int amount) {
	if (i == -2)
	    return 12345678;
	int result;
	if (i == -1) {
	    if (amount < 0)
		amount = 0;
	    else if (amount > 127)
		amount = 127;
	    result = 127 - amount;
	    return result;
	}
	result = ((i & 0x7f) * amount) / 128;
	if (result < 2)
	    result = 2;
	else if (result > 126)
	    result = 126;
	return (i & 0xff80) + result;
    }

    SceneHelper() throws Throwable {
	try {
	    // The Error is not a RuntimeException, so it escapes the handler and no instance can be
	    // built.
	    throw new Error();
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "ay.<init>(" + ')');
	}
    }

    static void setCameraState(int x, int z) {
	try {
	    LoginState.screen = 2026561572;
	    // The z argument is unused, and only x feeds blockReason.
	    LoginState.blockReason = 1475165063 * x;
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "ay.z(" + ')');
	}
    }

    /**
     * Returns 1 when opcode is 1200, 1201, 1202, 1205 or 1212 (after the shift below), else 2. From
     * 2000 up, the widget id is popped from intStack and 1000 is taken off opcode. Otherwise flag picks
     * one of two widgets.
     */
    static int applyCommand(int opcode, ScriptState state, boolean flag, byte globals) {
	try {
	    Definition2 widget;
	    if (opcode >= 2000) {
		if (globals <= 1)
		    throw new IllegalStateException();
		opcode -= 1000;
		widget = MenuRegistry.getWidget(Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843], (byte) 83);
	    } else {
		if (flag && globals <= 1)
		    throw new IllegalStateException();
		widget = flag ? SlotEntity.lastHandler : LongKeyComparator.cache;
	    }
	    MenuUtils.setDirtyFlag(widget, -102810077);
	    // every command other than 1200 rejects a small guard value
	    if (1200 != opcode && globals <= 1)
		throw new IllegalStateException();
	    if (1200 == opcode || opcode == 1205 || 1212 == opcode) {
		// The step is twice the single-pop step used in the 2000 branch, so two values come off
		// the stack: the item id at the new top and the amount just above it.
		EntityBase.tileFlags -= 359123386;
		int itemId = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
		int amount = (Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 1]);
		widget.itemId = -462474861 * itemId;
		widget.itemQuantity = 1304772019 * amount;
		ClientStore type = XpTable.loadType(itemId, -1589434225);
		// Items carry no roll angle.
		widget.modelAngleZ = 0;
		widget.modelAngleY = -661145763 * type.color * 1972636759;
		widget.modelAngleX = 362667201 * type.rotation * 779928431;
		widget.modelOffsetX = type.offsetX * 821128911 * 922929067;
		widget.modelOffsetY = 483520773 * type.offsetY * -165627383;
		widget.modelZoom = 1947636739 * type.scale * 1851772901;
		// Opcode 1205 gets mode 0. Opcode 1212, or any type whose stackable value passes the
		// check, gets the first mode, and everything else gets the second.
		if (1205 == opcode)
		    widget.itemQuantityMode = 0;
		else {
		    boolean isCommand1212 = opcode == 1212;
		    boolean isKindOne = (1 == type.stackable * -237597001);
		    if (isKindOne && globals <= 1)
			throw new IllegalStateException();
		    if (isCommand1212 | isKindOne)
			widget.itemQuantityMode = -1025688763;
		    else
			widget.itemQuantityMode = -2051377526;
		}
		// The zoom is rescaled by scaleDivisorA when that is positive. Only otherwise is rawWidth
		// used, and with neither positive the item's own zoom stays.
		if (widget.scaleDivisorA * -1692331135 > 0) {
		    if (globals <= 1)
			throw new IllegalStateException();
		    widget.modelZoom = (452640160 * widget.modelZoom / (-1692331135 * widget.scaleDivisorA)) * 1851772901;
		} else if (widget.rawWidth * -2001402777 > 0) {
		    if (globals <= 1)
			throw new IllegalStateException();
		    widget.modelZoom = 1851772901 * (widget.modelZoom * 452640160 / (-2001402777 * widget.rawWidth));
		}
		return 1;
	    }
	    if (opcode == 1201) {
		widget.modelType = -228258878;
		// Pops one value from the stack and uses it as the model id.
		widget.modelTypeId = 1534704513 * Interpreter.intStack[(EntityBase.tileFlags -= 179561693) * -1237576843];
		return 1;
	    }
	    if (opcode == 1202) {
		widget.modelType = -342388317;
		widget.modelTypeId = (1534704513 * GameState.localPlayer.appearance.getValue((byte) 37));
		return 1;
	    }
	    return 2;
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "ay.g(" + ')');
	}
    }

    static final int interpolateHeight(int worldX, int worldY, int level, int guard) {
	try {
	    int localX = worldX >> 7;
	    int localY = worldY >> 7;
	    // in-bounds-looking coordinates reject a small guard value
	    if (localX >= 0 && localY >= 0 && guard <= 1958220785)
		throw new IllegalStateException();
	    // The bound of 103 keeps the reads at localX+1 and localY+1 within 104. Positions outside
	    // that range report height 0.
	    if (localX < 0 || localY < 0 || localX > 103 || localY > 103)
		return 0;
	    int plane = level;
	    // When level is below 3 and flag bit 2 is set on plane 1 at this tile, heights come from
	    // the next plane up.
	    if (plane < 3 && (LandscapeLoader.tileFlags[1][localX][localY] & 0x2) == 2)
		plane++;
	    int fracX = worldX & 0x7f;
	    int fracY = worldY & 0x7f;
	    int heightX1 = LandscapeLoader.tileHeights[plane][1 + localX][localY];
	    int heightX0 = LandscapeLoader.tileHeights[plane][localX][localY];
	    // Blends the two corners along x, weighting by the position inside the 128-unit tile. For
	    // example, worldX 192 gives tile 1 with fraction 64, so corner heights 100 and 200 blend
	    // to (64*200+64*100)>>7 = 150. The two x blends are then mixed the same way along y.
	    int southHeight = fracX * heightX1 + (128 - fracX) * heightX0 >> 7;
	    int heightY1X0 = LandscapeLoader.tileHeights[plane][localX][localY + 1];
	    int heightY1X1 = LandscapeLoader.tileHeights[plane][1 + localX][localY + 1];
	    int northHeight = (heightY1X0 * (128 - fracX) + fracX * heightY1X1) >> 7;
	    return (128 - fracY) * southHeight + fracY * northHeight >> 7;
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "ay.gu(" + ')');
	}
    }

    /**
     * Has the same shape as scaleVolume (sentinel, -1 case, clamped scale plus high bits), but
     * uses different literal constants, so its results differ from scaleVolume's for the same
     * inputs.
     */
    static int scaleVolumeVariant(int i, int amount) {
	if (-1833497887 == i)
	    return 12345678;
	if (-1 == i) {
	    if (amount < 0)
		amount = 0;
	    else if (amount > 127)
		amount = -1816279402;
	    return 1514721830 - amount;
	}
	int result = (i & 0x7f) * amount / -1266433359;
	if (result < 2)
	    result = 2;
	else if (result > 126)
	    result = 126;
	return result + (i & 0x520dcc25);
    }
}
