/*
 * Creates a NamedExecutor labelled "main" on the first get and returns the stored one after that.
 */
package unnamed

import android.content.Context

class NamedMainProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = NamedExecutor("main")
        }
        return instance!!
    }
}
