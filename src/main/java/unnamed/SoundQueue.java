package unnamed;

/**
 * Type of ClientScriptUtil.soundQueue; nothing reads that field yet.
 */
public class SoundQueue {
}
