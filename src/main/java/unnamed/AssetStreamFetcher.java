/*
 * Adapts Glide's asset-path fetcher to InputStream data: the superclass passes its stored
 * AssetManager and path to loadResource, and later hands the stream it got back to close.
 */
package unnamed;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens assets as streams; close releases each stream that loadResource returned.
 */
public class AssetStreamFetcher extends AssetPathFetcher<InputStream> {
    public AssetStreamFetcher(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @Override
    public void close(InputStream inputStream) throws IOException {
        inputStream.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public InputStream loadResource(AssetManager assetManager, String path) throws IOException {
        // AssetManager.open throws IOException when the path names no asset, so the failure
        // reaches the caller as a load error.
        return assetManager.open(path);
    }
}
