/*
 * Lazily creates one DefaultConfig on the first get call and returns that stored object on later
 * calls.
 */
package unnamed

import android.content.Context

class ConstructedSingletonProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = DefaultConfig()
        }
        return instance!!
    }
}
