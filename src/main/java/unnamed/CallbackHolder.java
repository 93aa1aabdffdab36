/*
 * Listener holding the SyncViewModel it was given; it declares no methods.
 */
package unnamed;

public class CallbackHolder implements ProviderCallbacks.Listener {
    public final SyncViewModel repository;

    public CallbackHolder(SyncViewModel repository) {
        this.repository = repository;
    }

}
