/*
 * Creates a TokenHolder by reflection through its no-argument constructor whenever the delegated
 * instance property reads null, and returns it.
 */
package unnamed

import android.content.Context

class ReflectiveDelegatedServiceProvider : ContextProvider {

    private var instance: Any? by WeakDelegate()

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = TokenHolder::class.java.newInstance()
        }
        return instance!!
    }
}
