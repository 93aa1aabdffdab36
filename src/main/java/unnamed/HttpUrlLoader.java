/*
 * Turns a GlideUrl model into load data that fetches it with HttpUrlFetcher, reading the TIMEOUT
 * option. When a SizeBoundedCache is supplied, buildLoadData looks up the URL under a zero width
 * and height key. It then uses an equal instance already stored, or stores this one. Factory keeps
 * one cache bounded at 500 and passes it to every loader it builds. The no-argument constructor
 * leaves the cache null, so no lookup happens.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Objects;

/**
 * A model loader that loads {@link GlideUrl}s through {@link HttpUrlFetcher}.
 */
public class HttpUrlLoader implements ModelLoader {
  /**
   * In-memory option with default 2500; buildLoadData reads it for the fetcher's timeout.
   */
  public static final Option<Integer> TIMEOUT =
      Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

  public final SizeBoundedCache<GlideUrl, GlideUrl> cache;

  /**
   * A {@link Factory} for loading {@link InputStream}s
   * from {@link GlideUrl}s.
   */
  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
    /**
     * A single cache per factory, so loaders built by the same factory share entries.
     */
    public final SizeBoundedCache<GlideUrl, GlideUrl> cache = new SizeBoundedCache<>(500L);
    @Override
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new HttpUrlLoader(cache);
    }

    @Override
    public void teardown() {
    }
  }

  public HttpUrlLoader() {
    this(null);
  }

  public HttpUrlLoader(SizeBoundedCache<GlideUrl, GlideUrl> cache) {
    this.cache = cache;
  }

  @Override
  public boolean handles(Object model) {
    // Returns true for every GlideUrl; a model of another type fails the cast with
    // ClassCastException.
    GlideUrl url = (GlideUrl) model;
    return true;
  }

  @Override
  public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
    GlideUrl glideUrl = (GlideUrl) model;
    SizeBoundedCache<GlideUrl, GlideUrl> modelCache = cache;
    if (modelCache != null) {
      // Reuse an equal URL instance already held in the cache, otherwise remember this one.
      SizeBoundedCache.CacheKey key = SizeBoundedCache.CacheKey.get(glideUrl, 0, 0);
      Object cached = modelCache.cache.get(key);
      // The lookup key is recycled right after the get; the put below obtains its own key instead
      // of reusing it.
      key.recycle();
      GlideUrl cachedUrl = (GlideUrl) cached;
      if (cachedUrl == null) {
        SizeBoundedCache<GlideUrl, GlideUrl> putCache = cache;
        Objects.requireNonNull(putCache);
        SizeBoundedCache.CacheKey putKey = SizeBoundedCache.CacheKey.get(glideUrl, 0, 0);
        putCache.cache.put(putKey, glideUrl);
      } else {
        glideUrl = cachedUrl;
      }
    }
    // Options.get falls back to TIMEOUT's default of 2500 when the options do not set it.
    int timeout = options.get(TIMEOUT).intValue();
    return new ModelLoader.LoadData<>(glideUrl, new HttpUrlFetcher(glideUrl, timeout));
  }
}
