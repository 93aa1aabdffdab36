/*
 * Zero-argument function object whose each invoke returns App.get's ImportSettingsService
 * instance.
 */
package unnamed

import de.welnezo.finanzassistent.core.App
import kotlin.jvm.internal.Lambda

internal object ImportSettingsLookup : Lambda<Any>(0),
    Function0<Any> {
    override fun invoke(): Any {
        return App.get(ImportSettingsService::class.java)
    }
}
