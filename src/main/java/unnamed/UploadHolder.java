package unnamed;

/**
 * Hands the sync step the view model that shows the data import that PageStateController starts.
 */
public class UploadHolder implements PageStateController.ViewHost {
    public final SyncViewModel owner;

    public UploadHolder(SyncViewModel owner) {
        this.owner = owner;
    }
}
