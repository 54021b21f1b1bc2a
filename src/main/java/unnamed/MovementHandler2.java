/*
 * Starts, restarts or rejects a player animation request by comparing the requested animation with
 * the player's current one, and separately passes a buffer region to TileRegistry.storeKeyBytes
 * and then copies 24 bytes of it to EntropySource.source at position zero when that source exists.
 * Each method rethrows any RuntimeException through ExceptionWrapper.wrapException with a short
 * tag.
 */
package unnamed;

public class MovementHandler2
{

	/**
	 * Repeating the current animation only resets state according to its definition type. Type 1
	 * restarts the frames, delay and loop count, type 2 only the loop count, and other types change
	 * nothing.
	 */
	static void resetMovement(final PlayerEntry player, final int animation, final int delay, final int dummy) {
		try {
			// The dummy argument must equal -701527010 wherever it is checked below, or an
			// IllegalStateException is raised. Requesting -1 while -1 is current skips this block
			// and falls through to the full reset.
			if (animation == player.animationId * 323216015) {
				if (dummy != -701527010) {
					throw new IllegalStateException();
				}
				if (-1 != animation) {
					final int type = DataCache.getDefinition(animation, 1432369110).animType * 1147391369;
					if (1 == type) {
						player.animationFrame = 0;
						player.animationFrameCycle = 0;
						player.animationDelay = delay * -943706625;
						player.animationLoops = 0;
					}
					if (type == 2) {
						player.animationLoops = 0;
					}
					return;
				}
			}
			if (animation != -1) {
				if (dummy != -701527010) {
					throw new IllegalStateException();
				}
				if (player.animationId * 323216015 != -1) {
					if (dummy != -701527010) {
						throw new IllegalStateException();
					}
					// A different animation whose render priority is strictly lower than the
					// current one's is dropped. An equal or higher priority replaces it.
					if (DataCache.getDefinition(animation, 1432369110).renderPriority * 1309695045 < DataCache.getDefinition(323216015 * player.animationId, 1432369110).renderPriority * 1309695045) {
						return;
					}
					if (dummy != -701527010) {
						throw new IllegalStateException();
					}
				}
			}
			// This is reached for a new animation that wins on priority, when nothing is playing,
			// or for -1, which always resets here.
			player.animationId = 448068719 * animation;
			player.animationChanged(-1);
			player.animationFrame = 0;
			player.animationFrameCycle = 0;
			player.animationDelay = delay * -943706625;
			player.animationLoops = 0;
			player.queueTicks = player.pathLength * 1127045605;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "if.gh(" + ')');
		}
	}

	static void queueRequest(final ByteBuffer byteBuffer, final int i, final short dummy) {
		try {
			// The key bytes are stored before the optional write, so a missing source or a failed
			// write still leaves this step done.
			TileRegistry.storeKeyBytes(byteBuffer.array, i, -522943529);
			if (EntropySource.source != null) {
				if (dummy >= 180) {
					throw new IllegalStateException();
				}
				try {
					EntropySource.source.setPosition(0L);
					EntropySource.source.writeChecked(byteBuffer.array, i, 24, -601174169);
				} catch (Exception exception) {
					// write failures are ignored
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "if.kt(" + ')');
		}
	}

	MovementHandler2() throws Throwable {
		try {
			// Construction always fails, because Error is not a RuntimeException and escapes the
			// handler below. The class is used only through its static members.
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "if.<init>(" + ')');
		}
	}

	static final int STEP_SIZE = 8;
	static final int STEP_LIMIT = 8;
	public static final int MAX_QUEUE_LENGTH = 64;
}
