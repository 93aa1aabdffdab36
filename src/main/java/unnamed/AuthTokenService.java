package unnamed;

import de.welnezo.finanzassistent.core.App;

/**
 * The user's name from the last login (its info), kept in SecurePreferences; the gift form offers it as sender.
 */
public class AuthTokenService {

    public String getToken() {
        return App.get(SecurePreferences.class).getString("PREFS_AUTH_TOKEN", "");
    }

    /** null removes the token. */
    public void setToken(String token) {
        App.get(SecurePreferences.class).edit().putString("PREFS_AUTH_TOKEN", token).apply();
    }

    public void saveName(String name) {
        setToken(name);
    }
}
