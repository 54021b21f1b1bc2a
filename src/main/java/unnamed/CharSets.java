package unnamed;

/**
 * Characters a player name may contain besides letters and digits. primary holds the ones kept
 * as they are, secondary the separators that become '_'.
 */
public class CharSets {

	static char[] primary = {'[', ']', '#'};
	static char[] secondary = {' ', '\u00a0', '_', '-'};
}
