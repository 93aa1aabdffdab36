/*
 * Creates an EventTracker through its no-argument constructor by reflection on the first get, then
 * returns the stored object.
 */
package unnamed

import android.content.Context

class ReflectiveFactoryProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = EventTracker::class.java.newInstance()
        }
        return instance!!
    }
}
