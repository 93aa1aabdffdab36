/*
 * Searches the disk cache for an already decoded resource and starts loading it. startNext walks
 * each pair of source key and resource class, builds a ModelCacheKey for the pair and asks the
 * disk cache for a file. On a hit it tries the file's model loaders in turn until one gives
 * LoadData whose data class has a load path, then starts that fetcher with this object as the
 * callback. The indices persist between calls, so each startNext resumes where the last one
 * stopped, and onDataReady and onLoadFailed forward to the callback.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.List;

public class CacheFileGenerator implements DataFetcherGenerator, DataFetcher.ResultCallback<Object> {

  public final DecodeHelper<?> helper;
  public final DataFetcherGenerator.Callback callback;

  /**
   * Starts at -1 because the loop increments it before use, so the first pair checked is source
   * key 0 with resource class 0.
   */
  public int resourceClassIndex = -1;
  public int sourceKeyIndex;

  public List<ModelLoader<File, ?>> modelLoaders;
  public int modelLoaderIndex;
  public volatile ModelLoader.LoadData<?> loadData;
  public File cacheFile;

  public CacheKey sourceKey;
  public ModelCacheKey cacheKey;

  public CacheFileGenerator(DecodeHelper<?> helper, DataFetcherGenerator.Callback callback) {
    this.helper = helper;
    this.callback = callback;
  }

  @Override
  public void cancel() {
    ModelLoader.LoadData<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public boolean startNext() {
    List<CacheKey> sourceIds = helper.getCacheKeys();
    // With no source keys there is nothing cached to look for, so the method reports that nothing
    // was started.
    if (sourceIds.isEmpty()) {
      return false;
    }
    List<Class<?>> resourceClasses = helper.getRegisteredResourceClasses();
    if (resourceClasses.isEmpty()) {
      // If the data class is File, this isn't an error, we're just looking for cached files.
      if (File.class.equals(helper.modelClass)) {
        return false;
      }
      throw new IllegalStateException(
          "Failed to find any load path from " + helper.model.getClass() + " to "
              + helper.modelClass);
    }

    // Walk through source keys and resource classes until a cached file with model loaders is found.
    while (modelLoaders == null || modelLoaderIndex >= modelLoaders.size()) {
      // The loop runs while no loader list is set or the current list is used up. With 2 keys and
      // 3 classes, the class index goes 0, 1, 2 for key 0, then wraps to 0 as the key index
      // becomes 1; after key 1 with class 2, the method returns false.
      resourceClassIndex++;
      if (resourceClassIndex >= resourceClasses.size()) {
        sourceKeyIndex++;
        if (sourceKeyIndex >= sourceIds.size()) {
          return false;
        }
        resourceClassIndex = 0;
      }

      CacheKey sourceId = sourceIds.get(sourceKeyIndex);
      Class<?> resourceClass = resourceClasses.get(resourceClassIndex);
      Transformation2<?> transformation = helper.getTransformation(resourceClass);

      cacheKey = new ModelCacheKey(
          helper.context.arrayPool,
          sourceId,
          helper.signature,
          helper.width,
          helper.height,
          transformation,
          resourceClass,
          helper.options);
      // On a miss, modelLoaders stays null or used up, so the loop goes on to the next pair.
      cacheFile = helper.getDiskCache().get(cacheKey);
      if (cacheFile != null) {
        sourceKey = sourceId;
        modelLoaders = helper.context.getRegistry().getModelLoaders(cacheFile);
        modelLoaderIndex = 0;
      }
    }

    loadData = null;
    boolean started = false;
    while (!started && modelLoaderIndex < modelLoaders.size()) {
      // The index advances before the attempt, so a loader that gave no usable data is not tried
      // again on the next call.
      ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
      loadData =
          modelLoader.buildLoadData(cacheFile, helper.width, helper.height, helper.options);
      // A fetcher is started only when the helper can decode its data class, and started ends the
      // loop after the first such fetcher.
      if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
        started = true;
        loadData.fetcher.load(helper.priority, this);
      }
    }

    return started;
  }

  @Override
  public void onDataReady(Object data) {
    // loadData here is the fetcher's data that startNext started, and it is sent along with the
    // source key and cache key that found the file.
    callback.onDataFetcherReady(
        sourceKey, data, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, cacheKey);
  }

  @Override
  public void onLoadFailed(Exception e) {
    callback.onDataFetcherFailed(cacheKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
  }
}
