package unnamed

import de.welnezo.finanzassistent.core.App

/**
 * Resolves the service through App.get on each call, for use as a lazy initializer.
 */
internal object GammaPushServiceLookup : () -> LoginSessionManager2 {
    override inline operator fun invoke(): LoginSessionManager2 = App.get(LoginSessionManager2::class.java)
}
