package unnamed;

/**
 * Marks the holder of the viewport scale conversion (Session.getScaleFactor, the inverse of
 * ClientVersion.toLogScale).
 */
public interface ScaleSource {
}
