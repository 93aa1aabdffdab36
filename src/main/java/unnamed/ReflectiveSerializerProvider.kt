/*
 * Creates a SerializerHelper through its no-argument constructor by reflection on the first get,
 * then returns the stored object.
 */
package unnamed

import android.content.Context

class ReflectiveSerializerProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = SerializerHelper::class.java.newInstance()
        }
        return instance!!
    }
}
