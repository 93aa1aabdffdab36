/*
 * Creates a ViewUtils by reflection through its no-argument constructor whenever the delegated
 * instance property reads null, and returns it.
 */
package unnamed

import android.content.Context

class ReflectiveDelegatedSerializerProvider : ContextProvider {

    private var instance: Any? by WeakDelegate()

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = ViewUtils::class.java.newInstance()
        }
        return instance!!
    }
}
