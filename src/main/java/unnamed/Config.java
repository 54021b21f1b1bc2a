package unnamed;

/**
 * A group of the config archive that holds one fixed record. settings is the group of the
 * graphics defaults (ActorUtils); archiveId is stored times -1379292525.
 */
public class Config {

	/**
	 * Built once at class load, so every reader shares group 2 in stored form.
	 */
	static final Config settings = new Config(2);

	final int archiveId;

	Config(int archiveId) {
		this.archiveId = archiveId * -1379292525;
	}
}
