package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

/**
 * Reads the stored Google sign-in account from shared preferences.
 */
public class GoogleSignInCache {

    // Shared preferences that represent the cache
    @GuardedBy("mLk") public final SharedPreferences preferences;

    // Lock for synchronization
    public final Lock lock = new ReentrantLock();

    // Static lock guarding creation of the shared instance
    public static final Lock staticLock = new ReentrantLock();

    // Shared instance
    @GuardedBy("sLk") public static GoogleSignInCache instance;

    public GoogleSignInCache(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.signin",
                Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates one shared instance under staticLock. The application context is kept, so the
     * singleton retains no shorter-lived context.
     */
    public static GoogleSignInCache getInstance(Context context) {
        Objects.requireNonNull(context, "null reference");
        staticLock.lock();
        try {
            if (instance == null) {
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            staticLock.unlock();
        }
    }

    /**
     * Reads a string from the preferences.
     * @return The stored string, or null
     */
    @Nullable
    public final String readString(String key) {
        // Reads hold the instance lock and are serialised with its other users.
        lock.lock();
        try {
            return preferences.getString(key, null);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Gets the saved account
     * @return The saved account
     */
    @Nullable
    public GoogleSignInAccount getSavedAccount() {
        // The default entry holds an id, and the account JSON is stored under
        // "googleSignInAccount:" plus that id.
        String accountId = readString("defaultGoogleSignInAccount");
        GoogleSignInAccount googleSignInAccount = null;
        // An empty or missing id, a missing entry, or JSON that fails to parse all give null.
        if (!TextUtils.isEmpty(accountId)) {
            String accountJson = readString("googleSignInAccount" + ":" + accountId);
            if (accountJson != null) {
                try {
                    googleSignInAccount = GoogleSignInAccount.zab(accountJson);
                } catch (JSONException e) {}
            }
            return googleSignInAccount;
        }
        return null;
    }
}
