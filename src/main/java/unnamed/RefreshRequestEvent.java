package unnamed;

/** Posted on the event bus to ask that the account list be reloaded. */
public class RefreshRequestEvent {
}
