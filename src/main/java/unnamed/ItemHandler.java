/*
 * Callback receiving a session, two named items and a status event.
 */
package unnamed;

public interface ItemHandler<C extends AuthorizationSession> {
    void apply(C session, NamedItem item, NamedItem seller, StatusEvent state);
}
