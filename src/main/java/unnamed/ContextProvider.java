package unnamed;

import android.content.Context;

/**
 * Lazily builds one object from the application context.
 */
public interface ContextProvider {
    Object get(Context appContext);
}
