/*
 * Turns an actor's heading a step at a time toward a target on a 0-2047 angle scale, one step per
 * call of updateMovement. It first aims the actor at the NPC or player it is interacting with,
 * then applies any pending orientation. Finally it rotates by the actor's rotation speed, snaps
 * when close, and swaps the idle animation for a turn animation while turning.
 */
package unnamed;

public class MovementEvents extends Node3
{
	static int limit;
	static final int origin = 0;
	static final int threshold = 41;
	public static StreamBuffer[] entries;
	public static int count;

	public static final int countMessage = 50;

	byte[] data;
	int index;
	ArcPath path;
	Archive target;

	/**
	 * Turns an actor toward its target one step per call. A rotation of 0 returns at once, so
	 * such an actor never turns.
	 */
	static final void updateMovement(Actor actor, int guard) {
		try {
			if (actor.rotation * -336931157 == 0) {
				return;
			}

			if (-1387109107 * actor.interactingIndex != -1) {
				if (guard != 483387730) {
					throw new IllegalStateException();
				}

				Actor interacting = null;
				// Indices below 32768 select client.npcs; 32768 and above select client.players at
				// the index minus 32768, so 32770 gives players[2].
				if (-1387109107 * actor.interactingIndex < 32768) {
					interacting = client.npcs[-1387109107 * actor.interactingIndex];
				} else if (-1387109107 * actor.interactingIndex >= 32768) {
					interacting = client.players[-1387109107 * actor.interactingIndex - 32768];
				}

				if (null != interacting) {
					// atan2 of the deltas is multiplied by 325.949 and masked with 2047, which
					// also wraps negatives; for example π/2 ≈ 1.5708 gives 512.
					int deltaX = actor.x * -1573449469 - -1573449469 * interacting.x;
					int deltaY = actor.y * 676600595 - interacting.y * 676600595;
					// When both deltas are zero, the target heading is left unchanged.
					if (deltaX != 0 || deltaY != 0) {
						actor.targetOrientation = ((int)(Math.atan2(deltaX, deltaY) * 325.949D) & 2047) * -1530007231;
					}
				} else if (actor.interactionPending) {
					actor.interactingIndex = -680784325;
					actor.interactingChanged(-1);
					actor.interactionPending = false;
				}
			}

			if (actor.pendingOrientation * 139384875 != -1) {
				if (guard != 483387730) {
					throw new IllegalStateException();
				}

				// Applied at once when there is no path, otherwise only once the delay is positive
				if (0 == -2033082375 * actor.pathLength || actor.waitTicks * -1583514013 > 0) {
					actor.targetOrientation = -67871253 * actor.pendingOrientation;
					actor.pendingOrientation = -1899177603;
				}
			}

			// Target minus current heading, wrapped to 0-2047; above 1024 the actor turns down,
			// otherwise up. For example, target 100 and current 2000 give 148, so the actor turns
			// up.
			int angleDelta = -1189634367 * actor.targetOrientation - 1439711403 * actor.orientation & 2047;
			if (angleDelta == 0) {
				if (guard != 483387730) {
					throw new IllegalStateException();
				}

				// Reaching the target heading ends a pending interaction in the same way.
				if (actor.interactionPending) {
					actor.interactingIndex = -680784325;
					actor.interactingChanged(-1);
					actor.interactionPending = false;
				}
			}

			int turnSpeed;
			if (angleDelta != 0) {
				if (guard != 483387730) {
					return;
				}

				// Grows on each call spent turning and resets to 0 once the heading matches; past
				// 25 it lets the turn animation start even on the final snapping step.
				actor.idleCounter += 454760943;
				boolean stillTurning;
				if (angleDelta > 1024) {
					actor.orientation -= actor.rotation * 2035008001;
					stillTurning = true;
					turnSpeed = -336931157 * actor.rotation;
					// Snaps to the target when the gap is less than one step from either side; for
					// example rotation 32 and angleDelta 2030 (2030 > 2016) snaps instead of
					// overshooting.
					if (angleDelta < turnSpeed || angleDelta > 2048 - actor.rotation * -336931157) {
						actor.orientation = actor.targetOrientation * -367520189;
						stillTurning = false;
					}

					// The turn-left animation replaces the current one only while the idle
					// animation plays; if there is no turn-left animation, the walk animation is
					// used.
					if (1614854211 * actor.currentSequence == -299122235 * actor.idleSequence && (1252341007 * actor.idleCounter > 25 || stillTurning)) {
						if (-1 != actor.turnLeftSequence * -831787909) {
							actor.currentSequence = actor.turnLeftSequence * -1829162135;
						} else {
							actor.currentSequence = -1217105729 * actor.walkSequence;
						}
					}
				} else {
					actor.orientation += actor.rotation * 2035008001;
					stillTurning = true;
					turnSpeed = -336931157 * actor.rotation;
					if (angleDelta < turnSpeed || angleDelta > 2048 - -336931157 * actor.rotation) {
						actor.orientation = actor.targetOrientation * -367520189;
						stillTurning = false;
					}

					if (actor.currentSequence * 1614854211 == -299122235 * actor.idleSequence && (1252341007 * actor.idleCounter > 25 || stillTurning)) {
						if (1788714977 * actor.turnRightSequence != -1) {
							actor.currentSequence = -1330206965 * actor.turnRightSequence;
						} else {
							actor.currentSequence = actor.walkSequence * -1217105729;
						}
					}
				}

				// Wraps the new orientation back into 0-2047 after the add or subtract.
				actor.orientation = -591807997 * (1439711403 * actor.orientation & 2047);
			} else {
				actor.idleCounter = 0;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "ik.fn(" + ')');
		}

	}

	MovementEvents() {
	}
}
