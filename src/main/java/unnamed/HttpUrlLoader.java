package unnamed;

import java.io.InputStream;
import java.util.Objects;

/**
 * A model loader that loads {@link GlideUrl}s through {@link HttpUrlFetcher}.
 */
public class HttpUrlLoader implements ModelLoader {
  /**
   * Default is 2500 ms, read per request in buildLoadData.
   */
  public static final Option<Integer> TIMEOUT =
      Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

  public final ModelCache<GlideUrl, GlideUrl> cache;

  /**
   * A {@link Factory} for loading {@link InputStream}s
   * from {@link GlideUrl}s.
   */
  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
    /**
     * One cache of 500 entries, shared by every loader this factory builds.
     */
    public final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500L);
    @Override
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new HttpUrlLoader(cache);
    }
  }

  /**
   * Without a cache, every URL is used as given.
   */
  public HttpUrlLoader() {
    this(null);
  }

  public HttpUrlLoader(ModelCache<GlideUrl, GlideUrl> cache) {
    this.cache = cache;
  }

  @Override
  public boolean handles(Object model) {
    // Accepts every model; anything but a GlideUrl fails here with ClassCastException.
    GlideUrl url = (GlideUrl) model;
    return true;
  }

  @Override
  public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
    GlideUrl glideUrl = (GlideUrl) model;
    ModelCache<GlideUrl, GlideUrl> modelCache = cache;
    if (modelCache != null) {
      // Reuse an equal URL instance already held in the cache, otherwise remember this one.
      ModelCache.ModelKey key = ModelCache.ModelKey.get(glideUrl, 0, 0);
      Object cached = modelCache.cache.a(key);
      key.release();
      GlideUrl cachedUrl = (GlideUrl) cached;
      if (cachedUrl == null) {
        ModelCache<GlideUrl, GlideUrl> putCache = cache;
        Objects.requireNonNull(putCache);
        ModelCache.ModelKey putKey = ModelCache.ModelKey.get(glideUrl, 0, 0);
        putCache.cache.d(putKey, glideUrl);
      } else {
        glideUrl = cachedUrl;
      }
    }
    int timeout = options.get(TIMEOUT).intValue();
    return new ModelLoader.LoadData<>(glideUrl, new HttpUrlFetcher(glideUrl, timeout));
  }
}
