/*
 * Holds the text of the login box as three-line groups of string constants, one group for each
 * login result code. Each group is named codeNLine1 to codeNLine3, with "Minus" for a negative
 * code, and a last group is named defaultLine1 to defaultLine3. Any of a group's lines may be
 * empty, and the code decides which lines carry the text. Because each field is a static final
 * String set from a literal, Java treats it as a compile-time constant and copies its text into
 * every class that reads it, so changing a message means recompiling those classes too.
 */
package unnamed;

/**
 * The three lines the login box shows for each login result code (IsaacRandom.dispatchOpcode).
 * Negative codes come from the client itself, when no answer could be had from the server.
 */
public class CodeMessages {

	static final String codeMinus3Line1 = "The server did not answer in time.";
	static final String codeMinus3Line2 = "Please wait a moment and try again.";
	static final String codeMinus3Line3 = "";

	static final String codeMinus2Line1 = "";
	static final String codeMinus2Line2 = "Could not reach the server.";
	static final String codeMinus2Line3 = "Please check your connection.";

	static final String codeMinus1Line1 = "";
	static final String codeMinus1Line2 = "The server sent no reply.";
	static final String codeMinus1Line3 = "Please try again.";

	/**
	 * From here the positive codes run upwards from 5. Codes 0 to 4 have no group.
	 */
	static final String code5Line1 = "This account is still logged in.";
	static final String code5Line2 = "Wait a minute for the last session";
	static final String code5Line3 = "to end, then try again.";

	static final String code6Line1 = "The game has been updated.";
	static final String code6Line2 = "Please restart the client";
	static final String code6Line3 = "to load the new version.";

	static final String code7Line1 = "This world is full.";
	static final String code7Line2 = "Please choose another world.";
	static final String code7Line3 = "";

	static final String code8Line1 = "";
	static final String code8Line2 = "The login server is offline.";
	static final String code8Line3 = "Please try again later.";

	static final String code9Line1 = "Too many connections";
	static final String code9Line2 = "from your address.";
	static final String code9Line3 = "Please try again later.";

	static final String code10Line1 = "";
	static final String code10Line2 = "The session was refused.";
	static final String code10Line3 = "Please try again.";

	static final String code11Line1 = "Your password is too easy to guess.";
	static final String code11Line2 = "Please change it on the website";
	static final String code11Line3 = "before you log in.";

	static final String code12Line1 = "This is a members' world.";
	static final String code12Line2 = "Please choose a free world";
	static final String code12Line3 = "or become a member.";

	static final String code13Line1 = "";
	static final String code13Line2 = "The login could not be completed.";
	static final String code13Line3 = "Please try another world.";

	static final String code14Line1 = "";
	static final String code14Line2 = "The server is being updated.";
	static final String code14Line3 = "Please wait a few minutes.";

	/**
	 * Codes 15, 18 and 21 are skipped, and so are the codes between 27 and 31 and between 32 and
	 * 37.
	 */
	static final String code16Line1 = "Too many failed logins.";
	static final String code16Line2 = "Please wait a few minutes";
	static final String code16Line3 = "before you try again.";

	static final String code17Line1 = "You are standing in a members' area.";
	static final String code17Line2 = "Please log in on a members' world";
	static final String code17Line3 = "to move out of it.";

	static final String code19Line1 = "";
	static final String code19Line2 = "This world is not open to you.";
	static final String code19Line3 = "Please choose another world.";

	static final String code20Line1 = "";
	static final String code20Line2 = "The login server address is wrong.";
	static final String code20Line3 = "Please try another world.";

	static final String code22Line1 = "";
	static final String code22Line2 = "The server could not read the login.";
	static final String code22Line3 = "Please try again.";

	static final String code23Line1 = "";
	static final String code23Line2 = "The login server did not reply.";
	static final String code23Line3 = "Please try again.";

	static final String code24Line1 = "";
	static final String code24Line2 = "Your character could not be loaded.";
	static final String code24Line3 = "Please try again later.";

	static final String code25Line1 = "";
	static final String code25Line2 = "The server gave an unexpected reply.";
	static final String code25Line3 = "Please try another world.";

	static final String code26Line1 = "";
	static final String code26Line2 = "Logins from this computer are blocked.";
	static final String code26Line3 = "";

	static final String code27Line1 = "";
	static final String code27Line2 = "The service is not available.";
	static final String code27Line3 = "Please try again later.";

	/**
	 * After 27 the codes jump to 31, then 32, 37 and 38, and then straight to 56.
	 */
	static final String code31Line1 = "";
	static final String code31Line2 = "Your account needs attention";
	static final String code31Line3 = "on the website before you log in.";

	static final String code32Line1 = "";
	static final String code32Line2 = "Logins from your address are paused.";
	static final String code32Line3 = "Please try again later.";

	static final String code37Line1 = "";
	static final String code37Line2 = "This account cannot log in yet.";
	static final String code37Line3 = "Please try again later.";

	static final String code38Line1 = "";
	static final String code38Line2 = "This account is not set up yet.";
	static final String code38Line3 = "Please finish it on the website.";

	/**
	 * Code 56 asks the player for an authenticator code and does not report a failure. Code 57 is
	 * the reply when that code was wrong.
	 */
	static final String code56Line1 = "Enter the code from";
	static final String code56Line2 = "your authenticator.";
	static final String code56Line3 = "";

	static final String code57Line1 = "The authenticator code";
	static final String code57Line2 = "was not right.";
	static final String code57Line3 = "Please try again.";

	/**
	 * A fallback group that matches no number. Its wording, "Unexpected login result", fits any
	 * code without a group of its own.
	 */
	static final String defaultLine1 = "";
	static final String defaultLine2 = "Unexpected login result.";
	static final String defaultLine3 = "Please try another world.";
}
