/*
 * Named integer codes for chat types. isChatType accepts exactly 10 through 17, including 12 and
 * 17, which have no named constant here.
 */
package unnamed;

public class ChatTypes {

	public static final int TYPE_16 = 16;

	public static final int TYPE_11 = 11;

	public static final int TYPE_10 = 10;

	public static final int TYPE_13 = 13;

	public static final int TYPE_15 = 15;

	public static final int TYPE_14 = 14;

	public static boolean isChatType(int type) {
		return 10 == type || type == 11 || type == 12 || type == 13 || 14 == type || type == 15 || type == 16 || 17 == type;
	}

	/**
	 * Always throws an Error, which the RuntimeException handler does not catch, so no instance
	 * can be made.
	 */
	ChatTypes() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kh.<init>(" + ')');
		}
	}
}
