/*
 * Steps the three animation layers of one actor by one client cycle each call, each keeping its
 * own frame and cycle counters in the actor's fields, most of them stored encoded. The pose wraps
 * back to frame 0, the spot animation waits for its start cycle, and the action sequence first
 * uses up its delay. When the spot or action layer runs out, the actor's matching changed method
 * is called.
 */
package unnamed;

/**
 * Plays an actor's sequences one client cycle further: the pose sequence loops, the spot
 * animation and the action sequence end after their last frame. A frame lasts as many cycles as
 * its sequence's frame duration.
 */
public class MovementSync {

	static final void syncMovement(Actor actor, int guard) {
		int cycle = client.cycle * 1909006131;

		int pose = actor.currentSequence * 1614854211;
		if (pose != -1) {
			int[] durations = DataCache.getDefinition(pose, 1432369110).frameDurations;
			if (durations != null && durations.length > 0) {
				// A frame past the end starts the pose over from frame 0.
				if (actor.currentSequenceFrame >= durations.length) {
					actor.currentSequenceFrame = 0;
					actor.currentSequenceFrameCycle = 0;
				}
				++actor.currentSequenceFrameCycle;
				// With durations {2, 3}, frame 0 is shown on cycle counts 1 and 2; the third call
				// makes it 3 > 2, so the counter becomes 1 and frame 1 is shown.
				if (actor.currentSequenceFrameCycle > durations[actor.currentSequenceFrame]) {
					actor.currentSequenceFrameCycle = 1;
					++actor.currentSequenceFrame;
					if (actor.currentSequenceFrame >= durations.length) {
						actor.currentSequenceFrame = 0;
					}
				}
			}
		}

		int spot = actor.spotAnimation * -220610999;
		if (spot != -1 && cycle >= actor.spotAnimationStartCycle * 886371765) {
			int frame = actor.spotAnimationFrame * -2125404733;
			// A negative frame means the spot animation has not begun, so it starts at frame 0.
			if (frame < 0) {
				frame = 0;
				actor.spotAnimationFrameCycle = 0;
			}
			int sequenceId = TileRegistry.loadIoDefinition(spot, (byte) 9).animIndex * 1580078789;
			int[] durations = sequenceId == -1 ? null : DataCache.getDefinition(sequenceId, 1432369110).frameDurations;
			if (durations != null && frame < durations.length) {
				++actor.spotAnimationFrameCycle;
				if (actor.spotAnimationFrameCycle > durations[frame]) {
					actor.spotAnimationFrameCycle = 1;
					++frame;
				}
			}
			if (durations == null || frame >= durations.length) {
				// The spot animation has played out (or has nothing to play).
				actor.spotAnimation = 1704815623;
				actor.spotAnimationChanged(-1);
			} else {
				actor.spotAnimationFrame = frame * -1277218069;
			}
		}

		if (actor.animationId * 323216015 != -1) {
			// The delay drops by one per call, and no frame advances until it has run out.
			if (actor.animationDelay * -134491649 > 0) {
				actor.animationDelay -= -943706625;
			} else {
				int[] durations = DataCache.getDefinition(actor.animationId * 323216015, 1432369110).frameDurations;
				int frame = actor.animationFrame * 1425662251;
				if (durations == null || frame >= durations.length) {
					actor.animationId = -448068719;
					actor.animationChanged(-1);
				} else {
					actor.animationFrameCycle += -1353593579;
					if (actor.animationFrameCycle * -1753867715 > durations[frame]) {
						actor.animationFrameCycle = -1353593579;
						++frame;
						actor.animationFrame = frame * -186919549;
						// Running past the last frame counts one more completed play in
						// animationLoops before the action ends.
						if (frame >= durations.length) {
							++actor.animationLoops;
							actor.animationId = -448068719;
							actor.animationChanged(-1);
						}
					}
				}
			}
		}
	}
}
