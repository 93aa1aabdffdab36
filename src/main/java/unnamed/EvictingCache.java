/*
 * Size-bounded LRU cache of resources by key that passes evicted resources to the removal
 * listener's recycler.
 */
package unnamed;

public class EvictingCache extends LruCache2<CacheKey, Resource<?>> implements ResourceMemoryCache {
    public ResourceMemoryCache.RemovalListener listener;

    public EvictingCache(long maxSize) {
        super(maxSize);
    }

    @Override
    public int getSize(Resource<?> resource) {
        if (resource == null) {
            // A null resource still counts as size 1, so each entry uses part of the size budget.
            return 1;
        }
        return resource.getSize();
    }

    @Override
    public void onItemEvicted(CacheKey key, Resource<?> resource) {
        ResourceMemoryCache.RemovalListener removalListener = this.listener;
        // Evictions before a listener is set, and evicted null entries, are not recycled.
        if (removalListener != null && resource != null) {
            ((ResourceEngine) removalListener).recycler.recycle(resource, true);
        }
    }
}
