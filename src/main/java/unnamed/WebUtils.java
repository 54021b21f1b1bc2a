/*
 * Declares the pacing contract that SortUtil2 implements (compute, advance, reset and clear) plus
 * two static helpers. One stores a settings string and writes it to a browser cookie; the other
 * turns a base-37 number back into a display name.
 */
package unnamed;

public abstract class WebUtils {

    static final int MAX_VALUE_SHORT = 32768;
    static Definition2 hookRegistry;

    public abstract int compute(int maximum, int minimum, int i);

    public abstract void reset(byte b);

    public abstract void clear();

    public abstract int advance(int maximum, int minimum);

    /**
     * RegionBase.label is set before the inner try, so it changes even when writing the cookie
     * fails. The cookie text starts with the parameter named by TYPE_18, then settings=val, with
     * the domain taken from the TYPE_13 parameter. An empty val gets a past expiry and Max-Age 0,
     * which deletes the cookie; otherwise the cookie expires 94608000 seconds, three 365-day
     * years, from now.
     */
    static void setCookie(String val, int i) {
        try {
            RegionBase.label = val;
            try {
                String url = TextureLoader.client.getParameter(WorldType.TYPE_18.label);
                String domain = TextureLoader.client.getParameter(WorldType.TYPE_13.label);
                String command = url + "settings=" + val + "; version=1; path=/; domain=" + domain;
                if (val.length() == 0) {
                    if ((-1555959688) != i) throw new IllegalStateException();
                    command += "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
                } else {
                    command += "; Expires=" + ElementType.formatHttpDate(
                            Clock.readClock(413787940) + 94608000000L) + "; Max-Age=" + 94608000L;
                }
                BrowserScript.evalScript(TextureLoader.client, "document.cookie=\"" + command + "\"", (byte) 0);
            } catch (Throwable throwable) {
                // failures to set the cookie are ignored
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fa.kz(" + ')'));
        }
    }

    WebUtils() {
    }

    public static String decodeBase37Name(long val) {
        try {
            // Rejects zero, negative and too-large values, and any value whose lowest base-37
            // digit is 0.
            if (val <= 0L || val >= 6582952005840035281L) return null;
            if (0L == val % 37L) return null;
            int n = 0;
            // Counts the digits only to size the builder.
            for (long l = val; l != 0L; l /= 37L) n++;
            StringBuilder sb = new StringBuilder(n);
            // Digits come out lowest first and are reversed at the end. An underscore digit
            // capitalises the character appended just before it, which follows the underscore
            // after the reversal, and the underscore itself is written as a non-breaking space.
            while (val != 0L) {
                long l = val;
                val /= 37L;
                char c = Base37Table.characters[(int) (l - 37L * val)];
                if (c == '_') {
                    int length = sb.length() - 1;
                    sb.setCharAt(length, Character.toUpperCase(sb.charAt(length)));
                    c = '\u00a0';
                }
                sb.append(c);
            }
            sb.reverse();
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            return sb.toString();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("fa.m(" + ')'));
        }
    }
}
