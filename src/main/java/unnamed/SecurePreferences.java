package unnamed;

import android.content.SharedPreferences;

/**
 * The preferences that hold secrets and database flags (the session token, the SQLCipher format
 * flag), kept apart from the general preferences that a logout clears.
 */
public class SecurePreferences extends SharedPreferencesWrapper {

    public SecurePreferences(SharedPreferences delegate) {
        super(delegate);
    }
}
