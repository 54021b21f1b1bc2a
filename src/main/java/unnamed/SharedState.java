package unnamed;

/**
 * The type of Tier.sharedState, which nothing assigns or reads yet.
 */
public class SharedState {
}
