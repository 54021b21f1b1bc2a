/*
 * Holds one record read from a ByteBuffer: a label, a text, a flags value, a key, and a new
 * ExchangeOffer built from two ints in the record plus the caller's cancelled flag and item id.
 * Every instance method returns either label or text. The static helpers pull two bits from a
 * packed script entry, reverse the low bits of an int, and format an amount with separators and a
 * colored size suffix. Another helper runs a client script and clears the current script
 * afterward.
 */
package unnamed;

import net.runelite.api.widgets.JavaScriptCallback;

public class ClientScriptDef {
  public final long key;
  public final int flags;
  public final ExchangeOffer settings;
  String label;
  String text;
  public static final int TYPE_PLAIN = 1;
  public static final int WIDTH_DEFAULT = 96;
  public static final int MAX_ID = 1012;

  public String getLabel() {
    return this.label;
  }

  /**
   * Ignores check and returns the same value as getLabel.
   */
  public String labelFor(int check) {
    try {
      return this.label;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e,
        "l.m(" + ')');
    }
  }

  /**
   * Like labelFor, ignores check and returns text.
   */
  public String textFor(int check) {
    try {
      return this.text;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e,
        "l.f(" + ')');
    }
  }

  /**
   * Returns bits 14 and 15 of the packed entry, a value from 0 to 3; for an entry of 0x8000, the
   * shift gives 2 and the mask keeps 2. An index outside the array throws, and that exception is
   * wrapped.
   */
  public static int getFlagBits(int index, short check) {
    try {
      return (int) (ScriptOpcodes.packedEntries[index] >>> 14 & 3L);
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e,
        "l.q(" + ')');
    }
  }

  public String getText() {
    return this.text;
  }

  /**
   * Reads the buffer in a fixed order: label, text, an unsigned short, a long, then two ints for
   * price and total quantity, so reordering shifts every later field. Flags, key, price, total
   * quantity and item id are stored multiplied by fixed constants rather than as read, and the
   * offer starts with nothing sold or spent.
   */
  ClientScriptDef(ByteBuffer buffer, byte cancelledFlag, int itemId) {
    try {
      this.label = buffer.readString(-1414054729);
      this.text = buffer.readString(-1436395264);
      this.flags = buffer.readUnsignedShort((byte) -47) * -1653530607;
      this.key = buffer.readLong(955900363) * -2052411762118439163L;
      int price = buffer.readInt(-1338012999);
      int totalQuantity = buffer.readInt(-1338012999);
      this.settings = new ExchangeOffer();
      this.settings.setState(2, 1339285061);
      this.settings.setCancelledFlag(cancelledFlag, 743094900);
      this.settings.price = price * -41801445;
      this.settings.totalQuantity = totalQuantity * 1470282365;
      this.settings.quantitySold = 0;
      this.settings.spent = 0;
      this.settings.itemId = itemId * 1988838777;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e,
        "l.<init>(" + ')');
    }
  }

  public String getDescription() {
    return this.text;
  }

  public String getSuffix() {
    return this.text;
  }

  public String getTitle() {
    return this.label;
  }

  /**
   * A JavaScriptCallback first argument is run directly, and its exceptions are logged rather than
   * thrown. Otherwise currentScript is cleared even if the script throws, and a close the script
   * asked for (opcode 3103) is carried out (InterfaceSession.closePending).
   */
  static void runScript(CameraTarget event, int first, int second) {
    Object[] arguments = event.getArguments();
    if (arguments != null && arguments.length > 0 && arguments[0] instanceof JavaScriptCallback) {
      // Any Exception from the callback is caught here, so this event never takes the client
      // script path below.
      try {
        ((JavaScriptCallback) arguments[0]).run(event);
      } catch (Exception e) {
        TextureLoader.client.getLogger().error("Error in JavaScriptCallback", e);
      }
    } else {
      try {
        client.copy$runScript0(event, first, second);
      } finally {
        client.currentScript = null;
      }
      // Placed after the try rather than in the finally, so a script that throws skips this call
      // and its exception propagates once currentScript is cleared.
      InterfaceSession.closePending();

    }
  }

  public String getHint() {
    return this.text;
  }

  /**
   * Shifts in the lowest bit of value bitCount times, so the low bitCount bits come out reversed
   * and higher bits are dropped. For value 6 (110) and bitCount 3, result goes 0, 1, 3, giving
   * 011. A bitCount of zero or less returns 0 without checking; otherwise check must be below
   * -1190912875.
   */
  public static int reverseBits(int value, int bitCount, int check) {
    try {
      int result = 0;

      while (bitCount > 0) {
        if (check >= -1190912875) {
          throw new IllegalStateException();
        }

        result = result << 1 | value & 1;
        value >>>= 1;
        --bitCount;
      }

      return result;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e,
        "l.w(" + ')');
    }
  }

  static final String formatWithCommas(int amount, int check) {
    try {
      String text = Integer.toString(amount);

      // Inserts ScriptState2.COMMA every three digits from the right, moving leftward so earlier
      // positions stay valid: 1234567 gets a separator before 567 and then before 234.
      for (int pos = text.length() - 3; pos > 0; pos -= 3) {
        text = text.substring(0, pos) + ScriptState2.COMMA +
          text.substring(pos);
      }

      // The length tests count the separators. With a one-character separator, 10,000,000 (length
      // 10) keeps 10 before millionSuffix, and 100,000 (length 7) takes the next branch and keeps
      // 100 before thousandSuffix. Both show the full figure in parentheses, and only these two
      // branches test check.
      if (text.length() > 9) {
        if (check <= 1125391644) {
          throw new IllegalStateException();
        } else {
          return " " + StreamBuffer.colorTag(65408, -792629541) +
            text.substring(0, text.length() - 8) + MenuStrings.millionSuffix + " " +
            ScriptState2.OPEN_PAREN + text + ScriptState2.CLOSE_PAREN +
            ScriptState2.COL_CLOSE;
        }
      } else if (text.length() > 6) {
        if (check <= 1125391644) {
          throw new IllegalStateException();
        } else {
          return " " + StreamBuffer.colorTag(16777215, -792629541) +
            text.substring(0, text.length() - 4) + MenuStrings.thousandSuffix + " " +
            ScriptState2.OPEN_PAREN + text + ScriptState2.CLOSE_PAREN +
            ScriptState2.COL_CLOSE;
        }
      } else {
        // Six characters or fewer, such as 99,999, get only a color tag and no suffix.
        return " " + StreamBuffer.colorTag(16776960, -792629541) + text +
          ScriptState2.COL_CLOSE;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e,
        "l.iq(" + ')');
    }
  }
}
