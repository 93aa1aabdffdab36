package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches resources based on a String key.
 * Once the cache is marked closed, Closeable values handed out by getOrPut are closed.
 */
public abstract class ResourceCache {
    public final Map<String, Object> entries = new HashMap<String, Object>();
    /**
     * Volatile, so getOrPut sees closing without taking the entries lock.
     */
    public volatile boolean closed = false;

    public void onClose() {

    }

    /**
     *
     * @param key key for cache lookup
     * @param value value to store when the key is not cached yet
     * @param <T> resource type
     * @return the cached value for key, or value if none was cached
     */
    public <T> T getOrPut(String key, T value) {
        Object result;
        synchronized (entries) {
            result = entries.get(key);

            // The first stored value wins. A key stored with null counts as absent and is replaced
            // on the next call.
            if (result == null) {
                entries.put(key, value);
            }
        }

        T castValue = value;

        if (result != null) {
            castValue = (T) result;
        }

        // Once closed, a Closeable result is closed before being returned. A failed close surfaces
        // as RuntimeException.
        if (closed) {
            if (castValue instanceof Closeable) {
                try {
                    ((Closeable) castValue).close();
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }

        return castValue;
    }
}
