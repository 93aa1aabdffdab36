/*
 * Instantiates AccountSyncService by reflection through its no-argument constructor whenever the
 * delegated instance property reads null, and returns the value stored through the delegate.
 */
package unnamed

import android.content.Context
import de.welnezo.finanzassistent.services.AccountSyncService

class ReflectiveDelegatedServicesProvider : ContextProvider {

    private var instance: Any? by WeakDelegate()

    override fun get(appContext: Context): Any {
        if (instance == null) {
            instance = AccountSyncService::class.java.newInstance()
        }
        return instance!!
    }
}
