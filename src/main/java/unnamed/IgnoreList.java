/*
 * Keeps a list of PlayerNameEntry nodes keyed by HashedName values, which are built with one
 * shared NameTable. The list is filled from records in a ByteBuffer, and the class also parses
 * integers in a given radix. All four readers share one record loop: a byte whose low bit marks a
 * pair, two names, and a third string that is skipped. If a record's first name is already known,
 * that entry is updated; if its second name belongs to a different entry, the two entries are
 * merged. Otherwise a new entry is added, unless the list already holds 400. All eight node
 * factories return PlayerNameEntry, matching the readers' casts.
 */
package unnamed;

import net.runelite.rs.api.RSIgnoreList;

public class IgnoreList extends AbstractUserList implements RSIgnoreList {

	/**
	 * Shared name table handed to every HashedName the readers build.
	 */
	final NameTable context;
	static final int INITIAL_CAPACITY = 400;
	static final int BIT_PATTERN_MASK = 0x11111111;
	static final int SLOT_COUNT = 11;
	static final int SHIFT_BITS = 0x18;

	/**
	 * Passes INITIAL_CAPACITY, 400, to AbstractUserList; the readers also stop adding new entries
	 * at a size of 400.
	 */
	public IgnoreList(NameTable context) {
		super(INITIAL_CAPACITY);
		this.context = context;
	}

