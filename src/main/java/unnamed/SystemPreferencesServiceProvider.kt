/*
 * Builds a GammaPushWorkFlow on the first get from the SharedPrefsConstants and the
 * SharedPreferences looked up through App.get, with the latter wrapped in a
 * SharedPreferencesAdapter, and reuses that object on later calls.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import de.welnezo.finanzassistent.core.App

class SystemPreferencesServiceProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = GammaPushWorkFlow(App.get(SharedPrefsConstants::class.java), SharedPreferencesAdapter(App.get(SharedPreferences::class.java)))
        }
        return instance!!
    }
}
