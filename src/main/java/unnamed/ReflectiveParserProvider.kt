/*
 * Creates a ParserHelper through its no-argument constructor by reflection on the first get, then
 * returns the stored object.
 */
package unnamed

import android.content.Context

class ReflectiveParserProvider : ContextProvider {

    private var instance: Any? = null

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = ParserHelper::class.java.newInstance()
        }
        return instance!!
    }
}
