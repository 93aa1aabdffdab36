package unnamed

import de.welnezo.finanzassistent.core.App

/**
 * Resolves the repository through App.get on each call, for use as a lazy initializer.
 */
internal object GammaPushSessionLookup : () -> AccountImportState {
    override inline operator fun invoke(): AccountImportState = App.get(AccountImportState::class.java)
}
