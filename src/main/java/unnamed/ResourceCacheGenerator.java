/*
 * Finds a file in the disk cache for each cache key, then tries the model loaders registered for
 * that file until one starts fetching. Results and failures reach the callback as data disk cache
 * data, tagged with the key that found the file. The key and loader indexes carry over between
 * calls, so each call resumes where the last one stopped.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.List;

public class ResourceCacheGenerator implements DataFetcherGenerator, DataFetcher.ResultCallback<Object> {
    public final List<Key> cacheKeys;
    public final DecodeHelper<?> helper;
    public final DataFetcherGenerator.Callback cb;

    public int sourceIdIndex = -1;
    public Key sourceKey;

    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;
    public volatile ModelLoader.LoadData<?> loadData;
    public File cacheFile;

    public ResourceCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.Callback cb) {
        this(helper.getCacheKeys(), helper, cb);
    }

    public ResourceCacheGenerator(List<Key> cacheKeys, DecodeHelper<?> helper,
                           DataFetcherGenerator.Callback cb) {
        this.cacheKeys = cacheKeys;
        this.helper = helper;
        this.cb = cb;
    }

    @Override
    public boolean isCancelled() {
        // Advances through the keys until one has a cached file with a loader left. A key with no
        // file leaves modelLoaders as it was, so the loop moves on. Returns false once every key
        // is used up.
        while (modelLoaders == null || !hasNextModelLoader()) {
            sourceIdIndex++;
            if (sourceIdIndex >= cacheKeys.size()) {
                return false;
            }

            Key sourceId = cacheKeys.get(sourceIdIndex);
            DataCacheKey originalKey = new DataCacheKey(
                    sourceId, helper.signature);
            cacheFile = helper.getDiskCache().get(originalKey);
            if (cacheFile != null) {
                this.sourceKey = sourceId;
                modelLoaders = helper.glideContext.getRegistry().getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        }

        loadData = null;
        boolean started = false;
        // A loader whose load data is null, or whose data class has no load path, is skipped. The
        // first accepted one starts loading and ends the search, leaving the index past it for the
        // next call.
        while (!started && hasNextModelLoader()) {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData =
                    modelLoader.buildLoadData(
                            cacheFile, helper.width, helper.height, helper.options);
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                loadData.fetcher.loadData(helper.priority, this);
            }
        }
        return started;
    }

    private boolean hasNextModelLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void cancel() {
        // Reads the volatile field once, so a change between the check and the cancel cannot lead
        // to a call on null.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        cb.onDataFetcherFailed(sourceKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }


    @Override
    public void onDataReady(Object data) {
        cb.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, sourceKey);
    }
}
