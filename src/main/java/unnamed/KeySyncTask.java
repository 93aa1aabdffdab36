package unnamed;

/**
 * A sync step that waits for the SyncBox key exchange of AccountActionFragment: the stored keys
 * were loaded, or a new key was uploaded.
 */
public interface KeySyncTask {

    void onKeysLoaded();

    void onKeyUploaded();
}
