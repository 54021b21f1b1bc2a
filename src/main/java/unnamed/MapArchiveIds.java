package unnamed;

/**
 * Names of the world map archive groups a map is read from: its regions (mapGroup), its area
 * data (landscapeGroup) and its overview image (objectGroup). Also holds the second sound
 * player that ScriptUtil.flushPending flushes.
 */
public class MapArchiveIds {

	/**
	 * Three fixed instances; id is the group name that is looked up, used as given.
	 */
	static final MapArchiveIds mapGroup = new MapArchiveIds("regions");
	static final MapArchiveIds landscapeGroup = new MapArchiveIds("areadata");
	static final MapArchiveIds objectGroup = new MapArchiveIds("overview");

	static SoundChannel pending;

	final String id;

	MapArchiveIds(String id) {
		this.id = id;
	}
}
