/*
 * Keeps a list of up to 400 named entries, updated from a byte stream and sorted once each update
 * block ends. Each record gives a renamed flag, a current and a previous name, a world number, a
 * rank and a flags byte. The parser merges a renamed entry into the entry kept under its old name,
 * adds new names while there is room, and queues ConnectionHolder items when a known entry changes
 * world. Every world change stamps the entry with an index derived from counter. The lookups
 * report whether a name is listed and, if asked, whether its world is nonzero.
 */
package unnamed;

import net.runelite.rs.api.RSFriendsList;

public class FriendList extends AbstractUserList implements RSFriendsList {

	static final int ONE = 1;

	/**
	 * Given to every HashedName built from the stream.
	 */
	final NameTable owner;

	/**
	 * Changed on every world change to produce the index stamped on that entry. The constructor
	 * sets its starting value.
	 */
	int counter;

	/**
	 * Pending ConnectionHolder items pairing a name with its new world. An opposite pending item
	 * for the same name is cancelled instead of a second one being queued.
	 */
	public LinkedQueue queue;

	public static final int MAX_SIZE = 200;

	/**
	 * Matches the capacity passed to the superclass and the limit at which unlisted names are
	 * skipped.
	 */
	static final int CAPACITY = 400;

	/**
	 * Every node and array factory here produces ExecutorHolder, so the casts in the update and
	 * lookup methods hold.
	 */
	@Override
	SortableNode[] newNodeArray(int size) {
		return new ExecutorHolder[size];
	}

