/*
 * Converts a Drawable resource to bytes by choosing a transcoder by drawable type: bitmap
 * drawables are rewrapped as a pooled BitmapResource for the bitmap transcoder, GIF drawables go
 * straight to the GIF transcoder, and any other drawable yields null.
 */
package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableBytesTranscoder implements ResourceTransformer<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final ResourceTransformer<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTransformer<GifDrawable, byte[]> drawableTranscoder;

    public DrawableBytesTranscoder(
            final BitmapPool bitmapPool, final ResourceTransformer<Bitmap, byte[]> bitmapTranscoder, final ResourceTransformer<GifDrawable, byte[]> drawableTranscoder) {
        super();
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public Resource<byte[]> transform(final Resource<Drawable> resource, final Options options) {
        Drawable drawable = resource.get();
        if (drawable instanceof BitmapDrawable) {
            // BitmapResource.obtain wraps the drawable's bitmap with the pool so the bitmap
            // transcoder receives a Resource of Bitmap.
            return bitmapTranscoder.transform(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        }
        if (drawable instanceof GifDrawable) {
            // The resource is cast through the raw type; this holds only because the instanceof
            // check above found a GifDrawable.
            return drawableTranscoder.transform((Resource<GifDrawable>) (Resource) resource, options);
        }

        return null;
    }
}
