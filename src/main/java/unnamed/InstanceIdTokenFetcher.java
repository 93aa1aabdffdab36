/*
 * Holds four untyped fields whose meaning depends on which constructor was used. fetchToken needs
 * the FirebaseInstanceId form: it stores the received token in the shared token store's
 * preferences, then returns a completed task carrying the id and the token. The other constructors
 * fill the same fields with empty maps, or with a value, a list, a code and an error.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.TokenFetcher;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Collections;
import java.util.List;

public class InstanceIdTokenFetcher implements TokenFetcher {
    public final Object first;
    public final Object third;
    public final Object fourth;
    public final Object second;

    public InstanceIdTokenFetcher() {
        first = new CompactMap<>();
        third = new SparseArray<>();
        fourth = new LongCompactMap<>();
        second = new CompactMap<>();
    }

    public InstanceIdTokenFetcher(FirebaseInstanceId instanceId, String authorizedEntity, String scope, String id) {
        this.first = instanceId;
        this.second = authorizedEntity;
        this.third = scope;
        this.fourth = id;
    }

    /**
     * Every cast here fails with ClassCastException unless the instance was built with the
     * FirebaseInstanceId, String, String, String constructor.
     */
    public ResultTask fetchToken(Object o) {
        FirebaseInstanceId instanceId = (FirebaseInstanceId) this.first;
        String authorizedEntity = (String) this.second;
        String scope = (String) this.third;
        String id = (String) this.fourth;
        String token = (String) o;
        TokenStore store = FirebaseInstanceId.j;
        String appVersion = instanceId.c.c();
        // Persist the received token before handing it on.
        synchronized (store) {
            String encoded = StoredToken.encode(token, appVersion, System.currentTimeMillis());
            // When encode returns null nothing is written, yet the task below still completes with
            // the token.
            if (encoded != null) {
                SharedPreferences.Editor editor = store.prefs.edit();
                editor.putString(TokenStore.tokenKey("", authorizedEntity, scope), encoded);
                // commit writes synchronously inside the lock, so other code that synchronizes on
                // the same store sees the stored entry.
                editor.commit();
            }
        }
        return ResultTasks.completed(new StringHolder(id, token));
    }

    public InstanceIdTokenFetcher(Long value, List list, Integer code, Exception error) {
        this.first = value;
        this.third = code;
        this.fourth = error;
        // A null list stays null; otherwise callers get a read-only view of it.
        this.second = list == null ? null : Collections.unmodifiableList(list);
    }
}
