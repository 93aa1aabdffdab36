package unnamed;

/**
 * Binds a route of the navigation to a screen.
 */
public interface RouteBinding {
}
