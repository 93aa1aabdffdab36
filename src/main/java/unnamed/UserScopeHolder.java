/*
 * Holds a SyncViewModel and a UserId together as an AccountStatusRefresher status callback, with
 * no behavior of its own.
 */
package unnamed;

public class UserScopeHolder implements AccountStatusRefresher.StatusCallback {

    public final SyncViewModel scope;
    public final UserId userId;

    public UserScopeHolder(SyncViewModel scope, UserId userId) {
        this.scope = scope;
        this.userId = userId;
    }
}
