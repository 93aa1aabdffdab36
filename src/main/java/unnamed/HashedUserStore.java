package unnamed;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;

/**
 * Keeps the hashed user id that the bank server sends in x-user-hashed-id after a login.
 */
public class HashedUserStore {

    public void store(String hashedUserId) {
        App.instance.getSharedPreferences("PBGeneralPreferences", Context.MODE_PRIVATE).edit()
                .putString("hashedUserId", hashedUserId).apply();
    }
}
