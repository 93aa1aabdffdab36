package unnamed;

import android.content.SharedPreferences;

/**
 * Keeps the tokens the app was handed (the login's token info, push tokens) in their own
 * preferences, one key per token.
 */
public class TokenStore {
    public final SharedPreferences prefs;

    public TokenStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The key of a token for one sender (authorizedEntity) and scope, e.g. "|T|sender|*". */
    public static String tokenKey(String subtype, String authorizedEntity, String scope) {
        return subtype + "|T|" + authorizedEntity + "|" + scope;
    }

    /** Stores the token info of the last login; null removes it. */
    public void storeToken(String tokenInfo) {
        if (tokenInfo == null) {
            prefs.edit().remove("PREFS_TOKEN_INFO").apply();
        } else {
            prefs.edit().putString("PREFS_TOKEN_INFO", tokenInfo).apply();
        }
    }
}
