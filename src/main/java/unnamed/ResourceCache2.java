/*
 * Process-wide singleton cache of Lottie compositions by string key that keeps at most 20 entries
 * in LRU order.
 */
package unnamed;

import androidx.collection.LruCache;

public class ResourceCache2 {
    public static final ResourceCache2 INSTANCE = new ResourceCache2();
    public final LruCache<String, LottieComposition> cache = new LruCache<>(20);

    public void put(String key, LottieComposition lottieComposition) {
        // Null keys are skipped because androidx LruCache throws on a null key.
        if (key == null) {
            return;
        }
        this.cache.put(key, lottieComposition);
    }
}
