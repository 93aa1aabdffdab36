/*
 * Holds a ContextProvider, from which a Context is fetched on demand, next to a mutable
 * MapDelegate2 slot that starts as null.
 */
package unnamed;

import android.content.Context;

public final class ContextHolder2 {
    public MapDelegate2 extra;
    public final ContextProvider contextProvider;

    public ContextHolder2(final ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public interface ContextProvider {
        Context getContext();
    }
}
