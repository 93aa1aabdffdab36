/*
 * Coroutine dispatcher base that, in toString, names itself after the main dispatcher or its
 * immediate variant.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class MainDispatcherBase extends CoroutineDispatcher {
    public abstract MainDispatcherBase getImmediate();

    public final String nameOrNull() {
        CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        MainDispatcherBase mainDispatcher = MainDispatcherLoader.MAIN_DISPATCHER;
        if (this == mainDispatcher) {
            return "Dispatchers.Main";
        }
        MainDispatcherBase immediate = null;
        // getImmediate may throw UnsupportedOperationException; that counts as having no immediate
        // variant, so the name stays null.
        try {
            immediate = mainDispatcher.getImmediate();
        } catch (UnsupportedOperationException ignored) {
            // no immediate variant available
        }
        if (this == immediate) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }

    @Override
    public String toString() {
        String nameOrNull = nameOrNull();
        if (nameOrNull != null) {
            return nameOrNull;
        }
        // Any other dispatcher falls back to its simple class name, an @ sign and its hex address
        // from DebugStringsKt.
        return getClass().getSimpleName() + "@" + kotlinx.coroutines.DebugStringsKt.getHexAddress(this);
    }
}
