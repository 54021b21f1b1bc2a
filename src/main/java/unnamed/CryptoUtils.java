/*
 * Static helpers that check whether a string parses as a URL, read an item id from a keyed
 * ByteTable entry by position, and load an archive group before returning a Node2 snapshot. Each
 * method rethrows a RuntimeException through ExceptionWrapper.wrapException with a fixed label,
 * and each int token argument feeds only guards that throw IllegalStateException.
 */
package unnamed;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;

public class CryptoUtils {

	public static final int BYTE_BITS = 8;
	static final BigInteger MODULUS = new BigInteger("83ff79a3e258b99ead1a70e1049883e78e513c4cdec538d8da9483879a9f81689c0c7d146d7b82b52d05cf26132b1cda5930eeef894e4ccf3d41eebc3aabe54598c4ca48eb5a31d736bfeea17875a35558b9e3fcd4aebe2a9cc970312a477771b36e173dc2ece6001ab895c553e2770de40073ea278026f36961c94428d8d7db", 16);
	static final BigInteger PUBLIC_EXPONENT = new BigInteger("10001", 16);
	public static int counter;
	public static final int KEY_BITS = 2048;
	static final int PRIME_BITS = 512;

	/**
	 * Always throws Error, which is not a RuntimeException, so the handler below never sees it and
	 * no instance can be made.
	 */
	CryptoUtils() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cm.<init>(" + ')');
		}
	}

	static boolean isValidUrl(String url, int check) {
		try {
			if (url == null) {
				if (check != -1468699107) {
					throw new IllegalStateException();
				}

				return false;
			}

			try {
				// The URL constructor checks only the syntax and opens no connection; a malformed
				// string yields false.
				new URL(url);
				return true;
			} catch (MalformedURLException e) {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cm.f(" + ')');
		}
	}

	static int lookupValue(int key, int index, int token) {
		try {
			ByteTable table1 = (ByteTable) ByteTable.nodeTable.getByKey(key);
			if (table1 == null) {
				if (token <= -2035742015) {
					throw new IllegalStateException();
				}

				return -1;
			} else {
				// A missing key, a negative index and an index at or past itemIds.length all end
				// at -1; with three item ids, index 2 returns itemIds[2] and index 3 returns -1.
				if (index >= 0) {
					if (token <= -2035742015) {
						throw new IllegalStateException();
					}

					if (index < table1.itemIds.length) {
						return table1.itemIds[index];
					}

					if (token <= -2035742015) {
						throw new IllegalStateException();
					}
				}

				return -1;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cm.m(" + ')');
		}
	}

	public static CacheEntry2 findEntry(Archive archive, int group, int token) {
		try {
			// A snapshot is taken only after the group loads; otherwise the result is null.
			if (!EntityBase.loadBytes(archive, group, -602741260)) {
				if (token <= -1380417537) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				return Node2.snapshotState(2124218685);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cm.o(" + ')');
		}
	}

}
