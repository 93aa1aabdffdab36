package unnamed;

/**
 * Hands the sync step the view model that shows the error message of a failed PageStateController import.
 */
public class UploadServiceHolder implements PageStateController.ErrorRouter {
    public final SyncViewModel owner;

    public UploadServiceHolder(SyncViewModel owner) {
        this.owner = owner;
    }
}
