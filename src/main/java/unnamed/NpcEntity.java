package unnamed;

/**
 * Target selection on interfaces.
 */
public class NpcEntity {

	/** Leaves item-use mode before a spell is chosen as the next action. */
	static final void clearTargets(byte guard) {
		if (client.itemSelectionState * 1630772923 == 1) {
			client.itemSelectionState = 0;
		}
	}
}
