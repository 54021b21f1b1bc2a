/*
 * Five distinct shared instances that carry no state of their own, so they can be told apart only
 * by reference identity.
 */
package unnamed;

/**
 * The five game modes MobRecord.getAllModes lists.
 */
public class GameModeHolder {

	/**
	 * Each constant is made once, when the class is initialized.
	 */
	static final GameModeHolder PRIMARY = new GameModeHolder();
	static final GameModeHolder SECONDARY = new GameModeHolder();
	static final GameModeHolder TERTIARY = new GameModeHolder();
	static final GameModeHolder QUATERNARY = new GameModeHolder();
	static final GameModeHolder QUINARY = new GameModeHolder();

	GameModeHolder() {
	}
}
