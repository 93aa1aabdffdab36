package unnamed;

import de.welnezo.finanzassistent.core.App;

/**
 * The session token and the user's display name from the last login, kept in SecurePreferences.
 */
public class AuthTokenService {

    public String getToken() {
        return App.get(SecurePreferences.class).getString("PREFS_AUTH_TOKEN", null);
    }

    /** null removes the token. */
    public void setToken(String token) {
        App.get(SecurePreferences.class).edit().putString("PREFS_AUTH_TOKEN", token).apply();
    }

    public void saveName(String name) {
        App.get(SecurePreferences.class).edit().putString("PREFS_AUTH_NAME", name).apply();
    }
}
