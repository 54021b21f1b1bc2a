package unnamed;

/**
 * Entry type of SceneHelper.elements. Nothing fills that array yet, so the type carries no
 * members.
 */
public final class Element {

	/**
	 * The private constructor keeps other classes from creating instances.
	 */
	private Element() {
	}
}
