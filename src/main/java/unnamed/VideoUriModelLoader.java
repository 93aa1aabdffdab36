/*
 * Model loader that turns a media-store video Uri into an InputStream thumbnail load, used with
 * Glide Options. handles accepts only media-store URIs that have a video path segment.
 * buildLoadData returns a request only when ParcelWriter.isThumbnailSize accepts the size and the
 * frame option is -1; in every other case it returns null. The nested Factory creates a new loader
 * on each build call from its stored context.
 */
package unnamed;

import com.bumptech.glide.load.Options;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class VideoUriModelLoader implements DataLoader<Uri, InputStream> {

    public final Context context;

    public VideoUriModelLoader(Context context) {
        super();
        // Keeps the application context rather than the one passed in, so the loader holds no
        // reference to an Activity or other shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public DataLoader.LoadRequest buildLoadData(Uri model, int width, int height, Options options) {
        DataLoader.LoadRequest loadData;
        if (ParcelWriter.isThumbnailSize(width, height)) {
            Long timeUs = options.get(VideoFrameDecoder.FRAME_OPTION);
            boolean defaultFrame;
            // A missing option counts as false, so the frame option must be present and exactly
            // -1; a value of 0 or an absent option both lead to a null result.
            if (timeUs != null && timeUs.longValue() == -1L) {
                defaultFrame = true;
            } else {
                defaultFrame = false;
            }
            loadData = null;
            if (defaultFrame) {
                // The key is built from the Uri alone, so the requested width and height do not
                // change it.
                ModelKey modelKey = new ModelKey(model);
                Context context = this.context;
                loadData = new DataLoader.LoadRequest<>(modelKey, ThumbnailFetcher.create(context, model, new ThumbnailFetcher.ResolverFactory(context.getContentResolver())));
            }
        } else {
            loadData = null;
        }
        return loadData;
    }

    @Override
    public boolean handles(Uri model) {
        // Path segments are matched whole: only a segment equal to video counts, and a segment
        // such as videos does not.
        return ParcelWriter.isMediaStoreUri(model) && model.getPathSegments().contains("video");
    }

    public static class Factory implements DataLoaderFactory<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            super();
            this.context = context;
        }

        @Override
        public DataLoader<Uri, InputStream> build(LoaderRegistry registry) {
            return new VideoUriModelLoader(this.context);
        }

    }
}
