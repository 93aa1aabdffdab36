/*
 * Glide model loader that turns content URIs into image thumbnail fetches: handles accepts content
 * URIs whose path has no "video" segment, and buildLoadData keys the load by the URI and uses
 * ThumbFetcher's image fetcher when ParcelWriter.isValidSize accepts the size. The nested Factory
 * creates a new loader on each build call.
 */
package unnamed;

import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class ContentUriLoader implements ModelLoader {
    public final Context context;

    public ContentUriLoader(final Context context) {
        // Only the application context is kept, so the loader does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(final Object model) {
        Uri uri = (Uri) model;
        return ParcelWriter.isContentUri(uri) && !uri.getPathSegments().contains("video");
    }

    @Override
    public LoadData buildLoadData(final Object model, int width, int height, final Options options) {
        Uri uri = (Uri) model;
        // For a size that fails the check no load data is returned, so this loader does not serve
        // the request.
        return ParcelWriter.isValidSize(width, height) ? new LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri)) : null;
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public Factory(final Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(final MultiModelLoaderFactory factory) {
            return new ContentUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
