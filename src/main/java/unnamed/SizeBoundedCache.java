package unnamed;

import com.bumptech.glide.util.LruCache;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Cache of values keyed by a model and its dimensions; keys are pooled and reused.
 *
 * @param <A> The type of model used in the keys
 * @param <B> The type of value contained in the cache
 */
public class SizeBoundedCache<A, B> {
  public final LruCache<CacheKey<A>, B> cache;

  public SizeBoundedCache() {
    this(250);
  }

  /**
   * Initializes the cache to the given size.
   *
   * @param size The maximum size of the cache.
   */
  public SizeBoundedCache(long size) {
    this.cache = new LruCache<CacheKey<A>, B>(size) {
      // evicted keys go back into the pool
      @Override
      public void onItemEvicted(CacheKey<A> key, B item) {
        key.recycle();
      }
    };
  }

  public static final class CacheKey<A> {
    /**
     * A single static pool is shared by every cache and type. All access synchronizes on POOL.
     */
    public static final Queue<CacheKey<?>> POOL =
        new ArrayDeque<>(0);
    public int height;
    public int width;
    public A model;

    /**
     * A pooled key's fields are overwritten, so a key still held by the cache must not be
     * recycled. Otherwise its hash would change under the cache.
     */
    public static <A> CacheKey<A> get(A model, int width, int height) {
      final CacheKey<?> result;
      synchronized (POOL) {
        result = POOL.poll();
      }
      CacheKey<A> key = result != null ? (CacheKey<A>) result : new CacheKey<A>();
      key.model = model;
      key.width = width;
      key.height = height;
      return key;
    }

    public void recycle() {
      synchronized (POOL) {
        POOL.offer(this);
      }
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public boolean equals(Object other) {
      if (other instanceof CacheKey) {
        CacheKey<?> otherKey = (CacheKey<?>) other;
        // model must be non-null; equals and hashCode call its methods.
        return width == otherKey.width
            && height == otherKey.height
            && model.equals(otherKey.model);
      }
      return false;
    }

    @Override
    public int hashCode() {
      int result = height;
      result = 31 * result + width;
      result = 31 * result + model.hashCode();
      return result;
    }
  }
}
