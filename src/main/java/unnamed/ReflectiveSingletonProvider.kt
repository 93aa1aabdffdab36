/*
 * Creates a CallQueue through its no-argument constructor by reflection on the first get, then
 * returns the stored object.
 */
package unnamed

import android.content.Context

class ReflectiveSingletonProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = CallQueue::class.java.newInstance()
        }
        return instance!!
    }
}
