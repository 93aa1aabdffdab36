/*
 * Creates a TokenCache by reflection through its no-argument constructor whenever the delegated
 * instance property reads null, and returns it.
 */
package unnamed

import android.content.Context

class ReflectiveDelegatedProvider : ContextProvider {

    private var instance: Any? by WeakDelegate()

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = TokenCache::class.java.newInstance()
        }
        return instance!!
    }
}
