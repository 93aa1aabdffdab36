/*
 * Lazily builds one ProviderRegistry.NestedParser on the first get and returns the stored object
 * on later calls.
 */
package unnamed

import android.content.Context

class NestedParserProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = ProviderRegistry.NestedParser()
        }
        return instance!!
    }
}
