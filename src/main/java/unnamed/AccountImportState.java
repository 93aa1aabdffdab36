package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;

/**
 * The user whose data is imported: the id saved at login (kept in the default preferences), the
 * last imported user, and whether the initial import has finished or an import is running.
 */
public class AccountImportState {
    static final String USER_ID = "PREFS_IMPORT_USER_ID";
    static final String USER_TYPE = "PREFS_IMPORT_USER_TYPE";
    static final String LAST_USER_ID = "PREFS_LAST_USER_ID";
    static final String LAST_USER_TYPE = "PREFS_LAST_USER_TYPE";
    static final String IMPORT_FINISHED = "PREFS_INITIAL_IMPORT_FINISHED";

    /** Set by a login in this process; cleared by reset. */
    public volatile boolean loggedIn;
    /** Set while the import service has tasks. */
    public volatile boolean running;

    public SharedPreferences prefs() {
        return App.get(SharedPreferences.class);
    }

    public synchronized UserId getUserId() {
        return read(USER_ID, USER_TYPE);
    }

    public UserId getUser() { return getUserId(); }
    public UserId getActiveUser() { return getUserId(); }
    public UserId getCurrentUserId() { return getUserId(); }
    public UserId currentUserId() { return getUserId(); }
    public UserId getLoginUserId() { return getUserId(); }
    public UserId currentIdentifier() { return getUserId(); }
    public UserId getSession() { return getUserId(); }
    public UserId getSessionId() { return getUserId(); }
    public UserId sessionId() { return getUserId(); }

    public boolean hasCurrentUser() {
        return getUserId() != null;
    }

    public synchronized void save(UserId userId) {
        write(USER_ID, USER_TYPE, userId);
        loggedIn = userId != null;
    }

    public void setUserId(UserId userId) {
        save(userId);
    }

    public synchronized UserId getLastUser() {
        return read(LAST_USER_ID, LAST_USER_TYPE);
    }

    public synchronized void setLastUser(UserId userId) {
        write(LAST_USER_ID, LAST_USER_TYPE, userId);
    }

    /** Forgets the user and the finished initial import. */
    public synchronized void reset() {
        loggedIn = false;
        prefs().edit().remove(USER_ID).remove(USER_TYPE).remove(IMPORT_FINISHED).apply();
    }

    public boolean isImportComplete() {
        return prefs().getBoolean(IMPORT_FINISHED, false);
    }

    public boolean isDone() { return isImportComplete(); }
    public boolean isCompleted() { return isImportComplete(); }

    public boolean isRunning() {
        return running;
    }

    /** The account list opens a securities account only once the initial import has brought its data. */
    public boolean isImportRunning() { return isImportComplete(); }

    public boolean isLoggedIn() {
        return loggedIn && getUserId() != null;
    }

    public boolean isActive() { return isLoggedIn(); }

    public boolean isRegistered() {
        return getUserId() != null;
    }

    UserId read(String idKey, String typeKey) {
        String id = prefs().getString(idKey, null);
        if (id == null) {
            return null;
        }
        return new UserId(id, UserId.UserIdType.fromName(prefs().getString(typeKey, null)));
    }

    void write(String idKey, String typeKey, UserId userId) {
        SharedPreferences.Editor editor = prefs().edit();
        if (userId == null) {
            editor.remove(idKey).remove(typeKey);
        } else {
            editor.putString(idKey, userId.userId).putString(typeKey, userId.type == null ? null : userId.type.typeName);
        }
        editor.apply();
    }
}
