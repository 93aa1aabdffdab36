/*
 * Wraps the constructor-supplied Handler in a ProviderRegistry.HandlerExecutor on the first get
 * and returns that stored executor after that.
 */
package unnamed

import android.content.Context
import android.os.Handler

class HandlerBoundProvider(private val handler: Handler) : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = ProviderRegistry.HandlerExecutor(handler)
        }
        return instance!!
    }
}
