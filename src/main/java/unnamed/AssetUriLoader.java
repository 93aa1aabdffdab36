package unnamed;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.InputStream;

public class AssetUriLoader<Data> implements ModelLoader {
    public final AssetUriLoader.AssetFetcherFactory<Data> fetcherFactory;

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options imageOptions) {
        Uri fromParts = (Uri) model;
        // strip the "file:///android_asset/" prefix
        String assetPath = fromParts.toString().substring(22);
        return new ModelLoader.LoadData<>(new UnionBox(fromParts), this.fetcherFactory.buildFetcher(assetManager, assetPath));
    }

    @Override
    public boolean handles(Object model) {
        Uri uri = (Uri) model;
        // The scheme must be "file" and the first path segment must be "android_asset". An empty
        // path returns false before get(0) runs.
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals((String)uri.getPathSegments().get(0));
    }

    public static class AssetStreamFactory implements ModelLoaderFactory<Uri, InputStream>, AssetUriLoader.AssetFetcherFactory<InputStream> {
        public final AssetManager assetManager;

        public AssetStreamFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(AssetManager assetManager, String assetPath) {
            return new AssetStreamFetcher(assetManager, assetPath);
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new AssetUriLoader<>(assetManager, this);
        }

    }

    public static class AssetFileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, AssetUriLoader.AssetFetcherFactory<AssetFileDescriptor> {
        public final AssetManager assetManager;

        public AssetFileDescriptorFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(AssetManager assetManager, String assetPath) {
            return new AssetFileDescriptorFetcher(assetManager, assetPath);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new AssetUriLoader<>(this.assetManager, this);
        }
    }

    /**
     * Builds a fetcher for a path relative to the assets root.
     */
    public interface AssetFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(AssetManager assetManager, String path);
    }

    public AssetUriLoader(AssetManager assetManager, AssetUriLoader.AssetFetcherFactory<Data> factory) {
        this.assetManager = assetManager;
        this.fetcherFactory = factory;
    }

    public final AssetManager assetManager;

}
