/*
 * On the first get, opens a private SharedPreferences file and wraps it in a
 * SharedPreferencesWrapper, then reuses that wrapper on later calls.
 */
package unnamed

import android.content.Context

class LoggerPreferencesProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = SharedPreferencesWrapper(appContext.getSharedPreferences("PostBankLoggerPreferences", Context.MODE_PRIVATE))
        }
        return instance!!
    }
}
