package unnamed;

/**
 * Runs the download that a SavedFormState holds on a worker thread: the remote changes since the
 * request's revision are fetched and applied, and the outcome reaches the state's values through
 * its transfer listener.
 */
public class LoadTask implements Runnable {
    public final SavedFormState state;
    public final DownloadRequest request;

    public LoadTask(SavedFormState state, DownloadRequest request) {
        this.state = state;
        this.request = request;
    }

    @Override
    public void run() {
        state.session = new SyncEventSender(request.userId, request.lockToken);
        state.session.download(request.revision, request.dropLocalData, state.transferListener);
    }
}
