/*
 * Zero-argument function object whose each invoke returns App.get's CategoryService instance.
 */
package unnamed

import de.welnezo.finanzassistent.core.App
import kotlin.jvm.internal.Lambda

internal object CategoryLookup : Lambda<Any>(0),
    Function0<Any> {
    override fun invoke(): Any {
        return App.get(CategoryService::class.java)
    }
}
