/*
 * SlotEntity is a MenuTimer with a fixed slot and a ScriptEntry given at construction; its width
 * and height are read once from the model for that slot. All instance fields are final, so nothing
 * is recomputed later. The static members are separate: sendMessage forwards to ChannelRegistry,
 * and updateSoundEffects makes one pass over the client's queued sound effects and then the
 * temporary music track, loading sounds from soundTable.
 */
package unnamed;

import java.security.SecureRandom;

public class SlotEntity extends MenuTimer {
	
	/**
	 * Set once in the constructor; 0 when no model is available for the slot.
	 */
	final int width;
	
	final int height;
	
	public static final int MAX_ITEMS = 200;
	
	/**
	 * Stored as -1353516333 * slot and read back as -1722323621 * slot by every slot-style getter.
	 */
	final int slot;
	
	@Override
	public int getBaseSlot() {
		return -1722323621 * this.slot;
	}
	
	@Override
	int getWidth(byte dummy) {
		try {
			return 364253793 * this.width;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("t.q(").append(')').toString());
		}
	}
	
	@Override
	ScriptEntry getEntry(int dummy) {
		try {
			return this.entry;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("t.f(").append(')').toString());
		}
	}
	
	@Override
	public int getSlot(int dummy) {
		try {
			return -1722323621 * this.slot;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("t.m(").append(')').toString());
		}
	}
	
	SlotEntity(AreaInfo firstArea, AreaInfo secondArea, int slot, ScriptEntry entry) {
		super(firstArea, secondArea);
		try {
			this.slot = -1353516333 * slot;
			this.entry = entry;
			// getSlot reads the slot assigned on the previous line, so that assignment must stay
			// first.
			ChunkCache2 cache = ScriptOpcodes.lookupCached(getSlot(1949798384), (byte) 30).getModelChecked(false, 1186230823);
			if (null != cache) {
				this.width = -1291447903 * cache.width;
				this.height = cache.height * -661769657;
			} else {
				this.width = 0;
				this.height = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("t.<init>(").append(')').toString());
		}
	}
	
	/**
	 * dummy is not used; the message is passed on with null as the fourth argument.
	 */
	static void sendMessage(int type, String name, String message, int dummy) {
		try {
			ChannelRegistry.insertEntry(type, name, message, null);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("t.m(").append(')').toString());
		}
	}
	
	/**
	 * Walks the parallel client arrays (ids, sounds, loops, delays, locations), which must stay
	 * aligned by index. dummy must not be 2141786652, because that value returns or throws at the
	 * first check reached.
	 */
	static final void updateSoundEffects(int dummy) {
		try {
			for (int index = 0; index < client.soundEffectCount * -1481002083; ++index) {
				if (dummy == 2141786652) {
					return;
				}
				// Each pass lowers the delay by one; an entry plays once its delay is below 0 and
				// is removed once it is below -10.
				client.soundEffectDelays[index]--;
				if (client.soundEffectDelays[index] < -10) {
					if (dummy == 2141786652) {
						return;
					}
					// Removal shifts every later entry one place left in all five arrays and steps
					// index back so the shifted entry is checked in this pass. With 3 entries and
					// entry 0 expired, entries 1 and 2 move to 0 and 1, and slot 0 is checked
					// again.
					client.soundEffectCount -= 1998154421;
					client.queuedSoundEffectCountChanged(-1);
					for (int next = index; next < -1481002083 * client.soundEffectCount; ++next) {
						if (dummy == 2141786652) {
							return;
						}
						client.soundEffectIds[next] = client.soundEffectIds[1 + next];
						client.soundEffects[next] = client.soundEffects[next + 1];
						client.soundEffectLoops[next] = client.soundEffectLoops[1 + next];
						client.soundEffectDelays[next] = client.soundEffectDelays[1 + next];
						client.soundEffectLocations[next] = client.soundEffectLocations[next + 1];
					}
					--index;
				} else {
					SoundEffect sound = client.soundEffects[index];
					if (null == sound) {
						sound = (SoundEffect) null;
						// If the sound cannot be loaded, the entry is skipped but keeps counting
						// down, so it is dropped once its delay passes -10.
						sound = SoundEffect.loadSoundEffect(soundTable, client.soundEffectIds[index], 0);
						if (sound == null)
							continue;
						if (dummy == 2141786652) {
							throw new IllegalStateException();
						}
						// The trimSilence result is added to the delay when the sound first loads,
						// which can postpone playback.
						client.soundEffectDelays[index] += sound.trimSilence();
						client.soundEffects[index] = sound;
					}
					if (client.soundEffectDelays[index] < 0) {
						if (dummy == 2141786652) {
							throw new IllegalStateException();
						}
						int volume;
						if (0 != client.soundEffectLocations[index]) {
							if (dummy == 2141786652) {
								throw new IllegalStateException();
							}
							// Area sounds fade with the Manhattan distance from the local player
							int range = (client.soundEffectLocations[index] & 255) * 128;
							
							int coordinate = GameState.localPlayer.x;
							
							// Bits 16-23 and 8-15 of the location, each times 128 plus 64, are
							// compared with the local player's position; bits 0-7 times 128 give
							// the range.
							int dx = 64 + 128 * (client.soundEffectLocations[index] >> 16 & 255) - -1573449469 * coordinate;
							if (dx < 0) {
								if (dummy == 2141786652) {
									throw new IllegalStateException();
								}
								dx = -dx;
							}
							coordinate = GameState.localPlayer.y;
							int dy = 64 + (client.soundEffectLocations[index] >> 8 & 255) * 128 - 676600595 * coordinate;
							if (dy < 0) {
								if (dummy == 2141786652) {
									throw new IllegalStateException();
								}
								dy = -dy;
							}
							// With range byte 5, range is 640; dx 200 and dy 100 give distance
							// 172, so volume is the area volume times 468/640, about 73 percent. A
							// negative distance is clamped to 0, and a distance above range skips
							// playback and marks the entry with -100.
							int distance = dx + dy - 128;
							if (distance > range) {
								if (dummy == 2141786652) {
									return;
								}
								client.soundEffectDelays[index] = -100;
								continue;
							}
							if (distance < 0) {
								if (dummy == 2141786652) {
									throw new IllegalStateException();
								}
								distance = 0;
							}
							volume = -818676431 * client.areaSoundVolume * (range - distance) / range;
						} else
							volume = -1352723865 * client.soundEffectVolume;
						if (volume > 0) {
							if (dummy == 2141786652) {
								return;
							}
							PcmSampleStream rawSound = PcmSampleStream.createScaled(sound.toSound()
									.syncRate(SortUtil2.sampleSink), 100, volume);
							// Loop count is one less than the stored loop value.
							rawSound.setLoopCount(client.soundEffectLoops[index] - 1);
							SourceHost.soundMixer.addStream(rawSound);
						}
						// Set after any play attempt, including volume 0, so the next pass removes
						// the entry because -101 is below -10.
						client.soundEffectDelays[index] = -100;
					}
				}
			}
			// A nonzero stateFlag counts as still active. Once inactive, currentTrack is passed to
			// initState at musicVolume only if the volume is nonzero and the track is not -1, and
			// the flag is cleared either way.
			if (client.tempTrackPlaying) {
				if (dummy == 2141786652) {
					throw new IllegalStateException();
				}
				boolean active;
				if (0 != MenuSize.stateFlag * -848833001) {
					if (dummy == 2141786652) {
						throw new IllegalStateException();
					}
					active = true;
				} else
					active = MenuSize.handler.isActive(1578303812);
				if (!active) {
					if (dummy == 2141786652) {
						throw new IllegalStateException();
					}
					if (1365951359 * client.musicVolume != 0) {
						if (dummy == 2141786652) {
							return;
						}
						if (-34294211 * client.currentTrack != -1) {
							if (dummy == 2141786652) {
								throw new IllegalStateException();
							}
							MenuSize.initState(EntryComparator3.registry, -34294211 * client.currentTrack, 0, client.musicVolume * 1365951359,
									false);
						}
					}
					client.tempTrackPlaying = false;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("t.fz(").append(')').toString());
		}
	}
	
	static Definition2 lastHandler;
	
	static SecureRandom random;
	
	@Override
	public int getIndex() {
		return -1722323621 * this.slot;
	}
	
	final ScriptEntry entry;
	
	static int counter;
	
	@Override
	public int getSlotValue() {
		return -1722323621 * this.slot;
	}
	
	@Override
	ScriptEntry getCurrentEntry() {
		return this.entry;
	}
	
	@Override
	ScriptEntry getEntryAlt() {
		return this.entry;
	}
	
	@Override
	int getScaledWidth() {
		return 364253793 * this.width;
	}
	
	@Override
	int getHeight() {
		return -362031241 * this.height;
	}
	
	@Override
	int getScaledHeight() {
		return -362031241 * this.height;
	}
	
	@Override
	int getHeightAt(int dummy) {
		try {
			return -362031241 * this.height;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("t.w(").append(')').toString());
		}
	}
	
	static Archive soundTable;
}
