package unnamed;

public class Clock {
	static int sequence = 0;
	static long timeOffset = 0L;
	static final int SENTINEL = -2;
	static final int ZERO = 0;
	public static final int ELEVEN = 11;

	// Returns the current time, adding the size of any backwards clock jump to the
	// running offset so the result never decreases. Stored values are scaled by
	// multiplier pairs that cancel each other out.
	public static synchronized long currentTime() {
		long now = System.currentTimeMillis();
		// The stored last time is kept scaled, so it is multiplied back before comparing. A
		// backwards jump adds the gap to the offset, which keeps results from decreasing.
		if (now < ClockState.lastTime * 3311945626287518857L) {
			timeOffset += (ClockState.lastTime * 3311945626287518857L - now) * 6778303933226037441L;
		}
		// Stored scaled so that the multiplication on the next call recovers this reading.
		ClockState.lastTime = now * -2462145079417306695L;
		return now + timeOffset * -6166028446082638015L;
	}

	/**
	 * Always throws an Error. The catch only handles RuntimeException, so the Error propagates and
	 * no instance is ever built.
	 */
	Clock() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ga.<init>(" + ')');
		}
	}

	/**
	 * Same steps as currentTime; all these readers share one offset and last time.
	 */
	public static synchronized long nextTimestamp() {
		long now = System.currentTimeMillis();
		if (now < ClockState.lastTime * 3311945626287518857L) {
			timeOffset += (ClockState.lastTime * 3311945626287518857L - now) * 6778303933226037441L;
		}
		ClockState.lastTime = now * -2462145079417306695L;
		return now + timeOffset * -6166028446082638015L;
	}

	public static synchronized long tickTime() {
		long now = System.currentTimeMillis();
		if (now < ClockState.lastTime * 3311945626287518857L) {
			timeOffset += (ClockState.lastTime * 3311945626287518857L - now) * 6778303933226037441L;
		}
		ClockState.lastTime = now * -2462145079417306695L;
		return now + timeOffset * -6166028446082638015L;
	}

	public static synchronized long monotonicNow() {
		long now = System.currentTimeMillis();
		if (now < ClockState.lastTime * 3311945626287518857L) {
			timeOffset += (ClockState.lastTime * 3311945626287518857L - now) * 6778303933226037441L;
		}
		ClockState.lastTime = now * -2462145079417306695L;
		return now + timeOffset * -6166028446082638015L;
	}

	/**
	 * When the mode product is nonzero, check must match the constant or the call throws.
	 * Otherwise the value goes to the target instead.
	 */
	public static void configure(int value, int check) {
		try {
			if (-848833001 * MenuSize.stateFlag != 0) {
				if (check != 571835999) {
					throw new IllegalStateException();
				}
				ScriptEntry.instanceCount = -457239865 * value;
			} else {
				MenuSize.handler.setMasterVolume(value, (byte) 108);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ga.w(" + ')');
		}
	}

	public static synchronized long readClock(int limit) {
		try {
			long now = System.currentTimeMillis();
			if (now < ClockState.lastTime * 3311945626287518857L) {
				// The limit is tested only after the clock has gone backwards; a forward-moving
				// clock never throws here.
				if (limit <= -1237089345) {
					throw new IllegalStateException();
				}
				timeOffset += (ClockState.lastTime * 3311945626287518857L - now) * 6778303933226037441L;
			}
			ClockState.lastTime = now * -2462145079417306695L;
			return now + timeOffset * -6166028446082638015L;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ga.m(" + ')');
		}
	}

	/**
	 * Zero or negative values return at once. Interrupts are swallowed, so a sleep can end early
	 * with the interrupt status cleared.
	 */
	public static final void sleepMillis(long millis) {
		try {
			if (millis > 0L) {
				// Multiples of ten are slept in two parts: millis - 1, then 1.
				if (millis % 10L == 0L) {
					try {
						Thread.sleep(millis - 1L);
					} catch (InterruptedException ignored) {
					}
					try {
						Thread.sleep(1L);
					} catch (InterruptedException ignored) {
					}
				} else {
					try {
						Thread.sleep(millis);
					} catch (InterruptedException ignored) {
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ga.m(" + ')');
		}
	}

	/**
	 * Moves the loaded area after a region change (TileRegistry.loadMapRegions, which has listed
	 * the map squares and their terrain and location groups): the 104 by 104 tile area around
	 * chunk (centerX, centerY) starts at tile ((centerX - 6) * 8, (centerY - 6) * 8). The scene
	 * and the collision maps are emptied, the map is marked not loaded, and the terrain and
	 * location groups of every listed map square are asked for. With showLoading the loading box
	 * covers the viewport until the file requests are done (ClipMasks.renderScene). The guard is
	 * not used.
	 */
	static final void rebuildRegion(int centerX, int centerY, boolean showLoading, int guard) {
		TileRegistry.pendingCount = (centerX - 6) * 8 * 893894219;
		MapOffsetY.baseY = (centerY - 6) * 8 * -13872959;
		MovementHandler.cache.clear();
		for (int plane = 0; plane < 4; ++plane) {
			client.collisionMaps[plane].initFlags(1687025486);
		}
		client.mapLoaded = false;
		for (int square = 0; square < TextUtil2.digitBuffer.length; ++square) {
			if (LoginScreen.slotOffsets[square] != -1) {
				SeedProvider.sharedTimer.isReady(LoginScreen.slotOffsets[square], 0);
			}
			if (MouseHandler.buttonHistory[square] != -1) {
				SeedProvider.sharedTimer.isReady(MouseHandler.buttonHistory[square], 0);
			}
		}
		if (showLoading) {
			client.showLoadingOverlay = true;
		}
	}
}
