/*
 * Turns a Glide Resource holding a Bitmap into a Resource of BitmapDrawable by wrapping it,
 * together with the stored Resources, in a LazyBitmapDrawableResource. The Context constructor
 * takes the context's Resources and the deprecated one drops its BitmapPool, so all three end in
 * the Resources constructor.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.load.resource.bitmap.BitmapDrawableResource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.Objects;

/**
 * An {@link ResourceTransformer} that uses an
 * {@link android.content.res.Resources} to convert {@link android.graphics.Bitmap}s to
 * {@link android.graphics.drawable.BitmapDrawable}s and wraps them in a
 * {@link BitmapDrawableResource}.
 */
public class BitmapDrawableTranscoder implements ResourceTransformer<Bitmap, BitmapDrawable> {
    public final Resources resources;

    public BitmapDrawableTranscoder(Context context) {
        this(context.getResources());
    }

    @Deprecated
    public BitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this(resources);
    }

    public BitmapDrawableTranscoder(Resources resources) {
        // A null Resources fails at construction with a NullPointerException carrying this
        // message.
        Objects.requireNonNull(resources, "Argument must not be null");
        this.resources = resources;
    }

    @Override
    public Resource<BitmapDrawable> transform(Resource<Bitmap> toTranscode, Options options) {
        // The options argument is not used; the result depends only on resources and the input
        // resource.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
