/*
 * Lazily creates one shared ContextHolder, guarded by a lock on INSTANCE so that concurrent first
 * calls build only one.
 */
package unnamed;

import android.content.Context;

public class SingletonCacheHolder {
    public static SingletonCacheHolder INSTANCE = new SingletonCacheHolder();
    public ContextHolder sharedCache = null;

    /**
     * Only the first call's context is used; the context argument of every later call is ignored.
     */
    public static ContextHolder getSharedCache(Context context) {
        ContextHolder contextHolder;
        SingletonCacheHolder singletonCacheHolder = INSTANCE;
        synchronized (singletonCacheHolder) {
            if (singletonCacheHolder.sharedCache == null) {
                // Prefers the application context so the holder does not keep the caller's own
                // context. It falls back to that context when the application context is null.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                singletonCacheHolder.sharedCache = new ContextHolder(context);
            }
            contextHolder = singletonCacheHolder.sharedCache;
        }
        return contextHolder;
    }
}
