package unnamed;

/**
 * Sleep helpers and the decoding of player movement updates.
 */
public class Timing {
	static WorkerHandle cachedEntities;
	static final int MAX_SLOTS = 0x2;
	
	/**
	 * 0x3e8 shifted left by 20 is 1000 times 1,048,576, which is 1,048,576,000. That still fits
	 * below Integer.MAX_VALUE.
	 */
	public static final int MAX_CACHE_BYTES = (0x3e8 << 0x14);
	/**
	 * 0x23 is 35, the same count for rows and columns.
	 */
	public static final int ROW_COUNT = 0x23;
    public static final int COLUMN_COUNT = 0x23;
	
	static final int BUFFER_SIZE = 0x100;
    
    /**
     * Signifies to the current thread that it should wait for a certain amount of ms. If non
     * positive the function returns immediately. In the case the time is a multiple of 10 the
     * last millisecond is slept separately.
     * @param millis the time the current thread is to sleep in milliseconds. If the value given
     * is non positive this function returns immediately
     */
	public static final void sleepMillis(long millis) {
    	// Thread.sleep rejects negative values with IllegalArgumentException, so zero and negative
    	// durations return here before any call to it.
    	if(0L >= millis)
    		//return early as instructed
    		return;
    	
    	//in the case the given value is a multiple of 0xA
    	if(0L == (millis % 0xAL)) {
    		//wait one millisecond less than the expected time
    		long timeToSleep = millis - 0x1;
    		// A multiple of ten is split into two sleeps with the same total; for example 20
    		// sleeps 19 and then 1. An interrupt ends only the current sleep, the second sleep
    		// still runs, and the interrupt status is not restored.
    		try { Thread.sleep(timeToSleep); }
    		catch(InterruptedException e) { }
    		
    		//then wait the remaining millisecond
    		try { Thread.sleep(1L); }
    		catch(InterruptedException e) { }
    	}
    	//if it was not a multiple of this number simply wait the given time
    	else { 
    		//attempt to sleep the thread for the given amount of ms
    		try { Thread.sleep(millis); }
    		//catch and do nothing if the thread is interrupted
    		catch(InterruptedException e) { } 
    	}
    }
    
	
	
