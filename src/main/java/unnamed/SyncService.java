package unnamed;

import de.welnezo.finanzassistent.core.App;

/**
 * Remembers that local changes wait for upload and starts the upload when asked to sync.
 */
public class SyncService {
    public boolean syncPending;

    public synchronized void sync() {
        if (syncPending) {
            syncPending = false;
            App.get(CategoryService.class).start();
        }
    }
}
