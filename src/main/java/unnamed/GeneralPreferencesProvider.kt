/*
 * Opens a private SharedPreferences file through the passed context on the first get and returns
 * that same handle on later calls.
 */
package unnamed

import android.content.Context

class GeneralPreferencesProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            val preference = appContext.getSharedPreferences("PostBankGeneralPreferences", Context.MODE_PRIVATE)
            instance = preference
        }
        return instance!!
    }
}
