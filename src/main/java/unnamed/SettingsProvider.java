/*
 * Wraps the given ApiClientManager.Listener as a ServiceClient.Callback and stores it as is.
 */
package unnamed;

public final class SettingsProvider implements ServiceClient.Callback {
    public final ApiClientManager.Listener settings;
    public SettingsProvider(ApiClientManager.Listener settings) {
        this.settings = settings;
    }
}
