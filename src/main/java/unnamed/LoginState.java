package unnamed;

/**
 * State of the title and login screens: the layout offsets, which screen of the login box is
 * shown, the fields being typed, the sprites loaded for the title, and the world-select grid.
 * The int fields are kept in their stored forms; read them with the multipliers the readers use.
 */
public class LoginState {

	/** Left edge of the 765-wide title panel (read x1606541885). */
	static int offsetX;
	/** Left edge of the login box (read x932541923). */
	static int boxX;

	/** Which screen the login box shows (read x1861681835): 0 welcome, 2 credentials, 4 code... */
	static int screen;
	/** Which link text the credentials screen shows (read x1677133239). */
	static int linkMode;
	/** Field holding the cursor on the credentials screen (read x1769484271): 0 name, 1 password. */
	static int focusedField;
	/** Reason shown on screen 12 (read x1077910071); -1 when there is none. */
	static int blockReason = -1475165063;

	/**
	 * These start as empty strings rather than null, so they can be measured and appended to
	 * before anything is typed.
	 */
	static String username = "";
	static String password = "";
	static String authCode = "";
	static boolean trustDevice;
	static boolean rememberHovered;
	static boolean hideHovered;

	static String responseTop = "";
	static String responseMiddle = "";
	static String responseBottom = "";
	static String bannerText = "";
	static String statusText = "";

	/** Loading bar fill, 0 to 100 (read x-1514610183), and the text under it. */
	static int loadingPercent;
	static String loadingText = "";

	static boolean titleLoaded;
	static boolean titleReady;
	static boolean pendingRedraw;
	static boolean backgroundDirty;

	/** Left half of the title background; the right half is CacheStore.staticCache. */
	static ChunkCache2 leftBackground;
	static CacheEntry2 loginBox;
	static CacheEntry2 uncheckedBox;
	static CacheEntry2 checkedBox;
	static CacheEntry2 checkedBoxHover;
	/** Index 0 shows sound on, index 1 sound muted. */
	static CacheEntry2[] soundToggleSprites;
	static CacheEntry2 worldButton;

	/** Hit areas of the two links under the credentials box, rebuilt every frame. */
	static Button optionBounds;
	static Button secondaryBounds;

	static boolean worldSelectOpen;
	static ChunkCache2[] worldBackgrounds;
	static CacheEntry2[] flagSprites;
	/** Index into the world list under the mouse (read x1431381579), -1 for none. */
	static int hoveredWorld = -1202713443;
	/** First visible column of the world grid (read x-376233039) and its limit (read x1548722671). */
	static int scroll;
	static int maxScroll;
}
