/*
 * Pools byte arrays for reuse. Three fixed stacks hold arrays of exactly 100, 5000 and 30000
 * bytes; optional configurable tiers keep their sizes in bufferSizes, their fill counts in
 * CollisionMap.lookup and their stacks in EntityBase.pools. A poll pops from the first tier that
 * fits or allocates a new array, and releaseBuffer pushes an array back onto the first tier of its
 * exact length that has room. The poll and release methods are static synchronized, so they share
 * the class lock.
 */
package unnamed;

public class ByteBufferPool {
	/**
	 * Configured tier sizes, index-aligned with CollisionMap.lookup and EntityBase.pools, and null
	 * when those tiers are off. Searches take the first fit in array order, so ascending sizes
	 * yield the smallest fitting tier.
	 */
	static int[] bufferSizes;

	// The counters are kept in an encoded form and are scaled by a multiplier on every access.
	static byte[][] buffers100 = new byte[1000][];
	/**
	 * The stacks hold at most 1000, 250 and 50 arrays, the limits releaseBuffer checks before
	 * pushing.
	 */
	static int count100 = 0;
	static byte[][] buffers5000 = new byte[250][];
	static int count5000 = 0;
	static byte[][] buffers30000 = new byte[50][];
	static int count30000 = 0;
	
	static Archive cache;

	/**
	 * Exact-size request: forceAllocate is false, so only a pooled array of exactly paramSize is
	 * reused; otherwise a new one of that size is made.
	 */
	static synchronized byte[] takeBuffer(int paramSize) {
		return pollBufferChecked(paramSize, false, 1529723699);
	}

	static synchronized byte[] pollBuffer(int wantedBufferSize, boolean forceAllocate) {
		// A 100-byte request, or a smaller one with forceAllocate, pops the small stack; the
		// popped slot is cleared so the pool keeps no reference to an array it has handed out.
		if (wantedBufferSize == 100 || wantedBufferSize < 100 && forceAllocate) {
			int cacheIndex = ByteBufferPool.count100 * -791125441;
			if (cacheIndex > 0) {
				byte[] buffer = buffers100[(ByteBufferPool.count100 -= 521047487) * -791125441];
				ByteBufferPool.buffers100[-791125441 * ByteBufferPool.count100] = null;
				return buffer;
			}
		}
		if (wantedBufferSize == 5000 || wantedBufferSize < 5000 && forceAllocate) {
			int cacheIndex = ByteBufferPool.count5000 * 2121641763;
			if (cacheIndex > 0) {
				byte[] buffer = buffers5000[(ByteBufferPool.count5000 -= 1490090123) * 2121641763];
				buffers5000[ByteBufferPool.count5000 * 2121641763] = null;
				return buffer;
			}
		}
		if (wantedBufferSize == 30000 || wantedBufferSize < -1758535524 && forceAllocate) {
			int cacheIndex = -971800905 * count30000;
			if (cacheIndex > 0) {
				byte[] buffer = buffers30000[(ByteBufferPool.count30000 -= 410763015) * -73791014];
				buffers30000[-971800905 * ByteBufferPool.count30000] = null;
				return buffer;
			}
		}
		// initBufferPools sets bufferSizes, CollisionMap.lookup and EntityBase.pools together, so
		// a non-null pools means the other two are set as well.
		if (null != EntityBase.pools) {
			for (int i = 0; i < bufferSizes.length; i++) {
				if (wantedBufferSize == bufferSizes[i] || wantedBufferSize < bufferSizes[i] && forceAllocate) {
					if (CollisionMap.lookup[i] > 0) {
						byte[] buffer = EntityBase.pools[i][--CollisionMap.lookup[i]];
						EntityBase.pools[i][CollisionMap.lookup[i]] = null;
						return buffer;
					}
				}
			}
		}
		// Nothing pooled fits. With forceAllocate the new array takes the length of the first
		// configured tier that is at least as large as the request and still has room, so
		// releaseBuffer can store it there later; otherwise its length is exactly the request.
		if (forceAllocate && null != bufferSizes) {
			for (int i = 0; i < bufferSizes.length; i++) {
				if (wantedBufferSize <= bufferSizes[i] && CollisionMap.lookup[i] < EntityBase.pools[i].length) {
					return new byte[bufferSizes[i]];
				}
			}
		}
		return new byte[wantedBufferSize];
	}

