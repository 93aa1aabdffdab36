package unnamed;

public interface ValueDeliverer<C extends AuthorizationSession> {

  /**
   * Hands one status event to the given client.
   */
  void deliver(C client, StatusEvent event);
}
