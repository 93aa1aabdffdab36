package unnamed;

/**
 * Implements SyncPresenter.DialogHost by holding a SyncViewModel, with no methods of its own.
 */
public class ProviderHolder2 implements SyncPresenter.DialogHost {
    public final SyncViewModel provider;

    public ProviderHolder2(final SyncViewModel provider) {
        this.provider = provider;
    }
}