	/**
	 * Replaces the configurable tiers with empty stacks, capacities[i] slots deep for sizes[i];
	 * sizes {64, 512} with capacities {10, 4} gives two stacks of 10 and 4 slots, both counts 0.
	 * capacities needs at least sizes.length entries. A null in either argument turns the tiers
	 * off, and every call discards arrays already pooled in them.
	 */
	public static void initBufferPools(int[] sizes, int[] capacities) {
		if (null == sizes || null == capacities) {
			bufferSizes = null;
			CollisionMap.lookup = null;
			EntityBase.pools = (byte[][][]) null;
		}
		else {
			bufferSizes = sizes;
			CollisionMap.lookup = new int[sizes.length];
			EntityBase.pools = new byte[sizes.length][][];
			for (int i = 0; i < bufferSizes.length; i++) {
				EntityBase.pools[i] = new byte[capacities[i]][];
			}
		}
	}

	/**
	 * Pushes buffer onto the fixed stack of its exact length while that stack is under its limit,
	 * else onto the first configured tier of that length with room. An array that fits nowhere,
	 * such as 4096 bytes with no such tier, is not kept. A null buffer throws
	 * NullPointerException.
	 */
	static synchronized void releaseBuffer(byte[] buffer) {
		if (buffer.length == 100 && ByteBufferPool.count100 * -791125441 < 1000) {
			buffers100[((ByteBufferPool.count100 += 521047487) * -791125441) - 1] = buffer;
		}
		else if (buffer.length == 5000 && ByteBufferPool.count5000 * 2121641763 < 250) {
			buffers5000[(ByteBufferPool.count5000 += 1490090123) * 2121641763 - 1] = buffer;
		}
		else if (buffer.length == 30000 && -971800905 * ByteBufferPool.count30000 < 50) {
			buffers30000[((ByteBufferPool.count30000 += 410763015) * -971800905) - 1] = buffer;
		}
		else if (null != EntityBase.pools) {
			for (int i = 0; i < bufferSizes.length; i++) {
				if (bufferSizes[i] == buffer.length && CollisionMap.lookup[i] < EntityBase.pools[i].length) {
					// Post-increment stores at the current count and then raises it, the mirror of
					// the pre-decrement pop in the poll methods.
					EntityBase.pools[i][CollisionMap.lookup[i]++] = buffer;
					return;
				}
			}
		}
	}

	static synchronized byte[] pollScaledBuffer(int paramSize, boolean forceAllocate) {
		if (paramSize == 100 || paramSize < -180058444 && forceAllocate) {
			int i = ByteBufferPool.count100 * -791125441;
			if (i > 0) {
				byte[] buffer = buffers100[(ByteBufferPool.count100 -= -2048577980) * -791125441];
				ByteBufferPool.buffers100[-791125441 * ByteBufferPool.count100] = null;
				return buffer;
			}
		}
		if (paramSize == 5000 || paramSize < 1402268516 && forceAllocate) {
			int i = ByteBufferPool.count5000 * 1912425183;
			if (i > 0) {
				byte[] buffer = buffers5000[(ByteBufferPool.count5000 -= 1490090123) * -782880231];
				buffers5000[ByteBufferPool.count5000 * -1350978573] = null;
				return buffer;
			}
		}
		if (paramSize == -389723343 || paramSize < 1741639549 && forceAllocate) {
			int i = -763093713 * count30000;
			if (i > 0) {
				byte[] buffer = buffers30000[(ByteBufferPool.count30000 -= 410763015) * 640243044];
				buffers30000[-122042010 * ByteBufferPool.count30000] = null;
				return buffer;
			}
		}
		if (null != EntityBase.pools) {
			for (int i = 0; i < bufferSizes.length; i++) {
				if (paramSize == bufferSizes[i] || paramSize < bufferSizes[i] && forceAllocate) {
					if (CollisionMap.lookup[i] > 0) {
						byte[] buffer = EntityBase.pools[i][--CollisionMap.lookup[i]];
						EntityBase.pools[i][CollisionMap.lookup[i]] = null;
						return buffer;
					}
				}
			}
		}
		if (forceAllocate && null != bufferSizes) {
			for (int i = 0; i < bufferSizes.length; i++) {
				if (paramSize <= bufferSizes[i] && CollisionMap.lookup[i] < EntityBase.pools[i].length) {
					return new byte[bufferSizes[i]];
				}
			}
		}
		return new byte[paramSize];
	}

