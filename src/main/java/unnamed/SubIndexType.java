package unnamed;

/**
 * The six games a build can be made for. path is the name the game's files are kept under.
 */
public class SubIndexType {

	/**
	 * Each game's files are kept apart under its own path, so no two constants may share one.
	 */
	static final SubIndexType FIRST = new SubIndexType("game0");
	static final SubIndexType SECOND = new SubIndexType("game1");
	static final SubIndexType THIRD = new SubIndexType("game2");
	static final SubIndexType FOURTH = new SubIndexType("game3");
	static final SubIndexType FIFTH = new SubIndexType("game4");
	static final SubIndexType SIXTH = new SubIndexType("game5");

	public final String path;

	SubIndexType(String path) {
		this.path = path;
	}
}
