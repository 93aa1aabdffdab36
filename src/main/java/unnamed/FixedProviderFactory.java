/*
 * Returns the one Provider given at construction for every Call, ignoring the call itself.
 */
package unnamed;

public final class FixedProviderFactory implements Provider.Factory {
    public final Provider provider;

    public FixedProviderFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Provider getProvider(Call call) {
        return this.provider;
    }
}