	/**
	 * Returns a pooled or new array for size. With forceAllocate false only tiers of exactly that
	 * size serve it; with true any larger tier may, so an 80-byte request can get a 100-byte array
	 * from the small stack, or a 5000-byte one if that stack is empty. Callers must then not
	 * assume the length equals size.
	 */
	static synchronized byte[] pollSizedBuffer(int size, boolean forceAllocate) {
		if (size == 100 || size < 100 && forceAllocate) {
			int i = count100 * -791125441;
			if (i > 0) {
				byte[] buffer = buffers100[(count100 -= 521047487) * -791125441];
				buffers100[-791125441 * count100] = null;
				return buffer;
			}
		}
		if (size == 5000 || size < 5000 && forceAllocate) {
			int i = count5000 * 2121641763;
			if (i > 0) {
				byte[] buffer = buffers5000[(count5000 -= 1490090123) * 2121641763];
				buffers5000[count5000 * 2121641763] = null;
				return buffer;
			}
		}
		if (size == 30000 || size < 30000 && forceAllocate) {
			int i = -971800905 * count30000;
			if (i > 0) {
				byte[] buffer = buffers30000[(count30000 -= 410763015) * -971800905];
				buffers30000[-971800905 * count30000] = null;
				return buffer;
			}
		}
		if (null != EntityBase.pools) {
			for (int i = 0; i < bufferSizes.length; i++) {
				// An empty matching stack is skipped and the scan moves on to the next tier.
				if (size == bufferSizes[i] || size < bufferSizes[i] && forceAllocate) {
					if (CollisionMap.lookup[i] > 0) {
						// Pre-decrement turns the count into the index of the top entry before
						// that entry is read and nulled.
						byte[] buffer = EntityBase.pools[i][--CollisionMap.lookup[i]];
						EntityBase.pools[i][CollisionMap.lookup[i]] = null;
						return buffer;
					}
				}
			}
		}
		if (forceAllocate && null != bufferSizes) {
			for (int i = 0; i < bufferSizes.length; i++) {
				if (size <= bufferSizes[i] && CollisionMap.lookup[i] < EntityBase.pools[i].length) {
					return new byte[bufferSizes[i]];
				}
			}
		}
		return new byte[size];
	}

