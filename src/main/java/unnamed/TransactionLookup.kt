/*
 * Zero-argument function object whose each invoke returns App.get's LoginSessionManager instance.
 */
package unnamed

import de.welnezo.finanzassistent.core.App
import kotlin.jvm.internal.Lambda

internal object TransactionLookup : Lambda<Any>(0),
    Function0<Any> {
    override fun invoke(): Any {
        return App.get(LoginSessionManager::class.java)
    }
}
