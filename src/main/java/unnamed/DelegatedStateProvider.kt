/*
 * Returns a SharedPrefsAlertRepository, building a new one and storing it through the delegate
 * whenever the delegated property reads null.
 */
package unnamed

import android.content.Context

class DelegatedStateProvider : ContextProvider {

    private var instance: Any? by WeakDelegate()

    override fun get(appContext: Context): Any {
        val current = instance
        if (current != null) {
            return current
        }
        val created = SharedPrefsAlertRepository()
        instance = created
        return created
    }
}
