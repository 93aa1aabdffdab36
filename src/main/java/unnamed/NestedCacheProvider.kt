/*
 * Lazily builds one ProviderRegistry.NestedCache on the first get and returns the stored object on
 * later calls.
 */
package unnamed

import android.content.Context

class NestedCacheProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = ProviderRegistry.NestedCache()
        }
        return instance!!
    }
}
