package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;

import java.util.UUID;

/**
 * Encapsulates the access to the shared properties of the app, like the current revision during
 * the synchronization cycle.
 */
public class SyncPreferences {
    public final SharedPrefsConstants preferences;
    public final EntryQueue revisionListener;

    public String repositoryId;
    @SuppressWarnings("unused")
    public UserId lockOwner;
    public String lockToken;
    public volatile ChecksumCipherCodec serializer;

    /**
     * Loads the repository id and lock token once, and later reads use these fields. lockOwner is
     * never stored, so it is null after a restart even when a token was loaded.
     */
    public SyncPreferences(SharedPrefsConstants preferences, EntryQueue revisionListener) {
        this.preferences = preferences;
        this.revisionListener = revisionListener;
        this.repositoryId = preferences.getString("prefRepositoryId", null);
        this.lockToken = preferences.getString("prefLockToken", null);
    }

    public String createRandomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * null means no revision was ever stored, which differs from a stored 0.
     */
    public synchronized Long getCurrentRevision() {
        return (preferences.contains("prefCurrentRevision")) ?
                preferences.getLong("prefCurrentRevision", 0L) :
                null;
    }

    public ChecksumCipherCodec getSerializer() {
        // using double-checked locking to ensure generation by a single thread
        if (this.serializer == null) {
            synchronized (this) {
                if (this.serializer == null) {
                    this.serializer = new ChecksumCipherCodec(new AesCbcCipher(), "UTF-8", 1);
                }
            }
        }
        return this.serializer;
    }

    /**
     * Both null and empty count as absent.
     */
    public boolean hasRepositoryId() {
        return !TextUtils.isEmpty(repositoryId);
    }

    /**
     * The SyncBox backup counts as on while a repository is set up for this device.
     */
    public boolean isSyncEnabled() {
        return hasRepositoryId();
    }

    /**
     * Clears the locking token from the local storage.
     */
    public void clearLockToken() {
        // Clears both fields and the stored key. apply writes the removal asynchronously.
        lockOwner = null;
        lockToken = null;
        preferences.edit().remove("prefLockToken").apply();
    }

    @SuppressLint("CommitPrefEdits")
    public synchronized void clearCurrentRevision() {
        // commit writes synchronously, so the removal reaches storage before this synchronized
        // method returns.
        final SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove("prefCurrentRevision");
        editor.commit();
    }

    /**
     * Resets all connection synchronization settings, including current revision, repository id.
     */
    public synchronized void reset() {
        // Storing a null repository id removes its key, as SharedPreferences treats a null value
        // like remove.
        clearCurrentRevision();
        setRepositoryId(null);
        clearLockToken();
        App.get(SyncCache.class).clear();
    }

    @SuppressLint("CommitPrefEdits")
    public synchronized void setCurrentRevision(final long revision) {
        final SharedPreferences.Editor editor = this.preferences.edit();
        editor.putLong("prefCurrentRevision", revision);
        editor.commit();
    }

    public void setEnrollmentSuggestionFlag(final boolean enabled) {
        // Writes through the SharedPrefsConstants obtained from App, not through this.preferences.
        final SharedPreferences.Editor editor = App.get(SharedPrefsConstants.class).edit();
        editor.putBoolean("prefEnrollmentSuggestionFlag", enabled);
        editor.apply();
    }

    public void setFullImportNeeded(boolean needsFullImport) {
        this.preferences.edit().putBoolean("PREFS_IS_FULL_IMPORT_NEEDED", needsFullImport).apply();
    }

    /**
     * Sets synchronized settings for a lock collection, including the lock owner user and the
     * lock token.
     *
     * @param lockOwner The user identification that owns the lock.
     * @param lockToken The lock token given by the server to use during this synchronization.
     */
    public void acquireLock(final UserId lockOwner, final String lockToken) {
        // Only the token is written to preferences, and the owner stays in memory.
        this.lockOwner = lockOwner;
        this.lockToken = lockToken;

        this.preferences.edit().putString("prefLockToken", lockToken).apply();
    }

    @SuppressLint("CommitPrefEdits")
    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
        final SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("prefRepositoryId", repositoryId);
        editor.commit();
    }
}
