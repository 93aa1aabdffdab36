package unnamed

import de.welnezo.finanzassistent.core.App

/**
 * Resolves the repository through App.e on each call, for use as a lazy initializer.
 */
internal object GammaPushSessionLookup : () -> AccountRepository {
    override inline operator fun invoke(): AccountRepository = App.e(AccountRepository::class.java)
}
