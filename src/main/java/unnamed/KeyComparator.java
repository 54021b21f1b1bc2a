/*
 * Orders ClanMemberBase objects by index, ascending or descending as set at construction, when
 * both are in the current world, and leaves other pairs to compareNext. Alongside it are a
 * connection tick that may queue and flush one packet, and a reader for an optional int block in a
 * ByteBuffer.
 */
package unnamed;

import java.io.IOException;

public class KeyComparator extends NodeBase {

	final boolean ascending;

	/**
	 * While the scaled counter is under 50 and flush is false, the method returns early. Otherwise
	 * the counter resets to 0 and, if the connection is not marked lost and a stream exists, one
	 * packet is queued and flushed. An IOException on flush sets connectionLost instead of
	 * propagating.
	 */
	static final void tickConnection(boolean flush, int guard) {

		try {

			ScriptUtil.flushPending((byte)48);

			client.connection.idleTicks -= 349321895;

			if (client.connection.idleTicks  * 1672229609 < 50) {

				if (guard == -357035818) {

					throw new IllegalStateException();

				}

				if (!flush) {

					if (guard == -357035818) {

						throw new IllegalStateException();

					}

					return;
				}
			}

			client.connection.idleTicks = 0;

			if (!client.connectionLost) {

				if (guard == -357035818) {

					throw new IllegalStateException();

				}

				if (client.connection.peekStream(-897590702) != null) {

					OutgoingPacket pkt = OutgoingPacket.obtain(SpriteType.INDEX_22,
							client.connection.cipher);

					client.connection.enqueue(pkt, 1774311539);

					try {

						client.connection.flushAll(-1839929685);

					} catch (IOException e) {

						client.connectionLost = true;

					}

				}

			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eg.hn(").append(')').toString());
		}

	}

	public KeyComparator(boolean order) {

		try {
			ascending = order;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eg.<init>(").append(')').toString());
		}
	}

	@Override
	public int compare(Object obj1, Object obj2) {

		try {
			// An argument that is not a ClanMemberBase fails the cast, and the ClassCastException
			// is rethrown through ExceptionWrapper.
			return compareKeys((ClanMemberBase) obj1,
					(ClanMemberBase) obj2, (byte)-15);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eg.compare(").append(')').toString());
		}

	}

	public int compareById(Object obj1, Object obj2) {
		return compareKeys((ClanMemberBase) obj1,
				(ClanMemberBase) obj2, (byte)-63);
	}

	public int compareByLevel(Object obj1, Object obj2) {
		return compareKeys((ClanMemberBase) obj1,
				(ClanMemberBase) obj2, (byte)-8);
	}

	/**
	 * When both states match the current world and the scaled indices are 3 and 5, ascending
	 * returns -2 so left sorts first, and descending returns 2.
	 */
	int compareKeys(ClanMemberBase left, ClanMemberBase right,
			byte flag) {

		try {

			if (1412639841 * client.currentWorld == left.state * 429472919
					&& 1412639841 * client.currentWorld == right.state * 429472919) {

				return ascending ? 120689297 * left.index
						- 120689297 * right.index : 120689297
						* right.index - 120689297 * left.index;

			} else {

				return compareNext(left, right, -962181316);

			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eg.m(").append(')').toString());
		}

	}

	/**
	 * Expects zero or more groups, each opened by tag 0 and closed by 255, with the whole run
	 * closed by another 255; any other tag throws. In a group, each entry must read as a zero
	 * unsigned short after the offset is moved back, then supplies an int, and a second int
	 * anywhere throws. Returns null when no int was read.
	 */
	static Integer readOptionalInt(ByteBuffer stream, byte flag) {

		try {

			Integer result = null;

			int mode = 0;

			for (;;) {

				int tag = stream.readUnsignedByte((byte)46);

				if (tag == 255) {

					if (flag != 8) {

						throw new IllegalStateException();

					}

					return mode != 0 ? result : null;

				}

				if (0 != tag) {

					if (flag != 8) {

						throw new IllegalStateException();

					}

					throw new IllegalStateException("");

				}

				for (;;) {

					int subTag = stream.readUnsignedByte((byte)117);

					if (subTag == 255) {

						if (flag != 8) {

							throw new IllegalStateException();

						}

						break;

					}

					stream.offset -= 838865281;

					if (stream.readUnsignedShort((byte)-45) != 0) {

						if (flag != 8) {

							throw new IllegalStateException();

						}

						throw new IllegalStateException("");

					}

					if (mode != 0) {

						if (flag != 8) {

							throw new IllegalStateException();

						}

						throw new IllegalStateException("");

					}

					result = stream.readInt(-1338012999);

					mode = 1;

				}

			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eg.m(").append(')').toString());
		}

	}

}