	public FriendList(NameTable owner) {
		super(400);
		try {
			this.counter = -1043308565;
			this.queue = new LinkedQueue();
			this.owner = owner;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kg.<init>(" + ')');
		}
	}

	@Override
	SortableNode[] createNodeArray(int size, int guard) {
		try {
			return new ExecutorHolder[size];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kg.f(" + ')');
		}
	}

	/**
	 * Reads records until the offset, read through -271438207, reaches end, then sorts once. A
	 * record whose name fails isValid throws IllegalStateException, which the handler wraps. Each
	 * record is handled only when guard is negative; otherwise the method returns before reading.
	 */
	public void readUpdate(ByteBuffer buffer, int end, byte guard) {
		try {
			while (-271438207 * buffer.offset < end) {
				if (guard >= 0) {
					return;
				}

				// Record layout: a renamed byte (1 means renamed), name, previous name, an
				// unsigned-short world, a rank byte and a flags byte. When world is above zero an
				// int, a byte and an int follow. Every record ends with one more int. These extra
				// values are read only to move the offset.
				boolean renamed = buffer.readUnsignedByte((byte) 50) == 1;
				HashedName name = new HashedName(buffer.readString(-1334916054), this.owner);
				HashedName previousName = new HashedName(buffer.readString(-2143342731), this.owner);
				int world = buffer.readUnsignedShort((byte) -112);
				int rank = buffer.readUnsignedByte((byte) 93);
				int flags = buffer.readUnsignedByte((byte) 110);
				boolean flagTwo;
				if (0 != (flags & 2)) {
					if (guard >= 0) {
						return;
					}

					flagTwo = true;
				} else {
					flagTwo = false;
				}

				// Bit 1 sets flagOne and bit 2 sets flagTwo. For example, flags 3 sets both and
				// flags 2 sets only flagTwo.
				boolean flagOne = 0 != (flags & 1);
				if (world > 0) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					buffer.readInt(-1302462592);
					buffer.readUnsignedByte((byte) 68);
					buffer.readInt(-1338012999);
				}

				buffer.readInt(-1050791937);
				if (name != null) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					// Records that fail isValid fall through to the IllegalStateException below,
					// which aborts the whole update.
					if (name.isValid(956017259)) {
						ExecutorHolder friend = (ExecutorHolder) this.getPrimary(name, -1364698032);
						// A renamed entry is merged with the one stored under its previous name.
						if (renamed) {
							if (guard >= 0) {
								return;
							}

							// If both names map to different entries, the one under the previous
							// name is removed and the current one kept. If only the previous one
							// exists, it is reused and relinked under the new name.
							ExecutorHolder previous = (ExecutorHolder) this.getPrimary(previousName, -1364698032);
							if (previous != null) {
								if (guard >= 0) {
									throw new IllegalStateException();
								}

								if (previous != friend) {
									if (guard >= 0) {
										return;
									}

									if (friend != null) {
										if (guard >= 0) {
											throw new IllegalStateException();
										}

										this.removeNode(previous, -1745886355);
									} else {
										friend = previous;
									}
								}
							}
						}

						if (friend != null) {
							if (guard >= 0) {
								throw new IllegalStateException();
							}

							// relink updates the entry's keys to the current and previous names
							// before its world is compared.
							this.relink(friend, name, previousName, (byte) 121);
							// Only a real world change queues anything; an unchanged world leaves
							// the queue alone.
							if (world != friend.state * 429472919) {
								if (guard >= 0) {
									return;
								}

								boolean addEntry = true;

								// A pending item for the same name cancels out instead of queueing
								// another. A nonzero world unlinks a pending slot-0 item, and
								// world 0 unlinks a pending nonzero one. For example, with (name,
								// 0) pending, world 302 arrives: that item is unlinked and nothing
								// is added.
								for (ConnectionHolder entry = (ConnectionHolder) this.queue.first(); null != entry; entry = (ConnectionHolder) this.queue.next()) {
									if (entry.user.equals(name)) {
										if (guard >= 0) {
											return;
										}

										if (0 != world) {
											if (guard >= 0) {
												throw new IllegalStateException();
											}

											if (0 == entry.slot) {
												if (guard >= 0) {
													return;
												}

												entry.unlink();
												addEntry = false;
												continue;
											}
										}

										if (world == 0 && entry.slot != 0) {
											entry.unlink();
											addEntry = false;
										}
									}
								}

								if (addEntry) {
									if (guard >= 0) {
										return;
									}

									// Only when no opposite item was cancelled is the change
									// queued as a new ConnectionHolder with the name and world.
									this.queue.add(new ConnectionHolder(name, world));
								}
							}
						} else {
							// An unlisted name is added only while fewer than 400 entries exist.
							// At 400 the record is skipped, but its bytes have already been
							// consumed.
							if (this.size(-1954313017) >= 400) {
								continue;
							}

							if (guard >= 0) {
								throw new IllegalStateException();
							}

							// createNode builds the entry under both names. World, rank and flags
							// are then applied as for an existing entry.
							friend = (ExecutorHolder) this.createNode(name, previousName, 198874896);
						}

						if (world != friend.state * 429472919) {
							if (guard >= 0) {
								throw new IllegalStateException();
							}

							// Each world change stamps a new index derived from counter. When the
							// old world product is -1 and the new world is 0, the index is
							// negated.
							friend.index = ((this.counter -= 1043308565) * -217526077 - 1) * -1377538447;
							if (-1 == 429472919 * friend.state && world == 0) {
								if (guard >= 0) {
									return;
								}

								friend.index = -(friend.index * 1);
							}

							// Stored scaled, so readers in ClanMemberBase get world back.
							friend.state = world * -1243741401;
						}

						// Rank and both flags are overwritten on every record, even when the world
						// is unchanged.
						friend.rank = -817291789 * rank;
						friend.bitTwo = flagTwo;
						friend.bitOne = flagOne;
						continue;
					}
				}

				throw new IllegalStateException();
			}

			// Sorted once after all records, so entries changed in this block are ordered only
			// from this point on.
			this.sort(-1762972146);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kg.x(" + ')');
		}
	}

	/**
	 * Found by findByKey. With requireWorld the entry also needs a nonzero world. For example, an
	 * entry with world 0 gives false when requireWorld is true and true otherwise.
	 */
	public boolean isFriend(HashedName name, boolean requireWorld, int guard) {
		try {
			ExecutorHolder friend = (ExecutorHolder) this.findByKey(name, -291023874);
			if (friend == null) {
				if (guard != 1557073132) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else if (requireWorld) {
				if (guard != 1557073132) {
					throw new IllegalStateException();
				}

				if (friend.state * 429472919 == 0) {
					return false;
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kg.q(" + ')');
		}
	}

	@Override
	SortableNode newNode(int guard) {
		try {
			return new ExecutorHolder();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kg.m(" + ')');
		}
	}

	@Override
	SortableNode makeNode() {
		return new ExecutorHolder();
	}

	@Override
	SortableNode allocateNode() {
		return new ExecutorHolder();
	}

	public boolean hasFriend(HashedName name, boolean requireWorld) {
		ExecutorHolder friend = (ExecutorHolder) this.findByKey(name, -52835838);
		return friend == null ? false : !requireWorld || friend.state * 22576592 != 0;
	}

	@Override
	SortableNode[] makeNodeArray(int size) {
		return new ExecutorHolder[size];
	}

	@Override
	SortableNode[] allocateNodeArray(int size) {
		return new ExecutorHolder[size];
	}

	@Override
	SortableNode buildNode() {
		return new ExecutorHolder();
	}

	/**
	 * Gives the same answer as isFriend, without guard checks.
	 */
	public boolean containsFriend(HashedName name, boolean requireWorld) {
		ExecutorHolder friend = (ExecutorHolder) this.findByKey(name, -917695246);
		if (friend == null) {
			return false;
		} else {
			return !requireWorld || 429472919 * friend.state != 0;
		}
	}

	/**
	 * Same record format, merge rules and 400-entry limit as readUpdate, without guard checks. An
	 * invalid name throws IllegalStateException straight to the caller, since no handler wraps it
	 * here.
	 */
	public void decodeUpdate(ByteBuffer buffer, int end) {
		while (-271438207 * buffer.offset < end) {
			boolean renamed = buffer.readUnsignedByte((byte) 84) == 1;
			HashedName name = new HashedName(buffer.readString(-1068649956), this.owner);
			HashedName previousName = new HashedName(buffer.readString(-1887222477), this.owner);
			int world = buffer.readUnsignedShort((byte) -11);
			int rank = buffer.readUnsignedByte((byte) 53);
			int flags = buffer.readUnsignedByte((byte) 10);
			boolean flagTwo = 0 != (flags & 2);
			boolean flagOne = 0 != (flags & 1);
			if (world > 0) {
				buffer.readInt(-1834292509);
				buffer.readUnsignedByte((byte) 100);
				buffer.readInt(-1338012999);
			}

			buffer.readInt(-1214966203);
			if (name == null || !name.isValid(600477826)) {
				throw new IllegalStateException();
			}

			ExecutorHolder friend = (ExecutorHolder) this.getPrimary(name, -1364698032);
			if (renamed) {
				ExecutorHolder previous = (ExecutorHolder) this.getPrimary(previousName, -1364698032);
				if (previous != null && previous != friend) {
					if (friend != null) {
						this.removeNode(previous, -986082361);
					} else {
						friend = previous;
					}
				}
			}

			if (friend != null) {
				this.relink(friend, name, previousName, (byte) 110);
				if (world != friend.state * 429472919) {
					boolean addEntry = true;

					// Cancels an opposite pending item for this name, as in readUpdate.
					for (ConnectionHolder entry = (ConnectionHolder) this.queue.first(); null != entry; entry = (ConnectionHolder) this.queue.next()) {
						if (entry.user.equals(name)) {
							if (0 != world && 0 == entry.slot) {
								entry.unlink();
								addEntry = false;
							} else if (world == 0 && entry.slot != 0) {
								entry.unlink();
								addEntry = false;
							}
						}
					}

					if (addEntry) {
						this.queue.add(new ConnectionHolder(name, world));
					}
				}
			} else {
				if (this.size(313959701) >= 400) {
					continue;
				}

				friend = (ExecutorHolder) this.createNode(name, previousName, -467184831);
			}

			// Index stamping and negation follow the same rule as readUpdate.
			if (world != friend.state * 429472919) {
				friend.index = ((this.counter -= 1043308565) * -217526077 - 1) * -1377538447;
				if (-1 == 429472919 * friend.state && world == 0) {
					friend.index = -(friend.index * 1);
				}

				friend.state = world * -1243741401;
			}

			friend.rank = -817291789 * rank;
			friend.bitTwo = flagTwo;
			friend.bitOne = flagOne;
		}

		this.sort(-189231431);
	}

	/**
	 * Same body as decodeUpdate: it reads records up to end, applies them and sorts once.
	 */
	public void parseUpdate(ByteBuffer buffer, int end) {
		while (-271438207 * buffer.offset < end) {
			boolean renamed = buffer.readUnsignedByte((byte) 123) == 1;
			HashedName name = new HashedName(buffer.readString(-1828206984), this.owner);
			HashedName previousName = new HashedName(buffer.readString(-1658502750), this.owner);
			int world = buffer.readUnsignedShort((byte) -57);
			int rank = buffer.readUnsignedByte((byte) 120);
			int flags = buffer.readUnsignedByte((byte) 112);
			boolean flagTwo = 0 != (flags & 2);
			boolean flagOne = 0 != (flags & 1);
			if (world > 0) {
				buffer.readInt(-1230056929);
				buffer.readUnsignedByte((byte) 1);
				buffer.readInt(-1338012999);
			}

			buffer.readInt(-1628707852);
			if (name == null || !name.isValid(-1592701279)) {
				throw new IllegalStateException();
			}

			ExecutorHolder friend = (ExecutorHolder) this.getPrimary(name, -1364698032);
			if (renamed) {
				ExecutorHolder previous = (ExecutorHolder) this.getPrimary(previousName, -1364698032);
				if (previous != null && previous != friend) {
					if (friend != null) {
						this.removeNode(previous, 236425602);
					} else {
						friend = previous;
					}
				}
			}

			if (friend != null) {
				this.relink(friend, name, previousName, (byte) 103);
				if (world != friend.state * 429472919) {
					boolean addEntry = true;

					for (ConnectionHolder entry = (ConnectionHolder) this.queue.first(); null != entry; entry = (ConnectionHolder) this.queue.next()) {
						if (entry.user.equals(name)) {
							if (0 != world && 0 == entry.slot) {
								entry.unlink();
								addEntry = false;
							} else if (world == 0 && entry.slot != 0) {
								entry.unlink();
								addEntry = false;
							}
						}
					}

					if (addEntry) {
						this.queue.add(new ConnectionHolder(name, world));
					}
				}
			} else {
				// At 400 entries the record for an unlisted name is skipped.
				if (this.size(-1454564626) >= 400) {
					continue;
				}

				friend = (ExecutorHolder) this.createNode(name, previousName, -1678755234);
			}

			if (world != friend.state * 429472919) {
				friend.index = ((this.counter -= 1043308565) * -217526077 - 1) * -1377538447;
				if (-1 == 429472919 * friend.state && world == 0) {
					friend.index = -(friend.index * 1);
				}

				friend.state = world * -1243741401;
			}

			friend.rank = -817291789 * rank;
			friend.bitTwo = flagTwo;
			friend.bitOne = flagOne;
		}

		this.sort(-992449550);
	}

	/**
	 * Same body as decodeUpdate and parseUpdate.
	 */
	public void applyUpdate(ByteBuffer buffer, int end) {
		while (-271438207 * buffer.offset < end) {
			boolean renamed = buffer.readUnsignedByte((byte) 106) == 1;
			HashedName name = new HashedName(buffer.readString(-1512459330), this.owner);
			HashedName previousName = new HashedName(buffer.readString(-1390388618), this.owner);
			int world = buffer.readUnsignedShort((byte) -106);
			int rank = buffer.readUnsignedByte((byte) 18);
			int flags = buffer.readUnsignedByte((byte) 75);
			boolean flagTwo = 0 != (flags & 2);
			boolean flagOne = 0 != (flags & 1);
			if (world > 0) {
				buffer.readInt(-1039646607);
				buffer.readUnsignedByte((byte) 63);
				buffer.readInt(-1338012999);
			}

			buffer.readInt(-1403405081);
			if (name == null || !name.isValid(448462456)) {
				throw new IllegalStateException();
			}

			ExecutorHolder friend = (ExecutorHolder) this.getPrimary(name, -1364698032);
			if (renamed) {
				ExecutorHolder previous = (ExecutorHolder) this.getPrimary(previousName, -1364698032);
				if (previous != null && previous != friend) {
					if (friend != null) {
						this.removeNode(previous, -1957693579);
					} else {
						friend = previous;
					}
				}
			}

			if (friend != null) {
				this.relink(friend, name, previousName, (byte) 41);
				if (world != friend.state * 429472919) {
					boolean addEntry = true;

					for (ConnectionHolder entry = (ConnectionHolder) this.queue.first(); null != entry; entry = (ConnectionHolder) this.queue.next()) {
						if (entry.user.equals(name)) {
							if (0 != world && 0 == entry.slot) {
								entry.unlink();
								addEntry = false;
							} else if (world == 0 && entry.slot != 0) {
								entry.unlink();
								addEntry = false;
							}
						}
					}

					if (addEntry) {
						this.queue.add(new ConnectionHolder(name, world));
					}
				}
			} else {
				if (this.size(1618963210) >= 400) {
					continue;
				}

				friend = (ExecutorHolder) this.createNode(name, previousName, 1967524187);
			}

			if (world != friend.state * 429472919) {
				friend.index = ((this.counter -= 1043308565) * -217526077 - 1) * -1377538447;
				// Negated only when the old world product is -1 and the new world is 0.
				if (-1 == 429472919 * friend.state && world == 0) {
					friend.index = -(friend.index * 1);
				}

				friend.state = world * -1243741401;
			}

			friend.rank = -817291789 * rank;
			friend.bitTwo = flagTwo;
			friend.bitOne = flagOne;
		}

		// The sort after the loop orders every entry changed by this block.
		this.sort(-502609596);
	}
}
