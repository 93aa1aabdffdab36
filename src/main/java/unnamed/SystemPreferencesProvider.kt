/*
 * On the first get, opens a private SharedPreferences file and wraps it in SystemPreferences, then
 * returns that same wrapper on later calls.
 */
package unnamed

import android.content.Context

class SystemPreferencesProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = SystemPreferences(appContext.getSharedPreferences("PostBankSystemPreferences", Context.MODE_PRIVATE))
        }
        return instance!!
    }
}
