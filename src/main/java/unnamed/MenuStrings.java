package unnamed;

/**
 * The fixed texts the client shows: menu options, number suffixes, messages, and the labels,
 * prompts and notices of the title and login screens.
 */
public class MenuStrings {

	// menu options and menu text
	static String WALK_HERE = "Walk here";
	static String USE_LABEL = "Use";
	static String TAKE = "Take";
	static String DEFAULT_LABEL = "Examine";
	static String attackAction = "Attack";
	/** The inventory option of op 4 when the item names none. */
	static String fallback = "Drop";
	static String cancelLabel = "Cancel";
	static String menuTitle = "Choose Option";
	/** Between an option and its target. */
	static String separator = " ";
	/** After the count of further options in the hover text. */
	static String suffix = " more options";
	/**
	 * Both end in a hyphen, so a number can follow.
	 */
	static String combatLevelPrefix = "level-";
	static String rankPrefix = "skill-";

	// values and names
	static String EMPTY = "";
	static String nullText = "null";
	/** Name of a members' item on a free world. */
	static String emptyText = "Members object";
	/**
	 * Suffixes of shortened counts, for thousands and millions.
	 */
	static String thousandSuffix = "K";
	static String millionSuffix = "M";
	static String pendingText = "Please wait...";
	static String overlayLabel = "Loading - please wait.";
	/**
	 * Ends in a space, so a name can follow.
	 */
	static String notFoundMessage = "Unable to find ";
	/**
	 * Starts with a space, to follow a name.
	 */
	static String messageSuffix = " is already on your friend list.";

	// login box, screen 2 prompt lines
	static String primaryLabel = "";
	/**
	 * With primaryLabel and targetLabel, the three prompt lines of screen 2.
	 */
	static String secondaryLabel = "Enter your username and password.";
	static String targetLabel = "";

	// world select
	static String worldListTitle = "Select a world";
	/**
	 * Legends of the two kinds of world in the world list.
	 */
	static String starLegendFirst = "Members only world";
	static String starLegendSecond = "Free world";
	static String sortLabelFirst = "World";
	static String sortLabelSecond = "Players";
	static String sortLabelThird = "Location";
	static String sortLabelFourth = "Type";
	static String offlineLabel = "OFF";
	static String fullLabel = "FULL";
	static String worldLabel = "World";
	/**
	 * Hints of the world button, idle and while a world loads.
	 */
	static String worldButtonIdleHint = "Click to switch";
	static String worldButtonBusyHint = "Loading...";

	// loading bar
	static String loadingTitle = "Loading - please wait.";

	// screen 0, welcome
	static String welcomeMessage = "Welcome";
	static String welcomeLeftButton = "New User";
	static String welcomeRightButton = "Existing User";

	// screens 1 and 2, credentials
	static String confirmLabel = "Continue";
	/**
	 * Prompts end in a space, so the typed text can follow.
	 */
	static String usernamePrompt = "Login: ";
	static String passwordPrompt = "Password: ";
	static String loginLabel = "Login";
	static String rememberUsernameLabel = "Remember username";
	static String hideUsernameLabel = "Hide username";
	static String defaultLinkText = "Forgotten your password? Click here.";
	static String alternateLinkText = "Trouble logging in? Click here.";
	static String secondaryLinkText = "Still having trouble? Click here.";

	// screen 3, login failed
	static String errorTitle = "Login failed";
	static String errorLineOne = "The username or password you entered";
	static String errorLineTwo = "could not be verified.";
	static String errorTopButton = "Try again";
	static String errorBottomButton = "Forgotten password";

	// screen 4, authenticator code
	static String codeTitle = "Authenticator";
	static String codePrompt = "Code: ";
	static String trustLineOne = "Trust this computer";
	/**
	 * Second line of the trust prompt.
	 */
	static String trustLineTwo = "for 30 days:";
	static String codeHelpText = "Cannot use your authenticator? Click here.";

	// screen 5, password recovery
	static String recoveryTitle = "Forgotten password";
	static String recoveryPrompt = "Email: ";
	static String recoverySubmitLabel = "Recover";
	static String backLabel = "Back";

	// screen 7, notice
	static String noticeTitle = "Notice";
	static String noticeLineOne = "Your account needs attention before";
	static String noticeLineTwo = "you can log in.";
	static String noticeButton = "Open page";

	// screen 8, warning
	static String warningTitle = "Warning";
	static String warningLineOne = "This world has special rules.";
	static String warningLineTwo = "Please read them before you play.";
	static String warningButton = "Continue";

	// screen 12, blocked, by reason
	static String reasonZeroTitle = "Account disabled";
	/**
	 * The texts of MathUtil.update's reasons 0 and 1; no other reason has text here.
	 */
	static String reasonZeroLineOne = "Your account has been disabled.";
	static String reasonZeroLineTwo = "Please visit the support page.";
	static String reasonOneTitle = "Account locked";
	static String reasonOneLineOne = "Your account has been locked.";
	static String reasonOneLineTwo = "Please visit the support page.";
	static String reasonButton = "Support page";
}
