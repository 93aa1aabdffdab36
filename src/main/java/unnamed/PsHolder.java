/*
 * Implements SyncPresenter.SyncHost, keeping the SyncViewModel given at construction.
 */
package unnamed;

public class PsHolder implements SyncPresenter.SyncHost {

    public final SyncViewModel source;

    public PsHolder(SyncViewModel syncViewModel) {
        super();
        this.source = syncViewModel;
    }

}
