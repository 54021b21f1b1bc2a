/*
 * Declares three methods that each return a SoundChannel; only transformBy takes an argument.
 */
package unnamed;

public interface ResourceLoader {

	SoundChannel transformBy(byte seed);

	SoundChannel copy();

	SoundChannel snapshot();

}
