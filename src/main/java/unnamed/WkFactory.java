package unnamed;

/**
 * The target that a {@link Settings2} points at; two settings match only when their targets are equal.
 */
public class WkFactory {
}
