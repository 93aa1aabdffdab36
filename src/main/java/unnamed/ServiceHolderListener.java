/*
 * Keeps a fixed SyncViewModel reference for a provider callback.
 */
package unnamed;

public class ServiceHolderListener implements ProviderCallbacks.Callback {
    public final SyncViewModel service;

    public ServiceHolderListener(SyncViewModel service) {
        this.service = service;
    }

}
