/*
 * Lazily creates a SharedPreferencesProvider on the first get and returns that stored object on
 * later calls.
 */
package unnamed

import android.content.Context

class NewInstanceProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = SharedPreferencesProvider()
        }
        return instance!!
    }
}
