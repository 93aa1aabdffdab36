/*
 * Reports whether a non-empty session token exists for the given user. An expired session counts
 * the same as having no token.
 */
package unnamed;

import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;

public class ValueChecker {
    public boolean hasValue(UserId userId) {
        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        try {
            String token = sessionManager.peekSessionToken(userId);
            if (!TextUtils.isEmpty(token)) {
                return true;
            }
            return false;
        }
        catch (LoginSessionManager2.SessionExpiredException unused) {
            return false;
        }
    }
}
