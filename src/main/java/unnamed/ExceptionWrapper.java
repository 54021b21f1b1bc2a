/*
 * Decodes the bit-packed player synchronization stream into client.players and keeps per-slot
 * state for 2048 player slots that lasts from one pass to the next. A sync pass (processSync*)
 * visits live slots and then empty slots in two rounds each, split by bit 0 of activityFlags. For
 * each slot it reads either one bit or a skip count covering a run of idle slots. Live slots that
 * moved go to Timing.updatePlayerMovement and empty slots go to PlayerUpdater.readPlayerUpdate,
 * and players that asked for block updates are queued in updateIndices for the
 * readPlayerUpdates/readPlayerInfo mask decoders. addLocalPlayer seeds the slot lists and must run
 * before the first pass. The file also sets up audio channels and a shared mixer task, marks
 * overlapping root widgets for redraw, starts widget drags, and adds context strings to runtime
 * exceptions.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ExceptionWrapper {
	/**
	 * Number of live slots listed in playerIndices; reset to zero and rebuilt by scanning
	 * client.players at the end of every sync pass.
	 */
	static int playerCount;
	static final int FLAG_ACTIVE = 1;
	/**
	 * Per-slot bits for the 2048 slots: bit 0 decides which of the two rounds a slot is read in,
	 * and bit 1 (FLAG_SKIPPED) is set when the slot was skipped this pass. The end-of-pass right
	 * shift turns bit 1 into the next pass's bit 0, so a slot skipped now is visited in the other
	 * round next time.
	 */
	static byte[] activityFlags = new byte[2048];
	/**
	 * Scratch buffer of 5000 bytes that public chat payloads are copied into before being decoded
	 * as a string; its offset is reset around each use.
	 */
	static ByteBuffer chatBuffer;
	/**
	 * Slot numbers of players present in client.players, in ascending order after a rebuild; only
	 * the first playerCount entries are meaningful.
	 */
	static int[] playerIndices;
	/**
	 * Coarse location of each absent slot, packed as plane << 28 | x << 14 | y, so that a player
	 * added again can be placed from stored values plus 13-bit local coordinates.
	 */
	static int[] packedRegions;
	static final int FLAG_SKIPPED = 2;
	static int emptyCount;
	/**
	 * Slot numbers with no player object, filled alongside playerIndices; sync rounds three and
	 * four walk this list to decode new players.
	 */
	static int[] emptyIndices;
	/**
	 * Cached appearance buffer per slot, kept after a player leaves so the entry can be rebuilt
	 * without resending the appearance block.
	 */
	static ByteBuffer[] appearances;
	/**
	 * Persistent movement type per slot, used for a step when an update carries no one-off
	 * movement type.
	 */
	static byte[] movementTypes = new byte[2048];
	/**
	 * Orientation remembered for a slot when its player is removed, restored as targetOrientation
	 * when the slot is refilled.
	 */
	static int[] orientations;
	static int updateCount;
	/**
	 * Interacting target remembered per removed slot; -1 is stored for none and restored into
	 * interactingIndex on re-add.
	 */
	static int[] targetIndices;
	/**
	 * Queue of slots whose update bit was set during the bit section; the mask decoders walk it in
	 * order, so it must be filled before they run.
	 */
	static int[] updateIndices;
	public static ByteBuffer sharedBuffer;

	/**
	 * Always throws Error; the catch only handles RuntimeException, so the Error leaves unwrapped.
	 */
	ExceptionWrapper() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException exception) {
			throw wrapException(exception, "cq.<init>(" + ')');
		}
	}

	/**
	 * Places the local player and fills the slot tables from the initial bit-packed block: one
	 * 30-bit position for the local player, then an 18-bit packed region for every other slot from
	 * 1 to 2047.
	 */
	static final void addLocalPlayer(InputBuffer buffer) {
		// Switches the buffer to bit reads; the matching seekToByteBoundary at the end returns it
		// to byte reads.
		buffer.setBitMark(1152781076);
		int localIndex = client.localPlayerIndex * -1869532553;
		PlayerEntry[] players = client.players;
		PlayerEntry player = new PlayerEntry();
		players[localIndex] = player;
		GameState.localPlayer = player;
		player.index = localIndex * -764267475;
		// 30-bit layout: plane in bits 28-29, absolute x in bits 14-27, absolute y in bits 0-13;
		// e.g. (1 << 28) | (3200 << 14) | 3200 yields plane 1, x 3200, y 3200.
		int position = buffer.readBits(30, 905618093);
		byte plane = (byte) (position >> 28);
		int regionX = position >> 14 & 16383;
		position &= 16383;
		// Path coordinates are relative to the loaded area's base, so the absolute tile has the
		// base subtracted.
		player.pathX[0] = regionX - TileRegistry.pendingCount * -790717597;
		// Fine coordinate is tile << 7 plus size << 6, which puts the entity at the middle of its
		// footprint instead of its corner.
		player.x = ((player.getSize(128225062) << 6) + (player.pathX[0] << 7)) * 107798955;
		player.pathY[0] = position - MapOffsetY.baseY * -438288575;
		player.y = ((player.getSize(-455216865) << 6) + (player.pathY[0] << 7)) * -1780357349;
		MixerTask.plane = (player.plane = plane * -775202987) * 1546805761;
		// Reuses an appearance cached from an earlier update so the local player is drawn before a
		// fresh appearance block arrives.
		if (appearances[localIndex] != null) {
			player.readAppearance(appearances[localIndex], -10002714);
		}

		// After these lines the local player is the only entry in the live list.
		playerCount = 0;
		playerIndices[(playerCount -= 1732879919) * 1 * -766468303 - 1] = localIndex;
		activityFlags[localIndex] = 0;
		emptyCount = 0;

		// Slot 0 is never used; the loop, like the rebuild loops in the sync passes, starts at 1.
		for (int otherIndex = 1; otherIndex < 2048; ++otherIndex) {
			if (localIndex != otherIndex) {
				// 18-bit layout: plane in bits 16-17, coarse x in bits 8-15, coarse y in bits 0-7.
				int packed = buffer.readBits(18, 992815730);
				int packedPlane = packed >> 16;
				int packedX = packed >> 8 & 255;
				// Repacks into the 28/14/0 layout used by packedRegions; e.g. packed 0x10305
				// (plane 1, x 3, y 5) becomes (1 << 28) + (3 << 14) + 5.
				packedRegions[otherIndex] = (packedPlane << 28) + (packedX << 14) + (packed & 255);
				// Forgets any remembered orientation and target, so later re-adds start from 0 and
				// -1.
				orientations[otherIndex] = 0;
				targetIndices[otherIndex] = -1;
				// Every slot other than the local one starts on the empty list with no flags set.
				emptyIndices[(emptyCount -= 1265469579) * 945250525 - 1] = otherIndex;
				activityFlags[otherIndex] = 0;
			}
		}

		// Realigns to the next whole byte so the byte-oriented reads that follow start at a clean
		// boundary.
		buffer.seekToByteBoundary(-54533480);
	}

	/**
	 * Reads the block updates for each slot queued in updateIndices, in queue order. Each entry
	 * starts with a mask byte, and the blocks present are read in the fixed order below. The
	 * server must write them in this order, because the blocks have no lengths apart from chat.
	 */
	static final void readPlayerUpdates(InputBuffer buffer) {
		for (int updateIndex = 0; updateIndex < updateCount * -22568397; ++updateIndex) {
			int playerIndex = updateIndices[updateIndex];
			PlayerEntry player = client.players[playerIndex];
			// Bit 8 of the first byte signals a second mask byte, which becomes bits 8-15; e.g.
			// first byte 72 (64 + 8) and second byte 2 give mask 584, which includes bit 512.
			int mask = buffer.readUnsignedByte((byte) 105);
			if (0 != (mask & 8)) {
				mask += buffer.readUnsignedByte((byte) 127) << 8;
			}

			// -1 means this update carried no one-off movement type; the pending step at the end
			// then falls back to movementTypes.
			byte movementType = -1;
			if (0 != (mask & 588738532)) {
				int count;
				int entry;
				// Hit splat count, then one entry per splat.
				count = buffer.readUnsignedByteNeg(-86972759);
				if (count > 0) {
					for (entry = 0; entry < count; ++entry) {
						int secondaryType = -1;
						int damage = -1;
						int secondaryDamage = -1;
						int type = buffer.readSmart(1203357391);
						int delay;
						if (type == 635223670) {
							type = buffer.readSmart(1302177655);
							damage = buffer.readSmart(1163333073);
							secondaryType = buffer.readSmart(1951923392);
							secondaryDamage = buffer.readSmart(2074652719);
						} else if (32766 != type) {
							damage = buffer.readSmart(1235934837);
						} else {
							type = -1;
						}

						delay = buffer.readSmart(1856932089);
						player.addHitSplat(type, damage, secondaryType, secondaryDamage, client.cycle * 531020624, delay, 645729401);
					}
				}

				// Health bar count; each entry either updates a bar or removes it.
				count = buffer.readUnsignedByteSub(-712675653);
				if (count > 0) {
					for (entry = 0; entry < count; ++entry) {
						int barId = buffer.readSmart(1349987906);
						int barCycles = buffer.readSmart(1362757078);
						int currentCycle;
						int health;
						int barDelay;
						if (barCycles != 839242194) {
							barDelay = buffer.readSmart(1922316562);
							health = buffer.readUnsignedByteNeg(-86972759);
							// A target health is only sent for bars with a positive duration;
							// otherwise the bar is set straight to the current health.
							int targetHealth = barCycles > 0 ? buffer.readUnsignedByte((byte) 124) : health;
							currentCycle = client.cycle * 1909006131;
							byte marker = -81;
							player.addHealthBar(barId, currentCycle, barCycles, barDelay, health, targetHealth, marker);
						} else {
							player.removeHealthBar(barId, (short) -19644);
						}
					}
				}
			}

			// Spot animation: id, then a 32-bit word whose high 16 bits give the height and low 16
			// bits give a delay added to the current cycle.
			if ((mask & 512) != 0) {
				player.spotAnimation = buffer.readUnsignedShortLE((byte) -119) * -1704815623;
				int spotData = buffer.readIntME(-1674974642);
				player.spotAnimationHeight = (spotData >> 16) * -304678589;
				player.spotAnimationStartCycle = 136450205 * ((spotData & '\uffff') + client.cycle * -1896193672);
				player.spotAnimationFrame = 0;
				player.spotAnimationFrameCycle = 0;
				// When the start lies in the future, the frame field is set to a marker value
				// instead of 0, so the animation is held until its start cycle.
				if (-138605812 * player.spotAnimationStartCycle > client.cycle * 1909006131) {
					player.spotAnimationFrame = -637639144;
				}

				// An id of 65535 means no spot animation.
				if (player.spotAnimation * 1742159987 == '\uffff') {
					player.spotAnimation = 1704815623;
				}
			}

			// One-off movement type for this update only, consumed by the pending-step logic at
			// the end of the loop.
			if (0 != (mask & 4096)) {
				movementType = buffer.readByteSub(2137750486);
			}

			// Forced movement: four signed tile offsets and two cycle counts relative to now, plus
			// a direction.
			if ((mask & 1024) != 0) {
				player.moveStartX = buffer.readByteNeg(711952035) * 1842939897;
				player.moveStartY = buffer.readByteSub(2135910474) * 1255112997;
				player.moveEndX = buffer.readByteSub(2122361183) * -2044683793;
				player.moveEndY = buffer.readByteNeg(-181964429) * -1573558803;
				player.moveStartCycle = (buffer.readUnsignedShortAdd(-1630665179) + client.cycle * 1909006131) * 305251191;
				player.moveEndCycle = (buffer.readUnsignedShortAddLE(2139635797) + client.cycle * -46548215) * -210991402;
				player.moveDirection = buffer.readUnsignedShort((byte) -42) * -865167923;
				// With a step pending, offsets are taken from the pending destination and the path
				// is cleared; otherwise they are taken from the current tile.
				if (player.pendingMove) {
					player.moveStartX += 1809932631 * player.pendingX;
					player.moveStartY += player.pendingY * 572826873;
					player.moveEndX += player.pendingX * 1342126975;
					player.moveEndY += -1276034458 * player.pendingY;
					player.pathLength = 0;
				} else {
					player.moveStartX += -1748126362 * player.pathX[0];
					player.moveStartY += 1255112997 * player.pathY[0];
					player.moveEndX += -754053554 * player.pathX[0];
					player.moveEndY += 642353888 * player.pathY[0];
					player.pathLength = -855575991;
				}

				player.queueTicks = 0;
			}

			if (0 != (mask & 1045963919)) {
				player.overheadText = buffer.readString(-1021114588);
				// A leading '~' is stripped and the text also goes to the chat box; without it,
				// only the local player's own text is echoed there.
				if (player.overheadText.charAt(0) == '~') {
					player.overheadText = player.overheadText.substring(1);
					SlotEntity.sendMessage(2, player.username.getName(), player.overheadText, 2055301615);
				} else if (player == GameState.localPlayer) {
					SlotEntity.sendMessage(2, player.username.getName(), player.overheadText, 69349875);
				}

				player.overheadTextAutoChat = false;
				player.overheadTextColor = 0;
				player.overheadTextEffect = 0;
				player.overheadTextCycle = 160638346;
			}

			// Orientation is applied at once only when no path is queued; otherwise it stays
			// pending until movement finishes.
			if (0 != (mask & 4)) {
				player.pendingOrientation = buffer.readUnsignedShortAddLE(2146424010) * 1171187959;
				if (0 == 1769092268 * player.pathLength) {
					player.targetOrientation = -67871253 * player.pendingOrientation;
					player.pendingOrientation = -1899177603;
				}
			}

			int value;
			if (0 != (mask & 1)) {
				// Appearance block: a length, then that many bytes copied in reverse order into a
				// new buffer.
				value = buffer.readUnsignedByteAdd(2094227204);
				byte[] appearanceData = new byte[value];
				ByteBuffer appearance = new ByteBuffer(appearanceData);
				buffer.readBytesReversed(appearanceData, 0, value, 1566485062);
				// Cached per slot so readNewEntity can restore the look when the slot is refilled.
				appearances[playerIndex] = appearance;
				player.readAppearance(appearance, 19764447);
			}

			// Interacting index; 65535 means none.
			if ((mask & 2) != 0) {
				player.interactingIndex = buffer.readUnsignedShortAdd(-1735119015) * 680784325;
				if (2014012848 * player.interactingIndex == '\uffff') {
					player.interactingIndex = -680784325;
				}
			}

			// Persistent movement type, kept in movementTypes across updates, unlike the one-off
			// type read under bit 4096.
			if ((mask & 2048) != 0) {
				movementTypes[playerIndex] = buffer.readByteSub(2143462659);
			}

			// Public chat: a 16-bit value with color in the high byte and effect in the low byte,
			// a rights id, an auto-chat flag, a payload length and the payload.
			if (0 != (mask & 16)) {
				value = buffer.readUnsignedShortAdd(-1494519386);
				Priority2 chatRights = (Priority2) ArrayUtils.findById(ImageLoader.getItemTypes(-818052349), buffer.readUnsignedByte((byte) 91), -1482675178);
				boolean autoChat = buffer.readUnsignedByteSub(-589077826) == 1;
				int length = buffer.readUnsignedByte((byte) 48);
				// The payload start is recorded so that the offset can be moved past it at the
				// end, whether or not the message was decoded.
				int start = -1057778030 * buffer.offset;
				if (null != player.username && player.appearance != null) {
					boolean ignored = false;
					// The ignore list is consulted only for rights that are marked interactive.
					if (chatRights.interactive && WorldMapArea.sharedManager.isIgnored(player.username, -1231011362)) {
						ignored = true;
					}

					// Decoded only if the sender is not ignored, regionFlag is zero and the player
					// is not hidden; otherwise the payload is skipped unread.
					if (!ignored && 0 == 1084498299 * client.regionFlag && !player.hidden) {
						// The offset is reset both before copying and before decoding, so the
						// string is read from byte 0 of chatBuffer.
						chatBuffer.offset = 0;
						buffer.readBytes(chatBuffer.array, 0, length, (byte) -57);
						chatBuffer.offset = 0;
						String message = StringDecoder.escape(TextUtil.toSentenceCase(LocDefinition.readString(chatBuffer, -2084596634), 624095259));
						player.overheadText = message.trim();
						player.overheadTextColor = (value >> 8) * 1975332097;
						player.overheadTextEffect = -1360158725 * (value & 255);
						player.overheadTextCycle = -1223618827;
						player.overheadTextAutoChat = autoChat;
						player.filtered = player != GameState.localPlayer && chatRights.interactive && "" != client.chatFilter && -1 == message.toLowerCase().indexOf(client.chatFilter);
						// Visible rights give type 1 (or the auto-chat variant); other rights give
						// 2 or 90.
						int chatType = chatRights.visible ? (autoChat ? 63659286 : 1) : (autoChat ? 90 : 2);
						// A rank other than -1 puts its image tag in front of the sender's name.
						if (chatRights.rank * 1556945653 != -1) {
							SlotEntity.sendMessage(chatType, ScriptState2.imgTag(-1292042175 * chatRights.rank) + player.username.getName(), message, 367425952);
						} else {
							SlotEntity.sendMessage(chatType, player.username.getName(), message, 660558717);
						}
					}
				}

				// Jumps to the end of the payload; this keeps later blocks aligned when the
				// payload was not read.
				buffer.offset = 732753796 * (start + length);
			}

			if ((mask & 926727942) != 0) {
				// Three action strings, in slot order.
				for (value = 0; value < 3; ++value) {
					player.actions[value] = buffer.readString(-1055375476);
				}
			}

			if ((mask & 128) != 0) {
				// Animation id; 65535 becomes -1, meaning none, before movement and animation are
				// reset.
				value = buffer.readUnsignedShort((byte) -112);
				if (65535 == value) {
					value = -1;
				}

				int animationDelay = buffer.readUnsignedByte((byte) 100);
				MovementHandler2.resetMovement(player, value, animationDelay, -701527010);
			}

			// The step queued during the bit section is applied only after all blocks, so forced
			// movement and orientation above still see pendingMove and the pending tile.
			if (player.pendingMove) {
				byte pathType;
				// Movement type 127 turns the step into a teleport; any other type walks using the
				// one-off type if present, else the stored one.
				if (127 == movementType) {
					player.teleport(player.pendingX * -539678769, player.pendingY * 702193221, 1871676991);
				} else {
					if (movementType != -1) {
						pathType = movementType;
					} else {
						pathType = movementTypes[playerIndex];
					}

					player.move(player.pendingX * -539678769, 1072727078 * player.pendingY, pathType, -1764303174);
				}
			}
		}

	}

	/**
	 * Same block decoder as readPlayerUpdates, reading the same queue and layout, with hit splats
	 * and health bars under bit 64, overhead text under 32 and actions under 256.
	 */
	static final void readPlayerInfo(InputBuffer buffer) {
		for (int updateIndex = 0; updateIndex < updateCount * -22568397; ++updateIndex) {
			int playerIndex = updateIndices[updateIndex];
			PlayerEntry player = client.players[playerIndex];
			int mask = buffer.readUnsignedByte((byte) 98);
			if (0 != (mask & 8)) {
				mask += buffer.readUnsignedByte((byte) 118) << 8;
			}

			byte movementType = -1;
			if (0 != (mask & 64)) {
				int count;
				count = buffer.readUnsignedByteNeg(-86972759);
				if (count > 0) {
					for (int entry = 0; entry < count; ++entry) {
						int secondaryType = -1;
						int damage = -1;
						int secondaryDamage = -1;
						int type = buffer.readSmart(1573998748);
						int delay;
						// 32767 marks an extended entry with two hit types and two damage values.
						if (type == 32767) {
							type = buffer.readSmart(1813327836);
							damage = buffer.readSmart(1812037897);
							secondaryType = buffer.readSmart(1790155764);
							secondaryDamage = buffer.readSmart(1220570718);
						} else if (32766 != type) {
							damage = buffer.readSmart(1333351368);
						} else {
							type = -1;
						}

						delay = buffer.readSmart(1743515166);
						player.addHitSplat(type, damage, secondaryType, secondaryDamage, client.cycle * 1909006131, delay, -1874727807);
					}
				}

				count = buffer.readUnsignedByteSub(-348602484);
				if (count > 0) {
					for (int entry = 0; entry < count; ++entry) {
						int barId = buffer.readSmart(1714126667);
						int barCycles = buffer.readSmart(1574314782);
						// 32767 as the duration removes the bar instead of updating it.
						if (barCycles != 32767) {
							int barDelay = buffer.readSmart(1289217675);
							int health = buffer.readUnsignedByteNeg(-86972759);
							// Target health is present only when the duration is positive; e.g.
							// duration 0 sets both values to the current health.
							int targetHealth = barCycles > 0 ? buffer.readUnsignedByte((byte) 126) : health;
							int currentCycle = 1909006131 * client.cycle;
							byte marker = 33;
							player.addHealthBar(barId, currentCycle, barCycles, barDelay, health, targetHealth, marker);
						} else {
							player.removeHealthBar(barId, (short) -21240);
						}
					}
				}
			}

			if ((mask & 512) != 0) {
				player.spotAnimation = buffer.readUnsignedShortLE((byte) -91) * -1704815623;
				int spotData = buffer.readIntME(900214949);
				player.spotAnimationHeight = (spotData >> 16) * -384943925;
				player.spotAnimationStartCycle = 136450205 * ((spotData & '\uffff') + client.cycle * 1909006131);
				player.spotAnimationFrame = 0;
				player.spotAnimationFrameCycle = 0;
				// A start cycle ahead of now holds the animation until it begins.
				if (886371765 * player.spotAnimationStartCycle > client.cycle * 1909006131) {
					player.spotAnimationFrame = 1277218069;
				}

				if (player.spotAnimation * -220610999 == '\uffff') {
					player.spotAnimation = 1704815623;
				}
			}

			if (0 != (mask & 4096)) {
				movementType = buffer.readByteSub(2121067577);
			}

			if ((mask & 1024) != 0) {
				player.moveStartX = buffer.readByteNeg(181371565) * 1842939897;
				player.moveStartY = buffer.readByteSub(2138850989) * 1255112997;
				player.moveEndX = buffer.readByteSub(2140925861) * 383642961;
				player.moveEndY = buffer.readByteNeg(-747386087) * -489069703;
				player.moveStartCycle = (buffer.readUnsignedShortAdd(-1393101576) + 1909006131 * client.cycle) * 305251191;
				player.moveEndCycle = (buffer.readUnsignedShortAddLE(2144337351) + client.cycle * 1909006131) * -110060605;
				player.moveDirection = buffer.readUnsignedShort((byte) -67) * -865167923;
				// Offsets are based on the pending destination while a step is queued, which also
				// clears the path.
				if (player.pendingMove) {
					player.moveStartX += 1809932631 * player.pendingX;
					player.moveStartY += player.pendingY * 572826873;
					player.moveEndX += player.pendingX * 1342126975;
					player.moveEndY += 1711701405 * player.pendingY;
					player.pathLength = 0;
				} else {
					player.moveStartX += 1842939897 * player.pathX[0];
					player.moveStartY += 1255112997 * player.pathY[0];
					player.moveEndX += 383642961 * player.pathX[0];
					player.moveEndY += -489069703 * player.pathY[0];
					player.pathLength = -855575991;
				}

				player.queueTicks = 0;
			}

			if (0 != (mask & 32)) {
				player.overheadText = buffer.readString(-1536206842);
				if (player.overheadText.charAt(0) == '~') {
					player.overheadText = player.overheadText.substring(1);
					SlotEntity.sendMessage(2, player.username.getName(), player.overheadText, 2061804805);
				} else if (player == GameState.localPlayer) {
					SlotEntity.sendMessage(2, player.username.getName(), player.overheadText, 137565227);
				}

				player.overheadTextAutoChat = false;
				player.overheadTextColor = 0;
				player.overheadTextEffect = 0;
				player.overheadTextCycle = 160638346;
			}

			if (0 != (mask & 4)) {
				player.pendingOrientation = buffer.readUnsignedShortAddLE(2134196500) * 1899177603;
				// Orientation takes effect now only when pathLength is zero.
				if (0 == -2033082375 * player.pathLength) {
					player.targetOrientation = -67871253 * player.pendingOrientation;
					player.pendingOrientation = -1899177603;
				}
			}

			int value;
			if (0 != (mask & 1)) {
				value = buffer.readUnsignedByteAdd(2080821235);
				byte[] appearanceData = new byte[value];
				ByteBuffer appearance = new ByteBuffer(appearanceData);
				buffer.readBytesReversed(appearanceData, 0, value, 1130858404);
				appearances[playerIndex] = appearance;
				player.readAppearance(appearance, -264107572);
			}

			if ((mask & 2) != 0) {
				player.interactingIndex = buffer.readUnsignedShortAdd(-1773527893) * 680784325;
				if (-1387109107 * player.interactingIndex == '\uffff') {
					player.interactingIndex = -680784325;
				}
			}

			if ((mask & 2048) != 0) {
				movementTypes[playerIndex] = buffer.readByteSub(2113441454);
			}

			// The payload length and start are read before the visibility checks, so the skip at
			// the end works for hidden or ignored senders.
			if (0 != (mask & 16)) {
				value = buffer.readUnsignedShortAdd(-1312540432);
				Priority2 chatRights = (Priority2) ArrayUtils.findById(ImageLoader.getItemTypes(-818052349), buffer.readUnsignedByte((byte) 41), -946208705);
				boolean autoChat = buffer.readUnsignedByteSub(-1437562937) == 1;
				byte marker = 8;
				int length = buffer.readUnsignedByte(marker);
				int start = -271438207 * buffer.offset;
				if (null != player.username && player.appearance != null) {
					boolean ignored = false;
					if (chatRights.interactive && WorldMapArea.sharedManager.isIgnored(player.username, 155893874)) {
						ignored = true;
					}

					if (!ignored && 0 == 1084498299 * client.regionFlag && !player.hidden) {
						chatBuffer.offset = 0;
						buffer.readBytes(chatBuffer.array, 0, length, (byte) -38);
						chatBuffer.offset = 0;
						String message = StringDecoder.escape(TextUtil.toSentenceCase(LocDefinition.readString(chatBuffer, -1581370129), -945816695));
						player.overheadText = message.trim();
						player.overheadTextColor = (value >> 8) * 1139712441;
						player.overheadTextEffect = -117475731 * (value & 255);
						player.overheadTextCycle = 160638346;
						player.overheadTextAutoChat = autoChat;
						player.filtered = player != GameState.localPlayer && chatRights.interactive && "" != client.chatFilter && message.toLowerCase().indexOf(client.chatFilter) == -1;
						int chatType = chatRights.visible ? (autoChat ? 91 : 1) : (autoChat ? 90 : 2);
						if (chatRights.rank * 613822977 != -1) {
							SlotEntity.sendMessage(chatType, ScriptState2.imgTag(613822977 * chatRights.rank) + player.username.getName(), message, -582280615);
						} else {
							SlotEntity.sendMessage(chatType, player.username.getName(), message, -538421455);
						}
					}
				}

				// Moves past the payload even when it was not decoded.
				buffer.offset = 838865281 * (start + length);
			}

			if ((mask & 256) != 0) {
				for (value = 0; value < 3; ++value) {
					player.actions[value] = buffer.readString(-1545172063);
				}
			}

			if ((mask & 128) != 0) {
				value = buffer.readUnsignedShort((byte) 2);
				if (65535 == value) {
					value = -1;
				}

				int animationDelay = buffer.readUnsignedByte((byte) 64);
				MovementHandler2.resetMovement(player, value, animationDelay, -701527010);
			}

			// The deferred step runs after all blocks: a teleport for movement type 127, else a
			// move with the one-off or stored type.
			if (player.pendingMove) {
				byte pathType;
				if (127 == movementType) {
					player.teleport(player.pendingX * -539678769, player.pendingY * 702193221, 923291510);
				} else {
					if (movementType != -1) {
						pathType = movementType;
					} else {
						pathType = movementTypes[playerIndex];
					}

					player.move(player.pendingX * -539678769, 702193221 * player.pendingY, pathType, -2105604894);
				}
			}
		}

	}

	/**
	 * Builds an audio channel for slot 0 or 1 and registers it with the shared mixer task,
	 * starting that task on first use.
	 */
	public static final SoundChannel createRasterizer(SourceHost host, int channelIndex, int bufferSize, int guard) {
		try {
			// A zero sample rate means audio was not initialised; the IllegalStateException thrown
			// here is wrapped by the outer catch.
			if (0 == GameClock.sampleRate * 147524751) {
				throw new IllegalStateException();
			} else if (channelIndex >= 0 && channelIndex < 2) {
				// Buffer sizes below 256 are raised to 256.
				if (bufferSize < 256) {
					// A guard argument other than the expected value makes this branch throw.
					if (guard != -1237576843) {
						throw new IllegalStateException();
					}

					bufferSize = 256;
				}

				try {
					SoundChannel channel = MovementHandler.loader.transformBy((byte) -49);
					int channelCount;
					if (SoundChannel.stereo) {
						if (guard != -1237576843) {
							throw new IllegalStateException();
						}

						channelCount = 2;
					} else {
						channelCount = 1;
					}

					// 256 ints per output channel: 512 in stereo, 256 in mono.
					channel.samples = new int[channelCount * 256];
					channel.offset = bufferSize * 444403845;
					channel.onPrepare(949670609);
					// Capacity rounds the buffer size down to a multiple of 1024 and adds 1024;
					// e.g. 3000 gives 2048 + 1024 = 3072.
					channel.capacity = (1024 + (bufferSize & -1024)) * 1603153597;
					// Capacities above 16384 are clamped.
					if (channel.capacity * -1671644011 > 16384) {
						channel.capacity = -1951449088;
					}

					channel.onFill(-1671644011 * channel.capacity, -742948688);
					// The mixer task and its single-thread scheduler are created once, and only
					// when ClickTypes.count is positive and no dispatcher exists.
					if (-184301597 * ClickTypes.count > 0 && null == ChannelRegistry.dispatcher) {
						if (guard != -1237576843) {
							throw new IllegalStateException();
						}

						ChannelRegistry.dispatcher = new MixerTask();
						ExecutorHolder.executor = Executors.newScheduledThreadPool(1);
						// Runs the mixer every 10 milliseconds, starting immediately.
						ExecutorHolder.executor.scheduleAtFixedRate(ChannelRegistry.dispatcher, 0L, 10L, TimeUnit.MILLISECONDS);
					}

					if (ChannelRegistry.dispatcher != null) {
						if (guard != -1237576843) {
							throw new IllegalStateException();
						}

						// A slot that already holds a channel throws IllegalArgumentException,
						// which the catch below turns into a default channel.
						if (null != ChannelRegistry.dispatcher.channels[channelIndex]) {
							if (guard != -1237576843) {
								throw new IllegalStateException();
							}

							throw new IllegalArgumentException();
						}

						ChannelRegistry.dispatcher.channels[channelIndex] = channel;
					}

					return channel;
				} catch (Throwable exception) {
					return new SoundChannel();
				}
			} else {
				// Out-of-range indices throw IllegalArgumentException (IllegalStateException when
				// the index is non-negative and the guard is wrong), which the outer catch wraps.
				if (channelIndex >= 0 && guard != -1237576843) {
					throw new IllegalStateException();
				}

				throw new IllegalArgumentException();
			}
		} catch (RuntimeException exception) {
			throw wrapException(exception, "cq.aj(" + ')');
		}
	}

	/**
	 * Adds a context string to an exception. An existing WrappedException is reused, and a space
	 * plus the new context is appended, so nested catches build a trail of method tags. Any other
	 * Throwable becomes the cause of a new WrappedException.
	 */
	public static WrappedException wrapException(Throwable cause, String context) {
		try {
			WrappedException wrapped;
			if (cause instanceof WrappedException) {
				wrapped = (WrappedException) cause;
				wrapped.context += ' ';
				wrapped.context += context;
			} else {
				wrapped = new WrappedException(cause, context);
			}

			return wrapped;
		} catch (RuntimeException exception) {
			throw wrapException(exception, "cq.f(" + ')');
		}
	}

	/**
	 * Decodes one live slot's movement from the bit stream. It reads an update-request bit, then a
	 * 2-bit type: 0 for no movement or removal, 1 for a one-tile walk, 2 for a two-tile run, and 3
	 * for a jump that can also change the plane.
	 */
	static void readEntityUpdate(InputBuffer buffer, int index) {
		int flag = buffer.readBits(1, 900133608);
		boolean needsUpdate = flag == 1;
		if (needsUpdate) {
			// Queued for block decoding; the step itself is deferred with pendingMove, so the
			// blocks can act on it first.
			updateIndices[(updateCount -= 1971050245) * -921197881 - 1] = index;
		}

		int updateType = buffer.readBits(2, 1140140747);
		int direction;
		int newX;
		int newY;
		PlayerEntry player = client.players[index];
		// Type 0 with the update bit set keeps the player and clears any pending step; without it
		// the player is removed.
		if (updateType == 0) {
			if (needsUpdate) {
				player.pendingMove = false;
			} else {
				if (client.localPlayerIndex * 1698806892 == index) {
					throw new RuntimeException();
				}

				// Stores the absolute tile shifted right by 13 in the packedRegions layout, so
				// readNewEntity can rebuild the position as (region << 13) plus 13-bit local
				// coordinates.
				packedRegions[index] = (MapOffsetY.baseY * -438288575 + player.pathY[0] >> 13) + ((player.pathX[0] + TileRegistry.pendingCount * -495715165 >> 13 << 14) + (player.plane * 1332604413 << 28));
				// Remembers the pending orientation if one is set, else the target orientation.
				if (player.pendingOrientation * -1069456082 != -1) {
					orientations[index] = player.pendingOrientation * 139384875;
				} else {
					orientations[index] = player.targetOrientation * 2063499896;
				}

				targetIndices[index] = -1387109107 * player.interactingIndex;
				// Clears the slot; the slot lists pick this up in the rebuild at the end of the
				// sync pass.
				client.players[index] = null;
				// A further bit requests an immediate PlayerUpdater.readPlayerUpdate for the
				// now-empty slot.
				if (buffer.readBits(1, 564343428) != 0) {
					PlayerUpdater.readPlayerUpdate(buffer, index, 1318733055);
				}
			}

		} else {
			if (updateType == 1) {
				// 3-bit walk direction: 0 = (-1,-1), 1 = (0,-1), 2 = (+1,-1), 3 = (-1,0), 4 =
				// (+1,0), 5 = (-1,+1), 6 = (0,+1), 7 = (+1,+1).
				direction = buffer.readBits(3, 1452871305);
				newX = player.pathX[0];
				newY = player.pathY[0];
				if (direction == 0) {
					--newX;
					--newY;
				} else if (direction == 1) {
					--newY;
				} else if (direction == 2) {
					++newX;
					--newY;
				} else if (direction == 3) {
					--newX;
				} else if (direction == 4) {
					++newX;
				} else if (direction == 5) {
					--newX;
					++newY;
				} else if (direction == 6) {
					++newY;
				} else if (direction == 7) {
					++newX;
					++newY;
				}

				// For the local player outside the fine-coordinate bounds tested here, the step
				// becomes a teleport instead of a walk.
				if (489542707 * client.localPlayerIndex == index && (player.x * 1415244149 < 1536 || player.y * 676600595 < -253612273 || player.x * -1573449469 >= 11776 || player.y * -727411025 >= -1521122080)) {
					player.teleport(newX, newY, 1869093652);
					player.pendingMove = false;
				} else if (needsUpdate) {
					player.pendingMove = true;
					player.pendingX = 1854045999 * newX;
					player.pendingY = 1063437453 * newY;
				} else {
					player.pendingMove = false;
					player.move(newX, newY, movementTypes[index], -2127183537);
				}

			} else if (updateType == 2) {
				// 4-bit run direction: the 16 tiles on the ring two steps out, from (-2,-2)
				// through the rows up to (+2,+2).
				direction = buffer.readBits(4, 1888795159);
				newX = player.pathX[0];
				newY = player.pathY[0];
				if (direction == 0) {
					newX -= 2;
					newY -= 2;
				} else if (direction == 1) {
					--newX;
					newY -= 2;
				} else if (direction == 2) {
					newY -= 2;
				} else if (direction == 3) {
					++newX;
					newY -= 2;
				} else if (direction == 4) {
					newX += 2;
					newY -= 2;
				} else if (direction == 5) {
					newX -= 2;
					--newY;
				} else if (direction == 6) {
					newX += 2;
					--newY;
				} else if (direction == 7) {
					newX -= 2;
				} else if (direction == 8) {
					newX += 2;
				} else if (direction == 9) {
					newX -= 2;
					++newY;
				} else if (direction == 10) {
					newX += 2;
					++newY;
				} else if (direction == 11) {
					newX -= 2;
					newY += 2;
				} else if (direction == 12) {
					--newX;
					newY += 2;
				} else if (direction == 13) {
					newY += 2;
				} else if (direction == 14) {
					++newX;
					newY += 2;
				} else if (direction == 15) {
					newX += 2;
					newY += 2;
				}

				if (index == client.localPlayerIndex * -1869532553 && (player.x * -1573449469 < -2035316944 || player.y * 224834368 < -356599055 || player.x * -1573449469 >= -1617589332 || player.y * -1703610737 >= 11776)) {
					player.teleport(newX, newY, 523465057);
					player.pendingMove = false;
				} else if (needsUpdate) {
					player.pendingMove = true;
					player.pendingX = -1405521438 * newX;
					player.pendingY = newY * 1063437453;
				} else {
					player.pendingMove = false;
					player.move(newX, newY, movementTypes[index], -2101324585);
				}

			} else {
				// Type 3: a set bit selects the 30-bit long form, a clear bit the 12-bit short
				// form.
				if (0 != buffer.readBits(1, 735704518)) {
					int data = buffer.readBits(30, 1304746031);
					int planeDelta = data >> 28;
					int deltaX = data >> 14 & 564197903;
					int deltaY = data & 16383;
					// Absolute coordinates wrap in 14 bits before the base is subtracted again;
					// e.g. 16380 + 10 gives 4.
					newX = (deltaX + (player.pathX[0] + TileRegistry.pendingCount * -790717597) & 16383) - -790717597 * TileRegistry.pendingCount;
					newY = (MapOffsetY.baseY * -438288575 + player.pathY[0] + deltaY & -1272701532) - -438288575 * MapOffsetY.baseY;
					if (index == client.localPlayerIndex * -1869532553 && (player.x * 1012602092 < 1536 || player.y * 676600595 < 1536 || player.x * -1573449469 >= 11776 || player.y * 676600595 >= -759232546)) {
						player.teleport(newX, newY, 1031172191);
						player.pendingMove = false;
					} else if (needsUpdate) {
						player.pendingMove = true;
						player.pendingX = 1311721645 * newX;
						player.pendingY = -1172231655 * newY;
					} else {
						player.pendingMove = false;
						player.move(newX, newY, movementTypes[index], -2016220506);
					}

					// Plane changes add modulo 4; e.g. plane 3 plus delta 2 gives 1.
					player.plane = (byte) (planeDelta + 1408323950 * player.plane & 3) * -775202987;
					// The local player's plane is also copied to MixerTask.plane.
					if (client.localPlayerIndex * -1869532553 == index) {
						MixerTask.plane = 2039900630 * player.plane;
					}

				} else {
					// 12 bits: plane delta in bits 10-11, then 5-bit x and y deltas.
					int data = buffer.readBits(12, 849143860);
					int planeDelta = data >> 10;
					int deltaX = data >> 5 & 1758155860;
					// 5-bit deltas are signed; raw values above 15 wrap negative, e.g. 30 becomes
					// -2.
					if (deltaX > 15) {
						deltaX -= 32;
					}

					int deltaY = data & -1948898516;
					if (deltaY > 15) {
						deltaY -= 32;
					}

					newX = player.pathX[0] + deltaX;
					newY = deltaY + player.pathY[0];
					if (index == -1869532553 * client.localPlayerIndex && (player.x * -1207358247 < 1536 || player.y * 676600595 < 1536 || player.x * -1573449469 >= -1634311651 || 676600595 * player.y >= 11776)) {
						player.teleport(newX, newY, 849884803);
						player.pendingMove = false;
					} else if (needsUpdate) {
						player.pendingMove = true;
						player.pendingX = newX * 2098107993;
						player.pendingY = -522046231 * newY;
					} else {
						player.pendingMove = false;
						player.move(newX, newY, movementTypes[index], -2030521652);
					}

					player.plane = 1555285522 * (byte) (planeDelta + -1461017475 * player.plane & 3);
					if (index == client.localPlayerIndex * -1869532553) {
						MixerTask.plane = player.plane * 1546805761;
					}

				}
			}
		}
	}

	/**
	 * Third copy of the block decoder, with the same block order and queue as readPlayerInfo.
	 */
	static final void readPlayerInfoAlt(InputBuffer buffer) {
		for (int updateIndex = 0; updateIndex < updateCount * -22568397; ++updateIndex) {
			int playerIndex = updateIndices[updateIndex];
			PlayerEntry player = client.players[playerIndex];
			int mask = buffer.readUnsignedByte((byte) 82);
			if (0 != (mask & 8)) {
				mask += buffer.readUnsignedByte((byte) 35) << 8;
			}

			byte movementType = -1;
			if (0 != (mask & 64)) {
				int count;
				count = buffer.readUnsignedByteNeg(-86972759);
				if (count > 0) {
					for (int entry = 0; entry < count; ++entry) {
						int secondaryType = -1;
						int damage = -1;
						int secondaryDamage = -1;
						int type = buffer.readSmart(1419000958);
						int delay;
						if (type == -688555391) {
							type = buffer.readSmart(1890704297);
							damage = buffer.readSmart(1890375733);
							secondaryType = buffer.readSmart(1537549878);
							secondaryDamage = buffer.readSmart(1282845109);
						} else if (-435856074 != type) {
							damage = buffer.readSmart(1214434704);
						} else {
							type = -1;
						}

						delay = buffer.readSmart(1164060249);
						// Each splat is stamped with the current cycle and its own delay.
						player.addHitSplat(type, damage, secondaryType, secondaryDamage, client.cycle * 986546055, delay, -1718755799);
					}
				}

				count = buffer.readUnsignedByteSub(-1152175359);
				if (count > 0) {
					for (int entry = 0; entry < count; ++entry) {
						int barId = buffer.readSmart(1110715311);
						int barCycles = buffer.readSmart(1864236024);
						if (barCycles != -451920480) {
							int barDelay = buffer.readSmart(1432524735);
							int health = buffer.readUnsignedByteNeg(-86972759);
							int targetHealth = barCycles > 0 ? buffer.readUnsignedByte((byte) 123) : health;
							int currentCycle = 1979662817 * client.cycle;
							byte marker = 10;
							player.addHealthBar(barId, currentCycle, barCycles, barDelay, health, targetHealth, marker);
						} else {
							player.removeHealthBar(barId, (short) -30810);
						}
					}
				}
			}

			if ((mask & -229449055) != 0) {
				player.spotAnimation = buffer.readUnsignedShortLE((byte) -127) * -1704815623;
				int spotData = buffer.readIntME(-190841722);
				player.spotAnimationHeight = (spotData >> 16) * 1944955620;
				player.spotAnimationStartCycle = 136450205 * ((spotData & '\uffff') + client.cycle * -1342742917);
				player.spotAnimationFrame = 0;
				player.spotAnimationFrameCycle = 0;
				if (-707688458 * player.spotAnimationStartCycle > client.cycle * 1909006131) {
					player.spotAnimationFrame = 1277218069;
				}

				if (player.spotAnimation * 1411899468 == 275097007) {
					player.spotAnimation = 1704815623;
				}
			}

			if (0 != (mask & 4096)) {
				movementType = buffer.readByteSub(2133526875);
			}

			if ((mask & 1024) != 0) {
				player.moveStartX = buffer.readByteNeg(-661208785) * 1842939897;
				player.moveStartY = buffer.readByteSub(2135705665) * 1255112997;
				player.moveEndX = buffer.readByteSub(2112454378) * -255136523;
				player.moveEndY = buffer.readByteNeg(-1335628220) * -329011809;
				player.moveStartCycle = (buffer.readUnsignedShortAdd(-1974991124) + 1909006131 * client.cycle) * 1752150014;
				player.moveEndCycle = (buffer.readUnsignedShortAddLE(2139849481) + client.cycle * 653978123) * -110060605;
				player.moveDirection = buffer.readUnsignedShort((byte) -49) * 1148472067;
				// Forced-movement offsets use the pending tile while a step is queued, otherwise
				// the current tile.
				if (player.pendingMove) {
					player.moveStartX += 1809932631 * player.pendingX;
					player.moveStartY += player.pendingY * 572826873;
					player.moveEndX += player.pendingX * 26009541;
					player.moveEndY += -1588257744 * player.pendingY;
					player.pathLength = 0;
				} else {
					player.moveStartX += 1842939897 * player.pathX[0];
					player.moveStartY += 1776271347 * player.pathY[0];
					player.moveEndX += 383642961 * player.pathX[0];
					player.moveEndY += 646982863 * player.pathY[0];
					player.pathLength = 1676451115;
				}

				player.queueTicks = 0;
			}

			if (0 != (mask & 32)) {
				player.overheadText = buffer.readString(-2020719552);
				if (player.overheadText.charAt(0) == '~') {
					player.overheadText = player.overheadText.substring(1);
					SlotEntity.sendMessage(2, player.username.getName(), player.overheadText, 1391616374);
				} else if (player == GameState.localPlayer) {
					SlotEntity.sendMessage(2, player.username.getName(), player.overheadText, 108896775);
				}

				player.overheadTextAutoChat = false;
				player.overheadTextColor = 0;
				player.overheadTextEffect = 0;
				player.overheadTextCycle = 160638346;
			}

			if (0 != (mask & 4)) {
				player.pendingOrientation = buffer.readUnsignedShortAddLE(2140621031) * 1899177603;
				if (0 == -2033082375 * player.pathLength) {
					player.targetOrientation = -67871253 * player.pendingOrientation;
					player.pendingOrientation = -1899177603;
				}
			}

			int value;
			if (0 != (mask & 1)) {
				value = buffer.readUnsignedByteAdd(787905752);
				byte[] appearanceData = new byte[value];
				ByteBuffer appearance = new ByteBuffer(appearanceData);
				buffer.readBytesReversed(appearanceData, 0, value, 1809031127);
				appearances[playerIndex] = appearance;
				player.readAppearance(appearance, -1159106553);
			}

			if ((mask & 2) != 0) {
				player.interactingIndex = buffer.readUnsignedShortAdd(-1380086706) * 841993587;
				if (-1387109107 * player.interactingIndex == 1304557368) {
					player.interactingIndex = -258562555;
				}
			}

			if ((mask & 1804888729) != 0) {
				movementTypes[playerIndex] = buffer.readByteSub(2137686470);
			}

			// Chat payload bounds are fixed here so the later offset jump skips undecoded
			// messages.
			if (0 != (mask & 16)) {
				value = buffer.readUnsignedShortAdd(-1882517097);
				Priority2 chatRights = (Priority2) ArrayUtils.findById(ImageLoader.getItemTypes(-818052349), buffer.readUnsignedByte((byte) 21), -898577630);
				boolean autoChat = buffer.readUnsignedByteSub(974371188) == 1;
				int length = buffer.readUnsignedByte((byte) 40);
				int start = -271438207 * buffer.offset;
				if (null != player.username && player.appearance != null) {
					boolean ignored = false;
					if (chatRights.interactive && WorldMapArea.sharedManager.isIgnored(player.username, -991326125)) {
						ignored = true;
					}

					if (!ignored && 0 == -1694534351 * client.regionFlag && !player.hidden) {
						chatBuffer.offset = 0;
						buffer.readBytes(chatBuffer.array, 0, length, (byte) -110);
						chatBuffer.offset = 0;
						String message = StringDecoder.escape(TextUtil.toSentenceCase(LocDefinition.readString(chatBuffer, 1172977327), 344505098));
						player.overheadText = message.trim();
						player.overheadTextColor = (value >> 8) * 225717765;
						player.overheadTextEffect = -1790006327 * (value & 255);
						player.overheadTextCycle = -864440112;
						player.overheadTextAutoChat = autoChat;
						player.filtered = player != GameState.localPlayer && chatRights.interactive && "" != client.chatFilter && message.toLowerCase().indexOf(client.chatFilter) == -1;
						int chatType = chatRights.visible ? (autoChat ? 91 : 1) : (autoChat ? 90 : 2);
						if (chatRights.rank * 613822977 != -1) {
							SlotEntity.sendMessage(chatType, ScriptState2.imgTag(-1758838031 * chatRights.rank) + player.username.getName(), message, -428558983);
						} else {
							SlotEntity.sendMessage(chatType, player.username.getName(), message, -432124676);
						}
					}
				}

				buffer.offset = 645490060 * (start + length);
			}

			if ((mask & 256) != 0) {
				for (value = 0; value < 3; ++value) {
					player.actions[value] = buffer.readString(-1708046897);
				}
			}

			if ((mask & 128) != 0) {
				value = buffer.readUnsignedShort((byte) -57);
				if (65535 == value) {
					value = -1;
				}

				int animationDelay = buffer.readUnsignedByte((byte) 30);
				MovementHandler2.resetMovement(player, value, animationDelay, -701527010);
			}

			// The deferred step runs only after every block in this entry.
			if (player.pendingMove) {
				byte pathType;
				if (1434693699 == movementType) {
					player.teleport(player.pendingX * -539678769, player.pendingY * 702193221, 645695376);
				} else {
					if (movementType != -1) {
						pathType = movementType;
					} else {
						pathType = movementTypes[playerIndex];
					}

					player.move(player.pendingX * 447532559, 702193221 * player.pendingY, pathType, -1823502748);
				}
			}
		}

	}

	/**
	 * Flags every root widget whose rectangle overlaps the given area for redraw. The right and
	 * bottom edges are tested against minX + maxX and minY + maxY, so the third and fourth
	 * arguments act as width and height.
	 */
	final static void markOverlappingEntities(int minX, int minY, int maxX, int maxY, int guard) {
		try {
			for (int index = 0; index < client.rootCount * -546798303; ++index) {
				// A guard at or below the threshold returns before any widget is marked.
				if (guard <= -163054073) {
					return;
				}

				// Overlap needs both axes; e.g. a widget at x 10, width 50 against minX 40, maxX
				// 20 passes since 60 > 40 and 10 < 60.
				if (client.rootWidgetWidths[index] + client.rootWidgetXs[index] > minX && client.rootWidgetXs[index] < maxX + minX && client.rootWidgetHeights[index] + client.rootWidgetYs[index] > minY && client.rootWidgetYs[index] < maxY + minY) {
					if (guard <= -163054073) {
						throw new IllegalStateException();
					}

					client.rootNeedsRedraw[index] = true;
				}
			}

		} catch (RuntimeException exception) {
			throw wrapException(exception, "cq.hu(" + ')');
		}
	}

	/**
	 * Decodes one empty slot. Type 0 creates a player from 13-bit local coordinates and the stored
	 * packed region; types 1-3 only update packedRegions. The method returns true only when a
	 * player was created.
	 */
	static boolean readNewEntity(InputBuffer buffer, int index) {
		int updateType = buffer.readBits(2, 463369961);
		if (updateType == 0) {
			// The optional extra update is read before the coordinates, matching the bit order the
			// stream uses here.
			if (buffer.readBits(1, 1554863830) != 0) {
				PlayerUpdater.readPlayerUpdate(buffer, index, -1500017850);
			}

			int localX = buffer.readBits(13, 1634822403);
			int localY = buffer.readBits(13, 1573494126);
			// The update-request bit queues the new player for block decoding in the same pass.
			boolean needsUpdate = buffer.readBits(1, 816730386) == 1;
			if (needsUpdate) {
				updateIndices[(updateCount -= 1971050245) * -22568397 - 1] = index;
			}

			// A slot listed as empty that already holds a player makes the stream inconsistent, so
			// decoding aborts.
			if (null != client.players[index]) {
				throw new RuntimeException();
			} else {
				PlayerEntry player = client.players[index] = new PlayerEntry();
				player.index = -764267475 * index;
				if (appearances[index] != null) {
					player.readAppearance(appearances[index], -773872262);
				}

				// Restores the orientation, target, movement type and cached appearance remembered
				// when the slot was emptied.
				player.targetOrientation = -1530007231 * orientations[index];
				player.interactingIndex = targetIndices[index] * 680784325;
				int packed = packedRegions[index];
				int plane = packed >> 28;
				int regionX = packed >> 14 & 255;
				int regionY = packed & 255;
				player.pathTypes[0] = movementTypes[index];
				player.plane = (byte) plane * -775202987;
				// Absolute tile = (region << 13) + local, then base-relative; e.g. region x 3 and
				// local x 100 give 24676 before the base is subtracted.
				player.teleport(localX + (regionX << 13) - -790717597 * TileRegistry.pendingCount, (regionY << 13) + localY - MapOffsetY.baseY * -438288575, 1080605244);
				// Placed by teleport with no pending step.
				player.pendingMove = false;
				return true;
			}
		} else if (1 == updateType) {
			int planeDelta = buffer.readBits(2, 1611796739);
			int packed = packedRegions[index];
			// Type 1 changes only the plane: the low 28 bits are kept and the plane wraps modulo
			// 4.
			packedRegions[index] = (planeDelta + (packed >> 28) & 3) << 28 | packed & 268435455;
			return false;
		} else if (2 == updateType) {
			// Type 2: a 2-bit plane delta and a 3-bit direction, using the same direction table as
			// a one-tile walk.
			int data = buffer.readBits(5, 969040668);
			int planeDelta = data >> 3;
			int direction = data & 7;
			int packed = packedRegions[index];
			int plane = (planeDelta + (packed >> 28)) & 3;
			int regionX = packed >> 14 & 255;
			int regionY = packed & 255;
			if (direction == 0) {
				--regionX;
				--regionY;
			}

			if (direction == 1) {
				--regionY;
			}

			if (direction == 2) {
				++regionX;
				--regionY;
			}

			if (3 == direction) {
				--regionX;
			}

			if (direction == 4) {
				++regionX;
			}

			if (direction == 5) {
				--regionX;
				++regionY;
			}

			if (6 == direction) {
				++regionY;
			}

			if (direction == 7) {
				++regionX;
				++regionY;
			}

			// Repacked without masking, so x and y are stored as the direction left them.
			packedRegions[index] = (regionX << 14) + (plane << 28) + regionY;
			return false;
		} else {
			// Type 3: 18 bits of plane, x and y deltas, each added with wraparound.
			int data = buffer.readBits(18, 1687741712);
			int planeDelta = data >> 16;
			int deltaX = data >> 8 & 255;
			int deltaY = data & 255;
			int packed = packedRegions[index];
			// Coordinates wrap in 8 bits; e.g. y 250 plus delta 10 stores 4.
			packedRegions[index] = ((planeDelta + (packed >> 28)) & 3) << 28 | deltaY + (packed & 255) & 255 | ((deltaX + (packed >> 14)) & 255) << 14;
			return false;
		}
	}

	/**
	 * Same empty-slot decoder as readNewEntity, returning true only when type 0 creates a player.
	 */
	static boolean readNewEntityAlt(InputBuffer buffer, int index) {
		int updateType = buffer.readBits(2, 1133145735);
		if (updateType == 0) {
			if (buffer.readBits(1, 1544522242) != 0) {
				PlayerUpdater.readPlayerUpdate(buffer, index, 2077083794);
			}

			int localX = buffer.readBits(13, 1333917582);
			int localY = buffer.readBits(13, 855236428);
			boolean needsUpdate = buffer.readBits(1, 1249911704) == 1;
			if (needsUpdate) {
				updateIndices[(updateCount += 1485835346) * -22568397 - 1] = index;
			}

			if (null != client.players[index]) {
				throw new RuntimeException();
			} else {
				PlayerEntry player = client.players[index] = new PlayerEntry();
				player.index = 34926014 * index;
				if (appearances[index] != null) {
					player.readAppearance(appearances[index], -657960337);
				}

				player.targetOrientation = -1530007231 * orientations[index];
				player.interactingIndex = targetIndices[index] * 680784325;
				int packed = packedRegions[index];
				int plane = packed >> 28;
				int regionX = packed >> 14 & -1882885893;
				int regionY = packed & 255;
				player.pathTypes[0] = movementTypes[index];
				player.plane = (byte) plane * -775202987;
				player.teleport(localX + (regionX << 13) - 128398407 * TileRegistry.pendingCount, (regionY << 13) + localY - MapOffsetY.baseY * -438288575, 1448466618);
				player.pendingMove = false;
				return true;
			}
		} else if (1 == updateType) {
			int planeDelta = buffer.readBits(2, 969429777);
			int packed = packedRegions[index];
			// Type 1 rewrites only the plane part of the packed region.
			packedRegions[index] = (packed & -1649247157) + ((planeDelta + (packed >> 28) & 3) << 28);
			return false;
		} else if (2 == updateType) {
			int data = buffer.readBits(5, 526349733);
			int planeDelta = data >> 3;
			int direction = data & 7;
			int packed = packedRegions[index];
			int plane = (planeDelta + (packed >> 28)) & 3;
			int regionX = packed >> 14 & 255;
			int regionY = packed & 255;
			if (direction == 0) {
				--regionX;
				--regionY;
			}

			if (direction == 1) {
				--regionY;
			}

			if (direction == 2) {
				++regionX;
				--regionY;
			}

			if (3 == direction) {
				--regionX;
			}

			if (direction == 4) {
				++regionX;
			}

			if (direction == 5) {
				--regionX;
				++regionY;
			}

			if (6 == direction) {
				++regionY;
			}

			if (direction == 7) {
				++regionX;
				++regionY;
			}

			// Direction steps are applied without wraparound before repacking.
			packedRegions[index] = (regionX << 14) + (plane << 28) + regionY;
			return false;
		} else {
			int data = buffer.readBits(18, 549806536);
			int planeDelta = data >> 16;
			int deltaX = data >> 8 & 795360996;
			int deltaY = data & 255;
			int packed = packedRegions[index];
			packedRegions[index] = (packed + deltaY & 255) + ((((packed >> 28) + planeDelta & 3) << 28) + (((packed >> 14) + deltaX & -444038797) << 14));
			return false;
		}
	}

	/**
	 * Same empty-slot decoder as readNewEntity.
	 */
	static boolean readNewEntityB(InputBuffer buffer, int index) {
		int updateType = buffer.readBits(2, 1123762844);
		if (updateType == 0) {
			if (buffer.readBits(1, 1551621448) != 0) {
				PlayerUpdater.readPlayerUpdate(buffer, index, -193897500);
			}

			int localX = buffer.readBits(13, 493917651);
			int localY = buffer.readBits(13, 1896930851);
			boolean needsUpdate = buffer.readBits(1, 1959507480) == 1;
			if (needsUpdate) {
				updateIndices[(updateCount -= 1971050245) * -22568397 - 1] = index;
			}

			// A duplicate add for an occupied slot throws rather than replacing the player.
			if (null != client.players[index]) {
				throw new RuntimeException();
			} else {
				PlayerEntry player = client.players[index] = new PlayerEntry();
				player.index = -764267475 * index;
				if (appearances[index] != null) {
					player.readAppearance(appearances[index], -1331376754);
				}

				player.targetOrientation = -1530007231 * orientations[index];
				player.interactingIndex = targetIndices[index] * 680784325;
				int packed = packedRegions[index];
				int plane = packed >> 28;
				int regionX = packed >> 14 & 255;
				int regionY = packed & 255;
				player.pathTypes[0] = movementTypes[index];
				player.plane = (byte) plane * -775202987;
				player.teleport(localX + (regionX << 13) - -790717597 * TileRegistry.pendingCount, (regionY << 13) + localY - MapOffsetY.baseY * -438288575, 1059458740);
				player.pendingMove = false;
				return true;
			}
		} else if (1 == updateType) {
			int planeDelta = buffer.readBits(2, 1845304745);
			int packed = packedRegions[index];
			// Keeps the 28 coordinate bits and wraps the plane modulo 4.
			packedRegions[index] = (planeDelta + (packed >> 28) & 3) << 28 | packed & 268435455;
			return false;
		} else if (2 == updateType) {
			int data = buffer.readBits(5, 1275487870);
			int planeDelta = data >> 3;
			int direction = data & 7;
			int packed = packedRegions[index];
			int plane = (planeDelta + (packed >> 28)) & 3;
			int regionX = packed >> 14 & 255;
			int regionY = packed & 255;
			if (direction == 0) {
				--regionX;
				--regionY;
			}

			if (direction == 1) {
				--regionY;
			}

			if (direction == 2) {
				++regionX;
				--regionY;
			}

			if (3 == direction) {
				--regionX;
			}

			if (direction == 4) {
				++regionX;
			}

			if (direction == 5) {
				--regionX;
				++regionY;
			}

			if (6 == direction) {
				++regionY;
			}

			if (direction == 7) {
				++regionX;
				++regionY;
			}

			packedRegions[index] = (regionX << 14) + (plane << 28) + regionY;
			return false;
		} else {
			int data = buffer.readBits(18, 2016502524);
			int planeDelta = data >> 16;
			int deltaX = data >> 8 & 255;
			int deltaY = data & 255;
			int packed = packedRegions[index];
			// Each part is wrapped: plane modulo 4, x and y modulo 256.
			packedRegions[index] = ((planeDelta + (packed >> 28)) & 3) << 28 | deltaY + (packed & 255) & 255 | ((deltaX + (packed >> 14)) & 255) << 14;
			return false;
		}
	}

	/**
	 * Starts a widget drag when nothing is being dragged, no menu is open, the widget is non-null
	 * and ImageLoader.walkChain finds an area for it. In any other case the call returns without
	 * change (or throws on a bad guard). A successful start also snapshots the last menu entry.
	 */
	static final void trySetDraggedWidget(Definition2 widget, int x, int y, int guard) {
		try {
			if (null == client.activeWidget) {
				if (guard >= 179561693) {
					throw new IllegalStateException();
				}

				if (!client.menuOpen) {
					if (widget != null) {
						if (guard >= 179561693) {
							throw new IllegalStateException();
						}

						if (ImageLoader.walkChain(widget, -1926681563) != null) {
							client.activeWidget = widget;
							// walkChain is called again to store the drag area; the first call
							// only tested it for null.
							client.dragArea = ImageLoader.walkChain(widget, -1422796813);
							client.dragOffsetX = x * 1101651485;
							client.dragOffsetY = -40797753 * y;
							MouseRecorder.spareCount = 0;
							client.isDraggingWidget = false;
							client.draggingWidgetChanged(-1);
							// Index of the last menu entry; with no entries it is -1 and no
							// snapshot is made.
							int lastOption = -1749538901 * client.menuOptionsCount - 1;
							if (lastOption != -1) {
								if (guard >= 179561693) {
									throw new IllegalStateException();
								}

								// A fresh MenuEntry copies the opcode, both arguments, the
								// identifier and the text of that entry.
								LocComparator.sorter = new MenuEntry();
								client.onTempMenuActionChanged(-1);
								LocComparator.sorter.type = 2060395979 * client.menuOpcodes[lastOption];
								LocComparator.sorter.subType = client.menuArguments1[lastOption] * 291718709;
								LocComparator.sorter.identifier = 1091295275 * client.menuIdentifiers[lastOption];
								LocComparator.sorter.widgetId = 1205808231 * client.menuArguments2[lastOption];
								LocComparator.sorter.text = client.menuActions[lastOption];
							}

							return;
						}

						if (guard >= 179561693) {
							throw new IllegalStateException();
						}
					}

					return;
				}

				if (guard >= 179561693) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException exception) {
			throw wrapException(exception, "cq.jf(" + ')');
		}
	}

	/**
	 * Reads a count whose width is chosen by a 2-bit prefix: 0 gives 0, 1 reads 5 bits, 2 reads 8
	 * bits, 3 reads 11 bits (at most 2047).
	 */
	static int readBitCount(InputBuffer buffer) {
		int sizeType = buffer.readBits(2, 905511476);
		int count;
		if (sizeType == 0) {
			count = 0;
		} else if (sizeType == 1) {
			count = buffer.readBits(5, 1247040022);
		} else if (2 == sizeType) {
			count = buffer.readBits(8, 2120598376);
		} else {
			count = buffer.readBits(11, 1801178497);
		}

		return count;
	}

	/**
	 * Runs one full sync pass over all slots and checks that it consumed exactly expectedLength
	 * bytes. The four bit sections are: live slots with bit 0 clear, live slots with bit 0 set,
	 * empty slots with bit 0 set and empty slots with bit 0 clear. Each section is byte-aligned
	 * and must use up its skip count.
	 */
	static final void processSyncFirst(InputBuffer buffer, int expectedLength) {
		// Start offset for the length check at the end.
		int startOffset = buffer.offset * -271438207;
		// The update queue is emptied before any section can add to it.
		updateCount = 0;
		int skipCount = 0;
		buffer.setBitMark(-104301983);

		int position;
		int index;
		for (position = 0; position < playerCount * -766468303; ++position) {
			index = playerIndices[position];
			// Round one handles live slots whose bit 0 is clear.
			if (0 == (activityFlags[index] & 1)) {
				// A slot covered by the current skip run reads no bits and is only marked skipped.
				if (skipCount > 0) {
					--skipCount;
					activityFlags[index] |= FLAG_SKIPPED;
				} else if (buffer.readBits(1, 879629610) == 0) {
					skipCount = ExchangeOffer.readQuantity(buffer, 1269763855);
					activityFlags[index] |= FLAG_SKIPPED;
				} else {
					Timing.updatePlayerMovement(buffer, index, 2137493839);
				}
			}
		}

		buffer.seekToByteBoundary(-399301155);
		// A skip run that outlasts its section means the stream disagrees with the slot lists, so
		// decoding aborts.
		if (skipCount != 0) {
			throw new RuntimeException();
		} else {
			buffer.setBitMark(1434170321);

			for (position = 0; position < -766468303 * playerCount; ++position) {
				index = playerIndices[position];
				if (0 != (activityFlags[index] & 1)) {
					if (skipCount > 0) {
						--skipCount;
						activityFlags[index] |= FLAG_SKIPPED;
					} else if (buffer.readBits(1, 1040391583) == 0) {
						skipCount = ExchangeOffer.readQuantity(buffer, 1053134724);
						activityFlags[index] |= FLAG_SKIPPED;
					} else {
						Timing.updatePlayerMovement(buffer, index, -387002695);
					}
				}
			}

			buffer.seekToByteBoundary(1236267589);
			if (skipCount != 0) {
				throw new RuntimeException();
			} else {
				buffer.setBitMark(-5681292);

				int slot;
				for (position = 0; position < 945250525 * emptyCount; ++position) {
					index = emptyIndices[position];
					// Empty slots are visited with bit 0 set first, then with bit 0 clear.
					if (0 != (activityFlags[index] & 1)) {
						if (skipCount > 0) {
							--skipCount;
							activityFlags[index] |= FLAG_SKIPPED;
						} else if (buffer.readBits(1, 2125480820) == 0) {
							skipCount = ExchangeOffer.readQuantity(buffer, 690816271);
							activityFlags[index] |= FLAG_SKIPPED;
						} else if (PlayerUpdater.readPlayerUpdate(buffer, index, 792900563)) {
							activityFlags[index] |= FLAG_SKIPPED;
						}
					}
				}

				buffer.seekToByteBoundary(1649852830);
				if (0 != skipCount) {
					throw new RuntimeException();
				} else {
					buffer.setBitMark(39260378);

					for (position = 0; position < emptyCount * 945250525; ++position) {
						index = emptyIndices[position];
						if (0 == (activityFlags[index] & 1)) {
							if (skipCount > 0) {
								--skipCount;
								activityFlags[index] |= FLAG_SKIPPED;
							} else if (0 == buffer.readBits(1, 788377569)) {
								skipCount = ExchangeOffer.readQuantity(buffer, 341125819);
								activityFlags[index] |= FLAG_SKIPPED;
							} else if (PlayerUpdater.readPlayerUpdate(buffer, index, 502856977)) {
								activityFlags[index] |= FLAG_SKIPPED;
							}
						}
					}

					buffer.seekToByteBoundary(750194566);
					if (0 != skipCount) {
						throw new RuntimeException();
					} else {
						// The lists are rebuilt from scratch to match client.players after all
						// additions and removals of this pass.
						playerCount = 0;
						emptyCount = 0;

						for (slot = 1; slot < 2048; ++slot) {
							// The shift moves this pass's skipped bit into bit 0; e.g. 2 becomes
							// 1, and 1 becomes 0 for a slot that was not skipped.
							activityFlags[slot] >>= 1;
							if (client.players[slot] != null) {
								playerIndices[(playerCount -= 1732879919) * 1 * -766468303 - 1] = slot;
							} else {
								emptyIndices[(emptyCount -= 1265469579) * 945250525 - 1] = slot;
							}
						}

						// Byte-aligned data after the bit sections is handed to
						// RegionBase.applyUpdates.
						RegionBase.applyUpdates(buffer, (byte) -12);
						// Consumed bytes must equal expectedLength; e.g. start 10, end 130 and
						// expected 120 pass, and a mismatch throws with "consumed expected".
						if (expectedLength != -271438207 * buffer.offset - startOffset) {
							throw new RuntimeException(buffer.offset * -271438207 - startOffset + " " + expectedLength);
						}
					}
				}
			}
		}
	}

	/**
	 * Same four-section sync pass as processSyncFirst, ending with the same list rebuild and
	 * length check.
	 */
	static final void processSyncSecond(InputBuffer buffer, int expectedLength) {
		int startOffset = buffer.offset * -271438207;
		updateCount = 0;
		int skipCount = 0;
		buffer.setBitMark(1689809701);

		int position;
		int index;
		for (position = 0; position < playerCount * -766468303; ++position) {
			index = playerIndices[position];
			if (0 == (activityFlags[index] & 1)) {
				if (skipCount > 0) {
					--skipCount;
					activityFlags[index] |= FLAG_SKIPPED;
				} else if (buffer.readBits(1, 1068353221) == 0) {
					skipCount = ExchangeOffer.readQuantity(buffer, -1406837595);
					activityFlags[index] |= FLAG_SKIPPED;
				} else {
					Timing.updatePlayerMovement(buffer, index, -2119951998);
				}
			}
		}

		buffer.seekToByteBoundary(1580282142);
		// Leftover skips at a section boundary abort the pass.
		if (skipCount != 0) {
			throw new RuntimeException();
		} else {
			buffer.setBitMark(1818580756);

			for (position = 0; position < -766468303 * playerCount; ++position) {
				index = playerIndices[position];
				if (0 != (activityFlags[index] & 1)) {
					if (skipCount > 0) {
						--skipCount;
						activityFlags[index] |= FLAG_SKIPPED;
					} else if (buffer.readBits(1, 1841684857) == 0) {
						skipCount = ExchangeOffer.readQuantity(buffer, 378405706);
						activityFlags[index] |= FLAG_SKIPPED;
					} else {
						Timing.updatePlayerMovement(buffer, index, 997089462);
					}
				}
			}

			buffer.seekToByteBoundary(-1531463121);
			if (skipCount != 0) {
				throw new RuntimeException();
			} else {
				buffer.setBitMark(1897738979);

				int slot;
				for (position = 0; position < 1194363986 * emptyCount; ++position) {
					index = emptyIndices[position];
					if (0 != (activityFlags[index] & 1)) {
						if (skipCount > 0) {
							--skipCount;
							activityFlags[index] |= FLAG_SKIPPED;
						} else if (buffer.readBits(1, 1834350929) == 0) {
							skipCount = ExchangeOffer.readQuantity(buffer, 544639849);
							activityFlags[index] |= FLAG_SKIPPED;
						} else if (PlayerUpdater.readPlayerUpdate(buffer, index, -408445924)) {
							activityFlags[index] |= FLAG_SKIPPED;
						}
					}
				}

				buffer.seekToByteBoundary(1342019864);
				if (0 != skipCount) {
					throw new RuntimeException();
				} else {
					buffer.setBitMark(-117657203);

					for (position = 0; position < emptyCount * 1729988787; ++position) {
						index = emptyIndices[position];
						if (0 == (activityFlags[index] & 1)) {
							if (skipCount > 0) {
								--skipCount;
								activityFlags[index] |= FLAG_SKIPPED;
							} else if (0 == buffer.readBits(1, 1486620157)) {
								skipCount = ExchangeOffer.readQuantity(buffer, -306373177);
								activityFlags[index] |= FLAG_SKIPPED;
							} else if (PlayerUpdater.readPlayerUpdate(buffer, index, 577434635)) {
								activityFlags[index] |= FLAG_SKIPPED;
							}
						}
					}

					buffer.seekToByteBoundary(452067402);
					if (0 != skipCount) {
						throw new RuntimeException();
					} else {
						playerCount = 0;
						emptyCount = 0;

						for (slot = 1; slot < 2048; ++slot) {
							// Shifting the flags stages this pass's skips for the next pass's
							// round split.
							activityFlags[slot] >>= 1;
							if (client.players[slot] != null) {
								playerIndices[(playerCount += 1729133260) * -688909901 - 1] = slot;
							} else {
								emptyIndices[(emptyCount -= 983136238) * -292163378 - 1] = slot;
							}
						}

						RegionBase.applyUpdates(buffer, (byte) 1);
						if (expectedLength != -81694156 * buffer.offset - startOffset) {
							throw new RuntimeException(buffer.offset * 206617876 - startOffset + " " + expectedLength);
						}
					}
				}
			}
		}
	}

	/**
	 * Same sync pass again: the four bit sections, then the rebuild, RegionBase.applyUpdates and
	 * the length check.
	 */
	static final void processSyncThird(InputBuffer buffer, int expectedLength) {
		int startOffset = buffer.offset * -271438207;
		updateCount = 0;
		int skipCount = 0;
		buffer.setBitMark(-5921124);

		int index;
		int position;
		for (position = 0; position < playerCount * -625483263; ++position) {
			index = playerIndices[position];
			if (0 == (activityFlags[index] & 1)) {
				if (skipCount > 0) {
					--skipCount;
					activityFlags[index] |= FLAG_SKIPPED;
				} else if (buffer.readBits(1, 891852038) == 0) {
					skipCount = ExchangeOffer.readQuantity(buffer, -780240962);
					activityFlags[index] |= FLAG_SKIPPED;
				} else {
					Timing.updatePlayerMovement(buffer, index, 760186479);
				}
			}
		}

		buffer.seekToByteBoundary(-1031139762);
		// The skip count must end at zero in every section.
		if (skipCount != 0) {
			throw new RuntimeException();
		} else {
			buffer.setBitMark(-560410109);

			int slot;
			for (position = 0; position < -766468303 * playerCount; ++position) {
				index = playerIndices[position];
				if (0 != (activityFlags[index] & 1)) {
					if (skipCount > 0) {
						--skipCount;
						activityFlags[index] |= FLAG_SKIPPED;
					} else if (buffer.readBits(1, 1767167842) == 0) {
						skipCount = ExchangeOffer.readQuantity(buffer, -104459144);
						activityFlags[index] |= FLAG_SKIPPED;
					} else {
						Timing.updatePlayerMovement(buffer, index, 1487551479);
					}
				}
			}

			buffer.seekToByteBoundary(-783158);
			if (skipCount != 0) {
				throw new RuntimeException();
			} else {
				buffer.setBitMark(1676558318);

				for (position = 0; position < 437609144 * emptyCount; ++position) {
					index = emptyIndices[position];
					if (0 != (activityFlags[index] & 1)) {
						if (skipCount > 0) {
							--skipCount;
							activityFlags[index] |= FLAG_SKIPPED;
						} else if (buffer.readBits(1, 1452807156) == 0) {
							skipCount = ExchangeOffer.readQuantity(buffer, -1610704442);
							activityFlags[index] |= FLAG_SKIPPED;
						} else if (PlayerUpdater.readPlayerUpdate(buffer, index, 1177824107)) {
							activityFlags[index] |= FLAG_SKIPPED;
						}
					}
				}

				buffer.seekToByteBoundary(-475766581);
				if (0 != skipCount) {
					throw new RuntimeException();
				} else {
					buffer.setBitMark(920414010);

					for (position = 0; position < emptyCount * 945250525; ++position) {
						index = emptyIndices[position];
						if (0 == (activityFlags[index] & 1)) {
							if (skipCount > 0) {
								--skipCount;
								activityFlags[index] |= FLAG_SKIPPED;
							} else if (0 == buffer.readBits(1, 1435158962)) {
								skipCount = ExchangeOffer.readQuantity(buffer, -1404989521);
								activityFlags[index] |= FLAG_SKIPPED;
							} else if (PlayerUpdater.readPlayerUpdate(buffer, index, 1315670552)) {
								activityFlags[index] |= FLAG_SKIPPED;
							}
						}
					}

					buffer.seekToByteBoundary(-1490600186);
					if (0 != skipCount) {
						throw new RuntimeException();
					} else {
						playerCount = 0;
						emptyCount = 0;

						for (slot = 1; slot < 2048; ++slot) {
							// Flags are shifted before the slot is placed on the live or empty
							// list.
							activityFlags[slot] >>= 1;
							if (client.players[slot] != null) {
								playerIndices[(playerCount -= 1732879919) * 1 * -766468303 - 1] = slot;
							} else {
								emptyIndices[(emptyCount += 1493450501) * 1268573923 - 1] = slot;
							}
						}

						RegionBase.applyUpdates(buffer, (byte) 78);
						if (expectedLength != -271438207 * buffer.offset - startOffset) {
							throw new RuntimeException(buffer.offset * -271438207 - startOffset + " " + expectedLength);
						}
					}
				}
			}
		}
	}

	static {
		// Every per-slot table has 2048 entries, one per slot index; chatBuffer gets 5000 bytes
		// for chat payloads.
		appearances = new ByteBuffer[2048];
		playerCount = 0;
		playerIndices = new int[2048];
		emptyCount = 0;
		emptyIndices = new int[2048];
		packedRegions = new int[2048];
		orientations = new int[2048];
		targetIndices = new int[2048];
		updateCount = 0;
		updateIndices = new int[2048];
		chatBuffer = new ByteBuffer(new byte[5000]);
	}
}