	/**
     * Signifies to the current thread that it should wait for a certain amount of ms. If non
     * positive the function returns immediately. In the case the time is a multiple of 10 the
     * last millisecond is slept separately.
     * @param millis the time the current thread is to sleep in milliseconds. If the value given
     * is non positive this function returns immediately
     */
	public static final void sleepMillisAlt(long millis) {
    	// Same behaviour as sleepMillis, including the split of multiples of ten and the swallowed
    	// interrupts.
    	if(0L >= millis)
    		//return early as instructed
    		return;
    	
    	//in the case the given value is a multiple of 0xA
    	if(0L == (millis % 0xAL)) {
    		//wait one millisecond less than the expected time
    		long timeToSleep = millis - 0x1;
    		try { Thread.sleep(timeToSleep); }
    		catch(InterruptedException e) { }
    		
    		//then wait the remaining millisecond
    		try { Thread.sleep(1L); }
    		catch(InterruptedException e) { }
    	}
    	//if it was not a multiple of this number simply wait the given time
    	else { 
    		//attempt to sleep the thread for the given amount of ms
    		try { Thread.sleep(millis); }
    		//catch and do nothing if the thread is interrupted
    		catch(InterruptedException e) { } 
    	}
    }
	
	
	/**
	 * Not meant to be instantiated.
	 */
	Timing() throws Throwable {
		//throw a new exception
		throw new Error();
	}

	
	/**
	 * Reads a movement update for the player with the given index. The player is either
	 * removed, moved by one or two tiles, or placed at a new position.
	 * @param buf The buffer to read the update from
	 * @param playerIndex The index of the player we are updating
	 * @param check compared against a fixed value; a match throws or returns early
	 */
	static void updatePlayerMovement(InputBuffer buf, int playerIndex, int check) {
		// Bit order is fixed: one update flag, two type bits, then a payload for that type. Type 0
		// removes the player, 1 is a one-tile step with 3 direction bits, 2 is a two-tile step
		// with 4 direction bits, and 3 is a new position. Any RuntimeException is rethrown wrapped
		// with this method's tag.
		try {
			//flag to signify whether or not the player has been updated this pass
			boolean playerUpdated;
			//bits read
			int byteTypeBits;
			//the result of reading a byte of infomation
			int byteType;
			//the current player being updated
			PlayerEntry player;
			
			//read the update flag
			if(1 == buf.readBits(0x1, 1567342585)) {
				// A check of -742249137 makes many branches throw or return early. Any other value
				// leaves the decoding untouched.
				if(check == -742249137)
					throw new IllegalStateException();
				byteTypeBits = 0x1;
	 		} else
				byteTypeBits = 0x0;
			playerUpdated = 0x0 != byteTypeBits;
			
			//record the index of the updated player
			if(playerUpdated) {
				if(check == -742249137)
					return;
			    // The counter is changed in place before the slot is computed, so the slot used
			    // depends on the updated counter value.
			    ExceptionWrapper.updateIndices[(ExceptionWrapper.updateCount -= 1971050245) * -22568397 - 0x1] = playerIndex; 
			}
			    
		    //read the movement type
		    byteTypeBits = buf.readBits(0x2, 1739897531);
		    //locate the player given the found index
		    player = client.players[playerIndex];
		    
		    //the player is removed
		    if(0x0 == byteTypeBits) {
		    	if(check == -742249137)
		    		throw new IllegalStateException();
		    	// A flagged player is not removed here; only the pending move is cleared, and the
		    	// slot in players stays filled.
		    	if(playerUpdated) {
		    		if(check == -742249137)
		    			throw new IllegalStateException();
		    		player.pendingMove = false;
		    		return;
		    	}
		    	//the local player cannot be removed
				if(client.localPlayerIndex * -1869532553 == playerIndex) {
					if(check == -742249137)
						return;
					// The local player may never be removed; this exception is wrapped by the
					// catch below.
					throw new RuntimeException();
				}
				
				//plane, x and y packed into one int
				int packedPosition = (MapOffsetY.baseY * -438288575 + player.pathY[0x0] >> 0xd) 
				    + ((player.pathX[0x0] + TileRegistry.pendingCount * -790717597 >> 0xd << 0xe) 
				    + (player.plane * 1332604413 << 0x1c));
				// Both coordinate sums are shifted right by 13 before packing: y goes in the low
				// 14 bits, x from bit 14 and the plane from bit 28. For example sums of x 16384
				// and y 8192 on plane 1 give (1 << 28) | (2 << 14) | 1.
				ExceptionWrapper.packedRegions[playerIndex] = packedPosition;
				// A wait timer of -1 means none is set, so the default timer is stored instead.
				if(player.pendingOrientation * 139384875 != -0x1) {
					if(check == -742249137)
						throw new IllegalStateException();
					ExceptionWrapper.orientations[playerIndex] = player.pendingOrientation * 139384875;
				}
				else
					ExceptionWrapper.orientations[playerIndex] = player.targetOrientation * -1189634367;
				ExceptionWrapper.targetIndices[playerIndex] = -1387109107 * player.interactingIndex;
				// The slot is cleared before the change notification, so listeners already see it
				// empty.
				client.players[playerIndex] = null;
				client.cachedPlayersChanged(playerIndex);
				
				//if there are some more bits to be read
				if(0 != buf.readBits(0x1, 827300979)) {
					// The optional extra bit means a new update follows at once for the same, now
					// empty, index.
					PlayerUpdater.readPlayerUpdate(buf, playerIndex, 1398867609);
				}
				return;
		    }
		    //a step of one tile
		    else if(byteTypeBits == 0x1) {
		    	if(check == -742249137)
		    		throw new IllegalStateException();
				// The three bits give a one-tile step. 0 is (-1,-1), 1 is (0,-1), 2 is (+1,-1), 3
				// is (-1,0), 4 is (+1,0), 5 is (-1,+1), 6 is (0,+1) and 7 is (+1,+1).
				byteType = buf.readBits(0x3, 2083113707);
				int valx, valy;
				valx = player.pathX[0x0];
				valy = player.pathY[0x0];
				if(byteType == 0x0) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx--;
					valy--;
				}
				else if(byteType == 0x1)
					valy--;
				else if(0x2 == byteType) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx++;
					valy--;
				}
				else if(byteType == 0x3) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx--;
				}
				else if(byteType == 0x4)
					valx++;
				else if(byteType == 0x5) {
					valx--;
					valy++;
				}
				else if(byteType == 0x6) {
					if(check == -742249137)
						throw new IllegalStateException();
					valy++;
				}
				else if(0x7 == byteType) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx++;
					valy++;
				}
				
				//if the player being updated is the player the client controls
				if(-1869532553 * client.localPlayerIndex == playerIndex) {
					if(check == -742249137)
						return;
					//if the player is outside the area the position is reset
					if(-1573449469 * player.x < 1536) {
		                player.teleport(valx, valy, 1966552419);
		                player.pendingMove = false;
						return;
		            }
					if(check == -742249137)
						throw new IllegalStateException();
					
					if(676600595 * player.y < 1536) {
		                player.teleport(valx, valy, 1966552419);
		                player.pendingMove = false;
		                return;
		            }
					if(check == -742249137)
						throw new IllegalStateException();
					
					if(-1573449469 * player.x >= 11776) {
		                player.teleport(valx, valy, 1966552419);
		                player.pendingMove = false;
		                return;
		            }
					if(check == -742249137)
						throw new IllegalStateException();
					
					if(player.y * 676600595 >= 11776) {
						if(check == -742249137)
							throw new IllegalStateException();
		                player.teleport(valx, valy, 1966552419);
		                player.pendingMove = false;
		                return;
		            }
				}
				// Flagged players keep the step as pending; others queue it at once with their
				// stored facing byte.
				if(playerUpdated) {
					if(check == -742249137)
						throw new IllegalStateException();
					player.pendingMove = true;
					player.pendingX = 1854045999 * valx;
					player.pendingY = 1063437453 * valy;
				}
				else {
					player.pendingMove = false;
					player.move(valx, valy, ExceptionWrapper.movementTypes[playerIndex], -2066158770);
				}
				return;
			}
			//a step of two tiles
			else if(2 == byteTypeBits) {
				if(check == -742249137)
					throw new IllegalStateException();
				
				//read the direction to shift the player
				byteType = buf.readBits(0x4, 1026042563);
				int valx, valy; valx = player.pathX[0x0]; valy = player.pathY[0x0];
				if(byteType == 0x0) {
					if(check == -742249137)
						return;
					valx -= 0x2;
					valy -= 0x2;
					
				} else if(byteType == 0x1) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx -= 0x1;
					valy -= 0x2;
					
				} else if(0x2 == byteType) {
					if(check == -742249137)
						throw new IllegalStateException();
					valy -= 0x2;
				} else if(byteType == 0x3) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx += 0x1;
					valy -= 0x2;
					
				} else if(0x4 == byteType) {
					if(check == -742249137)
						return;
					valx += 0x2;
					valy -= 0x2;
					
				} else if(byteType == 0x5) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx -= 0x2;
					valy -= 0x1;
					
				} else if(byteType == 0x6) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx += 0x2;
					valy -= 0x1;
					
				} else if(0x7 == byteType) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx -= 0x2;
				} else if(byteType == 0x8) {
					if(check == -742249137)
						return;
					valx += 0x2;
				} else if(9 == byteType) {
					if(check == -742249137)
						return;
					valx -= 0x2;
					valy += 0x1;
					
				} else if(byteType == 0xa) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx += 0x2;
					valy += 0x1;
					
				} else if(0xb == byteType) {
					valx -= 0x2;
					valy += 0x2;
					
				} else if(0xc == byteType) {
					valx -= 0x1;
					valy += 0x2;
					
				} else if(0xd == byteType) {
					if(check == -742249137)
						throw new IllegalStateException();
					valy += 0x2;
				} else if(byteType == 0xe) {
					if(check == -742249137)
						throw new IllegalStateException();
					valx += 0x1;
					valy += 0x2;
					
				} else if(0xf == byteType) {
					valx += 0x2;
					valy += 0x2;
					
				}
				
				//if the player is the one the client controls
				if(playerIndex == client.localPlayerIndex * -1869532553) {
					//if the player is outside the area the position is reset
					if(player.x * -1573449469 < 1536 || player.y * 676600595 < 1536) {
		                // Same bounds as the one-tile step, checked before the step is queued or
		                // kept pending.
		                player.teleport(valx, valy, 564456579);
		                player.pendingMove = false;
						return;
					}
					if(check == -742249137)
						throw new IllegalStateException();
		            
					if(player.x * -1573449469 >= 11776) {
		                player.teleport(valx, valy, 564456579);
		                player.pendingMove = false;
		                return;
		            }
					if(check == -742249137)
						return;
					
					if(player.y * 676600595 >= 11776) {
						if(check == -742249137)
							throw new IllegalStateException();
		                player.teleport(valx, valy, 564456579);
		                player.pendingMove = false;
		                return;
		            }
				}
				if(playerUpdated) {
					if(check == -742249137)
						throw new IllegalStateException();
					player.pendingMove = true;
					player.pendingX = 1854045999 * valx;
					player.pendingY = valy * 1063437453;
				}
				else {
					player.pendingMove = false;
					player.move(valx, valy, ExceptionWrapper.movementTypes[playerIndex], -2025304928);
				}
				return;
			}
			//a new position
			else {
				//a short offset from the current position
				if(0 == buf.readBits(0x1, 1625447145)) {
					if(check == -742249137)
						throw new IllegalStateException();
					// Twelve bits: bits 10 and 11 change the plane, bits 5 to 9 hold the x offset
					// and bits 0 to 4 the y offset.
					int packed = buf.readBits(0xc, 626875567);
					//the change of plane
					int planeDelta = packed >> 0xa;
					
					//signed five bit offsets
					int deltaX = packed >> 0x5 & 0x1f;
					// Five-bit two's complement: values above 15 lose 32, so 31 becomes -1 and 16
					// becomes -16, giving a range of -16 to 15.
					if(deltaX > 0xf) {
						if(check == -742249137)
							throw new IllegalStateException();
						deltaX -= 0x20;
					}
					int deltaY = packed & 0x1f;
					if(deltaY > 0xf) {
						if(check == -742249137)
							throw new IllegalStateException();
						deltaY -= 0x20;
					}
					
					int x = player.pathX[0x0] + deltaX;
					int y = deltaY + player.pathY[0x0];
					
					//the local player outside the area has its position reset
					boolean outOfArea = false;
					// For the local player outOfArea starts true, and only being inside all four
					// bounds clears it.
					if(playerIndex == -1869532553 * client.localPlayerIndex) {
						if(check == -742249137)
							throw new IllegalStateException();
						outOfArea = true;
						if(player.x * -1573449469 >= 1536) {
							if(check == -742249137)
								throw new IllegalStateException();
		                    if(player.y * 676600595 >= 1536) {
		                    	if(check == -742249137)
		                    		throw new IllegalStateException();
		                        if(player.x * -1573449469 < 11776) {
		                        	if(check == -742249137)
		                        		throw new IllegalStateException();
		                            if(676600595 * player.y < 11776)
		                            	outOfArea = false;
		                            else if(check == -742249137)
		                            	throw new IllegalStateException();
		                        }
		                    }
		                }
					}
					if(outOfArea) {
		                player.teleport(x, y, 1102337958);
		                player.pendingMove = false;
					}
					else if(playerUpdated) {
						if(check == -742249137)
							throw new IllegalStateException();
						player.pendingMove = true;
						player.pendingX = x * 1854045999;
						player.pendingY = 1063437453 * y;
					} 
					else {
						player.pendingMove = false;
						player.move(x, y, ExceptionWrapper.movementTypes[playerIndex], -1782124362);
					}
					// The plane sum is masked to two bits and wraps; plane 3 with a change of 2
					// gives plane 1.
					player.plane = -775202987 * (byte) (planeDelta + 1332604413 * player.plane & 3);
					if(playerIndex == client.localPlayerIndex * -1869532553)
					    MixerTask.plane = player.plane * 1546805761;
					return;
				} else {
					//plane change and absolute coordinates within the map
					int packed = buf.readBits(0x1e, 1659589377);
					
					// Thirty bits: bits 28 and 29 change the plane, bits 14 to 27 hold the x
					// offset and bits 0 to 13 the y offset.
					int planeDelta = packed >> 0x1c;
					int regionX = packed >> 0xe & 0x3fff;
					int regionY = packed & 0x3fff;
					// The offset is added to the absolute coordinate, wrapped at 16384 by the
					// mask, then turned back into a local value. An absolute 3250 plus 10 gives
					// 3260 before the base is taken off again.
					int x = (regionX + (player.pathX[0x0] + TileRegistry.pendingCount * -790717597) & 0x3fff) - -790717597 * TileRegistry.pendingCount;
					int y = (MapOffsetY.baseY * -438288575 + player.pathY[0x0] + regionY & 0x3fff) - -438288575 * MapOffsetY.baseY;
					
					//the local player outside the area has its position reset
					boolean outOfArea = false;
					if(playerIndex == client.localPlayerIndex * -1869532553) {
						if(check == -742249137)
							throw new IllegalStateException();
						outOfArea = true;
						if(-1573449469 * player.x >= 1536) {
							if(check == -742249137)
								return;
							if(player.y * 676600595 >= 1536) {
								if(check == -742249137)
									return;
								if(-1573449469 * player.x < 11776) {
									if(check == -742249137)
										throw new IllegalStateException();
									if(player.y * 676600595 < 11776)
										outOfArea = false;
								}
							}
						}
					}
					if(outOfArea) {
						player.teleport(x, y, 801826252);
						player.pendingMove = false;
					}
					else if(playerUpdated) {
						player.pendingMove = true;
						player.pendingX = 1854045999 * x;
						player.pendingY = 1063437453 * y;
					}
					else {
						player.pendingMove = false;
						player.move(x, y, ExceptionWrapper.movementTypes[playerIndex], -1867193740);
					}
					
					// Same two-bit plane wrap as the short form.
					player.plane = (byte) (planeDelta + 1332604413 * player.plane & 3) * -775202987;
					if(client.localPlayerIndex * -1869532553 == playerIndex) {
						if(check == -742249137)
							return;
						MixerTask.plane = 1546805761 * player.plane;
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("hr.w(").append(')').toString());
		}
	}
}
