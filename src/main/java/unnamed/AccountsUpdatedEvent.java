package unnamed;

/**
 * Posted on the event bus after the accounts and their statistics were updated.
 */
public class AccountsUpdatedEvent {
}
