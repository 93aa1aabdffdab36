/*
 * Zero-argument function object whose each invoke returns App.get's SyncPreferences instance.
 */
package unnamed

import de.welnezo.finanzassistent.core.App
import kotlin.jvm.internal.Lambda

internal object BankingServiceLookup : Lambda<Any>(0),
    Function0<Any> {
    override fun invoke(): Any {
        return App.get(SyncPreferences::class.java)
    }
}