	/**
	 * Reads only when flag is 32; any other flag returns without reading. Unlike the other
	 * readers, failures here are rethrown through ExceptionWrapper.wrapException.
	 */
	public void readLinkedEntries(ByteBuffer buffer, int boundary, byte flag) {
		try {
			// Records are read back to back until the buffer position, given by this product,
			// reaches boundary; a record that starts before boundary is still read whole.
			while (buffer.offset * -271438207 < boundary) {
				if (flag != 32) {
					return;
				}
				// Only the lowest bit of this byte is used; it says whether key2 may name a second
				// entry to merge.
				boolean hasPair = (buffer.readUnsignedByte((byte) 89) & 1) == 1;
				HashedName key1 = new HashedName(buffer.readString(-1451466520), context);
				HashedName key2 = new HashedName(buffer.readString(-1078678528), context);
				// the third string is read and discarded
				buffer.readString(-1449514086);
				// An invalid first name aborts the whole read, but entries changed by earlier
				// records keep their changes.
				if (key1 == null || !key1.isValid(1468109942))
					throw new IllegalStateException();
				PlayerNameEntry entry = (PlayerNameEntry) getPrimary(key1, -1364698032);
				// When key2 finds a different entry, the key2 entry is removed if key1 also found
				// one; otherwise the key2 entry is adopted. Either way, the surviving entry is
				// then relinked with both keys.
				if (hasPair) {
					PlayerNameEntry entry2 = (PlayerNameEntry) getPrimary(key2, -1364698032);
					if (null != entry2 && entry2 != entry) {
						if (null != entry) {
							removeNode(entry2, -2091588814);
						} else {
							entry = entry2;
						}
					}
				}
				if (null != entry) {
					relink(entry, key1, key2, (byte) 35);
				} else {
					// At 400 entries a new name is dropped; its record was already consumed, so
					// the loop moves on to the next one.
					if (size(1510242469) >= 400)
						continue;
					// The size before insertion becomes the sort key; in a list of 3 entries the
					// new one gets 3, scaled by the constant below as stored.
					int sortKey = size(1028911679);
					entry = (PlayerNameEntry) createNode(key1, key2, 1445676158);
					entry.sortKey = sortKey * -1266020603;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kj.q(" + ')');
		}
	}

	/**
	 * Same record loop as readLinkedEntries, but without the flag test, and its exceptions
	 * propagate unwrapped.
	 */
	public void readPlainEntries(ByteBuffer buffer, int boundary) {
		while (buffer.offset * -271438207 < boundary) {
			boolean hasPair = (buffer.readUnsignedByte((byte) 41) & 1) == 1;
			HashedName key1 = new HashedName(buffer.readString(-2121312340), context);
			HashedName key2 = new HashedName(buffer.readString(-1628263229), context);
			// the third string is read and discarded
			buffer.readString(-1018901915);
			// This IllegalStateException reaches the caller directly.
			if (key1 == null || !key1.isValid(-509204609))
				throw new IllegalStateException();
			PlayerNameEntry entry = (PlayerNameEntry) getPrimary(key1, -1364698032);
			if (hasPair) {
				PlayerNameEntry entry2 = (PlayerNameEntry) getPrimary(key2, -1364698032);
				if (null != entry2 && entry2 != entry) {
					if (null != entry) {
						removeNode(entry2, -782275191);
					} else {
						entry = entry2;
					}
				}
			}
			if (null != entry) {
				relink(entry, key1, key2, (byte) 74);
			} else {
				if (size(-159672842) >= 400)
					continue;
				int sortKey = size(529692004);
				entry = (PlayerNameEntry) createNode(key1, key2, 1655573964);
				entry.sortKey = sortKey * -1266020603;
			}
		}
	}

	/**
	 * Apart from the int and byte arguments passed to the helpers, this matches readPlainEntries
	 * step for step.
	 */
	public void readFlaggedEntries(ByteBuffer buffer, int boundary) {
		while (buffer.offset * -271438207 < boundary) {
			boolean hasPair = (buffer.readUnsignedByte((byte) 83) & 1) == 1;
			HashedName key1 = new HashedName(buffer.readString(-1256212022), context);
			HashedName key2 = new HashedName(buffer.readString(-1390483223), context);
			// the third string is read and discarded
			buffer.readString(-1903881559);
			if (key1 == null || !key1.isValid(-1480059706))
				throw new IllegalStateException();
			PlayerNameEntry entry = (PlayerNameEntry) getPrimary(key1, -1364698032);
			if (hasPair) {
				PlayerNameEntry entry2 = (PlayerNameEntry) getPrimary(key2, -1364698032);
				if (null != entry2 && entry2 != entry) {
					if (null != entry) {
						removeNode(entry2, -99482425);
					} else {
						entry = entry2;
					}
				}
			}
			if (null != entry) {
				relink(entry, key1, key2, (byte) 90);
			} else {
				if (size(-602280686) >= 400)
					continue;
				int sortKey = size(1057651801);
				entry = (PlayerNameEntry) createNode(key1, key2, -1904736304);
				entry.sortKey = sortKey * -1266020603;
			}
		}
	}

	/**
	 * Fourth copy of the record loop, the same in effect as readPlainEntries; a buffer already at
	 * or past boundary reads nothing.
	 */
	public void readMultiEntries(ByteBuffer buffer, int boundary) {
		while (buffer.offset * -271438207 < boundary) {
			boolean hasPair = (buffer.readUnsignedByte((byte) 86) & 1) == 1;
			HashedName key1 = new HashedName(buffer.readString(-1833951469), context);
			HashedName key2 = new HashedName(buffer.readString(-937146684), context);
			// the third string is read and discarded
			buffer.readString(-1125597822);
			if (key1 == null || !key1.isValid(1284780480))
				throw new IllegalStateException();
			PlayerNameEntry entry = (PlayerNameEntry) getPrimary(key1, -1364698032);
			if (hasPair) {
				PlayerNameEntry entry2 = (PlayerNameEntry) getPrimary(key2, -1364698032);
				if (null != entry2 && entry2 != entry) {
					if (null != entry) {
						removeNode(entry2, -82545374);
					} else {
						entry = entry2;
					}
				}
			}
			if (null != entry) {
				relink(entry, key1, key2, (byte) 77);
			} else {
				// This 400 is the same cap as INITIAL_CAPACITY but is written as a literal, so
				// changing one does not change the other.
				if (size(-657355004) >= 400)
					continue;
				int sortKey = size(-229093680);
				entry = (PlayerNameEntry) createNode(key1, key2, -1300137014);
				entry.sortKey = sortKey * -1266020603;
			}
		}
	}

	/**
	 * Of the eight factories, only this one and createNodeArray route exceptions through
	 * ExceptionWrapper.
	 */
	@Override
	SortableNode newNode(int unused) {
		try {
			return new PlayerNameEntry();
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "kj.m(" + ')');
		}
	}

	/**
	 * A negative size throws NegativeArraySizeException unwrapped here, whereas createNodeArray
	 * wraps it.
	 */
	@Override
	SortableNode[] newNodeArray(int size) {
		return new PlayerNameEntry[size];
	}

	@Override
	SortableNode makeNode() {
		return new PlayerNameEntry();
	}

	@Override
	SortableNode allocateNode() {
		return new PlayerNameEntry();
	}

	@Override
	SortableNode buildNode() {
		return new PlayerNameEntry();
	}

	@Override
	SortableNode[] createNodeArray(int size, int unused) {
		try {
			return new PlayerNameEntry[size];
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "kj.f(" + ')');
		}
	}

	@Override
	SortableNode[] makeNodeArray(int size) {
		return new PlayerNameEntry[size];
	}

	@Override
	SortableNode[] allocateNodeArray(int size) {
		return new PlayerNameEntry[size];
	}

	// Parses a signed integer in the given radix; a leading '+' is only accepted when allowPlus is set.
	static int parseRadixInt(CharSequence sequence, int radix, boolean allowPlus, byte flag) {
		// Every RuntimeException raised below, including NumberFormatException and
		// IllegalArgumentException, leaves through ExceptionWrapper.wrapException.
		try {
			int result = 0;
			boolean parsed = false;
			// radix must lie between 2 and 36, or IllegalArgumentException is thrown; with a valid
			// radix, flag 27 throws IllegalStateException before any character is read.
			if (radix >= 2) {
				if (flag == 27) {
					throw new IllegalStateException();
				}
				if (radix > 36) {
					throw new IllegalArgumentException("");
				}
			} else {
				throw new IllegalArgumentException("");
			}
			int length = sequence.length();
			// Digits are subtracted when negative, so the value builds below zero; this lets
			// -2147483648 parse even though 2147483648 does not fit.
			boolean negative = false;
			for (int index = 0; index < length; ++index) {
				if (flag == 27) {
					throw new IllegalStateException();
				}
				int c = sequence.charAt(index); // widened to int so the sign can be flipped
				// A sign is recognised only at index 0; a '+' without allowPlus falls through to
				// the digit test and fails there, as does a sign anywhere later.
				if (index == 0) {
					if (45 == c) {
						if (flag == 27) {
							throw new IllegalStateException();
						}
						negative = true;
						continue;
					}
					if (c == 43) {
						if (flag == 27) {
							throw new IllegalStateException();
						}
						if (allowPlus) {
							continue;
						}
					}
				}
				if (c >= 48 && c <= 57) { // 0-9
					if (flag == 27) {
						throw new IllegalStateException();
					}
					c -= 48;
				} else if (c >= 65) {
					if (flag == 27) {
						throw new IllegalStateException();
					}
					// 'A' to 'Z' and 'a' to 'z' both map to 10 through 35, and characters between
					// or beyond those ranges are rejected.
					if (c <= 90) {
						if (flag == 27) {
							throw new IllegalStateException();
						}
						c -= 55;
					} else if (c >= 97) {
						if (flag == 27) {
							throw new IllegalStateException();
						}
						if (c <= 122) {
							if (flag == 27) {
								throw new IllegalStateException();
							}
							c -= 87;
						} else {
							throw new NumberFormatException();
						}
					} else {
						throw new NumberFormatException();
					}
				} else {
					throw new NumberFormatException();
				}
				// A digit valid in base 36 but not in this radix fails; for example, '8' in radix
				// 8.
				if (c >= radix) {
					if (flag == 27) {
						throw new IllegalStateException();
					}
					throw new NumberFormatException();
				}
				if (negative)
					c = -c;
				int next = radix * result + c;
				// Overflow test: dividing next by radix must give back result. In radix 16,
				// "80000000" reaches 134217728, and multiplying by 16 wraps to -2147483648, whose
				// quotient -134217728 differs, so it fails. With a leading '-', the product is
				// exactly -2147483648 and passes.
				if (result != next / radix) {
					throw new NumberFormatException();
				}
				result = next;
				parsed = true;
			}
			// An empty sequence or a lone sign sets no digit and fails here.
			if (!parsed) {
				if (flag == 27) {
					throw new IllegalStateException();
				}
				throw new NumberFormatException();
			}
			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kj.u(" + ')');
		}
	}

}
