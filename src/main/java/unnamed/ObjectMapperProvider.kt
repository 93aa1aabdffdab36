/*
 * Builds a TeaserStorage from the SharedPrefsConstants and the ObjectMapper looked up through
 * App.get, and rebuilds it whenever the delegated instance property reads null.
 */
package unnamed

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import de.welnezo.finanzassistent.core.App

class ObjectMapperProvider : ContextProvider {

    private var instance: Any? by WeakDelegate()

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = TeaserStorage(App.get(SharedPrefsConstants::class.java), App.get(ObjectMapper::class.java))
        }
        return instance!!
    }
}
