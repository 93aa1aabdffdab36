/*
 * Creates a CrashLogManager through its no-argument constructor by reflection on the first get,
 * then returns the stored object.
 */
package unnamed

import android.content.Context

class ReflectiveCodecProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = CrashLogManager::class.java.newInstance()
        }
        return instance!!
    }
}
