package unnamed

import de.welnezo.finanzassistent.core.App

/**
 * Resolves the service through App.e on each call, for use as a lazy initializer.
 */
internal object GammaPushServiceLookup : () -> AccountService {
    override inline operator fun invoke(): AccountService = App.e(AccountService::class.java)
}