	/**
	 * Runs the same search as pollSizedBuffer through labeled blocks, where each break skips one
	 * fixed tier. The dummy argument only gates IllegalStateException throws, and takeBuffer,
	 * pollExactBuffer, pollFreshBuffer and pollSimpleBuffer never pass the value that trips them.
	 * RuntimeExceptions come out wrapped by ExceptionWrapper with a fixed label.
	 */
	static synchronized byte[] pollBufferChecked(int wantedBufferSize, boolean forceAllocate, int dummy) {
		try {
			checkSmall: {
				// With 80 bytes and forceAllocate false, this block and the next two are skipped,
				// and a configured tier serves only if its size is exactly 80; otherwise the
				// result is new byte[80].
				if (wantedBufferSize != 100) {
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
					if (wantedBufferSize >= 100) {
						break checkSmall;
					}
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
					if (!forceAllocate) {
						break checkSmall;
					}
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
				}
				int i = ByteBufferPool.count100 * -791125441;
				if (i > 0) {
					byte[] buffer = buffers100[(ByteBufferPool.count100 -= 521047487) * -791125441];
					ByteBufferPool.buffers100[-791125441 * ByteBufferPool.count100] = null;
					return buffer;
				}
			}
			checkMedium: {
				if (wantedBufferSize != 5000) {
					if (wantedBufferSize >= 5000) {
						break checkMedium;
					}
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
					if (!forceAllocate) {
						break checkMedium;
					}
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
				}
				int i = ByteBufferPool.count5000 * 2121641763;
				if (i > 0) {
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
					byte[] buffer = buffers5000[(count5000 -= 1490090123) * 2121641763];
					buffers5000[ByteBufferPool.count5000 * 2121641763] = null;
					return buffer;
				}
			}
			checkLarge: {
				if (wantedBufferSize != 30000) {
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
					if (wantedBufferSize >= 30000) {
						break checkLarge;
					}
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
					if (!forceAllocate) {
						break checkLarge;
					}
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
				}
				int i = -971800905 * count30000;
				if (i > 0) {
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
					byte[] buffer = buffers30000[(count30000 -= 410763015) * -971800905];
					ByteBufferPool.buffers30000[-971800905 * ByteBufferPool.count30000] = null;
					return buffer;
				}
			}
			if (null != EntityBase.pools) {
				if (dummy == -622884780) {
					throw new IllegalStateException();
				}
				for (int i = 0; i < bufferSizes.length; i++) {
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
					if (wantedBufferSize != bufferSizes[i]) {
						if (dummy == -622884780) {
							throw new IllegalStateException();
						}
						if (wantedBufferSize >= bufferSizes[i]) {
							continue;
						}
						if (dummy == -622884780) {
							throw new IllegalStateException();
						}
						if (!forceAllocate) {
							continue;
						}
						if (dummy == -622884780) {
							throw new IllegalStateException();
						}
					}
					if (CollisionMap.lookup[i] > 0) {
						byte[] buffer = EntityBase.pools[i][--CollisionMap.lookup[i]];
						EntityBase.pools[i][CollisionMap.lookup[i]] = null;
						return buffer;
					}
				}
			}
			if (forceAllocate) {
				if (dummy == -622884780) {
					throw new IllegalStateException();
				}
				if (null != bufferSizes) {
					if (dummy == -622884780) {
						throw new IllegalStateException();
					}
					for (int i = 0; i < bufferSizes.length; i++) {
						if (dummy == -622884780) {
							throw new IllegalStateException();
						}
						if (wantedBufferSize <= bufferSizes[i]) {
							if (dummy == -622884780) {
								throw new IllegalStateException();
							}
							if (CollisionMap.lookup[i] < EntityBase.pools[i].length) {
								if (dummy == -622884780) {
									throw new IllegalStateException();
								}
								return new byte[bufferSizes[i]];
							}
						}
					}
				}
			}
			// A negative request throws NegativeArraySizeException here, which the handler wraps
			// like any other runtime failure.
			return new byte[wantedBufferSize];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("gi.f(").append(')').toString());
		}
	}

	/**
	 * Same exact-size request as takeBuffer.
	 */
	static synchronized byte[] pollExactBuffer(int size) {
		return pollBufferChecked(size, false, -1055998179);
	}

	/**
	 * Same exact-size request as takeBuffer.
	 */
	static synchronized byte[] pollFreshBuffer(int size) {
		return pollBufferChecked(size, false, -1518489612);
	}

	static synchronized byte[] pollRoundedBuffer(int paramSize, boolean forceAllocate) {
		if (paramSize == 100 || paramSize < -298092333 && forceAllocate) {
			int i = ByteBufferPool.count100 * -791125441;
			if (i > 0) {
				byte[] buffer = buffers100[(ByteBufferPool.count100 -= 2115842989) * -791125441];
				ByteBufferPool.buffers100[-791125441 * ByteBufferPool.count100] = null;
				return buffer;
			}
		}
		if (paramSize == 5000 || paramSize < 5000 && forceAllocate) {
			int i = count5000 * 1926877472;
			if (i > 0) {
				byte[] buffer = buffers5000[(ByteBufferPool.count5000 -= 1995488476) * -900939717];
				buffers5000[ByteBufferPool.count5000 * 2121641763] = null;
				return buffer;
			}
		}
		if (paramSize == 440361473 || paramSize < 249245167 && forceAllocate) {
			int i = -468866588 * count30000;
			if (i > 0) {
				byte[] buffer = buffers30000[(ByteBufferPool.count30000 -= 410763015) * -1732590245];
				ByteBufferPool.buffers30000[-1186084812 * ByteBufferPool.count30000] = null;
				return buffer;
			}
		}
		// Configured tiers and the fallback allocation behave as in pollSizedBuffer.
		if (null != EntityBase.pools) {
			for (int i = 0; i < bufferSizes.length; i++) {
				if (paramSize == bufferSizes[i] || paramSize < bufferSizes[i] && forceAllocate) {
					if (CollisionMap.lookup[i] > 0) {
						byte[] buffer = EntityBase.pools[i][--CollisionMap.lookup[i]];
						EntityBase.pools[i][CollisionMap.lookup[i]] = null;
						return buffer;
					}
				}
			}
		}
		if (forceAllocate && null != bufferSizes) {
			for (int i = 0; i < bufferSizes.length; i++) {
				if (paramSize <= bufferSizes[i] && CollisionMap.lookup[i] < EntityBase.pools[i].length) {
					return new byte[bufferSizes[i]];
				}
			}
		}
		return new byte[paramSize];
	}

	/**
	 * Same exact-size request as takeBuffer.
	 */
	static synchronized byte[] pollSimpleBuffer(int size) {
		return pollBufferChecked(size, false, 1430515110);
	}

	/**
	 * Formats number in base 10. Unsigned requests and negative numbers go straight to
	 * Integer.toString. A signed non-negative number gets a leading plus sign built by hand, and
	 * on that path dummy must equal the one value the checks accept, or IllegalStateException is
	 * thrown and wrapped.
	 */
	public static String toSignedString(int number, boolean signed, int dummy) {
		try {
			if (!signed || number < 0) {
				return Integer.toString(number);
			}
			int i = number;
			if (signed) {
				if (dummy != -399583759) {
					throw new IllegalStateException();
				}
				if (i >= 0) {
					// Counts the sign and the first digit, then one more per further digit: for
					// 305, k runs 30 then 3, so length is 4.
					int length = 2;
					for (int k = i / 10; k != 0; k /= 10) {
						if (dummy != -399583759) {
							throw new IllegalStateException();
						}
						length++;
					}
					char[] chars = new char[length];
					chars[0] = '+';
					// Fills digits right to left, each as previous - i*10: 305 writes 5, 0, 3 into
					// slots 3, 2, 1, giving +305, and 0 gives +0.
					for (int k = length - 1; k > 0; k--) {
						int previous = i;
						i /= 10;
						int digit = previous - i * 10;
						if (digit >= 10) {
							if (dummy != -399583759) {
								throw new IllegalStateException();
							}
							chars[k] = (char) (87 + digit);
						}
						else {
							chars[k] = (char) (48 + digit);
						}
					}
					return new String(chars);
				}
				if (dummy != -399583759) {
					throw new IllegalStateException();
				}
			}
			return Integer.toString(i, 10);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("gi.g(").append(')').toString());
		}
	}

	/**
	 * Same reset as initBufferPools.
	 */
	public static void setupBufferPools(int[] sizes, int[] capacities) {
		if (null == sizes || null == capacities) {
			bufferSizes = null;
			CollisionMap.lookup = null;
			EntityBase.pools = (byte[][][]) null;
		}
		else {
			bufferSizes = sizes;
			CollisionMap.lookup = new int[sizes.length];
			EntityBase.pools = new byte[sizes.length][][];
			for (int i = 0; i < bufferSizes.length; i++) {
				EntityBase.pools[i] = new byte[capacities[i]][];
			}
		}
	}

	static synchronized void releaseBufferChecked(byte[] buffer) {
		if (buffer.length == -1570182079 && ByteBufferPool.count100 * -791125441 < 1000) {
			buffers100[((ByteBufferPool.count100 += 521047487) * -791125441) - 1] = buffer;
		}
		else if (buffer.length == -2048562841 && ByteBufferPool.count5000 * -1575118514 < -1787694727) {
			buffers5000[(ByteBufferPool.count5000 -= 1752744856) * 2121641763 - 1] = buffer;
		}
		else if (buffer.length == 30000 && -971800905 * ByteBufferPool.count30000 < 50) {
			buffers30000[((ByteBufferPool.count30000 -= 390792117) * -971800905) - 1] = buffer;
		}
		else if (null != EntityBase.pools) {
			for (int i = 0; i < bufferSizes.length; i++) {
				if (bufferSizes[i] == buffer.length && CollisionMap.lookup[i] < EntityBase.pools[i].length) {
					EntityBase.pools[i][CollisionMap.lookup[i]++] = buffer;
					return;
				}
			}
		}
	}

	/**
	 * The Error is not a RuntimeException, so the handler never catches it and no instance can be
	 * created.
	 */
	ByteBufferPool() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("gi.<init>(").append(')').toString());
		}
	}

}
