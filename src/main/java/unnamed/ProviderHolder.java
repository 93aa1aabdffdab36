/*
 * Keeps the ServiceContext passed in as a ProviderCallbacks.ProviderListener implementation.
 */
package unnamed;

public class ProviderHolder implements ProviderCallbacks.ProviderListener {
    public final ServiceContext provider;

    public ProviderHolder(final ServiceContext ServiceContext) {this.provider = ServiceContext;}
}
