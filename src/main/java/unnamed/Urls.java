package unnamed;

/**
 * Static holder for the world-list address and the widget picked as a target.
 */
public class Urls {

	/**
	 * Address of the world list that WorldType.tryLoadTable downloads. The client sets it from its
	 * parameters before the world list is first requested.
	 */
	static String baseUrl;

	/**
	 * Id of the widget whose target mode Layout.loadScene started, stored as id * 347770913 (read
	 * it as baseIndex * -365366303).
	 */
	static int baseIndex;
}
