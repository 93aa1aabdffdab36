/*
 * Creates a DeviceInfo by reflection through its no-argument constructor whenever the delegated
 * instance property reads null, and returns it.
 */
package unnamed

import android.content.Context

class ReflectiveDelegatedLazyProvider : ContextProvider {

    private var instance: Any? by WeakDelegate()

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = DeviceInfo::class.java.newInstance()
        }
        return instance!!
    }
}
